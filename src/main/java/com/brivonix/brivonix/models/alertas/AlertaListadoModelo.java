/*
 * Model for an alerts list screen. It reads the current candidate from local storage and uses
 * three AsyncTasks to post to a REST service that lists a candidate's alerts, deletes an alert, or
 * fetches the screens marked as disabled. Each public method starts a new task. Its doInBackground
 * makes the HTTP call and parses JSON off the main thread, then onPostExecute forwards the outcome
 * through a private Resultado helper to the presenter. The disabled screens list is also saved as
 * JSON in preferences before the presenter hears of it.
 */
package com.brivonix.brivonix.models.alertas;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.brivonix.brivonix.clases.alertas.Alerta;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.interfaces.alertas.AlertaListado;
import com.brivonix.brivonix.modelos.Tipos.PantallaAnulada;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AlertaListadoModelo implements AlertaListado.Modelo {

    /**
     * Receives every outcome of this model, always from the main thread because the callbacks run
     * in onPostExecute or synchronously.
     */
    private AlertaListado.Presenter presenter;

    /**
     * Needed by GestorCandidato and by clsUtil.setPreferences; it is held for the lifetime of this
     * model.
     */
    private Context context;
    /**
     * These three fields only point at the latest task started; a new call replaces the reference
     * without cancelling a task already running.
     */
    private EliminarAlertaTask mEliminarAlertaTask;
    private AlertasTask mAlertasTask;
    private getPantallaDesactivadaTask mgetPantallaDesactivadaTask;



    public AlertaListadoModelo(AlertaListado.Presenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void getListadoAlertas(int idCandidato) {
        // A fresh task is built on each call because an AsyncTask instance can be executed only
        // once.
        mAlertasTask = new AlertasTask(idCandidato);
        mAlertasTask.execute((Void) null);
    }

    @Override
    public void getCandidato() {

        // Unlike the other requests, this runs synchronously on the caller's thread and answers
        // the presenter before returning.
        GestorCandidato gestorCandidato = new GestorCandidato(context);
        Candidato candidato = gestorCandidato.GetCandidato();

        presenter.resultadoCandidato(candidato);

    }

    @Override
    public void getEliminarAlerta(int idAlerta) {
        mEliminarAlertaTask = new EliminarAlertaTask(idAlerta);
        mEliminarAlertaTask.execute((Void) null);
    }

    @Override
    public void getPantallaActiva() {

        mgetPantallaDesactivadaTask = new getPantallaDesactivadaTask();
        mgetPantallaDesactivadaTask.execute((Void) null);
    }

    private void ResultadoListadoAlertas(ArrayList<Alerta> lstAlertas)
    {
        presenter.resultadoListadoAlertas(lstAlertas);
    }

    private void ResultadoListadoAlertasError()
    {
        presenter.getResultadoAlertasError();
    }

    private void ResultadoEliminarAlerta(boolean existosa,String mensaje){

        presenter.resultadoEliminarAlerta(existosa,mensaje);

    }

    private void ResultadoPantallaActiva (LinkedList<PantallaAnulada> pantallasnulas)
    {
        // Guarda en preferencias las pantallas anuladas antes de avisar al presenter
        Gson gson = new Gson();
        // The whole list is serialized, so an empty list is stored as an empty JSON array rather
        // than skipped.
        String json = gson.toJson(pantallasnulas);
        // Overwrites the previous value under this key, so preferences always hold the last
        // successful fetch.
        clsUtil.setPreferences(this.context, "com.brivonix.preference.views", "pantallasnulas", json);

        presenter.resultadoPantallaActiva(pantallasnulas);

    }

    private void ResultadoErrorPantallaActiva()
    {
        presenter.resultadoErrorPantallaActiva();

    }

    private class EliminarAlertaTask extends AsyncTask<Void, Void, Boolean> {

        int idAlerta;
        /**
         * Filled on the background thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground completes.
         */
        clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();

        EliminarAlertaTask(int idAlerta){
            this.idAlerta = idAlerta;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String URL_SERVICIO = "";
            String AUX_URL ="AppPerfil/EliminarAlerta";

            URL_SERVICIO = "https://api.jobportal.example/ApiRest/" + AUX_URL;

            HttpClient http_client = new DefaultHttpClient();
            try{

                HttpPost requestPost = new HttpPost(URL_SERVICIO);

                requestPost.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject jsonObjSend = new JSONObject();

                // The body is a single field, for example {"idAlerta":42} for alert 42.
                jsonObjSend.put("idAlerta",idAlerta);

                StringEntity entity = new StringEntity(jsonObjSend.toString(), HTTP.UTF_8);

                requestPost.setEntity(entity);

                HttpResponse httpResponse = http_client.execute(requestPost);

                HttpEntity respuestaEntity = httpResponse.getEntity();

                String respuesta = EntityUtils.toString(respuestaEntity);

                JSONObject rest_response = new JSONObject(respuesta);

                // Only Resultado is read; getBoolean throws when the key is missing or not a
                // boolean, which sends control to the catch.
                obRespuesta.Set_Resultado(rest_response.getBoolean("Resultado"));

            }catch (Exception ex){
                // Any failure (network, a non-JSON body, a missing key) ends here, and the finally
                // block still runs.
                return false;
            } finally {
                // Each task creates its own client, so its connections are released on every path.
                http_client.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            mEliminarAlertaTask = null;
            // The success flag is not consulted here; the presenter receives whatever obRespuesta
            // holds, and doInBackground only ever sets Resultado on it.
            ResultadoEliminarAlerta(obRespuesta.Get_Resultado(),obRespuesta.Get_Mensaje());
        }

        @Override
        protected void onCancelled() {

            // Only the reference is cleared; the presenter is not told about a cancelled delete.
            mEliminarAlertaTask = null;
        }
    }

    private class AlertasTask extends AsyncTask<Void, Void, Boolean> {

        int idCandidato;
        String RespStr;
        Alerta obAlerta;
        /**
         * Parsed alerts accumulate here; on failure the partly filled list is kept but never
         * passed on.
         */
        ArrayList<Alerta> lstAlertas = new ArrayList<Alerta>();

        AlertasTask(int idCandidato) {
            this.idCandidato = idCandidato;
        }


        @Override
        protected Boolean doInBackground(Void... params) {

            String URL_SERVICIO = "";
            String AUX_URL ="AppPerfil/ListadoAlertas";

            URL_SERVICIO = "https://api.jobportal.example/ApiRest/" + AUX_URL;

            HttpClient http_client = new DefaultHttpClient();
            try{

                HttpPost requestPost = new HttpPost(URL_SERVICIO);

                requestPost.setHeader("content-type", "application/json");

                JSONObject jsonObjSend = new JSONObject();
                jsonObjSend.put("idCandidato",idCandidato);

                // No charset is given here, unlike the delete request, so the library default
                // encoding applies.
                StringEntity entity = new StringEntity(jsonObjSend.toString());

                requestPost.setEntity(entity);

                HttpResponse httpResponse = http_client.execute(requestPost);

                HttpEntity respuestaEntity = httpResponse.getEntity();

                RespStr = EntityUtils.toString(respuestaEntity);

                // The body must be a top-level JSON array; an object or plain text throws and the
                // task reports an error.
                JSONArray rest_response = new JSONArray(RespStr);

                // Every element needs all six keys, because getInt and getString throw on a
                // missing one, so a single malformed alert fails the whole load.
                for (int i = 0; i < rest_response.length(); i++) {

                    JSONObject jsonobject = rest_response.getJSONObject(i);

                    obAlerta = new Alerta();
                    obAlerta.setIdAlerta(jsonobject.getInt("IdAlerta"));
                    obAlerta.setIdEstadoAlertaEmpleoNotifEmail(jsonobject.getInt("IdEstadoNotificacionEmail"));
                    obAlerta.setIdEstadoAlertaEmpleoNotifPush(jsonobject.getInt("IdEstadoNotificacionPush"));
                    obAlerta.setTituloAlerta(jsonobject.getString("TituloAlerta"));
                    obAlerta.setResumenAlerta(jsonobject.getString("ResumenAlerta"));
                    // This key starts lowercase while the others start uppercase; the lookup is
                    // case sensitive.
                    obAlerta.setIdOperacion(jsonobject.getInt("idOperacion"));

                    lstAlertas.add(obAlerta);
                }

            }catch (Exception ex){
                return false;
            } finally {
                http_client.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            // An empty array still counts as success and the presenter receives an empty list.
            if(success){
                ResultadoListadoAlertas(lstAlertas);
            }else{
                ResultadoListadoAlertasError();
            }
        }
    }

    public class getPantallaDesactivadaTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Holds the parsed screens until onPostExecute passes them to ResultadoPantallaActiva.
         */
        LinkedList<PantallaAnulada> lst = new LinkedList<PantallaAnulada>();

        @Override
        protected Boolean doInBackground(Void... params) {

            String URL_SERVICIO = "";
            String AUX_URL = "App/GetPantallaAnulada";


            URL_SERVICIO = "https://api.jobportal.example/ApiRest/" + AUX_URL;

            HttpClient http_client = new DefaultHttpClient();
            try {
                HttpPost requestPost = new HttpPost(URL_SERVICIO);

                requestPost.setHeader("content-type", "application/json; charset=UTF-8");

                // The POST is sent with no body; the service needs no parameters here.
                HttpResponse httpResponse = http_client.execute(requestPost);

                HttpEntity respuestaEntity = httpResponse.getEntity();

                String RespStr = EntityUtils.toString(respuestaEntity);

                JSONArray rest_response = new JSONArray(RespStr);

                // Parse errors are caught separately from request errors, but both lead to the
                // same false result.
                try {
                    for (int i = 0; i < rest_response.length(); i++) {

                        JSONObject jsonobject = rest_response.getJSONObject(i);

                        PantallaAnulada obCiudad = new PantallaAnulada();

                        // Both version ids are read as strings, so a numeric value in the JSON is
                        // converted by getString.
                        obCiudad.setIdVersionAndroid(jsonobject.getString("idVersionAndroid"));
                        obCiudad.setIdVersionIOS(jsonobject.getString("idVersionIOS"));
                        obCiudad.setNombreVista(jsonobject.getString("NombreVista"));
                        obCiudad.setMensaje(jsonobject.getString("Mensaje"));

                        lst.add(obCiudad);

                    }
                } catch (Exception e) {

                    return false;
                }

            } catch (Exception e) {
                return false;
            } finally {
                http_client.getConnectionManager().shutdown();
            }


            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            // This try also turns any exception from saving preferences or from the success
            // callback into the error callback. If the success callback itself throws, the
            // presenter can therefore get both callbacks.
            try {

                if (success) {

                    ResultadoPantallaActiva(lst);
                } else {
                    ResultadoErrorPantallaActiva();
                }

            } catch (Exception e) {

                ResultadoErrorPantallaActiva();
            }
        }

        @Override
        protected void onCancelled() {

            // Unlike the other tasks, a cancelled fetch is reported to the presenter as an error.
            ResultadoErrorPantallaActiva();

        }
    }
}
