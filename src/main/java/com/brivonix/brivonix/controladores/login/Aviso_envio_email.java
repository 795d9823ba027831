/*
 * Confirms that a password-recovery email was sent, shows the identifier carried over from
 * Recuperar_Clave, and lets the user ask for the email again. onCreate builds the views and
 * default objects, parses the LoginRememberModel JSON from the "recuperarclave" extra, and writes
 * its identifier into the text view. ReenviarCorreo checks connectivity and starts
 * ReenviarCorreoContraseniaTask, which posts the model from a background thread and fills the
 * shared response and error holders. onPostExecute then reads those holders on the UI thread to
 * choose the dialog it shows. The task reference is kept so onDestroy can cancel a request that is
 * still running, and it is cleared when the task finishes or is cancelled.
 */
package com.brivonix.brivonix.controladores.login;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.login.LoginRememberModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Aviso_envio_email extends AppCompatActivity {
    //--------------------------
    //-----------------Variables
    //--------------------------
    private TextView tvAvisoEnvioEmailCorreo;
    private Toolbar toolbar;
    /**
     * Holds the running resend request, or null when idle; onPostExecute and onCancelled reset it,
     * so onDestroy only cancels work still in progress.
     */
    private ReenviarCorreoContraseniaTask mReenviarCorreoContraseniaTask;
    private ProgressDialogCustom mProgress;
    private FragmentManager fragmentManager;

    /**
     * Payload sent back to the server: it starts as an empty model, is replaced by the parsed
     * extra, and becomes null if parsing fails.
     */
    private LoginRememberModel obLoginRememberModel;

    //Objetos globales
    private clsRespuestaGenerica obclsRespuestaGenerica;
    /**
     * Together with obclsRespuestaGenerica, written by doInBackground on the worker thread and
     * read in onPostExecute on the UI thread; ReenviarCorreo replaces the response holder before
     * each request.
     */
    private clsError obclsError;
    /**
     * One Gson instance both parses the incoming extra and serialises the model into the request
     * body.
     */
    Gson gson = new Gson();
    //Objeto clsAnalytics
    private clsAnalytics mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aviso_envio_email);

        //Fijar la orientación
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Iniciar objetos del XML
        IniciarObjetos();
        // Order matters: ClickBotones needs the toolbar found in IniciarObjetos, RecuperarDatos
        // overwrites the empty model IniciarObjetos created, and AsignarValoresIniciales can only
        // show the identifier after parsing.
        ClickBotones();
        RecuperarDatos();
        AsignarValoresIniciales();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so coming back to this screen logs both
        // screen-view events again.
        Analytics();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReenviarCorreoContraseniaTask != null) {
            // Cancelling with interruption lets a blocked HTTP call stop; AsyncTask then calls
            // onCancelled instead of onPostExecute, which hides the progress dialog and clears the
            // reference.
            mReenviarCorreoContraseniaTask.cancel(true);
        }
        obLoginRememberModel = null;
    }

    private void IniciarObjetos() {
        obLoginRememberModel = new LoginRememberModel();
        //Objeto clsAnalytics
        mApplication = (clsAnalytics) getApplication();
        mProgress = new ProgressDialogCustom();
        fragmentManager = getSupportFragmentManager();

        //Objeto Toolbar
        toolbar = findViewById(R.id.toolbarAvisoEnvioMail);
        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp1);
        tvAvisoEnvioEmailCorreo = findViewById(R.id.tvAvisoEnvioEmailCorreo);
        //Cambiar la icono como blanco
        Drawable drawable = toolbar.getNavigationIcon();
        if (drawable != null) {
            // mutate gives this drawable its own state, so the white filter does not change other
            // places that use the same icon resource.
            drawable.mutate();
            drawable.setColorFilter((getResources().getColor(R.color.White)), PorterDuff.Mode.SRC_ATOP);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Objetos globales
        obclsRespuestaGenerica = new clsRespuestaGenerica();
        obclsError = new clsError();
    }

    private void ClickBotones() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Analytics
                analyticsFirebase.setEvent(mApplication.mFirebase, "recuperar_contrasena", "cierre_revisa_tu_email", "");

                // Closing through the toolbar icon logs the close event and finishes without
                // sending any request.
                finish();
            }
        });
    }

    private void RecuperarDatos(){
        if (getIntent().getExtras() != null) {
            Bundle data = getIntent().getExtras();
            try{
                // The extra is the model JSON that Recuperar_Clave writes on success. With no
                // extras the empty default model is kept. A missing key makes Gson return null,
                // and a parse exception also sets null.
                obLoginRememberModel = gson.fromJson(data.getString("recuperarclave"), LoginRememberModel.class);
            }catch(Exception e){
                obLoginRememberModel = null;
            }
        }
    }

    private void AsignarValoresIniciales(){
        // Skipped when parsing failed, which leaves the layout's own text in place.
        if(obLoginRememberModel != null){
            tvAvisoEnvioEmailCorreo.setText(obLoginRememberModel.getIdentificador());
        }
    }

    private void Analytics(){
        //Evento Firebase Pantallavista
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        //Evento Firebase Aviso Envio Email
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_contrasena_revisa_tu_email", "", "");
    }

    private void MostrarMensaje(String titulo, String mensaje){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titulo);
        builder.setMessage(mensaje);
        builder.setPositiveButton(R.string.button_cerrar, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Closing is the only action, for both the confirmation and the error message.
                dialog.cancel();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
        // getButton only returns the button once the dialog has been shown, so the green text
        // colour is applied after show().
        alert11.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
    }

    private void DialogoError(String mensaje){
        // An empty message falls back to the generic error title, so the dialog never shows blank
        // text.
        if(mensaje.equals("")){
            mensaje = getResources().getString(R.string.title_error);
        }
        FragmentManager fm = getSupportFragmentManager();
        AvisoDatos avisoDatos = new AvisoDatos();
        Bundle args = new Bundle();
        args.putString("mensaje",mensaje);
        avisoDatos.setArguments(args);
        avisoDatos.show(fm, "dialogoerroravisoenviomail");
    }

    /**
     * Método para la progressbar loading
     * @param show
     */
    private void showProgress(final boolean show) {

        try{
            if (show) {
                if(fragmentManager.findFragmentByTag("avisoenvioemail") == null){
                    mProgress.show(fragmentManager, "avisoenvioemail");
                }else{
                    mProgress.dismiss();
                }
            } else {
                if(fragmentManager.findFragmentByTag("avisoenvioemail") != null){
                    mProgress.dismiss();
                }
            }
        }catch(Exception ex){
            // If showing or dismissing throws, the dialog found under the tag is still dismissed,
            // so it is not left covering the screen.
            if(fragmentManager.findFragmentByTag("avisoenvioemail") != null){
                mProgress.dismiss();
            }
        }
    }

    /**
     * Llamada al servicio para enviar de nuevo el correo con la contraseña
     */
    public class ReenviarCorreoContraseniaTask extends AsyncTask<Void, Void, Boolean>{

        //Metodo base
        ReenviarCorreoContraseniaTask(){
            // The constructor runs on the thread that creates the task, here the UI thread in
            // ReenviarCorreo, so the progress dialog appears before execute starts the background
            // work.
            showProgress(true);
        }

        //Tarea a realizar
        @Override
        protected Boolean doInBackground(Void... parametros) {
            List<String> listString = new ArrayList<String>();
            //Obtener la encriptación Key para validar el Uso de la app
            String Key = clsUtil.EncriptaMd5();
            // A new client is created for each request; the finally block shuts its connection
            // manager down after success, server error and exception alike.
            HttpClient httpClient = new DefaultHttpClient();
            try{
                //Http connecction
                //Url
                HttpPost post = new HttpPost("https://api.jobportal.example/ApiRest/App/ReenviarCorreoContrasenia");
                //Content type
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();

                // The model is serialised to a JSON string and stored as a string value, so it
                // travels as escaped text inside the outer object beside Key.
                dato.put("jsonLoginRemember",gson.toJson(obLoginRememberModel));
                dato.put("Key", Key);

                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);
                HttpResponse resp = httpClient.execute(post);
                String respStr = EntityUtils.toString(resp.getEntity());

                JSONObject respJSON = new JSONObject(respStr);
                // Resultado is stored, but the returned value depends only on the Error field
                // checked next.
                obclsRespuestaGenerica.Set_Resultado(respJSON.getBoolean("Resultado"));

                // A JSON null in Error reads back as the text null and counts as success. Any
                // other value is parsed as a nested object whose four fields fill obclsError
                // before the task returns false.
                if(!respJSON.getString("Error").toString().equals("null")){

                    JSONObject jsError = new JSONObject(respJSON.getString("Error").toString());

                    obclsError.Set_ClassName(jsError.getString("ClassName"));
                    obclsError.Set_Message(jsError.getString("Message"));
                    obclsError.Set_MethodName(jsError.getString("MethodName"));
                    obclsError.Set_StackTrace(jsError.getString("StackTrace"));

                    obclsRespuestaGenerica.Set_Error(obclsError);

                    return false;
                }
            }catch(Exception e){

                // Network failures, a body that is not JSON, or a missing Resultado, Error or
                // sub-field all end here as a failure without recording an error object.
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            //Devolver true en caso de éxito
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success){
            // Runs on the UI thread, so the dialog can be dismissed and the result dialogs shown
            // directly.
            showProgress(false);

            mReenviarCorreoContraseniaTask = null;
            if(success){
                // true shows the localized confirmation that the email was sent again.
                MostrarMensaje(getResources().getString(R.string.mensaje_dialogo_titulo_correo_enviado),
                        getResources().getString(R.string.mensaje_dialogo_correo_enviado));
            }else{
                String mensajeError = "Error";
                // The branch checks Get_Error and reads Get_Error().Get_Message(). If no error
                // was set, the generic text is shown.
                if(obclsRespuestaGenerica.Get_Error() != null){
                    mensajeError = obclsRespuestaGenerica.Get_Error().Get_Message();
                }else{
                    mensajeError = getResources().getString(R.string.text_error);
                }
                MostrarMensaje("Error",
                        mensajeError);
            }
        }

        @Override
        protected void onCancelled() {
            // Called instead of onPostExecute after a cancel, so a cancelled request shows no
            // result dialog.
            showProgress(false);
            mReenviarCorreoContraseniaTask = null;
        }
    }

    public void ReenviarCorreo(View view){
        //Analytics
        analyticsFirebase.setEvent(mApplication.mFirebase, "recuperar_contrasena", "reenviar_email", "");
        //método para reenviar el correo
        if(clsUtil.HayConexion(getApplicationContext())){
            // A fresh response holder keeps an error from an earlier attempt from being read as
            // the result of this one.
            obclsRespuestaGenerica = new clsRespuestaGenerica();
            mReenviarCorreoContraseniaTask = new ReenviarCorreoContraseniaTask();
            mReenviarCorreoContraseniaTask.execute((Void) null);
        }else{
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }
}
