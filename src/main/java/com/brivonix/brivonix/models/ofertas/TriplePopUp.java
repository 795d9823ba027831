/*
 * Holds the data of one related offer as private fields behind getter and setter pairs, with no
 * logic beyond storing and returning values. Classifications and places are ValorSeo values: a
 * single one for the offer type, and lists for areas, subareas, positions, provinces and
 * localities. Country, remote work and date stay plain strings.
 */
package com.brivonix.brivonix.models.ofertas;

import com.brivonix.brivonix.modelos.buscadorsemantico.ValorSeo;

import java.util.List;

/**
 * Ofertas relacionadas para comunicar entre clases
 */

public class TriplePopUp {

    /**
     * Defaults to 0 until set.
     */
    private int IdOferta;

    private String TituloOferta;

    private String DescripcionOferta;

    private String RequisitosOferta;

    /**
     * A single ValorSeo, unlike the other ValorSeo members, which are lists.
     */
    private ValorSeo TipoOferta;

    private List<ValorSeo> ListaAreasFuncionales;

    private List<ValorSeo> ListaPuestos;

    private List<ValorSeo> ListaSubareasFuncionales;

    private String Teletrabajo;

    private String Pais;

    private List<ValorSeo> ListaProvincias;

    private List<ValorSeo> ListaLocalidades;

    /**
     * Defaults to false until set.
     */
    private boolean EmpresaOculta;

    /**
     * The company id is a String here, while the contact id and company code are ints.
     */
    private String IdEmpresa;

    private int IdContacto;

    private int IdCodigoEmpresa;

    private String NombreEmpresa;

    private String UrlLogoEmpresa;

    /**
     * Stored as text; nothing here parses it or checks its format.
     */
    private String Fecha;

    public int getIdOferta() {
        return IdOferta;
    }

    /**
     * Setter parameters are lower-cased while fields keep their capitalised names, so the setters
     * below that assign without this. have the same effect as those that use it.
     */
    public void setIdOferta(int idOferta) {
        this.IdOferta = idOferta;
    }

    public String getTituloOferta() {
        return TituloOferta;
    }

    public void setTituloOferta(String tituloOferta) {
        this.TituloOferta = tituloOferta;
    }

    public String getDescripcionOferta() {
        return DescripcionOferta;
    }

    public void setDescripcionOferta(String descripcionOferta) {
        this.DescripcionOferta = descripcionOferta;
    }

    public String getRequisitosOferta() {
        return RequisitosOferta;
    }

    public void setRequisitosOferta(String requisitosOferta) {
        this.RequisitosOferta = requisitosOferta;
    }

    public ValorSeo getTipoOferta() {
        return TipoOferta;
    }

    public void setTipoOferta(ValorSeo tipoOferta) {
        this.TipoOferta = tipoOferta;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * object; it stays null until the setter is called.
     */
    public List<ValorSeo> getListaAreasFuncionales() {
        return ListaAreasFuncionales;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are visible here too; the
     * same holds for every list field.
     */
    public void setListaAreasFuncionales(List<ValorSeo> listaAreasFuncionales) {
        this.ListaAreasFuncionales = listaAreasFuncionales;
    }

    public List<ValorSeo> getListaPuestos() {
        return ListaPuestos;
    }

    public void setListaPuestos(List<ValorSeo> listaPuestos) {
        this.ListaPuestos = listaPuestos;
    }

    public List<ValorSeo> getListaSubareasFuncionales() {
        return ListaSubareasFuncionales;
    }

    public void setListaSubareasFuncionales(List<ValorSeo> listaSubareasFuncionales) {
        this.ListaSubareasFuncionales = listaSubareasFuncionales;
    }

    public String getTeletrabajo() {
        return Teletrabajo;
    }

    public void setTeletrabajo(String teletrabajo) {
        Teletrabajo = teletrabajo;
    }

    public String getPais() {
        return Pais;
    }

    public void setPais(String pais) {
        Pais = pais;
    }

    public List<ValorSeo> getListaProvincias() {
        return ListaProvincias;
    }

    public void setListaProvincias(List<ValorSeo> listaProvincias) {
        ListaProvincias = listaProvincias;
    }

    public List<ValorSeo> getListaLocalidades() {
        return ListaLocalidades;
    }

    public void setListaLocalidades(List<ValorSeo> listaLocalidades) {
        ListaLocalidades = listaLocalidades;
    }

    public boolean isEmpresaOculta() {
        return EmpresaOculta;
    }

    public void setEmpresaOculta(boolean empresaOculta) {
        EmpresaOculta = empresaOculta;
    }

    public String getIdEmpresa() {
        return IdEmpresa;
    }

    public void setIdEmpresa(String idEmpresa) {
        IdEmpresa = idEmpresa;
    }

    public int getIdContacto() {
        return IdContacto;
    }

    public void setIdContacto(int idContacto) {
        IdContacto = idContacto;
    }

    public int getIdCodigoEmpresa() {
        return IdCodigoEmpresa;
    }

    public void setIdCodigoEmpresa(int idCodigoEmpresa) {
        IdCodigoEmpresa = idCodigoEmpresa;
    }

    public String getNombreEmpresa() {
        return NombreEmpresa;
    }

    public void setNombreEmpresa(String nombreEmpresa) {
        NombreEmpresa = nombreEmpresa;
    }

    public String getUrlLogoEmpresa() {
        return UrlLogoEmpresa;
    }

    public void setUrlLogoEmpresa(String urlLogoEmpresa) {
        UrlLogoEmpresa = urlLogoEmpresa;
    }

    public String getFecha() {
        return Fecha;
    }

    public void setFecha(String fecha) {
        Fecha = fecha;
    }
}
