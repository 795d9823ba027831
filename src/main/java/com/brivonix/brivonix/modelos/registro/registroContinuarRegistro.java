/*
 * Mutable holder for the state needed to resume a candidate's registration: process and phase
 * identifiers, the candidate, an offer, the signup type and date, and consent flags. Each field
 * has a one-line Get_/Set_ pair with no checks, and no field has an initializer, so strings start
 * null, ints 0 and the primitive booleans false.
 */
package com.brivonix.brivonix.modelos.registro;

public class registroContinuarRegistro {

    /**
     * The process ID is a String, not an int like the other IDs.
     */
    private String IdProcesoRegistro;
    private int IdCandidato;
    private int IdFaseRegistro;
    private int IdOfertaInscripcion;
    private String Nickname;
    private int Id_Tipo_Alta_Candidato;
    private String Fecha_Alta;
    /**
     * Validado is a boxed Boolean, unlike the primitive flags below, so it starts null and can
     * stay null; unboxing Get_Validado() into a boolean while it is null throws
     * NullPointerException.
     */
    private Boolean Validado;
    private boolean AceptaInformacionComercial;
    private boolean AceptarNuevaPoliticaPrivacidad;

    public String Get_IdProcesoRegistro() { return IdProcesoRegistro; }
    public int Get_IdCandidato() { return IdCandidato; }
    public int Get_IdFaseRegistro() { return IdFaseRegistro; }
    public int Get_IdOfertaInscripcion() { return IdOfertaInscripcion; }
    public String Get_Nickname() { return Nickname; }
    public int Get_Id_Tipo_Alta_Candidato() { return Id_Tipo_Alta_Candidato; }
    public String Get_Fecha_Alta() { return Fecha_Alta; }
    public Boolean Get_Validado() { return Validado; }
    public boolean Get_AceptaInformacionComercial() { return AceptaInformacionComercial; }
    public boolean Get_AceptarNuevaPoliticaPrivacidad() { return AceptarNuevaPoliticaPrivacidad; }

    public void Set_IdProcesoRegistro(String IdProcesoRegistro) { this.IdProcesoRegistro = IdProcesoRegistro; }
    public void Set_IdCandidato(int IdCandidato) { this.IdCandidato = IdCandidato; }
    public void Set_IdFaseRegistro(int IdFaseRegistro) { this.IdFaseRegistro = IdFaseRegistro; }
    public void Set_IdOfertaInscripcion(int IdOfertaInscripcion) { this.IdOfertaInscripcion = IdOfertaInscripcion; }
    public void Set_Nickname(String Nickname) { this.Nickname = Nickname; }
    public void Set_Id_Tipo_Alta_Candidato(int Id_Tipo_Alta_Candidato) { this.Id_Tipo_Alta_Candidato = Id_Tipo_Alta_Candidato; }
    public void Set_Fecha_Alta(String Fecha_Alta) { this.Fecha_Alta = Fecha_Alta; }
    public void Set_Validado(Boolean Validado) { this.Validado = Validado; }
    public void Set_AceptaInformacionComercial(boolean AceptaInformacionComercial) { this.AceptaInformacionComercial = AceptaInformacionComercial; }
    public void Set_AceptarNuevaPoliticaPrivacidad(boolean AceptarNuevaPoliticaPrivacidad) { this.AceptarNuevaPoliticaPrivacidad = AceptarNuevaPoliticaPrivacidad; }
}
