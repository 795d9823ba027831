package com.brivonix.brivonix.controladores;

import android.content.Intent;
import android.content.pm.ActivityInfo;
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

/**
 * Screen shown when the candidate had already applied; it needs "Puesto" and "Nombre" extras.
 */
public class InscripcionYaInscritoActivity extends AppCompatActivity {

    private TextView txtYaInscrito;
    private String Nombre;
    private String Puesto;
    private Button btnYaInscrito;
    private clsAnalytics mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inscripcion_ya_inscrito);
        // The toolbar is a local variable, used by the listeners and the action bar set-up further
        // down in this method.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarInscripcionYaInscrito);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //Inicializamos variables
        Inicio();
        //Añadimos al título el nombre de puesto enviado
        toolbar.setTitle(Puesto);
        //Establecer el Toolbar como la barra de acción
        setSupportActionBar(toolbar);

        //OnClickListener botón btnYaInscrito
        btnYaInscrito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Analytics botón MISOFERTAS
                analyticsFirebase.setEvent(mApplication.mFirebase,"yainscrito", "misofertas","");

                Intent i = new Intent().setClass(InscripcionYaInscritoActivity.this, MainActivity.class);
                // Value 2 picks the MainActivity menu entry that the analytics label calls
                // "misofertas".
                i.putExtra("menuseleccionado", 2);
                startActivity(i);
                finish();
            }
        });
        //OnClickListener flecha de retorno del ToolBar
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Analytics botón FLECHA (RETORNO) TOOLBAR
                analyticsFirebase.setEvent(mApplication.mFirebase,"yainscrito", "ultimasbusquedas","");

                //Logica volver atrás
                finish();
            }
        });
        //Añadimos la flecha de retorno
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // finish() inside onDestroy has no further effect.
        finish();
    }
    @Override
    protected void onResume(){
        super.onResume();
        //ANALYTICS PANTALLA
        Analytics();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    private void Inicio(){
        mApplication = (clsAnalytics) getApplication();
        //Inicializamos los controles
        txtYaInscrito = (TextView) findViewById(R.id.tvTextYaInscrito);
        btnYaInscrito = (Button) findViewById(R.id.btnInscripcionYaInscrito);

        //Obtenemos los parámetros pasados desde la actividad anterior
        Bundle extras = getIntent().getExtras();
        // A missing extra makes toString() throw on null, so the calling screen must always send
        // both.
        Puesto = extras.get("Puesto").toString();
        Nombre = extras.get("Nombre").toString();
        //Añadimos a txtYaInscrito el siguiente mensaje
        txtYaInscrito.setText(Nombre + ", ya estás inscrito en esta oferta");
    }

    //Análytics Codigo
    private void Analytics(){
        //ANALYTICS PANTALLA YA INSCRITO
        analyticsFirebase.setEvent(mApplication.mFirebase,"pantallavista", "","");
        // Both events are sent on every resume, not only on first display.
        analyticsFirebase.setEvent(mApplication.mFirebase,"PV_yainscrito", "","");
    }
}
