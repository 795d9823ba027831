/*
 * Holds one candidate's profile as a mutable bean whose get_ and set_ pairs read or replace each
 * field with no checks, so any value, null included, is accepted. The eleven data fields
 * correspond by name to the eleven columns of the Candidatos table built in clsDataBase, and a
 * separate clsError slot lets an error travel with the data.
 */
package com.brivonix.brivonix.clases.candidato;

import com.brivonix.brivonix.modelos.clsError;

public class Candidato
{
    private String apellidos;
    private String email;
    private String nickname;
    private String nombre;
    private String password;
    private String telefono;
    /**
     * The int fields start at 0 until a setter runs, so an unset flag or id cannot be told apart
     * from an explicit 0.
     */
    private int aceptarPoliticaPrivacidad;
    private int idPoliticaPrivacidad;
    private int idCandidato;
    private int cvActivo;
    /**
     * Stays null until set_Error is called; callers reading get_Error must allow for that.
     */
    private clsError error;
    private int preferencia;


    public int get_IdCandidato() { return idCandidato; }

    public int get_AceptarPoliticaPrivacidad() {  return aceptarPoliticaPrivacidad; }

    public int get_IdPoliticaPrivacidad() {  return idPoliticaPrivacidad;}

    public int get_CvActivo() {  return cvActivo;}

    public String get_Apellidos() { return apellidos; }

    public String get_Email() {
        return email;
    }

    public String get_Nickname() { return nickname; }

    public String get_Nombre() {
        return nombre;
    }

    public String get_Password() {
        return password;
    }

    public String get_Telefono() { return telefono; }

    public clsError get_Error() { return error; }

    public int get_Preferencia() {
        return preferencia;
    }

    public void set_Apellidos(String valor) {
        this.apellidos = valor;
    }

    public void set_Email(String valor) {
        this.email = valor;
    }

    public void set_IdCandidato(int idCandidato) {
        this.idCandidato = idCandidato;
    }

    public void set_AceptarPoliticaPrivacidad(int aceptarPoliticaPrivacidad) {
        this.aceptarPoliticaPrivacidad = aceptarPoliticaPrivacidad;
    }

    public void set_IdPoliticaPrivacidad(int idPoliticaPrivacidad) {
        this.idPoliticaPrivacidad = idPoliticaPrivacidad;
    }

    public void set_CvActivo(int cvActivo) {
        this.cvActivo = cvActivo;
    }

    public void set_Nickname(String valor) {
        this.nickname = valor;
    }

    public void set_Nombre(String valor) {
        this.nombre = valor;
    }

    public void set_Password(String valor) {
        this.password = valor;
    }

    public void set_Telefono(String valor) {
        this.telefono = valor;
    }

    public void set_Error(clsError error) {
        this.error = error;
    }

    public void set_Preferencia(int preferencia) {
        this.preferencia = preferencia;
    }
}
