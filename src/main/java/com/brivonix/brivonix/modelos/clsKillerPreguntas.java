/*
 * Holds one entry made of a text, _IdPregunta and _IdTipoPregunta, exposed as getter and setter
 * pairs. Its _IdPregunta is the same kind of key that clsKillerRespuestas stores, so answers can
 * be grouped by question.
 */
package com.brivonix.brivonix.modelos;

public class clsKillerPreguntas {
    private String _Pregunta;
    private int _IdPregunta;
    private int _IdTipoPregunta;

    public String Get_Pregunta(){
        return _Pregunta;
    }
    public int Get_IdPregunta(){
        return _IdPregunta;
    }
    public int Get_IdTipoPregunta(){
        return _IdTipoPregunta;
    }

    public void Set_Pregunta(String pregunta){
        this._Pregunta = pregunta;
    }
    public void Set_IdPregunta(int idPregunta){
        this._IdPregunta = idPregunta;
    }
    public void Set_IdTipoPregunta(int idTipoPregunta){
        this._IdTipoPregunta = idTipoPregunta;
    }
}
