package com.brivonix.brivonix.modelos;

/**
 * Holder for a travel-availability option and its numeric id.
 */
public class ViajesModel {
    private int idViajes;
    private String Viajes;

    public int getIdViajes() {
        return idViajes;
    }

    public void setIdViajes(int idViajes) {
        this.idViajes = idViajes;
    }

    public String getViajes() {
        return Viajes;
    }

    public void setViajes(String viajes) {
        Viajes = viajes;
    }
}
