/*
 * Holds six int identifiers as plain mutable state. Each field has one Get_ and one Set_ method
 * that read or overwrite it without any check, so any int value, negatives included, is stored
 * exactly as given.
 */
package com.brivonix.brivonix.modelos;

public class clsEditIdiomas {

    /**
     * This field and the five below it start at 0 when the object is created, so a getter called
     * before its matching setter returns 0 instead of failing.
     */
    private int IdCandidato;
    private int IdIdioma;
    private int IdHablar;
    private int IdEscribir;
    private int IdTraducir;
    private int IdTecnico;

    public int Get_IdCandidato() {
        return IdCandidato;
    }
    public int Get_IdIdioma(){
        return IdIdioma;
    }
    public int Get_IdHablar(){
        return IdHablar;
    }
    public int Get_IdEscribir(){
        return IdEscribir;
    }
    public int Get_IdTraducir(){
        return IdTraducir;
    }
    public int Get_IdTecnico(){
        return IdTecnico;
    }

    public void Set_IdCandidato(int idCandidato){
        this.IdCandidato = idCandidato;
    }
    public void Set_IdIdioma(int idIdioma){
        this.IdIdioma = idIdioma;
    }
    public void Set_IdHablar(int idHablar){
        this.IdHablar = idHablar;
    }
    public void Set_IdEscribir(int idEscribir){
        this.IdEscribir = idEscribir;
    }
    public void Set_IdTraducir(int idTraducir){
        this.IdTraducir = idTraducir;
    }
    public void Set_IdTecnico(int idTecnico){
        this.IdTecnico = idTecnico;
    }
}
