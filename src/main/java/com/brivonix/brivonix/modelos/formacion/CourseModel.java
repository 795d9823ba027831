/*
 * Carries the text fields of one course listing, each stored as a String behind Get_ and Set_
 * methods that only read or replace the field.
 */
package com.brivonix.brivonix.modelos.formacion;

public class CourseModel {

    // region Attributes
    private String Nombre;
    /**
     * No field here is parsed or checked, so a URL or logo value is returned exactly as it was
     * stored.
     */
    private String UrlCurso;
    private String UrlCursoSem;
    private String Centro;
    private String UrlCentro;
    private String LogoCentro;
    private String Provincia;
    /**
     * Online is a String, not a boolean, so any yes/no meaning lives in whatever text the caller
     * stores here.
     */
    private String Online;
    private String ImgAreaFormacion;
    private String EventoGa;

    //endregion

    // region Encargues

    public String Get_Nombre() {
        return Nombre;
    }

    /**
     * All fields start null, so each Get_ method returns null until its matching Set_ method has
     * run, and no setter rejects null or empty text.
     */
    public String Get_UrlCurso() {
        return UrlCurso;
    }

    public String Get_UrlCursoSem() {
        return UrlCursoSem;
    }

    public String Get_Centro() {
        return Centro;
    }

    public String Get_UrlCentro() {
        return UrlCentro;
    }

    public String Get_LogoCentro() {
        return LogoCentro;
    }

    public String Get_Provincia() {
        return Provincia;
    }

    public String Get_Online() {
        return Online;
    }

    public String Get_ImgAreaFormacion() {
        return ImgAreaFormacion;
    }

    /**
     * The Set_ methods replace the field outright with no trimming or checks, so the last call
     * wins.
     */
    public void Set_Nombre(String nombre) {
        Nombre = nombre;
    }

    public void Set_UrlCurso(String url_Curso) {
        UrlCurso = url_Curso;
    }

    public void Set_UrlCursoSem(String urlCursoSem) {
        UrlCursoSem = urlCursoSem;
    }

    public void Set_Centro(String centro) {
        Centro = centro;
    }

    public void Set_UrlCentro(String urlCentro) {
        UrlCentro = urlCentro;
    }

    public void Set_LogoCentro(String logoCentro) {
        LogoCentro = logoCentro;
    }

    public void Set_Provincia(String provincia) {
        Provincia = provincia;
    }

    public void Set_Online(String online) {
        Online = online;
    }

    public void Set_ImgAreaFormacion(String imgAreaFormacion) {
        ImgAreaFormacion = imgAreaFormacion;
    }

    //endregion
}
