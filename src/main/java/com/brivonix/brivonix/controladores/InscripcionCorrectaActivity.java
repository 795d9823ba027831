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
 * Screen shown after a successful application; it needs "Puesto" and "Nombre" extras and offers a
 * jump to the applications tab or a plain close.
 */
public class InscripcionCorrectaActivity extends AppCompatActivity {

    private TextView txtMensajeInscripcion;
    private String Nombre;
    private String Puesto;
    Toolbar toolbar;
    private Button btnMisOfertas;
    private clsAnalytics mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inscripcion_correcta);
        // The toolbar is looked up before Inicio() because its title is set right after;
        // setSupportActionBar follows so the title and the back arrow apply to the action bar.
        toolbar = (Toolbar) findViewById(R.id.toolbarInscripcionCorrecta);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //Inicializamos variables
        Inicio();
        //Añadimos al título el nombre de puesto enviado
        toolbar.setTitle(Puesto);
        //Añadimos la mensaje de enhorabuena con el nombre del candidato
        txtMensajeInscripcion.setText("¡Enhorabuena, " + Nombre + "!");
        //Establecer el Toolbar como la barra de acción
        setSupportActionBar(toolbar);

        //OnClickListener botón btnMisOfertas
        btnMisOfertas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Analytics botón MISOFERTAS
                analyticsFirebase.setEvent(mApplication.mFirebase,"inscripcion", "misofertas","");

                // Extra "menuseleccionado" = 2 tells MainActivity which menu entry to open; the
                // own screen is finished so back does not return here.
                Intent i = new Intent().setClass(InscripcionCorrectaActivity.this, MainActivity.class);
                i.putExtra("menuseleccionado", 2);
                startActivity(i);
                finish();
            }
        });
        //OnClickListener flecha de retorno del Toolbar
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Analytics botón FLECHA (RETORNO) TOOLBAR
                analyticsFirebase.setEvent(mApplication.mFirebase,"inscripcion", "ultimasbusquedas","");

                //Logica volver atrás
                finish();
            }
        });
        //Añadimos la flecha de retorno
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // finish() during onDestroy has no further effect, since the activity is already being
        // destroyed.
        finish();
    }
    @Override
    public void onResume(){
        super.onResume();
        //ANALYTICS PANTALLA
        Analytics();
    }
    @Override
    public void onPause() {
        super.onPause();
        //Aquí no hacemos nada
    }
    private void Inicio(){
        //Inicializamos controles
        txtMensajeInscripcion = (TextView) findViewById(R.id.tvMensajeInscripcion);
        btnMisOfertas = (Button) findViewById(R.id.btnInscripcionCorrectaMisInscripciones);
        // The cast only works if the manifest's application class is clsAnalytics; otherwise a
        // ClassCastException occurs at start-up.
        mApplication = (clsAnalytics) getApplication();

        //Obtenemos los parámetros pasados desde la actividad anterior
        Bundle extras = getIntent().getExtras();
        // Both extras must be present: a missing key makes get() return null and toString()
        // throws, so the screen fails before it shows.
        Puesto = extras.get("Puesto").toString();
        Nombre = extras.get("Nombre").toString();
    }

    //Análytics Codigo
    private void Analytics(){
        //ANALYTICS PANTALLA INSCRIPCION CORRECTA
        analyticsFirebase.setEvent(mApplication.mFirebase,"pantallavista", "","");
        // Two events are sent on every resume, so returning from another app counts as a new page
        // view.
        analyticsFirebase.setEvent(mApplication.mFirebase,"PV_inscripcioncorrecta", "","");
    }
}
