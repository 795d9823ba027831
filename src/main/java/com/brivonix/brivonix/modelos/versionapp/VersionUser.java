/*
 * Plain holder with an action id, a shown date kept as a string, a shown count and two integer
 * flags, read and written only through its Get_ and Set_ accessors.
 */
package com.brivonix.brivonix.modelos.versionapp;

public class VersionUser {
    /**
     * Every field starts at 0 or the empty string rather than null, so each getter returns a
     * usable value before any setter runs.
     */
    private int IdAccion=0;
    private String FechaMostrado="";
    private int VecesMostrado=0;
    private int Mostrar=0;
    private int MostrarMasTarde=0;

    public VersionUser(){

    }
    public int Get_IdAccion(){
        return IdAccion;
    }
    public String Get_FechaMostrado(){
        return FechaMostrado;
    }
    public int Get_VecesMostrado(){
        return VecesMostrado;
    }
    public int Get_Mostrar(){
        return Mostrar;
    }
    public int Get_MostrarMasTarde(){
        return MostrarMasTarde;
    }

    public void Set_IdAccion(int iIdAccion){
        IdAccion=iIdAccion;
    }
    public void Set_FechaMostrado(String sFechaMostrado){
        FechaMostrado=sFechaMostrado;
    }
    public void Set_VecesMostrado(int iVecesMostrado){
        VecesMostrado = iVecesMostrado;
    }
    public void Set_Mostrar(int iMostrar){
        Mostrar=iMostrar;
    }
    public void Set_MostrarMasTarde(int iMostrarMasTarde){
        MostrarMasTarde = iMostrarMasTarde;
    }

}
