package com.brivonix.brivonix.modelos.perfil;

/**
 * Identifies the candidate's profile photo for removal: candidate id, image and storage folder.
 * Sent with Gson, so the field names are the JSON keys the server reads.
 */
public class Foto {

    // region attributes

    private int IdCandidato;

    private String Image;

    private String Ruta;

    //endregion

    // region encargues

    public void setIdCandidato(int idCandidato) {
        IdCandidato = idCandidato;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setRuta(String ruta) {
        Ruta = ruta;
    }

    //endregion
}
