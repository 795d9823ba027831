/*
 * Validates the education step of candidate registration for four kinds of education: BUP,
 * vocational training (FP), career and master's degree. Each Validar method binds its error views,
 * resets them to a neutral state, then runs its checks against obEditFormacion and the static
 * FechaInicio/FechaFin strings. Every failed check clears lbOk, turns a separator line Red or
 * enables a TextInputLayout error, and writes a message. mostrarNotificacion() is called once at
 * the end if anything failed, and the boolean result tells the caller whether to proceed. Fields
 * the methods use but never assign must be bound before any validator runs.
 */
package com.brivonix.brivonix.controladores.registroCandidato;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.modelos.clsEditFormacion;

/**
 * Education step of the candidate registration. Holds the validation
 * methods for the BUP, vocational training, career and master's education forms.
 */
public class Registro_Formacion extends AppCompatActivity {

    /**
     * Entry being validated; starts null, so it must be assigned before any Validar method runs.
     * Only emptiness of its date strings is checked; the numeric date comparisons read the static
     * fields below instead.
     */
    clsEditFormacion obEditFormacion = null;

    /**
     * Hidden at the start of every validation and never assigned in these methods, so it must
     * already be bound or the first validator call throws.
     */
    private ConstraintLayout llError;

    // Start and end dates of the education being edited
    private static String FechaFin;
    /**
     * Static, so these are shared by every instance of this activity. They must hold the same
     * dates as obEditFormacion in digits-and-dashes form, because Integer.parseInt on the
     * dash-stripped text throws for anything else. For example, "2024-03-15" becomes 20240315.
     */
    private static String FechaInicio;

    // Current year and month, used as the upper limit for the dates
    private int anioMes = Integer.parseInt(clsUtil.GetFechaAnioMes() + "01");

    // BUP
    private TextView tvErrorRegistroDatosFormacionBupFecha;
    private View vSeparadorRegistroBupFechaInicio;
    private View vSeparadorRegistroBupFechaFin;
    /**
     * In every section, a checked "cursando" switch makes the end date optional and skips both the
     * future-end check and the start-before-end check.
     */
    private Switch swRegistroCursandoBup;

    //Vocational training
    private TextView tvErrorRegistroDatosFormacionFPArea;
    private TextView tvErrorRegistroDatosFormacionFPFecha;
    private View vSeparadorRegistroAreaFP;
    private View vSeparadorRegistroFPFechaInicio;
    private View vSeparadorRegistroFPFechaFin;
    private TextInputLayout tilRegistroFormacionTituloFP;
    private Switch swRegistroCursandoFP;

    // Career
    private TextInputLayout tilRegistroFormacionTituloCarrera;
    private TextInputLayout tilRegistroFormacionCentroCarrera;
    private TextView tvErrorRegistroDatosFormacionCarreraArea;
    private TextView tvErrorRegistroDatosFormacionCarreraEspecialidad;
    private TextView tvErrorRegistroDatosFormacionCarreraFecha;
    private View vSeparadorRegistroAreaCarrera;
    private View vSeparadorCarreraFechaInicio;
    private View vSeparadorCarreraFechaFin;
    private View vSeparadorEspecialidadCarrera;
    /**
     * Its item count decides whether a specialty is required in ValidarCarrera: only when it
     * offers more than one item.
     */
    private Spinner spRegistroFormacionEspecialidadCarrera;
    private Switch swRegistroCursandoCarrera;

    // Master's degree
    private TextInputLayout titRegistroFormacionTituloMaster;
    private TextInputLayout titRegistroFormacionCentroMaster;
    private TextView tvErrorRegistroDatosFormacionMasterArea;
    private TextView tvErrorRegistroDatosFormacionMasterEspecialidad;
    private TextView tvErrorRegistroDatosFormacionMasterFecha;
    private View vSeparadorAreaMaster;
    private View vSeparadorEspecialidadMaster;
    private View vSeparadorMasterFechaInicio;
    private View vSeparadorMasterFechaFin;
    private Spinner spRegistroFormacionEspecialidadMaster;
    private Switch swRegistroCursandoMaster;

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
}
