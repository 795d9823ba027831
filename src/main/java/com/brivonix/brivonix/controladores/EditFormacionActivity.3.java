/*
 * Backs the screen for editing one education entry, with a block of views for each level: graduado
 * escolar, BUP, FP, carrera, master, doctorado, oposiciones and otros cursos. IniciarObjetos
 * creates the clsEditFormacion model, the progress dialog and the application-wide analytics
 * holder, then binds every spinner, switch, input and date label from the layout. Every onResume
 * sends two Firebase screen-view events through mApplication, so IniciarObjetos must have run
 * before the first resume. onDestroy drops the model and response references.
 */
package com.brivonix.brivonix.controladores;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.modelos.clsEditFormacion;
import com.brivonix.brivonix.modelos.clsEditFormacionCarrera;
import com.brivonix.brivonix.modelos.clsEditFormacionDoctorado;
import com.brivonix.brivonix.modelos.clsEditFormacionFP;
import com.brivonix.brivonix.modelos.clsEditFormacionMaster;
import com.brivonix.brivonix.modelos.clsEditFormacionOposiones;
import com.brivonix.brivonix.modelos.clsEditFormacionOtrosCursos;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;

public class EditFormacionActivity extends AppCompatActivity {

    /**
     * Area selectors, one per level from FP onwards. Carrera, master, doctorado and otros cursos
     * also get an especialidad selector, and there are separate selectors for convocatoria and for
     * the overall nivel de formación.
     */
    private Spinner spEditFormacionAreaFP, spEditFormacionAreaCarrera, spEditFormacionAreaMaster, spEditFormacionAreaDoctorado, spEditFormacionAreaOposiciones,
            spEditFormacionAreaOtrosCursos, spEditFormacionEspecialidadOtrosCursos,
            spEditFormacionConvocatoria, spEditFormacionEspecialidadMaster, spEditFormacionEspecialidadCarrera, spEditFormacionEspecialidadDoctorado,
            spEditFormacionNivelFormacion;

    /**
     * Input wrappers for the free-text title, centre and organismo fields, bound by id in
     * IniciarObjetos alongside the matching inner text views.
     */
    private TextInputLayout tilEditFormacionTituloCarrera, tilEditFormacionTituloMaster, tilEditFormacionTituloDoctorado,
            tilEditFormacionTituloOposiciones, tilEditFormacionTituloFP, tilEditFormacionOrganismoOposiciones, tilEditFormacionCentroMaster,
            tilEditFormacionCentroCarrera, tilEditFormacionTituloOtrosCursos, tilEditFormacionCentroOtrosCursos;

    /**
     * Start and end date labels for each level that has dates; oposiciones shows its dates through
     * tvEditFormacionOposicionesFechas instead. These are static, so every instance of the
     * activity shares them, and each call to IniciarObjetos overwrites them with the newest
     * layout's views.
     */
    private static TextView tvEditFormacionGraduadoFechaInicio, tvEditFormacionGraduadoFechaFin,
            tvEditFormacionBupFechaInicio, tvEditFormacionBupFechaFin, tvEditFormacionFPFechaInicio,
            tvEditFormacionFPFechaFin, tvEditFormacionCarreraFechaInicio, tvEditFormacionOtrosCursosFechaInicio, tvEditFormacionOtrosCursosFechaFin,
            tvEditFormacionDoctoradoFechaFin, tvEditFormacionDoctoradoFechaInicio, tvEditFormacionMasterFechaInicio, tvEditFormacionMasterFechaFin,
            tvEditFormacionCarreraFechaFin;

    /**
     * Section headings and centre/organismo labels, plus tvEliminarFormacion, the text used to
     * delete the entry.
     */
    private TextView tvEditFormacionTituloCarrera,
            tvEditFormacionCentroCarrera, tvEditFormacionCentroMaster, tvEditFormacionOrganismoOposiciones, tvEditFormacionCentroOtrosCursos,
            tvEliminarFormacion, tvEditFormacionFPTituloArea, tvEditFormacionCarreraTituloArea, tvEditFormacionCarreraEspecialidad,
            tvEditFormacionMasterArea, tvEditFormacionMasterEspecialidad, tvEditFormacionDoctoradoArea, tvEditFormacionDoctoradoEspecialidad,
            tvEditFormacionOposicionesArea, tvEditFormacionOposicionesFechas, tvEditFormacionOtrosCursosArea, tvEditFormacionOtrosCursosEspecialidad;

    private Button btnFormacionGrabar;

    /**
     * One cursando switch per level section, bound in IniciarObjetos in the same order as the
     * section containers.
     */
    private Switch swCursandoGraduado, swCursandoBup, swCursandoFP, swCursandoCarrera, swCursandoMaster, swCursandoOposiciones, swCursandoDoctorado, swCursandoOtrosCursos;

    /**
     * The first eight containers hold one education level each. The last four wrap only the
     * especialidad row of the four levels that have an especialidad spinner, so that row can be
     * handled apart from its section.
     */
    private LinearLayout llEditFormacionGraduadoEscolar, llEditFormacionBup, llEditFormacionFP, llEditFormacionCarrera, llEditFormacionMaster, llEditFormacionDoctorado,
            llEditFormacionOposiciones, llEditFormacionOtrosCursos,
            llFormacionCarreraEspecialidad, llFormacionMasterEspecialidad, llFormacionDoctoradoEspecialidad, llFormacionOtrosCursosEspecialidad;

    /**
     * Error and obRespuesta exist from construction, while obEditFormacion is only created in
     * IniciarObjetos. The per-level models stay null throughout the code shown here.
     */
    clsError Error = new clsError();
    clsEditFormacion obEditFormacion = null;
    clsEditFormacionFP obEditFormacionFP = null;
    clsEditFormacionCarrera obEditFormacionCarrera = null;
    clsEditFormacionMaster obEditFormacionMaster = null;
    clsEditFormacionDoctorado obEditFormacionDoctorado = null;
    clsEditFormacionOposiones obEditFormacionOposiciones = null;
    clsEditFormacionOtrosCursos obEditFormacionOtrosCursos = null;
    /**
     * Generic response holder, created eagerly so it is non-null until onDestroy clears it.
     */
    clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();

    private ProgressDialogCustom mProgress;
    /**
     * Set in IniciarObjetos from getApplication(); Analytics reads its mFirebase, so it must be
     * assigned before onResume runs.
     */
    private clsAnalytics mApplication;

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
     * Releases the model, error and response objects once the activity is torn down; none of these
     * fields is read after this point in the code shown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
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
}
