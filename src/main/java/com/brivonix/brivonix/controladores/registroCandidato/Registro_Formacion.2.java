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
package com.brivonix.brivonix.controladores.registroCandidato;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.brivonix.brivonix.MainActivity;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.modelos.clsEditFormacion;
import com.brivonix.brivonix.modelos.clsEditFormacionCarrera;
import com.brivonix.brivonix.modelos.clsEditFormacionDoctorado;
import com.brivonix.brivonix.modelos.clsEditFormacionFP;
import com.brivonix.brivonix.modelos.clsEditFormacionMaster;
import com.brivonix.brivonix.modelos.clsEditFormacionOposiones;
import com.brivonix.brivonix.modelos.clsEditFormacionOtrosCursos;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsNivelesFormacion;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.clsSupermaterias;

import java.util.ArrayList;

/**
 * The screen state lives in instance fields shared by all the anonymous listeners in onCreate, so
 * any listener can read a spinner or list that another step filled.
 */
public class Registro_Formacion extends AppCompatActivity {

    /**
     * Each new selection overwrites one of these references with a new task. Nothing in this class
     * cancels the task it replaces, so several requests for the same spinner can be in flight at
     * once.
     */
    private NivelesFormacionTask mNivelesFormacionTask;
    private EspecialidadesCarreraTask mEspecialidadesCarreraTask;
    private EspecialidadesMasterTask mEspecialidadesMasterTask;
    private EspecialidadesDoctoradoTask mEspecialidadesDoctoradoTask;
    private EspecialidadesOtrosCursosTask mEspecialidadesOtrosCursosTask;

    /**
     * Toggled only by swRegistroTieneFormacion, which always makes one of the two visible and the
     * other gone.
     */
    private LinearLayout llRegistroConFormacion, llRegistroSinFormacion;

    /**
     * Its items are clsNivelesFormacion objects. Their GetId strings are passed to
     * Integer.parseInt, so every id must be numeric, including the "-1" entry that hides the save
     * button.
     */
    private Spinner spRegistroFormacionNivelFormacion;
    private Spinner spRegistroFormacionAreaCarrera;
    private Spinner spRegistroFormacionAreaMaster;
    private Spinner spRegistroFormacionAreaDoctorado;
    private Spinner spRegistroFormacionAreaOtrosCursos;
    private Switch swRegistroCursandoBup;
    private Switch swRegistroCursandoFP;
    private Switch swRegistroCursandoGraduado;
    private Switch swRegistroCursandoCarrera;
    private Switch swRegistroCursandoMaster;
    private Switch swRegistroCursandoDoctorado;
    private Switch swRegistroCursandoOtrosCursos;
    private Switch swRegistroTieneFormacion;

    /**
     * These are static, so they outlive the activity instance that bound them and are shared by
     * every instance of this class. The switch listeners below write to whichever views were
     * stored last.
     */
    private static TextView tvRegistroFormacionMasterFechaFin;
    private static TextView tvRegistroFormacionDoctoradoFechaFin;
    private static TextView tvRegistroFormacionBupFechaFin;
    private static TextView tvRegistroFormacionFPFechaFin;
    private static TextView tvRegistroFormacionGraduadoFechaFin;
    private static TextView tvRegistroFormacionOtrosCursosFechaFin;
    private static TextView tvRegistroFormacionCarreraFechaFin;
    /**
     * Set to null in onDestroy, so it cannot be used after the activity is destroyed.
     */
    clsError Error = new clsError();

    private Button btnRegistroDatosFormacion;
    /**
     * Static, so a value set while another instance or screen is in front is still there when this
     * activity resumes. onResume reads it on every resume.
     */
    private static boolean cerrarVista;

    /**
     * Stays null until loaded. While it is null, the level spinner listener ignores every
     * selection, including the one Android reports when the adapter is first set.
     */
    clsEditFormacion obEditFormacion = null;
    clsEditFormacionFP obEditFormacionFP = null;
    clsEditFormacionCarrera obEditFormacionCarrera = null;
    clsEditFormacionMaster obEditFormacionMaster = null;
    clsEditFormacionDoctorado obEditFormacionDoctorado = null;
    clsEditFormacionOposiones obEditFormacionOposiciones = null;
    clsEditFormacionOtrosCursos obEditFormacionOtrosCursos = null;

    /**
     * Released in onDestroy along with the edit objects above.
     */
    clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();

    /**
     * One area list per spinner. The area listeners do nothing while their list is empty, so a
     * selection event on an unfilled spinner never starts a task.
     */
    ArrayList<clsSupermaterias> lstSupermateriasCarrera = new ArrayList<clsSupermaterias>();
    ArrayList<clsSupermaterias> lstSupermateriasMaster = new ArrayList<clsSupermaterias>();
    ArrayList<clsSupermaterias> lstSupermateriasDoctorado = new ArrayList<clsSupermaterias>();
    ArrayList<clsSupermaterias> lstSupermateriasOtrosCursos = new ArrayList<clsSupermaterias>();

    /**
     * These start false. The matching area listener ignores all selections until its flag becomes
     * true, so automatic selection callbacks from a newly filled spinner can be skipped.
     */
    boolean spinnerCarrera = false;
    boolean spinnerMaster = false;
    boolean spinnerDoctorado = false;
    boolean spinnerOtrosCursos = false;
    /**
     * Its mFirebase is passed to analyticsFirebase.setEvent each time the no-training switch
     * changes.
     */
    private clsAnalytics mApplication;
    /**
     * False by default. onBackPressed opens MainActivity only when this is true.
     */
    private boolean cargarMain = false;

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
                // be picked. When off, the colour and enabled state come back, but the text stays
                // "Actualmente" until something else sets it.
                if (isChecked) {
                    tvRegistroFormacionGraduadoFechaFin.setTextColor(getResources().getColor(R.color.MidGrey));
                    tvRegistroFormacionGraduadoFechaFin.setEnabled(false);
                    tvRegistroFormacionGraduadoFechaFin.setText("Actualmente");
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
}
