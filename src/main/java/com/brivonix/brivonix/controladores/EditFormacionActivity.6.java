/*
 * Checks the education entries a user edits (graduate schooling, BUP, FP, university degree and
 * master), with one validator for each kind. Each Validar method looks up its error views and
 * resets them to empty text and grey lines. It then tests fields of obEditFormacion and the
 * FechaInicio/FechaFin strings, turns the matching line red and sets a message for every failed
 * check, and returns true only if nothing failed. The methods read obEditFormacion, the two date
 * strings, the switches, the text input layouts and the spinners but never assign them, so all of
 * these must be set before any validator runs. DialogoError shows a given message in an AvisoDatos
 * dialog.
 */
package com.brivonix.brivonix.controladores;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.modelos.clsEditFormacion;

/**
 * Fields below are shared by all validators, but each validator only reads and paints its own
 * group of views.
 */
public class EditFormacionActivity extends AppCompatActivity {

    // Error inputs
    private static TextView tvErrorEditFormacionGraduadoFecha, tvErrorEditFormacionBupFecha, tvErrorEditFormacionFPArea, tvErrorEditFormacionFPFecha, tvErrorEditFormacionCarreraArea, tvErrorEditFormacionCarreraEspecialidad, tvErrorEditFormacionCarreraFecha, tvErrorEditFormacionMasterArea, tvErrorEditFormacionMasterEspecialidad, tvErrorEditFormacionMasterFecha;

    // Linea de error
    private View LineaBupFechaFin, LineaBupFechaInicio, LineaAreaFP, LineaMasterFechaFin, LineaAreaCarrera, LineaEspecialidadCarrera, LineaCarreraFechaInicio, LineaCarreraFechaFin, LineaFPFechaInicio, LineaFPFechaFin, LineaAreaMaster, LineaMasterFechaInicio, LineaEspecialidadMaster, lineaGraduadoFechaFin, lineaGraduadoFechaInicio;

    // Switch
    private Switch swCursandoBup, swCursandoFP, swCursandoCarrera, swCursandoMaster, swCursandoGraduado;

    // TextInputLayout
    private TextInputLayout tilEditFormacionTituloFP, tilEditFormacionTituloMaster, tilEditFormacionCentroMaster, tilEditFormacionTituloCarrera, tilEditFormacionCentroCarrera;

    // Spinner
    private Spinner spEditFormacionEspecialidadCarrera, spEditFormacionEspecialidadMaster;

    /**
     * Starts null, and every validator dereferences it and its FP, carrera or master sub-objects,
     * so it must be assigned before any validation.
     */
    clsEditFormacion obEditFormacion = null;

    /**
     * These are compared as numbers: hyphens are removed and the rest is parsed with
     * Integer.parseInt. They must therefore hold only digits and hyphens and share the digit
     * layout of anioMes, or the ordering and future-date tests are meaningless; any other
     * character, or an empty value, throws NumberFormatException.
     */
    private static String FechaInicio, FechaFin;
    /**
     * Upper bound for accepted dates, computed once when the activity object is built by appending
     * "01" to the text from clsUtil.GetFechaAnioMes() and parsing the result. A date strictly
     * greater is rejected as future, and one equal to it passes. The bound is fixed at
     * construction, so it does not move while the screen stays open.
     */
    private int anioMes = Integer.parseInt(clsUtil.GetFechaAnioMes() + "01");

    /**
     * Passes the text to an AvisoDatos dialog under the key "mensaje"; an empty message is
     * replaced by the title_error string. A null message throws when equals is called on it.
     */
    private void DialogoError(String mensaje) {

        if (mensaje.equals(""))
            mensaje = getResources().getString(R.string.title_error);

        FragmentManager fm = getSupportFragmentManager();
        AvisoDatos DialogFragment = new AvisoDatos();

        // Envio el mensaje en Bundle
        Bundle args = new Bundle();
        args.putString("mensaje", mensaje);
        DialogFragment.setArguments(args);

        DialogFragment.show(fm, "");
    }

    /**
     * Graduate-school dates only: the start date is always required, the end date only when
     * swCursandoGraduado is off, neither may be later than anioMes, and the start may not come
     * after the end.
     */
    private boolean ValidarGraduadoEscolar() {
        boolean datosOK;

        // Views are fetched on every call rather than once, so the static fields always point at
        // this activity's current layout when used.
        tvErrorEditFormacionGraduadoFecha = findViewById(R.id.tvErrorEditFormacionGraduadoFecha);
        // Linea de error
        lineaGraduadoFechaInicio = findViewById(R.id.lineaGraduadoFechaInicio);
        lineaGraduadoFechaFin = findViewById(R.id.lineaGraduadoFechaFin);

        // Resetting first clears the marks from a previous run, so a field corrected since then is
        // no longer shown red.
        tvErrorEditFormacionGraduadoFecha.setText("");
        lineaGraduadoFechaInicio.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        lineaGraduadoFechaFin.setBackgroundColor(getResources().getColor(R.color.MidGrey));

        // No check returns early; each failure only clears this flag, so one pass marks every bad
        // field at once.
        datosOK = true;

        // Fecha fin
        if (obEditFormacion.Get_FechaFin().equals("") && !swCursandoGraduado.isChecked()) {
            // An empty end date fails only when the course is not ongoing. With the switch on, the
            // else branch is skipped as well, so FechaFin is never parsed.
            datosOK = false;
            lineaGraduadoFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionGraduadoFecha.setText(getString(R.string.text_error_generico));
        } else if (!swCursandoGraduado.isChecked() && Integer.parseInt(FechaFin.replace("-", "")) > anioMes) {
            // Reached only when obEditFormacion's end date is non-empty, and that is when FechaFin
            // gets parsed. FechaFin must therefore hold a parsable value whenever that end date is
            // set.
            datosOK = false;
            lineaGraduadoFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionGraduadoFecha.setText(getString(R.string.text_error_fecha));
        }

        // Fecha inicio
        if (obEditFormacion.Get_FechaInicio().equals("")) {
            // The start date is required whether or not the course is ongoing. Both dates share
            // one error text view, so a start-date message written here replaces an end-date
            // message, while both red lines remain.
            datosOK = false;
            lineaGraduadoFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionGraduadoFecha.setText(getString(R.string.text_error_generico));
        } else if (Integer.parseInt(FechaInicio.replace("-", "")) > anioMes) {
            datosOK = false;
            lineaGraduadoFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionGraduadoFecha.setText(getString(R.string.text_error_fecha));
        }

        // Runs only if every earlier check passed and the switch is off, so both dates have
        // already been parsed without error and neither is in the future. Equal dates pass; if the
        // start parses to 5 and the end to 3, then 5 > 3 and both lines turn red.
        if (datosOK && !swCursandoGraduado.isChecked() && Integer.parseInt(FechaInicio.replace("-", "")) > Integer.parseInt(FechaFin.replace("-", ""))) {
            lineaGraduadoFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            lineaGraduadoFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionGraduadoFecha.setText(getString(R.string.text_error_fecha));
            datosOK = false;
        }

        // True only when no check above cleared the flag.
        return datosOK;
    }

    /**
     * Same rules and order as ValidarGraduadoEscolar, applied to the BUP views and swCursandoBup.
     */
    private boolean ValidarBUP() {

        boolean datosOK;

        tvErrorEditFormacionBupFecha = findViewById(R.id.tvErrorEditFormacionBupFecha);
        // Linea de error
        LineaBupFechaInicio = findViewById(R.id.LineaBupFechaInicio);
        LineaBupFechaFin = findViewById(R.id.LineaBupFechaFin);

        tvErrorEditFormacionBupFecha.setText("");
        // Clears the red marks from the last run before re-checking.
        LineaBupFechaInicio.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaBupFechaFin.setBackgroundColor(getResources().getColor(R.color.MidGrey));

        datosOK = true;

        // Fecha fin
        if (obEditFormacion.Get_FechaFin().equals("") && !swCursandoBup.isChecked()) {
            // The BUP end date is required unless swCursandoBup marks the course as ongoing.
            datosOK = false;
            LineaBupFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionBupFecha.setText(getString(R.string.text_error_generico));
        } else if (!swCursandoBup.isChecked() && Integer.parseInt(FechaFin.replace("-", "")) > anioMes) {
            datosOK = false;
            LineaBupFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionBupFecha.setText(getString(R.string.text_error_fecha));
        }

        // Fecha inicio
        if (obEditFormacion.Get_FechaInicio().equals("")) {
            datosOK = false;
            LineaBupFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionBupFecha.setText(getString(R.string.text_error_generico));
        } else if (Integer.parseInt(FechaInicio.replace("-", "")) > anioMes) {
            datosOK = false;
            LineaBupFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionBupFecha.setText(getString(R.string.text_error_fecha));
        }

        // The order check is reached only with both dates already valid and the course not
        // ongoing.
        if (datosOK && !swCursandoBup.isChecked() && Integer.parseInt(FechaInicio.replace("-", "")) > Integer.parseInt(FechaFin.replace("-", ""))) {
            LineaBupFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            LineaBupFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionBupFecha.setText(getString(R.string.text_error_fecha));
            datosOK = false;
        }

        return datosOK;
    }

    /**
     * Validates an FP entry with the same date rules as the school validators, plus a chosen area
     * and a non-empty title read from obEditFormacion.Get_FormacionFP(). The two dates share
     * tvErrorEditFormacionFPFecha, the area has its own text view, and the title error appears on
     * its TextInputLayout.
     */
    private boolean ValidarFP() {

        boolean datosOK;

        tvErrorEditFormacionFPArea = findViewById(R.id.tvErrorEditFormacionFPArea);
        tvErrorEditFormacionFPFecha = findViewById(R.id.tvErrorEditFormacionFPFecha);
         // Linea de error
        LineaAreaFP = findViewById(R.id.LineaAreaFP);
        LineaFPFechaInicio = findViewById(R.id.LineaFPFechaInicio);
        LineaFPFechaFin = findViewById(R.id.LineaFPFechaFin);

        tvErrorEditFormacionFPArea.setText("");
        tvErrorEditFormacionFPFecha.setText("");
        LineaAreaFP.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaFPFechaInicio.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaFPFechaFin.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        // Disabling the layout's error removes a title error left from the previous run; without
        // this, a corrected title would stay flagged.
        tilEditFormacionTituloFP.setErrorEnabled(false);

        datosOK = true;

        // Fecha fin
        if (obEditFormacion.Get_FechaFin().equals("") && !swCursandoFP.isChecked()) {
            // The end date is missing while the course is not ongoing.
            datosOK = false;
            LineaFPFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionFPFecha.setText(getString(R.string.text_error_generico));
        } else if (!swCursandoFP.isChecked() && Integer.parseInt(FechaFin.replace("-", "")) > anioMes) {
            datosOK = false;
            LineaFPFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionFPFecha.setText(getString(R.string.text_error_fecha));
        }

        // Fecha inicio
        if (obEditFormacion.Get_FechaInicio().equals("")) {
            datosOK = false;
            LineaFPFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionFPFecha.setText(getString(R.string.text_error_generico));
        } else if (Integer.parseInt(FechaInicio.replace("-", "")) > anioMes) {
            datosOK = false;
            LineaFPFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionFPFecha.setText(getString(R.string.text_error_fecha));

        }

        // The date checks come before the area and title checks, and a bad area or empty title
        // does not prevent them; those later checks still clear datosOK on their own.
        if (datosOK && !swCursandoFP.isChecked() && Integer.parseInt(FechaInicio.replace("-", "")) > Integer.parseInt(FechaFin.replace("-", ""))) {
            LineaFPFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            LineaFPFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionFPFecha.setText(getString(R.string.text_error_fecha));
            datosOK = false;
        }

        // Area
        if (obEditFormacion.Get_FormacionFP().Get_IdArea() < 1) {
            // An area id below 1 counts as nothing chosen, so 0 or a negative id fails.
            datosOK = false;
            LineaAreaFP.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionFPArea.setText(getString(R.string.text_error_generico));
        }

        if (obEditFormacion.Get_FormacionFP().Get_Titulo().equals("")) {
            datosOK = false;
            // The error is enabled before setError so the message shows under the title field; the
            // reset at the start of the next call disables it again.
            tilEditFormacionTituloFP.setErrorEnabled(true);
            tilEditFormacionTituloFP.setError(getString(R.string.text_error_generico));
        }

        return datosOK;
    }

    /**
     * Validates a university-degree entry: area, title, centre and, when the spinner offers a
     * choice, especialidad, followed by the same date rules. Each non-date field has its own error
     * view, so the order matters only inside the shared date text view, where the last failing
     * date check decides the message.
     */
    private boolean ValidarCarrera() {

        boolean datosOK;

        tvErrorEditFormacionCarreraArea = findViewById(R.id.tvErrorEditFormacionCarreraArea);
        tvErrorEditFormacionCarreraEspecialidad = findViewById(R.id.tvErrorEditFormacionCarreraEspecialidad);
        tvErrorEditFormacionCarreraFecha = findViewById(R.id.tvErrorEditFormacionCarreraFecha);
        // Linea de error
        LineaAreaCarrera = findViewById(R.id.LineaAreaCarrera);
        LineaEspecialidadCarrera = findViewById(R.id.LineaEspecialidadCarrera);
        LineaCarreraFechaInicio = findViewById(R.id.LineaCarreraFechaInicio);
        LineaCarreraFechaFin = findViewById(R.id.LineaCarreraFechaFin);

        tvErrorEditFormacionCarreraArea.setText("");
        tvErrorEditFormacionCarreraEspecialidad.setText("");
        tvErrorEditFormacionCarreraFecha.setText("");
        LineaAreaCarrera.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaEspecialidadCarrera.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaCarreraFechaInicio.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaCarreraFechaFin.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        tilEditFormacionTituloCarrera.setErrorEnabled(false);
        // Both the title and centre layouts are reset, because each can carry its own error from
        // the previous run.
        tilEditFormacionCentroCarrera.setErrorEnabled(false);

        datosOK = true;

        // Area
        if (obEditFormacion.Get_FormacionCarrera().Get_IdArea() < 1) {
            datosOK = false;
            LineaAreaCarrera.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionCarreraArea.setText(getString(R.string.text_error_generico));
        }

        // Titulo
        if (obEditFormacion.Get_FormacionCarrera().Get_Titulo().equals("")) {
            datosOK = false;
            tilEditFormacionTituloCarrera.setErrorEnabled(true);
            tilEditFormacionTituloCarrera.setError(getString(R.string.text_error_generico));
        }

        // Centro
        if (obEditFormacion.Get_FormacionCarrera().Get_Centro().equals("")) {
            // The centre is required just like the title, and each has its own layout, so both
            // errors can show together.
            datosOK = false;
            tilEditFormacionCentroCarrera.setErrorEnabled(true);
            tilEditFormacionCentroCarrera.setError(getString(R.string.text_error_generico));
        }

        // Especialidad
        if (spEditFormacionEspecialidadCarrera.getCount() > 1 && obEditFormacion.Get_FormacionCarrera().Get_IdEspecialidad() < 1) {
            // Especialidad counts only when the spinner holds more than one item; with one or no
            // item there is nothing to pick, so an id below 1 is accepted. For example, 3 items
            // with id 0 fails, while 1 item with id 0 passes.
            datosOK = false;
            LineaEspecialidadCarrera.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionCarreraEspecialidad.setText(getString(R.string.text_error_generico));
        }

        // Fecha fin
        if (obEditFormacion.Get_FechaFin().equals("") && !swCursandoCarrera.isChecked()) {
            datosOK = false;
            LineaCarreraFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionCarreraFecha.setText(getString(R.string.text_error_generico));
        } else if (!swCursandoCarrera.isChecked() && Integer.parseInt(FechaFin.replace("-", "")) > anioMes && !swCursandoCarrera.isChecked()) {
            // The future-date test applies only while the course is not ongoing.
            datosOK = false;
            LineaCarreraFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionCarreraFecha.setText(getString(R.string.text_error_fecha));
        }

        // Fecha inicio
        if (obEditFormacion.Get_FechaInicio().equals("")) {
            datosOK = false;
            LineaCarreraFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionCarreraFecha.setText(getString(R.string.text_error_generico));
        } else if (Integer.parseInt(FechaInicio.replace("-", "")) > anioMes) {
            datosOK = false;
            LineaCarreraFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionCarreraFecha.setText(getString(R.string.text_error_fecha));
        }

        // Start after end is flagged only when everything else passed, so both dates have already
        // been parsed without error.
        if (datosOK && !swCursandoCarrera.isChecked() && Integer.parseInt(FechaInicio.replace("-", "")) > Integer.parseInt(FechaFin.replace("-", ""))) {
            LineaCarreraFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            LineaCarreraFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionCarreraFecha.setText(getString(R.string.text_error_fecha));
            datosOK = false;
        }

        return datosOK;
    }

    /**
     * Validates a master entry with the same checks and order as ValidarCarrera, using
     * Get_FormacionMaster(), swCursandoMaster and the master views.
     */
    private boolean ValidarMaster() {

        boolean datosOK;

        tvErrorEditFormacionMasterArea = findViewById(R.id.tvErrorEditFormacionMasterArea);
        tvErrorEditFormacionMasterEspecialidad = findViewById(R.id.tvErrorEditFormacionMasterEspecialidad);
        tvErrorEditFormacionMasterFecha = findViewById(R.id.tvErrorEditFormacionMasterFecha);
         // Linea de error
        LineaAreaMaster = findViewById(R.id.LineaAreaMaster);
        LineaEspecialidadMaster = findViewById(R.id.LineaEspecialidadMaster);
        LineaMasterFechaInicio = findViewById(R.id.LineaMasterFechaInicio);
        LineaMasterFechaFin = findViewById(R.id.LineaMasterFechaFin);

        tvErrorEditFormacionMasterArea.setText("");
        tvErrorEditFormacionMasterEspecialidad.setText("");
        tvErrorEditFormacionMasterFecha.setText("");
        LineaAreaMaster.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaEspecialidadMaster.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaMasterFechaInicio.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaMasterFechaFin.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        tilEditFormacionTituloMaster.setErrorEnabled(false);
        // Clears the master title and centre layout errors from the previous run.
        tilEditFormacionCentroMaster.setErrorEnabled(false);

        datosOK = true;

        // Area
        if (obEditFormacion.Get_FormacionMaster().Get_IdArea() < 1) {
            datosOK = false;
            LineaAreaMaster.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionMasterArea.setText(getString(R.string.text_error_generico));
        }

        // Titulo
        if (obEditFormacion.Get_FormacionMaster().Get_Titulo().equals("")) {
            datosOK = false;
            tilEditFormacionTituloMaster.setErrorEnabled(true);
            tilEditFormacionTituloMaster.setError(getString(R.string.text_error_generico));
        }

        // Centro
        if (obEditFormacion.Get_FormacionMaster().Get_Centro().equals("")) {
            datosOK = false;
            tilEditFormacionCentroMaster.setErrorEnabled(true);
            tilEditFormacionCentroMaster.setError(getString(R.string.text_error_generico));
        }

        // Especialidad
        if (spEditFormacionEspecialidadMaster.getCount() > 1 && obEditFormacion.Get_FormacionMaster().Get_IdEspecialidad() < 1) {
            // Same especialidad rule as for carrera: required only when
            // spEditFormacionEspecialidadMaster has more than one item.
            datosOK = false;
            LineaEspecialidadMaster.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionMasterEspecialidad.setText(getString(R.string.text_error_generico));
        }

        // Fecha fin
        if (obEditFormacion.Get_FechaFin().equals("") && !swCursandoMaster.isChecked()) {
            datosOK = false;
            LineaMasterFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionMasterFecha.setText(getString(R.string.text_error_generico));
        } else if (!swCursandoMaster.isChecked() && Integer.parseInt(FechaFin.replace("-", "")) > anioMes && !swCursandoMaster.isChecked()) {
            datosOK = false;
            LineaMasterFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionMasterFecha.setText(getString(R.string.text_error_fecha));
        }

        // Fecha inicio
        if (obEditFormacion.Get_FechaInicio().equals("")) {
            datosOK = false;
            LineaMasterFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionMasterFecha.setText(getString(R.string.text_error_generico));
        } else if (Integer.parseInt(FechaInicio.replace("-", "")) > anioMes) {
            datosOK = false;
            LineaMasterFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionMasterFecha.setText(getString(R.string.text_error_fecha));
        }

        // Same order rule: a start later than the end fails only when the course is not ongoing.
        if (datosOK && !swCursandoMaster.isChecked() && Integer.parseInt(FechaInicio.replace("-", "")) > Integer.parseInt(FechaFin.replace("-", ""))) {
            LineaMasterFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            LineaMasterFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionMasterFecha.setText(getString(R.string.text_error_fecha));
            datosOK = false;
        }

        // True only if no area, title, centre, especialidad or date check failed.
        return datosOK;

    }
}
