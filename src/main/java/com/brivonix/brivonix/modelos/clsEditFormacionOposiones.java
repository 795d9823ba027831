/*
 * Holds the detail for the clsEditFormacionOposiones slot of an education entry. It stores an area
 * code and description, a title, and two free-text fields for the organisation and the call, with
 * plain unchecked accessors.
 */
package com.brivonix.brivonix.modelos;

public class clsEditFormacionOposiones {
    private int IdArea;
    private String Area_Descripcion;
    private String Titulo;
    /**
     * Organismo and Convocatoria take the place of the centre and speciality fields found in the
     * sibling detail classes; both are plain Strings.
     */
    private String Organismo;
    private String Convocatoria;

    public int Get_IdArea(){
        return IdArea;
    }
    public String Get_Area_Descripcion(){
        return Area_Descripcion;
    }
    public String Get_Titulo(){
        return Titulo;
    }
    public String Get_Organismo(){
        return Organismo;
    }
    public String Get_Convocatoria(){
        return Convocatoria;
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
    public void Set_Organismo(String organismo) {
        Organismo = organismo;
    }
    public void Set_Convocatoria(String convocatoria) {
        Convocatoria = convocatoria;
    }
}
