/*
 * Plain record for one triple pop-up statistics entry, with private fields behind getter and
 * setter pairs and no logic. The candidate, source offer, view date, counts, related ids as a JSON
 * string and application id are stored exactly as given.
 */
package com.brivonix.brivonix.models.ofertas;

import java.util.Date;

/**
 * Registrar las estadísticas de visualizar el triple pop-up.
 */

public class TriplePopUpEstadisticas {

    // Id de la tabla
    private int IdEstadistica;

    // Id candidato
    private int IdCandidato;

    // Id oferta origen
    private int IdOfertaOrigen;

    // Fecha estadística.
    private Date FechaVisualizacion;

    // Número de ofertas mostradas
    private int NumOfertasMostradas;

    // Número de ofertas inscritas
    private int NumOfertasInscritas;

    // Ids ofertas relacionadas
    private String JsonOfertasRelacionadas;

    // Id de la aplicación.
    private int IdAplicacion;


    public int getIdEstadistica() {
        return IdEstadistica;
    }

    public void setIdEstadistica(int idEstadistica) {
        IdEstadistica = idEstadistica;
    }

    public int getIdCandidato() {
        return IdCandidato;
    }

    public void setIdCandidato(int idCandidato) {
        IdCandidato = idCandidato;
    }

    public int getIdOfertaOrigen() {
        return IdOfertaOrigen;
    }

    public void setIdOfertaOrigen(int idOfertaOrigen) {
        IdOfertaOrigen = idOfertaOrigen;
    }

    /**
     * Returns the stored Date object itself, and Date is mutable, so a caller who changes it
     * changes this record.
     */
    public Date getFechaVisualizacion() {
        return FechaVisualizacion;
    }

    /**
     * Keeps the caller's Date reference rather than a copy.
     */
    public void setFechaVisualizacion(Date fechaVisualizacion) {
        FechaVisualizacion = fechaVisualizacion;
    }

    public int getNumOfertasMostradas() {
        return NumOfertasMostradas;
    }

    public void setNumOfertasMostradas(int numOfertasMostradas) {
        NumOfertasMostradas = numOfertasMostradas;
    }

    /**
     * Nothing here relates this count to NumOfertasMostradas; any int, including a negative one,
     * is stored.
     */
    public int getNumOfertasInscritas() {
        return NumOfertasInscritas;
    }

    public void setNumOfertasInscritas(int numOfertasInscritas) {
        NumOfertasInscritas = numOfertasInscritas;
    }

    public String getJsonOfertasRelacionadas() {
        return JsonOfertasRelacionadas;
    }

    /**
     * Stored as raw text; nothing here parses it or checks that it is valid JSON.
     */
    public void setJsonOfertasRelacionadas(String jsonOfertasRelacionadas) {
        JsonOfertasRelacionadas = jsonOfertasRelacionadas;
    }

    public int getIdAplicacion() {
        return IdAplicacion;
    }

    public void setIdAplicacion(int idAplicacion) {
        IdAplicacion = idAplicacion;
    }
}
