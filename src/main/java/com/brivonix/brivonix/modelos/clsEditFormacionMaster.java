/*
 * Holds the detail for the clsEditFormacionMaster slot of an education entry, with the same fields
 * as clsEditFormacionCarrera: an area code and description, a title, a centre, and a speciality
 * code and description. The accessors store and return values without checks.
 */
package com.brivonix.brivonix.modelos;

public class clsEditFormacionMaster {
    private int IdArea;
    private String Area_Descripcion;
    private String Titulo;
    private String Centro;
    /**
     * Code and description are separate fields; each keeps whatever was last set.
     */
    private int IdEspecialidad;
    private String Especialidad_Descripcion;

    public int Get_IdArea(){
        return IdArea;
    }
    public String Get_Area_Descripcion(){
        return Area_Descripcion;
    }
    public String Get_Titulo(){
        return Titulo;
    }
    public String Get_Centro(){
        return Centro;
    }
    public int Get_IdEspecialidad(){
        return IdEspecialidad;
    }
    /**
     * Returns Especialidad_Descripcion, the value written by Set_Especialidad_Descripcion; unlike
     * the sibling classes, the getter is named Get_Especialidad.
     */
    public String Get_Especialidad(){
        return Especialidad_Descripcion;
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
    public void Set_Centro(String centro) {
        Centro = centro;
    }
    public void Set_IdEspecialidad(int idEspecialidad) {
        IdEspecialidad = idEspecialidad;
    }
    public void Set_Especialidad_Descripcion(String especialidadDescripcion) {
        Especialidad_Descripcion = especialidadDescripcion;
    }
}
