/*
 * Changes the signed-in candidate's password. GrabarDatos starts GrabarDatosTask, which posts the
 * current and new password to a remote endpoint on a background thread and parses the JSON reply.
 * On the UI thread, onPostExecute then calls one of three presenter callbacks: success with the
 * server message, error with the server's error message, or the argument-less app error. Only on
 * success is the new password also written to the Candidato held by GestorCandidato. GetCandidato
 * is separate and synchronous.
 */
package com.brivonix.brivonix.models.ajustes;

import android.content.Context;
import android.os.AsyncTask;

import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.interfaces.ajustes.CambiarContraseniaInterface;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class CambiarContraseniaModelo implements CambiarContraseniaInterface.Modelo {

    private CambiarContraseniaInterface.Presenter mPresenter;
    private Context mContext;

    public CambiarContraseniaModelo(CambiarContraseniaInterface.Presenter presenter, Context context) {

        this.mPresenter = presenter;
        this.mContext = context;
    }

    /**
     * Runs on the caller's thread and reads the same GestorCandidato record that
     * ActualizaCandidato rewrites.
     */
    @Override
    public void GetCandidato() {

        Candidato candidato = Candidato();
        mPresenter.ResultadoCandidato(candidato);
    }

    /**
     * Each call builds a new task because an AsyncTask instance can run only once; the outcome
     * reaches the presenter later through a callback, not through this method.
     */
    @Override
    public void GrabarDatos(int idCandidato, String passAnt, String passNueva) {

        CambiarContraseniaModelo.GrabarDatosTask grabaDatos = new CambiarContraseniaModelo.GrabarDatosTask(idCandidato, passAnt,  passNueva);
        grabaDatos.execute((Void) null);
    }

    private void ResultadoGrabarDatos(String Mensaje) {

        mPresenter.ResultadoGrabarDatos(Mensaje);
    }

    private void ResultadoGrabarDatosError(String Mensaje) {

        mPresenter.ResultadoGrabarDatosError(Mensaje);
    }

    private void ResultadoGrabarDatosErrorApp() {

        mPresenter.ResultadoGrabarDatosErrorApp();
    }

    /**
     * Reads the stored Candidato again and changes only its password before saving it with
     * GrabarLogin, so the other stored fields keep their current values.
     */
    private void ActualizaCandidato(String passNueva) {

        GestorCandidato g = new GestorCandidato(mContext);
        Candidato c = Candidato();
        c.set_Password(passNueva);

        g.GrabarLogin(c);
    }

    private Candidato Candidato() {

        GestorCandidato g = new GestorCandidato(mContext);
        return g.GetCandidato();
    }

    /**
     * doInBackground fills mRespuesta and mError on a worker thread, and onPostExecute reads them
     * on the UI thread after it returns.
     */
    private class GrabarDatosTask extends AsyncTask<Void, Void, Boolean> {

        private int idCandidato;
        private String contrasenia;
        private String contraseniaNueva;
        private clsError mError;

        private clsRespuestaGenerica mRespuesta = new clsRespuestaGenerica();

        GrabarDatosTask(int pIdCandidato, String pContrasenia, String pContraseniaNueva) {

            this.idCandidato = pIdCandidato;
            this.contrasenia = pContrasenia;
            this.contraseniaNueva = pContraseniaNueva;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // The value from clsUtil.EncriptaMd5 goes into the request body as "key", next to both
            // passwords.
            String key = clsUtil.EncriptaMd5();
            HttpClient httpClient = new DefaultHttpClient();

            try {


                HttpPost post = new HttpPost("https://api.jobsite.example/ApiRest/AppPerfil/ActualizarContrasenia");
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("idCandidato", this.idCandidato);
                dato.put("contrasenia", this.contrasenia);
                dato.put("contraseniaNueva", this.contraseniaNueva);
                dato.put("key", key);

                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);
                String respStr = EntityUtils.toString(resp.getEntity());

                JSONObject respJSON = new JSONObject(respStr);

                mRespuesta.Set_Resultado(respJSON.getBoolean("Resultado"));
                mRespuesta.Set_Mensaje(respJSON.getString("Mensaje"));

                // org.json's getString gives the text "null" for a JSON null, so only a real Error
                // enters this branch. A real Error must itself parse as an object with ClassName,
                // Message, MethodName and StackTrace; otherwise the catch below returns false.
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

                // A false Resultado with no Error leaves Get_Error() null, so onPostExecute
                // reports the generic app error rather than the server's Mensaje.
                if (!respJSON.getBoolean("Resultado")) {
                    return false;
                }

            } catch (Exception ex) {
                // Network failures and missing reply fields end here without setting an error,
                // which also leads to the app-error callback.
                return false;
            } finally {
                // Runs on every return path, including the early returns inside try, so this
                // per-request client is always shut down.
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            // The stored password is rewritten only on success, and before the presenter is told.
            if (success){

                ActualizaCandidato(contraseniaNueva);
                ResultadoGrabarDatos(mRespuesta.Get_Mensaje());

            }else{

                if (mRespuesta.Get_Error() != null){

                    ResultadoGrabarDatosError(mRespuesta.Get_Error().Get_Message());

                }else{

                    ResultadoGrabarDatosErrorApp();
                }
            }
        }

        @Override
        protected void onCancelled() {
            ResultadoGrabarDatosErrorApp();
        }
    }
}
