/*
 * Loads subject-area ("supermateria") lists for a candidate's training entry, one list per
 * education category, and records registration events. Each Supermaterias task posts a level id
 * and a key to GetSupermaterias on a background thread, fills its category's list, and then on the
 * UI thread calls the matching Cargar method. The Carrera, Master, Doctorado and OtrosCursos tasks
 * then read their spinner's selection and start the matching Especialidades task; FP and
 * Oposiciones stop after loading. Any failed load opens ErrorActivity and finishes this screen.
 * EventoRegistroTask separately posts the candidate and event ids from obregistroExtraModel and
 * zeroes the event after a successful send.
 */
package com.brivonix.brivonix.controladores.registroCandidato;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Spinner;
import androidx.appcompat.app.AppCompatActivity;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.ErrorActivity;
import com.brivonix.brivonix.modelos.clsEditFormacion;
import com.brivonix.brivonix.modelos.clsSupermaterias;
import com.brivonix.brivonix.modelos.registro.registroExtraModel;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Registro_Formacion extends AppCompatActivity {

    /**
     * Supplies IdCandidato and the pending event id for EventoRegistroTask, and has its event set
     * back to 0 after a successful post. It must be non-null before that task runs, or the post
     * fails inside the try and nothing is sent.
     */
    registroExtraModel obregistroExtraModel;

    /**
     * Each task field holds the running instance and is set back to null in onPostExecute or
     * onCancelled, so a non-null value means a task of that kind was started and has not yet
     * finished.
     */
    private SupermateriasFPTask mSupermateriasFPTask;
    private SupermateriasCarreraTask mSupermateriasCarreraTask;
    private SupermateriasMasterTask mSupermateriasMasterTask;
    private SupermateriasDoctoradoTask mSupermateriasDoctoradoTask;
    private SupermateriasOtrosCursosTask mSupermateriasOtrosCursosTask;
    private SupermateriasOposicionesTask mSupermateriasOposicionesTask;

    private EspecialidadesCarreraTask mEspecialidadesCarreraTask ;
    private EspecialidadesMasterTask mEspecialidadesMasterTask ;
    private EspecialidadesDoctoradoTask mEspecialidadesDoctoradoTask ;
    private EspecialidadesOtrosCursosTask mEspecialidadesOtrosCursosTask ;

    private EventoRegistroTask mEventoRegistroTask;

    /**
     * Read right after loading to pick the supermateria id for the follow-up especialidades
     * request; only these four categories have that second step.
     */
    private Spinner spRegistroFormacionAreaCarrera;
    private Spinner spRegistroFormacionAreaDoctorado;
    private Spinner spRegistroFormacionAreaMaster;
    private Spinner spRegistroFormacionAreaOtrosCursos;

    /**
     * Read through Get_IdLinea in every Supermaterias doInBackground. While it is null, that call
     * throws inside the try, the task returns false and the user is sent to ErrorActivity, so it
     * must be assigned before any of those tasks is executed.
     */
    clsEditFormacion obEditFormacion = null;


    /**
     * One list per category, filled on the background thread by the matching task and read by the
     * matching Cargar method after onPostExecute. Each run clears its list first, so repeated
     * loads replace the entries instead of appending duplicates.
     */
    ArrayList<clsSupermaterias> lstSupermateriasFP = new ArrayList<clsSupermaterias>();
    ArrayList<clsSupermaterias> lstSupermateriasCarrera = new ArrayList<clsSupermaterias>();
    ArrayList<clsSupermaterias> lstSupermateriasMaster = new ArrayList<clsSupermaterias>();
    ArrayList<clsSupermaterias> lstSupermateriasDoctorado = new ArrayList<clsSupermaterias>();
    ArrayList<clsSupermaterias> lstSupermateriasOtrosCursos = new ArrayList<clsSupermaterias>();
    ArrayList<clsSupermaterias> lstSupermateriasOposiciones = new ArrayList<clsSupermaterias>();


    /**
     * Sends the candidate's pending registration event to SetEventoRegistro; it returns true when
     * the exchange completes without an exception.
     */
    public class EventoRegistroTask extends AsyncTask<Void, Void, Boolean> {

        EventoRegistroTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            try {

                // A new client is built per request, and nothing is shared between tasks.
                HttpClient httpClient  = new DefaultHttpClient();
                HttpPost postRequest = new HttpPost("https://api.jobportal.example/ApiRest/App/SetEventoRegistro");
                postRequest.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                // Both ids are read on the background thread at send time, so a value changed
                // after execute but before this line is the one sent.
                dato.put("IdCandidato",obregistroExtraModel.Get_IdCandidato());
                dato.put("IdEventoRegistro", obregistroExtraModel.Get_EventoRegistro());


                // The body is encoded as UTF-8 to match the charset declared in the content-type
                // header.
                StringEntity entity= new StringEntity(dato.toString(),HTTP.UTF_8);
                postRequest.setEntity(entity);

                HttpResponse resp=httpClient.execute(postRequest);

                // The body is read in full and discarded. Any HTTP status counts as success, and
                // only an exception such as a network error or a failed JSON put makes the task
                // report failure.
                EntityUtils.toString(resp.getEntity());



            } catch (Exception err) {
                // On failure the model is left untouched, so the event id keeps its value.
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mEventoRegistroTask = null;

            if (success) {

                // Zeroing the event after a confirmed send is the only change this task makes to
                // the model.
                obregistroExtraModel.Set_EventoRegistro(0);

            }

        }

        @Override
        protected void onCancelled() {
            mEventoRegistroTask = null;

        }
    }



    /**
     * Loads the FP category's supermaterias for the given level id and fills the spinner through
     * CargarSupermateriasFP, with no especialidades step after it.
     */
    public class SupermateriasFPTask extends AsyncTask<Void, Void, Boolean> {


        private int idnivel;

        /**
         * The constructor runs on the caller's thread and calls showProgress(true) there, so the
         * task must be created on the UI thread. The indicator goes on when the object is built,
         * not when execute is called.
         */
        SupermateriasFPTask(int idn) {
            idnivel = idn;
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // The key is computed once per request by clsUtil.EncriptaMd5 and sent alongside
            // IdNivel in the same JSON body.
            String strKey= clsUtil.EncriptaMd5();

            try {

                // Clearing happens before the request. A failed request leaves the list empty, and
                // a parse error partway through the loop leaves it partly filled.
                lstSupermateriasFP.clear();

                HttpClient httpClient  = new DefaultHttpClient();
                HttpPost postRequest = new HttpPost("https://api.jobportal.example/ApiRest/App/GetSupermaterias");
                postRequest.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("IdNivel", idnivel);
                dato.put("Key", strKey);


                StringEntity entity= new StringEntity(dato.toString(),HTTP.UTF_8);
                postRequest.setEntity(entity);

                HttpResponse resp=httpClient.execute(postRequest);

                String respStr=EntityUtils.toString(resp.getEntity());

                // The response must be a top-level JSON array. An object or error text throws
                // JSONException, which makes the task return false and leads to ErrorActivity.
                JSONArray arrJson= new JSONArray(respStr);

                // The "-1"/"Selecciona" placeholder goes first only for a new line (IdLinea 0).
                // For example, 3 server items give 4 entries when adding and 3 when editing.
                if (obEditFormacion.Get_IdLinea() == 0) //Si es nueva formación hay que añadir el "Selecciona"
                {
                    clsSupermaterias obSupermateria = new clsSupermaterias("-1", "Selecciona");
                    lstSupermateriasFP.add(obSupermateria);
                }

                for (int i = 0; i < arrJson.length(); i++) {

                    JSONObject objJSON = arrJson.getJSONObject(i);

                    // Every element needs both IdSupermaterias and Supermateria. A missing key
                    // throws and fails the whole load, even if earlier elements were already
                    // added.
                    clsSupermaterias obSupermateria = new clsSupermaterias(objJSON.getString("IdSupermaterias"), objJSON.getString("Supermateria"));
                    lstSupermateriasFP.add(obSupermateria);


                }


            } catch (Exception err) {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mSupermateriasFPTask = null;
            // The indicator is switched off before branching, so it is off on both the success and
            // the error path.
            showProgress(false);

            if (success) {

                CargarSupermateriasFP();

            } else {

                // A failed load replaces this screen with ErrorActivity, and finish() removes this
                // activity so Back does not return to the half-loaded form.
                Intent intentReg = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intentReg);
                finish();

            }

        }

        @Override
        protected void onCancelled() {
            mSupermateriasFPTask = null;
            showProgress(false);
        }
    }

    /**
     * Same request and list handling as the FP task, for Carrera, but a successful load chains
     * into EspecialidadesCarreraTask.
     */
    public class SupermateriasCarreraTask extends AsyncTask<Void, Void, Boolean> {

        private int idnivel;

        SupermateriasCarreraTask(int idn) {
            idnivel = idn;
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String strKey= clsUtil.EncriptaMd5();

            try {

                lstSupermateriasCarrera.clear();

                HttpClient httpClient  = new DefaultHttpClient();
                HttpPost postRequest = new HttpPost("https://api.jobportal.example/ApiRest/App/GetSupermaterias");
                postRequest.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("IdNivel", idnivel);
                dato.put("Key", strKey);


                StringEntity entity= new StringEntity(dato.toString(),HTTP.UTF_8);
                postRequest.setEntity(entity);

                HttpResponse resp=httpClient.execute(postRequest);

                String respStr=EntityUtils.toString(resp.getEntity());

                JSONArray arrJson= new JSONArray(respStr);

                if (obEditFormacion.Get_IdLinea() == 0) //Si es nueva formación hay que añadir el "Selecciona"
                {
                    clsSupermaterias obSupermateria = new clsSupermaterias("-1", "Selecciona");
                    lstSupermateriasCarrera.add(obSupermateria);
                }

                for (int i = 0; i < arrJson.length(); i++) {

                    JSONObject objJSON = arrJson.getJSONObject(i);

                    clsSupermaterias obSupermateria = new clsSupermaterias(objJSON.getString("IdSupermaterias"), objJSON.getString("Supermateria"));
                    lstSupermateriasCarrera.add(obSupermateria);


                }


            } catch (Exception err) {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The field is cleared before the chained task starts, so only
            // mEspecialidadesCarreraTask marks work still running.
            mSupermateriasCarreraTask = null;
            showProgress(false);

            if (success) {

                CargarSupermateriasCarrera();

                // The selection is read right after CargarSupermateriasCarrera, so it is whatever
                // that call left selected. On a new line this may be the placeholder.
                clsSupermaterias oSelectedEditSupermateria = (clsSupermaterias) spRegistroFormacionAreaCarrera.getSelectedItem();

                // The selected id string is parsed as an int and passed with the same level id.
                // With the placeholder selected this is -1, and "12" gives 12. GetId must hold a
                // decimal integer, because parseInt runs here outside any try.
                mEspecialidadesCarreraTask = new EspecialidadesCarreraTask(idnivel, Integer.parseInt(oSelectedEditSupermateria.GetId()));
                mEspecialidadesCarreraTask.execute((Void) null);

            } else {

                Intent intentReg = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intentReg);
                finish();

            }

        }

        /**
         * Cancellation only clears the field and never starts the especialidades request.
         */
        @Override
        protected void onCancelled() {
            mSupermateriasCarreraTask = null;

        }
    }

    /**
     * Master variant: same fetch and placeholder rule into lstSupermateriasMaster, followed by
     * EspecialidadesMasterTask for the selected area.
     */
    public class SupermateriasMasterTask extends AsyncTask<Void, Void, Boolean> {

        private int idnivel;

        SupermateriasMasterTask(int idn) {
            idnivel = idn;
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String strKey= clsUtil.EncriptaMd5();

            try {

                // Cleared on the worker thread before the request, as in the other tasks, so a
                // failure leaves no stale Master entries behind.
                lstSupermateriasMaster.clear();

                HttpClient httpClient  = new DefaultHttpClient();
                HttpPost postRequest = new HttpPost("https://api.jobportal.example/ApiRest/App/GetSupermaterias");
                postRequest.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("IdNivel", idnivel);
                dato.put("Key", strKey);


                StringEntity entity= new StringEntity(dato.toString(),HTTP.UTF_8);
                postRequest.setEntity(entity);

                HttpResponse resp=httpClient.execute(postRequest);

                String respStr=EntityUtils.toString(resp.getEntity());

                JSONArray arrJson= new JSONArray(respStr);

                // Same placeholder rule as the other categories: only a line with IdLinea 0 gets
                // the "-1" entry first.
                if (obEditFormacion.Get_IdLinea() == 0) //Si es nueva formación hay que añadir el "Selecciona"
                {
                    clsSupermaterias obSupermateria = new clsSupermaterias("-1", "Selecciona");
                    lstSupermateriasMaster.add(obSupermateria);
                }


                for (int i = 0; i < arrJson.length(); i++) {

                    JSONObject objJSON = arrJson.getJSONObject(i);

                    clsSupermaterias obSupermateria = new clsSupermaterias(objJSON.getString("IdSupermaterias"), objJSON.getString("Supermateria"));
                    lstSupermateriasMaster.add(obSupermateria);


                }


            } catch (Exception err) {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mSupermateriasMasterTask = null;
            showProgress(false);

            if (success) {

                CargarSupermateriasMaster();

                // The spinner is read only after CargarSupermateriasMaster has run, so the id
                // comes from the freshly loaded list.
                clsSupermaterias oSelectedEditSupermateria = (clsSupermaterias) spRegistroFormacionAreaMaster.getSelectedItem();

                 // Passes the level this task was built with and the parsed selection id. A
                 // placeholder selection sends -1 to the especialidades request.
                 mEspecialidadesMasterTask = new EspecialidadesMasterTask(idnivel, Integer.parseInt(oSelectedEditSupermateria.GetId()));
                mEspecialidadesMasterTask.execute((Void) null);

            } else {

                Intent intentReg = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intentReg);
                finish();

            }

        }

        @Override
        protected void onCancelled() {
            mSupermateriasMasterTask = null;
            showProgress(false);
        }
    }

    /**
     * Doctorado variant: fills lstSupermateriasDoctorado, then starts EspecialidadesDoctoradoTask
     * with the selected area.
     */
    public class SupermateriasDoctoradoTask extends AsyncTask<Void, Void, Boolean> {

        private int idnivel;

        SupermateriasDoctoradoTask(int idn) {
            idnivel = idn;
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String strKey= clsUtil.EncriptaMd5();

            try {

                lstSupermateriasDoctorado.clear();

                HttpClient httpClient  = new DefaultHttpClient();
                HttpPost postRequest = new HttpPost("https://api.jobportal.example/ApiRest/App/GetSupermaterias");
                postRequest.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("IdNivel", idnivel);
                dato.put("Key", strKey);


                StringEntity entity= new StringEntity(dato.toString(),HTTP.UTF_8);
                postRequest.setEntity(entity);

                HttpResponse resp=httpClient.execute(postRequest);

                String respStr=EntityUtils.toString(resp.getEntity());

                // A body that is not a JSON array fails the task here, before the placeholder is
                // added.
                JSONArray arrJson= new JSONArray(respStr);

                if (obEditFormacion.Get_IdLinea() == 0) //Si es nueva formación hay que añadir el "Selecciona"
                {
                    clsSupermaterias obSupermateria = new clsSupermaterias("-1", "Selecciona");
                    lstSupermateriasDoctorado.add(obSupermateria);
                }

                for (int i = 0; i < arrJson.length(); i++) {

                    JSONObject objJSON = arrJson.getJSONObject(i);

                    clsSupermaterias obSupermateria = new clsSupermaterias(objJSON.getString("IdSupermaterias"), objJSON.getString("Supermateria"));
                    lstSupermateriasDoctorado.add(obSupermateria);



                }


            } catch (Exception err) {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mSupermateriasDoctoradoTask = null;
            showProgress(false);

            if (success) {

                CargarSupermateriasDoctorado();

                // The selection comes from the Doctorado spinner after
                // CargarSupermateriasDoctorado, which ties the especialidades request to the list
                // just loaded.
                clsSupermaterias oSelectedEditSupermateria = (clsSupermaterias) spRegistroFormacionAreaDoctorado.getSelectedItem();

                // The int parse of the id happens on the UI thread, and only this category's
                // especialidades task is started.
                mEspecialidadesDoctoradoTask = new EspecialidadesDoctoradoTask(idnivel, Integer.parseInt(oSelectedEditSupermateria.GetId()));
                mEspecialidadesDoctoradoTask.execute((Void) null);

            } else {

                Intent intentReg = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intentReg);
                finish();

            }

        }

        @Override
        protected void onCancelled() {
            mSupermateriasDoctoradoTask = null;
            showProgress(false);
        }
    }

    /**
     * OtrosCursos variant: fills lstSupermateriasOtrosCursos, then requests especialidades for the
     * selected area.
     */
    public class SupermateriasOtrosCursosTask extends AsyncTask<Void, Void, Boolean> {

        private int idnivel;

        SupermateriasOtrosCursosTask(int idn) {
            idnivel = idn;
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String strKey= clsUtil.EncriptaMd5();

            try {

                lstSupermateriasOtrosCursos.clear();

                HttpClient httpClient  = new DefaultHttpClient();
                HttpPost postRequest = new HttpPost("https://api.jobportal.example/ApiRest/App/GetSupermaterias");
                postRequest.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("IdNivel", idnivel);
                dato.put("Key", strKey);


                StringEntity entity= new StringEntity(dato.toString(),HTTP.UTF_8);
                postRequest.setEntity(entity);

                HttpResponse resp=httpClient.execute(postRequest);

                String respStr=EntityUtils.toString(resp.getEntity());

                JSONArray arrJson= new JSONArray(respStr);

                // On an edited line (non-zero IdLinea) the list holds only server entries, so the
                // first real area is what is selected next.
                if (obEditFormacion.Get_IdLinea() == 0) //Si es nueva formación hay que añadir el "Selecciona"
                {
                    clsSupermaterias obSupermateria = new clsSupermaterias("-1", "Selecciona");
                    lstSupermateriasOtrosCursos.add(obSupermateria);

                }

                for (int i = 0; i < arrJson.length(); i++) {

                    JSONObject objJSON = arrJson.getJSONObject(i);

                    clsSupermaterias obSupermateria = new clsSupermaterias(objJSON.getString("IdSupermaterias"), objJSON.getString("Supermateria"));
                    lstSupermateriasOtrosCursos.add(obSupermateria);


                }


            } catch (Exception err) {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mSupermateriasOtrosCursosTask = null;
            showProgress(false);

            if (success) {

                CargarSupermateriasOtrosCursos();

                // The selection is read after CargarSupermateriasOtrosCursos, so it reflects that
                // method's choice.
                clsSupermaterias oSelectedEditSupermateria = (clsSupermaterias) spRegistroFormacionAreaOtrosCursos.getSelectedItem();

                // The level and the parsed area id go to EspecialidadesOtrosCursosTask. A
                // placeholder gives -1, and an empty spinner would give a null selection here.
                mEspecialidadesOtrosCursosTask = new EspecialidadesOtrosCursosTask(idnivel, Integer.parseInt(oSelectedEditSupermateria.GetId()));
                mEspecialidadesOtrosCursosTask.execute((Void) null);

            } else {

                Intent intentReg = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intentReg);
                finish();

            }

        }

        @Override
        protected void onCancelled() {
            mSupermateriasOtrosCursosTask = null;
            showProgress(false);
        }
    }

    /**
     * Oposiciones variant: fills lstSupermateriasOposiciones and loads its spinner, with no
     * especialidades step.
     */
    public class SupermateriasOposicionesTask extends AsyncTask<Void, Void, Boolean> {

        private int idnivel;

        SupermateriasOposicionesTask(int idn) {
            idnivel = idn;
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String strKey= clsUtil.EncriptaMd5();

            try {

                lstSupermateriasOposiciones.clear();

                HttpClient httpClient  = new DefaultHttpClient();
                HttpPost postRequest = new HttpPost("https://api.jobportal.example/ApiRest/App/GetSupermaterias");
                postRequest.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("IdNivel", idnivel);
                dato.put("Key", strKey);


                StringEntity entity= new StringEntity(dato.toString(),HTTP.UTF_8);
                postRequest.setEntity(entity);

                HttpResponse resp=httpClient.execute(postRequest);

                String respStr=EntityUtils.toString(resp.getEntity());

                JSONArray arrJson= new JSONArray(respStr);

                // Placeholder added only when IdLinea is 0, before the server entries, as in the
                // other categories.
                if (obEditFormacion.Get_IdLinea() == 0) //Si es nueva formación hay que añadir el "Selecciona"
                {
                    clsSupermaterias obSupermateria = new clsSupermaterias("-1", "Selecciona");
                    lstSupermateriasOposiciones.add(obSupermateria);
                }

                for (int i = 0; i < arrJson.length(); i++) {

                    JSONObject objJSON = arrJson.getJSONObject(i);

                    clsSupermaterias obSupermateria = new clsSupermaterias(objJSON.getString("IdSupermaterias"), objJSON.getString("Supermateria"));
                    lstSupermateriasOposiciones.add(obSupermateria);


                }


            } catch (Exception err) {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mSupermateriasOposicionesTask = null;
            showProgress(false);

            if (success) {

                // On success the only follow-up is CargarSupermateriasOposiciones; no second
                // request is made for this category.
                CargarSupermateriasOposiciones();

            } else {

                // As in every fetch task, a failure opens ErrorActivity and closes this screen.
                Intent intentReg = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intentReg);
                finish();

            }

        }

        /**
         * Cancellation clears the field and hides the indicator, so a later Oposiciones load can
         * be started cleanly.
         */
        @Override
        protected void onCancelled() {
            mSupermateriasOposicionesTask = null;
            showProgress(false);
        }
    }



}
