/*
 * Lets a user edit one education entry of a candidate profile: background tasks post JSON to a
 * REST service and hand results back to the UI thread, while dialog fragments let the user pick
 * month and year dates. GrabarFormacionTask turns obEditFormacion into JSON, encrypts it with
 * EncryptedAES, posts it, and decrypts the reply into obRespuesta. The Supermaterias tasks fetch
 * subject areas for a level id into per-section lists that later fill spinners; the doctorate and
 * other-courses tasks then start their specialty tasks from the first selected area. The static
 * date dialogs share static TextViews and the static FechaInicio/FechaFin strings with the
 * activity, reading the shown text to preselect and writing the new choice back. Every task turns
 * a failure into a jump to ErrorActivity and closes this screen.
 */
package com.brivonix.brivonix.controladores;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import com.google.gson.Gson;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.modelos.clsEditFormacion;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.clsSupermaterias;
import com.brivonix.brivonix.utilities.EncryptedAES;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every network task calls showProgress(true) in its constructor, which runs on the thread that
 * creates the task, and showProgress(false) in onPostExecute or onCancelled, so a progress
 * indicator spans each request.
 */
public class EditFormacionActivity extends AppCompatActivity {

    //region Comunes
    private static String FechaInicio;
    /**
     * FechaInicio and FechaFin are static because the static dialog classes below write them
     * through clsUtil.FechaAPI. They stay null until a date dialog is accepted, and the graduado
     * and bup start dialogs write the same FechaInicio.
     */
    private static String FechaFin;
    //endregion

    //region Controles
    private static TextView tvEditFormacionGraduadoFechaInicio;
    /**
     * These TextViews are static so the static dialog fragments can reach them. Each holds either
     * its placeholder string or "month year" text, and that text is the only place the dialogs
     * read the previous choice from.
     */
    private static TextView tvEditFormacionGraduadoFechaFin;
    private static TextView tvEditFormacionBupFechaInicio;
    /**
     * Read in onPostExecute after the area list is loaded, to take the selected clsSupermaterias
     * whose id starts the specialty request.
     */
    private Spinner spEditFormacionAreaDoctorado;
    private Spinner spEditFormacionAreaOtrosCursos;
    //endregion

    //region Clases
    clsEditFormacion obEditFormacion = null;
    /**
     * Receives the boolean Resultado decoded from the save response; it is set only when the whole
     * decode chain succeeds.
     */
    clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();
    //endregion

    //region Asyntasks
    private EspecialidadesDoctoradoTask mEspecialidadesDoctoradoTask;
    /**
     * Kept as fields so the specialty tasks started from the area tasks' onPostExecute stay
     * reachable from the activity.
     */
    private EspecialidadesOtrosCursosTask mEspecialidadesOtrosCursosTask;
    //endregion

    //region Listas
    ArrayList<clsSupermaterias> lstSupermateriasDoctorado = new ArrayList<>();
    /**
     * Each list is cleared and refilled by its area task on the background thread, and read by the
     * matching Cargar method only after onPostExecute runs on the UI thread, so the two never
     * touch it at the same time within one run.
     */
    ArrayList<clsSupermaterias> lstSupermateriasOtrosCursos = new ArrayList<>();
    /**
     * Filled by SupermateriasOposicionesTask, which, unlike the other two area tasks, starts no
     * specialty task afterwards.
     */
    ArrayList<clsSupermaterias> lstSupermateriasOposiciones = new ArrayList<>();
    //endregion

    /*
    *
    * Graduado
    *
    * */

    /**
     * Guardar los datos de la formación.
     */
    public class GrabarFormacionTask extends AsyncTask<Void, Void, Boolean> {

        //region Variables Globales
        // region Cifrado y Descifrado de los datos
        private EncryptedAES encryptedAES = new EncryptedAES();

        //endregion
        //endregion

        //region Constructor
        GrabarFormacionTask(){
            //region Mostrar barra de progreso
            showProgress(true);
            //endregion
        }
        //endregion

        @Override
        protected Boolean doInBackground(Void... params) {
            //region Variables
            String data = "";
            //endregion

            //region Cifrado del objeto de formación
            try{
                // Gson serializes the current obEditFormacion. If serialization or encryption
                // throws, data stays as the empty string and the request below is still sent with
                // that value.
                Gson gson = new Gson();
                // The encrypted string is the only payload sent; the server sees no plain fields
                // of the education object.
                data = encryptedAES.encrypt(gson.toJson(obEditFormacion));
            }catch (Exception e){
                e.printStackTrace();
            }
            //endregion

            try {
                //region Definir conexión
                // 1. create HttpClient
                HttpClient httpclient = new DefaultHttpClient();

                // 2. make POST request to the given URL
                HttpPost httpPost = new HttpPost("https://api.portal.example/ApiRest/AppPersonalData/UpdateEducationCandidate");

                // Placeholder that step 4 overwrites with the serialized body.
                String json = "";

                // 3. build jsonObject
                JSONObject jsonObject = new JSONObject();
                // The body is a single property wrapping the ciphertext, shaped as {"param":
                // "<encrypted JSON>"}.
                jsonObject.put("param", data);


                // 4. convert JSONObject to JSON to String
                json = jsonObject.toString();

                // 5. set json to StringEntity
                StringEntity se = new StringEntity(json, HTTP.UTF_8);

                // 6. set httpPost Entity
                httpPost.setEntity(se);

                // 7. Set some headers to inform server about the type of the content
                httpPost.setHeader("content-type", "application/json; charset=UTF-8");

                // 8. Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httpPost);

                // 9. receive response as String and decrypt it
                String resultado= EntityUtils.toString(httpResponse.getEntity());
                // The reply must be a JSON object whose "dataCode" string decrypts to another JSON
                // object with a boolean "Resultado". A missing key, a non-JSON body or a failed
                // decrypt throws and is caught below.
                JSONObject rootJSONObject= new JSONObject(resultado);
                // getString throws when "dataCode" is absent, so a reply without it counts as a
                // failure, not as an empty result.
                String dataCode =rootJSONObject.getString("dataCode");
                // Decryption uses the same EncryptedAES instance that encrypted the request.
                String datadecode=encryptedAES.decrypt(dataCode);
                // The decrypted text is parsed again, so it must itself be valid JSON.
                JSONObject object= new JSONObject(datadecode);
                // Only this flag is copied out of the reply; any other fields in the decrypted
                // object are ignored.
                obRespuesta.Set_Resultado(object.getBoolean("Resultado"));
            } catch (Exception e) {
                // Any exception, network, HTTP body or JSON, ends here and maps to false, which
                // onPostExecute turns into the error screen.
                return false;
            }
            // 10. return TRUE
            return true;

        }

        /**
         * Runs on the UI thread. True closes the editor and returns to the previous screen; false
         * shows ErrorActivity and also closes, so in both cases the user leaves this form.
         */
        @Override
        protected void onPostExecute(final Boolean success) {

            //region Mostrar barra de progreso
            showProgress(false);
            //endregion

            if (success) {
                // Only the request outcome decides this branch; the stored Resultado flag is not
                // checked here.
                finish();

            } else {

                //region Ir al Activity de Error
                Intent i = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(i);
                // Finishing after starting ErrorActivity removes this form from the back stack, so
                // Back from the error screen does not return to it.
                finish();
                //endregion

            }
        }

        @Override
        protected void onCancelled() {
            // A cancelled task never reaches onPostExecute, so this is the only place its progress
            // indicator gets hidden.
            showProgress(false);
        }
    }

    /**
     * Seleccionar la fecha de inicio de la formación de graduado.
     */
    public static class dDialogFechaInicioGraduado extends DialogFragment
    {

        //region Controles
        private Spinner spFechaMes;
        /**
         * Bound in onCreateDialog and read in the positive button handler, so the handler sees the
         * spinners of the current dialog.
         */
        private Spinner spFechaAnio;
        //endregion

        //region Variables globales
        String[] arFecha;
        /**
         * MesInicio and AnioInicio hold the spinner texts only while the positive handler builds
         * FechaInicio and the label.
         */
        String MesInicio;
        String AnioInicio;
        //endregion

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            //region Inicialización de variables
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // All date dialogs inflate the same layout and use the same two spinner ids. The
            // dialog is shown inside onCreateDialog before being returned so that its positive
            // button already exists when its text color is set to green.
            View rootView = getActivity().getLayoutInflater().inflate(R.layout.activity_dialog_fecha_experiencia, null);
            //endregion

            //region Enlazar los spinner
            spFechaMes = (Spinner) rootView.findViewById(R.id.spFechaMesInicio);
            // The year spinner uses the layout's start-year id even in the end-date dialog,
            // because that layout is shared.
            spFechaAnio = (Spinner) rootView.findViewById(R.id.spFechaAnioInicio);
            //endregion

            //region Carga los datos (Años)
            ArrayList<String> lstAnios = new ArrayList();
            // The year list runs from the current year Y down to 1901, since the loop stops before
            // 1900, giving Y - 1900 entries with the newest year first.
            Calendar calendar= Calendar.getInstance();
            int year= calendar.get(Calendar.YEAR);
            int contador=year;
            while(contador > 1900) {
                lstAnios.add(Integer.toString(contador));
                contador--;
            }
            //endregion

            //region Cargar los datos al spinner
            String[] arMeses = { "Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            // Month names are fixed Spanish strings, so the month text written to the TextView
            // matches these entries exactly when preselecting.
            ArrayAdapter<String> ArrayMeses = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arMeses);
            // The adapter is given lstAnios itself, the list just filled in descending order.
            ArrayAdapter<String> ArrayAnios = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lstAnios);

            // Adapters are set before any setSelection call, because a selection index only means
            // something once the adapter holds the items.
            spFechaMes.setAdapter(ArrayMeses);
            spFechaAnio.setAdapter(ArrayAnios);
            //endregion

            //region Obtener el valor del textView
            if(!tvEditFormacionGraduadoFechaInicio.getText().toString().equals("") && !tvEditFormacionGraduadoFechaInicio.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_inicio))){
                // A label written by this dialog is month, space, year, so splitting on spaces
                // gives the month at index 0 and the year at index 1.
                arFecha= tvEditFormacionGraduadoFechaInicio.getText().toString().split(" ");
            }
            //endregion

            //region Cargar los datos al spinner en funcion del valor seleccionado anteriormente
            if(arFecha != null) {
                // clsUtil.SetSelected maps the stored month and year texts back to spinner
                // positions in the adapters built above.
                spFechaMes.setSelection(clsUtil.SetSelected(ArrayMeses, arFecha[0]));
                spFechaAnio.setSelection(clsUtil.SetSelected(ArrayAnios, arFecha[1]));
            }
            //endregion

            //region Asignarle el título al dialogo
            builder.setTitle(R.string.title_cv_fecha_inico);
            //endregion

            //region Asignamos el Layout al AlertDialog y añadir el boton positivo
            builder.setView(rootView)
                .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                    // Reads both spinners, builds the API date with clsUtil.FechaAPI, and writes
                    // "month year" to the TextView in the same format the split above expects, so
                    // reopening the dialog restores the pick.
                    public void onClick(DialogInterface dialog, int id) {
                        //region Pasar los datos seleccionados al TextView

                        //region Introducir valor a la variable Año Inicio
                        AnioInicio =spFechaAnio.getSelectedItem().toString();
                        //endregion

                        //region Introducir valor a la variable Mes Inicio
                        MesInicio = spFechaMes.getSelectedItem().toString();
                        //endregion

                        // Introducir valor a la variable FechaInicio
                        FechaInicio = clsUtil.FechaAPI(MesInicio, AnioInicio);

                        //pasar los datos de los campos al TextView de Formación
                        clsUtil.SetValueTextView(MesInicio + " " + AnioInicio, tvEditFormacionGraduadoFechaInicio);

                        //endregion

                        //region Cerrar dialogo
                        dialog.cancel();
                        //endregion
                    }
                });
            //endregion

            //region Crear AlertDialog
            AlertDialog dialog = builder.create();
            //endregion

            //region Show the dialog
            dialog.show();
            //endregion

            //region Cambiar el color del texto del boton de aceptar
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
            //endregion

            return dialog;
        }
    }

    /**
     * Seleccionar la fecha de fin de la formación de graduado.
     */
    public static class dDialogFechaFinGraduado extends DialogFragment
    {

        //region Controles
        private Spinner spFechaMesFin;
        /**
         * Same spinner pair as the start dialog, bound to the same layout ids, but owned by the
         * end-date fragment.
         */
        private Spinner spFechaAnioFin;
        //endregion

        //region Variables globales
        String[] arFecha;
        /**
         * MesFin and AnioFin feed clsUtil.FechaAPI to produce the static FechaFin.
         */
        String MesFin;
        String AnioFin;
        //endregion

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            //region Inicialización de variables
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Same shared layout as the other date dialogs; it is shown before return so that
            // getButton finds the positive button for recoloring.
            View rootView = getActivity().getLayoutInflater().inflate(R.layout.activity_dialog_fecha_experiencia, null);
            //endregion

            //region Enlazar los spinner
            spFechaMesFin = (Spinner) rootView.findViewById(R.id.spFechaMesInicio);
            // Bound to the start-year id because the shared layout has only that pair.
            spFechaAnioFin = (Spinner) rootView.findViewById(R.id.spFechaAnioInicio);
            //endregion

            //region Carga los datos (Años)
            ArrayList<String> lstAnios = new ArrayList();
            // Builds the same descending year list, current year down to 1901.
            Calendar calendar= Calendar.getInstance();
            int year= calendar.get(Calendar.YEAR);
            int contador=year;
            while(contador > 1900) {
                lstAnios.add(Integer.toString(contador));
                contador--;
            }
            //endregion

            //region Cargar los datos al spinner
            String[] arMeses = { "Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            // A fixed month array keeps the labels in step with the preselection lookups.
            ArrayAdapter<String> ArrayMeses = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arMeses);
            ArrayAdapter<String> ArrayAnios = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lstAnios);

            // Adapters are attached first so the preselection positions below point at loaded
            // items.
            spFechaMesFin.setAdapter(ArrayMeses);
            spFechaAnioFin.setAdapter(ArrayAnios);
            //endregion

            //region Obtener el valor del textView
            if(!tvEditFormacionGraduadoFechaFin.getText().toString().equals("") && !tvEditFormacionGraduadoFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin)) && !tvEditFormacionGraduadoFechaFin.getText().toString().equals("Actualmente")){
                // A valid end label such as "Marzo" followed by a year splits into exactly two
                // parts, which the next block indexes.
                arFecha= tvEditFormacionGraduadoFechaFin.getText().toString().split(" ");
            }
            //endregion

            //region Cargar los datos al spinner en funcion del valor seleccionado anteriormente
            if(arFecha != null) {
                // Restores the month and year of the previous end date when one was parsed.
                spFechaMesFin.setSelection(clsUtil.SetSelected(ArrayMeses, arFecha[0]));
                spFechaAnioFin.setSelection(clsUtil.SetSelected(ArrayAnios, arFecha[1]));
            }
            //endregion

            //region Asignarle el título al dialogo
            builder.setTitle(R.string.title_cv_fecha_fin);
            //endregion

            //region Asignamos el Layout al AlertDialog y añadir el boton positivo
            builder.setView(rootView)
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        // Accepting overwrites the static FechaFin and the end label with "month
                        // year", which replaces any "Actualmente" text shown before.
                        public void onClick(DialogInterface dialog, int id) {
                            //region Pasar los datos seleccionados al TextView

                            //region Introducir valor a la variable Año Fin
                            AnioFin =spFechaAnioFin.getSelectedItem().toString();
                            //endregion

                            //region Introducir valor a la variable Mes Fin
                            MesFin = spFechaMesFin.getSelectedItem().toString();
                            //endregion

                            // Introducir valor a la variable FechaFin
                            FechaFin = clsUtil.FechaAPI(MesFin, AnioFin);

                            //pasar los datos de los campos al TextView de Formación
                            clsUtil.SetValueTextView(MesFin + " " + AnioFin, tvEditFormacionGraduadoFechaFin);

                            //endregion

                            //region Cerrar dialogo
                            dialog.cancel();
                            //endregion
                        }
                    });
            //endregion

            //region Crear AlertDialog
            AlertDialog dialog = builder.create();
            //endregion

            //region Show the dialog
            dialog.show();
            //endregion

            //region Cambiar el color del texto del boton de aceptar
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
            //endregion

            return dialog;
        }
    }

    /**
     * Obtener las areas de doctorado
     */
    public class SupermateriasDoctoradoTask extends AsyncTask<Void, Void, Boolean> {

        //region Variables Globales
        private int idnivel;
        //endregion

        //region Constructor
        SupermateriasDoctoradoTask(int idnivel) {
            //region Pasar datos recibidos al constructor de la clase
            this.idnivel = idnivel;
            //endregion

            //region Show progress dialog
            showProgress(true);
            //endregion
        }
        //endregion

        @Override
        protected Boolean doInBackground(Void... params) {
            //region Init de variables
            String key = clsUtil.EncriptaMd5();
            //endregion

            try {
                //region Limpiar la lista lstSupermateriasDoctorado
                lstSupermateriasDoctorado.clear();
                //endregion
                //region Init de variables
                String result = null;
                //endregion
                //region Definir conexión
                // 1. create HttpClient
                HttpClient httpclient = new DefaultHttpClient();

                // 2. make POST request to the given URL
                HttpPost httpPost = new HttpPost("https://api.portal.example/ApiRest/App/GetSupermaterias");

                // Before this request the background thread clears lstSupermateriasDoctorado, so a
                // repeated run never keeps old areas.
                String json = "";

                // 3. build jsonObject
                JSONObject jsonObject = new JSONObject();
                // The body carries the level id and a key from clsUtil.EncriptaMd5, computed
                // before the try, shaped as {"IdNivel": n, "Key": "..."}.
                jsonObject.put("IdNivel", idnivel);
                // Unlike the save request, this body is plain JSON and the reply is read without
                // decryption.
                jsonObject.put("Key", key);

                // 4. convert JSONObject to JSON to String
                json = jsonObject.toString();

                // 5. set json to StringEntity
                StringEntity se = new StringEntity(json, HTTP.UTF_8);

                // 6. set httpPost Entity
                httpPost.setEntity(se);

                // 7. Set some headers to inform server about the type of the content
                httpPost.setHeader("content-type", "application/json; charset=UTF-8");

                // 8. Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httpPost);

                // 9. receive response as String
                result = EntityUtils.toString(httpResponse.getEntity());
                // The reply must be a JSON array of objects, each with string fields
                // IdSupermaterias and Supermateria; a non-array body throws and fails the task.
                JSONArray arrResultado = new JSONArray(result);

                JSONObject jsonObj;
                clsSupermaterias obCasillaTemp;

                // For a record whose line id is 0 a placeholder with id "-1" and text "Área" goes
                // first, so a new entry starts with no area chosen. For an existing record the
                // list starts at the first real area. If obEditFormacion is null this throws and
                // the task fails.
                if(obEditFormacion.Get_IdLinea() == 0) {
                    clsSupermaterias obCasillaFirst = new clsSupermaterias("-1", "Área");
                    lstSupermateriasDoctorado.add(obCasillaFirst);
                }

                // Server order is kept; an empty array leaves either nothing or just the
                // placeholder.
                for (int x = 0; x < arrResultado.length(); x++) {
                    //region Cargar datos en el clsSupermaterias y en la lista
                    jsonObj = arrResultado.getJSONObject(x);

                    obCasillaTemp = new clsSupermaterias(jsonObj.getString("IdSupermaterias"), jsonObj.getString("Supermateria"));
                    lstSupermateriasDoctorado.add(obCasillaTemp);
                    //endregion
                }

            } catch (Exception e) {
                // Any failure, including a missing field in one element, discards the whole load
                // and leads to the error screen.
                return false;
            }
            // 10. return TRUE
            return true;

        }

        /**
         * Fills the area spinner first, then reads its selected item to start the specialty load,
         * so the order of these two steps matters.
         */
        @Override
        protected void onPostExecute(final Boolean success) {
            //region Hide Progress Dialog
            showProgress(false);
            //endregion

            if (success) {
                //region Cargar o spinner con las supermaterias
                CargarSupermateriasDoctorado();
                // With the placeholder in front this is the "-1" entry; otherwise it is the first
                // area from the server.
                clsSupermaterias obSuperMateria = (clsSupermaterias) spEditFormacionAreaDoctorado.getSelectedItem();

                //region Lanzar el asyntask para las especialidades
                mEspecialidadesDoctoradoTask = new EspecialidadesDoctoradoTask(idnivel, Integer.parseInt(obSuperMateria.GetId()));
                // Chaining here means specialties are requested only after the areas load
                // successfully.
                mEspecialidadesDoctoradoTask.execute((Void) null);
                //endregion
                //endregion

            } else {

                //region Ir al Activity de Error
                Intent i = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                // On failure no specialty task is started; ErrorActivity opens and this form
                // closes.
                startActivity(i);
                finish();
                //endregion

            }
        }

        @Override
        protected void onCancelled() {
            // Hides the progress indicator shown in the constructor when the task is cancelled.
            showProgress(false);
        }
    }

    /**
     * Seleccionar la fecha de inicio de la formación de bup
     */
    public static class dDialogFechaInicioBup extends DialogFragment
    {

        //region Controles
        private Spinner spFechaMes;
        /**
         * Spinner pair for the bup start date, separate from the graduado dialog's pair.
         */
        private Spinner spFechaAnio;
        //endregion

        //region Variables globales
        String[] arFecha;
        /**
         * Holds the selected texts only long enough to build FechaInicio and the bup label.
         */
        String MesInicio;
        String AnioInicio;
        //endregion

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            //region Inicialización de variables
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Same shared layout and ids as the graduado dialogs, shown before return so the
            // positive button can be recolored.
            View rootView = getActivity().getLayoutInflater().inflate(R.layout.activity_dialog_fecha_experiencia, null);
            //endregion

            //region Enlazar los spinner
            spFechaMes = (Spinner) rootView.findViewById(R.id.spFechaMesInicio);
            // Bound to the start-year id in the shared layout.
            spFechaAnio = (Spinner) rootView.findViewById(R.id.spFechaAnioInicio);
            //endregion

            //region Carga los datos (Años)
            ArrayList<String> lstAnios = new ArrayList();
            // Years run from the current year down to 1901, newest first.
            Calendar calendar= Calendar.getInstance();
            int year= calendar.get(Calendar.YEAR);
            int contador=year;
            while(contador > 1900) {
                lstAnios.add(Integer.toString(contador));
                contador--;
            }
            //endregion

            //region Cargar los datos al spinner
            String[] arMeses = { "Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            // Fixed Spanish month names must match the month text stored in the bup label for
            // preselection to work.
            ArrayAdapter<String> ArrayMeses = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arMeses);
            ArrayAdapter<String> ArrayAnios = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lstAnios);

            // Adapters are attached before the preselection below.
            spFechaMes.setAdapter(ArrayMeses);
            spFechaAnio.setAdapter(ArrayAnios);
            //endregion

            //region Obtener el valor del textView
            if(!tvEditFormacionBupFechaInicio.getText().toString().equals("") && !tvEditFormacionBupFechaInicio.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_inicio))){
                // The bup label is read only when it is neither empty nor the start-date
                // placeholder; month at index 0, year at index 1.
                arFecha= tvEditFormacionBupFechaInicio.getText().toString().split(" ");
            }
            //endregion

            //region Cargar los datos al spinner en funcion del valor seleccionado anteriormente
            if(arFecha != null) {
                // Restores the previous bup start month and year in the spinners.
                spFechaMes.setSelection(clsUtil.SetSelected(ArrayMeses, arFecha[0]));
                spFechaAnio.setSelection(clsUtil.SetSelected(ArrayAnios, arFecha[1]));
            }
            //endregion

            //region Asignarle el título al dialogo
            builder.setTitle(R.string.title_cv_fecha_inico);
            //endregion

            //region Asignamos el Layout al AlertDialog y añadir el boton positivo
            builder.setView(rootView)
                .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                    // Writes the same static FechaInicio as the graduado start dialog, so
                    // whichever of the two is accepted last sets it; only the bup label is
                    // updated.
                    public void onClick(DialogInterface dialog, int id) {
                        //region Pasar los datos seleccionados al TextView

                        //region Introducir valor a la variable Año Inicio
                        AnioInicio =spFechaAnio.getSelectedItem().toString();
                        //endregion

                        //region Introducir valor a la variable Mes Inicio
                        MesInicio = spFechaMes.getSelectedItem().toString();
                        //endregion

                        // Introducir valor a la variable FechaInicio
                        FechaInicio = clsUtil.FechaAPI(MesInicio, AnioInicio);

                        //pasar los datos de los campos al TextView de Formación
                        clsUtil.SetValueTextView(MesInicio + " " + AnioInicio, tvEditFormacionBupFechaInicio);

                        //endregion

                        //region Cerrar dialogo
                        dialog.cancel();
                        //endregion
                    }
                });
            //endregion

            //region Crear AlertDialog
            AlertDialog dialog = builder.create();
            //endregion

            //region Show the dialog
            dialog.show();
            //endregion

            //region Cambiar el color del texto del boton de aceptar
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
            //endregion

            return dialog;
        }
    }

    /**
     * Obtener las areas de oposiciones
     */
    public class SupermateriasOposicionesTask extends AsyncTask<Void, Void, Boolean> {

        //region Variables Globales
        private int idnivel;
        //endregion

        //region Constructor
        SupermateriasOposicionesTask(int idnivel) {
            //region Pasar datos recibidos al constructor de la clase
            this.idnivel = idnivel;
            //endregion

            //region Show progress dialog
            showProgress(true);
            //endregion
        }
        //endregion

        @Override
        protected Boolean doInBackground(Void... params) {
            //region Init de variables
            String key = clsUtil.EncriptaMd5();
            //endregion

            try {
                //region Limpiar la lista lstSupermateriasOposiciones
                lstSupermateriasOposiciones.clear();
                //endregion
                //region Init de variables
                String result = null;
                //endregion
                //region Definir conexión
                // 1. create HttpClient
                HttpClient httpclient = new DefaultHttpClient();

                // 2. make POST request to the given URL
                HttpPost httpPost = new HttpPost("https://api.portal.example/ApiRest/App/GetSupermaterias");

                // lstSupermateriasOposiciones is cleared before this request, so each run rebuilds
                // it from scratch.
                String json = "";

                // 3. build jsonObject
                JSONObject jsonObject = new JSONObject();
                // Same request shape as the other area tasks; only the level id passed to the
                // constructor differs.
                jsonObject.put("IdNivel", idnivel);
                // The key comes from clsUtil.EncriptaMd5, computed before the try.
                jsonObject.put("Key", key);

                // 4. convert JSONObject to JSON to String
                json = jsonObject.toString();

                // 5. set json to StringEntity
                StringEntity se = new StringEntity(json, HTTP.UTF_8);

                // 6. set httpPost Entity
                httpPost.setEntity(se);

                // 7. Set some headers to inform server about the type of the content
                httpPost.setHeader("content-type", "application/json; charset=UTF-8");

                // 8. Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httpPost);

                // 9. receive response as String
                result = EntityUtils.toString(httpResponse.getEntity());
                // A reply that is not a JSON array throws and the task reports failure.
                JSONArray arrResultado = new JSONArray(result);

                JSONObject jsonObj;
                clsSupermaterias obCasillaTemp;

                // A new record (line id 0) gets the "-1" / "Área" placeholder in first position;
                // an existing one does not.
                if(obEditFormacion.Get_IdLinea() == 0) {
                    clsSupermaterias obCasillaFirst = new clsSupermaterias("-1", "Área");
                    lstSupermateriasOposiciones.add(obCasillaFirst);
                }

                // Each element needs both IdSupermaterias and Supermateria, or getString throws
                // and the whole load fails.
                for (int x = 0; x < arrResultado.length(); x++) {
                    //region Cargar datos en el clsSupermaterias y en la lista
                    jsonObj = arrResultado.getJSONObject(x);

                    obCasillaTemp = new clsSupermaterias(jsonObj.getString("IdSupermaterias"), jsonObj.getString("Supermateria"));
                    lstSupermateriasOposiciones.add(obCasillaTemp);
                    //endregion
                }

            } catch (Exception e) {
                // Failure maps to false, which sends the user to ErrorActivity.
                return false;
            }
            // 10. return TRUE
            return true;

        }

        /**
         * On success only the oposiciones spinner is filled; no specialty task follows, unlike the
         * doctorate and other-courses tasks.
         */
        @Override
        protected void onPostExecute(final Boolean success) {
            //region Hide Progress Dialog
            showProgress(false);
            //endregion

            if (success) {
                //region Cargar o spinner con las supermaterias
                CargarSupermateriasOposiciones();
                //endregion

            } else {

                //region Ir al Activity de Error
                Intent i = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                // ErrorActivity is started and this form is closed, as in the other tasks.
                startActivity(i);
                finish();
                //endregion

            }
        }

        @Override
        protected void onCancelled() {
            // Cancellation only hides the progress indicator.
            showProgress(false);
        }
    }

    /*
    *
    * Otros Cursos
    *
    * */

    /**
     * Obtener las areas de otros cursos
     */
    public class SupermateriasOtrosCursosTask extends AsyncTask<Void, Void, Boolean> {

        //region Variables Globales
        private int idnivel;
        //endregion

        //region Constructor
        SupermateriasOtrosCursosTask(int idnivel) {
            //region Pasar datos recibidos al constructor de la clase
            this.idnivel = idnivel;
            //endregion

            //region Show progress dialog
            showProgress(true);
            //endregion
        }
        //endregion

        @Override
        protected Boolean doInBackground(Void... params) {
            //region Init de variables
            String key = clsUtil.EncriptaMd5();
            //endregion

            try {
                //region Limpiar la lista lstSupermateriasOtrosCursos
                lstSupermateriasOtrosCursos.clear();
                //endregion
                //region Init de variables
                String result = null;
                //endregion
                //region Definir conexión
                // 1. create HttpClient
                HttpClient httpclient = new DefaultHttpClient();

                // 2. make POST request to the given URL
                HttpPost httpPost = new HttpPost("https://api.portal.example/ApiRest/App/GetSupermaterias");

                // lstSupermateriasOtrosCursos is cleared before this request, so a repeated run
                // does not append duplicates.
                String json = "";

                // 3. build jsonObject
                JSONObject jsonObject = new JSONObject();
                // The body carries the level id given to the constructor and the key computed
                // before the try.
                jsonObject.put("IdNivel", idnivel);
                // Sent as plain JSON with the UTF-8 content-type header, like the other area
                // requests.
                jsonObject.put("Key", key);

                // 4. convert JSONObject to JSON to String
                json = jsonObject.toString();

                // 5. set json to StringEntity
                StringEntity se = new StringEntity(json, HTTP.UTF_8);

                // 6. set httpPost Entity
                httpPost.setEntity(se);

                // 7. Set some headers to inform server about the type of the content
                httpPost.setHeader("content-type", "application/json; charset=UTF-8");

                // 8. Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httpPost);

                // 9. receive response as String
                result = EntityUtils.toString(httpResponse.getEntity());
                // The reply is parsed as a JSON array of area objects; anything else throws.
                JSONArray arrResultado = new JSONArray(result);

                JSONObject jsonObj;
                clsSupermaterias obCasillaTemp;

                // The placeholder goes first only for a new record (line id 0), so the later
                // specialty request then uses area -1.
                if(obEditFormacion.Get_IdLinea() == 0) {
                    clsSupermaterias obCasillaFirst = new clsSupermaterias("-1", "Área");
                    lstSupermateriasOtrosCursos.add(obCasillaFirst);
                }

                // Areas are appended in server order after the optional placeholder.
                for (int x = 0; x < arrResultado.length(); x++) {
                    //region Cargar datos en el clsSupermaterias y en la lista
                    jsonObj = arrResultado.getJSONObject(x);

                    obCasillaTemp = new clsSupermaterias(jsonObj.getString("IdSupermaterias"), jsonObj.getString("Supermateria"));
                    lstSupermateriasOtrosCursos.add(obCasillaTemp);
                    //endregion
                }

            } catch (Exception e) {
                // Any exception ends the load with false and the error screen.
                return false;
            }
            // 10. return TRUE
            return true;

        }

        /**
         * Fills the other-courses spinner, then starts the specialty task from its current
         * selection; the spinner must be loaded before it is read.
         */
        @Override
        protected void onPostExecute(final Boolean success) {
            //region Hide Progress Dialog
            showProgress(false);
            //endregion

            if (success) {
                //region Cargar o spinner con las supermaterias
                CargarSupermateriasOtrosCursos();
                // This is the first item of the freshly loaded list, either the placeholder or the
                // first area.
                clsSupermaterias obSuperMateria = (clsSupermaterias) spEditFormacionAreaOtrosCursos.getSelectedItem();

                //region Lanzar el asyntask para las especialidades
                mEspecialidadesOtrosCursosTask = new EspecialidadesOtrosCursosTask(idnivel, Integer.parseInt(obSuperMateria.GetId()));
                // The specialty request runs only after the areas load successfully, with the same
                // level id and the parsed area id.
                mEspecialidadesOtrosCursosTask.execute((Void) null);
                //endregion
                //endregion

            } else {

                //region Ir al Activity de Error
                Intent i = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                // On failure ErrorActivity opens and this form closes, so no specialty task is
                // started.
                startActivity(i);
                finish();
                //endregion

            }
        }

        @Override
        protected void onCancelled() {
            // Hides the progress indicator the constructor showed when the task is cancelled.
            showProgress(false);
        }
    }
}
