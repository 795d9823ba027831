/*
 * Edits or creates one work-experience entry of a candidate's profile, and deletes an existing
 * entry after the user confirms. onCreate reads the line and candidate ids from the intent. A
 * positive line id first loads the entry through an encrypted request. After that, a chain of
 * AsyncTasks fills the area, sector, country and province spinners one after another, each
 * onPostExecute starting the next step, and every area selection loads that area's positions. The
 * month pickers are static nested dialogs that write into static date fields and text views shared
 * with the activity. Saving copies the widgets into obEditExperiencia and runs ValidarDatos; only
 * if that passes does it post the entry and, optionally, an alert. Success closes the screen and
 * failure opens ErrorActivity.
 */
package com.brivonix.brivonix.controladores;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.modelos.clsAreasFuncionales;
import com.brivonix.brivonix.modelos.clsEditExperiencia;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsPaises;
import com.brivonix.brivonix.modelos.clsProvincias;
import com.brivonix.brivonix.modelos.clsPuestos;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.clsSectores;
import com.brivonix.brivonix.modelos.experiencia.ExperienciaAlert;
import com.brivonix.brivonix.modelos.perfil.PerfilLinea;
import com.brivonix.brivonix.utilities.EncryptedAES;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The inner AsyncTasks are non-static, so they read and write this activity's lists,
 * obEditExperiencia, obRespuesta and Error directly. Only the two date-picker fragments are
 * static, and they reach activity state solely through the static fields below.
 */
public class EditExperienciaActivity extends AppCompatActivity {

    //region Modelos para la página
    private AreasFuncionalesTask mAreasFuncionalesTask;
    /**
     * Each task field holds the most recently started instance. A new instance is built for every
     * request because an AsyncTask can be executed only once.
     */
    private ExperienciaCandidatoTask mExperienciaCandidatoTask;
    /**
     * One progress fragment is shared by the load, save and delete tasks; showProgress shows it
     * and hides it.
     */
    private ProgressDialogCustom mProgress;
    private PuestosTask mPuestosTask;
    private PaisesTask mPaisesTask;
    private ProvinciasTask mProvinciasTask;
    private SectoresTask mSectoresTask;
    /**
     * Set in IniciarObjetos by casting the Application object; its mFirebase is passed to every
     * analytics event this screen sends.
     */
    private clsAnalytics mApplication;
    private EliminarExperienciaTask mEliminarExperienciaTask;
    private GrabarExperienciaTask mGrabarExperienciaTask;
    private GrabarAlertaExperienciaTask mGrabarAlertaExperienciaTask;
    /**
     * Filled only by ExperienciaCandidatoTask when the server reports an error; MensajeError then
     * shows its message.
     */
    clsError Error = new clsError();
    /**
     * The entry being edited. It is created in IniciarObjetos, filled by ExperienciaCandidatoTask,
     * read by the Cargar methods to preselect spinner items, overwritten from the form by
     * GrabarExperiencia and serialized by GrabarExperienciaTask. IdLinea() == -1 marks a new
     * entry, and the catalog tasks then add placeholder rows.
     */
    clsEditExperiencia obEditExperiencia = null;
    /**
     * Receives the "Resultado" flag from the save, alert and delete tasks; this class only writes
     * it and never reads it back.
     */
    clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();
    /**
     * These views are static so that the static date-picker fragments can write the chosen month
     * and year into them and read their current text to preselect the pickers.
     */
    private static TextView tvEditFechaInicio;
    private static TextView tvEditFechaFin;
    private TextView tvEditExperienciaTituloPais;
    private static TextView tvEditExperienciaTituloFechaInicio;
    private static TextView tvEditExperienciaTituloFechaFin;
    //endregion

    //region definiciones iniciales variables
    private int paramIdLinea;
    private int paramIdCandidato;
    /**
     * Dates in the format produced by clsUtil.FechaAPI or by CargarDatosExperiencia
     * (year-month-day joined by dashes). An empty string means no date; FechaFin is also empty
     * while the "currently working" switch is on. ValidarDatos strips the dashes and parses the
     * rest as an integer. Because the fields are static, they outlive this activity instance.
     */
    private static String FechaInicio;
    private static String FechaFin;
    /**
     * The digits returned by clsUtil.GetFechaAnioMes with "01" appended, parsed once when the
     * activity object is built. ValidarDatos rejects any start or end date whose dash-free integer
     * is larger than this value.
     */
    private int anioMes = Integer.parseInt(clsUtil.GetFechaAnioMes() + "01");
    /**
     * Set by CandidatoLogado during IniciarObjetos.
     */
    private static Candidato candidato;
    //endregion

    //region Variables para mapear objetos android
    private TextView tvSubtitleProvincia;
    private Spinner spEditPais;
    private Spinner spEditAreaFuncional;
    private Spinner spEditSector;
    private Spinner spEditProvincia;
    private Spinner spEditPuestoCodificado;
    private EditText etEditFuncionesRealizadas;
    private EditText etEditNombreEmpresa;
    private EditText etEditNombrePuesto;
    private TextInputLayout tilEditNombrePuesto;
    private TextInputLayout tilEditNombreEmpresa;
    private TextInputLayout tilEditFuncionesRealizadas;
    private TextView tvEditExperienciaTituloArea;
    private TextView tvEditExperienciaTituloPuesto;
    private TextView tvEditExperienciaTituloSector;
    private Button btnExperienciaGrabar;
    private TextView tvErrorEditExperienciaArea;
    private TextView tvErrorEditExperienciaSector;
    private TextView tvErrorEditExperienciaPuesto;
    private TextView tvErrorEditExperienciaFecha;
    private TextView tvErrorEditExperienciaPais;
    private TextView tvErrorEditExperienciaProvincia;
    private View separator1;
    private View separator2;
    private View separator3;
    private View separator4;
    private View separator5;
    private View separator6;
    private View separator7;
    private Switch sTrabajoActual;
    private Switch swPerfilNotificaciones;
    private TextView tvEliminarExperiencia;
    private LinearLayout llPerfilAlerta;
    //endregion

    //region Variables para cargar datos desde API
    private boolean noIniciar = true;
    /**
     * These lists back the spinner adapters. ArrayAdapter keeps a reference to the list, so rows
     * added to it later (like the placeholder in CargarProvincias) show up in the spinner. Only
     * lstPuestos and lstSectores are cleared before being refilled; the other lists are only
     * appended to.
     */
    ArrayList<clsPaises> lstPaises = new ArrayList<>();
    ArrayList<clsProvincias> lstProvincias = new ArrayList<>();
    ArrayList<clsSectores> lstSectores = new ArrayList<>();
    ArrayList<clsAreasFuncionales> lstAreasFuncionales = new ArrayList<>();
    ArrayList<clsPuestos> lstPuestos = new ArrayList<>();
    //endregion

    //region Metodo inicial
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_experiencia);

        // The close icon is tinted white. mutate() gives this toolbar its own drawable state, so
        // the color filter does not change other users of the same icon resource.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.EditExperienciatoolbar);
        toolbar.setTitle(R.string.title_perfil_experiencia);
        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp1);
        // set icon color
        Drawable mIcon = toolbar.getNavigationIcon();
        if (mIcon != null) {
            mIcon.mutate();
            mIcon.setColorFilter(getResources().getColor(R.color.White), PorterDuff.Mode.SRC_ATOP);
        }

        setSupportActionBar(toolbar);
        //get supportActionbar then set the back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Param id linea
        Bundle extras = getIntent().getExtras();
        // Both extras must be present and hold decimal strings: getExtras() returns null when
        // there are none, and Integer.parseInt throws on anything else. An idlinea above 0 means
        // an existing line is being edited; a value below 1 means a new entry.
        paramIdLinea = Integer.parseInt(extras.getString("idlinea"));
        paramIdCandidato = Integer.parseInt(extras.getString("idcandidato"));

        //Orientacion pantalla
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Inicia objetos
        IniciarObjetos();

        // With no connection, only the error dialog is shown and no data is requested, so the
        // spinners never get adapters.
        if (clsUtil.HayConexion(this.getApplicationContext()))
        {
            //Obtiene datos iniciales
            if (paramIdLinea > 0)
            {
                // Editing: the entry is loaded first, and its onPostExecute starts the catalog
                // chain so that the spinners can preselect the saved values.
                GetExperienciaCandidato();
            }
            else
            {
                // New entry: there is nothing to load, so the catalog chain starts at once.
                GetDatos();
            }

            // Deletion only applies to an existing line, so the link is hidden for new entries.
            if (paramIdLinea < 1)
            {
                tvEliminarExperiencia.setVisibility(View.GONE);
            }
        }
        else
        {
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }

        //Muestra textos fijos encolados cuando se selecciona un valor
        spEditAreaFuncional.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                // Fires for every selection, including the ones caused by setAdapter and
                // setSelection in CargarAreasFuncionales. Each call starts a PuestosTask for the
                // selected id, even for the "-1" placeholder, so the position list always follows
                // the current area.
                clsAreasFuncionales clsAreasFuncional = (clsAreasFuncionales) parent.getSelectedItem();
                tvEditExperienciaTituloArea.setVisibility(clsAreasFuncional.GetId().equals("-1") ? View.GONE : View.VISIBLE);

                mPuestosTask = new PuestosTask(clsAreasFuncional.GetId());
                mPuestosTask.execute((Void) null);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spEditPais.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                clsPaises clsPais = (clsPaises) parent.getSelectedItem();
                // The floating title is hidden while the "-1" placeholder row is selected and
                // shown for any real country.
                tvEditExperienciaTituloPais.setVisibility(clsPais.GetId().equals("-1") ? View.GONE : View.VISIBLE);
                // Skipped on the first callback (see noIniciar); every later country change
                // rebuilds and enables or disables the province spinner.
                if (!noIniciar)
                    DeshabilitarProvincias();

                noIniciar = false;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spEditPuestoCodificado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                clsPuestos clsPuesto = (clsPuestos) parent.getSelectedItem();
                // Same label rule as the other spinners: id "-1" is the placeholder row added for
                // new entries.
                tvEditExperienciaTituloPuesto.setVisibility(clsPuesto.GetId().equals("-1") ? View.GONE : View.VISIBLE);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spEditSector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                clsSectores clsSector = (clsSectores) parent.getSelectedItem();
                tvEditExperienciaTituloSector.setVisibility(clsSector.GetId().equals("-1") ? View.GONE : View.VISIBLE);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spEditProvincia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                clsProvincias clsProvincia = (clsProvincias) parent.getSelectedItem();
                tvSubtitleProvincia.setVisibility(clsProvincia.GetId().equals("-1") ? View.GONE : View.VISIBLE);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //Activa - desactiva la fecha fin si esta trabajando actualmente
        sTrabajoActual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the switch shows "Actualmente", greys out and disables the end date,
                // and clears FechaFin, so the saved entry has no end date. Unchecking only
                // re-enables the view. FechaFin stays empty until a month is picked, and
                // ValidarDatos will require one.
                if (isChecked) {
                    tvEditExperienciaTituloFechaFin.setVisibility(View.VISIBLE);
                    tvEditFechaFin.setTextColor(getResources().getColor(R.color.MidGrey));
                    tvEditFechaFin.setEnabled(false);
                    tvEditFechaFin.setText("Actualmente");
                    FechaFin = "";
                }
                else {
                    tvEditFechaFin.setTextColor(getResources().getColor(R.color.DarkGrey));
                    tvEditFechaFin.setEnabled(true);
                }
            }
        });

        btnExperienciaGrabar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before the connection check, so it is recorded even when
                // offline.
                analyticsFirebase.setEvent(mApplication.mFirebase, "edicionexperiencia", "guardar", "");
                // Nothing is validated or sent offline; the user gets the no-connection dialog
                // instead.
                if (clsUtil.HayConexion(getApplicationContext().getApplicationContext())) {
                    GrabarExperiencia();
                } else {
                    DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
                }
            }
        });

        //Evento al realizar clic de cerrar
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(mApplication.mFirebase, "edicionexperiencia", "cerrar", "");
                // Runs the back navigation and then finishes the activity explicitly.
                onBackPressed();
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because it runs from onResume, the screen-view events are sent every time the screen
        // comes back to the foreground, not only the first time.
        Analytics();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void MostrarFechaInicio(View view){

        // Hides the keyboard so the picker dialog is not covered. The dialog reports the chosen
        // date only through the static FechaInicio and tvEditFechaInicio.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaExperienciaActivity dDialogFechaExperienciaActivity = new dDialogFechaExperienciaActivity();
        dDialogFechaExperienciaActivity.show(fragmentManager, "Fecha Inicio");
    }

    public void MostrarFechaFin(View view){

        // Same as MostrarFechaInicio but for the end date, which the dialog writes into FechaFin
        // and tvEditFechaFin.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaExperienciaFinActivity dDialogFechaExperienciaFinActivity = new dDialogFechaExperienciaFinActivity();
        dDialogFechaExperienciaFinActivity.show(fragmentManager, "Fecha Fin");
    }

    public void EliminarExperiencia(View view){
        // Only logs the event and asks for confirmation; deletion happens only in the dialog's
        // positive button.
        analyticsFirebase.setEvent(mApplication.mFirebase, "edicionexperiencia", "eliminar", "");
        MostrarMensajeConfirmacion();
    }

    //Inicaliza variables
    private void IniciarObjetos(){
        // Must run before the listeners are attached in onCreate, since they dereference the view
        // fields assigned here.
        obEditExperiencia = new clsEditExperiencia();
        candidato = CandidatoLogado();
        mProgress = new ProgressDialogCustom();
        mApplication = (clsAnalytics) getApplication();

        llPerfilAlerta = (LinearLayout) findViewById(R.id.llPerfilAlerta);
        tvEditExperienciaTituloArea = (TextView) findViewById(R.id.tvEditExperienciaTituloArea);
        tvEditExperienciaTituloPuesto = (TextView) findViewById(R.id.tvEditExperienciaTituloPuesto);
        tvEditExperienciaTituloSector = (TextView) findViewById(R.id.tvEditExperienciaTituloSector);
        tvEditExperienciaTituloFechaInicio = (TextView) findViewById(R.id.tvEditExperienciaTituloFechaInicio);
        tvEditExperienciaTituloFechaFin = (TextView) findViewById(R.id.tvEditExperienciaTituloFechaFin);
        tvEditExperienciaTituloPais = (TextView) findViewById(R.id.tvEditExperienciaTituloPais);
        tvEditFechaInicio = (TextView) findViewById(R.id.tvEditFechaInicio);
        tvEditFechaFin = (TextView) findViewById(R.id.tvEditFechaFin);
        tvEliminarExperiencia = (TextView) findViewById(R.id.tvEliminarExperiencia);
        tvSubtitleProvincia = (TextView) findViewById(R.id.tvSubtitleProvincia);

        // For a new entry: IdLinea is set to -1, which the catalog tasks check before adding
        // placeholder rows. The static dates are reset because they may still hold values from an
        // earlier instance. Both date views show their placeholder strings, and the alert switch
        // container is made visible.
        if (paramIdLinea < 1){
            obEditExperiencia.IdLinea(-1);
            FechaFin = "";
            FechaInicio = "";
            tvEditFechaInicio.setText(R.string.textview_fecha_inicio);
            tvEditFechaFin.setText(R.string.textview_fecha_fin);
            llPerfilAlerta.setVisibility(View.VISIBLE);
        }

        spEditPais = (Spinner) findViewById(R.id.spEditPais);
        spEditProvincia = (Spinner) findViewById(R.id.spEditProvincia);
        spEditAreaFuncional = (Spinner) findViewById(R.id.spEditAreaFuncional);
        spEditSector = (Spinner) findViewById(R.id.spEditSector);
        spEditPuestoCodificado = (Spinner) findViewById(R.id.spEditPuestoCodificado);
        etEditNombrePuesto = (EditText) findViewById(R.id.etEditNombrePuesto);
        etEditNombreEmpresa = (EditText) findViewById(R.id.etEditNombreEmpresa);
        etEditFuncionesRealizadas = (EditText) findViewById(R.id.etEditFuncionesRealizadas);
        tilEditNombrePuesto = (TextInputLayout) findViewById(R.id.tilEditNombrePuesto);
        tilEditNombreEmpresa = (TextInputLayout) findViewById(R.id.tilEditNombreEmpresa);
        tilEditFuncionesRealizadas = (TextInputLayout) findViewById(R.id.tilEditFuncionesRealizadas);
        sTrabajoActual = (Switch) findViewById(R.id.swTrabajoActual);
        swPerfilNotificaciones = (Switch) findViewById(R.id.swPerfilNotificaciones);
        separator5 = findViewById(R.id.separator5);

        separator3 = findViewById(R.id.separator3);
        separator4 = findViewById(R.id.separator4);
        separator7 = findViewById(R.id.separator7);
        separator6 = findViewById(R.id.separator6);
        separator1 = findViewById(R.id.separator1);
        separator2 = findViewById(R.id.separator2);

        tvErrorEditExperienciaArea = (TextView) findViewById(R.id.tvErrorEditExperienciaArea);
        tvErrorEditExperienciaPuesto = (TextView) findViewById(R.id.tvErrorEditExperienciaPuesto);
        tvErrorEditExperienciaSector = (TextView) findViewById(R.id.tvErrorEditExperienciaSector);

        tvErrorEditExperienciaFecha = (TextView) findViewById(R.id.tvErrorEditExperienciaFecha);
        tvErrorEditExperienciaPais = (TextView) findViewById(R.id.tvErrorEditExperienciaPais);
        tvErrorEditExperienciaProvincia = (TextView) findViewById(R.id.tvErrorEditExperienciaProvincia);

        btnExperienciaGrabar = (Button) findViewById(R.id.btnExperienciaGrabar);
    }

    //Analytics

    private void Analytics(){
        // Sends two events per resume: a generic screen view and one specific to this screen.
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_editexperiencia", "", "");
    }

    //Metodos
    private void DeshabilitarProvincias(){
        // Rebuilds the province adapter over the same lstProvincias whenever the country changes.
        // Only country id "80" gets the normal layout and an enabled spinner; any other country
        // gets the disabled layout and a disabled spinner, and GrabarExperiencia then stores
        // province -1.
        clsPaises selPais = (clsPaises) spEditPais.getSelectedItem();
        if (selPais.GetId().equals("80")){
            ArrayAdapter arProvincia = new ArrayAdapter<clsProvincias>(this, R.layout.spinner_cv, lstProvincias);
            spEditProvincia.setAdapter(arProvincia);
            separator5.setBackgroundColor(getResources().getColor(R.color.MidGrey));
            spEditProvincia.setEnabled(true);
        }else {
            ArrayAdapter arProvincia = new ArrayAdapter<clsProvincias>(this, R.layout.spinner_text_disabled_perfil, lstProvincias);
            spEditProvincia.setAdapter(arProvincia);
            separator5.setBackgroundColor(getResources().getColor(R.color.LightGrey));
            spEditProvincia.setEnabled(false);
        }
    }

    //Obtiene datos iniciales
    private void GetDatos(){
        // Starts only the first catalog step; each task's onPostExecute starts the next one.
        GetAreasFuncionales();
    }

    //Carga la experiencia del candidato
    private void GetExperienciaCandidato(){
        // The task's constructor shows the progress dialog before execute begins.
        mExperienciaCandidatoTask = new ExperienciaCandidatoTask();
        mExperienciaCandidatoTask.execute((Void) null);
    }

    private void GetAreasFuncionales(){
        mAreasFuncionalesTask = new AreasFuncionalesTask();
        mAreasFuncionalesTask.execute((Void) null);
    }

    private void GetSectores(){
        mSectoresTask = new SectoresTask();
        mSectoresTask.execute((Void) null);
    }

    private void GetPaises(){
        mPaisesTask = new PaisesTask();
        mPaisesTask.execute((Void) null);
    }

    private void GetProvincias(){
        mProvinciasTask = new ProvinciasTask();
        mProvinciasTask.execute((Void) null);
    }

    //Asigna valores a objetos android
    private void CargarPaises(){
        //Carga paises
        ArrayAdapter arPais = new ArrayAdapter<clsPaises>(this, R.layout.spinner_cv, lstPaises);
        spEditPais.setAdapter(arPais);
        for (int i = 0; i < arPais.getCount(); i++)
            if (((clsPaises) arPais.getItem(i)).GetId().equals(Integer.toString(obEditExperiencia.Pais()))){
                spEditPais.setSelection(i);
                break;
            }
    }

    private void CargarProvincias(){
        // Reads the country already selected by CargarPaises. That is why ProvinciasTask is only
        // started from PaisesTask.onPostExecute.
        clsPaises selPais = (clsPaises) spEditPais.getSelectedItem();

        //Carga provincia
        if (selPais.GetId().equals("80"))
        {
            ArrayAdapter arProvincia = new ArrayAdapter<clsProvincias>(this, R.layout.spinner_cv, lstProvincias);
            spEditProvincia.setAdapter(arProvincia);
            separator5.setBackgroundColor(getResources().getColor(R.color.MidGrey));
            spEditProvincia.setEnabled(true);
            // With no saved province (-1), a placeholder row is appended to the list the adapter
            // already wraps, so it becomes the last item and is selected. For example, with 52
            // provinces loaded it lands at index 52. For a new entry, ProvinciasTask has already
            // put one placeholder at index 0.
            if (obEditExperiencia.Provincia() == -1){
                clsProvincias nulo = new clsProvincias("-1","Provincia");
                lstProvincias.add(nulo);
                spEditProvincia.setSelection(lstProvincias.size() - 1);
            }else {
                // Otherwise the saved province id is looked up; with no match the first row stays
                // selected.
                for (int i = 0; i < arProvincia.getCount(); i++)
                    if (((clsProvincias) arProvincia.getItem(i)).GetId().equals(Integer.toString(obEditExperiencia.Provincia()))) {
                        spEditProvincia.setSelection(i);
                        break;
                    }
            }
        }else {
            // For any country other than "80", the saved province is still preselected but shown
            // disabled. GrabarExperiencia ignores it.
            ArrayAdapter arProvincia = new ArrayAdapter<clsProvincias>(this, R.layout.spinner_text_disabled_perfil, lstProvincias);
            spEditProvincia.setAdapter(arProvincia);
            separator5.setBackgroundColor(getResources().getColor(R.color.LightGrey));
            spEditProvincia.setEnabled(false);
            if (obEditExperiencia.Provincia() == -1){
                clsProvincias nulo = new clsProvincias("-1","Provincia");
                lstProvincias.add(nulo);
                spEditProvincia.setSelection(lstProvincias.size() - 1);
            }else {
                for (int i = 0; i < arProvincia.getCount(); i++)
                    if (((clsProvincias) arProvincia.getItem(i)).GetId().equals(Integer.toString(obEditExperiencia.Provincia()))) {
                        spEditProvincia.setSelection(i);
                        break;
                    }
            }
        }
    }

    private void CargarAreasFuncionales(){
        //Carga areas funcioneles
        ArrayAdapter arAreasFuncionales = new ArrayAdapter<clsAreasFuncionales>(this, R.layout.spinner_cv, lstAreasFuncionales);
        spEditAreaFuncional.setAdapter(arAreasFuncionales);
        for (int i = 0; i < arAreasFuncionales.getCount(); i++)
            if (((clsAreasFuncionales) arAreasFuncionales.getItem(i)).GetId().equals(Integer.toString(obEditExperiencia.AreaFuncional()))){
                spEditAreaFuncional.setSelection(i);
                break;
            }
    }

    private void CargarPuestos(){
        //Carga puesto codificados
        ArrayAdapter arPuestos = new ArrayAdapter<clsPuestos>(this, R.layout.spinner_cv, lstPuestos);
        spEditPuestoCodificado.setAdapter(arPuestos);
        for (int i = 0; i < arPuestos.getCount(); i++)
            if (((clsPuestos) arPuestos.getItem(i)).GetId().equals(Integer.toString(obEditExperiencia.PuestoCodificado()))){
                spEditPuestoCodificado.setSelection(i);
                break;
            }
    }


    private void CargarSectores(){
        //Carga sectores
        ArrayAdapter arSectores = new ArrayAdapter<clsSectores>(this, R.layout.spinner_cv, lstSectores);
        spEditSector.setAdapter(arSectores);
        for (int i = 0; i < arSectores.getCount(); i++)
            if (((clsSectores) arSectores.getItem(i)).GetId().equals(Integer.toString(obEditExperiencia.Sector()))){
                spEditSector.setSelection(i);
                break;
            }
    }

    private void CargarDatosExperiencia(){
        // The server dates are read by position: characters 0-1 are the day, 3-4 the month and 6-9
        // the year, with one separator at positions 2 and 5. For example, 15-03-2020 is shown
        // through GetFechaFormateada("15","03","2020") and stored as FechaInicio "2020-03-15".
        etEditNombrePuesto.setText(obEditExperiencia.NombrePuesto());
        etEditNombreEmpresa.setText(obEditExperiencia.Empresa());
        tvEditFechaInicio.setText(clsUtil.GetFechaFormateada(obEditExperiencia.FechaInicio().substring(0, 2), obEditExperiencia.FechaInicio().substring(3, 5),  obEditExperiencia.FechaInicio().substring(6, 10)));
        etEditFuncionesRealizadas.setText(obEditExperiencia.Funciones());
        FechaInicio = obEditExperiencia.FechaInicio().substring(6, 10) + "-" + obEditExperiencia.FechaInicio().substring(3, 5) + "-" + obEditExperiencia.FechaInicio().substring(0, 2);
        FechaFin = "";
        // The switch is checked first. If this changes its state, the listener runs and puts
        // "Actualmente" in the end-date view and clears FechaFin. For an entry that is not
        // current, FechaFin is rebuilt below, the switch is unchecked again and the saved end
        // date is shown.
        sTrabajoActual.setChecked(true);

        if (!obEditExperiencia.Trabajando()){
            // Same day/month/year slicing as the start date, e.g. 31-12-2021 becomes "2021-12-31".
            FechaFin = obEditExperiencia.FechaFin().substring(6, 10) + "-" + obEditExperiencia.FechaFin().substring(3, 5) + "-" + obEditExperiencia.FechaFin().substring(0, 2);
            sTrabajoActual.setChecked(false);
            tvEditFechaFin.setText(clsUtil.GetEndDate(obEditExperiencia.FechaFin()));
        }

        // Leaves the end date greyed and disabled for a current job, matching the state the switch
        // listener would set.
        if (sTrabajoActual.isChecked()){
            tvEditFechaFin.setTextColor(getResources().getColor(R.color.MidGrey));
            tvEditFechaFin.setEnabled(false);
        }
    }

    private void GrabarExperiencia(){
        // Reads the selected row of every spinner, so the catalogs must already be loaded. Ids are
        // parsed with parseInt, so a "-1" placeholder becomes -1 and fails the "< 1" checks in
        // ValidarDatos.
        clsPaises selPais = (clsPaises) spEditPais.getSelectedItem();
        clsProvincias selProvincia = (clsProvincias) spEditProvincia.getSelectedItem();
        clsAreasFuncionales selAreaFuncional = (clsAreasFuncionales) spEditAreaFuncional.getSelectedItem();
        clsPuestos selPuesto = (clsPuestos) spEditPuestoCodificado.getSelectedItem();
        clsSectores selSector = (clsSectores) spEditSector.getSelectedItem();
        if (selPais == null || selProvincia == null || selAreaFuncional == null || selPuesto == null || selSector == null)
            return;

        // The province id and description are stored only for country 80; otherwise they become -1
        // and an empty string.
        obEditExperiencia.Provincia(Integer.parseInt(selPais.GetId()) == 80 ? Integer.parseInt(selProvincia.GetId()) : -1);
        obEditExperiencia.Provincia_Descripcion(Integer.parseInt(selPais.GetId()) == 80 ? selProvincia.GetDescripcion() : "");
        obEditExperiencia.Trabajando(sTrabajoActual.isChecked());
        obEditExperiencia.Funciones(etEditFuncionesRealizadas.getText().toString());
        obEditExperiencia.AreaFuncional(Integer.parseInt(selAreaFuncional.GetId()));
        obEditExperiencia.AreaFuncional_Descripcion(selAreaFuncional.GetDescripcion());
        obEditExperiencia.Empresa(etEditNombreEmpresa.getText().toString());
        // The dates come from the static fields written by the pickers, the switch listener or
        // CargarDatosExperiencia, not from the text views.
        obEditExperiencia.FechaFin(FechaFin);
        obEditExperiencia.FechaInicio(FechaInicio);
        obEditExperiencia.IdCandidato(paramIdCandidato);
        // Overwrites the id from the server or from IniciarObjetos with the intent value, so a new
        // entry is sent with whatever id below 1 it arrived with.
        obEditExperiencia.IdLinea(paramIdLinea);
        obEditExperiencia.NombrePuesto(etEditNombrePuesto.getText().toString());
        obEditExperiencia.Pais(Integer.parseInt(selPais.GetId()));
        obEditExperiencia.Pais_Descripcion(selPais.GetDescripcion());
        obEditExperiencia.PuestoCodificado(Integer.parseInt(selPuesto.GetId()));
        obEditExperiencia.PuestoCodificado_Descripcion(selPuesto.GetDescripcion());
        obEditExperiencia.Sector(Integer.parseInt(selSector.GetId()));
        obEditExperiencia.Sector_Descripcion(selSector.GetDescripcion());

        // Nothing is sent when validation fails; the error markers set by ValidarDatos stay
        // visible.
        if (ValidarDatos()){
            // Both tasks are started with execute, which runs AsyncTasks one at a time on the
            // shared serial executor. The alert request therefore runs after the save request's
            // background work has finished.
            mGrabarExperienciaTask = new GrabarExperienciaTask();
            mGrabarExperienciaTask.execute((Void) null);

            //Crea la alerta
            if (paramIdLinea == -1 && swPerfilNotificaciones.isChecked()){
                mGrabarAlertaExperienciaTask = new GrabarAlertaExperienciaTask(obEditExperiencia.IdCandidato(), obEditExperiencia.Pais(), obEditExperiencia.Pais() == 80 ? obEditExperiencia.Provincia() : -1, obEditExperiencia.AreaFuncional(), obEditExperiencia.PuestoCodificado(), "", "");
                mGrabarAlertaExperienciaTask.execute((Void) null);
            }
        }
    }

    private void EliminarExperiencia(){

        // The connection is checked again here because this method is reached from the
        // confirmation dialog, possibly well after onCreate.
        if (clsUtil.HayConexion(this.getApplicationContext())){
            mEliminarExperienciaTask = new EliminarExperienciaTask();
            mEliminarExperienciaTask.execute((Void) null);
        }
        else
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));

    }


    //Muestra mensaje
    private void DialogoError(String _message){

        // An empty message falls back to the generic error title.
        if (_message.equals(""))
            _message = getResources().getString(R.string.title_error);

        FragmentManager fragmentManager = getSupportFragmentManager();
        AvisoDatos avisoAscensoFragment = new AvisoDatos();

        Bundle args = new Bundle();
        args.putString("mensaje", _message);
        avisoAscensoFragment.setArguments(args);
        avisoAscensoFragment.show(fragmentManager, "");
    }

    //Muestra dialogo progreso
    private void showProgress(final boolean show) {
        // The isAdded checks make repeated calls harmless: showing twice does not add the fragment
        // twice, and hiding when it is not shown does nothing. Several tasks call this with true
        // and false.
        if (show) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (!mProgress.isAdded()){
                mProgress.show(fragmentManager, "");
            }
        } else {
            if (mProgress.isAdded()){
                mProgress.dismiss();
            }
        }
    }

    //Mensaje de eliminar experiencia
    private void MostrarMensajeConfirmacion(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.text_aviso_eliminar_experiencia);
        // Cancel only closes the dialog and leaves the entry untouched.
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        });

        builder.setPositiveButton("Eliminar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Starts the delete request (after a connection check) and closes the
                        // dialog. The task then either finishes the activity or opens
                        // ErrorActivity.
                        EliminarExperiencia();
                        dialog.cancel();
                    }
                });


        AlertDialog alert = builder.create();
        alert.show();

        // The buttons are recolored after show(), because AlertDialog creates its buttons only
        // when the dialog is shown.
        Button yesBtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        yesBtn.setTextColor(getResources().getColor(R.color.Green));
        Button noBtn = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        noBtn.setTextColor(getResources().getColor(R.color.Green));
    }

    private void MensajeError(String _mensaje){
        // Used when the entry cannot be loaded. Acknowledging the message closes the dialog and
        // the whole activity, since the form cannot be edited without its data.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(_mensaje);
        builder.setPositiveButton("Entendido",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

        Button yesBtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        yesBtn.setTextColor(getResources().getColor(R.color.Green));
        Button noBtn = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        noBtn.setTextColor(getResources().getColor(R.color.Green));
    }

    private boolean ValidarDatos(){
        // Starts by resetting every separator, error text and input-layout error, so markers from
        // an earlier attempt do not linger. It then checks every field without stopping, so all
        // problems are flagged at once, and returns false if any check fails. Separators map to
        // area 1, position 2, sector 3, country 4, province 5, end date 6 and start date 7.
        boolean result = true;

        separator1.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        separator2.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        separator3.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        separator4.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        separator5.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        separator6.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        separator7.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        tvErrorEditExperienciaArea.setText("");
        tvErrorEditExperienciaPuesto.setText("");
        tvErrorEditExperienciaSector.setText("");
        tvErrorEditExperienciaFecha.setText("");
        tvErrorEditExperienciaPais.setText("");
        tvErrorEditExperienciaProvincia.setText("");

        tilEditNombrePuesto.setErrorEnabled(false);
        tilEditNombreEmpresa.setErrorEnabled(false);
        tilEditFuncionesRealizadas.setErrorEnabled(false);

        //Área funcional
        if (obEditExperiencia.AreaFuncional() < 1) {
            separator1.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditExperienciaArea.setText(getString(R.string.text_error_generico));
            result = false;
        }

        //Empresa
        if (obEditExperiencia.Empresa().equals("")) {
            tilEditNombreEmpresa.setErrorEnabled(true);
            tilEditNombreEmpresa.setError(getString(R.string.text_error_generico));
            result = false;
        }

        //Fecha fin
        if (obEditExperiencia.FechaFin().equals("") && !sTrabajoActual.isChecked()){
            separator6.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditExperienciaFecha.setText(getString(R.string.text_error_generico));
            result = false;
        }else{
            if (!sTrabajoActual.isChecked() && Integer.parseInt(FechaFin.replace( "-", "")) > anioMes && !sTrabajoActual.isChecked()){
                separator6.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorEditExperienciaFecha.setText(getString(R.string.text_error_fecha));
                result = false;
            }
        }

        //Fecha inicio
        if (obEditExperiencia.FechaInicio().equals("")){
            separator7.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditExperienciaFecha.setText(getString(R.string.text_error_generico));
            result = false;
        }else{
            if (Integer.parseInt(FechaInicio.replace( "-", "")) > anioMes){
                separator7.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorEditExperienciaFecha.setText(getString(R.string.text_error_fecha));
                result = false;
            }
        }

        //Nombre puesto
        if (obEditExperiencia.NombrePuesto().equals("")) {
            tilEditNombrePuesto.setErrorEnabled(true);
            tilEditNombrePuesto.setError(getString(R.string.text_error_generico));
            result = false;
        }

        //Pais
        if (obEditExperiencia.Pais() < 1) {
            separator4.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditExperienciaPais.setText(getString(R.string.text_error_generico));
            result = false;
        }

        //Provincia
        if (obEditExperiencia.Pais() == 80) {
            if (obEditExperiencia.Provincia() < 1) {
                separator5.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorEditExperienciaProvincia.setText(getString(R.string.text_error_generico));
                result = false;
            }
        }

        else {
            obEditExperiencia.Provincia(-1);
        }

        //Puesto
        if (obEditExperiencia.PuestoCodificado() < 1) {
            separator2.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditExperienciaPuesto.setText(getString(R.string.text_error_generico));
            result = false;
        }

        //Sector
        if (obEditExperiencia.Sector() < 1 || obEditExperiencia.Sector() > 99) {
            separator3.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditExperienciaSector.setText(getString(R.string.text_error_generico));
            result = false;
        }

        //Funciones realizadas
        if (obEditExperiencia.Funciones().equals("")) {
            tilEditFuncionesRealizadas.setErrorEnabled(true);
            tilEditFuncionesRealizadas.setError(getString(R.string.text_error_generico));
            result = false;
        }

        // The order of the two dates is checked only when everything else passed, so both dates
        // exist and are known to parse. For example, start 2021-05-01 (20210501) after end
        // 2020-12-01 (20201201) marks both date separators. Equal dates are accepted, and a
        // current job skips the check.
        if (result) {
            if (!sTrabajoActual.isChecked() && Integer.parseInt(FechaInicio.replace( "-", "")) > Integer.parseInt(FechaFin.replace( "-", ""))) {
                separator6.setBackgroundColor(getResources().getColor(R.color.Red));
                separator7.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorEditExperienciaFecha.setText(getString(R.string.text_error_fecha));
                result = false;
            }
        }

        return  result;
    }

    private Candidato CandidatoLogado(){
        // Writes the static candidato as well as returning it; the object created here is
        // immediately replaced by GestorCandidato.GetCandidato().
        candidato = new Candidato();

        GestorCandidato g = new GestorCandidato(this.getApplicationContext());

        //Retorna objeto Candidato
        candidato = g.GetCandidato();

        return candidato;
    }

    //region DatePicker
    //Fecha inicio
    public static class dDialogFechaExperienciaActivity extends DialogFragment
    {
        String MesInicio;
        String AnioInicio;
        String[] arFecha;

        private Spinner spFechaMes;
        private Spinner spFechaAnio;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMes = (Spinner) view.findViewById(R.id.spFechaMesInicio);
            spFechaAnio = (Spinner) view.findViewById(R.id.spFechaAnioInicio);

            // Years run from the current year down to 1901, since the loop stops at 1900. For
            // example, in 2024 the list has 124 entries, newest first.
            int AnioActual = Calendar.getInstance().get(Calendar.YEAR);
            String[] arMeses = getResources().getStringArray(R.array.Meses);
            List<String> arAnios = new ArrayList<String>();
            int min = 1900;

            //Carga de anios
            for (int i = AnioActual; i > min; i--) {
                arAnios.add(Integer.toString(i));
            }

            ArrayAdapter<String> adapterMes = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arMeses);
            ArrayAdapter<String> adapterAnio = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arAnios);
            spFechaMes.setAdapter(adapterMes);
            spFechaAnio.setAdapter(adapterAnio);

            //Marca la fecha del cv
            if (!tvEditFechaInicio.getText().toString().equals("") && !tvEditFechaInicio.getText().toString().equals(getString(R.string.textview_fecha_inicio)))
                arFecha = tvEditFechaInicio.getText().toString().split(" ");

            // arFecha is an instance field, so on a freshly created fragment it stays null unless
            // it was set just above.
            if (arFecha != null){
                spFechaMes.setSelection(clsUtil.SetSelected(adapterMes, arFecha[0]));
                spFechaAnio.setSelection(clsUtil.SetSelected(adapterAnio, arFecha[1]));
            }

            builder.setTitle(R.string.title_cv_fecha_inico);

            builder.setView(view)
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On accept: the start-date title becomes visible, FechaInicio gets
                            // the API-format date that ValidarDatos parses, and the text view
                            // shows "Mes Año", which the next opening splits back.
                            tvEditExperienciaTituloFechaInicio.setVisibility(View.VISIBLE);
                            AnioInicio = spFechaAnio.getSelectedItem().toString();
                            MesInicio = spFechaMes.getSelectedItem().toString();
                            FechaInicio = clsUtil.FechaAPI(MesInicio, AnioInicio);
                            clsUtil.SetValueTextView(MesInicio + " " + AnioInicio, tvEditFechaInicio);
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();

            // The button can be recolored here because alert.show() above has already created it.
            Button yesBtn = alert.getButton(alert.BUTTON_POSITIVE);
            yesBtn.setTextColor(getResources().getColor(R.color.Green));

            return alert;
        }

    }

    //Fecha Fin
    public static class dDialogFechaExperienciaFinActivity extends DialogFragment
    {
        String MesFin;
        String AnioFin;
        String[] arFecha;

        private Spinner spFechaMesFin;
        private Spinner spFechaAnioFin;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            // Reuses the start-date layout and its spinner ids for the end date.
            spFechaMesFin = (Spinner) view.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = (Spinner) view.findViewById(R.id.spFechaAnioInicio);

            int AnioActual = Calendar.getInstance().get(Calendar.YEAR);
            String[] arMeses = getResources().getStringArray(R.array.Meses);
            List<String> arAnios = new ArrayList<String>();
            int min = 1900;

            //Carga de anios
            for (int i = AnioActual; i > min; i--) {
                arAnios.add(Integer.toString(i));
            }

            ArrayAdapter<String> adapterMes = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arMeses);
            ArrayAdapter<String> adapterAnio = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arAnios);
            spFechaMesFin.setAdapter(adapterMes);
            spFechaAnioFin.setAdapter(adapterAnio);

            //Marca la fecha del cv
            if (!tvEditFechaFin.getText().toString().equals("") && !tvEditFechaFin.getText().toString().equals(getString(R.string.textview_fecha_fin)) && !tvEditFechaFin.getText().toString().equals("Actualmente"))
                arFecha = tvEditFechaFin.getText().toString().split(" ");

            if (arFecha != null){
                spFechaMesFin.setSelection(clsUtil.SetSelected(adapterMes, arFecha[0]));
                spFechaAnioFin.setSelection(clsUtil.SetSelected(adapterAnio, arFecha[1]));
            }

            builder.setTitle(R.string.title_cv_fecha_fin);

            builder.setView(view)
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On accept: FechaFin and the end-date text view are set. This does
                            // not uncheck the "currently working" switch.
                            tvEditExperienciaTituloFechaFin.setVisibility(View.VISIBLE);
                            AnioFin = spFechaAnioFin.getSelectedItem().toString();
                            MesFin = spFechaMesFin.getSelectedItem().toString();
                            FechaFin = clsUtil.FechaAPI(MesFin, AnioFin);
                            clsUtil.SetValueTextView(MesFin + " " + AnioFin, tvEditFechaFin);
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();

            Button yesBtn = alert.getButton(alert.BUTTON_POSITIVE);
            yesBtn.setTextColor(getResources().getColor(R.color.Green));

            return alert;
        }
    }

    //endregion

    //region Tasks Obtener datos
    //region CV - Experiencia
    public class ExperienciaCandidatoTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * The task is constructed on the UI thread in GetExperienciaCandidato, so the progress
         * dialog is already up before the background work begins.
         */
        ExperienciaCandidatoTask() {
            showProgress(true);
        }

        private EncryptedAES encryptedAES = new EncryptedAES();

        @Override
        protected Boolean doInBackground(Void... params) {
            // The request body is the line and candidate id as Gson JSON, AES-encrypted and
            // wrapped as {"param": ...}. If encryption throws, the trace is printed and an empty
            // param is sent.
            PerfilLinea P = new PerfilLinea();
            Gson gsonBuilder = new Gson();
            String str = "";
            P.setIdLinea(paramIdLinea);
            P.setIdCandidato(paramIdCandidato);

            HttpClient httpclient = new DefaultHttpClient();
            try {

                try{
                    str = encryptedAES.encrypt(gsonBuilder.toJson(P));
                }catch (Exception e) {
                    e.printStackTrace();
                }

                HttpPost request = new HttpPost("https://api.jobboard.example/ApiRest/AppPersonalData/GetExperienceCandidate");
                request.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject jsonParams = new JSONObject();

                jsonParams.put("param", str);

                StringEntity entity = new StringEntity(jsonParams.toString(), "UTF-8");
                request.setEntity(entity);
                HttpResponse resp = httpclient.execute(request);
                String respStr = EntityUtils.toString(resp.getEntity());
                JSONObject respJSON = new JSONObject(respStr);

                // The reply is a JSON object whose "dataCode" holds the encrypted result.
                // Decrypted, it is a JSON object with either the entry fields or an "Error" value.
                respStr = encryptedAES.decrypt(respJSON.getString("dataCode"));

                respJSON = new JSONObject(respStr);
                if ("null".equals(respJSON.getString("Error").toString())) {

                    // Every field of the entry is copied into obEditExperiencia. A missing key
                    // throws JSONException, which the outer catch turns into false.
                    obEditExperiencia.IdCandidato(respJSON.getInt("IdCandidato"));
                    obEditExperiencia.IdLinea(respJSON.getInt("IdLinea"));
                    obEditExperiencia.NombrePuesto(respJSON.getString("NombrePuesto"));
                    obEditExperiencia.Empresa(respJSON.getString("Empresa"));
                    obEditExperiencia.FechaInicio(respJSON.getString("FechaInicio"));
                    obEditExperiencia.FechaFin(respJSON.getString("FechaFin"));
                    obEditExperiencia.PuestoCodificado(respJSON.getInt("PuestoCodificado"));
                    obEditExperiencia.PuestoCodificado_Descripcion(respJSON.getString("PuestoCodificado_Descripcion"));
                    obEditExperiencia.AreaFuncional(respJSON.getInt("AreaFuncional"));
                    obEditExperiencia.AreaFuncional_Descripcion(respJSON.getString("AreaFuncional_Descripcion"));
                    obEditExperiencia.Sector(respJSON.getInt("Sector"));
                    obEditExperiencia.Sector_Descripcion(respJSON.getString("Sector_Descripcion"));
                    obEditExperiencia.Pais(respJSON.getInt("Pais"));
                    obEditExperiencia.Pais_Descripcion(respJSON.getString("Pais_Descripcion"));
                    obEditExperiencia.Provincia(respJSON.getInt("Provincia"));
                    obEditExperiencia.Provincia_Descripcion(respJSON.getString("Provincia_Descripcion"));
                    obEditExperiencia.Funciones(respJSON.getString("Funciones"));
                    obEditExperiencia.Trabajando(respJSON.getBoolean("Trabajando"));

                } else {
                    // The "Error" value is itself a JSON string carrying ClassName, Message,
                    // MethodName and StackTrace, all copied into Error for MensajeError.
                    JSONObject json = new JSONObject(respJSON.getString("Error").toString());
                    //Error
                    Error.Set_ClassName(json.getString("ClassName"));
                    Error.Set_Message(json.getString("Message"));
                    Error.Set_MethodName(json.getString("MethodName"));
                    Error.Set_StackTrace(json.getString("StackTrace"));
                    return false;

                }

            } catch (Exception e) {
                // Any network, decryption or JSON failure ends here, possibly before Error was
                // filled, so MensajeError may show an empty message.
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            showProgress(false);

            if (success) {

                // The text fields and dates are filled before the catalog chain starts, so every
                // later Cargar step can preselect from the values just loaded.
                CargarDatosExperiencia();
                GetAreasFuncionales();

            } else
                MensajeError(Error.Get_Message());

        }

        @Override
        protected void onCancelled() {
            showProgress(false);
        }
    }
    //endregion

    public class AreasFuncionalesTask extends AsyncTask<Void, Void, Boolean>{

        @Override
        protected Boolean doInBackground(Void... params) {

            // Catalog requests carry only the Key from clsUtil.EncriptaMd5 and are not
            // AES-wrapped. The reply is a plain JSON array.
            String Key = clsUtil.EncriptaMd5();

            HttpClient httpclient = new DefaultHttpClient();
            try
            {

                HttpPost request = new HttpPost("https://api.jobboard.example/ApiRest/App/GetAreasFuncionales");
                request.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject jsonParams = new JSONObject();

                jsonParams.put("Key" , Key);

                StringEntity entity = new StringEntity(jsonParams.toString(), "UTF-8");
                request.setEntity(entity);
                HttpResponse resp = httpclient.execute(request);
                String respStr = EntityUtils.toString(resp.getEntity());

                JSONArray respJSONArray = new JSONArray(respStr);
                // A placeholder row goes first only for new entries, so a new form opens on it; an
                // edited entry lists only real rows.
                if (obEditExperiencia.IdLinea() == -1){
                    clsAreasFuncionales nulo = new clsAreasFuncionales("-1", "Área funcional");
                    lstAreasFuncionales.add(nulo);
                }

                for (int i = 0; i < respJSONArray.length(); i++) {

                    JSONObject json = respJSONArray.getJSONObject(i);
                    clsAreasFuncionales AreasFuncionales = new clsAreasFuncionales(json.getString("IdAreaFuncional"), json.getString("AreaFuncional"));
                    lstAreasFuncionales.add(AreasFuncionales);
                }

            }
            catch (Exception e)
            {
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            if (success) {
                CargarAreasFuncionales();
                // Next link of the chain: sectors, then countries, then provinces.
                GetSectores();
            } else
            {
                // A failure at any catalog step opens ErrorActivity and closes this screen, which
                // ends the chain.
                Intent i = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(i);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
        }

    }

    public class PuestosTask extends AsyncTask<Void, Void, Boolean>{

        private String idareafuncionaltask;
        private ArrayList<clsPuestos> lstResultado = new ArrayList<>();

        PuestosTask(String idareafuncional){
            idareafuncionaltask = idareafuncional;
            // The rows are collected in the background into this task's own list. Every area
            // selection creates a new task, and each one clears lstPuestos on the UI thread
            // before refilling it.
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String Key = clsUtil.EncriptaMd5();

            HttpClient httpclient = new DefaultHttpClient();
            try
            {

                HttpPost request = new HttpPost("https://api.jobboard.example/ApiRest/App/GetPuestos");
                request.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject jsonParams = new JSONObject();

                // Positions are requested for the selected area id as a string, including "-1"
                // when the placeholder area is selected.
                jsonParams.put("IdAreaFuncional" , idareafuncionaltask);
                jsonParams.put("Key" , Key);

                StringEntity entity = new StringEntity(jsonParams.toString(), "UTF-8");
                request.setEntity(entity);
                HttpResponse resp = httpclient.execute(request);
                String respStr = EntityUtils.toString(resp.getEntity());

                JSONArray respJSONArray = new JSONArray(respStr);
                if (obEditExperiencia.IdLinea() == -1){
                    clsPuestos nulo = new clsPuestos("-1", "Puesto");
                    lstResultado.add(nulo);
                }

                for (int i = 0; i < respJSONArray.length(); i++) {

                    JSONObject json = respJSONArray.getJSONObject(i);
                    clsPuestos Puestos = new clsPuestos(json.getString("IdPuesto"), json.getString("Puesto"));
                    lstResultado.add(Puestos);
                }

            }
            catch (Exception e)
            {
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            if (success) {
                // Unlike the other catalog steps, this one starts no further task.
                lstPuestos.clear();
                lstPuestos.addAll(lstResultado);
                CargarPuestos();
            } else
            {
                Intent i = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(i);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
        }

    }

    public class SectoresTask extends AsyncTask<Void, Void, Boolean>{

        @Override
        protected Boolean doInBackground(Void... params) {

            String Key = clsUtil.EncriptaMd5();

            HttpClient httpclient = new DefaultHttpClient();
            try
            {

                HttpPost request = new HttpPost("https://api.jobboard.example/ApiRest/App/GetSectores");
                request.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject jsonParams = new JSONObject();

                jsonParams.put("Key" , Key);

                StringEntity entity = new StringEntity(jsonParams.toString(), "UTF-8");
                request.setEntity(entity);
                HttpResponse resp = httpclient.execute(request);
                String respStr = EntityUtils.toString(resp.getEntity());

                JSONArray respJSONArray = new JSONArray(respStr);
                // Cleared in the background right before refilling, so running this task again
                // does not duplicate sectors.
                lstSectores.clear();
                if (obEditExperiencia.IdLinea() == -1){
                    clsSectores nulo = new clsSectores("-1", "Sector");
                    lstSectores.add(nulo);
                }

                for (int i = 0; i < respJSONArray.length(); i++) {

                    JSONObject json = respJSONArray.getJSONObject(i);
                    clsSectores Sectores = new clsSectores(json.getString("IdSector"), json.getString("Sector"));
                    lstSectores.add(Sectores);
                }

            }
            catch (Exception e)
            {
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            if (success) {
                CargarSectores();
                // Countries load only after sectors have succeeded.
                GetPaises();
            } else
            {
                Intent i = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(i);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
        }

    }

    public class PaisesTask extends AsyncTask<Void, Void, Boolean>{

        @Override
        protected Boolean doInBackground(Void... params) {

            String Key = clsUtil.EncriptaMd5();

            HttpClient httpclient = new DefaultHttpClient();
            try
            {

                HttpPost request = new HttpPost("https://api.jobboard.example/ApiRest/App/GetPaises");
                request.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject jsonParams = new JSONObject();

                jsonParams.put("Key" , Key);

                StringEntity entity = new StringEntity(jsonParams.toString(), "UTF-8");
                request.setEntity(entity);
                HttpResponse resp = httpclient.execute(request);
                String respStr = EntityUtils.toString(resp.getEntity());

                JSONArray respJSONArray = new JSONArray(respStr);
                if (obEditExperiencia.IdLinea() == -1){
                    clsPaises nulo = new clsPaises("-1", "País");
                    lstPaises.add(nulo);
                }

                for (int i = 0; i < respJSONArray.length(); i++) {

                    JSONObject json = respJSONArray.getJSONObject(i);
                    clsPaises Paises = new clsPaises(json.getString("IdPais"), json.getString("Pais"));
                    lstPaises.add(Paises);
                }

            }
            catch (Exception e)
            {
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            if (success) {
                CargarPaises();
                // Provinces load only after the country spinner has a selection, which
                // CargarProvincias reads.
                GetProvincias();

            } else
            {
                Intent i = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(i);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
        }

    }

    public class ProvinciasTask extends AsyncTask<Void, Void, Boolean>{

        @Override
        protected Boolean doInBackground(Void... params) {
            String Key = clsUtil.EncriptaMd5();

            HttpClient httpclient = new DefaultHttpClient();
            try
            {

                HttpPost request = new HttpPost("https://api.jobboard.example/ApiRest/App/GetProvincia");
                request.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject jsonParams = new JSONObject();

                jsonParams.put("Key" , Key);

                StringEntity entity = new StringEntity(jsonParams.toString(), "UTF-8");
                request.setEntity(entity);
                HttpResponse resp = httpclient.execute(request);
                String respStr = EntityUtils.toString(resp.getEntity());

                JSONArray respJSONArray = new JSONArray(respStr);
                if (obEditExperiencia.IdLinea() == -1){
                    clsProvincias nulo = new clsProvincias("-1", "Provincia");
                    lstProvincias.add(nulo);
                }

                for (int i = 0; i < respJSONArray.length(); i++) {

                    JSONObject json = respJSONArray.getJSONObject(i);
                    clsProvincias Provincias = new clsProvincias(json.getString("IdProvincia"), json.getString("Provincia"));
                    lstProvincias.add(Provincias);
                }

            }
            catch (Exception e)
            {
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            if (success) {
                // Last step of the chain.
                CargarProvincias();
            } else
            {
                Intent i = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(i);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
        }

    }

    //endregion

    //region Tasks enviar datos
    public class GrabarExperienciaTask extends AsyncTask<Void, Void, Boolean> {

        GrabarExperienciaTask() {
            // Built on the UI thread from GrabarExperiencia, so the progress dialog shows before
            // the save request starts.
            showProgress(true);
        }

        private EncryptedAES encryptedAES = new EncryptedAES();

        @Override
        protected Boolean doInBackground(Void... params) {
            //Variable encriptada
            String str = "";
            Gson gsonBuilder = new Gson();

            try{
                // The whole obEditExperiencia, as GrabarExperiencia just filled it, is serialized
                // with Gson and AES-encrypted. An encryption failure only prints a trace and sends
                // an empty param.
                str = encryptedAES.encrypt(gsonBuilder.toJson(obEditExperiencia));
            }catch (Exception e) {
                e.printStackTrace();
            }

            HttpClient httpclient = new DefaultHttpClient();
            try {

                HttpPost request = new HttpPost("https://api.jobboard.example/ApiRest/AppPersonalData/SetExperience");
                request.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject jsonParams = new JSONObject();

                jsonParams.put("param", str);
                StringEntity entity = new StringEntity(jsonParams.toString(), "UTF-8");
                request.setEntity(entity);
                HttpResponse resp = httpclient.execute(request);
                String respStr = EntityUtils.toString(resp.getEntity());
                JSONObject respJSON = new JSONObject(respStr);

                //Desencripta el resultado
                respStr = encryptedAES.decrypt(respJSON.getString("dataCode"));

                //Resultado desencriptado
                respJSON = new JSONObject(respStr);

                // Stored, and a false result is treated as a failed save.
                obRespuesta.Set_Resultado(respJSON.getBoolean("Resultado"));
                if (!respJSON.getBoolean("Resultado"))
                    return false;

            } catch (Exception e) {
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            showProgress(false);

            // On a completed exchange the form closes; on any exception or a false result the
            // user is sent to ErrorActivity instead. Either way this screen finishes.
            if (success) {
                //Sale del formulario
                finish();
            } else {
                showProgress(false);
                Intent i = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(i);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
            showProgress(false);
        }
    }

    public class GrabarAlertaExperienciaTask extends AsyncTask<Void, Void, Boolean> {

        private EncryptedAES encryptedAES = new EncryptedAES();
        int idCandidato;
        int idPais;
        int idProvincia;
        int idAreaFuncional;
        int idPuesto;
        String registroGCM;
        String categoria;

        /**
         * The values are copied when the task is built, so the alert uses the form values as they
         * were at save time.
         */
        GrabarAlertaExperienciaTask(int _idCandidato, int _idPais, int _idProvincia, int _idAreaFuncional, int _idPuesto, String _registroGCM, String _categoria) {
            idCandidato = _idCandidato;
            idPais = _idPais;
            idProvincia = _idProvincia;
            idAreaFuncional = _idAreaFuncional;
            idPuesto = _idPuesto;
            registroGCM = _registroGCM;
            categoria = _categoria;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            ExperienciaAlert Exp = new ExperienciaAlert();
            Gson gsonBuilder = new Gson();

            String str = "";

            Exp.setIdCandidato(idCandidato);
            Exp.setIdPais(idPais);
            Exp.setIdProvincia(idProvincia);
            Exp.setIdAreaFuncional(idAreaFuncional);
            Exp.setIdPuesto(idPuesto);
            Exp.setRegistroGCM(registroGCM);
            Exp.setCategoria(categoria);

            try{
                str = encryptedAES.encrypt(gsonBuilder.toJson(Exp));
            }catch (Exception e) {
                e.printStackTrace();
            }

            HttpClient httpclient = new DefaultHttpClient();
            try {

                HttpPost request = new HttpPost("https://api.jobboard.example/ApiRest/AppPersonalData/SetExperienceAlert");
                request.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject jsonParams = new JSONObject();

                jsonParams.put("param", str);
                StringEntity entity = new StringEntity(jsonParams.toString(), "UTF-8");
                request.setEntity(entity);
                HttpResponse resp = httpclient.execute(request);
                String respStr = EntityUtils.toString(resp.getEntity());
                JSONObject respJSON = new JSONObject(respStr);

                //Desencripta el resultado
                respStr = encryptedAES.decrypt(respJSON.getString("dataCode"));

                //Resultado desencriptado
                respJSON = new JSONObject(respStr);

                obRespuesta.Set_Resultado(respJSON.getBoolean("Resultado"));

            } catch (Exception e) {
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return true;
        }

        /**
         * The result is discarded: neither success nor failure changes the screen.
         */
        @Override
        protected void onPostExecute(final Boolean success) {


        }

        @Override
        protected void onCancelled() {

        }
    }

    public class EliminarExperienciaTask extends AsyncTask<Void, Void, Boolean>{

        /**
         * Built on the UI thread from EliminarExperiencia, so the progress dialog shows before the
         * request starts.
         */
        EliminarExperienciaTask() {
            showProgress(true);
        }

        private EncryptedAES encryptedAES = new EncryptedAES();

        @Override
        protected Boolean doInBackground(Void... params) {
            // Deletion sends the same encrypted line and candidate id payload as the load request,
            // to a different endpoint.
            PerfilLinea P = new PerfilLinea();
            Gson gsonBuilder = new Gson();
            String str = "";
            P.setIdLinea(paramIdLinea);
            P.setIdCandidato(paramIdCandidato);

            HttpClient httpclient = new DefaultHttpClient();
            try {

                try{
                    str = encryptedAES.encrypt(gsonBuilder.toJson(P));
                }catch (Exception e) {
                    e.printStackTrace();
                }

                HttpPost request = new HttpPost("https://api.jobboard.example/ApiRest/AppPersonalData/RemoveExperienceCandidate");
                request.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject jsonParams = new JSONObject();

                jsonParams.put("param", str);

                StringEntity entity = new StringEntity(jsonParams.toString(), "UTF-8");
                request.setEntity(entity);
                HttpResponse resp = httpclient.execute(request);
                String respStr = EntityUtils.toString(resp.getEntity());
                JSONObject respJSON = new JSONObject(respStr);

                respStr = encryptedAES.decrypt(respJSON.getString("dataCode"));

                //Resultado desencriptado
                respJSON = new JSONObject(respStr);
                // Stored, and a false result is treated as a failed delete, which opens
                // ErrorActivity.
                obRespuesta.Set_Resultado(respJSON.getBoolean("Resultado"));
                if (!respJSON.getBoolean("Resultado"))
                    return false;

            } catch (Exception e) {
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            showProgress(false);

            // The form closes either way; only on failure is ErrorActivity started first.
            if (success) {
                //Sale del formulario
                finish();
            } else {
                //Sale del formulario
                Intent i = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(i);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
            showProgress(false);
        }
    }

    //endregion

}
