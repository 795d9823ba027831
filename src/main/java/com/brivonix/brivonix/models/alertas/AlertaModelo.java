/*
 * Supplies the data a job-alert presenter needs, and saves or loads one alert, passing results
 * back through the AlertaInterface.Presenter callbacks. Countries, provinces, localities,
 * functional areas, sub-areas, the stored alert and the save each come from a JSON POST run in its
 * own AsyncTask. Its doInBackground builds the request and parses the reply off the main thread,
 * and its onPostExecute hands the parsed data or a failure to the presenter. Contract types,
 * working-day types and the candidate need no network, so those three reply at once on the calling
 * thread. Any exception inside a request's try block becomes a failure callback rather than a
 * partial result.
 */
package com.brivonix.brivonix.models.alertas;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.brivonix.brivonix.clases.alertas.Alerta;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.interfaces.alertas.AlertaInterface;
import com.brivonix.brivonix.modelos.Tipos.Tipo;
import com.brivonix.brivonix.modelos.buscadorsemantico.SearchModel;
import com.brivonix.brivonix.modelos.clsAreasFuncionales;
import com.brivonix.brivonix.modelos.clsPaises;
import com.brivonix.brivonix.modelos.clsProvincias;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each public Get or Set call starts work and returns at once; the answer arrives later through a
 * matching presenter method, so callers must not expect data on return except for the three
 * synchronous lookups.
 */
public class AlertaModelo implements AlertaInterface.Modelo {


    /**
     * Used only by GetCandidato, which builds a GestorCandidato from it.
     */
    private Context context;

    /**
     * Each field holds the most recent task of its kind; a new call replaces the reference without
     * cancelling a running task, and the task clears the field itself when it finishes or is
     * cancelled.
     */
    private PaisesTask mPaisesTask;
    private ProvinciasTask mProvinciasTask;
    private AreasFuncionalesTask mAreasFuncionalesTask;
    private SubAreasFuncionalesTask mSubAreasFuncionalesTask;
    private GrabarAlertaTask mGrabarAlertaTask;
    private LocalidadesTask mLocalidadesTask;

    /**
     * Receives every result callback; the asynchronous ones reach it from onPostExecute, which
     * AsyncTask runs on the main thread.
     */
    private AlertaInterface.Presenter  presenter;

    public AlertaModelo(AlertaInterface.Presenter presenter, Context context)
    {
        this.presenter = presenter;
        this.context = context;
    }


    /**
     * A fresh task is built on each call because an AsyncTask instance may be executed only once;
     * the single null argument is ignored by doInBackground.
     */
    @Override
    public void GetPaises() {
        mPaisesTask = new PaisesTask();
        mPaisesTask.execute((Void) null);
    }

    @Override
    public void GetProvincias() {
        mProvinciasTask = new ProvinciasTask();
        mProvinciasTask.execute((Void) null);
    }

    /**
     * The province id is captured in the task now, so later changes by the caller do not affect a
     * request already started.
     */
    @Override
    public void GetLocalidad(int idProvincia) {
        mLocalidadesTask = new LocalidadesTask(idProvincia);
        mLocalidadesTask.execute((Void) null);

    }

    @Override
    public void GetAreasFuncionales() {
        mAreasFuncionalesTask = new AreasFuncionalesTask();
        mAreasFuncionalesTask.execute((Void) null);
    }

    @Override
    public void GetSubAreasFuncionales(int idAreaFuncional) {
        mSubAreasFuncionalesTask = new SubAreasFuncionalesTask(idAreaFuncional);
        mSubAreasFuncionalesTask.execute((Void) null);

    }

    /**
     * Builds the list in place and calls the presenter before returning, with no background
     * thread; ids are the strings "1" to "6" in the order shown.
     */
    @Override
    public void GetTipoContrato() {
        ArrayList<Tipo> lst = new ArrayList<>();
        lst.add(new Tipo("1", "Indefinido"));
        lst.add(new Tipo("2", "De duración determinada"));
        lst.add(new Tipo("3", "Fijo discontinuo"));
        lst.add(new Tipo("4", "Formativo"));
        lst.add(new Tipo("5", "Prácticas"));
        lst.add(new Tipo("6", "Autónomo o freelance"));
        ResultadoTipoContrato(lst);

    }

    /**
     * The ids are passed as the literal strings shown, such as "2,0", and the list keeps this
     * order, so "Indiferente" is fourth, not first.
     */
    @Override
    public void GetTipoJornada() {
        ArrayList<Tipo> lst = new ArrayList<>();
        lst.add(new Tipo("2,0", "Completa"));
        lst.add(new Tipo("3,0", "Parcial"));
        lst.add(new Tipo("4,0", "Intensiva"));
        lst.add(new Tipo("1,0", "Indiferente"));
        lst.add(new Tipo("5,0", "Fin de semana"));
        ResultadoTipoJornada(lst);
    }

    /**
     * Runs on the caller's thread, so any storage work done by GestorCandidato.GetCandidato
     * happens there too.
     */
    @Override
    public void GetCandidato() {
        GestorCandidato gestorCandidato = new GestorCandidato(this.context);
        Candidato candidato = gestorCandidato.GetCandidato();
        presenter.ResultadoCandidato(candidato);

    }

    /**
     * The arguments go to the task constructor in the same order, country and province before area
     * and sub-area, so swapping two ints here compiles but posts wrong ids.
     */
    @Override
    public void SetAlerta(SearchModel obSearchModel, int idCandidato, int idAlerta, int estadoAlertaMail, int estadoAlertaPush, int idPais, int idProvincia, int idAreaEmpresa, int idSubAreaEmpresa, String idRegistroGCM) {
        mGrabarAlertaTask = new GrabarAlertaTask(obSearchModel,idCandidato, idAlerta,estadoAlertaMail, estadoAlertaPush, idPais, idProvincia, idAreaEmpresa, idSubAreaEmpresa, idRegistroGCM);
        mGrabarAlertaTask.execute((Void) null);
    }

    /**
     * The task is kept only in a local variable, so unlike the other requests there is no field to
     * clear or consult while it runs.
     */
    @Override
    public void GetAlerta(int idCandidato, int idAlerta) {
        AlertaTask mAlertaTask = new AlertaTask(idCandidato, idAlerta);
        mAlertaTask.execute((Void) null);
    }

    /**
     * These private relays let the inner task classes reach the presenter through one place per
     * result type.
     */
    private void ResultadoPaises(ArrayList<clsPaises> lst)
    {
        presenter.ResultadoPaises(lst);
    }
    private void ResultadoProvincias(ArrayList<clsProvincias> lst)
    {
        presenter.ResultadoProvincias(lst);
    }
    private void ResultadoAreasFuncionales(ArrayList<clsAreasFuncionales> lst)
    {
        presenter.ResultadoAreasFuncionales(lst);
    }
    private void ResultadoTipoContrato(ArrayList<Tipo>lst)
    {
        presenter.ResultadoTipoContrato(lst);
    }
    private void ResultadoTipoJornada(ArrayList<Tipo> lst)
    {
        presenter.ResultadoTipoJornada(lst);
    }
    private void ResultadoLocalidades(ArrayList<Tipo> lst)
    {
        presenter.ResultadoLocalidades(lst);
    }

    private void ResultadoSubAreasFuncionales(ArrayList<Tipo> lst )
    {
        presenter.ResultadoSubAreasFuncionales(lst);
    }

    /**
     * Shared by the five list requests and the save, so the presenter cannot tell from this call
     * which request failed.
     */
    private void ResultadoError()
    {
        presenter.ResultadoError();
    }

    private void ResultadoSetAlerta()
    {
        presenter.ResultadoSetAlerta();
    }

    private void ResultadoAlerta(Alerta obAlerta)
    {
        presenter.ResultadoAlerta(obAlerta);
    }

    /**
     * Reached only from AlertaTask, which keeps load failures apart from the generic error path.
     */
    private void ResultadoAlertaError()
    {
        presenter.ResultadoAlertaError();
    }


    /**
     * Posts the alert to GrabarAlerta. It reports success when the request completes and the reply
     * parses with a "Resultado" of true. Network, HTTP-body or JSON errors all become false.
     */
    private class GrabarAlertaTask extends AsyncTask<Void, Void, Boolean> {

        SearchModel obSearchModel;
        int idCandidato;
        int idAlerta;
        int estadoAlertaMail;
        int estadoAlertaPush;
        int idAreaEmpresa;
        int idSubAreaEmpresa;
        int idProvincia;
        int idPais;
        String idRegistroGCM;
        /**
         * Records the parsed Resultado flag; the task's Boolean return value, not this object,
         * decides which callback runs.
         */
        clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();

        GrabarAlertaTask(SearchModel obSearchModel,int idCandidato, int idAlerta, int estadoAlertaMail, int estadoAlertaPush, int idPais, int idProvincia, int idAreaEmpresa, int idSubAreaEmpresa, String idRegistroGCM) {
            this.obSearchModel = obSearchModel;
            this.idCandidato = idCandidato;
            this.idAlerta = idAlerta;
            this.estadoAlertaMail = estadoAlertaMail;
            this.estadoAlertaPush = estadoAlertaPush;
            this.idRegistroGCM = idRegistroGCM;
            this.idPais = idPais;
            this.idProvincia = idProvincia;
            this.idAreaEmpresa = idAreaEmpresa;
            this.idSubAreaEmpresa = idSubAreaEmpresa;
        }

        /**
         * Builds the body, posts it, and returns true only when the reply parses as a JSON object
         * whose Resultado is true.
         */
        @Override
        protected Boolean doInBackground(Void... params) {

            // Set to null before the try so the finally block can tell whether a client was
            // created before an exception.
            HttpClient httpClient = null;
            HttpPost post;
            HttpResponse response;
            JSONObject json;
            StringEntity stringEntity;
            String key;
            String reponseString;
            JSONObject jResultObj;


            // This call sits outside the try, so the catch below does not turn its exceptions into
            // false.
            key = clsUtil.EncriptaMd5();

            try {
                Gson gson = new Gson();

                httpClient = new DefaultHttpClient();
                post = new HttpPost("https://api.jobboard.example/ApiRest/AppPerfil/GrabarAlerta");
                post.setHeader("content-type", "application/json; charset=UTF-8");
                json = new JSONObject();
                // Gson turns the search model into a JSON text first, so the server receives it as
                // a string value holding JSON, not as a nested object, e.g.
                // "obSearchModel":"{...}".
                json.put("obSearchModel", gson.toJson(this.obSearchModel));
                json.put("idCandidato", this.idCandidato);
                json.put("idAlerta", this.idAlerta);
                json.put("estadoAlertaMail", this.estadoAlertaMail);
                json.put("estadoAlertaPush", this.estadoAlertaPush);
                json.put("idRegistroCGM", this.idRegistroGCM);
                json.put("idPais", this.idPais);
                json.put("idProvincia",this.idProvincia);
                json.put("idAreaEmpresa", this.idAreaEmpresa);
                json.put("idSubAreaEmpresa", this.idSubAreaEmpresa);
                json.put("Key", key);
                stringEntity = new StringEntity(json.toString(), HTTP.UTF_8);
                post.setEntity(stringEntity);
                // The HTTP status code is not examined; the outcome rests only on whether the body
                // parses and what Resultado holds.
                response = httpClient.execute(post);

                reponseString = EntityUtils.toString(response.getEntity());
                jResultObj = new JSONObject(reponseString);

                // getBoolean throws JSONException when Resultado is missing or not a boolean; the
                // catch turns that into false, which the presenter receives as ResultadoError.
                obRespuesta.Set_Resultado(jResultObj.getBoolean("Resultado"));
                if (!jResultObj.getBoolean("Resultado")) {
                    return false;
                }

            } catch (Exception e) {

                return false;
            } finally {
                // Shutting down the connection manager releases the client's connections on every
                // path, including early returns.
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            }

            return true;
        }

        /**
         * A null reference is cleared first so the field no longer points at a finished task, then
         * exactly one of success or error is reported.
         */
        @Override
        protected void onPostExecute(final Boolean success) {
            mGrabarAlertaTask = null;
            if (success) {
                ResultadoSetAlerta();
            } else {
                ResultadoError();
            }
        }

        /**
         * A cancelled task reports nothing to the presenter; only the reference is cleared.
         */
        @Override
        protected void onCancelled() {
            mGrabarAlertaTask = null;
        }
    }

    /**
     * Loads the sub-areas of one functional area as id/description pairs and reports them with
     * ResultadoSubAreasFuncionales.
     */
    private class SubAreasFuncionalesTask extends AsyncTask<Void, Void, Boolean> {

        int idAreaFuncional;
        private ArrayList<Tipo> lst = new ArrayList<>();

        SubAreasFuncionalesTask(int idAreaFuncional) {
            this.idAreaFuncional = idAreaFuncional;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Created outside the try, so the finally block can shut it down without a null check.
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost post;
            HttpResponse response;
            JSONObject json;
            StringEntity stringEntity;
            String reponseString;
            JSONArray jResultArray;

            // the key is computed but this request does not send it
            clsUtil.EncriptaMd5();
            try {
                post = new HttpPost("https://api.jobboard.example/ApiRest/App/GetSubAreasFuncionales");
                post.setHeader("content-type", "application/json; charset=UTF-8");
                json = new JSONObject();
                json.put("idAreaFuncional", this.idAreaFuncional);
                stringEntity = new StringEntity(json.toString(), HTTP.UTF_8);
                post.setEntity(stringEntity);
                response = httpClient.execute(post);
                reponseString = EntityUtils.toString(response.getEntity());
                // The reply must be a top-level JSON array; an object or error page makes
                // JSONArray throw, which ends as false.
                jResultArray = new JSONArray(reponseString);

                for (int i = 0; i < jResultArray.length(); i++) {
                    JSONObject ojbeto = jResultArray.getJSONObject(i);
                    // Each element needs string-readable "id" and "descripcion" fields; one
                    // missing field fails the whole request and the entries already added are
                    // discarded with the task.
                    Tipo entry = new Tipo(ojbeto.getString("id"), ojbeto.getString("descripcion"));
                    lst.add(entry);
                }
            } catch (Exception e) {

                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        }

        /**
         * On failure the partly filled list is not passed on; the presenter gets ResultadoError
         * instead.
         */
        @Override
        protected void onPostExecute(final Boolean success) {
            mSubAreasFuncionalesTask = null;

            if (success) {
                ResultadoSubAreasFuncionales(lst);

            } else {
                ResultadoError();
            }
        }

        @Override
        protected void onCancelled() {
            mSubAreasFuncionalesTask = null;
        }

    }

    /**
     * Loads the functional areas, posting only the key, and reports them as clsAreasFuncionales
     * items.
     */
    private class AreasFuncionalesTask extends AsyncTask<Void, Void, Boolean> {

        private ArrayList<clsAreasFuncionales> lst = new ArrayList<>();

        AreasFuncionalesTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost post;
            HttpResponse response;
            JSONObject json;
            StringEntity stringEntity;
            String reponseString;
            JSONArray jResultArray;

            String key;
            key = clsUtil.EncriptaMd5();
            try {
                post = new HttpPost("https://api.jobboard.example/ApiRest/App/GetAreasFuncionales");
                post.setHeader("content-type", "application/json; charset=UTF-8");
                json = new JSONObject();
                json.put("Key", key);
                stringEntity = new StringEntity(json.toString(), HTTP.UTF_8);
                post.setEntity(stringEntity);
                response = httpClient.execute(post);
                reponseString = EntityUtils.toString(response.getEntity());
                jResultArray = new JSONArray(reponseString);
                for (int i = 0; i < jResultArray.length(); i++) {
                    JSONObject ojbeto = jResultArray.getJSONObject(i);
                    // Field names differ from the sub-area reply: here they are IdAreaFuncional
                    // and AreaFuncional, and JSON keys are case-sensitive.
                    clsAreasFuncionales entry = new clsAreasFuncionales(ojbeto.getString("IdAreaFuncional"), ojbeto.getString("AreaFuncional"));
                    lst.add(entry);
                }
            } catch (Exception e) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mAreasFuncionalesTask = null;

            if (success) {
                ResultadoAreasFuncionales(lst);
            } else {
                ResultadoError();
            }
        }

        @Override
        protected void onCancelled() {
            mAreasFuncionalesTask = null;
        }


    }

    /**
     * Loads localities for one province, sending the province id together with the key, and
     * reports them as Tipo pairs.
     */
    private class LocalidadesTask extends AsyncTask<Void, Void, Boolean> {

        ArrayList<Tipo> lst = new ArrayList<>();
        int idProvincia;

        LocalidadesTask(int idProvincia) {
            this.idProvincia = idProvincia;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost post;
            HttpResponse response;
            JSONObject json;
            StringEntity stringEntity;
            String reponseString;
            JSONArray jResultArray;

            String key;
            key = clsUtil.EncriptaMd5();
            try {
                // Each call builds a new task, so the list is already empty here; clearing keeps
                // the result limited to this reply.
                lst.clear();
                post = new HttpPost("https://api.jobboard.example/ApiRest/App/GetLocalidades");
                post.setHeader("content-type", "application/json; charset=UTF-8");
                json = new JSONObject();
                json.put("idProvincia", this.idProvincia);
                json.put("Key", key);
                stringEntity = new StringEntity(json.toString(), HTTP.UTF_8);
                post.setEntity(stringEntity);
                response = httpClient.execute(post);

                reponseString = EntityUtils.toString(response.getEntity());
                jResultArray = new JSONArray(reponseString);
                for (int i = 0; i < jResultArray.length(); i++) {
                    JSONObject ojbeto = jResultArray.getJSONObject(i);
                    // Uses the same id/descripcion layout as the sub-area reply, so both lists
                    // share the Tipo type.
                    Tipo entry = new Tipo(ojbeto.getString("id"), ojbeto.getString("descripcion"));
                    lst.add(entry);
                }


            } catch (Exception e) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mLocalidadesTask = null;

            if (success) {
                ResultadoLocalidades(lst);
            } else {
                ResultadoError();
            }
        }

        @Override
        protected void onCancelled() {
            mLocalidadesTask = null;
        }
    }

    /**
     * Loads every province, posting only the key, with no country filter in the body.
     */
    private class ProvinciasTask extends AsyncTask<Void, Void, Boolean> {

        ArrayList<clsProvincias> lst = new ArrayList<>();

        @Override
        protected Boolean doInBackground(Void... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost post;
            HttpResponse response;
            JSONObject json;
            StringEntity stringEntity;
            String reponseString;
            JSONArray jResultArray;

            String key;
            key = clsUtil.EncriptaMd5();
            try {
                // As in LocalidadesTask, the list is fresh for each task, so clearing only
                // guarantees it holds this reply alone.
                lst.clear();
                post = new HttpPost("https://api.jobboard.example/ApiRest/App/GetProvincia");
                post.setHeader("content-type", "application/json; charset=UTF-8");
                json = new JSONObject();
                json.put("Key", key);
                stringEntity = new StringEntity(json.toString(), HTTP.UTF_8);
                post.setEntity(stringEntity);
                response = httpClient.execute(post);
                reponseString = EntityUtils.toString(response.getEntity());
                jResultArray = new JSONArray(reponseString);
                for (int i = 0; i < jResultArray.length(); i++) {
                    JSONObject ojbeto = jResultArray.getJSONObject(i);
                    // Reads IdProvincia and Provincia; a reply with zero elements succeeds and
                    // hands the presenter an empty list.
                    clsProvincias entry = new clsProvincias(ojbeto.getString("IdProvincia"), ojbeto.getString("Provincia"));
                    lst.add(entry);
                }
            } catch (Exception e) {

                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mProvinciasTask = null;

            if (success) {
                ResultadoProvincias(lst);
            } else {
                ResultadoError();
            }
        }

        @Override
        protected void onCancelled() {
            mProvinciasTask = null;
        }
    }

    /**
     * Loads the country list, posting only the key, and reports clsPaises items through
     * ResultadoPaises.
     */
    private class PaisesTask extends AsyncTask<Void, Void, Boolean> {

        private ArrayList<clsPaises> lst = new ArrayList<>();

        @Override
        protected Boolean doInBackground(Void... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost post;
            HttpResponse response;
            JSONObject json;
            StringEntity stringEntity;
             String reponseString;
             JSONArray jResultArray;

            String key;
            key = clsUtil.EncriptaMd5();

            try {
                post = new HttpPost("https://api.jobboard.example/ApiRest/App/GetPaises");
                post.setHeader("content-type", "application/json; charset=UTF-8");

                json = new JSONObject();
                json.put("Key", key);
                stringEntity = new StringEntity(json.toString(), HTTP.UTF_8);
                post.setEntity(stringEntity);
                response = httpClient.execute(post);
                reponseString = EntityUtils.toString(response.getEntity());
                jResultArray = new JSONArray(reponseString);
                for (int i = 0; i < jResultArray.length(); i++) {
                    JSONObject ojbeto = jResultArray.getJSONObject(i);
                    // getString returns non-string JSON values such as numbers as text, so a
                    // numeric IdPais still yields a string id.
                    clsPaises entry = new clsPaises(ojbeto.getString("IdPais"), ojbeto.getString("Pais"));
                    lst.add(entry);
                }

            } catch (Exception e) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }


            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mPaisesTask = null;

            if (success) {
                ResultadoPaises(lst);
            } else {
                ResultadoError();
            }
        }

        @Override
        protected void onCancelled() {
            mPaisesTask = null;
        }
    }

    /**
     * Fetches one saved alert by candidate and alert id and fills an Alerta from the reply for
     * ResultadoAlerta.
     */
    private class AlertaTask extends AsyncTask<Void, Void, Boolean> {

        int idCandidato;
        int idAlerta;
        Alerta mAlerta = new Alerta();

        AlertaTask(int idCandidato, int idAlerta) {
            this.idCandidato = idCandidato;
            this.idAlerta = idAlerta;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost post;
            HttpResponse response;
            JSONObject json;
            StringEntity stringEntity;
            String reponseString;
            JSONObject jResultObj;

            // The body holds only the two ids, with no Key entry.
            try {
                post = new HttpPost("https://api.jobboard.example/ApiRest/AppPerfil/ObtenerAlertaId");
                post.setHeader("content-type", "application/json; charset=UTF-8");
                json = new JSONObject();
                json.put("idCandidato", this.idCandidato);
                json.put("idAlerta", this.idAlerta);
                stringEntity = new StringEntity(json.toString(), HTTP.UTF_8);
                post.setEntity(stringEntity);
                response = httpClient.execute(post);

                reponseString = EntityUtils.toString(response.getEntity());
                jResultObj = new JSONObject(reponseString);

                // Every read here throws if its key is missing or of the wrong type, and one such
                // throw sends the presenter ResultadoAlertaError with no Alerta.
                mAlerta.setIdAlerta(jResultObj.getInt("IdAlerta"));
                mAlerta.setResumenAlerta(jResultObj.getString("ResumenAlerta"));
                mAlerta.setTituloAlerta(jResultObj.getString("TituloAlerta"));
                mAlerta.setIdEstadoAlertaEmpleoNotifEmail(jResultObj.getInt("IdEstadoNotificacionEmail"));
                mAlerta.setAreaEmpresa(jResultObj.getString("AreaEmpresa"));
                mAlerta.setExperiencia(jResultObj.getString("Experiencia"));
                mAlerta.setIdEstadoAlertaEmpleoNotifPush(jResultObj.getInt("IdEstadoNotificacionPush"));
                mAlerta.setLocalidad(jResultObj.getString("Localidad"));
                // Nivel de puesto is set to an empty string, not read from the reply.
                mAlerta.setNivelPuesto("");
                mAlerta.setPais(jResultObj.getString("Pais"));
                mAlerta.setProvincia(jResultObj.getString("Provincia"));
                mAlerta.setSubAreaEmpresa(jResultObj.getString("SubAreaEmpresa"));
                mAlerta.setTipoContrato(jResultObj.getString("TipoContrato"));
                mAlerta.setTipoJornada(jResultObj.getString("TipoJornada"));
                mAlerta.setTextoBusqueda(jResultObj.getString("TextoBusqueda"));
                // Reads the first-job flag as a boolean; getBoolean also accepts the strings
                // "true" and "false".
                mAlerta.setPrimerEmpleo(jResultObj.getBoolean("EsPracticasPrimerEmpleo"));
                mAlerta.setIdProvincia(jResultObj.getInt("IdProvincia"));
                mAlerta.setIdAreaEmpresa(jResultObj.getInt("IdAreaEmpresa"));
                // These two keys start with a lower-case "id" unlike IdProvincia and IdAreaEmpresa
                // above; JSON keys are case-sensitive, so each spelling must match the reply
                // exactly.
                mAlerta.setIdSubAreaEmpresa(jResultObj.getInt("idSubAreaEmpresa"));
                mAlerta.setIdPais(jResultObj.getInt("idPais"));

            } catch (Exception e) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        }

        /**
         * No field holds this task, so there is nothing to clear before reporting.
         */
        @Override
        protected void onPostExecute(final Boolean success) {

            if (success) {
                ResultadoAlerta(mAlerta);
            } else {
                ResultadoAlertaError();
            }
        }

        /**
         * Empty, so a cancelled load reaches the presenter through neither ResultadoAlerta nor
         * ResultadoAlertaError.
         */
        @Override
        protected void onCancelled() {
        }
    }
}
