/*
 * Pairs a string id with a description and compares instances by value. toString returns only the
 * description, and equals needs the descriptions to match and the ids to be both null or equal.
 */
package com.brivonix.brivonix.modelos;

public class clsEspecialidades {
    private String _id;
    private String _descripcion;

    public clsEspecialidades(String id, String descripcion) {
        _id = id;
        _descripcion = descripcion;
    }

    public String GetId() {
        return _id;
    }
    public String GetDescripcion() {
        return _descripcion;
    }

    public void SetId(String id) {
        this._id = id;
    }
    public void SetDescripcion(String descripcion) {
        this._descripcion = descripcion;
    }

    @Override
    public String toString() {
        return _descripcion;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof clsEspecialidades){
            clsEspecialidades esp = (clsEspecialidades)o;
            // Description is checked first, using the other object's value as the receiver, and
            // the id test is null-aware: ("3","Ventas") equals ("3","Ventas") but not
            // (null,"Ventas").
            if (esp.GetDescripcion().equals(_descripcion) && (esp.GetId() == null ? _id == null : esp.GetId().equals(_id)))
                return true;
            else
                return false;
        } else {
            return false;
        }
    }
}
