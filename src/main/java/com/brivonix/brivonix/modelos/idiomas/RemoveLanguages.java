package com.brivonix.brivonix.modelos.idiomas;

import java.util.List;

/**
 * Languages to remove from a candidate. The language ids are held as Strings.
 */
public class RemoveLanguages {
    private int idCandidato;
    /**
     * The list reference is stored as passed, with no copy made.
     */
    private List<String> idiomas;

    public void setIdCandidato(int idCandidato) {
        this.idCandidato = idCandidato;
    }

    public void setIdiomas(List<String> idiomas) {
        this.idiomas = idiomas;
    }
}
