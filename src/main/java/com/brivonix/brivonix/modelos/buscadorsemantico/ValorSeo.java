package com.brivonix.brivonix.modelos.buscadorsemantico;

/**
 * Par de nombre visible y valor SEO
 */
public class ValorSeo {
    // Nombre visible
        private String Nombre;
    // Valor SEO
        private String Seo;

    /**
     * Both values are stored as given; null or empty are not checked.
     */
    public ValorSeo(String nombre, String seo) {
        Nombre = nombre;
        Seo = seo;
    }

    /**
     * Leaves both fields null, for code that fills them through the setters.
     */
    public ValorSeo() {
        // Constructor vacío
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
}
