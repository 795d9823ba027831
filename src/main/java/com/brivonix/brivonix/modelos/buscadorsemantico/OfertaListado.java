/*
 * Holds the data for one entry of the job-offer listing as plain mutable fields, each read and
 * written through its own getter and setter with no checks or conversions. Title, company,
 * location, date and remote-work values are kept as Strings, the id and inscrito as ints, and
 * provinces as a list of ValorSeo name/SEO pairs. A new instance starts with null references and 0
 * for both ints until the setters are called. Nothing in the class requires a call order.
 */
package com.brivonix.brivonix.modelos.buscadorsemantico;

import java.util.List;

/**
 * Datos necesarios para la ficha del listado de ofertas
 */
public class OfertaListado {

    // Id
    private int IdOferta;
    // Título de la oferta
        private String Titulo;
    // Nombre de la empresa
        private String Empresa;
    // Provincia
        private String Provincia;
    // Localidad
        private String Localidad;
    // País
        private String Pais;
    // Fecha
        private String Fecha;
    // Inscrito
        private int inscrito;
    // Formación: título
        private String formacionTitulo;
    // Formación: centro
        private String formacionCentro;
    // Formación: url
        private String formacionUrl;
    // Texto
        private String texto;
    // Teletrabajo
        private String teletrabajo;
    /**
     * Stored as a java.util.List of ValorSeo pairs, unlike the single Provincia String above. It
     * stays null until setListaProvincias is called, so readers must handle null as well as an
     * empty list.
     */
    private List<ValorSeo> listaProvincias;



    public int getIdOferta() {
        return IdOferta;
    }

    public void setIdOferta(int idOferta) {
        IdOferta = idOferta;
    }

    public String getTitulo() {
        return Titulo;
    }

    public void setTitulo(String titulo) {
        Titulo = titulo;
    }

    public String getEmpresa() {
        return Empresa;
    }

    public void setEmpresa(String empresa) {
        Empresa = empresa;
    }

    public String getProvincia() {
        return Provincia;
    }

    public void setProvincia(String provincia) {
        Provincia = provincia;
    }

    public String getLocalidad() {
        return Localidad;
    }

    public void setLocalidad(String localidad) {
        Localidad = localidad;
    }

    public String getPais() {
        return Pais;
    }

    public void setPais(String pais) {
        Pais = pais;
    }

    public String getFecha() {
        return Fecha;
    }

    public void setFecha(String fecha) {
        Fecha = fecha;
    }

    /**
     * inscrito is an int rather than a boolean, so any value can be stored, and a new object
     * reports 0 until it is set.
     */
    public int getInscrito() {
        return inscrito;
    }

    public void setInscrito(int inscrito) {
        this.inscrito = inscrito;
    }

    public String getFormacionTitulo() {
        return formacionTitulo;
    }

    public void setFormacionTitulo(String formacionTitulo) {
        this.formacionTitulo = formacionTitulo;
    }

    public String getFormacionCentro() {
        return formacionCentro;
    }

    public void setFormacionCentro(String formacionCentro) {
        this.formacionCentro = formacionCentro;
    }

    public String getFormacionUrl() {
        return formacionUrl;
    }

    public void setFormacionUrl(String formacionUrl) {
        this.formacionUrl = formacionUrl;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }


    public String getTeletrabajo() {
        return teletrabajo;
    }

    public void setTeletrabajo(String teletrabajo) {
        this.teletrabajo = teletrabajo;
    }

    /**
     * Returns the stored list reference itself, so adding or removing elements through it changes
     * this object's state.
     */
    public List<ValorSeo> getListaProvincias() {
        return listaProvincias;
    }

    public void setListaProvincias(List<ValorSeo> listaProvincias) {
        this.listaProvincias = listaProvincias;
    }
}
