/*
 * Holds the smallest education detail: an area code, its description and a title, with plain
 * accessors.
 */
package com.brivonix.brivonix.modelos;

public class clsEditFormacionFP {
    /**
     * The code and Area_Descripcion are independent; unset, they read 0 and null.
     */
    private int IdArea;
    private String Area_Descripcion;
    private String Titulo;

    public int Get_IdArea(){
        return IdArea;
    }
    public String Get_Area_Descripcion(){
        return Area_Descripcion;
    }
    public String Get_Titulo(){
        return Titulo;
    }
    public void Set_IdArea(int idArea){
        IdArea = idArea;
    }
    public void Set_Area_Descripcion(String areaDescripcion){
        Area_Descripcion = areaDescripcion;
    }
    public void Set_Titulo(String titulo){
        Titulo = titulo;
    }
}
