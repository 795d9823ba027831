package com.brivonix.brivonix.modelos;

/**
 * Holder for a business sector and its numeric id.
 */
public class SectoresModel {
    private int idSector;
    private String Sector;

    public int getIdSector() {
        return idSector;
    }

    public void setIdSector(int idSector) {
        this.idSector = idSector;
    }

    public String getSector() {
        return Sector;
    }

    public void setSector(String sector) {
        Sector = sector;
    }
}
