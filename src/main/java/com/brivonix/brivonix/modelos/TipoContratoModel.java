/*
 * Plain holder pairing a contract type's text with its numeric id, written and read only through
 * its setters and getters, with no checks on either value.
 */
package com.brivonix.brivonix.modelos;

/**
 * Holder for a contract type and its numeric id.
 */
public class TipoContratoModel {
    private int idTipoContrato;
    private String TipoContrato;

    public int getIdTipoContrato() {
        return idTipoContrato;
    }

    public void setIdTipoContrato(int idTipoContrato) {
        this.idTipoContrato = idTipoContrato;
    }

    public String getTipoContrato() {
        return TipoContrato;
    }

    public void setTipoContrato(String tipoContrato) {
        TipoContrato = tipoContrato;
    }
}
