package com.brivonix.brivonix.modelos.perfil;

/**
 * Identifies the candidate's attached CV file, for viewing or removing it. Sent with Gson, so the
 * field names are the JSON keys the server reads.
 */
public class PerfilDocumento {

    // region attributes

    private int IdCandidato;

    private String NombreDocumento;

    private String Ruta;

    private String Documento;

    private String Extension;

    //endregion

    // region encargues

    public void setIdCandidato(int idCandidato) {
        IdCandidato = idCandidato;
    }

    public void setNombreDocumento(String nombreDocumento) {
        NombreDocumento = nombreDocumento;
    }

    public void setRuta(String ruta) {
        Ruta = ruta;
    }

    public void setDocumento(String documento) {
        Documento = documento;
    }

    public void setExtension(String extension) {
        Extension = extension;
    }

    //endregion
}
