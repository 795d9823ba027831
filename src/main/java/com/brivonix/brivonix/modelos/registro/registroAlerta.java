/*
 * Holds the four identifiers of a candidate's alert behind Get_/Set_ accessors with no checks; the
 * ints default to 0 and IdCategoria to null.
 */
package com.brivonix.brivonix.modelos.registro;

public class registroAlerta {
    private int IdCandidato;
    private int IdAreaFuncional;
    private int IdAreaGeografica;
    /**
     * The category ID is kept as a String while the other IDs are ints, so callers must convert it
     * themselves.
     */
    private String IdCategoria;

    public int Get_IdCandidato(){
        return IdCandidato;
    }

    public int Get_IdAreaFuncional(){
        return IdAreaFuncional;
    }

    public int Get_IdAreaGeografica(){
        return IdAreaGeografica;
    }

    public String Get_IdCategoria(){
        return IdCategoria;
    }

    public void Set_IdCandidato(int IdCandidato){
        this.IdCandidato = IdCandidato;
    }

    public void Set_IdAreaFuncional(int IdAreaFuncional){
        this.IdAreaFuncional = IdAreaFuncional;
    }

    public void Set_IdAreaGeografica(int IdAreaGeografica){
        this.IdAreaGeografica = IdAreaGeografica;
    }

    public void Set_IdCategoria(String IdCategoria){
        this.IdCategoria = IdCategoria;
    }
}
