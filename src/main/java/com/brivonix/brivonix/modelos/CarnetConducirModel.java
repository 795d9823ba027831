/*
 * Holds an id and long and short descriptions for a carnet entry. Its text form is the long
 * description, and equality compares the id and the long description but ignores the short one.
 */
package com.brivonix.brivonix.modelos;

public class CarnetConducirModel {
    private int idCarnet;
    private String descripcion;
    private String descripcionCorta;

    public int getIdCarnet() {
        return idCarnet;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getDescripcionCorta() {
        return descripcionCorta;
    }

    public void setIdCarnet(int idCarnet) {
        this.idCarnet = idCarnet;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setDescripcionCorta(String descripcionCorta) {
        this.descripcionCorta = descripcionCorta;
    }

    @Override
    public String toString() {
        // Returns the long description, which is null until setDescripcion is called.
        return descripcion;
    }

    @Override
    public boolean equals(Object obj) {
        // Null and other types fail instanceof and give false. For example, {1,"B"} equals {1,"B"}
        // but not {2,"B"}, and descripcionCorta never affects the result.
        if (obj instanceof CarnetConducirModel){
            CarnetConducirModel obj2 = (CarnetConducirModel)obj;
            // Two null descriptions count as matching.
            if ((obj2.getDescripcion() == null ? this.descripcion == null : obj2.getDescripcion().equals(this.descripcion)) && (obj2.getIdCarnet() == this.idCarnet))
                return true;
        }
        return false;
    }
}
