/*
 * Holds the search inputs: a word plus country, province, locality, area and sub-area, all as
 * Strings with plain getters and setters.
 */
package com.brivonix.brivonix.modelos.buscador;

public class ParamBusqueda
{
    private String Palabra;
    private String Pais;
    private String Provincia;
    private String Localidad;
    private String AreaEmpresa;
    private String SubAreaEmpresa;

    /**
     * All six fields start as empty strings, so the getters return "" rather than null until a
     * setter runs. The setters store null if they are given it.
     */
    public ParamBusqueda()
    {
        Palabra="";
        Pais="";
        Provincia="";
        Localidad="";
        AreaEmpresa="";
        SubAreaEmpresa="";
    }

    public String Get_Palabra(){return Palabra;}
    public String Get_Pais(){return Pais;}
    public String Get_Provincia(){return Provincia;}
    public String Get_Localidad(){return Localidad;}
    public String Get_AreaEmpresa(){return AreaEmpresa;}
    public String Get_SubAreaEmpresa(){return SubAreaEmpresa;}

    public void Set_Palabra(String palabra){Palabra=palabra;}
    public void Set_Pais(String pais){Pais=pais;}
    public void Set_Provincia(String provincia){Provincia=provincia;}
    public void Set_Localidad(String localidad){Localidad=localidad;}
    public void Set_AreaEmpresa(String areaEmpresa){AreaEmpresa=areaEmpresa;}
    public void Set_SubAreaEmpresa(String subAreaEmpresa){SubAreaEmpresa=subAreaEmpresa;}
}
