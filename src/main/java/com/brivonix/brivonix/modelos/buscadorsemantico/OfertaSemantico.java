/*
 * Holds one offer from the semantic search as plain mutable fields, each with a getter and setter
 * that store or return the value unchanged. Single lookup values such as area, post, contract
 * type, country and main province or town are ValorSeo name/SEO pairs. Multi-valued ones are
 * arrays of ValorSeo or String. Instances are gathered in the ListaOfertas list of OfertasSearch.
 * Nothing enforces a call order or any relation between fields, so min/max pairs, dates and flags
 * are kept exactly as set.
 */
package com.brivonix.brivonix.modelos.buscadorsemantico;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Oferta devuelta por el buscador semántico
 */
public class OfertaSemantico {
    /**
     * AreaFuncional, CategoriaPuesto and the other single ValorSeo fields are null on a new
     * object, so code calling getNombre or getSeo on them must check for null first.
     */
    private ValorSeo AreaFuncional;
    private ValorSeo CategoriaPuesto;
    private String DescripcionOferta;
    /**
     * Primitive booleans default to false, so a flag that was never set can't be told apart from
     * one set to false.
     */
    private boolean EmpresaOculta;
    private boolean EsMultiprovincia;
    private boolean EsReactivada;
    /**
     * The setters never compare ExperienciaMax with ExperienciaMin, so a max of 2 with a min of 5
     * is stored as given. Both read 0 until set.
     */
    private int ExperienciaMax;
    private int ExperienciaMin;
    /**
     * The four java.util.Date fields are mutable objects stored and returned by reference, so
     * changing a Date obtained from a getter changes this offer's value too.
     */
    private Date FechaAlta;
    private Date FechaCaducidad;
    private Date FechaReactivacion;
    private Date FechaRevision;
    private String GeoposicionPrincipal;
    /**
     * Company ids come in two types: IdCodigoEmpresa is an int while IdEmpresa is a String, so the
     * two can't be compared directly.
     */
    private int IdCodigoEmpresa;
    private int IdContacto;
    private String IdEmpresa;
    private int IdOferta;
    private int IdRevisionAutomatica;
    private int IdTipoDestacada;
    /**
     * The three Kpi values are doubles with no range check, and an unset one reads 0.0.
     */
    private double Kpi;
    private double KpiCalidad;
    private double KpiNegocio;
    /**
     * Multi-valued fields are plain arrays, not java.util.List. A new object holds null rather
     * than an empty array, and the getters hand back the same array, so writes to its elements
     * change this object.
     */
    private String[] ListaGeoposiciones;
    private ValorSeo[] ListaJornadasLaborales;
    private ValorSeo[] ListaLocalidades;
    private String[] ListaPalabrasClave;
    private ValorSeo[] ListaProvincias;
    private ValorSeo[] ListaSubareasFuncionales;
    private ValorSeo LocalidadPrincipal;
    private String NombreEmpresa;
    private String NombreTipoEmpresa;
    private boolean OfertaSinCaducidad;
    private ValorSeo Pais;
    private boolean PlantillaOferta;
    private ValorSeo ProvinciaPrincipal;
    private ValorSeo Puesto;
    private String RequisitosOferta;
    // Textos resaltados por campo
    private Map<String, List<String>> Resaltados;
    /**
     * Like the experience pair, RetribucionMax and RetribucionMin are independent ints with no
     * ordering check, and both read 0 until set.
     */
    private int RetribucionMax;
    private int RetribucionMin;
    private String SeOfreceOferta;
    private ValorSeo TipoContrato;
    private ValorSeo TipoOferta;
    private String TituloOferta;
    private String UrlLogoEmpresa;
    private String UrlMicrositeEmpresa;


    public ValorSeo getAreaFuncional() {
        return AreaFuncional;
    }

    public void setAreaFuncional(ValorSeo areaFuncional) {
        AreaFuncional = areaFuncional;
    }

    public ValorSeo getCategoriaPuesto() {
        return CategoriaPuesto;
    }

    public void setCategoriaPuesto(ValorSeo categoriaPuesto) {
        CategoriaPuesto = categoriaPuesto;
    }

    public String getDescripcionOferta() {
        return DescripcionOferta;
    }

    public void setDescripcionOferta(String descripcionOferta) {
        DescripcionOferta = descripcionOferta;
    }

    /**
     * Boolean fields use is-prefixed getters that follow the field names literally, giving names
     * such as isEsMultiprovincia and isEsReactivada.
     */
    public boolean isEmpresaOculta() {
        return EmpresaOculta;
    }

    public void setEmpresaOculta(boolean empresaOculta) {
        EmpresaOculta = empresaOculta;
    }

    public boolean isEsMultiprovincia() {
        return EsMultiprovincia;
    }

    public void setEsMultiprovincia(boolean esMultiprovincia) {
        EsMultiprovincia = esMultiprovincia;
    }

    public boolean isEsReactivada() {
        return EsReactivada;
    }

    public void setEsReactivada(boolean esReactivada) {
        EsReactivada = esReactivada;
    }

    public int getExperienciaMax() {
        return ExperienciaMax;
    }

    public void setExperienciaMax(int experienciaMax) {
        ExperienciaMax = experienciaMax;
    }

    public int getExperienciaMin() {
        return ExperienciaMin;
    }

    public void setExperienciaMin(int experienciaMin) {
        ExperienciaMin = experienciaMin;
    }

    public Date getFechaAlta() {
        return FechaAlta;
    }

    public void setFechaAlta(Date fechaAlta) {
        FechaAlta = fechaAlta;
    }

    public Date getFechaCaducidad() {
        return FechaCaducidad;
    }

    public void setFechaCaducidad(Date fechaCaducidad) {
        FechaCaducidad = fechaCaducidad;
    }

    public Date getFechaReactivacion() {
        return FechaReactivacion;
    }

    public void setFechaReactivacion(Date fechaReactivacion) {
        FechaReactivacion = fechaReactivacion;
    }

    public Date getFechaRevision() {
        return FechaRevision;
    }

    public void setFechaRevision(Date fechaRevision) {
        FechaRevision = fechaRevision;
    }

    /**
     * GeoposicionPrincipal is a single String, and ListaGeoposiciones holds further ones as a
     * String[]. Neither is parsed or format-checked here.
     */
    public String getGeoposicionPrincipal() {
        return GeoposicionPrincipal;
    }

    public void setGeoposicionPrincipal(String geoposicionPrincipal) {
        GeoposicionPrincipal = geoposicionPrincipal;
    }

    public int getIdCodigoEmpresa() {
        return IdCodigoEmpresa;
    }

    public void setIdCodigoEmpresa(int idCodigoEmpresa) {
        IdCodigoEmpresa = idCodigoEmpresa;
    }

    public int getIdContacto() {
        return IdContacto;
    }

    public void setIdContacto(int idContacto) {
        IdContacto = idContacto;
    }

    public String getIdEmpresa() {
        return IdEmpresa;
    }

    public void setIdEmpresa(String idEmpresa) {
        IdEmpresa = idEmpresa;
    }

    public int getIdOferta() {
        return IdOferta;
    }

    public void setIdOferta(int idOferta) {
        IdOferta = idOferta;
    }

    public int getIdRevisionAutomatica() {
        return IdRevisionAutomatica;
    }

    public void setIdRevisionAutomatica(int idRevisionAutomatica) {
        IdRevisionAutomatica = idRevisionAutomatica;
    }

    public int getIdTipoDestacada() {
        return IdTipoDestacada;
    }

    public void setIdTipoDestacada(int idTipoDestacada) {
        IdTipoDestacada = idTipoDestacada;
    }

    public double getKpi() {
        return Kpi;
    }

    public void setKpi(double kpi) {
        Kpi = kpi;
    }

    public double getKpiCalidad() {
        return KpiCalidad;
    }

    public void setKpiCalidad(double kpiCalidad) {
        KpiCalidad = kpiCalidad;
    }

    public double getKpiNegocio() {
        return KpiNegocio;
    }

    public void setKpiNegocio(double kpiNegocio) {
        KpiNegocio = kpiNegocio;
    }

    public String[] getListaGeoposiciones() {
        return ListaGeoposiciones;
    }

    public void setListaGeoposiciones(String[] listaGeoposiciones) {
        ListaGeoposiciones = listaGeoposiciones;
    }

    public ValorSeo[] getListaJornadasLaborales() {
        return ListaJornadasLaborales;
    }

    public void setListaJornadasLaborales(ValorSeo[] listaJornadasLaborales) {
        ListaJornadasLaborales = listaJornadasLaborales;
    }

    public ValorSeo[] getListaLocalidades() {
        return ListaLocalidades;
    }

    public void setListaLocalidades(ValorSeo[] listaLocalidades) {
        ListaLocalidades = listaLocalidades;
    }

    public String[] getListaPalabrasClave() {
        return ListaPalabrasClave;
    }

    public void setListaPalabrasClave(String[] listaPalabrasClave) {
        ListaPalabrasClave = listaPalabrasClave;
    }

    /**
     * Returns the province array, which may be null. OfertaListado keeps provinces as a List
     * instead, so moving values between the two needs a conversion such as Arrays.asList.
     */
    public ValorSeo[] getListaProvincias() {
        return ListaProvincias;
    }

    public void setListaProvincias(ValorSeo[] listaProvincias) {
        ListaProvincias = listaProvincias;
    }

    public ValorSeo[] getListaSubareasFuncionales() {
        return ListaSubareasFuncionales;
    }

    public void setListaSubareasFuncionales(ValorSeo[] listaSubareasFuncionales) {
        ListaSubareasFuncionales = listaSubareasFuncionales;
    }

    public ValorSeo getLocalidadPrincipal() {
        return LocalidadPrincipal;
    }

    public void setLocalidadPrincipal(ValorSeo localidadPrincipal) {
        LocalidadPrincipal = localidadPrincipal;
    }

    /**
     * The EmpresaOculta flag is held separately, and neither this getter nor its setter looks at
     * it, so the name is returned whatever the flag says.
     */
    public String getNombreEmpresa() {
        return NombreEmpresa;
    }

    public void setNombreEmpresa(String nombreEmpresa) {
        NombreEmpresa = nombreEmpresa;
    }

    public String getNombreTipoEmpresa() {
        return NombreTipoEmpresa;
    }

    public void setNombreTipoEmpresa(String nombreTipoEmpresa) {
        NombreTipoEmpresa = nombreTipoEmpresa;
    }

    /**
     * OfertaSinCaducidad and FechaCaducidad are set separately, and nothing clears the date when
     * this flag is true.
     */
    public boolean isOfertaSinCaducidad() {
        return OfertaSinCaducidad;
    }

    public void setOfertaSinCaducidad(boolean ofertaSinCaducidad) {
        OfertaSinCaducidad = ofertaSinCaducidad;
    }

    public ValorSeo getPais() {
        return Pais;
    }

    public void setPais(ValorSeo pais) {
        Pais = pais;
    }

    public boolean isPlantillaOferta() {
        return PlantillaOferta;
    }

    public void setPlantillaOferta(boolean plantillaOferta) {
        PlantillaOferta = plantillaOferta;
    }

    public ValorSeo getProvinciaPrincipal() {
        return ProvinciaPrincipal;
    }

    public void setProvinciaPrincipal(ValorSeo provinciaPrincipal) {
        ProvinciaPrincipal = provinciaPrincipal;
    }

    public ValorSeo getPuesto() {
        return Puesto;
    }

    public void setPuesto(ValorSeo puesto) {
        Puesto = puesto;
    }

    public String getRequisitosOferta() {
        return RequisitosOferta;
    }

    public void setRequisitosOferta(String requisitosOferta) {
        RequisitosOferta = requisitosOferta;
    }

    /**
     * Returns the map itself, which is null until setResaltados is called. For a key with no
     * entry, get on the map yields null rather than an empty list.
     */
    public Map<String, List<String>> getResaltados() {
        return Resaltados;
    }

    /**
     * Stores the caller's map without copying it, so later changes the caller makes to that map
     * show through getResaltados.
     */
    public void setResaltados(Map<String, List<String>> resaltados) {
        Resaltados = resaltados;
    }

    public int getRetribucionMax() {
        return RetribucionMax;
    }

    public void setRetribucionMax(int retribucionMax) {
        RetribucionMax = retribucionMax;
    }

    public int getRetribucionMin() {
        return RetribucionMin;
    }

    public void setRetribucionMin(int retribucionMin) {
        RetribucionMin = retribucionMin;
    }

    public String getSeOfreceOferta() {
        return SeOfreceOferta;
    }

    public void setSeOfreceOferta(String seOfreceOferta) {
        SeOfreceOferta = seOfreceOferta;
    }

    public ValorSeo getTipoContrato() {
        return TipoContrato;
    }

    public void setTipoContrato(ValorSeo tipoContrato) {
        TipoContrato = tipoContrato;
    }

    public ValorSeo getTipoOferta() {
        return TipoOferta;
    }

    public void setTipoOferta(ValorSeo tipoOferta) {
        TipoOferta = tipoOferta;
    }

    public String getTituloOferta() {
        return TituloOferta;
    }

    public void setTituloOferta(String tituloOferta) {
        TituloOferta = tituloOferta;
    }

    public String getUrlLogoEmpresa() {
        return UrlLogoEmpresa;
    }

    public void setUrlLogoEmpresa(String urlLogoEmpresa) {
        UrlLogoEmpresa = urlLogoEmpresa;
    }

    public String getUrlMicrositeEmpresa() {
        return UrlMicrositeEmpresa;
    }

    /**
     * Like the other setters, this stores the String as given, including null or an empty value.
     */
    public void setUrlMicrositeEmpresa(String urlMicrositeEmpresa) {
        UrlMicrositeEmpresa = urlMicrositeEmpresa;
    }
}
