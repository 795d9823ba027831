package com.brivonix.brivonix.modelos.buscadorsemantico;

/**
 * Valor de un agregado (faceta) del buscador, con el grupo al que pertenece
 */
public class Agregados {
    // Grupo del agregado, p. ej. "provinciaPrincipal"
        private String Agregado;
    // Clase CSS
        private String Css;
    // Nombre visible
        private String Nombre;
    // Valor SEO
        private String Seo;
    // Número de ofertas
        private int Total;

    public String getAgregado() {
        return Agregado;
    }

    public void setAgregado(String agregado) {
        Agregado = agregado;
    }

    public void setCss(String css) {
        Css = css;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getSeo() {
        return Seo;
    }

    public void setSeo(String seo) {
        Seo = seo;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }
}
