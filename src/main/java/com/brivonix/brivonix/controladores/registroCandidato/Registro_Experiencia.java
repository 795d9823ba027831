/*
 * Runs the step of candidate sign-up where the user either enters a last job or, with a switch on,
 * skips it and picks job-alert preferences instead; both paths end by opening Registro_Formacion.
 * onCreate builds the view and then starts five AsyncTasks that download lookup lists. Each task
 * fills a shared list off the UI thread and binds that list to spinners in onPostExecute. Spinner
 * listeners chain more work: picking an area loads its positions, and area, position or place
 * changes refresh an alert summary and fetch the position's level. On submit, GrabarExperiencia
 * copies the form into obRegistroExperiencia, validates the active path and posts the record and
 * an alert. Dates come from two static dialog fragments that write into static fields shared with
 * the activity.
 */
package com.brivonix.brivonix.controladores.registroCandidato;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.brivonix.brivonix.MainActivity;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.ErrorActivity;
import com.brivonix.brivonix.controladores.PoliticaPrivacidadActivity;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.modelos.clsAreasFuncionales;
import com.brivonix.brivonix.modelos.clsCategorias;
import com.brivonix.brivonix.modelos.clsEditExperiencia;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsPaises;
import com.brivonix.brivonix.modelos.clsProvincias;
import com.brivonix.brivonix.modelos.clsPuestos;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.clsSectores;
import com.brivonix.brivonix.modelos.experiencia.ExperienciaAlert;
import com.brivonix.brivonix.modelos.registro.registroAlerta;
import com.brivonix.brivonix.modelos.registro.registroExtraModel;
import com.brivonix.brivonix.utilities.EncryptedAES;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Registro_Experiencia extends AppCompatActivity
{

    /**
     * Error banner at the top of the form. mostrarNotificacion shows it, and quitarNotificacion
     * and ValidarDatos hide it.
     */
    private ConstraintLayout llError;

    private TextInputLayout tilRegistroExperienciaNombrePuesto, tilRegistroExperienciaNombreEmpresa, titlRegistroExperienciaFuncionesRealizadas;

    private NestedScrollView RegistroDatosExperienciaNestedScrollView;

    private Toolbar toolbar;

    private EditText etRegistroNombrePuesto, etRegistroNombreEmpresa, etRegistroFuncionesRealizadas;
    private Switch swRegistroTieneExperiencia;

    private Spinner spRegistroAreaFuncional, spRegistroPuestoCodificado, spRegistroSector, spRegistroExperienciaPais, spRegistroExperienciaProvincia, spRegistroAlertaAreaFuncional, spRegistroAlertaExperienciaPais, spRegistroAlertaAreaGeografica;

    private Switch swRegistroTrabajoActual;

    private FragmentManager fragmentManager;

    private TextView tvErrorRegistroDatosExperienciaAreaFuncional, tvErrorRegistroDatosExperienciaPuesto, tvErrorRegistroDatosExperienciaSector,
            tvErrorRegistroDatosExperienciaFecha, tvErrorRegistroDatosExperienciaPais, tvErrorRegistroDatosExperienciaProvincia;

    /**
     * Static so the static date dialogs below can read the current label and write the chosen
     * month and year into it. onDestroy clears them only while they still point at this instance's
     * views.
     */
    private static TextView tvRegistroFechaInicio, tvRegistroFechaFin;

    /**
     * Upper bound for both dates in ValidarDatos: the digits from clsUtil.GetFechaAnioMes with
     * "01" appended, parsed as an int. The date checks compare it with FechaAPI output after
     * dashes are removed, so both must share one digit layout. Integer.parseInt throws
     * NumberFormatException on any non-digit character.
     */
    private int anioMes = Integer.parseInt(clsUtil.GetFechaAnioMes() + "01");

    /**
     * Dates in the format built by clsUtil.FechaAPI, written by the date dialogs and reset to
     * empty by ConfigView and by the current-job switch. An empty FechaFin is what
     * GrabarExperiencia stores as Trabajando true.
     */
    private static String FechaFin, FechaInicio;

    //region ControlsErroresAlertaRegistroExperiencia
    private View vSeparadorAlertaRegistroExperienciaPais, vSeparadorRegistroAlertaAreaFuncional, vSeparadorRegistroAlertaAreaGeografica;

    private TextView tvErrorRegistroDatosExperienciaAlertaAreaFuncional, tvErrorRegistroDatosExperienciaAlertaAreaGeografica, tvErrorRegistroDatosExperienciaAlertaPais;
    //endregion
    private LinearLayout llRegistroExperiencia, llConExperiencia, llSinExperiencia, llAlertaResumen;

    private Button btnRegistroDatosExperiencia;

    private View vSeparadorAreaFuncional, vSeparadorPuesto, vSeparadorSector, vSeparadorRegistroExperienciaPais, vSeparadorRegistroExperienciaProvincia, vSeparadorRegistroNivel, vSeparadorFechaInicio, vSeparadorFechaFin;

    private TextView tvAlertaAreaFuncional, tvAlertaNivelPuesto, tvAlertaAreaGeografica, tvAletaTituloAreaGeografica;

    /**
     * Copied into the record's IdLinea on every save. Nothing in this class changes it from -1.
     */
    private int paramIdLinea = -1;

    /**
     * When true, going back opens MainActivity. The flag is also forwarded to the privacy and next
     * registration screens.
     */
    private boolean cargarMain = false;

    /**
     * Step number passed to the privacy-policy screen.
     */
    private int registroPaso = 3;

    //region Listas
    ArrayList<clsPaises> lstPaises = new ArrayList<clsPaises>();
    /**
     * Backs the experience province spinner and, through the country listeners, the alert
     * geographic spinner too.
     */
    ArrayList<clsProvincias> lstProvincias = new ArrayList<clsProvincias>();
    /**
     * Alert geographic list. AreasGeograficasTask always puts the "-1" placeholder first.
     */
    LinkedList<clsProvincias> lstAreasGeograficas = new LinkedList<clsProvincias>();
    ArrayList<clsSectores> lstSectores = new ArrayList<clsSectores>();
    ArrayList<clsAreasFuncionales> lstAreasFuncionales = new ArrayList<clsAreasFuncionales>();
    ArrayList<clsPuestos> lstPuestos = new ArrayList<clsPuestos>();
    ArrayList<clsCategorias> lstCategorias = new ArrayList<clsCategorias>();
    //endregion

    //region Classes
    clsError Error = new clsError();
    /**
     * Record being built. ConfigView creates it with IdLinea -1, and each loader task reads that
     * value to decide whether to prepend a "Selecciona" entry with id -1.
     */
    clsEditExperiencia obRegistroExperiencia = null;
    /**
     * Receives the Resultado flag from GrabarAlertaTask and GrabarExperienciaTask. This class does
     * not read the value back.
     */
    clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();
    /**
     * Registration data received as JSON under "registrodata" and forwarded, re-serialized, to
     * Registro_Formacion. It supplies the candidate id, offer id and identifier sent with every
     * save.
     */
    registroExtraModel obregistroExtraModel;
    com.brivonix.brivonix.modelos.registro.registroAlerta obregistroAlerta;
    //endregion

    //region Tasks
    private AreasFuncionalesTask mAreasFuncionalesTask;
    private AreasGeograficasTask mAreasGeograficasTask;
    private CategoriasTask mCategoriasTask;
    private EventoRegistroTask mEventoRegistroTask;
    private GrabarAlertaTask mGrabarAlertaTask;
    private GrabarExperienciaNulaTask mGrabarExperienciaNulaTask;
    private GrabarExperienciaTask mGrabarExperienciaTask;
    private ObtenerCategoriaTask mObtenerCategoriaTask;
    private PaisesTask mPaisesTask;
    private ProvinciasTask mProvinciasTask;
    private PuestosTask mPuestosTask;
    private SectoresTask mSectoresTask;
    //endregion

    Gson gson = new Gson();

    private ProgressDialogCustom mProgress;

    private View mProgressViewEditExp;

    private clsAnalytics mApplication;

    /**
     * Static flag that another screen can set through setCerrarVista. The next onResume then opens
     * the main list and closes this screen.
     */
    private static boolean cerrarVista = false;

    public static void setCerrarVista(boolean cerrarVistas) {
        cerrarVista = cerrarVistas;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_registro__experiencia);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // ConfigView must run first. It parses the incoming model that GetLoginAceptarPolitica
        // reads, and it sets IdLinea to -1 before the loader tasks check it in the background.
        ConfigView();

        //Control de Actualizacion de Politica
        GetLoginAceptarPolitica();
        //End

        if (clsUtil.HayConexion(getApplicationContext()))
        {
            // Shown once for all five loaders. Only CargarSectores hides it, so it stays up until
            // sectors arrive, whether or not the other lists have loaded.
            showProgress(true);

            // The five requests run independently and may finish in any order. Each binds its own
            // spinners when done, and any failure sends the user to ErrorActivity.
            mAreasFuncionalesTask = new AreasFuncionalesTask();
            mAreasFuncionalesTask.execute((Void) null);

            mPaisesTask = new PaisesTask();
            mPaisesTask.execute((Void) null);

            mProvinciasTask = new ProvinciasTask();
            mProvinciasTask.execute((Void) null);

            mAreasGeograficasTask = new AreasGeograficasTask();
            mAreasGeograficasTask.execute((Void) null);

            mSectoresTask = new SectoresTask();
            mSectoresTask.execute((Void) null);
        }
        else
        {
            // Without a connection no loader starts, so the spinners stay empty and only the
            // warning dialog appears.
            DialogoAvisoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }

        // Attached after the tasks start but still safe, because onPostExecute runs on the UI
        // thread and cannot bind an adapter before onCreate returns.
        ConfigListener();

        // Drops any focus the layout gave a view during creation.
        View focus = this.getCurrentFocus();
        if(focus != null) {
            focus.clearFocus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True when setCerrarVista was called while another screen was in front. The user is sent
        // to the main list with menu 1 and this screen closes.
        if (cerrarVista) {
            CargarMainList();
            finish();
        }
        // Logs the screen-view events on every resume, not only on first creation.
        Analytics();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the loaders started in onCreate and any positions request. cancel(true) may
        // interrupt the background thread, and onCancelled then runs instead of onPostExecute.
        if (mAreasFuncionalesTask != null) mAreasFuncionalesTask.cancel(true);
        if (mPaisesTask != null) mPaisesTask.cancel(true);
        if (mProvinciasTask != null) mProvinciasTask.cancel(true);
        if (mAreasGeograficasTask != null) mAreasGeograficasTask.cancel(true);
        if (mSectoresTask != null) mSectoresTask.cancel(true);
        if (mPuestosTask != null) mPuestosTask.cancel(true);
        // The static date views may already belong to a newer instance of this screen. They are
        // cleared only when they still match this layout's view, so a newer screen keeps its
        // references.
        if (findViewById(R.id.tvRegistroFechaInicio) == tvRegistroFechaInicio) {
            tvRegistroFechaInicio = null;
            tvRegistroFechaFin = null;
        }
        Error = null;
        obRegistroExperiencia = null;
        obRespuesta = null;
        obregistroExtraModel = null;
        obregistroAlerta = null;
    }

    @Override
    public void onBackPressed()
    {
        // Without cargarMain the screen just finishes and returns to whatever launched it.
        if(cargarMain)
        {
            Intent intent = new Intent().setClass(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Hides the keyboard for the given view's window so the picker is not covered. It then shows
     * the start-date dialog, which writes FechaInicio and tvRegistroFechaInicio.
     */
    public void MostrarFechaInicio(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        FragmentManager mifragament = getSupportFragmentManager();
        DialogFragment datePickerFragment = new dDialogFechaExperienciaActivity();
        datePickerFragment.show(mifragament, "Fecha Inicio");
    }

    /**
     * Same as MostrarFechaInicio, but opens the end-date dialog, which writes FechaFin and
     * tvRegistroFechaFin.
     */
    public void MostrarFechaFin(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        FragmentManager mifragament = getSupportFragmentManager();
        DialogFragment datePickerFragment = new dDialogFechaExperienciaFinActivity();
        datePickerFragment.show(mifragament, "Fecha Fin");
    }

    /**
     * Creates the helper objects, reads the launch extras, looks up every view and resets the
     * record and both dates. Several later steps depend on the state left here, above all IdLinea
     * -1 and the empty date strings.
     */
    private void ConfigView()
    {
        // Default model, kept when the activity is started without extras.
        obregistroExtraModel = new registroExtraModel();
        obregistroAlerta = new registroAlerta();
        mProgress = new ProgressDialogCustom();
        mApplication = (clsAnalytics) this.getApplication();


        fragmentManager = getSupportFragmentManager();

        Bundle extras = getIntent().getExtras();
        if (getIntent().getExtras() != null)
        {
            extras = getIntent().getExtras();
            // A missing key yields false.
            cargarMain = (extras.get("cargarMain") != null) ? extras.getBoolean("cargarMain") : false;

            try
            {
                // If "registrodata" is missing, Gson returns null for the null string and the next
                // call throws. The catch then sets the model to null and cargarMain to false, and
                // malformed JSON ends the same way.
                obregistroExtraModel = gson.fromJson(extras.getString("registrodata"), registroExtraModel.class);
                // A positive event id is reported by EventoRegistroTask, which sets it to 0 once
                // the request succeeds.
                if(obregistroExtraModel.Get_EventoRegistro() > 0)
                {
                    mEventoRegistroTask = new EventoRegistroTask();
                    mEventoRegistroTask.execute((Void) null);
                }
            }
            catch (Exception e)
            {
                obregistroExtraModel = null;
                cargarMain = false;
            }
        }

        RegistroDatosExperienciaNestedScrollView = (NestedScrollView) findViewById(R.id.RegistroDatosExperienciaNestedScrollView);

        llError = (ConstraintLayout) findViewById(R.id.clCustomError);

        tilRegistroExperienciaNombrePuesto = (TextInputLayout) findViewById(R.id.tilRegistroExperienciaNombrePuesto);

        tilRegistroExperienciaNombreEmpresa = (TextInputLayout) findViewById(R.id.tilRegistroExperienciaNombreEmpresa);

        titlRegistroExperienciaFuncionesRealizadas = (TextInputLayout) findViewById(R.id.titlRegistroExperienciaFuncionesRealizadas);

        mProgressViewEditExp = findViewById(R.id.RegistroExperiencia_progress);

        vSeparadorAreaFuncional = findViewById(R.id.vSeparadorAreaFuncional);

        vSeparadorPuesto = findViewById(R.id.vSeparadorPuesto);

        vSeparadorSector = findViewById(R.id.vSeparadorSector);

        vSeparadorFechaInicio = findViewById(R.id.vSeparadorFechaInicio);

        vSeparadorFechaFin = findViewById(R.id.vSeparadorFechaFin);

        vSeparadorRegistroExperienciaPais = findViewById(R.id.vSeparadorRegistroExperienciaPais);

        vSeparadorRegistroExperienciaProvincia = findViewById(R.id.vSeparadorRegistroExperienciaProvincia);

        vSeparadorAlertaRegistroExperienciaPais = findViewById(R.id.vSeparadorAlertaRegistroExperienciaPais);

        llRegistroExperiencia = (LinearLayout) findViewById(R.id.llRegistroExperiencia);

        llConExperiencia = (LinearLayout) findViewById(R.id.llRegistroConExperiencia);

        llSinExperiencia = (LinearLayout) findViewById(R.id.llRegistroSinExperiencia);

        llAlertaResumen = (LinearLayout) findViewById(R.id.llAlertaResumen);

        swRegistroTieneExperiencia = (Switch) findViewById(R.id.swRegistroTieneExperiencia);

        etRegistroNombrePuesto = (EditText) findViewById(R.id.etRegistroNombrePuesto);

        etRegistroNombreEmpresa = (EditText) findViewById(R.id.etRegistroNombreEmpresa);

        etRegistroFuncionesRealizadas = (EditText) findViewById(R.id.etRegistroFuncionesRealizadas);

        spRegistroAreaFuncional = (Spinner) findViewById(R.id.spRegistroAreaFuncional);

        spRegistroPuestoCodificado = (Spinner) findViewById(R.id.spRegistroPuestoCodificado);

        spRegistroSector = (Spinner) findViewById(R.id.spRegistroSector);

        spRegistroExperienciaPais = (Spinner) findViewById(R.id.spRegistroExperienciaPais);

        spRegistroExperienciaProvincia = (Spinner) findViewById(R.id.spRegistroExperienciaProvincia);

        spRegistroAlertaAreaFuncional = (Spinner) findViewById(R.id.spRegistroAlertaAreaFuncional);

        spRegistroAlertaExperienciaPais = (Spinner) findViewById(R.id.spRegistroAlertaExperienciaPais);

        tvRegistroFechaInicio = (TextView) findViewById(R.id.tvRegistroFechaInicio);

        tvRegistroFechaFin = (TextView) findViewById(R.id.tvRegistroFechaFin);

        swRegistroTrabajoActual = (Switch) findViewById(R.id.swRegistroTrabajoActual);

        vSeparadorRegistroAlertaAreaFuncional = findViewById(R.id.vSeparadorRegistroAlertaAreaFuncional);

        vSeparadorRegistroAlertaAreaGeografica = findViewById(R.id.vSeparadorRegistroAlertaAreaGeografica);

        btnRegistroDatosExperiencia = (Button) findViewById(R.id.btnRegistroDatosExperiencia);

        spRegistroAlertaAreaGeografica = (Spinner) findViewById(R.id.spRegistroAlertaAreaGeografica);

        tvErrorRegistroDatosExperienciaAreaFuncional = (TextView) findViewById(R.id.tvErrorRegistroDatosExperienciaAreaFuncional);

        tvErrorRegistroDatosExperienciaPuesto = (TextView) findViewById(R.id.tvErrorRegistroDatosExperienciaPuesto);

        tvErrorRegistroDatosExperienciaSector = (TextView) findViewById(R.id.tvErrorRegistroDatosExperienciaSector);

        tvErrorRegistroDatosExperienciaFecha = (TextView) findViewById(R.id.tvErrorRegistroDatosExperienciaFecha);

        tvErrorRegistroDatosExperienciaPais = (TextView) findViewById(R.id.tvErrorRegistroDatosExperienciaPais);

        tvErrorRegistroDatosExperienciaProvincia = (TextView) findViewById(R.id.tvErrorRegistroDatosExperienciaProvincia);

        tvErrorRegistroDatosExperienciaAlertaAreaFuncional = (TextView) findViewById(R.id.tvErrorRegistroDatosExperienciaAlertaAreaFuncional);

        tvErrorRegistroDatosExperienciaAlertaAreaGeografica = (TextView) findViewById(R.id.tvErrorRegistroDatosExperienciaAlertaAreaGeografica);

        tvErrorRegistroDatosExperienciaAlertaPais = (TextView) findViewById(R.id.tvErrorRegistroDatosExperienciaAlertaPais);

        tvAlertaAreaFuncional = (TextView) findViewById(R.id.tvAlertaAreaFuncional);

        tvAlertaNivelPuesto = (TextView) findViewById(R.id.tvAlertaNivelPuesto);

        tvAlertaAreaGeografica = (TextView) findViewById(R.id.tvAlertaAreaGeografica);

        tvAletaTituloAreaGeografica = (TextView) findViewById(R.id.tvAletaTituloAreaGeografica);

        // Fresh record for a new entry; the spinner loaders only preselect items whose ids match
        // the values it holds.
        obRegistroExperiencia = new clsEditExperiencia();

        obRegistroExperiencia.IdLinea(-1);

        // Both dates start empty, so ValidarDatos rejects a save until a start date is picked, and
        // also an end date unless the current-job switch is on.
        FechaFin = "";

        FechaInicio = "";

        // The date dialogs compare the labels against these same strings to decide whether there
        // is a picked date to prefill.
        tvRegistroFechaInicio.setText(R.string.textview_fecha_inicio);

        tvRegistroFechaFin.setText(R.string.textview_fecha_fin);
    }

    private void ConfigListener()
    {
        // Changing the experience country rebuilds the province spinner, enabling it only for
        // country id 80, and then refreshes the alert summary.
        spRegistroExperienciaPais.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                clsPaises obPais = (clsPaises) adapterView.getSelectedItem();

                DeshabilitarProvincias();

                GetCategoriaAreaPuesto();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The alert country only toggles the alert geographic spinner and may preselect an offer's
        // province.
        spRegistroAlertaExperienciaPais.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                DeshabilitaProvinciasAlertaSinExperiencia();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Each area selection refreshes the summary and downloads that area's positions. The
        // position spinner is rebound when they arrive.
        spRegistroAreaFuncional.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                clsAreasFuncionales obbjarea = (clsAreasFuncionales) adapterView.getSelectedItem();

                GetCategoriaAreaPuesto();

                if (clsUtil.HayConexion(getApplicationContext())) {
                    // The id string is sent as IdAreaFuncional, so picking the "-1" placeholder
                    // also starts a request.
                    mPuestosTask = new PuestosTask(obbjarea.GetId());
                    mPuestosTask.execute((Void) null);
                } else
                    DialogoAvisoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The placeholder province is skipped, so the summary keeps its previous text until a real
        // province is chosen.
        spRegistroExperienciaProvincia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                clsProvincias obbjProvincia = (clsProvincias) adapterView.getSelectedItem();

                if(!obbjProvincia.GetDescripcion().equals("Selecciona"))
                    GetCategoriaAreaPuesto();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spRegistroPuestoCodificado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                GetCategoriaAreaPuesto();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Both branches clear FechaFin, so an end date picked earlier is dropped. With the switch
        // on, the end label is disabled and reads "Actualmente", which the end dialog treats as no
        // date to prefill.
        swRegistroTrabajoActual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                if (b)
                {
                    tvRegistroFechaFin.setTextColor(getResources().getColor(R.color.MidGrey));

                    tvRegistroFechaFin.setEnabled(false);

                    tvRegistroFechaFin.setText("Actualmente");

                    FechaFin = "";
                }
                else
                {
                    tvRegistroFechaFin.setTextColor(getResources().getColor(R.color.BlackGray));

                    tvRegistroFechaFin.setEnabled(true);

                    tvRegistroFechaFin.setText("Fecha de fin");

                    FechaFin = "";

                }
            }
        });

        // Switch on shows the alert-only form and hides the experience form. GrabarExperiencia
        // reads the same switch to choose which form to validate and save. The banner is hidden in
        // both cases so errors from the other form do not linger.
        swRegistroTieneExperiencia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                analyticsFirebase.setEvent(mApplication.mFirebase, "registro_util", "alta_noexperiencia", b == true ? "on" : "off");

                if (b)
                {
                    llSinExperiencia.setVisibility(View.VISIBLE);

                    llConExperiencia.setVisibility(View.GONE);

                    quitarNotificacion();
                }
                else
                {
                    llSinExperiencia.setVisibility(View.GONE);

                    llConExperiencia.setVisibility(View.VISIBLE);

                    quitarNotificacion();
                }
            }
        });

        btnRegistroDatosExperiencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GrabarExperiencia();
            }
        });
    }

    private void Analytics()
    {
        // Two events per resume: a generic screen view and one named for this step.
        analyticsFirebase.setEvent(mApplication.mFirebase,"pantallavista","","");
        analyticsFirebase.setEvent(mApplication.mFirebase,"PV_registro_util_ultimaexperiencia","","");
    }

    /**
     * Opens MainActivity with menuseleccionado 1. onResume calls it before finishing when
     * cerrarVista is set.
     */
    private void CargarMainList()
    {
        Intent intent = new Intent().setClass(this, MainActivity.class);

        intent.putExtra("menuseleccionado", 1);

        startActivity(intent);
    }

    /**
     * Acts only when the incoming model asks for the new privacy policy to be accepted. It passes
     * the candidate id, cargarMain and the step number, and does not finish this screen.
     */
    private void GetLoginAceptarPolitica()
    {
        if (obregistroExtraModel != null && obregistroExtraModel.Get_AceptaNuevaPoliticaPrivacidad())
        {
            Intent intent = new Intent().setClass(this, PoliticaPrivacidadActivity.class);
            intent.putExtra("IdCandidato", obregistroExtraModel.Get_IdCandidato());
            intent.putExtra("cargarMain", cargarMain);
            intent.putExtra("registroPaso", registroPaso);
            startActivity(intent);
        }
    }

    /**
     * Binds the functional areas and selects the entry whose id string equals the record's area.
     * With no match the spinner keeps position 0, which is the "Selecciona" placeholder for new
     * records.
     */
    private void CargarAreasFuncionales()
    {
        ArrayAdapter<clsAreasFuncionales> adapterAreaFuncionales = new ArrayAdapter<clsAreasFuncionales>(this, R.layout.spinner_cv, lstAreasFuncionales);

        spRegistroAreaFuncional.setAdapter(adapterAreaFuncionales);

        for (int i = 0; i < adapterAreaFuncionales.getCount(); i++)
        {
            clsAreasFuncionales obAreaFunc = adapterAreaFuncionales.getItem(i);

            if (obAreaFunc.GetId().equals(Integer.toString(obRegistroExperiencia.AreaFuncional())))
            {
                spRegistroAreaFuncional.setSelection(i);

                break;
            }
        }
    }

    /**
     * Second adapter over the same list for the alert area spinner. Its separator is greyed to the
     * normal colour, and the saved area is preselected in the same way.
     */
    private void CargarAreasFuncionalesNotificacion()
    {
        ArrayAdapter<clsAreasFuncionales> adapterAreaFuncionales = new ArrayAdapter<clsAreasFuncionales>(this ,R.layout.spinner_cv, lstAreasFuncionales);

        spRegistroAlertaAreaFuncional.setAdapter(adapterAreaFuncionales);

        vSeparadorRegistroAlertaAreaFuncional.setBackgroundColor(getResources().getColor(R.color.MidGrey));

        for (int i = 0; i < adapterAreaFuncionales.getCount(); i++)
        {
            clsAreasFuncionales obAreaFunc = adapterAreaFuncionales.getItem(i);

            if (obAreaFunc.GetId().equals(Integer.toString(obRegistroExperiencia.AreaFuncional()))) {
                spRegistroAlertaAreaFuncional.setSelection(i);
                break;
            }
        }
    }

    /**
     * Runs only after PuestosTask has copied its results into lstPuestos. It reselects the saved
     * position id if it is present.
     */
    private void CargarPuestos()
    {
        ArrayAdapter<clsPuestos> adapterPuestos = new ArrayAdapter<clsPuestos>(this, R.layout.spinner_cv, lstPuestos);

        spRegistroPuestoCodificado.setAdapter(adapterPuestos);

        for (int i = 0; i < adapterPuestos.getCount(); i++) {
            clsPuestos obPuesto = adapterPuestos.getItem(i);
            if (obPuesto.GetId().equals(Integer.toString(obRegistroExperiencia.PuestoCodificado()))) {
                spRegistroPuestoCodificado.setSelection(i);
                break;
            }
        }
    }

    /**
     * Hides the progress dialog started in onCreate and then binds the sectors.
     */
    private void CargarSectores()
    {
        showProgress(false);

        ArrayAdapter<clsSectores> adapterSectores = new ArrayAdapter<clsSectores>(this, R.layout.spinner_cv, lstSectores);

        spRegistroSector.setAdapter(adapterSectores);

        for (int i = 0; i < adapterSectores.getCount(); i++) {
            clsSectores obSector = adapterSectores.getItem(i);

            if (obSector.GetId().equals(Integer.toString(obRegistroExperiencia.Sector())))
            {
                spRegistroSector.setSelection(i);

                break;
            }
        }
    }

    /**
     * Unlike the other loaders, this loop has no break, so if two entries share the saved id the
     * last one stays selected. The alert country spinner gets its own adapter over the same list
     * and is enabled here.
     */
    private void CargarPaises()
    {
        ArrayAdapter<clsPaises> adapterPaises = new ArrayAdapter<clsPaises>(this, R.layout.spinner_cv, lstPaises);

        spRegistroExperienciaPais.setAdapter(adapterPaises);

        for (int i = 0; i < adapterPaises.getCount(); i++)
        {
            clsPaises obPais = adapterPaises.getItem(i);

            if (obPais.GetId().equals(Integer.toString(obRegistroExperiencia.Pais())))
            {
                spRegistroExperienciaPais.setSelection(i);
            }
        }

        // Países del formulario de alerta
        ArrayAdapter<clsPaises> adapterPaisesAlerta = new ArrayAdapter<clsPaises>(this, R.layout.spinner_cv, lstPaises);

        spRegistroAlertaExperienciaPais.setAdapter(adapterPaisesAlerta);

        spRegistroAlertaExperienciaPais.setEnabled(true);

        vSeparadorAlertaRegistroExperienciaPais.setBackgroundColor(getResources().getColor(R.color.MidGrey));
    }

    /**
     * Binds provinces once ProvinciasTask succeeds. The selected experience country decides
     * whether both the experience and alert province spinners use the normal layout and are
     * enabled, or use spinner_text_disabled_perfil and are disabled. Both spinners share one
     * adapter.
     */
    private void CargarProvincias()
    {
        clsPaises objPais = (clsPaises) spRegistroExperienciaPais.getSelectedItem();

        ArrayAdapter<clsProvincias> adapterProvincias;

        if (objPais.GetId().equals("80"))
        {
            adapterProvincias = new ArrayAdapter<clsProvincias>(this, R.layout.spinner_cv, lstProvincias);

            spRegistroExperienciaProvincia.setAdapter(adapterProvincias);

            vSeparadorRegistroExperienciaProvincia.setBackgroundColor(getResources().getColor(R.color.MidGrey));

            spRegistroExperienciaProvincia.setEnabled(true);

            // OTRA PARTE DE PROVINCIAS ALTERNATIVO
            spRegistroAlertaAreaGeografica.setAdapter(adapterProvincias);

            spRegistroAlertaAreaGeografica.setEnabled(true);

            vSeparadorRegistroAlertaAreaGeografica.setBackgroundColor(getResources().getColor(R.color.MidGrey));
            // END

        }
        else
        {
            adapterProvincias = new ArrayAdapter<clsProvincias>(this, R.layout.spinner_text_disabled_perfil, lstProvincias);

            spRegistroExperienciaProvincia.setAdapter(adapterProvincias);

            vSeparadorRegistroExperienciaProvincia.setBackgroundColor(getResources().getColor(R.color.LightGrey));

            spRegistroExperienciaProvincia.setEnabled(false);

            // OTRA PARTE DE PROVINCIAS ALTERNATIVO
            spRegistroAlertaAreaGeografica.setAdapter(adapterProvincias);

            spRegistroAlertaAreaGeografica.setEnabled(false);

            vSeparadorRegistroAlertaAreaGeografica.setBackgroundColor(getResources().getColor(R.color.LightGrey));
            // End
        }

        // With no saved province (-1), a "Selecciona" entry with id -1 is appended and the last
        // position is selected. Otherwise the saved id is looked up and selected.
        if(obRegistroExperiencia.Provincia() == -1)
        {
            clsProvincias objSelecciona = new clsProvincias("-1", "Selecciona");

            lstProvincias.add(objSelecciona);

            spRegistroExperienciaProvincia.setSelection(lstProvincias.size()-1);
        }
        else
        {
            for (int i = 0; i < adapterProvincias.getCount(); i++)
            {
                clsProvincias obProvincia = adapterProvincias.getItem(i);

                if (obProvincia.GetId().equals(Integer.toString(obRegistroExperiencia.Provincia())))
                {
                    spRegistroExperienciaProvincia.setSelection(i);

                    break;
                }
            }
        }

    }

    /**
     * Binds the geographic areas to the alert geographic spinner. CargarProvincias and both
     * country listeners also set adapters on this spinner, so whichever runs last decides what it
     * shows.
     */
    private void CargarProvinciasNotificacion()
    {
        ArrayAdapter<clsProvincias> adapterAreaGeo = new ArrayAdapter<clsProvincias>(this, R.layout.spinner_cv, lstAreasGeograficas);

        spRegistroAlertaAreaGeografica.setAdapter(adapterAreaGeo);

        vSeparadorRegistroAlertaAreaGeografica.setBackgroundColor(getResources().getColor(R.color.MidGrey));
    }

    /**
     * Collects the form into obRegistroExperiencia, then saves along one of two paths chosen by
     * swRegistroTieneExperiencia. The record is filled before either path so ValidarDatos can
     * check it. The alert path posts GrabarExperienciaNulaTask's own near-empty record instead.
     */
    private void GrabarExperiencia()
    {
        clsAreasFuncionales obAreaFuncional = (clsAreasFuncionales) spRegistroAreaFuncional.getSelectedItem();

        clsPuestos obPuesto = (clsPuestos) spRegistroPuestoCodificado.getSelectedItem();

        clsSectores obSector = (clsSectores) spRegistroSector.getSelectedItem();

        clsPaises obPaises = (clsPaises) spRegistroExperienciaPais.getSelectedItem();

        clsProvincias obProvincias = (clsProvincias) spRegistroExperienciaProvincia.getSelectedItem();

        // The province only counts for country id 80. For example, country "80" with province "7"
        // stores 7 and that province's description. Country "12" stores -1 and "" whatever the
        // province spinner shows.
        obRegistroExperiencia.Provincia(Integer.parseInt(obPaises.GetId()) == 80 ? Integer.parseInt(obProvincias.GetId()) : -1);

        obRegistroExperiencia.Provincia_Descripcion(Integer.parseInt(obPaises.GetId()) == 80 ? obProvincias.GetDescripcion() : "");

        // An empty FechaFin marks the job as current. That happens with the switch on, or when no
        // end date has been picked.
        obRegistroExperiencia.Trabajando(FechaFin.equals("") ? true : false);

        obRegistroExperiencia.Funciones(etRegistroFuncionesRealizadas.getText().toString().trim());

        obRegistroExperiencia.AreaFuncional(Integer.parseInt(obAreaFuncional.GetId()));

        obRegistroExperiencia.AreaFuncional_Descripcion(obAreaFuncional.GetDescripcion());

        obRegistroExperiencia.Empresa(etRegistroNombreEmpresa.getText().toString().trim());

        obRegistroExperiencia.FechaFin(FechaFin);

        obRegistroExperiencia.FechaInicio(FechaInicio);

        // The candidate id comes from the incoming registration model.
        obRegistroExperiencia.IdCandidato(obregistroExtraModel.Get_IdCandidato());

        obRegistroExperiencia.IdLinea(paramIdLinea);

        obRegistroExperiencia.NombrePuesto(etRegistroNombrePuesto.getText().toString().trim());

        obRegistroExperiencia.Pais(Integer.parseInt(obPaises.GetId()));

        obRegistroExperiencia.Pais_Descripcion(obPaises.GetDescripcion());

        obRegistroExperiencia.PuestoCodificado(Integer.parseInt(obPuesto.GetId()));

        obRegistroExperiencia.PuestoCodificado_Descripcion(obPuesto.GetDescripcion());

        obRegistroExperiencia.Sector(Integer.parseInt(obSector.GetId()));

        obRegistroExperiencia.Sector_Descripcion(obSector.GetDescripcion());

        // Switch on: the alert-only path. No experience data is validated.
        if (swRegistroTieneExperiencia.isChecked())
        {
            if (clsUtil.HayConexion(getApplicationContext()))
            {
                // Logged before validation. A failed validation logs a separate fail event below.
                analyticsFirebase.setEvent(mApplication.mFirebase, "registro_util", "alta_experiencia_sin", "");
                clsAreasFuncionales obbjAreaFuncionalAlerta = (clsAreasFuncionales) spRegistroAlertaAreaFuncional.getSelectedItem();
                clsProvincias obbjProvinciaAlerta = (clsProvincias) spRegistroAlertaAreaGeografica.getSelectedItem();

                clsPaises objbPaisExtranjerosAlerta = (clsPaises) spRegistroAlertaExperienciaPais.getSelectedItem();

                obregistroAlerta.Set_IdCandidato(obregistroExtraModel.Get_IdCandidato());

                obregistroAlerta.Set_IdAreaFuncional(Integer.parseInt(obbjAreaFuncionalAlerta.GetId()));

                // The alert's geographic id is the country id for any country other than 80, and
                // the province id for 80. For example, country 12 gives 12, while country 80 with
                // the placeholder province gives -1, which ValidarAlerta rejects.
                if (Integer.parseInt(objbPaisExtranjerosAlerta.GetId()) != 80) {
                    obregistroAlerta.Set_IdAreaGeografica(Integer.parseInt(objbPaisExtranjerosAlerta.GetId()));
                } else {
                    obregistroAlerta.Set_IdAreaGeografica(Integer.parseInt(obbjProvinciaAlerta.GetId()));
                }

                if (ValidarAlerta()) {
                    // Both requests start together and run independently. Navigation depends only
                    // on GrabarExperienciaNulaTask. The alert sends a province only for country
                    // 80, position 0 and an empty GCM string.
                    GrabarAlerta(obregistroAlerta.Get_IdCandidato() // IDCANDIDATO
                            , Integer.parseInt(objbPaisExtranjerosAlerta.GetId()) // IDPAIS
                            , (Integer.parseInt(objbPaisExtranjerosAlerta.GetId()) == 80) ? Integer.parseInt(obbjProvinciaAlerta.GetId()) : -1 // IDPROVINCIA
                            , Integer.parseInt(obbjAreaFuncionalAlerta.GetId()) // IDAREAFUNCIONAL
                            , 0
                            , "");

                    mGrabarExperienciaNulaTask = new GrabarExperienciaNulaTask();
                    mGrabarExperienciaNulaTask.execute((Void) null);

                } else {
                    analyticsFirebase.setEvent(mApplication.mFirebase, "registro_util", "alta_fail_experiencia_sin", "");

                }
            }
            else
                DialogoAvisoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
        else
        {
            // Switch off: the full experience path. The no-connection dialog can appear only after
            // the data passes validation.
            if(ValidarDatos())
            {
                analyticsFirebase.setEvent(mApplication.mFirebase, "registro_util", "alta_experiencia_con", "");

                if (clsUtil.HayConexion(getApplicationContext()))
                {
                    // The experience record and the alert are posted in parallel. The alert reuses
                    // the country, province, area and position just stored in the record, so for
                    // any country other than 80 the province is -1.
                    mGrabarExperienciaTask = new GrabarExperienciaTask();
                    mGrabarExperienciaTask.execute((Void) null);

                    GrabarAlerta(obregistroExtraModel.Get_IdCandidato()
                            , obRegistroExperiencia.Pais()
                            , obRegistroExperiencia.Provincia()
                            , obRegistroExperiencia.AreaFuncional()
                            , obRegistroExperiencia.PuestoCodificado()
                            , "");
                }
                else
                    DialogoAvisoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));

            }else{
                analyticsFirebase.setEvent(mApplication.mFirebase, "registro_util", "alta_failexperiencia_con", "");
            }
        }
    }

    /**
     * Starts a new GrabarAlertaTask and overwrites the field reference. A previous alert task
     * still running is not cancelled.
     */
    private void GrabarAlerta(int IdCandidato
            , int IdPais
            , int IdProvincia
            , int IdAreaFuncional
            , int IdPuesto
            , String registroGCM)
    {
        mGrabarAlertaTask = new GrabarAlertaTask(IdCandidato, IdPais, IdProvincia, IdAreaFuncional, IdPuesto, registroGCM);
        mGrabarAlertaTask.execute((Void) null);
    }

    /**
     * Rebinds the province spinner for the newly selected country. It uses the normal layout and
     * enables the spinner for id 80, and greys and disables it for any other id.
     */
    private void DeshabilitarProvincias()
    {
        clsPaises objPais = (clsPaises) spRegistroExperienciaPais.getSelectedItem();

        if (objPais.GetId().equals("80")) {
            ArrayAdapter<clsProvincias> adapterProvincias = new ArrayAdapter<clsProvincias>(this, R.layout.spinner_cv, lstProvincias);

            spRegistroExperienciaProvincia.setAdapter(adapterProvincias);

            vSeparadorRegistroExperienciaProvincia.setBackgroundColor(getResources().getColor(R.color.MidGrey));

            spRegistroExperienciaProvincia.setEnabled(true);
        } else {
            ArrayAdapter<clsProvincias> adapterProvincias = new ArrayAdapter<clsProvincias>(this, R.layout.spinner_text_disabled_perfil, lstProvincias);

            spRegistroExperienciaProvincia.setAdapter(adapterProvincias);

            vSeparadorRegistroExperienciaProvincia.setBackgroundColor(getResources().getColor(R.color.LightGrey));

            spRegistroExperienciaProvincia.setEnabled(false);
        }
    }

    /**
     * Same toggle for the alert geographic spinner. When the registration came from an offer
     * (IdOferta above 0) and the country is 80, it preselects the offer's province. The loop has
     * no break, so the last matching id wins.
     */
    private void DeshabilitaProvinciasAlertaSinExperiencia()
    {
        clsPaises objPais = (clsPaises) spRegistroAlertaExperienciaPais.getSelectedItem();

        if (objPais.GetId().equals("80")) {
            ArrayAdapter<clsProvincias> adapterProvincias = new ArrayAdapter<clsProvincias>(this, R.layout.spinner_cv, lstProvincias);

            spRegistroAlertaAreaGeografica.setAdapter(adapterProvincias);

            vSeparadorRegistroAlertaAreaGeografica.setBackgroundColor(getResources().getColor(R.color.MidGrey));

            spRegistroAlertaAreaGeografica.setEnabled(true);

            if (obregistroExtraModel.Get_IdOferta() > 0)
            {
                for (int j = 0; j < adapterProvincias.getCount(); j++)
                {
                    clsProvincias obProvincia = adapterProvincias.getItem(j);

                    if (obProvincia.GetId().equals(Integer.toString(obregistroExtraModel.getIdProvinciaOfertaInscripcion())))
                    {
                        spRegistroAlertaAreaGeografica.setSelection(j);
                    }
                }
            }

        } else {

            ArrayAdapter<clsProvincias> adapterProvincias = new ArrayAdapter<clsProvincias>(this, R.layout.spinner_text_disabled_perfil, lstProvincias);

            spRegistroAlertaAreaGeografica.setAdapter(adapterProvincias);

            vSeparadorRegistroAlertaAreaGeografica.setBackgroundColor(getResources().getColor(R.color.LightGrey));

            spRegistroAlertaAreaGeografica.setEnabled(false);
        }
    }

    /**
     * Refreshes the alert summary from the current selections. When both area and position are
     * real entries (id not -1), it requests the position level, which ObtenerCategoriaTask writes
     * to tvAlertaNivelPuesto. Nothing happens until the area, position and country spinners all
     * have a selection.
     */
    private void GetCategoriaAreaPuesto()
    {
        clsAreasFuncionales obbjArea = (clsAreasFuncionales) spRegistroAreaFuncional.getSelectedItem();

        clsPuestos obbjPuesto = (clsPuestos) spRegistroPuestoCodificado.getSelectedItem();

        clsPaises obPaises = (clsPaises) spRegistroExperienciaPais.getSelectedItem();

        clsProvincias obProvincias = (clsProvincias) spRegistroExperienciaProvincia.getSelectedItem();

        if (obbjArea != null && obbjPuesto != null && obPaises != null)
        {

            /* MOSTRAR EN RESUMEN */
            tvAlertaAreaFuncional.setText(obbjArea.GetId().equals("-1") ? "..." : obbjArea.GetDescripcion());

            // The level of the position, once an area and a position are chosen.
            if (!obbjArea.GetId().equals("-1") && !obbjPuesto.GetId().equals("-1")) {
                mObtenerCategoriaTask = new ObtenerCategoriaTask(Integer.parseInt(obbjArea.GetId()), Integer.parseInt(obbjPuesto.GetId()));
                mObtenerCategoriaTask.execute((Void) null);
            }

            // The country placeholder or country 80 shows "..." here. A real province below may
            // replace it.
            if (obPaises.GetId().equals("-1") || obPaises.GetId().equals("80"))
                tvAlertaAreaGeografica.setText("...");
            else
                tvAlertaAreaGeografica.setText(obPaises.GetDescripcion());

            // Las provincias pueden no haberse cargado todavía
            if (obProvincias != null && !obProvincias.GetId().equals("-1")) {
                tvAlertaAreaGeografica.setText((obPaises.GetId().equals("80")) ? obProvincias.GetDescripcion()
                        : obPaises.GetId().equals("-1") ? "..." : obPaises.GetDescripcion());
            }

            // The title follows the same rule: "Provincia: " for country 80 or the placeholder,
            // and "País: " for any other country.
            tvAletaTituloAreaGeografica.setText((obPaises.GetId().equals("80") || obPaises.GetId().equals("-1")) ? "Provincia: " : "País: ");
        }
    }

    public void mostrarNotificacion()
    {
        llError.setVisibility(View.VISIBLE);

        // Scrolls to the top so the banner, placed above the form, is in view.
        RegistroDatosExperienciaNestedScrollView.scrollTo(0, 0);
    }

    private void quitarNotificacion() {
        llError.setVisibility(View.GONE);
    }

    private void DialogoAvisoError(String mensaje)
    {
        // An empty message falls back to the generic title_error text.
        if(mensaje.equals(""))
            mensaje = getResources().getString(R.string.title_error);

        FragmentManager fm = getSupportFragmentManager();
        AvisoDatos dialog = new AvisoDatos();
        Bundle args = new Bundle();

        args.putString("mensaje", mensaje);
        dialog.setArguments(args);

        dialog.show(fm, "dialogoavisoerrordatosexperiencia");
    }

    /**
     * Manages the one ProgressDialogCustom under the tag "registroexperiencia". A show request
     * while a fragment with that tag is already registered dismisses it instead of adding a second
     * copy. Any exception from the fragment calls falls through to a dismiss attempt.
     */
    private void showProgress(final boolean show)
    {
        try
        {
            if (show)
            {

                if(fragmentManager.findFragmentByTag("registroexperiencia") == null)
                {
                    mProgress.show(fragmentManager, "registroexperiencia");
                }
                else
                {
                    mProgress.dismiss();
                }
            }
            else
            {
                if(fragmentManager.findFragmentByTag("registroexperiencia") != null)
                {
                    mProgress.dismiss();
                }
            }
        }
        catch(Exception e)
        {
            if(fragmentManager.findFragmentByTag("registroexperiencia") != null)
            {
                mProgress.dismiss();
            }
        }
    }

    /**
     * Resets every marker, then runs every check without stopping, so all problems are flagged in
     * one pass. If any check fails it shows the banner and returns false.
     */
    private boolean ValidarDatos()
    {
        boolean ExperienciaValida = true;

        vSeparadorAreaFuncional.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        vSeparadorPuesto.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        vSeparadorSector.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        vSeparadorFechaInicio.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        vSeparadorFechaFin.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        vSeparadorRegistroExperienciaPais.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        vSeparadorRegistroExperienciaProvincia.setBackgroundColor(getResources().getColor(R.color.MidGrey));

        tvErrorRegistroDatosExperienciaAreaFuncional.setText("");
        tvErrorRegistroDatosExperienciaPuesto.setText("");
        tvErrorRegistroDatosExperienciaSector.setText("");
        tvErrorRegistroDatosExperienciaFecha.setText("");
        tvErrorRegistroDatosExperienciaPais.setText("");
        tvErrorRegistroDatosExperienciaProvincia.setText("");

        tilRegistroExperienciaNombrePuesto.setErrorEnabled(false);
        tilRegistroExperienciaNombreEmpresa.setErrorEnabled(false);
        titlRegistroExperienciaFuncionesRealizadas.setErrorEnabled(false);

        llError.setVisibility(View.GONE);

        // Ids below 1 include the -1 placeholder.
        if(obRegistroExperiencia.AreaFuncional() < 1)
        {
            vSeparadorAreaFuncional.setBackgroundColor(getResources().getColor(R.color.Red));

            tvErrorRegistroDatosExperienciaAreaFuncional.setText(getString(R.string.text_error_generico));

            ExperienciaValida = false;
        }

        if(obRegistroExperiencia.Empresa().equals(""))
        {
            tilRegistroExperienciaNombreEmpresa.setErrorEnabled(true);

            tilRegistroExperienciaNombreEmpresa.setError(getString(R.string.text_error_generico));

            ExperienciaValida = false;
        }

        // The end date is checked only when the current-job switch is off. It must be non-empty
        // and must not be later than anioMes.
        if(!swRegistroTrabajoActual.isChecked())
        {
            if(obRegistroExperiencia.FechaFin().equals("") || obRegistroExperiencia.FechaFin().equals("Fecha de fin"))
            {
                vSeparadorFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));

                tvErrorRegistroDatosExperienciaFecha.setText(getString(R.string.text_error_generico));

                ExperienciaValida = false;
            }
            else
            {
                if(Integer.parseInt(FechaFin.replace("-", "")) > anioMes && !swRegistroTrabajoActual.isChecked())
                {
                    vSeparadorFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));

                    tvErrorRegistroDatosExperienciaFecha.setText(getString(R.string.text_error_fecha));

                    ExperienciaValida = false;
                }
            }
        }

        // The start date is always required and may not be later than anioMes. It shares
        // tvErrorRegistroDatosExperienciaFecha with the end date, so when both fail, the message
        // written here is the one shown.
        if(obRegistroExperiencia.FechaInicio().equals("") || obRegistroExperiencia.FechaInicio().equals("Fecha de inicio"))
        {
            vSeparadorFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));

            tvErrorRegistroDatosExperienciaFecha.setText(getString(R.string.text_error_generico));

            ExperienciaValida = false;
        }
        else
        {
            if(Integer.parseInt(FechaInicio.replace("-", "")) > anioMes)
            {
                vSeparadorFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));

                tvErrorRegistroDatosExperienciaFecha.setText(getString(R.string.text_error_fecha));

                ExperienciaValida = false;
            }
        }

        if(obRegistroExperiencia.NombrePuesto().equals(""))
        {
            tilRegistroExperienciaNombrePuesto.setErrorEnabled(true);

            tilRegistroExperienciaNombrePuesto.setError(getString(R.string.text_error_generico));

            ExperienciaValida = false;
        }

        if(obRegistroExperiencia.PuestoCodificado() < 1)
        {
            vSeparadorPuesto.setBackgroundColor(getResources().getColor(R.color.Red));

            tvErrorRegistroDatosExperienciaPuesto.setText(getString(R.string.text_error_generico));

            ExperienciaValida = false;
        }

        // The sector must be between 1 and 99. For example 0, the -1 placeholder and 100 are all
        // flagged.
        if(obRegistroExperiencia.Sector() < 1 || obRegistroExperiencia.Sector() > 99)
        {
            vSeparadorSector.setBackgroundColor(getResources().getColor(R.color.Red));

            tvErrorRegistroDatosExperienciaSector.setText(getString(R.string.text_error_generico));

            ExperienciaValida = false;
        }

        if(obRegistroExperiencia.Funciones().equals(""))
        {
            titlRegistroExperienciaFuncionesRealizadas.setErrorEnabled(true);

            titlRegistroExperienciaFuncionesRealizadas.setError(getString(R.string.text_error_generico));

            ExperienciaValida = false;
        }



        // Country -1 is the placeholder. A province is required only for country 80, where
        // GrabarExperiencia stored the province id, so the -1 placeholder fails. For other
        // countries the province was set to -1 and is not checked.
        if(obRegistroExperiencia.Pais() == -1)
        {
            vSeparadorRegistroExperienciaPais.setBackgroundColor(getResources().getColor(R.color.Red));

            tvErrorRegistroDatosExperienciaPais.setText(getString(R.string.text_error_generico));

            ExperienciaValida = false;
        }
        else
        {

            if(obRegistroExperiencia.Pais() == 80 && obRegistroExperiencia.Provincia() < 1)
            {
                vSeparadorRegistroExperienciaProvincia.setBackgroundColor(getResources().getColor(R.color.Red));

                tvErrorRegistroDatosExperienciaProvincia.setText(getString(R.string.text_error_generico));

                ExperienciaValida = false;
            }
        }

        // Runs only after every other check passed. That guarantees FechaInicio is non-empty and,
        // with the switch off, FechaFin too, so parseInt never sees an empty string. A start later
        // than the end marks both dates.
        if(ExperienciaValida)
        {
            if(!swRegistroTrabajoActual.isChecked() && Integer.parseInt(FechaInicio.replace("-", "")) > Integer.parseInt(FechaFin.replace("-", "")))
            {
                vSeparadorFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));

                vSeparadorFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));

                tvErrorRegistroDatosExperienciaFecha.setText(getString(R.string.text_error_fecha));

                ExperienciaValida = false;
            }
        }

        if(!ExperienciaValida)
            mostrarNotificacion();

        return ExperienciaValida;
    }

    /**
     * Validates the alert values that GrabarExperiencia wrote into obregistroAlerta just before,
     * plus the alert country spinner. Unlike ValidarDatos, it does not show the banner.
     */
    private boolean ValidarAlerta()
    {
        clsPaises objbPaisExtranjerosAlerta = (clsPaises) spRegistroAlertaExperienciaPais.getSelectedItem();

        boolean AlertaValida = true;

        vSeparadorRegistroAlertaAreaFuncional.setBackgroundColor(getResources().getColor(R.color.MidGrey));

        vSeparadorRegistroAlertaAreaGeografica.setBackgroundColor(getResources().getColor(R.color.MidGrey));

        vSeparadorAlertaRegistroExperienciaPais.setBackgroundColor(getResources().getColor(R.color.MidGrey));

        tvErrorRegistroDatosExperienciaAlertaAreaFuncional.setText("");

        tvErrorRegistroDatosExperienciaAlertaAreaGeografica.setText("");

        tvErrorRegistroDatosExperienciaAlertaPais.setText("");

        if(obregistroAlerta.Get_IdAreaFuncional() == -1)
        {
            vSeparadorRegistroAlertaAreaFuncional.setBackgroundColor(getResources().getColor(R.color.Red));

            tvErrorRegistroDatosExperienciaAlertaAreaFuncional.setText(getString(R.string.text_error_generico));

            AlertaValida = false;
        }

        if (objbPaisExtranjerosAlerta.GetId().equals("-1")) {
            vSeparadorAlertaRegistroExperienciaPais.setBackgroundColor(getResources().getColor(R.color.Red));

            tvErrorRegistroDatosExperienciaAlertaPais.setText(getString(R.string.text_error_generico));

            AlertaValida = false;
        }
        else {
            // For country 80 the geographic id holds the province id, so -1 means the placeholder
            // province is still selected.
            if (objbPaisExtranjerosAlerta.GetId().equals("80") && obregistroAlerta.Get_IdAreaGeografica() == -1) {
                vSeparadorRegistroAlertaAreaGeografica.setBackgroundColor(getResources().getColor(R.color.Red));

                tvErrorRegistroDatosExperienciaAlertaAreaGeografica.setText(getString(R.string.text_error_generico));

                AlertaValida = false;
            }
        }

        return AlertaValida;
    }

    //region Tasks
    //---------------------------------------------------------------------------------------------------------------
    //Puestos
    //---------------------------------------------------------------------------------------------------------------
    public class ObtenerCategoriaTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Area and position ids sent in the level lookup. Categoria stays empty unless the reply
         * carries CategoriaDescripcion.
         */
        int idAreaFuncional;
        int idPuesto;
        String Categoria = "";

        public ObtenerCategoriaTask(int areaFuncional, int puesto)
        {
            idAreaFuncional = areaFuncional;

            idPuesto = puesto;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Posts the area and position ids as JSON and reads CategoriaDescripcion from the
            // reply. Any network or JSON error returns false, and the client is shut down in
            // finally on every path.
            HttpClient httpClient = new DefaultHttpClient();
            try {
                String url = "https://api.brivonix.com/ApiRest/App/ObtenerCategoriaAlerta";
                HttpPost post = new HttpPost(url);

                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();

                dato.put("IdAreaFuncional", idAreaFuncional);

                dato.put("IdPuesto", idPuesto);

                StringEntity entity = new StringEntity(dato.toString(), HTTP.UTF_8);

                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);

                String respStr = EntityUtils.toString(resp.getEntity());

                JSONObject respJSON = new JSONObject(respStr);

                Categoria = respJSON.getString("CategoriaDescripcion");

            } catch (Exception ex) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Runs on success and failure alike. A failed lookup leaves Categoria empty and so
            // clears the level line. With overlapping lookups, the one that finishes last decides
            // the text.
            tvAlertaNivelPuesto.setText(Categoria);

            mObtenerCategoriaTask = null;
        }

        @Override
        protected void onCancelled() {
            mObtenerCategoriaTask = null;
        }

    }

    /**
     * Posts a job alert for a candidate with country, province, functional area and position.
     * GrabarAlerta starts it from both save paths.
     */
    public class GrabarAlertaTask extends AsyncTask<Void, Void, Boolean>
    {
        private EncryptedAES encryptedAES = new EncryptedAES();

        /**
         * Fixed at construction and copied into the ExperienciaAlert payload in doInBackground.
         */
        int IdCandidato;
        int IdPais;
        int IdProvincia;
        int IdAreaFuncional;
        int IdPuesto;
        String registroGCM;

        GrabarAlertaTask(int idCandidato
                , int idPais
                , int idProvincia
                , int idAreaFuncional
                , int idPuesto
                , String regGCM) {

            IdCandidato = idCandidato;
            IdPais = idPais;
            IdProvincia = idProvincia;
            IdAreaFuncional = idAreaFuncional;
            IdPuesto = idPuesto;
            registroGCM = regGCM;

        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Builds the alert payload, serializes it with Gson and encrypts it with EncryptedAES.
            // The category is always sent empty.
            ExperienciaAlert obValoresExperiencia = new ExperienciaAlert();
            Gson gson = new Gson();
            String response = "";

            obValoresExperiencia.setIdCandidato(IdCandidato);
            obValoresExperiencia.setIdPais(IdPais);
            obValoresExperiencia.setIdProvincia(IdProvincia);
            obValoresExperiencia.setIdAreaFuncional(IdAreaFuncional);
            obValoresExperiencia.setIdPuesto(IdPuesto);
            obValoresExperiencia.setRegistroGCM(registroGCM);
            obValoresExperiencia.setCategoria("");

            try{
                String jsonCandidate = gson.toJson(obValoresExperiencia);
                // If serializing or encrypting throws, the trace is printed and the empty string
                // is still posted as param.
                response = encryptedAES.encrypt(jsonCandidate);
            } catch (Exception e)
            {
                e.printStackTrace();
            }


            HttpClient httpClient = new DefaultHttpClient();
            try {
                String url = "https://api.brivonix.com/ApiRest/AppPersonalData/SetExperienceAlert";
                HttpPost post = new HttpPost(url);

                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();

                // The encrypted JSON goes out as a single "param" field. The reply carries
                // encrypted JSON under "dataCode", which is decrypted and parsed for Resultado.
                dato.put("param", response);

                StringEntity entity = new StringEntity(dato.toString(), HTTP.UTF_8);

                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);

                String respStr = EntityUtils.toString(resp.getEntity());

                JSONObject parseResp = new JSONObject(respStr);

                String decodeObj  = encryptedAES.decrypt(parseResp.getString("dataCode"));

                parseResp = new JSONObject(decodeObj);

                // Written to the activity's shared obRespuesta. A reply without dataCode or
                // Resultado throws and makes the task return false.
                obRespuesta.Set_Resultado(parseResp.getBoolean("Resultado"));

            } catch (Exception ex) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true; //esto es lo que llega a onPostExecute
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The result is not used. Screen navigation depends only on the experience save tasks.
            mGrabarAlertaTask = null;
        }

        @Override
        protected void onCancelled() {
            mGrabarAlertaTask = null;
        }
    }

    /**
     * Reports the registration event id from the incoming model together with the candidate id.
     * The reply body is read and discarded, so success only means the request completed without an
     * exception.
     */
    public class EventoRegistroTask extends AsyncTask<Void, Void, Boolean> {


        EventoRegistroTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            HttpClient httpClient = new DefaultHttpClient();
            try {
                String url = "https://api.brivonix.com/ApiRest/App/SetEventoRegistro";
                HttpPost post = new HttpPost(url);

                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();

                dato.put("IdCandidato", obregistroExtraModel.Get_IdCandidato());

                dato.put("IdEventoRegistro", obregistroExtraModel.Get_EventoRegistro());

                StringEntity entity = new StringEntity(dato.toString(), HTTP.UTF_8);

                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);

                EntityUtils.toString(resp.getEntity());

            } catch (Exception ex) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mEventoRegistroTask = null;

            // Zeroing the event id means the model serialized for the next screen carries 0. The
            // null check covers onDestroy, which sets the model to null.
            if(success && obregistroExtraModel != null)
                obregistroExtraModel.Set_EventoRegistro(0);
        }

        @Override
        protected void onCancelled() {
            mEventoRegistroTask = null;
        }

    }

    /**
     * Saves the no-experience choice. It posts a record holding only IdLinea 0 and the candidate
     * id to the same endpoint GrabarExperienciaTask uses, then moves on to Registro_Formacion.
     */
    public class GrabarExperienciaNulaTask extends AsyncTask<Void, Void, Boolean>
    {
        clsEditExperiencia obExperiencia = new clsEditExperiencia();

        /**
         * Shadows the activity's obRespuesta, so this task's Resultado stays local.
         */
        clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();


        /**
         * The progress dialog is raised when the task is built on the UI thread, and lowered in
         * both onPostExecute and onCancelled.
         */
        GrabarExperienciaNulaTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            // Key value from clsUtil.EncriptaMd5, computed on the background thread and sent with
            // the request.
            String Key = clsUtil.EncriptaMd5();

            HttpClient httpClient = new DefaultHttpClient();
            try {

                Gson gson = new Gson();

                //region obExperiencia
                obExperiencia.IdLinea(0);
                obExperiencia.IdCandidato(obregistroExtraModel.Get_IdCandidato());
                //endregion

                String url = "https://api.brivonix.com/ApiRest/App/AltaCandidatoExperienciaLaboral";
                HttpPost post = new HttpPost(url);

                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("jsonExperiencia", gson.toJson(obExperiencia));
                dato.put("Key", Key);
                dato.put("Identificador", obregistroExtraModel.Get_Identificador());
                dato.put("IdOferta", obregistroExtraModel.Get_IdOferta());
                // UTM entry data from the application object, serialized to a JSON string and
                // nested inside the JSON body.
                dato.put("jsonEntryUTM", gson.toJson(mApplication.getEntryUTM()));

                StringEntity entity = new StringEntity(dato.toString(), HTTP.UTF_8);

                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);

                String respStr = EntityUtils.toString(resp.getEntity());

                JSONObject respJSON = new JSONObject(respStr);

                // getBoolean throws when Resultado is missing, so such a reply counts as failure.
                // A Resultado of false still returns true and moves on.
                obRespuesta.Set_Resultado(respJSON.getBoolean("Resultado"));

            } catch (Exception ex) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true; //esto es lo que llega a onPostExecute
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mGrabarExperienciaNulaTask = null;
            showProgress(false);

            // Success passes the model and cargarMain to Registro_Formacion and finishes this
            // screen. Failure opens ErrorActivity and also finishes.
            if (success)
            {
                Intent intent = new Intent().setClass(Registro_Experiencia.this, Registro_Formacion.class);

                intent.putExtra("registrodata", gson.toJson(obregistroExtraModel));

                intent.putExtra("cargarMain", cargarMain);

                startActivity(intent);

                finish();

            }
            else
            {
                Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intent);
                finish();
            }

        }

        @Override
        protected void onCancelled() {
            mGrabarExperienciaNulaTask = null;
            showProgress(false);
        }

    }

    /**
     * Loads categories into lstCategorias with a "-1" placeholder first. The request is posted
     * with no body, and failure opens ErrorActivity.
     */
    public class CategoriasTask extends AsyncTask<Void, Void, Boolean> {

        CategoriasTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            HttpClient httpClient = new DefaultHttpClient();
            try {
                // Cleared before the request, so a failed load leaves the list empty or partly
                // filled.
                lstCategorias.clear();

                String url = "https://api.brivonix.com/ApiRest/App/GetCategorias";
                HttpPost post = new HttpPost(url);

                post.setHeader("content-type", "application/json; charset=UTF-8");

                HttpResponse resp = httpClient.execute(post);

                String respStr = EntityUtils.toString(resp.getEntity());

                JSONArray respJSON = new JSONArray(respStr);

                clsCategorias objCat = new clsCategorias("-1", "Selecciona");

                lstCategorias.add(objCat);

                for (int i = 0; i < respJSON.length(); i++) {
                    JSONObject jsonObj = respJSON.getJSONObject(i);

                    clsCategorias objCategorias = new clsCategorias(jsonObj.getString("IdCategoria"),
                            jsonObj.getString("Categoria"));

                    lstCategorias.add(objCategorias);
                }

            } catch (Exception ex) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        }


        @Override
        protected void onPostExecute(final Boolean success) {
            mCategoriasTask = null;

            if (!success) {
                Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
            mCategoriasTask = null;
        }
    }

    /**
     * Loads provinces, with the placeholder first only for a new record. Success binds them
     * through CargarProvincias. Failure hides the progress dialog and opens ErrorActivity.
     */
    public class ProvinciasTask extends AsyncTask<Void, Void, Boolean> {

        ProvinciasTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String Key = clsUtil.EncriptaMd5();

            HttpClient httpClient = new DefaultHttpClient();
            try {
                // Cleared before the request, so items already in the list are dropped before the
                // new ones are added.
                lstProvincias.clear();

                String url = "https://api.brivonix.com/ApiRest/App/GetProvincia";
                HttpPost post = new HttpPost(url);

                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("Key", Key);

                StringEntity entity = new StringEntity(dato.toString(), HTTP.UTF_8);

                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);

                String respStr = EntityUtils.toString(resp.getEntity());

                JSONArray respJSON = new JSONArray(respStr);

                // Read on the background thread. ConfigView set it before the task was started.
                if (obRegistroExperiencia.IdLinea() == -1) {
                    clsProvincias objSelecciona = new clsProvincias("-1", "Selecciona");

                    lstProvincias.add(objSelecciona);
                }

                for (int i = 0; i < respJSON.length(); i++) {
                    JSONObject jsonObj = respJSON.getJSONObject(i);
                    clsProvincias objProvincia = new clsProvincias(jsonObj.getString("IdProvincia"),
                            jsonObj.getString("Provincia"));
                    lstProvincias.add(objProvincia);
                }

            } catch (Exception ex) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        }


        @Override
        protected void onPostExecute(final Boolean success) {
            mProvinciasTask = null;

            if (success)
                CargarProvincias();

            else {
                showProgress(false);
                Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
            mProvinciasTask = null;
        }
    }

    /**
     * Loads countries into lstPaises, with the "-1" placeholder first for a new record. Success
     * binds both country spinners through CargarPaises.
     */
    public class PaisesTask extends AsyncTask<Void, Void, Boolean> {

        PaisesTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String Key = clsUtil.EncriptaMd5();

            HttpClient httpClient = new DefaultHttpClient();
            try {
                String url = "https://api.brivonix.com/ApiRest/App/GetPaises";
                HttpPost post = new HttpPost(url);

                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("Key", Key);

                StringEntity entity = new StringEntity(dato.toString(), HTTP.UTF_8);

                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);

                String respStr = EntityUtils.toString(resp.getEntity());

                JSONArray respJSON = new JSONArray(respStr);

                if (obRegistroExperiencia.IdLinea() == -1) {
                    clsPaises objPais = new clsPaises("-1", "Selecciona");

                    lstPaises.add(objPais);
                }

                for (int i = 0; i < respJSON.length(); i++) {
                    JSONObject jsonObj = respJSON.getJSONObject(i);
                    clsPaises objPais = new clsPaises(jsonObj.getString("IdPais"),
                            jsonObj.getString("Pais"));
                    lstPaises.add(objPais);
                }

            } catch (Exception ex) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mPaisesTask = null;

            if (success)
                CargarPaises();
            else {
                // Hides the progress dialog before leaving, so it is not left over the screen.
                showProgress(false);
                Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
            mPaisesTask = null;
        }
    }

    /**
     * Loads sectors. Success binds them through CargarSectores, which also hides the progress
     * dialog started in onCreate.
     */
    public class SectoresTask extends AsyncTask<Void, Void, Boolean> {

        SectoresTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            String Key = clsUtil.EncriptaMd5();

            HttpClient httpClient = new DefaultHttpClient();
            try {
                String url = "https://api.brivonix.com/ApiRest/App/GetSectores";
                HttpPost post = new HttpPost(url);

                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("Key", Key);

                StringEntity entity = new StringEntity(dato.toString(), HTTP.UTF_8);

                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);

                String respStr = EntityUtils.toString(resp.getEntity());

                JSONArray respJSON = new JSONArray(respStr);

                // Cleared only after the reply has parsed as a JSON array, so a failed request
                // leaves the previous sectors in place.
                lstSectores.clear();

                if (obRegistroExperiencia.IdLinea() == -1) {
                    clsSectores objSector = new clsSectores("-1", "Selecciona");

                    lstSectores.add(objSector);
                }

                for (int i = 0; i < respJSON.length(); i++) {
                    JSONObject jsonObj = respJSON.getJSONObject(i);
                    clsSectores objSector = new clsSectores(jsonObj.getString("IdSector"),
                            jsonObj.getString("Sector"));
                    lstSectores.add(objSector);
                }

            } catch (Exception ex) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true; //esto es lo que llega a onPostExecute
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mSectoresTask = null;

            if (success)
                CargarSectores();
            else {
                Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
            mSectoresTask = null;
        }
    }

    /**
     * Loads functional areas. Success binds the same list to both the experience and alert area
     * spinners.
     */
    public class AreasFuncionalesTask extends AsyncTask<Void, Void, Boolean> {

        AreasFuncionalesTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            String Key = clsUtil.EncriptaMd5();

            HttpClient httpClient = new DefaultHttpClient();
            try {

                String url = "https://api.brivonix.com/ApiRest/App/GetAreasFuncionales";
                HttpPost post = new HttpPost(url);

                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("Key", Key);

                StringEntity entity = new StringEntity(dato.toString(), HTTP.UTF_8);

                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);

                String respStr = EntityUtils.toString(resp.getEntity());

                JSONArray respJSON = new JSONArray(respStr);

                if (obRegistroExperiencia.IdLinea() == -1) {
                    clsAreasFuncionales objArea = new clsAreasFuncionales("-1", "Selecciona");

                    lstAreasFuncionales.add(objArea);
                }

                for (int i = 0; i < respJSON.length(); i++) {
                    JSONObject jsonObj = respJSON.getJSONObject(i);

                    clsAreasFuncionales objArea = new clsAreasFuncionales(jsonObj.getString("IdAreaFuncional"),
                            jsonObj.getString("AreaFuncional"));
                    lstAreasFuncionales.add(objArea);
                }

            } catch (Exception ex)
            {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true; //esto es lo que llega a onPostExecute
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mAreasFuncionalesTask = null;

            if (success) {

                CargarAreasFuncionales();

                CargarAreasFuncionalesNotificacion();

            } else {
                Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
            mAreasFuncionalesTask = null;
        }
    }

    /**
     * Loads positions for one functional area. Results are collected in a task-private list and
     * copied into lstPuestos in onPostExecute on the UI thread, so the list behind the position
     * adapter changes only there.
     */
    public class PuestosTask extends AsyncTask<Void, Void, Boolean>
{
        private String idareafuncionaltask;

        private ArrayList<clsPuestos> lstPuestosTask = new ArrayList<clsPuestos>();

        PuestosTask(String IdAreaFuncionalTask) {
            idareafuncionaltask = IdAreaFuncionalTask;
            // Emptied as soon as a request is created, so the positions of a previous area are not
            // offered while the new ones load.
            lstPuestos.clear();
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            String Key = clsUtil.EncriptaMd5();
            HttpClient httpClient = new DefaultHttpClient();
            try {
                String url = "https://api.brivonix.com/ApiRest/App/GetPuestos";
                HttpPost post = new HttpPost(url);

                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("IdAreaFuncional", idareafuncionaltask);
                dato.put("Key", Key);

                StringEntity entity = new StringEntity(dato.toString(), HTTP.UTF_8);

                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);

                String respStr = EntityUtils.toString(resp.getEntity());

                JSONArray respJSON = new JSONArray(respStr);

                // The "Selecciona" entry with id -1 is added only for a new record, matching the
                // other loaders.
                if (obRegistroExperiencia.IdLinea() == -1) {
                    clsPuestos objPuestos = new clsPuestos("-1", "Selecciona");

                    lstPuestosTask.add(objPuestos);
                }

                for (int i = 0; i < respJSON.length(); i++) {
                    JSONObject jsonObj = respJSON.getJSONObject(i);

                    clsPuestos objPuestos = new clsPuestos(jsonObj.getString("IdPuesto"),
                            jsonObj.getString("Puesto"));

                    lstPuestosTask.add(objPuestos);
                }

            } catch (Exception ex) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true; //esto es lo que llega a onPostExecute
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mPuestosTask = null;

            if (success) {
                // Clearing again before addAll keeps one task's results only. If two requests
                // overlap, the one that finishes later replaces the earlier results instead of
                // appending to them.
                lstPuestos.clear();
                lstPuestos.addAll(lstPuestosTask);
                CargarPuestos();
            }
            else {
                Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
            mPuestosTask = null;
        }
    }

    /**
     * Loads geographic areas for the alert with a leading "-1" placeholder, reading the
     * IdProvincia and Provincia fields. Success binds them through CargarProvinciasNotificacion.
     */
    public class AreasGeograficasTask extends AsyncTask<Void, Void, Boolean>
    {

        AreasGeograficasTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            String Key = clsUtil.EncriptaMd5();

            HttpClient httpClient = new DefaultHttpClient();
            try {
                lstAreasGeograficas.clear();

                String url = "https://api.brivonix.com/ApiRest/App/GetAreasGeograficas";
                HttpPost post = new HttpPost(url);

                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("Key", Key);

                StringEntity entity = new StringEntity(dato.toString(), HTTP.UTF_8);

                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);

                String respStr = EntityUtils.toString(resp.getEntity());

                JSONArray respJSON = new JSONArray(respStr);

                clsProvincias objProvincia = new clsProvincias("-1", "Selecciona");

                lstAreasGeograficas.add(objProvincia);

                for (int i = 0; i < respJSON.length(); i++) {
                    JSONObject jsonObj = respJSON.getJSONObject(i);

                    clsProvincias obbjAreaGeografica = new clsProvincias(jsonObj.getString("IdProvincia"),
                            jsonObj.getString("Provincia"));

                    lstAreasGeograficas.add(obbjAreaGeografica);
                }

            } catch (Exception ex)
            {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true; //esto es lo que llega a onPostExecute
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mProvinciasTask = null;

            if (success)
                CargarProvinciasNotificacion();
            else {
                Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
            mProvinciasTask = null;
        }
    }
    //endregion

    @SuppressLint("ValidFragment")
    public static class dDialogFechaExperienciaActivity extends DialogFragment {

        /**
         * Start-date picker. It is a static class, so it reaches the activity only through the
         * static tvRegistroFechaInicio and FechaInicio.
         */
        private Spinner spFechaMes, spFechaAnio;

        String[] arFecha;

        String MesInicio, AnioInicio;


        @Override
        public Dialog onCreateDialog(Bundle savedInstaceState)
        {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(getActivity());

            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMes = (Spinner) view.findViewById(R.id.spFechaMesInicio);
            spFechaAnio = (Spinner) view.findViewById(R.id.spFechaAnioInicio);

            Calendar c = Calendar.getInstance();
            int anio = c.get(Calendar.YEAR);

            String[] meses = getResources().getStringArray(R.array.Meses);
            ArrayList<String> anios = new ArrayList<String>();

            // Lists the years from the current one down to 1901, newest first, giving the current
            // year minus 1900 entries.
            while (anio > 1900)
            {
                anios.add(Integer.toString(anio));
                anio--;
            }

            ArrayAdapter<String> adapterMeses = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, meses);
            ArrayAdapter<String> adapterAnios = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, anios);

            spFechaMes.setAdapter(adapterMeses);
            spFechaAnio.setAdapter(adapterAnios);

            // Prefills only when the label holds a picked date. The label is split on one space,
            // so it must keep the "month year" form written by the accept handler below:
            // arFecha[0] is the month and arFecha[1] the year.
            if(!tvRegistroFechaInicio.getText().toString().equals("") && !tvRegistroFechaInicio.getText().toString().equals(getString(R.string.textview_fecha_inicio)))
                arFecha = tvRegistroFechaInicio.getText().toString().split(" ");

            if(arFecha != null)
            {
                spFechaMes.setSelection(clsUtil.SetSelected(adapterMeses, arFecha[0]));

                spFechaAnio.setSelection(clsUtil.SetSelected(adapterAnios, arFecha[1]));
            }


            builder.setTitle(R.string.title_cv_fecha_inico);
            builder.setView(view)
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            AnioInicio = spFechaAnio.getSelectedItem().toString();
                            MesInicio = spFechaMes.getSelectedItem().toString();

                            // FechaInicio is stored in the API format, while the label shows the
                            // month and year as picked.
                            FechaInicio = clsUtil.FechaAPI(MesInicio, AnioInicio);

                            clsUtil.SetValueTextView(MesInicio + " " + AnioInicio, tvRegistroFechaInicio);

                            dialogInterface.cancel();
                        }
                    });

            AlertDialog ad = builder.create();

            // Shown here because AlertDialog creates its buttons only when it is shown; before
            // that, getButton returns null and the colour call would fail.
            ad.show();

            ad.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return ad;
        }

    }

    /**
     * End-date picker. It uses the same layout and spinner ids as the start dialog, and writes
     * FechaFin and tvRegistroFechaFin.
     */
    @SuppressLint("ValidFragment")
    public static class dDialogFechaExperienciaFinActivity extends DialogFragment {

        private Spinner spFechaMesFin, spFechaAnioFin;

        String[] arFecha;

        String MesFin, AnioFin;

        @Override
        public Dialog onCreateDialog(Bundle savedInstaceState) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(getActivity());

            LayoutInflater inflater = getActivity().getLayoutInflater();
            final View view = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMesFin = (Spinner) view.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = (Spinner) view.findViewById(R.id.spFechaAnioInicio);

            Calendar c = Calendar.getInstance();
            int anio = c.get(Calendar.YEAR);

            String[] meses = getResources().getStringArray(R.array.Meses);
            ArrayList<String> anios = new ArrayList<String>();

            while (anio > 1900)
            {
                anios.add(Integer.toString(anio));
                anio--;
            }

            ArrayAdapter<String> adapterMeses = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, meses);
            ArrayAdapter<String> adapterAnios = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, anios);

            spFechaMesFin.setAdapter(adapterMeses);
            spFechaAnioFin.setAdapter(adapterAnios);

            // Also skips "Actualmente", the label set while the current-job switch is on, so no
            // date is prefilled in that case.
            if(!tvRegistroFechaFin.getText().toString().equals("") &&
                    !tvRegistroFechaFin.getText().toString().equals(getString(R.string.textview_fecha_fin)) &&
                    !tvRegistroFechaFin.getText().toString().equals("Actualmente"))
                arFecha = tvRegistroFechaFin.getText().toString().split(" ");

            if(arFecha != null)
            {
                spFechaMesFin.setSelection(clsUtil.SetSelected(adapterMeses, arFecha[0]));

                spFechaAnioFin.setSelection(clsUtil.SetSelected(adapterAnios, arFecha[1]));
            }

            builder.setTitle(R.string.title_cv_fecha_fin);
            builder.setView(view)
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            AnioFin = spFechaAnioFin.getSelectedItem().toString();
                            MesFin = spFechaMesFin.getSelectedItem().toString();

                            // The picked end date goes to the same static FechaFin that
                            // GrabarExperiencia reads.
                            FechaFin = clsUtil.FechaAPI(MesFin, AnioFin);

                            clsUtil.SetValueTextView(MesFin + " " + AnioFin, tvRegistroFechaFin);

                            dialogInterface.cancel();
                        }
                    });

            AlertDialog ad = builder.create();

            ad.show();

            ad.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return ad;
        }

    }

    /**
     * Posts the full, validated experience record. Success opens Registro_Formacion with the model
     * and cargarMain, and failure opens ErrorActivity. Both cases finish this screen.
     */
    public class GrabarExperienciaTask extends AsyncTask<Void, Void, Boolean>
    {


        GrabarExperienciaTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            String Key = clsUtil.EncriptaMd5();

            HttpClient httpClient = new DefaultHttpClient();
            try {

                String url = "https://api.brivonix.com/ApiRest/App/AltaCandidatoExperienciaLaboral";
                HttpPost post = new HttpPost(url);

                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                // Serializes obRegistroExperiencia as GrabarExperiencia filled it, using the
                // activity's Gson instance on the background thread.
                dato.put("jsonExperiencia", gson.toJson(obRegistroExperiencia));
                dato.put("Key", Key);
                dato.put("Identificador", obregistroExtraModel.Get_Identificador());
                dato.put("IdOferta", obregistroExtraModel.Get_IdOferta());
                dato.put("jsonEntryUTM", gson.toJson(mApplication.getEntryUTM()));

                StringEntity entity = new StringEntity(dato.toString(), HTTP.UTF_8);

                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);

                String respStr = EntityUtils.toString(resp.getEntity());

                JSONObject respJSON = new JSONObject(respStr);

                // getBoolean throws when Resultado is missing, so such a reply counts as failure.
                // A Resultado of false still returns true, and the user moves on.
                obRespuesta.Set_Resultado(respJSON.getBoolean("Resultado"));

            } catch (Exception ex) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true; //esto es lo que llega a onPostExecute
        }

        @Override
        protected void onPostExecute(final Boolean success)
        {
            if (success)
            {
                Intent intent = new Intent().setClass(Registro_Experiencia.this, Registro_Formacion.class);

                intent.putExtra("registrodata", gson.toJson(obregistroExtraModel));

                intent.putExtra("cargarMain", cargarMain);

                startActivity(intent);

                finish();
            }
            else
            {
                Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intent);
                finish();
            }

        }

        @Override
        protected void onCancelled() {

        }
    }

}
