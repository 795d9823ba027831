/*
 * Backs a search screen's presenter by filling country and province spinners from string-array
 * resources, saving and listing recent searches through GestorBusquedas, reporting the stored
 * candidate, and posting JSON requests to a REST API for job titles, search alerts and device
 * registration. The spinner loaders and local-store calls run on the caller's thread, while
 * network work runs in AsyncTask subclasses whose doInBackground sends the request and whose
 * onPostExecute forwards the outcome to the presenter on the main thread. Every result reaches the
 * presenter through one of its Resultado methods, sometimes via the private helpers at the end of
 * the class. The daily-notice flag kept by GestorNotificaciones is state shared between
 * GrabarAlertaAnonimo and NotificacionesTask.
 */
package com.brivonix.brivonix.models.buscador;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.clases.buscador.buscador;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.gestores.GestorBusquedas;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.gestores.GestorNotificaciones;
import com.brivonix.brivonix.interfaces.buscador.BuscadorInterface;
import com.brivonix.brivonix.modelos.Tipos.Tipo;
import com.brivonix.brivonix.modelos.buscadorsemantico.SearchModel;
import com.brivonix.brivonix.modelos.clsBusquedasGuardadas;
import com.brivonix.brivonix.modelos.clsNotificaciones;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class BuscadorModelo implements BuscadorInterface.Modelo {

    /**
     * Set once in the constructor and the only receiver of results from this model.
     */
    private BuscadorInterface.Presenter buscadorpresenter;
    /**
     * Replaced on every GetPuestos call without cancelling an earlier task, so overlapping calls
     * each deliver their own list.
     */
    private PuestosTask mPuestosTask;

    @SuppressLint("StaticFieldLeak")
    private GrabarAlertaTask mGrabarAlertaTask;

    /**
     * Used for resources, for each Gestor created per call, and, through its application context,
     * for the Firebase token.
     */
    private Context context;

    public BuscadorModelo(BuscadorInterface.Presenter buscadorpresenter, Context context) {
        this.buscadorpresenter = buscadorpresenter;
        this.context = context;
    }

    //region Interface
    @Override
    public void CargaDatosListaPaises(Spinner spinner,String strPais) {
        // Uses the Paises array; when an item equals strPais exactly it is selected and the method
        // returns without calling the presenter, which is only notified when nothing matches.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.Paises, R.layout.spinner_text_white);
        adapter.setDropDownViewResource(R.layout.spinner_cv);
        spinner.setAdapter(adapter);

        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).equals(strPais)) {
                spinner.setSelection(i);
                return;
            }
        }

        //Si por lo que sea no lo ha encontrado, al menos que devuelva el spinner.
        buscadorpresenter.ResultadoDatosListaPaises(spinner);
    }

    @Override
    public void CargaDatosListaProvincias(Spinner spinner,String strPais) {
        ArrayAdapter<CharSequence> adapter;

        // Only the exact string "España" loads the enabled province list; any other value loads
        // the disabled list, and a null strPais throws NullPointerException here.
        if(strPais.equals("España")){
            //Cargamos las provincias
            adapter = ArrayAdapter.createFromResource(context, R.array.ProvinciasBuscador, R.layout.spinner_text_white);
            adapter.setDropDownViewResource(R.layout.spinner_cv);
        }else{
            adapter = ArrayAdapter.createFromResource(context, R.array.ProvinciasBuscadorDesactivado, R.layout.spinner_text_white);
            adapter.setDropDownViewResource(R.layout.spinner_cv);
        }

        spinner.setAdapter(adapter);

        // Same early return as the country loader: the presenter callback runs only when no item
        // equals strPais.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).equals(strPais)) {
                spinner.setSelection(i);
                return;
            }
        }

        //Si por lo que sea no lo ha encontrado, al menos que devuelva el spinner.
        buscadorpresenter.ResultadoDatosListaProvincias(spinner);
    }

    @Override
    public void GetPuestos() {
        // A new task is created each time because an AsyncTask instance can be executed only once;
        // the list arrives later through ResultadoPuestos.
        mPuestosTask = new PuestosTask();
        mPuestosTask.execute((Void) null);
    }

    @Override
    public void GrabarBusqueda(buscador obBusqueda) {
        GestorBusquedas gbusqueda = new GestorBusquedas(context);
        clsBusquedasGuardadas  busqueda = new clsBusquedasGuardadas();
        String sDia,sMes, sAno,iFecha;
        Calendar cCalendar;

        // Builds the date as year, month and day digits: Calendar months are zero-based, so MONTH
        // 2 gives "3", padded to "03", and day 7 becomes "07", giving eight characters for a
        // four-digit year.
        cCalendar = Calendar.getInstance();
        sAno = String.valueOf(cCalendar.get(cCalendar.YEAR));
        sMes = String.valueOf((cCalendar.get(cCalendar.MONTH))+1);
        sDia = String.valueOf(cCalendar.get(cCalendar.DAY_OF_MONTH));
        if(sMes.length()<2){sMes="0"+sMes;}
        if(sDia.length()<2){sDia="0"+sDia;}
        iFecha = sAno + sMes + sDia;

        busqueda.Set_Palabra(obBusqueda.getPalabra());
        busqueda.Set_Provincia(obBusqueda.getProvincia());
        busqueda.Set_Pais(obBusqueda.getPais());
        busqueda.Set_Fecha(iFecha);

        // EliminarBusqueda runs after the new entry is stored, so whatever it removes is chosen
        // with that entry already present.
        gbusqueda.GrabarBusqueda(busqueda);
        gbusqueda.EliminarBusqueda();
    }

    @Override
    public void CargarUltimasBusquedas() {
        // The empty list is discarded; the presenter receives exactly what GetBusquedas returns.
        LinkedList<clsBusquedasGuardadas> lst = new LinkedList<>();
        GestorBusquedas gbusqueda = new GestorBusquedas(context);
        lst = gbusqueda.GetBusquedas();
        buscadorpresenter.ResultadoUltimasBusquedas(lst);
    }

    @Override
    public void BorrarBusqueda(String sPalabra) {
        GestorBusquedas gbusqueda = new GestorBusquedas(context);
        gbusqueda.EliminarBusquedaPorId(sPalabra);
    }

    @Override
    public void CandidatoLogado() {
        GestorCandidato gcandidato = new GestorCandidato(context);
        // The candidate is forwarded as returned by GestorCandidato, without any check here.
        Candidato candidato =  gcandidato.GetCandidato();
        buscadorpresenter.ResultadoCandidatoLogado(candidato);
    }

    @Override
    public void GrabarAlertaAnonimo(SearchModel obSearchModel,int idCandidato,int idAlerta,int estadoAlertaPush,int estadoAlertaMail) {

        // The same token is used for the device registration and for the alert request below.
        String idRegistroGCM = clsUtil.getFirebaseToken(context.getApplicationContext());
        GestorNotificaciones gnotificaciones = new GestorNotificaciones(context);
        clsNotificaciones objNotificaciones = gnotificaciones.GetNotificaciones();

        // Device registration runs only when the stored daily-notice flag is exactly "N". The flag
        // is flipped to "S" and saved locally before the request is sent, and set back to "N" if
        // the registration request fails, so it is retried on the next call.
        if(objNotificaciones.Get_AvisoDiario().equals("N")){
            //Si no esta registrado en notificaciones nos registramos.
            objNotificaciones.Set_AvisoDiario("S");
            // The token is stored together with the "S" flag before the request is sent.
            objNotificaciones.Set_Token(idRegistroGCM);
            gnotificaciones.GrabarNotificaciones(objNotificaciones);
            // Candidate id 0 and notification type 3 are sent for this anonymous registration. It
            // runs independently of the alert task started below, so the two requests may finish
            // in either order.
            NotificacionesTask tarea = new NotificacionesTask(0, 3,idRegistroGCM,"S");
            tarea.execute((Void) null);
        }

        // GrabarAlertaTask takes the mail state before the push state, the reverse of this
        // method's parameter order, and the arguments are passed in that order.
        mGrabarAlertaTask = new GrabarAlertaTask(obSearchModel,idRegistroGCM,idCandidato,idAlerta,estadoAlertaMail,estadoAlertaPush);
        mGrabarAlertaTask.execute((Void) null);
    }

    /**
     * Posts one alert and reports true only when the server answers with a true Resultado; every
     * outcome, cancellation included, reaches the presenter through ResultadoGrabarAnonimo.
     */
    @SuppressLint("StaticFieldLeak")
    private class GrabarAlertaTask extends AsyncTask<Void, Void, Boolean> {

        clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();
        SearchModel obSearchModel;
        int idCandidato;
        int idAlerta;
        String idRegistroGCM;
        int estadoAlertaMail;
        int estadoAlertaPush;

        GrabarAlertaTask(SearchModel obSearchModel,String idRegistroGCM,int idCandidato,int idAlerta,int estadoAlertaMail,int estadoAlertaPush) {
            this.obSearchModel = obSearchModel;
            this.idCandidato = idCandidato;
            this.idAlerta = idAlerta;
            this.estadoAlertaMail = estadoAlertaMail;
            this.estadoAlertaPush = estadoAlertaPush;
            this.idRegistroGCM = idRegistroGCM;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String apiKey = clsUtil.EncriptaMd5();
            String respuesta = "";
            HttpClient httpclient = new DefaultHttpClient();
            try {

                Gson gson = new Gson();
                HttpPost httppost = new HttpPost("https://api.jobportal.example/ApiRest/AppPerfil/GrabarAlerta");
                httppost.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject obDato = new JSONObject();
                // The search model is serialized by Gson into a string and nested in the body as
                // that string, not as a JSON object.
                obDato.put("obSearchModel", gson.toJson(obSearchModel));
                obDato.put("idCandidato", idCandidato);
                obDato.put("idAlerta", idAlerta);
                obDato.put("idRegistroCGM", idRegistroGCM);
                obDato.put("estadoAlertaMail", estadoAlertaMail);
                obDato.put("estadoAlertaPush", estadoAlertaPush);
                obDato.put("Key", apiKey);

                // The body is encoded as UTF-8, matching the charset in the content-type header.
                httppost.setEntity(new StringEntity(obDato.toString(), "UTF-8"));
                HttpResponse respuestahttp = httpclient.execute(httppost);
                respuesta = EntityUtils.toString(respuestahttp.getEntity());

                // The HTTP status is not checked; the body must be a JSON object with a boolean
                // Resultado, and any network error, non-JSON body or missing key ends in the catch
                // and returns false.
                JSONObject obTipo = new JSONObject(respuesta);
                return obTipo.getBoolean("Resultado");

            } catch (Exception ex) {
                return false;
            } finally {
                // Runs on every path, including the returns inside try and catch, so each task
                // releases its own client.
                httpclient.getConnectionManager().shutdown();
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Cleared before the result is forwarded.
            mGrabarAlertaTask = null;
            ResultadoGrabarAnonimo(success);

        }

        @Override
        protected void onCancelled() {
            mGrabarAlertaTask = null;
            // A cancelled alert is reported to the presenter as a failure.
            ResultadoGrabarAnonimo(false);
        }
    }

    /**
     * Registers the device when mGrabarRegistro is "S" and unregisters it for any other value; no
     * result reaches the presenter, only the stored flag may change.
     */
    @SuppressLint("StaticFieldLeak")
    private class NotificacionesTask extends AsyncTask<Void, Void, Boolean> {

        private final int mIdTipoNotificacion;
        private final int mIdCandidato;
        private final String mIdRegistro;
        private final String mGrabarRegistro;

        NotificacionesTask(int idCandidato,int idTipoNotificacion,String idRegistro,String grabarRegistro) {
            mIdCandidato = idCandidato;
            mIdTipoNotificacion = idTipoNotificacion;
            mIdRegistro = idRegistro;
            mGrabarRegistro = grabarRegistro;

        }

        @Override
        protected Boolean doInBackground(Void... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse respuestahttp;
            HttpPost httppost;

            try {

                String respuesta;


                if(mGrabarRegistro.equals("S")){
                    httppost = new HttpPost("https://api.jobportal.example/ApiRest/App/GrabarRegistroDispositivoApp");
                }else{
                    httppost = new HttpPost("https://api.jobportal.example/ApiRest/App/EliminarRegistroDispositivoApp");
                }

                httppost.setHeader("content-type", "application/json");
                JSONObject obDato = new JSONObject();
                obDato.put("RegistroIdGCM", mIdRegistro);
                obDato.put("IdTipoNotificacion", mIdTipoNotificacion);

                if(mGrabarRegistro.equals("S")){
                    // The candidate id is sent only with a registration, not with an
                    // unregistration.
                    obDato.put("IdCandidato", mIdCandidato);
                }

                // Device type 1 is sent on every request.
                obDato.put("IdTipoDispositivo", 1);
                httppost.setEntity(new StringEntity(obDato.toString()));
                respuestahttp = httpclient.execute(httppost);
                respuesta = EntityUtils.toString(respuestahttp.getEntity());

                // Only a body that is exactly "false" counts as failure; any other body, such as
                // "true" or an empty string, is treated as success.
                if(respuesta.equals(("false"))){
                    return false;
                }else{
                    return true;
                }


            } catch (Exception ex) {
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }


        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The settings are read again rather than reusing the caller's object, so only the
            // flag is reset; a failed unregistration leaves the store unchanged.
            if(!success && mGrabarRegistro.equals("S")){
                GestorNotificaciones gnotificaciones = new GestorNotificaciones(context);
                clsNotificaciones objNotificaciones = gnotificaciones.GetNotificaciones();
                objNotificaciones.Set_AvisoDiario("N");
                gnotificaciones.GrabarNotificaciones(objNotificaciones);
            }
        }
    }

    //endregion

    //region ApiRest
    private class PuestosTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Filled on the background thread and read in onPostExecute, which runs only after
         * doInBackground has returned.
         */
        private ArrayList<Tipo> lst = new ArrayList<>();

        @Override
        protected Boolean doInBackground(Void... params) {

            String apiKey = clsUtil.EncriptaMd5();
            String respuesta = "";
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httppost = new HttpPost("https://api.jobportal.example/ApiRest/App/GetPuestosDescripcion");
                httppost.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject obDato = new JSONObject();
                obDato.put("Key", apiKey);

                httppost.setEntity(new StringEntity(obDato.toString(), "UTF-8"));
                HttpResponse respuestahttp = httpclient.execute(httppost);
                respuesta = EntityUtils.toString(respuestahttp.getEntity());

                // The body must be a JSON array of objects with string IdPuesto and Puesto; if the
                // third object lacks Puesto, two items are already added but the exception returns
                // false and the presenter gets a new empty list instead.
                JSONArray jsJsonTipos = new JSONArray(respuesta);

                for (int i = 0; i < jsJsonTipos.length(); i++) {
                    JSONObject obTipo = jsJsonTipos.getJSONObject(i);
                    Tipo tipo = new Tipo(obTipo.getString("IdPuesto"), obTipo.getString("Puesto"));
                    lst.add(tipo);
                }
                return true;

            } catch (Exception ex) {
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // On success the presenter receives the parsed list; on failure it receives an empty
            // list. On cancellation it receives no callback at all.
            if(success){
                ResultadoPuestos(lst);
            }else{
                ResultadoPuestos(new ArrayList<Tipo>());
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    //endregion

    private void ResultadoGrabarAnonimo(boolean ok){
        // Runs on the main thread, since it is called only from onPostExecute and onCancelled.
        buscadorpresenter.ResultadoGrabarAlertaAnonimo(ok);
    }

    private void ResultadoPuestos(ArrayList<Tipo> lst){
        // Called only from onPostExecute, so the presenter receives the list on the main thread.
        buscadorpresenter.ResultadoPuestos(lst);
    }
}
