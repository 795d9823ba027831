package com.brivonix.brivonix.controladores;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.views.InicioActivity;

/**
 * Screen for offers whose application happens on an external site; it needs "Empresa", "Enlace",
 * "Puesto" and an int "IdOferta".
 */
public class InscripcionEnlaceExternoActivity extends AppCompatActivity {

    private String Enlace;
    private Button btnEnlace;
    private String Empresa;
    private String Puesto;
    Toolbar toolbar;
    private TextView txtEnlaceExterno;
    private int IdOferta;
    private clsAnalytics mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inscripcion_enlace_externo);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //Iniciamos variables
        Inicio();
        //Iniciamos OnClickListener
        InicioOnClickListener();
        //Añadimos la flecha de retorno
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
        // The cast only works if the manifest's application class is clsAnalytics.
        mApplication = (clsAnalytics) getApplication();

        //Obtenemos los parámetros pasados desde la actividad anterior
        Bundle extras = getIntent().getExtras();
        // Any missing string extra throws here through toString() on null; "IdOferta" instead
        // falls back to 0 if absent.
        Empresa = extras.get("Empresa").toString();
        Enlace = extras.get("Enlace").toString();
        Puesto = extras.get("Puesto").toString();
        IdOferta = extras.getInt("IdOferta");

        //Inicializamos controles
        toolbar = (Toolbar) findViewById(R.id.toolbarInscripcionEnlaceExterno);
        btnEnlace = (Button) findViewById(R.id.btnEnlaceExterno);
        txtEnlaceExterno = (TextView) findViewById(R.id.tvTextEnlaceExterno);

        //Añadimos al título el nombre de Puesto enviado
        toolbar.setTitle(Puesto);
        //Establecer el Toolbar como la barra de acción
        setSupportActionBar(toolbar);
        //Añadimos el mensaje del TextView
        txtEnlaceExterno.setText(getResources().getString(R.string.tEnlaceExterno));
    }

    //Análytics Codigo
    private void Analytics(){
        analyticsFirebase.setEvent(mApplication.mFirebase,"pantallavista", "","");
        analyticsFirebase.setEvent(mApplication.mFirebase,"PV_inscripcionenlaceexterno", "","");
    }

    private void InicioOnClickListener(){
        //OnClickListener botón btnEnlace
        btnEnlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Analytics botón ACCEDERWEB
                analyticsFirebase.setEvent(mApplication.mFirebase,"externa", "accederweb", Integer.toString(IdOferta));

                //El sistema valida que tenga una conexión a Internet.
                //La siguiente línea sirve para comprobar la conectividad a Internet.
                //Muestra un aviso si no estamos conectados
                if (clsUtil.HayConexion(getApplicationContext()) == true)
                {
                    // The link and the company name go on as "enlace" and "tituloActividad"; this
                    // screen is closed, so back from the web view skips it.
                    Intent i = new Intent().setClass(InscripcionEnlaceExternoActivity.this, VistaEnlaceExternoActivity.class);
                    i.putExtra("enlace", Enlace);
                    i.putExtra("tituloActividad", Empresa);
                    startActivity(i);
                    finish();
                }
                else{
                    // With no connection nothing is opened; the dialog is the only way forward.
                    MostrarMensajeConexionKO();
                }
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Analytics botón FLECHA (RETORNO) TOOLBAR
                analyticsFirebase.setEvent(mApplication.mFirebase,"externa", "cerrar", Integer.toString(IdOferta));

                //Lógica volver atrás
                onBackPressed();
                // onBackPressed() already closes the activity by default, so the following
                // finish() has no further effect.
                finish();
            }
        });
    }
    private void MostrarMensajeConexionKO(){
        //Mostramos un cuadro de texto indicando el error sin conexión a Internet
        AlertDialog.Builder alerta = new AlertDialog.Builder(InscripcionEnlaceExternoActivity.this); //1
        alerta.setTitle(getResources().getString(R.string.titulo_aviso_no_conexion)); //2
        alerta.setMessage(getResources().getString(R.string.subtitulo_aviso_no_conexion)).setPositiveButton(getResources().getString(R.string.btn_reintentar), new DialogInterface.OnClickListener() { //3
            public void onClick(DialogInterface dialog, int id) {
                //Reintentamos volviendo a la actividad de inicio
                Intent i = new Intent().setClass(InscripcionEnlaceExternoActivity.this, InicioActivity.class);
                startActivity(i);
                finish();
            }
        })
                ;
        // The button can only be fetched after show(); getButton returns null before the dialog is
        // created and shown.
        AlertDialog alert = alerta.create(); //4
        alert.show(); //5

        //Obtenemos el botón de aceptar para redefinir su color.
        Button buttonbackground = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonbackground.setTextColor(getResources().getColor(R.color.Green));
    }
}
