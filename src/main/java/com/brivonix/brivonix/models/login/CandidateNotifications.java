package com.brivonix.brivonix.models.login;

/**
 * Request sent (encrypted) to CandidateNotices, built by clsUtil.CandidateNotificationsJson. Sent
 * with Gson, so the field names are the JSON keys the server reads. The reply is read with
 * models.notifications.CandidateNotifications, a different class.
 */
public class CandidateNotifications {
    private int IdCandidato;
    private int Preferencia;
    private String Nombre;

    public void setIdCandidato(int idCandidato) {
        IdCandidato = idCandidato;
    }

    public void setPreferencia(int preferencia) {
        Preferencia = preferencia;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }
}
