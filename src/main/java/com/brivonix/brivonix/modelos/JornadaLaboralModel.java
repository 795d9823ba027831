/*
 * Plain holder pairing a numeric work-schedule id with its type text. The id is 0 and the text
 * null until the setters run, and nothing is checked.
 */
package com.brivonix.brivonix.modelos;

public class JornadaLaboralModel {
    private int idJornadaLaboral;
    private String TipoJornada;

    public int getIdJornadaLaboral() {
        return idJornadaLaboral;
    }

    public void setIdJornadaLaboral(int idJornadaLaboral) {
        this.idJornadaLaboral = idJornadaLaboral;
    }

    public String getTipoJornada() {
        return TipoJornada;
    }

    public void setTipoJornada(String tipoJornada) {
        TipoJornada = tipoJornada;
    }
}
