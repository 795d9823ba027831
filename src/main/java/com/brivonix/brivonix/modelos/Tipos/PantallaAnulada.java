/*
 * Holds four independent strings: an Android version id, an iOS version id, a view name and a
 * message. Each is read and written through its own getter and setter, with no checks or
 * conversion.
 */
package com.brivonix.brivonix.modelos.Tipos;

/**
 * With no constructor declared, a new instance starts with every field null until its setter runs.
 */
public class PantallaAnulada {
    private String idVersionAndroid;
    private String idVersionIOS;
    private String NombreVista;
    private String Mensaje;

    public String getIdVersionAndroid() {
        return idVersionAndroid;
    }

    public void setIdVersionAndroid(String idVersionAndroid) {
        this.idVersionAndroid = idVersionAndroid;
    }

    public String getIdVersionIOS() {
        return idVersionIOS;
    }

    public void setIdVersionIOS(String idVersionIOS) {
        this.idVersionIOS = idVersionIOS;
    }

    public String getNombreVista() {
        return NombreVista;
    }

    public void setNombreVista(String nombreVista) {
        NombreVista = nombreVista;
    }

    public String getMensaje() {
        return Mensaje;
    }

    public void setMensaje(String mensaje) {
        Mensaje = mensaje;
    }
}
