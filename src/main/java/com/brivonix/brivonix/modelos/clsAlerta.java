/*
 * Holds the data of an alert: a candidate id, one functional-area id, and two lists of ids kept as
 * strings, one for geographic areas and one for levels.
 */
package com.brivonix.brivonix.modelos;

import java.util.List;

public class clsAlerta {
    private int IdCandidato;
    private int IdAreaFuncional;
    private List<String> IdsAreasGeograficas;
    private List<String> IdsNiveles;

    public int Get_IdCandidato() {return IdCandidato;}
    public int Get_IdAreaFuncional() {return IdAreaFuncional;}
    public List<String> Get_IdsAreasGeograficas() {return IdsAreasGeograficas;}
    public List<String> Get_IdsNiveles() {return IdsNiveles;}


    public void Set_IdCandidato(int idcandidato) { IdCandidato = idcandidato;}
    public void Set_IdAreaFuncional(int idareafuncional) {IdAreaFuncional = idareafuncional;}
    /**
     * The setters keep the list passed in and the getters return that same list, so later changes
     * the caller makes to it show through here.
     */
    public void Set_IdsAreasGeograficas(List<String> idsareasgeograficas) {IdsAreasGeograficas = idsareasgeograficas;}
    public void Set_IdsNiveles(List<String> idsniveles) {IdsNiveles = idsniveles;}


}
