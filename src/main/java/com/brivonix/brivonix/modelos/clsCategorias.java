/*
 * Holds a category as a String id and description, set in the constructor. Its text form is the
 * description, and equality needs both fields to match.
 */
package com.brivonix.brivonix.modelos;

public class clsCategorias {
    private  String _id;
    private  String _descripcion;

    public clsCategorias(String id, String descripcion) {
        _id = id;
        _descripcion = descripcion;
    }

    public String GetId(){return _id;}
    public String GetDescripcion() {return _descripcion;}
    public void SetId(String Id) {_id = Id;}
    public void SetDescripcion(String Descripcion) { _descripcion = Descripcion;}

    @Override
    public String toString() {
        return _descripcion;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof clsCategorias){
            clsCategorias obj2 = (clsCategorias)obj;
            // Ids match when both are null or equal by equals. The other object's description is
            // dereferenced directly, so a null one throws NullPointerException.
            if ((obj2.GetDescripcion().equals(this._descripcion))&&(obj2.GetId() == this._id || (obj2.GetId() != null && obj2.GetId().equals(this._id))))
                return true;
        }
        return false;
    }
}
