/*
 * Shows exactly one of eight education-entry blocks on a registration screen, chosen by a numeric
 * level code, and fills that block from the saved record in obEditFormacion or with blank
 * placeholders. CargarVista is the entry point: it checks connectivity, starts the matching
 * Supermaterias task for most levels, then copies title, centre, dates and the in-progress switch
 * into the visible block. It also turns the stored day-first dates into year-month-day strings
 * kept in the static FechaInicio and FechaFin, the state each branch leaves for the level just
 * loaded. obEditFormacion must be assigned before CargarVista runs with any code other than -1.
 */
package com.brivonix.brivonix.controladores.registroCandidato;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.modelos.clsEditFormacion;

public class Registro_Formacion extends AppCompatActivity {

    /**
     * Start and end date of the block last loaded, as year-month-day text or "" when unset. They
     * are static, so one pair exists for the whole class and the most recent CargarVista call
     * decides their content; for example, a stored start of "05/09/2018" leaves "2018-09-05" here.
     */
    private static String FechaInicio, FechaFin;
    /**
     * Date labels for each block, plus the doctorate title label further down. They are declared
     * static, so the class holds a single reference per label that outlives any one instance of
     * the screen until it is reassigned.
     */
    private static TextView tvRegistroFormacionBupFechaFin;
    private static TextView tvRegistroFormacionBupFechaInicio;
    private static TextView tvRegistroFormacionCarreraFechaFin;
    private static TextView tvRegistroFormacionCarreraFechaInicio;
    private static TextView tvRegistroFormacionDoctoradoFechaFin;
    private static TextView tvRegistroFormacionDoctoradoFechaInicio;
    private static TextView tvRegistroFormacionFPFechaFin;
    private static TextView tvRegistroFormacionFPFechaInicio;
    private static TextView tvRegistroFormacionGraduadoFechaFin;
    private static TextView tvRegistroFormacionGraduadoFechaInicio;
    private static TextView tvRegistroFormacionMasterFechaFin;
    private static TextView tvRegistroFormacionMasterFechaInicio;
    private static TextView tvRegistroFormacionOtrosCursosFechaFin;
    private static TextView tvRegistroFormacionOtrosCursosFechaInicio;
    private static TextView tvRegistroFormacionTituloDoctorado;
    /**
     * Free-text inputs for the title, centre or body of the blocks that have them. The Bup and
     * Graduado blocks have no inputs here, only date labels and a switch.
     */
    private EditText etRegistroFormacionCentroCarrera;
    private EditText etRegistroFormacionCentroMaster;
    private EditText etRegistroFormacionCentroOtrosCursos;
    private EditText etRegistroFormacionOrganismoOposiciones;
    private EditText etRegistroFormacionTituloCarrera;
    private EditText etRegistroFormacionTituloFP;
    private EditText etRegistroFormacionTituloMaster;
    private EditText etRegistroFormacionTituloOposiciones;
    private EditText etRegistroFormacionTituloOtrosCursos;
    /**
     * Container of each block. Every non-default branch of CargarVista sets exactly one of these
     * to VISIBLE and the other seven to GONE, and code -1 sets all eight to GONE.
     */
    private LinearLayout llRegistroFormacionGraduadoEscolar;
    private LinearLayout llRegistroFormacionBup;
    private LinearLayout llRegistroFormacionFP;
    private LinearLayout llRegistroFormacionCarrera;
    private LinearLayout llRegistroFormacionMaster;
    private LinearLayout llRegistroFormacionDoctorado;
    private LinearLayout llRegistroFormacionOposiciones;
    private LinearLayout llRegistroFormacionOtrosCursos;
    /**
     * Latest task started for each level family. CargarVista replaces the field with a new object
     * on every call for that family, so each field refers only to the most recently created task.
     */
    private SupermateriasCarreraTask mSupermateriasCarreraTask;
    private SupermateriasDoctoradoTask mSupermateriasDoctoradoTask;
    private SupermateriasFPTask mSupermateriasFPTask;
    private SupermateriasMasterTask mSupermateriasMasterTask;
    private SupermateriasOposicionesTask mSupermateriasOposicionesTask;
    private SupermateriasOtrosCursosTask mSupermateriasOtrosCursosTask;
    /**
     * "Currently studying" switch per block. It is set from Get_Cursando() when the saved record
     * matches the level, and reset to off otherwise.
     */
    private Switch swRegistroCursandoBup;
    private Switch swRegistroCursandoCarrera;
    private Switch swRegistroCursandoDoctorado;
    private Switch swRegistroCursandoFP;
    private Switch swRegistroCursandoGraduado;
    private Switch swRegistroCursandoMaster;
    private Switch swRegistroCursandoOposiciones;
    private Switch swRegistroCursandoOtrosCursos;

    /**
     * Saved education record used to pre-fill the form. It starts null, and every branch of
     * CargarVista except -1 calls its getters, so it must be assigned first or those branches
     * throw NullPointerException.
     */
    clsEditFormacion obEditFormacion = null;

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
                                        obEditFormacion.Get_FechaInicio().substring(0, 2) : "Fecha de inicio";
                        FechaFin = obEditFormacion.Get_FechaFin().length() > 0 ?
                                obEditFormacion.Get_FechaFin().substring(6, 10) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(3, 5) + "-" +
                                        obEditFormacion.Get_FechaFin().substring(0, 2) : "Fecha de fin";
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
}
