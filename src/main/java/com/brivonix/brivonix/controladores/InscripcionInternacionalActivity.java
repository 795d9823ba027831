package com.brivonix.brivonix.controladores;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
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
import com.brivonix.brivonix.modelos.clsRespuestaInscripcion;
import com.brivonix.brivonix.views.InicioActivity;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Confirms and sends an application for an international offer, then routes to the result screen
 * according to the server's Code text.
 */
public class InscripcionInternacionalActivity extends AppCompatActivity {

    /**
     * Written by the background task and read in onPostExecute; a new task overwrites the previous
     * Code.
     */
    clsRespuestaInscripcion obRespuestaInscripcion = new clsRespuestaInscripcion();
    private String NombreCandidato;
    private int IdCandidato;
    private String Puesto;
    private int IdOferta;
    private int IdPoliticaPrivacidad;
    private String EmailCandidato;
    Toolbar toolbar;
    private String Empresa;
    private TextView txtTextInternacional;
    private Button btnInscripcionInternacional;
    private clsAnalytics mApplication;
    private InscripcionInternacionalTask mInscripcionInternacionalTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inscripcion_internacional);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //Inicializamos las variables
        Inicio();
        //Iniciamos los OnClickListener
        InicioClick();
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
        mApplication = (clsAnalytics) getApplication();

        toolbar = (Toolbar) findViewById(R.id.toolbarInscripcionInternacional);
        txtTextInternacional = (TextView) findViewById(R.id.tvTextInscripcionInternacional);
        btnInscripcionInternacional = (Button) findViewById(R.id.btnInscripcionInternacionalContinuar);

        //Obtenemos los parámetros pasados desde la actividad anterior
        Bundle extras = getIntent().getExtras();
        Puesto = extras.get("Puesto").toString(); //obtiene Nombre del Puesto
        NombreCandidato = extras.get("Nombre").toString(); //obtengo Nombre del candidato
        Empresa = extras.get("Empresa").toString();
        // The ids are parsed from their string form, so they may arrive as int or String; a
        // non-numeric value throws NumberFormatException and a missing one throws
        // NullPointerException.
        IdOferta = Integer.parseInt(extras.get("IdOferta").toString()); //obtengo IdOferta
        IdCandidato = Integer.parseInt(extras.get("IdCandidato").toString()); //obtengo IdCandidato
        IdPoliticaPrivacidad = Integer.parseInt(extras.get("IdPoliticaPrivacidad").toString()); //obtengo IdPoliticaPrivacidad
        EmailCandidato = extras.get("EmailCandidato").toString(); //obtengo EmailCandidato

        //Añadimos el mensaje a txtTextInternacional
        txtTextInternacional.setText("Para finalizar el proceso de inscripción tu cv será enviado a la empresa "+Empresa);
        //Añadimos al título el nombre del Puesto enviado
        toolbar.setTitle(Puesto);
        //Establecer el Toolbar como la barra de acción
        setSupportActionBar(toolbar);
    }
    private void InicioClick(){
        //OnClickListener botón btnInscripcionInternacional
        btnInscripcionInternacional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //El sistema valida que tenga una conexión a Internet.
                //La siguiente línea sirve para comprobar la conectividad a Internet.
                //Muestra un aviso si no estamos conectados
                if (clsUtil.HayConexion(getApplicationContext()) == true)
                {
                    //Ejecutamos la Tarea Asíncrona de inscripción internacional
                    mInscripcionInternacionalTask = new InscripcionInternacionalActivity.InscripcionInternacionalTask(IdCandidato, IdOferta, IdPoliticaPrivacidad, EmailCandidato, NombreCandidato, Puesto);
                    // The button is disabled while the task runs, so repeated taps send only one
                    // application.
                    btnInscripcionInternacional.setEnabled(false);
                    mInscripcionInternacionalTask.execute((Void) null);
                }
                else{
                    MostrarMensajeConexionKO();
                }

            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Logica volver atrás
                onBackPressed();
                // onBackPressed() already finishes by default, so this finish() adds nothing.
                finish();
            }
        });
    }


    //Análytics Codigo
    private void Analytics(){
        analyticsFirebase.setEvent(mApplication.mFirebase,"pantallavista", "","");
        analyticsFirebase.setEvent(mApplication.mFirebase,"PV_inscripcioninternacional", "","");
    }

    private void MostrarMensajeConexionKO(){
        //Mostramos un cuadro de texto indicando el error sin conexión a Internet
        AlertDialog.Builder alerta = new AlertDialog.Builder(InscripcionInternacionalActivity.this);
        alerta.setTitle(R.string.titulo_aviso_no_conexion);
        alerta.setMessage(R.string.subtitulo_aviso_no_conexion).setPositiveButton(R.string.btn_reintentar, new DialogInterface.OnClickListener() {
            // Retrying restarts the app flow at InicioActivity rather than repeating the request.
            public void onClick(DialogInterface dialog, int id) {
                //Reintentamos volviendo a la actividad de inicio
                Intent i = new Intent().setClass(InscripcionInternacionalActivity.this, InicioActivity.class);
                startActivity(i);
                finish();
            }
        });
        AlertDialog alert = alerta.create();
        // show() must run before getButton, which returns null until the dialog is displayed.
        alert.show();

        //Obtenemos el botón de aceptar para redefinir su color.
        Button buttonbackground = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonbackground.setTextColor(getResources().getColor(R.color.Green));
    }

    //Implementamos la tarea asíncrona para la inscripción a la oferta
    public class InscripcionInternacionalTask extends AsyncTask<Void, Void, Boolean> {
        private final int mIdCandidato;
        private final int mIdOferta;
        private final int mIdPoliticaPrivacidad;
        private final String mEmail;
        private final String mNombreCandidato;
        private final String mPuesto;
        InscripcionInternacionalTask(int IdC, int IdO, int IdP, String Email, String Nombre, String Puesto) {
            mIdCandidato = IdC;
            mIdOferta = IdO;
            mIdPoliticaPrivacidad = IdP;
            mEmail = Email;
            mNombreCandidato = Nombre;
            mPuesto = Puesto;
        }
        @Override

        protected Boolean doInBackground(Void... params) {
            // El sistema realiza la inscripción de la oferta
            String Key =  clsUtil.EncriptaMd5();

            HttpClient client = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost("https://api.jobs-portal.example/ApiRest/App/InscripcionInternacional");
                post.setHeader("content-type", "application/json");

                JSONObject dato = new JSONObject();

                dato.put("idOferta", mIdOferta);
                dato.put("idCandidato", mIdCandidato);
                dato.put("idPoliticaPrivacidad", mIdPoliticaPrivacidad);
                dato.put("emailCandidato", mEmail);
                dato.put("Key", Key);

                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");

                post.setEntity(entity);

                // Runs on the background thread; any failure from network, HTTP or JSON parsing,
                // including a missing "Code", ends in the catch block and reports false.
                HttpResponse resp = client.execute(post);
                // The HTTP status is not checked; only a body that parses as JSON with a "Code"
                // counts as success.
                String respStr = EntityUtils.toString(resp.getEntity());

                //Ahora convertimos la cadena a un Objeto JSON
                JSONObject jObj = new JSONObject(respStr);

                //capturo datos y los paso al objeto
                obRespuestaInscripcion.Set_Code(jObj.getString("Code"));
            }
            catch (Exception e) {
                //Retornamos Verdadero o Falso en funcion de lo que ocurra.
                return false;
            } finally {
                client.getConnectionManager().shutdown();
            }

            //Retornamos Verdadero o Falso en funcion de lo que ocurra.
            return true;

        }
        @Override
        protected void onPostExecute(final Boolean success) {
            if (success) {

                Intent i;
                // Matching is exact on the Spanish text, accents included; any other Code shows
                // the generic error screen (a null Code throws in the switch).
                switch (obRespuestaInscripcion.Get_Code()){
                    case "Inscripción Correcta":
                        //El sistema informa que la inscripción a la oferta ha realizado con éxito.
                        //Lanza actividad que muestra un mensaje de inscripción correcta
                        i = new Intent().setClass(InscripcionInternacionalActivity.this, InscripcionCorrectaActivity.class);
                        // The target screens read "Nombre" and "Puesto" as non-null strings, so
                        // both must be set.
                        i.putExtra("Nombre", mNombreCandidato);
                        i.putExtra("Puesto", mPuesto);
                        startActivity(i);
                        break;
                    case "Inscripción cerrada":
                        //Oferta con inscripción cerrada
                        i = new Intent().setClass(InscripcionInternacionalActivity.this, InscripcionCerradaActivity.class);
                        i.putExtra("Puesto", mPuesto);
                        i.putExtra("Nombre", mNombreCandidato);
                        startActivity(i);
                        break;
                    case "Inscripción ya realizada":
                        //El sistema informa al candidato que ya está inscrito a la oferta.
                        i = new Intent().setClass(InscripcionInternacionalActivity.this, InscripcionYaInscritoActivity.class);
                        i.putExtra("Puesto", mPuesto);
                        i.putExtra("Nombre", mNombreCandidato);
                        startActivity(i);
                        break;
                    default:
                        i = new Intent().setClass(InscripcionInternacionalActivity.this, ErrorActivity.class);
                        startActivity(i);
                        break;
                }

                // The activity is closed in every successful case so back does not resend the
                // application.
                finish();
            } else {
                // Any exception in the request leads to the generic error screen.
                Intent i = new Intent().setClass(InscripcionInternacionalActivity.this, ErrorActivity.class);
                startActivity(i);
                finish();
            }
        }
    }
}
