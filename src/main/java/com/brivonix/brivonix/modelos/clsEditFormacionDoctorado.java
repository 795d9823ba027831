/*
 * Holds the detail for the clsEditFormacionDoctorado slot of an education entry. It carries an
 * area code and description, a title, and a speciality code and description, with plain accessors
 * that do no checking.
 */
package com.brivonix.brivonix.modelos;

public class clsEditFormacionDoctorado {
    /**
     * Same fields as clsEditFormacionCarrera except that there is no centre field.
     */
    private int IdArea;
    private String Area_Descripcion;
    private String Titulo;
    /**
     * The code and Especialidad_Descripcion are set separately, so a new code does not refresh the
     * description.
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
    public int Get_IdEspecialidad(){
        return IdEspecialidad;
    }
    public String Get_Especialidad_Descripcion(){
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
    public void Set_IdEspecialidad(int idEspecialidad) {
        IdEspecialidad = idEspecialidad;
    }
    public void Set_Especialidad_Descripcion(String especialidadDescripcion) {
        Especialidad_Descripcion = especialidadDescripcion;
    }
}
