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

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import com.brivonix.brivonix.MainActivity;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import com.brivonix.brivonix.controladores.PoliticaPrivacidadActivity;
import android.widget.ArrayAdapter;
import java.util.Calendar;
import com.brivonix.brivonix.dialog.AvisoDatos;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.os.AsyncTask;
import com.brivonix.brivonix.controladores.ErrorActivity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.utilities.EncryptedAES;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import java.util.List;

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

    /*
     * Runs the training (formación) step of candidate registration. onCreate binds the views,
     * registers every listener and, when there is a connection, starts NivelesFormacionTask to fill
     * the level spinner. Choosing a level calls CargarVista with the level's numeric id and shows or
     * hides the save button. Choosing an area in the Carrera, Master, Doctorado or Otros cursos
     * spinner starts that area's task with the pair (level id, area id). The "cursando" switches lock
     * their end-date fields, the no-training switch swaps the two layouts, and the save button calls
     * GrabarFormacion. The static cerrarVista flag is read in onResume to close the screen, and
     * cargarMain decides where the back button leads.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro__formacion);
        // Locks the screen to portrait, so rotating the device does not change orientation or
        // reflow this long form.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Must run before any listener is attached, because the spinner, switch, layout and button
        // fields are dereferenced right after it and would otherwise be null.
        IniciarObjetos();
        //Get Datos de login,aceptar politica.
        GetLoginAceptarPolitica();
        // Runs before the level task is started, so the login and email steps happen before any
        // training data is requested.
        EmailValidado();

        //Evento de spinner al seleccionar un elemento
        spRegistroFormacionNivelFormacion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            //Se crea el metodo para saber que valor de spinner ha sido seleccionado
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                //Si el objeto obEditFormacion está rellenado
                if (obEditFormacion != null) {
                    //Obtenemos el objeto con el item seleccionado del spinner
                    clsNivelesFormacion itemSeleccionado;
                    // getSelectedItem is cast without a check, so the level adapter must hold only
                    // clsNivelesFormacion items.
                    itemSeleccionado = (clsNivelesFormacion) parent.getSelectedItem();
                    // For example, an item with id "3" calls CargarVista(3) and leaves the button
                    // visible, while id "-1" calls CargarVista(-1) and hides it. A non-numeric id
                    // would throw NumberFormatException here.
                    CargarVista(Integer.parseInt(itemSeleccionado.GetId()));

                    //Quitamos el botón grabar si es no tiene formación, pero lo dejamos visible si tiene formacion
                    btnRegistroDatosFormacion.setVisibility(itemSeleccionado.GetId().equals("-1") ? View.GONE : View.VISIBLE);
                }
            }

            // Nothing to do. The last loaded view stays as it is.
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //Verificamos si hay conexión
        if (clsUtil.HayConexion(Registro_Formacion.this.getApplicationContext())) {
            //Task que devuelve los niveles de formación
            mNivelesFormacionTask = new NivelesFormacionTask();
            // The task takes no input, hence the null Void argument. Without a connection no task
            // runs, the error dialog is shown and the level spinner stays unfilled.
            mNivelesFormacionTask.execute((Void) null);
        } else {
            //Mensaje de error
            DialogoAvisoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }

        //Evento de spinner al seleccionar un elemento del spinner Carrera
        spRegistroFormacionAreaCarrera.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            //Se crea el metodo para saber que valor de spinner ha sido seleccionado
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Three gates apply in order: the flag, a non-empty list, and a non-"0" selection.
                // Only when all pass is a request made.
                if (spinnerCarrera) {
                    if (lstSupermateriasCarrera.size() != 0) {
                        // The level comes from the level spinner, not from this one, so each
                        // request pairs the currently shown level with the chosen area.
                        clsNivelesFormacion ItemNivelFormacion = (clsNivelesFormacion) spRegistroFormacionNivelFormacion.getSelectedItem();
                        // Cast without a check, so this adapter must hold clsSupermaterias items.
                        clsSupermaterias itemSupermateria = (clsSupermaterias) parent.getSelectedItem();
                        //Si el value del spinner no es "0" (seleccion vacia)
                        if (!parent.getSelectedItem().toString().equals("0")) {
                            //Verificar primero si hay conexión a internet para ejecutar Task
                            if (clsUtil.HayConexion(Registro_Formacion.this.getApplicationContext())) {
                                // For example, level id "5" and area id "12" give
                                // EspecialidadesCarreraTask(5, 12). Both ids go through parseInt,
                                // so both must be numeric strings.
                                mEspecialidadesCarreraTask = new EspecialidadesCarreraTask(Integer.parseInt(ItemNivelFormacion.GetId()), Integer.parseInt(itemSupermateria.GetId()));
                                mEspecialidadesCarreraTask.execute((Void) null);
                            } else {
                                // The selection is kept even when no request is made, so the user
                                // has to select again once connected.
                                DialogoAvisoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
                            }
                        }
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //Evento de spinner al seleccionar un elemento del spinner Master
        spRegistroFormacionAreaMaster.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            //Se crea el metodo para saber que valor de spinner ha sido seleccionado
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Same three gates as the Carrera listener, applied to the Master flag and list.
                if (spinnerMaster) {
                    if (lstSupermateriasMaster.size() != 0) {

                        // The level is read again on each selection, so a later change of level is
                        // picked up here.
                        clsNivelesFormacion ItemNivelFormacion = (clsNivelesFormacion) spRegistroFormacionNivelFormacion.getSelectedItem();
                        clsSupermaterias itemSupermateria = (clsSupermaterias) parent.getSelectedItem();

                        //Si el value del spinner no es "0" (seleccion vacia)
                        if (!parent.getSelectedItem().toString().equals("0")) {
                            //Verificar primero si hay conexión a internet para ejecutar Task
                            if (clsUtil.HayConexion(Registro_Formacion.this.getApplicationContext())) {
                                // Built from the same (level id, area id) pair as the Carrera
                                // task, but for Master.
                                mEspecialidadesMasterTask = new EspecialidadesMasterTask(Integer.parseInt(ItemNivelFormacion.GetId()), Integer.parseInt(itemSupermateria.GetId()));
                                mEspecialidadesMasterTask.execute((Void) null);
                            } else {
                                DialogoAvisoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
                            }
                        }
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //Evento de spinner al seleccionar un elemento del spinner Doctorado
        spRegistroFormacionAreaDoctorado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            //Se crea el metodo para saber que valor de spinner ha sido seleccionado
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Same gating pattern, applied to Doctorado.
                if (spinnerDoctorado) {
                    if (lstSupermateriasDoctorado.size() != 0) {

                        clsNivelesFormacion ItemNivelFormacion = (clsNivelesFormacion) spRegistroFormacionNivelFormacion.getSelectedItem();
                        clsSupermaterias itemSupermateria = (clsSupermaterias) parent.getSelectedItem();

                        //Si el value del spinner no es "0" (seleccion vacia)
                        if (!parent.getSelectedItem().toString().equals("0")) {
                            //Verificar primero si hay conexión a internet para ejecutar Task
                            if (clsUtil.HayConexion(Registro_Formacion.this.getApplicationContext())) {
                                // Replaces any earlier Doctorado task reference without cancelling
                                // it.
                                mEspecialidadesDoctoradoTask = new EspecialidadesDoctoradoTask(Integer.parseInt(ItemNivelFormacion.GetId()), Integer.parseInt(itemSupermateria.GetId()));
                                mEspecialidadesDoctoradoTask.execute((Void) null);
                            } else {
                                DialogoAvisoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
                            }
                        }
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //Evento de spinner al seleccionar un elemento del spinner Otros cursos
        spRegistroFormacionAreaOtrosCursos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            //Se crea el metodo para saber que valor de spinner ha sido seleccionado
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Same gating pattern, applied to Otros cursos.
                if (spinnerOtrosCursos) {
                    if (lstSupermateriasOtrosCursos.size() != 0) {
                        clsNivelesFormacion ItemNivelFormacion = (clsNivelesFormacion) spRegistroFormacionNivelFormacion.getSelectedItem();
                        clsSupermaterias itemSupermateria = (clsSupermaterias) parent.getSelectedItem();
                        //Si el value del spinner no es "0" (seleccion vacia)
                        if (!parent.getSelectedItem().toString().equals("0")) {
                            //Verificar primero si hay conexión a internet para ejecutar Task
                            if (clsUtil.HayConexion(Registro_Formacion.this.getApplicationContext())) {
                                // Both ids are parsed here, so a non-numeric area id throws before
                                // the task starts.
                                mEspecialidadesOtrosCursosTask = new EspecialidadesOtrosCursosTask(Integer.parseInt(ItemNivelFormacion.GetId()), Integer.parseInt(itemSupermateria.GetId()));
                                mEspecialidadesOtrosCursosTask.execute((Void) null);
                            } else {
                                DialogoAvisoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
                            }
                        }
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //Acciones al seleccionar los swifts de formacion
        swRegistroCursandoGraduado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When on, the end date is greyed, disabled and set to "Actualmente" so it cannot
                // be picked, and a picked end date is dropped. When off, the colour and enabled state come back, but the text stays
                // "Actualmente" until something else sets it.
                if (isChecked) {
                    tvRegistroFormacionGraduadoFechaFin.setTextColor(getResources().getColor(R.color.MidGrey));
                    tvRegistroFormacionGraduadoFechaFin.setEnabled(false);
                    tvRegistroFormacionGraduadoFechaFin.setText("Actualmente");
                    FechaFin = "";
                } else {
                    tvRegistroFormacionGraduadoFechaFin.setTextColor(getResources().getColor(R.color.BlackGray));
                    tvRegistroFormacionGraduadoFechaFin.setEnabled(true);
                }
            }
        });

        // Same lock and unlock pattern as the Graduado switch, applied to the BUP end date.
        swRegistroCursandoBup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvRegistroFormacionBupFechaFin.setTextColor(getResources().getColor(R.color.MidGrey));
                    tvRegistroFormacionBupFechaFin.setEnabled(false);
                    tvRegistroFormacionBupFechaFin.setText("Actualmente");
                    FechaFin = "";
                } else {
                    tvRegistroFormacionBupFechaFin.setTextColor(getResources().getColor(R.color.BlackGray));
                    tvRegistroFormacionBupFechaFin.setEnabled(true);
                }
            }
        });

        // Same pattern, applied to the FP end date.
        swRegistroCursandoFP.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvRegistroFormacionFPFechaFin.setTextColor(getResources().getColor(R.color.MidGrey));
                    tvRegistroFormacionFPFechaFin.setEnabled(false);
                    tvRegistroFormacionFPFechaFin.setText("Actualmente");
                    FechaFin = "";
                } else {
                    tvRegistroFormacionFPFechaFin.setTextColor(getResources().getColor(R.color.BlackGray));
                    tvRegistroFormacionFPFechaFin.setEnabled(true);
                }
            }
        });

        // Same pattern, applied to the Carrera end date.
        swRegistroCursandoCarrera.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvRegistroFormacionCarreraFechaFin.setTextColor(getResources().getColor(R.color.MidGrey));
                    tvRegistroFormacionCarreraFechaFin.setEnabled(false);
                    tvRegistroFormacionCarreraFechaFin.setText("Actualmente");
                    FechaFin = "";
                } else {
                    tvRegistroFormacionCarreraFechaFin.setTextColor(getResources().getColor(R.color.BlackGray));
                    tvRegistroFormacionCarreraFechaFin.setEnabled(true);
                }
            }
        });
        // Same pattern, applied to the Master end date.
        swRegistroCursandoMaster.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvRegistroFormacionMasterFechaFin.setTextColor(getResources().getColor(R.color.MidGrey));
                    tvRegistroFormacionMasterFechaFin.setEnabled(false);
                    tvRegistroFormacionMasterFechaFin.setText("Actualmente");
                    FechaFin = "";
                } else {
                    tvRegistroFormacionMasterFechaFin.setTextColor(getResources().getColor(R.color.BlackGray));
                    tvRegistroFormacionMasterFechaFin.setEnabled(true);
                }
            }
        });
        // Same pattern, applied to the Doctorado end date.
        swRegistroCursandoDoctorado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvRegistroFormacionDoctoradoFechaFin.setTextColor(getResources().getColor(R.color.MidGrey));
                    tvRegistroFormacionDoctoradoFechaFin.setEnabled(false);
                    tvRegistroFormacionDoctoradoFechaFin.setText("Actualmente");
                    FechaFin = "";
                } else {
                    tvRegistroFormacionDoctoradoFechaFin.setTextColor(getResources().getColor(R.color.BlackGray));
                    tvRegistroFormacionDoctoradoFechaFin.setEnabled(true);
                }
            }
        });
        // Same pattern, applied to the Otros cursos end date.
        swRegistroCursandoOtrosCursos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvRegistroFormacionOtrosCursosFechaFin.setTextColor(getResources().getColor(R.color.MidGrey));
                    tvRegistroFormacionOtrosCursosFechaFin.setEnabled(false);
                    tvRegistroFormacionOtrosCursosFechaFin.setText("Actualmente");
                    FechaFin = "";
                } else {
                    tvRegistroFormacionOtrosCursosFechaFin.setTextColor(getResources().getColor(R.color.BlackGray));
                    tvRegistroFormacionOtrosCursosFechaFin.setEnabled(true);
                }
            }
        });

        // Turning this on shows the no-training layout and always shows the save button, so a
        // candidate without training can still save.
        swRegistroTieneFormacion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Maps the switch state to the event parameter, for example checked gives "on".
                String parametro = isChecked ? "on" : "off";
                // Logged before the layouts change, on every toggle in either direction.
                analyticsFirebase.setEvent(mApplication.mFirebase, "registro_util", "alta_noformacion", parametro);
                if (isChecked) {
                    llRegistroSinFormacion.setVisibility(View.VISIBLE);
                    llRegistroConFormacion.setVisibility(View.GONE);
                    btnRegistroDatosFormacion.setVisibility(View.VISIBLE);
                    // Called in both branches, so each toggle runs it once.
                    quitarNotificacion();
                } else {
                    llRegistroSinFormacion.setVisibility(View.GONE);
                    llRegistroConFormacion.setVisibility(View.VISIBLE);

                    // When switching back, the button is hidden only if the level spinner shows
                    // "-1". Otherwise it keeps the VISIBLE state set by the branch above.
                    if (((clsNivelesFormacion) Registro_Formacion.this.spRegistroFormacionNivelFormacion.getSelectedItem()).GetId().equals("-1")) {
                        btnRegistroDatosFormacion.setVisibility(View.GONE);
                    }
                    quitarNotificacion();
                }
            }
        });

        //Evento para grabar los datos de formación introducidos en los diferentes campos.
        btnRegistroDatosFormacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All saving goes through this single call. The listener itself reads no fields.
                GrabarFormacion();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When cerrarVista is set, CargarMainList runs before finish, so the main list is started
        // before this screen closes.
        if (cerrarVista) {
            CargarMainList();
            finish();
        }
        // Runs even after finish() above, because finish only schedules the close and does not
        // return early.
        Analytics();

    }

    @Override
    protected void onPause() {
        // Adds nothing to the default behaviour.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the model and response references once the activity is destroyed, so they are not
        // reachable from a destroyed instance.
        Error = null;
        obEditFormacion = null;
        obEditFormacionFP = null;
        obEditFormacionCarrera = null;
        obEditFormacionMaster = null;
        obEditFormacionDoctorado = null;
        obEditFormacionOposiciones = null;
        obEditFormacionOtrosCursos = null;
        obRespuesta = null;
        // The activity is already being destroyed at this point, so this call has no further
        // visible effect on it.
        finish();

    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity only when cargarMain is set. The default back handling is not called.
        if (cargarMain) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
        }

        // Always runs, so when cargarMain is true the MainActivity just started takes the place of
        // this screen instead of whatever was beneath it.
        finish();
    }

    /*
     * Sets up the education step of candidate registration: it binds the screen's form widgets, reads
     * the registration data passed in the launching Intent, and opens follow-up screens.
     * IniciarObjetos does the setup. It first parses the "registrodata" JSON extra into
     * obregistroExtraModel and may start an EventoRegistroTask, then binds every view, sets up the
     * toolbar and decides whether the commercial-information consent block is shown. After that, the
     * parsed model is the state shared with the other methods: GetLoginAceptarPolitica reads its flags
     * and candidate id, and CargarMainList sends the user on to MainActivity. Analytics only logs
     * screen-view events.
     */

    /**
     * Must run after the activity's content view has been set, because findViewById only searches
     * the current layout and returns null for ids it cannot find there. Model parsing comes first
     * so that the later visibility decision reads the data passed in.
     */
    private void IniciarObjetos() {
        // Default model used when the Intent carries no extras at all; it is overwritten below
        // only if extras exist.
        obregistroExtraModel = new registroExtraModel();
        mProgress = new ProgressDialogCustom();
        mApplication = (clsAnalytics) getApplication();
        fragmentManager = getSupportFragmentManager();

        // getExtras() is null when the launcher attached no extras; in that case the defaults
        // above stay in place and cargarMain keeps whatever value it already held.
        if (getIntent().getExtras() != null) {
            Bundle b = getIntent().getExtras();

            try{
                // Gson maps the JSON in the "registrodata" string onto registroExtraModel.
                // Malformed JSON throws here and sends control to the catch block below, skipping
                // the event task.
                obregistroExtraModel = gson.fromJson((b.getString("registrodata")), com.brivonix.brivonix.modelos.registro.registroExtraModel.class);

                // b.get returns null when the key is absent, so the flag becomes false then.
                // Otherwise the stored boolean is used; for example, an extra "cargarMain"=true
                // gives true.
                cargarMain = (!(b.get("cargarMain") == null)) ? b.getBoolean("cargarMain") : false;

                // The background event task starts only for a positive event value, so 0 or a
                // negative value starts nothing. It starts once per call, before any view is
                // bound.
                if (obregistroExtraModel.Get_EventoRegistro() > 0){
                    mEventoRegistroTask = new EventoRegistroTask();
                    // Executes with a single null Void argument; nothing here waits for the task
                    // to finish.
                    mEventoRegistroTask.execute((Void) null);
                }


            } catch (Exception ex){
                // Any failure in the try block lands here, whether it comes from parsing, reading
                // the flag or starting the task. The model reference is cleared and cargarMain is
                // forced back to false.
                obregistroExtraModel = null;
                cargarMain = false;

            }
        }

        // Fresh edit-education holder for this screen, created whatever happened with the extras.
        obEditFormacion = new clsEditFormacion();

        // View binding starts here. Every cast assumes the layout element with that id has the
        // matching widget type; a type mismatch throws ClassCastException at this point.
        toolbar = (Toolbar) findViewById(R.id.toolbarRegistroFormacion);
        RegistroDatosFormacionNestedScrollView = (NestedScrollView) findViewById(R.id.RegistroDatosFormacionNestedScrollView);
        RegistroFormacion_progress = (View) findViewById(R.id.RegistroFormacion_progress);
        llError = (ConstraintLayout) findViewById(R.id.clCustomError);

        // The two outer containers are bound before the per-level sections they hold.
        llRegistroDatosFormacion = (LinearLayout) findViewById(R.id.llRegistroDatosFormacion);
        llRegistroFormacion = (LinearLayout) findViewById(R.id.llRegistroFormacion);

        // One container per education level (graduado escolar, BUP, FP, carrera, máster,
        // doctorado, oposiciones, otros cursos), plus the with/without-education panels and the
        // consent block.
        llRegistroFormacionGraduadoEscolar = (LinearLayout) findViewById(R.id.llRegistroFormacionGraduadoEscolar);
        llRegistroFormacionBup = (LinearLayout) findViewById(R.id.llRegistroFormacionBup);
        llRegistroFormacionFP = (LinearLayout) findViewById(R.id.llRegistroFormacionFP);
        llRegistroFormacionCarrera = (LinearLayout) findViewById(R.id.llRegistroFormacionCarrera);
        llRegistroFormacionMaster = (LinearLayout) findViewById(R.id.llRegistroFormacionMaster);
        llRegistroFormacionDoctorado = (LinearLayout) findViewById(R.id.llRegistroFormacionDoctorado);
        llRegistroFormacionOposiciones = (LinearLayout) findViewById(R.id.llRegistroFormacionOposiciones);
        llRegistroFormacionOtrosCursos = (LinearLayout) findViewById(R.id.llRegistroFormacionOtrosCursos);
        llRegistroConFormacion = (LinearLayout) findViewById(R.id.llRegistroConFormacion);
        llRegistroSinFormacion = (LinearLayout) findViewById(R.id.llRegistroSinFormacion);
        llRegistroFormacionAceptaInformacionComercial = (LinearLayout) findViewById(R.id.llRegistroFormacionAceptaInformacionComercial);

        // The level selector comes first, followed by the area and especialidad spinners of each
        // level; oposiciones has a convocatoria spinner in place of a specialty.
        spRegistroFormacionNivelFormacion = (Spinner) findViewById(R.id.spRegistroFormacionNivelFormacion);
        spRegistroFormacionAreaFP = (Spinner) findViewById(R.id.spRegistroFormacionAreaFP);
        spRegistroFormacionAreaCarrera = (Spinner) findViewById(R.id.spRegistroFormacionAreaCarrera);
        spRegistroFormacionEspecialidadCarrera = (Spinner) findViewById(R.id.spRegistroFormacionEspecialidadCarrera);
        spRegistroFormacionAreaMaster = (Spinner) findViewById(R.id.spRegistroFormacionAreaMaster);
        spRegistroFormacionEspecialidadMaster = (Spinner) findViewById(R.id.spRegistroFormacionEspecialidadMaster);
        spRegistroFormacionAreaDoctorado = (Spinner) findViewById(R.id.spRegistroFormacionAreaDoctorado);
        spRegistroFormacionEspecialidadDoctorado = (Spinner) findViewById(R.id.spRegistroFormacionEspecialidadDoctorado);
        spRegistroFormacionAreaOposiciones = (Spinner) findViewById(R.id.spRegistroFormacionAreaOposiciones);
        spRegistroFormacionConvocatoria = (Spinner) findViewById(R.id.spRegistroFormacionConvocatoria);
        spRegistroFormacionAreaOtrosCursos = (Spinner) findViewById(R.id.spRegistroFormacionAreaOtrosCursos);
        spRegistroFormacionEspecialidadOtrosCursos = (Spinner) findViewById(R.id.spRegistroFormacionEspecialidadOtrosCursos);

        // One "still studying" switch per level; swRegistroTieneFormacion is the general
        // has-education switch.
        swRegistroCursandoGraduado = (Switch) findViewById(R.id.swRegistroCursandoGraduado);
        swRegistroCursandoBup = (Switch) findViewById(R.id.swRegistroCursandoBup);
        swRegistroCursandoFP = (Switch) findViewById(R.id.swRegistroCursandoFP);
        swRegistroCursandoCarrera = (Switch) findViewById(R.id.swRegistroCursandoCarrera);
        swRegistroCursandoMaster = (Switch) findViewById(R.id.swRegistroCursandoMaster);
        swRegistroCursandoDoctorado = (Switch) findViewById(R.id.swRegistroCursandoDoctorado);
        swRegistroCursandoOposiciones = (Switch) findViewById(R.id.swRegistroCursandoOposiciones);
        swRegistroCursandoOtrosCursos = (Switch) findViewById(R.id.swRegistroCursandoOtrosCursos);
        swRegistroTieneFormacion = (Switch) findViewById(R.id.swRegistroTieneFormacion);

        chkRegistroFormacionInformacionComercial = (CheckBox) findViewById(R.id.chkRegistroFormacionInformacionComercial);

        // These date labels are static, so every time this runs they are rebound to the newest
        // instance's views, and every instance of the activity sees the same references.
        tvRegistroFormacionGraduadoFechaInicio = (TextView) findViewById(R.id.tvRegistroFormacionGraduadoFechaInicio);
        tvRegistroFormacionGraduadoFechaFin = (TextView) findViewById(R.id.tvRegistroFormacionGraduadoFechaFin);
        tvRegistroFormacionBupFechaInicio = (TextView) findViewById(R.id.tvRegistroFormacionBupFechaInicio);
        tvRegistroFormacionBupFechaFin = (TextView) findViewById(R.id.tvRegistroFormacionBupFechaFin);
        tvRegistroFormacionFPFechaInicio = (TextView) findViewById(R.id.tvRegistroFormacionFPFechaInicio);
        tvRegistroFormacionFPFechaFin = (TextView) findViewById(R.id.tvRegistroFormacionFPFechaFin);
        tvRegistroFormacionCarreraFechaInicio = (TextView) findViewById(R.id.tvRegistroFormacionCarreraFechaInicio);
        tvRegistroFormacionCarreraFechaFin = (TextView) findViewById(R.id.tvRegistroFormacionCarreraFechaFin);
        tvRegistroFormacionMasterFechaInicio = (TextView) findViewById(R.id.tvRegistroFormacionMasterFechaInicio);
        tvRegistroFormacionMasterFechaFin = (TextView) findViewById(R.id.tvRegistroFormacionMasterFechaFin);
        // Bound as a TextView even though it sits among the date labels; its name refers to the
        // doctorate title.
        tvRegistroFormacionTituloDoctorado = (TextView) findViewById(R.id.tvRegistroFormacionTituloDoctorado);
        tvRegistroFormacionDoctoradoFechaInicio = (TextView) findViewById(R.id.tvRegistroFormacionDoctoradoFechaInicio);
        tvRegistroFormacionDoctoradoFechaFin = (TextView) findViewById(R.id.tvRegistroFormacionDoctoradoFechaFin);
        tvRegistroFormacionOtrosCursosFechaInicio = (TextView) findViewById(R.id.tvRegistroFormacionOtrosCursosFechaInicio);
        tvRegistroFormacionOtrosCursosFechaFin = (TextView) findViewById(R.id.tvRegistroFormacionOtrosCursosFechaFin);

        tvSubTextRegistroFormacionInformacionComercial2 = (TextView) findViewById(R.id.tvSubTextRegistroFormacionInformacionComercial2);

        // Free-text title and centre fields; doctorado has no EditText here, only the TextView and
        // wrapper bound nearby.
        etRegistroFormacionTituloFP = (EditText) findViewById(R.id.etRegistroFormacionTituloFP);
        etRegistroFormacionTituloCarrera = (EditText) findViewById(R.id.etRegistroFormacionTituloCarrera);
        etRegistroFormacionCentroCarrera = (EditText) findViewById(R.id.etRegistroFormacionCentroCarrera);
        etRegistroFormacionTituloMaster = (EditText) findViewById(R.id.etRegistroFormacionTituloMaster);
        etRegistroFormacionCentroMaster = (EditText) findViewById(R.id.etRegistroFormacionCentroMaster);
        etRegistroFormacionTituloOposiciones = (EditText) findViewById(R.id.etRegistroFormacionTituloOposiciones);
        etRegistroFormacionOrganismoOposiciones = (EditText) findViewById(R.id.etRegistroFormacionOrganismoOposiciones);
        etRegistroFormacionTituloOtrosCursos = (EditText) findViewById(R.id.etRegistroFormacionTituloOtrosCursos);
        etRegistroFormacionCentroOtrosCursos = (EditText) findViewById(R.id.etRegistroFormacionCentroOtrosCursos);

        btnRegistroDatosFormacion = (Button) findViewById(R.id.btnRegistroDatosFormacion);

        // Wrappers are bound separately from their EditTexts, so a change to one id in the layout
        // does not update the other reference.
        tilRegistroFormacionTituloFP = (TextInputLayout) findViewById(R.id.tilRegistroFormacionTituloFP);
        tilRegistroFormacionTituloCarrera = (TextInputLayout) findViewById(R.id.tilRegistroFormacionTituloCarrera);
        tilRegistroFormacionCentroCarrera = (TextInputLayout) findViewById(R.id.tilRegistroFormacionCentroCarrera);
        titRegistroFormacionTituloMaster = (TextInputLayout) findViewById(R.id.titRegistroFormacionTituloMaster);
        titRegistroFormacionCentroMaster = (TextInputLayout) findViewById(R.id.titRegistroFormacionCentroMaster);
        titRegistroFormacionTituloDoctorado = (TextInputLayout) findViewById(R.id.titRegistroFormacionTituloDoctorado);
        titRegistroFormacionTituloOposiciones = (TextInputLayout) findViewById(R.id.titRegistroFormacionTituloOposiciones);
        titRegistroFormacionOrganismoOposiciones = (TextInputLayout) findViewById(R.id.titRegistroFormacionOrganismoOposiciones);
        titRegistroFormacionTituloOtrosCursos = (TextInputLayout) findViewById(R.id.titRegistroFormacionTituloOtrosCursos);
        titRegistroFormacionCentroOtrosCursos = (TextInputLayout) findViewById(R.id.titRegistroFormacionCentroOtrosCursos);

        // Separator lines, one per form row, bound in the same order as the rows.
        vSeparadorNivelFormacion = (View) findViewById(R.id.vSeparadorNivelFormacion);
        vSeparadorGraduadoFechaInicio = (View) findViewById(R.id.vSeparadorGraduadoFechaInicio);
        vSeparadorGraduadoFechaFin = (View) findViewById(R.id.vSeparadorGraduadoFechaFin);
        vSeparadorRegistroBupFechaInicio = (View) findViewById(R.id.vSeparadorRegistroBupFechaInicio);
        vSeparadorRegistroBupFechaFin = (View) findViewById(R.id.vSeparadorRegistroBupFechaFin);
        vSeparadorRegistroAreaFP = (View) findViewById(R.id.vSeparadorRegistroAreaFP);
        vSeparadorRegistroFPFechaInicio = (View) findViewById(R.id.vSeparadorRegistroFPFechaInicio);
        vSeparadorRegistroFPFechaFin = (View) findViewById(R.id.vSeparadorRegistroFPFechaFin);
        vSeparadorRegistroAreaCarrera = (View) findViewById(R.id.vSeparadorRegistroAreaCarrera);
        vSeparadorEspecialidadCarrera = (View) findViewById(R.id.vSeparadorEspecialidadCarrera);
        vSeparadorCarreraFechaInicio = (View) findViewById(R.id.vSeparadorCarreraFechaInicio);
        vSeparadorCarreraFechaFin = (View) findViewById(R.id.vSeparadorCarreraFechaFin);
        vSeparadorAreaMaster = (View) findViewById(R.id.vSeparadorAreaMaster);
        vSeparadorEspecialidadMaster = (View) findViewById(R.id.vSeparadorEspecialidadMaster);
        vSeparadorMasterFechaInicio = (View) findViewById(R.id.vSeparadorMasterFechaInicio);
        vSeparadorMasterFechaFin = (View) findViewById(R.id.vSeparadorMasterFechaFin);
        vSeparadorAreaDoctorado = (View) findViewById(R.id.vSeparadorAreaDoctorado);
        vSeparadorEspecialidadDoctorado = (View) findViewById(R.id.vSeparadorEspecialidadDoctorado);
        vSeparadorDoctoradoFechaInicio = (View) findViewById(R.id.vSeparadorDoctoradoFechaInicio);
        vSeparadorDoctoradoFechaFin = (View) findViewById(R.id.vSeparadorDoctoradoFechaFin);
        vSeparadorAreaOposiciones = (View) findViewById(R.id.vSeparadorAreaOposiciones);
        vSeparadorConvocatoriaOposiciones = (View) findViewById(R.id.vSeparadorConvocatoriaOposiciones);
        vSeparadorAreaOtrosCursos = (View) findViewById(R.id.vSeparadorAreaOtrosCursos);
        vSeparadorEspecialidadOtrosCursos = (View) findViewById(R.id.vSeparadorEspecialidadOtrosCursos);
        vSeparadorOtrosCursosFechaInicio = (View) findViewById(R.id.vSeparadorOtrosCursosFechaInicio);
        vSeparadorOtrosCursosFechaFin = (View) findViewById(R.id.vSeparadorOtrosCursosFechaFin);

        // The icon is cleared before the toolbar becomes the action bar, and home-as-up is
        // disabled, so no back arrow appears on this step.
        toolbar.setNavigationIcon(null);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar has just been
        // called with this toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Botones
        btnRegistroDatosFormacion.setVisibility(View.GONE);

        // Información comercial

        if(!obregistroExtraModel.Get_AceptaInformacionComercial())
            llRegistroFormacionAceptaInformacionComercial.setVisibility(View.VISIBLE);

        // Html.fromHtml turns the anchor and font markup into a styled Spanned; without the
        // movement method on the next line the link would show but not respond to taps.
        tvSubTextRegistroFormacionInformacionComercial2.setText(Html.fromHtml("Consulta los sectores en nuestra <a href=\"https://www.empleoportal.example/politicaprivacidad/\"><font color=\"#6ba539\">política de privacidad</font></a>"));
        tvSubTextRegistroFormacionInformacionComercial2.setMovementMethod(LinkMovementMethod.getInstance());
        // Link text colour is set from the Green resource, on top of the colour given in the
        // markup.
        tvSubTextRegistroFormacionInformacionComercial2.setLinkTextColor(getResources().getColor(R.color.Green));
    }

    /**
     * Logs two events through the application's Firebase handle: a generic "pantallavista" and
     * this screen's own view event, both with empty extra parameters.
     */
    private void Analytics () {
        // Casting getApplication() to clsAnalytics in IniciarObjetos is what supplies mApplication
        // here, so this must run after setup.
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_registro_util_formacion", "", "");
    }

    /**
     * Opens MainActivity with menuseleccionado set to 1. This activity is not finished here, so it
     * stays on the back stack unless the caller ends it.
     */
    private void CargarMainList() {
        Intent nextAbierta = new Intent().setClass(Registro_Formacion.this, MainActivity.class);

        nextAbierta.putExtra("menuseleccionado", 1);

        startActivity(nextAbierta);
    }

    /**
     * Has an effect only when the model asks for acceptance of the new privacy policy; otherwise
     * it does nothing and no screen opens.
     */
    private void GetLoginAceptarPolitica(){
        if (obregistroExtraModel.Get_AceptaNuevaPoliticaPrivacidad()){
            Intent nextAbierta = new Intent().setClass(Registro_Formacion.this, PoliticaPrivacidadActivity.class);

            // Passes the candidate id, the cargarMain flag read from the extras, and registroPaso,
            // so the policy screen knows where to continue once the policy is accepted.
            nextAbierta.putExtra("IdCandidato",obregistroExtraModel.Get_IdCandidato());
            nextAbierta.putExtra("cargarMain",cargarMain);
            nextAbierta.putExtra("registroPaso",registroPaso);

            // Starts the policy screen without finishing this one, so returning from it lands back
            // on this form.
            startActivity(nextAbierta);
        }
    }

    /*
     * Shows exactly one of eight education-entry blocks on a registration screen, chosen by a numeric
     * level code, and fills that block from the saved record in obEditFormacion or with blank
     * placeholders. CargarVista is the entry point: it checks connectivity, starts the matching
     * Supermaterias task for most levels, then copies title, centre, dates and the in-progress switch
     * into the visible block. It also turns the stored day-first dates into year-month-day strings
     * kept in the static FechaInicio and FechaFin, the state each branch leaves for the level just
     * loaded. obEditFormacion must be assigned before CargarVista runs with any code other than -1.
     */

    /**
     * Switches the form to the block for nivelFormacion and pre-fills it. Fields come from
     * obEditFormacion only when its Get_IdNivel() equals nivelFormacion exactly, so returning to
     * the saved level restores its data and any other level shows empty fields and placeholders.
     * Several codes share one block (70 and 600; 50, 40, 60, 200 and 500; 30, 20 and 300), and any
     * unmatched code falls to default.
     */
    private void CargarVista(int nivelFormacion) {

        // Without a connection nothing on screen changes. The block currently shown stays as it
        // is, and DialogoAvisoError is given the no-connection string resource instead.
        if (clsUtil.HayConexion(getApplicationContext())) {

            // Each branch first issues the full set of eight visibility calls, so no block shown
            // by an earlier call stays on screen when the level changes.
            switch (nivelFormacion) {
                // Hides every block and touches neither obEditFormacion nor FechaInicio/FechaFin.
                // It is therefore the only branch that works while obEditFormacion is still null,
                // and the dates keep whatever the previous call set.
                case -1://Ningun bloque visible

                    llRegistroFormacionGraduadoEscolar.setVisibility(View.GONE);
                    llRegistroFormacionBup.setVisibility(View.GONE);
                    llRegistroFormacionFP.setVisibility(View.GONE);
                    llRegistroFormacionCarrera.setVisibility(View.GONE);
                    llRegistroFormacionMaster.setVisibility(View.GONE);
                    llRegistroFormacionDoctorado.setVisibility(View.GONE);
                    llRegistroFormacionOposiciones.setVisibility(View.GONE);
                    llRegistroFormacionOtrosCursos.setVisibility(View.GONE);
                    break;
                case 100://Oposiciones

                    // Both dates are cleared before anything else and not set again in this
                    // branch. After loading this block they are always "", whether or not the
                    // saved record matches.
                    FechaInicio = "";
                    FechaFin = "";

                    llRegistroFormacionGraduadoEscolar.setVisibility(View.GONE);
                    llRegistroFormacionBup.setVisibility(View.GONE);
                    llRegistroFormacionFP.setVisibility(View.GONE);
                    llRegistroFormacionCarrera.setVisibility(View.GONE);
                    llRegistroFormacionMaster.setVisibility(View.GONE);
                    llRegistroFormacionDoctorado.setVisibility(View.GONE);
                    llRegistroFormacionOposiciones.setVisibility(View.VISIBLE);
                    llRegistroFormacionOtrosCursos.setVisibility(View.GONE);

                    // Lanzamos la tarea que carga las supermaterias del nivel
                    mSupermateriasOposicionesTask = new SupermateriasOposicionesTask(nivelFormacion);
                    // Started before the form is pre-filled, and constructed with the level code,
                    // so the task receives 100.
                    mSupermateriasOposicionesTask.execute((Void) null);

                    // Comprobamos si el nivel al que se ha clicado, es el mismo que se ha GUARDADO
                    if (obEditFormacion.Get_IdNivel() == nivelFormacion) {
                        // Title and body come from the record's oposiciones part, so
                        // Get_FormacionOposiciones() must be non-null whenever the saved level is
                        // 100.
                        etRegistroFormacionTituloOposiciones.setText(obEditFormacion.Get_FormacionOposiciones().Get_Titulo());
                        etRegistroFormacionOrganismoOposiciones.setText(obEditFormacion.Get_FormacionOposiciones().Get_Organismo());
                        // CargarAniosConvocatoria is called in both the matching and non-matching
                        // paths, so it runs on every load of this block.
                        CargarAniosConvocatoria();
                        // Here the switch ends up off only when Get_Cursando() is 1, and on for
                        // any other value. The other blocks test against 2 instead, so a Cursando
                        // of 2 turns this switch on but the doctorate switch off.
                        swRegistroCursandoOposiciones.setChecked(obEditFormacion.Get_Cursando() == 1 ? false : true);
                    } else {
                        // For a non-matching level the inputs are emptied, so text typed for
                        // another level or left by an earlier load does not remain.
                        etRegistroFormacionTituloOposiciones.setText("");
                        etRegistroFormacionOrganismoOposiciones.setText("");
                        CargarAniosConvocatoria();
                        swRegistroCursandoOposiciones.setChecked(false);
                    }
                    break;
                // Same structure as the following blocks: make the block visible, start its task,
                // then fill from the record or reset.
                case 90://Otros cursos

                    llRegistroFormacionGraduadoEscolar.setVisibility(View.GONE);
                    llRegistroFormacionBup.setVisibility(View.GONE);
                    llRegistroFormacionFP.setVisibility(View.GONE);
                    llRegistroFormacionCarrera.setVisibility(View.GONE);
                    llRegistroFormacionMaster.setVisibility(View.GONE);
                    llRegistroFormacionDoctorado.setVisibility(View.GONE);
                    llRegistroFormacionOposiciones.setVisibility(View.GONE);
                    llRegistroFormacionOtrosCursos.setVisibility(View.VISIBLE);

                    // Lanzamos la tarea que carga las supermaterias del nivel
                    mSupermateriasOtrosCursosTask = new SupermateriasOtrosCursosTask(nivelFormacion);
                    // A new task object is created on each call, constructed with the code 90.
                    mSupermateriasOtrosCursosTask.execute((Void) null);

                    // Comprobamos si el nivel al que se ha clicado, es el mismo que se ha GUARDADO
                    if (obEditFormacion.Get_IdNivel() == nivelFormacion) {
                        etRegistroFormacionTituloOtrosCursos.setText(obEditFormacion.Get_FormacionOtrosCursos().Get_Titulo());
                        etRegistroFormacionCentroOtrosCursos.setText(obEditFormacion.Get_FormacionOtrosCursos().Get_Centro());
                        // The stored start date is read by fixed position: characters 0–2 are the
                        // day, 3–5 the month and 6–10 the year, with index 2 and 5 skipped as
                        // separators. For example, "05/09/2018" gives "05", "09" and "2018" to
                        // GetFechaFormateada. A non-empty value shorter than 10 characters throws
                        // StringIndexOutOfBoundsException, and an empty one shows the "Fecha de
                        // inicio" placeholder.
                        tvRegistroFormacionOtrosCursosFechaInicio.setText(obEditFormacion.Get_FechaInicio().length() > 0 ?
                                clsUtil.GetFechaFormateada(
                                        obEditFormacion.Get_FechaInicio().substring(0, 2),
                                        obEditFormacion.Get_FechaInicio().substring(3, 5),
                                        obEditFormacion.Get_FechaInicio().substring(6, 10)) : "Fecha de inicio");
                        // The end date is passed whole to GetEndDate for display rather than split
                        // like the start date; an empty value shows "Fecha de fin".
                        tvRegistroFormacionOtrosCursosFechaFin.setText(obEditFormacion.Get_FechaFin().length() > 0 ?
                                clsUtil.GetEndDate(obEditFormacion.Get_FechaFin()) : "Fecha de fin");
                        // The switch is off when Get_Cursando() is 2 and on for every other value,
                        // including 0 and 1.
                        swRegistroCursandoOtrosCursos.setChecked(obEditFormacion.Get_Cursando() == 2 ? false : true);
                        // Rebuilds the stored day-first date as year-month-day with "-"
                        // separators, so "05/09/2018" becomes "2018-09-05". An empty stored date
                        // leaves "", and a null getter result would throw at length().
                        FechaInicio = obEditFormacion.Get_FechaInicio().length() > 0 ?
                                obEditFormacion.Get_FechaInicio().substring(6, 10) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(3, 5) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(0, 2) : "";
                        // Same reordering for the end date, so "30/06/2020" becomes "2020-06-30".
                        FechaFin = obEditFormacion.Get_FechaFin().length() > 0 ?
                                obEditFormacion.Get_FechaFin().substring(6, 10) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(3, 5) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(0, 2) : "";
                    } else {
                        // Placeholder texts replace any dates shown earlier, and both date strings
                        // are reset to "", so values from a previously loaded level do not carry
                        // into this one.
                        etRegistroFormacionTituloOtrosCursos.setText("");
                        etRegistroFormacionCentroOtrosCursos.setText("");
                        tvRegistroFormacionOtrosCursosFechaInicio.setText("Fecha de inicio");
                        tvRegistroFormacionOtrosCursosFechaFin.setText("Fecha de fin");
                        FechaInicio = "";
                        FechaFin = "";
                        swRegistroCursandoOtrosCursos.setChecked(false);
                    }
                    break;
                // Doctorate block: it has a title label but no centre input, and it fills dates
                // and the switch like the other blocks.
                case 80://Doctorado

                    llRegistroFormacionGraduadoEscolar.setVisibility(View.GONE);
                    llRegistroFormacionBup.setVisibility(View.GONE);
                    llRegistroFormacionFP.setVisibility(View.GONE);
                    llRegistroFormacionCarrera.setVisibility(View.GONE);
                    llRegistroFormacionMaster.setVisibility(View.GONE);
                    llRegistroFormacionDoctorado.setVisibility(View.VISIBLE);
                    llRegistroFormacionOposiciones.setVisibility(View.GONE);
                    llRegistroFormacionOtrosCursos.setVisibility(View.GONE);

                    // Lanzamos la tarea que carga las supermaterias del nivel
                    mSupermateriasDoctoradoTask = new SupermateriasDoctoradoTask(nivelFormacion);
                    // The doctorate task is constructed with the code 80.
                    mSupermateriasDoctoradoTask.execute((Void) null);

                    // Comprobamos si el nivel al que se ha clicado, es el mismo que se ha GUARDADO
                    if (obEditFormacion.Get_IdNivel() == nivelFormacion) {
                        // The title goes into a static TextView rather than an EditText, so it is
                        // display text here, and it is filled only on a level match.
                        tvRegistroFormacionTituloDoctorado.setText(obEditFormacion.Get_FormacionDoctorado().Get_Titulo());
                        tvRegistroFormacionDoctoradoFechaInicio.setText(obEditFormacion.Get_FechaInicio().length() > 0 ?
                                clsUtil.GetFechaFormateada(
                                        obEditFormacion.Get_FechaInicio().substring(0, 2),
                                        obEditFormacion.Get_FechaInicio().substring(3, 5),
                                        obEditFormacion.Get_FechaInicio().substring(6, 10)) : "Fecha de inicio");
                        tvRegistroFormacionDoctoradoFechaFin.setText(obEditFormacion.Get_FechaFin().length() > 0 ?
                                clsUtil.GetEndDate(obEditFormacion.Get_FechaFin()) : "Fecha de fin");
                        // As in the other blocks apart from oposiciones, a Cursando of 2 leaves
                        // the switch off and any other value turns it on.
                        swRegistroCursandoDoctorado.setChecked(obEditFormacion.Get_Cursando() == 2 ? false : true);
                        FechaInicio = obEditFormacion.Get_FechaInicio().length() > 0 ?
                                obEditFormacion.Get_FechaInicio().substring(6, 10) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(3, 5) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(0, 2) : "";
                        FechaFin = obEditFormacion.Get_FechaFin().length() > 0 ?
                                obEditFormacion.Get_FechaFin().substring(6, 10) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(3, 5) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(0, 2) : "";
                    } else {
                        // Clears the title label and restores both date placeholders.
                        tvRegistroFormacionTituloDoctorado.setText("");
                        tvRegistroFormacionDoctoradoFechaInicio.setText("Fecha de inicio");
                        tvRegistroFormacionDoctoradoFechaFin.setText("Fecha de fin");
                        FechaInicio = "";
                        FechaFin = "";
                        swRegistroCursandoDoctorado.setChecked(false);
                    }
                    break;
                // Codes 70 and 600 share the master block. The match test below compares against
                // the exact code received, so a record saved under 70 is not restored when 600 is
                // passed, and the reverse also holds.
                case 70://Master
                case 600:

                    llRegistroFormacionGraduadoEscolar.setVisibility(View.GONE);
                    llRegistroFormacionBup.setVisibility(View.GONE);
                    llRegistroFormacionFP.setVisibility(View.GONE);
                    llRegistroFormacionCarrera.setVisibility(View.GONE);
                    llRegistroFormacionMaster.setVisibility(View.VISIBLE);
                    llRegistroFormacionDoctorado.setVisibility(View.GONE);
                    llRegistroFormacionOposiciones.setVisibility(View.GONE);
                    llRegistroFormacionOtrosCursos.setVisibility(View.GONE);

                    // Lanzamos la tarea que carga las supermaterias del nivel
                    mSupermateriasMasterTask = new SupermateriasMasterTask(nivelFormacion);
                    // The task is built with whichever of the two codes arrived, not a shared
                    // value.
                    mSupermateriasMasterTask.execute((Void) null);

                    // Comprobamos si el nivel al que se ha clicado, es el mismo que se ha GUARDADO
                    if (obEditFormacion.Get_IdNivel() == nivelFormacion) {
                        // Title and centre come from the record's master part, which must be
                        // non-null when the saved level is 70 or 600.
                        etRegistroFormacionTituloMaster.setText(obEditFormacion.Get_FormacionMaster().Get_Titulo());
                        etRegistroFormacionCentroMaster.setText(obEditFormacion.Get_FormacionMaster().Get_Centro());
                        tvRegistroFormacionMasterFechaInicio.setText(obEditFormacion.Get_FechaInicio().length() > 0 ?
                                clsUtil.GetFechaFormateada(
                                        obEditFormacion.Get_FechaInicio().substring(0, 2),
                                        obEditFormacion.Get_FechaInicio().substring(3, 5),
                                        obEditFormacion.Get_FechaInicio().substring(6, 10)) : "Fecha de inicio");
                        tvRegistroFormacionMasterFechaFin.setText(obEditFormacion.Get_FechaFin().length() > 0 ?
                                clsUtil.GetEndDate(obEditFormacion.Get_FechaFin()) : "Fecha de fin");
                        swRegistroCursandoMaster.setChecked(obEditFormacion.Get_Cursando() == 2 ? false : true);
                        // The statics get the same year-month-day form as every other block, so
                        // code reading them later does not depend on which block was loaded.
                        FechaInicio = obEditFormacion.Get_FechaInicio().length() > 0 ?
                                obEditFormacion.Get_FechaInicio().substring(6, 10) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(3, 5) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(0, 2) : "";
                        FechaFin = obEditFormacion.Get_FechaFin().length() > 0 ?
                                obEditFormacion.Get_FechaFin().substring(6, 10) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(3, 5) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(0, 2) : "";
                    } else {
                        // Resets both inputs, both labels and the two date strings, so the master
                        // block starts empty for a non-saved level.
                        etRegistroFormacionTituloMaster.setText("");
                        etRegistroFormacionCentroMaster.setText("");
                        tvRegistroFormacionMasterFechaInicio.setText("Fecha de inicio");
                        tvRegistroFormacionMasterFechaFin.setText("Fecha de fin");
                        FechaInicio = "";
                        FechaFin = "";
                        swRegistroCursandoMaster.setChecked(false);
                    }
                    break;
                // Five codes share the degree block. As with the master block, only the exact
                // saved code restores data: a record saved under 40 and a call with 50 give empty
                // fields.
                case 50://Carrera
                case 40:
                case 60:
                case 200:
                case 500:
                    llRegistroFormacionGraduadoEscolar.setVisibility(View.GONE);
                    llRegistroFormacionBup.setVisibility(View.GONE);
                    llRegistroFormacionFP.setVisibility(View.GONE);
                    llRegistroFormacionCarrera.setVisibility(View.VISIBLE);
                    llRegistroFormacionMaster.setVisibility(View.GONE);
                    llRegistroFormacionDoctorado.setVisibility(View.GONE);
                    llRegistroFormacionOposiciones.setVisibility(View.GONE);
                    llRegistroFormacionOtrosCursos.setVisibility(View.GONE);

                    // Lanzamos la tarea que carga las supermaterias del nivel
                    mSupermateriasCarreraTask = new SupermateriasCarreraTask(nivelFormacion);
                    // The task receives the specific code, so the five codes are not collapsed
                    // into one before reaching it.
                    mSupermateriasCarreraTask.execute((Void) null);

                    // Comprobamos si el nivel al que se ha clicado, es el mismo que se ha GUARDADO
                    if (obEditFormacion.Get_IdNivel() == nivelFormacion) {
                        // Title and centre come from the record's degree part, read only when the
                        // saved level equals the code passed.
                        etRegistroFormacionTituloCarrera.setText(obEditFormacion.Get_FormacionCarrera().Get_Titulo());
                        etRegistroFormacionCentroCarrera.setText(obEditFormacion.Get_FormacionCarrera().Get_Centro());
                        tvRegistroFormacionCarreraFechaInicio.setText(obEditFormacion.Get_FechaInicio().length() > 0 ?
                                clsUtil.GetFechaFormateada(
                                        obEditFormacion.Get_FechaInicio().substring(0, 2),
                                        obEditFormacion.Get_FechaInicio().substring(3, 5),
                                        obEditFormacion.Get_FechaInicio().substring(6, 10)) : "Fecha de inicio");
                        tvRegistroFormacionCarreraFechaFin.setText(obEditFormacion.Get_FechaFin().length() > 0 ?
                                clsUtil.GetEndDate(obEditFormacion.Get_FechaFin()) : "Fecha de fin");
                        swRegistroCursandoCarrera.setChecked(obEditFormacion.Get_Cursando() == 2 ? false : true);
                        FechaInicio = obEditFormacion.Get_FechaInicio().length() > 0 ?
                                obEditFormacion.Get_FechaInicio().substring(6, 10) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(3, 5) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(0, 2) : "";
                        FechaFin = obEditFormacion.Get_FechaFin().length() > 0 ?
                                obEditFormacion.Get_FechaFin().substring(6, 10) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(3, 5) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(0, 2) : "";
                    } else {
                        etRegistroFormacionTituloCarrera.setText("");
                        etRegistroFormacionCentroCarrera.setText("");
                        tvRegistroFormacionCarreraFechaInicio.setText("Fecha de inicio");
                        tvRegistroFormacionCarreraFechaFin.setText("Fecha de fin");
                        FechaInicio = "";
                        FechaFin = "";
                        swRegistroCursandoCarrera.setChecked(false);
                    }
                    break;

                // Codes 30, 20 and 300 share the FP block, which has a title input but no centre
                // input.
                case 30://FP
                case 20:
                case 300:
                    llRegistroFormacionGraduadoEscolar.setVisibility(View.GONE);
                    llRegistroFormacionBup.setVisibility(View.GONE);
                    llRegistroFormacionFP.setVisibility(View.VISIBLE);
                    llRegistroFormacionCarrera.setVisibility(View.GONE);
                    llRegistroFormacionMaster.setVisibility(View.GONE);
                    llRegistroFormacionDoctorado.setVisibility(View.GONE);
                    llRegistroFormacionOposiciones.setVisibility(View.GONE);
                    llRegistroFormacionOtrosCursos.setVisibility(View.GONE);

                    // Lanzamos la tarea que carga las supermaterias del nivel
                    mSupermateriasFPTask = new SupermateriasFPTask(nivelFormacion);
                    // The code is passed to the task unchanged.
                    mSupermateriasFPTask.execute((Void) null);

                    // Comprobamos si el nivel al que se ha clicado, es el mismo que se ha GUARDADO
                    if (obEditFormacion.Get_IdNivel() == nivelFormacion) {
                        // The title comes from the record's FP part, which must be non-null when
                        // the saved level is one of these three codes.
                        etRegistroFormacionTituloFP.setText(obEditFormacion.Get_FormacionFP().Get_Titulo());
                        tvRegistroFormacionFPFechaInicio.setText(obEditFormacion.Get_FechaInicio().length() > 0 ?
                                clsUtil.GetFechaFormateada(
                                        obEditFormacion.Get_FechaInicio().substring(0, 2),
                                        obEditFormacion.Get_FechaInicio().substring(3, 5),
                                        obEditFormacion.Get_FechaInicio().substring(6, 10)) : "Fecha de inicio");
                        tvRegistroFormacionFPFechaFin.setText(obEditFormacion.Get_FechaFin().length() > 0 ?
                                clsUtil.GetEndDate(obEditFormacion.Get_FechaFin()) : "Fecha de fin");
                        // A Cursando of 2 leaves the switch off, and any other value turns it on.
                        swRegistroCursandoFP.setChecked(obEditFormacion.Get_Cursando() == 2 ? false : true);
                        // When the stored date is non-empty it is reordered like the other blocks,
                        // so "01/10/2015" becomes "2015-10-01".
                        FechaInicio = obEditFormacion.Get_FechaInicio().length() > 0 ?
                                obEditFormacion.Get_FechaInicio().substring(6, 10) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(3, 5) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(0, 2) : "";
                        FechaFin = obEditFormacion.Get_FechaFin().length() > 0 ?
                                obEditFormacion.Get_FechaFin().substring(6, 10) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(3, 5) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(0, 2) : "";
                    } else {
                        // Resets the title input, both date labels, both date strings and the
                        // switch.
                        etRegistroFormacionTituloFP.setText("");
                        tvRegistroFormacionFPFechaInicio.setText("Fecha de inicio");
                        tvRegistroFormacionFPFechaFin.setText("Fecha de fin");
                        FechaInicio = "";
                        FechaFin = "";
                        swRegistroCursandoFP.setChecked(false);
                    }
                    break;
                // The Bup block starts no task and has no text inputs, only the two date labels
                // and the switch.
                case 10://Bup

                    llRegistroFormacionGraduadoEscolar.setVisibility(View.GONE);
                    llRegistroFormacionBup.setVisibility(View.VISIBLE);
                    llRegistroFormacionFP.setVisibility(View.GONE);
                    llRegistroFormacionCarrera.setVisibility(View.GONE);
                    llRegistroFormacionMaster.setVisibility(View.GONE);
                    llRegistroFormacionDoctorado.setVisibility(View.GONE);
                    llRegistroFormacionOposiciones.setVisibility(View.GONE);
                    llRegistroFormacionOtrosCursos.setVisibility(View.GONE);

                    // Comprobamos si el nivel al que se ha clicado, es el mismo que se ha GUARDADO
                    if (obEditFormacion.Get_IdNivel() == nivelFormacion) {
                        tvRegistroFormacionBupFechaInicio.setText(obEditFormacion.Get_FechaInicio().length() > 0 ?
                                clsUtil.GetFechaFormateada(
                                        obEditFormacion.Get_FechaInicio().substring(0, 2),
                                        obEditFormacion.Get_FechaInicio().substring(3, 5),
                                        obEditFormacion.Get_FechaInicio().substring(6, 10)) : "Fecha de inicio");
                        tvRegistroFormacionBupFechaFin.setText(obEditFormacion.Get_FechaFin().length() > 0 ?
                                clsUtil.GetEndDate(obEditFormacion.Get_FechaFin()) : "Fecha de fin");
                        swRegistroCursandoBup.setChecked(obEditFormacion.Get_Cursando() == 2 ? false : true);
                        // The statics are filled as in the other blocks, so a saved Bup record
                        // restores both the visible labels and the date strings.
                        FechaInicio = obEditFormacion.Get_FechaInicio().length() > 0 ?
                                obEditFormacion.Get_FechaInicio().substring(6, 10) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(3, 5) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(0, 2) : "";
                        FechaFin = obEditFormacion.Get_FechaFin().length() > 0 ?
                                obEditFormacion.Get_FechaFin().substring(6, 10) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(3, 5) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(0, 2) : "";

                    } else {
                        // Resets labels, date strings and the switch for a non-matching level.
                        tvRegistroFormacionBupFechaInicio.setText("Fecha de inicio");
                        tvRegistroFormacionBupFechaFin.setText("Fecha de fin");
                        FechaInicio = "";
                        FechaFin = "";
                        swRegistroCursandoBup.setChecked(false);
                    }
                    break;
                // Graduado block: like Bup, no task is started and only its own date labels and
                // switch are filled.
                case 400://Graduado escolar

                    llRegistroFormacionGraduadoEscolar.setVisibility(View.VISIBLE);
                    llRegistroFormacionBup.setVisibility(View.GONE);
                    llRegistroFormacionFP.setVisibility(View.GONE);
                    llRegistroFormacionCarrera.setVisibility(View.GONE);
                    llRegistroFormacionMaster.setVisibility(View.GONE);
                    llRegistroFormacionDoctorado.setVisibility(View.GONE);
                    llRegistroFormacionOposiciones.setVisibility(View.GONE);
                    llRegistroFormacionOtrosCursos.setVisibility(View.GONE);

                    // Comprobamos si el nivel al que se ha clicado, es el mismo que se ha GUARDADO
                    if (obEditFormacion.Get_IdNivel() == nivelFormacion) {
                        // Here the dates go onto Graduado's own labels, unlike the default branch,
                        // which writes to the Bup labels.
                        tvRegistroFormacionGraduadoFechaInicio.setText(obEditFormacion.Get_FechaInicio().length() > 0 ?
                                clsUtil.GetFechaFormateada(
                                        obEditFormacion.Get_FechaInicio().substring(0, 2),
                                        obEditFormacion.Get_FechaInicio().substring(3, 5),
                                        obEditFormacion.Get_FechaInicio().substring(6, 10)) : "Fecha de inicio");
                        tvRegistroFormacionGraduadoFechaFin.setText(obEditFormacion.Get_FechaFin().length() > 0 ?
                                clsUtil.GetEndDate(obEditFormacion.Get_FechaFin()) : "Fecha de fin");
                        swRegistroCursandoGraduado.setChecked(obEditFormacion.Get_Cursando() == 2 ? false : true);
                        FechaInicio = obEditFormacion.Get_FechaInicio().length() > 0 ?
                                obEditFormacion.Get_FechaInicio().substring(6, 10) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(3, 5) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(0, 2) : "";
                        FechaFin = obEditFormacion.Get_FechaFin().length() > 0 ?
                                obEditFormacion.Get_FechaFin().substring(6, 10) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(3, 5) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(0, 2) : "";
                    } else {
                        tvRegistroFormacionGraduadoFechaInicio.setText("Fecha de inicio");
                        tvRegistroFormacionGraduadoFechaFin.setText("Fecha de fin");
                        FechaInicio = "";
                        FechaFin = "";
                        swRegistroCursandoGraduado.setChecked(false);
                    }
                    break;
                // Any code not listed above, such as 0, lands here, and no task is started.
                default:
                    // Muestra el bloque de graduado escolar pero rellena los campos de Bup
                    llRegistroFormacionGraduadoEscolar.setVisibility(View.VISIBLE);
                    llRegistroFormacionBup.setVisibility(View.GONE);
                    llRegistroFormacionFP.setVisibility(View.GONE);
                    llRegistroFormacionCarrera.setVisibility(View.GONE);
                    llRegistroFormacionMaster.setVisibility(View.GONE);
                    llRegistroFormacionDoctorado.setVisibility(View.GONE);
                    llRegistroFormacionOposiciones.setVisibility(View.GONE);
                    llRegistroFormacionOtrosCursos.setVisibility(View.GONE);

                    // Comprobamos si el nivel al que se ha clicado, es el mismo que se ha GUARDADO
                    if (obEditFormacion.Get_IdNivel() == nivelFormacion) {
                        // The Bup labels are filled while the Bup block stays GONE, so the
                        // restored dates are not visible in this branch. The match test needs
                        // obEditFormacion saved under this same unlisted code.
                        tvRegistroFormacionBupFechaInicio.setText(obEditFormacion.Get_FechaInicio().length() > 0 ?
                                clsUtil.GetFechaFormateada(
                                        obEditFormacion.Get_FechaInicio().substring(0, 2),
                                        obEditFormacion.Get_FechaInicio().substring(3, 5),
                                        obEditFormacion.Get_FechaInicio().substring(6, 10)) : "Fecha de inicio");
                        tvRegistroFormacionBupFechaFin.setText(obEditFormacion.Get_FechaFin().length() > 0 ?
                                clsUtil.GetEndDate(obEditFormacion.Get_FechaFin()) : "Fecha de fin");
                        // The Bup switch follows the same rule: off only when Get_Cursando() is 2.
                        swRegistroCursandoBup.setChecked(obEditFormacion.Get_Cursando() == 2 ? false : true);
                        FechaInicio = obEditFormacion.Get_FechaInicio().length() > 0 ?
                                obEditFormacion.Get_FechaInicio().substring(6, 10) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(3, 5) + "-" +
                                        obEditFormacion.Get_FechaInicio().substring(0, 2) : "";
                        // FechaFin is still set, so the statics hold the restored dates even
                        // though the visible block shows none of them.
                        FechaFin = obEditFormacion.Get_FechaFin().length() > 0 ?
                                obEditFormacion.Get_FechaFin().substring(6, 10) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(3, 5) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(0, 2) : "";
                    } else {
                        // For a non-matching code, the Bup labels, the date strings and the Bup
                        // switch are reset, leaving the visible Graduado fields untouched.
                        tvRegistroFormacionBupFechaInicio.setText("Fecha de inicio");
                        tvRegistroFormacionBupFechaFin.setText("Fecha de fin");
                        FechaInicio = "";
                        FechaFin = "";
                        swRegistroCursandoBup.setChecked(false);
                    }
                    break;
            }
        } else
            DialogoAvisoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
    }

    /*
     * Fills the spinners of a candidate's training form and, when an existing training record is being
     * edited, preselects the entries that record already holds. Each Cargar method binds one list
     * field to one spinner through an ArrayAdapter, then walks the adapter comparing item ids, as
     * strings, with ids read from obEditFormacion or one of its sub-records (FP, Carrera, Master,
     * Doctorado, Oposiciones, OtrosCursos). The lists and obEditFormacion are shared state. They must
     * be filled, and obEditFormacion set to a non-null record, before the matching Cargar method runs,
     * because every method reads it without a check.
     */

    private void CargarAniosConvocatoria(){
        //Get the instance of the Calendar
        Calendar now = Calendar.getInstance();
        // The current year comes from the device clock through the default Calendar instance.
        int year = now.get(Calendar.YEAR);

        // Counts down and stops after 1901. For a current year Y the list holds Y, Y-1, and so on
        // down to 1901, which is Y-1900 entries. Items are appended without clearing the list
        // first.
        while (year>1900){
            lstAnnios.add(Integer.toString(year));
            year--;
        }

        ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(this, R.layout.spinner_cv, lstAnnios);
        spRegistroFormacionConvocatoria.setAdapter(aAdapter);

        // Only the oposiciones sub-record carries a call year, so a year is preselected only when
        // that sub-record exists. The first year string equal to Get_Convocatoria() is chosen and
        // the loop stops.
        if (obEditFormacion.Get_FormacionOposiciones()!=null){
            for (int i=0; i<aAdapter.getCount(); i++){
                if (aAdapter.getItem(i).equals(obEditFormacion.Get_FormacionOposiciones().Get_Convocatoria())){
                    spRegistroFormacionConvocatoria.setSelection(i);
                    break;
                }
            }
        }
    }
    private void CargarNivelesFormacion(){
        ArrayAdapter<clsNivelesFormacion> aAdapter = new ArrayAdapter<clsNivelesFormacion>(this, R.layout.spinner_cv, lstNiveles);
        spRegistroFormacionNivelFormacion.setAdapter(aAdapter);

        // The level has no null guard, so Get_IdNivel() is always read. The int id is turned into
        // text because adapter ids are strings: a level id of 3 matches the item whose GetId() is
        // "3". With no match, the spinner keeps the position setAdapter left it at.
        for (int i=0; i<aAdapter.getCount(); i++){
            if (aAdapter.getItem(i).GetId().equals(Integer.toString(obEditFormacion.Get_IdNivel()))){
                spRegistroFormacionNivelFormacion.setSelection(i);
                break;
            }
        }
    }
    private void CargarSupermateriasFP(){
        ArrayAdapter<clsSupermaterias> aAdapter = new ArrayAdapter<clsSupermaterias>(this, R.layout.spinner_cv, new ArrayList<>(lstSupermateriasFP));
        spRegistroFormacionAreaFP.setAdapter(aAdapter);

        // The area is preselected only when the record has an FP sub-record. The break keeps the
        // first item whose id matches.
        if (obEditFormacion.Get_FormacionFP()!=null){
            for (int i=0; i<aAdapter.getCount(); i++){
                if (aAdapter.getItem(i).GetId().equals(Integer.toString(obEditFormacion.Get_FormacionFP().Get_IdArea()))){
                    spRegistroFormacionAreaFP.setSelection(i);
                    break;
                }
            }
        }
    }
    private void CargarSupermateriasCarrera(){
        ArrayAdapter<clsSupermaterias> aAdapter = new ArrayAdapter<clsSupermaterias>(this, R.layout.spinner_cv, new ArrayList<>(lstSupermateriasCarrera));
        spRegistroFormacionAreaCarrera.setAdapter(aAdapter);

        // Same matching as for FP, driven by the Carrera sub-record's area id.
        if (obEditFormacion.Get_FormacionCarrera()!=null){
            for (int i=0; i<aAdapter.getCount(); i++){
                if (aAdapter.getItem(i).GetId().equals(Integer.toString(obEditFormacion.Get_FormacionCarrera().Get_IdArea()))){
                    spRegistroFormacionAreaCarrera.setSelection(i);
                    break;
                }
            }
        }
    }
    private void CargarSupermateriasMaster(){
        ArrayAdapter<clsSupermaterias> aAdapter = new ArrayAdapter<clsSupermaterias>(this, R.layout.spinner_cv, new ArrayList<>(lstSupermateriasMaster));
        spRegistroFormacionAreaMaster.setAdapter(aAdapter);

        // Same matching, driven by the Master sub-record's area id.
        if (obEditFormacion.Get_FormacionMaster()!=null){
            for (int i=0; i<aAdapter.getCount(); i++){
                if (aAdapter.getItem(i).GetId().equals(Integer.toString(obEditFormacion.Get_FormacionMaster().Get_IdArea()))){
                    spRegistroFormacionAreaMaster.setSelection(i);
                    break;
                }
            }
        }
    }
    private void CargarSupermateriasDoctorado(){
        ArrayAdapter<clsSupermaterias> aAdapter = new ArrayAdapter<clsSupermaterias>(this, R.layout.spinner_cv, new ArrayList<>(lstSupermateriasDoctorado));
        spRegistroFormacionAreaDoctorado.setAdapter(aAdapter);

        // Same matching, driven by the Doctorado sub-record's area id.
        if (obEditFormacion.Get_FormacionDoctorado()!=null){
            for (int i=0; i<aAdapter.getCount(); i++){
                if (aAdapter.getItem(i).GetId().equals(Integer.toString(obEditFormacion.Get_FormacionDoctorado().Get_IdArea()))){
                    spRegistroFormacionAreaDoctorado.setSelection(i);
                    break;
                }
            }
        }
    }
    private void CargarSupermateriasOposiciones(){
        ArrayAdapter<clsSupermaterias> aAdapter = new ArrayAdapter<clsSupermaterias>(this, R.layout.spinner_cv, new ArrayList<>(lstSupermateriasOposiciones));
        spRegistroFormacionAreaOposiciones.setAdapter(aAdapter);

        // Reads the same oposiciones sub-record as CargarAniosConvocatoria, here for its area id
        // rather than its call year.
        if (obEditFormacion.Get_FormacionOposiciones()!=null){
            for (int i=0; i<aAdapter.getCount(); i++){
                if (aAdapter.getItem(i).GetId().equals(Integer.toString(obEditFormacion.Get_FormacionOposiciones().Get_IdArea()))){
                    spRegistroFormacionAreaOposiciones.setSelection(i);
                    break;
                }
            }
        }
    }
    private void CargarSupermateriasOtrosCursos(){
        ArrayAdapter<clsSupermaterias> aAdapter = new ArrayAdapter<clsSupermaterias>(this, R.layout.spinner_cv, new ArrayList<>(lstSupermateriasOtrosCursos));
        spRegistroFormacionAreaOtrosCursos.setAdapter(aAdapter);

        // Same matching, driven by the OtrosCursos sub-record's area id.
        if (obEditFormacion.Get_FormacionOtrosCursos()!=null){
            for (int i=0; i<aAdapter.getCount(); i++){
                if (aAdapter.getItem(i).GetId().equals(Integer.toString(obEditFormacion.Get_FormacionOtrosCursos().Get_IdArea()))){
                    spRegistroFormacionAreaOtrosCursos.setSelection(i);
                    break;
                }
            }
        }
    }

    private void CargarEspecialidadesCarrera(){
        // Declared raw because one of two layouts is chosen below. This is why each item has to be
        // cast back to clsEspecialidades when its id is compared.
        ArrayAdapter aAdapter;

        // A list with exactly one specialty gets the disabled-style row layout, which pairs with
        // the setEnabled(false) applied after selection.
        if (lstEspecialidadesCarrera.size()==1){
            aAdapter = new ArrayAdapter<clsEspecialidades>(this, R.layout.spinner_text_disabled_perfil, new ArrayList<>(lstEspecialidadesCarrera));
        }else{
            aAdapter = new ArrayAdapter<clsEspecialidades>(this, R.layout.spinner_cv, new ArrayList<>(lstEspecialidadesCarrera));
        }

        spRegistroFormacionEspecialidadCarrera.setAdapter(aAdapter);

        if (obEditFormacion.Get_FormacionCarrera()!=null){
            // This loop has no break. If more than one item carries the record's specialty id, the
            // last match is the one left selected.
            for (int i=0; i<aAdapter.getCount(); i++){
                if (((clsEspecialidades)aAdapter.getItem(i)).GetId().equals(Integer.toString(obEditFormacion.Get_FormacionCarrera().Get_IdEspecialidad()))){
                    spRegistroFormacionEspecialidadCarrera.setSelection(i);
                }
            }
        }

        // Enablement is set on every call. A spinner disabled for a one-entry list is enabled
        // again when it is reloaded with any other count, including an empty list.
        if (lstEspecialidadesCarrera.size()==1){
            spRegistroFormacionEspecialidadCarrera.setEnabled(false);
        }else{
            spRegistroFormacionEspecialidadCarrera.setEnabled(true);
        }
    }
    /**
     * Same steps as CargarEspecialidadesCarrera, applied to the master list, spinner and
     * sub-record.
     */
    private void CargarEspecialidadesMaster(){
        ArrayAdapter aAdapter;

        if (lstEspecialidadesMaster.size()==1){
            aAdapter = new ArrayAdapter<clsEspecialidades>(this, R.layout.spinner_text_disabled_perfil, new ArrayList<>(lstEspecialidadesMaster));
        }else {
            aAdapter = new ArrayAdapter<clsEspecialidades>(this, R.layout.spinner_cv, new ArrayList<>(lstEspecialidadesMaster));
        }
        spRegistroFormacionEspecialidadMaster.setAdapter(aAdapter);

        if (obEditFormacion.Get_FormacionMaster()!=null){
            for (int i=0; i<aAdapter.getCount(); i++){
                // No break here either, so the last item with the matching specialty id wins.
                if (((clsEspecialidades)aAdapter.getItem(i)).GetId().equals(Integer.toString(obEditFormacion.Get_FormacionMaster().Get_IdEspecialidad()))){
                    spRegistroFormacionEspecialidadMaster.setSelection(i);
                }
            }
        }

        if (lstEspecialidadesMaster.size()==1){
            spRegistroFormacionEspecialidadMaster.setEnabled(false);
        }else{
            spRegistroFormacionEspecialidadMaster.setEnabled(true);
        }
    }
    /**
     * Same steps as CargarEspecialidadesCarrera, applied to the doctorate list, spinner and
     * sub-record.
     */
    private void CargarEspecialidadesDoctorado(){
        ArrayAdapter aAdapter;

        if (lstEspecialidadesDoctorado.size()==1){
            aAdapter = new ArrayAdapter<clsEspecialidades>(this, R.layout.spinner_text_disabled_perfil, new ArrayList<>(lstEspecialidadesDoctorado));
        }else {
            aAdapter = new ArrayAdapter<clsEspecialidades>(this, R.layout.spinner_cv, new ArrayList<>(lstEspecialidadesDoctorado));
        }
        spRegistroFormacionEspecialidadDoctorado.setAdapter(aAdapter);

        if (obEditFormacion.Get_FormacionDoctorado()!=null){
            for (int i=0; i<aAdapter.getCount(); i++){
                // No break, so the last item with the matching specialty id is left selected.
                if (((clsEspecialidades)aAdapter.getItem(i)).GetId().equals(Integer.toString(obEditFormacion.Get_FormacionDoctorado().Get_IdEspecialidad()))){
                    spRegistroFormacionEspecialidadDoctorado.setSelection(i);
                }
            }
        }

        if (lstEspecialidadesDoctorado.size()==1){
            spRegistroFormacionEspecialidadDoctorado.setEnabled(false);
        }else{
            spRegistroFormacionEspecialidadDoctorado.setEnabled(true);
        }
    }
    /**
     * Same steps as CargarEspecialidadesCarrera, applied to the other-courses list, spinner and
     * sub-record.
     */
    private void CargarEspecialidadesOtrosCursos(){
        ArrayAdapter aAdapter;

        if (lstEspecialidadesOtrosCursos.size()==1){
            aAdapter = new ArrayAdapter<clsEspecialidades>(this, R.layout.spinner_text_disabled_perfil, new ArrayList<>(lstEspecialidadesOtrosCursos));
        }else {
            aAdapter = new ArrayAdapter<clsEspecialidades>(this, R.layout.spinner_cv, new ArrayList<>(lstEspecialidadesOtrosCursos));
        }
        spRegistroFormacionEspecialidadOtrosCursos.setAdapter(aAdapter);

        if (obEditFormacion.Get_FormacionOtrosCursos()!=null){
            for (int i=0; i<aAdapter.getCount(); i++){
                // No break, so the last item with the matching specialty id is left selected.
                if (((clsEspecialidades)aAdapter.getItem(i)).GetId().equals(Integer.toString(obEditFormacion.Get_FormacionOtrosCursos().Get_IdEspecialidad()))){
                    spRegistroFormacionEspecialidadOtrosCursos.setSelection(i);
                }
            }
        }

        // With a single entry, the spinner stays locked on that entry whatever was matched above.
        if (lstEspecialidadesOtrosCursos.size()==1){
            spRegistroFormacionEspecialidadOtrosCursos.setEnabled(false);
        }else{
            spRegistroFormacionEspecialidadOtrosCursos.setEnabled(true);
        }
    }

    private void EmailValidado(){
        // Creates a new EmailValidadoTask on each call and runs it with one null Void argument.
        new EmailValidadoTask().execute((Void) null);
    }

    /*
     * Collects one education entry for a candidate during registration, checks it, and starts a
     * background save. GrabarFormacion is the entry point. It either saves a blank record when
     * swRegistroTieneFormacion is checked, or it fills obEditFormacion from the level spinner and the
     * static FechaInicio and FechaFin fields. It then attaches the sub-record that matches the chosen
     * level id, validates it, and launches GrabarFormacionTask only if validation passes. Every save,
     * login and activation is preceded by a connectivity check that shows an AvisoDatos dialog instead
     * when offline. The validators colour separator views red, write an error text, and use
     * mostrarNotificacion to show and scroll to the error banner.
     */

    /**
     * The flow is: pick the blank or level path, copy the shared fields, then build the
     * level-specific sub-record before calling its validator. The validators read obEditFormacion,
     * so filling must come first. A save task starts only when the validator returns true and a
     * connection exists.
     */
    private void GrabarFormacion() {
        // With this switch checked, only the candidate id and the commercial opt-in are set, and
        // GrabarFormacionNulaTask runs with no date or level validation.
        if (swRegistroTieneFormacion.isChecked()) {
            //Si no tiene formación grabamos un blanco
            obEditFormacion.Set_IdCandidato(obregistroExtraModel.Get_IdCandidato());
            //Comprobamos opcion "Aceptar información Comercial"
            if (llRegistroFormacionAceptaInformacionComercial.getVisibility() == View.VISIBLE) {
                // A visible opt-in row means the checkbox is authoritative, and its value is also
                // written back into obregistroExtraModel for later steps. A hidden row carries
                // forward the value the model already holds.
                obEditFormacion.Set_AceptaInformacionComercial(chkRegistroFormacionInformacionComercial.isChecked());
                obregistroExtraModel.Set_AceptaInformacionComercial(chkRegistroFormacionInformacionComercial.isChecked());
            } else
                obEditFormacion.Set_AceptaInformacionComercial(obregistroExtraModel.Get_AceptaInformacionComercial());

            // Without a connection no task is created and the user only sees the no-connection
            // dialog.
            if (clsUtil.HayConexion(this.getApplicationContext())) {
                mGrabarFormacionNulaTask = new GrabarFormacionNulaTask();
                mGrabarFormacionNulaTask.execute((Void) null);
            } else
                DialogoAvisoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));

        } else {
            // Stays false unless the chosen level's validator fails. It only decides whether a
            // save task is started.
            boolean cancel = false;
            // Resets the level separator to grey, so a red mark from an earlier attempt with no
            // level selected is cleared before re-checking.
            vSeparadorNivelFormacion.setBackgroundColor(getResources().getColor(R.color.MidGrey));

            // The selected item is cast to clsNivelesFormacion. An id of "-1" skips everything and
            // jumps to the red-separator branch, so nothing is saved.
            clsNivelesFormacion obNivel = (clsNivelesFormacion) spRegistroFormacionNivelFormacion.getSelectedItem();
            if (!obNivel.GetId().equals("-1")) {
                obEditFormacion.Set_Cursando(FechaFin.equals("") ? 1 : 2);
                obEditFormacion.Set_FechaFin(FechaFin);
                obEditFormacion.Set_IdCandidato(obregistroExtraModel.Get_IdCandidato());
                obEditFormacion.Set_FechaInicio(FechaInicio);
                // Integer.parseInt on the level id throws NumberFormatException if the spinner
                // item id is not numeric.
                obEditFormacion.Set_IdLinea(paramIdLinea);
                obEditFormacion.Set_IdNivel(Integer.parseInt(obNivel.GetId())); //obtenemos el nivel elegido
                obEditFormacion.Set_Nivel_Descripcion(obNivel.GetDescripcion()); //obtenemos la descripción
                //Comprobamos opcion "Aceptar información Comercial"
                if (llRegistroFormacionAceptaInformacionComercial.getVisibility() == View.VISIBLE) {
                    obEditFormacion.Set_AceptaInformacionComercial(chkRegistroFormacionInformacionComercial.isChecked());
                    obregistroExtraModel.Set_AceptaInformacionComercial(chkRegistroFormacionInformacionComercial.isChecked());
                } else
                    obEditFormacion.Set_AceptaInformacionComercial(obregistroExtraModel.Get_AceptaInformacionComercial());
                // Connectivity is checked only after all common fields are copied, so
                // obEditFormacion is partly updated even when the offline dialog is shown.
                if (clsUtil.HayConexion(this.getApplicationContext())) {
                    //validaciones
                    switch (obEditFormacion.Get_IdNivel()) {
                        // Level 400 attaches no sub-record. It is checked only by
                        // ValidarGraduadoEscolar, which looks at the start and end dates.
                        case  400:
                            cancel = !ValidarGraduadoEscolar();

                            if (!cancel) {
                                //Si no hay error grabamos
                                mGrabarFormacionTask = new GrabarFormacionTask();
                                mGrabarFormacionTask.execute((Void) null);
                            }
                            break;
                        // Level 10 also builds no sub-record before validating. Whatever
                        // ValidarBUP checks must already be in obEditFormacion or on screen.
                        case  10:
                            cancel = !ValidarBUP();
                            if (!cancel) {
                                mGrabarFormacionTask = new GrabarFormacionTask();
                                mGrabarFormacionTask.execute((Void) null);
                            }
                            break;
                        case 20:
                        case 30:
                        case 300:
                            // The FP sub-record takes its area id and description from the FP area
                            // spinner and a trimmed title. It is attached before ValidarFP so the
                            // validator sees the current values.
                            clsSupermaterias obSupermateria = (clsSupermaterias) spRegistroFormacionAreaFP.getSelectedItem();
                            clsEditFormacionFP obFP = new clsEditFormacionFP();
                            obFP.Set_IdArea(Integer.parseInt(obSupermateria.GetId()));
                            obFP.Set_Area_Descripcion(obSupermateria.GetDescripcion());
                            obFP.Set_Titulo(etRegistroFormacionTituloFP.getText().toString().trim());
                            obEditFormacion.Set_FormacionFP(obFP);

                            cancel = !ValidarFP();
                            if (!cancel) {
                                mGrabarFormacionTask = new GrabarFormacionTask();
                                mGrabarFormacionTask.execute((Void) null);
                            }
                            break;
                        case 40:
                        case 50:
                        case 60:
                        case 200:
                        case 500:
                            clsEditFormacionCarrera obFormacionCarrera = new clsEditFormacionCarrera();
                            clsSupermaterias obAreaCarrera = (clsSupermaterias) spRegistroFormacionAreaCarrera.getSelectedItem();

                            // A specialty is read only when the spinner holds more than one item.
                            // With zero or one item the record gets IdEspecialidad 0 and an empty
                            // description, so a spinner holding a single entry never contributes
                            // its value.
                            if (spRegistroFormacionEspecialidadCarrera.getCount() > 1) {
                                clsEspecialidades obEspecialidadCarrera = (clsEspecialidades) spRegistroFormacionEspecialidadCarrera.getSelectedItem();
                                obFormacionCarrera.Set_Especialidad_Descripcion(obEspecialidadCarrera.GetDescripcion());
                                obFormacionCarrera.Set_IdEspecialidad(Integer.parseInt(obEspecialidadCarrera.GetId()));
                            } else {
                                obFormacionCarrera.Set_Especialidad_Descripcion("");
                                obFormacionCarrera.Set_IdEspecialidad(0);
                            }

                            // Title and centre are trimmed, so input made only of spaces reaches
                            // ValidarCarrera as an empty string.
                            obFormacionCarrera.Set_Titulo(etRegistroFormacionTituloCarrera.getText().toString().trim());
                            obFormacionCarrera.Set_IdArea(Integer.parseInt(obAreaCarrera.GetId()));
                            obFormacionCarrera.Set_Area_Descripcion(obAreaCarrera.GetDescripcion());
                            obFormacionCarrera.Set_Centro(etRegistroFormacionCentroCarrera.getText().toString().trim());

                            obEditFormacion.Set_FormacionCarrera(obFormacionCarrera);

                            cancel = !ValidarCarrera();

                            if (!cancel) {
                                mGrabarFormacionTask = new GrabarFormacionTask();
                                mGrabarFormacionTask.execute((Void) null);
                            }

                            break;
                        case 70:
                        case 600:
                            // Master mirrors Carrera: an optional specialty under the same
                            // more-than-one-item rule, plus a required area spinner and trimmed
                            // centre and title, all attached before ValidarMaster runs.
                            clsEditFormacionMaster obFormacionMaster = new clsEditFormacionMaster();
                            clsSupermaterias obAreaMaster = (clsSupermaterias) spRegistroFormacionAreaMaster.getSelectedItem();

                            if (spRegistroFormacionEspecialidadMaster.getCount() > 1) {
                                clsEspecialidades obEspecialidadMaster = (clsEspecialidades) spRegistroFormacionEspecialidadMaster.getSelectedItem();
                                obFormacionMaster.Set_IdEspecialidad(Integer.parseInt(obEspecialidadMaster.GetId()));
                                obFormacionMaster.Set_Especialidad_Descripcion(obEspecialidadMaster.GetDescripcion());
                            } else {
                                obFormacionMaster.Set_IdEspecialidad(0);
                                obFormacionMaster.Set_Especialidad_Descripcion("");
                            }

                            obFormacionMaster.Set_IdArea(Integer.parseInt(obAreaMaster.GetId()));
                            obFormacionMaster.Set_Area_Descripcion(obAreaMaster.GetDescripcion());
                            obFormacionMaster.Set_Centro(etRegistroFormacionCentroMaster.getText().toString().trim());
                            obFormacionMaster.Set_Titulo(etRegistroFormacionTituloMaster.getText().toString().trim());

                            obEditFormacion.Set_FormacionMaster(obFormacionMaster);

                            cancel = !ValidarMaster();

                            if (!cancel) {
                                mGrabarFormacionTask = new GrabarFormacionTask();
                                mGrabarFormacionTask.execute((Void) null);
                            }

                            break;
                        case 80:
                            // Doctorate uses the same specialty rule but has no centre field, and
                            // its title comes from the static TextView.
                            clsEditFormacionDoctorado obFormacionDoctorado = new clsEditFormacionDoctorado();
                            clsSupermaterias obAreaDoctorado = (clsSupermaterias) spRegistroFormacionAreaDoctorado.getSelectedItem();

                            if (spRegistroFormacionEspecialidadDoctorado.getCount() > 1) {
                                clsEspecialidades obEspecialidadDoctorado = (clsEspecialidades) spRegistroFormacionEspecialidadDoctorado.getSelectedItem();
                                obFormacionDoctorado.Set_IdEspecialidad(Integer.parseInt(obEspecialidadDoctorado.GetId()));
                                obFormacionDoctorado.Set_Especialidad_Descripcion(obEspecialidadDoctorado.GetDescripcion());
                            } else {
                                obFormacionDoctorado.Set_IdEspecialidad(0);
                                obFormacionDoctorado.Set_Especialidad_Descripcion("");
                            }

                            obFormacionDoctorado.Set_IdArea(Integer.parseInt(obAreaDoctorado.GetId()));
                            obFormacionDoctorado.Set_Area_Descripcion(obAreaDoctorado.GetDescripcion());

                            obFormacionDoctorado.Set_Titulo(tvRegistroFormacionTituloDoctorado.getText().toString().trim());

                            obEditFormacion.Set_FormacionDoctorado(obFormacionDoctorado);

                            cancel = !ValidarDoctorado();

                            if (!cancel) {
                                mGrabarFormacionTask = new GrabarFormacionTask();
                                mGrabarFormacionTask.execute((Void) null);
                            }

                            break;
                        case 90:
                            // Other courses follow the Carrera pattern with their own spinners and
                            // fields. The sub-record is attached before ValidarOtrosCursos so the
                            // validator reads the fresh values.
                            clsEditFormacionOtrosCursos obFormacionOtrosCursos = new clsEditFormacionOtrosCursos();
                            clsSupermaterias obAreaOtrosCursos = (clsSupermaterias) spRegistroFormacionAreaOtrosCursos.getSelectedItem();

                            if (spRegistroFormacionEspecialidadOtrosCursos.getCount() > 1) {
                                clsEspecialidades obEspecialidadOtrosCursos = (clsEspecialidades) spRegistroFormacionEspecialidadOtrosCursos.getSelectedItem();
                                obFormacionOtrosCursos.Set_IdEspecialidad(Integer.parseInt(obEspecialidadOtrosCursos.GetId()));
                                obFormacionOtrosCursos.Set_Especialidad_Descripcion(obEspecialidadOtrosCursos.GetDescripcion());
                            } else {
                                obFormacionOtrosCursos.Set_IdEspecialidad(0);
                                obFormacionOtrosCursos.Set_Especialidad_Descripcion("");
                            }

                            obFormacionOtrosCursos.Set_IdArea(Integer.parseInt(obAreaOtrosCursos.GetId()));
                            obFormacionOtrosCursos.Set_Area_Descripcion(obAreaOtrosCursos.GetDescripcion());
                            obFormacionOtrosCursos.Set_Titulo(etRegistroFormacionTituloOtrosCursos.getText().toString().trim());

                            obFormacionOtrosCursos.Set_Centro(etRegistroFormacionCentroOtrosCursos.getText().toString().trim());
                            obEditFormacion.Set_FormacionOtrosCursos(obFormacionOtrosCursos);

                            cancel = !ValidarOtrosCursos();

                            if (!cancel) {
                                mGrabarFormacionTask = new GrabarFormacionTask();
                                mGrabarFormacionTask.execute((Void) null);
                            }

                            break;
                        case 100:
                            // Oposiciones has no specialty spinner. The convocatoria is taken from
                            // the selected item's toString(), and the organism comes from a
                            // trimmed EditText.
                            clsSupermaterias obAreaOposiciones = (clsSupermaterias) spRegistroFormacionAreaOposiciones.getSelectedItem();
                            clsEditFormacionOposiones obFormacionOposiciones = new clsEditFormacionOposiones();

                            obFormacionOposiciones.Set_Titulo(etRegistroFormacionTituloOposiciones.getText().toString().trim());
                            obFormacionOposiciones.Set_Area_Descripcion(obAreaOposiciones.GetDescripcion());
                            obFormacionOposiciones.Set_Convocatoria(spRegistroFormacionConvocatoria.getSelectedItem().toString());
                            obFormacionOposiciones.Set_IdArea(Integer.parseInt(obAreaOposiciones.GetId()));
                            obFormacionOposiciones.Set_Organismo(etRegistroFormacionOrganismoOposiciones.getText().toString().trim());
                            obEditFormacion.Set_FormacionOposiciones(obFormacionOposiciones);

                            // Replaces the end date set earlier from FechaFin: a convocatoria text
                            // C becomes "C-01-01". For this level the date pickers therefore do
                            // not decide FechaFin.
                            obEditFormacion.Set_FechaFin(obFormacionOposiciones.Get_Convocatoria() + "-01-01");
                            // Overrides the earlier Cursando value: 1 by default, switched to 2
                            // only when swRegistroCursandoOposiciones is checked.
                            obEditFormacion.Set_Cursando(1); //Acabado
                            if (swRegistroCursandoOposiciones.isChecked())
                                obEditFormacion.Set_Cursando(2); //Cursando

                            cancel = !ValidarOposiones();

                            if (!cancel) {
                                mGrabarFormacionTask = new GrabarFormacionTask();
                                mGrabarFormacionTask.execute((Void) null);
                            }
                            break;
                    }

                } else
                    DialogoAvisoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));

            } else {
                // No level chosen ("-1"): the level separator turns red. No dialog, banner or task
                // follows.
                vSeparadorNivelFormacion.setBackgroundColor(getResources().getColor(R.color.Red));
            }
        }
    }

    //Muestra la notificación de registros.
    public void mostrarNotificacion() {
        // Shows the error banner and scrolls the form to the top, so the banner is visible even
        // when the failing field is further down.
        llError.setVisibility(View.VISIBLE);
        RegistroDatosFormacionNestedScrollView.scrollTo(0, 0);

    }

    //Quita la notificación de registros.
    private void quitarNotificacion() {
        // Hides the banner. The graduate validator calls it first so a stale banner from a
        // previous attempt disappears.
        llError.setVisibility(View.GONE);
    }

    /**
     * An empty message is replaced by the generic error title. The text goes to AvisoDatos under
     * the "mensaje" key and is shown with a fixed fragment tag.
     */
    private void DialogoAvisoError(String pMensaje) {
        if (pMensaje.equals(""))
            pMensaje = getResources().getString(R.string.title_error);

        FragmentManager fm = getSupportFragmentManager();
        AvisoDatos dialogoAvisoDatos = new AvisoDatos();

        Bundle args = new Bundle();
        args.putString("mensaje", pMensaje);
        dialogoAvisoDatos.setArguments(args);

        dialogoAvisoDatos.show(fm, "dialogoavisoerrordatosformacion");
    }

    /**
     * Shows or hides the progress dialog.
     */
    private void showProgress(final boolean show) {
        // The fragment tag "registroformacion" tracks whether the progress dialog is attached.
        // With show=true it is shown when absent and dismissed when already present. With
        // show=false it is dismissed only when present. Any exception ends in a dismiss if the tag
        // is still found.
        try {
            if (show) {
                if (fragmentManager.findFragmentByTag("registroformacion") == null) {
                    mProgress.show(fragmentManager, "registroformacion");
                } else {
                    mProgress.dismissAllowingStateLoss();
                }
            } else if (fragmentManager.findFragmentByTag("registroformacion") != null) {
                mProgress.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            if (fragmentManager.findFragmentByTag("registroformacion") != null) {
                mProgress.dismissAllowingStateLoss();
            }
        }

    }

    /**
     * Starts UserLoginTask only when a connection exists; otherwise it shows the no-connection
     * dialog and does nothing else.
     */
    private void LogarCandidato() {

        if (clsUtil.HayConexion(this.getApplicationContext())) {

            mUserLoginTask = new UserLoginTask();
            mUserLoginTask.execute((Void) null);

        } else
            DialogoAvisoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
    }

    /**
     * Same guard as LogarCandidato, but it starts ActivaCandidatoTask.
     */
    private void ActivarCandidato() {

        if (clsUtil.HayConexion(this.getApplicationContext())) {

            mActivaCandidatoTask = new ActivaCandidatoTask();
            mActivaCandidatoTask.execute((Void) null);

        } else
            DialogoAvisoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
    }

    //region ValidarGraduado
    private boolean ValidarGraduadoEscolar() {
        // The error text and both separators are looked up again on every call, then reset to an
        // empty text and grey, so only this attempt's errors are shown.
        tvErrorRegistroDatosFormacionGraduadoFecha = (TextView) findViewById(R.id.tvErrorRegistroDatosFormacionGraduadoFecha);
        vSeparadorGraduadoFechaInicio = findViewById(R.id.vSeparadorGraduadoFechaInicio);
        vSeparadorGraduadoFechaFin = findViewById(R.id.vSeparadorGraduadoFechaFin);

        tvErrorRegistroDatosFormacionGraduadoFecha.setText("");
        vSeparadorGraduadoFechaInicio.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        vSeparadorGraduadoFechaFin.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        boolean cancel = false;
        quitarNotificacion();

        //Primero comprobamos la fecha de FIN
        if (obEditFormacion.Get_FechaFin().equals("")  &&  !swRegistroCursandoGraduado.isChecked()) {
            cancel = true;
            vSeparadorGraduadoFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionGraduadoFecha.setText(getString(R.string.text_error_generico));
        } else
            if (!swRegistroCursandoGraduado.isChecked() &&  Integer.parseInt(FechaFin.replace("-", "")) > anioMes &&  !swRegistroCursandoGraduado.isChecked() ) {
                cancel = true;
                vSeparadorGraduadoFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorRegistroDatosFormacionGraduadoFecha.setText(getString(R.string.text_error_fecha));
            }
            //Ahora comprobamos la fecha de Inicio
            if (obEditFormacion.Get_FechaInicio().equals("")) {
                cancel = true;
                vSeparadorGraduadoFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorRegistroDatosFormacionGraduadoFecha.setText(getString(R.string.text_error_generico));
            } else {
                     // The start date gets the same future check: its hyphen-stripped digits must
                     // not exceed anioMes, and no switch can exempt it.
                     if (Integer.parseInt(FechaInicio.replace("-", "")) > anioMes) {
                                     cancel = true;
                                vSeparadorGraduadoFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
                                tvErrorRegistroDatosFormacionGraduadoFecha.setText(getString(R.string.text_error_fecha));
                        }
                     }

        //Una ultima comprobación.. la fecha de inicio siempre tiene que ser menor a la de fin
            if (!cancel && !swRegistroCursandoGraduado.isChecked()) {
                // The start must not come after the end. For example, 20 against 10 fails, while
                // equal values pass, because the comparison is strictly greater-than.
                if (Integer.parseInt(FechaInicio.replace("-", "")) > Integer.parseInt(FechaFin.replace("-", ""))) {
                    vSeparadorGraduadoFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
                    vSeparadorGraduadoFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
                    tvErrorRegistroDatosFormacionGraduadoFecha.setText(getString(R.string.text_error_fecha));
                    cancel = true;
                }
            }
            // Any failure shows the banner and scrolls to the top.
            if (cancel)
                mostrarNotificacion();

            // Returns true when valid; GrabarFormacion negates it into cancel before deciding
            // whether to save.
            return !cancel;
    }
    //endregion

    /*
     * Validates the education step of candidate registration for four kinds of education: BUP,
     * vocational training (FP), career and master's degree. Each Validar method binds its error views,
     * resets them to a neutral state, then runs its checks against obEditFormacion and the static
     * FechaInicio/FechaFin strings. Every failed check clears lbOk, turns a separator line Red or
     * enables a TextInputLayout error, and writes a message. mostrarNotificacion() is called once at
     * the end if anything failed, and the boolean result tells the caller whether to proceed. Fields
     * the methods use but never assign must be bound before any validator runs.
     */

    /**
     * Returns true only when the BUP start date is present and not after anioMes, and, unless the
     * switch is on, the end date is present, not after anioMes and not before the start.
     */
    private boolean ValidarBUP() {
        boolean lbOk = true;
        // Views are looked up again on every call, while the switch and llError are expected to be
        // bound elsewhere.
        tvErrorRegistroDatosFormacionBupFecha = findViewById(R.id.tvErrorRegistroDatosFormacionBupFecha);
        vSeparadorRegistroBupFechaInicio = findViewById(R.id.vSeparadorRegistroBupFechaInicio);
        vSeparadorRegistroBupFechaFin = findViewById(R.id.vSeparadorRegistroBupFechaFin);
        // Resetting first matters because the checks below only ever turn things red, so marks
        // from an earlier attempt would otherwise stay visible after the user fixed them.
        tvErrorRegistroDatosFormacionBupFecha.setText("");
        vSeparadorRegistroBupFechaInicio.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        vSeparadorRegistroBupFechaFin.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        llError.setVisibility(View.GONE);

        // A missing end date counts as an error only while the switch is off.
        if (obEditFormacion.Get_FechaFin().equals("") && !swRegistroCursandoBup.isChecked()) {
            lbOk = false;
            vSeparadorRegistroBupFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionBupFecha.setText(getString(R.string.text_error_generico));
        } else if ((!swRegistroCursandoBup.isChecked() && Integer.parseInt(FechaFin.replace("-","")) > anioMes) && !swRegistroCursandoBup.isChecked()) {
            lbOk = false;
            vSeparadorRegistroBupFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionBupFecha.setText(getString(R.string.text_error_fecha));
        }

        // The start date is always required. Its message is written after the end-date message on
        // the same TextView, so when both fail, the start-date message is the one shown.
        if (obEditFormacion.Get_FechaInicio().equals("")) {
            lbOk = false;
            vSeparadorRegistroBupFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionBupFecha.setText(getString(R.string.text_error_generico));
        } else if (Integer.parseInt(FechaInicio.replace("-","")) > anioMes) {
            lbOk = false;
            vSeparadorRegistroBupFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionBupFecha.setText(getString(R.string.text_error_fecha));
        }

        // Runs only if every earlier check passed, which also guarantees both dates exist. Start
        // 2024-09-01 (20240901) against end 2024-06-01 (20240601) fails, and both separators turn
        // red.
        if (lbOk && !swRegistroCursandoBup.isChecked() && Integer.parseInt(FechaInicio.replace("-","")) > Integer.parseInt(FechaFin.replace("-",""))) {
            lbOk = false;
            vSeparadorRegistroBupFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            vSeparadorRegistroBupFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionBupFecha.setText(getString(R.string.text_error_fecha));
        }

        // Called once per validation rather than once per failed field.
        if (!lbOk)
            mostrarNotificacion();

        return lbOk;
    }

    /**
     * Applies the same date rules as ValidarBUP with the FP views, then also requires an area and
     * a title.
     */
    private boolean ValidarFP() {
        boolean lbOk = true;
        tvErrorRegistroDatosFormacionFPArea = findViewById(R.id.tvErrorRegistroDatosFormacionFPArea);
        tvErrorRegistroDatosFormacionFPFecha = findViewById(R.id.tvErrorRegistroDatosFormacionFPFecha);
        vSeparadorRegistroAreaFP = findViewById(R.id.vSeparadorRegistroAreaFP);
        vSeparadorRegistroFPFechaInicio = findViewById(R.id.vSeparadorRegistroFPFechaInicio);
        vSeparadorRegistroFPFechaFin = findViewById(R.id.vSeparadorRegistroFPFechaFin);

        tvErrorRegistroDatosFormacionFPArea.setText("");
        tvErrorRegistroDatosFormacionFPFecha.setText("");
        vSeparadorRegistroAreaFP.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        vSeparadorRegistroFPFechaInicio.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        vSeparadorRegistroFPFechaFin.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        llError.setVisibility(View.GONE);
        // Clears any title error left by a previous attempt; the title check below re-enables it.
        tilRegistroFormacionTituloFP.setErrorEnabled(false);

        if (obEditFormacion.Get_FechaFin().equals("") && !swRegistroCursandoFP.isChecked()) {
            lbOk = false;
            vSeparadorRegistroFPFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionFPFecha.setText(getString(R.string.text_error_generico));
        } else if ((!swRegistroCursandoFP.isChecked() && Integer.parseInt(FechaFin.replace("-","")) > anioMes)&& !swRegistroCursandoFP.isChecked()) {
            lbOk = false;
            vSeparadorRegistroFPFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionFPFecha.setText(getString(R.string.text_error_fecha));
        }

        // Besides the empty string, the literal label text "Fecha de inicio" also counts as no
        // start date.
        if (obEditFormacion.Get_FechaInicio().equals("") || obEditFormacion.Get_FechaInicio().equals("Fecha de inicio")) {
            lbOk = false;
            vSeparadorRegistroFPFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionFPFecha.setText(getString(R.string.text_error_generico));
        } else if (Integer.parseInt(FechaInicio.replace("-","")) > anioMes) {
            lbOk = false;
            vSeparadorRegistroFPFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionFPFecha.setText(getString(R.string.text_error_fecha));
        }

        // In this method the order check comes before the area and title checks, so a missing area
        // or title does not stop a date-order error from being flagged too.
        if (lbOk && !swRegistroCursandoFP.isChecked() && Integer.parseInt(FechaInicio.replace("-","")) > Integer.parseInt(FechaFin.replace("-",""))) {
            lbOk = false;
            vSeparadorRegistroFPFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            vSeparadorRegistroFPFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionFPFecha.setText(getString(R.string.text_error_fecha));
        }

        // An area id below 1 is treated as no selection. The error goes to its own TextView,
        // separate from the date message.
        if (obEditFormacion.Get_FormacionFP().Get_IdArea() < 1) {
            lbOk = false;
            vSeparadorRegistroAreaFP.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionFPArea.setText(getString(R.string.text_error_generico));
        }

        // The title error is shown through the TextInputLayout instead of a separate TextView.
        if (obEditFormacion.Get_FormacionFP().Get_Titulo().equals("")) {
            lbOk = false;
            tilRegistroFormacionTituloFP.setErrorEnabled(true);
            tilRegistroFormacionTituloFP.setError(getString(R.string.text_error_generico));
        }

        if (!lbOk)
            mostrarNotificacion();

        return lbOk;
    }

    /**
     * Requires area, title and centre for a career, plus a specialty when the spinner offers one,
     * and then applies the shared date rules. Field checks run before the date checks here, unlike
     * in ValidarFP.
     */
    private boolean ValidarCarrera() {
        boolean lbOk = true;
        tvErrorRegistroDatosFormacionCarreraArea = findViewById(R.id.tvErrorRegistroDatosFormacionCarreraArea);
        tvErrorRegistroDatosFormacionCarreraEspecialidad = findViewById(R.id.tvErrorRegistroDatosFormacionCarreraEspecialidad);
        tvErrorRegistroDatosFormacionCarreraFecha = findViewById(R.id.tvErrorRegistroDatosFormacionCarreraFecha);
        vSeparadorRegistroAreaCarrera = findViewById(R.id.vSeparadorRegistroAreaCarrera);
        vSeparadorEspecialidadCarrera = findViewById(R.id.vSeparadorEspecialidadCarrera);
        vSeparadorCarreraFechaInicio = findViewById(R.id.vSeparadorCarreraFechaInicio);
        vSeparadorCarreraFechaFin = findViewById(R.id.vSeparadorCarreraFechaFin);

        tvErrorRegistroDatosFormacionCarreraArea.setText("");
        tvErrorRegistroDatosFormacionCarreraEspecialidad.setText("");
        tvErrorRegistroDatosFormacionCarreraFecha.setText("");
        vSeparadorRegistroAreaCarrera.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        vSeparadorEspecialidadCarrera.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        vSeparadorCarreraFechaInicio.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        vSeparadorCarreraFechaFin.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        llError.setVisibility(View.GONE);
        // Both input layouts are reset so that only fields failing this run show an error.
        tilRegistroFormacionTituloCarrera.setErrorEnabled(false);
        tilRegistroFormacionCentroCarrera.setErrorEnabled(false);

        // Area id below 1 means nothing was chosen.
        if (obEditFormacion.Get_FormacionCarrera().Get_IdArea() < 1) {
            lbOk = false;
            vSeparadorRegistroAreaCarrera.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionCarreraArea.setText(getString(R.string.text_error_generico));
        }

        // Title and centre are checked independently, so both can be marked in the same run.
        if (obEditFormacion.Get_FormacionCarrera().Get_Titulo().equals("")) {
            lbOk = false;
            tilRegistroFormacionTituloCarrera.setErrorEnabled(true);
            tilRegistroFormacionTituloCarrera.setError(getString(R.string.text_error_generico));
        }

        if (obEditFormacion.Get_FormacionCarrera().Get_Centro().equals("")) {
            lbOk = false;
            tilRegistroFormacionCentroCarrera.setErrorEnabled(true);
            tilRegistroFormacionCentroCarrera.setError(getString(R.string.text_error_generico));
        }

        // With one item or fewer in the spinner, the specialty check is skipped entirely and any
        // IdEspecialidad is accepted.
        if (spRegistroFormacionEspecialidadCarrera.getCount() > 1) {
            if (obEditFormacion.Get_FormacionCarrera().Get_IdEspecialidad() < 1) {
                lbOk = false;
                vSeparadorEspecialidadCarrera.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorRegistroDatosFormacionCarreraEspecialidad.setText(getString(R.string.text_error_generico));
            }
        }

        // Same end-date rule as the other sections, driven by swRegistroCursandoCarrera.
        if (obEditFormacion.Get_FechaFin().equals("") && !swRegistroCursandoCarrera.isChecked()) {
            lbOk = false;
            vSeparadorCarreraFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionCarreraFecha.setText(getString(R.string.text_error_generico));
        } else if (!swRegistroCursandoCarrera.isChecked() && (Integer.parseInt(FechaFin.replace("-","")) > anioMes && !swRegistroCursandoCarrera.isChecked())) {
            lbOk = false;
            vSeparadorCarreraFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionCarreraFecha.setText(getString(R.string.text_error_fecha));
        }

        // The start-date message overwrites any end-date message on the shared date TextView.
        if (obEditFormacion.Get_FechaInicio().equals("")) {
            lbOk = false;
            vSeparadorCarreraFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionCarreraFecha.setText(getString(R.string.text_error_generico));
        } else if (Integer.parseInt(FechaInicio.replace("-","")) > anioMes) {
            lbOk = false;
            vSeparadorCarreraFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionCarreraFecha.setText(getString(R.string.text_error_fecha));
        }

        // Because area, title, centre and specialty are checked earlier, any of those failing
        // leaves lbOk false and skips this order check. A reversed date range is then reported
        // only after those fields are fixed.
        if (lbOk && !swRegistroCursandoCarrera.isChecked() && Integer.parseInt(FechaInicio.replace("-","")) > Integer.parseInt(FechaFin.replace("-",""))) {
            lbOk = false;
            vSeparadorCarreraFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            vSeparadorCarreraFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionCarreraFecha.setText(getString(R.string.text_error_fecha));
        }

        // One notification, however many fields failed.
        if (!lbOk)
            mostrarNotificacion();

        return lbOk;
    }

    /**
     * Same sequence and rules as ValidarCarrera, applied to the master's section views, its switch
     * and obEditFormacion.Get_FormacionMaster().
     */
    private boolean ValidarMaster() {
        boolean lbOk = true;
        tvErrorRegistroDatosFormacionMasterArea = findViewById(R.id.tvErrorRegistroDatosFormacionMasterArea);
        tvErrorRegistroDatosFormacionMasterEspecialidad = findViewById(R.id.tvErrorRegistroDatosFormacionMasterEspecialidad);
        tvErrorRegistroDatosFormacionMasterFecha = findViewById(R.id.tvErrorRegistroDatosFormacionMasterFecha);
        vSeparadorAreaMaster = findViewById(R.id.vSeparadorAreaMaster);
        vSeparadorEspecialidadMaster = findViewById(R.id.vSeparadorEspecialidadMaster);
        vSeparadorMasterFechaInicio = findViewById(R.id.vSeparadorMasterFechaInicio);
        vSeparadorMasterFechaFin = findViewById(R.id.vSeparadorMasterFechaFin);

        tvErrorRegistroDatosFormacionMasterArea.setText("");
        tvErrorRegistroDatosFormacionMasterEspecialidad.setText("");
        tvErrorRegistroDatosFormacionMasterFecha.setText("");
        vSeparadorAreaMaster.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        vSeparadorEspecialidadMaster.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        vSeparadorMasterFechaInicio.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        vSeparadorMasterFechaFin.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        llError.setVisibility(View.GONE);
        // These two layouts use the tit prefix; they must be bound before this method runs, like
        // the other layouts.
        titRegistroFormacionTituloMaster.setErrorEnabled(false);
        titRegistroFormacionCentroMaster.setErrorEnabled(false);

        // Area id below 1 means no area was chosen.
        if (obEditFormacion.Get_FormacionMaster().Get_IdArea() < 1) {
            lbOk = false;
            vSeparadorAreaMaster.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionMasterArea.setText(getString(R.string.text_error_generico));
        }

        if (obEditFormacion.Get_FormacionMaster().Get_Titulo().equals("")) {
            lbOk = false;
            titRegistroFormacionTituloMaster.setErrorEnabled(true);
            titRegistroFormacionTituloMaster.setError(getString(R.string.text_error_generico));
        }

        if (obEditFormacion.Get_FormacionMaster().Get_Centro().equals("")) {
            lbOk = false;
            titRegistroFormacionCentroMaster.setErrorEnabled(true);
            titRegistroFormacionCentroMaster.setError(getString(R.string.text_error_generico));
        }

        // Specialty is required only when the master's spinner holds more than one item.
        if (spRegistroFormacionEspecialidadMaster.getCount() > 1) {
            if (obEditFormacion.Get_FormacionMaster().Get_IdEspecialidad() < 1) {
                lbOk = false;
                vSeparadorEspecialidadMaster.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorRegistroDatosFormacionMasterEspecialidad.setText(getString(R.string.text_error_generico));
            }
        }

        // Skipped as an error whenever swRegistroCursandoMaster is checked.
        if (obEditFormacion.Get_FechaFin().equals("") && !swRegistroCursandoMaster.isChecked()) {
            lbOk = false;
            vSeparadorMasterFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionMasterFecha.setText(getString(R.string.text_error_generico));
        } else if (!swRegistroCursandoMaster.isChecked() && (Integer.parseInt(FechaFin.replace("-","")) > anioMes&& !swRegistroCursandoMaster.isChecked())) {
            lbOk = false;
            vSeparadorMasterFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionMasterFecha.setText(getString(R.string.text_error_fecha));
        }

        if (obEditFormacion.Get_FechaInicio().equals("")) {
            lbOk = false;
            vSeparadorMasterFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionMasterFecha.setText(getString(R.string.text_error_generico));
        } else if (Integer.parseInt(FechaInicio.replace("-","")) > anioMes) {
            lbOk = false;
            vSeparadorMasterFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionMasterFecha.setText(getString(R.string.text_error_fecha));
        }

        // As in ValidarCarrera, an earlier field failure skips this start-before-end check.
        if (lbOk && !swRegistroCursandoMaster.isChecked() && Integer.parseInt(FechaInicio.replace("-","")) > Integer.parseInt(FechaFin.replace("-",""))) {
            lbOk = false;
            vSeparadorMasterFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            vSeparadorMasterFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionMasterFecha.setText(getString(R.string.text_error_fecha));
        }

        if (!lbOk) {
            mostrarNotificacion();
        }

        return lbOk;
    }

    /*
     * Checks the doctorate, Oposiciones and other-courses sections of a training registration form,
     * opens date picker dialogs, and logs one checkbox to analytics. Entered data lives in
     * obEditFormacion, and the chosen dates are also kept in the static FechaInicio and FechaFin
     * strings. Each Validar method first clears old error marks, then checks required fields and
     * dates. It marks each failing field red with an error text, calls mostrarNotificacion if anything
     * failed, and returns whether the section is valid. The Mostrar methods take a View so they can
     * serve as click handlers; each hides the keyboard and shows a new dialog fragment.
     */

    /**
     * Checks area, specialty, title, end date and start date, in that order, then checks that the
     * start comes before the end. Every check runs even after an earlier one fails, so all bad
     * fields are marked at once.
     */
    private boolean ValidarDoctorado() {

        boolean result = true;

        tvErrorRegistroDatosFormacionDoctoradoArea = (TextView) findViewById(R.id.tvErrorRegistroDatosFormacionDoctoradoArea);
        tvErrorRegistroDatosFormacionDoctoradoEspecialidad = (TextView) findViewById(R.id.tvErrorRegistroDatosFormacionDoctoradoEspecialidad);
        tvErrorRegistroDatosFormacionDoctoradoFecha = (TextView) findViewById(R.id.tvErrorRegistroDatosFormacionDoctoradoFecha);

        vSeparadorAreaDoctorado = (View) findViewById(R.id.vSeparadorAreaDoctorado);
        vSeparadorEspecialidadDoctorado = (View) findViewById(R.id.vSeparadorEspecialidadDoctorado);
        vSeparadorDoctoradoFechaInicio = (View) findViewById(R.id.vSeparadorDoctoradoFechaInicio);
        vSeparadorDoctoradoFechaFin = (View) findViewById(R.id.vSeparadorDoctoradoFechaFin);

        // Reset every mark first; without this, a field fixed since the last attempt would stay
        // red.
        tvErrorRegistroDatosFormacionDoctoradoArea.setText("");
        tvErrorRegistroDatosFormacionDoctoradoEspecialidad.setText("");
        tvErrorRegistroDatosFormacionDoctoradoFecha.setText("");
        vSeparadorAreaDoctorado.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        vSeparadorEspecialidadDoctorado.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        vSeparadorDoctoradoFechaInicio.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        vSeparadorDoctoradoFechaFin.setBackgroundColor(getResources().getColor(R.color.MidGrey));

        llError.setVisibility(View.GONE);

        titRegistroFormacionTituloDoctorado.setErrorEnabled(false);

        // An area id below 1 is treated as "nothing selected", so 0 and negative ids both fail.
        if (obEditFormacion.Get_FormacionDoctorado().Get_IdArea() < 1) {
            result = false;
            vSeparadorAreaDoctorado.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionDoctoradoArea.setText(getString(R.string.text_error_generico));
        }

        // Specialty is only required when the spinner offers a real choice; a count of 1 or less
        // means there is nothing to pick.
        if (spRegistroFormacionEspecialidadDoctorado.getCount() > 1) {
            if (obEditFormacion.Get_FormacionDoctorado().Get_IdEspecialidad() < 1) {
                result = false;
                vSeparadorEspecialidadDoctorado.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorRegistroDatosFormacionDoctoradoEspecialidad.setText(getString(R.string.text_error_generico));
            }
        }

        // Compared with equals(""), so an empty title fails, but a title of only spaces passes.
        if (obEditFormacion.Get_FormacionDoctorado().Get_Titulo().equals("")) {
            result = false;
            titRegistroFormacionTituloDoctorado.setErrorEnabled(true);
            titRegistroFormacionTituloDoctorado.setError(getString(R.string.text_error_generico));
        }

        // An empty end date fails only while the "still studying" switch is off. With the switch
        // on, the end date is never checked.
        if ((obEditFormacion.Get_FechaFin().equals("")) && !swRegistroCursandoDoctorado.isChecked()) {
            result = false;
            vSeparadorDoctoradoFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionDoctoradoFecha.setText(getString(R.string.text_error_generico));
        } else {
            // With the switch off, this branch is only reached when the model's end date is not
            // empty. The static FechaFin is then parsed, so it must hold the same date. The date
            // is rejected if its digits are greater than anioMes.
            if (!swRegistroCursandoDoctorado.isChecked() && Integer.parseInt(FechaFin.replace("-", "")) > anioMes) {
                if (!swRegistroCursandoDoctorado.isChecked()) {
                    result = false;
                    vSeparadorDoctoradoFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
                    tvErrorRegistroDatosFormacionDoctoradoFecha.setText(getString(R.string.text_error_fecha));
                }
            }
        }

        // The start date uses the same error TextView as the end date and is checked after it.
        // When both fail, the start-date message replaces the end-date one, while both separators
        // stay red.
        if (obEditFormacion.Get_FechaInicio().equals("")) {
            result = false;
            vSeparadorDoctoradoFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionDoctoradoFecha.setText(getString(R.string.text_error_generico));
        } else {
            // Comparing digit strings as integers orders dates correctly only when both have
            // fixed-width year, month and day digits, like anioMes. For example, a day-15 date in
            // the current month gives yyyyMM15, which is above yyyyMM01, so it fails.
            if (Integer.parseInt(FechaInicio.replace("-", "")) > anioMes) {
                result = false;
                vSeparadorDoctoradoFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorRegistroDatosFormacionDoctoradoFecha.setText(getString(R.string.text_error_fecha));
            }
        }

        // Runs only when every earlier check passed, so both dates are known to be non-empty
        // before they are parsed and compared. A start after the end marks both separators red.
        if (result) {
            if (!swRegistroCursandoDoctorado.isChecked() && (Integer.parseInt(FechaInicio.replace("-", "")) > Integer.parseInt(FechaFin.replace("-", "")))) {
                result = false;
                vSeparadorDoctoradoFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
                vSeparadorDoctoradoFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorRegistroDatosFormacionDoctoradoFecha.setText(getString(R.string.text_error_fecha));
            }
        }

        // The summary notice is raised once per failed validation, not once per bad field.
        if (!result) {
            mostrarNotificacion();
        }

        return result;

    }

    /**
     * Same reset-then-check pattern for the Oposiciones section, but with no dates and no
     * specialty. Area, title and Organismo are all required.
     */
    private boolean ValidarOposiones() {

        boolean result = true;

        tvErrorRegistroDatosFormacionOposicionesArea = (TextView) findViewById(R.id.tvErrorRegistroDatosFormacionOposicionesArea);
        vSeparadorAreaOposiciones = (View) findViewById(R.id.vSeparadorAreaOposiciones);
        tvErrorRegistroDatosFormacionOposicionesArea.setText("");
        vSeparadorAreaOposiciones.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        llError.setVisibility(View.GONE);
        titRegistroFormacionTituloOposiciones.setErrorEnabled(false);
        titRegistroFormacionOrganismoOposiciones.setErrorEnabled(false);

        // As in the other sections, an area id below 1 means no area was chosen.
        if (obEditFormacion.Get_FormacionOposiciones().Get_IdArea() < 1) {
            result = false;
            vSeparadorAreaOposiciones.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionOposicionesArea.setText(getString(R.string.text_error_generico));
        }

        if (obEditFormacion.Get_FormacionOposiciones().Get_Titulo().equals("")) {
            result = false;
            titRegistroFormacionTituloOposiciones.setErrorEnabled(true);
            titRegistroFormacionTituloOposiciones.setError(getString(R.string.text_error_generico));
        }

        // Organismo has its own input wrapper, so its error shows apart from the title's. Both are
        // cleared together at the top.
        if (obEditFormacion.Get_FormacionOposiciones().Get_Organismo().equals("")) {
            result = false;
            titRegistroFormacionOrganismoOposiciones.setErrorEnabled(true);
            titRegistroFormacionOrganismoOposiciones.setError(getString(R.string.text_error_generico));
        }

        if (!result) {
            mostrarNotificacion();
        }

        return result;

    }

    /**
     * Mirrors ValidarDoctorado for other courses, with an extra required Centro field. Its date
     * checks use the other-courses switch but the same shared model dates and static strings.
     */
    private boolean ValidarOtrosCursos() {

        boolean result = true;

        tvErrorRegistroDatosFormacionCursosArea = (TextView) findViewById(R.id.tvErrorRegistroDatosFormacionCursosArea);
        tvErrorRegistroDatosFormacionCursosEspecialidad = (TextView) findViewById(R.id.tvErrorRegistroDatosFormacionCursosEspecialidad);
        tvErrorRegistroDatosFormacionCursosFecha = (TextView) findViewById(R.id.tvErrorRegistroDatosFormacionCursosFecha);

        vSeparadorAreaOtrosCursos = (View) findViewById(R.id.vSeparadorAreaOtrosCursos);
        vSeparadorEspecialidadOtrosCursos = (View) findViewById(R.id.vSeparadorEspecialidadOtrosCursos);
        vSeparadorOtrosCursosFechaInicio = (View) findViewById(R.id.vSeparadorOtrosCursosFechaInicio);
        vSeparadorOtrosCursosFechaFin = (View) findViewById(R.id.vSeparadorOtrosCursosFechaFin);

        tvErrorRegistroDatosFormacionCursosArea.setText("");
        tvErrorRegistroDatosFormacionCursosEspecialidad.setText("");
        tvErrorRegistroDatosFormacionCursosFecha.setText("");
        vSeparadorAreaOtrosCursos.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        vSeparadorEspecialidadOtrosCursos.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        vSeparadorOtrosCursosFechaInicio.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        vSeparadorOtrosCursosFechaFin.setBackgroundColor(getResources().getColor(R.color.MidGrey));

        llError.setVisibility(View.GONE);

        titRegistroFormacionTituloOtrosCursos.setErrorEnabled(false);
        titRegistroFormacionCentroOtrosCursos.setErrorEnabled(false);


        if (obEditFormacion.Get_FormacionOtrosCursos().Get_IdArea() < 1) {
            result = false;
            vSeparadorAreaOtrosCursos.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionCursosArea.setText(getString(R.string.text_error_generico));
        }

        if (obEditFormacion.Get_FormacionOtrosCursos().Get_Titulo().equals("")) {
            result = false;
            titRegistroFormacionTituloOtrosCursos.setErrorEnabled(true);
            titRegistroFormacionTituloOtrosCursos.setError(getString(R.string.text_error_generico));
        }


        // Only an exactly empty string fails; spaces alone pass.
        if (obEditFormacion.Get_FormacionOtrosCursos().Get_Centro().equals("")) {
            result = false;
            titRegistroFormacionCentroOtrosCursos.setErrorEnabled(true);
            titRegistroFormacionCentroOtrosCursos.setError(getString(R.string.text_error_generico));
        }

        // Checked after title and Centro here, unlike the doctorate, where specialty is checked
        // second. The order changes nothing, because each check writes its own error view.
        if (spRegistroFormacionEspecialidadOtrosCursos.getCount() > 1) {
            if (obEditFormacion.Get_FormacionOtrosCursos().Get_IdEspecialidad() < 1) {
                result = false;
                vSeparadorEspecialidadOtrosCursos.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorRegistroDatosFormacionCursosEspecialidad.setText(getString(R.string.text_error_generico));
            }
        }

        // The end date is optional while swRegistroCursandoOtrosCursos is checked. Otherwise, an
        // empty model end date marks the field with the generic error.
        if ((obEditFormacion.Get_FechaFin().equals("")) && !swRegistroCursandoOtrosCursos.isChecked()) {
            result = false;
            vSeparadorOtrosCursosFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionCursosFecha.setText(getString(R.string.text_error_generico));
        } else {
            if (!swRegistroCursandoOtrosCursos.isChecked() && Integer.parseInt(FechaFin.replace("-", "")) > anioMes) {
                if (!swRegistroCursandoOtrosCursos.isChecked()) {
                    result = false;
                    vSeparadorOtrosCursosFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
                    tvErrorRegistroDatosFormacionCursosFecha.setText(getString(R.string.text_error_fecha));
                }
            }
        }

        // As in the doctorate section, this shares one error TextView with the end date, and its
        // message replaces the end-date one when both fail.
        if (obEditFormacion.Get_FechaInicio().equals("")) {
            result = false;
            vSeparadorOtrosCursosFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorRegistroDatosFormacionCursosFecha.setText(getString(R.string.text_error_generico));
        } else {
            if (Integer.parseInt(FechaInicio.replace("-", "")) > anioMes) {
                result = false;
                vSeparadorOtrosCursosFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorRegistroDatosFormacionCursosFecha.setText(getString(R.string.text_error_fecha));
            }
        }

        // This final comparison is skipped whenever an earlier check failed, so parseInt is not
        // reached with empty dates from this step.
        if (result) {
            if (!swRegistroCursandoOtrosCursos.isChecked() && (Integer.parseInt(FechaInicio.replace("-", "")) > Integer.parseInt(FechaFin.replace("-", "")))) {
                result = false;
                vSeparadorOtrosCursosFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
                vSeparadorOtrosCursosFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorRegistroDatosFormacionCursosFecha.setText(getString(R.string.text_error_fecha));
            }
        }

        if (!result) {
            mostrarNotificacion();
        }

        return result;

    }

    /**
     * Hides the soft keyboard using the clicked view's window token, so an open keyboard does not
     * cover the picker. It then shows a new dialog fragment through the support FragmentManager.
     * The other Mostrar methods differ only in which dialog class and tag they use.
     */
    public void MostrarFechaInicioGraduado(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // A new instance is created on each tap. The tag string only labels the fragment in the
        // manager; nothing here looks it up later.
        new dDialogFechaInicioGraduado().show(supportFragmentManager, "Fecha Inicio");
    }

    public void MostrarFechaFinGraduado(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        new dDialogFechaFinGraduado().show(supportFragmentManager, "Fecha Fin");
    }

    /**
     * Same keyboard-hide-then-show sequence, for the Bup start-date dialog.
     */
    public void MostrarFechaInicioBup(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        new dDialogFechaInicioBup().show(supportFragmentManager, "Fecha Inicio");
    }

    public void MostrarFechaFinBup(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        new dDialogFechaFinBup().show(supportFragmentManager, "Fecha Fin");
    }

    public void MostrarFechaInicioFP(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        new dDialogFechaInicioFP().show(supportFragmentManager, "Fecha Inicio");
    }

    public void MostrarFechaFinFP(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        new dDialogFechaFinFP().show(supportFragmentManager, "Fecha Fin");
    }

    /**
     * Same pattern for the Carrera start-date dialog.
     */
    public void MostrarFechaInicioCarrera(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        new dDialogFechaInicioCarrera().show(supportFragmentManager, "Fecha Inicio");
    }

    public void MostrarFechaFinCarrera(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        new dDialogFechaFinCarrera().show(supportFragmentManager, "Fecha Fin");
    }

    public void MostrarFechaInicioMaster(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        new dDialogFechaInicioMaster().show(supportFragmentManager, "Fecha Inicio");
    }

    public void MostrarFechaFinMaster(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        new dDialogFechaFinMaster().show(supportFragmentManager, "Fecha Fin");
    }

    /**
     * Opens the picker for the doctorate start date, whose value ValidarDoctorado later reads
     * through the model and FechaInicio.
     */
    public void MostrarFechaInicioDoctorado(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        new dDialogFechaInicioDoctorado().show(supportFragmentManager, "Fecha Inicio");
    }

    public void MostrarFechaFinDoctorado(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        new dDialogFechaFinDoctorado().show(supportFragmentManager, "Fecha Fin");
    }

    public void MostrarFechaInicioOtrosCursos(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        new dDialogFechaInicioOtrosCursos().show(supportFragmentManager, "Fecha Inicio");
    }

    /**
     * Opens the other-courses end-date picker. With swRegistroCursandoOtrosCursos off, its value
     * is required and compared with the start date in ValidarOtrosCursos.
     */
    public void MostrarFechaFinOtrosCursos(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        new dDialogFechaFinOtrosCursos().show(supportFragmentManager, "Fecha Fil");
    }

    /**
     * The view is cast to CheckBox without a check, so this handler must only be attached to
     * CheckBox views, or a ClassCastException follows.
     */
    public void onCheckboxClicked(View view) {
        boolean checked = ((CheckBox) view).isChecked();
        // Only the chkRegistroFormacionInformacionComercial box is logged; clicks from any other
        // checkbox are read and then ignored. The event sends "on" or "off" to match the new
        // checked state, through mApplication.mFirebase, so mApplication must be set by the time
        // of the click.
        if (view.getId() == R.id.chkRegistroFormacionInformacionComercial) {
            analyticsFirebase.setEvent(mApplication.mFirebase, "registro_util", "alta_comercial", checked ? "on" : "off");
        }
    }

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

    /**
     * Sends the candidate's pending registration event to SetEventoRegistro; it returns true when
     * the exchange completes without an exception.
     */
    public class EventoRegistroTask extends AsyncTask<Void, Void, Boolean> {

        EventoRegistroTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            HttpClient httpClient  = new DefaultHttpClient();
            try {

                // A new client is built per request, and nothing is shared between tasks.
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
            } finally {
                httpClient.getConnectionManager().shutdown();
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

            HttpClient httpClient  = new DefaultHttpClient();
            try {

                // Clearing happens before the request. A failed request leaves the list empty, and
                // a parse error partway through the loop leaves it partly filled.
                lstSupermateriasFP.clear();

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
            } finally {
                httpClient.getConnectionManager().shutdown();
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

            HttpClient httpClient  = new DefaultHttpClient();
            try {

                lstSupermateriasCarrera.clear();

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
            } finally {
                httpClient.getConnectionManager().shutdown();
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

            HttpClient httpClient  = new DefaultHttpClient();
            try {

                // Cleared on the worker thread before the request, as in the other tasks, so a
                // failure leaves no stale Master entries behind.
                lstSupermateriasMaster.clear();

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
            } finally {
                httpClient.getConnectionManager().shutdown();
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

            HttpClient httpClient  = new DefaultHttpClient();
            try {

                lstSupermateriasDoctorado.clear();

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
            } finally {
                httpClient.getConnectionManager().shutdown();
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

            HttpClient httpClient  = new DefaultHttpClient();
            try {

                lstSupermateriasOtrosCursos.clear();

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
            } finally {
                httpClient.getConnectionManager().shutdown();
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

            HttpClient httpClient  = new DefaultHttpClient();
            try {

                lstSupermateriasOposiciones.clear();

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
            } finally {
                httpClient.getConnectionManager().shutdown();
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



    //NIVELES FORMACION

    public class NivelesFormacionTask extends AsyncTask<Void, Void, Boolean> {

        NivelesFormacionTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String Key = clsUtil.EncriptaMd5();
            HttpClient httpClient = new DefaultHttpClient();
            try {
                lstNiveles.clear();
                HttpPost post = new HttpPost("https://api.jobportal.example/ApiRest/App/GetNivelesFormacion");
                post.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject dato = new JSONObject();
                dato.put("Key", Key);
                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);
                HttpResponse resp = httpClient.execute(post);
                String respuesta = EntityUtils.toString(resp.getEntity());
                JSONArray respJSON = new JSONArray(respuesta);
                clsNivelesFormacion obniveles = new clsNivelesFormacion("-1", "Selecciona");
                lstNiveles.add(obniveles);
                for (int x = 0; x < respJSON.length(); x++) {
                    JSONObject obj2 = respJSON.getJSONObject(x);
                    clsNivelesFormacion obNiveles = new clsNivelesFormacion(obj2.getString("IdNivel"),
                            obj2.getString("Nivel"));
                    if (Integer.parseInt(obj2.getString("IdNivel")) > 9 &&
                            (!obj2.getString("IdNivel").equals("12")) &&
                            (!obj2.getString("IdNivel").equals("15")))
                        lstNiveles.add(obNiveles);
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
            mNivelesFormacionTask = null;
            showProgress(false);
            if (success) {
                CargarNivelesFormacion();

            } else {
                Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                Registro_Formacion.this.startActivity(intent);
                Registro_Formacion.this.finish();
            }
        }

        @Override
        protected void onCancelled() {
            mNivelesFormacionTask = null;
            showProgress(false);
        }
    }


    //USERLOGINTASK

    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

        Candidato Candidato = new Candidato();
        clsError Error = new clsError();

        private EncryptedAES encryptedAES = new EncryptedAES();
        private String encryptedLogin = "";

        private GestorCandidato gestorCandidato;

        UserLoginTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String json = clsUtil.LoginJson(obregistroExtraModel.Get_IdCandidato(), "", "");

            try {
                encryptedLogin = encryptedAES.encrypt(json);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost("https://api.jobportal.example/ApiRest/AppLogin/LoginCode");
                post.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject respuestaJSON;
                JSONObject dato = new JSONObject();
                dato.put("encryptedLogin", encryptedLogin);
                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);
                HttpResponse resp = httpClient.execute(post);

                String respuesta = EntityUtils.toString(resp.getEntity());

                respuestaJSON = new JSONObject(respuesta);

                String jsonencriptado = respuestaJSON.getString("dataCode");

                String jsonDesencriptado = encryptedAES.decrypt(jsonencriptado);

                JSONObject respuesta2 = new JSONObject(jsonDesencriptado);

                if ("null".equals(respuesta2.getString("Error").toString())) {
                    Candidato.set_Apellidos(respuesta2.getString("Apellidos"));
                    Candidato.set_Email(respuesta2.getString("Email"));
                    Candidato.set_IdCandidato(respuesta2.getInt("IdCandidato"));
                    Candidato.set_Nickname(respuesta2.getString("Nickname"));
                    Candidato.set_Nombre(respuesta2.getString("Nombre"));
                    Candidato.set_Password(respuesta2.getString("Password"));
                    Candidato.set_AceptarPoliticaPrivacidad(respuesta2.getInt("AceptarPolitica"));
                    Candidato.set_IdPoliticaPrivacidad(respuesta2.getInt("IdPoliticaPrivacidad"));
                    Candidato.set_Telefono(respuesta2.getString("Telefono"));
                    Candidato.set_CvActivo(respuesta2.getInt("CvActivo"));

                    gestorCandidato = new GestorCandidato(Registro_Formacion.this.getApplicationContext());
                    gestorCandidato.GrabarLogin(Candidato);
                } else {
                    JSONObject objError = new JSONObject(respuesta2.getString("Error").toString());
                    Error.Set_ClassName(objError.getString("ClassName"));
                    Error.Set_Message(objError.getString("Message"));
                    Error.Set_MethodName(objError.getString("MethodName"));
                    Error.Set_StackTrace(objError.getString("StackTrace"));
                    Candidato.set_Error(Error);
                    return false;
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
            mUserLoginTask = null;
            showProgress(false);

            if (success) {
                if (Candidato.get_Nombre() != null &&
                        Candidato.get_AceptarPoliticaPrivacidad() == 1) {
                    Intent intent = new Intent().setClass(Registro_Formacion.this,
                            PoliticaPrivacidadActivity.class);
                    intent.putExtra("IdCandidato", Candidato.get_IdCandidato());
                    intent.putExtra("Nickname", Candidato.get_Nickname());
                    intent.putExtra("Password", Candidato.get_Password());
                    intent.putExtra("cargarMain", cargarMain);
                    Registro_Formacion.this.startActivity(intent);
                } else {
                    Intent intent = new Intent().setClass(Registro_Formacion.this, Registro_Final.class);
                    intent.putExtra("registrodata", gson.toJson(obregistroExtraModel));
                    intent.putExtra("cargarMain", cargarMain);
                    Registro_Formacion.this.startActivity(intent);
                    Registro_Formacion.this.finish();
                }
                Registro_Formacion.this.finish();
            } else {
                Intent intent = new Intent().setClass(Registro_Formacion.this, Registro_Final.class);
                intent.putExtra("registrodata", gson.toJson(obregistroExtraModel));
                intent.putExtra("cargarMain", cargarMain);
                Registro_Formacion.this.startActivity(intent);
                Registro_Formacion.this.finish();
            }
        }

        @Override
        protected void onCancelled() {
            mUserLoginTask = null;
        }
    }


    //ACTIVACANDIDATO
    public class ActivaCandidatoTask extends AsyncTask<Void, Void, Boolean> {

        ActivaCandidatoTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            HttpClient httpClient = new DefaultHttpClient();
            try {

                HttpPost post = new HttpPost("https://api.jobportal.example/ApiRest/App/SetActivarCVcandidato");
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();

                dato.put("IdCandidato", obregistroExtraModel.Get_IdCandidato());
                dato.put("CvActivo", 1);
                dato.put("idProcesoRegistro", obregistroExtraModel.Get_Identificador());

                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");

                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);
                String respuesta = EntityUtils.toString(resp.getEntity());

            } catch (Exception ex) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mActivaCandidatoTask = null;

            if (success) {
                LogarCandidato();
            }
        }

        @Override
        protected void onCancelled() {
            showProgress(false);
            mActivaCandidatoTask = null;
        }
    }


    //REGISTROCAND

    public class GrabarFormacionNulaTask extends AsyncTask<Void, Void, Boolean> {

        clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();

        GrabarFormacionNulaTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String Key = clsUtil.EncriptaMd5();
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost("https://api.jobportal.example/ApiRest/App/AltaCandidatoFormacionNula");
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("IdCandidato", obEditFormacion.Get_IdCandidato());
                dato.put("Key", Key);
                dato.put("Identificador", obregistroExtraModel.Get_Identificador());
                dato.put("Validado", obregistroExtraModel.Get_Validado());
                dato.put("jsonEntryUTM", gson.toJson(mApplication.getEntryUTM()));
                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");

                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);
                String respuesta = EntityUtils.toString(resp.getEntity());
                JSONObject respuestaJSON = new JSONObject(respuesta);
                obRespuesta.Set_Resultado(respuestaJSON.getBoolean("Resultado"));


            } catch (Exception ex) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mGrabarFormacionNulaTask = null;
            showProgress(false);
            if (success) {
                if (emailValidado == false) {
                    Intent i = new Intent().setClass(Registro_Formacion.this, Registro_Final.class);
                    i.putExtra("registrodata", gson.toJson(obregistroExtraModel));
                    i.putExtra("cargarMain", cargarMain);
                    startActivity(i);
                } else {
                    ActivarCandidato();
                }
            } else {
                analyticsFirebase.setEvent(mApplication.mFirebase,
                        "registro_util",
                        "alta_failfinalizar_sin",
                        "");
                Intent intent = new Intent().setClass(Registro_Formacion.this.getApplicationContext(), ErrorActivity.class);
                Registro_Formacion.this.startActivity(intent);
                Registro_Formacion.this.finish();
            }
        }

        @Override
        protected void onCancelled() {
            mGrabarFormacionNulaTask = null;
            showProgress(false);
        }
    }

    public class GrabarFormacionTask extends AsyncTask<Void, Void, Boolean> {

        GrabarFormacionTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String Key = clsUtil.EncriptaMd5();
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost("https://api.jobportal.example/ApiRest/App/AltaCandidatoFormacion");
                post.setHeader("content-type", "application/json; charset=UTF-8");

                JSONObject dato = new JSONObject();
                dato.put("obFormacion", gson.toJson(obEditFormacion));
                dato.put("Key", Key);
                dato.put("Identificador", obregistroExtraModel.Get_Identificador());
                dato.put("Validado", obregistroExtraModel.Get_Validado());
                dato.put("jsonEntryUTM", gson.toJson(mApplication.getEntryUTM()));
                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");

                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);
                String respuesta = EntityUtils.toString(resp.getEntity());
                JSONObject respuestaJSON = new JSONObject(respuesta);

                obRespuesta.Set_Resultado(respuestaJSON.getBoolean("Resultado"));

            } catch (Exception ex) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mGrabarFormacionTask = null;
            showProgress(false);
            if (success) {
                if (emailValidado == false) {
                    Intent i = new Intent().setClass(Registro_Formacion.this, Registro_Final.class);
                    i.putExtra("registrodata", gson.toJson(obregistroExtraModel));
                    i.putExtra("cargarMain", cargarMain);
                    startActivity(i);
                } else {
                    ActivarCandidato();
                }
            } else {
                analyticsFirebase.setEvent(mApplication.mFirebase,
                        "registro_util",
                        "alta_failfinalizar_con",
                        "");
                Intent intent = new Intent().setClass(Registro_Formacion.this.getApplicationContext(), ErrorActivity.class);
                Registro_Formacion.this.startActivity(intent);
                Registro_Formacion.this.finish();
            }
        }

        @Override
        protected void onCancelled() {
            mGrabarFormacionTask = null;
            showProgress(false);
        }
    }

    // ESPECIALIDADES OTROS CURSOS

    public class EspecialidadesOtrosCursosTask extends AsyncTask<Void, Void, Boolean> {

        private int idnivel;
        private int idsupermateria;

        EspecialidadesOtrosCursosTask(int idnivel, int idsupermateria) {
            this.idnivel = idnivel;
            this.idsupermateria = idsupermateria;
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String Key = clsUtil.EncriptaMd5();
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost("https://api.jobportal.example/ApiRest/App/GetEspecialidades");
                post.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject dato = new JSONObject();
                dato.put("IdNivel", this.idnivel);
                dato.put("IdSupermateria", this.idsupermateria);
                dato.put("Key", Key);
                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);
                HttpResponse resp = httpClient.execute(post);
                String respuesta = EntityUtils.toString(resp.getEntity());
                JSONArray respJSON = new JSONArray(respuesta);
                lstEspecialidadesOtrosCursos.clear();
                clsEspecialidades obespe = new clsEspecialidades("-1", "Selecciona");
                lstEspecialidadesOtrosCursos.add(obespe);
                for (int x = 0; x < respJSON.length(); x++) {
                    JSONObject obj2 = respJSON.getJSONObject(x);
                    clsEspecialidades obEspecialidad = new clsEspecialidades(obj2.getString("IdEspecialidad"),
                            obj2.getString("Especialidad"));
                    lstEspecialidadesOtrosCursos.add(obEspecialidad);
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
            mEspecialidadesOtrosCursosTask = null;
            showProgress(false);

            if (success) {
                CargarEspecialidadesOtrosCursos();
                spinnerOtrosCursos = true;
            } else {
                Intent intent = new Intent().setClass(Registro_Formacion.this.getApplicationContext(), ErrorActivity.class);
                Registro_Formacion.this.startActivity(intent);
                Registro_Formacion.this.finish();
            }
        }

        @Override
        protected void onCancelled() {
            mEspecialidadesOtrosCursosTask = null;
        }

    }

    // ESPECIALIDADES DOCTORADO

    public class EspecialidadesDoctoradoTask extends AsyncTask<Void, Void, Boolean> {

        private int idnivel;
        private int idsupermateria;

        EspecialidadesDoctoradoTask(int idnivel, int idsupermateria) {
            this.idnivel = idnivel;
            this.idsupermateria = idsupermateria;
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String Key = clsUtil.EncriptaMd5();
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost("https://api.jobportal.example/ApiRest/App/GetEspecialidades");
                post.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject dato = new JSONObject();
                dato.put("IdNivel", this.idnivel);
                dato.put("IdSupermateria", this.idsupermateria);
                dato.put("Key", Key);
                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);
                HttpResponse resp = httpClient.execute(post);
                String respuesta = EntityUtils.toString(resp.getEntity());
                JSONArray respJSON = new JSONArray(respuesta);
                lstEspecialidadesDoctorado.clear();
                clsEspecialidades obespe = new clsEspecialidades("-1", "Selecciona");
                lstEspecialidadesDoctorado.add(obespe);
                for (int x = 0; x < respJSON.length(); x++) {
                    JSONObject obj2 = respJSON.getJSONObject(x);
                    clsEspecialidades obEspecialidad = new clsEspecialidades(obj2.getString("IdEspecialidad"),
                            obj2.getString("Especialidad"));
                    lstEspecialidadesDoctorado.add(obEspecialidad);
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
            mEspecialidadesDoctoradoTask = null;
            showProgress(false);

            if (success) {
                CargarEspecialidadesDoctorado();
                spinnerDoctorado = true;
            } else {
                Intent intent = new Intent().setClass(Registro_Formacion.this.getApplicationContext(), ErrorActivity.class);
                Registro_Formacion.this.startActivity(intent);
                Registro_Formacion.this.finish();
            }
        }

        @Override
        protected void onCancelled() {
            mEspecialidadesDoctoradoTask = null;
            showProgress(false);
        }
    }

    /*
     * Collects the education step of candidate registration through three static dialog fragments and
     * three background tasks. The dialogs let the user pick a month and year for the graduate start
     * date, the graduate end date and the Bup start date. Each one writes the shown text into a static
     * TextView and the clsUtil.FechaAPI value into the static FechaInicio or FechaFin. Two AsyncTasks
     * post a level and supermateria id to GetEspecialidades, rebuild the degree or master list, and on
     * failure replace this screen with ErrorActivity. A third task stores whether the candidate's
     * email is validated in emailValidado.
     */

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
            HttpClient httpClient = new DefaultHttpClient();
            try {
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
            } finally {
                httpClient.getConnectionManager().shutdown();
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
            HttpClient httpClient = new DefaultHttpClient();
            try {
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
            } finally {
                httpClient.getConnectionManager().shutdown();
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
            HttpClient httpClient = new DefaultHttpClient();
            try {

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
            } finally {
                httpClient.getConnectionManager().shutdown();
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

    /*
     * Lets a candidate pick month-and-year dates for education entries, through six dialog fragments
     * each bound to one date label: Bup end, FP start and end, Carrera start and end, and Master
     * start. Every dialog fills two spinners, preselects the month and year already shown in its
     * label, and on accept writes "Mes Año" back into that label. It also stores a converted value in
     * the shared FechaInicio or FechaFin. The dialogs reach the labels only through static fields of
     * the activity, so those fields must point to live TextViews before any dialog is created.
     */

    /**
     * Month/year picker for the Bup end date; it writes FechaFin and
     * tvRegistroFormacionBupFechaFin.
     */
    public static class dDialogFechaFinBup extends DialogFragment {
        private Spinner spFechaAnioFin, spFechaMesFin;
        /**
         * Hold the spinner texts captured when the user accepts.
         */
        String AnioFin, MesFin;
        /**
         * Words of the label text; it stays null when the label holds no date to restore, which
         * leaves both spinners on their first entries: Enero and the current year.
         */
        String arFecha[];

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Obtener el layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();

            // Pasar nulo como vista principal porque va en el diseño del diálogo
            View view = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            // Recuperamos los controles
            spFechaMesFin = (Spinner) view.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = (Spinner) view.findViewById(R.id.spFechaAnioInicio);

            // Obtenemos el año actual
            int year = Calendar.getInstance().get(Calendar.YEAR);

            // Creamos un array con los meses
            String meses[] = {"Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio","Agosto","Septiembre","Octubre","Noviembre","Diciembre"};
            ArrayList<String> anios = new ArrayList<String>();

            // Cargamos los años
            while (year > 1900){
                anios.add(Integer.toString(year));
                year -= 1;
            }

            // Instanciamos los adaptadores
            ArrayAdapter mesesAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, meses);
            ArrayAdapter aniosAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, anios);

            // Months appear in meses order, so Enero is at position 0. The month and year strings
            // must match the words written into the label on accept, since preselection looks
            // those same strings up in these adapters.
            spFechaMesFin.setAdapter(mesesAdapter);
            spFechaAnioFin.setAdapter(aniosAdapter);

            // Three checks guard the split. Empty text, the subtitle_formacion_fecha_fin
            // placeholder and "Actualmente" all mean there is no month and year to restore, so
            // arFecha stays null.
            if (!tvRegistroFormacionBupFechaFin.getText().toString().equals("")){
                if (!tvRegistroFormacionBupFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin))){
                    if (!tvRegistroFormacionBupFechaFin.getText().toString().equals("Actualmente")){
                        arFecha = tvRegistroFormacionBupFechaFin.getText().toString().split(" ");
                    }
                }
            }

            // Runs only after a split. arFecha[0] is the month word and arFecha[1] the year,
            // matching the "Mes Año" text the accept handler writes. For example, the label "Marzo
            // Y" splits to ["Marzo","Y"], and the position clsUtil.SetSelected returns for each
            // string is applied to its spinner.
            if (arFecha != null){
                int pos = clsUtil.SetSelected(mesesAdapter,arFecha[0]);
                spFechaMesFin.setSelection(pos);
                pos = clsUtil.SetSelected(aniosAdapter,arFecha[1]);
                spFechaAnioFin.setSelection(pos);
            }

            builder.setTitle(R.string.title_cv_fecha_fin);
            // Only a positive button is set, so the dialog has no explicit cancel action; leaving
            // it without accepting changes neither the label nor FechaFin.
            builder.setView(view)
                    // Agregar el botón de acción
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads whatever is selected at click time, so accepting untouched
                            // spinners stores the preselected or default month and year.
                            AnioFin = spFechaAnioFin.getSelectedItem().toString();
                            MesFin = spFechaMesFin.getSelectedItem().toString();

                            // The converted value goes to the shared field and the readable text
                            // to the label, keeping the two in step. The label text is what later
                            // reopenings parse.
                            FechaFin = clsUtil.FechaAPI(MesFin,AnioFin);
                            clsUtil.SetValueTextView(MesFin + " " + AnioFin,tvRegistroFormacionBupFechaFin);
                            // Closes the dialog once both values are written.
                            dialog.cancel();
                        }
                    });

            // Crear el AlertDialog object y devolverlo
            AlertDialog dialog = builder.create();

            // show() comes before getButton because an AlertDialog builds its buttons only when it
            // is shown. Before that, getButton returns null.
            dialog.show();

            // Cambio el color de los botones //
            Button puButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // Recolours the accept button, which is the only button this dialog has.
            puButton.setTextColor(getResources().getColor(R.color.Green));

            // The dialog handed back is the one already built and shown above.
            return dialog;

        }
    }

    /**
     * Month/year picker for the FP start date; it writes FechaInicio and
     * tvRegistroFormacionFPFechaInicio and uses the start-date title.
     */
    public static class dDialogFechaInicioFP extends DialogFragment {
        private Spinner spFechaAnio, spFechaMes;
        /**
         * Spinner texts captured on accept; they are used to build both FechaInicio and the label
         * text.
         */
        String AnioInicio, MesInicio;
        /**
         * Label words used for preselection; null means the spinners stay at Enero and the current
         * year.
         */
        String arFecha[];

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Obtener el layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();

            // Pasar nulo como vista principal porque va en el diseño del diálogo
            View view = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            // Recuperamos los controles
            spFechaMes = (Spinner) view.findViewById(R.id.spFechaMesInicio);
            // Same spinner ids and layout as every other dialog here.
            spFechaAnio = (Spinner) view.findViewById(R.id.spFechaAnioInicio);

            // Obtenemos el año actual
            int year = Calendar.getInstance().get(Calendar.YEAR);

            // Creamos un array con los meses
            String meses[] = {"Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio","Agosto","Septiembre","Octubre","Noviembre","Diciembre"};
            ArrayList<String> anios = new ArrayList<String>();

            // Cargamos los años
            while (year > 1900){
                anios.add(Integer.toString(year));
                year -= 1;
            }

            // Instanciamos los adaptadores
            ArrayAdapter mesesAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, meses);
            ArrayAdapter aniosAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, anios);

            spFechaMes.setAdapter(mesesAdapter);
            spFechaAnio.setAdapter(aniosAdapter);

            // Start dialogs skip only empty text and the subtitle_formacion_fecha_inicio
            // placeholder. They do not test for "Actualmente", so any other text is split on
            // spaces.
            if (!tvRegistroFormacionFPFechaInicio.getText().toString().equals("")){
                if (!tvRegistroFormacionFPFechaInicio.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_inicio))){
                    arFecha = tvRegistroFormacionFPFechaInicio.getText().toString().split(" ");
                }
            }

            // Restores the label's month and year into the two spinners.
            if (arFecha != null){
                int pos = clsUtil.SetSelected(mesesAdapter,arFecha[0]);
                spFechaMes.setSelection(pos);
                pos = clsUtil.SetSelected(aniosAdapter,arFecha[1]);
                spFechaAnio.setSelection(pos);
            }

            builder.setTitle(R.string.title_cv_fecha_inico);
            builder.setView(view)
                    // Agregar el botón de acción
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Captured at click time from the current selections.
                            AnioInicio = spFechaAnio.getSelectedItem().toString();
                            MesInicio = spFechaMes.getSelectedItem().toString();

                            // Overwrites the shared FechaInicio, so a later accept in another
                            // start dialog replaces this value.
                            FechaInicio = clsUtil.FechaAPI(MesInicio,AnioInicio);
                            clsUtil.SetValueTextView(MesInicio + " " + AnioInicio,tvRegistroFormacionFPFechaInicio);
                            dialog.cancel();
                        }
                    });

            // Crear el AlertDialog object y devolverlo
            AlertDialog dialog = builder.create();

            // Must precede getButton, which returns null until the dialog is shown.
            dialog.show();

            // Cambio el color de los botones //
            Button puButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            puButton.setTextColor(getResources().getColor(R.color.Green));

            return dialog;

        }
    }

    /**
     * Month/year picker for the FP end date; it writes FechaFin and tvRegistroFormacionFPFechaFin.
     */
    public static class dDialogFechaFinFP extends DialogFragment {
        private Spinner spFechaAnioFin, spFechaMesFin;
        /**
         * Spinner texts captured on accept.
         */
        String AnioFin, MesFin;
        String arFecha[];

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Obtener el layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();

            // Pasar nulo como vista principal porque va en el diseño del diálogo
            View view = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            // Recuperamos los controles
            spFechaMesFin = (Spinner) view.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = (Spinner) view.findViewById(R.id.spFechaAnioInicio);

            // Obtenemos el año actual
            int year = Calendar.getInstance().get(Calendar.YEAR);

            // Creamos un array con los meses
            String meses[] = {"Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio","Agosto","Septiembre","Octubre","Noviembre","Diciembre"};
            ArrayList<String> anios = new ArrayList<String>();

            // Cargamos los años
            while (year > 1900){
                anios.add(Integer.toString(year));
                year -= 1;
            }

            // Instanciamos los adaptadores
            ArrayAdapter mesesAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, meses);
            ArrayAdapter aniosAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, anios);

            spFechaMesFin.setAdapter(mesesAdapter);
            spFechaAnioFin.setAdapter(aniosAdapter);

            // Same three guards as the Bup end dialog: empty text, the end placeholder or
            // "Actualmente" leave arFecha null, so no preselection happens.
            if (!tvRegistroFormacionFPFechaFin.getText().toString().equals("")){
                if (!tvRegistroFormacionFPFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin))){
                    if (!tvRegistroFormacionFPFechaFin.getText().toString().equals("Actualmente")){
                        arFecha = tvRegistroFormacionFPFechaFin.getText().toString().split(" ");
                    }
                }
            }

            // Month word goes to the month spinner and the year word to the year spinner, via the
            // positions SetSelected returns.
            if (arFecha != null){
                int pos = clsUtil.SetSelected(mesesAdapter,arFecha[0]);
                spFechaMesFin.setSelection(pos);
                pos = clsUtil.SetSelected(aniosAdapter,arFecha[1]);
                spFechaAnioFin.setSelection(pos);
            }

            builder.setTitle(R.string.title_cv_fecha_fin);
            builder.setView(view)
                    // Agregar el botón de acción
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads the spinners at click time.
                            AnioFin = spFechaAnioFin.getSelectedItem().toString();
                            MesFin = spFechaMesFin.getSelectedItem().toString();

                            // Replaces whatever FechaFin held, including a value set by the Bup or
                            // Carrera end dialogs.
                            FechaFin = clsUtil.FechaAPI(MesFin,AnioFin);
                            clsUtil.SetValueTextView(MesFin + " " + AnioFin,tvRegistroFormacionFPFechaFin);
                            dialog.cancel();
                        }
                    });

            // Crear el AlertDialog object y devolverlo
            AlertDialog dialog = builder.create();

            // Shown first so the positive button exists when it is fetched next.
            dialog.show();

            // Cambio el color de los botones //
            Button puButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            puButton.setTextColor(getResources().getColor(R.color.Green));

            return dialog;

        }
    }

    /**
     * Month/year picker for the Carrera start date; it writes FechaInicio and
     * tvRegistroFormacionCarreraFechaInicio.
     */
    public static class dDialogFechaInicioCarrera extends DialogFragment {
        private Spinner spFechaAnio, spFechaMes;
        String AnioInicio, MesInicio;
        /**
         * Stays null unless the Carrera start label holds non-placeholder text.
         */
        String arFecha[];

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Obtener el layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();

            // Pasar nulo como vista principal porque va en el diseño del diálogo
            View view = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            // Recuperamos los controles
            spFechaMes = (Spinner) view.findViewById(R.id.spFechaMesInicio);
            spFechaAnio = (Spinner) view.findViewById(R.id.spFechaAnioInicio);

            // Obtenemos el año actual
            int year = Calendar.getInstance().get(Calendar.YEAR);

            // Creamos un array con los meses
            String meses[] = {"Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio","Agosto","Septiembre","Octubre","Noviembre","Diciembre"};
            ArrayList<String> anios = new ArrayList<String>();

            // Cargamos los años
            while (year > 1900){
                anios.add(Integer.toString(year));
                year -= 1;
            }

            // Instanciamos los adaptadores
            ArrayAdapter mesesAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, meses);
            ArrayAdapter aniosAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, anios);

            spFechaMes.setAdapter(mesesAdapter);
            spFechaAnio.setAdapter(aniosAdapter);

            // Empty text or the start placeholder means nothing to restore; any other label text
            // is split.
            if (!tvRegistroFormacionCarreraFechaInicio.getText().toString().equals("")){
                if (!tvRegistroFormacionCarreraFechaInicio.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_inicio))){
                    arFecha = tvRegistroFormacionCarreraFechaInicio.getText().toString().split(" ");
                }
            }

            // Expects at least two words, month first and year second, which is the shape the
            // accept handler writes.
            if (arFecha != null){
                int pos = clsUtil.SetSelected(mesesAdapter,arFecha[0]);
                spFechaMes.setSelection(pos);
                pos = clsUtil.SetSelected(aniosAdapter,arFecha[1]);
                spFechaAnio.setSelection(pos);
            }

            builder.setTitle(R.string.title_cv_fecha_inico);
            builder.setView(view)
                    // Agregar el botón de acción
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Taken from the current selections when the user accepts.
                            AnioInicio = spFechaAnio.getSelectedItem().toString();
                            MesInicio = spFechaMes.getSelectedItem().toString();

                            // Shares FechaInicio with the FP and Master start dialogs; the last
                            // accept wins.
                            FechaInicio = clsUtil.FechaAPI(MesInicio,AnioInicio);
                            clsUtil.SetValueTextView(MesInicio + " " + AnioInicio,tvRegistroFormacionCarreraFechaInicio);
                            dialog.cancel();
                        }
                    });

            // Crear el AlertDialog object y devolverlo
            AlertDialog dialog = builder.create();

            // Showing creates the buttons that are recoloured below.
            dialog.show();

            // Cambio el color de los botones //
            Button puButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            puButton.setTextColor(getResources().getColor(R.color.Green));

            return dialog;

        }
    }

    /**
     * Month/year picker for the Carrera end date; it writes FechaFin and
     * tvRegistroFormacionCarreraFechaFin.
     */
    public static class dDialogFechaFinCarrera extends DialogFragment {
        private Spinner spFechaAnioFin, spFechaMesFin;
        String AnioFin, MesFin;
        /**
         * Null unless the Carrera end label holds a real month and year.
         */
        String arFecha[];

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Obtener el layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();

            // Pasar nulo como vista principal porque va en el diseño del diálogo
            View view = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            // Recuperamos los controles
            spFechaMesFin = (Spinner) view.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = (Spinner) view.findViewById(R.id.spFechaAnioInicio);

            // Obtenemos el año actual
            int year = Calendar.getInstance().get(Calendar.YEAR);

            // Creamos un array con los meses
            String meses[] = {"Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio","Agosto","Septiembre","Octubre","Noviembre","Diciembre"};
            ArrayList<String> anios = new ArrayList<String>();

            // Cargamos los años
            while (year > 1900){
                anios.add(Integer.toString(year));
                year -= 1;
            }

            // Instanciamos los adaptadores
            ArrayAdapter mesesAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, meses);
            ArrayAdapter aniosAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, anios);

            spFechaMesFin.setAdapter(mesesAdapter);
            spFechaAnioFin.setAdapter(aniosAdapter);

            // End-date guard: empty text, the subtitle_formacion_fecha_fin placeholder and
            // "Actualmente" all skip preselection.
            if (!tvRegistroFormacionCarreraFechaFin.getText().toString().equals("")){
                if (!tvRegistroFormacionCarreraFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin))){
                    if (!tvRegistroFormacionCarreraFechaFin.getText().toString().equals("Actualmente")){
                        arFecha = tvRegistroFormacionCarreraFechaFin.getText().toString().split(" ");
                    }
                }
            }

            // Selects the stored month and year so that reopening shows the last accepted choice.
            if (arFecha != null){
                int pos = clsUtil.SetSelected(mesesAdapter,arFecha[0]);
                spFechaMesFin.setSelection(pos);
                pos = clsUtil.SetSelected(aniosAdapter,arFecha[1]);
                spFechaAnioFin.setSelection(pos);
            }

            builder.setTitle(R.string.title_cv_fecha_fin);
            builder.setView(view)
                    // Agregar el botón de acción
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Taken from the current selections when the user accepts.
                            AnioFin = spFechaAnioFin.getSelectedItem().toString();
                            MesFin = spFechaMesFin.getSelectedItem().toString();

                            // Shares FechaFin with the other end dialogs; only the most recent
                            // accept is kept.
                            FechaFin = clsUtil.FechaAPI(MesFin,AnioFin);
                            clsUtil.SetValueTextView(MesFin + " " + AnioFin,tvRegistroFormacionCarreraFechaFin);
                            dialog.cancel();
                        }
                    });

            // Crear el AlertDialog object y devolverlo
            AlertDialog dialog = builder.create();

            // Needed before getButton, which returns null on an unshown AlertDialog.
            dialog.show();

            // Cambio el color de los botones //
            Button puButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            puButton.setTextColor(getResources().getColor(R.color.Green));

            return dialog;

        }
    }

    /**
     * Month/year picker for the Master start date; it writes FechaInicio and
     * tvRegistroFormacionMasterFechaInicio.
     */
    public static class dDialogFechaInicioMaster extends DialogFragment {
        private Spinner spFechaAnio, spFechaMes;
        String AnioInicio, MesInicio;
        /**
         * Null unless the Master label holds text other than empty or the start placeholder.
         */
        String arFecha[];

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Obtener el layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();

            // Pasar nulo como vista principal porque va en el diseño del diálogo
            View view = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            // Recuperamos los controles
            spFechaMes = (Spinner) view.findViewById(R.id.spFechaMesInicio);
            spFechaAnio = (Spinner) view.findViewById(R.id.spFechaAnioInicio);

            // Obtenemos el año actual
            int year = Calendar.getInstance().get(Calendar.YEAR);

            // Creamos un array con los meses
            String meses[] = {"Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio","Agosto","Septiembre","Octubre","Noviembre","Diciembre"};
            ArrayList<String> anios = new ArrayList<String>();

            // Cargamos los años
            while (year > 1900){
                anios.add(Integer.toString(year));
                year -= 1;
            }

            // Instanciamos los adaptadores
            ArrayAdapter mesesAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, meses);
            ArrayAdapter aniosAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, anios);

            spFechaMes.setAdapter(mesesAdapter);
            spFechaAnio.setAdapter(aniosAdapter);

            // Same start-date guard as FP and Carrera; "Actualmente" is not treated specially.
            if (!tvRegistroFormacionMasterFechaInicio.getText().toString().equals("")){
                if (!tvRegistroFormacionMasterFechaInicio.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_inicio))){
                    arFecha = tvRegistroFormacionMasterFechaInicio.getText().toString().split(" ");
                }
            }

            // Turns the stored "Mes Año" text back into spinner positions.
            if (arFecha != null){
                int pos = clsUtil.SetSelected(mesesAdapter,arFecha[0]);
                spFechaMes.setSelection(pos);
                pos = clsUtil.SetSelected(aniosAdapter,arFecha[1]);
                spFechaAnio.setSelection(pos);
            }

            builder.setTitle(R.string.title_cv_fecha_inico);
            builder.setView(view)
                    // Agregar el botón de acción
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AnioInicio = spFechaAnio.getSelectedItem().toString();
                            MesInicio = spFechaMes.getSelectedItem().toString();

                            // Writes the converted start date into the shared field that the FP
                            // and Carrera start dialogs also use.
                            FechaInicio = clsUtil.FechaAPI(MesInicio,AnioInicio);
                            // The label receives the same "Mes Año" form that the split above
                            // expects on the next opening.
                            clsUtil.SetValueTextView(MesInicio + " " + AnioInicio,tvRegistroFormacionMasterFechaInicio);
                            dialog.cancel();
                        }
                    });

            // Crear el AlertDialog object y devolverlo
            AlertDialog dialog = builder.create();

            // Shown before recolouring, since the positive button only exists after show().
            dialog.show();

            // Cambio el color de los botones //
            Button puButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            puButton.setTextColor(getResources().getColor(R.color.Green));

            return dialog;

        }
    }

    /*
     * Offers five month-and-year pickers for the education step of candidate registration: the
     * master's end date, the doctorate start and end dates, and the start and end dates of other
     * courses. Each picker is a DialogFragment that fills two spinners with Spanish month names and
     * with years from the current one down to 1901. It pre-selects the date already shown in its
     * target TextView. On confirmation it writes "Month Year" back into that TextView and stores
     * clsUtil.FechaAPI of the same pair in the shared static FechaInicio or FechaFin. All dialogs
     * reach the activity's static TextViews directly, so those fields must be assigned before any
     * dialog is created.
     */

    /**
     * Clase static que crea y muestra el dialog con la fecha de finalización del master
     */
    public static class dDialogFechaFinMaster extends DialogFragment {

        /**
         * MesFin and AnioFin are filled only inside the positive-button handler. arFecha holds the
         * split text of the TextView and stays null when that text is not a chosen date.
         */
        String MesFin, AnioFin;
        String[] arFecha;

        private Spinner spFechaMesFin;
        private Spinner spFechaAnioFin;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            // Both spinners are looked up with the start-date ids because every dialog here
            // inflates the same layout, activity_dialog_fecha_experiencia, and uses its two
            // spinners for whichever date it edits.
            spFechaMesFin = (Spinner) view.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = (Spinner) view.findViewById(R.id.spFechaAnioInicio);

            // Years are generated each time the dialog is created, so the list always starts with
            // the current calendar year.
            Calendar calendar = Calendar.getInstance();
            int CurrentYear = calendar.get(Calendar.YEAR);

            String Meses[] = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            List<String> giveMeTheYears = new ArrayList<String>();

            // Años desde el actual hasta 1901
            while (CurrentYear > 1900) {
                // Adds years newest first and ends at 1901, because the loop stops once the
                // counter reaches 1900. The list therefore has current year minus 1900 entries,
                // with the current year at position 0.
                giveMeTheYears.add(Integer.toString(CurrentYear));
                CurrentYear = CurrentYear - 1;
            }

            // These are raw ArrayAdapters over the fixed month array and the year list. The
            // spinners show these strings, and the positive button later reads the same strings
            // back with getSelectedItem.
            ArrayAdapter adapterMeses =
                    new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Meses);

            ArrayAdapter aAdapter =
                    new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, giveMeTheYears);

            spFechaMesFin.setAdapter(adapterMeses);

            spFechaAnioFin.setAdapter(aAdapter);

            // Only real dates are parsed. An empty text, the subtitle_formacion_fecha_fin
            // placeholder and "Actualmente" are all skipped, leaving arFecha null so the spinners
            // open on their first entries, Enero and the current year.
            if (!tvRegistroFormacionMasterFechaFin.getText().toString().equals("") &&
                    !tvRegistroFormacionMasterFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin)) &&
                    !tvRegistroFormacionMasterFechaFin.getText().toString().equals("Actualmente")) {
                // The text has the "Month Year" form that the positive button writes. Splitting on
                // a single space gives the month name at index 0 and the year at index 1; for
                // example "Mayo 1990" becomes ["Mayo", "1990"].
                arFecha = tvRegistroFormacionMasterFechaFin.getText().toString().split(" ");
            }

            if (arFecha != null) {
                // clsUtil.SetSelected looks up each part against its adapter, and the result
                // becomes the spinner position, restoring the earlier choice when the dialog is
                // reopened.
                spFechaMesFin.setSelection(clsUtil.SetSelected(adapterMeses, arFecha[0]));
                spFechaAnioFin.setSelection(clsUtil.SetSelected(aAdapter, arFecha[1]));
            }


            builder.setTitle(R.string.title_cv_fecha_fin);

            // Only a positive button is added, so closing the dialog any other way leaves the
            // TextView and FechaFin as they were.
            builder.setView(view)

                    // Add action buttons
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            AnioFin = spFechaAnioFin.getSelectedItem().toString();
                            MesFin = spFechaMesFin.getSelectedItem().toString();
                            // FechaFin keeps the form clsUtil.FechaAPI builds from the month name
                            // and year, separate from the display text written next.
                            FechaFin = clsUtil.FechaAPI(MesFin, AnioFin);

                            // Writes month and year joined by one space, the exact form the check
                            // above splits when this dialog is opened again.
                            clsUtil.SetValueTextView(MesFin + " " + AnioFin, tvRegistroFormacionMasterFechaFin);
                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            // The dialog is shown before styling because AlertDialog.getButton returns null until
            // the dialog's buttons have been set up, which happens when it is shown.
            alertDialog.show();

            // Recolors the accept button using the Green colour resource.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return alertDialog;
        }

    }

    /**
     * Clase static que muestra el dialog con la fecha de inicio del docotrado
     */
    public static class dDialogFechaInicioDoctorado extends DialogFragment {

        /**
         * These fields play the same roles as in the master dialog, but the confirmed value goes
         * to FechaInicio and the doctorate start TextView.
         */
        String MesInicio, AnioInicio;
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

            Calendar calendar = Calendar.getInstance();
            int CurrentYear = calendar.get(Calendar.YEAR);

            String Meses[] = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            List<String> giveMeTheYears = new ArrayList<String>();

            while (CurrentYear > 1900) {
                giveMeTheYears.add(Integer.toString(CurrentYear));
                CurrentYear = CurrentYear - 1;
            }

            ArrayAdapter adapterMeses =
                    new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Meses);

            ArrayAdapter aAdapter =
                    new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, giveMeTheYears);

            spFechaMes.setAdapter(adapterMeses);

            spFechaAnio.setAdapter(aAdapter);

            // Start dates are parsed unless the text is empty or equals the
            // subtitle_formacion_fecha_inicio placeholder. Unlike the end-date dialogs, there is
            // no "Actualmente" check here.
            if (!tvRegistroFormacionDoctoradoFechaInicio.getText().toString().equals("") &&
                    !tvRegistroFormacionDoctoradoFechaInicio.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_inicio))) {
                arFecha = tvRegistroFormacionDoctoradoFechaInicio.getText().toString().split(" ");
            }

            if (arFecha != null) {
                spFechaMes.setSelection(clsUtil.SetSelected(adapterMeses, arFecha[0]));
                spFechaAnio.setSelection(clsUtil.SetSelected(aAdapter, arFecha[1]));
            }


            // Start-date dialogs use the title_cv_fecha_inico title, while end-date dialogs use
            // title_cv_fecha_fin.
            builder.setTitle(R.string.title_cv_fecha_inico);

            builder.setView(view)

                    // Add action buttons
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            AnioInicio = spFechaAnio.getSelectedItem().toString();
                            MesInicio = spFechaMes.getSelectedItem().toString();
                            // Overwrites the FechaInicio that is shared with the other-courses
                            // start dialog.
                            FechaInicio = clsUtil.FechaAPI(MesInicio, AnioInicio);

                            // Keeps the "Month Year" form so the split above can restore both
                            // spinners next time.
                            clsUtil.SetValueTextView(MesInicio + " " + AnioInicio, tvRegistroFormacionDoctoradoFechaInicio);
                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return alertDialog;
        }

    }

    /**
     * Clase static que crea y muestra el dialog con la fecha de finalización del doctorado
     */
    public static class dDialogFechaFinDoctorado extends DialogFragment {

        /**
         * Uses the same layout and flow as the master end-date dialog, bound to the doctorate end
         * TextView.
         */
        String AnioFin, MesFin;
        String[] arFecha;

        private Spinner spFechaMesFin;
        private Spinner spFechaAnioFin;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMesFin = (Spinner) view.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = (Spinner) view.findViewById(R.id.spFechaAnioInicio);

            Calendar calendar = Calendar.getInstance();
            int CurrentYear = calendar.get(Calendar.YEAR);

            String Meses[] = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            List<String> giveMeTheYears = new ArrayList<String>();

            while (CurrentYear > 1900) {
                giveMeTheYears.add(Integer.toString(CurrentYear));
                CurrentYear = CurrentYear - 1;
            }

            ArrayAdapter adapterMeses =
                    new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Meses);

            ArrayAdapter aAdapter =
                    new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, giveMeTheYears);

            spFechaMesFin.setAdapter(adapterMeses);

            spFechaAnioFin.setAdapter(aAdapter);

            // Excludes the same three values as the master end dialog, so "Actualmente" never
            // reaches the split.
            if (!tvRegistroFormacionDoctoradoFechaFin.getText().toString().equals("") &&
                    !tvRegistroFormacionDoctoradoFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin)) &&
                    !tvRegistroFormacionDoctoradoFechaFin.getText().toString().equals("Actualmente")) {
                arFecha = tvRegistroFormacionDoctoradoFechaFin.getText().toString().split(" ");
            }

            if (arFecha != null) {
                spFechaMesFin.setSelection(clsUtil.SetSelected(adapterMeses, arFecha[0]));
                spFechaAnioFin.setSelection(clsUtil.SetSelected(aAdapter, arFecha[1]));
            }


            builder.setTitle(R.string.title_cv_fecha_fin);

            builder.setView(view)

                    // Add action buttons
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            AnioFin = spFechaAnioFin.getSelectedItem().toString();
                            MesFin = spFechaMesFin.getSelectedItem().toString();
                            // Shares FechaFin with the master and other-course end dialogs, so the
                            // last confirmed end date of any kind is the one kept.
                            FechaFin = clsUtil.FechaAPI(MesFin, AnioFin);

                            clsUtil.SetValueTextView(MesFin + " " + AnioFin, tvRegistroFormacionDoctoradoFechaFin);
                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            // show precedes getButton for the same reason as in the master dialog.
            alertDialog.show();

            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return alertDialog;
        }

    }

    /**
     * Clase static que muestra el dialog con la fecha de inicio de otros cursos
     */
    public static class dDialogFechaInicioOtrosCursos extends DialogFragment {

        /**
         * Start-date dialog for other courses. Its flow matches the doctorate start dialog except
         * for the TextView it reads and writes.
         */
        String MesInicio, AnioInicio;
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

            Calendar calendar = Calendar.getInstance();
            int CurrentYear = calendar.get(Calendar.YEAR);

            String Meses[] = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            List<String> giveMeTheYears = new ArrayList<String>();

            // Builds the same newest-first year list, from the current year at position 0 down to
            // 1901.
            while (CurrentYear > 1900) {
                giveMeTheYears.add(Integer.toString(CurrentYear));
                CurrentYear = CurrentYear - 1;
            }

            ArrayAdapter adapterMeses =
                    new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Meses);

            ArrayAdapter aAdapter =
                    new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, giveMeTheYears);

            spFechaMes.setAdapter(adapterMeses);

            spFechaAnio.setAdapter(aAdapter);

            if (!tvRegistroFormacionOtrosCursosFechaInicio.getText().toString().equals("") &&
                    !tvRegistroFormacionOtrosCursosFechaInicio.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_inicio))) {
                arFecha = tvRegistroFormacionOtrosCursosFechaInicio.getText().toString().split(" ");
            }

            if (arFecha != null) {
                // Restores the previous pick from the split text. When arFecha is null, Enero and
                // the current year stay selected.
                spFechaMes.setSelection(clsUtil.SetSelected(adapterMeses, arFecha[0]));
                spFechaAnio.setSelection(clsUtil.SetSelected(aAdapter, arFecha[1]));
            }


            builder.setTitle(R.string.title_cv_fecha_inico);

            builder.setView(view)

                    // Add action buttons
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            AnioInicio = spFechaAnio.getSelectedItem().toString();
                            MesInicio = spFechaMes.getSelectedItem().toString();
                            // Shares FechaInicio with the doctorate start dialog.
                            FechaInicio = clsUtil.FechaAPI(MesInicio, AnioInicio);

                            clsUtil.SetValueTextView(MesInicio + " " + AnioInicio, tvRegistroFormacionOtrosCursosFechaInicio);
                            // cancel closes the dialog only after the TextView has been updated.
                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            return alertDialog;
        }

    }

    /**
     * Clase static que crea y muestra el dialog con la fecha de finalización de otros cursos
     */
    public static class dDialogFechaFinOtrosCursos extends DialogFragment {

        /**
         * End-date dialog for other courses. It reads and writes
         * tvRegistroFormacionOtrosCursosFechaFin and stores its result in FechaFin.
         */
        String AnioFin, MesFin;
        String[] arFecha;

        private Spinner spFechaMesFin;
        private Spinner spFechaAnioFin;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.activity_dialog_fecha_experiencia, null);

            spFechaMesFin = (Spinner) view.findViewById(R.id.spFechaMesInicio);
            spFechaAnioFin = (Spinner) view.findViewById(R.id.spFechaAnioInicio);

            Calendar calendar = Calendar.getInstance();
            int CurrentYear = calendar.get(Calendar.YEAR);

            String Meses[] = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
            List<String> giveMeTheYears = new ArrayList<String>();

            while (CurrentYear > 1900) {
                giveMeTheYears.add(Integer.toString(CurrentYear));
                CurrentYear = CurrentYear - 1;
            }

            ArrayAdapter adapterMeses =
                    new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, Meses);

            ArrayAdapter aAdapter =
                    new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, giveMeTheYears);

            spFechaMesFin.setAdapter(adapterMeses);

            spFechaAnioFin.setAdapter(aAdapter);

            // Skips empty text, the end-date placeholder and "Actualmente" before splitting.
            if (!tvRegistroFormacionOtrosCursosFechaFin.getText().toString().equals("") &&
                    !tvRegistroFormacionOtrosCursosFechaFin.getText().toString().equals(getString(R.string.subtitle_formacion_fecha_fin)) &&
                    !tvRegistroFormacionOtrosCursosFechaFin.getText().toString().equals("Actualmente")) {
                arFecha = tvRegistroFormacionOtrosCursosFechaFin.getText().toString().split(" ");
            }

            if (arFecha != null) {
                spFechaMesFin.setSelection(clsUtil.SetSelected(adapterMeses, arFecha[0]));
                spFechaAnioFin.setSelection(clsUtil.SetSelected(aAdapter, arFecha[1]));
            }


            builder.setTitle(R.string.title_cv_fecha_fin);

            builder.setView(view)

                    // Add action buttons
                    .setPositiveButton(R.string.title_button_aceptar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            AnioFin = spFechaAnioFin.getSelectedItem().toString();
                            MesFin = spFechaMesFin.getSelectedItem().toString();
                            // Replaces any FechaFin written earlier by the master or doctorate end
                            // dialogs.
                            FechaFin = clsUtil.FechaAPI(MesFin, AnioFin);

                            // Uses the same space-joined form as every other dialog here.
                            clsUtil.SetValueTextView(MesFin + " " + AnioFin, tvRegistroFormacionOtrosCursosFechaFin);
                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

            // Returns the already shown dialog to the fragment framework.
            return alertDialog;
        }

    }
}
