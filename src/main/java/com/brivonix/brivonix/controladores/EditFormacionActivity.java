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
}
