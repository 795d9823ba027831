package com.brivonix.brivonix.modelos.ofertasvistas;

/**
 * One row of the local OfertasVistas table: row id, offer id and the viewing date as a yyyyMMdd
 * int.
 */
public class OfertasVistas {
    private int id;
    private int idOferta;
    private int fechaVista;

    public void setId(int id) {
        this.id = id;
    }

    public int getIdOferta() {
        return idOferta;
    }

    public void setIdOferta(int idOferta) {
        this.idOferta = idOferta;
    }

    public int getFechaVista() {
        return fechaVista;
    }

    public void setFechaVista(int fechaVista) {
        this.fechaVista = fechaVista;
    }
}
