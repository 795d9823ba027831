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
package com.brivonix.brivonix.controladores.registroCandidato;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.modelos.clsEditFormacion;
import com.brivonix.brivonix.modelos.clsEditFormacionCarrera;
import com.brivonix.brivonix.modelos.clsEditFormacionDoctorado;
import com.brivonix.brivonix.modelos.clsEditFormacionFP;
import com.brivonix.brivonix.modelos.clsEditFormacionMaster;
import com.brivonix.brivonix.modelos.clsEditFormacionOposiones;
import com.brivonix.brivonix.modelos.clsEditFormacionOtrosCursos;
import com.brivonix.brivonix.modelos.clsEspecialidades;
import com.brivonix.brivonix.modelos.clsNivelesFormacion;
import com.brivonix.brivonix.modelos.clsSupermaterias;
import com.brivonix.brivonix.modelos.registro.registroExtraModel;

public class Registro_Formacion extends AppCompatActivity {

    /**
     * Registration model shared with the rest of the flow. It supplies IdCandidato for every save
     * and holds the commercial-information choice, which is overwritten here whenever the opt-in
     * row is visible.
     */
    registroExtraModel obregistroExtraModel;
    /**
     * Record that GrabarFormacion fills and the save tasks send. It starts null and is
     * dereferenced without a check, so it must be assigned before GrabarFormacion runs.
     */
    clsEditFormacion obEditFormacion = null;
    //paramentros
    private int paramIdLinea = 0;

    /**
     * Static, so these date strings belong to the class rather than to one activity instance.
     * GrabarFormacion and ValidarGraduadoEscolar read them directly, and the validators strip
     * their hyphens before parsing them as integers.
     */
    private static String FechaInicio, FechaFin;
    /**
     * Static TextView whose text becomes the doctorate title. Unlike the other levels, that title
     * is read from this view and not from an EditText.
     */
    private static TextView tvRegistroFormacionTituloDoctorado;

    private NestedScrollView RegistroDatosFormacionNestedScrollView;
    private CheckBox chkRegistroFormacionInformacionComercial;
    private EditText etRegistroFormacionCentroCarrera;
    private EditText etRegistroFormacionCentroMaster;
    private EditText etRegistroFormacionCentroOtrosCursos;
    private EditText etRegistroFormacionOrganismoOposiciones;
    private EditText etRegistroFormacionTituloCarrera;
    private EditText etRegistroFormacionTituloFP;
    private EditText etRegistroFormacionTituloMaster;
    private EditText etRegistroFormacionTituloOposiciones;
    private EditText etRegistroFormacionTituloOtrosCursos;
    private ConstraintLayout llError;
    private LinearLayout llRegistroFormacionAceptaInformacionComercial;
    /**
     * Each task is kept in a field when started, so the activity holds a reference to the last
     * AsyncTask it launched of each kind.
     */
    private ActivaCandidatoTask mActivaCandidatoTask;
    private GrabarFormacionNulaTask mGrabarFormacionNulaTask;
    private GrabarFormacionTask mGrabarFormacionTask;
    private UserLoginTask mUserLoginTask;
    private Spinner spRegistroFormacionAreaCarrera;
    private Spinner spRegistroFormacionAreaDoctorado;
    private Spinner spRegistroFormacionAreaFP;
    private Spinner spRegistroFormacionAreaMaster;
    private Spinner spRegistroFormacionAreaOposiciones;
    private Spinner spRegistroFormacionAreaOtrosCursos;
    private Spinner spRegistroFormacionConvocatoria;
    private Spinner spRegistroFormacionEspecialidadCarrera;
    private Spinner spRegistroFormacionEspecialidadDoctorado;
    private Spinner spRegistroFormacionEspecialidadMaster;
    private Spinner spRegistroFormacionEspecialidadOtrosCursos;
    private Spinner spRegistroFormacionNivelFormacion;
    private Switch swRegistroCursandoGraduado;
    private Switch swRegistroCursandoOposiciones;
    private Switch swRegistroTieneFormacion;
    private TextView tvErrorRegistroDatosFormacionGraduadoFecha;
    private View vSeparadorGraduadoFechaFin;
    private View vSeparadorGraduadoFechaInicio;

    private View vSeparadorNivelFormacion;
    /**
     * showProgress uses these two fields with the tag "registroformacion", so both must be
     * initialised before the first progress call.
     */
    private ProgressDialogCustom mProgress;
    private FragmentManager fragmentManager;

    /**
     * Upper bound for date checks: "01" is appended to clsUtil.GetFechaAnioMes() and the result is
     * parsed as an int. Dates whose hyphen-stripped digits exceed it are rejected as future dates.
     */
    private int anioMes = Integer.parseInt(clsUtil.GetFechaAnioMes() + "01");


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
                obEditFormacion.Set_Cursando(FechaFin.contains("") ? 1 : 2);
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
                    mProgress.dismiss();
                }
            } else if (fragmentManager.findFragmentByTag("registroformacion") != null) {
                mProgress.dismiss();
            }
        } catch (Exception e) {
            if (fragmentManager.findFragmentByTag("registroformacion") != null) {
                mProgress.dismiss();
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
}
