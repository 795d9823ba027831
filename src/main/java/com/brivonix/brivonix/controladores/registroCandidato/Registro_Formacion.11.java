/*
 * Collects the education step of candidate registration through three static dialog fragments and
 * three background tasks. The dialogs let the user pick a month and year for the graduate start
 * date, the graduate end date and the Bup start date. Each one writes the shown text into a static
 * TextView and the clsUtil.FechaAPI value into the static FechaInicio or FechaFin. Two AsyncTasks
 * post a level and supermateria id to GetEspecialidades, rebuild the degree or master list, and on
 * failure replace this screen with ErrorActivity. A third task stores whether the candidate's
 * email is validated in emailValidado.
 */
package com.brivonix.brivonix.controladores.registroCandidato;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.ErrorActivity;
import com.brivonix.brivonix.modelos.clsEspecialidades;
import com.brivonix.brivonix.modelos.registro.registroExtraModel;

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

/*
 * Registration step for the candidate's education data: background tasks that load the
 * degree and master specialties and check the email validation, plus the dialogs that
 * pick start and end dates.
 */
public class Registro_Formacion extends AppCompatActivity {

    /**
     * Supplies the candidate id that EmailValidadoTask posts; it must be set before that task
     * runs, or the resulting exception makes the task report failure.
     */
    registroExtraModel obregistroExtraModel;

    /**
     * Non-null only while a degree load is pending: both onPostExecute and onCancelled reset it to
     * null, so a null value means another task may be started.
     */
    private EspecialidadesCarreraTask mEspecialidadesCarreraTask = null;
    private EspecialidadesMasterTask mEspecialidadesMasterTask = null;

    /**
     * Rebuilt in full by EspecialidadesCarreraTask on every successful call; index 0 is always the
     * "-1"/"Selecciona" placeholder, so real specialties start at position 1.
     */
    ArrayList<clsEspecialidades> lstEspecialidadesCarrera = new ArrayList<>();
    ArrayList<clsEspecialidades> lstEspecialidadesMaster = new ArrayList<>();
    /**
     * Static so the static dialog fragments can write them without an activity reference; both
     * start-date dialogs write FechaInicio, so it holds whichever start date was accepted last.
     */
    private static String FechaInicio, FechaFin;
    /**
     * The dialogs read these to preselect the spinners and write the chosen text back, so the
     * activity must assign them before any dialog is created, or getText throws a
     * NullPointerException.
     */
    private static TextView tvRegistroFormacionBupFechaInicio, tvRegistroFormacionGraduadoFechaFin, tvRegistroFormacionGraduadoFechaInicio;

    /**
     * Picks the graduate start date. It preselects the spinners from the current TextView text
     * and, on accept, stores the FechaAPI value in FechaInicio and the text "month year" in
     * tvRegistroFormacionGraduadoFechaInicio.
     */
    public static class dDialogFechaInicioGraduado extends DialogFragment {

        String AnioInicio, MesInicio, arFecha[];
        private Spinner spFechaMes, spFechaAnio;
        @SuppressLint("ResourceAsColor")
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();


            View vDialogFechaInicioExperiencia = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMes = vDialogFechaInicioExperiencia.findViewById(R.id.spFechaMesInicio);
            spFechaAnio = vDialogFechaInicioExperiencia.findViewById(R.id.spFechaAnioInicio);

            final int iAnioActual = Calendar.getInstance().get(Calendar.YEAR);
            String arMeses[] = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            ArrayList<String> Grupo = new ArrayList<>();
            // Years run from the current year down to 1901 inclusive, newest first, so the list
            // holds (current year − 1900) entries and a past year sits further down.
            for (int i = iAnioActual; i > 1900; i--) {
                Grupo.add(Integer.toString(i));
            }

            ArrayAdapter<String> spMesArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, arMeses);
            ArrayAdapter<String> spAnioArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, Grupo);
            spFechaMes.setAdapter(spMesArrayAdapter);
            spFechaAnio.setAdapter(spAnioArrayAdapter);


            // Empty text and the placeholder subtitle mean no date was chosen yet, so the spinners
            // keep their first entries; otherwise the text was written by this dialog as "month
            // year".
            if (!tvRegistroFormacionGraduadoFechaInicio.getText().toString().equals("") && !tvRegistroFormacionGraduadoFechaInicio.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_inicio))) {
                // Splitting on the single space gives [month name, year], matching the two
                // adapters' item text.
                arFecha = tvRegistroFormacionGraduadoFechaInicio.getText().toString().split(" ");
            }
            if (arFecha != null) {
                // SetSelected's result is passed to setSelection, so it is read as the adapter
                // position whose item matches the stored text.
                spFechaMes.setSelection(clsUtil.SetSelected(spMesArrayAdapter, arFecha[0]));
                spFechaAnio.setSelection(clsUtil.SetSelected(spAnioArrayAdapter, arFecha[1]));
            }
            builder.setTitle(R.string.title_cv_fecha_inico);
            builder
                    .setView(vDialogFechaInicioExperiencia)
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            AnioInicio = spFechaAnio.getSelectedItem().toString();
                            MesInicio = spFechaMes.getSelectedItem().toString();

                            // FechaInicio gets the FechaAPI form for sending, while the TextView
                            // keeps the readable "month year" text that the next opening of this
                            // dialog parses back.
                            FechaInicio = clsUtil.FechaAPI(MesInicio, AnioInicio);
                            clsUtil.SetValueTextView(MesInicio + " " + AnioInicio, tvRegistroFormacionGraduadoFechaInicio);

                            // Stored values are already written, so cancelling here only closes
                            // the dialog.
                            dialogInterface.cancel();

                        }
                    });
            AlertDialog dlgAlerta = builder.create();
            // The dialog is shown here because getButton returns the positive button only once the
            // dialog has been shown; the colour change below depends on that order.
            dlgAlerta.show();
            Button positiveButton = dlgAlerta.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTextColor(getResources().getColor(R.color.Green));

            return dlgAlerta;

        }

    }

    /**
     * Picks the graduate end date and writes FechaFin and tvRegistroFormacionGraduadoFechaFin. It
     * reuses the start-date layout and its spinner ids, with only the title and the fields it
     * touches changed.
     */
    public static class dDialogFechaFinGraduado extends DialogFragment {

        String AnioFin, MesFin, arFecha[];
        private Spinner spFechaMesFin, spFechaAnioFin;

        @SuppressLint("ResourceAsColor")
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();

            View vDialogFechaFinExperiencia = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMesFin = vDialogFechaFinExperiencia.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = vDialogFechaFinExperiencia.findViewById(R.id.spFechaAnioInicio);

            final int iAnioActual = Calendar.getInstance().get(Calendar.YEAR);
            String arMeses[] = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            ArrayList<String> Grupo = new ArrayList<>();
            for (int i = iAnioActual; i > 1900; i--) {
                Grupo.add(Integer.toString(i));
            }

            ArrayAdapter<String> spMesArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, arMeses);
            ArrayAdapter<String> spAnioArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, Grupo);
            spFechaMesFin.setAdapter(spMesArrayAdapter);
            spFechaAnioFin.setAdapter(spAnioArrayAdapter);


            // Besides empty text and the end-date subtitle, the text "Actualmente" is also skipped
            // because it does not split into a month and a year; the spinners then stay on their
            // first entries.
            if (!tvRegistroFormacionGraduadoFechaFin.getText().toString().equals("") && !tvRegistroFormacionGraduadoFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin)) && !tvRegistroFormacionGraduadoFechaFin.getText().toString().equals("Actualmente")) {
                arFecha = tvRegistroFormacionGraduadoFechaFin.getText().toString().split(" ");
            }
            if (arFecha != null) {
                spFechaMesFin.setSelection(clsUtil.SetSelected(spMesArrayAdapter, arFecha[0]));
                spFechaAnioFin.setSelection(clsUtil.SetSelected(spAnioArrayAdapter, arFecha[1]));
            }
            builder.setTitle(R.string.title_cv_fecha_fin);
            builder
                    .setView(vDialogFechaFinExperiencia)
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            AnioFin = spFechaAnioFin.getSelectedItem().toString();
                            MesFin = spFechaMesFin.getSelectedItem().toString();

                            // FechaFin is written only here, so the end value always comes from
                            // this dialog's accept button.
                            FechaFin = clsUtil.FechaAPI(MesFin, AnioFin);
                            clsUtil.SetValueTextView(MesFin + " " + AnioFin, tvRegistroFormacionGraduadoFechaFin);

                            dialogInterface.cancel();

                        }
                    });
            AlertDialog dlgAlerta = builder.create();
            dlgAlerta.show();
            Button positiveButton = dlgAlerta.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTextColor(getResources().getColor(R.color.Green));

            return dlgAlerta;
        }

    }

    /**
     * Picks the Bup start date with the same steps as the graduate start dialog, but reads and
     * writes tvRegistroFormacionBupFechaInicio. It still stores into the shared FechaInicio.
     */
    public static class dDialogFechaInicioBup extends DialogFragment {

        String AnioInicio, MesInicio, arFecha[];
        private Spinner spFechaMes, spFechaAnio;

        @SuppressLint("ResourceAsColor")
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();


            View vDialogFechaInicioExperiencia = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMes = vDialogFechaInicioExperiencia.findViewById(R.id.spFechaMesInicio);
            spFechaAnio = vDialogFechaInicioExperiencia.findViewById(R.id.spFechaAnioInicio);

            final int iAnioActual = Calendar.getInstance().get(Calendar.YEAR);
            String arMeses[] = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            ArrayList<String> Grupo = new ArrayList<>();
            for (int i = iAnioActual; i > 1900; i--) {
                Grupo.add(Integer.toString(i));
            }

            ArrayAdapter<String> spMesArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, arMeses);
            ArrayAdapter<String> spAnioArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, Grupo);
            spFechaMes.setAdapter(spMesArrayAdapter);
            spFechaAnio.setAdapter(spAnioArrayAdapter);


            // Same guard as the graduate start dialog: only a previously chosen "month year" text
            // is parsed for preselection.
            if (!tvRegistroFormacionBupFechaInicio.getText().toString().equals("") && !tvRegistroFormacionBupFechaInicio.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_inicio))) {
                arFecha = tvRegistroFormacionBupFechaInicio.getText().toString().split(" ");
            }
            if (arFecha != null) {
                spFechaMes.setSelection(clsUtil.SetSelected(spMesArrayAdapter, arFecha[0]));
                spFechaAnio.setSelection(clsUtil.SetSelected(spAnioArrayAdapter, arFecha[1]));
            }
            builder.setTitle(R.string.title_cv_fecha_inico);
            builder
                    .setView(vDialogFechaInicioExperiencia)
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            AnioInicio = spFechaAnio.getSelectedItem().toString();
                            MesInicio = spFechaMes.getSelectedItem().toString();

                            // Overwrites the FechaInicio set by the graduate start dialog, if any.
                            FechaInicio = clsUtil.FechaAPI(MesInicio, AnioInicio);
                            clsUtil.SetValueTextView(MesInicio + " " + AnioInicio, tvRegistroFormacionBupFechaInicio);

                            dialogInterface.cancel();

                        }
                    });
            AlertDialog dlgAlerta = builder.create();
            dlgAlerta.show();
            Button positiveButton = dlgAlerta.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTextColor(getResources().getColor(R.color.Green));

            return dlgAlerta;

        }

    }

    /**
     * Set to true once the matching specialty list has loaded successfully; they are never reset
     * to false here.
     */
    boolean spinnerCarrera = false;
    boolean spinnerMaster = false;

    /**
     * Defaults to false and changes only when EmailValidadoTask completes without an exception.
     */
    Boolean emailValidado = false;


    /**
     * Loads degree specialties for the given level and supermateria. The constructor turns the
     * progress view on as soon as the task is built, and onPostExecute or onCancelled turns it off
     * again.
     */
    public class EspecialidadesCarreraTask extends AsyncTask<Void, Void, Boolean> {

        private int idnivel, idsupermateria;

        EspecialidadesCarreraTask(int _idnivel, int _idsupermateria) {
            idnivel = _idnivel;
            idsupermateria = _idsupermateria;
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // The Key field of the request body is the value returned by clsUtil.EncriptaMd5.
            String PwdUserHash256 = clsUtil.EncriptaMd5();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://api.jobsite.example/ApiRest/App/GetEspecialidades");
                httpPost.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject json = new JSONObject();
                json.put("IdNivel", idnivel);
                json.put("IdSupermateria", idsupermateria);
                json.put("Key", PwdUserHash256);
                StringEntity entity = new StringEntity(json.toString(), HTTP.UTF_8);
                httpPost.setEntity(entity);
                HttpResponse resp = httpClient.execute(httpPost);
                String respStr = EntityUtils.toString(resp.getEntity());
                // The body must be a JSON array; an object or invalid text throws, and the catch
                // turns that into a false result.
                JSONArray respJSON = new JSONArray(respStr);


                // Clearing before refilling keeps repeated loads from piling up duplicates; if a
                // later element lacks a field, the list is left partly filled but the task still
                // reports failure.
                lstEspecialidadesCarrera.clear();

                clsEspecialidades obUserIterator = new clsEspecialidades("-1", "Selecciona");
                lstEspecialidadesCarrera.add(obUserIterator);
                for (int i = 0; i < respJSON.length(); i++) {
                    JSONObject obj = respJSON.getJSONObject(i);
                    // Each element needs both IdEspecialidad and Especialidad, or getString throws
                    // and the whole load fails.
                    obUserIterator = new clsEspecialidades(obj.getString("IdEspecialidad"), obj.getString("Especialidad"));
                    lstEspecialidadesCarrera.add(obUserIterator);
                }
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Cleared first, so the field reads null whether the load succeeded or not.
            mEspecialidadesCarreraTask = null;

            showProgress(false);

            if (success) {
                // Only after a full successful rebuild is the list handed on through
                // CargarEspecialidadesCarrera and the loaded flag raised.
                CargarEspecialidadesCarrera();
                spinnerCarrera = true;
            } else {
                // A failed load does not retry: it opens ErrorActivity and finishes this
                // registration screen.
                Intent i = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(i);
                Registro_Formacion.this.finish();
            }

        }


        @Override
        protected void onCancelled() {
            // A cancelled task skips onPostExecute, so the field and progress view must be reset
            // here too.
            mEspecialidadesCarreraTask = null;
            showProgress(false);
        }
    }


    /**
     * Master-level counterpart of EspecialidadesCarreraTask, with the same request,
     * placeholder-first list and error handling. It fills lstEspecialidadesMaster and raises
     * spinnerMaster instead.
     */
    public class EspecialidadesMasterTask extends AsyncTask<Void, Void, Boolean> {

        private int idnivel, idsupermateria;

        EspecialidadesMasterTask(int _idnivel, int _idsupermateria) {
            idnivel = _idnivel;
            idsupermateria = _idsupermateria;
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String PwdUserHash256 = clsUtil.EncriptaMd5();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://api.jobsite.example/ApiRest/App/GetEspecialidades");
                httpPost.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject json = new JSONObject();
                json.put("IdNivel", idnivel);
                json.put("IdSupermateria", idsupermateria);
                json.put("Key", PwdUserHash256);
                StringEntity entity = new StringEntity(json.toString(), HTTP.UTF_8);
                httpPost.setEntity(entity);
                HttpResponse resp = httpClient.execute(httpPost);
                String respStr = EntityUtils.toString(resp.getEntity());
                JSONArray respJSON = new JSONArray(respStr);


                // Cleared and refilled the same way as the degree list, with the "-1" placeholder
                // at index 0.
                lstEspecialidadesMaster.clear();

                clsEspecialidades obUserIterator = new clsEspecialidades("-1", "Selecciona");
                lstEspecialidadesMaster.add(obUserIterator);
                for (int i = 0; i < respJSON.length(); i++) {
                    JSONObject obj = respJSON.getJSONObject(i);
                    obUserIterator = new clsEspecialidades(obj.getString("IdEspecialidad"), obj.getString("Especialidad"));
                    lstEspecialidadesMaster.add(obUserIterator);
                }
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            mEspecialidadesMasterTask = null;

            showProgress(false);

            // On success the master list goes to CargarEspecialidadesMaster; on failure the screen
            // is replaced by ErrorActivity, as for degrees.
            if (success) {
                CargarEspecialidadesMaster();
                spinnerMaster = true;
            } else {
                Intent i = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(i);
                Registro_Formacion.this.finish();
            }

        }


        @Override
        protected void onCancelled() {
            mEspecialidadesMasterTask = null;
            showProgress(false);
        }
    }


    /**
     * Asks GetEmailValidado whether the candidate from obregistroExtraModel has validated their
     * email. Unlike the specialty tasks it shows no progress view and never leaves the screen on
     * error.
     */
    public class EmailValidadoTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Holds the answer between the background thread and onPostExecute; it stays false unless
         * the response parses.
         */
        Boolean respuestaValidado = false;

        EmailValidadoTask() {}

        @Override
        protected Boolean doInBackground(Void... params) {
            try {

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://api.jobsite.example/ApiRest/App/GetEmailValidado");
                httpPost.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject json = new JSONObject();
                json.put("idCandidato", obregistroExtraModel.Get_IdCandidato());

                StringEntity entity = new StringEntity(json.toString(), HTTP.UTF_8);
                httpPost.setEntity(entity);
                HttpResponse resp = httpClient.execute(httpPost);
                String response = EntityUtils.toString(resp.getEntity());

                JSONObject objJSON = new JSONObject(response);
                // A missing or non-boolean "validado" field throws, so the task returns false and
                // emailValidado is left as it was.
                respuestaValidado = objJSON.getBoolean("validado");


            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {

            // On failure emailValidado keeps its previous value, which is false until a check
            // succeeds.
            if (success) {
                emailValidado = respuestaValidado;
            }


        }

    }


}
