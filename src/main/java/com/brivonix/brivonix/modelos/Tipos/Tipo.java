/*
 * Pairs an id string with a description string, both set at construction and replaceable later.
 * toString returns only the description, so any code that prints an instance shows that text.
 * equals needs both fields to match.
 */
package com.brivonix.brivonix.modelos.Tipos;

public class Tipo {

    private String _id;
    private String _descripcion;

    public Tipo(String v_actualizar_id, String v_actualizar_descripcion){
        this._id = v_actualizar_id;
        this._descripcion = v_actualizar_descripcion;
    }

    public String GetId(){ return _id; }
    public String GetDescripcion(){ return _descripcion; }

    public void SetId(String v_actualizar_id){ _id = v_actualizar_id; }
    public void SetDescripcion(String v_actualizar_descripcion){ _descripcion = v_actualizar_descripcion; }

    public String toString(){
        return _descripcion;
    }

    /**
     * Compares descriptions first, then ids, and on each side null matches only null. So
     * Tipo(null, "x") equals another Tipo(null, "x") but not Tipo("1", "x"), and any non-Tipo
     * argument, null included, gives false.
     */
    public boolean equals(Object v_objeto){

        if(v_objeto instanceof Tipo){
            Tipo p = (Tipo) v_objeto;
            if((p.GetDescripcion() == null ? this.GetDescripcion() == null : p.GetDescripcion().equals(this.GetDescripcion())) && (p.GetId() == null ? this.GetId() == null : p.GetId().equals(this.GetId()))) return true;
        }
        return false;

    }

}
