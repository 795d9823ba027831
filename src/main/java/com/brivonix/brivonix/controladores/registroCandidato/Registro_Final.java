/*
 * Runs the last step of a candidate's registration. It reads the registration model passed as JSON
 * in the launching intent. If the email is not yet validated, it sends the validation email; if it
 * is, it activates the candidate's CV, logs the candidate in and moves on. Each server call is its
 * own AsyncTask posting JSON over HTTP, and all of them share obregistroExtraModel and one
 * progress dialog. The tasks chain through onPostExecute: ActivaCandidatoTask leads to
 * UserLoginTask, and ActualizaEmailCandidatoTask leads to CorreoValidacionTask. EventoRegistroTask
 * reports a numeric registration event beside each branch.
 */
package com.brivonix.brivonix.controladores.registroCandidato;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.brivonix.brivonix.MainActivity;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.ErrorActivity;
import com.brivonix.brivonix.controladores.PoliticaPrivacidadActivity;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.registro.registroExtraModel;
import com.brivonix.brivonix.utilities.EncryptedAES;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Registro_Final extends AppCompatActivity {
    /**
     * Registration data read by every task. IniciarObjetos replaces it with the deserialised
     * intent extra and sets it to null if reading the extras fails; onDestroy also sets it to
     * null.
     */
    registroExtraModel obregistroExtraModel;
    private FragmentManager fragmentManager;
    private ProgressDialogCustom mProgress;
    private clsAnalytics mApplication;
    private Toolbar toolbar;
    private View RegistroFinal_progress;
    private LinearLayout llRegistroFinalExperiencia;
    Gson gson = new Gson();
    /**
     * Static, so its value outlives this instance. Registro_Cambio_EmailActivity sets it; the next
     * onResume copies the shown email into the model, starts the email update chain and clears it.
     */
    public static boolean IniciarResumen;
    /**
     * Taken from the cargarMain extra, false when absent. It decides whether leaving by back, or
     * without the privacy screen after login, opens MainActivity.
     */
    private boolean cargarMain = false;

    /**
     * Static, and assigned only in the unvalidated-email branch of IniciarObjetos, which onResume
     * relies on when IniciarResumen is true.
     */
    public static TextView tvRegistroFinalEmail;
    private UserLoginTask mUserLoginTask;
    /**
     * Logs the registered candidate in by id: it builds the login JSON, encrypts it, posts it,
     * decrypts the reply's dataCode and stores the returned candidate with GestorCandidato. Its
     * constructor shows the progress dialog, so it must be created on the UI thread.
     */
    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Filled on the background thread and read in onPostExecute. It keeps its default values
         * when the call fails before the fields are set.
         */
        Candidato Candidato = new Candidato();
        clsError Error = new clsError();

        private EncryptedAES encryptedAES = new EncryptedAES();
        private String encryptedLogin = "";
        private GestorCandidato gestorCandidato;

        UserLoginTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Built from the candidate id alone; the other two arguments are passed empty.
            String Login = clsUtil.LoginJson(obregistroExtraModel.Get_IdCandidato(),"","");
            // Encrpytar el Login
            try {
                encryptedLogin = encryptedAES.encrypt(Login);
            } catch (Exception e) {
                // If encryption throws, encryptedLogin stays empty and the request below is still
                // sent with that empty value.
                e.printStackTrace();
            }

            HttpClient client = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost("https://api.jobportal.example/ApiRest/AppLogin/LoginCode");
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("encryptedLogin", encryptedLogin);
                StringEntity entity = new StringEntity(dato.toString(),"UTF-8");
                post.setEntity(entity);

                HttpResponse resp = client.execute(post);
                String respStr = EntityUtils.toString(resp.getEntity());

                // The outer reply holds the encrypted payload in dataCode. Once decrypted, that
                // payload is a second JSON object carrying either the candidate fields or an Error
                // object.
                JSONObject respJSON = new JSONObject(respStr);
                // Desencryptar JSon
                String decryptLign = encryptedAES.decrypt(respJSON.getString("dataCode"));

                JSONObject respJSON1 = new JSONObject(decryptLign);

                if (!"null".equals(respJSON1.getString("Error").toString()))
                {
                    // The server's error details are copied into a clsError attached to the
                    // candidate, and the task reports failure without saving anything.
                    JSONObject respJSON2Error = new JSONObject(respJSON1.getString("Error").toString());

                    Error.Set_ClassName(respJSON2Error.getString("ClassName"));
                    Error.Set_Message(respJSON2Error.getString("Message"));
                    Error.Set_MethodName(respJSON2Error.getString("MethodName"));
                    Error.Set_StackTrace(respJSON2Error.getString("StackTrace"));
                    Candidato.set_Error(Error);

                    return false;
                }
                // A missing field makes getString or getInt throw, and the catch turns that into
                // false, so a partial reply never reaches GrabarLogin.
                Candidato.set_Apellidos(respJSON1.getString("Apellidos"));
                Candidato.set_Email(respJSON1.getString("Email"));
                Candidato.set_IdCandidato(respJSON1.getInt("IdCandidato"));
                Candidato.set_Nickname(respJSON1.getString("Nickname"));
                Candidato.set_Nombre(respJSON1.getString("Nombre"));
                Candidato.set_Password(respJSON1.getString("Password"));
                Candidato.set_AceptarPoliticaPrivacidad(respJSON1.getInt("AceptarPolitica"));
                Candidato.set_IdPoliticaPrivacidad(respJSON1.getInt("IdPoliticaPrivacidad"));
                Candidato.set_Telefono(respJSON1.getString("Telefono"));
                Candidato.set_CvActivo(respJSON1.getInt("CvActivo"));
                Candidato.set_Preferencia(respJSON1.getInt("Preferencia"));

                // Saving happens on the background thread before onPostExecute, so the login is
                // stored before the next screen starts.
                gestorCandidato  = new GestorCandidato(getApplicationContext());
                gestorCandidato.GrabarLogin(Candidato);

            } catch (Exception e) {
                // Network, parse and decryption failures all become false, which onPostExecute
                // sends to ErrorActivity.
                return false;
            } finally {
                client.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Clears the handle and hides the dialog whatever the outcome.
            mUserLoginTask = null;
            showProgress(false);

            if (success) {
                // With a name present and AceptarPoliticaPrivacidad equal to 1, the privacy policy
                // screen opens with the id, nickname, password and cargarMain. Otherwise
                // MainActivity opens only when cargarMain is true. This activity finishes in every
                // case.
                if (Candidato.get_Nombre() != null && Candidato.get_AceptarPoliticaPrivacidad()==1)
                {
                    Intent intent = new Intent().setClass(Registro_Final.this, PoliticaPrivacidadActivity.class);
                    intent.putExtra("IdCandidato",Candidato.get_IdCandidato());
                    intent.putExtra("Nickname",Candidato.get_Nickname());
                    intent.putExtra("Password",Candidato.get_Password());
                    intent.putExtra("cargarMain",cargarMain);
                    startActivity(intent);
                }else{
                    if (cargarMain) {
                        Intent ii = new Intent().setClass(Registro_Final.this, MainActivity.class);
                        startActivity(ii);
                    }
                }
                finish();
            } else {
                // Any login failure leaves this screen for ErrorActivity; no retry is offered
                // here.
                Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
            mUserLoginTask = null;
            showProgress(false);
        }
    }

    private CorreoValidacionTask mCorreoValidacionTask;
    /**
     * Asks the server to send the validation email for the model's id and address. The response is
     * not read, so only an exception counts as failure, and onPostExecute ignores the result
     * either way.
     */
    public class CorreoValidacionTask extends AsyncTask<Void, Void, Boolean> {
        CorreoValidacionTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            HttpClient client = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost("https://api.jobportal.example/ApiRest/App/ConfirmacionEmail");
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("IdCandidato", obregistroExtraModel.Get_IdCandidato());
                dato.put("email", obregistroExtraModel.Get_Email());
                StringEntity entity = new StringEntity(dato.toString(),"UTF-8");
                post.setEntity(entity);

                client.execute(post);

            } catch (Exception e) {
                return false;
            } finally {
                client.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            showProgress(false);
            mCorreoValidacionTask = null;
        }

        @Override
        protected void onCancelled() {
            showProgress(false);
            mCorreoValidacionTask = null;
        }
    }

    private ActualizaEmailCandidatoTask mActualizaEmailCandidatoTask;
    /**
     * Saves the model's email for the candidate together with a key from clsUtil.EncriptaMd5. Only
     * on success does onPostExecute resend the validation email, so the mail goes to the saved
     * address.
     */
    public class ActualizaEmailCandidatoTask extends AsyncTask<Void, Void, Boolean> {
        ActualizaEmailCandidatoTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String Key= clsUtil.EncriptaMd5();

            HttpClient client = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost("https://api.jobportal.example/ApiRest/App/SetEmailCandidato");
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("IdCandidato",obregistroExtraModel.Get_IdCandidato());
                dato.put("Email",obregistroExtraModel.Get_Email());
                dato.put("Key",Key);
                StringEntity entity = new StringEntity(dato.toString(),"UTF-8");
                post.setEntity(entity);

                HttpResponse resp = client.execute(post);
                String respStr = EntityUtils.toString(resp.getEntity());
                // Comprueba que la respuesta sea un JSON valido
                new JSONObject(respStr);

            } catch (Exception e) {
                return false;
            } finally {
                client.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            showProgress(false);
            mActualizaEmailCandidatoTask = null;

            if (success) {
                EnviarCorreoValidacion();
            }
        }

        @Override
        protected void onCancelled() {
            showProgress(false);
            mActualizaEmailCandidatoTask = null;
        }
    }

    private ActivaCandidatoTask mActivaCandidatoTask;
    /**
     * Marks the candidate's CV active, with CvActivo 1, tagged with the registration process
     * identifier. Only on success does it go on to LogarCandidato; on failure it just hides the
     * dialog and the user stays on this screen.
     */
    public class ActivaCandidatoTask extends AsyncTask<Void, Void, Boolean> {
        ActivaCandidatoTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            HttpClient client = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost("https://api.jobportal.example/ApiRest/App/SetActivarCVcandidato");
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("IdCandidato", obregistroExtraModel.Get_IdCandidato());
                dato.put("CvActivo", 1);
                dato.put("idProcesoRegistro",obregistroExtraModel.Get_Identificador());
                StringEntity entity = new StringEntity(dato.toString(),"UTF-8");
                post.setEntity(entity);

                HttpResponse resp = client.execute(post);
                EntityUtils.toString(resp.getEntity());

            } catch (Exception e) {
                return false;
            } finally {
                client.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            showProgress(false);
            mActivaCandidatoTask = null;

            if (success) {
                LogarCandidato();
            }
        }

        @Override
        protected void onCancelled() {
            showProgress(false);
            mActivaCandidatoTask = null;
        }
    }

    private EventoRegistroTask mEventoRegistroTask;
    /**
     * Sends the model's current event number to the server. It shows no progress dialog, so it
     * runs silently beside the visible task. Callers set the event value just before executing it.
     */
    public class EventoRegistroTask extends AsyncTask<Void, Void, Boolean> {
        EventoRegistroTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            HttpClient client = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost("https://api.jobportal.example/ApiRest/App/SetEventoRegistro");
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("IdCandidato", obregistroExtraModel.Get_IdCandidato());
                dato.put("IdEventoRegistro", obregistroExtraModel.Get_EventoRegistro());
                StringEntity entity = new StringEntity(dato.toString(),"UTF-8");
                post.setEntity(entity);

                HttpResponse resp = client.execute(post);
                EntityUtils.toString(resp.getEntity());

            } catch (Exception e) {
                return false;
            } finally {
                client.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mEventoRegistroTask = null;
            if (success) {
                // The reset value travels with the model when CambiarEmail serialises it for the
                // next screen.
                obregistroExtraModel.Set_EventoRegistro(0);
            }
        }

        @Override
        protected void onCancelled() {
            mEventoRegistroTask = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro__final);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        IniciarObjetos();

        // Listener para cerrar la pantalla actual y volver al menu principal
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent().setClass(Registro_Final.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        //Analytics
        Analytics();

        if (IniciarResumen) {
            // The change screen asks for one update: later returns to this screen (from the mail
            // app, say) must not save and mail the address again.
            IniciarResumen = false;
            // The email comes from the static TextView, not the model, so whatever text it holds
            // on resume is what gets saved and mailed.
            obregistroExtraModel.Set_Email(tvRegistroFinalEmail.getText().toString());
            IniciarResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEventoRegistroTask != null) mEventoRegistroTask.cancel(true);
        obregistroExtraModel = null;
    }

    @Override
    public void onBackPressed() {
        // MainActivity opens only when cargarMain was passed as true; the activity always
        // finishes.
        if (cargarMain) {
            Intent intent = new Intent().setClass(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Must run before anything shows progress, because it creates mProgress and fragmentManager
     * for showProgress, and the tasks it may start call showProgress in their constructors.
     */
    private void IniciarObjetos() {
        // Used as is only when the intent has no extras; otherwise the deserialised registrodata
        // replaces it.
        obregistroExtraModel = new registroExtraModel();
        mProgress= new ProgressDialogCustom();
        mApplication= (clsAnalytics) getApplication();
        fragmentManager=getSupportFragmentManager();

        toolbar = (Toolbar)this.findViewById(R.id.toolbarRegistroFinal);
        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp1);

        RegistroFinal_progress= findViewById(R.id.RegistroFinal_progress);
        llRegistroFinalExperiencia = (LinearLayout) findViewById(R.id.llRegistroFinalExperiencia);

        if (getIntent().getExtras()!=null){
            Bundle bd = getIntent().getExtras();
            try {
                String registrodata = bd.getString("registrodata");
                // A null registrodata makes Gson return null. With a connection, the next model
                // call then throws into the catch below.
                obregistroExtraModel = gson.fromJson(registrodata, registroExtraModel.class);

                cargarMain = bd.get("cargarMain") != null ? bd.getBoolean("cargarMain") : false;

                if (clsUtil.HayConexion(getApplicationContext())) {
                    // Si no esta validado el email
                    if (obregistroExtraModel.Get_Validado() == 0) {
                        // The email view is looked up only in this branch; the other two lookups
                        // repeat those made above.
                        tvRegistroFinalEmail = (TextView) findViewById(R.id.tvRegistroFinalEmail);
                        RegistroFinal_progress = findViewById(R.id.RegistroFinal_progress);
                        llRegistroFinalExperiencia = (LinearLayout) findViewById(R.id.llRegistroFinalExperiencia);

                        tvRegistroFinalEmail.setText(obregistroExtraModel.Get_Email());

                        // Only when no event is pending, meaning a value of 0, are the validation
                        // email and event 501 sent. A model arriving with another value just shows
                        // the address.
                        if (obregistroExtraModel.Get_EventoRegistro() == 0) {
                            EnviarCorreoValidacion();
                            obregistroExtraModel.Set_EventoRegistro(501);
                            mEventoRegistroTask = new EventoRegistroTask();
                            mEventoRegistroTask.execute((Void) null);
                        }
                    } else {
                        // An already validated email goes straight to activation, which on success
                        // logs the candidate in. Event 900 is sent alongside.
                        ActivarCandidato();
                        obregistroExtraModel.Set_EventoRegistro(900);
                        mEventoRegistroTask = new EventoRegistroTask();
                        mEventoRegistroTask.execute((Void) null);
                    }
                }else {
                    // Without a connection only a notice is shown and no task is started.
                    DialogoAvisoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
                }
            }catch (Exception ex){
                // Any failure while reading the extras or starting work leaves the model null.
                obregistroExtraModel=null;
            }
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Starts the email update, which chains into resending the validation email, and event 502 in
     * parallel. Both read the email that onResume set just before.
     */
    private void IniciarResume() {
        if (clsUtil.HayConexion(getApplicationContext())) {
            mActualizaEmailCandidatoTask = new ActualizaEmailCandidatoTask();
            mActualizaEmailCandidatoTask.execute((Void) null);

            obregistroExtraModel.Set_EventoRegistro(502);
            mEventoRegistroTask = new EventoRegistroTask();
            mEventoRegistroTask.execute((Void) null);
        }else{
            DialogoAvisoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    /**
     * Logs a generic screen-view event plus this screen's own event on every resume.
     */
    private void Analytics() {
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_registro_util_activacioncuenta", "", "");
    }

    /**
     * Like ActivarCandidato and EnviarCorreoValidacion, this checks the connection first and
     * creates a new task each time, since an AsyncTask instance can execute only once.
     */
    private void LogarCandidato(){
        if (clsUtil.HayConexion(getApplicationContext())) {
            mUserLoginTask = new UserLoginTask();
            mUserLoginTask.execute((Void) null);
        }else{
            DialogoAvisoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    private void ActivarCandidato() {
        if (clsUtil.HayConexion(getApplicationContext())) {
            mActivaCandidatoTask = new ActivaCandidatoTask();
            mActivaCandidatoTask.execute((Void) null);
        }else{
            DialogoAvisoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    /**
     * Called from onCreate, after a successful email update, and from Reenviarcorreo.
     */
    private void EnviarCorreoValidacion() {
        if (clsUtil.HayConexion(getApplicationContext())) {
            mCorreoValidacionTask = new CorreoValidacionTask();
            mCorreoValidacionTask.execute((Void) null);
        }else{
            DialogoAvisoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    private void AvisoEmailEnviado() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Registro_Final.this);
        builder.setTitle(R.string.mensaje_dialogo_titulo_correo_enviado);
        builder.setMessage(R.string.mensaje_dialogo_correo_enviado);
        builder.setPositiveButton(R.string.button_cerrar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // The button exists only after show(), so its colour is set afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
    }

    /**
     * An empty message falls back to the generic error title; msje must not be null because equals
     * is called on it.
     */
    private void DialogoAvisoError(String msje) {
        String mensaje = msje;
        if (mensaje.equals(""))
        {mensaje = getResources().getString(R.string.title_error);}

        FragmentManager fm = getSupportFragmentManager();
        AvisoDatos aError = new AvisoDatos();

        Bundle arg = new Bundle();
        arg.putString("mensaje", mensaje);
        aError.setArguments(arg);

        aError.show(fm, "dialogoerrorregistrofinal");
    }

    /**
     * The fragment tag registrofinal is the only record of whether the dialog is up. Asking to
     * show while it is up dismisses it instead, so overlapping tasks toggle it, and hiding when it
     * is not up does nothing. On any exception it dismisses the dialog if it is present.
     */
    private void showProgress(final boolean show) {
        try{
            if (show) {
                if (fragmentManager.findFragmentByTag("registrofinal") == null) {
                    mProgress.show(fragmentManager, "registrofinal");
                } else {
                    mProgress.dismissAllowingStateLoss();
                }
            } else {
                if (fragmentManager.findFragmentByTag("registrofinal") != null) {
                    mProgress.dismissAllowingStateLoss();
                }
            }

        }catch (Exception ex){
            if (fragmentManager.findFragmentByTag("registrofinal") != null) {
                mProgress.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Passes the whole model as JSON under registrodata to the email change screen; this activity
     * stays open underneath.
     */
    public void CambiarEmail(View view) {
        analyticsFirebase.setEvent(mApplication.mFirebase, "registro_util", "alta_cambiamail", "");

        Intent intent = new Intent().setClass(this, Registro_Cambio_EmailActivity.class);
        intent.putExtra("registrodata", gson.toJson(obregistroExtraModel));
        startActivity(intent);
    }

    /**
     * The sent notice appears at once, before the request finishes. Without a connection it
     * appears together with the no-connection notice.
     */
    public void Reenviarcorreo(View view) {
        analyticsFirebase.setEvent(mApplication.mFirebase, "registro_util", "reenviar_correo_validacion", "");
        EnviarCorreoValidacion();
        AvisoEmailEnviado();
    }


}
