/*
 * Carries the parameters of a job search: free text plus filters for location, publication age,
 * pay, experience, working day, contract, area and ordering, and a page value. The full
 * constructor stores each argument as given, while the no-arg one fills in defaults, so the two
 * paths differ on nulls. Each of the 18 fields has a plain getter and setter with no validation.
 */
package com.brivonix.brivonix.modelos.buscadorsemantico;

public class SearchModel {
// TEXTO LIBRE PARA BÚSQUEDA
    private String search;
    /**
     * region and job_type are Strings kept next to search. job_type keeps its underscore in the
     * accessor names getJob_type and setJob_type.
     */
    private String region;
    private String job_type;

    // FILTROS
    private int diasPublicacion;
    /**
     * The only numeric filters are diasPublicacion and retribucionMin, which are ints.
     * experienciaMin and the other filters are Strings, so numeric values for them are held as
     * text.
     */
    private int retribucionMin;
    private String experienciaMin;
    private String jornadaLaboral;
    private String tipoContrato;
    private String ordenacion;
    private String categoriaPuesto;
    private String tipoBusqueda;
    private String pais;
    private String provincia;
    private String localidad;
    private String area;
    private String subarea;
    private String categoria;
    /**
     * pagina is a String, so reading it as a number means parsing it, and Integer.parseInt throws
     * NumberFormatException for an empty or non-numeric value.
     */
    private String pagina;

    // CONSTRUCTORS
    public SearchModel(String search, String region, String job_type, int diasPublicacion, int retribucionMin, String experienciaMin, String jornadaLaboral, String tipoContrato, String ordenacion, String categoriaPuesto, String tipoBusqueda, String pais, String provincia, String localidad, String area, String subarea, String categoria, String pagina) {
        // Assigns each of the 18 arguments to its field unchanged. A null passed here stays null,
        // unlike the empty-string defaults of the no-arg constructor.
        this.search = search;
        this.region = region;
        this.job_type = job_type;
        this.diasPublicacion = diasPublicacion;
        this.retribucionMin = retribucionMin;
        this.experienciaMin = experienciaMin;
        this.jornadaLaboral = jornadaLaboral;
        this.tipoContrato = tipoContrato;
        this.ordenacion = ordenacion;
        this.categoriaPuesto = categoriaPuesto;
        this.tipoBusqueda = tipoBusqueda;
        this.pais = pais;
        this.provincia = provincia;
        this.localidad = localidad;
        this.area = area;
        this.subarea = subarea;
        this.categoria = categoria;
        this.pagina = pagina;
    }

    /**
     * Sets each String filter to an empty string and both ints to 0, except pais and pagina. For
     * example, new SearchModel().getProvincia() returns "" and getPagina() returns "1".
     */
    public SearchModel() {
        super();
        this.search = "";
        this.region = "";
        this.job_type = "";
        this.diasPublicacion = 0;
        this.retribucionMin = 0;
        this.experienciaMin = "";
        this.jornadaLaboral = "";
        this.tipoContrato = "";
        this.ordenacion = "";
        this.categoriaPuesto = "";
        this.tipoBusqueda = "";
        // pais is the only location field with a non-empty default, while provincia and localidad
        // stay empty.
        this.pais = "espanna";
        this.provincia = "";
        this.localidad = "";
        this.area = "";
        this.subarea = "";
        this.categoria = "";
        // pagina defaults to the text "1" rather than to an empty string like the other Strings.
        this.pagina = "1";
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getJob_type() {
        return job_type;
    }

    public void setJob_type(String job_type) {
        this.job_type = job_type;
    }

    /**
     * diasPublicacion reads 0 both after the no-arg constructor and when 0 is passed to the full
     * one, so an explicit 0 can't be told from the default.
     */
    public int getDiasPublicacion() {
        return diasPublicacion;
    }

    public void setDiasPublicacion(int diasPublicacion) {
        this.diasPublicacion = diasPublicacion;
    }

    public int getRetribucionMin() {
        return retribucionMin;
    }

    public void setRetribucionMin(int retribucionMin) {
        this.retribucionMin = retribucionMin;
    }

    public String getExperienciaMin() {
        return experienciaMin;
    }

    public void setExperienciaMin(String experienciaMin) {
        this.experienciaMin = experienciaMin;
    }

    public String getJornadaLaboral() {
        return jornadaLaboral;
    }

    public void setJornadaLaboral(String jornadaLaboral) {
        this.jornadaLaboral = jornadaLaboral;
    }

    public String getTipoContrato() {
        return tipoContrato;
    }

    public void setTipoContrato(String tipoContrato) {
        this.tipoContrato = tipoContrato;
    }

    public String getOrdenacion() {
        return ordenacion;
    }

    public void setOrdenacion(String ordenacion) {
        this.ordenacion = ordenacion;
    }

    public String getCategoriaPuesto() {
        return categoriaPuesto;
    }

    public void setCategoriaPuesto(String categoriaPuesto) {
        this.categoriaPuesto = categoriaPuesto;
    }

    public String getTipoBusqueda() {
        return tipoBusqueda;
    }

    public void setTipoBusqueda(String tipoBusqueda) {
        this.tipoBusqueda = tipoBusqueda;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public String getLocalidad() {
        return localidad;
    }

    public void setLocalidad(String localidad) {
        this.localidad = localidad;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSubarea() {
        return subarea;
    }

    public void setSubarea(String subarea) {
        this.subarea = subarea;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    /**
     * Returns the page as stored. After setPagina(null) this returns null, even though the no-arg
     * constructor starts it at "1".
     */
    public String getPagina() {
        return pagina;
    }

    public void setPagina(String pagina) {
        this.pagina = pagina;
    }
}
