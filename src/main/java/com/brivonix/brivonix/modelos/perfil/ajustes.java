/*
 * Holds a group of account settings as five ints plus a clsError, each with a plain getter and
 * setter.
 */
package com.brivonix.brivonix.modelos.perfil;

import com.brivonix.brivonix.modelos.clsError;

public class ajustes {

    /**
     * These settings are ints rather than booleans, and no setter limits their range, so any int
     * is stored as given; each reads 0 until set.
     */
    private int privacidad;
    private int alertasEmail;
    private int publicidad;
    private int newsletter;
    private int novedadesCandidatura;
    /**
     * Null until setError is called.
     */
    private  clsError Error;

    public int getPrivacidad() {
        return privacidad;
    }

    public void setPrivacidad(int privacidad) {
        this.privacidad = privacidad;
    }

    public int getAlertasEmail() {
        return alertasEmail;
    }

    public void setAlertasEmail(int alertasEmail) {
        this.alertasEmail = alertasEmail;
    }

    public int getPublicidad() {
        return publicidad;
    }

    public void setPublicidad(int publicidad) {
        this.publicidad = publicidad;
    }

    public int getNewsletter() {
        return newsletter;
    }

    public void setNewsletter(int newsletter) {
        this.newsletter = newsletter;
    }

    public int getNovedadesCandidatura() {
        return novedadesCandidatura;
    }

    public void setNovedadesCandidatura(int novedadesCandidatura) {
        this.novedadesCandidatura = novedadesCandidatura;
    }

    public clsError getError() {
        return Error;
    }

    /**
     * Replaces any earlier error; passing null clears it.
     */
    public void setError(clsError error) {
        Error = error;
    }
}
