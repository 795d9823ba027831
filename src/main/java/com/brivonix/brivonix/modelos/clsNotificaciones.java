/*
 * Holds an int _id, three string settings and a _Token string, each exposed through a plain Get_
 * and Set_ pair with no validation.
 */
package com.brivonix.brivonix.modelos;

public class clsNotificaciones {
    private int _id;
    /**
     * The three settings are strings rather than booleans, so any text, including null, is stored
     * unchanged.
     */
    private String _NotificacionesGenericas;
    private String _NovedadesCandidatura;
    private String _AvisoDiario;
    /**
     * The token is stored and returned exactly as passed in. It starts as null and is not tied to
     * _id in any way.
     */
    private String _Token;
    public int Get_Id() {
        return _id;
    }
    public String Get_NotificacionesGenericas() {
        return _NotificacionesGenericas;
    }
    public String Get_NovedadesCandidatura() {
        return _NovedadesCandidatura;
    }
    public String Get_AvisoDiario() {
        return _AvisoDiario;
    }
    public String Get_Token() {
        return _Token;
    }

    public void Set_Id(int id) {
        this._id = id;
    }
    public void Set_NotificacionesGenericas(String notificacionesGenericas) {
        this._NotificacionesGenericas = notificacionesGenericas;
    }
    public void Set_NovedadesCandidatura(String novedadesCandidatura) {
        this._NovedadesCandidatura = novedadesCandidatura;
    }
    public void Set_AvisoDiario(String avisoDiario) {
        this._AvisoDiario = avisoDiario;
    }
    public void Set_Token(String token) {
        this._Token = token;
    }
}
