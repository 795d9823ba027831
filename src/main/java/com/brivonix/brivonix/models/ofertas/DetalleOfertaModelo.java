/*
 * Backs the job-offer detail screen: a model that the presenter drives and that reports every
 * outcome back through it. Two calls run synchronously on the caller's thread: recording a viewed
 * offer in local storage and reading the logged-in candidate. Seven others each build a new
 * single-use AsyncTask that POSTs a JSON body to a REST endpoint, parses the JSON reply in
 * doInBackground, and in onPostExecute, on the UI thread, calls a private callback that forwards
 * to the presenter. The presenter, the Context and the Gson instance are shared by all inner
 * tasks, and each task opens its own DefaultHttpClient and shuts it down in a finally block.
 */
package com.brivonix.brivonix.models.ofertas;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.gestores.GestorOfertasVistas;
import com.brivonix.brivonix.interfaces.ofertas.DetalleOfertaInterface;
import com.brivonix.brivonix.modelos.buscadorsemantico.ValorSeo;
import com.brivonix.brivonix.modelos.clsDetalleOferta;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsRespuestaInscripcion;
import com.brivonix.brivonix.modelos.ofertasvistas.OfertasVistas;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model half of the DetalleOfertaInterface contract; the presenter calls its public methods, and
 * each result comes back asynchronously as one of the presenter's Resultado* methods.
 */
public class DetalleOfertaModelo implements DetalleOfertaInterface.Model {

    /**
     * Receives every result and error, always from onPostExecute on the UI thread, or directly for
     * CandidatoLogado.
     */
    private DetalleOfertaInterface.Presenter mPresenter;
    /**
     * Used to build the local GestorOfertasVistas and GestorCandidato managers and to reach the
     * application object.
     */
    private Context mContext;
    /**
     * One Gson instance shared by the three inscription tasks, which use it only to serialise the
     * entry UTM data into a JSON string.
     */
    private Gson gson;
    private clsAnalytics mApplication;

    public DetalleOfertaModelo(DetalleOfertaInterface.Presenter mPresenter, Context mContext) {
        this.mPresenter = mPresenter;
        this.mContext = mContext;
        this.gson = new Gson();
        // The application object must be a clsAnalytics, otherwise this cast throws
        // ClassCastException while the model is being constructed.
        mApplication = (clsAnalytics) this.mContext.getApplicationContext();
    }

    @Override
    public void GrabarOfertaVista(int idOferta) {
        GestorOfertasVistas mgestorOV = new GestorOfertasVistas(mContext);
        OfertasVistas mo = new OfertasVistas();

        // EliminarOfertasVistas runs before the lookup on every call, so the GetOferta check below
        // sees the stored views as they stand after that call.
        mgestorOV.EliminarOfertasVistas();
        // A new view record is written only when GetOferta returns false for this id, so repeated
        // calls for the same offer do not add a second record.
        if (!mgestorOV.GetOferta(idOferta)) {
            // GetDateString must return only digits within int range; otherwise Integer.parseInt
            // throws NumberFormatException, and nothing catches it here, so it reaches the caller.
            mo.setFechaVista(Integer.parseInt(clsUtil.GetDateString()));
            mo.setIdOferta(idOferta);
            mgestorOV.GrabarOfertaVista(mo);
        }
    }

    /**
     * Starts a fresh DetalleOfertaTask. The reply arrives later through ResultadoDetalleOferta,
     * ResultadoDetalleError or ResultadoDetalleErrorApp, never as a return value.
     */
    @Override
    public void DetalleOferta(int IdOferta, int IdCandidato) {
        DetalleOfertaTask mDetalleTask = new DetalleOfertaTask(IdOferta, IdCandidato);
        mDetalleTask.execute((Void) null);
    }

    /**
     * Synchronous: whatever GestorCandidato.GetCandidato returns is handed straight to the
     * presenter on the calling thread.
     */
    @Override
    public void CandidatoLogado() {
        GestorCandidato mgestorCandidato = new GestorCandidato(mContext);
        Candidato mCandidato = mgestorCandidato.GetCandidato();
        mPresenter.ResultadoCandidatoLogado(mCandidato);
    }

    @Override
    public void Inscripcion(int IdOferta, int IdCandidato, int idPoliticaPrivacidad,
                            String emailCandidato, String nombreCandidato, String puesto) {
        // The task constructor takes the candidate id before the offer id, the reverse of this
        // method's parameters, so the arguments are swapped on purpose; the same holds for the
        // international, external-link and re-inscription tasks.
        InscripcionTask mTask = new InscripcionTask(IdCandidato, IdOferta, idPoliticaPrivacidad,
                emailCandidato, nombreCandidato, puesto);
        mTask.execute((Void) null);
    }

    @Override
    public void InscripcionInternacional(int IdOferta, int IdCandidato, int idPoliticaPrivacidad,
                                         String emailCandidato, String nombreCandidato, String puesto) {
        InscripcionInternacionalTask mTask = new InscripcionInternacionalTask(IdCandidato, IdOferta, idPoliticaPrivacidad,
                emailCandidato, nombreCandidato, puesto);
        mTask.execute((Void) null);
    }

    @Override
    public void InscripcionEnlaceExterno(int IdOferta, int IdCandidato, int idPoliticaPrivacidad,
                                         String emailCandidato, String nombreCandidato, String puesto, String IdEmpresa) {
        // IdEmpresa is passed through as a string, matching how DetalleOfertaTask stores it from
        // the offer reply.
        InscripcionEnlaceExternoTask mTask = new InscripcionEnlaceExternoTask(IdCandidato, IdOferta, idPoliticaPrivacidad,
                emailCandidato, nombreCandidato, puesto, IdEmpresa);
        mTask.execute((Void) null);
    }

    @Override
    public void Reinscripcion(int IdOferta, int IdCandidato, String nombreCandidato, String puesto) {
        ReinscripcionTask mTask = new ReinscripcionTask(IdCandidato, IdOferta,
                nombreCandidato, puesto);
        mTask.execute((Void) null);
    }

    @Override
    public void OfertasRelacionadas(int IdOferta, String Puesto, int IdCandidato) {
        OfertasRelacionadasTask mTask = new OfertasRelacionadasTask(IdOferta, Puesto, IdCandidato);
        mTask.execute((Void) null);
    }

    @Override
    public void TriplePopUp(int idCandidato, int idOferta) {
        // Unlike the other tasks, this one has no error callback: the presenter always receives a
        // list, which may be empty or partial.
        OfertasTriplePopUpTask mTask = new OfertasTriplePopUpTask(idCandidato, idOferta);
        mTask.execute((Void) null);
    }

    /**
    * CallBacks
    * */
    private void ResultadoDetalleOferta(clsDetalleOferta resultado ) {
        // Every callback in this block is called from an onPostExecute, so the presenter is always
        // invoked on the UI thread.
        mPresenter.ResultadoDetalleOferta(resultado);
    }

    private void ResultadoDetalleError(String Mensaje ) {
        mPresenter.ResultadoDetalleOfertaError(Mensaje);
    }

    private void ResultadoDetalleErrorApp() {
        mPresenter.ResultadoDetalleOfertaErrorApp();
    }

    private void ResultadoInscripcion(String resultado ) {
        mPresenter.ResultadoInscripcion(resultado);
    }

    private void ResultadoInscripcionErrorApp() {
        mPresenter.ResultadoInscripcionErrorApp();
    }

    private void ResultadoInscripcionInternacional(String resultado ) {
        mPresenter.ResultadoInscripcionInternacional(resultado);
    }

    private void ResultadoInscripcionInternacionalErrorApp() {
        mPresenter.ResultadoInscripcionInternacionalErrorApp();
    }

    private void ResultadoInscripcionEnlaceExterno(String resultado ) {
        mPresenter.ResultadoInscripcionEnlaceExterno(resultado);
    }

    private void ResultadoInscripcionEnlaceExternoErrorApp() {
        mPresenter.ResultadoInscripcionEnlaceExternoErrorApp();
    }

    private void ResultadoReinscripcion(String resultado ) {
        mPresenter.ResultadoReinscripcion(resultado);
    }

    private void ResultadoReinscripcionErrorApp() {
        mPresenter.ResultadoReinscripcionErrorApp();
    }

    private void ResultadoOfertasRelacionadas(ArrayList<OfertaRelacionada> listaOfertasRelacionadas ) {
        mPresenter.ResultadoOfertasRelacionadas(listaOfertasRelacionadas);
    }

    private void ResultadoOfertasRelacionadasError() {
        mPresenter.ResultadoOfertasRelacionadasError();
    }

    private void ResultadoOfertasTriplePopUp(ArrayList<TriplePopUp> resultadoTriplePopUp) {
        mPresenter.ResultadoTriplePopUp(resultadoTriplePopUp);
    }


    /*
    *
    * Subclases
    * */

    public class DetalleOfertaTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Filled only after the reply has been parsed as JSON; it stays null if the request or the
         * top-level parse fails, and onPostExecute relies on that to pick the app-error branch.
         */
        private clsDetalleOferta mDetalleOferta;
        private int idOferta;
        private int idCandidato;
        /**
         * Replaced by a freshly filled clsError when the reply carries an error object; only that
         * instance is attached to mDetalleOferta.
         */
        private clsError mError = new clsError();


        DetalleOfertaTask(int IdOferta, int IdCandidato) {
            idOferta = IdOferta;
            idCandidato = IdCandidato;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // The request key is recomputed for every request by clsUtil.EncriptaMd5 and sent as
            // "Key".
            String mCadena = clsUtil.EncriptaMd5();

            // A new client per request; the finally block shuts down its connection manager on
            // success, on early return and on exception alike.
            HttpClient mClient = new DefaultHttpClient();
            try {

                HttpPost post = new HttpPost("https://api.jobboard.example/ApiRest/App/DetalleOferta");

                post.setHeader("content-type", "application/json");

                JSONObject parametrospost = new JSONObject();

                parametrospost.put("IdOferta", idOferta);
                parametrospost.put("Key", mCadena);

                // The candidate id is sent only when it is positive, so 0 or a negative id leaves
                // the IdCandidato field out of the body entirely.
                if (idCandidato > 0)
                    parametrospost.put("IdCandidato", idCandidato);

                // No charset is given here, unlike the inscription requests, so the body is
                // encoded with StringEntity's default charset.
                StringEntity entity = new StringEntity(parametrospost.toString());

                post.setEntity(entity);

                HttpResponse resp = mClient.execute(post);

                // The body is read whatever the HTTP status; a non-JSON body makes the JSONObject
                // constructor throw, which the outer catch turns into false.
                String respStr = EntityUtils.toString(resp.getEntity());

                JSONObject jsonMainNode = new JSONObject(respStr);

                mDetalleOferta = new clsDetalleOferta();
                // Each getX throws JSONException when its key is missing or has the wrong type,
                // which abandons the whole parse and yields false with no error attached, so the
                // presenter gets the generic app error.
                mDetalleOferta.Set_IdOferta(jsonMainNode.getInt("IdOferta"));
                mDetalleOferta.Set_Puesto(jsonMainNode.getString("Puesto"));
                mDetalleOferta.Set_Funciones(jsonMainNode.getString("Funciones"));
                mDetalleOferta.Set_Requisitos(jsonMainNode.getString("Requisitos"));
                mDetalleOferta.Set_Seofrece(jsonMainNode.getString("SeOfrece"));
                mDetalleOferta.Set_Ciego(jsonMainNode.getBoolean("Ciego"));
                mDetalleOferta.Set_EstadoOferta(jsonMainNode.getInt("EstadoOferta"));
                mDetalleOferta.Set_FechaAlta(jsonMainNode.getString("FechaAlta"));
                mDetalleOferta.Set_OfertaInternacional(jsonMainNode.getBoolean("OfertaInternacional"));
                mDetalleOferta.Set_IdPais(jsonMainNode.getInt("IdPais"));
                mDetalleOferta.Set_Pais(jsonMainNode.getString("Pais"));
                mDetalleOferta.Set_IdProvincia(jsonMainNode.getInt("IdProvincia"));
                mDetalleOferta.Set_Provincia(jsonMainNode.getString("Provincia"));
                mDetalleOferta.Set_IdLocalidad(jsonMainNode.getInt("IdLocalidad"));
                mDetalleOferta.Set_Localidad(jsonMainNode.getString("Localidad"));
                mDetalleOferta.Set_IdEmpresa(jsonMainNode.getString("IdEmpresa"));
                mDetalleOferta.Set_Empresa(jsonMainNode.getString("Empresa"));
                mDetalleOferta.Set_PresentacionEmpresa(jsonMainNode.getString("PresentacionEmpresa"));
                mDetalleOferta.Set_EnlaceExterno(jsonMainNode.getString("EnlaceExterno"));
                mDetalleOferta.Set_ApplyMail(jsonMainNode.getInt("ApplyMail"));
                mDetalleOferta.Set_IdKilling(jsonMainNode.getInt("IdKilling"));
                mDetalleOferta.Set_UrlOferta(jsonMainNode.getString("UrlOferta"));
                mDetalleOferta.Set_PoliticaPrivacidad(jsonMainNode.getString("PoliticaPrivacidad"));
                mDetalleOferta.Set_JornadaLaboral(jsonMainNode.getString("JornadaLaboral"));
                mDetalleOferta.Set_TipoContrato(jsonMainNode.getString("TipoContrato"));
                mDetalleOferta.Set_Retribucion(jsonMainNode.getDouble("Retribucion"));
                mDetalleOferta.Set_RetribucionMaxima(jsonMainNode.getDouble("RetribucionMaxima"));
                mDetalleOferta.Set_RetribucionOculta(jsonMainNode.getBoolean("RetribucionOculta"));
                mDetalleOferta.Set_Inscritos(jsonMainNode.getInt("Inscritos"));
                mDetalleOferta.Set_Vacantes(jsonMainNode.getInt("Vacantes"));
                mDetalleOferta.Set_CandidatoInscrito(jsonMainNode.getInt("CandidatoInscrito"));
                mDetalleOferta.Set_FechaModificacion(jsonMainNode.getString("FechaModificacion"));
                // org.json key lookups are case-sensitive, and these last three keys are written
                // exactly as shown, lowercase first letter included.
                mDetalleOferta.Set_IdAreaFuncional(jsonMainNode.getInt("idAreFuncional"));
                mDetalleOferta.Set_IdCategoria(jsonMainNode.getInt("idCategoria"));
                mDetalleOferta.Set_ModalidadTrabajo(jsonMainNode.getString("teletrabajo"));

                // The location list is optional: any JSONException inside this block is swallowed,
                // Ubicaciones stays unset, and parsing goes on to the Error check.
                try {
                    if (jsonMainNode.getString("JsonUbicacionOferta") != null) {
                        // The value is read as text and parsed again, which accepts either a
                        // nested array or a string holding array JSON, since getString returns an
                        // array's JSON text.
                        JSONArray jsonArray = new JSONArray(jsonMainNode.getString("JsonUbicacionOferta"));
                        List<clsDetalleOferta.UbicacionOfertaModel> model = new ArrayList<clsDetalleOferta.UbicacionOfertaModel>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);

                            clsDetalleOferta.UbicacionOfertaModel ubicacionModel = new clsDetalleOferta.UbicacionOfertaModel();

                            // JSON null becomes -1 for ids and an empty string for names; for
                            // example {"IdPais":null,"Pais":"X"} gives IdPais -1 and Pais "X". A
                            // missing key makes obj.get throw, which drops the whole list.
                            ubicacionModel.setIdPais(obj.get("IdPais") == JSONObject.NULL ? -1 : obj.getInt("IdPais"));
                            ubicacionModel.setPais(obj.get("Pais") == JSONObject.NULL ? "" : obj.getString("Pais"));
                            ubicacionModel.setIdProvincia(obj.get("IdProvincia") == JSONObject.NULL ? -1 : obj.getInt("IdProvincia"));
                            ubicacionModel.setProvincia(obj.get("Provincia") == JSONObject.NULL ? "" : obj.getString("Provincia"));
                            ubicacionModel.setIdLocalidad(obj.get("IdLocalidad") == JSONObject.NULL ? -1 : obj.getInt("IdLocalidad"));
                            ubicacionModel.setLocalidad(obj.get("Localidad") == JSONObject.NULL ? "" : obj.getString("Localidad"));
                            ubicacionModel.setIdAreaGeofrafica(obj.get("IdAreaGeofrafica") == JSONObject.NULL ? -1 : obj.getInt("IdAreaGeofrafica"));
                            ubicacionModel.setAreaGeografica(obj.get("AreaGeografica") == JSONObject.NULL ? "" : obj.getString("AreaGeografica"));

                            model.add(ubicacionModel);
                        }

                        // The list is attached only after every entry has parsed, so a failure
                        // partway through leaves no partial list on the offer.
                        mDetalleOferta.setUbicaciones(model);
                    }
                } catch (JSONException e) {
                    Throwable cause = e.getCause();
                }


                // Si tenemos error, recuperar...
                if (!"null".equals(jsonMainNode.getString("Error").toString())) {
                    JSONObject objError = new JSONObject(jsonMainNode.getString("Error").toString());
                    mError = new clsError();
                    mError.Set_ClassName(objError.getString("ClassName"));
                    mError.Set_Message(objError.getString("Message"));
                    mError.Set_MethodName(objError.getString("MethodName"));
                    mError.Set_StackTrace(objError.getString("StackTrace"));
                    // Attaching the error is what lets onPostExecute report the server's Message
                    // instead of the generic app error.
                    mDetalleOferta.Set_Error(mError);
                    return false;
                }

            } catch (Exception EXc) {
                // Any failure, whether network, parsing or a missing key, returns false.
                // mDetalleOferta may then be null or half filled, with no error attached.
                return false;
            } finally {
                mClient.getConnectionManager().shutdown();
            }


            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            try {
                // Three outcomes: success delivers the offer; failure with an attached error
                // delivers its Message; anything else, including a null mDetalleOferta whose
                // NullPointerException is caught below, signals the generic app error.
                if (success)
                    ResultadoDetalleOferta(mDetalleOferta);
                else if (mDetalleOferta.Get_Error() != null)
                    ResultadoDetalleError(mDetalleOferta.Get_Error().Get_Message());
                else
                    ResultadoDetalleErrorApp();
            } catch (Exception EXc) {
                ResultadoDetalleErrorApp();
            }

        }

    }

    /**
     * Registers the candidate for an offer; the reply's Code string is passed to the presenter
     * unchanged, and the presenter interprets it.
     */
    public class InscripcionTask extends AsyncTask<Void, Void, Boolean> {

        private final int mIdCandidato;
        private final int mIdOferta;
        private final int mIdPoliticaPrivacidad;
        private final String mEmail;
        private final String mNombreCandidato;
        private final String mPuesto;

        /**
         * Pre-built so Get_Code can be called in onPostExecute even though it is only read on
         * success.
         */
        private clsRespuestaInscripcion mRespuestaInscripcion = new clsRespuestaInscripcion();

        InscripcionTask(int idCandidato, int IdOferta, int idPoliticaPrivacidad, String email,
                        String nombreCandidato, String puesto) {
            mIdCandidato = idCandidato;
            mIdOferta = IdOferta;
            mIdPoliticaPrivacidad = idPoliticaPrivacidad;
            mEmail = email;
            mNombreCandidato = nombreCandidato;
            mPuesto = puesto;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String mCadena = clsUtil.EncriptaMd5();

            HttpClient mClient = new DefaultHttpClient();
            try {

                HttpPost post = new HttpPost("https://api.jobboard.example/ApiRest/App/Inscripcion");

                post.setHeader("content-type", "application/json");

                JSONObject parametrospost = new JSONObject();

                // Field names here start lowercase, unlike DetalleOferta's and the re-inscription
                // request's IdOferta and IdCandidato; keep each request's spelling as shown.
                parametrospost.put("idOferta", mIdOferta);
                parametrospost.put("idCandidato", mIdCandidato);
                parametrospost.put("idPoliticaPrivacidad", mIdPoliticaPrivacidad);
                parametrospost.put("emailCandidato", mEmail);
                parametrospost.put("Key", mCadena);
                // These two fixed numbers are sent unchanged on every inscription, international
                // and external-link request.
                parametrospost.put("versionCodeAnd", 55);
                parametrospost.put("IdAplicacion", 44);
                // The UTM data is sent as a JSON string nested inside the body, not as a nested
                // object; if getEntryUTM returns null, Gson writes the text "null".
                parametrospost.put("jsonEntryUTM", gson.toJson(mApplication.getEntryUTM()));

                // UTF-8 is stated explicitly so non-ASCII characters in the e-mail or UTM text
                // reach the server intact.
                StringEntity entity = new StringEntity(parametrospost.toString(), "UTF-8");

                post.setEntity(entity);

                HttpResponse resp = mClient.execute(post);

                String respStr = EntityUtils.toString(resp.getEntity());

                JSONObject jsonMainNode = new JSONObject(respStr);

                // Only Code is read; if the reply lacks it, getString throws and the task reports
                // an app error rather than a result.
                mRespuestaInscripcion.Set_Code(jsonMainNode.getString("Code"));


            } catch (Exception EXc) {
                return false;
            } finally {
                mClient.getConnectionManager().shutdown();
            }


            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            // Success passes only the Code text upward; failure carries no message at all.
            if (success)
                ResultadoInscripcion(mRespuestaInscripcion.Get_Code());
            else
                ResultadoInscripcionErrorApp();

        }


    }

    /**
     * Same request shape and result handling as InscripcionTask; only the endpoint and the
     * presenter callbacks differ.
     */
    public class InscripcionInternacionalTask extends AsyncTask<Void, Void, Boolean> {

        private final int mIdCandidato;
        private final int mIdOferta;
        private final int mIdPoliticaPrivacidad;
        private final String mEmail;
        private final String mNombreCandidato;
        private final String mPuesto;


        /**
         * Holds the parsed Code; read in onPostExecute only when doInBackground returned true.
         */
        private clsRespuestaInscripcion mRespuestaInscripcion = new clsRespuestaInscripcion();

        InscripcionInternacionalTask(int idCandidato, int IdOferta, int idPoliticaPrivacidad, String email,
                                     String nombreCandidato, String puesto) {
            mIdCandidato = idCandidato;
            mIdOferta = IdOferta;
            mIdPoliticaPrivacidad = idPoliticaPrivacidad;
            mEmail = email;
            mNombreCandidato = nombreCandidato;
            mPuesto = puesto;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String mCadena = clsUtil.EncriptaMd5();

            HttpClient mClient = new DefaultHttpClient();
            try {

                HttpPost post = new HttpPost("https://api.jobboard.example/ApiRest/App/InscripcionInternacional");

                post.setHeader("content-type", "application/json");

                JSONObject parametrospost = new JSONObject();

                parametrospost.put("idOferta", mIdOferta);
                parametrospost.put("idCandidato", mIdCandidato);
                parametrospost.put("idPoliticaPrivacidad", mIdPoliticaPrivacidad);
                parametrospost.put("emailCandidato", mEmail);
                parametrospost.put("Key", mCadena);
                parametrospost.put("versionCodeAnd", 55);
                parametrospost.put("IdAplicacion", 44);
                parametrospost.put("jsonEntryUTM", gson.toJson(mApplication.getEntryUTM()));


                StringEntity entity = new StringEntity(parametrospost.toString(), "UTF-8");

                post.setEntity(entity);

                HttpResponse resp = mClient.execute(post);

                String respStr = EntityUtils.toString(resp.getEntity());

                JSONObject jsonMainNode = new JSONObject(respStr);

                // A missing Code makes getString throw, which turns the whole call into
                // ResultadoInscripcionInternacionalErrorApp.
                mRespuestaInscripcion.Set_Code(jsonMainNode.getString("Code"));


            } catch (Exception EXc) {
                return false;
            } finally {
                mClient.getConnectionManager().shutdown();
            }


            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            if (success)
                ResultadoInscripcionInternacional(mRespuestaInscripcion.Get_Code());
            else
                ResultadoInscripcionInternacionalErrorApp();

        }


    }

    /**
     * Inscription variant that also sends the offer's company id, otherwise identical to
     * InscripcionTask in body, encoding and result handling.
     */
    public class InscripcionEnlaceExternoTask extends AsyncTask<Void, Void, Boolean> {

        private final int mIdCandidato;
        private final int mIdOferta;
        private final int mIdPoliticaPrivacidad;
        private final String mEmail;
        private final String mNombreCandidato;
        private final String mPuesto;
        private final String mIdEmpresa;


        private clsRespuestaInscripcion mRespuestaInscripcion = new clsRespuestaInscripcion();

        InscripcionEnlaceExternoTask(int idCandidato, int IdOferta, int idPoliticaPrivacidad,
                                     String email, String nombreCandidato, String puesto, String idEmpresa) {
            mIdCandidato = idCandidato;
            mIdOferta = IdOferta;
            mIdPoliticaPrivacidad = idPoliticaPrivacidad;
            mEmail = email;
            mNombreCandidato = nombreCandidato;
            mPuesto = puesto;
            mIdEmpresa = idEmpresa;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String mCadena = clsUtil.EncriptaMd5();

            HttpClient mClient = new DefaultHttpClient();
            try {

                HttpPost post = new HttpPost("https://api.jobboard.example/ApiRest/App/InscripcionEnlaceExterno");

                post.setHeader("content-type", "application/json");

                JSONObject parametrospost = new JSONObject();

                parametrospost.put("idOferta", mIdOferta);
                parametrospost.put("idCandidato", mIdCandidato);
                parametrospost.put("idPoliticaPrivacidad", mIdPoliticaPrivacidad);
                parametrospost.put("emailCandidato", mEmail);
                // Sent as received from the offer detail, as a string.
                parametrospost.put("IdEmpresa", mIdEmpresa);
                parametrospost.put("Key", mCadena);
                parametrospost.put("versionCodeAnd", 55);
                parametrospost.put("IdAplicacion", 44);
                parametrospost.put("jsonEntryUTM", gson.toJson(mApplication.getEntryUTM()));


                StringEntity entity = new StringEntity(parametrospost.toString(), "UTF-8");

                post.setEntity(entity);

                HttpResponse resp = mClient.execute(post);

                String respStr = EntityUtils.toString(resp.getEntity());

                JSONObject jsonMainNode = new JSONObject(respStr);

                mRespuestaInscripcion.Set_Code(jsonMainNode.getString("Code"));


            } catch (Exception EXc) {
                return false;
            } finally {
                mClient.getConnectionManager().shutdown();
            }


            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            if (success)
                ResultadoInscripcionEnlaceExterno(mRespuestaInscripcion.Get_Code());
            else
                ResultadoInscripcionEnlaceExternoErrorApp();

        }


    }

    /**
     * Re-inscription sends a smaller body: capitalised IdOferta and IdCandidato, the key and the
     * fixed version number, with no privacy policy, e-mail, UTM data or application id.
     */
    public class ReinscripcionTask extends AsyncTask<Void, Void, Boolean> {

        private final int mIdCandidato;
        private final int mIdOferta;
        private final String mNombreCandidato;
        private final String mPuesto;

        private clsRespuestaInscripcion mRespuestaInscripcion = new clsRespuestaInscripcion();

        ReinscripcionTask(int idCandidato, int IdOferta, String nombreCandidato, String puesto) {
            mIdCandidato = idCandidato;
            mIdOferta = IdOferta;
            mNombreCandidato = nombreCandidato;
            mPuesto = puesto;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String mCadena = clsUtil.EncriptaMd5();

            HttpClient mClient = new DefaultHttpClient();
            try {

                HttpPost post = new HttpPost("https://api.jobboard.example/ApiRest/App/ReinscripcionOferta");

                post.setHeader("content-type", "application/json");

                JSONObject parametrospost = new JSONObject();

                parametrospost.put("IdOferta", mIdOferta);
                parametrospost.put("IdCandidato", mIdCandidato);
                parametrospost.put("Key", mCadena);
                parametrospost.put("versionCodeAnd", 55);


                // No charset argument, so StringEntity's default applies, as in DetalleOfertaTask.
                StringEntity entity = new StringEntity(parametrospost.toString());

                post.setEntity(entity);

                HttpResponse resp = mClient.execute(post);

                String respStr = EntityUtils.toString(resp.getEntity());

                JSONObject jsonMainNode = new JSONObject(respStr);

                // As in the other inscription tasks, a missing Code ends in the app-error
                // callback.
                mRespuestaInscripcion.Set_Code(jsonMainNode.getString("Code"));


            } catch (Exception EXc) {
                return false;
            } finally {
                mClient.getConnectionManager().shutdown();
            }


            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            if (success)
                ResultadoReinscripcion(mRespuestaInscripcion.Get_Code());
            else
                ResultadoReinscripcionErrorApp();

        }


    }

    /**
     * Fetches offers related to the given one and delivers them as a list, or signals an error
     * with no payload.
     */
    public class OfertasRelacionadasTask extends AsyncTask<Void, Void, Boolean> {

        private int idOferta;
        private String puesto;
        /**
         * Reused as a scratch reference: each loop pass assigns a new instance, so list entries
         * never share an object.
         */
        private OfertaRelacionada ofertaRelacionada;
        /**
         * Filled in doInBackground and handed to the presenter directly, not copied.
         */
        private ArrayList<OfertaRelacionada> alOfertaRelacionada = new ArrayList<>();
        int idCandidato;

        OfertasRelacionadasTask(int IdOferta, String parPuesto, int parIdCandidato) {
            idOferta = IdOferta;
            puesto = parPuesto;
            idCandidato = parIdCandidato;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String mCadena = clsUtil.EncriptaMd5();

            HttpClient mClient = new DefaultHttpClient();
            try {

                HttpPost post = new HttpPost("https://api.jobboard.example/ApiRest/App/OfertasRelacionadas");

                post.setHeader("content-type", "application/json");

                JSONObject parametrospost = new JSONObject();

                parametrospost.put("idOferta", idOferta);
                parametrospost.put("puesto", puesto);
                // This request names its key field "key" in lowercase, while the other requests
                // use "Key".
                parametrospost.put("key", mCadena);
                parametrospost.put("idCandidato", idCandidato);

                StringEntity entity = new StringEntity(parametrospost.toString());

                post.setEntity(entity);

                HttpResponse resp = mClient.execute(post);

                String respStr = EntityUtils.toString(resp.getEntity());

                // The reply must be a top-level JSON array; an empty array succeeds with an empty
                // list.
                JSONArray jsonMainNode = new JSONArray(respStr);

                // If any item lacks one of the five fields, the loop stops and the error callback
                // fires; items already added are never delivered.
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jObject = jsonMainNode.getJSONObject(i);
                    ofertaRelacionada = new OfertaRelacionada();
                    ofertaRelacionada.setEmpresa(jObject.getString("empresa"));
                    ofertaRelacionada.setIdOferta(jObject.getInt("idOferta"));
                    ofertaRelacionada.setPuesto(jObject.getString("puesto"));
                    ofertaRelacionada.setProvincia(jObject.getString("provincia"));
                    ofertaRelacionada.setLocalidad(jObject.getString("localidad"));
                    alOfertaRelacionada.add(ofertaRelacionada);
                }

            } catch (Exception EXc) {
                return false;
            } finally {
                mClient.getConnectionManager().shutdown();
            }

            return true;

        }

        @Override
        protected void onPostExecute(final Boolean success) {

            // On failure the presenter gets no list at all, only the error signal.
            if (success)
                ResultadoOfertasRelacionadas(alOfertaRelacionada);
            else
                ResultadoOfertasRelacionadasError();

        }

    }

    /**
     * Fetches the related-offer cards for the triple pop-up. Unlike the other tasks, it delivers
     * whatever it parsed even when a step fails.
     */
    public class OfertasTriplePopUpTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Set to false on any exception, but onPostExecute ignores the flag.
         */
        private boolean result = true;
        /**
         * Items are appended one at a time, so after a failure it holds every item that fully
         * parsed before the failing one.
         */
        private ArrayList<TriplePopUp> listaTriplePopUp = new ArrayList<>();
        private int idCandidato;
        private int idOferta;

        private String sDate, sDateOff;
        private Long lTime;
        /**
         * A single Calendar reused for every item; setTimeInMillis overwrites it before each read,
         * so no value carries over between items.
         */
        private Calendar calendar = Calendar.getInstance();

        OfertasTriplePopUpTask(int parIdCandidato, int parIdOferta) {
            idCandidato = parIdCandidato;
            idOferta = parIdOferta;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String mCadena = clsUtil.EncriptaMd5();

            HttpClient mClient = new DefaultHttpClient();
            try {

                HttpPost post = new HttpPost("https://api.jobboard.example/ApiRest/App/OfertasRelacionadasTriplePopUp");

                post.setHeader("content-type", "application/json");

                JSONObject parametrospost = new JSONObject();

                parametrospost.put("idCandidato", idCandidato);
                parametrospost.put("idOferta", idOferta);
                parametrospost.put("Key", mCadena);

                StringEntity entity = new StringEntity(parametrospost.toString());

                post.setEntity(entity);

                HttpResponse resp = mClient.execute(post);

                String respStr = EntityUtils.toString(resp.getEntity());

                JSONArray jsonMainNode = new JSONArray(respStr);

                TriplePopUp model;

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jObject = jsonMainNode.getJSONObject(i);
                    model = new TriplePopUp();
                    model.setIdOferta(jObject.getInt("IdOferta"));
                    model.setNombreEmpresa(jObject.getString("NombreEmpresa"));
                    model.setEmpresaOculta(jObject.getBoolean("EmpresaOculta"));
                    model.setTituloOferta(jObject.getString("TituloOferta"));

                    try{
                        // Teletrabajo is optional: a missing key, a null value, a non-object value
                        // or a missing Nombre all leave the field as an empty string.
                        JSONObject z = jObject.getJSONObject("Teletrabajo");
                        model.setTeletrabajo(z.get("Nombre").toString());
                    }catch(JSONException e){
                        model.setTeletrabajo("");
                    }

                    // Defaults to empty; it is replaced only when Pais is not JSON null. A missing
                    // Pais key, or a value that is not an object, throws into the outer catch and
                    // ends the loop.
                    model.setPais("");
                    if(!"null".equals(jObject.getString("Pais"))){
                        JSONObject w = jObject.getJSONObject("Pais");
                        model.setPais(w.get("Nombre").toString());
                    }

                    // Any failure in the province list, such as a missing key, a non-array value
                    // or an entry without Seo or Nombre, sets the list to null instead of keeping
                    // a partial list.
                    try {
                        if (jObject.getString("ListaProvincias") != null) {
                            JSONArray jsonArray = jObject.getJSONArray("ListaProvincias");

                            List<ValorSeo> provincias = new ArrayList<ValorSeo>();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject obj = jsonArray.getJSONObject(j);

                                ValorSeo prov = new ValorSeo();
                                prov.setSeo(obj.getString("Seo"));
                                prov.setNombre(obj.getString("Nombre"));

                                provincias.add(prov);
                            }

                            model.setListaProvincias(provincias);
                        }
                    } catch (Exception e) {model.setListaProvincias(null);}
                    // Same rule as the province list: on any failure the localities are set to
                    // null, not left partial.
                    try {
                        if (jObject.getString("ListaLocalidades") != null) {
                            JSONArray jsonArray = jObject.getJSONArray("ListaLocalidades");

                            List<ValorSeo> localidades = new ArrayList<ValorSeo>();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject obj = jsonArray.getJSONObject(j);

                                ValorSeo loc = new ValorSeo();
                                loc.setSeo(obj.getString("Seo"));
                                loc.setNombre(obj.getString("Nombre"));

                                localidades.add(loc);
                            }

                            model.setListaLocalidades(localidades);
                        }
                    } catch (Exception e) {model.setListaLocalidades(null);}

                    // FechaRevision is expected as text of the form /Date(digits)/: the prefix and
                    // then the suffix are stripped and the digits are read as epoch milliseconds.
                    // For example, /Date(1000)/ becomes 1000)/, then 1000, giving 1000 ms. Text
                    // that is not plain digits after stripping makes Long.valueOf throw
                    // NumberFormatException, which ends the loop.
                    sDate = jObject.getString("FechaRevision");
                    sDateOff = sDate.replace("/Date(","");
                    lTime = Long.valueOf(sDateOff.replace(")/", ""));
                    calendar.setTimeInMillis(lTime);
                    // clsUtil.DateDiffString turns the instant into the display text stored on the
                    // card.
                    model.setFecha(clsUtil.DateDiffString(calendar.getTime()));

                    // Added only after every field, including the date, has parsed, so an item
                    // that fails partway is never in the list.
                    listaTriplePopUp.add(model);
                }

            } catch (Exception EXc) {
                // The exception is not rethrown; the loop simply stops, keeping the items already
                // parsed.
                result = false;
            } finally {
                mClient.getConnectionManager().shutdown();
            }

            return result;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Always delivers the list, whatever doInBackground returned: an empty list after an
            // early failure, or the items parsed before a mid-list failure. For example, if the
            // third of three items has a bad date, the presenter receives two.
            ResultadoOfertasTriplePopUp(listaTriplePopUp);
        }
    }
}
