/*
 * Gathers extra registration data: candidate, offer, validation state, login email and password,
 * registration event and phase details, consent flags, and the location, area and category of the
 * offer signed up for. Accessors come in two styles, Get_/Set_ for most fields and bean-style
 * get/set for the four OfertaInscripcion fields, and none of them validates. Most fields have
 * initializers, while AceptaInformacionComercial and the four OfertaInscripcion ints start at
 * false and 0.
 */
package com.brivonix.brivonix.modelos.registro;

public class registroExtraModel {

    private int IdCandidato = 0;
    private int IdOferta = 0;
    /**
     * Validado is an int here, whereas registroContinuarRegistro keeps it as a Boolean, so values
     * must be converted when moving between the two.
     */
    private int Validado = 0;
    private String Identificador = "";
    private String Email = "";
    private String Password = "";
    private int EventoRegistro = 0;
    private String IdProcesoRegistro = "";
    private int IdFaseRegistro = 0;
    /**
     * Defaults to -1, whereas the same field in registroContinuarRegistro starts at 0.
     */
    private int Id_Tipo_Alta_Candidato = -1;
    private String Fecha_Alta = "";
    private boolean AceptaInformacionComercial;
    /**
     * The getter is Get_AceptaNuevaPoliticaPrivacidad and the setter
     * Set_AceptarNuevaPoliticaPrivacidad; despite the different spelling, both read and write this
     * one field.
     */
    private boolean aceptarNuevaPoliticaPrivacidad = false;
    private int idPaisOfertaInscripcion;
    private int idProvinciaOfertaInscripcion;
    private int idAreaFuncionalOfertaInscripcion;
    private int idCategoriaOfertaInscripcion;

    public int Get_IdCandidato(){
        return IdCandidato;
    }

    public int Get_IdOferta(){
        return IdOferta;
    }

    public int Get_Validado(){
        return Validado;
    }

    public String Get_Identificador(){
        return Identificador;
    }

    public String Get_Email(){
        return Email;
    }

    public String Get_Password(){
        return Password;
    }

    /**
     * Fecha_Alta is reached through Get_FechaAlta and Set_FechaAlta, with no underscore in the
     * accessor names.
     */
    public String Get_FechaAlta() { return Fecha_Alta; }

    public int Get_EventoRegistro() { return EventoRegistro; }

    public boolean Get_AceptaInformacionComercial() { return AceptaInformacionComercial; }

    public boolean Get_AceptaNuevaPoliticaPrivacidad() { return aceptarNuevaPoliticaPrivacidad; }

    public void Set_IdCandidato(int IdCandidato){
        this.IdCandidato = IdCandidato;
    }

    public void Set_IdOferta(int IdOferta){
        this.IdOferta = IdOferta;
    }

    public void Set_Validado(int Validado){
        this.Validado = Validado;
    }

    public void Set_Identificador(String Identificador){
        this.Identificador = Identificador;
    }

    public void Set_Email(String Email){
        this.Email = Email;
    }

    /**
     * Stores its argument, named Usuario, in Password.
     */
    public void Set_Password(String Usuario){
        this.Password = Usuario;
    }

    public void Set_FechaAlta(String Fecha_Alta) { this.Fecha_Alta = Fecha_Alta; }

    public void Set_EventoRegistro(int EventoRegistro) { this.EventoRegistro = EventoRegistro; }

    public void Set_AceptaInformacionComercial(boolean AceptaInformacionComercial) { this.AceptaInformacionComercial = AceptaInformacionComercial; }

    public void Set_AceptarNuevaPoliticaPrivacidad(boolean aceptarNuevaPoliticaPrivacidad) { this.aceptarNuevaPoliticaPrivacidad = aceptarNuevaPoliticaPrivacidad; }

    /**
     * These offer fields use bean-style accessors; the ints have no initializer and read 0 until
     * set.
     */
    public int getIdPaisOfertaInscripcion() {
        return idPaisOfertaInscripcion;
    }

    public void setIdPaisOfertaInscripcion(int idPaisOfertaInscripcion) {
        this.idPaisOfertaInscripcion = idPaisOfertaInscripcion;
    }

    public int getIdProvinciaOfertaInscripcion() {
        return idProvinciaOfertaInscripcion;
    }

    public void setIdProvinciaOfertaInscripcion(int idProvinciaOfertaInscripcion) {
        this.idProvinciaOfertaInscripcion = idProvinciaOfertaInscripcion;
    }

    public int getIdAreaFuncionalOfertaInscripcion() {
        return idAreaFuncionalOfertaInscripcion;
    }

    public void setIdAreaFuncionalOfertaInscripcion(int idAreaFuncionalOfertaInscripcion) {
        this.idAreaFuncionalOfertaInscripcion = idAreaFuncionalOfertaInscripcion;
    }

    public int getIdCategoriaOfertaInscripcion() {
        return idCategoriaOfertaInscripcion;
    }

    public void setIdCategoriaOfertaInscripcion(int idCategoriaOfertaInscripcion) {
        this.idCategoriaOfertaInscripcion = idCategoriaOfertaInscripcion;
    }
}
