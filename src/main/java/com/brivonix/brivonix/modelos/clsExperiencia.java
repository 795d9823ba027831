/*
 * Holds one record made of an int line id and seven strings: _nombrePuesto, _empresa, two dates,
 * _funciones, _pais and _provincia. Every field is read and written only through Get_ and Set_
 * pairs that copy values straight in and out.
 */
package com.brivonix.brivonix.modelos;

public class clsExperiencia {
    /**
     * Defaults to 0 until Set_IdLinea runs, so a record that was never given an id reports 0.
     */
    private int _idlinea;
    private String _nombrePuesto;
    private String _empresa;
    /**
     * Both dates are raw strings, so no format is enforced here and _fechaInicio is never checked
     * against _fechaFin.
     */
    private String _fechaInicio;
    private String _fechaFin;
    private String _funciones;
    private String _pais;
    private String _provincia;

    public int Get_IdLinea() {
        return _idlinea;
    }
    public String Get_NombrePuesto() {
        return _nombrePuesto;
    }

    public String Get_Empresa() {
        return _empresa;
    }

    public String Get_FechaInicio() {
        return _fechaInicio;
    }

    public String Get_FechaFin() {
        return _fechaFin;
    }
    public String Get_Funciones() {
        return _funciones;
    }

    public String Get_Pais() {
        return _pais;
    }

    public String Get_Provincia() {
        return _provincia;
    }

    public void Set_IdLinea(int idlinea) {
        _idlinea = idlinea;
    }
    public void Set_NombrePuesto(String NombrePuesto) {
        _nombrePuesto = NombrePuesto;
    }
    public void Set_Empresa(String Empresa) {
        _empresa = Empresa;
    }
    public void Set_FechaInicio(String FechaInicio) {
        _fechaInicio = FechaInicio;
    }
    public void Set_FechaFin(String FechaFin) {
        _fechaFin = FechaFin;
    }
    public void Set_Funciones(String Funciones) {
        _funciones = Funciones;
    }
    public void Set_Pais(String Pais) {
        _pais = Pais;
    }
    public void Set_Provincia(String Provincia) {
        _provincia = Provincia;
    }
}
