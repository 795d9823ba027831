/*
 * Holds the state of an AppCompatActivity that edits one education entry of a candidate. Its
 * widgets come in one group per section (Bup, GraduadoEscolar, Carrera, FP, Master, Doctorado,
 * Oposiciones, OtrosCursos), each with a container LinearLayout, spinners, text inputs, a Switch,
 * date views and error TextViews. Each section has its own model object, area list and, for four
 * sections, a specialities list, so sections never share a list. Separate task references cover
 * saving, deleting and loading specialities for Carrera, Master, Doctorado and OtrosCursos, and a
 * ProgressDialogCustom is kept alongside them.
 */
package com.brivonix.brivonix.controladores;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.modelos.clsEditFormacion;
import com.brivonix.brivonix.modelos.clsEditFormacionCarrera;
import com.brivonix.brivonix.modelos.clsEditFormacionDoctorado;
import com.brivonix.brivonix.modelos.clsEditFormacionFP;
import com.brivonix.brivonix.modelos.clsEditFormacionMaster;
import com.brivonix.brivonix.modelos.clsEditFormacionOposiones;
import com.brivonix.brivonix.modelos.clsEditFormacionOtrosCursos;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsEspecialidades;
import com.brivonix.brivonix.modelos.clsNivelesFormacion;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.clsSupermaterias;

import java.util.ArrayList;

import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import androidx.appcompat.widget.Toolbar;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import android.widget.ArrayAdapter;
import java.util.Calendar;
import androidx.fragment.app.FragmentManager;
import com.brivonix.brivonix.dialog.AvisoDatos;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import com.google.gson.Gson;
import com.brivonix.brivonix.modelos.perfil.PerfilLinea;
import com.brivonix.brivonix.utilities.EncryptedAES;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import android.app.Dialog;
import androidx.fragment.app.DialogFragment;
import org.apache.http.protocol.HTTP;
import android.view.LayoutInflater;
import java.util.List;

public class EditFormacionActivity extends AppCompatActivity {

    /**
     * The level error view and level spinner sit above all section groups and are not tied to any
     * one section.
     */
    private TextView tvErrorEditNivelFormacion;
    private Spinner spEditFormacionNivelFormacion;
    /**
     * Bup group: container, Switch and the two divider Views paired with the start and end date
     * views declared further down.
     */
    private LinearLayout llEditFormacionBup;
    private Switch swCursandoBup;
    private View LineaBupFechaInicio;
    private View LineaBupFechaFin;

    /**
     * GraduadoEscolar group, with the same layout of fields as the Bup group.
     */
    private LinearLayout llEditFormacionGraduadoEscolar;
    private Switch swCursandoGraduado;
    private View lineaGraduadoFechaInicio;
    private View lineaGraduadoFechaFin;

    /**
     * Carrera group: area spinner, title and centre inputs, and a speciality block with its own
     * container, spinner and divider.
     */
    private LinearLayout llEditFormacionCarrera;
    private TextView tvEditFormacionCarreraTituloArea;
    private Spinner spEditFormacionAreaCarrera;
    private View LineaAreaCarrera;
    private TextInputLayout tilEditFormacionTituloCarrera;
    private TextView tvEditFormacionTituloCarrera;
    private TextInputLayout tilEditFormacionCentroCarrera;
    private TextView tvEditFormacionCentroCarrera;
    private LinearLayout llFormacionCarreraEspecialidad;
    private TextView tvEditFormacionCarreraEspecialidad;
    private Spinner spEditFormacionEspecialidadCarrera;
    private View LineaEspecialidadCarrera;
    /**
     * Declared static, so this field belongs to the class, not to one activity instance; a second
     * instance that assigns it replaces the view the first one stored. The other static TextViews
     * below behave the same way.
     */
    private static TextView tvErrorEditFormacionCarreraEspecialidad;
    private Switch swCursandoCarrera;
    private View LineaCarreraFechaInicio;
    private View LineaCarreraFechaFin;

    /**
     * FP group: it has an area spinner and title input but no centre input and no speciality
     * block.
     */
    private LinearLayout llEditFormacionFP;
    private TextView tvEditFormacionFPTituloArea;
    private Spinner spEditFormacionAreaFP;
    private TextInputLayout tilEditFormacionTituloFP;
    private TextView tvEditFormacionTituloFP;
    private Switch swCursandoFP;
    private View LineaFPFechaInicio;
    private View LineaFPFechaFin;

    /**
     * Master group, laid out like the Carrera group including centre input and speciality block.
     */
    private LinearLayout llEditFormacionMaster;
    private TextView tvEditFormacionMasterArea;
    private Spinner spEditFormacionAreaMaster;
    private TextInputLayout tilEditFormacionTituloMaster;
    private TextView tvEditFormacionTituloMaster;
    private TextInputLayout tilEditFormacionCentroMaster;
    private TextView tvEditFormacionCentroMaster;
    private LinearLayout llFormacionMasterEspecialidad;
    private TextView tvEditFormacionMasterEspecialidad;
    private Spinner spEditFormacionEspecialidadMaster;
    private View LineaEspecialidadMaster;
    private static TextView tvErrorEditFormacionMasterEspecialidad;
    private Switch swCursandoMaster;
    private View LineaMasterFechaInicio;
    private View LineaMasterFechaFin;

    /**
     * Doctorado group: speciality block but no centre input.
     */
    private LinearLayout llEditFormacionDoctorado;
    private TextView tvEditFormacionDoctoradoArea;
    private Spinner spEditFormacionAreaDoctorado;
    private TextInputLayout tilEditFormacionTituloDoctorado;
    private TextView tvEditFormacionTituloDoctorado;
    private LinearLayout llFormacionDoctoradoEspecialidad;
    private TextView tvEditFormacionDoctoradoEspecialidad;
    private Spinner spEditFormacionEspecialidadDoctorado;
    private View LineaEspecialidadDoctorado;
    private static TextView tvErrorEditFormacionDoctoradoEspecialidad;
    private Switch swCursandoDoctorado;
    private View LineaDoctoradoFechaInicio;
    private View LineaDoctoradoFechaFin;

    /**
     * Oposiciones group: an organismo input, a dates label and a convocatoria spinner, and no
     * start or end date TextViews of its own.
     */
    private LinearLayout llEditFormacionOposiciones;
    private TextView tvEditFormacionOposicionesArea;
    private static TextView tvErrorEditFormacionOposicionesArea;
    private Spinner spEditFormacionAreaOposiciones;
    private TextInputLayout tilEditFormacionTituloOposiciones;
    private TextView tvEditFormacionTituloOposiciones;
    private TextInputLayout tilEditFormacionOrganismoOposiciones;
    private TextView tvEditFormacionOrganismoOposiciones;
    private TextView tvEditFormacionOposicionesFechas;
    private Spinner spEditFormacionConvocatoria;
    private Switch swCursandoOposiciones;

    /**
     * OtrosCursos group, laid out like the Carrera group with centre input and speciality block.
     */
    private LinearLayout llEditFormacionOtrosCursos;
    private TextView tvEditFormacionOtrosCursosArea;
    private Spinner spEditFormacionAreaOtrosCursos;
    private TextInputLayout tilEditFormacionTituloOtrosCursos;
    private TextView tvEditFormacionTituloOtrosCursos;
    private TextInputLayout tilEditFormacionCentroOtrosCursos;
    private TextView tvEditFormacionCentroOtrosCursos;
    private LinearLayout llFormacionOtrosCursosEspecialidad;
    private TextView tvEditFormacionOtrosCursosEspecialidad;
    private Spinner spEditFormacionEspecialidadOtrosCursos;
    private View LineaEspecialidadOtrosCursos;
    private static TextView tvErrorEditFormacionOtrosCursosEspecialidad;
    private Switch swCursandoOtrosCursos;
    private View LineaOtrosCursosFechaInicio;
    private View LineaOtrosCursosFechaFin;

    private TextView tvEliminarFormacion;

    private Button btnFormacionGrabar;

    /**
     * Created once per instance, so it is never null from construction on.
     */
    clsError Error = new clsError();

    /**
     * Stays null until assigned. It is the only model field without a section name, and the six
     * fields after it each pair with one section group.
     */
    clsEditFormacion obEditFormacion = null;
    clsEditFormacionFP obEditFormacionFP = null;
    clsEditFormacionCarrera obEditFormacionCarrera = null;
    clsEditFormacionMaster obEditFormacionMaster = null;
    clsEditFormacionDoctorado obEditFormacionDoctorado = null;
    clsEditFormacionOposiones obEditFormacionOposiciones = null;
    clsEditFormacionOtrosCursos obEditFormacionOtrosCursos = null;

    /**
     * Created eagerly, like the lists below, so these fields are never null while the instance
     * exists.
     */
    clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();
    ArrayList<clsNivelesFormacion> lstNiveles = new ArrayList<clsNivelesFormacion>();
    /**
     * Every section has its own area list, so loading or clearing one section's areas leaves the
     * others as they are.
     */
    ArrayList<clsSupermaterias> lstSupermateriasFP = new ArrayList<clsSupermaterias>();
    ArrayList<clsSupermaterias> lstSupermateriasCarrera = new ArrayList<clsSupermaterias>();
    ArrayList<clsSupermaterias> lstSupermateriasMaster = new ArrayList<clsSupermaterias>();
    ArrayList<clsSupermaterias> lstSupermateriasDoctorado = new ArrayList<clsSupermaterias>();
    ArrayList<clsSupermaterias> lstSupermateriasOtrosCursos = new ArrayList<clsSupermaterias>();
    ArrayList<clsSupermaterias> lstSupermateriasOposiciones = new ArrayList<clsSupermaterias>();

    /**
     * Speciality lists exist only for the four sections that declare a speciality spinner.
     */
    ArrayList<clsEspecialidades> lstEspecialidadesCarrera = new ArrayList<clsEspecialidades>();
    ArrayList<clsEspecialidades> lstEspecialidadesMaster = new ArrayList<clsEspecialidades>();
    ArrayList<clsEspecialidades> lstEspecialidadesDoctorado = new ArrayList<clsEspecialidades>();
    ArrayList<clsEspecialidades> lstEspecialidadesOtrosCursos = new ArrayList<clsEspecialidades>();

    /**
     * Strings rather than numbers.
     */
    ArrayList<String> lstAnnios = new ArrayList<String>();
    /**
     * Ints default to 0 until assigned.
     */
    private int paramIdCandidato;
    private int paramIdLinea;

    //fecha
    private static String FechaInicio;
    /**
     * Both date strings are static and shared by every instance and every section, so one value is
     * held per class at a time, not one per section.
     */
    private static String FechaFin;
    /**
     * Start and end date views for the seven sections that have dates; all static, like the error
     * views at 179.
     */
    private static TextView tvEditFormacionBupFechaInicio;
    private static TextView tvEditFormacionBupFechaFin;
    private static TextView tvEditFormacionGraduadoFechaInicio;
    private static TextView tvEditFormacionGraduadoFechaFin;
    private static TextView tvEditFormacionCarreraFechaInicio;
    private static TextView tvEditFormacionCarreraFechaFin;
    private static TextView tvEditFormacionFPFechaInicio;
    private static TextView tvEditFormacionFPFechaFin;
    private static TextView tvEditFormacionMasterFechaInicio;
    private static TextView tvEditFormacionMasterFechaFin;
    private static TextView tvEditFormacionDoctoradoFechaInicio;
    private static TextView tvEditFormacionDoctoradoFechaFin;
    private static TextView tvEditFormacionOtrosCursosFechaInicio;
    private static TextView tvEditFormacionOtrosCursosFechaFin;

    /**
     * The field initializer runs when the activity instance is created. It appends the characters
     * 01 to the string from clsUtil.GetFechaAnioMes and parses the result, so a returned 1234
     * gives 123401. A non-numeric string, or one whose result is past Integer.MAX_VALUE
     * (2147483647, ten digits), makes parseInt throw NumberFormatException during construction.
     */
    private int anioMes = Integer.parseInt(clsUtil.GetFechaAnioMes()+"01");
    /**
     * Date and area error views for each section, all static.
     */
    private static TextView tvErrorEditFormacionBupFecha;
    private static TextView tvErrorEditFormacionGraduadoFecha;
    private static TextView tvErrorEditFormacionCarreraArea;
    private static TextView tvErrorEditFormacionCarreraFecha;
    private static TextView tvErrorEditFormacionFPArea;
    private static TextView tvErrorEditFormacionFPFecha;
    private static TextView tvErrorEditFormacionMasterArea;
    private static TextView tvErrorEditFormacionMasterFecha;
    private static TextView tvErrorEditFormacionDoctoradoArea;
    private static TextView tvErrorEditFormacionDoctoradoFecha;
    private static TextView tvErrorEditFormacionOtrosCursosArea;
    private static TextView tvErrorEditFormacionOtrosCursosFecha;

    /**
     * Area dividers: LineaArea has no section name, and the other five each belong to one
     * section's area spinner. Carrera's area divider is LineaAreaCarrera, declared with its group.
     */
    private View LineaArea;
    private View LineaAreaOtrosCursos;
    private View LineaAreaDoctorado;
    private View LineaAreaMaster;
    private View LineaAreaOposiciones;
    private View LineaAreaFP;

    /**
     * One flag for each section that has a speciality spinner, all false at construction.
     */
    boolean spinnerCarrera = false;
    boolean spinnerMaster = false;
    boolean spinnerDoctorado = false;
    boolean spinnerOtrosCursos = false;

    /**
     * Task references start null and hold a task only once one is assigned.
     */
    private GrabarFormacionTask mGrabarFormacionTask = null;
    private EliminarFormacionTask mEliminarFormacionTask = null;
    private ObtenerFormacionCandidatoTask mObtenerFormacionCandidatoTask = null;
    private NivelesFormacionTask mNivelesFormacionTask = null;
    private SupermateriasFPTask LoginTaskFP = null;
    private SupermateriasCarreraTask LoginTaskCarrera = null;
    private SupermateriasMasterTask LoginTaskMaster = null;
    private SupermateriasDoctoradoTask LoginTaskDoctorado = null;
    private SupermateriasOtrosCursosTask LoginTaskOtrosCursos = null;
    private SupermateriasOposicionesTask LoginTaskOposiciones = null;

    /**
     * One specialities task for each section with a speciality list, matching the flags at 199 and
     * the lists at 151.
     */
    private EspecialidadesMasterTask mEspecialidadesMasterTask = null;
    private EspecialidadesCarreraTask mEspecialidadesCarreraTask = null;
    private EspecialidadesDoctoradoTask mEspecialidadesDoctoradoTask = null;
    private EspecialidadesOtrosCursosTask mEspecialidadesOtrosCursosTask = null;

    /**
     * Typed as clsAnalytics, which lives in the comun package with clsUtil.
     */
    private clsAnalytics mApplication;
    /**
     * The progress dialog is null until assigned.
     */
    private ProgressDialogCustom mProgress;

    /*
     * Drives a screen for creating or editing one education entry of a candidate. onCreate reads the
     * line id and candidate id from the intent, sets up the toolbar, calls IniciarObjetos and then
     * wires listeners onto the spinners, switches and save button. When a network connection exists,
     * it starts a task that loads the existing entry (only for a positive line id) and a task that
     * loads the education-level combo; otherwise it shows an error dialog. Picking a level rebuilds
     * the form through CargarVista. Picking an area for degree, master, doctorate or other courses
     * starts a task that fetches the matching specialties. The save button hands off to
     * GrabarFormacion.
     */

    //Método que genera la vista
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call, including the toolbar lookup
        // just below.
        setContentView(R.layout.activity_edit_formacion);

        ///toolbar config
        final Toolbar myToolbar = findViewById(R.id.toolbarEditFormacion);
        myToolbar.setTitle(R.string.title_perfil_formacion);
        // The navigation icon is set before it is read back, so upArrow below is normally this
        // close icon.
        myToolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp1);
        // change the color of the drawable
        final Drawable upArrow = myToolbar.getNavigationIcon();
        if (upArrow != null) {
            // mutate() makes the drawable stop sharing its state with other drawables loaded from
            // the same resource, so the white filter tints only this toolbar's icon.
            upArrow.mutate();
            upArrow.setColorFilter(getResources().getColor(R.color.White), PorterDuff.Mode.SRC_ATOP);
        }
        // The toolbar is registered as the action bar only after its title and icon are
        // configured.
        setSupportActionBar(myToolbar);
        ///toolbar config


        Bundle bundle=getIntent().getExtras();
        // Precondition: the intent extras must hold "idlinea" and "idcandidato" as numeric
        // strings. Otherwise parseInt throws NumberFormatException, for example on "" or "abc",
        // and the activity crashes during creation.
        paramIdLinea=Integer.parseInt(bundle.getString("idlinea"));
        paramIdCandidato=Integer.parseInt(bundle.getString("idcandidato"));

        //Bloqueamos la pantalla vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // Must run before the listener setup below, which dereferences the spinner, switch, button
        // and TextView fields.
        IniciarObjetos();


        spEditFormacionNivelFormacion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selections made before obEditFormacion exists are ignored, so the first
                // automatic selection when the adapter is filled does not rebuild the form.
                if (obEditFormacion!=null) {
                    clsNivelesFormacion obCombo = (clsNivelesFormacion) parent.getSelectedItem();
                    // The level id is a string on the item; for example, an item whose GetId is
                    // "4" leads to CargarVista(4).
                    CargarVista(Integer.parseInt(obCombo.GetId()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });




        // The loading tasks are started only when connected; without a connection neither task
        // runs and the delete label is left untouched.
        if (clsUtil.HayConexion(getApplicationContext().getApplicationContext())) {

            //Recuperar formación a editar. Tarea asincrona
            if (paramIdLinea>0) {
                // Started only for an existing line (paramIdLinea greater than 0), so
                // obEditFormacion is filled from this task in edit mode.
                mObtenerFormacionCandidatoTask = new ObtenerFormacionCandidatoTask();
                mObtenerFormacionCandidatoTask.execute((Void) null);
            }

            // The condition is the complement of the one above, so exactly one of the two branches
            // runs for any id.
            if (paramIdLinea<1){
                tvEliminarFormacion.setVisibility(View.GONE);
            }

            //Recuperar Combo de niveles de formación
            mNivelesFormacionTask = new NivelesFormacionTask();
            // The levels combo is requested in both modes, so the form can be built for new
            // entries as well as edited ones.
            mNivelesFormacionTask.execute((Void) null);

        } else{

            // Shown in place of loading anything; the listeners below are still registered.
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));

        }


        // The degree area selection decides whether the title label shows and whether to fetch
        // specialties for the level and area pair.
        spEditFormacionAreaCarrera.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                final clsSupermaterias obCombo = (clsSupermaterias) parent.getSelectedItem();


                // An id of "-1" marks the placeholder row, which hides the area label; any other
                // id shows it.
                if (obCombo.GetId().equals("-1")){tvEditFormacionCarreraTituloArea.setVisibility(View.GONE);}else{tvEditFormacionCarreraTituloArea.setVisibility(View.VISIBLE);}


                // Three conditions must all hold before fetching: the gate flag is true, the area
                // list is non-empty, and the selected item's text is not "0".
                if (spinnerCarrera){

                    if (lstSupermateriasCarrera.size()!=0) {
                        // The current level selection is read at this moment, so specialties are
                        // always fetched for whichever level is showing when the area changes.
                        final clsNivelesFormacion obNivelCurso = (clsNivelesFormacion) spEditFormacionNivelFormacion.getSelectedItem();


                        if (!parent.getSelectedItem().toString().equals("0")) {
                            if (clsUtil.HayConexion(getApplicationContext().getApplicationContext())) {

                                // Both ids are parsed from strings; for example, level "5" and
                                // area "12" produce new EspecialidadesCarreraTask(5, 12).
                                mEspecialidadesCarreraTask = new EspecialidadesCarreraTask(Integer.parseInt(obNivelCurso.GetId()), Integer.parseInt(obCombo.GetId()));
                                mEspecialidadesCarreraTask.execute((Void) null);



                            } else{

                                // The connection is checked again at selection time, since it may
                                // have dropped after onCreate.
                                DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));

                            }


                        }
                    }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        // Only toggles the specialty label; the chosen specialty is not read here, so reading it
        // is left to the save path.
        spEditFormacionEspecialidadCarrera.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                clsEspecialidades obCombo = (clsEspecialidades) parent.getSelectedItem();

                // Same "-1" placeholder rule as the area spinner, applied to the specialty label.
                if (obCombo.GetId().equals("-1")){tvEditFormacionCarreraEspecialidad.setVisibility(View.GONE);}else{tvEditFormacionCarreraEspecialidad.setVisibility(View.VISIBLE);}

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Mirrors the degree area listener, using the master flag, list, label and task.
        spEditFormacionAreaMaster.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final clsSupermaterias obCombo =(clsSupermaterias) parent.getSelectedItem();

                if (obCombo.GetId().equals("-1")){tvEditFormacionMasterArea.setVisibility(View.GONE);}else{tvEditFormacionMasterArea.setVisibility(View.VISIBLE);}

                // Same three-part gate as for degrees: spinnerMaster, a non-empty
                // lstSupermateriasMaster, and item text other than "0".
                if (spinnerMaster) {
                    if (lstSupermateriasMaster.size()!=0) {

                        final clsNivelesFormacion obNivelCurso = (clsNivelesFormacion) spEditFormacionNivelFormacion.getSelectedItem();

                        if (!parent.getSelectedItem().toString().equals("0")) {

                            if (clsUtil.HayConexion(getApplicationContext().getApplicationContext())) {

                                // The level id comes from the level spinner and the area id from
                                // this selection, for example level "6" and area "3" giving new
                                // EspecialidadesMasterTask(6, 3).
                                mEspecialidadesMasterTask = new EspecialidadesMasterTask(Integer.parseInt(obNivelCurso.GetId()), Integer.parseInt(obCombo.GetId()));
                                mEspecialidadesMasterTask.execute((Void) null);



                            } else{

                                DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));

                            }


                        }



                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Shows the master specialty label for any real row and hides it for the "-1" placeholder.
        spEditFormacionEspecialidadMaster.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                clsEspecialidades obCombo =(clsEspecialidades) parent.getSelectedItem();

                if (obCombo.GetId().equals("-1")){tvEditFormacionMasterEspecialidad.setVisibility(View.GONE);}else{tvEditFormacionMasterEspecialidad.setVisibility(View.VISIBLE);}

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Mirrors the degree area listener for doctorates, with its own flag, list and task field.
        spEditFormacionAreaDoctorado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                final clsSupermaterias obCombo = (clsSupermaterias) parent.getSelectedItem();

                if (obCombo.GetId().equals("-1")){tvEditFormacionDoctoradoArea.setVisibility(View.GONE);}else{tvEditFormacionDoctoradoArea.setVisibility(View.VISIBLE);}

                if (spinnerDoctorado) {

                    if (lstSupermateriasDoctorado.size()!=0) {

                        final clsNivelesFormacion obNivelCurso = (clsNivelesFormacion) spEditFormacionNivelFormacion.getSelectedItem();

                        if (!parent.getSelectedItem().toString().equals("0")) {
                            if (clsUtil.HayConexion(getApplicationContext().getApplicationContext())) {

                                // Runs only after passing spinnerDoctorado, the non-empty list
                                // check and the "0" text check.
                                mEspecialidadesDoctoradoTask = new EspecialidadesDoctoradoTask(Integer.parseInt(obNivelCurso.GetId()), Integer.parseInt(obCombo.GetId()));
                                mEspecialidadesDoctoradoTask.execute((Void) null);



                            } else{

                                DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));

                            }
                        }

                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Label visibility only, using the same "-1" placeholder rule.
        spEditFormacionEspecialidadDoctorado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                clsEspecialidades obCombo =(clsEspecialidades) parent.getSelectedItem();

                if (obCombo.GetId().equals("-1")){tvEditFormacionDoctoradoEspecialidad.setVisibility(View.GONE);}else{tvEditFormacionDoctoradoEspecialidad.setVisibility(View.VISIBLE);}

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The other-courses area listener follows the same fetch pattern as the degree, master and
        // doctorate levels.
        spEditFormacionAreaOtrosCursos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                final clsSupermaterias obCombo = (clsSupermaterias) parent.getSelectedItem();


                if (obCombo.GetId().equals("-1")){tvEditFormacionOtrosCursosArea.setVisibility(View.GONE);}else{tvEditFormacionOtrosCursosArea.setVisibility(View.VISIBLE);}

                if (spinnerOtrosCursos) {
                    if (lstSupermateriasOtrosCursos.size()!=0) {
                        final clsNivelesFormacion obNivelCurso = (clsNivelesFormacion) spEditFormacionNivelFormacion.getSelectedItem();

                        if (!parent.getSelectedItem().toString().equals("0")) {
                            if (clsUtil.HayConexion(getApplicationContext().getApplicationContext())) {

                                // Built from the level and area ids parsed at selection time and
                                // stored in mEspecialidadesOtrosCursosTask.
                                mEspecialidadesOtrosCursosTask = new EspecialidadesOtrosCursosTask(Integer.parseInt(obNivelCurso.GetId()), Integer.parseInt(obCombo.GetId()));
                                mEspecialidadesOtrosCursosTask.execute((Void) null);



                            } else{

                                DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));

                            }
                        }



                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Toggles the other-courses specialty label only.
        spEditFormacionEspecialidadOtrosCursos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                clsEspecialidades obCombo =(clsEspecialidades) parent.getSelectedItem();

                if (obCombo.GetId().equals("-1")){tvEditFormacionOtrosCursosEspecialidad.setVisibility(View.GONE);}else{tvEditFormacionOtrosCursosEspecialidad.setVisibility(View.VISIBLE);}

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Oposiciones areas never trigger a fetch; the selection only changes label visibility.
        spEditFormacionAreaOposiciones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                clsSupermaterias obCombo =(clsSupermaterias) parent.getSelectedItem();

                if (obCombo.GetId().equals("-1")){tvEditFormacionOposicionesArea.setVisibility(View.GONE);}else{tvEditFormacionOposicionesArea.setVisibility(View.VISIBLE);}

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Both callbacks are empty, so changing the call selection has no immediate effect on the
        // screen.
        spEditFormacionConvocatoria.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only shows or hides the FP area label; no specialties are requested for FP.
        spEditFormacionAreaFP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final clsSupermaterias obCombo =(clsSupermaterias) parent.getSelectedItem();

                if (obCombo.GetId().equals("-1")){tvEditFormacionFPTituloArea.setVisibility(View.GONE);}else{tvEditFormacionFPTituloArea.setVisibility(View.VISIBLE);}
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        //Guardar formación
        btnFormacionGrabar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is logged before the connection check, so it is recorded
                // even when saving is refused for lack of a network.
                analyticsFirebase.setEvent(mApplication.mFirebase,"edicionformacion","guardar","");


                if (clsUtil.HayConexion(getApplicationContext().getApplicationContext())) {

                    // Runs only when connected; without a connection the user sees the error
                    // dialog and nothing is saved.
                    GrabarFormacion();

                } else{

                    DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));

                }

            }
        });


        //Cerrar formación y atrás
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close action is logged before the screen is left.
                analyticsFirebase.setEvent(mApplication.mFirebase,"edicionformacion","cerrar","");


                // onBackPressed is followed by an explicit finish, so the activity is closed by
                // this click in either case.
                onBackPressed();
                EditFormacionActivity.this.finish();
            }
        });


        // Checked means the course is still under way: the end date turns mid grey, is disabled,
        // shows "Actualmente" and a picked end date is dropped, so the line saves as Cursando 1.
        // Unchecking restores dark grey and enables the field, but leaves
        // its text as it is.
        swCursandoGraduado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked== true){

                    tvEditFormacionGraduadoFechaFin.setTextColor(getResources().getColor(R.color.MidGrey));
                    tvEditFormacionGraduadoFechaFin.setEnabled(false);
                    tvEditFormacionGraduadoFechaFin.setText("Actualmente");
                    FechaFin = "";

                }else{

                    tvEditFormacionGraduadoFechaFin.setTextColor(getResources().getColor(R.color.DarkGrey));
                    tvEditFormacionGraduadoFechaFin.setEnabled(true);
                }
            }
        });


        // Same checked and unchecked behaviour as the other switches, applied to the BUP end date.
        swCursandoBup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked== true){

                    tvEditFormacionBupFechaFin.setTextColor(getResources().getColor(R.color.MidGrey));
                    tvEditFormacionBupFechaFin.setEnabled(false);
                    tvEditFormacionBupFechaFin.setText("Actualmente");
                    FechaFin = "";

                }else{

                    tvEditFormacionBupFechaFin.setTextColor(getResources().getColor(R.color.DarkGrey));
                    tvEditFormacionBupFechaFin.setEnabled(true);
                }
            }
        });

        // Applies the same rule to the FP end date.
        swCursandoFP.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked== true){

                    tvEditFormacionFPFechaFin.setTextColor(getResources().getColor(R.color.MidGrey));
                    tvEditFormacionFPFechaFin.setEnabled(false);
                    tvEditFormacionFPFechaFin.setText("Actualmente");
                    FechaFin = "";

                }else{

                    tvEditFormacionFPFechaFin.setTextColor(getResources().getColor(R.color.DarkGrey));
                    tvEditFormacionFPFechaFin.setEnabled(true);
                }
            }
        });

        // Applies the same rule to the degree end date.
        swCursandoCarrera.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked== true){

                    tvEditFormacionCarreraFechaFin.setTextColor(getResources().getColor(R.color.MidGrey));
                    tvEditFormacionCarreraFechaFin.setEnabled(false);
                    tvEditFormacionCarreraFechaFin.setText("Actualmente");
                    FechaFin = "";

                }else{

                    tvEditFormacionCarreraFechaFin.setTextColor(getResources().getColor(R.color.DarkGrey));
                    tvEditFormacionCarreraFechaFin.setEnabled(true);
                }
            }
        });

        // Applies the same rule to the master end date.
        swCursandoMaster.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked== true){

                    tvEditFormacionMasterFechaFin.setTextColor(getResources().getColor(R.color.MidGrey));
                    tvEditFormacionMasterFechaFin.setEnabled(false);
                    tvEditFormacionMasterFechaFin.setText("Actualmente");
                    FechaFin = "";

                }else{

                    tvEditFormacionMasterFechaFin.setTextColor(getResources().getColor(R.color.DarkGrey));
                    tvEditFormacionMasterFechaFin.setEnabled(true);
                }
            }
        });

        // Applies the same rule to the doctorate end date.
        swCursandoDoctorado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked== true){

                    tvEditFormacionDoctoradoFechaFin.setTextColor(getResources().getColor(R.color.MidGrey));
                    tvEditFormacionDoctoradoFechaFin.setEnabled(false);
                    tvEditFormacionDoctoradoFechaFin.setText("Actualmente");
                    FechaFin = "";

                }else{

                    tvEditFormacionDoctoradoFechaFin.setTextColor(getResources().getColor(R.color.DarkGrey));
                    tvEditFormacionDoctoradoFechaFin.setEnabled(true);
                }
            }
        });

        // Applies the same rule to the other-courses end date; if the switch is checked
        // programmatically, for example when an entry is loaded, this listener also fires.
        swCursandoOtrosCursos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked== true){

                    tvEditFormacionOtrosCursosFechaFin.setTextColor(getResources().getColor(R.color.MidGrey));
                    tvEditFormacionOtrosCursosFechaFin.setEnabled(false);
                    tvEditFormacionOtrosCursosFechaFin.setText("Actualmente");
                    FechaFin = "";

                }else{

                    tvEditFormacionOtrosCursosFechaFin.setTextColor(getResources().getColor(R.color.DarkGrey));
                    tvEditFormacionOtrosCursosFechaFin.setEnabled(true);
                }
            }
        });

    }//OnCreate

    /*
     * Backs the screen for editing one education entry, with a block of views for each level: graduado
     * escolar, BUP, FP, carrera, master, doctorado, oposiciones and otros cursos. IniciarObjetos
     * creates the clsEditFormacion model, the progress dialog and the application-wide analytics
     * holder, then binds every spinner, switch, input and date label from the layout. Every onResume
     * sends two Firebase screen-view events through mApplication, so IniciarObjetos must have run
     * before the first resume. onDestroy drops the model and response references.
     */

    /**
     * Runs on every return to the foreground, not just on creation, so one screen view is logged
     * per resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Analytics();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Cancels the running load, save and delete tasks, then releases the model, error and response
     * objects; no task reads these fields afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mObtenerFormacionCandidatoTask != null) mObtenerFormacionCandidatoTask.cancel(true);
        if (mNivelesFormacionTask != null) mNivelesFormacionTask.cancel(true);
        if (LoginTaskFP != null) LoginTaskFP.cancel(true);
        if (LoginTaskCarrera != null) LoginTaskCarrera.cancel(true);
        if (LoginTaskMaster != null) LoginTaskMaster.cancel(true);
        if (LoginTaskDoctorado != null) LoginTaskDoctorado.cancel(true);
        if (LoginTaskOtrosCursos != null) LoginTaskOtrosCursos.cancel(true);
        if (LoginTaskOposiciones != null) LoginTaskOposiciones.cancel(true);
        if (mEspecialidadesCarreraTask != null) mEspecialidadesCarreraTask.cancel(true);
        if (mEspecialidadesMasterTask != null) mEspecialidadesMasterTask.cancel(true);
        if (mEspecialidadesDoctoradoTask != null) mEspecialidadesDoctoradoTask.cancel(true);
        if (mEspecialidadesOtrosCursosTask != null) mEspecialidadesOtrosCursosTask.cancel(true);
        if (mGrabarFormacionTask != null) mGrabarFormacionTask.cancel(true);
        if (mEliminarFormacionTask != null) mEliminarFormacionTask.cancel(true);
        Error = null;
        obEditFormacion = null;
        obEditFormacionFP = null;
        obEditFormacionCarrera = null;
        obEditFormacionMaster = null;
        obEditFormacionDoctorado = null;
        obEditFormacionOposiciones = null;
        obEditFormacionOtrosCursos = null;
        obRespuesta = null;
        finish();
    }

    /**
     * Creates the model and helpers, then looks up every view by id. It must run after the
     * activity's layout is set, because findViewById returns null for ids not in the current
     * content view.
     */
    private void IniciarObjetos() {
        obEditFormacion = new clsEditFormacion();
        mProgress = new ProgressDialogCustom();
        // The cast requires the app's Application class to be clsAnalytics; any other class makes
        // this throw ClassCastException.
        mApplication = ((clsAnalytics) getApplication());
        llEditFormacionGraduadoEscolar = findViewById(R.id.llEditFormacionGraduadoEscolar);
        llEditFormacionBup = findViewById(R.id.llEditFormacionBup);
        llEditFormacionFP = findViewById(R.id.llEditFormacionFP);
        llEditFormacionCarrera = findViewById(R.id.llEditFormacionCarrera);
        llEditFormacionMaster = findViewById(R.id.llEditFormacionMaster);
        llEditFormacionDoctorado = findViewById(R.id.llEditFormacionDoctorado);
        llEditFormacionOposiciones = findViewById(R.id.llEditFormacionOposiciones);
        llEditFormacionOtrosCursos = findViewById(R.id.llEditFormacionOtrosCursos);

        // Especialidad sub-containers for carrera, master, doctorado and otros cursos, matching
        // the four especialidad spinners bound just below.
        llFormacionCarreraEspecialidad = findViewById(R.id.llFormacionCarreraEspecialidad);
        llFormacionMasterEspecialidad = findViewById(R.id.llFormacionMasterEspecialidad);
        llFormacionDoctoradoEspecialidad = findViewById(R.id.llFormacionDoctoradoEspecialidad);
        llFormacionOtrosCursosEspecialidad = findViewById(R.id.llFormacionOtrosCursosEspecialidad);

        spEditFormacionAreaFP = findViewById(R.id.spEditFormacionAreaFP);
        spEditFormacionAreaCarrera = findViewById(R.id.spEditFormacionAreaCarrera);
        spEditFormacionAreaMaster = findViewById(R.id.spEditFormacionAreaMaster);
        spEditFormacionAreaDoctorado = findViewById(R.id.spEditFormacionAreaDoctorado);
        spEditFormacionAreaOposiciones = findViewById(R.id.spEditFormacionAreaOposiciones);
        spEditFormacionAreaOtrosCursos = findViewById(R.id.spEditFormacionAreaOtrosCursos);
        spEditFormacionEspecialidadCarrera = findViewById(R.id.spEditFormacionEspecialidadCarrera);
        spEditFormacionEspecialidadMaster = findViewById(R.id.spEditFormacionEspecialidadMaster);
        spEditFormacionEspecialidadDoctorado = findViewById(R.id.spEditFormacionEspecialidadDoctorado);
        spEditFormacionEspecialidadOtrosCursos = findViewById(R.id.spEditFormacionEspecialidadOtrosCursos);
        spEditFormacionConvocatoria = findViewById(R.id.spEditFormacionConvocatoria);
        spEditFormacionNivelFormacion = findViewById(R.id.spEditFormacionNivelFormacion);

        swCursandoGraduado = findViewById(R.id.swCursandoGraduado);
        swCursandoBup = findViewById(R.id.swCursandoBup);
        swCursandoFP = findViewById(R.id.swCursandoFP);
        swCursandoCarrera = findViewById(R.id.swCursandoCarrera);
        swCursandoMaster = findViewById(R.id.swCursandoMaster);
        swCursandoOposiciones = findViewById(R.id.swCursandoOposiciones);
        swCursandoDoctorado = findViewById(R.id.swCursandoDoctorado);
        swCursandoOtrosCursos = findViewById(R.id.swCursandoOtrosCursos);

        tvEditFormacionTituloFP = findViewById(R.id.tvEditFormacionTituloFP);
        tvEditFormacionTituloCarrera = findViewById(R.id.tvEditFormacionTituloCarrera);
        tvEditFormacionTituloMaster = findViewById(R.id.tvEditFormacionTituloMaster);
        tvEditFormacionTituloDoctorado = findViewById(R.id.tvEditFormacionTituloDoctorado);
        tvEditFormacionTituloOposiciones = findViewById(R.id.tvEditFormacionTituloOposiciones);
        tvEditFormacionTituloOtrosCursos = findViewById(R.id.tvEditFormacionTituloOtrosCursos);
        tvEditFormacionCentroCarrera = findViewById(R.id.tvEditFormacionCentroCarrera);
        tvEditFormacionCentroMaster = findViewById(R.id.tvEditFormacionCentroMaster);
        tvEditFormacionCentroOtrosCursos = findViewById(R.id.tvEditFormacionCentroOtrosCursos);
        tvEditFormacionOrganismoOposiciones = findViewById(R.id.tvEditFormacionOrganismoOposiciones);
        tvEliminarFormacion = findViewById(R.id.tvEliminarFormacion);

        tilEditFormacionTituloFP = findViewById(R.id.tilEditFormacionTituloFP);
        tilEditFormacionTituloCarrera = findViewById(R.id.tilEditFormacionTituloCarrera);
        tilEditFormacionCentroCarrera = findViewById(R.id.tilEditFormacionCentroCarrera);
        tilEditFormacionTituloMaster = findViewById(R.id.tilEditFormacionTituloMaster);
        tilEditFormacionCentroMaster = findViewById(R.id.tilEditFormacionCentroMaster);
        tilEditFormacionTituloDoctorado = findViewById(R.id.tilEditFormacionTituloDoctorado);
        tilEditFormacionTituloOposiciones = findViewById(R.id.tilEditFormacionTituloOposiciones);
        tilEditFormacionOrganismoOposiciones = findViewById(R.id.tilEditFormacionOrganismoOposiciones);
        tilEditFormacionTituloOtrosCursos = findViewById(R.id.tilEditFormacionTituloOtrosCursos);
        tilEditFormacionCentroOtrosCursos = findViewById(R.id.tilEditFormacionCentroOtrosCursos);

        // These assignments write the static date labels, replacing any references left by an
        // earlier instance of this screen.
        tvEditFormacionGraduadoFechaInicio = findViewById(R.id.tvEditFormacionGraduadoFechaInicio);
        tvEditFormacionGraduadoFechaFin = findViewById(R.id.tvEditFormacionGraduadoFechaFin);
        tvEditFormacionBupFechaInicio = findViewById(R.id.tvEditFormacionBupFechaInicio);
        tvEditFormacionBupFechaFin = findViewById(R.id.tvEditFormacionBupFechaFin);
        tvEditFormacionFPFechaInicio = findViewById(R.id.tvEditFormacionFPFechaInicio);
        tvEditFormacionFPFechaFin = findViewById(R.id.tvEditFormacionFPFechaFin);
        tvEditFormacionCarreraFechaInicio = findViewById(R.id.tvEditFormacionCarreraFechaInicio);
        tvEditFormacionCarreraFechaFin = findViewById(R.id.tvEditFormacionCarreraFechaFin);
        tvEditFormacionMasterFechaInicio = findViewById(R.id.tvEditFormacionMasterFechaInicio);
        tvEditFormacionMasterFechaFin = findViewById(R.id.tvEditFormacionMasterFechaFin);
        tvEditFormacionDoctoradoFechaInicio = findViewById(R.id.tvEditFormacionDoctoradoFechaInicio);
        tvEditFormacionDoctoradoFechaFin = findViewById(R.id.tvEditFormacionDoctoradoFechaFin);
        tvEditFormacionOtrosCursosFechaInicio = findViewById(R.id.tvEditFormacionOtrosCursosFechaInicio);
        tvEditFormacionOtrosCursosFechaFin = findViewById(R.id.tvEditFormacionOtrosCursosFechaFin);
        // Error label for the nivel de formación selector, bound with the date labels.
        tvErrorEditNivelFormacion = findViewById(R.id.tvErrorEditNivelFormacion);

        tvEditFormacionFPTituloArea = findViewById(R.id.tvEditFormacionFPTituloArea);
        tvEditFormacionCarreraTituloArea = findViewById(R.id.tvEditFormacionCarreraTituloArea);
        tvEditFormacionCarreraEspecialidad = findViewById(R.id.tvEditFormacionCarreraEspecialidad);
        tvEditFormacionMasterArea = findViewById(R.id.tvEditFormacionMasterArea);
        tvEditFormacionMasterEspecialidad = findViewById(R.id.tvEditFormacionMasterEspecialidad);
        tvEditFormacionDoctoradoArea = findViewById(R.id.tvEditFormacionDoctoradoArea);
        tvEditFormacionDoctoradoEspecialidad = findViewById(R.id.tvEditFormacionDoctoradoEspecialidad);
        tvEditFormacionOposicionesArea = findViewById(R.id.tvEditFormacionOposicionesArea);
        tvEditFormacionOposicionesFechas = findViewById(R.id.tvEditFormacionOposicionesFechas);
        tvEditFormacionOtrosCursosArea = findViewById(R.id.tvEditFormacionOtrosCursosArea);
        tvEditFormacionOtrosCursosEspecialidad = findViewById(R.id.tvEditFormacionOtrosCursosEspecialidad);

        // Save button, the last view bound; no listener is attached in this method.
        btnFormacionGrabar = findViewById(R.id.btnFormacionGrabar);
    }

    /**
     * Sends two events: the generic "pantallavista" used for every screen, then "PV_editformacion"
     * naming this one. Both pass empty strings for the other two parameters, so only the event
     * name tells them apart.
     */
    private void Analytics() {

        //Registramos el evento firebase pantalla vista
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_editformacion", "", "");
    }

    /*
     * Drives an Android screen for editing one education entry: CargarVista takes a level code, makes
     * exactly one LinearLayout section visible (none for -1) and hides the other seven, then fills
     * that section from obEditFormacion. When the stored entry's level equals the requested code, its
     * title, centre or organismo, dates and in-progress flag are copied into the section's views.
     * Otherwise the section is reset to placeholder prompts and an unchecked switch. Along the way it
     * rewrites the static FechaInicio and FechaFin strings in year-month-day order, and for most
     * levels starts a Supermaterias task built with the code. Without a connection nothing changes and
     * an error dialog is shown instead.
     */

    // Shows the form section for the given education level and fills it with the stored data when the level matches
    private void CargarVista(int iEstudio) {
        // Everything below depends on connectivity: without it, no section changes visibility, no
        // field or date is reset and no task starts.
        if(clsUtil.HayConexion(EditFormacionActivity.this.getApplicationContext().getApplicationContext())) {
            // Branches on the raw level code; several codes share one section (for example 20, 30
            // and 300 all use the FP section), and any unlisted code falls to default.
            switch(iEstudio){
                // Hides every section and returns without touching FechaInicio, FechaFin or
                // obEditFormacion, so the dates from the previous call survive this branch.
                case -1:
                    llEditFormacionGraduadoEscolar.setVisibility(View.GONE);
                    llEditFormacionBup.setVisibility(View.GONE);
                    llEditFormacionFP.setVisibility(View.GONE);
                    llEditFormacionCarrera.setVisibility(View.GONE);
                    llEditFormacionMaster.setVisibility(View.GONE);
                    llEditFormacionDoctorado.setVisibility(View.GONE);
                    llEditFormacionOposiciones.setVisibility(View.GONE);
                    llEditFormacionOtrosCursos.setVisibility(View.GONE);
                    break;
                // Code 10 uses the Bup section only; it starts no Supermaterias task, unlike the
                // FP, Carrera, Master, Doctorado, OtrosCursos and Oposiciones branches.
                case 10:
                    llEditFormacionGraduadoEscolar.setVisibility(View.GONE);
                    llEditFormacionBup.setVisibility(View.VISIBLE);
                    llEditFormacionFP.setVisibility(View.GONE);
                    llEditFormacionCarrera.setVisibility(View.GONE);
                    llEditFormacionMaster.setVisibility(View.GONE);
                    llEditFormacionDoctorado.setVisibility(View.GONE);
                    llEditFormacionOposiciones.setVisibility(View.GONE);
                    llEditFormacionOtrosCursos.setVisibility(View.GONE);
                    // The stored data is shown only when the entry's own level equals the
                    // requested code; choosing another level in the same section group still takes
                    // the reset branch, because the comparison is exact.
                    if(obEditFormacion.Get_IdNivel()==iEstudio) {
                        // An empty start date shows the prompt; otherwise the first ten characters
                        // are taken as two-digit, two-digit and four-digit parts at offsets 0, 3
                        // and 6 and handed to clsUtil.GetFechaFormateada. A non-empty value under
                        // ten characters makes substring throw StringIndexOutOfBoundsException.
                        tvEditFormacionBupFechaInicio.setText(obEditFormacion.Get_FechaInicio().length()>0?
                                clsUtil.GetFechaFormateada(obEditFormacion.Get_FechaInicio().substring(0,2),
                                        obEditFormacion.Get_FechaInicio().substring(3,5),
                                        obEditFormacion.Get_FechaInicio().substring(6,10)):
                                "Fecha de inicio");
                        // The end date is passed whole to clsUtil.GetEndDate, unlike the start
                        // date, which is split first; an empty value shows the prompt.
                        tvEditFormacionBupFechaFin.setText(obEditFormacion.Get_FechaFin().length()>0?
                                clsUtil.GetEndDate(obEditFormacion.Get_FechaFin()):
                                "Fecha de fin");
                        // The switch is on for every Cursando value except 2: 2 gives unchecked,
                        // while 1, 0 or any other value gives checked.
                        swCursandoBup.setChecked(obEditFormacion.Get_Cursando()==2?false:true);
                        // Reorders the stored text into year-month-day with hyphens: "05/09/2014"
                        // yields "2014-09-05". The characters at offsets 2 and 5 are dropped, so
                        // any separator works, and an empty value yields "".
                        FechaInicio = obEditFormacion.Get_FechaInicio().length()>0?
                                obEditFormacion.Get_FechaInicio().substring(6,10) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(3,5) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(0,2)
                                :"";
                        // Same reordering as the start date: "30/06/2018" becomes "2018-06-30"; an
                        // empty stored value gives "".
                        FechaFin    = obEditFormacion.Get_FechaFin().length()>0?
                                obEditFormacion.Get_FechaFin().substring(6,10) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(3,5) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(0,2)
                                :"";
                    }else {
                        // Reset path: prompts replace the dates and both shared date strings are
                        // emptied, so a level switch never carries the previous section's dates
                        // over.
                        tvEditFormacionBupFechaInicio.setText("Fecha de inicio");
                        tvEditFormacionBupFechaFin.setText("Fecha de fin");
                        FechaInicio = "";
                        FechaFin = "";
                        swCursandoBup.setChecked(false);
                    }
                    break;
                // Codes 20, 30 and 300 share the FP section and differ only in the code passed to
                // the task and in the equality check against the stored level.
                case 20:
                case 30:
                case 300:
                    llEditFormacionGraduadoEscolar.setVisibility(View.GONE);
                    llEditFormacionBup.setVisibility(View.GONE);
                    llEditFormacionFP.setVisibility(View.VISIBLE);
                    llEditFormacionCarrera.setVisibility(View.GONE);
                    llEditFormacionMaster.setVisibility(View.GONE);
                    llEditFormacionDoctorado.setVisibility(View.GONE);
                    llEditFormacionOposiciones.setVisibility(View.GONE);
                    llEditFormacionOtrosCursos.setVisibility(View.GONE);
                    // A new task is created with the chosen code on every call, before the fields
                    // are filled; repeated calls start repeated tasks.
                    LoginTaskFP = new SupermateriasFPTask(iEstudio);
                    LoginTaskFP.execute((Void) null);
                    // Only a stored entry at exactly this code fills the FP fields; for example,
                    // an entry stored at 20 viewed with code 30 is reset.
                    if(obEditFormacion.Get_IdNivel()==iEstudio) {
                        // Reads the FP sub-object; it is dereferenced only on this matching path,
                        // so the FP data just has to exist when the level matches.
                        tvEditFormacionTituloFP.setText(obEditFormacion.Get_FormacionFP().Get_Titulo());
                        tvEditFormacionFPFechaInicio.setText(obEditFormacion.Get_FechaInicio().length()>0?
                                clsUtil.GetFechaFormateada(obEditFormacion.Get_FechaInicio().substring(0,2),
                                        obEditFormacion.Get_FechaInicio().substring(3,5),
                                        obEditFormacion.Get_FechaInicio().substring(6,10)):
                                "Fecha de inicio");
                        tvEditFormacionFPFechaFin.setText(obEditFormacion.Get_FechaFin().length()>0?
                                clsUtil.GetEndDate(obEditFormacion.Get_FechaFin()):
                                "Fecha de fin");
                        swCursandoFP.setChecked(obEditFormacion.Get_Cursando()==2?false:true);
                        FechaInicio = obEditFormacion.Get_FechaInicio().length()>0?
                                obEditFormacion.Get_FechaInicio().substring(6,10) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(3,5) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(0,2)
                                :"";
                        FechaFin    = obEditFormacion.Get_FechaFin().length()>0?
                                obEditFormacion.Get_FechaFin().substring(6,10) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(3,5) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(0,2)
                                :"";
                    } else {
                        // The FP title is cleared to empty text, not to a prompt, while the dates
                        // get prompts.
                        tvEditFormacionTituloFP.setText("");
                        tvEditFormacionFPFechaInicio.setText("Fecha de inicio");
                        tvEditFormacionFPFechaFin.setText("Fecha de fin");
                        FechaInicio = "";
                        FechaFin = "";
                        swCursandoFP.setChecked(false);
                    }
                    break;
                // Five codes share the Carrera section; like FP, the task and the equality check
                // receive the specific code.
                case 40:
                case 50:
                case 60:
                case 200:
                case 500:
                    llEditFormacionGraduadoEscolar.setVisibility(View.GONE);
                    llEditFormacionBup.setVisibility(View.GONE);
                    llEditFormacionFP.setVisibility(View.GONE);
                    llEditFormacionCarrera.setVisibility(View.VISIBLE);
                    llEditFormacionMaster.setVisibility(View.GONE);
                    llEditFormacionDoctorado.setVisibility(View.GONE);
                    llEditFormacionOposiciones.setVisibility(View.GONE);
                    llEditFormacionOtrosCursos.setVisibility(View.GONE);
                    // Starts the Carrera task for this code before filling the fields, the same
                    // order as the other task-backed branches.
                    LoginTaskCarrera = new SupermateriasCarreraTask(iEstudio);
                    LoginTaskCarrera.execute((Void) null);
                    if(obEditFormacion.Get_IdNivel()==iEstudio) {
                        // Title and centre both come from the Carrera sub-object, which is read
                        // only when the stored level matches.
                        tvEditFormacionTituloCarrera.setText(obEditFormacion.Get_FormacionCarrera().Get_Titulo());
                        tvEditFormacionCentroCarrera.setText(obEditFormacion.Get_FormacionCarrera().Get_Centro());
                        tvEditFormacionCarreraFechaInicio.setText(obEditFormacion.Get_FechaInicio().length()>0?
                                clsUtil.GetFechaFormateada(obEditFormacion.Get_FechaInicio().substring(0,2),
                                        obEditFormacion.Get_FechaInicio().substring(3,5),
                                        obEditFormacion.Get_FechaInicio().substring(6,10)):
                                "Fecha de inicio");
                        tvEditFormacionCarreraFechaFin.setText(obEditFormacion.Get_FechaFin().length()>0?
                                clsUtil.GetEndDate(obEditFormacion.Get_FechaFin()):
                                "Fecha de fin");
                        swCursandoCarrera.setChecked(obEditFormacion.Get_Cursando()==2?false:true);
                        FechaInicio = obEditFormacion.Get_FechaInicio().length()>0?
                                obEditFormacion.Get_FechaInicio().substring(6,10) + "-" +
                                    obEditFormacion.Get_FechaInicio().substring(3,5) + "-" +
                                    obEditFormacion.Get_FechaInicio().substring(0,2)
                                :"";
                        FechaFin    = obEditFormacion.Get_FechaFin().length()>0?
                                obEditFormacion.Get_FechaFin().substring(6,10) + "-" +
                                    obEditFormacion.Get_FechaFin().substring(3,5) + "-" +
                                    obEditFormacion.Get_FechaFin().substring(0,2)
                                :"";
                    } else {
                        // Reset clears both text fields, puts back both date prompts, empties the
                        // shared dates and unchecks the switch.
                        tvEditFormacionTituloCarrera.setText("");
                        tvEditFormacionCentroCarrera.setText("");
                        tvEditFormacionCarreraFechaInicio.setText("Fecha de inicio");
                        tvEditFormacionCarreraFechaFin.setText("Fecha de fin");
                        FechaInicio = "";
                        FechaFin = "";
                        swCursandoCarrera.setChecked(false);
                    }
                    break;
                // Codes 70 and 600 share the Master section.
                case 70:
                case 600:
                    llEditFormacionGraduadoEscolar.setVisibility(View.GONE);
                    llEditFormacionBup.setVisibility(View.GONE);
                    llEditFormacionFP.setVisibility(View.GONE);
                    llEditFormacionCarrera.setVisibility(View.GONE);
                    llEditFormacionMaster.setVisibility(View.VISIBLE);
                    llEditFormacionDoctorado.setVisibility(View.GONE);
                    llEditFormacionOposiciones.setVisibility(View.GONE);
                    llEditFormacionOtrosCursos.setVisibility(View.GONE);
                    // Starts the Master task with the selected code; one new instance per call.
                    LoginTaskMaster = new SupermateriasMasterTask(iEstudio);
                    LoginTaskMaster.execute((Void) null);
                    if(obEditFormacion.Get_IdNivel()==iEstudio) {
                        // The Master sub-object supplies title and centre; the dates and switch
                        // follow the same rules as the other dated sections.
                        tvEditFormacionTituloMaster.setText(obEditFormacion.Get_FormacionMaster().Get_Titulo());
                        tvEditFormacionCentroMaster.setText(obEditFormacion.Get_FormacionMaster().Get_Centro());
                        tvEditFormacionMasterFechaInicio.setText(obEditFormacion.Get_FechaInicio().length()>0?
                                clsUtil.GetFechaFormateada(obEditFormacion.Get_FechaInicio().substring(0,2),
                                        obEditFormacion.Get_FechaInicio().substring(3,5),
                                        obEditFormacion.Get_FechaInicio().substring(6,10)):
                                "Fecha de inicio");
                        tvEditFormacionMasterFechaFin.setText(obEditFormacion.Get_FechaFin().length()>0?
                                clsUtil.GetEndDate(obEditFormacion.Get_FechaFin()):
                                "Fecha de fin");
                        swCursandoMaster.setChecked(obEditFormacion.Get_Cursando()==2?false:true);
                        FechaInicio = obEditFormacion.Get_FechaInicio().length()>0?
                                obEditFormacion.Get_FechaInicio().substring(6,10) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(3,5) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(0,2)
                                :"";
                        FechaFin    = obEditFormacion.Get_FechaFin().length()>0?
                                obEditFormacion.Get_FechaFin().substring(6,10) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(3,5) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(0,2)
                                :"";
                    } else {
                        tvEditFormacionTituloMaster.setText("");
                        tvEditFormacionCentroMaster.setText("");
                        tvEditFormacionMasterFechaInicio.setText("Fecha de inicio");
                        tvEditFormacionMasterFechaFin.setText("Fecha de fin");
                        FechaInicio = "";
                        FechaFin = "";
                        swCursandoMaster.setChecked(false);
                    }
                    break;
                // Code 80 alone uses the Doctorado section, which has a title but no centre field.
                case 80:
                    llEditFormacionGraduadoEscolar.setVisibility(View.GONE);
                    llEditFormacionBup.setVisibility(View.GONE);
                    llEditFormacionFP.setVisibility(View.GONE);
                    llEditFormacionCarrera.setVisibility(View.GONE);
                    llEditFormacionMaster.setVisibility(View.GONE);
                    llEditFormacionDoctorado.setVisibility(View.VISIBLE);
                    llEditFormacionOposiciones.setVisibility(View.GONE);
                    llEditFormacionOtrosCursos.setVisibility(View.GONE);
                    // Starts the Doctorado task with code 80 before the fields are filled.
                    LoginTaskDoctorado = new SupermateriasDoctoradoTask(iEstudio);
                    LoginTaskDoctorado.execute((Void) null);
                    // A matching entry fills the title from the Doctorado sub-object, then dates
                    // and switch as elsewhere.
                    if(obEditFormacion.Get_IdNivel()==iEstudio) {
                        tvEditFormacionTituloDoctorado.setText(obEditFormacion.Get_FormacionDoctorado().Get_Titulo());
                        tvEditFormacionDoctoradoFechaInicio.setText(obEditFormacion.Get_FechaInicio().length()>0?
                                clsUtil.GetFechaFormateada(obEditFormacion.Get_FechaInicio().substring(0,2),
                                        obEditFormacion.Get_FechaInicio().substring(3,5),
                                        obEditFormacion.Get_FechaInicio().substring(6,10)):
                                "Fecha de inicio");
                        tvEditFormacionDoctoradoFechaFin.setText(obEditFormacion.Get_FechaFin().length()>0?
                                clsUtil.GetEndDate(obEditFormacion.Get_FechaFin()):
                                "Fecha de fin");
                        swCursandoDoctorado.setChecked(obEditFormacion.Get_Cursando()==2?false:true);
                        FechaInicio = obEditFormacion.Get_FechaInicio().length()>0?
                                obEditFormacion.Get_FechaInicio().substring(6,10) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(3,5) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(0,2)
                                :"";
                        FechaFin    = obEditFormacion.Get_FechaFin().length()>0?
                                obEditFormacion.Get_FechaFin().substring(6,10) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(3,5) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(0,2)
                                :"";
                    }else {
                        tvEditFormacionTituloDoctorado.setText("");
                        tvEditFormacionDoctoradoFechaInicio.setText("Fecha de inicio");
                        tvEditFormacionDoctoradoFechaFin.setText("Fecha de fin");
                        FechaInicio = "";
                        FechaFin = "";
                        swCursandoDoctorado.setChecked(false);
                    }
                    break;
                // Code 90 shows the OtrosCursos section, which has both title and centre.
                case 90:
                    llEditFormacionGraduadoEscolar.setVisibility(View.GONE);
                    llEditFormacionBup.setVisibility(View.GONE);
                    llEditFormacionFP.setVisibility(View.GONE);
                    llEditFormacionCarrera.setVisibility(View.GONE);
                    llEditFormacionMaster.setVisibility(View.GONE);
                    llEditFormacionDoctorado.setVisibility(View.GONE);
                    llEditFormacionOposiciones.setVisibility(View.GONE);
                    llEditFormacionOtrosCursos.setVisibility(View.VISIBLE);
                    // Starts the OtrosCursos task with code 90.
                    LoginTaskOtrosCursos = new SupermateriasOtrosCursosTask(iEstudio);
                    LoginTaskOtrosCursos.execute((Void) null);
                    if(obEditFormacion.Get_IdNivel()==iEstudio) {
                        // Title and centre come from the OtrosCursos sub-object only on this
                        // matching path.
                        tvEditFormacionTituloOtrosCursos.setText(obEditFormacion.Get_FormacionOtrosCursos().Get_Titulo());
                        tvEditFormacionCentroOtrosCursos.setText(obEditFormacion.Get_FormacionOtrosCursos().Get_Centro());
                        tvEditFormacionOtrosCursosFechaInicio.setText(obEditFormacion.Get_FechaInicio().length()>0?
                                clsUtil.GetFechaFormateada(obEditFormacion.Get_FechaInicio().substring(0,2),
                                        obEditFormacion.Get_FechaInicio().substring(3,5),
                                        obEditFormacion.Get_FechaInicio().substring(6,10)):
                                "Fecha de inicio");
                        tvEditFormacionOtrosCursosFechaFin.setText(obEditFormacion.Get_FechaFin().length()>0?
                                clsUtil.GetEndDate(obEditFormacion.Get_FechaFin()):
                                "Fecha de fin");
                        swCursandoOtrosCursos.setChecked(obEditFormacion.Get_Cursando()==2?false:true);
                        FechaInicio = obEditFormacion.Get_FechaInicio().length()>0?
                                obEditFormacion.Get_FechaInicio().substring(6,10) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(3,5) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(0,2)
                                :"";
                        FechaFin    = obEditFormacion.Get_FechaFin().length()>0?
                                obEditFormacion.Get_FechaFin().substring(6,10) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(3,5) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(0,2)
                                :"";
                    }else {
                        tvEditFormacionTituloOtrosCursos.setText("");
                        tvEditFormacionCentroOtrosCursos.setText("");
                        tvEditFormacionOtrosCursosFechaInicio.setText("Fecha de inicio");
                        tvEditFormacionOtrosCursosFechaFin.setText("Fecha de fin");
                        FechaInicio = "";
                        FechaFin = "";
                        swCursandoOtrosCursos.setChecked(false);
                    }
                    break;
                // Code 100 shows the Oposiciones section, which has title and organismo fields and
                // no start or end date views.
                case 100:
                    // The shared dates are emptied before anything else here, because this section
                    // never sets them; without this, dates from an earlier section would remain
                    // after switching to this one.
                    FechaInicio = "";
                    FechaFin    = "";
                    llEditFormacionGraduadoEscolar.setVisibility(View.GONE);
                    llEditFormacionBup.setVisibility(View.GONE);
                    llEditFormacionFP.setVisibility(View.GONE);
                    llEditFormacionCarrera.setVisibility(View.GONE);
                    llEditFormacionMaster.setVisibility(View.GONE);
                    llEditFormacionDoctorado.setVisibility(View.GONE);
                    llEditFormacionOposiciones.setVisibility(View.VISIBLE);
                    llEditFormacionOtrosCursos.setVisibility(View.GONE);
                    // Starts the Oposiciones task with code 100 before the fields are filled.
                    LoginTaskOposiciones = new SupermateriasOposicionesTask(iEstudio);
                    LoginTaskOposiciones.execute((Void) null);
                    // On a match, title and organismo come from the Oposiciones sub-object; on a
                    // mismatch, both are emptied.
                    if(obEditFormacion.Get_IdNivel()==iEstudio) {
                        tvEditFormacionTituloOposiciones.setText(obEditFormacion.Get_FormacionOposiciones().Get_Titulo());
                        tvEditFormacionOrganismoOposiciones.setText(obEditFormacion.Get_FormacionOposiciones().Get_Organismo());
                        // CargarAniosConvocatoria runs on both paths, so this section is always
                        // refreshed by it, whatever the stored level.
                        CargarAniosConvocatoria();
                        // This switch uses the opposite test from the other sections: it is
                        // checked for every Cursando value except 1, so a stored 2 gives checked
                        // here.
                        swCursandoOposiciones.setChecked(obEditFormacion.Get_Cursando()==1?false:true);
                    }else {
                        tvEditFormacionTituloOposiciones.setText("");
                        tvEditFormacionOrganismoOposiciones.setText("");
                        // Mirrors the matching path's CargarAniosConvocatoria call so this part is
                        // filled even when no stored entry applies.
                        CargarAniosConvocatoria();
                        swCursandoOposiciones.setChecked(false);
                    }
                    break;
                // Code 400 shows the GraduadoEscolar section and fills its own Graduado date views
                // and switch; it starts no task.
                case 400:
                    llEditFormacionGraduadoEscolar.setVisibility(View.VISIBLE);
                    llEditFormacionBup.setVisibility(View.GONE);
                    llEditFormacionFP.setVisibility(View.GONE);
                    llEditFormacionCarrera.setVisibility(View.GONE);
                    llEditFormacionMaster.setVisibility(View.GONE);
                    llEditFormacionDoctorado.setVisibility(View.GONE);
                    llEditFormacionOposiciones.setVisibility(View.GONE);
                    llEditFormacionOtrosCursos.setVisibility(View.GONE);
                    // On a match, the Graduado date views and switch are filled with the same
                    // parsing and Cursando rule as the Bup branch.
                    if(obEditFormacion.Get_IdNivel()==iEstudio) {
                        tvEditFormacionGraduadoFechaInicio.setText(obEditFormacion.Get_FechaInicio().length()>0?
                                clsUtil.GetFechaFormateada(obEditFormacion.Get_FechaInicio().substring(0,2),
                                        obEditFormacion.Get_FechaInicio().substring(3,5),
                                        obEditFormacion.Get_FechaInicio().substring(6,10)):
                                "Fecha de inicio");
                        tvEditFormacionGraduadoFechaFin.setText(obEditFormacion.Get_FechaFin().length()>0?
                                clsUtil.GetEndDate(obEditFormacion.Get_FechaFin()):
                                "Fecha de fin");
                        swCursandoGraduado.setChecked(obEditFormacion.Get_Cursando()==2?false:true);
                        FechaInicio = obEditFormacion.Get_FechaInicio().length()>0?
                                obEditFormacion.Get_FechaInicio().substring(6,10) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(3,5) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(0,2)
                                :"";
                        FechaFin    = obEditFormacion.Get_FechaFin().length()>0?
                                obEditFormacion.Get_FechaFin().substring(6,10) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(3,5) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(0,2)
                                :"";
                    }else {
                        tvEditFormacionGraduadoFechaInicio.setText("Fecha de inicio");
                        tvEditFormacionGraduadoFechaFin.setText("Fecha de fin");
                        FechaInicio = "";
                        FechaFin = "";
                        swCursandoGraduado.setChecked(false);
                    }
                    break;
                // Any code not listed above, for example 0 or 15, makes GraduadoEscolar the only
                // visible section, starts no task, and then fills the Bup date views and Bup
                // switch.
                default:
                    llEditFormacionGraduadoEscolar.setVisibility(View.VISIBLE);
                    llEditFormacionBup.setVisibility(View.GONE);
                    llEditFormacionFP.setVisibility(View.GONE);
                    llEditFormacionCarrera.setVisibility(View.GONE);
                    llEditFormacionMaster.setVisibility(View.GONE);
                    llEditFormacionDoctorado.setVisibility(View.GONE);
                    llEditFormacionOposiciones.setVisibility(View.GONE);
                    llEditFormacionOtrosCursos.setVisibility(View.GONE);
                    // The match check still compares against the exact unlisted code, so an
                    // unknown code fills data only if the stored entry carries that same code.
                    if(obEditFormacion.Get_IdNivel()==iEstudio) {
                        // Writes to the Bup start date view using the same offset-based parsing,
                        // empty-string prompt and ten-character requirement as the other branches.
                        tvEditFormacionBupFechaInicio.setText(obEditFormacion.Get_FechaInicio().length()>0?
                                clsUtil.GetFechaFormateada(obEditFormacion.Get_FechaInicio().substring(0,2),
                                        obEditFormacion.Get_FechaInicio().substring(3,5),
                                        obEditFormacion.Get_FechaInicio().substring(6,10)):
                                "Fecha de inicio");
                        tvEditFormacionBupFechaFin.setText(obEditFormacion.Get_FechaFin().length()>0?
                                clsUtil.GetEndDate(obEditFormacion.Get_FechaFin()):
                                "Fecha de fin");
                        // Sets the Bup switch with the rule used by the dated sections: checked
                        // unless Cursando is 2.
                        swCursandoBup.setChecked(obEditFormacion.Get_Cursando()==2?false:true);
                        FechaInicio = obEditFormacion.Get_FechaInicio().length()>0?
                                obEditFormacion.Get_FechaInicio().substring(6,10) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(3,5) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(0,2)
                                :"";
                        FechaFin    = obEditFormacion.Get_FechaFin().length()>0?
                                obEditFormacion.Get_FechaFin().substring(6,10) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(3,5) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(0,2)
                                :"";
                    }else {
                        tvEditFormacionBupFechaInicio.setText("Fecha de inicio");
                        tvEditFormacionBupFechaFin.setText("Fecha de fin");
                        FechaInicio = "";
                        FechaFin = "";
                        swCursandoBup.setChecked(false);
                    }
            }
        }else{
            // Reports the missing connection through DialogoError with the no-connection string
            // resource; the form stays as it was before the call.
            DialogoError(getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    /*
     * Edits one education entry in a candidate's CV. The Cargar methods bind in-memory lists to the
     * form's spinners and, where obEditFormacion already holds a matching sub-record, preselect the
     * stored area, specialty or year by comparing ids as strings. GrabarFormacion then reads the
     * chosen level, copies the common fields into obEditFormacion and branches on the numeric level
     * id. Each branch builds the matching sub-record from its own spinners and text views. The save
     * task starts only when that branch's validation returns true, so obEditFormacion must be assigned
     * before any Cargar method or GrabarFormacion runs.
     */

    // region Interface methods

    private void CargarNivelesFormacion() {
        // All spinners share the spinner_cv item layout; the adapter wraps lstNiveles itself, so
        // its contents at this moment are what the spinner shows.
        final ArrayAdapter<clsNivelesFormacion> adapter = new ArrayAdapter<clsNivelesFormacion>(this,
                R.layout.spinner_cv,
                lstNiveles);
        spEditFormacionNivelFormacion.setAdapter(adapter);
        //Puede ser que se esté editando la Formación
        for (int i=0; i < adapter.getCount(); i++) {
            clsNivelesFormacion nivel = adapter.getItem(i);
            // GetId returns a String while the stored level is an int, so the int is converted
            // before comparing; a stored level 70 becomes "70" and selects the first item whose id
            // is "70", and with no match the spinner keeps its default position.
            if (nivel.GetId().equals(Integer.toString(obEditFormacion.Get_IdNivel()))){
                spEditFormacionNivelFormacion.setSelection(i);
                break;
            }
        }
    }

    private void CargarSupermateriasFP() {
        final ArrayAdapter<clsSupermaterias> adapter = new ArrayAdapter<clsSupermaterias>(this,
                R.layout.spinner_cv,
                new ArrayList<>(lstSupermateriasFP));
        spEditFormacionAreaFP.setAdapter(adapter);
        // Without an existing FP sub-record there is nothing to preselect and the spinner stays at
        // its first item.
        if (obEditFormacion.Get_FormacionFP() != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                clsSupermaterias obEspecialidad = adapter.getItem(i);
                if (obEspecialidad.GetId().equals(Integer.toString(obEditFormacion.Get_FormacionFP().Get_IdArea()))) {
                    spEditFormacionAreaFP.setSelection(i);
                    break;
                }
            }
        }
    }

    private void CargarSupermateriasCarrera() {
        final ArrayAdapter<clsSupermaterias> adapter = new ArrayAdapter<clsSupermaterias>(this,
                R.layout.spinner_cv,
                new ArrayList<>(lstSupermateriasCarrera));
        spEditFormacionAreaCarrera.setAdapter(adapter);
        // Same pattern as FP: only an existing Carrera sub-record moves the selection away from
        // the first area.
        if (obEditFormacion.Get_FormacionCarrera() != null){
            for (int i=0; i < adapter.getCount(); i++) {
                clsSupermaterias obEspecialidad = adapter.getItem(i);
                if (obEspecialidad.GetId().equals(Integer.toString(obEditFormacion.Get_FormacionCarrera().Get_IdArea()))){
                    spEditFormacionAreaCarrera.setSelection(i);
                    break;
                }
            }
        }
    }

    private void CargarSupermateriasMaster() {
        final ArrayAdapter<clsSupermaterias> adapter = new ArrayAdapter<clsSupermaterias>(this,
                R.layout.spinner_cv,
                new ArrayList<>(lstSupermateriasMaster));
        spEditFormacionAreaMaster.setAdapter(adapter);
        if (obEditFormacion.Get_FormacionMaster() != null) {
            for (int i=0; i < adapter.getCount(); i++) {
                clsSupermaterias obEspecialidad = adapter.getItem(i);
                if (obEspecialidad.GetId().equals(Integer.toString(obEditFormacion.Get_FormacionMaster().Get_IdArea()))){
                    spEditFormacionAreaMaster.setSelection(i);
                    break;
                }
            }
        }
    }

    private void CargarSupermateriasDoctorado() {
        final ArrayAdapter<clsSupermaterias> adapter = new ArrayAdapter<clsSupermaterias>(this,
                R.layout.spinner_cv,
                new ArrayList<>(lstSupermateriasDoctorado));
        spEditFormacionAreaDoctorado.setAdapter(adapter);
        // The area id comes from the Doctorado sub-record, so a record saved under another level
        // type leaves this spinner unselected.
        if (obEditFormacion.Get_FormacionDoctorado() != null) {
            for (int i=0; i < adapter.getCount(); i++) {
                clsSupermaterias obEspecialidad = adapter.getItem(i);
                if (obEspecialidad.GetId().equals(Integer.toString(obEditFormacion.Get_FormacionDoctorado().Get_IdArea()))){
                    spEditFormacionAreaDoctorado.setSelection(i);
                    break;
                }
            }
        }
    }

    private void CargarSupermateriasOposiciones() {
        final ArrayAdapter<clsSupermaterias> adapter = new ArrayAdapter<clsSupermaterias>(this,
                R.layout.spinner_cv,
                new ArrayList<>(lstSupermateriasOposiciones));
        spEditFormacionAreaOposiciones.setAdapter(adapter);
        // The Oposiciones area is restored here while its year is restored separately in
        // CargarAniosConvocatoria.
        if (obEditFormacion.Get_FormacionOposiciones() != null) {
            for (int i=0; i < adapter.getCount(); i++) {
                clsSupermaterias obEspecialidad = adapter.getItem(i);
                if (obEspecialidad.GetId().equals(Integer.toString(obEditFormacion.Get_FormacionOposiciones().Get_IdArea()))){
                    spEditFormacionAreaOposiciones.setSelection(i);
                    break;
                }
            }
        }
    }

    private void CargarSupermateriasOtrosCursos() {
        final ArrayAdapter<clsSupermaterias> adapter = new ArrayAdapter<clsSupermaterias>(this,
                R.layout.spinner_cv,
                new ArrayList<>(lstSupermateriasOtrosCursos));
        spEditFormacionAreaOtrosCursos.setAdapter(adapter);
        if (obEditFormacion.Get_FormacionOtrosCursos() != null) {
            for (int i=0; i < adapter.getCount(); i++) {
                clsSupermaterias obEspecialidad = adapter.getItem(i);
                if (obEspecialidad.GetId().equals(Integer.toString(obEditFormacion.Get_FormacionOtrosCursos().Get_IdArea()))){
                    spEditFormacionAreaOtrosCursos.setSelection(i);
                    break;
                }
            }
        }
    }

    private void CargarEspecialidadesCarrera() {
        int IdToLayout = R.layout.spinner_cv;
        // A single-entry list is drawn with the disabled-profile layout so it looks read-only,
        // matching the setEnabled(false) below.
        if (lstEspecialidadesCarrera.size() ==1 )IdToLayout = R.layout.spinner_text_disabled_perfil;
        final ArrayAdapter<clsEspecialidades> adapter = new ArrayAdapter<clsEspecialidades>(this, IdToLayout, new ArrayList<>(lstEspecialidadesCarrera));
        spEditFormacionEspecialidadCarrera.setAdapter(adapter);
        if (obEditFormacion.Get_FormacionCarrera() != null){
            for (int i=0; i < adapter.getCount(); i++) {
                clsEspecialidades obEspecialidad = adapter.getItem(i);
                // Unlike the area loops there is no break, so the scan continues after a match
                // and, if ids repeat, the last matching position is the one selected.
                if (obEspecialidad.GetId().equals(Integer.toString(obEditFormacion.Get_FormacionCarrera().Get_IdEspecialidad()))){
                    spEditFormacionEspecialidadCarrera.setSelection(i);
                }
            }
        }
        // Enabled state is set on every call, so rebinding a longer list re-enables a spinner that
        // an earlier one-entry list had disabled.
        if (lstEspecialidadesCarrera.size() ==1 ){
            spEditFormacionEspecialidadCarrera.setEnabled(false);
        } else spEditFormacionEspecialidadCarrera.setEnabled(true);
    }

    private void CargarEspecialidadesMaster() {
        int IdToLayout = R.layout.spinner_cv;
        // Same one-entry rule as Carrera; GrabarFormacion checks getCount() > 1 to decide whether
        // this spinner's selection is read.
        if (lstEspecialidadesMaster.size() ==1 )IdToLayout = R.layout.spinner_text_disabled_perfil;
        final ArrayAdapter<clsEspecialidades> adapter = new ArrayAdapter<clsEspecialidades>(this, IdToLayout,new ArrayList<>(lstEspecialidadesMaster)
        );
        spEditFormacionEspecialidadMaster.setAdapter(adapter);
        if (obEditFormacion.Get_FormacionMaster() != null){
            for (int i=0; i < adapter.getCount(); i++) {
                clsEspecialidades obEspecialidad = adapter.getItem(i);
                if (obEspecialidad.GetId().equals(Integer.toString(obEditFormacion.Get_FormacionMaster().Get_IdEspecialidad()))){
                    spEditFormacionEspecialidadMaster.setSelection(i);
                }
            }
        }
        if (lstEspecialidadesMaster.size() ==1 ){
            spEditFormacionEspecialidadMaster.setEnabled(false);
        } else spEditFormacionEspecialidadMaster.setEnabled(true);
    }

    private void CargarEspecialidadesDoctorado() {
        int IdToLayout = R.layout.spinner_cv;
        // One-entry lists again switch to the disabled layout and disable the spinner below.
        if (lstEspecialidadesDoctorado.size() ==1 )IdToLayout = R.layout.spinner_text_disabled_perfil;
        final ArrayAdapter<clsEspecialidades> adapter = new ArrayAdapter<clsEspecialidades>(this,IdToLayout,new ArrayList<>(lstEspecialidadesDoctorado)
        );
        spEditFormacionEspecialidadDoctorado.setAdapter(adapter);
        if (obEditFormacion.Get_FormacionDoctorado() != null) {
            for (int i=0; i < adapter.getCount(); i++) {
                clsEspecialidades obEspecialidad = adapter.getItem(i);
                if (obEspecialidad.GetId().equals(Integer.toString(obEditFormacion.Get_FormacionDoctorado().Get_IdEspecialidad()))){
                    spEditFormacionEspecialidadDoctorado.setSelection(i);
                }
            }
        }
        if (lstEspecialidadesDoctorado.size() ==1 ){
            spEditFormacionEspecialidadDoctorado.setEnabled(false);
        } else spEditFormacionEspecialidadDoctorado.setEnabled(true);
    }

    private void CargarEspecialidadesOtrosCursos() {
        int IdToLayout = R.layout.spinner_cv;
        // Same rule for Otros Cursos, whose save branch likewise falls back to id 0 when the list
        // has one entry.
        if (lstEspecialidadesOtrosCursos.size() ==1 )IdToLayout = R.layout.spinner_text_disabled_perfil;
        final ArrayAdapter<clsEspecialidades> adapter = new ArrayAdapter<clsEspecialidades>(this,IdToLayout,new ArrayList<>(lstEspecialidadesOtrosCursos)
        );
        spEditFormacionEspecialidadOtrosCursos.setAdapter(adapter);
        if (obEditFormacion.Get_FormacionOtrosCursos() != null){
            for (int i=0; i < adapter.getCount(); i++) {
                clsEspecialidades obEspecialidad = adapter.getItem(i);
                if (obEspecialidad.GetId().equals(Integer.toString(obEditFormacion.Get_FormacionOtrosCursos().Get_IdEspecialidad()))){
                    spEditFormacionEspecialidadOtrosCursos.setSelection(i);
                }
            }
        }
        if (lstEspecialidadesOtrosCursos.size() ==1 ){
            spEditFormacionEspecialidadOtrosCursos.setEnabled(false);
        } else spEditFormacionEspecialidadOtrosCursos.setEnabled(true);
    }

    private void CargarAniosConvocatoria() {
        // The list is built from the device clock's current year, so the newest entry changes with
        // the device date.
        Calendar cal = Calendar.getInstance();
        int anio = cal.get(Calendar.YEAR);
        // Counts down while above 1900, giving the current year through 1901 inclusive, newest
        // first, so index 0 is always the current year.
        while (anio > 1900) {
            lstAnnios.add(Integer.toString(anio));
            anio--;
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_cv,lstAnnios);
        spEditFormacionConvocatoria.setAdapter(adapter);
        // Only an existing Oposiciones sub-record can move the selection; otherwise the current
        // year stays selected.
        if ( obEditFormacion.Get_FormacionOposiciones() != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                String obAnho = adapter.getItem(i);
                // The stored convocatoria is already a String, so it is compared directly with the
                // year text without conversion.
                if (obAnho.equals(obEditFormacion.Get_FormacionOposiciones().Get_Convocatoria())) {
                    spEditFormacionConvocatoria.setSelection(i);
                    break;
                }
            }
        }
    }

    private void GrabarFormacion() {
        clsNivelesFormacion obNivel;
        clsSupermaterias obArea;
        clsEspecialidades obEspecialidad;

        // Clears any red marker left by a previous failed attempt before checking again.
        LineaArea = (View)findViewById(R.id.LineaArea);
        LineaArea.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        // The error text is cleared on every attempt so a message from an earlier failure does not
        // linger after a valid level is chosen.
        tvErrorEditNivelFormacion.setText("");

        obNivel = (clsNivelesFormacion) spEditFormacionNivelFormacion.getSelectedItem();
        // An id of "-1" marks the placeholder entry; stopping here leaves obEditFormacion
        // untouched and starts no task.
        if (obNivel.GetId().equals("-1")) {
            //No se ha elegido nivel de formación
            LineaArea.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditNivelFormacion.setText(getString(R.string.text_error_generico));
            return;
        }

        // Cursando defaults to 2 and becomes 1 when FechaFin is empty or equals the fixed literal;
        // the Oposiciones branch later overrides both values.
        obEditFormacion.Set_Cursando(2);
        if (FechaFin.equals("2025-01-01") || FechaFin.equals("")){
            obEditFormacion.Set_Cursando(1);
        }
        // Common fields are set before the switch, so every branch's validation sees the
        // candidate, line, dates and level already filled.
        obEditFormacion.Set_FechaFin(FechaFin);
        obEditFormacion.Set_IdCandidato(paramIdCandidato);
        obEditFormacion.Set_FechaInicio(FechaInicio);
        obEditFormacion.Set_IdLinea(paramIdLinea);
        // The level id is parsed from the spinner item's String id; the switch below depends on
        // this int.
        obEditFormacion.Set_IdNivel(Integer.parseInt(obNivel.GetId()));
        obEditFormacion.Set_Nivel_Descripcion(obNivel.GetDescripcion());

        // A level id with no case here falls through the switch, so nothing is validated or saved
        // and no message is shown.
        switch (obEditFormacion.Get_IdNivel()) {
            // Levels 10 and 400 build no sub-record; only the common fields set above are
            // validated and saved.
            case 10: //BUP
                //Validar y crear la inserción de la línea nueva en el servicio
                if (ValidarBUP()){
                    mGrabarFormacionTask = new GrabarFormacionTask();
                    mGrabarFormacionTask.execute((Void) null);
                }
                break;
            case 20:
            case 30:
            case 300:
                // Levels 20, 30 and 300 all read the FP area spinner and title field; the
                // sub-record is attached before validation runs, so ValidarFP can inspect it.
                clsEditFormacionFP obFP = new clsEditFormacionFP();
                obArea = (clsSupermaterias)spEditFormacionAreaFP.getSelectedItem();
                obFP.Set_IdArea(Integer.parseInt(obArea.GetId()));
                obFP.Set_Area_Descripcion(obArea.GetDescripcion());
                obFP.Set_Titulo(tvEditFormacionTituloFP.getText().toString());
                obEditFormacion.Set_FormacionFP(obFP);
                if (ValidarFP()){
                    //Crear el Asynk para grabar la formación en el servidor
                    mGrabarFormacionTask = new GrabarFormacionTask();
                    mGrabarFormacionTask.execute((Void) null);
                }
                break;
            case 40:
            case 50:
            case 60:
            case 200:
            case 500:
                clsEditFormacionCarrera obCarrera = new clsEditFormacionCarrera();
                // The area is read unconditionally, so the area spinner must hold at least one
                // item or the cast object is null.
                obArea = (clsSupermaterias)spEditFormacionAreaCarrera.getSelectedItem();
                // Pairs with the one-entry rule in CargarEspecialidadesCarrera: a single-entry
                // list saves specialty id 0 and an empty description rather than reading the
                // disabled spinner.
                if(spEditFormacionEspecialidadCarrera.getCount() >1){
                    obEspecialidad = (clsEspecialidades)spEditFormacionEspecialidadCarrera.getSelectedItem();
                    obCarrera.Set_Especialidad_Descripcion(obEspecialidad.GetDescripcion());
                    obCarrera.Set_IdEspecialidad(Integer.parseInt(obEspecialidad.GetId()));
                } else {
                    obCarrera.Set_Especialidad_Descripcion("");
                    obCarrera.Set_IdEspecialidad(0);
                }
                obCarrera.Set_Titulo(tvEditFormacionTituloCarrera.getText().toString());
                // Area ids are stored as numeric Strings and parsed here; a non-numeric id would
                // throw NumberFormatException and abort the save.
                obCarrera.Set_IdArea(Integer.parseInt(obArea.GetId()));
                obCarrera.Set_Area_Descripcion(obArea.GetDescripcion());
                obCarrera.Set_Centro(tvEditFormacionCentroCarrera.getText().toString());
                // The new sub-record replaces any Carrera record loaded for editing, so only the
                // values currently on screen are saved.
                obEditFormacion.Set_FormacionCarrera(obCarrera);

                // The task is created and started only when validation passes; on failure the
                // filled record stays in obEditFormacion for the next attempt.
                if (ValidarCarrera()){
                    mGrabarFormacionTask = new GrabarFormacionTask();
                    mGrabarFormacionTask.execute((Void) null);
                }
                break;
            case 70: //Master
            case 600:
                clsEditFormacionMaster obMaster = new clsEditFormacionMaster();
                // Levels 70 and 600 share the Master controls, using the same one-entry specialty
                // fallback as Carrera.
                obArea = (clsSupermaterias)spEditFormacionAreaMaster.getSelectedItem();
                if(spEditFormacionEspecialidadMaster.getCount() >1){
                    obEspecialidad = (clsEspecialidades)spEditFormacionEspecialidadMaster.getSelectedItem();
                    obMaster.Set_IdEspecialidad(Integer.parseInt(obEspecialidad.GetId()));
                    obMaster.Set_Especialidad_Descripcion(obEspecialidad.GetDescripcion());
                } else {
                    obMaster.Set_IdEspecialidad(0);
                    obMaster.Set_Especialidad_Descripcion("");
                }
                obMaster.Set_IdArea(Integer.parseInt(obArea.GetId()));
                obMaster.Set_Area_Descripcion(obArea.GetDescripcion());
                obMaster.Set_Centro(tvEditFormacionCentroMaster.getText().toString());
                obMaster.Set_Titulo(tvEditFormacionTituloMaster.getText().toString());
                obEditFormacion.Set_FormacionMaster(obMaster);
                if (ValidarMaster()){
                    mGrabarFormacionTask = new GrabarFormacionTask();
                    mGrabarFormacionTask.execute((Void) null);
                }
                break;
            case 80: //Doctorado
                // Doctorado has no centre field, unlike Carrera, Master and Otros Cursos.
                clsEditFormacionDoctorado obDoctorado = new clsEditFormacionDoctorado();
                obArea = (clsSupermaterias)spEditFormacionAreaDoctorado.getSelectedItem();
                if(spEditFormacionEspecialidadDoctorado.getCount() >1){
                    obEspecialidad = (clsEspecialidades)spEditFormacionEspecialidadDoctorado.getSelectedItem();
                    obDoctorado.Set_IdEspecialidad(Integer.parseInt(obEspecialidad.GetId()));
                    obDoctorado.Set_Especialidad_Descripcion(obEspecialidad.GetDescripcion());
                } else {
                    obDoctorado.Set_IdEspecialidad(0);
                    obDoctorado.Set_Especialidad_Descripcion("");
                }
                obDoctorado.Set_IdArea(Integer.parseInt(obArea.GetId()));
                obDoctorado.Set_Area_Descripcion(obArea.GetDescripcion());
                obDoctorado.Set_Titulo(tvEditFormacionTituloDoctorado.getText().toString());
                obEditFormacion.Set_FormacionDoctorado(obDoctorado);
                if (ValidarDoctorado()){
                    mGrabarFormacionTask = new GrabarFormacionTask();
                    mGrabarFormacionTask.execute((Void) null);
                }
                break;
            case 90: //Otros Cursos
                // Otros Cursos reads area, specialty, title and centre, in the same way as
                // Carrera.
                clsEditFormacionOtrosCursos obOtrosCursos = new clsEditFormacionOtrosCursos();
                obArea = (clsSupermaterias)spEditFormacionAreaOtrosCursos.getSelectedItem();
                if(spEditFormacionEspecialidadOtrosCursos.getCount() >1){
                    obEspecialidad = (clsEspecialidades)spEditFormacionEspecialidadOtrosCursos.getSelectedItem();
                    obOtrosCursos.Set_IdEspecialidad(Integer.parseInt(obEspecialidad.GetId()));
                    obOtrosCursos.Set_Especialidad_Descripcion(obEspecialidad.GetDescripcion());
                } else {
                    obOtrosCursos.Set_IdEspecialidad(0);
                    obOtrosCursos.Set_Especialidad_Descripcion("");
                }
                obOtrosCursos.Set_IdArea(Integer.parseInt(obArea.GetId()));
                obOtrosCursos.Set_Area_Descripcion(obArea.GetDescripcion());
                obOtrosCursos.Set_Titulo(tvEditFormacionTituloOtrosCursos.getText().toString());
                obOtrosCursos.Set_Centro(tvEditFormacionCentroOtrosCursos.getText().toString());
                obEditFormacion.Set_FormacionOtrosCursos(obOtrosCursos);
                if (ValidarOtrosCursos()){
                    mGrabarFormacionTask = new GrabarFormacionTask();
                    mGrabarFormacionTask.execute((Void) null);
                }
                break;
            case 100: //Oposiciones
                clsEditFormacionOposiones obOposiciones;
                // The area is read before the sub-record is created; only its id and description
                // are copied.
                obArea = (clsSupermaterias)spEditFormacionAreaOposiciones.getSelectedItem();
                obOposiciones = new clsEditFormacionOposiones();
                obOposiciones.Set_Titulo(tvEditFormacionTituloOposiciones.getText().toString());
                obOposiciones.Set_Area_Descripcion(obArea.GetDescripcion());
                // The selected item is one of the year Strings from lstAnnios, so toString returns
                // the year text itself.
                obOposiciones.Set_Convocatoria(spEditFormacionConvocatoria.getSelectedItem().toString());
                obOposiciones.Set_IdArea(Integer.parseInt(obArea.GetId()));
                obOposiciones.Set_Organismo(tvEditFormacionOrganismoOposiciones.getText().toString());
                obEditFormacion.Set_FormacionOposiciones(obOposiciones);
                // Overrides the FechaFin set before the switch: a convocatoria "Y" becomes
                // "Y-01-01", so for this level the picked end date is replaced by the exam year.
                obEditFormacion.Set_FechaFin(obOposiciones.Get_Convocatoria()+"-01-01");
                // Resets Cursando to 1 regardless of the FechaFin test above, then the switch
                // alone decides: checked gives 2, unchecked keeps 1.
                obEditFormacion.Set_Cursando(1);
                if (swCursandoOposiciones.isChecked()){
                    obEditFormacion.Set_Cursando(2);
                }
                if (ValidarOposiones()){
                    mGrabarFormacionTask = new GrabarFormacionTask();
                    mGrabarFormacionTask.execute((Void) null);
                }
                break;
            // Like BUP, no sub-record is built; only the common fields reach
            // ValidarGraduadoEscolar.
            case 400://GRADUADO ESCOLAR
                if (ValidarGraduadoEscolar()){
                    mGrabarFormacionTask = new GrabarFormacionTask();
                    mGrabarFormacionTask.execute((Void) null);
                }
                break;
        }
    }

    //endregion

    /*
     * Checks the education entries a user edits (graduate schooling, BUP, FP, university degree and
     * master), with one validator for each kind. Each Validar method looks up its error views and
     * resets them to empty text and grey lines. It then tests fields of obEditFormacion and the
     * FechaInicio/FechaFin strings, turns the matching line red and sets a message for every failed
     * check, and returns true only if nothing failed. The methods read obEditFormacion, the two date
     * strings, the switches, the text input layouts and the spinners but never assign them, so all of
     * these must be set before any validator runs. DialogoError shows a given message in an AvisoDatos
     * dialog.
     */

    /**
     * Passes the text to an AvisoDatos dialog under the key "mensaje"; an empty message is
     * replaced by the title_error string. A null message throws when equals is called on it.
     */
    private void DialogoError(String mensaje) {

        if (mensaje.equals(""))
            mensaje = getResources().getString(R.string.title_error);

        FragmentManager fm = getSupportFragmentManager();
        AvisoDatos DialogFragment = new AvisoDatos();

        // Envio el mensaje en Bundle
        Bundle args = new Bundle();
        args.putString("mensaje", mensaje);
        DialogFragment.setArguments(args);

        DialogFragment.show(fm, "");
    }

    /**
     * Graduate-school dates only: the start date is always required, the end date only when
     * swCursandoGraduado is off, neither may be later than anioMes, and the start may not come
     * after the end.
     */
    private boolean ValidarGraduadoEscolar() {
        boolean datosOK;

        // Views are fetched on every call rather than once, so the static fields always point at
        // this activity's current layout when used.
        tvErrorEditFormacionGraduadoFecha = findViewById(R.id.tvErrorEditFormacionGraduadoFecha);
        // Linea de error
        lineaGraduadoFechaInicio = findViewById(R.id.lineaGraduadoFechaInicio);
        lineaGraduadoFechaFin = findViewById(R.id.lineaGraduadoFechaFin);

        // Resetting first clears the marks from a previous run, so a field corrected since then is
        // no longer shown red.
        tvErrorEditFormacionGraduadoFecha.setText("");
        lineaGraduadoFechaInicio.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        lineaGraduadoFechaFin.setBackgroundColor(getResources().getColor(R.color.MidGrey));

        // No check returns early; each failure only clears this flag, so one pass marks every bad
        // field at once.
        datosOK = true;

        // Fecha fin
        if (obEditFormacion.Get_FechaFin().equals("") && !swCursandoGraduado.isChecked()) {
            // An empty end date fails only when the course is not ongoing. With the switch on, the
            // else branch is skipped as well, so FechaFin is never parsed.
            datosOK = false;
            lineaGraduadoFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionGraduadoFecha.setText(getString(R.string.text_error_generico));
        } else if (!swCursandoGraduado.isChecked() && Integer.parseInt(FechaFin.replace("-", "")) > anioMes) {
            // Reached only when obEditFormacion's end date is non-empty, and that is when FechaFin
            // gets parsed. FechaFin must therefore hold a parsable value whenever that end date is
            // set.
            datosOK = false;
            lineaGraduadoFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionGraduadoFecha.setText(getString(R.string.text_error_fecha));
        }

        // Fecha inicio
        if (obEditFormacion.Get_FechaInicio().equals("")) {
            // The start date is required whether or not the course is ongoing. Both dates share
            // one error text view, so a start-date message written here replaces an end-date
            // message, while both red lines remain.
            datosOK = false;
            lineaGraduadoFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionGraduadoFecha.setText(getString(R.string.text_error_generico));
        } else if (Integer.parseInt(FechaInicio.replace("-", "")) > anioMes) {
            datosOK = false;
            lineaGraduadoFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionGraduadoFecha.setText(getString(R.string.text_error_fecha));
        }

        // Runs only if every earlier check passed and the switch is off, so both dates have
        // already been parsed without error and neither is in the future. Equal dates pass; if the
        // start parses to 5 and the end to 3, then 5 > 3 and both lines turn red.
        if (datosOK && !swCursandoGraduado.isChecked() && Integer.parseInt(FechaInicio.replace("-", "")) > Integer.parseInt(FechaFin.replace("-", ""))) {
            lineaGraduadoFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            lineaGraduadoFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionGraduadoFecha.setText(getString(R.string.text_error_fecha));
            datosOK = false;
        }

        // True only when no check above cleared the flag.
        return datosOK;
    }

    /**
     * Same rules and order as ValidarGraduadoEscolar, applied to the BUP views and swCursandoBup.
     */
    private boolean ValidarBUP() {

        boolean datosOK;

        tvErrorEditFormacionBupFecha = findViewById(R.id.tvErrorEditFormacionBupFecha);
        // Linea de error
        LineaBupFechaInicio = findViewById(R.id.LineaBupFechaInicio);
        LineaBupFechaFin = findViewById(R.id.LineaBupFechaFin);

        tvErrorEditFormacionBupFecha.setText("");
        // Clears the red marks from the last run before re-checking.
        LineaBupFechaInicio.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaBupFechaFin.setBackgroundColor(getResources().getColor(R.color.MidGrey));

        datosOK = true;

        // Fecha fin
        if (obEditFormacion.Get_FechaFin().equals("") && !swCursandoBup.isChecked()) {
            // The BUP end date is required unless swCursandoBup marks the course as ongoing.
            datosOK = false;
            LineaBupFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionBupFecha.setText(getString(R.string.text_error_generico));
        } else if (!swCursandoBup.isChecked() && Integer.parseInt(FechaFin.replace("-", "")) > anioMes) {
            datosOK = false;
            LineaBupFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionBupFecha.setText(getString(R.string.text_error_fecha));
        }

        // Fecha inicio
        if (obEditFormacion.Get_FechaInicio().equals("")) {
            datosOK = false;
            LineaBupFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionBupFecha.setText(getString(R.string.text_error_generico));
        } else if (Integer.parseInt(FechaInicio.replace("-", "")) > anioMes) {
            datosOK = false;
            LineaBupFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionBupFecha.setText(getString(R.string.text_error_fecha));
        }

        // The order check is reached only with both dates already valid and the course not
        // ongoing.
        if (datosOK && !swCursandoBup.isChecked() && Integer.parseInt(FechaInicio.replace("-", "")) > Integer.parseInt(FechaFin.replace("-", ""))) {
            LineaBupFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            LineaBupFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionBupFecha.setText(getString(R.string.text_error_fecha));
            datosOK = false;
        }

        return datosOK;
    }

    /**
     * Validates an FP entry with the same date rules as the school validators, plus a chosen area
     * and a non-empty title read from obEditFormacion.Get_FormacionFP(). The two dates share
     * tvErrorEditFormacionFPFecha, the area has its own text view, and the title error appears on
     * its TextInputLayout.
     */
    private boolean ValidarFP() {

        boolean datosOK;

        tvErrorEditFormacionFPArea = findViewById(R.id.tvErrorEditFormacionFPArea);
        tvErrorEditFormacionFPFecha = findViewById(R.id.tvErrorEditFormacionFPFecha);
         // Linea de error
        LineaAreaFP = findViewById(R.id.LineaAreaFP);
        LineaFPFechaInicio = findViewById(R.id.LineaFPFechaInicio);
        LineaFPFechaFin = findViewById(R.id.LineaFPFechaFin);

        tvErrorEditFormacionFPArea.setText("");
        tvErrorEditFormacionFPFecha.setText("");
        LineaAreaFP.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaFPFechaInicio.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaFPFechaFin.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        // Disabling the layout's error removes a title error left from the previous run; without
        // this, a corrected title would stay flagged.
        tilEditFormacionTituloFP.setErrorEnabled(false);

        datosOK = true;

        // Fecha fin
        if (obEditFormacion.Get_FechaFin().equals("") && !swCursandoFP.isChecked()) {
            // The end date is missing while the course is not ongoing.
            datosOK = false;
            LineaFPFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionFPFecha.setText(getString(R.string.text_error_generico));
        } else if (!swCursandoFP.isChecked() && Integer.parseInt(FechaFin.replace("-", "")) > anioMes) {
            datosOK = false;
            LineaFPFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionFPFecha.setText(getString(R.string.text_error_fecha));
        }

        // Fecha inicio
        if (obEditFormacion.Get_FechaInicio().equals("")) {
            datosOK = false;
            LineaFPFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionFPFecha.setText(getString(R.string.text_error_generico));
        } else if (Integer.parseInt(FechaInicio.replace("-", "")) > anioMes) {
            datosOK = false;
            LineaFPFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionFPFecha.setText(getString(R.string.text_error_fecha));

        }

        // The date checks come before the area and title checks, and a bad area or empty title
        // does not prevent them; those later checks still clear datosOK on their own.
        if (datosOK && !swCursandoFP.isChecked() && Integer.parseInt(FechaInicio.replace("-", "")) > Integer.parseInt(FechaFin.replace("-", ""))) {
            LineaFPFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            LineaFPFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionFPFecha.setText(getString(R.string.text_error_fecha));
            datosOK = false;
        }

        // Area
        if (obEditFormacion.Get_FormacionFP().Get_IdArea() < 1) {
            // An area id below 1 counts as nothing chosen, so 0 or a negative id fails.
            datosOK = false;
            LineaAreaFP.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionFPArea.setText(getString(R.string.text_error_generico));
        }

        if (obEditFormacion.Get_FormacionFP().Get_Titulo().equals("")) {
            datosOK = false;
            // The error is enabled before setError so the message shows under the title field; the
            // reset at the start of the next call disables it again.
            tilEditFormacionTituloFP.setErrorEnabled(true);
            tilEditFormacionTituloFP.setError(getString(R.string.text_error_generico));
        }

        return datosOK;
    }

    /**
     * Validates a university-degree entry: area, title, centre and, when the spinner offers a
     * choice, especialidad, followed by the same date rules. Each non-date field has its own error
     * view, so the order matters only inside the shared date text view, where the last failing
     * date check decides the message.
     */
    private boolean ValidarCarrera() {

        boolean datosOK;

        tvErrorEditFormacionCarreraArea = findViewById(R.id.tvErrorEditFormacionCarreraArea);
        tvErrorEditFormacionCarreraEspecialidad = findViewById(R.id.tvErrorEditFormacionCarreraEspecialidad);
        tvErrorEditFormacionCarreraFecha = findViewById(R.id.tvErrorEditFormacionCarreraFecha);
        // Linea de error
        LineaAreaCarrera = findViewById(R.id.LineaAreaCarrera);
        LineaEspecialidadCarrera = findViewById(R.id.LineaEspecialidadCarrera);
        LineaCarreraFechaInicio = findViewById(R.id.LineaCarreraFechaInicio);
        LineaCarreraFechaFin = findViewById(R.id.LineaCarreraFechaFin);

        tvErrorEditFormacionCarreraArea.setText("");
        tvErrorEditFormacionCarreraEspecialidad.setText("");
        tvErrorEditFormacionCarreraFecha.setText("");
        LineaAreaCarrera.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaEspecialidadCarrera.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaCarreraFechaInicio.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaCarreraFechaFin.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        tilEditFormacionTituloCarrera.setErrorEnabled(false);
        // Both the title and centre layouts are reset, because each can carry its own error from
        // the previous run.
        tilEditFormacionCentroCarrera.setErrorEnabled(false);

        datosOK = true;

        // Area
        if (obEditFormacion.Get_FormacionCarrera().Get_IdArea() < 1) {
            datosOK = false;
            LineaAreaCarrera.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionCarreraArea.setText(getString(R.string.text_error_generico));
        }

        // Titulo
        if (obEditFormacion.Get_FormacionCarrera().Get_Titulo().equals("")) {
            datosOK = false;
            tilEditFormacionTituloCarrera.setErrorEnabled(true);
            tilEditFormacionTituloCarrera.setError(getString(R.string.text_error_generico));
        }

        // Centro
        if (obEditFormacion.Get_FormacionCarrera().Get_Centro().equals("")) {
            // The centre is required just like the title, and each has its own layout, so both
            // errors can show together.
            datosOK = false;
            tilEditFormacionCentroCarrera.setErrorEnabled(true);
            tilEditFormacionCentroCarrera.setError(getString(R.string.text_error_generico));
        }

        // Especialidad
        if (spEditFormacionEspecialidadCarrera.getCount() > 1 && obEditFormacion.Get_FormacionCarrera().Get_IdEspecialidad() < 1) {
            // Especialidad counts only when the spinner holds more than one item; with one or no
            // item there is nothing to pick, so an id below 1 is accepted. For example, 3 items
            // with id 0 fails, while 1 item with id 0 passes.
            datosOK = false;
            LineaEspecialidadCarrera.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionCarreraEspecialidad.setText(getString(R.string.text_error_generico));
        }

        // Fecha fin
        if (obEditFormacion.Get_FechaFin().equals("") && !swCursandoCarrera.isChecked()) {
            datosOK = false;
            LineaCarreraFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionCarreraFecha.setText(getString(R.string.text_error_generico));
        } else if (!swCursandoCarrera.isChecked() && Integer.parseInt(FechaFin.replace("-", "")) > anioMes && !swCursandoCarrera.isChecked()) {
            // The future-date test applies only while the course is not ongoing.
            datosOK = false;
            LineaCarreraFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionCarreraFecha.setText(getString(R.string.text_error_fecha));
        }

        // Fecha inicio
        if (obEditFormacion.Get_FechaInicio().equals("")) {
            datosOK = false;
            LineaCarreraFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionCarreraFecha.setText(getString(R.string.text_error_generico));
        } else if (Integer.parseInt(FechaInicio.replace("-", "")) > anioMes) {
            datosOK = false;
            LineaCarreraFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionCarreraFecha.setText(getString(R.string.text_error_fecha));
        }

        // Start after end is flagged only when everything else passed, so both dates have already
        // been parsed without error.
        if (datosOK && !swCursandoCarrera.isChecked() && Integer.parseInt(FechaInicio.replace("-", "")) > Integer.parseInt(FechaFin.replace("-", ""))) {
            LineaCarreraFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            LineaCarreraFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionCarreraFecha.setText(getString(R.string.text_error_fecha));
            datosOK = false;
        }

        return datosOK;
    }

    /**
     * Validates a master entry with the same checks and order as ValidarCarrera, using
     * Get_FormacionMaster(), swCursandoMaster and the master views.
     */
    private boolean ValidarMaster() {

        boolean datosOK;

        tvErrorEditFormacionMasterArea = findViewById(R.id.tvErrorEditFormacionMasterArea);
        tvErrorEditFormacionMasterEspecialidad = findViewById(R.id.tvErrorEditFormacionMasterEspecialidad);
        tvErrorEditFormacionMasterFecha = findViewById(R.id.tvErrorEditFormacionMasterFecha);
         // Linea de error
        LineaAreaMaster = findViewById(R.id.LineaAreaMaster);
        LineaEspecialidadMaster = findViewById(R.id.LineaEspecialidadMaster);
        LineaMasterFechaInicio = findViewById(R.id.LineaMasterFechaInicio);
        LineaMasterFechaFin = findViewById(R.id.LineaMasterFechaFin);

        tvErrorEditFormacionMasterArea.setText("");
        tvErrorEditFormacionMasterEspecialidad.setText("");
        tvErrorEditFormacionMasterFecha.setText("");
        LineaAreaMaster.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaEspecialidadMaster.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaMasterFechaInicio.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaMasterFechaFin.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        tilEditFormacionTituloMaster.setErrorEnabled(false);
        // Clears the master title and centre layout errors from the previous run.
        tilEditFormacionCentroMaster.setErrorEnabled(false);

        datosOK = true;

        // Area
        if (obEditFormacion.Get_FormacionMaster().Get_IdArea() < 1) {
            datosOK = false;
            LineaAreaMaster.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionMasterArea.setText(getString(R.string.text_error_generico));
        }

        // Titulo
        if (obEditFormacion.Get_FormacionMaster().Get_Titulo().equals("")) {
            datosOK = false;
            tilEditFormacionTituloMaster.setErrorEnabled(true);
            tilEditFormacionTituloMaster.setError(getString(R.string.text_error_generico));
        }

        // Centro
        if (obEditFormacion.Get_FormacionMaster().Get_Centro().equals("")) {
            datosOK = false;
            tilEditFormacionCentroMaster.setErrorEnabled(true);
            tilEditFormacionCentroMaster.setError(getString(R.string.text_error_generico));
        }

        // Especialidad
        if (spEditFormacionEspecialidadMaster.getCount() > 1 && obEditFormacion.Get_FormacionMaster().Get_IdEspecialidad() < 1) {
            // Same especialidad rule as for carrera: required only when
            // spEditFormacionEspecialidadMaster has more than one item.
            datosOK = false;
            LineaEspecialidadMaster.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionMasterEspecialidad.setText(getString(R.string.text_error_generico));
        }

        // Fecha fin
        if (obEditFormacion.Get_FechaFin().equals("") && !swCursandoMaster.isChecked()) {
            datosOK = false;
            LineaMasterFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionMasterFecha.setText(getString(R.string.text_error_generico));
        } else if (!swCursandoMaster.isChecked() && Integer.parseInt(FechaFin.replace("-", "")) > anioMes && !swCursandoMaster.isChecked()) {
            datosOK = false;
            LineaMasterFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionMasterFecha.setText(getString(R.string.text_error_fecha));
        }

        // Fecha inicio
        if (obEditFormacion.Get_FechaInicio().equals("")) {
            datosOK = false;
            LineaMasterFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionMasterFecha.setText(getString(R.string.text_error_generico));
        } else if (Integer.parseInt(FechaInicio.replace("-", "")) > anioMes) {
            datosOK = false;
            LineaMasterFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionMasterFecha.setText(getString(R.string.text_error_fecha));
        }

        // Same order rule: a start later than the end fails only when the course is not ongoing.
        if (datosOK && !swCursandoMaster.isChecked() && Integer.parseInt(FechaInicio.replace("-", "")) > Integer.parseInt(FechaFin.replace("-", ""))) {
            LineaMasterFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            LineaMasterFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionMasterFecha.setText(getString(R.string.text_error_fecha));
            datosOK = false;
        }

        // True only if no area, title, centre, especialidad or date check failed.
        return datosOK;

    }

    /*
     * Validates and drives the education-editing screen. Three private checks cover the Doctorado,
     * Oposiciones and Otros cursos sections. Each reads values from the shared clsEditFormacion
     * object, paints underline views MidGrey or Red, sets error texts, and returns whether its section
     * passed. Date checks strip the dashes from the static FechaInicio and FechaFin strings and
     * compare them as plain integers against anioMes. Public View-taking handlers hide the soft
     * keyboard and open a start or end date dialog for each section, and deletion goes through
     * EliminarFormacion, a confirmation alert and EliminarFormacionTask.
     */

    //Validaciones Doctorado
    private boolean ValidarDoctorado() {
        // Controles
        tvErrorEditFormacionDoctoradoArea = (TextView) findViewById(R.id.tvErrorEditFormacionDoctoradoArea);
        // Looks the controls up and resets every error marker, then runs all checks without
        // returning early, so every failing field is marked in one pass. It returns false if any
        // check failed, and only the final start-after-end comparison depends on the earlier
        // results.
        tvErrorEditFormacionDoctoradoEspecialidad = (TextView) findViewById(R.id.tvErrorEditFormacionDoctoradoEspecialidad);
        tvErrorEditFormacionDoctoradoFecha = (TextView) findViewById(R.id.tvErrorEditFormacionDoctoradoFecha);
        LineaAreaDoctorado = (View) findViewById(R.id.LineaAreaDoctorado);
        LineaEspecialidadDoctorado = (View) findViewById(R.id.LineaEspecialidadDoctorado);
        LineaDoctoradoFechaInicio = (View) findViewById(R.id.LineaDoctoradoFechaInicio);
        LineaDoctoradoFechaFin = (View) findViewById(R.id.LineaDoctoradoFechaFin);

        // Valores iniciales del error
        tvErrorEditFormacionDoctoradoArea.setText("");
        tvErrorEditFormacionDoctoradoEspecialidad.setText("");
        tvErrorEditFormacionDoctoradoFecha.setText("");
        // Reset before checking so that markers from an earlier failed attempt disappear once the
        // field has been fixed.
        LineaAreaDoctorado.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaEspecialidadDoctorado.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaDoctoradoFechaInicio.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaDoctoradoFechaFin.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        // Hides any title error text left over from a previous call.
        tilEditFormacionTituloDoctorado.setErrorEnabled(false);

        // Área
        boolean valido = true;
        // An area id below 1 counts as unset, so both 0 and negative ids fail.
        if(obEditFormacion.Get_FormacionDoctorado().Get_IdArea() < 1) {
            LineaAreaDoctorado.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionDoctoradoArea.setText(getString(R.string.text_error_generico));
            valido = false;
        }

        // Especialidad
        if(spEditFormacionEspecialidadDoctorado.getCount() > 1 && obEditFormacion.Get_FormacionDoctorado().Get_IdEspecialidad() < 1) {
            LineaEspecialidadDoctorado.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionDoctoradoEspecialidad.setText(getString(R.string.text_error_generico));
            valido = false;
        }

        // Título
        if(obEditFormacion.Get_FormacionDoctorado().Get_Titulo().equals("")) {
            tilEditFormacionTituloDoctorado.setErrorEnabled(true);
            tilEditFormacionTituloDoctorado.setError(getString(R.string.text_error_generico));
            valido = false;
        }

        /*******************************************************************************************
         * FECHAS
         ******************************************************************************************/

        // Fecha Fin
        if(obEditFormacion.Get_FechaFin().equals("") && !swCursandoDoctorado.isChecked()) {
            LineaDoctoradoFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionDoctoradoFecha.setText(getString(R.string.text_error_generico));
            valido = false;
        }

        // Compara fecha fin con la fecha actual
        else if(!swCursandoDoctorado.isChecked() && Integer.parseInt(FechaFin.replace("-", "")) > anioMes && !swCursandoDoctorado.isChecked()) {
            LineaDoctoradoFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionDoctoradoFecha.setText(getString(R.string.text_error_fecha));
            valido = false;
        }

        // Fecha Inicio
        if(obEditFormacion.Get_FechaInicio().equals("")) {
            LineaDoctoradoFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionDoctoradoFecha.setText(getString(R.string.text_error_generico));
            valido = false;
        }

        // Compara fecha inicio con la fecha actual
        else if(Integer.parseInt(FechaInicio.replace("-", ""))  > anioMes) {
            LineaDoctoradoFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionDoctoradoFecha.setText(getString(R.string.text_error_fecha));
            valido = false;
        }

        // Compara fecha inicio con fecha fin
        if(valido && !swCursandoDoctorado.isChecked()) {
            if (Integer.parseInt(FechaInicio.replace("-", "")) > Integer.parseInt(FechaFin.replace("-", ""))) {
                LineaDoctoradoFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
                LineaDoctoradoFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorEditFormacionDoctoradoFecha.setText(getString(R.string.text_error_fecha));
                valido = false;
            }
        }

        // return
        return valido;
    }

    //Validaciones Oposiciones
    private boolean ValidarOposiones() {
        // Controles
        tvErrorEditFormacionOposicionesArea = (TextView) findViewById(R.id.tvErrorEditFormacionOposicionesArea);
        // Uses the same reset-then-check pattern as the doctorate check, but without dates or a
        // specialty. The area id must be at least 1, and the title and organismo must both be
        // non-empty; every failure is marked before returning.
        LineaAreaOposiciones = (View) findViewById(R.id.LineaAreaOposiciones);

        // Valores iniciales del error
        tvErrorEditFormacionOposicionesArea.setText("");
        LineaAreaOposiciones.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        // Both text layouts drop their old error state before the checks can set it again.
        tilEditFormacionTituloOposiciones.setErrorEnabled(false);
        tilEditFormacionOrganismoOposiciones.setErrorEnabled(false);

        // Área
        boolean valido = true;
        // An area id of 0 or below fails.
        if(obEditFormacion.Get_FormacionOposiciones().Get_IdArea() < 1) {
            LineaAreaOposiciones.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionOposicionesArea.setText(getString(R.string.text_error_generico));
            valido = false;
        }

        // Título
        if(obEditFormacion.Get_FormacionOposiciones().Get_Titulo().equals("")) {
            tilEditFormacionTituloOposiciones.setErrorEnabled(true);
            tilEditFormacionTituloOposiciones.setError(getString(R.string.text_error_generico));
            valido = false;
        }

        // Organismo
        if(obEditFormacion.Get_FormacionOposiciones().Get_Organismo().equals("")) {
            tilEditFormacionOrganismoOposiciones.setErrorEnabled(true);
            tilEditFormacionOrganismoOposiciones.setError(getString(R.string.text_error_generico));
            valido = false;
        }

        // return
        return valido;
    }

    //Validaciones Otros cursos
    private boolean ValidarOtrosCursos() {
        // Controles
        tvErrorEditFormacionOtrosCursosArea = (TextView) findViewById(R.id.tvErrorEditFormacionOtrosCursosArea);
        // Mirrors the doctorate check, with an extra required Centro field and the specialty check
        // placed after the text fields. The date rules, the shared date label and the valido-gated
        // start/end comparison behave the same way, driven by swCursandoOtrosCursos.
        tvErrorEditFormacionOtrosCursosEspecialidad = (TextView) findViewById(R.id.tvErrorEditFormacionOtrosCursosEspecialidad);
        tvErrorEditFormacionOtrosCursosFecha = (TextView) findViewById(R.id.tvErrorEditFormacionOtrosCursosFecha);
        LineaAreaOtrosCursos = (View) findViewById(R.id.LineaAreaOtrosCursos);
        LineaEspecialidadOtrosCursos = (View) findViewById(R.id.LineaEspecialidadOtrosCursos);
        LineaOtrosCursosFechaInicio = (View) findViewById(R.id.LineaOtrosCursosFechaInicio);
        LineaOtrosCursosFechaFin = (View) findViewById(R.id.LineaOtrosCursosFechaFin);

        // Valores iniciales del error
        tvErrorEditFormacionOtrosCursosArea.setText("");
        tvErrorEditFormacionOtrosCursosEspecialidad.setText("");
        tvErrorEditFormacionOtrosCursosFecha.setText("");
        LineaAreaOtrosCursos.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaEspecialidadOtrosCursos.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaOtrosCursosFechaInicio.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaOtrosCursosFechaFin.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        // Clears the previous title and centro errors so that only the current failures show.
        tilEditFormacionTituloOtrosCursos.setErrorEnabled(false);
        tilEditFormacionCentroOtrosCursos.setErrorEnabled(false);

        // Área
        boolean valido = true;
        // An area id below 1 marks the area line red.
        if(obEditFormacion.Get_FormacionOtrosCursos().Get_IdArea() < 1) {
            LineaAreaOtrosCursos.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionOtrosCursosArea.setText(getString(R.string.text_error_generico));
            valido = false;
        }

        // Título
        if(obEditFormacion.Get_FormacionOtrosCursos().Get_Titulo().equals("")) {
            tilEditFormacionTituloOtrosCursos.setErrorEnabled(true);
            tilEditFormacionTituloOtrosCursos.setError(getString(R.string.text_error_generico));
            valido = false;
        }

        // Centro
        if(obEditFormacion.Get_FormacionOtrosCursos().Get_Centro().equals("")) {
            tilEditFormacionCentroOtrosCursos.setErrorEnabled(true);
            tilEditFormacionCentroOtrosCursos.setError(getString(R.string.text_error_generico));
            valido = false;
        }

        // Especialidad
        if(spEditFormacionEspecialidadOtrosCursos.getCount() > 1 && obEditFormacion.Get_FormacionOtrosCursos().Get_IdEspecialidad() < 1) {
            LineaEspecialidadOtrosCursos.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionOtrosCursosEspecialidad.setText(getString(R.string.text_error_generico));
            valido = false;
        }

        /*******************************************************************************************
         * FECHAS
         ******************************************************************************************/

        // Fecha Fin
        if(obEditFormacion.Get_FechaFin().equals("") && !swCursandoOtrosCursos.isChecked()) {
            LineaOtrosCursosFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionOtrosCursosFecha.setText(getString(R.string.text_error_generico));
            valido = false;
        }

        // Compara fecha fin con la fecha actual
        else if(!swCursandoOtrosCursos.isChecked() && Integer.parseInt(FechaFin.replace("-", "")) > anioMes && !swCursandoOtrosCursos.isChecked()) {
            LineaOtrosCursosFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionOtrosCursosFecha.setText(getString(R.string.text_error_fecha));
            valido = false;
        }

        // Fecha Inicio
        if(obEditFormacion.Get_FechaInicio().equals("")) {
            LineaOtrosCursosFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionOtrosCursosFecha.setText(getString(R.string.text_error_generico));
            valido = false;
        }

        // Compara fecha inicio con la fecha actual
        else if(Integer.parseInt(FechaInicio.replace("-", ""))  > anioMes) {
            LineaOtrosCursosFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionOtrosCursosFecha.setText(getString(R.string.text_error_fecha));
            valido = false;
        }

        // Compara fecha inicio con fecha fin
        if(valido && !swCursandoOtrosCursos.isChecked()) {
            if (Integer.parseInt(FechaInicio.replace("-", "")) > Integer.parseInt(FechaFin.replace("-", ""))) {
                LineaOtrosCursosFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
                LineaOtrosCursosFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorEditFormacionOtrosCursosFecha.setText(getString(R.string.text_error_fecha));
                valido = false;
            }
        }

        // return
        return valido;
    }

    // Abre la ventana de selección año/mes
    public void MostrarFechaInicioGraduado(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the tapped view's window token so it does not stay over the
        // dialog; flag 0 asks for no special hide behaviour. The public single-View signature is
        // the form that layout onClick attributes require.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A new dialog instance is created on every tap. Its tag "Fecha Inicio" is the same one
        // every section uses for its start dialog, so a lookup by tag cannot tell the sections
        // apart.
        dDialogFechaInicioGraduado dialogFecha = new dDialogFechaInicioGraduado();
        dialogFecha.show(fragmentManager, "Fecha Inicio");
    }

    /**
     * End-date counterpart: same keyboard hiding, then a new dDialogFechaFinGraduado shown under
     * the shared tag "Fecha Fin".
     */
    public void MostrarFechaFinGraduado(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaFinGraduado dialogFecha = new dDialogFechaFinGraduado();
        dialogFecha.show(fragmentManager, "Fecha Fin");
    }

    // Abre la ventana de selección año/mes
    public void MostrarFechaInicioBup(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Same keyboard hiding as the other date handlers, using this view's window token.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Opens a fresh dDialogFechaInicioBup under the shared start tag.
        dDialogFechaInicioBup dialogFecha = new dDialogFechaInicioBup();
        dialogFecha.show(fragmentManager, "Fecha Inicio");
    }

    /**
     * Opens dDialogFechaFinBup after hiding the keyboard, under the shared end tag.
     */
    public void MostrarFechaFinBup(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaFinBup dialogFecha = new dDialogFechaFinBup();
        dialogFecha.show(fragmentManager, "Fecha Fin");
    }

    // Abre la ventana de selección año/mes
    public void MostrarFechaInicioFP(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before the FP start dialog appears.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaInicioFP dialogFecha = new dDialogFechaInicioFP();
        dialogFecha.show(fragmentManager, "Fecha Inicio");
    }

    /**
     * Opens dDialogFechaFinFP after hiding the keyboard.
     */
    public void MostrarFechaFinFP(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaFinFP dialogFecha = new dDialogFechaFinFP();
        dialogFecha.show(fragmentManager, "Fecha Fin");
    }

    // Abre la ventana de selección año/mes
    public void MostrarFechaInicioCarrera(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before the Carrera start dialog appears.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaInicioCarrera dialogFecha = new dDialogFechaInicioCarrera();
        dialogFecha.show(fragmentManager, "Fecha Inicio");
    }

    /**
     * Opens dDialogFechaFinCarrera after hiding the keyboard.
     */
    public void MostrarFechaFinCarrera(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaFinCarrera dialogFecha = new dDialogFechaFinCarrera();
        dialogFecha.show(fragmentManager, "Fecha Fin");
    }

    // Abre la ventana de selección año/mes
    public void MostrarFechaInicioMaster(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before the Master start dialog appears.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaInicioMaster dialogFecha = new dDialogFechaInicioMaster();
        dialogFecha.show(fragmentManager, "Fecha Inicio");
    }

    /**
     * Opens dDialogFechaFinMaster after hiding the keyboard.
     */
    public void MostrarFechaFinMaster(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaFinMaster dialogFecha = new dDialogFechaFinMaster();
        dialogFecha.show(fragmentManager, "Fecha Fin");
    }

    // Abre la ventana de selección año/mes Doctorado
    public void MostrarFechaInicioDoctorado(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens dDialogFechaInicioDoctorado after hiding the keyboard.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaInicioDoctorado dialogFecha = new dDialogFechaInicioDoctorado();
        dialogFecha.show(fragmentManager, "Fecha Inicio");
    }

    /**
     * Opens dDialogFechaFinDoctorado after hiding the keyboard.
     */
    public void MostrarFechaFinDoctorado(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaFinDoctorado dialogFecha = new dDialogFechaFinDoctorado();
        dialogFecha.show(fragmentManager, "Fecha Fin");
    }

    // Abre la ventana de selección año/mes Otros cursos
    public void MostrarFechaInicioOtrosCursos(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens dDialogFechaInicioOtrosCursos after hiding the keyboard.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaInicioOtrosCursos dialogFecha = new dDialogFechaInicioOtrosCursos();
        dialogFecha.show(fragmentManager, "Fecha Inicio");
    }

    /**
     * Opens dDialogFechaFinOtrosCursos after hiding the keyboard.
     */
    public void MostrarFechaFinOtrosCursos(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaFinOtrosCursos dialogFecha = new dDialogFechaFinOtrosCursos();
        dialogFecha.show(fragmentManager, "Fecha Fin");
    }

    // Eliminar formación
    /**
     * The analytics event is sent before the connectivity check, so it is recorded even when no
     * deletion can follow. Without a connection the user gets the no-connection message and no
     * confirmation. With one, nothing is deleted until the confirmation's Eliminar button is
     * pressed.
     */
    public void EliminarFormacion(View view) {
        // Enviamos el evento a Firebase
        analyticsFirebase.setEvent(mApplication.mFirebase, "edicionformacion", "eliminar", "");

        // Comprobamos la conexión
        if(clsUtil.HayConexion(getApplicationContext().getApplicationContext())) {
            // Mensaje de confirmación
            MostrarMensajeConfirmacion();
        }

        else {
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    /**
     * Shows or hides the mProgress dialog fragment. The isAdded checks mean repeated show calls
     * add it only once, and a hide call while it is not added does nothing; mProgress must be
     * assigned before the first call.
     */
    private void showProgress(final boolean show) {
        if (show) {
            FragmentManager fm = getSupportFragmentManager();

            if(!mProgress.isAdded()) {
                // Shown under an empty tag.
                mProgress.show(fm, "");
            }
        }

        else {
            if(mProgress.isAdded()) {
                mProgress.dismissAllowingStateLoss();
            }
        }
    }

    /*******************************************************************************
     * MENSAJES
     ******************************************************************************/
    // Muestra el mensaje de confirmación
    private void MostrarMensajeConfirmacion() {
        // Creamos el AlertDialog.Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(EditFormacionActivity.this);
        // Builds a two-button confirmation. Cancelar only closes the dialog, while Eliminar starts
        // a new EliminarFormacionTask and then closes it.
        builder.setMessage(R.string.text_aviso_elminar_formacion);
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface x, int y) {
                x.cancel();
            }
        });
        builder.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface x, int y) {
                // Ejecuta el async de eliminar formación
                mEliminarFormacionTask = new EliminarFormacionTask();
                // The single null Void argument fills execute's varargs parameter.
                mEliminarFormacionTask.execute((Void) null);

                x.cancel();
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();

        // Buttons are recoloured only after show(), because AlertDialog builds its buttons when it
        // is shown and getButton returns null before that.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Green));
    }

    // Muestra el mensaje de error
    private void MensajeError(String Mensaje) {
        // Shows an error alert with one "Entendido" button that closes the dialog and then
        // finishes the activity, so acknowledging any error shown here leaves the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(EditFormacionActivity.this);
        builder.setMessage(Mensaje);
        builder.setPositiveButton("Entendido", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface x, int y) {
                x.cancel();
                // Runs after cancel, so the activity closes even though the dialog's own dismissal
                // has already been requested.
                finish();
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();

        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Green));
    }

    /*
     * Edits a candidate's education entries by running background tasks against a REST service: one
     * deletes an entry, and four fill the specialty lists for degree, master, doctorate and
     * other-courses spinners. Each task does its network call in doInBackground. Then, on the UI
     * thread, it either passes its list to the matching Cargar method and raises the matching spinner
     * flag, or opens ErrorActivity and closes the screen. The delete task sends an AES-encrypted JSON
     * of the line and candidate ids and reads an encrypted reply into obRespuesta. The list tasks send
     * a level, a supermateria and a Key, and read a plain JSON array.
     */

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

            HttpClient httpclient = new DefaultHttpClient();
            try {

                // Parametros de configuracion de llamada al Servicio Rest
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

                // Stored, and a false result is treated as a failed delete.
                obRespuesta.Set_Resultado(respuestaJSONData.getBoolean("Resultado"));
                if (!respuestaJSONData.getBoolean("Resultado"))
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

            HttpClient httpclient = new DefaultHttpClient();
            try {

                // Parametros de configuracion de llamada al Servicio Rest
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
            } finally {
                httpclient.getConnectionManager().shutdown();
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

            HttpClient httpclient = new DefaultHttpClient();
            try {

                // Parametros de configuracion de llamada al Servicio Rest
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
            } finally {
                httpclient.getConnectionManager().shutdown();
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

            HttpClient httpclient = new DefaultHttpClient();
            try {

                // Parametros de configuracion de llamada al Servicio Rest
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
            } finally {
                httpclient.getConnectionManager().shutdown();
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

            HttpClient httpclient = new DefaultHttpClient();
            try {

                // Parametros de configuracion de llamada al Servicio Rest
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
            } finally {
                httpclient.getConnectionManager().shutdown();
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

            HttpClient httpclient = new DefaultHttpClient();
            try {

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
                if (!"null".equals(brivonix.getString("Error").toString())) {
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
                    if (!"null".equals(brivonix.getString("FormacionFP").toString())) {
                        formacionFP = new JSONObject(brivonix.getString("FormacionFP"));
                        obEditFormacionFP = new clsEditFormacionFP();
                        obEditFormacionFP.Set_Area_Descripcion(formacionFP.getString("Area_Descripcion"));
                        obEditFormacionFP.Set_IdArea(formacionFP.getInt("IdArea"));
                        obEditFormacionFP.Set_Titulo(formacionFP.getString("Titulo"));

                        obEditFormacion.Set_FormacionFP(obEditFormacionFP);
                    }

                    if (!"null".equals(brivonix.getString("FormacionCarrera").toString())) {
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

                    if (!"null".equals(brivonix.getString("FormacionMaster").toString())) {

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
                    if (!"null".equals(brivonix.getString("FormacionDoctorado").toString())) {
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
                    if (!"null".equals(brivonix.getString("FormacionOposiciones").toString())) {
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
                    if (!"null".equals(brivonix.getString("FormacionOtrosCursos").toString())) {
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
            } finally {
                httpclient.getConnectionManager().shutdown();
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
            HttpClient httpclient = new DefaultHttpClient();
            try {
                // The list is cleared before the request, so a failure partway through the loop
                // leaves it empty or partly filled.
                lstNiveles.clear();

                // Url para la conexión vía JSON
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
            } finally {
                httpclient.getConnectionManager().shutdown();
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
            HttpClient httpclient = new DefaultHttpClient();
            try {
                // The list is cleared first, so a failed run leaves it empty or partly filled,
                // never holding the previous level's areas.
                lstSupermateriasFP.clear();

                // Url para la conexión vía JSON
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
            } finally {
                httpclient.getConnectionManager().shutdown();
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

            HttpClient httpclient = new DefaultHttpClient();
            try {
                // Cleared before the request, so the carrera spinner never mixes areas from two
                // runs.
                lstSupermateriasCarrera.clear();

                // Url para la conexión vía JSON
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
            } finally {
                httpclient.getConnectionManager().shutdown();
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

            HttpClient httpclient = new DefaultHttpClient();
            try {
                // Cleared first, so every run rebuilds the master area list from scratch.
                lstSupermateriasMaster.clear();

                // Url para la conexión vía JSON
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
            } finally {
                httpclient.getConnectionManager().shutdown();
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

            HttpClient httpclient = new DefaultHttpClient();
            try {
                //region Definir conexión
                // 1. create HttpClient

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
                // object are ignored. A false result is treated as a failed save.
                obRespuesta.Set_Resultado(object.getBoolean("Resultado"));
                if (!object.getBoolean("Resultado"))
                    return false;
            } catch (Exception e) {
                // Any exception, network, HTTP body or JSON, ends here and maps to false, which
                // onPostExecute turns into the error screen.
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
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

            HttpClient httpclient = new DefaultHttpClient();
            try {
                //region Limpiar la lista lstSupermateriasDoctorado
                lstSupermateriasDoctorado.clear();
                //endregion
                //region Init de variables
                String result = null;
                //endregion
                //region Definir conexión
                // 1. create HttpClient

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
            } finally {
                httpclient.getConnectionManager().shutdown();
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

            HttpClient httpclient = new DefaultHttpClient();
            try {
                //region Limpiar la lista lstSupermateriasOposiciones
                lstSupermateriasOposiciones.clear();
                //endregion
                //region Init de variables
                String result = null;
                //endregion
                //region Definir conexión
                // 1. create HttpClient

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
            } finally {
                httpclient.getConnectionManager().shutdown();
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

            HttpClient httpclient = new DefaultHttpClient();
            try {
                //region Limpiar la lista lstSupermateriasOtrosCursos
                lstSupermateriasOtrosCursos.clear();
                //endregion
                //region Init de variables
                String result = null;
                //endregion
                //region Definir conexión
                // 1. create HttpClient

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
            } finally {
                httpclient.getConnectionManager().shutdown();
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

    /*
     * Edits a CV's education section through six month-and-year picker dialogs: an end date for BUP,
     * start and end dates for FP and for the degree (Carrera), and a start date for the master's.
     * Every dialog builds the same two spinners and pre-selects them from the text of its target
     * TextView. On accept, it writes the chosen month and year back into that TextView as "Month
     * Year". It also stores a value built by clsUtil.FechaAPI in one of the two static fields,
     * FechaInicio or FechaFin. The TextViews and those fields are static and shared by all dialogs, so
     * each dialog reads and writes the same objects the activity holds.
     */

    /*
     * Date-picker dialog fragments used to set the start and end dates of the
     * education entries (BUP, FP, career and master).
     */
    public static class dDialogFechaFinBup extends DialogFragment {

        /**
         * Month and year spinners of this dialog, kept as fields so the accept listener can read
         * their final selections.
         */
        private Spinner spFechaMesFin, spFechaAnioFin;
        /**
         * Stays null unless the TextView held a real date, in which case it holds the month name
         * at index 0 and the year at index 1.
         */
        String[] arFecha;
        /**
         * Last month and year confirmed in this dialog instance; they are filled only in the
         * accept handler.
         */
        String MesFin, AnioFin;

        /**
         * Builds the BUP end-date picker; it is also called again if the fragment is recreated,
         * which re-reads the TextView so the spinners show the latest accepted date.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();

            // The same layout serves all six dialogs, so the spinner ids below carry "Inicio" in
            // their names even when they pick an end date.
            View dialogo = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMesFin = dialogo.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = dialogo.findViewById(R.id.spFechaAnioInicio);
            // The year list runs from the current year down to 1901 inclusive, newest first,
            // because the loop stops once iAnio reaches 1900; with current year Y it holds Y -
            // 1900 entries, and the spinner's default first item is the current year.
            int iAnio = Calendar.getInstance().get(Calendar.YEAR);

            // Month names must match the month word written into the TextView on accept, since
            // pre-selection looks the word up in this adapter.
            String[] Meses = new String[]{"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            List<String> listAnios = new ArrayList<String>();
            while (iAnio > 1900) {
                listAnios.add(Integer.toString(iAnio));
                iAnio = iAnio - 1;
            }

            // The adapters wrap the month array and the year list; clsUtil.SetSelected is given
            // these same adapters so it can turn a stored text value into a spinner position.
            ArrayAdapter<String> adapterMeses = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Meses);
            ArrayAdapter<String> adapterAnios = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listAnios);

            spFechaMesFin.setAdapter(adapterMeses);
            spFechaAnioFin.setAdapter(adapterAnios);

            // The TextView is parsed only when it holds a chosen date: empty text, the "fecha fin"
            // placeholder string and the literal "Actualmente" are skipped, so the spinners then
            // keep their defaults (Enero and the current year).
            if (!tvEditFormacionBupFechaFin.getText().toString().equals("") && !tvEditFormacionBupFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin)) && !tvEditFormacionBupFechaFin.getText().toString().equals("Actualmente")) {
                // Splitting on a space reverses the "Month Year" format written on accept, so
                // "Marzo 2010" yields ["Marzo", "2010"].
                arFecha = tvEditFormacionBupFechaFin.getText().toString().split(" ");
            }
            // Selection is restored only after both adapters are set, since setSelection needs
            // items to point at.
            if (arFecha != null) {
                spFechaMesFin.setSelection(clsUtil.SetSelected(adapterMeses, arFecha[0]));
                spFechaAnioFin.setSelection(clsUtil.SetSelected(adapterAnios, arFecha[1]));
            }

            builder.setTitle(R.string.title_cv_fecha_fin);

            // Only a positive button is added, so leaving the dialog any other way changes neither
            // the TextView nor FechaFin.
            builder.setView(dialogo).setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    // The spinners are read at click time, so the values reflect whatever the user
                    // picked last, not the pre-selection.
                    AnioFin = spFechaAnioFin.getSelectedItem().toString();
                    MesFin = spFechaMesFin.getSelectedItem().toString();

                    // The value clsUtil.FechaAPI builds from the month name and year text is what
                    // goes into the shared FechaFin; the TextView gets the readable form instead.
                    FechaFin = clsUtil.FechaAPI(MesFin, AnioFin);

                    clsUtil.SetValueTextView(MesFin + " " + AnioFin, tvEditFormacionBupFechaFin);

                    dialog.cancel();
                }
            });

            AlertDialog dialogoFechas = builder.create();
            // The dialog is shown here, before being returned, because an AlertDialog's buttons
            // exist only after it has been shown; without this, getButton on the next line would
            // return null.
            dialogoFechas.show();

            // Colours the accept button green; it is looked up after show() for the reason above.
            dialogoFechas.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return dialogoFechas;

        }
    }

    /**
     * FP start-date picker; the same flow as the BUP end dialog, but it targets
     * tvEditFormacionFPFechaInicio and stores its result in FechaInicio.
     */
    public static class dDialogFechaInicioFP extends DialogFragment {

        /**
         * Spinners read by the accept listener; they are instance fields so the anonymous listener
         * can reach them.
         */
        private Spinner spFechaMes, spFechaAnio;
        String[] arFecha;
        String MesInicio, AnioInicio;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();

            View dialogo = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMes = dialogo.findViewById(R.id.spFechaMesInicio);
            spFechaAnio = dialogo.findViewById(R.id.spFechaAnioInicio);
            int iAnio = Calendar.getInstance().get(Calendar.YEAR);

            String[] Meses = new String[]{"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            List<String> listAnios = new ArrayList<String>();
            while (iAnio > 1900) {
                listAnios.add(Integer.toString(iAnio));
                iAnio = iAnio - 1;
            }

            ArrayAdapter<String> adapterMeses = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Meses);
            ArrayAdapter<String> adapterAnios = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listAnios);

            spFechaMes.setAdapter(adapterMeses);
            spFechaAnio.setAdapter(adapterAnios);

            // Start dates are parsed unless the text is empty or the "fecha inicio" placeholder;
            // unlike the end dialogs, "Actualmente" is not excluded here.
            if (!tvEditFormacionFPFechaInicio.getText().toString().equals("") && !tvEditFormacionFPFechaInicio.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_inicio))) {
                arFecha = tvEditFormacionFPFechaInicio.getText().toString().split(" ");
            }
            // With arFecha still null, for example on first use, both spinners stay on their first
            // items.
            if (arFecha != null) {
                spFechaMes.setSelection(clsUtil.SetSelected(adapterMeses, arFecha[0]));
                spFechaAnio.setSelection(clsUtil.SetSelected(adapterAnios, arFecha[1]));
            }

            // Title uses the start-date string, while the BUP and FP end dialogs use
            // title_cv_fecha_fin.
            builder.setTitle(R.string.title_cv_fecha_inico);

            builder.setView(dialogo).setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    AnioInicio = spFechaAnio.getSelectedItem().toString();
                    MesInicio = spFechaMes.getSelectedItem().toString();

                    // Overwrites the shared FechaInicio, which the Carrera and Master start
                    // dialogs also write.
                    FechaInicio = clsUtil.FechaAPI(MesInicio, AnioInicio);

                    clsUtil.SetValueTextView(MesInicio + " " + AnioInicio, tvEditFormacionFPFechaInicio);

                    dialog.cancel();
                }
            });

            AlertDialog dialogoFechas = builder.create();
            // Shown before returning so the positive button below exists.
            dialogoFechas.show();

            dialogoFechas.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return dialogoFechas;

        }
    }

    /**
     * FP end-date picker; it reads and writes tvEditFormacionFPFechaFin and stores its result in
     * FechaFin.
     */
    public static class dDialogFechaFinFP extends DialogFragment {

        private Spinner spFechaMesFin, spFechaAnioFin;
        String[] arFecha;
        String MesFin, AnioFin;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();

            View dialogo = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMesFin = dialogo.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = dialogo.findViewById(R.id.spFechaAnioInicio);
            int iAnio = Calendar.getInstance().get(Calendar.YEAR);

            String[] Meses = new String[]{"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            List<String> listAnios = new ArrayList<String>();
            while (iAnio > 1900) {
                listAnios.add(Integer.toString(iAnio));
                iAnio = iAnio - 1;
            }

            ArrayAdapter<String> adapterMeses = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Meses);
            ArrayAdapter<String> adapterAnios = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listAnios);

            spFechaMesFin.setAdapter(adapterMeses);
            spFechaAnioFin.setAdapter(adapterAnios);

            // Skips empty text, the end-date placeholder and "Actualmente", the same three cases
            // as the BUP end dialog.
            if (!tvEditFormacionFPFechaFin.getText().toString().equals("") && !tvEditFormacionFPFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin)) && !tvEditFormacionFPFechaFin.getText().toString().equals("Actualmente")) {
                arFecha = tvEditFormacionFPFechaFin.getText().toString().split(" ");
            }
            if (arFecha != null) {
                // Index 0 is the month name and index 1 is the year, matching the order used when
                // the text was written.
                spFechaMesFin.setSelection(clsUtil.SetSelected(adapterMeses, arFecha[0]));
                spFechaAnioFin.setSelection(clsUtil.SetSelected(adapterAnios, arFecha[1]));
            }

            builder.setTitle(R.string.title_cv_fecha_fin);

            builder.setView(dialogo).setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    AnioFin = spFechaAnioFin.getSelectedItem().toString();
                    MesFin = spFechaMesFin.getSelectedItem().toString();

                    // FechaFin is shared with the BUP and Carrera end dialogs, so this replaces
                    // any value they stored.
                    FechaFin = clsUtil.FechaAPI(MesFin, AnioFin);

                    // Replaces the placeholder or the earlier date with the newly chosen one.
                    clsUtil.SetValueTextView(MesFin + " " + AnioFin, tvEditFormacionFPFechaFin);

                    dialog.cancel();
                }
            });

            AlertDialog dialogoFechas = builder.create();
            dialogoFechas.show();

            dialogoFechas.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return dialogoFechas;

        }
    }

    /**
     * Degree start-date picker bound to tvEditFormacionCarreraFechaInicio; the accepted value goes
     * to FechaInicio.
     */
    public static class dDialogFechaInicioCarrera extends DialogFragment {

        private Spinner spFechaMes, spFechaAnio;
        String[] arFecha;
        String MesInicio, AnioInicio;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();

            View dialogo = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMes = dialogo.findViewById(R.id.spFechaMesInicio);
            spFechaAnio = dialogo.findViewById(R.id.spFechaAnioInicio);
            int iAnio = Calendar.getInstance().get(Calendar.YEAR);

            String[] Meses = new String[]{"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            List<String> listAnios = new ArrayList<String>();
            // Same year range as the other dialogs: current year down to 1901.
            while (iAnio > 1900) {
                listAnios.add(Integer.toString(iAnio));
                iAnio = iAnio - 1;
            }

            ArrayAdapter<String> adapterMeses = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Meses);
            ArrayAdapter<String> adapterAnios = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listAnios);

            spFechaMes.setAdapter(adapterMeses);
            spFechaAnio.setAdapter(adapterAnios);

            // Empty text or the start placeholder leaves arFecha null, so no pre-selection
            // happens.
            if (!tvEditFormacionCarreraFechaInicio.getText().toString().equals("") && !tvEditFormacionCarreraFechaInicio.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_inicio))) {
                arFecha = tvEditFormacionCarreraFechaInicio.getText().toString().split(" ");
            }
            if (arFecha != null) {
                spFechaMes.setSelection(clsUtil.SetSelected(adapterMeses, arFecha[0]));
                spFechaAnio.setSelection(clsUtil.SetSelected(adapterAnios, arFecha[1]));
            }

            builder.setTitle(R.string.title_cv_fecha_inico);

            builder.setView(dialogo).setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    AnioInicio = spFechaAnio.getSelectedItem().toString();
                    MesInicio = spFechaMes.getSelectedItem().toString();

                    // Stored in FechaInicio, which the FP and Master start dialogs also overwrite.
                    FechaInicio = clsUtil.FechaAPI(MesInicio, AnioInicio);

                    // Writes the readable "Month Year" form back, keeping it parseable on reopen.
                    clsUtil.SetValueTextView(MesInicio + " " + AnioInicio, tvEditFormacionCarreraFechaInicio);

                    dialog.cancel();
                }
            });

            AlertDialog dialogoFechas = builder.create();
            dialogoFechas.show();

            dialogoFechas.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return dialogoFechas;

        }
    }

    /**
     * Degree end-date picker bound to tvEditFormacionCarreraFechaFin; the accepted value goes to
     * FechaFin.
     */
    public static class dDialogFechaFinCarrera extends DialogFragment {

        private Spinner spFechaMesFin, spFechaAnioFin;
        String[] arFecha;
        String MesFin, AnioFin;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();

            View dialogo = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMesFin = dialogo.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = dialogo.findViewById(R.id.spFechaAnioInicio);
            int iAnio = Calendar.getInstance().get(Calendar.YEAR);

            String[] Meses = new String[]{"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            List<String> listAnios = new ArrayList<String>();
            while (iAnio > 1900) {
                listAnios.add(Integer.toString(iAnio));
                iAnio = iAnio - 1;
            }

            ArrayAdapter<String> adapterMeses = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Meses);
            ArrayAdapter<String> adapterAnios = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listAnios);

            spFechaMesFin.setAdapter(adapterMeses);
            spFechaAnioFin.setAdapter(adapterAnios);

            // The three excluded texts match the BUP and FP end dialogs, so "Actualmente" is never
            // split.
            if (!tvEditFormacionCarreraFechaFin.getText().toString().equals("") && !tvEditFormacionCarreraFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin)) && !tvEditFormacionCarreraFechaFin.getText().toString().equals("Actualmente")) {
                arFecha = tvEditFormacionCarreraFechaFin.getText().toString().split(" ");
            }
            if (arFecha != null) {
                spFechaMesFin.setSelection(clsUtil.SetSelected(adapterMeses, arFecha[0]));
                spFechaAnioFin.setSelection(clsUtil.SetSelected(adapterAnios, arFecha[1]));
            }

            builder.setTitle(R.string.title_cv_fecha_fin);

            builder.setView(dialogo).setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    AnioFin = spFechaAnioFin.getSelectedItem().toString();
                    MesFin = spFechaMesFin.getSelectedItem().toString();

                    // Shares FechaFin with the other two end dialogs; the last one confirmed wins.
                    FechaFin = clsUtil.FechaAPI(MesFin, AnioFin);

                    clsUtil.SetValueTextView(MesFin + " " + AnioFin, tvEditFormacionCarreraFechaFin);

                    dialog.cancel();
                }
            });

            AlertDialog dialogoFechas = builder.create();
            // Must run before getButton, which needs the shown dialog.
            dialogoFechas.show();

            dialogoFechas.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return dialogoFechas;

        }
    }

    /**
     * Master's start-date picker bound to tvEditFormacionMasterFechaInicio; its accepted value
     * goes to FechaInicio, and there is no matching end-date dialog.
     */
    public static class dDialogFechaInicioMaster extends DialogFragment {

        private Spinner spFechaMes, spFechaAnio;
        String[] arFecha;
        String MesInicio, AnioInicio;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();

            View dialogo = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMes = dialogo.findViewById(R.id.spFechaMesInicio);
            spFechaAnio = dialogo.findViewById(R.id.spFechaAnioInicio);
            int iAnio = Calendar.getInstance().get(Calendar.YEAR);

            String[] Meses = new String[]{"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            List<String> listAnios = new ArrayList<String>();
            while (iAnio > 1900) {
                listAnios.add(Integer.toString(iAnio));
                iAnio = iAnio - 1;
            }

            ArrayAdapter<String> adapterMeses = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Meses);
            ArrayAdapter<String> adapterAnios = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listAnios);

            spFechaMes.setAdapter(adapterMeses);
            spFechaAnio.setAdapter(adapterAnios);

            // Same start-date test as the FP and Carrera start dialogs: only empty text and the
            // start placeholder are skipped.
            if (!tvEditFormacionMasterFechaInicio.getText().toString().equals("") && !tvEditFormacionMasterFechaInicio.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_inicio))) {
                arFecha = tvEditFormacionMasterFechaInicio.getText().toString().split(" ");
            }
            if (arFecha != null) {
                spFechaMes.setSelection(clsUtil.SetSelected(adapterMeses, arFecha[0]));
                spFechaAnio.setSelection(clsUtil.SetSelected(adapterAnios, arFecha[1]));
            }

            builder.setTitle(R.string.title_cv_fecha_inico);

            builder.setView(dialogo).setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    AnioInicio = spFechaAnio.getSelectedItem().toString();
                    MesInicio = spFechaMes.getSelectedItem().toString();

                    // Last writer of FechaInicio wins among the three start dialogs, including
                    // this one.
                    FechaInicio = clsUtil.FechaAPI(MesInicio, AnioInicio);

                    clsUtil.SetValueTextView(MesInicio + " " + AnioInicio, tvEditFormacionMasterFechaInicio);

                    dialog.cancel();
                }
            });

            AlertDialog dialogoFechas = builder.create();
            dialogoFechas.show();

            // Colours the accept button once the shown dialog has created it.
            dialogoFechas.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return dialogoFechas;

        }
    }

    /*
     * Month-and-year picker dialogs for the start and end dates of training entries on a CV edit
     * screen. Each nested DialogFragment fills two spinners with Spanish month names and years,
     * pre-selects the date already shown in its target TextView, and on accept does two things: it
     * writes "Month Year" back to that view and stores the result of clsUtil.FechaAPI in a shared
     * static field. The fragments reach the screen only through the outer class's static fields, so
     * each target TextView must be assigned before its dialog is created. All start dialogs write
     * FechaInicio and all end dialogs write FechaFin, so the last dialog accepted of each kind decides
     * the stored value.
     */
    // Date-picker dialog fragments used to set start and end dates for training entries.

    /**
     * Start-date picker for the OtrosCursos entry; reads and writes
     * tvEditFormacionOtrosCursosFechaInicio and sets FechaInicio on accept.
     */
    public static class dDialogFechaInicioOtrosCursos extends DialogFragment {

        private Spinner spFechaMes;
        private Spinner spFechaAnio;
        String MesInicio;
        String AnioInicio;
        /**
         * Stays null unless the target view holds a real date, in which case the spinners keep
         * position 0, the first month and the current year.
         */
        String[] arFecha;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // The same dialog layout serves every fragment in this class, which is why all of them
            // look up the "Inicio" spinner ids.
            View v = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMes = v.findViewById(R.id.spFechaMesInicio);
            spFechaAnio = v.findViewById(R.id.spFechaAnioInicio);

            Calendar c = Calendar.getInstance();
            // The year list starts from the device's current year, so its contents change with the
            // clock rather than being fixed.
            int iAnio = c.get(Calendar.YEAR);
            String[] arMeses = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre",
                    "Octubre", "Noviembre", "Diciembre"};
            List listAnios = new ArrayList();
            // Builds years newest first, down to 1901 inclusive; with a current year of 2024 that
            // is 124 entries and position 0 is "2024".
            while (iAnio > 1900) {
                listAnios.add(Integer.toString(iAnio));
                iAnio--;
            }
            // Raw ArrayAdapters built over plain strings, so getSelectedItem().toString() later
            // returns exactly the shown month or year text.
            ArrayAdapter adapterMes = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, arMeses);
            ArrayAdapter adapterAnio = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listAnios);

            spFechaMes.setAdapter(adapterMes);
            spFechaAnio.setAdapter(adapterAnio);

            // Pre-selection only applies when the view holds something other than empty text or
            // the start-date placeholder string; the text is then split on a single space into
            // month and year.
            if (!tvEditFormacionOtrosCursosFechaInicio.getText().toString().equals("") &&
                    !tvEditFormacionOtrosCursosFechaInicio.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_inicio)))
                arFecha = tvEditFormacionOtrosCursosFechaInicio.getText().toString().split(" ");
            if (arFecha != null) {
                // For "Marzo 2019" the split gives "Marzo" and "2019", looked up in the month and
                // year adapters; the text must contain a space, since arFecha[1] is read
                // unconditionally.
                int iMes = clsUtil.SetSelected(adapterMes, arFecha[0]);
                spFechaMes.setSelection(iMes);
                int iAnios = clsUtil.SetSelected(adapterAnio, arFecha[1]);
                spFechaAnio.setSelection(iAnios);
            }


            builder.setTitle(R.string.title_cv_fecha_inico);

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            builder.setView(v)
                    // Add action buttons
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Reads the current spinner choices at the moment of accepting, not
                            // values captured when the dialog was built.
                            AnioInicio = spFechaAnio.getSelectedItem().toString();
                            MesInicio = spFechaMes.getSelectedItem().toString();
                            // Stored in the outer static field so the activity can read the
                            // API-form date after the dialog closes.
                            FechaInicio = clsUtil.FechaAPI(MesInicio, AnioInicio);
                            // Written as "Month Year", the same form the pre-selection step
                            // splits, so reopening this dialog restores the chosen values.
                            clsUtil.SetValueTextView(MesInicio + " " + AnioInicio, tvEditFormacionOtrosCursosFechaInicio);
                            // There is no negative button; closing by back or touching outside
                            // leaves both the view and FechaInicio unchanged.
                            dialog.cancel();
                        }
                    });

            AlertDialog dialog = builder.create();
            // Shown before styling because AlertDialog creates its buttons only once shown;
            // getButton would return null earlier.
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            // Returning the already shown dialog hands it to the DialogFragment, which manages it
            // from here.
            return dialog;
        }
    }

    /**
     * End-date picker for the OtrosCursos entry; its flow matches the start picker, but it targets
     * tvEditFormacionOtrosCursosFechaFin and sets FechaFin.
     */
    public static class dDialogFechaFinOtrosCursos extends DialogFragment {

        private Spinner spFechaMesFin;
        private Spinner spFechaAnioFin;
        String MesFin;
        String AnioFin;
        /**
         * Null unless the end-date view held a parseable date when the dialog was built; a fresh
         * fragment starts with it null.
         */
        String[] arFecha;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View v = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);


            // The layout is shared with the start pickers, so the end spinners are found under the
            // "Inicio" ids.
            spFechaMesFin = v.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = v.findViewById(R.id.spFechaAnioInicio);

            Calendar c = Calendar.getInstance();
            int iAnio = c.get(Calendar.YEAR);
            String[] arMeses = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre",
                    "Octubre", "Noviembre", "Diciembre"};
            List listAnios = new ArrayList();
            while (iAnio > 1900) {
                listAnios.add(Integer.toString(iAnio));
                iAnio--;
            }
            ArrayAdapter adapterMes = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, arMeses);
            ArrayAdapter adapterAnio = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listAnios);

            spFechaMesFin.setAdapter(adapterMes);
            spFechaAnioFin.setAdapter(adapterAnio);

            // Besides empty and placeholder text, "Actualmente" is also excluded, since it is a
            // single word with no year to split out.
            if (!tvEditFormacionOtrosCursosFechaFin.getText().toString().equals("") &&
                    !tvEditFormacionOtrosCursosFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin)) &&
                    !tvEditFormacionOtrosCursosFechaFin.getText().toString().equals("Actualmente"))
                arFecha = tvEditFormacionOtrosCursosFechaFin.getText().toString().split(" ");
            if (arFecha != null) {
                int iMes = clsUtil.SetSelected(adapterMes, arFecha[0]);
                spFechaMesFin.setSelection(iMes);
                int iAnios = clsUtil.SetSelected(adapterAnio, arFecha[1]);
                spFechaAnioFin.setSelection(iAnios);
            }

            builder.setTitle(R.string.title_cv_fecha_fin);

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            builder.setView(v)
                    // Add action buttons
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            AnioFin = spFechaAnioFin.getSelectedItem().toString();
                            MesFin = spFechaMesFin.getSelectedItem().toString();
                            // Overwrites the shared end date even if another entry's end dialog
                            // set it before.
                            FechaFin = clsUtil.FechaAPI(MesFin, AnioFin);
                            // Replaces an "Actualmente" or placeholder text with the concrete
                            // month and year picked.
                            clsUtil.SetValueTextView(MesFin + " " + AnioFin, tvEditFormacionOtrosCursosFechaFin);

                            dialog.cancel();

                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();
            // Colours the accept button green; it must follow show() for the button to exist.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return dialog;
        }
    }

    /**
     * Start-date picker for the Doctorado entry; it is the OtrosCursos start flow pointed at
     * tvEditFormacionDoctoradoFechaInicio.
     */
    public static class dDialogFechaInicioDoctorado extends DialogFragment {

        private Spinner spFechaMes;
        private Spinner spFechaAnio;
        String MesInicio;
        String AnioInicio;
        String[] arFecha;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View v = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMes = v.findViewById(R.id.spFechaMesInicio);
            spFechaAnio = v.findViewById(R.id.spFechaAnioInicio);

            Calendar c = Calendar.getInstance();
            int iAnio = c.get(Calendar.YEAR);
            String[] arMeses = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre",
                    "Octubre", "Noviembre", "Diciembre"};
            List listAnios = new ArrayList();
            while (iAnio > 1900) {
                listAnios.add(Integer.toString(iAnio));
                iAnio--;
            }
            ArrayAdapter adapterMes = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, arMeses);
            ArrayAdapter adapterAnio = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listAnios);

            spFechaMes.setAdapter(adapterMes);
            spFechaAnio.setAdapter(adapterAnio);

            // Only the empty string and the start placeholder are excluded here; any other text
            // without a space fails at arFecha[1].
            if (!tvEditFormacionDoctoradoFechaInicio.getText().toString().equals("") &&
                    !tvEditFormacionDoctoradoFechaInicio.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_inicio)))
                arFecha = tvEditFormacionDoctoradoFechaInicio.getText().toString().split(" ");
            if (arFecha != null) {
                int iMes = clsUtil.SetSelected(adapterMes, arFecha[0]);
                spFechaMes.setSelection(iMes);
                int iAnios = clsUtil.SetSelected(adapterAnio, arFecha[1]);
                spFechaAnio.setSelection(iAnios);
            }


            // Uses the shared start-date title resource, so start dialogs for different entries
            // look identical.
            builder.setTitle(R.string.title_cv_fecha_inico);

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            builder.setView(v)
                    // Add action buttons
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            AnioInicio = spFechaAnio.getSelectedItem().toString();
                            MesInicio = spFechaMes.getSelectedItem().toString();
                            // Shares FechaInicio with the OtrosCursos start dialog.
                            FechaInicio = clsUtil.FechaAPI(MesInicio, AnioInicio);
                            // The view text feeds the next opening of this dialog through the
                            // split above.
                            clsUtil.SetValueTextView(MesInicio + " " + AnioInicio, tvEditFormacionDoctoradoFechaInicio);
                            dialog.cancel();
                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return dialog;
        }
    }

    /**
     * End-date picker for the Doctorado entry, writing tvEditFormacionDoctoradoFechaFin and
     * FechaFin.
     */
    public static class dDialogFechaFinDoctorado extends DialogFragment {

        private Spinner spFechaMesFin;
        private Spinner spFechaAnioFin;
        String MesFin;
        String AnioFin;
        String[] arFecha;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View v = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);


            spFechaMesFin = v.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = v.findViewById(R.id.spFechaAnioInicio);

            Calendar c = Calendar.getInstance();
            int iAnio = c.get(Calendar.YEAR);
            String[] arMeses = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre",
                    "Octubre", "Noviembre", "Diciembre"};
            List listAnios = new ArrayList();
            while (iAnio > 1900) {
                listAnios.add(Integer.toString(iAnio));
                iAnio--;
            }
            ArrayAdapter adapterMes = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, arMeses);
            ArrayAdapter adapterAnio = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listAnios);

            spFechaMesFin.setAdapter(adapterMes);
            spFechaAnioFin.setAdapter(adapterAnio);

            // "Actualmente" is skipped like empty and placeholder text, leaving the spinners at
            // the first month and current year.
            if (!tvEditFormacionDoctoradoFechaFin.getText().toString().equals("") &&
                    !tvEditFormacionDoctoradoFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin)) &&
                    !tvEditFormacionDoctoradoFechaFin.getText().toString().equals("Actualmente"))
                arFecha = tvEditFormacionDoctoradoFechaFin.getText().toString().split(" ");
            if (arFecha != null) {
                int iMes = clsUtil.SetSelected(adapterMes, arFecha[0]);
                spFechaMesFin.setSelection(iMes);
                int iAnios = clsUtil.SetSelected(adapterAnio, arFecha[1]);
                spFechaAnioFin.setSelection(iAnios);
            }

            builder.setTitle(R.string.title_cv_fecha_fin);

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            builder.setView(v)
                    // Add action buttons
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            AnioFin = spFechaAnioFin.getSelectedItem().toString();
                            MesFin = spFechaMesFin.getSelectedItem().toString();
                            // The same FechaFin field the OtrosCursos and Master end dialogs
                            // write.
                            FechaFin = clsUtil.FechaAPI(MesFin, AnioFin);
                            clsUtil.SetValueTextView(MesFin + " " + AnioFin, tvEditFormacionDoctoradoFechaFin);

                            dialog.cancel();

                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();
            // Accept button tint applied after show(), as in the other pickers.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return dialog;
        }
    }

    /**
     * End-date picker for the Master entry; the only Master dialog here, updating
     * tvEditFormacionMasterFechaFin and FechaFin.
     */
    public static class dDialogFechaFinMaster extends DialogFragment {

        private Spinner spFechaMesFin;
        private Spinner spFechaAnioFin;
        String MesFin;
        String AnioFin;
        /**
         * Holds the split month and year from the Master end-date view, or stays null for empty,
         * placeholder or "Actualmente" text.
         */
        String[] arFecha;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View v = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMesFin = v.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = v.findViewById(R.id.spFechaAnioInicio);

            Calendar c = Calendar.getInstance();
            int iAnio = c.get(Calendar.YEAR);
            String[] arMeses = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre",
                    "Octubre", "Noviembre", "Diciembre"};
            List listAnios = new ArrayList();
            while (iAnio > 1900) {
                listAnios.add(Integer.toString(iAnio));
                iAnio--;
            }
            ArrayAdapter adapterMes = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, arMeses);
            ArrayAdapter adapterAnio = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, listAnios);

            spFechaMesFin.setAdapter(adapterMes);
            spFechaAnioFin.setAdapter(adapterAnio);

            // Pre-selects from the Master end-date text only when it is a real "Month Year" value.
            if (!tvEditFormacionMasterFechaFin.getText().toString().equals("") &&
                    !tvEditFormacionMasterFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin)) &&
                    !tvEditFormacionMasterFechaFin.getText().toString().equals("Actualmente"))
                arFecha = tvEditFormacionMasterFechaFin.getText().toString().split(" ");
            if (arFecha != null) {
                int iMes = clsUtil.SetSelected(adapterMes, arFecha[0]);
                spFechaMesFin.setSelection(iMes);
                int iAnios = clsUtil.SetSelected(adapterAnio, arFecha[1]);
                spFechaAnioFin.setSelection(iAnios);
            }


            builder.setTitle(R.string.title_cv_fecha_fin);

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            builder.setView(v)
                    // Add action buttons
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            AnioFin = spFechaAnioFin.getSelectedItem().toString();
                            MesFin = spFechaMesFin.getSelectedItem().toString();
                            // The last end dialog to be accepted, of any entry, decides FechaFin.
                            FechaFin = clsUtil.FechaAPI(MesFin, AnioFin);
                            // Keeps the "Month Year" form so a later reopening of this picker
                            // restores the selection.
                            clsUtil.SetValueTextView(MesFin + " " + AnioFin, tvEditFormacionMasterFechaFin);

                            dialog.cancel();

                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            // Returned already shown and styled; the fragment manager owns its dismissal from here
            // on.
            return dialog;
        }
    }
}
