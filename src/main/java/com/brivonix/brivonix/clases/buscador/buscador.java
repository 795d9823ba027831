package com.brivonix.brivonix.clases.buscador;

/**
 * Search criteria to be saved as a recent search: keyword, country and province, as the texts
 * shown in the search form.
 */
public class buscador {
    private String palabra;
    private String pais;
    private String provincia;

    /**
     * Note the order: the country comes before the province.
     */
    public buscador(String palabra, String pais, String provincia) {
        this.palabra = palabra;
        this.pais = pais;
        this.provincia = provincia;
    }

    public String getPalabra() {
        return palabra;
    }

    public String getPais() {
        return pais;
    }

    public String getProvincia() {
        return provincia;
    }
}
