/*
 * Holds one candidate's editable personal data as plain fields with Get_/Set_ accessors that store
 * and return values without checks. Unset int fields read 0, and unset Strings and Error read
 * null.
 */
package com.brivonix.brivonix.modelos;

public class clsEditDatosPersonales {

    /**
     * Key of the candidate this data belongs to; the class does nothing with it beyond storing it.
     */
    private int Id_Candidato;
    private String Nombre;
    private String Apellidos;
    /**
     * City is held as an int code, while the country id below is a String and the locality is free
     * text, so each needs its own conversion.
     */
    private int Ciudad;
    private String Email;
    private String Telefono;
    private String Extracto;
    /**
     * A String even though it is an id, so an unset value is null rather than 0.
     */
    private String IdPais;
    private String Localidad;
    /**
     * Stored as a bare int code; no values are defined here.
     */
    private int Sexo;
    /**
     * Null unless Set_Error is called.
     */
    private clsError Error;

    public int Get_Id_Candidato(){
        return Id_Candidato;
    }
    public String Get_Nombre(){
        return Nombre;
    }

    public String Get_Apellidos(){
        return Apellidos;
    }

    public int Get_Ciudad(){
        return Ciudad;
    }

    public String Get_Email(){
        return Email;
    }

    public String Get_Telefono(){
        return Telefono;
    }

    public String Get_Extracto(){
        return Extracto;
    }

    public String Get_IdPais() {
        return IdPais;
    }

    public String Get_Localidad(){
        return Localidad;
    }

    public int Get_Sexo(){
        return Sexo;
    }

    public clsError Get_Error(){
        return Error;
    }

    public void Set_Id_Candidato (int idCandidato){
        this.Id_Candidato = idCandidato;
    }
    public void Set_Nombre (String nombre){
        this.Nombre = nombre;
    }
    public void Set_Apellidos (String apellidos){
        this.Apellidos = apellidos;
    }
    public void Set_Ciudad (int ciudad){
        this.Ciudad = ciudad;
    }
    public void Set_Email (String email){
        this.Email = email;
    }
    public void Set_Telefono (String telefono){
        this.Telefono = telefono;
    }
    public void Set_Extracto (String extracto){
        this.Extracto = extracto;
    }
    public void Set_IdPais (String idPais){
        this.IdPais = idPais;
    }
    public void Set_Localidad (String localidad){
        this.Localidad = localidad;
    }
    public void Set_Sexo (int sexo){
        this.Sexo = sexo;
    }
    public void Set_Error (clsError error){
        this.Error = error;
    }
}
