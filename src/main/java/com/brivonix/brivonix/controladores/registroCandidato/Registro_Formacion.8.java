/*
 * Checks the doctorate, Oposiciones and other-courses sections of a training registration form,
 * opens date picker dialogs, and logs one checkbox to analytics. Entered data lives in
 * obEditFormacion, and the chosen dates are also kept in the static FechaInicio and FechaFin
 * strings. Each Validar method first clears old error marks, then checks required fields and
 * dates. It marks each failing field red with an error text, calls mostrarNotificacion if anything
 * failed, and returns whether the section is valid. The Mostrar methods take a View so they can
 * serve as click handlers; each hides the keyboard and shows a new dialog fragment.
 */
package com.brivonix.brivonix.controladores.registroCandidato;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.modelos.clsEditFormacion;

/**
 * Views held in fields are read by the validators, so the layout fields, switches, spinners and
 * llError must already be bound before any Validar method runs. obEditFormacion must also be set
 * by then.
 */
public class Registro_Formacion extends AppCompatActivity {

    /**
     * Text input wrappers whose inline error is switched on with setError when a text field is
     * empty, and switched off at the start of each validation.
     */
    private TextInputLayout titRegistroFormacionTituloDoctorado,
            titRegistroFormacionOrganismoOposiciones,
            titRegistroFormacionTituloOposiciones,
            titRegistroFormacionCentroOtrosCursos,
            titRegistroFormacionTituloOtrosCursos;

    /**
     * Starts as null, and every validator dereferences it without a check. Their date checks read
     * the shared Get_FechaInicio and Get_FechaFin, not section-specific dates.
     */
    clsEditFormacion obEditFormacion = null;
    /**
     * Static, so the values outlive this activity instance and are shared by every instance. The
     * validators only read them, stripping dashes and parsing what remains as an int. If anything
     * other than digits is left, parseInt throws NumberFormatException.
     */
    private static String FechaInicio, FechaFin;
    // Current year and month as yyyyMM01, to compare with the chosen dates
    private int anioMes = Integer.parseInt(clsUtil.GetFechaAnioMes() + "01");

    /**
     * Re-fetched with findViewById at the start of the matching validator, so they are only valid
     * after that validator has run once.
     */
    private TextView tvErrorRegistroDatosFormacionDoctoradoArea,
            tvErrorRegistroDatosFormacionDoctoradoEspecialidad,
            tvErrorRegistroDatosFormacionDoctoradoFecha,
            tvErrorRegistroDatosFormacionOposicionesArea,
            tvErrorRegistroDatosFormacionCursosArea,
            tvErrorRegistroDatosFormacionCursosEspecialidad,
            tvErrorRegistroDatosFormacionCursosFecha;

    /**
     * When checked, the section needs no end date, and the check that the start date comes before
     * the end date is skipped.
     */
    private Switch swRegistroCursandoDoctorado, swRegistroCursandoOtrosCursos;
    /**
     * The item count decides whether a specialty is required: with one entry or fewer, the
     * specialty check is skipped entirely.
     */
    private Spinner spRegistroFormacionEspecialidadDoctorado, spRegistroFormacionEspecialidadOtrosCursos;
    /**
     * Thin separator lines under each field, set to MidGrey when reset and to Red when their field
     * fails.
     */
    private View vSeparadorAreaDoctorado, vSeparadorEspecialidadDoctorado, vSeparadorDoctoradoFechaInicio, vSeparadorDoctoradoFechaFin,
            vSeparadorAreaOposiciones,
            vSeparadorAreaOtrosCursos, vSeparadorEspecialidadOtrosCursos, vSeparadorOtrosCursosFechaInicio, vSeparadorOtrosCursosFechaFin;
    /**
     * Hidden at the start of every validation, so an error banner from an earlier failed attempt
     * does not stay after a later pass.
     */
    private ConstraintLayout llError;
    private clsAnalytics mApplication;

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
}
