/*
 * Edits a candidate's education entries by running background tasks against a REST service: one
 * deletes an entry, and four fill the specialty lists for degree, master, doctorate and
 * other-courses spinners. Each task does its network call in doInBackground. Then, on the UI
 * thread, it either passes its list to the matching Cargar method and raises the matching spinner
 * flag, or opens ErrorActivity and closes the screen. The delete task sends an AES-encrypted JSON
 * of the line and candidate ids and reads an encrypted reply into obRespuesta. The list tasks send
 * a level, a supermateria and a Key, and read a plain JSON array.
 */
package com.brivonix.brivonix.controladores;

import android.content.Intent;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.modelos.clsEspecialidades;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.perfil.PerfilLinea;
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

public class EditFormacionActivity extends AppCompatActivity {

    /**
     * Id of the education line to delete. EliminarFormacionTask reads it on its worker thread, so
     * it must hold its final value before that task is executed.
     */
    private int paramIdLinea;
    /**
     * Candidate that owns the line. It is sent together with paramIdLinea in the delete request.
     */
    private int paramIdCandidato;

    // Resultado de las respuestas de las llamadas
    clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();

    // Listados para los spinner de especialidades
    ArrayList<clsEspecialidades> lstEspecialidadesCarrera = new ArrayList<clsEspecialidades>();
    /**
     * Like the Carrera list, each of these is cleared and refilled only by its own task in the
     * background, and is handed to its spinner only after that task succeeds.
     */
    ArrayList<clsEspecialidades> lstEspecialidadesMaster = new ArrayList<clsEspecialidades>();
    ArrayList<clsEspecialidades> lstEspecialidadesDoctorado = new ArrayList<clsEspecialidades>();
    ArrayList<clsEspecialidades> lstEspecialidadesOtrosCursos = new ArrayList<clsEspecialidades>();

    // Para comprobar la carga de los SPINNER
    boolean spinnerCarrera = false;
    /**
     * Each flag is set to true only after its list has been passed to its spinner, and nothing
     * here resets it to false. A true value therefore means that load has completed at least once.
     */
    boolean spinnerMaster = false;
    boolean spinnerDoctorado = false;
    boolean spinnerOtrosCursos = false;


    // Task que elimina una linea
    public class EliminarFormacionTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Each task gets its own cipher helper, and the same instance encrypts the request and
         * decrypts the response.
         */
        private EncryptedAES encryptedAES = new EncryptedAES();

        /**
         * The constructor runs on the thread that creates the task, so the progress indicator
         * shows before execute is called. onPostExecute or onCancelled hides it again.
         */
        EliminarFormacionTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String sParam = "";
            Gson gson = new Gson();

            // Only the two ids are filled in, so the serialized line carries just what the server
            // needs to find the entry.
            PerfilLinea Linea = new PerfilLinea();
            Linea.setIdLinea(paramIdLinea);
            Linea.setIdCandidato(paramIdCandidato);

            // If serialization or encryption throws, sParam falls back to an empty string and the
            // request below is still sent with it. The outcome then rests on the server's reply.
            try {
                sParam = gson.toJson(Linea);
                sParam = encryptedAES.encrypt(sParam);
            } catch (Exception e) {
                e.printStackTrace();
                sParam = "";
            }

            try {

                // Parametros de configuracion de llamada al Servicio Rest
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost postRequest = new HttpPost("https://api.jobboard.example/ApiRest/AppPersonalData/RemoveEducationCandidate");
                postRequest.setHeader("content-type", "application/json; charset=UTF-8");

                // Parametros que se pasan por POST al servicio Rest. esta vez los pasamos como objeto JSON
                JSONObject obParam = new JSONObject();
                // The whole encrypted payload travels as one string under "param", so the body is
                // a one-key JSON object whose value is the cipher text.
                obParam.put("param", sParam);

                StringEntity entityParam = new StringEntity(obParam.toString(), "UTF-8");
                postRequest.setEntity(entityParam);

                // Ejecuta la llamada POST
                HttpResponse resp = httpclient.execute(postRequest);

                // Devuelve la respuesta
                String respuesta = EntityUtils.toString(resp.getEntity());
                // The reply must be a JSON object with an encrypted "dataCode" string. A non-JSON
                // body, a missing key or a failed decrypt throws, and the task returns false.
                JSONObject respuestaJSON = new JSONObject(respuesta);

                // Las respuestas vienen encriptadas
                String sDataCode = encryptedAES.decrypt(respuestaJSON.getString("dataCode"));
                JSONObject respuestaJSONData = new JSONObject(sDataCode);

                // Only the server's Resultado flag is stored, in obRespuesta. The task's return
                // value reports whether the call and parsing worked, not that flag, so a reply
                // with Resultado false still takes the success branch and closes the screen.
                obRespuesta.Set_Resultado(respuestaJSONData.getBoolean("Resultado"));

            } catch (Exception e) {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            showProgress(false);

            // On success the activity closes. On failure ErrorActivity is started first and then
            // this activity closes, so the user lands on the error screen.
            if (success) {
                // Se ha eliminado la formación, salimos
                finish();
            } else {
                // Hay algún error, mostramos la pantalla de error y salimos
                Intent mIntent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(mIntent);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
            // Cancelling only hides the progress indicator and leaves the activity open.
            showProgress(false);
        }
    }

    // LISTADOS-------------------------------------------------------------------------------------

    // Task para cargar el spinner de especialidades de carrera
    public class EspecialidadesCarreraTask extends AsyncTask<Void, Void, Boolean> {

        private int idnivel = 0;
        private int idsupermateria = 0;

        /**
         * The ids are stored in fields here so doInBackground can use them on the worker thread
         * without task parameters. The three other list tasks follow the same pattern.
         */
        EspecialidadesCarreraTask(int _idnivel, int _idsupermateria ) {

            idnivel = _idnivel;
            idsupermateria = _idsupermateria;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String Key = "";
            // A new Key is computed for every request and sent next to the two ids.
            Key = clsUtil.EncriptaMd5();

            try {

                // Parametros de configuracion de llamada al Servicio Rest
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost postRequest = new HttpPost("https://api.jobboard.example/ApiRest/App/GetEspecialidades");
                postRequest.setHeader("content-type", "application/json; charset=UTF-8");

                // Parametros que se pasan por POST al servicio Rest. esta vez los pasamos como objeto JSON
                JSONObject obParam = new JSONObject();
                obParam.put("IdNivel", idnivel);
                obParam.put("IdSupermateria", idsupermateria);
                obParam.put("Key", Key);

                StringEntity entityParam = new StringEntity(obParam.toString(), "UTF-8");
                postRequest.setEntity(entityParam);

                // Ejecuta la llamada POST
                HttpResponse resp = httpclient.execute(postRequest);

                // Devuelve la respuesta
                String respuesta = EntityUtils.toString(resp.getEntity());
                // Unlike the delete reply, this response is a plain, unencrypted JSON array. Any
                // other shape throws and ends the task with false.
                JSONArray respuestaJSON = new JSONArray(respuesta);

                // Carga el listado con las respuestas
                lstEspecialidadesCarrera.clear();

                //Inicializa el listados
                clsEspecialidades obEspecialidades = new clsEspecialidades("-1","Especialidad");
                // The "-1" placeholder always sits at index 0, so real specialties start at index
                // 1. For example, a reply with 3 elements produces 4 list entries.
                lstEspecialidadesCarrera.add(obEspecialidades);

                for (int i = 0; i < respuestaJSON.length(); i++) {
                    JSONObject jsonResult = respuestaJSON.getJSONObject(i);

                    // Every element must have both string fields. If one is missing, the loop
                    // stops with the list partly filled and the task returns false, so the spinner
                    // is never loaded.
                    obEspecialidades = new clsEspecialidades(jsonResult.getString("IdEspecialidad"),jsonResult.getString("Especialidad"));
                    lstEspecialidadesCarrera.add(obEspecialidades);
                }

            } catch (Exception e) {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            // The flag is raised only after CargarEspecialidadesCarrera has run, so reading true
            // guarantees the spinner already holds the list.
            if (success) {
                // Carga el SPINNER
                CargarEspecialidadesCarrera();
                spinnerCarrera = true;

            } else {
                // Hay algún error, mostramos la pantalla de error y salimos
                showProgress(false);
                // Any failure, whether network, parsing or a missing field, ends the whole screen
                // instead of leaving an empty spinner.
                Intent mIntent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(mIntent);
                finish();
            }
        }

        /**
         * Cancelling leaves the list and spinnerCarrera unchanged, so the flag stays false if this
         * was the first load.
         */
        @Override
        protected void onCancelled() {

        }
    }

    // Task para cargar el spinner de especialidades Master
    public class EspecialidadesMasterTask extends AsyncTask<Void, Void, Boolean> {

        private int idnivel = 0;
        private int idsupermateria = 0;

        /**
         * Same request as the degree task, but with the caller's level and supermateria ids, and
         * the result fills lstEspecialidadesMaster.
         */
        EspecialidadesMasterTask(int _idnivel, int _idsupermateria) {

            idnivel = _idnivel;
            idsupermateria = _idsupermateria;

        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String Key = "";
            Key = clsUtil.EncriptaMd5();

            try {

                // Parametros de configuracion de llamada al Servicio Rest
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost postRequest = new HttpPost("https://api.jobboard.example/ApiRest/App/GetEspecialidades");
                postRequest.setHeader("content-type", "application/json; charset=UTF-8");

                // Parametros que se pasan por POST al servicio Rest. esta vez los pasamos como objeto JSON
                JSONObject obParam = new JSONObject();
                obParam.put("IdNivel", idnivel);
                obParam.put("IdSupermateria", idsupermateria);
                obParam.put("Key", Key);

                StringEntity entityParam = new StringEntity(obParam.toString(), "UTF-8");
                postRequest.setEntity(entityParam);

                // Ejecuta la llamada POST
                HttpResponse resp = httpclient.execute(postRequest);

                // Devuelve la respuesta
                String respuesta = EntityUtils.toString(resp.getEntity());
                // The response must be a bare JSON array; anything else throws and ends the task
                // with false.
                JSONArray respuestaJSON = new JSONArray(respuesta);

                // Carga el listado con las respuestas
                lstEspecialidadesMaster.clear();

                //Inicializa el listados
                clsEspecialidades obEspecialidades = new clsEspecialidades("-1","Especialidad");
                // The placeholder goes in first here too, so index 0 of the master spinner is
                // always the "-1" entry.
                lstEspecialidadesMaster.add(obEspecialidades);

                for (int i = 0; i < respuestaJSON.length(); i++) {
                    JSONObject jsonResult = respuestaJSON.getJSONObject(i);

                    obEspecialidades = new clsEspecialidades(jsonResult.getString("IdEspecialidad"),jsonResult.getString("Especialidad"));
                    lstEspecialidadesMaster.add(obEspecialidades);
                }

            } catch (Exception e) {

                return false;
            }

            return true;
        }


        @Override
        protected void onPostExecute(final Boolean success) {

            // The list is handed to CargarEspecialidadesMaster before spinnerMaster is raised,
            // keeping flag and spinner content in step.
            if (success) {
                // Carga el SPINNER
                CargarEspecialidadesMaster();
                spinnerMaster = true;


            } else {
                // Hay algún error, mostramos la pantalla de error y salimos
                showProgress(false);
                // On failure the error screen opens and this activity closes.
                Intent mIntent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(mIntent);
                finish();
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    // Task para cargar el spinner de especialidades Doctorado
    public class EspecialidadesDoctoradoTask extends AsyncTask<Void, Void, Boolean> {

        private int idnivel = 0;
        private int idsupermateria = 0;

        /**
         * Fills lstEspecialidadesDoctorado from the same service, using the given level and
         * supermateria.
         */
        EspecialidadesDoctoradoTask(int _idnivel, int _idsupermateria) {

            idnivel = _idnivel;
            idsupermateria = _idsupermateria;

        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String Key = "";
            Key = clsUtil.EncriptaMd5();

            try {

                // Parametros de configuracion de llamada al Servicio Rest
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost postRequest = new HttpPost("https://api.jobboard.example/ApiRest/App/GetEspecialidades");
                postRequest.setHeader("content-type", "application/json; charset=UTF-8");

                // Parametros que se pasan por POST al servicio Rest. esta vez los pasamos como objeto JSON
                JSONObject obParam = new JSONObject();
                obParam.put("IdNivel", idnivel);
                obParam.put("IdSupermateria", idsupermateria);
                obParam.put("Key", Key);

                StringEntity entityParam = new StringEntity(obParam.toString(), "UTF-8");
                postRequest.setEntity(entityParam);

                // Ejecuta la llamada POST
                HttpResponse resp = httpclient.execute(postRequest);

                // Devuelve la respuesta
                String respuesta = EntityUtils.toString(resp.getEntity());
                // A bare JSON array is expected; parsing errors end the task with false.
                JSONArray respuestaJSON = new JSONArray(respuesta);

                // Carga el listado con las respuestas
                lstEspecialidadesDoctorado.clear();

                //Inicializa el listados
                clsEspecialidades obEspecialidades = new clsEspecialidades("-1","Especialidad");
                // The "-1" placeholder at index 0 is added after the clear, so even an empty reply
                // leaves one entry.
                lstEspecialidadesDoctorado.add(obEspecialidades);

                for (int i = 0; i < respuestaJSON.length(); i++) {
                    JSONObject jsonResult = respuestaJSON.getJSONObject(i);

                    obEspecialidades = new clsEspecialidades(jsonResult.getString("IdEspecialidad"),jsonResult.getString("Especialidad"));
                    lstEspecialidadesDoctorado.add(obEspecialidades);
                }

            } catch (Exception e) {

                return false;
            }

            return true;
        }


        @Override
        protected void onPostExecute(final Boolean success) {

            // spinnerDoctorado becomes true only after CargarEspecialidadesDoctorado has received
            // the list.
            if (success) {
                // Carga el SPINNER
                CargarEspecialidadesDoctorado();
                spinnerDoctorado = true;


            } else {
                // Hay algún error, mostramos la pantalla de error y salimos
                Intent mIntent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                // Failure opens ErrorActivity and closes this screen.
                startActivity(mIntent);
                finish();
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    // Task para cargar el spinner de especialidades de Otros Cursos
    public class EspecialidadesOtrosCursosTask extends AsyncTask<Void, Void, Boolean> {

        private int idnivel = 0;
        private int idsupermateria = 0;

        /**
         * Fills lstEspecialidadesOtrosCursos from the same service, using the given level and
         * supermateria.
         */
        EspecialidadesOtrosCursosTask(int _idnivel, int _idsupermateria) {

            idnivel = _idnivel;
            idsupermateria = _idsupermateria;

        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String Key = "";
            Key = clsUtil.EncriptaMd5();

            try {

                // Parametros de configuracion de llamada al Servicio Rest
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost postRequest = new HttpPost("https://api.jobboard.example/ApiRest/App/GetEspecialidades");
                postRequest.setHeader("content-type", "application/json; charset=UTF-8");

                // Parametros que se pasan por POST al servicio Rest. esta vez los pasamos como objeto JSON
                JSONObject obParam = new JSONObject();
                obParam.put("IdNivel", idnivel);
                obParam.put("IdSupermateria", idsupermateria);
                obParam.put("Key", Key);

                StringEntity entityParam = new StringEntity(obParam.toString(), "UTF-8");
                postRequest.setEntity(entityParam);

                // Ejecuta la llamada POST
                HttpResponse resp = httpclient.execute(postRequest);

                // Devuelve la respuesta
                String respuesta = EntityUtils.toString(resp.getEntity());
                // The reply is read as a plain JSON array, with no decryption step.
                JSONArray respuestaJSON = new JSONArray(respuesta);

                // Carga el listado con las respuestas
                lstEspecialidadesOtrosCursos.clear();

                //Inicializa el listados
                clsEspecialidades obEspecialidades = new clsEspecialidades("-1","Especialidad");
                // Index 0 is again the "-1" placeholder, so an empty server array produces a
                // one-entry list.
                lstEspecialidadesOtrosCursos.add(obEspecialidades);

                for (int i = 0; i < respuestaJSON.length(); i++) {
                    JSONObject jsonResult = respuestaJSON.getJSONObject(i);

                    // Each element needs string fields IdEspecialidad and Especialidad, or the
                    // task fails partway through.
                    obEspecialidades = new clsEspecialidades(jsonResult.getString("IdEspecialidad"),jsonResult.getString("Especialidad"));
                    lstEspecialidadesOtrosCursos.add(obEspecialidades);
                }

            } catch (Exception e) {

                return false;
            }

            return true;
        }


        @Override
        protected void onPostExecute(final Boolean success) {

            // The spinner is loaded first and then spinnerOtrosCursos is set, matching the other
            // list tasks.
            if (success) {
                // Carga el SPINNER
                CargarEspecialidadesOtrosCursos();
                spinnerOtrosCursos = true;


            } else {
                // Hay algún error, mostramos la pantalla de error y salimos
                showProgress(false);
                // On failure the progress indicator is already hidden, the error screen opens, and
                // this activity closes.
                Intent mIntent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(mIntent);
                finish();
            }
        }

        /**
         * Cancelling leaves the list and its flag untouched.
         */
        @Override
        protected void onCancelled() {

        }
    }
}
