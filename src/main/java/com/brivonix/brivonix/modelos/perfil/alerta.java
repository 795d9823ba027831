/*
 * Describes one alert as numeric identifiers, a category string, a string of geographic area ids
 * and three matching descriptions, all in public fields that also have getters and setters.
 */
package com.brivonix.brivonix.modelos.perfil;

public class alerta {

    /**
     * The int fields read 0 until set, and because every field is public, code can change them
     * without going through the setters.
     */
    public int IdOperacion;
    public int IdCandidato;
    public String Categoria;
    public int IdAreaFuncional;
    /**
     * Unlike IdAreaFuncional, this holds area ids as one String, so any splitting into separate
     * ids happens outside this class.
     */
    public String IdsAreasGeografica;
    /**
     * The three description strings are stored independently of the ids and category they
     * describe, so setting an id does not update its description.
     */
    public String CategoriaDescripcion;
    public String AreaFuncionalDescripcion;
    public String AreaGeograficaDescripcion;

    public int getIdOperacion() {
        return IdOperacion;
    }

    public void setIdOperacion(int idOperacion) {
        IdOperacion = idOperacion;
    }

    public int getIdCandidato() {
        return IdCandidato;
    }

    public void setIdCandidato(int idCandidato) {
        IdCandidato = idCandidato;
    }

    public String getCategoria() {
        return Categoria;
    }

    public void setCategoria(String categoria) {
        Categoria = categoria;
    }

    public int getIdAreaFuncional() {
        return IdAreaFuncional;
    }

    public void setIdAreaFuncional(int idAreaFuncional) {
        IdAreaFuncional = idAreaFuncional;
    }

    public String getIdsAreasGeografica() {
        return IdsAreasGeografica;
    }

    public void setIdsAreasGeografica(String idsAreasGeografica) {
        IdsAreasGeografica = idsAreasGeografica;
    }

    public String getCategoriaDescripcion() {
        return CategoriaDescripcion;
    }

    public void setCategoriaDescripcion(String categoriaDescripcion) {
        CategoriaDescripcion = categoriaDescripcion;
    }

    public String getAreaFuncionalDescripcion() {
        return AreaFuncionalDescripcion;
    }

    public void setAreaFuncionalDescripcion(String areaFuncionalDescripcion) {
        AreaFuncionalDescripcion = areaFuncionalDescripcion;
    }

    public String getAreaGeograficaDescripcion() {
        return AreaGeograficaDescripcion;
    }

    public void setAreaGeograficaDescripcion(String areaGeograficaDescripcion) {
        AreaGeograficaDescripcion = areaGeograficaDescripcion;
    }
}
