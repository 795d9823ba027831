/*
 * Holds one answer text with its own _IdRespuesta and the _IdPregunta it refers to. Nothing here
 * checks that this _IdPregunta exists among any clsKillerPreguntas.
 */
package com.brivonix.brivonix.modelos;

public class clsKillerRespuestas {
    private String _Respuesta;
    private int _IdRespuesta;
    /**
     * Defaults to 0, so an answer whose question id was never set is linked to id 0.
     */
    private int _IdPregunta;

    public String Get_Respuesta(){
        return _Respuesta;
    }
    public int Get_IdRespuesta(){
        return _IdRespuesta;
    }
    public int Get_IdPregunta(){
        return _IdPregunta;
    }

    public void Set_Respuesta(String respuesta){
        this._Respuesta = respuesta;
    }
    public void Set_IdRespuesta(int idRespuesta){
        this._IdRespuesta = idRespuesta;
    }
    public void Set_IdPregunta(int idPregunta){
        this._IdPregunta = idPregunta;
    }
}
