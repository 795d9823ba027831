package com.brivonix.brivonix.controladores.registroCandidato;

import android.content.Intent;
import android.os.AsyncTask;
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.ErrorActivity;
import com.brivonix.brivonix.controladores.PoliticaPrivacidadActivity;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.modelos.clsEditFormacion;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsEspecialidades;
import com.brivonix.brivonix.modelos.clsNivelesFormacion;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.registro.registroExtraModel;
import com.brivonix.brivonix.utilities.EncryptedAES;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Background tasks for the education registration step: loading education levels
 * and specialties, saving the education data, logging in and activating the candidate.
 */
public class Registro_Formacion extends AppCompatActivity {

    //DATA
    private NivelesFormacionTask mNivelesFormacionTask;
    private EspecialidadesDoctoradoTask mEspecialidadesDoctoradoTask;
    private EspecialidadesOtrosCursosTask mEspecialidadesOtrosCursosTask;
    private GrabarFormacionTask mGrabarFormacionTask;
    private GrabarFormacionNulaTask mGrabarFormacionNulaTask;
    private UserLoginTask mUserLoginTask;
    private ActivaCandidatoTask mActivaCandidatoTask;
    private clsAnalytics mApplication;

    clsEditFormacion obEditFormacion = null;
    clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();
    Gson gson = new Gson();
    ArrayList<clsNivelesFormacion> lstNiveles = new ArrayList<clsNivelesFormacion>();
    ArrayList<clsEspecialidades> lstEspecialidadesDoctorado = new ArrayList<clsEspecialidades>();
    ArrayList<clsEspecialidades> lstEspecialidadesOtrosCursos = new ArrayList<clsEspecialidades>();
    registroExtraModel obregistroExtraModel;
    Boolean emailValidado = false;
    boolean spinnerDoctorado = false;
    boolean spinnerOtrosCursos = false;
    private boolean cargarMain = false;

    //NIVELES FORMACION

    public class NivelesFormacionTask extends AsyncTask<Void, Void, Boolean> {

        NivelesFormacionTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String Key = clsUtil.EncriptaMd5();
            try {
                lstNiveles.clear();
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost post = new HttpPost("https://api.jobportal.example/ApiRest/App/GetNivelesFormacion");
                post.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject dato = new JSONObject();
                dato.put("Key", Key);
                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);
                HttpResponse resp = httpClient.execute(post);
                String respuesta = EntityUtils.toString(resp.getEntity());
                JSONArray respJSON = new JSONArray(respuesta);
                clsNivelesFormacion obniveles = new clsNivelesFormacion("-1", "Selecciona");
                lstNiveles.add(obniveles);
                for (int x = 0; x < respJSON.length(); x++) {
                    JSONObject obj2 = respJSON.getJSONObject(x);
                    clsNivelesFormacion obNiveles = new clsNivelesFormacion(obj2.getString("IdNivel"),
                            obj2.getString("Nivel"));
                    if (Integer.parseInt(obj2.getString("IdNivel")) > 9 &&
                            (!obj2.getString("IdNivel").equals("12")) &&
                            (!obj2.getString("IdNivel").equals("15")))
                        lstNiveles.add(obNiveles);
                }
            } catch (Exception ex) {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mNivelesFormacionTask = null;
            showProgress(false);
            if (success) {
                CargarNivelesFormacion();

            } else {
                Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                Registro_Formacion.this.startActivity(intent);
                Registro_Formacion.this.finish();
            }
        }

        @Override
        protected void onCancelled() {
            mNivelesFormacionTask = null;
            showProgress(false);
        }
    }


    //USERLOGINTASK

    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

        Candidato Candidato = new Candidato();
        clsError Error = new clsError();

        private EncryptedAES encryptedAES = new EncryptedAES();
        private String encryptedLogin = "";

        private GestorCandidato gestorCandidato;

        UserLoginTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String json = clsUtil.LoginJson(obregistroExtraModel.Get_IdCandidato(), "", "");

            try {
                encryptedLogin = encryptedAES.encrypt(json);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost post = new HttpPost("https://api.jobportal.example/ApiRest/AppLogin/LoginCode");
                post.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject respuestaJSON;
                JSONObject dato = new JSONObject();
                dato.put("encryptedLogin", encryptedLogin);
                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);
                HttpResponse resp = httpClient.execute(post);

                String respuesta = EntityUtils.toString(resp.getEntity());

                respuestaJSON = new JSONObject(respuesta);

                String jsonencriptado = respuestaJSON.getString("dataCode");

                String jsonDesencriptado = encryptedAES.decrypt(jsonencriptado);

                JSONObject respuesta2 = new JSONObject(jsonDesencriptado);

                if (respuesta2.getString("Error").toString() == "null") {
                    Candidato.set_Apellidos(respuesta2.getString("Apellidos"));
                    Candidato.set_Email(respuesta2.getString("Email"));
                    Candidato.set_IdCandidato(respuesta2.getInt("IdCandidato"));
                    Candidato.set_Nickname(respuesta2.getString("Nickname"));
                    Candidato.set_Nombre(respuesta2.getString("Nombre"));
                    Candidato.set_Password(respuesta2.getString("Password"));
                    Candidato.set_AceptarPoliticaPrivacidad(respuesta2.getInt("AceptarPolitica"));
                    Candidato.set_IdPoliticaPrivacidad(respuesta2.getInt("IdPoliticaPrivacidad"));
                    Candidato.set_Telefono(respuesta2.getString("Telefono"));
                    Candidato.set_CvActivo(respuesta2.getInt("CvActivo"));

                    gestorCandidato = new GestorCandidato(Registro_Formacion.this.getApplicationContext());
                    gestorCandidato.GrabarLogin(Candidato);
                } else {
                    JSONObject objError = new JSONObject(respuesta2.getString("Error").toString());
                    Error.Set_ClassName(objError.getString("ClassName"));
                    Error.Set_Message(objError.getString("Message"));
                    Error.Set_MethodName(objError.getString("MethodName"));
                    Error.Set_StackTrace(objError.getString("StackTrace"));
                    Candidato.set_Error(Error);
                    return false;
                }

            } catch (Exception ex) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mUserLoginTask = null;
            showProgress(false);

            if (success) {
                if (Candidato.get_Nombre() != null &&
                        Candidato.get_AceptarPoliticaPrivacidad() == 1) {
                    Intent intent = new Intent().setClass(Registro_Formacion.this,
                            PoliticaPrivacidadActivity.class);
                    intent.putExtra("IdCandidato", Candidato.get_IdCandidato());
                    intent.putExtra("Nickname", Candidato.get_Nickname());
                    intent.putExtra("Password", Candidato.get_Password());
                    intent.putExtra("cargarMain", cargarMain);
                    Registro_Formacion.this.startActivity(intent);
                } else {
                    Intent intent = new Intent().setClass(Registro_Formacion.this, Registro_Final.class);
                    intent.putExtra("registrodata", gson.toJson(obregistroExtraModel));
                    intent.putExtra("cargarMain", cargarMain);
                    Registro_Formacion.this.startActivity(intent);
                    Registro_Formacion.this.finish();
                }
                Registro_Formacion.this.finish();
            } else {
                Intent intent = new Intent().setClass(Registro_Formacion.this, Registro_Final.class);
                intent.putExtra("registrodata", gson.toJson(obregistroExtraModel));
                intent.putExtra("cargarMain", cargarMain);
                Registro_Formacion.this.startActivity(intent);
                Registro_Formacion.this.finish();
            }
        }

        @Override
        protected void onCancelled() {
            mUserLoginTask = null;
        }
    }


    //ACTIVACANDIDATO
    public class ActivaCandidatoTask extends AsyncTask<Void, Void, Boolean> {

        ActivaCandidatoTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            try {

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost post = new HttpPost("https://api.jobportal.example/ApiRest/App/SetActivarCVcandidato");
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();

                dato.put("IdCandidato", obregistroExtraModel.Get_IdCandidato());
                dato.put("CvActivo", 1);
                dato.put("idProcesoRegistro", obregistroExtraModel.Get_Identificador());

                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");

                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);
                String respuesta = EntityUtils.toString(resp.getEntity());

            } catch (Exception ex) {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mActivaCandidatoTask = null;

            if (success) {
                LogarCandidato();
            }
        }

        @Override
        protected void onCancelled() {
            showProgress(false);
            mActivaCandidatoTask = null;
        }
    }


    //REGISTROCAND

    public class GrabarFormacionNulaTask extends AsyncTask<Void, Void, Boolean> {

        clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();

        GrabarFormacionNulaTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String Key = clsUtil.EncriptaMd5();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost post = new HttpPost("https://api.jobportal.example/ApiRest/App/AltaCandidatoFormacionNula");
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("IdCandidato", obEditFormacion.Get_IdCandidato());
                dato.put("Key", Key);
                dato.put("Identificador", obregistroExtraModel.Get_Identificador());
                dato.put("Validado", obregistroExtraModel.Get_Validado());
                dato.put("jsonEntryUTM", gson.toJson(mApplication.getEntryUTM()));
                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");

                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);
                String respuesta = EntityUtils.toString(resp.getEntity());
                JSONObject respuestaJSON = new JSONObject(respuesta);
                obRespuesta.Set_Resultado(respuestaJSON.getBoolean("Resultado"));


            } catch (Exception ex) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mGrabarFormacionNulaTask = null;
            showProgress(false);
            if (success) {
                if (emailValidado == false) {
                    Intent i = new Intent().setClass(Registro_Formacion.this, Registro_Final.class);
                    i.putExtra("registrodata", gson.toJson(obregistroExtraModel));
                    i.putExtra("cargarMain", cargarMain);
                    startActivity(i);
                } else {
                    ActivarCandidato();
                }
            } else {
                analyticsFirebase.setEvent(mApplication.mFirebase,
                        "registro_util",
                        "alta_failfinalizar_sin",
                        "");
                Intent intent = new Intent().setClass(Registro_Formacion.this.getApplicationContext(), ErrorActivity.class);
                Registro_Formacion.this.startActivity(intent);
                Registro_Formacion.this.finish();
            }
        }

        @Override
        protected void onCancelled() {
            mGrabarFormacionNulaTask = null;
            showProgress(false);
        }
    }

    public class GrabarFormacionTask extends AsyncTask<Void, Void, Boolean> {

        GrabarFormacionTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String Key = clsUtil.EncriptaMd5();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost post = new HttpPost("https://api.jobportal.example/ApiRest/App/AltaCandidatoFormacion");
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("obFormacion", gson.toJson(obEditFormacion));
                dato.put("Key", Key);
                dato.put("Identificador", obregistroExtraModel.Get_Identificador());
                dato.put("Validado", obregistroExtraModel.Get_Validado());
                dato.put("jsonEntryUTM", gson.toJson(mApplication.getEntryUTM()));
                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");

                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);
                String respuesta = EntityUtils.toString(resp.getEntity());
                JSONObject respuestaJSON = new JSONObject(respuesta);

                obRespuesta.Set_Resultado(respuestaJSON.getBoolean("Resultado"));

            } catch (Exception ex) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mGrabarFormacionTask = null;
            showProgress(false);
            if (success) {
                if (emailValidado == false) {
                    Intent i = new Intent().setClass(Registro_Formacion.this, Registro_Final.class);
                    i.putExtra("registrodata", gson.toJson(obregistroExtraModel));
                    i.putExtra("cargarMain", cargarMain);
                    startActivity(i);
                } else {
                    ActivarCandidato();
                }
            } else {
                analyticsFirebase.setEvent(mApplication.mFirebase,
                        "registro_util",
                        "alta_failfinalizar_con",
                        "");
                Intent intent = new Intent().setClass(Registro_Formacion.this.getApplicationContext(), ErrorActivity.class);
                Registro_Formacion.this.startActivity(intent);
                Registro_Formacion.this.finish();
            }
        }

        @Override
        protected void onCancelled() {
            mGrabarFormacionTask = null;
            showProgress(false);
        }
    }

    // ESPECIALIDADES OTROS CURSOS

    public class EspecialidadesOtrosCursosTask extends AsyncTask<Void, Void, Boolean> {

        private int idnivel;
        private int idsupermateria;

        EspecialidadesOtrosCursosTask(int idnivel, int idsupermateria) {
            this.idnivel = idnivel;
            this.idsupermateria = idsupermateria;
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String Key = clsUtil.EncriptaMd5();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost post = new HttpPost("https://api.jobportal.example/ApiRest/App/GetEspecialidades");
                post.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject dato = new JSONObject();
                dato.put("IdNivel", this.idnivel);
                dato.put("IdSupermateria", this.idsupermateria);
                dato.put("Key", Key);
                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);
                HttpResponse resp = httpClient.execute(post);
                String respuesta = EntityUtils.toString(resp.getEntity());
                JSONArray respJSON = new JSONArray(respuesta);
                lstEspecialidadesOtrosCursos.clear();
                clsEspecialidades obespe = new clsEspecialidades("-1", "Selecciona");
                lstEspecialidadesOtrosCursos.add(obespe);
                for (int x = 0; x < respJSON.length(); x++) {
                    JSONObject obj2 = respJSON.getJSONObject(x);
                    clsEspecialidades obEspecialidad = new clsEspecialidades(obj2.getString("IdEspecialidad"),
                            obj2.getString("Especialidad"));
                    lstEspecialidadesOtrosCursos.add(obEspecialidad);
                }
            } catch (Exception ex) {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mEspecialidadesOtrosCursosTask = null;
            showProgress(false);

            if (success) {
                CargarEspecialidadesOtrosCursos();
                spinnerOtrosCursos = true;
            } else {
                Intent intent = new Intent().setClass(Registro_Formacion.this.getApplicationContext(), ErrorActivity.class);
                Registro_Formacion.this.startActivity(intent);
                Registro_Formacion.this.finish();
            }
        }

        @Override
        protected void onCancelled() {
            mEspecialidadesOtrosCursosTask = null;
        }

    }

    // ESPECIALIDADES DOCTORADO

    public class EspecialidadesDoctoradoTask extends AsyncTask<Void, Void, Boolean> {

        private int idnivel;
        private int idsupermateria;

        EspecialidadesDoctoradoTask(int idnivel, int idsupermateria) {
            this.idnivel = idnivel;
            this.idsupermateria = idsupermateria;
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String Key = clsUtil.EncriptaMd5();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost post = new HttpPost("https://api.jobportal.example/ApiRest/App/GetEspecialidades");
                post.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject dato = new JSONObject();
                dato.put("IdNivel", this.idnivel);
                dato.put("IdSupermateria", this.idsupermateria);
                dato.put("Key", Key);
                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);
                HttpResponse resp = httpClient.execute(post);
                String respuesta = EntityUtils.toString(resp.getEntity());
                JSONArray respJSON = new JSONArray(respuesta);
                lstEspecialidadesDoctorado.clear();
                clsEspecialidades obespe = new clsEspecialidades("-1", "Selecciona");
                lstEspecialidadesDoctorado.add(obespe);
                for (int x = 0; x < respJSON.length(); x++) {
                    JSONObject obj2 = respJSON.getJSONObject(x);
                    clsEspecialidades obEspecialidad = new clsEspecialidades(obj2.getString("IdEspecialidad"),
                            obj2.getString("Especialidad"));
                    lstEspecialidadesDoctorado.add(obEspecialidad);
                }
            } catch (Exception ex) {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mEspecialidadesDoctoradoTask = null;
            showProgress(false);

            if (success) {
                CargarEspecialidadesDoctorado();
                spinnerDoctorado = true;
            } else {
                Intent intent = new Intent().setClass(Registro_Formacion.this.getApplicationContext(), ErrorActivity.class);
                Registro_Formacion.this.startActivity(intent);
                Registro_Formacion.this.finish();
            }
        }

        @Override
        protected void onCancelled() {
            mEspecialidadesDoctoradoTask = null;
            showProgress(false);
        }
    }

}
