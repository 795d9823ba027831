/*
 * Plain holder pairing a numeric mobility id with its text. The id is 0 and the text null until
 * set, with no validation.
 */
package com.brivonix.brivonix.modelos;

public class MovilidadModel {
    private int idMovilidad;
    private String Movilidad;

    public int getIdMovilidad() {
        return idMovilidad;
    }

    public void setIdMovilidad(int idMovilidad) {
        this.idMovilidad = idMovilidad;
    }

    public String getMovilidad() {
        return Movilidad;
    }

    public void setMovilidad(String movilidad) {
        Movilidad = movilidad;
    }
}
