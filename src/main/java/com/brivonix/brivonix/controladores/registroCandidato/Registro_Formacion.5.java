/*
 * Fills the spinners of a candidate's training form and, when an existing training record is being
 * edited, preselects the entries that record already holds. Each Cargar method binds one list
 * field to one spinner through an ArrayAdapter, then walks the adapter comparing item ids, as
 * strings, with ids read from obEditFormacion or one of its sub-records (FP, Carrera, Master,
 * Doctorado, Oposiciones, OtrosCursos). The lists and obEditFormacion are shared state. They must
 * be filled, and obEditFormacion set to a non-null record, before the matching Cargar method runs,
 * because every method reads it without a check.
 */
package com.brivonix.brivonix.controladores.registroCandidato;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.brivonix.brivonix.R;
import com.brivonix.brivonix.modelos.clsEditFormacion;
import com.brivonix.brivonix.modelos.clsEspecialidades;
import com.brivonix.brivonix.modelos.clsNivelesFormacion;
import com.brivonix.brivonix.modelos.clsSupermaterias;

import java.util.ArrayList;
import java.util.Calendar;

public class Registro_Formacion extends AppCompatActivity {
    /**
     * Spinners for the call year, the training level and one area per level type. The specialty
     * spinners on the next line exist only for the four level types that have specialties.
     */
    private Spinner spRegistroFormacionConvocatoria,spRegistroFormacionNivelFormacion,spRegistroFormacionAreaFP,spRegistroFormacionAreaCarrera,spRegistroFormacionAreaMaster,spRegistroFormacionAreaDoctorado,spRegistroFormacionAreaOposiciones,spRegistroFormacionAreaOtrosCursos;
    private Spinner spRegistroFormacionEspecialidadCarrera,spRegistroFormacionEspecialidadMaster,spRegistroFormacionEspecialidadDoctorado,spRegistroFormacionEspecialidadOtrosCursos;
    /**
     * Record being edited. A sub-record getter that returns null makes the matching Cargar method
     * skip preselection and just show the list.
     */
    clsEditFormacion obEditFormacion = null;
    /**
     * Backing lists for the adapters. ArrayAdapter reads them directly, so whatever they hold when
     * a Cargar method runs is what the spinner shows.
     */
    ArrayList<clsNivelesFormacion> lstNiveles = new ArrayList<>();
    ArrayList<clsSupermaterias> lstSupermateriasFP = new ArrayList<>();
    ArrayList<clsSupermaterias> lstSupermateriasCarrera = new ArrayList<>();
    ArrayList<clsSupermaterias> lstSupermateriasMaster = new ArrayList<>();
    ArrayList<clsSupermaterias> lstSupermateriasDoctorado = new ArrayList<>();
    ArrayList<clsSupermaterias> lstSupermateriasOtrosCursos = new ArrayList<>();
    ArrayList<clsSupermaterias> lstSupermateriasOposiciones = new ArrayList<>();
    ArrayList<clsEspecialidades> lstEspecialidadesCarrera = new ArrayList<>();
    ArrayList<clsEspecialidades> lstEspecialidadesMaster = new ArrayList<>();
    ArrayList<clsEspecialidades> lstEspecialidadesDoctorado = new ArrayList<>();
    ArrayList<clsEspecialidades> lstEspecialidadesOtrosCursos = new ArrayList<>();
    /**
     * Year strings built by CargarAniosConvocatoria, newest first.
     */
    ArrayList<String> lstAnnios =  new ArrayList<>();

    private void CargarAniosConvocatoria(){
        //Get the instance of the Calendar
        Calendar now = Calendar.getInstance();
        // The current year comes from the device clock through the default Calendar instance.
        int year = now.get(Calendar.YEAR);

        // Counts down and stops after 1901. For a current year Y the list holds Y, Y-1, and so on
        // down to 1901, which is Y-1900 entries. Items are appended without clearing the list
        // first.
        while (year>1900){
            lstAnnios.add(Integer.toString(year));
            year--;
        }

        ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(this, R.layout.spinner_cv, lstAnnios);
        spRegistroFormacionConvocatoria.setAdapter(aAdapter);

        // Only the oposiciones sub-record carries a call year, so a year is preselected only when
        // that sub-record exists. The first year string equal to Get_Convocatoria() is chosen and
        // the loop stops.
        if (obEditFormacion.Get_FormacionOposiciones()!=null){
            for (int i=0; i<aAdapter.getCount(); i++){
                if (aAdapter.getItem(i).equals(obEditFormacion.Get_FormacionOposiciones().Get_Convocatoria())){
                    spRegistroFormacionConvocatoria.setSelection(i);
                    break;
                }
            }
        }
    }
    private void CargarNivelesFormacion(){
        ArrayAdapter<clsNivelesFormacion> aAdapter = new ArrayAdapter<clsNivelesFormacion>(this, R.layout.spinner_cv, lstNiveles);
        spRegistroFormacionNivelFormacion.setAdapter(aAdapter);

        // The level has no null guard, so Get_IdNivel() is always read. The int id is turned into
        // text because adapter ids are strings: a level id of 3 matches the item whose GetId() is
        // "3". With no match, the spinner keeps the position setAdapter left it at.
        for (int i=0; i<aAdapter.getCount(); i++){
            if (aAdapter.getItem(i).GetId().equals(Integer.toString(obEditFormacion.Get_IdNivel()))){
                spRegistroFormacionNivelFormacion.setSelection(i);
                break;
            }
        }
    }
    private void CargarSupermateriasFP(){
        ArrayAdapter<clsSupermaterias> aAdapter = new ArrayAdapter<clsSupermaterias>(this, R.layout.spinner_cv, lstSupermateriasFP);
        spRegistroFormacionAreaFP.setAdapter(aAdapter);

        // The area is preselected only when the record has an FP sub-record. The break keeps the
        // first item whose id matches.
        if (obEditFormacion.Get_FormacionFP()!=null){
            for (int i=0; i<aAdapter.getCount(); i++){
                if (aAdapter.getItem(i).GetId().equals(Integer.toString(obEditFormacion.Get_FormacionFP().Get_IdArea()))){
                    spRegistroFormacionAreaFP.setSelection(i);
                    break;
                }
            }
        }
    }
    private void CargarSupermateriasCarrera(){
        ArrayAdapter<clsSupermaterias> aAdapter = new ArrayAdapter<clsSupermaterias>(this, R.layout.spinner_cv, lstSupermateriasCarrera);
        spRegistroFormacionAreaCarrera.setAdapter(aAdapter);

        // Same matching as for FP, driven by the Carrera sub-record's area id.
        if (obEditFormacion.Get_FormacionCarrera()!=null){
            for (int i=0; i<aAdapter.getCount(); i++){
                if (aAdapter.getItem(i).GetId().equals(Integer.toString(obEditFormacion.Get_FormacionCarrera().Get_IdArea()))){
                    spRegistroFormacionAreaCarrera.setSelection(i);
                    break;
                }
            }
        }
    }
    private void CargarSupermateriasMaster(){
        ArrayAdapter<clsSupermaterias> aAdapter = new ArrayAdapter<clsSupermaterias>(this, R.layout.spinner_cv, lstSupermateriasMaster);
        spRegistroFormacionAreaMaster.setAdapter(aAdapter);

        // Same matching, driven by the Master sub-record's area id.
        if (obEditFormacion.Get_FormacionMaster()!=null){
            for (int i=0; i<aAdapter.getCount(); i++){
                if (aAdapter.getItem(i).GetId().equals(Integer.toString(obEditFormacion.Get_FormacionMaster().Get_IdArea()))){
                    spRegistroFormacionAreaMaster.setSelection(i);
                    break;
                }
            }
        }
    }
    private void CargarSupermateriasDoctorado(){
        ArrayAdapter<clsSupermaterias> aAdapter = new ArrayAdapter<clsSupermaterias>(this, R.layout.spinner_cv, lstSupermateriasDoctorado);
        spRegistroFormacionAreaDoctorado.setAdapter(aAdapter);

        // Same matching, driven by the Doctorado sub-record's area id.
        if (obEditFormacion.Get_FormacionDoctorado()!=null){
            for (int i=0; i<aAdapter.getCount(); i++){
                if (aAdapter.getItem(i).GetId().equals(Integer.toString(obEditFormacion.Get_FormacionDoctorado().Get_IdArea()))){
                    spRegistroFormacionAreaDoctorado.setSelection(i);
                    break;
                }
            }
        }
    }
    private void CargarSupermateriasOposiciones(){
        ArrayAdapter<clsSupermaterias> aAdapter = new ArrayAdapter<clsSupermaterias>(this, R.layout.spinner_cv, lstSupermateriasOposiciones);
        spRegistroFormacionAreaOposiciones.setAdapter(aAdapter);

        // Reads the same oposiciones sub-record as CargarAniosConvocatoria, here for its area id
        // rather than its call year.
        if (obEditFormacion.Get_FormacionOposiciones()!=null){
            for (int i=0; i<aAdapter.getCount(); i++){
                if (aAdapter.getItem(i).GetId().equals(Integer.toString(obEditFormacion.Get_FormacionOposiciones().Get_IdArea()))){
                    spRegistroFormacionAreaOposiciones.setSelection(i);
                    break;
                }
            }
        }
    }
    private void CargarSupermateriasOtrosCursos(){
        ArrayAdapter<clsSupermaterias> aAdapter = new ArrayAdapter<clsSupermaterias>(this, R.layout.spinner_cv, lstSupermateriasOtrosCursos);
        spRegistroFormacionAreaOtrosCursos.setAdapter(aAdapter);

        // Same matching, driven by the OtrosCursos sub-record's area id.
        if (obEditFormacion.Get_FormacionOtrosCursos()!=null){
            for (int i=0; i<aAdapter.getCount(); i++){
                if (aAdapter.getItem(i).GetId().equals(Integer.toString(obEditFormacion.Get_FormacionOtrosCursos().Get_IdArea()))){
                    spRegistroFormacionAreaOtrosCursos.setSelection(i);
                    break;
                }
            }
        }
    }

    private void CargarEspecialidadesCarrera(){
        // Declared raw because one of two layouts is chosen below. This is why each item has to be
        // cast back to clsEspecialidades when its id is compared.
        ArrayAdapter aAdapter;

        // A list with exactly one specialty gets the disabled-style row layout, which pairs with
        // the setEnabled(false) applied after selection.
        if (lstEspecialidadesCarrera.size()==1){
            aAdapter = new ArrayAdapter<clsEspecialidades>(this, R.layout.spinner_text_disabled_perfil, lstEspecialidadesCarrera);
        }else{
            aAdapter = new ArrayAdapter<clsEspecialidades>(this, R.layout.spinner_cv, lstEspecialidadesCarrera);
        }

        spRegistroFormacionEspecialidadCarrera.setAdapter(aAdapter);

        if (obEditFormacion.Get_FormacionCarrera()!=null){
            // This loop has no break. If more than one item carries the record's specialty id, the
            // last match is the one left selected.
            for (int i=0; i<aAdapter.getCount(); i++){
                if (((clsEspecialidades)aAdapter.getItem(i)).GetId().equals(Integer.toString(obEditFormacion.Get_FormacionCarrera().Get_IdEspecialidad()))){
                    spRegistroFormacionEspecialidadCarrera.setSelection(i);
                }
            }
        }

        // Enablement is set on every call. A spinner disabled for a one-entry list is enabled
        // again when it is reloaded with any other count, including an empty list.
        if (lstEspecialidadesCarrera.size()==1){
            spRegistroFormacionEspecialidadCarrera.setEnabled(false);
        }else{
            spRegistroFormacionEspecialidadCarrera.setEnabled(true);
        }
    }
    /**
     * Same steps as CargarEspecialidadesCarrera, applied to the master list, spinner and
     * sub-record.
     */
    private void CargarEspecialidadesMaster(){
        ArrayAdapter aAdapter;

        if (lstEspecialidadesMaster.size()==1){
            aAdapter = new ArrayAdapter<clsEspecialidades>(this, R.layout.spinner_text_disabled_perfil, lstEspecialidadesMaster);
        }else {
            aAdapter = new ArrayAdapter<clsEspecialidades>(this, R.layout.spinner_cv, lstEspecialidadesMaster);
        }
        spRegistroFormacionEspecialidadMaster.setAdapter(aAdapter);

        if (obEditFormacion.Get_FormacionMaster()!=null){
            for (int i=0; i<aAdapter.getCount(); i++){
                // No break here either, so the last item with the matching specialty id wins.
                if (((clsEspecialidades)aAdapter.getItem(i)).GetId().equals(Integer.toString(obEditFormacion.Get_FormacionMaster().Get_IdEspecialidad()))){
                    spRegistroFormacionEspecialidadMaster.setSelection(i);
                }
            }
        }

        if (lstEspecialidadesMaster.size()==1){
            spRegistroFormacionEspecialidadMaster.setEnabled(false);
        }else{
            spRegistroFormacionEspecialidadMaster.setEnabled(true);
        }
    }
    /**
     * Same steps as CargarEspecialidadesCarrera, applied to the doctorate list, spinner and
     * sub-record.
     */
    private void CargarEspecialidadesDoctorado(){
        ArrayAdapter aAdapter;

        if (lstEspecialidadesDoctorado.size()==1){
            aAdapter = new ArrayAdapter<clsEspecialidades>(this, R.layout.spinner_text_disabled_perfil, lstEspecialidadesDoctorado);
        }else {
            aAdapter = new ArrayAdapter<clsEspecialidades>(this, R.layout.spinner_cv, lstEspecialidadesDoctorado);
        }
        spRegistroFormacionEspecialidadDoctorado.setAdapter(aAdapter);

        if (obEditFormacion.Get_FormacionDoctorado()!=null){
            for (int i=0; i<aAdapter.getCount(); i++){
                // No break, so the last item with the matching specialty id is left selected.
                if (((clsEspecialidades)aAdapter.getItem(i)).GetId().equals(Integer.toString(obEditFormacion.Get_FormacionDoctorado().Get_IdEspecialidad()))){
                    spRegistroFormacionEspecialidadDoctorado.setSelection(i);
                }
            }
        }

        if (lstEspecialidadesDoctorado.size()==1){
            spRegistroFormacionEspecialidadDoctorado.setEnabled(false);
        }else{
            spRegistroFormacionEspecialidadDoctorado.setEnabled(true);
        }
    }
    /**
     * Same steps as CargarEspecialidadesCarrera, applied to the other-courses list, spinner and
     * sub-record.
     */
    private void CargarEspecialidadesOtrosCursos(){
        ArrayAdapter aAdapter;

        if (lstEspecialidadesOtrosCursos.size()==1){
            aAdapter = new ArrayAdapter<clsEspecialidades>(this, R.layout.spinner_text_disabled_perfil, lstEspecialidadesOtrosCursos);
        }else {
            aAdapter = new ArrayAdapter<clsEspecialidades>(this, R.layout.spinner_cv, lstEspecialidadesOtrosCursos);
        }
        spRegistroFormacionEspecialidadOtrosCursos.setAdapter(aAdapter);

        if (obEditFormacion.Get_FormacionOtrosCursos()!=null){
            for (int i=0; i<aAdapter.getCount(); i++){
                // No break, so the last item with the matching specialty id is left selected.
                if (((clsEspecialidades)aAdapter.getItem(i)).GetId().equals(Integer.toString(obEditFormacion.Get_FormacionOtrosCursos().Get_IdEspecialidad()))){
                    spRegistroFormacionEspecialidadOtrosCursos.setSelection(i);
                }
            }
        }

        // With a single entry, the spinner stays locked on that entry whatever was matched above.
        if (lstEspecialidadesOtrosCursos.size()==1){
            spRegistroFormacionEspecialidadOtrosCursos.setEnabled(false);
        }else{
            spRegistroFormacionEspecialidadOtrosCursos.setEnabled(true);
        }
    }

    private void EmailValidado(){
        // Creates a new EmailValidadoTask on each call and runs it with one null Void argument.
        new EmailValidadoTask().execute((Void) null);
    }

}
