/*
 * Holds the version-check answer that getVersionDisponibleTask fills from the server reply: an
 * action id, a title and a message, plus a clsError slot. Until set, IdAccion is 0 and the other
 * fields are null, which is what the presenter receives after a failed request.
 */
package com.brivonix.brivonix.modelos.versionapp;

import com.brivonix.brivonix.modelos.clsError;

public class ControlVersion {
    private int IdAccion;
    private String Titulo;
    private String Mensaje;
    private clsError Error;

    public ControlVersion(){
    }

    public int Get_IdAccion(){
        return IdAccion;
    }

    public String Get_Titulo(){
        return Titulo;
    }

    public String Get_Mensaje(){
        return Mensaje;
    }

    public clsError Get_Error(){
        return Error;
    }

    public void Set_IdAccion(int iIdAccion){
        IdAccion=iIdAccion;
    }

    public void Set_Titulo(String sTitulo){
        Titulo = sTitulo;
    }

    public void Set_Mensaje(String sMensaje){
        Mensaje = sMensaje;
    }

    public void Set_Error(clsError clsError){
        Error = clsError;
    }

}
