/*
 * Sends job-offer requests to a REST backend and hands each result to the presenter given to the
 * constructor: fetching an offer's detail, deleting an application and applying again. Each
 * request method creates a one-shot AsyncTask. Its doInBackground posts a JSON body, parses the
 * JSON reply into a response object and returns whether that worked. Its onPostExecute or
 * onCancelled then calls a private helper that forwards to the presenter. onCandidato is the
 * exception: it reads the candidate through GestorCandidato and calls the presenter synchronously
 * on the caller's thread.
 */
package com.brivonix.brivonix.models.ofertas;

import android.content.Context;
import android.os.AsyncTask;

import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.interfaces.ofertas.DetalleOfertaInscritoInterface;
import com.brivonix.brivonix.modelos.clsDetalleOferta;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.clsRespuestaInscripcion;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Implementación del Modelo en el MVP para hacer las llamadas al Backend
 */

public class DetalleOfertaInscripcionModelo implements DetalleOfertaInscritoInterface.Model {

    /**
     * Set once in the constructor and used by every result helper; if it is null, the first result
     * delivery throws.
     */
    private DetalleOfertaInscritoInterface.Presenter mPresenteer;

    /**
     * Constructor
     * @param presenter MVP: implementación del Presenter que recibirá los resultados de las
     *                  llamadas asíncronas al servicio en Backend.
     */
    public DetalleOfertaInscripcionModelo(DetalleOfertaInscritoInterface.Presenter presenter){
        mPresenteer = presenter;
    }

    @Override
    public void onDetalleOferta(int idOferta) {
        // A new task is made for each call because an AsyncTask instance can execute only once;
        // the result arrives later on the main thread.
        detalleOfertaTask valuecontacto = new detalleOfertaTask(idOferta);
            valuecontacto.execute((Void) null);
    }

    @Override
    public void onCandidato(Context context) {
        // Runs on the calling thread with no background task, so onResultadoCandidato is invoked
        // before this method returns.
        GestorCandidato gestorcandidato = new GestorCandidato(context);
        Candidato candidato = gestorcandidato.GetCandidato();
        mPresenteer.onResultadoCandidato(candidato);
    }

    @Override
    public void onEliminarInscripcion(int idOferta, int idCandidato) {
        // The task constructor takes the candidate id first while this method receives the offer
        // id first; the swapped order here keeps each id in its own slot.
        eliminarInscripcionTask eliminarinscripcion = new eliminarInscripcionTask(idCandidato,idOferta);
        eliminarinscripcion.execute((Void) null);
    }

    @Override
    public void onReinscripcion(int idOferta, int idCandidato) {
        // Same swapped order as onEliminarInscripcion: the candidate id goes first to the task
        // constructor.
        reinscripcionTask reinscripcion = new reinscripcionTask(idCandidato,idOferta);
        reinscripcion.execute((Void) null);
    }

    /**
     * Hacer la llamada para obtener el detalle de la oferta inscrita.
     */
    private class detalleOfertaTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Filled field by field in doInBackground and read in onPostExecute; after a failure it
         * may be partly filled, but it is then never forwarded.
         */
        clsDetalleOferta mDetalleOferta = new clsDetalleOferta();
        int idOferta;

        detalleOfertaTask(int IdOferta){
            idOferta = IdOferta;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            boolean rdo =true;
            // Called on every request; its result is sent as the Key field of the JSON body.
            String keyprivate = clsUtil.EncriptaMd5();

            // A new client for each request, shut down in the finally block so its connections are
            // released whether the call succeeds or throws.
            HttpClient httpClient = new DefaultHttpClient();
            try {

                HttpPost del =new HttpPost("https://api.jobs-portal.example/ApiRest/App/DetalleOferta");
                del.setHeader("content-type", "application/json");

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("IdOferta", idOferta);
                jsonObject.put("Key",keyprivate);

                StringEntity entity = new StringEntity(jsonObject.toString());
                del.setEntity(entity);

                // A blocking call, allowed here because doInBackground runs off the main thread.
                // The HTTP status code is not examined; success depends only on the body parsing
                // and holding the fields read below.
                HttpResponse resp = httpClient.execute(del);
                String respStr = EntityUtils.toString(resp.getEntity());
                // Throws if the body is not a JSON object, and the catch below turns that into a
                // false result.
                JSONObject respJSON = new JSONObject(respStr);

                // Each getX call throws if its key is absent or its value cannot be converted. A
                // reply missing any one of these fields therefore makes the whole request fail
                // instead of leaving a default in the detail.
                mDetalleOferta.Set_IdOferta(respJSON.getInt("IdOferta"));
                mDetalleOferta.Set_Puesto(respJSON.getString("Puesto"));
                mDetalleOferta.Set_Funciones(respJSON.getString("Funciones"));
                mDetalleOferta.Set_Requisitos(respJSON.getString("Requisitos"));
                mDetalleOferta.Set_Seofrece(respJSON.getString("SeOfrece"));
                mDetalleOferta.Set_Ciego(respJSON.getBoolean("Ciego"));
                mDetalleOferta.Set_EstadoOferta(respJSON.getInt("EstadoOferta"));
                mDetalleOferta.Set_FechaAlta(respJSON.getString("FechaAlta"));
                mDetalleOferta.Set_OfertaInternacional(respJSON.getBoolean("OfertaInternacional"));
                mDetalleOferta.Set_IdPais(respJSON.getInt("IdPais"));
                mDetalleOferta.Set_Pais(respJSON.getString("Pais"));
                mDetalleOferta.Set_IdProvincia(respJSON.getInt("IdProvincia"));
                mDetalleOferta.Set_Provincia(respJSON.getString("Provincia"));
                mDetalleOferta.Set_IdLocalidad(respJSON.getInt("IdLocalidad"));
                mDetalleOferta.Set_Localidad(respJSON.getString("Localidad"));
                mDetalleOferta.Set_IdEmpresa(respJSON.getString("IdEmpresa"));
                mDetalleOferta.Set_Empresa(respJSON.getString("Empresa"));
                mDetalleOferta.Set_PresentacionEmpresa(respJSON.getString("PresentacionEmpresa"));
                mDetalleOferta.Set_EnlaceExterno(respJSON.getString("EnlaceExterno"));
                mDetalleOferta.Set_ApplyMail(respJSON.getInt("ApplyMail"));
                mDetalleOferta.Set_IdKilling(respJSON.getInt("IdKilling"));
                mDetalleOferta.Set_UrlOferta(respJSON.getString("UrlOferta"));
                mDetalleOferta.Set_JornadaLaboral(respJSON.getString("JornadaLaboral"));
                mDetalleOferta.Set_TipoContrato(respJSON.getString("TipoContrato"));
                mDetalleOferta.Set_Retribucion(respJSON.getDouble("Retribucion"));
                mDetalleOferta.Set_RetribucionMaxima(respJSON.getDouble("RetribucionMaxima"));
                mDetalleOferta.Set_RetribucionOculta(respJSON.getBoolean("RetribucionOculta"));
                mDetalleOferta.Set_Inscritos(respJSON.getInt("Inscritos"));
                mDetalleOferta.Set_Vacantes(respJSON.getInt("Vacantes"));

            }

            catch (Exception ex){
                // Any failure, from building the request to reading the last field, ends here;
                // returning false sends onPostExecute to the error callback.
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return rdo;
        }

        /**
         * Runs on the main thread. The catch also covers exceptions thrown by the presenter's
         * success callback and turns them into an error callback with the same message.
         */
        @Override
        protected void onPostExecute(final Boolean success) {
            try {
                if (success) {

                    resultadoDetalleOferta(mDetalleOferta);

                } else {
                    resultadoDetalleOfertaError("Se ha producido un error");
                }
            }
            catch (Exception ex){
                resultadoDetalleOfertaError("Se ha producido un error");
            }
        }

        /**
         * Called instead of onPostExecute when the task is cancelled, so the presenter still gets
         * the generic error message.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            resultadoDetalleOfertaError("Se ha producido un error");

        }
    }

    /**
     * Solicitar al backend la eliminación de una inscripción
     */
    public class eliminarInscripcionTask extends AsyncTask<Void, Void, Boolean> {

        int idCandidato;
        int idOferta;
        /**
         * Holds the backend's Resultado flag. onPostExecute forwards this object without checking
         * the success flag, so after a failed doInBackground the presenter sees whatever Resultado
         * the object started with.
         */
        clsRespuestaGenerica mRespuestaenerica = new clsRespuestaGenerica();

        eliminarInscripcionTask (int IdCandidato, int IdOferta){
            idCandidato = IdCandidato;
            idOferta = IdOferta;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            boolean rdo =true;
            String keyprivate = clsUtil.EncriptaMd5();

            HttpClient httpClient = new DefaultHttpClient();
            try {

                HttpPost del =new HttpPost("https://api.jobs-portal.example/ApiRest/App/BorrarInscripcion");
                del.setHeader("content-type", "application/json");

                JSONObject jsonObject = new JSONObject();
                // These key names start in lower case, unlike the IdOferta and IdCandidato keys
                // the other two tasks send; keep each task's spelling as written.
                jsonObject.put("idCandidato", idCandidato);
                jsonObject.put("idOferta", idOferta);
                jsonObject.put("Key",keyprivate);

                StringEntity entity = new StringEntity(jsonObject.toString());
                del.setEntity(entity);

                HttpResponse resp = httpClient.execute(del);
                String respStr = EntityUtils.toString(resp.getEntity());
                JSONObject respJSON = new JSONObject(respStr);

                // Throws if Resultado is missing or not convertible to a boolean, which leaves the
                // flag unset and returns false.
                mRespuestaenerica.Set_Resultado(respJSON.getBoolean("Resultado"));


            }

            catch (Exception ex){
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return rdo;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
                resultadoEliminarInscripcion(mRespuestaenerica);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Forces a negative result before forwarding, so a cancelled deletion reports failure
            // instead of an unset flag.
            mRespuestaenerica.Set_Resultado(false);
            resultadoEliminarInscripcion(mRespuestaenerica);
        }
    }


    /**
     * Realizar la reinscripción en una oferta
    * */
    public class reinscripcionTask extends AsyncTask<Void, Void, Boolean> {

        int idCandidato;
        int idOferta;
        /**
         * Carries only the Code string from the reply; it is forwarded in both onPostExecute and
         * onCancelled whether or not Code was set.
         */
        clsRespuestaInscripcion mRespuestaInscripcion = new clsRespuestaInscripcion();

        reinscripcionTask(int IdCandidato, int IdOferta){
            idCandidato = IdCandidato;
            idOferta = IdOferta;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            boolean rdo =true;
            String keyprivate = clsUtil.EncriptaMd5();

            HttpClient httpClient = new DefaultHttpClient();
            try {

                HttpPost del =new HttpPost("https://api.jobs-portal.example/ApiRest/App/ReinscripcionOferta");
                del.setHeader("content-type", "application/json");

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("IdOferta", idOferta);
                jsonObject.put("IdCandidato", idCandidato);
                jsonObject.put("Key",keyprivate);
                // Only this task adds this field to its body; the number is sent as written.
                jsonObject.put("versionCodeAnd",55);

                StringEntity entity = new StringEntity(jsonObject.toString());
                del.setEntity(entity);

                HttpResponse resp = httpClient.execute(del);
                String respStr = EntityUtils.toString(resp.getEntity());
                JSONObject respJSON = new JSONObject(respStr);
                // Throws if Code is missing, leaving the response without a code; the task still
                // forwards it.
                mRespuestaInscripcion.Set_Code(respJSON.getString("Code"));
            }

            catch (Exception ex){
                return false;
            }
            finally {
                httpClient.getConnectionManager().shutdown();
            }
            return rdo;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            resultadoReinscripcion(mRespuestaInscripcion);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Unlike the deletion task, nothing is set before forwarding, so the presenter gets
            // the response as it stood when the cancellation happened.
            resultadoReinscripcion(mRespuestaInscripcion);
        }
    }

    /**
     * Each helper is a one-line forward to the presenter, so every outcome, success or error,
     * reaches it through one method per result type.
     */
    private void resultadoDetalleOferta(clsDetalleOferta detalle){
        mPresenteer.onResultadoDetalleOferta(detalle);
    }

    private void resultadoDetalleOfertaError(String resultado){
        mPresenteer.onResultadoDetalleOfertaError(resultado);
    }

    private void resultadoEliminarInscripcion(clsRespuestaGenerica resultado){
        mPresenteer.onResultadoEliminarInscripcion(resultado);
    }

    private void resultadoReinscripcion (clsRespuestaInscripcion resultado){
        mPresenteer.onResultadoReinscripcion(resultado);
    }




}
