/*
 * Serves the startup presenter. Local requests (stored candidate, viewed-offer cleanup, push
 * token, access counter) run on the calling thread and answer at once, while server requests each
 * start an AsyncTask that posts JSON on a worker thread, parses the reply and reports from
 * onPostExecute on the main thread. All tasks share the presenter and context held by the outer
 * instance. A reply whose Error field is not null makes a task return false, yet most tasks still
 * pass their result object on, so the presenter sees failure as default or partial data. The
 * rating-dialog decision combines a preference counter with a server permission.
 */
package com.brivonix.brivonix.models;

import android.content.Context;
import android.os.AsyncTask;

import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.gestores.GestorNotificaciones;
import com.brivonix.brivonix.gestores.GestorOfertasVistas;
import com.brivonix.brivonix.interfaces.onInitInterface;
import com.brivonix.brivonix.modelos.Tipos.PantallaAnulada;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsMisOfertas;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.versionapp.ControlVersion;
import com.brivonix.brivonix.utilities.EncryptedAES;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class onInitModel implements onInitInterface.model {

    /**
     * Receives every result. The inner tasks reach it through the Resultado helpers because they
     * are non-static inner classes of this model.
     */
    private onInitInterface.presenter mPresenter;
    private Context mContext;

    /**
     * Keeps the presenter and context for the model's lifetime; every later call and task uses
     * them.
     */
    public onInitModel(onInitInterface.presenter presenter, Context context) {

        this.mPresenter = presenter;
        this.mContext = context;
    }

    /**
     * Runs synchronously on the calling thread. It reads the stored candidate through a
     * GestorCandidato built on the passed context rather than mContext, and hands whatever
     * GetCandidato returns straight to the presenter.
     */
    @Override
    public void onGetCandidato(Context context) {
        GestorCandidato gestorCandidato = new GestorCandidato(context);
        Candidato candidato = gestorCandidato.GetCandidato();
        mPresenter.onResultadoCandidato(candidato);
    }

    /**
     * Deletes viewed offers by date on the calling thread. The presenter always receives true,
     * since no outcome of the deletion is checked.
     */
    @Override
    public void onActualizaOfertasVistas() {

        GestorOfertasVistas gestorOfertasVistas = new GestorOfertasVistas(mContext);
        gestorOfertasVistas.EliminarOfertasVistasFecha();
        mPresenter.onResultadoActualizaOfertasVistas(true);
    }
    /**
     * Sends the token to GestorNotificaciones only when it is non-null and non-empty, and
     * candidato is dereferenced only in that case. The presenter is told true either way.
     */
    @Override
    public void onTokenPushNotificacion(Candidato candidato) {
        GestorNotificaciones gestorNotificaciones = new GestorNotificaciones(mContext);
        String token = clsUtil.getFirebaseToken(mContext);
        if(token != null && !token.isEmpty())
            gestorNotificaciones.UpdateToken(token,candidato.get_IdCandidato());

        mPresenter.onResultadoTokenPushNotificacion(true);
    }

    @Override
    public void onPantallasNoActivas() {
        new getPantallaDesactivadaTask().execute((Void) null);
    }

    /**
     * The numeric version code is sent to the server as text, e.g. 42 becomes "42".
     */
    @Override
    public void onVersionDisponible(int Version, String VersionName) {
        new getVersionDisponibleTask(Integer.toString(Version),VersionName).execute((Void) null);
    }

    @Override
    public void onActualizaNumeroAcceso() {
        setNumAccesos();
    }
    /**
     * No presenter callback follows; the task's outcome is written only to the
     * MostrarPantallaValoracion preference.
     */
    @Override
    public void onPermisoMostrarPantallaValoracion(int idCandidato) {
        new getPermisoMostrarPantallaValoracionTask(idCandidato,mContext).execute((Void) null);
    }

    @Override
    public void onLoginCandidato(String user, String password) {
        new LoginTask(user,password).execute((Void) null);
    }

    @Override
    public void onGetMisOfertas(int idCandidato) {
        new getMisOfertasTask(idCandidato).execute((Void) null);
    }

    /**
     * These helpers are called from onPostExecute, so the presenter callbacks they make arrive on
     * the main thread.
     */
    private void ResultadoPantallasNoActivas(List<PantallaAnulada> lst){
        mPresenter.onResultadoPantallasNoActivas(lst);
    }
    private void ResultadoVersionDisponible(ControlVersion Version){
        mPresenter.onResultadoVersionDisponible(Version);
    }
    private void ResultadoLogin(Candidato candidato){
        mPresenter.onResultadoLoginCandidato(candidato);
    }
    private void ResultadoMisOfertas(ArrayList<Integer> lstIdOferta){
        mPresenter.onResultadoGetMisOfertas(lstIdOferta);
    }

    /**
     * Counts app entries for the rating dialog in the ValoracionNumeroEntradasApp preference,
     * stopping at 5. An empty value is read as 0, "3" becomes "4", "4" becomes "5", and "5" is
     * left as is. getPermisoMostrarPantallaValoracionTask reads the same key and keeps the dialog
     * off below 5.
     */
    private void setNumAccesos(){
        String numAccesos = clsUtil.getPreferences(mContext,"com.brivonix.preference.valoracion","ValoracionNumeroEntradasApp");

        if(numAccesos.equals(""))
            numAccesos = "0";

        if(Integer.parseInt(numAccesos)<5){
            String numAccesosNew = Integer.toString(Integer.parseInt(numAccesos)+1);
            clsUtil.setPreferences(mContext,"com.brivonix.preference.valoracion","ValoracionNumeroEntradasApp",numAccesosNew);
        }

        // Reported as true on every path that reaches here, whether or not the counter changed.
        mPresenter.onResultadoActualizaNumeroAcceso(true);
    }

    /**
     * Fetches the list of disabled screens with a bodiless POST and maps each array element to a
     * PantallaAnulada.
     */
    private class getPantallaDesactivadaTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Filled in place by doInBackground and read by onPostExecute. It starts empty, so the
         * presenter gets an empty list if the request fails before any element is parsed.
         */
        List<PantallaAnulada> lst;
        public getPantallaDesactivadaTask(){
            lst = new LinkedList<>();
        }
        @Override
        protected Boolean doInBackground(Void... params) {

            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost postRequest = new HttpPost("https://api.jobsite.example/ApiRest/App/GetPantallaAnulada");

                postRequest.setHeader("content-type", "application/json; charset=UTF-8");
                HttpResponse resp = httpClient.execute(postRequest);
                String respStr = EntityUtils.toString(resp.getEntity());

                // The reply must be a JSON array at top level; anything else throws, and the task
                // fails with lst still empty.
                JSONArray jsonArray = new JSONArray(respStr);

                // If an element lacks one of the four keys, getString throws and the task stops
                // with the elements parsed so far still in lst.
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObject = jsonArray.getJSONObject(i);

                        PantallaAnulada pantallaAnulada = new PantallaAnulada();
                        pantallaAnulada.setIdVersionAndroid(jObject.getString("idVersionAndroid"));
                        pantallaAnulada.setIdVersionIOS(jObject.getString("idVersionIOS"));
                        pantallaAnulada.setNombreVista(jObject.getString("NombreVista"));
                        pantallaAnulada.setMensaje(jObject.getString("Mensaje"));

                        lst.add(pantallaAnulada);
                    }

                }
                catch (Exception ex){
                    return false;
                }
            }
            catch (Exception ex){
                return false;
            } finally {
                // Runs on every exit, including the early returns inside the try blocks, so the
                // client's connections are always released.
                httpClient.getConnectionManager().shutdown();
            }
            return true;
        };

        @Override
        protected void onPostExecute(final Boolean success) {
            // The list goes to the presenter whether success is true or false, so failure shows
            // only as an empty or partial list.
            ResultadoPantallasNoActivas(lst);
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Asks the server which action to take for this app version and fills controlVersion with the
     * action id, title and message from the reply.
     */
    public class getVersionDisponibleTask extends AsyncTask<Void, Void, Boolean> {
        ControlVersion controlVersion = new ControlVersion();
        String mVersionCode,mVersionName;
        clsError Error = new clsError();
        getVersionDisponibleTask(String versionCode,String versionName){
            mVersionCode=versionCode;
            mVersionName=versionName;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            JSONObject respuesta;

            String keyenc;
            // The Key from clsUtil.EncriptaMd5 travels in the request body; the rating and offers
            // tasks send it the same way.
            keyenc = clsUtil.EncriptaMd5();
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost postRequest = new HttpPost("https://api.jobsite.example/ApiRest/App/GetVersionAccion");

                postRequest.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject js = new JSONObject();
                js.put("VersionCode", mVersionCode);
                js.put("VersionName",mVersionName);
                js.put("Key", keyenc);

                postRequest.setEntity(new StringEntity(js.toString(), "UTF-8"));
                HttpResponse resp = httpClient.execute(postRequest);
                String respStr = EntityUtils.toString(resp.getEntity());

                // A reply that is not a JSON object, or lacks Error, IdAccion, Titulo or Mensaje,
                // throws and lands in the catch with false.
                respuesta = new JSONObject(respStr);


                // Android's org.json getString renders a JSON null as the text "null". Any other
                // value means the server sent an error object, which is re-parsed and copied into
                // Error.
                if(!"null".equals(respuesta.getString("Error").toString())){
                    JSONObject js2 = new JSONObject(respuesta.get("Error").toString());
                    Error.Set_ClassName(js2.getString("ClassName"));
                    Error.Set_Message(js2.getString("Message"));
                    Error.Set_MethodName(js2.getString("MethodName"));
                    Error.Set_StackTrace(js2.getString("StackTrace"));

                    return false;
                }


                // Reached only when there is no error, so on the error path IdAccion stays 0 and
                // Titulo and Mensaje stay null.
                controlVersion.Set_IdAccion(respuesta.getInt("IdAccion"));
                controlVersion.Set_Titulo(respuesta.getString("Titulo"));
                controlVersion.Set_Mensaje(respuesta.getString("Mensaje"));
            }
            catch (Exception ex){
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        };

        @Override
        protected void onPostExecute(final Boolean success) {
            // controlVersion is passed on success, failure and cancellation alike, so the
            // presenter must judge it by its contents.
            ResultadoVersionDisponible(controlVersion);
        }

        @Override
        protected void onCancelled() {
            ResultadoVersionDisponible(controlVersion);
        }
    }


    /**
     * Asks the server whether the rating dialog may be shown to this candidate, and records the
     * answer as "1" or "0" in the MostrarPantallaValoracion preference.
     */
    public class getPermisoMostrarPantallaValoracionTask extends AsyncTask<Void, Void, Boolean> {
        clsError Error;
        clsRespuestaGenerica obRespuesta;
        int IdCandidato;
        Context context;
        public getPermisoMostrarPantallaValoracionTask(int idCandidato,Context context) {
            obRespuesta = new clsRespuestaGenerica();
            Error = new clsError();
            this.IdCandidato = idCandidato;
            this.context=context;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            JSONObject respuesta;

            String keyenc;
            keyenc = clsUtil.EncriptaMd5();
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost postRequest = new HttpPost("https://api.jobsite.example/ApiRest/App/getActivarDialogoValoracion");

                postRequest.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject js = new JSONObject();
                js.put("idCandidato", IdCandidato);
                js.put("Key", keyenc);

                postRequest.setEntity(new StringEntity(js.toString(), "UTF-8"));
                HttpResponse resp = httpClient.execute(postRequest);
                String respStr = EntityUtils.toString(resp.getEntity());

                respuesta = new JSONObject(respStr);

                //RECIBIMOS LA RESPUESTA
                obRespuesta.Set_Resultado(respuesta.getBoolean("Resultado"));
                // Resultado has already been stored above, but an error reply still ends in false,
                // so onPostExecute writes "0".
                if(!"null".equals(respuesta.getString("Error").toString())){

                    JSONObject js2 = new JSONObject(respuesta.getString("Error").toString());
                    Error.Set_ClassName(js2.getString("ClassName"));
                    Error.Set_Message(js2.getString("Message"));
                    Error.Set_MethodName(js2.getString("MethodName"));
                    Error.Set_StackTrace(js2.getString("StackTrace"));

                    obRespuesta.Set_Error(Error);
                    return false;
                }

            } catch (Exception exception) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        };

        @Override
        protected void onPostExecute(final Boolean success) {


            try{
                // Any failure, including a reply missing Resultado or Error, leaves the flag at
                // "0".
                if (!success){
                    clsUtil.setPreferences(context,"com.brivonix.preference.valoracion","MostrarPantallaValoracion","0");
                    return;
                }

                clsUtil.setPreferences(context,"com.brivonix.preference.valoracion","MostrarPantallaValoracion",obRespuesta.Get_Resultado()?"1":"0");
                // A server yes holds only once the counter from setNumAccesos has reached 5. With
                // Resultado true, a count of "3" ends as "0" and "5" ends as "1". An empty counter
                // makes parseInt throw, which the catch below also turns into "0".
                if(obRespuesta.Get_Resultado()) {
                    String numAccesos = clsUtil.getPreferences(context, "com.brivonix.preference.valoracion", "ValoracionNumeroEntradasApp");
                    if (Integer.parseInt(numAccesos) < 5)
                        clsUtil.setPreferences(context, "com.brivonix.preference.valoracion", "MostrarPantallaValoracion", "0");
                }

            }
            catch(Exception ex){
                clsUtil.setPreferences(context,"com.brivonix.preference.valoracion","MostrarPantallaValoracion","0");
            }
        }

        @Override
        protected void onCancelled() {
        }

    }


    /**
     * Logs in by encrypting the login JSON with EncryptedAES, posting it, decrypting the dataCode
     * field of the reply and copying the fields into Candidato, which is then saved or cleared
     * through GestorCandidato.
     */
    public class LoginTask extends AsyncTask<Void, Void, Boolean> {
        String mEmail,mPassword;
        Candidato Candidato;
        GestorCandidato gestorCandidato;
        clsError Error;
        private EncryptedAES encryptedAES = new EncryptedAES();
        private String encryptedLogin="";
        LoginTask(String email, String password){
            Candidato = new Candidato();
            Error = new clsError();
            mEmail = email;
            mPassword = password;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String pJson = clsUtil.LoginJson(0,mEmail,mPassword);
            JSONObject respuesta;


            // If encryption throws, the trace is printed and the request is still sent with
            // whatever encryptedLogin holds.
            try {
                encryptedLogin = encryptedAES.encrypt(pJson);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpClient httpClient = new DefaultHttpClient();
            try {

                HttpPost postRequest = new HttpPost("https://api.jobsite.example/ApiRest/AppLogin/LoginCode");

                postRequest.setHeader("content-type", "application/json; charset=UTF-8");
                // Created here on the worker thread from the outer model's mContext.
                gestorCandidato = new GestorCandidato(mContext);
                JSONObject js = new JSONObject();
                js.put("encryptedLogin", encryptedLogin);

                postRequest.setEntity(new StringEntity(js.toString(), "UTF-8"));
                HttpResponse resp = httpClient.execute(postRequest);
                String respStr = EntityUtils.toString(resp.getEntity());
                JSONObject dataJson = new JSONObject(respStr);
                // The real answer comes encrypted in dataCode and is decrypted with the same
                // EncryptedAES object that encrypted the request before it is parsed.
                String decryptedData = encryptedAES.decrypt(dataJson.getString("dataCode"));
                respuesta = new JSONObject(decryptedData);

                // A server error is attached to Candidato and any stored login is removed before
                // the task fails.
                if(!"null".equals(respuesta.getString("Error").toString())){

                    JSONObject js2 = new JSONObject(respuesta.get("Error").toString());
                    Error.Set_ClassName(js2.getString("ClassName"));
                    Error.Set_Message(js2.getString("Message"));
                    Error.Set_MethodName(js2.getString("MethodName"));
                    Error.Set_StackTrace(js2.getString("StackTrace"));
                    Candidato.set_Error(Error);
                    gestorCandidato.EliminarLogin();
                    return false;
                }

                //RECIBIMOS LA RESPUESTA
                Candidato.set_Apellidos(respuesta.getString("Apellidos"));
                // A missing key makes a getter throw, which ends the task with false and Candidato
                // partly filled; nothing is saved or removed then.
                Candidato.set_Email(respuesta.getString("Email"));
                Candidato.set_IdCandidato(respuesta.getInt("IdCandidato"));
                Candidato.set_Nickname(respuesta.getString("Nickname"));
                Candidato.set_Nombre(respuesta.getString("Nombre"));
                Candidato.set_Password(respuesta.getString("Password"));
                Candidato.set_AceptarPoliticaPrivacidad(respuesta.getInt("AceptarPolitica"));
                Candidato.set_IdPoliticaPrivacidad(respuesta.getInt("IdPoliticaPrivacidad"));
                Candidato.set_Telefono(respuesta.getString("Telefono"));
                Candidato.set_CvActivo(respuesta.getInt("CvActivo"));
                Candidato.set_Preferencia(respuesta.getInt("Preferencia"));

                //GUARDAMOS EL CANDIDATO
                if(!"null".equals(respuesta.getString("Error").toString())){
                    gestorCandidato.EliminarLogin();
                }
                else{
                    // Stores the filled candidate as the current login.
                    gestorCandidato.GrabarLogin(Candidato);
                }

            } catch (Exception exception) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean pSuccess) {
            // Candidato goes to the presenter on every outcome. After a server error it carries
            // that error through set_Error; after other failures it may be empty or partly filled.
            ResultadoLogin(Candidato);
        }

        @Override
        protected void onCancelled() {
        }
    }


    /**
     * Fetches the candidate's applications, builds a clsMisOfertas per array element and collects
     * their IdOferta values in order; only the id list is handed to the presenter.
     */
    public class getMisOfertasTask extends AsyncTask<Void, Void, Boolean> {
        LinkedList<clsMisOfertas> lstMisOfertas;
        int idCandidato;
        ArrayList<Integer> arrayIdOferta;

        getMisOfertasTask(int idCandidato) {
            this.lstMisOfertas = new LinkedList<>();
            this.arrayIdOferta = new ArrayList<>();
            this.idCandidato = idCandidato;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String keyenc = clsUtil.EncriptaMd5();

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://api.jobsite.example/ApiRest/App/ListadoInscripciones");

            httppost.setHeader("content-type","application/json");
            //SE RECIBE UN JSON ARRAY
            JSONArray respuesta;
            JSONObject js;
            try{
                js=new JSONObject();

                js.put("idCandidato",idCandidato);
                js.put("Key",keyenc);

                StringEntity se = new StringEntity(js.toString());
                httppost.setEntity(se);
                HttpResponse resp = httpclient.execute(httppost);
                String respStr = EntityUtils.toString(resp.getEntity());

                //SE RECUPERA EL JSONARRAY
                respuesta = new JSONArray(respStr);
                lstMisOfertas.clear();

                //RECIBIMOS LA RESPUESTA
                for (int i = 0; i < respuesta.length(); i++) {
                    // getJSONObject throws if an element is not an object, ending the loop with
                    // the ids gathered so far.
                    JSONObject jObject = respuesta.getJSONObject(i);
                    clsMisOfertas obMisOfertas = new clsMisOfertas();
                    obMisOfertas.Set_IdOperacion(jObject.getInt("IdOperacion"));
                    obMisOfertas.Set_CandidatosInscritos(jObject.getInt("CandidatosInscritos"));
                    obMisOfertas.Set_Ciudad(jObject.getString("Ciudad"));
                    obMisOfertas.Set_Empresa(jObject.getString("Empresa"));
                    obMisOfertas.Set_EstadoCandidatura(jObject.getString("EstadoCandidatura"));
                    obMisOfertas.Set_FechaInscripcion(jObject.getString("FechaInscripcion"));
                    obMisOfertas.Set_IdOferta(jObject.getInt("IdOferta"));
                    obMisOfertas.Set_Puesto(jObject.getString("Puesto"));
                    obMisOfertas.Set_Pais(jObject.getString("Pais"));
                    obMisOfertas.Set_Localidad(jObject.getString("Localidad"));

                    // Both lists are appended after all of an element's reads succeed, so they
                    // stay index-aligned. For example, elements with ids 12 and 40 give [12, 40].
                    arrayIdOferta.add(jObject.getInt("IdOferta"));
                    //AÑADIMOS A LA LISTA DE OFERTAS
                    lstMisOfertas.add(obMisOfertas);


                }
            }
            catch (Exception ex){
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean pSuccess) {
            // Delivered whether or not the request succeeded; after a failure the list is empty or
            // holds the ids parsed before the error.
            ResultadoMisOfertas(arrayIdOferta);
        }
    }
}
