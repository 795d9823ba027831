package com.brivonix.brivonix.models.login;

/**
 * Login request sent (encrypted) to LoginCode, built by clsUtil.LoginJson. Sent with Gson, so the
 * field names are the JSON keys the server reads. Not the same as clases.login.Login, which only
 * carries the login form from the view to the model.
 */
public class Login {
    private int IdCandidato;
    private String NickName;
    private String Password;
    private int TipoDispositivo;

    public void setIdCandidato(int idCandidato) {
        IdCandidato = idCandidato;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setTipoDispositivo(int tipoDispositivo) {
        TipoDispositivo = tipoDispositivo;
    }
}
