/*
 * Handles a registration deep link. It reads the opening URI, sends the process id and token taken
 * from its path to the server, and routes the user to the registration step the server reports.
 * onResume drives the flow every time the screen returns: it logs analytics, runs onNewIntent on
 * the launching intent to store the UTM query parameters and split the path into IdProceso and
 * Token, then starts ValidarCuentaTask, which needs those values already set. Two static models
 * carry the server's answer from the validation task to its routing and, for finished
 * registrations, to UserLoginTask, which logs the candidate in, may register alerts through
 * AsignarAlertasTask, and opens the main or privacy-policy screen.
 */
package com.brivonix.brivonix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.brivonix.brivonix.clases.EntryUTM;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.PoliticaPrivacidadActivity;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_DatosPersonales;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_Experiencia;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_Final;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_Formacion;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_Link_Caducado_Activity;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.gestores.GestorNotificaciones;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.registro.registroContinuarRegistro;
import com.brivonix.brivonix.modelos.registro.registroExtraModel;
import com.brivonix.brivonix.utilities.EncryptedAES;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ProcesoRegistroActivity extends AppCompatActivity {

    /**
     * One Gson instance serializes both the UTM data for the validation request and the
     * registration model passed as the "registrodata" extra.
     */
    Gson gson = new Gson();
    /**
     * Application object cast to clsAnalytics. It holds the Firebase analytics handle and the UTM
     * values that SetUtms writes and ValidarCuentaTask reads.
     */
    private clsAnalytics mApplication;
    /**
     * Each task field holds its running task and is set back to null in that task's onPostExecute
     * or onCancelled.
     */
    private ValidarCuentaTask mValidarCuentaTask = null;
    private EventoRegistroTask mEventoRegistroTask = null;
    private UserLoginTask mUserLoginTask = null;

    /**
     * Filled by descomponerUrl from the deep-link path. Both stay null until a VIEW intent with
     * data arrives, and both become empty strings when the path is too short.
     */
    private String IdProceso;
    private String Token;

    /**
     * Static, so shared by every instance of this screen. IniciarObjetos replaces both in
     * onCreate; ValidarCuentaTask fills the first from the server on its background thread, and
     * its onPostExecute then copies that into the second.
     */
    private static registroContinuarRegistro obregistroContinuarRegistro;
    private static registroExtraModel obRegistroExtraModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proceso_registro);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must run before onResume, because Analytics, SetUtms and all the tasks read mApplication
        // and the static models created here.
        IniciarObjetos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics();
        // Reprocesses the launching intent on every resume so the UTM values and path parts are
        // stored before ValidarCuenta reads them; as a result, a new validation request is sent
        // each time the screen resumes.
        onNewIntent(getIntent());
        ValidarCuenta();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String action = intent.getAction();
        Uri uri = intent.getData();

        // UTM parameters are saved for any intent that has data, even when its action is not
        // ACTION_VIEW.
        if (uri != null){
            SetUtms(uri);
        }

        // Only a VIEW intent with a URI sets IdProceso and Token; any other intent leaves their
        // earlier values in place.
        if (Intent.ACTION_VIEW.equals(action) && uri != null){
            analyticsFirebase.setEvent(mApplication.mFirebase,"app_indexing", "registro", intent.getData().toString());

            String userPath = uri.getPath();
            descomponerUrl(userPath);
        }


    }


    private void IniciarObjetos(){

        mApplication = ((clsAnalytics)getApplication());
        obregistroContinuarRegistro = new registroContinuarRegistro();
        obRegistroExtraModel = new registroExtraModel();
    }

    private void Analytics(){
        // Both events are logged on every resume, with empty category and label.
        analyticsFirebase.setEvent(mApplication.mFirebase,"pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase,
                "entrada_app_indexing", "", "");
    }

    /**
     * An absent query parameter comes back as null and is stored as null; Gson leaves null fields
     * out when ValidarCuentaTask serializes this object.
     */
    private void SetUtms(Uri uri){
        EntryUTM mEntryUTM = new EntryUTM();
        mEntryUTM.setUtmContent(uri.getQueryParameter("utm_content"));
        mEntryUTM.setUtmCampaign(uri.getQueryParameter("utm_campaign"));
        mEntryUTM.setUtmMedium(uri.getQueryParameter("utm_medium"));
        mEntryUTM.setUtmSource(uri.getQueryParameter("utm_source"));
        mEntryUTM.setUtmTerm(uri.getQueryParameter("utm_term"));
        mApplication.setEntryUTM(mEntryUTM);
    }

    private void ValidarCuenta(){
        mValidarCuentaTask = new ProcesoRegistroActivity.ValidarCuentaTask();
        mValidarCuentaTask.execute((Void) null);
    }

    private void Login(){
        this.mUserLoginTask = new ProcesoRegistroActivity.UserLoginTask();
        this.mUserLoginTask.execute((Void)null);
    }


    /**
     * Registers the device for daily alerts only when the stored daily-notice setting is exactly
     * "S"; any other value sends nothing. The id travels as a string because the task's parameters
     * are all strings, and doInBackground parses it back.
     */
    private void asignarNotificaciones(int IdCandidato){
        GestorNotificaciones gestorNotificaciones = new GestorNotificaciones(getApplicationContext());

        String sActivarNotifica = gestorNotificaciones.GetNotificaciones().Get_AvisoDiario();

        if (sActivarNotifica.equals("S")) {
            String token = FirebaseInstanceId.getInstance().getToken();
            AsignarAlertasTask asignarAlertasTask = new AsignarAlertasTask();
            asignarAlertasTask.execute(Integer.toString(IdCandidato), token);
        }
    }



    /**
     * Posts the candidate id in score[0] and the device token in score[1] to the alerts endpoint.
     * The result is true whenever the request and the body read finish without an exception,
     * whatever the HTTP status.
     */
    private class AsignarAlertasTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... score) {
            boolean conectado = true;
            HttpClient httpclient = new DefaultHttpClient();
            try {

                HttpPost loginPost = new HttpPost("https://api.jobportal.example/ApiRest/AppPerfil/AsignarAlertas");
                loginPost.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject jsonObj = new JSONObject();
                jsonObj.put("idCandidato", Integer.parseInt(score[0]));
                jsonObj.put("idRegistroGCM", score[1]);

                StringEntity se = new StringEntity(jsonObj.toString(), "UTF-8");
                loginPost.setEntity(se);

                HttpResponse response = httpclient.execute(loginPost);

                // Convertir respuesta a un String
                String responseBody = EntityUtils.toString(response.getEntity());

            } catch (Exception e) {
                // Any failure, from a non-numeric id string to a network error, turns the result
                // to false.
                conectado = false;

            } finally {
                // Shutting down the connection manager in finally releases the client's
                // connections on success and failure alike; a new client is built for every call.
                httpclient.getConnectionManager().shutdown();
            }

            return conectado;
        }

        @Override
        protected void onPostExecute(Boolean success) {
        }

        @Override
        protected void onCancelled() {

        }
    }


    // The 4th and 5th path segments carry the registration process id and its token
    private void descomponerUrl(String path){
        // Example: "/r/x/123/abc" splits into ["", "r", "x", "123", "abc"] because of the leading
        // slash, which gives IdProceso "123" and Token "abc".
        String[] urlParts = path.split("/");

        if (urlParts.length>0){
            try{
                IdProceso = urlParts[3];
                Token = urlParts[4];
            }catch (Exception e){
                IdProceso = "";
                Token = "";
            }
        }
    }

    /**
     * Asks the server which registration phase the link's process has reached, then opens the
     * screen for that phase.
     */
    @SuppressLint("StaticFieldLeak")
    public class ValidarCuentaTask extends AsyncTask<Void, Void, Boolean> {

        ValidarCuentaTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean success = false;

            HttpClient httpclient = new DefaultHttpClient(); // Creamos el objeto de cliente
            try {
                HttpPost loginPost = new HttpPost("https://api.jobportal.example/ApiRest/App/ValidarCandidato"); // Creamos el objeto de Post (Método POST) para, se añade la URL de consulta para poder acceder al WS

                loginPost.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject jsonObj = new JSONObject();
                // When IdProceso or Token is null, org.json's put removes the key, so the request
                // carries no such field.
                jsonObj.put("IdProceso", IdProceso);
                jsonObj.put("Token", Token);
                // The UTM data is sent as a JSON string nested inside the body, not as a nested
                // object.
                jsonObj.put("jsonEntryUTM",gson.toJson(mApplication.getEntryUTM()));

                StringEntity se = new StringEntity(jsonObj.toString(), "UTF-8");
                loginPost.setEntity(se);

                // Ejecutamos el POST
                HttpResponse response = httpclient.execute(loginPost);
                // Convertir respuesta a un String
                String responseBody = EntityUtils.toString(response.getEntity());


                // Every getString, getInt and getBoolean below throws if its key is missing or has
                // the wrong type; that lands in the catch and sends the user to the expired-link
                // screen.
                JSONObject registroExtraJSON = new JSONObject(responseBody);

                obregistroContinuarRegistro.Set_IdProcesoRegistro(registroExtraJSON.getString("IdProcesoRegistro"));
                obregistroContinuarRegistro.Set_IdCandidato(registroExtraJSON.getInt("IdCandidato"));
                obregistroContinuarRegistro.Set_IdFaseRegistro(registroExtraJSON.getInt("IdFaseRegistro"));
                obregistroContinuarRegistro.Set_IdOfertaInscripcion(registroExtraJSON.getInt("IdOfertaInscripcion"));
                obregistroContinuarRegistro.Set_Nickname(registroExtraJSON.getString("Nickname"));
                obregistroContinuarRegistro.Set_Id_Tipo_Alta_Candidato(registroExtraJSON.getInt("Id_Tipo_Alta_Candidato"));
                obregistroContinuarRegistro.Set_Fecha_Alta(registroExtraJSON.getString("Fecha_Alta"));
                obregistroContinuarRegistro.Set_Validado(registroExtraJSON.getBoolean("Validado"));
                obregistroContinuarRegistro.Set_AceptarNuevaPoliticaPrivacidad(registroExtraJSON.getBoolean("aceptarNuevaPoliticaPrivacidad"));

                success = true;

            } catch (Exception e) {
                success = false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            mValidarCuentaTask = null;

            if (success) {
                Intent intent;
                // Copies the server's answer into the model handed to the next screen: Nickname
                // becomes the email, the Validado boolean becomes 1 or 0, and the password starts
                // empty.
                obRegistroExtraModel.Set_Email(obregistroContinuarRegistro.Get_Nickname());
                obRegistroExtraModel.Set_Validado(obregistroContinuarRegistro.Get_Validado()?1:0);
                obRegistroExtraModel.Set_Password("");
                obRegistroExtraModel.Set_Identificador(obregistroContinuarRegistro.Get_IdProcesoRegistro());
                obRegistroExtraModel.Set_IdOferta(obregistroContinuarRegistro.Get_IdOfertaInscripcion());
                obRegistroExtraModel.Set_IdCandidato(obregistroContinuarRegistro.Get_IdCandidato());
                obRegistroExtraModel.Set_FechaAlta(obregistroContinuarRegistro.Get_Fecha_Alta());
                obRegistroExtraModel.Set_AceptarNuevaPoliticaPrivacidad(obregistroContinuarRegistro.Get_AceptarNuevaPoliticaPrivacidad());

                // Phases map to screens as follows: 20 opens personal data, 30 experience and 40
                // education. 50 and 99 end the flow by logging in when the account is validated,
                // or by showing the final step otherwise. Any other phase is treated as an expired
                // link. Example: IdFaseRegistro 30 opens Registro_Experiencia with the model as
                // JSON in "registrodata".
                switch (obregistroContinuarRegistro.Get_IdFaseRegistro()) {
                    case 20:
                        intent = new Intent().setClass(ProcesoRegistroActivity.this, Registro_DatosPersonales.class);
                        intent.putExtra("registrodata", gson.toJson(obRegistroExtraModel));
                        startActivity(intent);
                        break;

                    case 30:
                        intent = new Intent().setClass(ProcesoRegistroActivity.this, Registro_Experiencia.class);
                        intent.putExtra("registrodata", gson.toJson(obRegistroExtraModel));
                        startActivity(intent);
                        break;

                    case 40:
                        intent = new Intent().setClass(ProcesoRegistroActivity.this, Registro_Formacion.class);
                        intent.putExtra("registrodata", gson.toJson(obRegistroExtraModel));
                        startActivity(intent);
                        break;

                    case 50:
                    case 99:
                        if (obregistroContinuarRegistro.Get_Validado()){
                            // Login only starts UserLoginTask. The finish() after the switch runs
                            // right away, and the login task's onPostExecute opens the next screen
                            // later.
                            Login();
                        }else{
                            intent = new Intent().setClass(ProcesoRegistroActivity.this, Registro_Final.class);
                            intent.putExtra("registrodata", gson.toJson(obRegistroExtraModel));
                            startActivity(intent);
                        }

                        break;

                    default:
                        // The expired-link screen receives no registration data.
                        intent = new Intent().setClass(ProcesoRegistroActivity.this, Registro_Link_Caducado_Activity.class);
                        startActivity(intent);
                        break;
                }

                finish();

            } else {
                // Network errors, responses that cannot be parsed and missing fields all end here.
                Intent intent = new Intent().setClass(ProcesoRegistroActivity.this, Registro_Link_Caducado_Activity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
            mValidarCuentaTask = null;
        }
    }

    /**
     * Reports the registration event stored in obRegistroExtraModel for its candidate. After a
     * post that completes without an exception, it resets that event to 0; any HTTP status counts
     * as success.
     */
    @SuppressLint("StaticFieldLeak")
    public class EventoRegistroTask extends AsyncTask<Void, Void, Boolean> {

        EventoRegistroTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean conectado = true;
            HttpClient httpclient = new DefaultHttpClient();
            try {

                HttpPost loginPost = new HttpPost("https://api.jobportal.example/ApiRest/App/SetEventoRegistro");
                loginPost.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject jsonObj = new JSONObject();
                jsonObj.put("IdCandidato", obRegistroExtraModel.Get_IdCandidato());
                jsonObj.put("IdEventoRegistro", obRegistroExtraModel.Get_EventoRegistro());

                StringEntity se = new StringEntity(jsonObj.toString(), "UTF-8");
                loginPost.setEntity(se);

                HttpResponse response = httpclient.execute(loginPost);

                // Convertir respuesta a un String
                String responseBody = EntityUtils.toString(response.getEntity());


            } catch (Exception e) {
                conectado = false;

            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return conectado;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            mEventoRegistroTask = null;

            if (success) {
                obRegistroExtraModel.Set_EventoRegistro(0);
            }
        }

        @Override
        protected void onCancelled() {
            mEventoRegistroTask = null;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Filled from the decrypted login response and read again in onPostExecute to choose the
         * next screen.
         */
        private Candidato Candidato = new Candidato();
        private GestorCandidato gestorCandidato;
        private clsError Error = new clsError();
        private EncryptedAES encryptedAES = new EncryptedAES();
        private String encryptedLogin = "";

        UserLoginTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean success = true;

            // Only the candidate id is supplied; the other two LoginJson arguments are empty
            // strings.
            String loginJson = clsUtil.LoginJson(obregistroContinuarRegistro.Get_IdCandidato(),"","");

            try {
                // If encryption fails, the exception is only printed and encryptedLogin stays "",
                // which is still posted; the server's reply then decides the outcome.
                encryptedLogin = encryptedAES.encrypt(loginJson);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpClient httpclient = new DefaultHttpClient(); // Creamos el objeto de cliente
            try {
                HttpPost loginPost = new HttpPost("https://api.jobportal.example/ApiRest/AppLogin/LoginCode"); // Creamos el objeto de Post (Método POST) para, se añade la URL de consulta para poder acceder al WS

                loginPost.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject jsonObj = new JSONObject();
                jsonObj.put("encryptedLogin", encryptedLogin);

                StringEntity se = new StringEntity(jsonObj.toString(), "UTF-8");
                loginPost.setEntity(se);

                // Ejecutamos el POST
                HttpResponse response = httpclient.execute(loginPost);

                // Convertir respuesta a un String
                String responseBody = EntityUtils.toString(response.getEntity());
                JSONObject data = new JSONObject(responseBody);
                // The response is a JSON wrapper whose dataCode field holds the encrypted payload.
                // Decrypting it yields a second JSON document with the candidate fields and an
                // Error field.
                String dataCode = encryptedAES.decrypt(data.getString("dataCode"));

                JSONObject dataJson = new JSONObject(dataCode);

                // org.json's getString turns a JSON null into the text "null", so this branch runs
                // only when the server sent a real error, serialized as a string that is parsed
                // again below.
                if (!"null".equals(dataJson.getString("Error"))) {

                    JSONObject jsonErrorObj = new JSONObject(dataJson.getString("Error"));

                    Error.Set_ClassName(jsonErrorObj.getString("ClassName"));
                    Error.Set_Message(jsonErrorObj.getString("Message"));
                    Error.Set_MethodName(jsonErrorObj.getString("MethodName"));
                    Error.Set_StackTrace(jsonErrorObj.getString("StackTrace"));

                    Candidato.set_Error(Error);

                    success = false;
                    // Setting success to false skips the profile block below, so dataJson is not
                    // read after it is cleared.
                    dataJson = null;
                }

                if (success) {
                    // All eleven fields are required. A missing one throws, success becomes false
                    // and GrabarLogin is never reached, so only a fully filled Candidato is
                    // stored.
                    Candidato.set_Apellidos(dataJson.getString("Apellidos"));
                    Candidato.set_Email(dataJson.getString("Email"));
                    Candidato.set_IdCandidato(dataJson.getInt("IdCandidato"));
                    Candidato.set_Nickname(dataJson.getString("Nickname"));
                    Candidato.set_Nombre(dataJson.getString("Nombre"));
                    Candidato.set_Password(dataJson.getString("Password"));
                    Candidato.set_AceptarPoliticaPrivacidad(dataJson.getInt("AceptarPolitica"));
                    Candidato.set_IdPoliticaPrivacidad(dataJson.getInt("IdPoliticaPrivacidad"));
                    Candidato.set_Telefono(dataJson.getString("Telefono"));
                    Candidato.set_CvActivo(dataJson.getInt("CvActivo"));
                    Candidato.set_Preferencia(dataJson.getInt("Preferencia"));


                    gestorCandidato = new GestorCandidato(ProcesoRegistroActivity.this.getApplicationContext());
                    gestorCandidato.GrabarLogin(Candidato);
                }

            } catch (Exception e) {
                success = false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            mUserLoginTask = null;

            if (success) {
                // Alert registration starts its own background task and does not hold up the
                // navigation that follows.
                asignarNotificaciones(obregistroContinuarRegistro.Get_IdCandidato());

                // The privacy-policy screen opens when a name came back and AceptarPolitica equals
                // 1; it receives the id, nickname and password, plus cargarMain set to true.
                // Otherwise MainActivity opens with menu 4 and showalert 1.
                if(Candidato.get_Nombre() != null && Candidato.get_AceptarPoliticaPrivacidad() == 1){
                    Intent intent = new Intent().setClass(ProcesoRegistroActivity.this, PoliticaPrivacidadActivity.class);
                    intent.putExtra("IdCandidato", Candidato.get_IdCandidato());
                    intent.putExtra("Nickname", Candidato.get_Nickname());
                    intent.putExtra("Password", Candidato.get_Password());
                    intent.putExtra("cargarMain", true);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent().setClass(ProcesoRegistroActivity.this, MainActivity.class);
                    intent.putExtra("menuseleccionado", 4);
                    intent.putExtra("showalert", 1);
                    startActivity(intent);
                }

                finish();

            } else {
                // A failed login still opens MainActivity, but with menu 1 instead of 4 and no
                // alert flag.
                Intent intent = new Intent().setClass(ProcesoRegistroActivity.this, MainActivity.class);

                intent.putExtra("menuseleccionado", 1);

                startActivity(intent);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
            mUserLoginTask = null;
        }
    }
}
