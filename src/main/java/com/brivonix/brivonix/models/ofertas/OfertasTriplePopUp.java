package com.brivonix.brivonix.models.ofertas;

import java.util.ArrayList;
import java.util.List;

/**
 * Ofertas relacionadas con la que estoy visualizando. El servicio nos devolverá solo Ids.
 */

public class OfertasTriplePopUp {

    // Id_oferta_padre.
    private int id_oferta_padre;

    // Ids de las ofertas triple pop-up recomendadas.
    private ArrayList<Integer> id_ofertas_relacionadas;


    /**
     * Id of the offer whose related offers are listed.
     */
    public int getId_oferta_padre() {
        return id_oferta_padre;
    }

    public void setId_oferta_padre(int id_oferta_padre) {
        this.id_oferta_padre = id_oferta_padre;
    }

    /**
     * Returns the stored list itself, not a copy. It is null until the setter is called, since the
     * field has no initial value.
     */
    public List<Integer> getId_ofertas_relacionadas() {
        return id_ofertas_relacionadas;
    }

    /**
     * The list is stored by reference, so later changes made by the caller show through the
     * getter.
     */
    public void setId_ofertas_relacionadas(ArrayList<Integer> id_ofertas_relacionadas) {
        this.id_ofertas_relacionadas = id_ofertas_relacionadas;
    }
}
