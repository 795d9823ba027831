/*
 * Holds the values of a password-change form: a password and its confirmation, a nickname, an
 * email, a selected candidate id, and the Token, Id_CandidatoEnc and FechaEnvioEnc strings, each
 * with plain accessors.
 */
package com.brivonix.brivonix.modelos.login;

public class NuevaContraseuf1aModel {

    // region Class Attributes

    private String Contrasenia;
    /**
     * The class never compares Contrasenia with ConfirmacionContrasenia, so any check that they
     * match must happen in the code that reads them.
     */
    private String ConfirmacionContrasenia;
    private String Nickname;
    private String Email;
    /**
     * Unlike the other fields this one is an int, so it reads 0, not null, before
     * setIdCandidatoSeleccionado is called.
     */
    private int idCandidatoSeleccionado;

    /**
     * Every string here starts null, and each setter stores its argument as given, including null
     * or empty values.
     */
    private String Token;
    private String Id_CandidatoEnc;
    private String FechaEnvioEnc;

    // endregion

    // region Class Encargues

    public int getIdCandidatoSeleccionado() {
        return idCandidatoSeleccionado;
    }

    public void setIdCandidatoSeleccionado(int idCandidatoSeleccionado) {
        this.idCandidatoSeleccionado = idCandidatoSeleccionado;
    }

    public String getContrasenia() {
        return Contrasenia;
    }

    public void setContrasenia(String contrasenia) {
        Contrasenia = contrasenia;
    }

    public String getConfirmacionContrasenia() {
        return ConfirmacionContrasenia;
    }

    public void setConfirmacionContrasenia(String confirmacionContrasenia) {
        ConfirmacionContrasenia = confirmacionContrasenia;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getId_CandidatoEnc() {
        return Id_CandidatoEnc;
    }

    public void setId_CandidatoEnc(String id_CandidatoEnc) {
        Id_CandidatoEnc = id_CandidatoEnc;
    }

    public String getFechaEnvioEnc() {
        return FechaEnvioEnc;
    }

    public void setFechaEnvioEnc(String fechaEnvioEnc) {
        FechaEnvioEnc = fechaEnvioEnc;
    }

    // endregion
}
