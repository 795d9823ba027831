/*
 * Holds an int line id and four strings: two dates, _titulo and _centro. Values pass through Get_
 * and Set_ pairs unchanged, with no validation.
 */
package com.brivonix.brivonix.modelos;

public class clsFormacion {
    private int _idlinea;
    /**
     * Dates stay as free text, so parsing and ordering them is left to whoever reads the record.
     */
    private String _fechainicio;
    private String _fechafin;
    private String _titulo;
    private String _centro;

    public int Get_IdLinea() {
        return _idlinea;
    }
    public String Get_FechaInicio() {
        return _fechainicio;
    }

    public String Get_FechaFin() {
        return _fechafin;
    }

    public String Get_Titulo() {
        return _titulo;
    }
    public String Get_Centro() {
        return _centro;
    }

    public void Set_IdLinea(int idlinea) {
        _idlinea = idlinea;
    }
    public void Set_FechaInicio(String FechaInicio) {
        _fechainicio = FechaInicio;
    }
    public void Set_FechaFin(String FechaFin) {
        _fechafin = FechaFin;
    }
    public void Set_Titulo(String Titulo) {
        _titulo = Titulo;
    }
    public void Set_Centro(String Centro) {
        _centro = Centro;
    }
}
