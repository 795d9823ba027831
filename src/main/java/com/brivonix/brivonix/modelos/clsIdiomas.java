/*
 * Holds seven string fields read and written through Get_ and Set_ pairs: _idioma, four separate
 * levels (_escrito, _hablado, _traduccion, _tecnico), _observaciones and _IdIdioma. Nothing is
 * converted or checked, so any text, including null, is stored as given.
 */
package com.brivonix.brivonix.modelos;

public class clsIdiomas {
    private String _idioma;
    /**
     * The four levels are text, whereas clsEditIdiomas keeps its matching values as ints, so
     * moving data between the two classes requires an explicit conversion.
     */
    private String _escrito;
    private String _hablado;
    private String _traduccion;
    private String _tecnico;
    private String _observaciones;
    /**
     * Also held as a String, unlike the int IdIdioma in clsEditIdiomas, so a non-numeric value is
     * accepted here.
     */
    private String _IdIdioma;

    public String Get_Idioma() {
        return _idioma;
    }
    public String Get_Escrito() {
        return _escrito;
    }
    public String Get_Hablado() {
        return _hablado;
    }
    public String Get_Traduccion() {
        return _traduccion;
    }
    public String Get_Tecnico() {
        return _tecnico;
    }
    public String Get_Observaciones() {
        return _observaciones;
    }
    public String Get_IdIdioma(){
        return _IdIdioma;
    }

    public void Set_Idioma(String idioma){
        this._idioma=idioma;
    }
    public void Set_Escrito(String escrito){
        this._escrito=escrito;
    }
    public void Set_Hablado(String hablado){
        this._hablado=hablado;
    }
    public void Set_Traduccion(String traduccion){
        this._traduccion=traduccion;
    }
    public void Set_Tecnico(String tecnico){
        this._tecnico=tecnico;
    }
    public void Set_Observaciones(String observaciones){
        this._observaciones=observaciones;
    }
    public void Set_IdIdioma(String ididioma){
        this._IdIdioma=ididioma;
    }
}
