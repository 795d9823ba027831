/*
 * Pairs a candidate identifier with a skill identifier as two ints, readable and writable either
 * through the public fields or through the accessors.
 */
package com.brivonix.brivonix.modelos.habilidades;

public class Skill {
    public int idCandidato;
    public int idHabilidad;

    public int getIdCandidato() {
        return idCandidato;
    }

    public void setIdCandidato(int idCandidato) {
        this.idCandidato = idCandidato;
    }

    public int getIdHabilidad() {
        return idHabilidad;
    }

    public void setIdHabilidad(int idHabilidad) {
        this.idHabilidad = idHabilidad;
    }
}
