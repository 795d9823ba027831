/*
 * Edits one education entry in a candidate's CV. The Cargar methods bind in-memory lists to the
 * form's spinners and, where obEditFormacion already holds a matching sub-record, preselect the
 * stored area, specialty or year by comparing ids as strings. GrabarFormacion then reads the
 * chosen level, copies the common fields into obEditFormacion and branches on the numeric level
 * id. Each branch builds the matching sub-record from its own spinners and text views. The save
 * task starts only when that branch's validation returns true, so obEditFormacion must be assigned
 * before any Cargar method or GrabarFormacion runs.
 */
package com.brivonix.brivonix.controladores;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brivonix.brivonix.R;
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

import java.util.ArrayList;
import java.util.Calendar;

public class EditFormacionActivity extends AppCompatActivity {

    /**
     * Shared record read by every Cargar method to preselect values and filled by GrabarFormacion
     * before saving; it starts null, so any Cargar call or save made before it is assigned throws
     * on the first getter.
     */
    clsEditFormacion obEditFormacion = null;

    /**
     * Static, so the values are shared by every instance of this activity; GrabarFormacion calls
     * equals on FechaFin, so it must be non-null by then.
     */
    private static String FechaFin;
    private static String FechaInicio;

    /**
     * Copied unchanged into obEditFormacion on every save so the record carries the candidate and
     * line it belongs to.
     */
    private int paramIdCandidato;
    private int paramIdLinea;

    /**
     * Looked up again on every save; its background colour is the only visual error marker for a
     * missing level.
     */
    private View LineaArea;
    private Spinner spEditFormacionNivelFormacion;
    private TextView tvErrorEditNivelFormacion;
    private Spinner spEditFormacionAreaFP;
    private TextView tvEditFormacionTituloFP;
    private Spinner spEditFormacionAreaCarrera;
    private Spinner spEditFormacionEspecialidadCarrera;
    private TextView tvEditFormacionTituloCarrera;
    private TextView tvEditFormacionCentroCarrera;
    private Spinner spEditFormacionAreaMaster;
    private Spinner spEditFormacionEspecialidadMaster;
    private TextView tvEditFormacionTituloMaster;
    private TextView tvEditFormacionCentroMaster;
    private Spinner spEditFormacionAreaDoctorado;
    private Spinner spEditFormacionEspecialidadDoctorado;
    private TextView tvEditFormacionTituloDoctorado;
    private Spinner spEditFormacionAreaOtrosCursos;
    private Spinner spEditFormacionEspecialidadOtrosCursos;
    private TextView tvEditFormacionTituloOtrosCursos;
    private TextView tvEditFormacionCentroOtrosCursos;
    private Spinner spEditFormacionAreaOposiciones;
    private TextView tvEditFormacionTituloOposiciones;
    private Spinner spEditFormacionConvocatoria;
    private TextView tvEditFormacionOrganismoOposiciones;
    private Switch swCursandoOposiciones;

    /**
     * Replaced with a new task each time a branch passes validation; a previous task is not
     * cancelled here.
     */
    private GrabarFormacionTask mGrabarFormacionTask = null;

    /**
     * The adapters wrap these list objects directly, so the lists must be filled before the
     * matching Cargar method binds them.
     */
    ArrayList<clsNivelesFormacion> lstNiveles = new ArrayList<>();
    ArrayList<clsSupermaterias> lstSupermateriasFP = new ArrayList<>();
    ArrayList<clsSupermaterias> lstSupermateriasCarrera = new ArrayList<>();
    ArrayList<clsSupermaterias> lstSupermateriasMaster = new ArrayList<>();
    ArrayList<clsSupermaterias> lstSupermateriasDoctorado = new ArrayList<>();
    ArrayList<clsSupermaterias> lstSupermateriasOtrosCursos = new ArrayList<>();
    ArrayList<clsSupermaterias> lstSupermateriasOposiciones = new ArrayList<>();
    /**
     * A size of exactly one makes the Cargar method disable the spinner and makes GrabarFormacion
     * save specialty id 0 with an empty description instead of reading the selection.
     */
    ArrayList<clsEspecialidades> lstEspecialidadesCarrera = new ArrayList<>();
    ArrayList<clsEspecialidades> lstEspecialidadesMaster = new ArrayList<>();
    ArrayList<clsEspecialidades> lstEspecialidadesDoctorado = new ArrayList<>();
    ArrayList<clsEspecialidades> lstEspecialidadesOtrosCursos = new ArrayList<>();
    /**
     * Filled only by CargarAniosConvocatoria, newest year first, and appended to on each call.
     */
    ArrayList<String> lstAnnios = new ArrayList<>();

    // region Interface methods

    private void CargarNivelesFormacion() {
        // All spinners share the spinner_cv item layout; the adapter wraps lstNiveles itself, so
        // its contents at this moment are what the spinner shows.
        final ArrayAdapter<clsNivelesFormacion> adapter = new ArrayAdapter<clsNivelesFormacion>(this,
                R.layout.spinner_cv,
                lstNiveles);
        spEditFormacionNivelFormacion.setAdapter(adapter);
        //Puede ser que se esté editando la Formación
        for (int i=0; i < adapter.getCount(); i++) {
            clsNivelesFormacion nivel = adapter.getItem(i);
            // GetId returns a String while the stored level is an int, so the int is converted
            // before comparing; a stored level 70 becomes "70" and selects the first item whose id
            // is "70", and with no match the spinner keeps its default position.
            if (nivel.GetId().equals(Integer.toString(obEditFormacion.Get_IdNivel()))){
                spEditFormacionNivelFormacion.setSelection(i);
                break;
            }
        }
    }

    private void CargarSupermateriasFP() {
        final ArrayAdapter<clsSupermaterias> adapter = new ArrayAdapter<clsSupermaterias>(this,
                R.layout.spinner_cv,
                lstSupermateriasFP);
        spEditFormacionAreaFP.setAdapter(adapter);
        // Without an existing FP sub-record there is nothing to preselect and the spinner stays at
        // its first item.
        if (obEditFormacion.Get_FormacionFP() != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                clsSupermaterias obEspecialidad = adapter.getItem(i);
                if (obEspecialidad.GetId().equals(Integer.toString(obEditFormacion.Get_FormacionFP().Get_IdArea()))) {
                    spEditFormacionAreaFP.setSelection(i);
                    break;
                }
            }
        }
    }

    private void CargarSupermateriasCarrera() {
        final ArrayAdapter<clsSupermaterias> adapter = new ArrayAdapter<clsSupermaterias>(this,
                R.layout.spinner_cv,
                lstSupermateriasCarrera);
        spEditFormacionAreaCarrera.setAdapter(adapter);
        // Same pattern as FP: only an existing Carrera sub-record moves the selection away from
        // the first area.
        if (obEditFormacion.Get_FormacionCarrera() != null){
            for (int i=0; i < adapter.getCount(); i++) {
                clsSupermaterias obEspecialidad = adapter.getItem(i);
                if (obEspecialidad.GetId().equals(Integer.toString(obEditFormacion.Get_FormacionCarrera().Get_IdArea()))){
                    spEditFormacionAreaCarrera.setSelection(i);
                    break;
                }
            }
        }
    }

    private void CargarSupermateriasMaster() {
        final ArrayAdapter<clsSupermaterias> adapter = new ArrayAdapter<clsSupermaterias>(this,
                R.layout.spinner_cv,
                lstSupermateriasMaster);
        spEditFormacionAreaMaster.setAdapter(adapter);
        if (obEditFormacion.Get_FormacionMaster() != null) {
            for (int i=0; i < adapter.getCount(); i++) {
                clsSupermaterias obEspecialidad = adapter.getItem(i);
                if (obEspecialidad.GetId().equals(Integer.toString(obEditFormacion.Get_FormacionMaster().Get_IdArea()))){
                    spEditFormacionAreaMaster.setSelection(i);
                    break;
                }
            }
        }
    }

    private void CargarSupermateriasDoctorado() {
        final ArrayAdapter<clsSupermaterias> adapter = new ArrayAdapter<clsSupermaterias>(this,
                R.layout.spinner_cv,
                lstSupermateriasDoctorado);
        spEditFormacionAreaDoctorado.setAdapter(adapter);
        // The area id comes from the Doctorado sub-record, so a record saved under another level
        // type leaves this spinner unselected.
        if (obEditFormacion.Get_FormacionDoctorado() != null) {
            for (int i=0; i < adapter.getCount(); i++) {
                clsSupermaterias obEspecialidad = adapter.getItem(i);
                if (obEspecialidad.GetId().equals(Integer.toString(obEditFormacion.Get_FormacionDoctorado().Get_IdArea()))){
                    spEditFormacionAreaDoctorado.setSelection(i);
                    break;
                }
            }
        }
    }

    private void CargarSupermateriasOposiciones() {
        final ArrayAdapter<clsSupermaterias> adapter = new ArrayAdapter<clsSupermaterias>(this,
                R.layout.spinner_cv,
                lstSupermateriasOposiciones);
        spEditFormacionAreaOposiciones.setAdapter(adapter);
        // The Oposiciones area is restored here while its year is restored separately in
        // CargarAniosConvocatoria.
        if (obEditFormacion.Get_FormacionOposiciones() != null) {
            for (int i=0; i < adapter.getCount(); i++) {
                clsSupermaterias obEspecialidad = adapter.getItem(i);
                if (obEspecialidad.GetId().equals(Integer.toString(obEditFormacion.Get_FormacionOposiciones().Get_IdArea()))){
                    spEditFormacionAreaOposiciones.setSelection(i);
                    break;
                }
            }
        }
    }

    private void CargarSupermateriasOtrosCursos() {
        final ArrayAdapter<clsSupermaterias> adapter = new ArrayAdapter<clsSupermaterias>(this,
                R.layout.spinner_cv,
                lstSupermateriasOtrosCursos);
        spEditFormacionAreaOtrosCursos.setAdapter(adapter);
        if (obEditFormacion.Get_FormacionOtrosCursos() != null) {
            for (int i=0; i < adapter.getCount(); i++) {
                clsSupermaterias obEspecialidad = adapter.getItem(i);
                if (obEspecialidad.GetId().equals(Integer.toString(obEditFormacion.Get_FormacionOtrosCursos().Get_IdArea()))){
                    spEditFormacionAreaOtrosCursos.setSelection(i);
                    break;
                }
            }
        }
    }

    private void CargarEspecialidadesCarrera() {
        int IdToLayout = R.layout.spinner_cv;
        // A single-entry list is drawn with the disabled-profile layout so it looks read-only,
        // matching the setEnabled(false) below.
        if (lstEspecialidadesCarrera.size() ==1 )IdToLayout = R.layout.spinner_text_disabled_perfil;
        final ArrayAdapter<clsEspecialidades> adapter = new ArrayAdapter<clsEspecialidades>(this, IdToLayout, lstEspecialidadesCarrera);
        spEditFormacionEspecialidadCarrera.setAdapter(adapter);
        if (obEditFormacion.Get_FormacionCarrera() != null){
            for (int i=0; i < adapter.getCount(); i++) {
                clsEspecialidades obEspecialidad = adapter.getItem(i);
                // Unlike the area loops there is no break, so the scan continues after a match
                // and, if ids repeat, the last matching position is the one selected.
                if (obEspecialidad.GetId().equals(Integer.toString(obEditFormacion.Get_FormacionCarrera().Get_IdEspecialidad()))){
                    spEditFormacionEspecialidadCarrera.setSelection(i);
                }
            }
        }
        // Enabled state is set on every call, so rebinding a longer list re-enables a spinner that
        // an earlier one-entry list had disabled.
        if (lstEspecialidadesCarrera.size() ==1 ){
            spEditFormacionEspecialidadCarrera.setEnabled(false);
        } else spEditFormacionEspecialidadCarrera.setEnabled(true);
    }

    private void CargarEspecialidadesMaster() {
        int IdToLayout = R.layout.spinner_cv;
        // Same one-entry rule as Carrera; GrabarFormacion checks getCount() > 1 to decide whether
        // this spinner's selection is read.
        if (lstEspecialidadesMaster.size() ==1 )IdToLayout = R.layout.spinner_text_disabled_perfil;
        final ArrayAdapter<clsEspecialidades> adapter = new ArrayAdapter<clsEspecialidades>(this, IdToLayout,lstEspecialidadesMaster
        );
        spEditFormacionEspecialidadMaster.setAdapter(adapter);
        if (obEditFormacion.Get_FormacionMaster() != null){
            for (int i=0; i < adapter.getCount(); i++) {
                clsEspecialidades obEspecialidad = adapter.getItem(i);
                if (obEspecialidad.GetId().equals(Integer.toString(obEditFormacion.Get_FormacionMaster().Get_IdEspecialidad()))){
                    spEditFormacionEspecialidadMaster.setSelection(i);
                }
            }
        }
        if (lstEspecialidadesMaster.size() ==1 ){
            spEditFormacionEspecialidadMaster.setEnabled(false);
        } else spEditFormacionEspecialidadMaster.setEnabled(true);
    }

    private void CargarEspecialidadesDoctorado() {
        int IdToLayout = R.layout.spinner_cv;
        // One-entry lists again switch to the disabled layout and disable the spinner below.
        if (lstEspecialidadesDoctorado.size() ==1 )IdToLayout = R.layout.spinner_text_disabled_perfil;
        final ArrayAdapter<clsEspecialidades> adapter = new ArrayAdapter<clsEspecialidades>(this,IdToLayout,lstEspecialidadesDoctorado
        );
        spEditFormacionEspecialidadDoctorado.setAdapter(adapter);
        if (obEditFormacion.Get_FormacionDoctorado() != null) {
            for (int i=0; i < adapter.getCount(); i++) {
                clsEspecialidades obEspecialidad = adapter.getItem(i);
                if (obEspecialidad.GetId().equals(Integer.toString(obEditFormacion.Get_FormacionDoctorado().Get_IdEspecialidad()))){
                    spEditFormacionEspecialidadDoctorado.setSelection(i);
                }
            }
        }
        if (lstEspecialidadesDoctorado.size() ==1 ){
            spEditFormacionEspecialidadDoctorado.setEnabled(false);
        } else spEditFormacionEspecialidadDoctorado.setEnabled(true);
    }

    private void CargarEspecialidadesOtrosCursos() {
        int IdToLayout = R.layout.spinner_cv;
        // Same rule for Otros Cursos, whose save branch likewise falls back to id 0 when the list
        // has one entry.
        if (lstEspecialidadesOtrosCursos.size() ==1 )IdToLayout = R.layout.spinner_text_disabled_perfil;
        final ArrayAdapter<clsEspecialidades> adapter = new ArrayAdapter<clsEspecialidades>(this,IdToLayout,lstEspecialidadesOtrosCursos
        );
        spEditFormacionEspecialidadOtrosCursos.setAdapter(adapter);
        if (obEditFormacion.Get_FormacionOtrosCursos() != null){
            for (int i=0; i < adapter.getCount(); i++) {
                clsEspecialidades obEspecialidad = adapter.getItem(i);
                if (obEspecialidad.GetId().equals(Integer.toString(obEditFormacion.Get_FormacionOtrosCursos().Get_IdEspecialidad()))){
                    spEditFormacionEspecialidadOtrosCursos.setSelection(i);
                }
            }
        }
        if (lstEspecialidadesOtrosCursos.size() ==1 ){
            spEditFormacionEspecialidadOtrosCursos.setEnabled(false);
        } else spEditFormacionEspecialidadOtrosCursos.setEnabled(true);
    }

    private void CargarAniosConvocatoria() {
        // The list is built from the device clock's current year, so the newest entry changes with
        // the device date.
        Calendar cal = Calendar.getInstance();
        int anio = cal.get(Calendar.YEAR);
        // Counts down while above 1900, giving the current year through 1901 inclusive, newest
        // first, so index 0 is always the current year.
        while (anio > 1900) {
            lstAnnios.add(Integer.toString(anio));
            anio--;
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_cv,lstAnnios);
        spEditFormacionConvocatoria.setAdapter(adapter);
        // Only an existing Oposiciones sub-record can move the selection; otherwise the current
        // year stays selected.
        if ( obEditFormacion.Get_FormacionOposiciones() != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                String obAnho = adapter.getItem(i);
                // The stored convocatoria is already a String, so it is compared directly with the
                // year text without conversion.
                if (obAnho.equals(obEditFormacion.Get_FormacionOposiciones().Get_Convocatoria())) {
                    spEditFormacionConvocatoria.setSelection(i);
                    break;
                }
            }
        }
    }

    private void GrabarFormacion() {
        clsNivelesFormacion obNivel;
        clsSupermaterias obArea;
        clsEspecialidades obEspecialidad;

        // Clears any red marker left by a previous failed attempt before checking again.
        LineaArea = (View)findViewById(R.id.LineaArea);
        LineaArea.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        // The error text is cleared on every attempt so a message from an earlier failure does not
        // linger after a valid level is chosen.
        tvErrorEditNivelFormacion.setText("");

        obNivel = (clsNivelesFormacion) spEditFormacionNivelFormacion.getSelectedItem();
        // An id of "-1" marks the placeholder entry; stopping here leaves obEditFormacion
        // untouched and starts no task.
        if (obNivel.GetId().equals("-1")) {
            //No se ha elegido nivel de formación
            LineaArea.setBackgroundColor(getResources().getColor(R.color.Red));
            tvErrorEditNivelFormacion.setText(getString(R.string.text_error_generico));
            return;
        }

        // Cursando defaults to 2 and becomes 1 when FechaFin is empty or equals the fixed literal;
        // the Oposiciones branch later overrides both values.
        obEditFormacion.Set_Cursando(2);
        if (FechaFin.equals("2025-01-01") || FechaFin.equals("")){
            obEditFormacion.Set_Cursando(1);
        }
        // Common fields are set before the switch, so every branch's validation sees the
        // candidate, line, dates and level already filled.
        obEditFormacion.Set_FechaFin(FechaFin);
        obEditFormacion.Set_IdCandidato(paramIdCandidato);
        obEditFormacion.Set_FechaInicio(FechaInicio);
        obEditFormacion.Set_IdLinea(paramIdLinea);
        // The level id is parsed from the spinner item's String id; the switch below depends on
        // this int.
        obEditFormacion.Set_IdNivel(Integer.parseInt(obNivel.GetId()));
        obEditFormacion.Set_Nivel_Descripcion(obNivel.GetDescripcion());

        // A level id with no case here falls through the switch, so nothing is validated or saved
        // and no message is shown.
        switch (obEditFormacion.Get_IdNivel()) {
            // Levels 10 and 400 build no sub-record; only the common fields set above are
            // validated and saved.
            case 10: //BUP
                //Validar y crear la inserción de la línea nueva en el servicio
                if (ValidarBUP()){
                    mGrabarFormacionTask = new GrabarFormacionTask();
                    mGrabarFormacionTask.execute((Void) null);
                }
                break;
            case 20:
            case 30:
            case 300:
                // Levels 20, 30 and 300 all read the FP area spinner and title field; the
                // sub-record is attached before validation runs, so ValidarFP can inspect it.
                clsEditFormacionFP obFP = new clsEditFormacionFP();
                obArea = (clsSupermaterias)spEditFormacionAreaFP.getSelectedItem();
                obFP.Set_IdArea(Integer.parseInt(obArea.GetId()));
                obFP.Set_Area_Descripcion(obArea.GetDescripcion());
                obFP.Set_Titulo(tvEditFormacionTituloFP.getText().toString());
                obEditFormacion.Set_FormacionFP(obFP);
                if (ValidarFP()){
                    //Crear el Asynk para grabar la formación en el servidor
                    mGrabarFormacionTask = new GrabarFormacionTask();
                    mGrabarFormacionTask.execute((Void) null);
                }
                break;
            case 40:
            case 50:
            case 60:
            case 200:
            case 500:
                clsEditFormacionCarrera obCarrera = new clsEditFormacionCarrera();
                // The area is read unconditionally, so the area spinner must hold at least one
                // item or the cast object is null.
                obArea = (clsSupermaterias)spEditFormacionAreaCarrera.getSelectedItem();
                // Pairs with the one-entry rule in CargarEspecialidadesCarrera: a single-entry
                // list saves specialty id 0 and an empty description rather than reading the
                // disabled spinner.
                if(spEditFormacionEspecialidadCarrera.getCount() >1){
                    obEspecialidad = (clsEspecialidades)spEditFormacionEspecialidadCarrera.getSelectedItem();
                    obCarrera.Set_Especialidad_Descripcion(obEspecialidad.GetDescripcion());
                    obCarrera.Set_IdEspecialidad(Integer.parseInt(obEspecialidad.GetId()));
                } else {
                    obCarrera.Set_Especialidad_Descripcion("");
                    obCarrera.Set_IdEspecialidad(0);
                }
                obCarrera.Set_Titulo(tvEditFormacionTituloCarrera.getText().toString());
                // Area ids are stored as numeric Strings and parsed here; a non-numeric id would
                // throw NumberFormatException and abort the save.
                obCarrera.Set_IdArea(Integer.parseInt(obArea.GetId()));
                obCarrera.Set_Area_Descripcion(obArea.GetDescripcion());
                obCarrera.Set_Centro(tvEditFormacionCentroCarrera.getText().toString());
                // The new sub-record replaces any Carrera record loaded for editing, so only the
                // values currently on screen are saved.
                obEditFormacion.Set_FormacionCarrera(obCarrera);

                // The task is created and started only when validation passes; on failure the
                // filled record stays in obEditFormacion for the next attempt.
                if (ValidarCarrera()){
                    mGrabarFormacionTask = new GrabarFormacionTask();
                    mGrabarFormacionTask.execute((Void) null);
                }
                break;
            case 70: //Master
            case 600:
                clsEditFormacionMaster obMaster = new clsEditFormacionMaster();
                // Levels 70 and 600 share the Master controls, using the same one-entry specialty
                // fallback as Carrera.
                obArea = (clsSupermaterias)spEditFormacionAreaMaster.getSelectedItem();
                if(spEditFormacionEspecialidadMaster.getCount() >1){
                    obEspecialidad = (clsEspecialidades)spEditFormacionEspecialidadMaster.getSelectedItem();
                    obMaster.Set_IdEspecialidad(Integer.parseInt(obEspecialidad.GetId()));
                    obMaster.Set_Especialidad_Descripcion(obEspecialidad.GetDescripcion());
                } else {
                    obMaster.Set_IdEspecialidad(0);
                    obMaster.Set_Especialidad_Descripcion("");
                }
                obMaster.Set_IdArea(Integer.parseInt(obArea.GetId()));
                obMaster.Set_Area_Descripcion(obArea.GetDescripcion());
                obMaster.Set_Centro(tvEditFormacionCentroMaster.getText().toString());
                obMaster.Set_Titulo(tvEditFormacionTituloMaster.getText().toString());
                obEditFormacion.Set_FormacionMaster(obMaster);
                if (ValidarMaster()){
                    mGrabarFormacionTask = new GrabarFormacionTask();
                    mGrabarFormacionTask.execute((Void) null);
                }
                break;
            case 80: //Doctorado
                // Doctorado has no centre field, unlike Carrera, Master and Otros Cursos.
                clsEditFormacionDoctorado obDoctorado = new clsEditFormacionDoctorado();
                obArea = (clsSupermaterias)spEditFormacionAreaDoctorado.getSelectedItem();
                if(spEditFormacionEspecialidadDoctorado.getCount() >1){
                    obEspecialidad = (clsEspecialidades)spEditFormacionEspecialidadDoctorado.getSelectedItem();
                    obDoctorado.Set_IdEspecialidad(Integer.parseInt(obEspecialidad.GetId()));
                    obDoctorado.Set_Especialidad_Descripcion(obEspecialidad.GetDescripcion());
                } else {
                    obDoctorado.Set_IdEspecialidad(0);
                    obDoctorado.Set_Especialidad_Descripcion("");
                }
                obDoctorado.Set_IdArea(Integer.parseInt(obArea.GetId()));
                obDoctorado.Set_Area_Descripcion(obArea.GetDescripcion());
                obDoctorado.Set_Titulo(tvEditFormacionTituloDoctorado.getText().toString());
                obEditFormacion.Set_FormacionDoctorado(obDoctorado);
                if (ValidarDoctorado()){
                    mGrabarFormacionTask = new GrabarFormacionTask();
                    mGrabarFormacionTask.execute((Void) null);
                }
                break;
            case 90: //Otros Cursos
                // Otros Cursos reads area, specialty, title and centre, in the same way as
                // Carrera.
                clsEditFormacionOtrosCursos obOtrosCursos = new clsEditFormacionOtrosCursos();
                obArea = (clsSupermaterias)spEditFormacionAreaOtrosCursos.getSelectedItem();
                if(spEditFormacionEspecialidadOtrosCursos.getCount() >1){
                    obEspecialidad = (clsEspecialidades)spEditFormacionEspecialidadOtrosCursos.getSelectedItem();
                    obOtrosCursos.Set_IdEspecialidad(Integer.parseInt(obEspecialidad.GetId()));
                    obOtrosCursos.Set_Especialidad_Descripcion(obEspecialidad.GetDescripcion());
                } else {
                    obOtrosCursos.Set_IdEspecialidad(0);
                    obOtrosCursos.Set_Especialidad_Descripcion("");
                }
                obOtrosCursos.Set_IdArea(Integer.parseInt(obArea.GetId()));
                obOtrosCursos.Set_Area_Descripcion(obArea.GetDescripcion());
                obOtrosCursos.Set_Titulo(tvEditFormacionTituloOtrosCursos.getText().toString());
                obOtrosCursos.Set_Centro(tvEditFormacionCentroOtrosCursos.getText().toString());
                obEditFormacion.Set_FormacionOtrosCursos(obOtrosCursos);
                if (ValidarOtrosCursos()){
                    mGrabarFormacionTask = new GrabarFormacionTask();
                    mGrabarFormacionTask.execute((Void) null);
                }
                break;
            case 100: //Oposiciones
                clsEditFormacionOposiones obOposiciones;
                // The area is read before the sub-record is created; only its id and description
                // are copied.
                obArea = (clsSupermaterias)spEditFormacionAreaOposiciones.getSelectedItem();
                obOposiciones = new clsEditFormacionOposiones();
                obOposiciones.Set_Titulo(tvEditFormacionTituloOposiciones.getText().toString());
                obOposiciones.Set_Area_Descripcion(obArea.GetDescripcion());
                // The selected item is one of the year Strings from lstAnnios, so toString returns
                // the year text itself.
                obOposiciones.Set_Convocatoria(spEditFormacionConvocatoria.getSelectedItem().toString());
                obOposiciones.Set_IdArea(Integer.parseInt(obArea.GetId()));
                obOposiciones.Set_Organismo(tvEditFormacionOrganismoOposiciones.getText().toString());
                obEditFormacion.Set_FormacionOposiciones(obOposiciones);
                // Overrides the FechaFin set before the switch: a convocatoria "Y" becomes
                // "Y-01-01", so for this level the picked end date is replaced by the exam year.
                obEditFormacion.Set_FechaFin(obOposiciones.Get_Convocatoria()+"-01-01");
                // Resets Cursando to 1 regardless of the FechaFin test above, then the switch
                // alone decides: checked gives 2, unchecked keeps 1.
                obEditFormacion.Set_Cursando(1);
                if (swCursandoOposiciones.isChecked()){
                    obEditFormacion.Set_Cursando(2);
                }
                if (ValidarOposiones()){
                    mGrabarFormacionTask = new GrabarFormacionTask();
                    mGrabarFormacionTask.execute((Void) null);
                }
                break;
            // Like BUP, no sub-record is built; only the common fields reach
            // ValidarGraduadoEscolar.
            case 400://GRADUADO ESCOLAR
                if (ValidarGraduadoEscolar()){
                    mGrabarFormacionTask = new GrabarFormacionTask();
                    mGrabarFormacionTask.execute((Void) null);
                }
                break;
        }
    }

    //endregion

}
