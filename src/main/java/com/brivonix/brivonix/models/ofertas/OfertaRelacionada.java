package com.brivonix.brivonix.models.ofertas;

/**
 * Oferta relacionada con la que estoy visualizando.
 */
public class OfertaRelacionada {

    // Id oferta
    private int IdOferta;
    // Nombre de la empresa
    private String Empresa;
    // Título del puesto
    private String Puesto;
    // Provincia
    private String Provincia;
    // Localidad
    private String Localidad;
    // País. No tiene setter, así que siempre es null.
    private String Pais;

    public int getIdOferta() {
        return IdOferta;
    }

    public void setIdOferta(int idOferta) {
        IdOferta = idOferta;
    }

    public String getEmpresa() {
        return Empresa;
    }

    public void setEmpresa(String empresa) {
        Empresa = empresa;
    }

    public String getPuesto() {
        return Puesto;
    }

    public void setPuesto(String puesto) {
        Puesto = puesto;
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

    public String getPais() {
        return Pais;
    }
}
