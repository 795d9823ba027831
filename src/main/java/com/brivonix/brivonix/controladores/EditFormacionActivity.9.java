/*
 * Loads the data an education-record edit screen needs, using AsyncTask subclasses that POST JSON
 * to remote API endpoints in the background and parse the JSON replies.
 * ObtenerFormacionCandidatoTask sends an encrypted candidate/line pair, decrypts the reply, and
 * fills obEditFormacion plus one sub-object for each education type present. The other tasks fetch
 * lookup lists of levels and subject areas into the activity's ArrayList fields. Each
 * onPostExecute runs on the UI thread and either passes the filled list to a Cargar... method,
 * shows an error, or opens ErrorActivity and finishes. The carrera and master area tasks then
 * start the matching specialities task with the area chosen in their spinner.
 */
package com.brivonix.brivonix.controladores;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Spinner;
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.modelos.clsEditFormacion;
import com.brivonix.brivonix.modelos.clsEditFormacionCarrera;
import com.brivonix.brivonix.modelos.clsEditFormacionDoctorado;
import com.brivonix.brivonix.modelos.clsEditFormacionFP;
import com.brivonix.brivonix.modelos.clsEditFormacionMaster;
import com.brivonix.brivonix.modelos.clsEditFormacionOposiones;
import com.brivonix.brivonix.modelos.clsEditFormacionOtrosCursos;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsNivelesFormacion;
import com.brivonix.brivonix.modelos.clsSupermaterias;
import com.brivonix.brivonix.modelos.perfil.PerfilLinea;
import com.brivonix.brivonix.utilities.EncryptedAES;

import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The parsed record, the lookup lists and the two spinners are activity fields shared by all the
 * tasks: background code writes them and the UI-thread callbacks read them.
 */
public class EditFormacionActivity extends AppCompatActivity {
    /**
     * These are kept as fields because the area tasks start a specialities task from
     * onPostExecute; each new area load replaces the previous reference.
     */
    private EspecialidadesCarreraTask mEspecialidadesCarreraTask;
    private EspecialidadesMasterTask mEspecialidadesMasterTask;

    /**
     * Filled only when the decrypted reply carries a non-"null" Error member; its message is what
     * the load task shows when it fails.
     */
    clsError Error = new clsError();

    /**
     * The record being edited. The per-type fields below are built from the reply and attached to
     * it through its Set_Formacion... setters, so after a load both point to the same objects.
     */
    clsEditFormacion obEditFormacion = null;
    clsEditFormacionFP obEditFormacionFP = null;
    clsEditFormacionCarrera obEditFormacionCarrera = null;
    clsEditFormacionMaster obEditFormacionMaster = null;
    clsEditFormacionDoctorado obEditFormacionDoctorado = null;
    clsEditFormacionOposiones obEditFormacionOposiciones = null;
    clsEditFormacionOtrosCursos obEditFormacionOtrosCursos = null;

    /**
     * Each lookup list is cleared at the start of its task's doInBackground, so a rerun replaces
     * the entries instead of appending to them.
     */
    ArrayList<clsNivelesFormacion> lstNiveles = new ArrayList<>();
    ArrayList<clsSupermaterias> lstSupermateriasFP = new ArrayList<>();
    ArrayList<clsSupermaterias> lstSupermateriasCarrera = new ArrayList<>();
    ArrayList<clsSupermaterias> lstSupermateriasMaster = new ArrayList<>();

    /**
     * Read after an area list loads, to choose the area id passed to the specialities task.
     */
    private Spinner spEditFormacionAreaCarrera;
    private Spinner spEditFormacionAreaMaster;

    /**
     * Both ids are wrapped in a PerfilLinea and sent by the load task to choose which education
     * line is fetched.
     */
    private int paramIdCandidato;
    private int paramIdLinea;

    /**
     * The type Obtener formacion candidato task.
     */
    public class ObtenerFormacionCandidatoTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * A single instance works in both directions: it encrypts the outgoing parameter and
         * decrypts the dataCode member of the reply.
         */
        private EncryptedAES encryptedAES = new EncryptedAES();

        /**
         * The progress indicator turns on as soon as the task is constructed; onPostExecute or
         * onCancelled turns it off.
         */
        ObtenerFormacionCandidatoTask() {

            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The two ids are serialised to JSON with Gson, then encrypted, so the server receives
            // only the ciphertext, under the key "param".
            PerfilLinea param = new PerfilLinea();
            Gson gson = new Gson();
            param.setIdLinea(paramIdLinea);
            param.setIdCandidato(paramIdCandidato);

            // If encryption throws, the stack trace is printed and the request still goes out with
            // dataCode unchanged from its initial value.
            String dataCode = "";
            try {
                dataCode = encryptedAES.encrypt(gson.toJson(param));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.brivonix.com/ApiRest/AppPersonalData/GetEducationCandidateLine");

                httppost.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject jsonDataCode = new JSONObject();
                jsonDataCode.put("param", dataCode);

                StringEntity entityDataCode = new StringEntity(jsonDataCode.toString(),"UTF-8");

                httppost.setEntity(entityDataCode);

                // The whole response body is read as one string; it must parse as a JSON object
                // whose dataCode member holds the encrypted payload.
                String result = EntityUtils.toString(httpclient.execute(httppost).getEntity());

                JSONObject mainObject = new JSONObject(result);
                // Decrypting yields a second JSON document, which holds the actual result parsed
                // below.
                String jsonDecrypt = encryptedAES.decrypt(mainObject.getString("dataCode"));

                JSONObject brivonix = new JSONObject(jsonDecrypt);
                JSONObject err = new JSONObject();
                JSONObject formacionFP = new JSONObject();
                JSONObject formacionCarrera = new JSONObject();
                JSONObject formacionMaster = new JSONObject();
                JSONObject formacionDoctorado = new JSONObject();
                JSONObject formacionOposiciones = new JSONObject();
                JSONObject formacionOtrosCursos = new JSONObject();

                // The Error member picks the branch: any other value than "null" is parsed as an
                // object, its four fields are copied into Error, and the task reports failure
                // without reading the rest.
                if (brivonix.getString("Error").toString() != "null") {
                    err = new JSONObject(brivonix.getString("Error"));
                    Error.Set_ClassName(err.getString("ClassName"));
                    Error.Set_Message(err.getString("Message"));
                    Error.Set_MethodName(err.getString("MethodName"));
                    Error.Set_StackTrace(err.getString("StackTrace"));

                    return false;
                } else {
                    // Archivo JSON

                    obEditFormacion.Set_Cursando(brivonix.getInt("Cursando"));
                    // These top-level fields are read with getInt/getString, which throw if a key
                    // is missing; that lands in the catch below and fails the whole load.
                    obEditFormacion.Set_FechaFin(brivonix.getString("FechaFin"));
                    obEditFormacion.Set_FechaInicio(brivonix.getString("FechaInicio"));
                    obEditFormacion.Set_IdCandidato(brivonix.getInt("IdCandidato"));
                    obEditFormacion.Set_IdLinea(brivonix.getInt("IdLinea"));
                    obEditFormacion.Set_IdNivel(brivonix.getInt("IdNivel"));
                    obEditFormacion.Set_Nivel_Descripcion(brivonix.getString("Nivel_Descripcion"));

                    // Each education type is optional. Its sub-object is built and attached only
                    // when the reply's member for that type is not "null", so a reply carrying
                    // only FormacionCarrera leaves the other type fields untouched.
                    if (brivonix.getString("FormacionFP").toString() != "null") {
                        formacionFP = new JSONObject(brivonix.getString("FormacionFP"));
                        obEditFormacionFP = new clsEditFormacionFP();
                        obEditFormacionFP.Set_Area_Descripcion(formacionFP.getString("Area_Descripcion"));
                        obEditFormacionFP.Set_IdArea(formacionFP.getInt("IdArea"));
                        obEditFormacionFP.Set_Titulo(formacionFP.getString("Titulo"));

                        obEditFormacion.Set_FormacionFP(obEditFormacionFP);
                    }

                    if (brivonix.getString("FormacionCarrera").toString() != "null") {
                        formacionCarrera = new JSONObject(brivonix.getString("FormacionCarrera"));
                        obEditFormacionCarrera = new clsEditFormacionCarrera();
                        obEditFormacionCarrera.Set_Titulo(formacionCarrera.getString("Titulo"));
                        obEditFormacionCarrera.Set_IdArea(formacionCarrera.getInt("IdArea"));
                        obEditFormacionCarrera.Set_Area_Descripcion(formacionCarrera.getString("Area_Descripcion"));
                        obEditFormacionCarrera.Set_Centro(formacionCarrera.getString("Centro"));
                        obEditFormacionCarrera.Set_Especialidad_Descripcion(formacionCarrera.getString("Especialidad_Descripcion"));
                        obEditFormacionCarrera.Set_IdEspecialidad(formacionCarrera.getInt("IdEspecialidad"));

                        obEditFormacion.Set_FormacionCarrera(obEditFormacionCarrera);
                    }

                    if (brivonix.getString("FormacionMaster").toString() != "null") {

                        formacionMaster = new JSONObject(brivonix.getString("FormacionMaster"));
                        obEditFormacionMaster = new clsEditFormacionMaster();
                        obEditFormacionMaster.Set_Titulo(formacionMaster.getString("Titulo"));
                        obEditFormacionMaster.Set_IdArea(formacionMaster.getInt("IdArea"));
                        obEditFormacionMaster.Set_Area_Descripcion(formacionMaster.getString("Area_Descripcion"));
                        obEditFormacionMaster.Set_Centro(formacionMaster.getString("Centro"));
                        obEditFormacionMaster.Set_Especialidad_Descripcion(formacionMaster.getString("Especialidad_Descripcion"));
                        obEditFormacionMaster.Set_IdEspecialidad(formacionMaster.getInt("IdEspecialidad"));

                        obEditFormacion.Set_FormacionMaster(obEditFormacionMaster);


                    }

                    // The doctorate record carries title, area and speciality, but no Centro.
                    if (brivonix.getString("FormacionDoctorado").toString() != "null") {
                        formacionDoctorado = new JSONObject(brivonix.getString("FormacionDoctorado"));
                        obEditFormacionDoctorado = new clsEditFormacionDoctorado();
                        obEditFormacionDoctorado.Set_Titulo(formacionDoctorado.getString("Titulo"));
                        obEditFormacionDoctorado.Set_IdArea(formacionDoctorado.getInt("IdArea"));
                        obEditFormacionDoctorado.Set_Area_Descripcion(formacionDoctorado.getString("Area_Descripcion"));
                        obEditFormacionDoctorado.Set_Especialidad_Descripcion(formacionDoctorado.getString("Especialidad_Descripcion"));
                        obEditFormacionDoctorado.Set_IdEspecialidad(formacionDoctorado.getInt("IdEspecialidad"));

                        obEditFormacion.Set_FormacionDoctorado(obEditFormacionDoctorado);


                    }

                    // Public-exam records have no speciality; they carry Organismo and
                    // Convocatoria next to title and area.
                    if (brivonix.getString("FormacionOposiciones").toString() != "null") {
                        formacionOposiciones = new JSONObject(brivonix.getString("FormacionOposiciones"));
                        obEditFormacionOposiciones = new clsEditFormacionOposiones();
                        obEditFormacionOposiciones.Set_Titulo(formacionOposiciones.getString("Titulo"));
                        obEditFormacionOposiciones.Set_IdArea(formacionOposiciones.getInt("IdArea"));
                        obEditFormacionOposiciones.Set_Area_Descripcion(formacionOposiciones.getString("Area_Descripcion"));
                        obEditFormacionOposiciones.Set_Organismo(formacionOposiciones.getString("Organismo"));
                        obEditFormacionOposiciones.Set_Convocatoria(formacionOposiciones.getString("Convocatoria"));

                        obEditFormacion.Set_FormacionOposiciones(obEditFormacionOposiciones);


                    }

                    // Other courses carry the same fields as the degree record, read in a slightly
                    // different order.
                    if (brivonix.getString("FormacionOtrosCursos").toString() != "null") {
                        formacionOtrosCursos = new JSONObject(brivonix.getString("FormacionOtrosCursos"));
                        obEditFormacionOtrosCursos = new clsEditFormacionOtrosCursos();
                        obEditFormacionOtrosCursos.Set_Titulo(formacionOtrosCursos.getString("Titulo"));
                        obEditFormacionOtrosCursos.Set_IdArea(formacionOtrosCursos.getInt("IdArea"));
                        obEditFormacionOtrosCursos.Set_Area_Descripcion(formacionOtrosCursos.getString("Area_Descripcion"));
                        obEditFormacionOtrosCursos.Set_Centro(formacionOtrosCursos.getString("Centro"));
                        obEditFormacionOtrosCursos.Set_IdEspecialidad(formacionOtrosCursos.getInt("IdEspecialidad"));
                        obEditFormacionOtrosCursos.Set_Especialidad_Descripcion(formacionOtrosCursos.getString("Especialidad_Descripcion"));

                        obEditFormacion.Set_FormacionOtrosCursos(obEditFormacionOtrosCursos);
                    }

                }

            } catch (Exception ex) {
                // Any network, JSON or decryption exception ends the task with false and leaves
                // Error as it was.
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The progress indicator is hidden on both outcomes. Success needs no further step
            // here, while failure passes the stored message to MensajeError.
            showProgress(false);
            if (success) {

            } else {
                MensajeError(Error.Get_Message());

            }
        }

        @Override
        protected void onCancelled() {
            // Cancelling only hides the progress indicator; fields already set by doInBackground
            // stay as they are.
            showProgress(false);
        }
    }

    /**
     * The type Niveles formacion task.
     */
    public class NivelesFormacionTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Instantiates a new Niveles formacion task.
         */
        NivelesFormacionTask() {
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // Codificamos la clave en EnciptaMd5
            String key = clsUtil.EncriptaMd5();

            // Only the value from clsUtil.EncriptaMd5 is posted, under "Key". The reply must be a
            // JSON array of objects with IdNivel and Nivel members.
            try {
                // The list is cleared before the request, so a failure partway through the loop
                // leaves it empty or partly filled.
                lstNiveles.clear();

                // Url para la conexión vía JSON
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.brivonix.com/ApiRest/App/GetNivelesFormacion");

                httppost.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject jsonparam = new JSONObject();
                jsonparam.put("Key", key);
                StringEntity entity = new StringEntity(jsonparam.toString(), "UTF-8");

                httppost.setEntity(entity);

                String result = EntityUtils.toString(httpclient.execute(httppost).getEntity());

                // Archivo JSON
                JSONArray jsonarray = new JSONArray(result);

                // When the edited record's IdLinea is 0, a placeholder with id "-1" goes in first,
                // at index 0, ahead of the server entries. For any other IdLinea the list holds
                // only server entries. obEditFormacion must already exist here.
                if (obEditFormacion.Get_IdLinea() == 0) {
                    clsNivelesFormacion objNiveles = new clsNivelesFormacion("-1", "Tipo de formación"); // no niguno
                    lstNiveles.add(objNiveles);
                }

                // Worked case: for server ids 8, 10, 12, 13 and 15, only 10 and 13 are added. An
                // id that is not an integer makes parseInt throw, which fails the task.
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject obj = jsonarray.getJSONObject(i);

                    clsNivelesFormacion objNiveles = new clsNivelesFormacion(obj.getString("IdNivel"),
                            obj.getString("Nivel"));

                    // Solo los niveles por encima de 9, salvo el 12 y el 15
                    if ((Integer.parseInt(obj.getString("IdNivel")) > 9) && !(obj.getString("IdNivel").equals("12")) && !(obj.getString("IdNivel").equals("15"))) {
                        lstNiveles.add(objNiveles);
                    }
                }

            } catch (Exception ex) {

                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {


            // On success the list goes to CargarNivelesFormacion; this branch does not call
            // showProgress.
            if (success) {
                CargarNivelesFormacion();

            } else {

                // On failure the progress indicator is hidden, ErrorActivity is started and this
                // activity finishes, so the user leaves the screen.
                showProgress(false);
                Intent intent= new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intent);
                finish();

            }


        }

        /**
         * Unlike the other tasks, cancelling does nothing here.
         */
        @Override
        protected void onCancelled() {

        }
    }

    /**
     * The type Supermaterias fp task.
     */
    public class SupermateriasFPTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Fixed at construction and posted as IdNivel, so one task instance always asks for the
         * areas of a single level.
         */
        private int idnivel = 0;

        /**
         * Instantiates a new Supermaterias fp task.
         */
        SupermateriasFPTask(int nivel) {

            idnivel = nivel;

            // The indicator shows from construction, before execute is called, until onPostExecute
            // or onCancelled.
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // Codificamos la clave en EnciptaMd5
            String key = clsUtil.EncriptaMd5();

            // The same area endpoint serves FP, degree and master lists; only the posted level
            // differs. The reply must be an array of IdSupermaterias/Supermateria pairs.
            try {
                // The list is cleared first, so a failed run leaves it empty or partly filled,
                // never holding the previous level's areas.
                lstSupermateriasFP.clear();

                // Url para la conexión vía JSON
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.brivonix.com/ApiRest/App/GetSupermaterias");

                httppost.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject jsonparam = new JSONObject();
                jsonparam.put("IdNivel", idnivel);
                jsonparam.put("Key", key);

                StringEntity entity = new StringEntity(jsonparam.toString(), "UTF-8");

                httppost.setEntity(entity);

                String result = EntityUtils.toString(httpclient.execute(httppost).getEntity());

                // Archivo JSON
                JSONArray jsonarray = new JSONArray(result);

                // The "Área" placeholder with id "-1" is added only for a record whose IdLinea is
                // 0, and it always lands at index 0.
                if (obEditFormacion.Get_IdLinea() == 0) {
                    clsSupermaterias objSupermaterias = new clsSupermaterias("-1", "Área"); // no niguno
                    lstSupermateriasFP.add(objSupermaterias);
                }

                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject obj = jsonarray.getJSONObject(i);

                    clsSupermaterias objSupermaterias = new clsSupermaterias(obj.getString("IdSupermaterias"),
                            obj.getString("Supermateria"));

                    // Server entries keep the order they had in the reply array.
                    lstSupermateriasFP.add(objSupermaterias);
                }

            } catch (Exception ex) {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Progress is hidden before either branch. On success CargarSupermateriasFP gets the
            // list; on failure ErrorActivity opens and this activity finishes.
            showProgress(false);
            if (success) {
                CargarSupermateriasFP();

            } else {
                showProgress(false);
                Intent intent= new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intent);
                finish();
            }


        }

        @Override
        protected void onCancelled() {
            // Cancelling hides the indicator that the constructor turned on.
            showProgress(false);
        }
    }

    /**
     * The type Supermaterias carrera task.
     */
    public class SupermateriasCarreraTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * The level posted to the area endpoint, kept so onPostExecute can pass the same level on
         * to the specialities task.
         */
        private int idnivel = 0;

        /**
         * Instantiates a new Supermaterias carrera task.
         */
        SupermateriasCarreraTask(int nivel) {

            idnivel = nivel;

            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // Codificamos la clave en EnciptaMd5
            String key = clsUtil.EncriptaMd5();

            try {
                // Cleared before the request, so the carrera spinner never mixes areas from two
                // runs.
                lstSupermateriasCarrera.clear();

                // Url para la conexión vía JSON
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.brivonix.com/ApiRest/App/GetSupermaterias");


                httppost.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject jsonparam = new JSONObject();
                jsonparam.put("IdNivel", idnivel);
                jsonparam.put("Key", key);

                StringEntity entity = new StringEntity(jsonparam.toString(), "UTF-8");

                httppost.setEntity(entity);

                String result = EntityUtils.toString(httpclient.execute(httppost).getEntity());

                // Archivo JSON
                JSONArray jsonarray = new JSONArray(result);

                // As in the other area tasks, the "-1" placeholder comes first only when the
                // edited record's IdLinea is 0.
                if (obEditFormacion.Get_IdLinea() == 0) {
                    clsSupermaterias objSupermaterias = new clsSupermaterias("-1",
                            "Área"); // ninguna
                    lstSupermateriasCarrera.add(objSupermaterias);

                }

                // Each reply element becomes one clsSupermaterias, built from the id and name
                // strings.
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject obj = jsonarray.getJSONObject(i);

                    clsSupermaterias objSupermaterias = new clsSupermaterias(obj.getString("IdSupermaterias"),
                            obj.getString("Supermateria"));

                    lstSupermateriasCarrera.add(objSupermaterias);
                }

            } catch (Exception ex) {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            // The indicator is hidden before the chained specialities task starts; that task
            // handles its own progress.
            showProgress(false);
            if (success) {
                // CargarSupermateriasCarrera runs before the spinner is read, and the selected
                // item is cast to clsSupermaterias. A selection must exist, and its GetId must be
                // a decimal string, or the parse throws on the UI thread.
                CargarSupermateriasCarrera();
                clsSupermaterias superMateria = (clsSupermaterias) spEditFormacionAreaCarrera.getSelectedItem();
                // The specialities task gets the same level as this task plus the selected area
                // id, so both lookups refer to one level.
                mEspecialidadesCarreraTask = new EspecialidadesCarreraTask(idnivel,
                        Integer.parseInt(superMateria.GetId()));
                mEspecialidadesCarreraTask.execute((Void) null);

            } else {

                // On failure ErrorActivity opens and this activity finishes; progress was already
                // hidden above.
                Intent intent= new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intent);
                finish();

            }


        }

        @Override
        protected void onCancelled() {

            // Cancelling hides the indicator; the specialities task is then never started, because
            // onPostExecute does not run.
            showProgress(false);
        }
    }

    /**
     * The type Supermaterias master task.
     */
    public class SupermateriasMasterTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Level id for the master areas, passed on unchanged to the master specialities task.
         */
        private int idnivel = 0;

        /**
         * Instantiates a new Supermaterias master task.
         */
        SupermateriasMasterTask(int nivel) {

            idnivel = nivel;

            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // Codificamos la clave en EnciptaMd5
            String key = clsUtil.EncriptaMd5();

            try {
                // Cleared first, so every run rebuilds the master area list from scratch.
                lstSupermateriasMaster.clear();

                // Url para la conexión vía JSON
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.brivonix.com/ApiRest/App/GetSupermaterias");


                httppost.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject jsonparam = new JSONObject();
                jsonparam.put("IdNivel", idnivel);
                jsonparam.put("Key", key);
                StringEntity entity = new StringEntity(jsonparam.toString(), "UTF-8");

                httppost.setEntity(entity);

                String result = EntityUtils.toString(httpclient.execute(httppost).getEntity());

                // Archivo JSON
                JSONArray jsonarray = new JSONArray(result);

                // The "-1" placeholder is prepended only for a record with IdLinea 0; otherwise
                // index 0 is the first server area.
                if (obEditFormacion.Get_IdLinea() == 0) {
                    clsSupermaterias objSupermaterias = new clsSupermaterias("-1",
                            "Área"); // ninguna
                    lstSupermateriasMaster.add(objSupermaterias);
                }

                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject obj = jsonarray.getJSONObject(i);

                    clsSupermaterias objSupermaterias = new clsSupermaterias(obj.getString("IdSupermaterias"),
                            obj.getString("Supermateria"));

                    // Entries are appended in reply order after any placeholder.
                    lstSupermateriasMaster.add(objSupermaterias);
                }

            } catch (Exception ex) {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The flow mirrors the carrera task: hide progress, load the list with
            // CargarSupermateriasMaster, then read the master spinner's selection.
            showProgress(false);
            if (success) {
                CargarSupermateriasMaster();
                // The selected item must be a clsSupermaterias whose GetId parses as an int; that
                // id and idnivel start the master specialities task.
                clsSupermaterias superMateria = (clsSupermaterias) spEditFormacionAreaMaster.getSelectedItem();
                mEspecialidadesMasterTask = new EspecialidadesMasterTask(idnivel,
                        Integer.parseInt(superMateria.GetId()));
                mEspecialidadesMasterTask.execute((Void) null);

            } else {

                // Failure sends the user to ErrorActivity and closes this screen.
                Intent intent= new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intent);
                finish();
            }


        }

        @Override
        protected void onCancelled() {
            // Cancelling only hides the indicator; no specialities task is started.
            showProgress(false);
        }
    }

}
