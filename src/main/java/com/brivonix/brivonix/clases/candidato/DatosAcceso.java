package com.brivonix.brivonix.clases.candidato;

import com.brivonix.brivonix.modelos.clsError;

/**
 * The candidate's access data (login e-mail and nickname). Field names are the JSON keys of the
 * GetDatosAcceso reply, and the object is sent back with Gson as jsonPerfilDatosAcceso.
 */
public class DatosAcceso {
    private int idCandidato;
    private String nickname;
    private String nombre;
    private String apellidos;
    private String correoElectronico;
    private boolean mostrarNickname;
    private String telefono;
    private String contrasenia;
    /**
     * Stays null unless the reply carried an error.
     */
    private clsError error;

    public void setIdCandidato(int idCandidato) {
        this.idCandidato = idCandidato;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setApellidos(String apellidos) {
        this.apellidos = apellidos;
    }

    public String getCorreoElectronico() {
        return correoElectronico;
    }

    public void setCorreoElectronico(String correoElectronico) {
        this.correoElectronico = correoElectronico;
    }

    public boolean isMostrarNickname() {
        return mostrarNickname;
    }

    public void setMostrarNickname(boolean mostrarNickname) {
        this.mostrarNickname = mostrarNickname;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public void setContrasenia(String contrasenia) {
        this.contrasenia = contrasenia;
    }

    public clsError getError() {
        return error;
    }

    public void setError(clsError error) {
        this.error = error;
    }
}
