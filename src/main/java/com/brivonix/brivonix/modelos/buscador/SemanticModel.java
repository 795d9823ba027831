/*
 * Collects one search response: an error flag, a FeedModel of paging counts, navigator groups, and
 * lists of entries, courses, offers and agregados. The constructor creates empty objects for feed,
 * entries, navigators, cursos and ofertas, so those getters return non-null until a setter
 * replaces them.
 */
package com.brivonix.brivonix.modelos.buscador;

import com.brivonix.brivonix.modelos.buscadorsemantico.Agregados;
import com.brivonix.brivonix.modelos.buscadorsemantico.OfertaListado;
import com.brivonix.brivonix.modelos.formacion.CourseModel;

import java.util.ArrayList;
import java.util.List;

public class SemanticModel
{
    /**
     * IsError is a boxed Boolean starting at false, and Set_IsError accepts null.
     */
    private Boolean IsError=false;
    private FeedModel feed;
    private ArrayList<ArrayList<NavigatorsModel>> navigators;
    private List<EntrieModel> entries;
    private List<CourseModel> cursos;
    private List<OfertaListado> ofertas;

    /**
     * The constructor does not create agregados, so getAgregados returns null until setAgregados
     * runs.
     */
    private List<Agregados> agregados;

    public SemanticModel()
    {
        feed=new FeedModel();
        entries=new ArrayList<>();
        navigators=new ArrayList<>();
        cursos=new ArrayList<>();
        ofertas=new ArrayList<>();
    }

    public Boolean Get_IsError() {return IsError;}
    public FeedModel Get_Feed() {return feed;}
    /**
     * The getters hand out the live lists, so a caller that adds to them changes this model
     * directly.
     */
    public ArrayList<ArrayList<NavigatorsModel>> Get_Navigators() {return navigators;}
    public List<EntrieModel> Get_Entries() {return entries;}
    public List<OfertaListado> Get_Ofertas() {return ofertas;}
    public List<CourseModel> Get_Cursos() {return cursos;}

    public void Set_IsError(Boolean isError) {IsError=isError;}
    public void Set_Feed(FeedModel feed) {this.feed=feed;}
    public void Set_Navigators(ArrayList<ArrayList<NavigatorsModel>> navigators) {this.navigators=navigators;}
    public void Set_Entries(List<EntrieModel> entries) {this.entries=entries;}
    public void Set_Ofertas(List<OfertaListado> ofertas) {this.ofertas=ofertas;}
    public void Set_Cursos(List<CourseModel> cursos) {this.cursos=cursos;}
    public List<Agregados> getAgregados() { return  agregados;}
    public void setAgregados(List<Agregados> agregados){ this.agregados = agregados;}
}
