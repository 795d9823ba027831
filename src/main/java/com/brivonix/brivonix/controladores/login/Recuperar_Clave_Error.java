/*
 * Shows a password-recovery error message and sends the user back to MainActivity. onCreate sets
 * up the toolbar and the button and wires both to the same home navigation. It then fills the text
 * view from the "mensaje" extra and falls back to the link-expired title resource when there are
 * no extras or reading the extra throws.
 */
package com.brivonix.brivonix.controladores.login;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivonix.brivonix.MainActivity;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;

public class Recuperar_Clave_Error extends AppCompatActivity {
    //--------------------------
    //-----------------Variables
    //--------------------------
    private Toolbar toolbar;
    private TextView tvRecuperarClaveError;
    private Button btnRecuperarClaveError;
    //Objeto clsAnalytics
    private clsAnalytics mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recuperar_clave_error);

        //Iniciar objetos del XML
        IniciarObjetos();
        ClickBotones();
        RecuperarDatos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void IniciarObjetos() {
        //Objeto clsAnalytics
        mApplication = (clsAnalytics) getApplication();

        //Objetos layout
        toolbar = findViewById(R.id.toolbarRecuperarClaveError);
        tvRecuperarClaveError = findViewById(R.id.tvRecuperarClaveError);
        btnRecuperarClaveError = findViewById(R.id.btnRecuperarClaveError);

        //Objeto ToolBar
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp1);
        //Cambiar la icono como blanco
        Drawable drawable = toolbar.getNavigationIcon();
        if (drawable != null) {
            drawable.mutate();
            // mutate keeps the white filter from changing other uses of the same icon resource.
            drawable.setColorFilter((getResources().getColor(R.color.White)), PorterDuff.Mode.SRC_ATOP);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void ClickBotones(){
        btnRecuperarClaveError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Intent hacia la pantalla de inicio
                IntentHome();
                // The home screen is started first, then finish removes this screen, so back from
                // home does not return here.
                finish();
            }
        });

        // The toolbar close icon behaves like the button: it goes to the home screen, not back to
        // the previous screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Intent hacia la pantalla de inicio
                IntentHome();
                finish();
            }
        });
    }

    private void RecuperarDatos(){
        // Default text used when the intent has no extras or reading the extra throws.
        String mensaje = getResources().getString(R.string.textview_registro_link_caducado_titulo);
        if (getIntent().getExtras() != null) {
            Bundle data = getIntent().getExtras();
            try{
                mensaje = data.getString("mensaje");
            }catch(Exception e){
                mensaje = getResources().getString(R.string.textview_registro_link_caducado_titulo);
            }
        }

        tvRecuperarClaveError.setText(mensaje);
    }

    /**
     * Runs on every resume, so both screen-view events are logged again each time the screen
     * returns.
     */
    private void Analytics(){
        //Evento Firebase Pantallavista
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        //Evento Firebase Recuperar clave error
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_recuperar_clave_error", "", "");
    }

    private void IntentHome(){
        // Only the target class is set; no extras or flags are passed to MainActivity.
        Intent intencion = new Intent().setClass(this, MainActivity.class);
        startActivity(intencion);
    }
}
