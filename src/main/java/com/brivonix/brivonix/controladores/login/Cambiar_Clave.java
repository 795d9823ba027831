/*
 * Runs the screen where a user sets a new password after a password reminder, and then signs the
 * user in with that password. The intent extra "recuperarclave" carries a JSON LoginRememberModel
 * that RecuperarDatos parses into obLoginRememberModel. A valid button tap copies its token and
 * ids plus the typed password into obNuevaContraseñaModel and starts NuevaContraseniaTask. On
 * success that task calls LoginCandidato, whose UserLoginTask posts an encrypted login, stores or
 * removes the local login through GestorCandidato, and opens the privacy policy, main or
 * registration screen. Both tasks fill the shared model and error objects on a background thread
 * and read them back in onPostExecute.
 */
package com.brivonix.brivonix.controladores.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.brivonix.brivonix.MainActivity;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.PoliticaPrivacidadActivity;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_DatosPersonales;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_Experiencia;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_Final;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_Formacion;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.login.LoginRememberModel;
import com.brivonix.brivonix.modelos.login.NuevaContraseuf1aModel;
import com.brivonix.brivonix.modelos.registro.registroContinuarRegistro;
import com.brivonix.brivonix.modelos.registro.registroExtraModel;
import com.brivonix.brivonix.utilities.EncryptedAES;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Cambiar_Clave extends AppCompatActivity {

    // Administrador para acceder a los fragmentos
    private FragmentManager fragmentManager;


    //Variables de componentes de la vista.
    private Toolbar toolbar;
    private Button btnCambiarClave;
    private TextInputEditText tetCambiaClaveConfirmaContrasenia, tetCambiaClaveContrasenia;
    private TextInputLayout tilCambiaClaveContrasenia, tilCambiaClaveConfirmaContrasenia;
    private TextView tvCambiarClaveEmail,textView10,textView3;
    private ProgressBar pbCambiarClaveProgress;

    /**
     * Assigned only in RecuperarDatos: the parsed extra, or null when parsing throws. The click
     * handler and both tasks read its token, ids and nickname.
     */
    private LoginRememberModel obLoginRememberModel;
    /**
     * Created once in IniciarObjetos and refilled on every valid tap. NuevaContraseniaTask
     * serializes it whole, and LoginCandidato reuses its password for the login that follows.
     */
    private NuevaContraseuf1aModel obNuevaContraseñaModel;

    /**
     * Written by NuevaContraseniaTask in the background and read in its onPostExecute. Its error
     * is set only when the server sends a non-null Error.
     */
    private clsRespuestaGenerica obclsRespuestaGenerica;
    /**
     * Both tasks share this single instance and overwrite its fields when a server Error arrives.
     */
    private clsError obclsError;
    /**
     * Task references are kept so onDestroy can cancel them. Each task clears its own reference in
     * onPostExecute or onCancelled.
     */
    private UserLoginTask mUserLoginTask;
    private NuevaContraseniaTask mNuevaContraseniaTask;

    private ProgressDialogCustom mProgress;
    private clsAnalytics mApplication;

    /**
     * Parses the incoming extra and serializes both the new-password model and the registration
     * extra passed to the registration screens.
     */
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cambiar__clave);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // IniciarObjetos must run first, because ClickBotones attaches listeners to the views it
        // finds and fills the model it creates. RecuperarDatos writes into tvCambiarClaveEmail, so
        // it also needs those views.
        IniciarObjetos();
        ClickBotones();
        RecuperarDatos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen logs the view events again.
        Analytics();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The models are dropped here, after the running tasks are cancelled, so no task reads them
     * afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNuevaContraseniaTask != null) mNuevaContraseniaTask.cancel(true);
        if (mUserLoginTask != null) mUserLoginTask.cancel(true);

        obLoginRememberModel =null;
        obNuevaContraseñaModel =null;
        obclsRespuestaGenerica =null;
        obclsError =null;
    }

    private void IniciarObjetos(){
        // Assumes the application object is a clsAnalytics; its mFirebase field is passed to every
        // analytics call here.
        mApplication = ((clsAnalytics)getApplication());
        mProgress = new ProgressDialogCustom();
        fragmentManager = getSupportFragmentManager();

        toolbar = findViewById(R.id.toolbarCambiarClave);
        btnCambiarClave = findViewById(R.id.btnCambiarClave);

        tilCambiaClaveContrasenia = findViewById(R.id.tilCambiaClaveContrasenia);
        tilCambiaClaveConfirmaContrasenia = findViewById(R.id.tilCambiaClaveConfirmaContrasenia);

        tetCambiaClaveContrasenia = findViewById(R.id.tetCambiaClaveContrasenia);
        tetCambiaClaveConfirmaContrasenia = findViewById(R.id.tetCambiaClaveConfirmaContrasenia);

        tvCambiarClaveEmail = findViewById(R.id.tvCambiarClaveEmail);
        textView3 = findViewById(R.id.textView3);
        textView10 = findViewById(R.id.textView10);
        pbCambiarClaveProgress = findViewById(R.id.pbCambiarClaveProgress);

        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp1);
        Drawable drawable = toolbar.getNavigationIcon();
        if (drawable != null) {
            // mutate gives this icon its own state, so the white tint does not spread to other
            // uses of the same drawable resource.
            drawable.mutate();
            drawable.setColorFilter(getResources().getColor(R.color.White), PorterDuff.Mode.SRC_ATOP);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // These instances last for the whole activity and are reused across taps instead of being
        // rebuilt.
        obNuevaContraseñaModel = new NuevaContraseuf1aModel();
        obclsRespuestaGenerica =  new clsRespuestaGenerica();
        obclsError = new clsError();
    }

    private void ClickBotones(){
        btnCambiarClave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Logged before validation, so invalid attempts are counted too.
                analyticsFirebase.setEvent(mApplication.mFirebase, "recuperar_contrasena", "cambiar_contrasena", "");
                if(ValidarForm() ){
                    obNuevaContraseñaModel.setConfirmacionContrasenia(tetCambiaClaveConfirmaContrasenia.getText().toString());
                    obNuevaContraseñaModel.setContrasenia(tetCambiaClaveContrasenia.getText().toString());
                    // Email is sent empty. The other fields are copied from obLoginRememberModel,
                    // with the nickname taken from getIdentificador rather than getNickname.
                    obNuevaContraseñaModel.setEmail("");
                    obNuevaContraseñaModel.setIdCandidatoSeleccionado(obLoginRememberModel.getIdCandidatoSeleccionado());
                    obNuevaContraseñaModel.setNickname(obLoginRememberModel.getIdentificador());
                    obNuevaContraseñaModel.setToken(obLoginRememberModel.getToken());
                    obNuevaContraseñaModel.setId_CandidatoEnc(obLoginRememberModel.getId_CandidatoEnc());
                    obNuevaContraseñaModel.setFechaEnvioEnc(obLoginRememberModel.getFechaEnvioEnc());

                    // Connectivity is checked before the task is built. The task constructor shows
                    // the progress dialog, so with no connection the dialog does not appear and
                    // only the error dialog is shown.
                    if(clsUtil.HayConexion(getApplicationContext()))
                    {
                        mNuevaContraseniaTask = new NuevaContraseniaTask();
                        // The single null argument only satisfies the varargs signature;
                        // doInBackground ignores its params.
                        mNuevaContraseniaTask.execute((Void) null);
                    }else {
                        DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
                    }
                }
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(mApplication.mFirebase, "recuperar_contrasena", "cierre_nueva_contraseña", "");
                // Logs the close event, then leaves through the normal back handling and finish.
                onBackPressed();
                finish();
            }
        });
    }

    private void RecuperarDatos() {
        // The local variable is assigned to the field only after gson has returned, so a parse
        // exception leaves the field null. If there are no extras at all, the field keeps its
        // default null.
        LoginRememberModel obLoginRememberModel;
        if (getIntent().getExtras() != null) {
            Bundle recuperarclave = getIntent().getExtras();

            try {
                // A missing "recuperarclave" key gives a null string, and Gson returns null for
                // null input. The getNickname call then throws, and the catch clears the field.
                obLoginRememberModel = gson.fromJson(recuperarclave.getString("recuperarclave"), LoginRememberModel.class);
                this.obLoginRememberModel = obLoginRememberModel;

                tvCambiarClaveEmail.setText(obLoginRememberModel.getNickname());

            }catch (Exception e){
                this.obLoginRememberModel = null;
            }
        }
    }

    private void Analytics(){
        // Two view events are sent on every call: a generic one and one named for this screen.
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_nueva_contrasena","","");
    }

    /**
     * Called only after the new password is accepted. It signs in with the nickname from the
     * reminder data and the password just placed in obNuevaContraseñaModel.
     */
    private void LoginCandidato(){
        if(clsUtil.HayConexion(getApplicationContext()))
        {
            mUserLoginTask = new UserLoginTask(obLoginRememberModel.getNickname(),obNuevaContraseñaModel.getContrasenia());
            mUserLoginTask.execute((Void) null);
        }else {
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    /**
     * An empty message falls back to the generic error title. Each call shows a new AvisoDatos
     * dialog under the tag "cambiarclaveerror".
     */
    private void DialogoError(String mensaje){

        if(mensaje.equals("")){
            mensaje= getResources().getString(R.string.title_error);
        }
        FragmentManager fm = getSupportFragmentManager();
        AvisoDatos AvisoDatosfragment = new AvisoDatos();

        Bundle args = new Bundle();
        args.putString("mensaje", mensaje);
        AvisoDatosfragment.setArguments(args);

        AvisoDatosfragment.show(fm, "cambiarclaveerror");
    }

    /**
     * true hides every form view and shows the inline progress bar; false restores the form and
     * hides the bar.
     */
    private void MostrarProgreso(boolean mostrarprogreso){
        btnCambiarClave.setVisibility(mostrarprogreso ? View.GONE : View.VISIBLE);
        tilCambiaClaveContrasenia.setVisibility(mostrarprogreso ? View.GONE : View.VISIBLE);
        tilCambiaClaveConfirmaContrasenia.setVisibility(mostrarprogreso ? View.GONE : View.VISIBLE);
        tetCambiaClaveContrasenia.setVisibility(mostrarprogreso ? View.GONE : View.VISIBLE);
        tetCambiaClaveConfirmaContrasenia.setVisibility(mostrarprogreso ? View.GONE : View.VISIBLE);
        tvCambiarClaveEmail.setVisibility(mostrarprogreso ? View.GONE : View.VISIBLE);
        textView3.setVisibility(mostrarprogreso ? View.GONE : View.VISIBLE);
        textView10.setVisibility(mostrarprogreso ? View.GONE : View.VISIBLE);
        pbCambiarClaveProgress.setVisibility(mostrarprogreso ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts the given registration screen with the JSON payload under the "registrodata" extra.
     * The caller decides whether to finish this activity.
     */
    private void ContinuarRegistro(Class<?> clase, String registrodata) {
        Intent intent_registro;
        intent_registro = new Intent().setClass(this, clase);
        intent_registro.putExtra("registrodata", registrodata);
        startActivity(intent_registro);
    }

    /**
     * The dialog is tracked by the fragment tag "cambiarclave". A show request adds it when no
     * fragment with that tag exists and dismisses the existing one when it does. A hide request
     * only dismisses a present fragment. dismissAllowingStateLoss allows dismissal after the
     * activity state has been saved.
     */
    private void showProgress(final boolean show) {
        try {
            if (show) {
                if (fragmentManager.findFragmentByTag("cambiarclave") ==null){
                    mProgress.show(fragmentManager, "cambiarclave");
                }else{
                    mProgress.dismissAllowingStateLoss();
                }
            }else{
                if (fragmentManager.findFragmentByTag("cambiarclave") !=null){
                    mProgress.dismissAllowingStateLoss();
                }
            }
        }catch (Exception e){
            if (fragmentManager.findFragmentByTag("cambiarclave") !=null)
            {
                mProgress.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Clears old errors first, then checks every rule without stopping early, so all problems show
     * at once. An empty field gets the generic error, a bad format gets the incorrect-password
     * error, and a mismatch between two non-empty fields puts the mismatch error on both. For
     * example, "abc" fails the format check, while "abcde1#x" typed twice passes.
     */
    private boolean ValidarForm() {
        Boolean resultado = true;
        tilCambiaClaveContrasenia.setErrorEnabled(false);
        tilCambiaClaveConfirmaContrasenia.setErrorEnabled(false);

        if (tetCambiaClaveContrasenia.getText().toString().equals("")) {
            resultado = false;
            tilCambiaClaveContrasenia.setErrorEnabled(true);
            tilCambiaClaveContrasenia.setError(getString(R.string.text_error_generico));
        }else{
            // Case-insensitive. The lookaheads require at least one digit, one letter a–z and one
            // listed symbol, and the whole value must be 8 to 15 characters from the allowed set.
            // Accented letters such as ñ are accepted but do not meet the letter requirement.
            if (!tetCambiaClaveContrasenia.getText().toString().matches("^(?i)(?=.*[0-9])(?=.*[a-z])(?=.*[@#*€%&=;:_,<>·¡!¿?(){}\\[\\]\\-+.|/\\\\$])[a-z0-9ñáéíóúüçÇ@#*€%&=;:_,<>·¡!¿?(){}\\[\\]\\-+.|/\\\\$]{8,15}$")) {
                resultado = false;
                tilCambiaClaveContrasenia.setErrorEnabled(true);
                tilCambiaClaveContrasenia.setError(getString(R.string.text_error_contrasenia_incorrecta));
            }
        }

        if (tetCambiaClaveConfirmaContrasenia.getText().toString().equals("")) {
            resultado = false;
            tilCambiaClaveConfirmaContrasenia.setErrorEnabled(true);
            tilCambiaClaveConfirmaContrasenia.setError(getString(R.string.text_error_generico));
        }

        if (!tetCambiaClaveContrasenia.getText().toString().equals("")){
            if (!tetCambiaClaveConfirmaContrasenia.getText().toString().equals("")){
                // Runs last, so a mismatch replaces any format error already shown on the first
                // field.
                if (!tetCambiaClaveContrasenia.getText().toString().equals(tetCambiaClaveConfirmaContrasenia.getText().toString())) {
                    resultado = false;
                    tilCambiaClaveContrasenia.setErrorEnabled(true);
                    tilCambiaClaveContrasenia.setError(getString(R.string.text_error_contrasenia_no_coincide));

                    tilCambiaClaveConfirmaContrasenia.setErrorEnabled(true);
                    tilCambiaClaveConfirmaContrasenia.setError(getString(R.string.text_error_contrasenia_no_coincide));
                }
            }
        }
        return resultado;
    }

    /**
     * Posts an encrypted login with the given credentials and decrypts the reply into a Candidato.
     * The stored login is saved only when the reply has neither Error nor ContinuarRegistro. A
     * ContinuarRegistro reply sends the user back into registration at the phase the server names.
     */
    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {
        private final Candidato Candidato = new Candidato();
        private final String mEmail;
        private final String mPassword;
        private GestorCandidato gestorCandidato;
        /**
         * Starts true. A server Error or a ContinuarRegistro block sets it to false.
         */
        Boolean bRespuesta = true;
        private registroContinuarRegistro obRegistroContinuarRegistro;
        private registroExtraModel obRegistroExtraModel;
        private EncryptedAES encryptedAES = new EncryptedAES();
        private String encryptedLogin = "";
        UserLoginTask(String email, String password) {
            // The constructor runs on the thread that creates the task, so the progress dialog is
            // shown before any background work.
            showProgress(true);
            mEmail = email;
            mPassword = password;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String loginJson = clsUtil.LoginJson(0, mEmail, mPassword);

            try {
                // If encryption throws, encryptedLogin stays empty and the request is still sent.
                encryptedLogin = encryptedAES.encrypt(loginJson);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost post = new HttpPost("https://api.jobportal.example/ApiRest/AppLogin/LoginCode");
            post.setHeader("content-type", "application/json; charset=UTF-8");
            try {
                gestorCandidato =  new GestorCandidato(getApplicationContext());
                JSONObject jsContenido = new JSONObject();
                jsContenido.put("encryptedLogin", encryptedLogin);
                StringEntity entity = new StringEntity(jsContenido.toString(), HTTP.UTF_8);
                post.setEntity(entity);
                HttpResponse resp = httpClient.execute(post);

                String respStr = EntityUtils.toString(resp.getEntity());
                JSONObject jsonObject = new JSONObject(respStr);
                // The reply wraps an encrypted payload in "dataCode"; it is decrypted and parsed
                // as a second JSON object.
                String encryptedResponse = jsonObject.getString("dataCode");
                String serverResponse = encryptedAES.decrypt(encryptedResponse);
                JSONObject respJSON = new JSONObject(serverResponse);

                // org.json returns the text "null" for a JSON null, so this string comparison
                // detects an absent Error.
                if(!"null".equals(respJSON.getString("Error").toString())) {
                    JSONObject reg3 = new JSONObject(respJSON.get("Error").toString());
                    obclsError.Set_ClassName(reg3.getString("ClassName"));
                    obclsError.Set_Message(reg3.getString("Message"));
                    obclsError.Set_MethodName(reg3.getString("MethodName"));
                    obclsError.Set_StackTrace(reg3.getString("StackTrace"));
                    Candidato.set_Error(obclsError);

                    gestorCandidato.EliminarLogin();
                    bRespuesta = false;
                }

                // A non-null ContinuarRegistro block marks the login as unfinished. onPostExecute
                // then resumes registration instead of opening the main screen.
                if(! respJSON.getString("ContinuarRegistro").toString().equals("null")) {
                    JSONObject reg3 = new JSONObject(respJSON.getString("ContinuarRegistro"));
                    obRegistroContinuarRegistro = new registroContinuarRegistro();
                    obRegistroContinuarRegistro.Set_IdProcesoRegistro(reg3.getString("IdProcesoRegistro"));
                    obRegistroContinuarRegistro.Set_IdCandidato(reg3.getInt("IdCandidato"));
                    obRegistroContinuarRegistro.Set_IdFaseRegistro(reg3.getInt("IdFaseRegistro"));
                    obRegistroContinuarRegistro.Set_IdOfertaInscripcion(reg3.getInt("IdOfertaInscripcion"));
                    obRegistroContinuarRegistro.Set_Nickname(reg3.getString("Nickname"));
                    obRegistroContinuarRegistro.Set_Id_Tipo_Alta_Candidato(reg3.getInt("Id_Tipo_Alta_Candidato"));
                    obRegistroContinuarRegistro.Set_Fecha_Alta(reg3.getString("Fecha_Alta"));

                    obRegistroContinuarRegistro.Set_Validado(reg3.getBoolean("Validado"));
                    obRegistroContinuarRegistro.Set_AceptaInformacionComercial(reg3.getBoolean("AceptaInformacionComercial"));
                    bRespuesta = false;
                }

                // These keys are read even after an Error or ContinuarRegistro. If one is missing,
                // the catch returns false, but a registration state already parsed is kept and
                // still used by onPostExecute.
                Candidato.set_Apellidos(respJSON.getString("Apellidos"));
                Candidato.set_Email(respJSON.getString("Email"));
                Candidato.set_IdCandidato(respJSON.getInt("IdCandidato"));
                Candidato.set_Nickname(respJSON.getString("Nickname"));
                Candidato.set_Nombre(respJSON.getString("Nombre"));
                Candidato.set_Password(respJSON.getString("Password"));
                Candidato.set_AceptarPoliticaPrivacidad(respJSON.getInt("AceptarPolitica"));
                Candidato.set_IdPoliticaPrivacidad(respJSON.getInt("IdPoliticaPrivacidad"));
                Candidato.set_Telefono(respJSON.getString("Telefono"));
                Candidato.set_CvActivo(respJSON.getInt("CvActivo"));

                Candidato.set_Preferencia(respJSON.getInt("Preferencia"));

                // Only a clean reply saves the login. Any flagged reply removes it, so no partial
                // login stays stored.
                if(bRespuesta){
                    gestorCandidato.GrabarLogin(Candidato);
                }else{
                    gestorCandidato.EliminarLogin();
                }

            } catch (Exception e) {
                // Any exception removes the stored login and reports failure.
                gestorCandidato.EliminarLogin();
                return false;
            } finally {
                // Shuts down the connection manager on every path, including early returns.
                httpClient.getConnectionManager().shutdown();
            }
            return bRespuesta;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mUserLoginTask = null;
            showProgress(false);

            // On success the screen always finishes after starting the next activity.
            if (success) {

                // When opened from settings, the privacy policy screen is started here and nothing
                // else is.
                if(getIntent().hasExtra("AjustesActivity")){
                    Intent ppnav = new Intent().setClass(Cambiar_Clave.this, PoliticaPrivacidadActivity.class);
                    ppnav.putExtra("IdCandidato",Candidato.get_IdCandidato());
                    ppnav.putExtra("Nickname",Candidato.get_Nickname());
                    ppnav.putExtra("Password",Candidato.get_Password());
                    startActivity(ppnav);
                }

                // Otherwise a candidate with a name and AceptarPoliticaPrivacidad equal to 1 goes
                // to the privacy policy screen. Every other successful login opens the main screen
                // on menu 4 with alert 2.
                else if(Candidato.get_Nombre() != null && Candidato.get_AceptarPoliticaPrivacidad() == 1){
                    Intent ppnav = new Intent().setClass(Cambiar_Clave.this, PoliticaPrivacidadActivity.class);
                    ppnav.putExtra("IdCandidato",Candidato.get_IdCandidato());
                    ppnav.putExtra("Nickname",Candidato.get_Nickname());
                    ppnav.putExtra("Password",Candidato.get_Password());
                    startActivity(ppnav);
                }

                else{
                    Intent intentmain = new Intent().setClass(Cambiar_Clave.this, MainActivity.class);
                    intentmain.putExtra("menuseleccionado", 4);
                    intentmain.putExtra("showalert", 2);
                    startActivity(intentmain);
                }
                finish();
            } else {
                // Without a registration state, a failed login falls back to the main screen on
                // menu 4 without the alert extra.
                if(obRegistroContinuarRegistro != null) {
                    obRegistroExtraModel = new registroExtraModel();
                    obRegistroExtraModel.Set_Identificador(obRegistroContinuarRegistro.Get_IdProcesoRegistro());
                    obRegistroExtraModel.Set_IdCandidato(obRegistroContinuarRegistro.Get_IdCandidato());
                    obRegistroExtraModel.Set_IdOferta(obRegistroContinuarRegistro.Get_IdOfertaInscripcion());
                    obRegistroExtraModel.Set_Email(obRegistroContinuarRegistro.Get_Nickname());
                    obRegistroExtraModel.Set_Password(mPassword);
                    // The boolean Validado is converted to 1 or 0 for the extra model.
                    obRegistroExtraModel.Set_Validado(obRegistroContinuarRegistro.Get_Validado() ? 1 : 0);
                    obRegistroExtraModel.Set_AceptaInformacionComercial(obRegistroContinuarRegistro.Get_AceptaInformacionComercial());

                    int idFase = obRegistroContinuarRegistro.Get_IdFaseRegistro();

                    // The registration phase picks the screen and event code. For example, phase
                    // 30 sets event 303 and opens Registro_Experiencia. Any phase other than 20,
                    // 30, 40 or 50 opens the main screen on menu 4.
                    switch (idFase) {
                        case 20:
                            obRegistroExtraModel.Set_EventoRegistro(203);
                            ContinuarRegistro(Registro_DatosPersonales.class, gson.toJson(obRegistroExtraModel));
                            finish();
                            break;
                        case 30:
                            obRegistroExtraModel.Set_EventoRegistro(303);
                            ContinuarRegistro(Registro_Experiencia.class, gson.toJson(obRegistroExtraModel));
                            finish();
                            break;
                        case 40:
                            obRegistroExtraModel.Set_EventoRegistro(403);
                            ContinuarRegistro(Registro_Formacion.class, gson.toJson(obRegistroExtraModel));
                            finish();
                            break;
                        case 50:
                            obRegistroExtraModel.Set_EventoRegistro(901);
                            ContinuarRegistro(Registro_Final.class, gson.toJson(obRegistroExtraModel));
                            finish();
                            break;
                        default:
                            Intent intentmain = new Intent().setClass(Cambiar_Clave.this, MainActivity.class);
                            intentmain.putExtra("menuseleccionado", 4);
                            startActivity(intentmain);
                            break;
                    }
                }else{
                    Intent intentmain = new Intent().setClass(Cambiar_Clave.this, MainActivity.class);
                    intentmain.putExtra("menuseleccionado", 4);
                    startActivity(intentmain);
                }
                // Also closes the screen in the default and no-registration branches, which do not
                // finish on their own.
                finish();
            }
        }

        @Override
        protected void onCancelled() {
            mUserLoginTask = null;
            showProgress(false);
        }
    }

    /**
     * Sends the reminder token and ids with the serialized new-password model. It succeeds when
     * the reply parses and its Error is null.
     */
    public class NuevaContraseniaTask extends AsyncTask<Void, Void, Boolean> {
        NuevaContraseniaTask() {
            showProgress(true);
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost("https://api.jobportal.example/ApiRest/App/LoginRememberNewPassword");
                post.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject jsContenido = new JSONObject();

                // The encrypted id, date, token and selected id go as top-level fields. The whole
                // model is nested as a JSON string in "jsonNuevaContrasenia".
                jsContenido.put("idCandidatoEnc", obLoginRememberModel.getId_CandidatoEnc());
                jsContenido.put("fechaEnvioEnc", obLoginRememberModel.getFechaEnvioEnc());
                jsContenido.put("token", obLoginRememberModel.getToken());
                jsContenido.put("idCandidatoSeleccionado", obLoginRememberModel.getIdCandidatoSeleccionado());
                jsContenido.put("jsonNuevaContrasenia", gson.toJson(obNuevaContraseñaModel));

                StringEntity entity = new StringEntity(jsContenido.toString(), HTTP.UTF_8);

                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);
                String respStr = EntityUtils.toString(resp.getEntity());

                JSONObject respJSON = new JSONObject(respStr);

                // Resultado is stored but does not decide the return value. A reply with Resultado
                // false and a null Error still counts as success.
                obclsRespuestaGenerica.Set_Resultado(respJSON.getBoolean("Resultado"));
                if(!"null".equals(respJSON.getString("Error").toString())) {
                    JSONObject reg3 = new JSONObject(respJSON.getString("Error"));
                    obclsError.Set_ClassName(reg3.getString("ClassName"));
                    obclsError.Set_Message(reg3.getString("Message"));
                    obclsError.Set_MethodName(reg3.getString("MethodName"));
                    obclsError.Set_StackTrace(reg3.getString("StackTrace"));
                    obclsRespuestaGenerica.Set_Error(obclsError);
                    return false;
                }

            } catch (Exception e) {
                // Network or parse failures return false without setting an error, so
                // onPostExecute shows the expired-link text.
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return true;
        }
        @Override
        protected void onPostExecute(final Boolean success) {
            mNuevaContraseniaTask = null;
            showProgress(false);

            if (success) {
                // On success the login runs next, and this screen stays open until that task
                // navigates.
                LoginCandidato();

            } else {
                Intent intent = new Intent().setClass(Cambiar_Clave.this,Recuperar_Clave_Error.class);
                // The server's message is shown when an Error was received; otherwise the
                // expired-link title is shown.
                if(obclsRespuestaGenerica.Get_Error()!= null){
                    intent.putExtra("mensaje",obclsRespuestaGenerica.Get_Error().Get_Message());
                }else{
                    intent.putExtra("mensaje",getResources().getString(R.string.textview_registro_link_caducado_titulo));
                }
                startActivity(intent);
                finish();
            }
        }
        @Override
        protected void onCancelled() {
            // Called after onDestroy cancels the task; it clears the reference and hides the
            // dialog without opening the error screen.
            mNuevaContraseniaTask = null;
            showProgress(false);
        }
    }

}
