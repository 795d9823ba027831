/*
 * Holds the full detail of one job offer as plain mutable state: its text, status and dates, a
 * single location, company data, a pay range, applicant counts and a clsError reference. Each
 * getter returns its field as stored, and each setter overwrites it with no check, so every value
 * comes from whoever fills the object. Fields that are never set keep Java defaults: 0 for
 * numbers, false for flags and null for Strings, lists and _error. Location is held twice: once as
 * an id/name triple on the offer and again as a list of UbicacionOfertaModel entries. Each entry
 * carries its own triple plus a geographic area.
 */
package com.brivonix.brivonix.modelos;

import java.util.List;

public class clsDetalleOferta
{
    /**
     * Numeric offer id; stays 0 until Set_IdOferta is called.
     */
    private int _idoferta;
    private String _puesto;
    private String _funciones;
    private String _requisitos;
    private String _seofrece;
    private boolean _ciego;
    /**
     * Status kept as a bare int code; no codes are defined here, so the valid range comes from
     * whoever fills the object.
     */
    private int _estadoOferta;
    /**
     * Dates such as this one and _fechamodificacion are kept as Strings, so the class does no
     * parsing or format checking.
     */
    private String _fechaAlta;
    private boolean _ofertaInternacional;
    /**
     * Each level (country, province, locality) is stored as an id and a display name that are set
     * separately; changing one does not update the other.
     */
    private int _idPais;
    private String _pais;
    private int _idProvincia;
    private String _provincia;
    private int _idLocalidad;
    private String _localidad;
    /**
     * Unlike the other ids this one is a String, so when unset it reads null rather than 0.
     */
    private String _idEmpresa;
    private String _empresa;
    private String _presentacionEmpresa;
    /**
     * Read and written through Get_EnlaceExterno and Set_EnlaceExterno, whose names lack the
     * leading "e".
     */
    private String _eEnlaceExterno;
    /**
     * Held as an int rather than a boolean, so any value the caller passes is kept as is.
     */
    private int _applyMail;
    private int _idKilling;
    private String _urlOferta;
    private String _politicaprivacidad;
    private String _jornadalaboral;
    private String _tipocontrato;
    /**
     * This and _retribucionmaxima are independent doubles; the setters store any pair as given,
     * for example 30000.0 and 25000.0, without comparing them.
     */
    private double _retribucion;
    private double _retribucionmaxima;
    /**
     * Stored alongside the pay values; nothing in this class hides or clears _retribucion or
     * _retribucionmaxima based on it.
     */
    private boolean _retribucionoculta;
    /**
     * _inscritos and _vacantes are separate counts; neither setter looks at the other.
     */
    private int _inscritos;
    private int _vacantes;
    /**
     * An int rather than a boolean, so it can carry values other than 0 and 1.
     */
    private int _candidatoinscrito;
    private String _fechamodificacion;
    private int _idAreaFuncional;
    private int _idCategoria;
    /**
     * Null unless Set_Error is called.
     */
    private clsError _error;
    private int _idModalidadTrabajo;
    private String _modalidadTrabajo;
    /**
     * Offer locations beyond the single triple above; null until setUbicaciones is called.
     */
    private List<UbicacionOfertaModel> _ubicaciones;


    public int Get_IdOferta (){
        return _idoferta;
    }

    public String Get_Puesto (){
        return _puesto;
    }

    public String Get_Funciones (){
        return _funciones;
    }

    public String Get_Requisitos (){
        return _requisitos;
    }

    public String Get_Seofrece(){
        return _seofrece;
    }

    public boolean Get_Ciego (){
        return _ciego;
    }

    public int Get_EstadoOferta (){
        return _estadoOferta;
    }

    public String Get_FechaAlta (){
        return _fechaAlta;
    }

    public boolean Get_OfertaInternacional (){
        return _ofertaInternacional;
    }

    public int Get_IdPais (){
        return _idPais;
    }

    public String Get_Pais (){
        return _pais;
    }

    public int Get_IdProvincia (){
        return _idProvincia;
    }

    public String Get_Provincia (){
        return _provincia;
    }

    public int Get_IdLocalidad (){
        return _idLocalidad;
    }

    public String Get_Localidad (){
        return _localidad;
    }

    public String Get_IdEmpresa(){
        return _idEmpresa;
    }

    public String Get_Empresa (){
        return _empresa;
    }

    public String Get_PresentacionEmpresa(){
        return _presentacionEmpresa;
    }

    public String Get_EnlaceExterno(){
        return _eEnlaceExterno;
    }

    public int Get_ApplyMail(){
        return _applyMail;
    }

    public int Get_IdKilling (){
        return _idKilling;
    }

    public String Get_UrlOferta (){
        return _urlOferta;
    }

    public String Get_PoliticaPrivacidad(){
        return _politicaprivacidad;
    }

    public String Get_JornadaLaboral(){
        return _jornadalaboral;
    }

    public String Get_TipoContrato(){
        return _tipocontrato;
    }

    public double Get_Retribucion(){
        return _retribucion;
    }

    public double Get_RetribucionMaxima(){
        return _retribucionmaxima;
    }

    public boolean Get_RetribucionOculta(){
        return _retribucionoculta;
    }

    public int Get_Inscritos(){
        return _inscritos;
    }

    public int Get_Vacantes(){
        return _vacantes;
    }

    public int Get_CandidatoInscrito(){
        return _candidatoinscrito;
    }

    public String Get_FechaModificacion (){
        return _fechamodificacion;
    }

    public int Get_IdAreaFuncional(){
        return _idAreaFuncional;
    }

    public int Get_IdCategoria(){
        return  _idCategoria;
    }

    public clsError Get_Error(){
        return _error;
    }

    /**
     * The getter is spelled Get_IdModalidaTrabajo and the setter Set_idModalidadTrabajo; callers
     * must use these exact names.
     */
    public int Get_IdModalidaTrabajo(){
        return _idModalidadTrabajo;
    }

    public String Get_ModalidadTrabajo(){
        return _modalidadTrabajo;
    }

    /**
     * Returns the stored list reference itself, which may be null, so changes a caller makes to it
     * are seen by every other holder of this object.
     */
    public List<UbicacionOfertaModel> getUbicaciones() {
        return _ubicaciones;
    }


    public void Set_IdOferta (int idoferta){
        _idoferta = idoferta;
    }

    public void Set_Puesto (String puesto){
        _puesto = puesto;
    }

    public void Set_Funciones (String funciones){
        _funciones = funciones;
    }

    public void Set_Requisitos (String requisitos){
        _requisitos = requisitos;
    }

    public void Set_Seofrece(String seofrece){
        _seofrece=seofrece;
    }

    public void Set_Ciego (boolean ciego){
        _ciego = ciego;
    }

    public void Set_EstadoOferta (int estadoOferta){
        _estadoOferta = estadoOferta;
    }

    public void Set_FechaAlta (String fechaAlta){
        _fechaAlta = fechaAlta;
    }

    public void Set_OfertaInternacional (boolean ofertaInternacional){
        _ofertaInternacional = ofertaInternacional;
    }

    public void Set_IdPais (int idPais){
        _idPais = idPais;
    }

    public void Set_Pais (String pais){
        _pais = pais;
    }

    public void Set_IdProvincia (int idProvincia){
        _idProvincia = idProvincia;
    }

    public void Set_Provincia (String provincia){
        _provincia = provincia;
    }

    public void Set_IdLocalidad (int idLocalidad){
        _idLocalidad = idLocalidad;
    }

    public void Set_Localidad (String localidad){
        _localidad = localidad;
    }

    public void Set_IdEmpresa(String idEmpresa){
        _idEmpresa = idEmpresa;
    }

    public void Set_Empresa (String empresa){
        _empresa = empresa;
    }

    public void Set_PresentacionEmpresa(String presentacionEmpresa){
        _presentacionEmpresa = presentacionEmpresa;
    }

    public void Set_EnlaceExterno(String enlaceExterno){
        _eEnlaceExterno = enlaceExterno;
    }

    public void Set_ApplyMail(int applyMail){
        _applyMail = applyMail;
    }

    public void Set_IdKilling (int idKilling){
        _idKilling = idKilling;
    }

    public void Set_UrlOferta (String urlOferta){ _urlOferta = urlOferta; }

    public void Set_PoliticaPrivacidad(String politicaPrivacidad){
        _politicaprivacidad = politicaPrivacidad;
    }

    public void Set_JornadaLaboral(String jornadaLaboral){
        _jornadalaboral = jornadaLaboral;
    }

    public void Set_TipoContrato(String tipoContrato){
        _tipocontrato = tipoContrato;
    }

    public void Set_Retribucion(double retribucion){
        _retribucion = retribucion;
    }

    public void Set_RetribucionMaxima(double retribucionMaxima){
        _retribucionmaxima = retribucionMaxima;
    }

    public void Set_RetribucionOculta(boolean retribucionOculta){
        _retribucionoculta = retribucionOculta;
    }

    public void Set_Inscritos(int inscritos){
        _inscritos = inscritos;
    }

    public void Set_Vacantes(int vacantes){
        _vacantes = vacantes;
    }

    public void Set_CandidatoInscrito(int candidatoInscrito){
        _candidatoinscrito = candidatoInscrito;
    }

    public void Set_FechaModificacion (String fechaModificacion){
        _fechamodificacion = fechaModificacion;
    }

    public void Set_IdAreaFuncional(int idAreaFuncional){
        _idAreaFuncional = idAreaFuncional;
    }

    public void Set_IdCategoria(int idCategoria){
        _idCategoria = idCategoria;
    }

    public void Set_Error(clsError error){
        _error = error;
    }

    public void Set_idModalidadTrabajo(int idModalidadTrabajo){
        _idModalidadTrabajo = idModalidadTrabajo;
    }

    public void Set_ModalidadTrabajo(String modalidadTrabajo){
        _modalidadTrabajo = modalidadTrabajo;
    }

    /**
     * Keeps the caller's list reference without copying, so later edits to that list show through
     * getUbicaciones.
     */
    public void setUbicaciones(List<UbicacionOfertaModel> ubicaciones) {
        _ubicaciones = ubicaciones;
    }

    /**
     * Static nested, so it can be created without an offer instance, as new
     * clsDetalleOferta.UbicacionOfertaModel(), and then added to the list given to setUbicaciones.
     */
    public static class UbicacionOfertaModel{
        private int idPais;
        private String pais;
        private int idProvincia;
        private String provincia;
        private int idLocalidad;
        private String localidad;
        /**
         * Read through getIdAreaGeografica and written through setIdAreaGeofrafica; the two
         * spellings differ.
         */
        private int idAreaGeofrafica;
        private String areaGeografica;

        public int getIdPais() {
            return idPais;
        }

        public String getPais() {
            return pais;
        }

        public int getIdProvincia() {
            return idProvincia;
        }

        public String getProvincia() {
            return provincia;
        }

        public int getIdLocalidad() {
            return idLocalidad;
        }

        public String getLocalidad() {
            return localidad;
        }

        public int getIdAreaGeografica() {
            return idAreaGeofrafica;
        }

        /**
         * Being private, this getter can be called only from code inside clsDetalleOferta,
         * including this nested class.
         */
        private String getAreaGeografica() {
            return areaGeografica;
        }

        public void setIdPais(int idPais) {
            this.idPais = idPais;
        }

        public void setPais(String pais) {
            this.pais = pais;
        }

        public void setIdProvincia(int idProvincia) {
            this.idProvincia = idProvincia;
        }

        public void setProvincia(String provincia) {
            this.provincia = provincia;
        }

        public void setIdLocalidad(int idLocalidad) {
            this.idLocalidad = idLocalidad;
        }

        public void setLocalidad(String localidad) {
            this.localidad = localidad;
        }

        public void setIdAreaGeofrafica(int idAreaGeofrafica) {
            this.idAreaGeofrafica = idAreaGeofrafica;
        }

        public void setAreaGeografica(String areaGeografica) {
            this.areaGeografica = areaGeografica;
        }
    }

}
