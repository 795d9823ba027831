/*
 * Records one language entry for a candidate as six int identifiers, with plain getters and
 * setters and no checks on the values.
 */
package com.brivonix.brivonix.modelos.idiomas;

public class Language {
    private int idCandidato;
    private int idIdioma;
    /**
     * The four fields after idIdioma are independent ints: nothing ties them to each other or to
     * idIdioma, and each reads 0 until set.
     */
    private int idHablar;
    private int idEscribir;
    private int idTraducir;
    private int idTecnico;

    public int getIdCandidato() {
        return idCandidato;
    }

    public void setIdCandidato(int idCandidato) {
        this.idCandidato = idCandidato;
    }

    public int getIdIdioma() {
        return idIdioma;
    }

    public void setIdIdioma(int idIdioma) {
        this.idIdioma = idIdioma;
    }

    public int getIdHablar() {
        return idHablar;
    }

    public void setIdHablar(int idHablar) {
        this.idHablar = idHablar;
    }

    public int getIdEscribir() {
        return idEscribir;
    }

    public void setIdEscribir(int idEscribir) {
        this.idEscribir = idEscribir;
    }

    public int getIdTraducir() {
        return idTraducir;
    }

    public void setIdTraducir(int idTraducir) {
        this.idTraducir = idTraducir;
    }

    public int getIdTecnico() {
        return idTecnico;
    }

    public void setIdTecnico(int idTecnico) {
        this.idTecnico = idTecnico;
    }
}
