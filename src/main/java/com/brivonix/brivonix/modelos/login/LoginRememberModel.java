/*
 * Holds an identifier with its selected type, a selected candidate id and nickname, a list of
 * CandidateLoginModel entries, a clsError and three public strings, each behind a plain getter and
 * setter with no checks.
 */
package com.brivonix.brivonix.modelos.login;

import com.brivonix.brivonix.modelos.clsError;

import java.util.List;

public class LoginRememberModel {

    // region Attributes

    private String Identificador;
    /**
     * An int selector with no range check; it reads 0 until set, the same as an explicit 0.
     */
    private int TipoIdentificadorSeleccionado;
    private int IdCandidatoSeleccionado;
    private String Nickname;
    /**
     * getListCandidateLogin returns the stored list itself, not a copy, so a caller that modifies
     * it changes this object; the list is null until set.
     */
    private List<CandidateLoginModel> ListCandidateLogin;
    /**
     * Null until setError is called.
     */
    private clsError Error;
    /**
     * These three fields are public, so code may read or write them without the accessors; both
     * paths touch the same field.
     */
    public String Id_CandidatoEnc;
    public String FechaEnvioEnc;
    public String Token;

    // endregion

    // region Encargues

    public String getIdentificador() {
        return Identificador;
    }

    public void setIdentificador(String identificador) {
        Identificador = identificador;
    }

    public int getTipoIdentificadorSeleccionado() {
        return TipoIdentificadorSeleccionado;
    }

    public void setTipoIdentificadorSeleccionado(int tipoIdentificadorSeleccionado) {
        TipoIdentificadorSeleccionado = tipoIdentificadorSeleccionado;
    }

    public int getIdCandidatoSeleccionado() {
        return IdCandidatoSeleccionado;
    }

    public void setIdCandidatoSeleccionado(int idCandidatoSeleccionado) {
        IdCandidatoSeleccionado = idCandidatoSeleccionado;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public List<CandidateLoginModel> getListCandidateLogin() {
        return ListCandidateLogin;
    }

    public void setListCandidateLogin(List<CandidateLoginModel> listCandidateLogin) {
        ListCandidateLogin = listCandidateLogin;
    }

    public clsError getError() {
        return Error;
    }

    public void setError(clsError error) {
        Error = error;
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

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    // endregion
}
