/*
 * Holds the detail of one clsEditFormacion entry of this type: an area code with its description,
 * a title, a centre and a speciality code with its description. Every accessor stores or returns
 * its field as is, without checks.
 */
package com.brivonix.brivonix.modelos;

public class clsEditFormacionCarrera {
   /**
    * Area and speciality are each kept as an int code plus a separate description String; setting
    * one never changes the other.
    */
   private int IdArea;
   private String Area_Descripcion;
   private String Titulo;
   /**
    * Free text, not a code, unlike the area and speciality fields.
    */
   private String Centro;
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
