/*
 * Links a candidate identifier to a line identifier as two ints with plain getters and setters;
 * both read 0 until set.
 */
package com.brivonix.brivonix.modelos.perfil;

public class PerfilLinea {

    // region attributes

    private int idCandidato;

    private int idLinea;

    //endregion

    // region encargues

    public int getIdCandidato() {
        return idCandidato;
    }

    public void setIdCandidato(int idCandidato) {
        this.idCandidato = idCandidato;
    }

    public int getIdLinea() {
        return idLinea;
    }

    public void setIdLinea(int idLinea) {
        this.idLinea = idLinea;
    }

    //endregion
}
