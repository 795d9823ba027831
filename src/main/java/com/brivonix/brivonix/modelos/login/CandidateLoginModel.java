package com.brivonix.brivonix.modelos.login;

/**
 * One account in the remember-login list, when several candidates share an e-mail. Field names
 * are the JSON keys of ListCandidateLogin in the LoginRememberSelectCandidate reply.
 */
public class CandidateLoginModel {

    // region Attributes

    private String fechaActualizacion;
    private int idCandidato;
    private String mail;
    private String nickname;
    private boolean selected;

    // endregion

    // region Encargues

    public String getFechaActualizacion() {
        return fechaActualizacion;
    }

    public void setFechaActualizacion(String fechaActualizacion) {
        this.fechaActualizacion = fechaActualizacion;
    }

    public int getIdCandidato() {
        return idCandidato;
    }

    public void setIdCandidato(int idCandidato) {
        this.idCandidato = idCandidato;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    // endregion
}
