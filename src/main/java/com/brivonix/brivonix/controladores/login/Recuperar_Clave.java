/*
 * Collects an email address for password recovery, checks it locally, and asks the server to send
 * a recovery email. The accept button runs EnviarDatos, which validates the field, fills the
 * shared LoginRememberModel with the identifier and fixed defaults, and starts RecuperarClaveTask
 * when a connection exists. The task posts the model from a background thread and records any
 * server error in the shared response holders. On success onPostExecute passes the model as JSON
 * to Aviso_envio_email and closes this screen; otherwise it shows a message under the input field.
 * onDestroy cancels a request that is still running.
 */
package com.brivonix.brivonix.controladores.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.login.CandidateLoginModel;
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

public class Recuperar_Clave extends AppCompatActivity {
    //--------------------------
    //-----------------Variables
    //--------------------------
    private TextInputLayout tilRecuperarClave;
    private TextInputEditText tieRecuperarClave;
    private Button btnRecuperarContrasenia;
    private ProgressBar pbRecuperarClaveProgressBar;
    private Toolbar toolbar;
    /**
     * Reference to the running request, null when idle; onPostExecute and onCancelled clear it, so
     * onDestroy only cancels live work.
     */
    private RecuperarClaveTask mRecuperarClaveTask;
    private ProgressDialogCustom mProgress;

    //Objetos globales
    private LoginRememberModel obLoginRememberModel;
    private clsRespuestaGenerica obclsRespuestaGenerica;
    /**
     * Response and error holders shared with the task; EnviarDatos creates new ones before each
     * request, so one attempt's error does not carry into the next.
     */
    private clsError obclsError;
    Gson gson = new Gson();
    //Objeto clsAnalytics
    private clsAnalytics mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recuperar__clave);

        //Fijar la orientación
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Iniciar objetos del XML
        IniciarObjetos();
        // ClickBotones relies on the button and toolbar that IniciarObjetos has just looked up.
        ClickBotones();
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
        // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so no next
        // screen is opened for a destroyed activity.
        if (mRecuperarClaveTask != null) {
            mRecuperarClaveTask.cancel(true);
        }
        obLoginRememberModel = null;
        obclsRespuestaGenerica = null;
        obclsError = null;
    }

    private void IniciarObjetos() {
        //Objeto Toolbar
        toolbar = findViewById(R.id.toolbarRecuperarClave);
        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp1);
        //Objeto clsAnalytics
        mApplication = (clsAnalytics) getApplication();
        mProgress = new ProgressDialogCustom();

        //Objetos layout
        tilRecuperarClave = findViewById(R.id.tilRecuperarClave);
        tieRecuperarClave = findViewById(R.id.tieRecuperarClave);
        btnRecuperarContrasenia = findViewById(R.id.btnRecuperarContrasenia);
        pbRecuperarClaveProgressBar = findViewById(R.id.pbRecuperarClaveProgressBar);

        //Cambiar la icono como blanco
        Drawable drawable = toolbar.getNavigationIcon();
        if (drawable != null) {
            // mutate keeps the white filter from changing other uses of the same icon resource.
            drawable.mutate();
            drawable.setColorFilter((getResources().getColor(R.color.White)), PorterDuff.Mode.SRC_ATOP);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Objetos globales
        obLoginRememberModel = new LoginRememberModel();
        obclsRespuestaGenerica = new clsRespuestaGenerica();
        obclsError = new clsError();
    }

    private void ClickBotones() {
        btnRecuperarContrasenia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Analytics
                analyticsFirebase.setEvent(mApplication.mFirebase, "recuperar_contrasena", "aceptar", "");

                // The analytics event is logged on every tap, even when validation then rejects
                // the input.
                EnviarDatos();
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Analytics
                analyticsFirebase.setEvent(mApplication.mFirebase, "recuperar_contrasena", "cerrar", "");

                // Closing logs its own event and finishes without contacting the server.
                finish();
            }
        });
    }

    private void Analytics(){
        //Evento Firebase Pantallavista
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        //Evento Firebase Recuperar contraseña
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_recuperar_contrasena", "", "");
    }

    private void EnviarDatos(){
        // Nothing is sent and no task starts unless the field passes ValidarForm, which shows its
        // error on the input layout.
        if(ValidarForm()) {
            List<CandidateLoginModel> listCandidateLogin = new ArrayList<CandidateLoginModel>();
            // Only the identifier comes from the user. The selected candidate id, candidate list,
            // identifier type, encoded id, token and encoded date are reset to zero, an empty list
            // or empty strings.
            obLoginRememberModel.setIdCandidatoSeleccionado(0);
            obLoginRememberModel.setListCandidateLogin(listCandidateLogin);
            obLoginRememberModel.setIdentificador(tieRecuperarClave.getText().toString());
            obclsError = new clsError();
            obclsRespuestaGenerica = new clsRespuestaGenerica();
            // The freshly created error object is attached to the model and is the same instance
            // the task fills when the server reports an error.
            obLoginRememberModel.setError(obclsError);
            obLoginRememberModel.setTipoIdentificadorSeleccionado(0);
            obLoginRememberModel.setId_CandidatoEnc("");
            obLoginRememberModel.setToken("");
            obLoginRememberModel.setFechaEnvioEnc("");

            // Without a connection only the no-connection dialog appears; the filled model stays
            // ready for the next tap.
            if(clsUtil.HayConexion(getApplicationContext())){
                mRecuperarClaveTask = new RecuperarClaveTask();
                mRecuperarClaveTask.execute((Void) null);
            }else{
                DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
            }
        }
    }

    private void ValidacionPersonalizada(String mensaje){
        // Clears the current error state first, then sets the text; used for server or fallback
        // failure messages under the field.
        tilRecuperarClave.setErrorEnabled(false);
        tilRecuperarClave.setError(mensaje);
    }

    private void DialogoError(String mensaje){
        // An empty message is replaced by the generic error title, so the dialog is never blank.
        if(mensaje.equals("")){
            mensaje = getResources().getString(R.string.title_error);
        }
        FragmentManager fm = getSupportFragmentManager();
        AvisoDatos avisoDatos = new AvisoDatos();
        Bundle args = new Bundle();
        args.putString("mensaje", mensaje);
        avisoDatos.setArguments(args);
        avisoDatos.show(fm, "");
    }

    /**
     * Método para la progressbar loading
     * @param show
     */
    private void showProgress(final boolean show) {
        // The isAdded checks stop the progress dialog from being shown twice or dismissed when it
        // is not added.
        if(show){
            FragmentManager fm = getSupportFragmentManager();
            if(!mProgress.isAdded()){
                mProgress.show(fm, "");
            }
        }else{
            if(mProgress.isAdded()){
                mProgress.dismiss();
            }
        }
    }

    /**
     * Llamada Asyntask a comprobar los datos de entrada antes de pasar.
     * Si hay algún error desde el servicio, se recoge también.
     */
    public class RecuperarClaveTask extends AsyncTask<Void, Void, Boolean> {

        //Metodo base
        RecuperarClaveTask() {
            // Runs on the creating thread, the UI thread in EnviarDatos, so progress shows before
            // execute starts the request.
            showProgress(true);
        }

        //Tarea a realizar
        @Override
        protected Boolean doInBackground(Void... args) {

            //Obtener la encriptación Key para validar el Uso de la app
            String Key = clsUtil.EncriptaMd5();
            //Http connecction
            HttpClient httpClient = new DefaultHttpClient();
            try{
                //Url
                HttpPost post = new HttpPost("https://api.jobportal.example/ApiRest/App/RecuperarContrasenia");
                //Content type
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();

                // Nested encoding: the model becomes a JSON string stored as one string value,
                // with Key beside it in the outer object.
                dato.put("jsonLoginRemember",gson.toJson(obLoginRememberModel));
                dato.put("Key", Key);

                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);
                HttpResponse resp = httpClient.execute(post);
                String respStr = EntityUtils.toString(resp.getEntity());

                JSONObject respJSON = new JSONObject(respStr);
                // Resultado is recorded, but the returned value is decided only by the Error field
                // below.
                obclsRespuestaGenerica.Set_Resultado(respJSON.getBoolean("Resultado"));

                // A JSON null Error reads as the text null and means success. Any other value is
                // parsed into obclsError and recorded on the response holder, and the task returns
                // false.
                if(!respJSON.getString("Error").toString().equals("null")){

                    JSONObject jsError = new JSONObject(respJSON.getString("Error"));

                    obclsError.Set_ClassName(jsError.getString("ClassName"));
                    obclsError.Set_Message(jsError.getString("Message"));
                    obclsError.Set_MethodName(jsError.getString("MethodName"));
                    obclsError.Set_StackTrace(jsError.getString("StackTrace"));

                    obclsRespuestaGenerica.Set_Error(obclsError);

                    return false;
                }
            }catch(Exception e){

                // Network failures, non-JSON bodies or missing fields end here as failure without
                // an error object being recorded.
                return false;
            }finally{
                // Runs on every path, so the client's connections are released after success,
                // server error and exception.
                httpClient.getConnectionManager().shutdown();
            }

            //Devolver true en caso de éxito
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success){
            // Clearing the reference first means onDestroy will not try to cancel a task that has
            // already finished.
            mRecuperarClaveTask = null;
            showProgress(false);

            if(success){
                // On success the filled model, including the typed email, goes under
                // recuperarclave, the key Aviso_envio_email parses; finish removes this screen so
                // back does not return to the form.
                Intent intent = new Intent().setClass(Recuperar_Clave.this, Aviso_envio_email.class);
                intent.putExtra("recuperarclave", gson.toJson(obLoginRememberModel));
                startActivity(intent);
                finish();
            }else{
                // Failures are shown under the field, not in a dialog: the server's Message when
                // an error object was recorded, otherwise text_error_recuperar_clave.
                if(obclsRespuestaGenerica.Get_Error() != null){
                    ValidacionPersonalizada(obclsRespuestaGenerica.Get_Error().Get_Message());
                }else{
                    ValidacionPersonalizada(getResources().getString(R.string.text_error_recuperar_clave));
                }
            }
        }

        @Override
        protected void onCancelled() {
            mRecuperarClaveTask = null;
            showProgress(false);
        }
    }

    /**
     * Valida los datos introducidos por el usuario antes de pasarlos al servicio.
     * @return
     */
    private Boolean ValidarForm(){
        Boolean bolRespuesta = true;

        // Resetting the error display first means a corrected entry drops the old message.
        tilRecuperarClave.setErrorEnabled(false);

        if(tieRecuperarClave.getText().toString().equals("")){
            bolRespuesta = false;
            tilRecuperarClave.setErrorEnabled(true);
            tilRecuperarClave.setError(getString(R.string.text_error_generico));
        }else if (!Patterns.EMAIL_ADDRESS.matcher(tieRecuperarClave.getText().toString()).matches()) {
            bolRespuesta = false;
            tilRecuperarClave.setErrorEnabled(true);
            tilRecuperarClave.setError(getString(R.string.text_error_email));
        }

        return bolRespuesta;
    }
}
