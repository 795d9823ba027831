/*
 * Holds one job alert as plain data: an id, two notification state ids, a title and a summary. It
 * also holds the alert's search criteria, both as text (country, province, locality, company area
 * and subarea, level, contract, working day, experience, search text) and as numeric ids, plus an
 * operation id. Every field has a plain getter and setter with no checks or conversion. The first
 * five fields are private, while the criteria fields are public, so code can also set them without
 * the setters.
 */
package com.brivonix.brivonix.clases.alertas;

public class Alerta {

    private int IdAlerta;

    /**
     * Push and email states are separate ints, so one can change without the other; their values
     * are not interpreted here.
     */
    private int IdEstadoAlertaEmpleoNotifPush;

    private int IdEstadoAlertaEmpleoNotifEmail;

    private String TituloAlerta;

    private String ResumenAlerta;

    /**
     * From here on the fields are public; the getters and setters below read and write these same
     * fields.
     */
    public String Pais;

    public String Provincia;

    public String Localidad;

    public String AreaEmpresa;

    public String SubAreaEmpresa;

    public String NivelPuesto;

    public String TipoContrato;

    public String TipoJornada;

    public String Experiencia;

    /**
     * A Boolean rather than a boolean, so it can be null when never set, which is distinct from
     * false.
     */
    public Boolean PrimerEmpleo;

    public String TextoBusqueda;

    /**
     * These int ids start at 0 when never set, so an unset id cannot be told apart from an
     * explicit 0.
     */
    public int idPais;

    public int idProvincia;

    public int idAreaEmpresa;

    public int idSubAreaEmpresa;

    public int idOperacion;

    /**
     * IdAlerta is 0 until setIdAlerta is called.
     */
    public int getIdAlerta() {
        return IdAlerta;
    }

    public int getIdEstadoAlertaEmpleoNotifPush() {
        return IdEstadoAlertaEmpleoNotifPush;
    }

    public int getIdEstadoAlertaEmpleoNotifEmail() {
        return IdEstadoAlertaEmpleoNotifEmail;
    }

    /**
     * TituloAlerta and ResumenAlerta are null until set; no default text is supplied.
     */
    public String getTituloAlerta() {
        return TituloAlerta;
    }

    public String getResumenAlerta() {
        return ResumenAlerta;
    }

    public void setIdAlerta(int idAlerta) {
        IdAlerta = idAlerta;
    }

    public void setIdEstadoAlertaEmpleoNotifPush(int idEstadoAlertaEmpleoNotifPush) {
        IdEstadoAlertaEmpleoNotifPush = idEstadoAlertaEmpleoNotifPush;
    }

    public void setIdEstadoAlertaEmpleoNotifEmail(int idEstadoAlertaEmpleoNotifEmail) {
        IdEstadoAlertaEmpleoNotifEmail = idEstadoAlertaEmpleoNotifEmail;
    }

    public void setTituloAlerta(String tituloAlerta) {
        TituloAlerta = tituloAlerta;
    }

    public void setResumenAlerta(String resumenAlerta) {
        ResumenAlerta = resumenAlerta;
    }

    public String getPais() {
        return Pais;
    }

    public void setPais(String pais) {
        Pais = pais;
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

    public String getAreaEmpresa() {
        return AreaEmpresa;
    }

    public void setAreaEmpresa(String areaEmpresa) {
        AreaEmpresa = areaEmpresa;
    }

    public String getSubAreaEmpresa() {
        return SubAreaEmpresa;
    }

    public void setSubAreaEmpresa(String subAreaEmpresa) {
        SubAreaEmpresa = subAreaEmpresa;
    }

    public String getNivelPuesto() {
        return NivelPuesto;
    }

    public void setNivelPuesto(String nivelPuesto) {
        NivelPuesto = nivelPuesto;
    }

    public String getTipoContrato() {
        return TipoContrato;
    }

    public void setTipoContrato(String tipoContrato) {
        TipoContrato = tipoContrato;
    }

    public String getTipoJornada() {
        return TipoJornada;
    }

    public void setTipoJornada(String tipoJornada) {
        TipoJornada = tipoJornada;
    }

    public String getExperiencia() {
        return Experiencia;
    }

    public void setExperiencia(String experiencia) {
        Experiencia = experiencia;
    }

    public String getTextoBusqueda() {
        return TextoBusqueda;
    }

    public void setTextoBusqueda(String textoBusqueda) {
        TextoBusqueda = textoBusqueda;
    }

    /**
     * May return null; assigning the result to a boolean unboxes it and throws
     * NullPointerException when it is null.
     */
    public Boolean getPrimerEmpleo() {
        return PrimerEmpleo;
    }

    public void setPrimerEmpleo(Boolean primerEmpleo) {
        PrimerEmpleo = primerEmpleo;
    }

    public int getIdPais() {
        return idPais;
    }

    public void setIdPais(int idPais) {
        this.idPais = idPais;
    }

    public int getIdProvincia() {
        return idProvincia;
    }

    public void setIdProvincia(int idProvincia) {
        this.idProvincia = idProvincia;
    }

    public int getIdAreaEmpresa() {
        return idAreaEmpresa;
    }

    public void setIdAreaEmpresa(int idAreaEmpresa) {
        this.idAreaEmpresa = idAreaEmpresa;
    }

    public int getIdSubAreaEmpresa() {
        return idSubAreaEmpresa;
    }

    public void setIdSubAreaEmpresa(int idSubAreaEmpresa) {
        this.idSubAreaEmpresa = idSubAreaEmpresa;
    }

    public int getIdOperacion() {
        return idOperacion;
    }

    public void setIdOperacion(int idOperacion) {
        this.idOperacion = idOperacion;
    }
}
