/*
 * Backs the account step of registration: name, email and password each with a confirmation copy,
 * phone, consent choices, flags for showing the newsletter and advertising checkboxes, an error
 * holder and a per-instance identifier. Every field has a non-null initializer, so a fresh
 * instance returns empty strings, false, a set app type and a new clsError rather than nulls. The
 * accessors are plain Get_/Set_ pairs with no validation.
 */
package com.brivonix.brivonix.modelos.registro;

import com.brivonix.brivonix.modelos.clsError;

import java.util.UUID;

public class registroDatosCuentaModel {

    private int IdCandidato = 0;
    private String Nombre = "";
    private String Apellidos = "";
    private String Email = "";
    /**
     * The confirmation copies are stored separately and never compared with Email or Contrasennia
     * here, so any matching check is left to callers.
     */
    private String ConfirmarEmail = "";
    private String Contrasennia = "";
    private String ConfirmarContrasennia = "";
    private String Telefono = "";
    private boolean AceptaInformacionComercial = false;
    private boolean AceptaNewsLetter = false;
    /**
     * Defaults to 1000 when the caller never sets an app type.
     */
    private int IdTipoApp = 1000;
    private boolean MostrarCheckNewsletter = false;
    private boolean MostrarCheckPublicidad = false;
    /**
     * Each instance gets its own clsError, so Get_Error() never returns null unless
     * Set_Error(null) is called.
     */
    private clsError Error = new clsError();
    /**
     * Filled through RandomUUID() during construction, so every new instance carries a distinct
     * random UUID string of 36 characters in 8-4-4-4-12 hex groups; Set_UUID replaces it.
     */
    private String Identificador = RandomUUID();

    public int Get_IdCandidato(){
        return IdCandidato;
    }

    public String Get_Nombre(){
        return Nombre;
    }

    public String Get_Apellidos(){
        return Apellidos;
    }

    public String Get_Email(){
        return Email;
    }

    public String Get_ConfirmarEmail(){
        return ConfirmarEmail;
    }

    public String Get_Contrasennia(){
        return Contrasennia;
    }

    public String Get_ConfirmarContrasennia(){
        return ConfirmarContrasennia;
    }

    public String Get_Telefono(){
        return Telefono;
    }

    public boolean Get_AceptaInformacionComercial(){
        return AceptaInformacionComercial;
    }

    public boolean Get_AceptaNewsLetter(){
        return AceptaNewsLetter;
    }

    public int Get_IdTipoApp() { return IdTipoApp; }

    public boolean Get_MostrarCheckNewsLetter(){
        return MostrarCheckNewsletter;
    }

    public boolean Get_MostrarCheckPublicidad(){
        return MostrarCheckPublicidad;
    }

    /**
     * Exposed as UUID although the backing field is Identificador; Set_UUID writes the same field.
     */
    public String Get_UUID(){
        return Identificador;
    }

    public clsError Get_Error(){
        return Error;
    }

    public void Set_IdCandidato(int IdCandidato){
        this.IdCandidato = IdCandidato;
    }

    public void Set_Nombre(String Nombre){
        this.Nombre = Nombre;
    }

    public void Set_Apellidos(String Apellidos){
        this.Apellidos = Apellidos;
    }

    public void Set_Email(String Email){
        this.Email = Email;
    }

    public void Set_ConfirmarEmail(String ConfirmarEmail){
        this.ConfirmarEmail = ConfirmarEmail;
    }

    public void Set_Contrasennia(String Contrasennia){
        this.Contrasennia = Contrasennia;
    }

    public void Set_ConfirmarContrasennia(String ConfirmarContrasennia){
        this.ConfirmarContrasennia = ConfirmarContrasennia;
    }

    public void Set_Telefono(String Telefono){
        this.Telefono = Telefono;
    }

    public void Set_AceptaInformacionComercial(boolean AceptaInformacionComercial){
        this.AceptaInformacionComercial = AceptaInformacionComercial;
    }

    public void Set_AceptaNewsLetter(boolean AceptaNewsLetter){
        this.AceptaNewsLetter = AceptaNewsLetter;
    }

    public void Set_IdTipoApp(int IdTipoApp){
        this.IdTipoApp = IdTipoApp;
    }

    public void Set_MostrarCheckNewsLetter(boolean MostrarCheckNewsLetter){
        this.MostrarCheckNewsletter = MostrarCheckNewsLetter;
    }

    public void Set_MostrarCheckPublicidad(boolean MostrarCheckPublicidad){
        this.MostrarCheckPublicidad = MostrarCheckPublicidad;
    }

    public void Set_UUID(String UUID){
        this.Identificador = UUID;
    }

    public void Set_Error(clsError Error){
        this.Error = Error;
    }

    /**
     * Reads no instance fields, so calling it from a field initializer does not depend on
     * initialization order; java.util.UUID.randomUUID() yields a version 4 random UUID, rendered
     * with toString().
     */
    private String RandomUUID(){
        return UUID.randomUUID().toString();
    }
}
