/*
 * Activates the candidate's CV after an inscription: a button posts the candidate id with CvActivo
 * set to 1 to a web service, in a background ActivarCVTask with a progress dialog. The id and an
 * optional origin marker, DeDonde, come from the intent extras, and the stored candidate is loaded
 * at start so it can be saved back with its CV flag set. When the server's Resultado is true the
 * local login is updated, and when DeDonde is absent a DetalleOfertaView flag is set too; the
 * screen closes in every outcome, after opening ErrorActivity if the request failed.
 */
package com.brivonix.brivonix.controladores;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.brivonix.brivonix.R;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.views.ofertas.DetalleOfertaView;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class inscripcion_activar_cv extends AppCompatActivity {

    /**
     * Candidate id from the "IdCandidato" extra; the request uses this value, not the id of the
     * stored candidate.
     */
    private int IdCandidato;
    /**
     * Null when the starting intent has no "DeDonde" extra; onPostExecute branches on that.
     */
    private String DeDonde;
    private ProgressDialogCustom mProgress;
    private clsAnalytics mApplication;
    private Button btnInscripcionActivarCV;

    private ActivarCVTask mActivarCVTask;

    private Candidato obCandidato;
    private GestorCandidato obGestorCandidato;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inscripcion_activar_cv);

        Toolbar toolBarActivarCV = (Toolbar) findViewById(R.id.toolbarInscripcionActivarCV);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // InitObject must run before the click listener below is set, since it finds the button;
        // it also reads the extras, which throws if the intent carries none.
        InitObject();

        toolBarActivarCV.setTitle(getString(R.string.title_inscripcion_activar_cv));
        setSupportActionBar(toolBarActivarCV);

        btnInscripcionActivarCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsFirebase.setEvent(mApplication.mFirebase, "fin_inscripcion", "activar_cv", "boton");
                ActivarCV();
            }
        });

        toolBarActivarCV.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Shows the up arrow; its taps reach the navigation listener set above, which closes the
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    private void InitObject() {

        mProgress = new ProgressDialogCustom();
        mApplication = ((clsAnalytics) getApplication());

        Bundle extras = getIntent().getExtras();
        IdCandidato = extras.getInt("IdCandidato");
        DeDonde = extras.getString("DeDonde");

        btnInscripcionActivarCV = (Button) findViewById(R.id.btnInscripcionActivarCV);

        obCandidato = new Candidato();
        obGestorCandidato = new GestorCandidato(getApplicationContext());
        obCandidato = obGestorCandidato.GetCandidato();
    }

    private void Analytics() {
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, "iPV_nscripcion_activar_cv", "", "");
    }

    private void ActivarCV() {
        // Without a connection no task is started and the no-connection notice is shown.
        boolean boConexion = clsUtil.HayConexion(getApplicationContext().getApplicationContext());
        if (boConexion) {
            mActivarCVTask = new ActivarCVTask();
            mActivarCVTask.execute((Void) null);
        } else {
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    private void DialogoError(String Mensaje) {

        if (Mensaje.equals(""))
            Mensaje = getResources().getString(R.string.title_error);

        FragmentManager fm = getSupportFragmentManager();
        AvisoDatos avisoDatos = new AvisoDatos();
        Bundle args = new Bundle();
        args.putString("mensaje", Mensaje);
        avisoDatos.setArguments(args);
        avisoDatos.show(fm, "");
    }

    private void showProgress(boolean show) {
        if (show) {
            FragmentManager fm = getSupportFragmentManager();
            if(!mProgress.isAdded()) {
                mProgress.show(fm, "");
            }
        } else {
            if(mProgress.isAdded()){
                mProgress.dismiss();
            }
        }
    }

    public class ActivarCVTask extends AsyncTask<Void, Void, Boolean> {

        clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();

        /**
         * Created on the UI thread from the click, so the progress dialog is shown before the
         * request starts.
         */
        ActivarCVTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String responseString;
            HttpClient httpclient = new DefaultHttpClient();

            try {

                //Creamos la petición
                HttpPost httppost = new HttpPost("https://api.portal.example/ApiRest/App/SetActivarCV");
                httppost.setHeader("content-type", "application/json");

                JSONObject obJsonActivarCV = new JSONObject();

                // The body is {"IdCandidato": id, "CvActivo": 1}, wrapped in a StringEntity
                // without an explicit charset.
                obJsonActivarCV.put("IdCandidato", IdCandidato);
                obJsonActivarCV.put("CvActivo", 1);

                StringEntity oStringEntity = new StringEntity(obJsonActivarCV.toString());
                httppost.setEntity(oStringEntity);

                //Cogemos la respuesta
                HttpResponse response = httpclient.execute(httppost);
                responseString = EntityUtils.toString(response.getEntity());

                //Obtengo las objeto de tipo JsonObject en función del string
                JSONObject oJSONObjectRespuesta = new JSONObject(responseString);
                // Boolean.valueOf is true only for the text "true" in any letter case: "True"
                // gives true, while "1" or "false" give false. A JSON boolean true reads as "true"
                // through getString.
                obRespuesta.Set_Resultado(Boolean.valueOf(oJSONObjectRespuesta.getString("Resultado")));

            } catch (Exception e) {
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            // True means the call and parsing worked, not that the CV was activated; onPostExecute
            // checks Resultado for that.
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            showProgress(false);

            if (success) {


                // Only a true Resultado updates local state; false still closes the screen with
                // nothing changed.
                if (obRespuesta.Get_Resultado()) {
                    //Si DeDonde es null es porque se ha llamado desde el detalle
                    if (DeDonde == null)
                    {
                        //Añado la información para que se vuelva a cargar en el detalle el cv
                        DetalleOfertaView odDetalleOferta = new DetalleOfertaView();
                        // Sets activarCV on a DetalleOfertaView reference, done only when the
                        // screen was opened without DeDonde.
                        odDetalleOferta.activarCV = true;
                    }

                    obCandidato.set_CvActivo(1);
                    // The loaded candidate gets CvActivo 1 and is saved back through GrabarLogin.
                    obGestorCandidato.GrabarLogin(obCandidato);
                }
                finish();
            } else {

                // Exceptions in doInBackground end here: ErrorActivity opens and this screen
                // closes.
                Intent mainIntent = new Intent().setClass(inscripcion_activar_cv.this, ErrorActivity.class);
                startActivity(mainIntent);
                finish();
            }
        }
    }

}
