/*
 * Lets a candidate add a language or change the levels of one they already have, then save or
 * delete it through a remote API. onCreate reads the intent extras, preloads four seek bars and
 * starts IdiomasTask, which fetches the language list off the main thread. Its onPostExecute fills
 * the spinner and sets the controls for add mode (language id 0, with a "Selecciona" placeholder)
 * or edit mode (spinner locked, delete link shown). Saving and deleting each run their own
 * AsyncTask that posts an AES-encrypted JSON payload, decrypts the reply and closes the screen on
 * success. All three tasks share the progress dialog, and the save and delete tasks both write
 * obRespuesta.
 */
package com.brivonix.brivonix.controladores;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.modelos.clsEditIdiomas;
import com.brivonix.brivonix.modelos.clsIdioma;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.idiomas.Language;
import com.brivonix.brivonix.modelos.idiomas.RemoveLanguages;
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

public class EditIdiomasActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private Spinner spEditIdiomasIdioma;
    private Button btnIdiomasGrabar;
    private TextView tvEliminarIdioma, tvErrorEditIdiomasIdioma;
    private View LineaIdioma;
    private SeekBar sbTraduccion, sbTecnico, sbEscrito, sbHablado;

    private ProgressDialogCustom mProgress;

    /**
     * Written by both the save and delete tasks from their background threads with the decrypted
     * "Resultado" flag.
     */
    clsRespuestaGenerica obRespuesta= new clsRespuestaGenerica();
    /**
     * Built by GrabarIdioma from the spinner and seek bars, then read by ValidarDatos and by
     * GrabarIdiomaTask; it stays null until the first save attempt.
     */
    clsEditIdiomas obIdiomas = null;

    private GrabarIdiomaTask mGrabarIdiomaTask;
    private EliminarIdiomaTask mEliminarIdiomaTask;

    private clsAnalytics mApplication;

    //parametros llamada dialog
    private int paramIdCandidato;
    /**
     * Id of the language being edited; 0 means a new language is being added, which brings in the
     * placeholder entry, the unlocked spinner and the hidden delete link.
     */
    private int paramIdIdioma;
    /**
     * The four levels arrive 1-based from the caller and are shown 0-based on the seek bars, so a
     * level of 3 becomes progress 2.
     */
    private int paramHablado;
    private int paramEscrito;
    private int paramTecnico;
    private int paramTraduccion;

    private IdiomasTask mIdiomasTask;
    /**
     * IdiomasTask appends to this list in the background and only then hands it to the spinner
     * adapter in onPostExecute; nothing here clears it.
     */
    ArrayList<clsIdioma> lstIdiomas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_idiomas);

        this.toolbar = (Toolbar) findViewById(R.id.toolbarEditIdiomas);
        this.toolbar.setTitle(R.string.title_perfil_idiomas);

        this.toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp1);
        // mutate() gives this toolbar its own drawable state, so tinting it white does not
        // recolour the same icon wherever else it is shared.
        final Drawable upArrow = this.toolbar.getNavigationIcon();
        if (upArrow != null) {
            upArrow.mutate();
            upArrow.setColorFilter(getResources().getColor(R.color.White), PorterDuff.Mode.SRC_ATOP);
        }

        // IniciarObjetos must run first, because IniciarClick preloads the seek bars from the
        // level fields that IniciarObjetos parses.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        IniciarObjetos();
        IniciarClick();

        setSupportActionBar(toolbar);

        // The language list is only requested when a connection is available; otherwise an error
        // dialog appears and the spinner gets no adapter.
        if (clsUtil.HayConexion(getApplicationContext().getApplicationContext())) {
            mIdiomasTask = new IdiomasTask();
            mIdiomasTask.execute((Void) null);
        } else {
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }

        // Closing from the toolbar logs the event and leaves without saving anything.
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(mApplication.mFirebase, "edicionidiomas", "cerrar", "");
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    //region OBJETOS
    private void IniciarObjetos() {
        mProgress = new ProgressDialogCustom();

        mApplication = (clsAnalytics) getApplication();

        spEditIdiomasIdioma = (Spinner) findViewById(R.id.spEditIdiomasIdioma);
        tvEliminarIdioma = (TextView) findViewById(R.id.tvEliminarIdioma);
        tvErrorEditIdiomasIdioma = (TextView) findViewById(R.id.tvErrorEditIdiomasIdioma);
        LineaIdioma = (View) findViewById(R.id.LineaIdioma);
        btnIdiomasGrabar = (Button) findViewById(R.id.btnIdiomasGrabar);

        sbTraduccion = (SeekBar) findViewById(R.id.sbTraduccion);
        sbTecnico = (SeekBar) findViewById(R.id.sbTecnico);
        sbEscrito = (SeekBar) findViewById(R.id.sbEscrito);
        sbHablado = (SeekBar) findViewById(R.id.sbHablado);

        Bundle bundle = getIntent().getExtras();
        // idcandidato and ididioma must be present numeric strings, since parseInt throws
        // otherwise; the level extras may be empty, which maps them to 0.
        paramIdCandidato = Integer.parseInt(bundle.getString("idcandidato"));
        paramIdIdioma = Integer.parseInt(bundle.getString("ididioma"));
        paramHablado = (bundle.getString("hablado").equals("")) ? 0 : Integer.parseInt(bundle.getString("hablado"));
        paramEscrito = (bundle.getString("escrito").equals("")) ? 0 : Integer.parseInt(bundle.getString("escrito"));
        paramTecnico = (bundle.getString("tecnico").equals("")) ? 0 : Integer.parseInt(bundle.getString("tecnico"));
        paramTraduccion = (bundle.getString("traduccion").equals("")) ? 0 : Integer.parseInt(bundle.getString("traduccion"));
    }
    //endregion

    //region LISTENER
    private void IniciarClick() {
        // Levels are 1-based and the bars 0-based, so 1 is subtracted; a missing level of 0 gives
        // -1, which the bar clamps to its minimum. These calls come before the listeners are
        // attached, so they do not overwrite the level fields.
        sbEscrito.setProgress(paramEscrito - 1);
        sbHablado.setProgress(paramHablado - 1);
        sbTecnico.setProgress(paramTecnico - 1);
        sbTraduccion.setProgress(paramTraduccion - 1);

        spEditIdiomasIdioma.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The "-1" id marks the "Selecciona" placeholder, which exists only when a new
                // language is being added.
                clsIdioma caIdioma = (clsIdioma) parent.getSelectedItem();
                if (caIdioma.GetId().equals("-1")) {
                    DeshabilitarControl();
                } else {
                    HabilitarControl();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnIdiomasGrabar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(mApplication.mFirebase, "edicionidiomas", "guardar", "");
                // When offline, saving is skipped with an error dialog and no task is created.
                if (clsUtil.HayConexion(getApplicationContext().getApplicationContext())) {
                        GrabarIdioma();
                } else {
                    DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
                }
            }
        });

        sbEscrito.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the field at the bar's 0-based position; GrabarIdioma reads the bars
                // themselves and adds 1 when saving, and the other three bars follow the same
                // pattern.
                paramEscrito = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbHablado.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                paramHablado = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbTecnico.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                paramTecnico = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbTraduccion.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                paramTraduccion = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Only logs the event and asks for confirmation; the delete request starts from the dialog's
     * positive button through the private EliminarIdioma().
     */
    public void EliminarIdioma(View view) {
        analyticsFirebase.setEvent(mApplication.mFirebase, "edicionidiomas", "eliminar", "");
        MostrarMensajeConfirmacion();
    }
    //endregion

    //region ANALYTICS
    private void Analytics() {
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_editidiomas", "", "");
    }
    //endregion

    //region METODOS
    private void CargarIdiomas(boolean bolNuevo) {
        // The adapter wraps the list filled by IdiomasTask, and the loop selects the entry whose
        // id matches paramIdIdioma. In edit mode the spinner therefore shows the saved language;
        // in add mode no id matches "0", so the first entry, the placeholder, stays selected.
        ArrayAdapter<clsIdioma> dataAdapter = new ArrayAdapter<clsIdioma>(this, R.layout.spinner_cv, lstIdiomas);
        spEditIdiomasIdioma.setAdapter(dataAdapter);
        for (int x = 0; x < dataAdapter.getCount(); x++) {
            clsIdioma oNivel = (clsIdioma) dataAdapter.getItem(x);
            if (oNivel.GetId().equals(Integer.toString(paramIdIdioma))) {
                spEditIdiomasIdioma.setSelection(x);
            }
        }
    }

    /**
     * Called after loading and whenever the placeholder is chosen. In edit mode (id above 0) it
     * shows the delete link and locks the spinner with a light grey line, since an existing entry
     * keeps its language; in add mode it hides the link and unlocks the spinner.
     */
    private void DeshabilitarControl() {
        if (this.paramIdIdioma > 0) {
            tvEliminarIdioma.setVisibility(View.VISIBLE);
            spEditIdiomasIdioma.setEnabled(false);
            LineaIdioma.setBackgroundColor(getResources().getColor(R.color.LightGrey));
        } else {
            tvEliminarIdioma.setVisibility(View.GONE);
            spEditIdiomasIdioma.setEnabled(true);
            LineaIdioma.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        }

        // The error text view is enabled only in edit mode.
        tvErrorEditIdiomasIdioma.setEnabled(this.paramIdIdioma == 0 ? false : true);
    }

    private void HabilitarControl() {
        // Picking a real language only enables the error text view; the spinner lock and
        // delete-link visibility set by DeshabilitarControl are left as they are.
        tvErrorEditIdiomasIdioma.setEnabled(true);
    }

    private void GrabarIdioma() {
        clsIdioma caIdioma = (clsIdioma) spEditIdiomasIdioma.getSelectedItem();
        if (caIdioma == null) {
            DialogoError("");
            return;
        }

        obIdiomas = new clsEditIdiomas();
        obIdiomas.Set_IdCandidato(this.paramIdCandidato);
        // The placeholder's "-1" id parses to -1, which ValidarDatos rejects before any request is
        // made.
        obIdiomas.Set_IdIdioma(Integer.parseInt(caIdioma.GetId()));
        // Bars are 0-based and the server levels 1-based, so a bar at progress 2 is saved as level
        // 3.
        obIdiomas.Set_IdHablar((sbHablado.getProgress() + 1));
        obIdiomas.Set_IdEscribir((sbEscrito.getProgress() + 1));
        obIdiomas.Set_IdTecnico((sbTecnico.getProgress() + 1));
        obIdiomas.Set_IdTraducir((sbTraduccion.getProgress() + 1));

        if (ValidarDatos()) {
            mGrabarIdiomaTask = new GrabarIdiomaTask();
            mGrabarIdiomaTask.execute((Void) null);
        }
    }

    private void EliminarIdioma() {
        // Reached only after the user confirms in MostrarMensajeConfirmacion; when offline it
        // shows the error dialog instead of starting the task.
        if (clsUtil.HayConexion(getApplicationContext().getApplicationContext())) {
            mEliminarIdiomaTask = new EliminarIdiomaTask();
            mEliminarIdiomaTask.execute((Void) null);
        } else {
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    private void DialogoError(String paramMensaje) {
        // An empty message falls back to the generic error title, so the dialog never opens blank.
        if (paramMensaje.equals("")) {
            paramMensaje = getResources().getString(R.string.title_error);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        AvisoDatos dla = new AvisoDatos();
        Bundle bundle = new Bundle();
        bundle.putString("mensaje", paramMensaje);
        dla.setArguments(bundle);
        dla.show(fragmentManager, "");
    }

    private void MostrarMensajeConfirmacion() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(R.string.text_aviso_eliminar_idioma);

        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EliminarIdioma();
                dialog.cancel();
            }
        });

        // The dialog's buttons exist only once it is shown, so getButton has to come after show()
        // to recolour them.
        AlertDialog alert11 = builder.create();
        alert11.show();
        Button buttonbackground_positivo = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonbackground_positivo.setTextColor(getResources().getColor(R.color.Green));
        Button buttonbackground_negativo = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonbackground_negativo.setTextColor(getResources().getColor(R.color.Green));
    }
    //endregion

    //region PROGRESSDIALOG

    private void showProgress(final boolean show) {
        // isAdded() guards both directions: a show while the dialog is already attached is
        // skipped, and dismiss is only called on an attached dialog, so overlapping tasks cannot
        // show it twice or dismiss it when it is absent.
        if (show) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if(!mProgress.isAdded()){
                mProgress.show(fragmentManager, "");
            }
        } else {
            if (mProgress.isAdded()) {
                mProgress.dismiss();
            }
        }
    }
    //endregion

    //region VALIDACIONES
    private boolean ValidarDatos() {
        // The line colour and error text are reset first, so a previous failure is cleared once
        // the input is valid.
        LineaIdioma.setBackgroundColor(getResources().getColor(R.color.MidGrey));

        tvErrorEditIdiomasIdioma.setText("");
        // Any id below 1, including the placeholder's -1, turns the line red and blocks the save.
        if (obIdiomas.Get_IdIdioma() < 1) {
            LineaIdioma.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditIdiomasIdioma.setText(getString(R.string.text_error_generico));
            return false;
        }

        return true;
    }
    //endregion

    //region TAREAS ASINCRONAS

    public class IdiomasTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * The task is constructed on the main thread, so the progress dialog appears before
         * execute() starts the background work.
         */
        IdiomasTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The request body carries only this key; the reply is parsed as a JSON array of
            // objects with IdIdioma and Idioma fields.
            String encryptKey = clsUtil.EncriptaMd5();

            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost request = new HttpPost("https://api.portal.example/ApiRest/App/GetIdiomas");
                request.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("Key", encryptKey);
                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                request.setEntity(entity);

                HttpResponse response = httpclient.execute(request);
                String responseString = EntityUtils.toString(response.getEntity());

                JSONArray listArray = new JSONArray(responseString);

                // The placeholder goes first and only in add mode, so in edit mode the spinner
                // lists real languages only.
                if (paramIdIdioma == 0) {
                    clsIdioma ciIdioma = new clsIdioma("-1", "Selecciona");
                    lstIdiomas.add(ciIdioma);
                }

                for (int i = 0, size = listArray.length(); i < size; i++) {
                    JSONObject outputJsonObj = listArray.getJSONObject(i);

                    clsIdioma ciIdioma = new clsIdioma(outputJsonObj.getString("IdIdioma"), outputJsonObj.getString("Idioma"));
                    lstIdiomas.add(ciIdioma);
                }
            } catch (Exception e) {
                // Any network or parsing error returns false; onPostExecute then hides the
                // progress dialog, shows an error and leaves the spinner without an adapter.
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The field is cleared and the dialog hidden on every outcome, success or not.
            mIdiomasTask = null;
            showProgress(false);

            // On success the spinner is filled, and DeshabilitarControl then sets the delete link
            // and spinner lock for the current mode.
            if (success) {
                if (paramIdIdioma > 0) {
                    CargarIdiomas(false);
                } else {
                    CargarIdiomas(true);
                }

                DeshabilitarControl();
            } else {
                DialogoError("");
            }
        }

        @Override
        protected void onCancelled() {
            mIdiomasTask = null;
            showProgress(false);
        }
    }

    public class GrabarIdiomaTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Each task has its own EncryptedAES, used both to encrypt the outgoing JSON and to
         * decrypt the reply's dataCode.
         */
        private EncryptedAES encryptedAES = new EncryptedAES();

        GrabarIdiomaTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The payload is copied from obIdiomas, which GrabarIdioma filled and ValidarDatos
            // checked before this task was created; the candidate id comes straight from the
            // intent.
            Language obLanguage = new Language();
            Gson mGson = new Gson();

            obLanguage.setIdCandidato(paramIdCandidato);
            obLanguage.setIdIdioma(obIdiomas.Get_IdIdioma());
            obLanguage.setIdHablar(obIdiomas.Get_IdHablar());
            obLanguage.setIdEscribir(obIdiomas.Get_IdEscribir());
            obLanguage.setIdTraducir(obIdiomas.Get_IdTraducir());
            obLanguage.setIdTecnico(obIdiomas.Get_IdTecnico());

            String jsonParams = "";

            try {
                // The Gson JSON of the Language object is encrypted and sent as the single "param"
                // field of the request body.
                jsonParams = encryptedAES.encrypt(mGson.toJson(obLanguage));
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost request = new HttpPost("https://api.portal.example/ApiRest/AppPersonalData/SetLanguage");
                request.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();

                dato.put("param", jsonParams);

                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                request.setEntity(entity);

                HttpResponse response = httpclient.execute(request);
                String responseString = EntityUtils.toString(response.getEntity());

                // The reply is a JSON object whose "dataCode" holds the encrypted result; once
                // decrypted it must contain a boolean "Resultado", or the task returns false.
                JSONObject loj = new JSONObject(responseString);
                String data = encryptedAES.decrypt(loj.getString("dataCode"));
                JSONObject json = new JSONObject(data);
                boolean bolResultado = json.getBoolean("Resultado");
                obRespuesta.Set_Resultado(bolResultado);
                if (!bolResultado) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            // true means the round trip and parsing succeeded and the server reported Resultado
            // true.
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mGrabarIdiomaTask = null;
            showProgress(false);

            // On success the screen closes; on failure the progress dialog is hidden, an error is
            // shown and the user stays on the form.
            if (success) {
                finish();
            } else {
                DialogoError("");
            }
        }

        @Override
        protected void onCancelled() {
            mGrabarIdiomaTask = null;
            showProgress(false);
        }
    }

    public class EliminarIdiomaTask extends AsyncTask<Void, Void, Boolean> {

        private EncryptedAES encryptedAES = new EncryptedAES();

        EliminarIdiomaTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            RemoveLanguages obRemoveLanguages = new RemoveLanguages();
            Gson mGson = new Gson();

            // This local list shadows the activity's lstIdiomas field and holds just the one id
            // being deleted, as a string, sent through the same param and dataCode encryption as
            // the save.
            ArrayList<String> lstIdiomas = new ArrayList<String>();
            lstIdiomas.add(Integer.toString(paramIdIdioma));

            obRemoveLanguages.setIdCandidato(paramIdCandidato);
            obRemoveLanguages.setIdiomas(lstIdiomas);

            String jsonParams = "";

            try {
                jsonParams = encryptedAES.encrypt(mGson.toJson(obRemoveLanguages));
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost request = new HttpPost("https://api.portal.example/ApiRest/AppPersonalData/RemoveLanguages");
                request.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();

                dato.put("param", jsonParams);

                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                request.setEntity(entity);

                HttpResponse response = httpclient.execute(request);
                String responseString = EntityUtils.toString(response.getEntity());

                JSONObject loj = new JSONObject(responseString);
                String data = encryptedAES.decrypt(loj.getString("dataCode"));
                JSONObject json = new JSONObject(data);
                boolean bolResultado = json.getBoolean("Resultado");
                obRespuesta.Set_Resultado(bolResultado);
                if (!bolResultado) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mEliminarIdiomaTask = null;
            showProgress(false);

            // As with saving, the screen closes only when the request succeeds and the server
            // confirms it; otherwise an error is shown.
            if (success) {
                finish();
            } else {
                DialogoError("");
            }
        }

        @Override
        protected void onCancelled() {
            mEliminarIdiomaTask = null;
            showProgress(false);
        }
    }
    //endregion
}
