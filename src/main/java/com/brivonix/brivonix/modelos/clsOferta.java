/*
 * Holds one list entry made of two int fields and eight strings covering the name, company, place,
 * logo and two dates. Every accessor is a one-line getter or setter, so values go in and out
 * unchanged and nothing is derived.
 */
package com.brivonix.brivonix.modelos;

public class clsOferta {
    /**
     * Defaults to 0, so an entry built without Set_Recid reports id 0.
     */
    private int _recid;
    /**
     * An int, not a boolean, so any value passed to Set_Inscrito is kept, and it starts at 0.
     */
    private int _inscrito;

    private String _offername;
    private String _company;
    private String _country;
    private String _province;
    private String _locality;
    /**
     * Both dates are plain strings, so no format is enforced and publication is not checked
     * against the update date.
     */
    private String _fechapublicacion;
    /**
     * Kept as a string exactly as given, with no check on its content.
     */
    private String _logo;
    private String _fechaactualizacion;

    //  Get
    public int Get_Recid() { return _recid; }
    public int Get_Inscrito() { return _inscrito; }
    public String Get_Offername() { return _offername; }
    public String Get_Company() { return _company; }
    public String Get_Country() { return _country; }
    public String Get_Province() { return _province; }
    public String Get_Locality() { return _locality; }
    public String Get_FechaPublicacion() { return _fechapublicacion; }
    public String Get_Logo() { return _logo; }
    public String Get_FechaActualizacion() { return _fechaactualizacion; }

    //  Set
    public void Set_Recid(int recid) { this._recid = recid; }
    public void Set_Inscrito(int inscrito) { this._inscrito = inscrito; }
    public void Set_Offername(String offername) { this._offername = offername; }
    public void Set_Company(String company) { this._company = company; }
    public void Set_Country(String country) { this._country = country; }
    public void Set_Province(String province) { this._province = province; }
    public void Set_Locality(String locality) { this._locality = locality;}
    public void Set_FechaPublicacion(String fechapublicacion) { this._fechapublicacion = fechapublicacion; }
    public void Set_Logo(String logo) { this._logo = logo; }
    public void Set_FechaActualizacion(String fechaactualizacion) { this._fechaactualizacion = fechaactualizacion; }

}
