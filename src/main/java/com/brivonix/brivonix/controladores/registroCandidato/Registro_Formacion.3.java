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
package com.brivonix.brivonix.controladores.registroCandidato;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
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
import com.brivonix.brivonix.MainActivity;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.controladores.PoliticaPrivacidadActivity;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.modelos.clsEditFormacion;
import com.brivonix.brivonix.modelos.registro.registroExtraModel;

/**
 * Activity for the education part of registration; every widget field is filled by IniciarObjetos,
 * so none of them can be used before that method has run.
 */
public class Registro_Formacion extends AppCompatActivity {
    /**
     * Registration data carried between steps; it starts as a fresh instance, is replaced by the
     * parsed extra when one is present, and is set to null if parsing or the event-task start
     * throws.
     */
    registroExtraModel obregistroExtraModel;

    /**
     * Holds the task started in IniciarObjetos when the model reports a registration event greater
     * than zero; it stays null otherwise.
     */
    private EventoRegistroTask mEventoRegistroTask;

    /**
     * Separator views between form rows, bound by id in IniciarObjetos together with the other
     * separators.
     */
    private View vSeparadorAreaMaster, vSeparadorAreaDoctorado, vSeparadorAreaOposiciones;

    // Fechas
    private static TextView tvRegistroFormacionGraduadoFechaInicio, tvRegistroFormacionGraduadoFechaFin, tvRegistroFormacionBupFechaInicio,
            tvRegistroFormacionBupFechaFin, tvRegistroFormacionFPFechaInicio, tvRegistroFormacionFPFechaFin,
            tvRegistroFormacionCarreraFechaInicio, tvRegistroFormacionCarreraFechaFin, tvRegistroFormacionMasterFechaInicio,
            tvRegistroFormacionMasterFechaFin, tvRegistroFormacionTituloDoctorado, tvRegistroFormacionDoctoradoFechaInicio, tvRegistroFormacionDoctoradoFechaFin,
            tvRegistroFormacionOtrosCursosFechaInicio, tvRegistroFormacionOtrosCursosFechaFin;

    // EditText
    private EditText etRegistroFormacionTituloFP, etRegistroFormacionTituloCarrera, etRegistroFormacionCentroCarrera, etRegistroFormacionTituloMaster, etRegistroFormacionCentroMaster,
            etRegistroFormacionTituloOposiciones, etRegistroFormacionOrganismoOposiciones, etRegistroFormacionTituloOtrosCursos, etRegistroFormacionCentroOtrosCursos;

    // Switch
    private Switch swRegistroCursandoGraduado, swRegistroCursandoBup, swRegistroCursandoFP, swRegistroCursandoCarrera, swRegistroCursandoMaster,
            swRegistroCursandoDoctorado, swRegistroCursandoOposiciones, swRegistroCursandoOtrosCursos, swRegistroTieneFormacion;

    // Spinner
    private Spinner spRegistroFormacionNivelFormacion, spRegistroFormacionAreaFP, spRegistroFormacionAreaCarrera, spRegistroFormacionEspecialidadCarrera,
            spRegistroFormacionAreaMaster, spRegistroFormacionEspecialidadMaster, spRegistroFormacionAreaDoctorado, spRegistroFormacionEspecialidadDoctorado,
            spRegistroFormacionAreaOposiciones, spRegistroFormacionConvocatoria, spRegistroFormacionAreaOtrosCursos, spRegistroFormacionEspecialidadOtrosCursos;

    // LinearLayout
    private LinearLayout llRegistroFormacionGraduadoEscolar, llRegistroFormacionBup, llRegistroFormacionFP, llRegistroFormacionCarrera, llRegistroFormacionMaster,
            llRegistroFormacionDoctorado, llRegistroFormacionOposiciones, llRegistroFormacionOtrosCursos, llRegistroConFormacion,
            llRegistroSinFormacion, llRegistroFormacionAceptaInformacionComercial;

    // CheckBox
    private CheckBox chkRegistroFormacionInformacionComercial;

    // Button
    private Button btnRegistroDatosFormacion;

    /**
     * Scroll container for the whole form.
     */
    private NestedScrollView RegistroDatosFormacionNestedScrollView;

    /**
     * Installed as the support action bar in IniciarObjetos, with no navigation icon and
     * home-as-up turned off.
     */
    private Toolbar toolbar;

    /**
     * Error panel, bound from the layout id clCustomError.
     */
    private ConstraintLayout llError;

    /**
     * Progress view for this screen, bound as a plain View.
     */
    private View RegistroFormacion_progress;
    /**
     * Shows the HTML sentence whose anchor opens the privacy policy; IniciarObjetos makes that
     * link clickable.
     */
    private TextView tvSubTextRegistroFormacionInformacionComercial2;

    /**
     * Outer containers of the education form.
     */
    private LinearLayout llRegistroDatosFormacion, llRegistroFormacion;
    /**
     * Support fragment manager captured once during setup.
     */
    private FragmentManager fragmentManager;


    /**
     * Custom progress dialog created in IniciarObjetos.
     */
    private ProgressDialogCustom mProgress;

    // Analytics
    private clsAnalytics mApplication;

    /**
     * Floating-label wrappers for the free-text fields. Some names use the prefix "til" and others
     * "tit", and each must match its layout id exactly as written.
     */
    private TextInputLayout tilRegistroFormacionTituloFP, tilRegistroFormacionTituloCarrera, tilRegistroFormacionCentroCarrera,
                            titRegistroFormacionTituloMaster, titRegistroFormacionCentroMaster, titRegistroFormacionTituloDoctorado,
                            titRegistroFormacionTituloOposiciones, titRegistroFormacionOrganismoOposiciones, titRegistroFormacionTituloOtrosCursos,
                            titRegistroFormacionCentroOtrosCursos;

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
}
