/*
 * Holds one saved search: a numeric id, the searched word, the country, the province and the date,
 * with the date kept as a String. Fields start as 0 or null and change only through the setters,
 * and no format or range is checked.
 */
package com.brivonix.brivonix.modelos;

public class clsBusquedasGuardadas {
    private int _id;
    private String _palabra;
    private String _pais;
    private String _provincia;
    private String _fecha;

    public int Get_Id() {return _id;}
    public String Get_Palabra() {return _palabra;}
    public String Get_Pais() {return _pais;}
    public String Get_Provincia() {return _provincia;}
    public String Get_Fecha() {return _fecha;}

    public void Set_Id(int id) {_id = id;}
    public void Set_Palabra(String palabra) {_palabra = palabra;}
    public void Set_Pais(String pais) {_pais = pais;}
    public void Set_Provincia(String provincia) {_provincia = provincia;}
    public void Set_Fecha(String fecha) {_fecha = fecha;}
}
