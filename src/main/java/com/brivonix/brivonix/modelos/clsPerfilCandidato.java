/*
 * Gathers the personal data, location and CV material of one candidate into a single mutable
 * object filled through Set_ methods and read back through matching Get_ methods. Numeric fields
 * start at 0 and object fields at null until set. Dates are kept as plain strings, so no format is
 * enforced here. The four lists are held by reference, so a list passed to a setter is the same
 * one later getters return.
 */
package com.brivonix.brivonix.modelos;

import java.util.List;

public class clsPerfilCandidato {
    /**
     * An int with no set check, so a profile whose Set_IdCandidato never ran reports 0 rather than
     * a missing value.
     */
    private int _idcandidato;
    /**
     * Kept as a bare int code; the class maps no value to a meaning and accepts any number.
     */
    private int _sexo;
    private String _nombre;
    private String _apellidos;
    private String _ciudad;
    private String _email;
    private String _titulocv;
    private String _urlfoto;
    /**
     * Stored as given, with no parsing or validation, so callers reading it must know the format
     * the writer used.
     */
    private String _fechaalta;
    private String _telefono;
    /**
     * Country and province also exist as numeric ids further down; the class keeps the text and
     * the ids apart and never checks that they agree.
     */
    private String _Pais;
    private String _Localidad;
    private String _PresentacionCV;
    private int _IdProvincia;
    private int _IdPais;
    /**
     * Each list field is null, not empty, until its setter runs, so callers iterating it must
     * handle null.
     */
    private List<clsFormacion> _lstFormacion;
    private List<clsExperiencia> _lstExperiencia;
    private List<clsIdiomas> _lstIdiomas;
    private List<clsHabilidades> _lstHabilidades;
    /**
     * Two separate strings, one for a document URL and one for the document itself; neither setter
     * touches the other field.
     */
    private String _UrlDocumento;
    private String _Documento;
    /**
     * Like the other date field, this is free text with no check on format or range.
     */
    private String _FechaNacimiento;

    public int Get_IdCandidato() {
        return _idcandidato;
    }

    public int Get_Sexo() {
        return _sexo;
    }

    public String Get_Nombre() {
        return _nombre;
    }

    public String Get_Apellidos() {
        return _apellidos;
    }

    public String Get_Ciudad() {
        return _ciudad;
    }

    public String Get_Email() {
        return _email;
    }

    public String Get_TituloCV() {
        return _titulocv;
    }

    public String Get_UrlFoto() {
        return _urlfoto;
    }

    public String Get_FechaAlta() {
        return _fechaalta;
    }

    public String Get_Telefono() {
        return _telefono;
    }

    public String Get_Pais() {
        return _Pais;
    }

    public String Get_Localidad() {
        return _Localidad;
    }

    public String Get_PresentacionCV() {
        return _PresentacionCV;
    }

    public int Get_IdProvincia() {
        return _IdProvincia;
    }

    public int Get_IdPais() {
        return _IdPais;
    }

    /**
     * Returns the held list itself, so adding to or removing from the result changes this
     * profile's list.
     */
    public List<clsFormacion> Get_LstFormacion() {
        return _lstFormacion;
    }

    public List<clsExperiencia> Get_LstExperiencia() {
        return _lstExperiencia;
    }

    public List<clsIdiomas> Get_LstIdiomas() {
        return _lstIdiomas;
    }

    public List<clsHabilidades> Get_LstHabilidades() {
        return _lstHabilidades;
    }

    public String Get_UrlDocumento() {
        return _UrlDocumento;
    }

    public String Get_Documento() {
        return _Documento;
    }

    public String Get_FechaNacimiento() {
        return _FechaNacimiento;
    }

    public void Set_IdCandidato(int v_idCandidato) {
        this._idcandidato = v_idCandidato;
    }

    public void Set_Sexo(int v_sexo) {
        this._sexo = v_sexo;
    }

    public void Set_Nombre(String v_nombre) {
        this._nombre = v_nombre;
    }

    public void Set_Apellidos(String v_apellidos) {
        this._apellidos = v_apellidos;
    }

    public void Set_Ciudad(String v_ciudad) {
        this._ciudad = v_ciudad;
    }

    public void Set_Email(String v_email) {
        this._email = v_email;
    }

    public void Set_TituloCV(String v_titulocv) {
        this._titulocv = v_titulocv;
    }

    public void Set_UrlFoto(String v_urlfoto) {
        this._urlfoto = v_urlfoto;
    }

    public void Set_FechaAlta(String v_fechaalta) {
        this._fechaalta = v_fechaalta;
    }

    public void Set_Telefono(String v_telefono) {
        this._telefono = v_telefono;
    }

    public void Set_Pais(String v_Pais) {
        this._Pais = v_Pais;
    }

    public void Set_Localidad(String v_Localidad) {
        this._Localidad = v_Localidad;
    }

    public void Set_PresentacionCV(String v_PresentacionCV) {
        this._PresentacionCV = v_PresentacionCV;
    }

    public void Set_IdProvincia(int v_IdProvincia) {
        this._IdProvincia = v_IdProvincia;
    }

    public void Set_IdPais(int v_IdPais) {
        this._IdPais = v_IdPais;
    }

    /**
     * Stores the caller's list reference directly; later changes the caller makes to that list
     * show up through Get_LstFormacion.
     */
    public void Set_LstFormacion(List<clsFormacion> v_lstFormacion) {
        this._lstFormacion = v_lstFormacion;
    }

    public void Set_LstExperiencia(List<clsExperiencia> v_lstExperiencia) {
        this._lstExperiencia = v_lstExperiencia;
    }

    public void Set_LstIdiomas(List<clsIdiomas> v_lstIdiomas) {
        this._lstIdiomas = v_lstIdiomas;
    }

    public void Set_LstHabilidades(List<clsHabilidades> v_lstHabilidades) {
        this._lstHabilidades = v_lstHabilidades;
    }

    public void Set_UrlDocumento(String v_UrlDocumento) {
        this._UrlDocumento = v_UrlDocumento;
    }

    public void Set_Documento(String v_Documento) {
        this._Documento = v_Documento;
    }

    public void Set_FechaNacimiento(String v_FechaNacimiento) {
        this._FechaNacimiento = v_FechaNacimiento;
    }
}
