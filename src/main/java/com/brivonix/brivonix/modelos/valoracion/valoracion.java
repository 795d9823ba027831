/*
 * Plain data holder for a rating: a candidate id, a registration id string, an integer rating, a
 * comment and a device-type id, plus a clsError slot for a failure. It has only getters and
 * setters and no logic.
 */
package com.brivonix.brivonix.modelos.valoracion;

import com.brivonix.brivonix.modelos.clsError;

public class valoracion {
    private int idCandidato;
    private String idRegistroGCM;
    private int valoracion;
    private String comentario;
    private int idTipoDispositivoApp;

    /**
     * Stays null until setError is called. With no constructor, the int fields start at 0 and the
     * strings at null.
     */
    private clsError error;

    public int getIdCandidato() {
        return idCandidato;
    }

    public void setIdCandidato(int idCandidato) {
        this.idCandidato = idCandidato;
    }

    public String getIdRegistroGCM() {
        return idRegistroGCM;
    }

    public void setIdRegistroGCM(String idRegistroGCM) {
        this.idRegistroGCM = idRegistroGCM;
    }

    public int getValoracion() {
        return valoracion;
    }

    public void setValoracion(int valoracion) {
        this.valoracion = valoracion;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public int getIdTipoDispositivoApp() {
        return idTipoDispositivoApp;
    }

    public void setIdTipoDispositivoApp(int idTipoDispositivoApp) {
        this.idTipoDispositivoApp = idTipoDispositivoApp;
    }

    public clsError getError() {
        return error;
    }

    public void setError(clsError error) {
        this.error = error;
    }
}
