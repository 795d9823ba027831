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
package com.brivonix.brivonix.controladores;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.modelos.clsEditFormacion;
import com.brivonix.brivonix.modelos.clsEspecialidades;
import com.brivonix.brivonix.modelos.clsNivelesFormacion;
import com.brivonix.brivonix.modelos.clsSupermaterias;

import java.util.ArrayList;

/**
 * A single activity holds the form for every education level; each level has its own group of
 * views, and CargarVista decides which group the user sees.
 */
public class EditFormacionActivity extends AppCompatActivity {

    /**
     * Hidden in onCreate whenever paramIdLinea is below one, so it stays visible only while an
     * existing entry is being edited.
     */
    private TextView tvEliminarFormacion;


    //Variables generales
    private int paramIdLinea;
    /**
     * Both ids arrive as string extras and are parsed to int in onCreate. A paramIdLinea above
     * zero means an existing line must be loaded; zero or less means a new entry.
     */
    private int paramIdCandidato;

    /**
     * Only its mFirebase member is read here, as the first argument of every
     * analyticsFirebase.setEvent call.
     */
    private clsAnalytics mApplication;


    /**
     * Holds clsNivelesFormacion items; the selected item's GetId string is parsed to int both for
     * CargarVista and as the level argument of the specialty tasks.
     */
    private Spinner spEditFormacionNivelFormacion;

    //Fp
    private TextView tvEditFormacionFPTituloArea;
    /**
     * Its listener only toggles tvEditFormacionFPTituloArea; unlike the degree, master, doctorate
     * and other-course areas, FP never triggers a specialty fetch.
     */
    private Spinner spEditFormacionAreaFP;
    /**
     * Declared static, so the reference belongs to the class rather than to this activity
     * instance; the same is true of every other end-date TextView.
     */
    private static TextView tvEditFormacionFPFechaFin;

    //BUP
    private static TextView tvEditFormacionBupFechaFin;

    //Carrera
    private static TextView tvEditFormacionCarreraFechaFin;
    private TextView tvEditFormacionCarreraTituloArea;
    private TextView tvEditFormacionCarreraEspecialidad;
    /**
     * The area spinner for degrees; choosing an area may fill spEditFormacionEspecialidadCarrera
     * through EspecialidadesCarreraTask.
     */
    private Spinner spEditFormacionAreaCarrera;
    private Spinner spEditFormacionEspecialidadCarrera;

    //Master
    private static TextView tvEditFormacionMasterFechaFin;
    private TextView tvEditFormacionMasterArea;
    private TextView tvEditFormacionMasterEspecialidad;
    private Spinner spEditFormacionAreaMaster;
    private Spinner spEditFormacionEspecialidadMaster;

    //Doctorado
    private static TextView tvEditFormacionDoctoradoFechaFin;
    private TextView tvEditFormacionDoctoradoArea;
    private TextView tvEditFormacionDoctoradoEspecialidad;
    private Spinner spEditFormacionAreaDoctorado;
    private Spinner spEditFormacionEspecialidadDoctorado;

    //Oposiciones
    private TextView tvEditFormacionOposicionesArea;
    /**
     * Oposiciones has an area spinner and a call spinner but no specialty spinner, so its area
     * choice only changes label visibility.
     */
    private Spinner spEditFormacionAreaOposiciones;
    private Spinner spEditFormacionConvocatoria;

    //Otros cursos
    private static TextView tvEditFormacionOtrosCursosFechaFin;
    private TextView tvEditFormacionOtrosCursosArea;
    private TextView tvEditFormacionOtrosCursosEspecialidad;
    private Spinner spEditFormacionAreaOtrosCursos;
    private Spinner spEditFormacionEspecialidadOtrosCursos;

    //Graduado Esp
    private static TextView tvEditFormacionGraduadoFechaFin;

    //Switches de "cursando actualmente"
    private Switch swCursandoBup;
    private Switch swCursandoCarrera;
    private Switch swCursandoDoctorado;
    private Switch swCursandoFP;
    private Switch swCursandoGraduado;
    private Switch swCursandoMaster;
    /**
     * Each switch is tied to the end-date TextView of the same level; when checked, that date
     * field is disabled and shows "Actualmente".
     */
    private Switch swCursandoOtrosCursos;


    private Button btnFormacionGrabar;



    //Clases
    clsEditFormacion obEditFormacion=null;

    /**
     * The area listener for each level starts its specialty task only when the matching list is
     * non-empty, so an empty list blocks the fetch even if the flag is true.
     */
    ArrayList<clsSupermaterias>lstSupermateriasCarrera=new ArrayList<>();
    ArrayList<clsSupermaterias>lstSupermateriasMaster=new ArrayList<>();
    ArrayList<clsSupermaterias>lstSupermateriasDoctorado=new ArrayList<>();
    ArrayList<clsSupermaterias>lstSupermateriasOtrosCursos=new ArrayList<>();


    /**
     * A new task object is built on each qualifying area selection and stored here, replacing the
     * previous reference; the old task is not cancelled in this code.
     */
    private EspecialidadesCarreraTask mEspecialidadesCarreraTask;
    private EspecialidadesMasterTask mEspecialidadesMasterTask;
    private EspecialidadesDoctoradoTask mEspecialidadesDoctoradoTask;
    private EspecialidadesOtrosCursosTask mEspecialidadesOtrosCursosTask;


    /**
     * Gate flags: while a flag is false, selecting an area for that level only updates label
     * visibility and never fetches specialties. Nothing in onCreate sets them to true.
     */
    boolean spinnerCarrera=false;
    boolean spinnerMaster=false;
    boolean spinnerDoctorado=false;
    boolean spinnerOtrosCursos=false;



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
                ObtenerFormacionCandidatoTask mObtenerFormacionCandidatoTask = new ObtenerFormacionCandidatoTask();
                mObtenerFormacionCandidatoTask.execute((Void) null);
            }

            // The condition is the complement of the one above, so exactly one of the two branches
            // runs for any id.
            if (paramIdLinea<1){
                tvEliminarFormacion.setVisibility(View.GONE);
            }

            //Recuperar Combo de niveles de formación
            NivelesFormacionTask mTask = new NivelesFormacionTask();
            // The levels combo is requested in both modes, so the form can be built for new
            // entries as well as edited ones.
            mTask.execute((Void) null);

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


        // Checked means the course is still under way: the end date turns mid grey, is disabled
        // and shows "Actualmente". Unchecking restores dark grey and enables the field, but leaves
        // its text as it is.
        swCursandoGraduado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked== true){

                    tvEditFormacionGraduadoFechaFin.setTextColor(getResources().getColor(R.color.MidGrey));
                    tvEditFormacionGraduadoFechaFin.setEnabled(false);
                    tvEditFormacionGraduadoFechaFin.setText("Actualmente");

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

                }else{

                    tvEditFormacionOtrosCursosFechaFin.setTextColor(getResources().getColor(R.color.DarkGrey));
                    tvEditFormacionOtrosCursosFechaFin.setEnabled(true);
                }
            }
        });

    }//OnCreate

}
