/*
 * Wraps one batch of semantic-search results: a validity flag, a debug text, the list of
 * OfertaSemantico offers, two long counters and an agregados String, each behind a plain getter
 * and setter. ResultadoOfertas holds one instance in its ofertas field.
 */
package com.brivonix.brivonix.modelos.buscadorsemantico;

import java.util.List;

public class OfertasSearch {
    private boolean EsValido;
    private String InformacionDepuracion;
    private List<OfertaSemantico> ListaOfertas;
    /**
     * Both counts are longs stored independently of ListaOfertas. Nothing keeps
     * NumeroOfertasDevueltas equal to the list's size or below NumeroOfertasEncontradas.
     */
    private long NumeroOfertasDevueltas;
    private long NumeroOfertasEncontradas;
    private String agregados;


    /**
     * EsValido defaults to false, so a new object reads as not valid until setEsValido(true) is
     * called.
     */
    public boolean isEsValido() {
        return EsValido;
    }

    public void setEsValido(boolean esValido) {
        EsValido = esValido;
    }

    public String getInformacionDepuracion() {
        return InformacionDepuracion;
    }

    public void setInformacionDepuracion(String informacionDepuracion) {
        InformacionDepuracion = informacionDepuracion;
    }

    public List<OfertaSemantico> getListaOfertas() {
        return ListaOfertas;
    }

    public void setListaOfertas(List<OfertaSemantico> listaOfertas) {
        ListaOfertas = listaOfertas;
    }

    public long getNumeroOfertasDevueltas() {
        return NumeroOfertasDevueltas;
    }

    public void setNumeroOfertasDevueltas(long numeroOfertasDevueltas) {
        NumeroOfertasDevueltas = numeroOfertasDevueltas;
    }

    public long getNumeroOfertasEncontradas() {
        return NumeroOfertasEncontradas;
    }

    public void setNumeroOfertasEncontradas(long numeroOfertasEncontradas) {
        NumeroOfertasEncontradas = numeroOfertasEncontradas;
    }

    public String getAgregados() {
        return agregados;
    }

    public void setAgregados(String agregados) {
        this.agregados = agregados;
    }
}
