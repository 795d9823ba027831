package com.brivonix.brivonix.modelos.habilidades;

import java.util.List;

/**
 * Skills to add to a candidate, as free texts. Not the same as Skill, which links a candidate to
 * one existing skill id.
 */
public class Skills {
    private int idCandidato;
    /**
     * The list reference is stored as passed, with no copy made.
     */
    private List<String> habilidades;

    public void setIdCandidato(int idCandidato) {
        this.idCandidato = idCandidato;
    }

    public void setHabilidades(List<String> habilidades) {
        this.habilidades = habilidades;
    }
}
