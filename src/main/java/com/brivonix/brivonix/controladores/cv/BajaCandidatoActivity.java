/*
 * Lets the logged-in candidate delete their account: it shows a notice about account removal and
 * data rights, and on confirmation posts the candidate's id and a key to a web service. The
 * candidate is read from the GestorCandidato store at start-up; the button checks connectivity,
 * then a BajaCandidatoTask runs the request off the UI thread while a progress dialog is shown. On
 * success the stored login and the application's inscription id list are cleared and the screen
 * closes; on failure either the server's error message is shown or ErrorActivity is opened.
 */
package com.brivonix.brivonix.controladores.cv;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.brivonix.brivonix.R;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.ErrorActivity;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class BajaCandidatoActivity extends AppCompatActivity {

    private ProgressDialogCustom mProgress;
    /**
     * Static, so it is shared by every instance of this activity; Iniciar sets it to the
     * Application cast to clsAnalytics, and the click and analytics code reads its mFirebase
     * field.
     */
    private static clsAnalytics appApplication;

    private Toolbar toolbarBajaCandidato;
    private TextView tvTextoBaja;
    private Button btnBajaCandidato;

    /**
     * Holds the deletion task while it runs; onPostExecute and onCancelled set it back to null.
     */
    private BajaCandidatoTask mBajaCandidatoTask;
    /**
     * Candidate read once in Iniciar; its id is what the deletion request sends.
     */
    private Candidato mCandidato;

    // Estructura de la activity -------------------------------------------------------------------
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baja_candidato);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Iniciar must run before IniciarClick because the listeners are attached to the toolbar
        // and button that Iniciar looks up.
        Iniciar();
        IniciarClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Iniciar elementos ---------------------------------------------------------------------------
    private void Iniciar(){

        //Elementos
        toolbarBajaCandidato = (Toolbar) findViewById(R.id.toolbarBajaCandidato);
        tvTextoBaja = (TextView) findViewById(R.id.tvTextoBaja);
        btnBajaCandidato = (Button) findViewById(R.id.btnBajaCandidato);

        appApplication = ((clsAnalytics) getApplication());
        mProgress = new ProgressDialogCustom();

        //Titulo
        toolbarBajaCandidato.setTitle(R.string.title_baja_candidato);
        toolbarBajaCandidato.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        //Mensaje
        String mensaje = "            <p>\n" +
                "                Todos los servicios que Portal Ejemplo te ofrece dejarán de estar activos y tus datos serán eliminados del sistema y no se podrán recuperar.\n" +
                "            </p>\n" +
                "            <br />\n" +
                "            <p>\n" +
                "                Si tienes algún problema para darte de baja, para ejercer tu derecho de supresión u oposición debes seguir los siguientes pasos:\n" +
                "                Deberás dirigirte a Portal Ejemplo, S.L., ya sea a Calle Ejemplo, 1, 00000 Ciudad o <a href=\"mailto:atencion@portal.example\"><font color=\"#6ba539\">atencion@portal.example</font></a>\n" +
                "                mediante una solicitud que contenga:\n" +
                "            </p>\n" +
                "            <br />\n" +
                "            <ul>\n" +
                "                <li>\n" +
                "                    En las solicitudes remitidas por correo ordinario: Nombre, apellidos del interesado y fotocopia del documento nacional de identidad del mismo o documento acreditativo de su identidad,\n" +
                "                    así como el Domicilio a efectos de notificación, y fecha.\n" +
                "                </li>\n" +
                "                <li>\n" +
                "                    En las solicitudes remitidas por correo electrónico: Nombre, apellidos, número de DNI o documento acreditativo y correo electrónico con que está registrado el usuario\n" +
                "                    en el portal que permita la identificación inequívoca del solicitante por parte de Portal Ejemplo.\n" +
                "                </li>\n" +
                "                <li>Petición en la que se concreta la solicitud.</li>\n" +
                "                <li>Domicilio a efectos notificadores, fecha y firma del solicitante.</li>\n" +
                "                <li>Documentos acreditativos de la petición que formula, en su caso.</li>\n" +
                "            </ul>\n" +
                "\n" +
                "            <br />\n" +
                "            <p>\n" +
                "                El interesado que proceda a ejercitar su derecho de rectificación deberá utilizar cualquier medio que permita acreditar el envío y la recepción de la solicitud. Ante el ejercicio de sus\n" +
                "                derechos ARCOP, Portal Ejemplo tendrá la obligación de hacer efectivo el mismo en el plazo de treinta días desde que se envíe su solicitud\n" +
                "            </p>\n" +
                "            <br />\n" +
                "            <p>\n" +
                "                <br/>\n" +
                "                <strong>Vas a dar de baja tu cuenta de forma definitiva. Recuerda que no podrás deshacer esta acción.</strong>\n" +
                "            </p>\n";

        // Html.fromHtml turns the markup above into styled text; LinkMovementMethod makes its
        // mailto link tappable, and the link colour is set to the app's green.
        tvTextoBaja.setText(Html.fromHtml(mensaje));
        tvTextoBaja.setMovementMethod(LinkMovementMethod.getInstance());
        tvTextoBaja.setLinkTextColor(getResources().getColor(R.color.Green));

        setSupportActionBar(toolbarBajaCandidato);

        // The candidate is fetched here, before any click can start the task that reads its id.
        mCandidato = CandidatoLogado();
    }

    private void IniciarClick(){
        toolbarBajaCandidato.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnBajaCandidato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation event is logged on every tap, before the connectivity check, so
                // it is recorded even when no request is sent.
                analyticsFirebase.setEvent(appApplication.mFirebase, "baja", "confirmarbaja", "");
                BajaCandidato();
            }
        });
    }

    // Eventos -------------------------------------------------------------------------------------
    private void Analytics() {
        // Runs from onResume, so each return to this screen logs both page-view events again.
        analyticsFirebase.setEvent(appApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(appApplication.mFirebase, "PV_baja", "", "");
    }

    /**
     * Removes the stored login through GestorCandidato and gives the application an empty
     * inscription id list; called only after the server reports no error for the deletion.
     */
    private void cerrarSesion(){

        GestorCandidato obGestorCandidato;
        obGestorCandidato = new GestorCandidato(getApplicationContext());
        obGestorCandidato.EliminarLogin();
        appApplication.Set_aLstIdsInscripciones(new ArrayList<>());
    }

    // WebService ----------------------------------------------------------------------------------
    private void BajaCandidato() {
        // When HayConexion reports no connection, no task is created and the no-connection notice
        // is shown instead.
        boolean HayEnlace = clsUtil.HayConexion(getApplicationContext().getApplicationContext());
        if (HayEnlace) {
            mBajaCandidatoTask = new BajaCandidatoTask();
            mBajaCandidatoTask.execute((Void) null);
        } else {
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    /**
     * obRespuesta and obError are filled in doInBackground on a worker thread and read in
     * onPostExecute on the UI thread after it returns.
     */
    public class BajaCandidatoTask extends AsyncTask<Void, Void, Boolean> {

        clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();
        clsError obError = new clsError();

        BajaCandidatoTask() {
            // The constructor runs on the thread that creates the task, here the UI thread from
            // the button click, so the progress dialog appears before execute starts the
            // background work.
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String resultado_json;

            // Key comes from clsUtil.EncriptaMd5 and is sent in the body alongside the candidate
            // id.
            String Key = clsUtil.EncriptaMd5();

            HttpClient httpclient = new DefaultHttpClient();
            try {

                //Creamos la petición
                HttpPost httppost = new HttpPost("https://api.portal.example/ApiRest/AppPerfil/SetBajaCandidato");
                httppost.setHeader("content-type", "application/json; charset=UTF-8");

                // The request body is a JSON object with idCandidato and Key, encoded as UTF-8
                // below.
                JSONObject obBajaCandidato = new JSONObject();
                obBajaCandidato.put("idCandidato", mCandidato.get_IdCandidato());
                obBajaCandidato.put("Key", Key);

                StringEntity oStringEntity = new StringEntity(obBajaCandidato.toString(), "UTF-8");
                httppost.setEntity(oStringEntity);

                //Cogemos la respuesta
                HttpResponse response = httpclient.execute(httppost);
                resultado_json = EntityUtils.toString(response.getEntity());

                //Obtengo las objeto de tipo JsonObject en función del string
                JSONObject oJSONObjectRespuesta = new JSONObject(resultado_json);
                // Resultado is stored but does not decide success; only the Error field below
                // does. A missing Resultado, or one that cannot be read as a boolean, throws and
                // ends in the catch.
                obRespuesta.Set_Resultado(oJSONObjectRespuesta.getBoolean("Resultado"));


                // getString renders a JSON null as the text "null", so comparing with that text
                // tells "no error" from an error object; if the Error key is absent getString
                // throws and the catch returns false.
                if (!"null".equals(oJSONObjectRespuesta.getString("Error"))) {
                    //Tenemos el objeto error
                    JSONObject oJSONObjectError = new JSONObject(oJSONObjectRespuesta.getString("Error").toString());
                    obError.Set_ClassName(oJSONObjectError.getString("ClassName"));
                    obError.Set_Message(oJSONObjectError.getString("Message"));
                    obError.Set_MethodName(oJSONObjectError.getString("MethodName"));
                    obError.Set_StackTrace(oJSONObjectError.getString("StackTrace"));

                    obRespuesta.Set_Error(obError);
                    return false;
                }

            } catch (Exception e) {
                // Network failures, a non-JSON body or missing keys all land here and return false
                // without calling Set_Error, which is what onPostExecute uses to pick
                // ErrorActivity over a message dialog.
                Log.e("BajaCandidatoActivity", "Error en la baja del candidato", e);
                return false;
            } finally {
                // Runs on every exit, including the early returns, shutting down the client's
                // connection manager.
                httpclient.getConnectionManager().shutdown();
            }

            // Reached only with no exception and a null Error, so true here means exactly that.
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The reference is cleared before the result is handled, so the activity no longer
            // holds the finished task.
            mBajaCandidatoTask = null;
            showProgress(false);

            // Example: Error = null gives true here, so the session is cleared and the screen
            // closes; an Error object with Message "X" gives false and a dialog showing "X".
            if (success) {
                cerrarSesion();
                finish();
            } else {
                if (obRespuesta.Get_Error() != null) {
                    MostrarMensajeError(obRespuesta.Get_Error().Get_Message());
                } else {
                    // Failures without a server error, such as a network exception, open
                    // ErrorActivity while this screen stays open underneath.
                    Intent mainIntent = new Intent().setClass(BajaCandidatoActivity.this, ErrorActivity.class);
                    startActivity(mainIntent);
                }
            }
        }

        @Override
        protected void onCancelled() {
            // A cancelled task never reaches onPostExecute, so the reference is cleared and the
            // progress dialog hidden here instead.
            mBajaCandidatoTask = null;
            showProgress(false);
        }
    }

    // Mostrar mensajes ----------------------------------------------------------------------------
    private void MostrarMensajeError(String Mensaje) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BajaCandidatoActivity.this);
        builder.setMessage(Mensaje);
        builder.setPositiveButton(getResources().getString(R.string.btn_dialog_aceptar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertButton = builder.create();
        alertButton.show();
        // The positive button is only available once the dialog has been shown, so its colour is
        // set after show().
        alertButton.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
    }

    /**
     * The isAdded checks keep the same dialog fragment from being shown twice or dismissed when it
     * is not attached.
     */
    private void showProgress(boolean show) {
        if (show) {
            FragmentManager fm = getSupportFragmentManager();
            if(!mProgress.isAdded()){
                mProgress.show(fm, "");
            }
        } else {
            if(mProgress.isAdded()){
                mProgress.dismiss();
            }
        }
    }

    private void DialogoError(String Mensaje) {

        // An empty message falls back to the generic error title; a null message would throw a
        // NullPointerException here.
        if (Mensaje.equals(""))
            Mensaje = getResources().getString(R.string.title_error);

        FragmentManager fm = getSupportFragmentManager();
        AvisoDatos avisoDatos = new AvisoDatos();
        Bundle args = new Bundle();
        // The text reaches AvisoDatos as the "mensaje" argument.
        args.putString("mensaje", Mensaje);
        avisoDatos.setArguments(args);
        avisoDatos.show(fm, "");
    }

    // Candidato logado ----------------------------------------------------------------------------
    private Candidato CandidatoLogado() {

        //Cojo los datos del login
        Candidato ocandidato = new Candidato();
        GestorCandidato obGestorCandidato = new GestorCandidato(getApplicationContext());

        // Returns whatever GetCandidato yields from the stored login; the Candidato built above is
        // replaced by it.
        ocandidato = obGestorCandidato.GetCandidato();
        return ocandidato;
    }

}
