package com.brivonix.brivonix.modelos;

/**
 * A training level as an id and description. toString returns the description.
 */
public class clsNivelesFormacion {
    private String _id;
    private String _descripcion;

    public clsNivelesFormacion(String id, String descripcion){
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

    /**
     * Equal when the descriptions match and the ids match. A null id equals only a null id.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof clsNivelesFormacion){
            clsNivelesFormacion niv = (clsNivelesFormacion)o;
            if (niv.GetDescripcion().equals(_descripcion) && (niv.GetId() == null ? _id == null : niv.GetId().equals(_id)))
                return true;
            else
                return false;
        } else {
            return false;
        }
    }
}
