/*
 * Validates and drives the education-editing screen. Three private checks cover the Doctorado,
 * Oposiciones and Otros cursos sections. Each reads values from the shared clsEditFormacion
 * object, paints underline views MidGrey or Red, sets error texts, and returns whether its section
 * passed. Date checks strip the dashes from the static FechaInicio and FechaFin strings and
 * compare them as plain integers against anioMes. Public View-taking handlers hide the soft
 * keyboard and open a start or end date dialog for each section, and deletion goes through
 * EliminarFormacion, a confirmation alert and EliminarFormacionTask.
 */
package com.brivonix.brivonix.controladores;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.modelos.clsEditFormacion;

/**
 * Keeps its view references in fields, but the validators look the error labels and underline
 * views up again with findViewById on every call, so those fields hold whatever the last
 * validation found.
 */
public class EditFormacionActivity extends AppCompatActivity {

    //Variables generales
    private clsAnalytics mApplication;
    /**
     * Shared model read by all three validators; it starts as null, so any validator called before
     * it is assigned throws NullPointerException at its first Get_ call.
     */
    clsEditFormacion obEditFormacion = null;
    /**
     * Static, so one pair of date strings is shared by every instance of this activity. They are
     * not assigned in this code, and the validators pass them to Integer.parseInt after removing
     * dashes, so any other non-digit character left over throws NumberFormatException.
     */
    private static String FechaInicio, FechaFin;
    private ProgressDialogCustom mProgress;
    /**
     * Computed once, when the instance is constructed, by appending "01" to the helper's
     * year-month digits and parsing the result; a helper value of 12345, for example, gives
     * 1234501. The date comparisons below are numeric, so they only order dates correctly when
     * both sides share the same digit layout.
     */
    private int anioMes = Integer.parseInt(clsUtil.GetFechaAnioMes() + "01");

    //Oposiciones --------------------------------------------------------------------------------
    private TextInputLayout tilEditFormacionTituloOposiciones, tilEditFormacionOrganismoOposiciones;
    /**
     * Static error labels, reassigned from the layout at the start of each validator call rather
     * than once.
     */
    private static TextView tvErrorEditFormacionOposicionesArea;
    /**
     * Underline under the area selector, set to MidGrey when neutral and Red on error.
     */
    private View LineaAreaOposiciones;

    //Doctorado ----------------------------------------------------------------------------------
    private TextInputLayout tilEditFormacionTituloDoctorado;
    /**
     * Its item count decides whether a doctorate specialty is required at all.
     */
    private Spinner spEditFormacionEspecialidadDoctorado;
    /**
     * When checked, the end date is not required, and neither the end-vs-current check nor the
     * start-after-end comparison runs.
     */
    private Switch swCursandoDoctorado;
    /**
     * All doctorate date errors share the single Fecha label.
     */
    private static TextView tvErrorEditFormacionDoctoradoArea, tvErrorEditFormacionDoctoradoEspecialidad, tvErrorEditFormacionDoctoradoFecha;
    private View LineaAreaDoctorado, LineaEspecialidadDoctorado, LineaDoctoradoFechaInicio, LineaDoctoradoFechaFin;

    //Otros cursos -------------------------------------------------------------------------------
    private Switch swCursandoOtrosCursos;
    /**
     * Title and Centro are both required text fields for the other-courses section.
     */
    private TextInputLayout tilEditFormacionTituloOtrosCursos, tilEditFormacionCentroOtrosCursos;
    /**
     * As with the doctorate spinner, its item count decides whether a specialty id is required.
     */
    private Spinner spEditFormacionEspecialidadOtrosCursos;
    /**
     * All other-courses date errors share the single Fecha label.
     */
    private static TextView tvErrorEditFormacionOtrosCursosArea, tvErrorEditFormacionOtrosCursosEspecialidad, tvErrorEditFormacionOtrosCursosFecha;
    private View LineaAreaOtrosCursos, LineaEspecialidadOtrosCursos, LineaOtrosCursosFechaInicio, LineaOtrosCursosFechaFin;


    //Validaciones Doctorado
    private boolean ValidarDoctorado() {
        // Controles
        tvErrorEditFormacionDoctoradoArea = (TextView) findViewById(R.id.tvErrorEditFormacionDoctoradoArea);
        // Looks the controls up and resets every error marker, then runs all checks without
        // returning early, so every failing field is marked in one pass. It returns false if any
        // check failed, and only the final start-after-end comparison depends on the earlier
        // results.
        tvErrorEditFormacionDoctoradoEspecialidad = (TextView) findViewById(R.id.tvErrorEditFormacionDoctoradoEspecialidad);
        tvErrorEditFormacionDoctoradoFecha = (TextView) findViewById(R.id.tvErrorEditFormacionDoctoradoFecha);
        LineaAreaDoctorado = (View) findViewById(R.id.LineaAreaDoctorado);
        LineaEspecialidadDoctorado = (View) findViewById(R.id.LineaEspecialidadDoctorado);
        LineaDoctoradoFechaInicio = (View) findViewById(R.id.LineaDoctoradoFechaInicio);
        LineaDoctoradoFechaFin = (View) findViewById(R.id.LineaDoctoradoFechaFin);

        // Valores iniciales del error
        tvErrorEditFormacionDoctoradoArea.setText("");
        tvErrorEditFormacionDoctoradoEspecialidad.setText("");
        tvErrorEditFormacionDoctoradoFecha.setText("");
        // Reset before checking so that markers from an earlier failed attempt disappear once the
        // field has been fixed.
        LineaAreaDoctorado.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaEspecialidadDoctorado.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaDoctoradoFechaInicio.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaDoctoradoFechaFin.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        // Hides any title error text left over from a previous call.
        tilEditFormacionTituloDoctorado.setErrorEnabled(false);

        // Área
        boolean valido = true;
        // An area id below 1 counts as unset, so both 0 and negative ids fail.
        if(obEditFormacion.Get_FormacionDoctorado().Get_IdArea() < 1) {
            LineaAreaDoctorado.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionDoctoradoArea.setText(getString(R.string.text_error_generico));
            valido = false;
        }

        // Especialidad
        if(spEditFormacionEspecialidadDoctorado.getCount() > 1 && obEditFormacion.Get_FormacionDoctorado().Get_IdEspecialidad() < 1) {
            LineaEspecialidadDoctorado.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionDoctoradoEspecialidad.setText(getString(R.string.text_error_generico));
            valido = false;
        }

        // Título
        if(obEditFormacion.Get_FormacionDoctorado().Get_Titulo().equals("")) {
            tilEditFormacionTituloDoctorado.setErrorEnabled(true);
            tilEditFormacionTituloDoctorado.setError(getString(R.string.text_error_generico));
            valido = false;
        }

        /*******************************************************************************************
         * FECHAS
         ******************************************************************************************/

        // Fecha Fin
        if(obEditFormacion.Get_FechaFin().equals("") && !swCursandoDoctorado.isChecked()) {
            LineaDoctoradoFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionDoctoradoFecha.setText(getString(R.string.text_error_generico));
            valido = false;
        }

        // Compara fecha fin con la fecha actual
        else if(!swCursandoDoctorado.isChecked() && Integer.parseInt(FechaFin.replace("-", "")) > anioMes && !swCursandoDoctorado.isChecked()) {
            LineaDoctoradoFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionDoctoradoFecha.setText(getString(R.string.text_error_fecha));
            valido = false;
        }

        // Fecha Inicio
        if(obEditFormacion.Get_FechaInicio().equals("")) {
            LineaDoctoradoFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionDoctoradoFecha.setText(getString(R.string.text_error_generico));
            valido = false;
        }

        // Compara fecha inicio con la fecha actual
        else if(Integer.parseInt(FechaInicio.replace("-", ""))  > anioMes) {
            LineaDoctoradoFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionDoctoradoFecha.setText(getString(R.string.text_error_fecha));
            valido = false;
        }

        // Compara fecha inicio con fecha fin
        if(valido && !swCursandoDoctorado.isChecked()) {
            if (Integer.parseInt(FechaInicio.replace("-", "")) > Integer.parseInt(FechaFin.replace("-", ""))) {
                LineaDoctoradoFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
                LineaDoctoradoFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorEditFormacionDoctoradoFecha.setText(getString(R.string.text_error_fecha));
                valido = false;
            }
        }

        // return
        return valido;
    }

    //Validaciones Oposiciones
    private boolean ValidarOposiones() {
        // Controles
        tvErrorEditFormacionOposicionesArea = (TextView) findViewById(R.id.tvErrorEditFormacionOposicionesArea);
        // Uses the same reset-then-check pattern as the doctorate check, but without dates or a
        // specialty. The area id must be at least 1, and the title and organismo must both be
        // non-empty; every failure is marked before returning.
        LineaAreaOposiciones = (View) findViewById(R.id.LineaAreaOposiciones);

        // Valores iniciales del error
        tvErrorEditFormacionOposicionesArea.setText("");
        LineaAreaOposiciones.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        // Both text layouts drop their old error state before the checks can set it again.
        tilEditFormacionTituloOposiciones.setErrorEnabled(false);
        tilEditFormacionOrganismoOposiciones.setErrorEnabled(false);

        // Área
        boolean valido = true;
        // An area id of 0 or below fails.
        if(obEditFormacion.Get_FormacionOposiciones().Get_IdArea() < 1) {
            LineaAreaOposiciones.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionOposicionesArea.setText(getString(R.string.text_error_generico));
            valido = false;
        }

        // Título
        if(obEditFormacion.Get_FormacionOposiciones().Get_Titulo().equals("")) {
            tilEditFormacionTituloOposiciones.setErrorEnabled(true);
            tilEditFormacionTituloOposiciones.setError(getString(R.string.text_error_generico));
            valido = false;
        }

        // Organismo
        if(obEditFormacion.Get_FormacionOposiciones().Get_Organismo().equals("")) {
            tilEditFormacionOrganismoOposiciones.setErrorEnabled(true);
            tilEditFormacionOrganismoOposiciones.setError(getString(R.string.text_error_generico));
            valido = false;
        }

        // return
        return valido;
    }

    //Validaciones Otros cursos
    private boolean ValidarOtrosCursos() {
        // Controles
        tvErrorEditFormacionOtrosCursosArea = (TextView) findViewById(R.id.tvErrorEditFormacionOtrosCursosArea);
        // Mirrors the doctorate check, with an extra required Centro field and the specialty check
        // placed after the text fields. The date rules, the shared date label and the valido-gated
        // start/end comparison behave the same way, driven by swCursandoOtrosCursos.
        tvErrorEditFormacionOtrosCursosEspecialidad = (TextView) findViewById(R.id.tvErrorEditFormacionOtrosCursosEspecialidad);
        tvErrorEditFormacionOtrosCursosFecha = (TextView) findViewById(R.id.tvErrorEditFormacionOtrosCursosFecha);
        LineaAreaOtrosCursos = (View) findViewById(R.id.LineaAreaOtrosCursos);
        LineaEspecialidadOtrosCursos = (View) findViewById(R.id.LineaEspecialidadOtrosCursos);
        LineaOtrosCursosFechaInicio = (View) findViewById(R.id.LineaOtrosCursosFechaInicio);
        LineaOtrosCursosFechaFin = (View) findViewById(R.id.LineaOtrosCursosFechaFin);

        // Valores iniciales del error
        tvErrorEditFormacionOtrosCursosArea.setText("");
        tvErrorEditFormacionOtrosCursosEspecialidad.setText("");
        tvErrorEditFormacionOtrosCursosFecha.setText("");
        LineaAreaOtrosCursos.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaEspecialidadOtrosCursos.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaOtrosCursosFechaInicio.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        LineaOtrosCursosFechaFin.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        // Clears the previous title and centro errors so that only the current failures show.
        tilEditFormacionTituloOtrosCursos.setErrorEnabled(false);
        tilEditFormacionCentroOtrosCursos.setErrorEnabled(false);

        // Área
        boolean valido = true;
        // An area id below 1 marks the area line red.
        if(obEditFormacion.Get_FormacionOtrosCursos().Get_IdArea() < 1) {
            LineaAreaOtrosCursos.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionOtrosCursosArea.setText(getString(R.string.text_error_generico));
            valido = false;
        }

        // Título
        if(obEditFormacion.Get_FormacionOtrosCursos().Get_Titulo().equals("")) {
            tilEditFormacionTituloOtrosCursos.setErrorEnabled(true);
            tilEditFormacionTituloOtrosCursos.setError(getString(R.string.text_error_generico));
            valido = false;
        }

        // Centro
        if(obEditFormacion.Get_FormacionOtrosCursos().Get_Centro().equals("")) {
            tilEditFormacionCentroOtrosCursos.setErrorEnabled(true);
            tilEditFormacionCentroOtrosCursos.setError(getString(R.string.text_error_generico));
            valido = false;
        }

        // Especialidad
        if(spEditFormacionEspecialidadOtrosCursos.getCount() > 1 && obEditFormacion.Get_FormacionOtrosCursos().Get_IdEspecialidad() < 1) {
            LineaEspecialidadOtrosCursos.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionOtrosCursosEspecialidad.setText(getString(R.string.text_error_generico));
            valido = false;
        }

        /*******************************************************************************************
         * FECHAS
         ******************************************************************************************/

        // Fecha Fin
        if(obEditFormacion.Get_FechaFin().equals("") && !swCursandoOtrosCursos.isChecked()) {
            LineaOtrosCursosFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionOtrosCursosFecha.setText(getString(R.string.text_error_generico));
            valido = false;
        }

        // Compara fecha fin con la fecha actual
        else if(!swCursandoOtrosCursos.isChecked() && Integer.parseInt(FechaFin.replace("-", "")) > anioMes && !swCursandoOtrosCursos.isChecked()) {
            LineaOtrosCursosFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionOtrosCursosFecha.setText(getString(R.string.text_error_fecha));
            valido = false;
        }

        // Fecha Inicio
        if(obEditFormacion.Get_FechaInicio().equals("")) {
            LineaOtrosCursosFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionOtrosCursosFecha.setText(getString(R.string.text_error_generico));
            valido = false;
        }

        // Compara fecha inicio con la fecha actual
        else if(Integer.parseInt(FechaInicio.replace("-", ""))  > anioMes) {
            LineaOtrosCursosFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditFormacionOtrosCursosFecha.setText(getString(R.string.text_error_fecha));
            valido = false;
        }

        // Compara fecha inicio con fecha fin
        if(valido && !swCursandoOtrosCursos.isChecked()) {
            if (Integer.parseInt(FechaInicio.replace("-", "")) > Integer.parseInt(FechaFin.replace("-", ""))) {
                LineaOtrosCursosFechaFin.setBackgroundColor(getResources().getColor(R.color.Red));
                LineaOtrosCursosFechaInicio.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorEditFormacionOtrosCursosFecha.setText(getString(R.string.text_error_fecha));
                valido = false;
            }
        }

        // return
        return valido;
    }

    // Abre la ventana de selección año/mes
    public void MostrarFechaInicioGraduado(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the tapped view's window token so it does not stay over the
        // dialog; flag 0 asks for no special hide behaviour. The public single-View signature is
        // the form that layout onClick attributes require.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A new dialog instance is created on every tap. Its tag "Fecha Inicio" is the same one
        // every section uses for its start dialog, so a lookup by tag cannot tell the sections
        // apart.
        dDialogFechaInicioGraduado dialogFecha = new dDialogFechaInicioGraduado();
        dialogFecha.show(fragmentManager, "Fecha Inicio");
    }

    /**
     * End-date counterpart: same keyboard hiding, then a new dDialogFechaFinGraduado shown under
     * the shared tag "Fecha Fin".
     */
    public void MostrarFechaFinGraduado(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaFinGraduado dialogFecha = new dDialogFechaFinGraduado();
        dialogFecha.show(fragmentManager, "Fecha Fin");
    }

    // Abre la ventana de selección año/mes
    public void MostrarFechaInicioBup(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Same keyboard hiding as the other date handlers, using this view's window token.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Opens a fresh dDialogFechaInicioBup under the shared start tag.
        dDialogFechaInicioBup dialogFecha = new dDialogFechaInicioBup();
        dialogFecha.show(fragmentManager, "Fecha Inicio");
    }

    /**
     * Opens dDialogFechaFinBup after hiding the keyboard, under the shared end tag.
     */
    public void MostrarFechaFinBup(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaFinBup dialogFecha = new dDialogFechaFinBup();
        dialogFecha.show(fragmentManager, "Fecha Fin");
    }

    // Abre la ventana de selección año/mes
    public void MostrarFechaInicioFP(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before the FP start dialog appears.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaInicioFP dialogFecha = new dDialogFechaInicioFP();
        dialogFecha.show(fragmentManager, "Fecha Inicio");
    }

    /**
     * Opens dDialogFechaFinFP after hiding the keyboard.
     */
    public void MostrarFechaFinFP(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaFinFP dialogFecha = new dDialogFechaFinFP();
        dialogFecha.show(fragmentManager, "Fecha Fin");
    }

    // Abre la ventana de selección año/mes
    public void MostrarFechaInicioCarrera(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before the Carrera start dialog appears.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaInicioCarrera dialogFecha = new dDialogFechaInicioCarrera();
        dialogFecha.show(fragmentManager, "Fecha Inicio");
    }

    /**
     * Opens dDialogFechaFinCarrera after hiding the keyboard.
     */
    public void MostrarFechaFinCarrera(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaFinCarrera dialogFecha = new dDialogFechaFinCarrera();
        dialogFecha.show(fragmentManager, "Fecha Fin");
    }

    // Abre la ventana de selección año/mes
    public void MostrarFechaInicioMaster(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before the Master start dialog appears.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaInicioMaster dialogFecha = new dDialogFechaInicioMaster();
        dialogFecha.show(fragmentManager, "Fecha Inicio");
    }

    /**
     * Opens dDialogFechaFinMaster after hiding the keyboard.
     */
    public void MostrarFechaFinMaster(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaFinMaster dialogFecha = new dDialogFechaFinMaster();
        dialogFecha.show(fragmentManager, "Fecha Fin");
    }

    // Abre la ventana de selección año/mes Doctorado
    public void MostrarFechaInicioDoctorado(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens dDialogFechaInicioDoctorado after hiding the keyboard.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaInicioDoctorado dialogFecha = new dDialogFechaInicioDoctorado();
        dialogFecha.show(fragmentManager, "Fecha Inicio");
    }

    /**
     * Opens dDialogFechaFinDoctorado after hiding the keyboard.
     */
    public void MostrarFechaFinDoctorado(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaFinDoctorado dialogFecha = new dDialogFechaFinDoctorado();
        dialogFecha.show(fragmentManager, "Fecha Fin");
    }

    // Abre la ventana de selección año/mes Otros cursos
    public void MostrarFechaInicioOtrosCursos(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens dDialogFechaInicioOtrosCursos after hiding the keyboard.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaInicioOtrosCursos dialogFecha = new dDialogFechaInicioOtrosCursos();
        dialogFecha.show(fragmentManager, "Fecha Inicio");
    }

    /**
     * Opens dDialogFechaFinOtrosCursos after hiding the keyboard.
     */
    public void MostrarFechaFinOtrosCursos(View v) {
        // Oculta el teclado
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Usamos el dialogFecha para capturar la Fecha
        FragmentManager fragmentManager = getSupportFragmentManager();
        dDialogFechaFinOtrosCursos dialogFecha = new dDialogFechaFinOtrosCursos();
        dialogFecha.show(fragmentManager, "Fecha Fin");
    }

    // Eliminar formación
    private EliminarFormacionTask mEliminarFormacionTask;
    /**
     * The analytics event is sent before the connectivity check, so it is recorded even when no
     * deletion can follow. Without a connection the user gets the no-connection message and no
     * confirmation. With one, nothing is deleted until the confirmation's Eliminar button is
     * pressed.
     */
    public void EliminarFormacion(View view) {
        // Enviamos el evento a Firebase
        analyticsFirebase.setEvent(mApplication.mFirebase, "edicionformacion", "eliminar", "");

        // Comprobamos la conexión
        if(clsUtil.HayConexion(getApplicationContext().getApplicationContext())) {
            // Mensaje de confirmación
            MostrarMensajeConfirmacion();
        }

        else {
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    /**
     * Shows or hides the mProgress dialog fragment. The isAdded checks mean repeated show calls
     * add it only once, and a hide call while it is not added does nothing; mProgress must be
     * assigned before the first call.
     */
    private void showProgress(final boolean show) {
        if (show) {
            FragmentManager fm = getSupportFragmentManager();

            if(!mProgress.isAdded()) {
                // Shown under an empty tag.
                mProgress.show(fm, "");
            }
        }

        else {
            if(mProgress.isAdded()) {
                mProgress.dismiss();
            }
        }
    }

    /*******************************************************************************
     * MENSAJES
     ******************************************************************************/
    // Muestra el mensaje de confirmación
    private void MostrarMensajeConfirmacion() {
        // Creamos el AlertDialog.Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(EditFormacionActivity.this);
        // Builds a two-button confirmation. Cancelar only closes the dialog, while Eliminar starts
        // a new EliminarFormacionTask and then closes it.
        builder.setMessage(R.string.text_aviso_elminar_formacion);
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface x, int y) {
                x.cancel();
            }
        });
        builder.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface x, int y) {
                // Ejecuta el async de eliminar formación
                mEliminarFormacionTask = new EliminarFormacionTask();
                // The single null Void argument fills execute's varargs parameter.
                mEliminarFormacionTask.execute((Void) null);

                x.cancel();
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();

        // Buttons are recoloured only after show(), because AlertDialog builds its buttons when it
        // is shown and getButton returns null before that.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Green));
    }

    // Muestra el mensaje de error
    private void MensajeError(String Mensaje) {
        // Shows an error alert with one "Entendido" button that closes the dialog and then
        // finishes the activity, so acknowledging any error shown here leaves the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(EditFormacionActivity.this);
        builder.setMessage(Mensaje);
        builder.setPositiveButton("Entendido", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface x, int y) {
                x.cancel();
                // Runs after cancel, so the activity closes even though the dialog's own dismissal
                // has already been requested.
                finish();
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();

        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Green));
    }

}
