/*
 * Plain holder for a functional area's id and description. The id is a String rather than a
 * number, nothing is validated or defaulted, and unset fields read as null.
 */
package com.brivonix.brivonix.modelos;

public class AreaFuncionalModel {
    private String idAreaFuncional;
    private String descripcion;

    public String getIdAreaFuncional() {
        return idAreaFuncional;
    }

    public void setIdAreaFuncional(String idAreaFuncional) {
        this.idAreaFuncional = idAreaFuncional;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
