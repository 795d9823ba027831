/*
 * Holds the personal-data step of registration with Get_/Set_ accessors and no validation; unlike
 * the account model, most fields start from concrete non-empty defaults.
 */
package com.brivonix.brivonix.modelos.registro;

import com.brivonix.brivonix.modelos.clsError;

public class registroDatosPersonalesModel {

    private int IdCandidato = 0;
    /**
     * Defaults are Sexo 1, birth date "1900-01-01", IdPais 80, and -1 for IdProvincia and
     * PrivacidadCandidato, so a caller that reads them without setting them gets these values, not
     * zero or null.
     */
    private int Sexo = 1;
    private String FechaNacimiento = "1900-01-01";
    private int IdPais = 80;
    private int IdProvincia = -1;
    private String Localidad = "";
    private clsError Error = new clsError();
    /**
     * Starts empty, whereas registroDatosCuentaModel generates a random UUID, so the value must be
     * copied in with Set_UUID before Get_UUID returns anything useful.
     */
    private String Identificador = "";
    private int PrivacidadCandidato = -1;

    public int Get_IdCandidato(){
        return IdCandidato;
    }

    public int Get_Sexo(){
        return Sexo;
    }

    public String Get_FechaNacimiento(){
        return FechaNacimiento;
    }

    public int Get_IdPais(){
        return IdPais;
    }

    public int Get_IdProvincia(){
        return IdProvincia;
    }

    public String Get_Localidad(){
        return Localidad;
    }

    public int Get_PrivacidadCandidato() { return PrivacidadCandidato; }

    public clsError Get_Error(){
        return Error;
    }

    public String Get_UUID(){
        return Identificador;
    }

    public void Set_IdCandidato(int IdCandidato){
        this.IdCandidato = IdCandidato;
    }

    public void Set_Sexo(int Sexo){
        this.Sexo = Sexo;
    }

    public void Set_FechaNacimiento(String FechaNacimiento){
        this.FechaNacimiento = FechaNacimiento;
    }

    public void Set_IdPais(int IdPais){
        this.IdPais = IdPais;
    }

    public void Set_IdProvincia(int IdProvincia){
        this.IdProvincia = IdProvincia;
    }

    public void Set_Localidad(String Localidad){
        this.Localidad = Localidad;
    }

    public void Set_PrivacidadCandidato(int PrivacidadCandidato) { this.PrivacidadCandidato = PrivacidadCandidato; }

    public void Set_Error(clsError Error){
        this.Error = Error;
    }

    public void Set_UUID(String UUID){
        this.Identificador = UUID;
    }

}
