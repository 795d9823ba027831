package com.brivonix.brivonix.modelos.Tipos;

/**
 * One option of a preferences list: an int id, its description, a short description and whether
 * the candidate has it selected. Field names are the JSON keys of GetPreferencesCandidate and are
 * sent as they are in SetPreferences.
 */
public class TipoGenerico {
    private int id;
    private String descripcion;
    private String descripcionCorta;
    private boolean isChecked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setDescripcionCorta(String descripcionCorta) {
        this.descripcionCorta = descripcionCorta;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
