/*
 * Gathers everything for one offer and candidate in a single mutable object: three lists of
 * clsKillerOferta, clsKillerRespuestas and clsKillerPreguntas, six strings, two int ids, two flags
 * and a clsError. Each member is set and read independently, and the class does not tie the lists,
 * strings and flags together, so callers must fill whichever parts their flow reads.
 */
package com.brivonix.brivonix.modelos;

import java.util.List;

public class clsKillerOfertaModel {
    /**
     * All three lists start as null, and the setters store the caller's list reference itself.
     * Because of this, changes made through the getter or through the original reference are
     * visible on both sides.
     */
    private List<clsKillerOferta>_lstKillerOferta;
    /**
     * Each clsKillerRespuestas carries its own _IdPregunta. The model does not check that this id
     * matches an entry in _lstPreguntas, so orphaned answers are kept as they are.
     */
    private List<clsKillerRespuestas>_lstRespuestas;
    private List<clsKillerPreguntas>_lstPreguntas;
    /**
     * The closed questions and answers are kept as single strings alongside the lists. Setting one
     * form never updates the other.
     */
    private String _PreguntasCerradas;
    private String _RespuestasCerradas;
    /**
     * There are two separate question and answer string pairs, each null until set. Nothing
     * requires the second pair to be filled only after the first.
     */
    private String _PreguntaAbierta;
    private String _RespuestaAbierta;
    private String _PreguntaAbierta2;
    private String _RespuestaAbierta2;
    /**
     * Both ids default to 0, so a model that was never given them reports 0 rather than signalling
     * that they are missing.
     */
    private int _IdOferta;
    private int _IdCandidato;
    /**
     * The two flags start false and are independent: setting _InscripcionRealizada true does not
     * change _KillerRealizada.
     */
    private boolean _KillerRealizada;
    private boolean _InscripcionRealizada;
    /**
     * Null unless Set_Error is called. A caller can test this field for null to tell whether an
     * error was attached.
     */
    private clsError _Error;

    public List<clsKillerOferta> Get_LstKillerOferta(){
        return _lstKillerOferta;
    }
    public List<clsKillerRespuestas> Get_LstRespuestas(){
        return _lstRespuestas;
    }
    public List<clsKillerPreguntas> Get_LstPreguntas(){
        return _lstPreguntas;
    }
    public String Get_PreguntasCerradas(){
        return _PreguntasCerradas;
    }
    public String Get_RespuestasCerradas(){
        return _RespuestasCerradas;
    }
    public String Get_PreguntaAbierta(){
        return _PreguntaAbierta;
    }
    public String Get_RespuestaAbierta(){
        return _RespuestaAbierta;
    }
    public String Get_PreguntaAbierta2(){
        return _PreguntaAbierta2;
    }
    public String Get_RespuestaAbierta2(){
        return _RespuestaAbierta2;
    }
    public int Get_IdOferta(){
        return _IdOferta;
    }
    public int Get_IdCandidato(){
        return _IdCandidato;
    }
    public boolean Get_KillerRealizada(){
        return _KillerRealizada;
    }
    public boolean Get_InscripcionRealizada(){
        return _InscripcionRealizada;
    }
    public clsError Get_Error(){
        return _Error;
    }

    public void Set_LstKillerOferta(List<clsKillerOferta> lstKillerOferta){
        this._lstKillerOferta = lstKillerOferta;
    }
    public void Set_LstRespuestas(List<clsKillerRespuestas> lstKillerRespuesta){
        this._lstRespuestas = lstKillerRespuesta;
    }
    public void Set_LstPreguntas(List<clsKillerPreguntas> lstKillerPregunta){
        this._lstPreguntas = lstKillerPregunta;
    }
    public void Set_PreguntasCerradas(String preguntasCerradas){
        this._PreguntasCerradas = preguntasCerradas;
    }
    public void Set_RespuestasCerradas(String respuestasCerradas){
        this._RespuestasCerradas = respuestasCerradas;
    }
    public void Set_PreguntaAbierta(String preguntaAbierta){
        this._PreguntaAbierta = preguntaAbierta;
    }
    public void Set_RespuestaAbierta(String respuestaAbierta){
        this._RespuestaAbierta = respuestaAbierta;
    }
    public void Set_PreguntaAbierta2(String preguntaAbierta2){
        this._PreguntaAbierta2 = preguntaAbierta2;
    }
    public void Set_RespuestaAbierta2(String respuestaAbierta2){
        this._RespuestaAbierta2 = respuestaAbierta2;
    }
    public void Set_IdOferta(int idOferta){
        this._IdOferta = idOferta;
    }
    public void Set_IdCandidato(int idCandidato){
        this._IdCandidato = idCandidato;
    }
    public void Set_KillerRealizada(boolean killerRealizada){
        this._KillerRealizada = killerRealizada;
    }
    public void Set_InscripcionRealizada(boolean inscripcionRealizada){
        this._InscripcionRealizada = inscripcionRealizada;
    }
    public void Set_Error(clsError error){
        this._Error = error;
    }
}
