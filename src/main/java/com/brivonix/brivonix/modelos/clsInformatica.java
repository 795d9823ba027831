/*
 * Holds one record that pairs an area and a product, each as an int id plus a text name, with a
 * level id, a boolean _titulo, a month count and two free-text fields. Every field is a plain
 * getter and setter pair with no derived values and no cross-field checks.
 */
package com.brivonix.brivonix.modelos;

public class clsInformatica {
    private int _idProducto;
    /**
     * The id and the text for the area are independent, so changing one through its setter leaves
     * the other unchanged. The same applies to _idProducto and _producto.
     */
    private int _idAreaInformatica;
    private String _areaInformatica;
    private String _producto;
    private int _idNivel;
    /**
     * Defaults to false. It is stored separately from _tituloDescripcion, so the boolean can be
     * false while a description is still present.
     */
    private boolean _titulo;
    /**
     * Plain int with no range check, so 0, negatives or very large values are stored exactly as
     * given.
     */
    private int _meses;
    private String _tituloDescripcion;
    private String _masDetalles;

    public int Get_IdProducto() {
        return _idProducto;
    }
    public int Get_IdAreaInformatica() {
        return _idAreaInformatica;
    }

    public String Get_AreaInformatica() {
        return _areaInformatica;
    }

    public String Get_Producto() {
        return _producto;
    }

    public int Get_IdNivel() {
        return _idNivel;
    }
    public boolean Get_Titulo() {
        return _titulo;
    }

    public int Get_Meses() {
        return _meses;
    }

    public String Get_TituloDescripcion() {
        return _tituloDescripcion;
    }
    public String Get_MasDetalles() {
        return _masDetalles;
    }

    public void Set_IdProducto(int idProducto) {
        this._idProducto = idProducto;
    }
    public void Set_IdAreaInformatica(int idAreaInformatica) {
        this._idAreaInformatica = idAreaInformatica;
    }
    public void Set_AreaInformatica(String areaInformatica) {
        this._areaInformatica = areaInformatica;
    }
    public void Set_Producto(String producto) {
        this._producto = producto;
    }
    public void Set_IdNivel(int idNivel) {
        this._idNivel = idNivel;
    }
    public void Set_Titulo(boolean titulo) {
        this._titulo = titulo;
    }
    public void Set_Meses(int meses) {
        this._meses = meses;
    }
    public void Set_TituloDescripcion(String tituloDescripcion) {
        this._tituloDescripcion = tituloDescripcion;
    }
    public void Set_MasDetalles(String masDetalles) {
        this._masDetalles = masDetalles;
    }
}
