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
package com.brivonix.brivonix.controladores;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.modelos.clsEditFormacion;

/**
 * An activity whose form has one section per group of level codes; all of them live in the same
 * layout, and CargarVista only switches their visibility.
 */
public class EditFormacionActivity extends AppCompatActivity {

    /**
     * The entry being edited; it starts null, and every CargarVista branch except -1 reads it, so
     * it has to be assigned before CargarVista is called with any other code.
     */
    clsEditFormacion     obEditFormacion = null;
    /**
     * Start date of the visible section as "year-month-day" text, or "" when there is none; being
     * static, it is one value shared by every instance of this activity, and each CargarVista call
     * overwrites it.
     */
    private static String FechaInicio;
    /**
     * End date in the same "year-month-day" form as FechaInicio, or ""; also static, so the last
     * CargarVista call wins across instances.
     */
    private static String FechaFin;

    /**
     * Eight section containers; CargarVista keeps at most one of them VISIBLE at a time, so adding
     * a section means adding a GONE line to every branch.
     */
    private LinearLayout llEditFormacionGraduadoEscolar;
    private LinearLayout llEditFormacionBup;
    private LinearLayout llEditFormacionFP;
    private LinearLayout llEditFormacionCarrera;
    private LinearLayout llEditFormacionMaster;
    private LinearLayout llEditFormacionDoctorado;
    private LinearLayout llEditFormacionOposiciones;
    private LinearLayout llEditFormacionOtrosCursos;

    /**
     * The date TextViews are static, so all instances of the activity share them and the last
     * assignment wins; the title and centre views below are per instance.
     */
    private static TextView tvEditFormacionBupFechaInicio;
    private static TextView tvEditFormacionBupFechaFin;
    private TextView tvEditFormacionTituloFP;
    private static TextView tvEditFormacionFPFechaInicio;
    private static TextView tvEditFormacionFPFechaFin;
    private TextView tvEditFormacionTituloCarrera;
    private TextView tvEditFormacionCentroCarrera;
    private static TextView tvEditFormacionCarreraFechaInicio;
    private static TextView tvEditFormacionCarreraFechaFin;
    private TextView tvEditFormacionTituloMaster;
    private TextView tvEditFormacionCentroMaster;
    private static TextView tvEditFormacionMasterFechaInicio;
    private static TextView tvEditFormacionMasterFechaFin;
    private TextView tvEditFormacionTituloDoctorado;
    private static TextView tvEditFormacionDoctoradoFechaInicio;
    private static TextView tvEditFormacionDoctoradoFechaFin;
    private TextView tvEditFormacionTituloOposiciones;
    private TextView tvEditFormacionOrganismoOposiciones;
    private TextView tvEditFormacionTituloOtrosCursos;
    private TextView tvEditFormacionCentroOtrosCursos;
    private static TextView tvEditFormacionOtrosCursosFechaInicio;
    private static TextView tvEditFormacionOtrosCursosFechaFin;
    private static TextView tvEditFormacionGraduadoFechaInicio;
    private static TextView tvEditFormacionGraduadoFechaFin;

    /**
     * In-progress switches, one per section; the Bup switch also serves the default branch.
     */
    private Switch swCursandoBup;
    private Switch swCursandoFP;
    private Switch swCursandoCarrera;
    private Switch swCursandoMaster;
    private Switch swCursandoDoctorado;
    private Switch swCursandoOposiciones;
    private Switch swCursandoOtrosCursos;
    private Switch swCursandoGraduado;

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
                    SupermateriasFPTask LoginTaskFP = new SupermateriasFPTask(iEstudio);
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
                    SupermateriasCarreraTask LoginTaskCarrera = new SupermateriasCarreraTask(iEstudio);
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
                    SupermateriasMasterTask LoginTaskMaster = new SupermateriasMasterTask(iEstudio);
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
                    SupermateriasDoctoradoTask LoginTaskDoctorado = new SupermateriasDoctoradoTask(iEstudio);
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
                    SupermateriasOtrosCursosTask LoginTaskOtrosCursos = new SupermateriasOtrosCursosTask(iEstudio);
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
                    SupermateriasOposicionesTask LoginTaskOposiciones = new SupermateriasOposicionesTask(iEstudio);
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

}
