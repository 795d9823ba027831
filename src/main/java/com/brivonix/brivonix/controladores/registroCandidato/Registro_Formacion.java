/*
 * Declares the state of an Android activity for the education step of candidate registration. This
 * state covers the views of each education block, the data models and lookup lists, handles for
 * the background task types it uses, and a few flags. Most fields belong to one instance and start
 * empty, null or false. The date TextViews, FechaInicio, FechaFin and cerrarVista are static, so
 * every instance shares them. Other classes can set cerrarVista through the static setter without
 * holding an instance.
 */
package com.brivonix.brivonix.controladores.registroCandidato;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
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
import com.brivonix.brivonix.modelos.registro.registroExtraModel;

import java.util.ArrayList;

/**
 * Android creates and owns instances of this AppCompatActivity subclass. Every field initialiser
 * below runs while the framework constructs the activity, before any lifecycle callback.
 */
public class Registro_Formacion extends AppCompatActivity {

    //******************************************************************************************************************
    //Variables Declaracion
    //******************************************************************************************************************

    //Datos de Registro
    registroExtraModel obregistroExtraModel;

    //Variables de Controles
    private Button btnRegistroDatosFormacion;
    private NestedScrollView RegistroDatosFormacionNestedScrollView;
    private ConstraintLayout llError;

    private Toolbar toolbar;

    private Switch swRegistroTieneFormacion;
    private LinearLayout llRegistroSinFormacion;
    private LinearLayout llRegistroConFormacion;
    private LinearLayout llRegistroFormacionAceptaInformacionComercial;
    private LinearLayout llRegistroDatosFormacion;
    private LinearLayout llRegistroFormacion;
    private TextView tvSubTextRegistroFormacionInformacionComercial2;
    private CheckBox chkRegistroFormacionInformacionComercial;

    private LinearLayout llRegistroFormacionGraduadoEscolar;
    private LinearLayout llRegistroFormacionBup;

    /**
     * Each education block from here on follows one pattern: a container LinearLayout,
     * TextInputLayout and EditText pairs for free text, Spinners for area and, where present,
     * especialidad, separator Views, and a Switch.
     */
    private LinearLayout llRegistroFormacionFP;
    private TextInputLayout tilRegistroFormacionTituloFP;
    private EditText etRegistroFormacionTituloFP;
    private Spinner spRegistroFormacionAreaFP;
    private View vSeparadorRegistroAreaFP;
    private View vSeparadorRegistroFPFechaInicio;
    private View vSeparadorRegistroFPFechaFin;
    private Switch swRegistroCursandoFP;

    private LinearLayout llRegistroFormacionCarrera;
    private TextInputLayout tilRegistroFormacionTituloCarrera;
    private EditText etRegistroFormacionTituloCarrera;
    private TextInputLayout tilRegistroFormacionCentroCarrera;
    private EditText etRegistroFormacionCentroCarrera;
    private Spinner spRegistroFormacionAreaCarrera;
    private Spinner spRegistroFormacionEspecialidadCarrera;
    private View vSeparadorRegistroAreaCarrera;
    private View vSeparadorEspecialidadCarrera;
    private View vSeparadorCarreraFechaInicio;
    private View vSeparadorCarreraFechaFin;
    private Switch swRegistroCursandoCarrera;

    private LinearLayout llRegistroFormacionMaster;
    private TextInputLayout titRegistroFormacionTituloMaster;
    private EditText etRegistroFormacionTituloMaster;
    private TextInputLayout titRegistroFormacionCentroMaster;
    private EditText etRegistroFormacionCentroMaster;
    private Spinner spRegistroFormacionAreaMaster;
    private Spinner spRegistroFormacionEspecialidadMaster;
    private View vSeparadorAreaMaster;
    private View vSeparadorEspecialidadMaster;
    private View vSeparadorMasterFechaInicio;
    private View vSeparadorMasterFechaFin;
    private Switch swRegistroCursandoMaster;

    /**
     * The Doctorado block has a TextInputLayout but no matching EditText field. Its only other
     * title view is the static tvRegistroFormacionTituloDoctorado declared further down.
     */
    private LinearLayout llRegistroFormacionDoctorado;
    private TextInputLayout titRegistroFormacionTituloDoctorado;
    private Spinner spRegistroFormacionAreaDoctorado;
    private Spinner spRegistroFormacionEspecialidadDoctorado;
    private View vSeparadorAreaDoctorado;
    private View vSeparadorEspecialidadDoctorado;
    private View vSeparadorDoctoradoFechaInicio;
    private View vSeparadorDoctoradoFechaFin;
    private Switch swRegistroCursandoDoctorado;

    /**
     * Oposiciones has no centre, especialidad or date separator fields. It holds an organismo
     * input and a convocatoria Spinner instead.
     */
    private LinearLayout llRegistroFormacionOposiciones;
    private TextInputLayout titRegistroFormacionTituloOposiciones;
    private EditText etRegistroFormacionTituloOposiciones;
    private TextInputLayout titRegistroFormacionOrganismoOposiciones;
    private EditText etRegistroFormacionOrganismoOposiciones;
    private Spinner spRegistroFormacionAreaOposiciones;
    private View vSeparadorAreaOposiciones;
    private Spinner spRegistroFormacionConvocatoria;
    private View vSeparadorConvocatoriaOposiciones;
    private Switch swRegistroCursandoOposiciones;

    private LinearLayout llRegistroFormacionOtrosCursos;
    private TextInputLayout titRegistroFormacionTituloOtrosCursos;
    private EditText etRegistroFormacionTituloOtrosCursos;
    private TextInputLayout titRegistroFormacionCentroOtrosCursos;
    private EditText etRegistroFormacionCentroOtrosCursos;
    private Spinner spRegistroFormacionAreaOtrosCursos;
    private Spinner spRegistroFormacionEspecialidadOtrosCursos;
    private View vSeparadorAreaOtrosCursos;
    private View vSeparadorEspecialidadOtrosCursos;
    private View vSeparadorOtrosCursosFechaInicio;
    private View vSeparadorOtrosCursosFechaFin;
    private Switch swRegistroCursandoOtrosCursos;

    private Spinner spRegistroFormacionNivelFormacion;
    private View vSeparadorNivelFormacion;

    private View vSeparadorGraduadoFechaInicio;
    private View vSeparadorGraduadoFechaFin;
    private Switch swRegistroCursandoGraduado;

    private View vSeparadorRegistroBupFechaInicio;
    private View vSeparadorRegistroBupFechaFin;
    private Switch swRegistroCursandoBup;

    //Mensajes de error
    private TextView tvErrorRegistroDatosFormacionBupFecha;
    /**
     * Error views exist only for some block and check combinations. Oposiciones has an area error
     * view but none for especialidad or fecha, and no block has one here for its title inputs.
     */
    private TextView tvErrorRegistroDatosFormacionCarreraArea;
    private TextView tvErrorRegistroDatosFormacionCarreraEspecialidad;
    private TextView tvErrorRegistroDatosFormacionCarreraFecha;
    private TextView tvErrorRegistroDatosFormacionCursosArea;
    private TextView tvErrorRegistroDatosFormacionCursosEspecialidad;
    private TextView tvErrorRegistroDatosFormacionCursosFecha;
    private TextView tvErrorRegistroDatosFormacionDoctoradoArea;
    private TextView tvErrorRegistroDatosFormacionDoctoradoEspecialidad;
    private TextView tvErrorRegistroDatosFormacionDoctoradoFecha;
    private TextView tvErrorRegistroDatosFormacionFPArea;
    private TextView tvErrorRegistroDatosFormacionFPFecha;
    private TextView tvErrorRegistroDatosFormacionGraduadoFecha;
    private TextView tvErrorRegistroDatosFormacionMasterArea;
    private TextView tvErrorRegistroDatosFormacionMasterEspecialidad;
    private TextView tvErrorRegistroDatosFormacionMasterFecha;
    private TextView tvErrorRegistroDatosFormacionOposicionesArea;

    private FragmentManager fragmentManager;
    private clsAnalytics mApplication;
    //Variables de Control
    private ProgressDialogCustom mProgress;
    private View RegistroFormacion_progress;
    /**
     * All task handles are null until one is assigned. Code that cancels or checks a task has to
     * allow for a task that was never started.
     */
    private GrabarFormacionNulaTask mGrabarFormacionNulaTask;
    private GrabarFormacionTask mGrabarFormacionTask;
    private EspecialidadesCarreraTask mEspecialidadesCarreraTask;
    private EspecialidadesMasterTask mEspecialidadesMasterTask;
    private EspecialidadesDoctoradoTask mEspecialidadesDoctoradoTask;
    private EspecialidadesOtrosCursosTask mEspecialidadesOtrosCursosTask;
    private SupermateriasFPTask mSupermateriasFPTask;
    private SupermateriasCarreraTask mSupermateriasCarreraTask;
    private SupermateriasMasterTask mSupermateriasMasterTask;
    private SupermateriasDoctoradoTask mSupermateriasDoctoradoTask;
    private SupermateriasOtrosCursosTask mSupermateriasOtrosCursosTask;
    private SupermateriasOposicionesTask mSupermateriasOposicionesTask;
    private NivelesFormacionTask mNivelesFormacionTask;
    private ActivaCandidatoTask mActivaCandidatoTask;


    private EventoRegistroTask mEventoRegistroTask;
    private UserLoginTask mUserLoginTask;



    //Variables para modelos de datos
    clsError Error = new clsError();
    /**
     * Every education model starts as null. Reading one before it is assigned gives null, not an
     * empty object.
     */
    clsEditFormacion obEditFormacion = null;
    clsEditFormacionFP obEditFormacionFP = null;
    clsEditFormacionCarrera obEditFormacionCarrera = null;
    clsEditFormacionMaster obEditFormacionMaster = null;
    clsEditFormacionDoctorado obEditFormacionDoctorado = null;
    clsEditFormacionOposiones obEditFormacionOposiciones = null;
    clsEditFormacionOtrosCursos obEditFormacionOtrosCursos = null;
    /**
     * The response holder and the Gson instance are created once per activity and reused, not
     * built per request.
     */
    clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();
    Gson gson = new Gson();

    /**
     * Every lookup list starts as an empty ArrayList, never null. Size checks and adapters can
     * therefore run before any data has been loaded, and they simply see zero entries.
     */
    ArrayList<clsNivelesFormacion> lstNiveles = new ArrayList<>();
    ArrayList<clsSupermaterias> lstSupermateriasFP = new ArrayList<>();
    ArrayList<clsSupermaterias> lstSupermateriasCarrera = new ArrayList<>();
    ArrayList<clsSupermaterias> lstSupermateriasMaster = new ArrayList<>();
    ArrayList<clsSupermaterias> lstSupermateriasDoctorado = new ArrayList<>();
    ArrayList<clsSupermaterias> lstSupermateriasOtrosCursos = new ArrayList<>();
    ArrayList<clsSupermaterias> lstSupermateriasOposiciones = new ArrayList<>();
    ArrayList<clsEspecialidades> lstEspecialidadesCarrera = new ArrayList<>();
    ArrayList<clsEspecialidades> lstEspecialidadesMaster = new ArrayList<>();
    ArrayList<clsEspecialidades> lstEspecialidadesDoctorado = new ArrayList<>();
    ArrayList<clsEspecialidades> lstEspecialidadesOtrosCursos = new ArrayList<>();
    ArrayList<String> lstAnnios = new ArrayList<>();

    /**
     * emailValidado is a boxed Boolean that starts as false. Unboxing it in a condition works as
     * long as nothing sets it to null.
     */
    Boolean emailValidado = false;
    /**
     * paramIdLinea starts at 0 until something assigns it.
     */
    private int paramIdLinea = 0;

    /**
     * The four spinner flags, one per block with an especialidad Spinner, all start false.
     */
    boolean spinnerCarrera = false;
    boolean spinnerMaster = false;
    boolean spinnerDoctorado = false;
    boolean spinnerOtrosCursos = false;

    /**
     * anioMes is computed once, during construction, and never refreshed. The code appends "01" to
     * the string returned by clsUtil.GetFechaAnioMes() and parses the result as an int, so a
     * returned "1234" becomes 123401. If the returned text is not all digits, or the result
     * exceeds the int range, Integer.parseInt throws NumberFormatException, and the activity
     * cannot be constructed.
     */
    private int anioMes = Integer.parseInt(clsUtil.GetFechaAnioMes()+"01");

    /**
     * cargarMain starts false for each new instance.
     */
    private boolean cargarMain = false;

    /**
     * These date and title TextViews are static, so a single set is shared by every instance of
     * the class. If two instances exist, the last assignment replaces the views the other one
     * stored. Static code can also reach them without an instance.
     */
    private static TextView tvRegistroFormacionFPFechaInicio;
    private static TextView tvRegistroFormacionFPFechaFin;
    private static TextView tvRegistroFormacionCarreraFechaInicio;
    private static TextView tvRegistroFormacionCarreraFechaFin;
    private static TextView tvRegistroFormacionMasterFechaInicio;
    private static TextView tvRegistroFormacionMasterFechaFin;
    private static TextView tvRegistroFormacionDoctoradoFechaInicio;
    private static TextView tvRegistroFormacionDoctoradoFechaFin;
    private static TextView tvRegistroFormacionTituloDoctorado;

    private static TextView tvRegistroFormacionOtrosCursosFechaInicio;
    private static TextView tvRegistroFormacionOtrosCursosFechaFin;

    private static TextView tvRegistroFormacionGraduadoFechaInicio;
    private static TextView tvRegistroFormacionGraduadoFechaFin;
    private static TextView tvRegistroFormacionBupFechaInicio;
    private static TextView tvRegistroFormacionBupFechaFin;

    /**
     * FechaInicio and FechaFin are static and start as null. Every instance sees the same values,
     * and a value can still be there from an earlier instance.
     */
    private static String FechaInicio;
    private static String FechaFin;
    /**
     * cerrarVista is static and starts false. Only setCerrarVista writes it in the code shown, and
     * the value stays the same across instances.
     */
    private static boolean cerrarVista;

    //progreso
    private int registroPaso = 4;

    /**
     * The setter is static, so callers set the flag without holding an activity. The parameter
     * shadows the static field, so the assignment must qualify the field with the class name.
     * Without the qualifier, the parameter would be assigned to itself and the field would stay
     * unchanged.
     */
    public static void setCerrarVista(boolean cerrarVista) {
        Registro_Formacion.cerrarVista = cerrarVista;
    }

}
