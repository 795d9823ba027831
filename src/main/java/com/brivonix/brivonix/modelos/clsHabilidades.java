/*
 * Pairs an int _idHabilidad, which is 0 until set, with a _habilidad string, which is null until
 * set, using plain getter and setter pairs.
 */
package com.brivonix.brivonix.modelos;

public class clsHabilidades {
    private int _idHabilidad;
    private String _habilidad;

    public int Get_IdHabilidad() {
        return _idHabilidad;
    }
    public String Get_Habilidad() {
        return _habilidad;
    }

    public void Set_IdHabilidad(int idHabilidad){
        this._idHabilidad = idHabilidad;
    }
    public void Set_Habilidad(String habilidad){
        this._habilidad = habilidad;
    }
}
