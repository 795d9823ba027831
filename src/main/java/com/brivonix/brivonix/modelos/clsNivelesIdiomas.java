package com.brivonix.brivonix.modelos;

/**
 * A language level as an id and description. toString returns the description alone.
 */
public class clsNivelesIdiomas {
    private String _id;
    private String _descripcion;

    public clsNivelesIdiomas(String id, String descripcion){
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
     * Equal when the descriptions match and the ids match. A null id matches only a null id.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof clsNivelesIdiomas){
            clsNivelesIdiomas idiomas = (clsNivelesIdiomas)o;
            if (idiomas.GetDescripcion().equals(_descripcion) && (idiomas.GetId() == null ? _id == null : idiomas.GetId().equals(_id)))
                return true;
            else
                return false;
        } else {
            return false;
        }
    }
}
