/*
 * Loads and saves a candidate's access data for the presenter. GetDatosAcceso runs
 * DatosPersonalesTask, which posts the candidate id and copies the reply's fields into a
 * DatosAcceso. GrabarDatosAcceso runs GrabarDatosAccesoTask, which posts the whole object
 * serialized with Gson. Both tasks work in the background, then on the UI thread call one of three
 * presenter callbacks: success, server error message, or app error. After a successful save, the
 * Candidato held by GestorCandidato gets its email, and in some cases its nickname, from the data
 * that was sent.
 */
package com.brivonix.brivonix.models.ajustes;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.clases.candidato.DatosAcceso;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.interfaces.ajustes.DatosAccesoInterface;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class DatosAccesoModelo implements DatosAccesoInterface.Modelo {

    private DatosAccesoInterface.Presenter mPresenter;
    private Context mContext;

    public DatosAccesoModelo(DatosAccesoInterface.Presenter presenter, Context context) {

        this.mPresenter = presenter;
        this.mContext = context;
    }

    @Override
    public void GetCandidato(){

        Candidato candidato = Candidato();
        mPresenter.ResultadoCandidato(candidato);
    }

    /**
     * Creates a fresh task per call, because an AsyncTask runs at most once; the data arrives
     * later through ResultadoGetDatosAcceso or one of its error callbacks.
     */
    @Override
    public void GetDatosAcceso(int id) {

        DatosPersonalesTask datosPersonales = new DatosPersonalesTask(id);
        datosPersonales.execute((Void) null);
    }

    /**
     * The task keeps the passed object, serializes it in the background and reuses it afterwards
     * to update the stored Candidato.
     */
    @Override
    public void GrabarDatosAcceso(DatosAcceso datosAcceso) {

        GrabarDatosAccesoTask grabarDatosAcceso = new GrabarDatosAccesoTask(datosAcceso);
        grabarDatosAcceso.execute((Void) null);
    }

    private void ResultadoGetDatosAcceso(DatosAcceso datosAcceso) {

        mPresenter.ResultadoGetDatosAcceso(datosAcceso);
    }

    private void ResultadoGetDatosAccesoError(String msg) {

        mPresenter.ResultadoGetDatosAccesoError(msg);
    }

    private void ResultadoGetDatosAccesoErrorApp() {

        mPresenter.ResultadoGetDatosAccesoErrorApp();
    }

    private void ResultadoGrabarDatosAcceso(String msg) {

        mPresenter.ResultadoGrabarDatosAcceso(msg);
    }

    private void ResultadoGrabarDatosAccesoError(String msg) {

        mPresenter.ResultadoGrabarDatosAccesoError(msg);
    }

    private void ResultadoGrabarDatosAccesoErrorApp() {

        mPresenter.ResultadoGrabarDatosAccesoErrorApp();
    }

    /**
     * Uses the DatosAcceso that was sent, not anything the server returned. The nickname follows
     * the email only when mostrarNickname is false. For a correoElectronico value E with
     * mostrarNickname false, both Email and Nickname become E. With mostrarNickname true, only
     * Email changes and the stored nickname stays.
     */
    private void ActualizaCandidato(DatosAcceso datosAcceso) {

        GestorCandidato g = new GestorCandidato(mContext);
        Candidato c = Candidato();
        c.set_Email(datosAcceso.getCorreoElectronico());
        if (!datosAcceso.isMostrarNickname()) {
            c.set_Nickname(datosAcceso.getCorreoElectronico());
        }

        g.GrabarLogin(c);
    }

    private Candidato Candidato() {

        GestorCandidato g = new GestorCandidato(mContext);
        return g.GetCandidato();
    }

    /**
     * A server error is stored on mDatosAcceso itself, which lets onPostExecute tell a server
     * error apart from an app failure.
     */
    private class DatosPersonalesTask extends AsyncTask<Void, Void, Boolean> {

        private int idCandidato;
        private DatosAcceso mDatosAcceso = new DatosAcceso();
        private clsError mError;

        DatosPersonalesTask(int id) {

            this.idCandidato = id;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String key = clsUtil.EncriptaMd5();
            HttpClient httpClient = new DefaultHttpClient();

            try{


                HttpPost post = new HttpPost("https://api.jobsite.example/ApiRest/AppPerfil/GetDatosAcceso");
                post.setHeader("content-type", "application/json; charset=UTF-8");

                // The body carries only the candidate id and the EncriptaMd5 value, here under the
                // name "Key".
                JSONObject dato = new JSONObject();
                dato.put("idCandidato", this.idCandidato);
                dato.put("Key", key);

                StringEntity entity = new StringEntity(dato.toString(),"UTF-8");
                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);
                String respStr = EntityUtils.toString(resp.getEntity());

                JSONObject respJSON = new JSONObject(respStr);
                // getString yields "null" for a JSON null, so only a real Error object enters this
                // branch. This reply has no Resultado flag, so a missing Error counts as success.
                if (!"null".equals(respJSON.getString("Error"))){

                    JSONObject respErrorJSON = new JSONObject(respJSON.getString("Error"));

                    mError = new clsError();
                    mError.Set_ClassName(respErrorJSON.getString("ClassName"));
                    mError.Set_Message(respErrorJSON.getString("Message"));
                    mError.Set_MethodName(respErrorJSON.getString("MethodName"));
                    mError.Set_StackTrace(respErrorJSON.getString("StackTrace"));

                    mDatosAcceso.setError(mError);

                    return false;
                }


                // Every field is required. A missing key, or a value that cannot be read as the
                // requested type, throws and leaves mDatosAcceso partly filled with no error; the
                // catch then leads to the app-error callback.
                mDatosAcceso.setIdCandidato(respJSON.getInt("idCandidato"));
                mDatosAcceso.setNickname(respJSON.getString("nickname"));
                mDatosAcceso.setNombre(respJSON.getString("nombre"));
                mDatosAcceso.setApellidos(respJSON.getString("apellidos"));
                mDatosAcceso.setCorreoElectronico(respJSON.getString("correoElectronico"));
                mDatosAcceso.setMostrarNickname(respJSON.getBoolean("mostrarNickname"));
                mDatosAcceso.setTelefono(respJSON.getString("telefono"));
                mDatosAcceso.setContrasenia(respJSON.getString("contrasenia"));

            }catch (Exception ex) {
                // Connection failures land here too; getError() is still null, so onPostExecute
                // calls ResultadoGetDatosAccesoErrorApp.
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            if (success){

                ResultadoGetDatosAcceso(mDatosAcceso);

            }else{

                if (mDatosAcceso.getError() != null){

                    ResultadoGetDatosAccesoError(mDatosAcceso.getError().Get_Message());

                }else{

                    ResultadoGetDatosAccesoErrorApp();
                }
            }
        }

        @Override
        protected void onCancelled() {

            ResultadoGetDatosAccesoErrorApp();
        }
    }

    /**
     * Keeps the server reply in mRespuesta. Unlike the password task, it turns a false Resultado
     * into an error that carries the server's Mensaje.
     */
    private class GrabarDatosAccesoTask extends AsyncTask<Void, Void, Boolean> {

        private DatosAcceso mDatosAcceso;
        private clsError mError;

        private clsRespuestaGenerica mRespuesta = new clsRespuestaGenerica();

        GrabarDatosAccesoTask(DatosAcceso datosAcceso) {

            this.mDatosAcceso = datosAcceso;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String key = clsUtil.EncriptaMd5();
            HttpClient httpClient = new DefaultHttpClient();

            try {

                Gson gson = new Gson();

                HttpPost post = new HttpPost("https://api.jobsite.example/ApiRest/AppPerfil/ActualizaDatosAcceso");
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                // Gson serializes the object to a string, and that string is stored as a value.
                // The body therefore carries it as escaped text under jsonPerfilDatosAcceso, not
                // as a nested object.
                dato.put("jsonPerfilDatosAcceso", gson.toJson(mDatosAcceso));
                dato.put("key", key);

                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);
                String respStr = EntityUtils.toString(resp.getEntity());

                JSONObject respJSON = new JSONObject(respStr);

                mRespuesta.Set_Resultado(respJSON.getBoolean("Resultado"));
                mRespuesta.Set_Mensaje(respJSON.getString("Mensaje"));

                // Same "null" text test as the load task; a real Error must parse as an object
                // with all four fields, or the catch returns false.
                if (!"null".equals(respJSON.getString("Error"))) {

                    JSONObject respErrorJSON = new JSONObject(respJSON.getString("Error"));

                    mError = new clsError();
                    mError.Set_ClassName(respErrorJSON.getString("ClassName"));
                    mError.Set_Message(respErrorJSON.getString("Message"));
                    mError.Set_MethodName(respErrorJSON.getString("MethodName"));
                    mError.Set_StackTrace(respErrorJSON.getString("StackTrace"));

                    mRespuesta.Set_Error(mError);
                    return false;
                }

                // Wrapping Mensaje in a clsError makes onPostExecute pass it to
                // ResultadoGrabarDatosAccesoError, so the presenter gets the server's reason
                // instead of the generic app error.
                if (!respJSON.getBoolean("Resultado")) {

                    mError = new clsError();
                    mError.Set_Message(respJSON.getString("Mensaje"));

                    mRespuesta.Set_Error(mError);
                    return false;
                }

            } catch (Exception ex) {
                return false;
            } finally {
                // Shuts down the per-request client on every path, including the early returns
                // above.
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            if (success){

                // Only a confirmed save updates the stored Candidato, and it does so before the
                // presenter's success callback runs.
                ActualizaCandidato(mDatosAcceso);
                ResultadoGrabarDatosAcceso(mRespuesta.Get_Mensaje());

            }else{

                // Non-null only after a server Error object or a false Resultado; exceptions leave
                // it null and lead to the app-error callback.
                if (mRespuesta.Get_Error() != null){

                    ResultadoGrabarDatosAccesoError(mRespuesta.Get_Error().Get_Message());

                }else{

                    ResultadoGrabarDatosAccesoErrorApp();
                }
            }
        }

        /**
         * Cancellation reports the same generic app error as a failure that has no server message.
         */
        @Override
        protected void onCancelled() {

            ResultadoGrabarDatosAccesoErrorApp();
        }
    }
}
