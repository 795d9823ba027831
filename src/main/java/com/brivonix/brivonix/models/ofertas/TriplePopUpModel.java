/*
 * Sends job-offer registrations and pop-up statistics to a remote JSON API on background
 * AsyncTasks, and reports each outcome to the presenter. Inscripcion starts one InscripcionTask
 * per offer id, so the presenter gets one result callback for every offer in the list.
 * SetEstadisticas starts a single EstadisticasTriplePopUpTask, which posts the statistics and
 * related offers after serializing them with the shared Gson instance. CandidatoLogado reads the
 * stored candidate synchronously through GestorCandidato and returns it at once. Both tasks come
 * back on the UI thread in onPostExecute and relay through the public Resultado methods to
 * mPresenter.
 */
package com.brivonix.brivonix.models.ofertas;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.interfaces.ofertas.TriplePopUpInterface;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.clsRespuestaInscripcion;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class TriplePopUpModel implements TriplePopUpInterface.Model {

    private TriplePopUpInterface.Presenter mPresenter;
    private Context mContext;
    private Gson gson;
    /**
     * Application object cast to clsAnalytics; it supplies the entry UTM data sent with each
     * registration.
     */
    private clsAnalytics mApplication;

    public TriplePopUpModel(TriplePopUpInterface.Presenter presenter, Context context) {
        mPresenter = presenter;
        mContext = context;
        gson = new Gson();
        // The cast throws ClassCastException unless the application class is a clsAnalytics.
        mApplication = ((clsAnalytics) mContext.getApplicationContext());
    }

    @Override
    public void Inscripcion(ArrayList<Integer> ofertas, int idCandidato, int PoliticaPrivacidad, String Email, String NombreCandidato) {

        // Each id gets its own task, so three ids mean three POSTs and three callbacks. An empty
        // list starts nothing, and the presenter gets no callback.
        for (int i = 0; i < ofertas.size(); i++) {
            int id = ofertas.get(i);
            new InscripcionTask(idCandidato, id, PoliticaPrivacidad, Email, NombreCandidato).execute((Void) null);
        }
    }

    @Override
    public void CandidatoLogado() {
        GestorCandidato loGestorCandidato = new GestorCandidato(mContext);
        Candidato candidato = loGestorCandidato.GetCandidato();
        mPresenter.ResultadoCandidatoLogado(candidato);
   }

    @Override
    public void SetEstadisticas(TriplePopUpEstadisticas estadisticas, OfertasTriplePopUp ofertas) {
        new EstadisticasTriplePopUpTask(estadisticas, ofertas).execute((Void) null);
   }

    /**
     * Registers one candidate for one offer. doInBackground returns true only when the POST
     * succeeds and the reply's "Code" field is read.
     */
    public class InscripcionTask extends AsyncTask<Void, Void, Boolean> {

        private final int mIdOferta;
        private final int mIdCandidato;
        private final int mIdPoliticaPrivacidad;
        private final String mEmail;
        private final String mNombreCandidato;
        /**
         * Filled on the background thread and read in onPostExecute once the task finishes.
         */
        private clsRespuestaInscripcion mRespuestaInscripcion;

        InscripcionTask(int idCandidato, int idOferta, int idPoliticaPrivacidad, String Email, String NombreCandidato) {
            mRespuestaInscripcion = new clsRespuestaInscripcion();
            mIdCandidato = idCandidato;
            mIdOferta = idOferta;
            mIdPoliticaPrivacidad = idPoliticaPrivacidad;
            mEmail = Email;
            mNombreCandidato = NombreCandidato;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            boolean resul = true;
            // The key is computed again for each request and sent in the body as "Key".
            String skey = clsUtil.EncriptaMd5();


            // Each task creates its own client. The finally block shuts its connection manager
            // down whether the request worked or not.
            HttpClient httpclient = new DefaultHttpClient();
            try {
                // Fixed values sent as versionCodeAnd and IdAplicacion.
                int VersionCodeEnvio = 55;
                int IdAplicacionEnvio = 44;

                HttpPost httppost = new HttpPost("https://api.jobsportal.example/ApiRest/App/Inscripcion");
                httppost.setHeader("content-type", "application/json");

                JSONObject dato = new JSONObject();
                dato.put("idOferta", this.mIdOferta);
                dato.put("idCandidato", this.mIdCandidato);
                dato.put("idPoliticaPrivacidad", this.mIdPoliticaPrivacidad);
                dato.put("emailCandidato", this.mEmail);
                dato.put("Key", skey);

                dato.put("versionCodeAnd", VersionCodeEnvio);
                dato.put("IdAplicacion", IdAplicacionEnvio);
                // The UTM data is turned into a JSON string first and stored as a string field, so
                // the server gets text to parse, not a nested object.
                dato.put("jsonEntryUTM", TriplePopUpModel.this.gson.toJson(TriplePopUpModel.this.mApplication.getEntryUTM()));

                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                httppost.setEntity(entity);
                HttpResponse resp = httpclient.execute(httppost);
                String respStr = EntityUtils.toString(resp.getEntity());

                // Any exception ends in the catch: a network error, a body that isn't JSON, or a
                // missing "Code". The task then reports the app-error path, not a server code.
                JSONObject respJSON = new JSONObject(respStr);
                this.mRespuestaInscripcion.Set_Code(respJSON.getString("Code"));

            } catch (Exception ex) {
                resul = false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return resul;

        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (success) {
                // The server's code string goes to the presenter unchanged, and the presenter
                // decides what it means.
                TriplePopUpModel.this.ResultadoInscripcion(this.mRespuestaInscripcion.Get_Code());
            } else {
                TriplePopUpModel.this.ResultadoInscripcionErrorApp();
            }
        }
    }

    /**
     * Posts the pop-up statistics together with the related offers. Its only result is the boolean
     * "Resultado" from the reply.
     */
    public class EstadisticasTriplePopUpTask extends AsyncTask<Void, Void, Boolean> {

        TriplePopUpEstadisticas estadisticas ;
        OfertasTriplePopUp ofertasTriplePopUp;
        clsRespuestaGenerica obRespuesta;

        EstadisticasTriplePopUpTask(TriplePopUpEstadisticas Estadisticas, OfertasTriplePopUp OfertasRelacionadas) {
            obRespuesta = new clsRespuestaGenerica();
            estadisticas = Estadisticas;
            ofertasTriplePopUp = OfertasRelacionadas;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            boolean resul = true;
            clsUtil.EncriptaMd5();


            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httppost = new HttpPost("https://api.jobsportal.example/ApiRest/App/EstadisticasTriplePopUp");
                httppost.setHeader("content-type", "application/json");

                JSONObject dato = new JSONObject();
                // Both objects become JSON strings held inside the outer JSON body, the same way
                // the registration request carries its UTM field.
                dato.put("jsonEstadisticas", TriplePopUpModel.this.gson.toJson(estadisticas));
                dato.put("jsonOfertasRelacionadas", TriplePopUpModel.this.gson.toJson(ofertasTriplePopUp));

                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                httppost.setEntity(entity);
                HttpResponse resp = httpclient.execute(httppost);
                String respStr = EntityUtils.toString(resp.getEntity());

                JSONObject respJSON = new JSONObject(respStr);
                // getBoolean throws if "Resultado" is missing or is not a boolean, and that turns
                // resul false.
                this.obRespuesta.Set_Resultado(respJSON.getBoolean("Resultado"));

            } catch (Exception ex) {
                resul = false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return resul;

        }

        @Override
        protected void onPostExecute(final Boolean success) {
                TriplePopUpModel.this.ResultadoEstadisticas(this.obRespuesta.Get_Resultado());
        }
    }

    /**
     * Public relays used by the inner tasks on the UI thread, so they reach the presenter in the
     * order the tasks finish.
     */
    public void ResultadoEstadisticas(boolean respuesta) {
        mPresenter.ResultadoEstadisticas(respuesta);
    }

    public void ResultadoInscripcion(String code) {
        mPresenter.ResultadoInscripcion(code);
    }

    public void ResultadoInscripcionErrorApp() {
        mPresenter.ResultadoInscripcionErrorApp();
    }

}
