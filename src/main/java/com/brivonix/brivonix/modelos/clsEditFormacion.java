/*
 * Holds one education entry of a candidate: owner and line ids, a level id with its description,
 * dates as Strings, a Cursando code and a commercial-information flag. Alongside these sit six
 * optional detail objects, one of each clsEditFormacion* type in this package, and a clsError. The
 * accessors are plain Get_/Set_ pairs with no checks. Nothing here ties IdNivel to which detail
 * object is filled, so none, one or several may be set, and readers should null-check each before
 * use.
 */
package com.brivonix.brivonix.modelos;

public class clsEditFormacion {
    private int IdCandidato;
    private int IdLinea;
    /**
     * Level code stored next to its own Nivel_Descripcion; the two are set separately and are not
     * kept in sync.
     */
    private int IdNivel;
    private String Nivel_Descripcion;
    private String FechaInicio;
    private String FechaFin;
    /**
     * An int rather than a boolean, so values other than 0 and 1 pass through unchanged.
     */
    private int Cursando;
    private boolean AceptaInformacionComercial;

    /**
     * Each detail reference below is null until its setter is called; the getters return the
     * stored object, not a copy.
     */
    private clsEditFormacionFP FormacionFP;
    private clsEditFormacionCarrera FormacionCarrera;
    private clsEditFormacionMaster FormacionMaster;
    private clsEditFormacionDoctorado FormacionDoctorado;
    /**
     * Declared with the class name clsEditFormacionOposiones but reached through
     * Get_FormacionOposiciones and Set_FormacionOposiciones.
     */
    private clsEditFormacionOposiones FormacionOposiciones;
    private clsEditFormacionOtrosCursos FormacionOtrosCursos;

    /**
     * Null unless Set_Error is called.
     */
    private clsError Error;

    public int Get_IdCandidato(){
        return IdCandidato;
    }
    public int Get_IdLinea(){
        return IdLinea;
    }
    public int Get_IdNivel(){
        return IdNivel;
    }
    public String Get_Nivel_Descripcion(){ return Nivel_Descripcion; }
    public String Get_FechaInicio(){
        return FechaInicio;
    }
    public String Get_FechaFin(){
        return FechaFin;
    }
    public int Get_Cursando(){
        return Cursando;
    }
    public boolean Get_AceptaInformacionComercial(){
        return AceptaInformacionComercial;
    }

    public clsEditFormacionFP Get_FormacionFP() {
        return FormacionFP;
    }
    public clsEditFormacionCarrera Get_FormacionCarrera() {
        return FormacionCarrera;
    }
    public clsEditFormacionMaster Get_FormacionMaster() {
        return FormacionMaster;
    }
    public clsEditFormacionDoctorado Get_FormacionDoctorado() {
        return FormacionDoctorado;
    }
    public clsEditFormacionOposiones Get_FormacionOposiciones() {
        return FormacionOposiciones;
    }
    public clsEditFormacionOtrosCursos Get_FormacionOtrosCursos() {
        return FormacionOtrosCursos;
    }

    public clsError Get_Error() { return  Error; }

    public void Set_IdCandidato(int idCandidato){
        IdCandidato = idCandidato;
    }
    public void Set_IdLinea(int idLinea){
        IdLinea = idLinea;
    }
    public void Set_IdNivel(int idNivel){
        IdNivel = idNivel;
    }
    public void Set_Nivel_Descripcion(String nivelDescripcion){
        Nivel_Descripcion = nivelDescripcion;
    }
    public void Set_FechaInicio(String fechaInicio){
        FechaInicio = fechaInicio;
    }
    public void Set_FechaFin(String fechaFin){
        FechaFin = fechaFin;
    }
    public void Set_Cursando (int cursando){
        Cursando = cursando;
    }
    public void Set_AceptaInformacionComercial(boolean aceptaInformacionComercial){
        AceptaInformacionComercial = aceptaInformacionComercial;
    }

    public void Set_FormacionFP(clsEditFormacionFP formacionFP){
        FormacionFP = formacionFP;
    }
    public void Set_FormacionCarrera(clsEditFormacionCarrera formacionCarrera){
        FormacionCarrera = formacionCarrera;
    }
    public void Set_FormacionMaster(clsEditFormacionMaster formacionMaster){
        FormacionMaster = formacionMaster;
    }
    public void Set_FormacionDoctorado(clsEditFormacionDoctorado formacionDoctorado){
        FormacionDoctorado = formacionDoctorado;
    }
    public void Set_FormacionOposiciones(clsEditFormacionOposiones formacionOposiciones) {
        FormacionOposiciones = formacionOposiciones;
    }
    public void Set_FormacionOtrosCursos(clsEditFormacionOtrosCursos formacionOtrosCursos) {
        FormacionOtrosCursos = formacionOtrosCursos;
    }

    public void Set_Error(clsError error){ Error = error; }
}
