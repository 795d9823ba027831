/*
 * Stores a string id with a description. toString shows only the description, and equals accepts
 * another clsEstadosEmpresa whose description matches and whose id is equal or also null.
 */
package com.brivonix.brivonix.modelos;

public class clsEstadosEmpresa {
    private String _id;
    private String _descripcion;


    public clsEstadosEmpresa(String id, String descripcion) {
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
        if (o instanceof clsEstadosEmpresa){
            clsEstadosEmpresa est = (clsEstadosEmpresa)o;
            // Traced: (null,"Activa") against (null,"Activa") is true because both ids are null,
            // while ("1","Activa") against (null,"Activa") is false because only one id is null.
            if (est.GetDescripcion().equals(_descripcion) && (est.GetId() == null ? _id == null : est.GetId().equals(_id)))
                return true;
            else
                return false;
        } else {
            return false;
        }
    }
}
