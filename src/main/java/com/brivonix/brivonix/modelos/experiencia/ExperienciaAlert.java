/*
 * Holds one candidate's alert criteria as five int identifiers and two strings, each with a getter
 * and setter that only read or replace the field, with no checks and no derived values.
 */
package com.brivonix.brivonix.modelos.experiencia;

public class ExperienciaAlert {
    /**
     * The int identifiers start at 0 and read back as 0 until set, so a caller cannot tell an
     * unset identifier from one set to 0.
     */
    private int idCandidato;
    private int idPais;
    private int idProvincia;
    private int idAreaFuncional;
    private int idPuesto;
    /**
     * Null until setRegistroGCM is called; the setter stores whatever string it gets, including
     * null or empty text.
     */
    private String registroGCM;
    private String categoria;

    public int getIdCandidato() {
        return idCandidato;
    }

    public void setIdCandidato(int idCandidato) {
        this.idCandidato = idCandidato;
    }

    public int getIdPais() {
        return idPais;
    }

    public void setIdPais(int idPais) {
        this.idPais = idPais;
    }

    public int getIdProvincia() {
        return idProvincia;
    }

    public void setIdProvincia(int idProvincia) {
        this.idProvincia = idProvincia;
    }

    public int getIdAreaFuncional() {
        return idAreaFuncional;
    }

    public void setIdAreaFuncional(int idAreaFuncional) {
        this.idAreaFuncional = idAreaFuncional;
    }

    public int getIdPuesto() {
        return idPuesto;
    }

    public void setIdPuesto(int idPuesto) {
        this.idPuesto = idPuesto;
    }

    public String getRegistroGCM() {
        return registroGCM;
    }

    public void setRegistroGCM(String registroGCM) {
        this.registroGCM = registroGCM;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }
}
