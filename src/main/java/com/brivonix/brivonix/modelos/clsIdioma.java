/*
 * Keeps a string id and a description. toString returns the description alone, and equals matches
 * another clsIdioma only when the descriptions are equal and the ids are equal or both null.
 */
package com.brivonix.brivonix.modelos;

public class clsIdioma {
    private String _id;
    private String _descripcion;


    public clsIdioma(String id, String descripcion) {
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
        if (o instanceof clsIdioma){
            clsIdioma idioma = (clsIdioma)o;
            // Example: ("en","Inglés") matches ("en","Inglés"), but it does not match
            // ("es","Inglés"), because the ids differ even though the descriptions are the same.
            if (idioma.GetDescripcion().equals(_descripcion) && (idioma.GetId() == null ? _id == null : idioma.GetId().equals(_id)))
                return true;
            else
                return false;
        } else {
            return false;
        }
    }
}
