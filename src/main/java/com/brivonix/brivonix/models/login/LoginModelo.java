/*
 * Signs a candidate in against a remote REST service and reports the outcome to the login
 * presenter. SetLogin checks connectivity and starts LoginTask, which encrypts the credentials,
 * posts them, decrypts the reply and stores the candidate locally only when the reply has neither
 * a pending registration nor an error. LoginTask.onPostExecute then picks one branch:
 * privacy-policy acceptance, a normal login that also starts the rating-dialog and
 * alert-registration tasks, resuming registration at a screen chosen by phase, or an error
 * message. The cargarMain flag is stored by SetLogin and read only when the login task finishes,
 * and each task shuts down its own HttpClient in finally.
 */
package com.brivonix.brivonix.models.login;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_DatosPersonales;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_Experiencia;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_Final;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_Formacion;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.gestores.GestorNotificaciones;
import com.brivonix.brivonix.interfaces.login.LoginInterface;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.registro.registroContinuarRegistro;
import com.brivonix.brivonix.modelos.registro.registroExtraModel;
import com.brivonix.brivonix.utilities.EncryptedAES;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class LoginModelo implements LoginInterface.Modelo {

    /**
     * Receives every outcome of this model; the private Get* helpers below only forward to it.
     */
    private LoginInterface.Presenter presenter;
    /**
     * Used for connectivity checks, string resources, local storage and shared preferences,
     * including from the tasks' onPostExecute.
     */
    private Context context;
    /**
     * Shared between SetLogin and LoginTask.onPostExecute; a second SetLogin call before the first
     * task finishes overwrites the value the first task will pass on.
     */
    private Boolean cargarMain;

    public  LoginModelo(LoginInterface.Presenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void SetLogin(com.brivonix.brivonix.clases.login.Login obLogin, Boolean cargarMain) {
        this.cargarMain = cargarMain;

        // Without a connection no task starts and the presenter receives only the no-connection
        // message.
        if (clsUtil.HayConexion(context)) {
            // Argument order matters: LoginTask reads args[0] as the nickname and args[1] as the
            // password.
            new LoginTask().execute(obLogin.getNickname(), obLogin.getPassword());
        } else {
            this.GetLoginError(context.getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    /**
     * Registers the device for alerts only when the stored daily-notice setting equals "S"; any
     * other value does nothing.
     */
    private void AsignarAlertas(int idCandidato) {

        if (clsUtil.HayConexion(context)) {

            GestorNotificaciones _GestorNotificaciones = new GestorNotificaciones(context);
            if (_GestorNotificaciones.GetNotificaciones().Get_AvisoDiario().equals("S")) {

                // The Firebase token is sent together with the candidate id so the server can
                // address notifications to this device.
                String idRegistroGCM = FirebaseInstanceId.getInstance().getToken();
                new AsignarAlertasTask().execute(Integer.toString(idCandidato), idRegistroGCM);

            }

        } else {
            this.GetLoginError(context.getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }

    }

    private void GetLogin() {
        presenter.GetLogin();
    }

    private void GetLoginError(String strError) {
        presenter.GetLoginError(strError);
    }

    private void GetLoginContinuarRegistro(String JSON, Boolean cargarMain, Class task) {
        presenter.GetLoginContinuarRegistro(JSON, cargarMain, task);
    }

    private void GetLoginAceptarPolitica(Candidato obCandidato)
    {   presenter.GetLoginAceptarPolitica(obCandidato);  }

    /**
     * Starts a request that decides whether the rating dialog should be shown, storing the answer
     * in shared preferences.
     */
    private void asignarPreferencias(int idCandidato){
        if (clsUtil.HayConexion(context)) {
            new getPantallaValoracionTask(idCandidato).execute((Void) null);
        } else {
            this.GetLoginError(context.getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    private class LoginTask extends AsyncTask<String, Void, Boolean> {

        Candidato obCandidato;
        GestorCandidato _GestorCandidato;
        clsError obError;
        registroContinuarRegistro obRegistroContinuarRegistro;
        registroExtraModel obRegistroExtraModel;
        /**
         * Serializes the registration data handed to the presenter when an unfinished registration
         * is resumed.
         */
        Gson gson = new Gson();
        EncryptedAES encryptedAES = new EncryptedAES();
        /**
         * Keeps the empty string if encryption throws, and that empty value is still sent as
         * encryptedLogin.
         */
        String login = "";

        @Override
        protected Boolean doInBackground(String... args) {
            Boolean response = false;
            // Solo se graba el login si no hay registro pendiente ni error
            boolean loginCompleto = true;
            obCandidato = new Candidato();
            // The typed password is kept here so the resume-registration path in onPostExecute can
            // pass it on, since that path never gets a password from the server.
            obCandidato.set_Password(args[1]);
            JSONObject jsonObjectError = null;

            // Builds the credentials JSON that is encrypted and sent inside the encryptedLogin
            // field.
            String result = clsUtil.LoginJson(0, args[0], args[1]);

            try {
                login = encryptedAES.encrypt(result);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpClient httpClient = new DefaultHttpClient();
            try {
                // Preparamos la llamada al servicio web
                HttpPost post = new HttpPost("https://api.brivonix.com/ApiRest/AppLogin/LoginCode");

                // Establecemos los parametros
                post.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject dato = new JSONObject();
                dato.put("encryptedLogin", login);

                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);

                // Ejecutamos la llamada al servicio web
                HttpResponse resp = httpClient.execute(post);
                String respStr = EntityUtils.toString(resp.getEntity());

                JSONObject respJSON = new JSONObject(respStr);
                // The reply wraps its real payload as an encrypted string under dataCode, which is
                // decrypted with the same EncryptedAES instance used for the request.
                String respuesta = respJSON.getString("dataCode");

                String data = encryptedAES.decrypt(respuesta);
                JSONObject jsonObject = new JSONObject(data);
                // An absent block comes back as the text "null", so comparing with that text is
                // how presence is tested here and for Error below.
                if (!jsonObject.getString("ContinuarRegistro").toString().equals("null")) {
                    JSONObject jsonObjectContinuar = new JSONObject(jsonObject.getString("ContinuarRegistro").toString());
                    obRegistroContinuarRegistro = new registroContinuarRegistro();
                    obRegistroContinuarRegistro.Set_IdProcesoRegistro(jsonObjectContinuar.getString("IdProcesoRegistro"));
                    obRegistroContinuarRegistro.Set_IdCandidato(jsonObjectContinuar.getInt("IdCandidato"));
                    obRegistroContinuarRegistro.Set_IdFaseRegistro(jsonObjectContinuar.getInt("IdFaseRegistro"));
                    obRegistroContinuarRegistro.Set_IdOfertaInscripcion(jsonObjectContinuar.getInt("IdOfertaInscripcion"));
                    obRegistroContinuarRegistro.Set_Nickname(jsonObjectContinuar.getString("Nickname"));
                    obRegistroContinuarRegistro.Set_Id_Tipo_Alta_Candidato(jsonObjectContinuar.getInt("Id_Tipo_Alta_Candidato"));
                    obRegistroContinuarRegistro.Set_Fecha_Alta(jsonObjectContinuar.getString("Fecha_Alta"));
                    obRegistroContinuarRegistro.Set_Validado(jsonObjectContinuar.getBoolean("Validado"));
                    obRegistroContinuarRegistro.Set_AceptaInformacionComercial(jsonObjectContinuar.getBoolean("AceptaInformacionComercial"));
                    obRegistroContinuarRegistro.Set_AceptarNuevaPoliticaPrivacidad(jsonObjectContinuar.getBoolean("aceptarNuevaPoliticaPrivacidad"));

                    loginCompleto = false;
                }
                // The Error block is checked even when ContinuarRegistro was found, so both can be
                // set; onPostExecute gives the registration precedence.
                if (!jsonObject.getString("Error").toString().equals("null")) {
                    jsonObjectError = new JSONObject(jsonObject.getString("Error").toString());
                    obError = new clsError();
                    obError.Set_ClassName(jsonObjectError.getString("ClassName"));
                    obError.Set_Message(jsonObjectError.getString("Message"));
                    obError.Set_MethodName(jsonObjectError.getString("MethodName"));
                    obError.Set_StackTrace(jsonObjectError.getString("StackTrace"));

                    obCandidato.set_Error(obError);
                    // Safe because loginCompleto is now false, so the block that reads jsonObject
                    // below is skipped.
                    jsonObject = null;

                    loginCompleto = false;
                }

                // Only this path returns true, after the candidate has been stored through
                // GestorCandidato.GrabarLogin.
                if (loginCompleto) {

                    obCandidato.set_Apellidos(jsonObject.getString("Apellidos"));
                    obCandidato.set_Email(jsonObject.getString("Email"));
                    obCandidato.set_IdCandidato(jsonObject.getInt("IdCandidato"));
                    obCandidato.set_Nickname(jsonObject.getString("Nickname"));
                    obCandidato.set_Nombre(jsonObject.getString("Nombre"));
                    obCandidato.set_Password(jsonObject.getString("Password"));
                    obCandidato.set_AceptarPoliticaPrivacidad(jsonObject.getInt("AceptarPolitica"));
                    obCandidato.set_IdPoliticaPrivacidad(jsonObject.getInt("IdPoliticaPrivacidad"));
                    obCandidato.set_Telefono(jsonObject.getString("Telefono"));
                    obCandidato.set_CvActivo(jsonObject.getInt("CvActivo"));
                    obCandidato.set_Preferencia(jsonObject.getInt("Preferencia"));
                    _GestorCandidato = new GestorCandidato(context);
                    _GestorCandidato.GrabarLogin(obCandidato);
                    response = true;


                }
            } catch (Exception ex) {
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return response;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {

                // A candidate whose name is set and whose AceptarPoliticaPrivacidad equals 1 is
                // sent to policy acceptance, and neither preferences nor alerts are requested for
                // them.
                if (obCandidato.get_Nombre() != null && obCandidato.get_AceptarPoliticaPrivacidad()==1){
                    GetLoginAceptarPolitica(obCandidato);
                }
                else {
                    // Both requests run in the background and GetLogin is called right away
                    // without waiting for them.
                    asignarPreferencias(obCandidato.get_IdCandidato());
                    AsignarAlertas(obCandidato.get_IdCandidato());
                    GetLogin();
                }

            } else {
                // Resuming registration is checked before any error, so a reply carrying both
                // leads to the registration screen.
                if (obRegistroContinuarRegistro != null) {
                    obRegistroExtraModel = new registroExtraModel();
                    obRegistroExtraModel.Set_Identificador(obRegistroContinuarRegistro.Get_IdProcesoRegistro());
                    obRegistroExtraModel.Set_IdCandidato(obRegistroContinuarRegistro.Get_IdCandidato());
                    obRegistroExtraModel.Set_IdOferta(obRegistroContinuarRegistro.Get_IdOfertaInscripcion());
                    // The registration model's email is taken from the server's Nickname field.
                    obRegistroExtraModel.Set_Email(obRegistroContinuarRegistro.Get_Nickname());
                    obRegistroExtraModel.Set_Password(obCandidato.get_Password());
                    // Converts the server boolean to 1 or 0, e.g. true becomes 1.
                    obRegistroExtraModel.Set_Validado((obRegistroContinuarRegistro.Get_Validado() == true ? 1 : 0));
                    obRegistroExtraModel.Set_AceptaInformacionComercial(obRegistroContinuarRegistro.Get_AceptaInformacionComercial());
                    obRegistroExtraModel.Set_AceptarNuevaPoliticaPrivacidad(obRegistroContinuarRegistro.Get_AceptarNuevaPoliticaPrivacidad());

                    // Each known phase maps to an event code and a registration screen, e.g. phase
                    // 30 sets event 303 and opens Registro_Experiencia; phases other than 20, 30,
                    // 40 and 50 show the incorrect-data message.
                    switch (obRegistroContinuarRegistro.Get_IdFaseRegistro()) {
                        case 20:
                            obRegistroExtraModel.Set_EventoRegistro(203);
                            GetLoginContinuarRegistro(gson.toJson(obRegistroExtraModel), cargarMain, Registro_DatosPersonales.class);
                            break;
                        case 30:
                            obRegistroExtraModel.Set_EventoRegistro(303);
                            GetLoginContinuarRegistro(gson.toJson(obRegistroExtraModel), cargarMain, Registro_Experiencia.class);
                            break;
                        case 40:
                            obRegistroExtraModel.Set_EventoRegistro(403);
                            GetLoginContinuarRegistro(gson.toJson(obRegistroExtraModel), cargarMain, Registro_Formacion.class);
                            break;
                        case 50:
                            obRegistroExtraModel.Set_EventoRegistro(901);
                            GetLoginContinuarRegistro(gson.toJson(obRegistroExtraModel), cargarMain, Registro_Final.class);
                            break;
                        default:
                            GetLoginError(context.getResources().getString(R.string.tAvisoDatosIncorrectos));
                            break;
                    }
                } else {
                    if (obCandidato.get_Error() != null) {
                        // An empty server message falls back to the generic incorrect-data text;
                        // otherwise the server's message is shown as is.
                        GetLoginError(obCandidato.get_Error().Get_Message().equals("") ? context.getResources().getString(R.string.tAvisoDatosIncorrectos) : obCandidato.get_Error().Get_Message());
                    } else {
                        GetLoginError(context.getResources().getString(R.string.tAvisoDatosIncorrectos));
                    }
                }
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Posts the candidate id (args[0], parsed to int) and the device token (args[1]) to the
     * alert-assignment endpoint.
     */
    private class AsignarAlertasTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... args) {
            Boolean response = false;

            HttpClient httpClient = new DefaultHttpClient();
            try {

                HttpPost post = new HttpPost("https://api.brivonix.com/ApiRest/AppPerfil/AsignarAlertas");

                // Establecemos los parametros
                post.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject dato = new JSONObject();
                dato.put("idCandidato", Integer.parseInt(args[0]));
                dato.put("idRegistroGCM", args[1]);
                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);

                // Ejecutamos la llamada al servicio web
                HttpResponse resp = httpClient.execute(post);
                // The reply body is read and discarded; success means only that no exception
                // occurred, whatever the HTTP status.
                EntityUtils.toString(resp.getEntity());

                response = true;

            } catch (Exception ex) {

            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return response;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A failed alert registration reaches the presenter as the generic incorrect-data
            // error, even though the login itself already succeeded.
            if (!result) {
                GetLoginError(context.getResources().getString(R.string.tAvisoDatosIncorrectos));
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Asks the server whether the rating dialog should be shown to this candidate and stores the
     * answer as "1" or "0".
     */
    private class getPantallaValoracionTask extends AsyncTask<Void, Void, Boolean> {

        clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();
        clsError Error = new clsError();
        int IdCandidato;

        public getPantallaValoracionTask(int _IdCandidato)
        {IdCandidato = _IdCandidato;}

        @Override
        protected Boolean doInBackground(Void... params) {
            // The key from clsUtil.EncriptaMd5 is sent alongside the id under the field name Key.
            String KeyCifrada = clsUtil.EncriptaMd5();

            HttpClient httpClient = new DefaultHttpClient();
            try {
                // Preparamos la llamada al servicio web
                HttpPost post = new HttpPost("https://api.brivonix.com/ApiRest/App/getActivarDialogoValoracion");
                // Establecemos los parametros
                post.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject dato = new JSONObject();
                dato.put("idCandidato", IdCandidato);
                dato.put("Key", KeyCifrada);
                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);
                // Ejecutamos la llamada al servicio web
                HttpResponse resp = httpClient.execute(post);
                String respStr = EntityUtils.toString(resp.getEntity());
                JSONObject respJSON = new JSONObject(respStr);

                // Resultado is stored before the Error check, but onPostExecute uses it only when
                // doInBackground returns true.
                obRespuesta.Set_Resultado(respJSON.getBoolean("Resultado"));
                if (!respJSON.getString("Error").toString().equals("null")) {
                    JSONObject jsonObjectError = new JSONObject(respJSON.getString("Error").toString());
                    Error.Set_ClassName(jsonObjectError.getString("ClassName"));
                    Error.Set_Message(jsonObjectError.getString("Message"));
                    Error.Set_MethodName(jsonObjectError.getString("MethodName"));
                    Error.Set_StackTrace(jsonObjectError.getString("StackTrace"));

                    obRespuesta.Set_Error(Error);
                    // The finally block still shuts down the connection manager when returning
                    // from inside the try.
                    return false;
                }
            } catch (Exception ex) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            if (result) {
                // Writes under preference file "com.brivonix.preference.valoracion" and key
                // MostrarPantallaValoracion; a server error or any exception always stores "0", so
                // the dialog flag is only "1" when the request fully succeeds and Resultado is
                // true.
                clsUtil.setPreferences(context,"com.brivonix.preference.valoracion","MostrarPantallaValoracion",(obRespuesta.Get_Resultado()?"1":"0"));
            }else
                clsUtil.setPreferences(context,"com.brivonix.preference.valoracion","MostrarPantallaValoracion","0");
        }

        @Override
        protected void onCancelled() {

        }
    }
}
