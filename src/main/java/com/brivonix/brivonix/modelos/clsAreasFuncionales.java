/*
 * Holds a functional area as a String id and description, set in the constructor and changeable
 * later. Its text form is the description, and equals and hashCode both depend on the id and the
 * description together.
 */
package com.brivonix.brivonix.modelos;

public class clsAreasFuncionales {
    private  String _id;
    private  String _descripcion;

    public clsAreasFuncionales(String id, String descripcion) {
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
        if (obj instanceof clsAreasFuncionales){
            clsAreasFuncionales obj2 = (clsAreasFuncionales)obj;
            // The id may be null on both sides. A null description on the other object throws
            // NullPointerException. hashCode uses the same two fields.
            if ((obj2.GetDescripcion().equals(this._descripcion))&&(obj2.GetId() == this._id || (obj2.GetId() != null && obj2.GetId().equals(this._id))))
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Null fields count as 0, so an id of null and a description of null give a hash of 0.
        // Changing either field through a setter changes the hash.
        int h = _descripcion == null ? 0 : _descripcion.hashCode();
        return 31 * h + (_id == null ? 0 : _id.hashCode());
    }
}
