/*
 * Describes one entry for an offer: two int ids, the candidate count, seven strings covering the
 * date, role, place, company, status and _Teletrabajo, plus an optional clsError. Every member is
 * a plain getter and setter pair, and the object stays mutable after it is filled.
 */
package com.brivonix.brivonix.modelos;

public class clsMisOfertas {
    private int _IdOferta;
    private int _IdOperacion;
    /**
     * Kept as a raw string with no format rule, so sorting or comparing entries by this date
     * requires parsing outside this class.
     */
    private String _FechaInscripcion;
    private String _Puesto;
    /**
     * _Ciudad, _Pais and _Localidad are separate fields that are never cross-checked, so any of
     * them may be null while the others are set.
     */
    private String _Ciudad;
    private String _Empresa;
    private String _EstadoCandidatura;
    private String _Pais;
    /**
     * Stored as text rather than as a boolean, so whatever value the caller passes is kept
     * unchanged.
     */
    private String _Teletrabajo;
    /**
     * A plain int defaulting to 0, so 0 cannot be told apart from a count that was never set.
     */
    private int _CandidatosInscritos;
    private String _Localidad;
    /**
     * Stays null unless Set_Error is called, which lets a caller attach a failure to an otherwise
     * empty entry.
     */
    private clsError _Error;

    public int Get_IdOferta(){
        return _IdOferta;
    }
    public int Get_IdOperacion(){
        return _IdOperacion;
    }
    public String Get_FechaInscripcion(){
        return _FechaInscripcion;
    }
    public String Get_Puesto(){
        return _Puesto;
    }
    public String Get_Ciudad(){
        return _Ciudad;
    }
    public String Get_Empresa(){
        return _Empresa;
    }
    public String Get_EstadoCandidatura(){
        return _EstadoCandidatura;
    }
    public String Get_Pais(){
        return _Pais;
    }
    public int Get_CandidatosInscritos(){
        return _CandidatosInscritos;
    }
    public String Get_Localidad(){
        return _Localidad;
    }
    public clsError Get_Error(){
        return _Error;
    }
    public String Get_Teletrabajo(){
        return _Teletrabajo;
    }

    public void Set_IdOferta(int idOferta){
        this._IdOferta = idOferta;
    }
    public void Set_IdOperacion(int idOperacion){
        this._IdOperacion = idOperacion;
    }
    public void Set_FechaInscripcion(String FechaInscripcion){
        this._FechaInscripcion = FechaInscripcion;
    }
    public void Set_Puesto(String puesto){
        this._Puesto = puesto;
    }
    public void Set_Ciudad(String ciudad){
        this._Ciudad = ciudad;
    }
    public void Set_Empresa(String empresa){
        this._Empresa = empresa;
    }
    public void Set_EstadoCandidatura(String estadoCandidatura){
        this._EstadoCandidatura = estadoCandidatura;
    }
    public void Set_Pais(String pais){
        this._Pais = pais;
    }
    public void Set_CandidatosInscritos(int candidatosInscritos){
        this._CandidatosInscritos = candidatosInscritos;
    }
    public void Set_Localidad(String localidad){
        this._Localidad = localidad;
    }
    public void Set_Error(clsError error){
        this._Error = error;
    }
    public void Set_Teletrabajo(String teletrabajo){
        this._Teletrabajo = teletrabajo;
    }

}
