/*
 * Serves as the entry screen for web links opened in the app, sending each link to the matching
 * screen and then closing. On every resume it logs analytics and fetches the list of disabled
 * screens; once that fetch ends, it stores the list and runs the link routing in onNewIntent on
 * the activity's current intent. Routing first counts an app entry and, if a candidate is stored,
 * refreshes that login in the background. A successful refresh can then ask the server whether the
 * rating dialog may be shown. The tasks and the activity share the Candidato, gestorCandidato and
 * application fields.
 */
package com.brivonix.brivonix;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.brivonix.brivonix.clases.EntryUTM;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.login.Cambiar_Clave;
import com.brivonix.brivonix.controladores.login.Recuperar_Clave;
import com.brivonix.brivonix.controladores.login.Recuperar_Clave_Error;
import com.brivonix.brivonix.controladores.login.Recuperar_Clave_List;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.modelos.Tipos.PantallaAnulada;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.login.CandidateLoginModel;
import com.brivonix.brivonix.modelos.login.LoginRememberModel;
import com.brivonix.brivonix.utilities.EncryptedAES;
import com.brivonix.brivonix.views.ofertas.DetalleOfertaView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class InitIndexingActivity extends AppCompatActivity {

    /**
     * Application object cast in InicioObjetos; it holds the Firebase handle used by every
     * analytics event and receives the UTM data of each link.
     */
    private clsAnalytics application;
    /**
     * Shared with UserLoginTask: inicio loads the stored candidate here, and the task overwrites
     * its fields with the server's answer before saving it.
     */
    private Candidato Candidato = new Candidato();
    GestorCandidato gestorCandidato = null;
    /**
     * Background login refresh started by inicio only when a stored candidate exists and there is
     * a connection.
     */
    private UserLoginTask mAuthTask = null;
    /**
     * Activity-level error holder that recuperaClaveObtener fills; UserLoginTask and
     * getPantallaValoracionTask declare their own Error fields, which hide this one.
     */
    clsError Error = new clsError();
    /**
     * Last numeric path segment parsed by accesoDetalleOferta, passed as the "idoferta" extra.
     */
    private int IdOferta;
    private recuperaClaveObtener mrecuperaClaveObtener;
    /**
     * Started on each onResume; its completion or cancellation is what triggers the link routing.
     */
    private getPantallaDesactivadaTask mgetPantallaDesactivadaTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_indexing);
        // Must run before onResume, because Analytics and the routing branches read
        // application.mFirebase.
        InicioObjetos();
    }

    @Override
    public void onPause(){
        super.onPause();
    }


    @Override
    public void onResume(){
        super.onResume();
        Analytics();
        // Routing is not done here directly; the task calls onNewIntent(getIntent()) when it
        // finishes, so the disabled-screen list is already in preferences before any routed screen
        // starts.
        PantallaDesactivada();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void onNewIntent(Intent intentvuelta) {

        super.onNewIntent(intentvuelta);


        // Action and URI come either from the system or from getIntent() through the
        // disabled-screen task; the branches below call methods on data without checking it for
        // null.
        final String action = intentvuelta.getAction();
        final Uri data = intentvuelta.getData();
        data.getPathSegments();

        // Counts the entry and may start the background login before the link is handled.
        inicio();
        // Stores the link's utm_* query values on the application before any target screen opens.
        SetUtms(data);


        if(data.getPath().startsWith("/registro/")) {
            // E-mail validation links of the sign-up: this activity is the one that takes the
            // site's links (a second filter on the same host would make Android ask which screen
            // to use), so it hands them to the screen that resumes the registration.
            startActivity(new Intent(Intent.ACTION_VIEW, data, getApplicationContext(), ProcesoRegistroActivity.class));
        }
        else if(data.getPath().contains("ofertasdetrabajo")) {
            // Only the offer branch also requires ACTION_VIEW; if the action differs, no screen
            // opens and the activity still finishes.
            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                analyticsFirebase.setEvent(application.mFirebase, "app_indexing", "detalleoferta", intentvuelta.getData().toString());
                // Passes the path without the query, so only path segments can supply the offer
                // id.
                accesoDetalleOferta(data.getPath());
            }
        }
        else if(data.getPath().contains("RecuperarClave")){
            analyticsFirebase.setEvent(application.mFirebase, "app_indexing", "recuperar_contrasena", intentvuelta.getData().toString());
            // The recovery task opens the next screen itself from onPostExecute, after the server
            // replies.
            recuperarClave(data.getPath());
        }
        else if(data.getPath().contains("/alertas/misalertas/")) {
            analyticsFirebase.setEvent(application.mFirebase, "app_indexing", "misalertas", intentvuelta.getData().toString());
            // Branch order matters: the first matching test wins, so a path that contains both
            // "/registro/" at its start and another marker goes to registration.
            IntentMain(3,null);
        }
        else if(data.getPath().contains("/areacandidato/cv/")) {
            analyticsFirebase.setEvent(application.mFirebase, "app_indexing", "areacandidato", intentvuelta.getData().toString());
            IntentMain(4,null);
        }
        else if(data.getPath().contains("/login/loginremember/")) {
            analyticsFirebase.setEvent(application.mFirebase, "app_indexing", "loginremember", intentvuelta.getData().toString());
            IntentLoginRemember();
        }
        else if(data.getPath().contains("/baja/")) {
            analyticsFirebase.setEvent(application.mFirebase, "app_indexing", "baja", intentvuelta.getData().toString());
            Map<String, String> parametros = new HashMap<String, String>();
            parametros.put("redirView", "Baja");
            // The number picks the "menuseleccionado" value in MainActivity, and the "redirView"
            // value names a further screen; several branches share 5 and differ only in redirView
            // or in having none.
            IntentMain(5,parametros);
        }
        else if(data.getPath().contains("/configuracioncuenta/")) {
            analyticsFirebase.setEvent(application.mFirebase, "app_indexing", "configuracioncuenta", intentvuelta.getData().toString());
            IntentMain(5,null);
        }
        else if(data.getPath().contains("/privacidadcandidato/")) {
            analyticsFirebase.setEvent(application.mFirebase, "app_indexing", "privacidadcandidato", intentvuelta.getData().toString());
            IntentMain(5,null);
        }
        else if(data.getPath().contains("/dashboard/certificadobusquedaactiva/")) {
            analyticsFirebase.setEvent(application.mFirebase, "app_indexing", "certificadobusquedaactiva", intentvuelta.getData().toString());
            IntentMain(2, null);
        }
        else if(data.getPath().contains("/politicaprivacidad/")) {
            analyticsFirebase.setEvent(application.mFirebase, "app_indexing", "politicaprivacidad", intentvuelta.getData().toString());
            Map<String, String> parametros = new HashMap<String, String>();
            parametros.put("redirView", "PoliticaPrivacidadShowActivity");
            IntentMain(5,parametros);
        }
        else if(data.getPath().contains("/candidatura/")) {
            analyticsFirebase.setEvent(application.mFirebase, "app_indexing", "candidatura", intentvuelta.getData().toString());
            Map<String, String> parametros = new HashMap<String, String>();
            // The application id is the first numeric path segment; for
            // "/candidatura/detalle/987", redirView becomes "MiCandidatura_987", and with no
            // number it becomes "MiCandidatura_0".
            parametros.put("redirView", "MiCandidatura_"+GetIdLink(data.getPath()));
            IntentMain(2,parametros);
        }
        else if(data.getPath().contains("/areacandidato/preferencias/")) {
            analyticsFirebase.setEvent(application.mFirebase, "app_indexing", "preferencias", intentvuelta.getData().toString());
            Map<String, String> parametros = new HashMap<String, String>();
            parametros.put("redirView", "PreferenciasLaboralesActivity");
            IntentMain(4,parametros);
        }
        else if(data.getPath().contains("/areacandidato/habilidades/")) {
            analyticsFirebase.setEvent(application.mFirebase, "app_indexing", "habilidades", intentvuelta.getData().toString());
            Map<String, String> parametros = new HashMap<String, String>();
            parametros.put("redirView", "EditHabilidadesActivity");
            IntentMain(4,parametros);
        }
        else if(data.getPath().contains("/areacandidato/datospersonales/")) {
            analyticsFirebase.setEvent(application.mFirebase, "app_indexing", "datospersonales", intentvuelta.getData().toString());
            Map<String, String> parametros = new HashMap<String, String>();
            parametros.put("redirView", "EditPerfilActivity");
            IntentMain(4,parametros);
        }
        else if(data.getPath().contains("/areacandidato/experiencia/")) {
            analyticsFirebase.setEvent(application.mFirebase, "app_indexing", "datosexperiencia", intentvuelta.getData().toString());
            Map<String, String> parametros = new HashMap<String, String>();
            // Reads the element id from the full URI string, query included, because it comes from
            // the IdElementoSeccion parameter, not from the path.
            parametros.put("redirView", "EditExperienciaActivity_"+GetElementoSeccion(data.toString()));
            IntentMain(4,parametros);
        }
        else if(data.getPath().contains("/areacandidato/formacion/")) {
            analyticsFirebase.setEvent(application.mFirebase, "app_indexing", "datosformacion", intentvuelta.getData().toString());
            Map<String, String> parametros = new HashMap<String, String>();
            parametros.put("redirView", "EditFormacionActivity_"+GetElementoSeccion(data.toString()));
            IntentMain(4,parametros);
        }
        else if(data.getPath().contains("/areacandidato/idiomas/")) {
            analyticsFirebase.setEvent(application.mFirebase, "app_indexing", "datosidiomas", intentvuelta.getData().toString());
            Map<String, String> parametros = new HashMap<String, String>();
            parametros.put("redirView", "EditIdiomasActivity_"+GetElementoSeccion(data.toString()));
            IntentMain(4,parametros);
        }
        else {
            // Fallback: MainActivity receives the unchanged URI and action, so it can handle links
            // that no branch here recognises.
            analyticsFirebase.setEvent(application.mFirebase, "app_indexing", "parrilla", intentvuelta.getData().toString());
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setData(intentvuelta.getData());
            intent.setAction(action);
            startActivity(intent);
        }
        // Closes the entry screen whichever branch ran; the screens started above stay on the back
        // stack in its place.
        finish();
    }

    /**
     * The candidate manager uses the application context, so it does not hold on to this
     * short-lived activity.
     */
    private void InicioObjetos(){
        application = ((clsAnalytics)getApplication());
        gestorCandidato = new GestorCandidato(getApplicationContext());
    }

    /**
     * Both events have empty parameters; they only record that a screen was shown and that the app
     * was entered through a link.
     */
    private void Analytics(){
        analyticsFirebase.setEvent(application.mFirebase,"pantallavista","","");
        analyticsFirebase.setEvent(application.mFirebase, "entrada_app_indexing", "", "");
    }

    /**
     * Opens the offer detail for the first path segment that parses as an int. For
     * "/ofertasdetrabajo/madrid/12345" the split gives "", "ofertasdetrabajo", "madrid" and
     * "12345"; the first three throw and are skipped, and 12345 opens the screen. With no numeric
     * segment, nothing opens.
     */
    private void accesoDetalleOferta(String Url){

        String[] arrUrl = Url.split("/");
        for (int i = 0; i < arrUrl.length; i++) {
            try {
                IdOferta = Integer.parseInt(arrUrl[i]);
                Intent oferta = new Intent(getApplicationContext(), DetalleOfertaView.class);
                oferta.putExtra("idoferta", IdOferta);
                oferta.putExtra("FechaPublicacionFormateada","");
                oferta.putExtra("Inscrito",0);
                oferta.putExtra("textoExtra","");
                startActivity(oferta);
                // Stops after the first number, so at most one detail screen opens per link.
                break;
            } catch (NumberFormatException e) {
                // not a numeric segment, try the next one
            }
        }
    }

    /**
     * Strips the "/RecuperarClave/" prefix, leaving the slash-separated encrypted id, send date,
     * token and, optionally, the selected candidate that the task splits apart.
     */
    private void recuperarClave(String Url){
        Url = Url.replace("/RecuperarClave/","");
        mrecuperaClaveObtener = new recuperaClaveObtener(Url);
        mrecuperaClaveObtener.execute((Void) null);
    }

    /**
     * Counts app entries in the rating preferences, with a ceiling of 5. MostrarPantallaValoracion
     * is reset to "0" first, so the dialog stays off until getPantallaValoracionTask sets it
     * again. An empty stored value counts as 0.
     */
    private void setNumAccesos(){

        clsUtil.setPreferences(getApplicationContext(),
                "com.brivonix.preference.valoracion",
                "MostrarPantallaValoracion",
                "0");

        String valor = "0";

        valor = clsUtil.getPreferences(getApplicationContext(),
                "com.brivonix.preference.valoracion",
                "ValoracionNumeroEntradasApp");

        if(valor.equals("")) valor = "0";

        // Example: stored "4" becomes "5"; stored "5" is left unchanged, so the counter never goes
        // past 5.
        if(Integer.parseInt(valor) < 5) {
            valor = Integer.toString(Integer.parseInt(valor)+1);
            clsUtil.setPreferences(getApplicationContext(),
                    "com.brivonix.preference.valoracion",
                    "ValoracionNumeroEntradasApp",
                    valor);

        }
    }

    /**
     * Runs on every routed link, so each link counts as an entry even when no candidate is stored.
     */
    private void inicio(){

        setNumAccesos();

        Candidato = gestorCandidato.GetCandidato();
        // An id of 0 or less means no stored login, so no refresh is attempted.
        if(Candidato.get_IdCandidato() > 0){
            try {
                // Without a connection the refresh is skipped silently and the stored login stays
                // as it was.
                if (clsUtil.HayConexion(this)) {
                    mAuthTask = new UserLoginTask(Candidato.get_Nickname(),
                            Candidato.get_Password());
                    mAuthTask.execute((Void) null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * getQueryParameter returns null for an absent parameter, so a link without UTM values stores
     * an EntryUTM whose fields are null, replacing any earlier one.
     */
    private void SetUtms(Uri uriRedir){
        EntryUTM entryUTM = new EntryUTM();
        entryUTM.setUtmContent( uriRedir.getQueryParameter("utm_content"));
        entryUTM.setUtmCampaign( uriRedir.getQueryParameter("utm_campaign"));
        entryUTM.setUtmMedium( uriRedir.getQueryParameter("utm_medium"));
        entryUTM.setUtmSource( uriRedir.getQueryParameter("utm_source"));
        entryUTM.setUtmTerm( uriRedir.getQueryParameter("utm_term"));
        application.setEntryUTM(entryUTM);
    }

    /**
     * Started only after a successful login refresh, so the rating check always uses a
     * server-confirmed candidate id.
     */
    private void asignarPreferencias(int IdCandidato){
        getPantallaValoracionTask mgetPantallaValoracionTask;
        mgetPantallaValoracionTask = new getPantallaValoracionTask(IdCandidato);
        mgetPantallaValoracionTask.execute((Void) null);
    }

    private void PantallaDesactivada(){
        mgetPantallaDesactivadaTask = new getPantallaDesactivadaTask();
        mgetPantallaDesactivadaTask.execute((Void) null);
    }

    /**
     * Serialises the list with Gson and saves it as JSON under "pantallasnulas" in the views
     * preferences; an empty list is still written, overwriting the previous value.
     */
    private void GestionarPantallaDesactivada(List<PantallaAnulada> lst){
        Gson gson = new Gson();
        String json = gson.toJson(lst);
        clsUtil.setPreferences(getApplicationContext(),"com.brivonix.preference.views", "pantallasnulas",json);
    }

    /**
     * Opens MainActivity with the section number under "menuseleccionado" and every map entry as a
     * string extra; a null map adds only the section number.
     */
    private void IntentMain(int Seleccionado, Map<String, String> parametro){
        @SuppressWarnings("rawtypes")
        Class destinationClass = MainActivity.class;
        Intent intentRedir = new Intent().setClass(this,destinationClass);
        intentRedir.putExtra("menuseleccionado",Seleccionado);
        //parametros
        if(parametro != null) {
            for (Map.Entry<String, String> entry : parametro.entrySet()) {
                intentRedir.putExtra(entry.getKey(), entry.getValue());
            }
        }
        startActivity(intentRedir);
    }

    /**
     * Opens the recover-password screen with no extras; the link's path carries nothing used here.
     */
    private void IntentLoginRemember(){
        @SuppressWarnings("rawtypes")
        Class destinationClass = Recuperar_Clave.class;
        Intent intentRedir = new Intent().setClass(this,destinationClass);
        startActivity(intentRedir);
    }


    /**
     * Re-validates the stored credentials against the login API. The encrypted request and the
     * decrypted reply update the shared Candidato and the stored login. Any network, JSON or
     * decryption failure returns false, and onPostExecute then does nothing.
     */
    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Filled only from the server's error payload and attached to the shared Candidato.
         */
        private final clsError Error = new clsError();

        private final String mEmail;
        private final String mPassword;
        private Gson gson = new Gson();

        private EncryptedAES encryptedAES = new EncryptedAES();
        private String encryptedLogin = "";

        UserLoginTask(String email, String password) {
            mEmail = email;
            mPassword = password;
        }

        /**
         * The form JSON from clsUtil.LoginJson is AES-encrypted and sent as the single field
         * "encryptedLogin"; if encryption throws, encryptedLogin keeps its empty default and the
         * request is still sent.
         */
        @Override
        protected Boolean doInBackground(Void... params) {

            //  LOGIN ENCRYPTADO
            String sLoginForm = clsUtil.LoginJson(0,mEmail, mPassword);

            try {
                encryptedLogin = encryptedAES.encrypt(sLoginForm);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("https://api.jobboard.example/ApiRest/AppLogin/LoginCode");
            httpPost.setHeader("content-type", "application/json; charset=UTF-8");

            try{

                JSONObject objEncryptedLogin = new JSONObject();
                objEncryptedLogin.put("encryptedLogin",encryptedLogin);

                StringEntity entity = new StringEntity(objEncryptedLogin.toString(), "UTF-8");
                httpPost.setEntity(entity);

                HttpResponse response = httpClient.execute(httpPost);
                String JSResponseCode = EntityUtils.toString(response.getEntity());

                JSONObject objResponseCode = new JSONObject(JSResponseCode);

                // The reply wraps an encrypted "dataCode" string; only after decrypting it is the
                // real login JSON available.
                String JSResponse = encryptedAES.decrypt(objResponseCode.getString("dataCode"));

                // A JSON null in "Error" is read by getString as the text "null", which is why the
                // checks compare with that string.
                JSONObject objResponse = new JSONObject(JSResponse);

                // An error payload clears the stored login and gives false.
                if(!"null".equals(objResponse.getString("Error").toString())) {
                    JSONObject objError = new JSONObject(objResponse.get("Error").toString());

                    Error.Set_ClassName(objError.getString("ClassName"));
                    Error.Set_Message(objError.getString("Message"));
                    Error.Set_MethodName(objError.getString("MethodName"));
                    Error.Set_StackTrace(objError.getString("StackTrace"));

                    Candidato.set_Error(Error);

                    // A rejected login removes the stored credentials, so later starts no longer
                    // try to refresh them.
                    gestorCandidato.EliminarLogin();

                    return false;
                }
                else{
                    // Any missing key here throws, which is caught below and returns false before
                    // anything is saved.
                    Candidato.set_Apellidos(objResponse.getString("Apellidos"));
                    Candidato.set_Email(objResponse.getString("Email"));
                    Candidato.set_IdCandidato(objResponse.getInt("IdCandidato"));
                    Candidato.set_Nickname(objResponse.getString("Nickname"));
                    Candidato.set_Nombre(objResponse.getString("Nombre"));
                    Candidato.set_Password(objResponse.getString("Password"));
                    Candidato.set_AceptarPoliticaPrivacidad(objResponse.getInt("AceptarPolitica"));
                    Candidato.set_IdPoliticaPrivacidad(objResponse.getInt("IdPoliticaPrivacidad"));
                    Candidato.set_Telefono(objResponse.getString("Telefono"));
                    Candidato.set_CvActivo(objResponse.getInt("CvActivo"));
                    Candidato.set_Preferencia(objResponse.getInt("Preferencia"));
                }

                // Reached only when "Error" was "null", since the error branch has already
                // returned, so the else path stores the refreshed candidate.
                if(!"null".equals(objResponse.getString("Error").toString())) {
                    gestorCandidato.EliminarLogin();
                }
                else{
                    gestorCandidato.GrabarLogin(Candidato);
                }

            } catch (Exception e) {
                return false;
            } finally {
                // Runs on every path, including the early returns, so each task's client is shut
                // down.
                httpClient.getConnectionManager().shutdown();
            }
            return true;
        }

        /**
         * Runs on the UI thread; on success the activity is closed here as well as at the end of
         * routing.
         */
        @Override
        protected void onPostExecute(final Boolean success) {

            if (success) {


                // When the candidate has a name and must accept a new privacy policy (AceptarPolitica
                // 1), the stored login is removed, so the next login opens the policy. In every
                // other case the rating-dialog check starts for this candidate.
                if(Candidato.get_Nombre() != null && Candidato.get_AceptarPoliticaPrivacidad() == 1) {
                    gestorCandidato.EliminarLogin();
                }
                else{
                    asignarPreferencias(Candidato.get_IdCandidato());
                }
                finish();
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Resolves a password-recovery link. It posts the id, date and token taken from the path,
     * reads the server's recovery data and any list of accounts, and opens the list,
     * change-password or error screen.
     */
    public class recuperaClaveObtener extends AsyncTask<Void, Void, Boolean> {
        String Url;
        /**
         * Filled in doInBackground and serialised with Gson into the "recuperarclave" extra of the
         * next screen.
         */
        LoginRememberModel obLoginRememberModel = new LoginRememberModel();
        CandidateLoginModel obCandidateLoginModel;
        /**
         * Gets a list entry for each account that the server returns; it is attached to the model
         * only when the reply's list is not JSON null.
         */
        List<CandidateLoginModel> lstCandidateLoginModel = new ArrayList<CandidateLoginModel>();
        Gson gson = new Gson();
        public recuperaClaveObtener(String Url){
            this.Url = Url;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            Boolean blnRespuesta = false;
            String JSJsonRespuesta;

            HttpClient httpClient = new DefaultHttpClient();
            try {
                // Example: "a/b/c" gives three parts and idCandidatoSeleccionado 0, while
                // "a/b/c/7" sends 7; fewer than three parts throws, which is caught, and the link
                // is treated as expired.
                String[] arrPath = Url.split("/");
                JSONObject objRuta;
                JSONObject objRespuesta;
                JSONObject objError;
                //httppost
                HttpPost httpPost = new HttpPost("https://api.jobboard.example/ApiRest/App/LoginRememberSelectCandidate");
                httpPost.setHeader("content-type","application/json; charset=UTF-8");
                //monto el objeto json
                objRuta = new JSONObject();
                objRuta.put("idCandidatoEnc", arrPath[0].toString());
                objRuta.put("fechaEnvioEnc",arrPath[1].toString());
                objRuta.put("token",arrPath[2].toString());
                if (arrPath.length>3) {
                    objRuta.put("idCandidatoSeleccionado",arrPath[3].toString());
                } else {
                    objRuta.put("idCandidatoSeleccionado",0);
                }

                //httppost
                StringEntity entity = new StringEntity(objRuta.toString(), "UTF-8");
                httpPost.setEntity(entity);
                HttpResponse response = httpClient.execute(httpPost);
                JSJsonRespuesta = EntityUtils.toString(response.getEntity());

                objRespuesta = new JSONObject(JSJsonRespuesta);

                obLoginRememberModel.setIdentificador(objRespuesta.getString("Identificador"));
                obLoginRememberModel.setTipoIdentificadorSeleccionado(objRespuesta.getInt("TipoIdentificadorSeleccionado"));
                obLoginRememberModel.setIdCandidatoSeleccionado(objRespuesta.getInt("IdCandidatoSeleccionado"));
                obLoginRememberModel.setId_CandidatoEnc(objRespuesta.getString("Id_CandidatoEnc"));
                obLoginRememberModel.setFechaEnvioEnc(objRespuesta.getString("FechaEnvioEnc"));
                obLoginRememberModel.setNickname(objRespuesta.getString("Nickname"));
                // The token is taken from the link, not from the reply, so the next screen sends
                // back the same token the link carried.
                obLoginRememberModel.setToken(arrPath[2].toString());

                // An empty JSON array still sets a non-null list, which later sends the user to
                // the list screen rather than the change-password screen.
                if(!"null".equals(objRespuesta.getString("ListCandidateLogin").toString())) {
                    // si da resultado cargo el JsonArray
                    JSONArray JSArray = objRespuesta.getJSONArray("ListCandidateLogin");
                    // bucle para leer
                    JSONObject jsonObject;

                    for (int i = 0; i < JSArray.length(); i++) {
                        jsonObject = JSArray.getJSONObject(i);

                        obCandidateLoginModel = new CandidateLoginModel();

                        obCandidateLoginModel.setFechaActualizacion(jsonObject.getString("fechaActualizacion"));
                        obCandidateLoginModel.setIdCandidato(jsonObject.getInt("idCandidato"));
                        obCandidateLoginModel.setMail(jsonObject.getString("mail"));
                        obCandidateLoginModel.setNickname(jsonObject.getString("nickname"));
                        obCandidateLoginModel.setSelected(jsonObject.getBoolean("selected"));

                        lstCandidateLoginModel.add(obCandidateLoginModel);
                    }

                    //lo agrego al objeto devuelto
                    obLoginRememberModel.setListCandidateLogin(lstCandidateLoginModel);
                }

                // Fills the activity-level Error, not a task field, so the message can be read
                // from the model in onPostExecute.
                if(!"null".equals(objRespuesta.getString("Error").toString())) {
                    objError = new JSONObject(objRespuesta.getString("Error").toString());

                    Error.Set_ClassName(objError.getString("ClassName"));
                    Error.Set_Message(objError.getString("Message"));
                    Error.Set_MethodName(objError.getString("MethodName"));
                    Error.Set_StackTrace(objError.getString("StackTrace"));
                    obLoginRememberModel.setError(Error);
                }
                else{blnRespuesta=true;}

            }
            catch(Exception e){ } finally {
                httpClient.getConnectionManager().shutdown();
            }
            // Any exception leaves this false with no error set, which onPostExecute shows as an
            // expired link.
            return blnRespuesta;
        }

        @Override
        protected void onPostExecute(final Boolean siedit) {

            if (siedit) {


                // A returned list, even an empty one, means the link matches several accounts, so
                // the user picks one first; otherwise the password change opens directly.
                if(obLoginRememberModel.getListCandidateLogin() != null){

                    Class destinationClass = Recuperar_Clave_List.class;
                    Intent intent = new Intent().setClass(InitIndexingActivity.this,destinationClass);
                    intent.putExtra("recuperarclave",gson.toJson(obLoginRememberModel));
                    startActivity(intent);
                    finish();
                }
                else{
                    Class destinationClass = Cambiar_Clave.class;
                    Intent intent = new Intent().setClass(InitIndexingActivity.this,destinationClass);
                    intent.putExtra("recuperarclave",gson.toJson(obLoginRememberModel));
                    startActivity(intent);
                    finish();
                }

            } else {

                Class destinationClass = Recuperar_Clave_Error.class;
                Intent intent = new Intent().setClass(InitIndexingActivity.this,destinationClass);
                String Mensaje = "";

                // The server's message is preferred; the expired-link text covers network, parsing
                // and path failures.
                if (obLoginRememberModel.getError() != null){
                    Mensaje = obLoginRememberModel.getError().Get_Message();
                }
                else{
                    Mensaje = getString(R.string.textview_registro_link_caducado_titulo);
                }

                intent.putExtra("mensaje",Mensaje);
                startActivity(intent);
                finish();

            }


        }
    }

    /**
     * Asks the server whether this candidate may see the rating dialog and stores the answer as
     * MostrarPantallaValoracion, combined with the entry counter kept by setNumAccesos.
     */
    public class getPantallaValoracionTask  extends AsyncTask<Void, Void, Boolean> {

        clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();
        clsError Error = new clsError();
        int IdCandidato;

        public getPantallaValoracionTask(int IdCandidato){
            this.IdCandidato = IdCandidato;
        }

        @Override
        protected Boolean doInBackground(Void... params) {


            Boolean blnRespuesta = false;
            Boolean blnError = false;
            // The request key comes from clsUtil.EncriptaMd5 and is sent next to the candidate id
            // in the body.
            String md5 = clsUtil.EncriptaMd5();

            HttpClient httpClient = new DefaultHttpClient();
            try {

                //httppost
                HttpPost httpPost = new HttpPost("https://api.jobboard.example/ApiRest/App/getActivarDialogoValoracion");
                httpPost.setHeader("content-type","application/json; charset=UTF-8");

                //va en el cuerpo del mensaje
                JSONObject objIdCandidato = new JSONObject();
                objIdCandidato.put("idCandidato", IdCandidato);
                objIdCandidato.put("Key", md5);

                StringEntity entity = new StringEntity(objIdCandidato.toString(), "UTF-8");
                httpPost.setEntity(entity);
                HttpResponse response = httpClient.execute(httpPost);
                String JSJsonRespuesta = EntityUtils.toString(response.getEntity());

                JSONObject objRespuesta =  new JSONObject(JSJsonRespuesta);
                JSONObject objError;

                // Read before the error check, so Resultado must be present even in an error
                // reply, or the exception path returns false.
                obRespuesta.Set_Resultado(objRespuesta.getBoolean("Resultado"));

                if(!"null".equals(objRespuesta.getString("Error").toString())) {
                    objError = new JSONObject(objRespuesta.getString("Error").toString());

                    Error.Set_ClassName(objError.getString("ClassName"));
                    Error.Set_Message(objError.getString("Message"));
                    Error.Set_MethodName(objError.getString("MethodName"));
                    Error.Set_StackTrace(objError.getString("StackTrace"));

                    obRespuesta.Set_Error(Error);
                    blnError = true;
                }
                else{
                    blnRespuesta = true;
                }



            } catch (Exception e) {

                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }


            // An error payload gives false even if Resultado was true; only a reply with no error
            // gives true.
            if(blnError) return false;
            if(blnRespuesta) return true;
            return false;

        }


        /**
         * Every path writes MostrarPantallaValoracion; it stays "1" only when the server allows it
         * and at least 5 entries have been counted.
         */
        @Override
        protected void onPostExecute(final Boolean siedit) {

            try {
                if (siedit) {

                    clsUtil.setPreferences(getApplicationContext(), "com.brivonix.preference.valoracion","MostrarPantallaValoracion",obRespuesta.Get_Resultado()?"1":"0");

                    if(obRespuesta.Get_Resultado()) {


                        String valor = "0";

                        valor = clsUtil.getPreferences(getApplicationContext(),
                                "com.brivonix.preference.valoracion",
                                "ValoracionNumeroEntradasApp");

                        if (valor.equals(""))
                            valor = "0";

                        // Example: server true with stored count "3": the flag is first set to "1"
                        // and then reset to "0" here; with count "5" it stays "1".
                        if (Integer.parseInt(valor) < 5) {

                            clsUtil.setPreferences(getApplicationContext(), "com.brivonix.preference.valoracion", "MostrarPantallaValoracion", "0");
                        }
                    }

                } else {

                    // A failed or rejected request turns the dialog off rather than keeping an
                    // older value.
                    clsUtil.setPreferences(getApplicationContext(), "com.brivonix.preference.valoracion","MostrarPantallaValoracion","0");

                }
            }
            catch(Exception ex)
            {

                clsUtil.setPreferences(getApplicationContext(), "com.brivonix.preference.valoracion","MostrarPantallaValoracion","0");

            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Downloads the list of screens the server marks as disabled, stores it for the rest of the
     * app and then triggers routing; routing runs whether or not the download worked.
     */
    public class getPantallaDesactivadaTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Filled in doInBackground; saved on success and on cancellation, even if partly filled.
         */
        List<PantallaAnulada>lst = new LinkedList<PantallaAnulada>();

        @Override
        protected Boolean doInBackground(Void... params) {


            JSONArray JSArray;

            // The POST is sent without a body; the reply must be a top-level JSON array.
            HttpClient httpClient = new DefaultHttpClient();
            try{
                //httppost
                HttpPost httpPost = new HttpPost("https://api.jobboard.example/ApiRest/App/GetPantallaAnulada");
                httpPost.setHeader("content-type", "application/json; charset=UTF-8");

                HttpResponse response = httpClient.execute(httpPost);
                String JSResponse = EntityUtils.toString(response.getEntity());

                JSArray = new JSONArray(JSResponse);

            } catch (Exception e) {
                // A failed download skips saving, so the previously stored list stays in
                // preferences, but onPostExecute still routes the link.
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            // A malformed item ends the loop, keeping the items already read, and the method still
            // returns true, so that partial list is saved.
            try {


                // bucle para leer
                JSONObject jsonObject;

                for (int i = 0; i < JSArray.length(); i++) {
                    jsonObject = JSArray.getJSONObject(i);

                    PantallaAnulada obPantallaAnulada = new PantallaAnulada();


                    obPantallaAnulada.setIdVersionAndroid(jsonObject.getString("idVersionAndroid"));
                    obPantallaAnulada.setIdVersionIOS(jsonObject.getString("idVersionIOS"));
                    obPantallaAnulada.setNombreVista(jsonObject.getString("NombreVista"));
                    obPantallaAnulada.setMensaje(jsonObject.getString("Mensaje"));

                    lst.add(obPantallaAnulada);

                }


            } catch (Exception e) {
            }

            return true;

        }


        @Override
        protected void onPostExecute(final Boolean siedit) {

            if(siedit) {

                GestionarPantallaDesactivada(lst);
            }

            // This call is what routes the link on every resume; it uses getIntent(), the
            // activity's current intent.
            onNewIntent(getIntent());
        }

        /**
         * Saves whatever was collected before the cancellation and still routes, so the link is
         * never dropped.
         */
        @Override
        protected void onCancelled() {
            GestionarPantallaDesactivada(lst);
            onNewIntent(getIntent());
        }


    }

    /**
     * Returns the first path segment that parses as an int, or 0 when none does; for
     * "/candidatura/x/55" the result is 55.
     */
    private int GetIdLink(String Url){
        String[] arrUrl = Url.split("/");
        int idlink = 0;
        for (int i = 0; i < arrUrl.length; i++) {
            try {
                idlink = Integer.parseInt(arrUrl[i]);
                break;
            } catch (NumberFormatException e) {
                // not a numeric segment, try the next one
            }
        }
        return idlink;
    }

    /**
     * Takes everything after "IdElementoSeccion=" up to the end of the URI and parses it. For
     * "...?IdElementoSeccion=42" the result is 42; when that text is not a plain integer (for
     * example "42&x=1"), the exception path returns 0.
     */
    private int GetElementoSeccion(String Url){
        try{
            String Seccion = "IdElementoSeccion=";
            return Integer.parseInt(Url.substring(Url.indexOf(Seccion)+ Seccion.length(), Url.length()));
        }
        catch(Exception ex){
            return 0;
        }
    }
}
