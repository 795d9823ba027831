/*
 * Holds the settings for one search request, with defaults set in the constructor: "json" output,
 * offset 0, 300 hits, 100 elements, eight navigator fields and nineteen print fields. Filters,
 * or-filters, exclusions and sort order start as empty maps, and the record-id list and query term
 * list start empty. Every collection is built fresh for each instance, so one request's defaults
 * are not shared with another. The getters return those live collections for callers to fill in
 * place, while the setters replace them outright.
 */
package com.brivonix.brivonix.modelos.buscador;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SemanticParam
{
    /**
     * NumElementos, TotalEntries and pagina are separate from offset and hits, and nothing here
     * derives one from another. For example, pagina 2 with NumElementos 100 leaves offset at 0.
     */
    private int NumElementos;
    private int TotalEntries;
    /**
     * The constructor does not set LIdOferta, so Get_LIdOferta returns null until Set_LIdOferta
     * runs; TotalEntries and pagina start at 0.
     */
    private List<Integer> LIdOferta;
    private int pagina;

    private String alt;
    private int offset;
    private int hits;
    private List<String> navigators;
    private QueryAdvBuilder QueryAdv;
    private List<Integer> recid;
    /**
     * filter, orfilter and exclude map a field name to a list of values, and sortby maps a field
     * name to one string.
     */
    private Map<String, List<String>> filter;
    private Map<String, List<String>> orfilter;
    private Map<String, List<String>> exclude;
    private Map<String, String> sortby;
    private List<String> printfields;

    public SemanticParam()
    {
        NumElementos=100;
        alt="json";
        offset=0;
        hits=300;
        // Navigators() and PrintFields() read no fields, so where they are called among these
        // assignments does not affect their result.
        navigators=Navigators();
        QueryAdv=new QueryAdvBuilder();
        recid=new ArrayList<>();
        filter=new HashMap<>();
        orfilter=new HashMap<>();
        exclude=new HashMap<>();
        sortby=new HashMap<>();
        printfields=PrintFields();
    }

    public int Get_NumElementos(){return NumElementos;}
    public int Get_TotalEntries(){return TotalEntries;}
    public List<Integer> Get_LIdOferta(){return LIdOferta;}
    public int Get_Pagina(){return pagina;}


    public String Get_Alt(){return alt;}
    public int Get_Offset(){return offset;}
    public int Get_Hits(){return hits;}
    public List<String> Get_Navigators(){return navigators;}
    public QueryAdvBuilder Get_QueryAdv(){return QueryAdv;}
    public List<Integer> Get_Recid(){return recid;}
    public Map<String, List<String>> Get_Filter() {return filter;}
    public Map<String, List<String>> Get_OrFilter(){return orfilter;}
    public Map<String, List<String>> Get_Exclude() {return exclude;}
    public Map<String, String> Get_Sortby() {return sortby;}
    public List<String> Get_Printfields(){return printfields;}

    public void Set_NumElementos(int numElementos){NumElementos=numElementos;}
    public void Set_TotalEntries(int totalEntries){TotalEntries=totalEntries;}
    public void Set_LIdOferta(List<Integer> lIdOferta){LIdOferta=lIdOferta;}
    public void Set_Pagina(int pagina){this.pagina=pagina;}

    public void Set_Alt(String alt) {this.alt=alt;}
    public void Set_Offset(int offset) {this.offset=offset;}
    public void Set_Hits(int hits) {this.hits=hits;}
    public void Set_Navigators(List<String> navigators){this.navigators=navigators;}
    public void Set_QueryAdv(QueryAdvBuilder queryAdvBuilder) {QueryAdv=queryAdvBuilder;}
    public void Set_Recid(List<Integer> recid){this.recid=recid;}
    public void Set_Filter(Map<String, List<String>> filter){this.filter=filter;}
    public void Set_OrFilter(Map<String, List<String>> orfilter){this.orfilter=orfilter;}
    public void Set_Exclude(Map<String, List<String>> exclude) {this.exclude=exclude;}
    public void Set_Sortby(Map<String, String> sortby) {this.sortby=sortby;}
    public void Set_Printfields(List<String> printfields) {this.printfields=printfields;}

    /**
     * Builds a new list on each call. Each of the 19 names matches a field of EntrieModel, such as
     * "salarymin", and the names are added in this fixed order.
     */
    private List<String> PrintFields()
    {
        List<String> lstFields=new ArrayList<>();

        lstFields.add("position");
        lstFields.add("company");
        lstFields.add("country");
        lstFields.add("province");
        lstFields.add("locality");
        lstFields.add("recid");
        lstFields.add("requirements");
        lstFields.add("fechapublicacion");
        lstFields.add("docdatetime");
        lstFields.add("logo");
        lstFields.add("experiencemin");
        lstFields.add("experiencemax");
        lstFields.add("employedcontract");
        lstFields.add("workday");
        lstFields.add("salarymin");
        lstFields.add("salarymax");
        lstFields.add("companytemplate");
        lstFields.add("offername");
        lstFields.add("visible");

        return lstFields;
    }

    /**
     * Builds a new list on each call with eight names, each also a field of EntrieModel, such as
     * "jobcategory" and "keywords".
     */
    private List<String> Navigators()
    {
        List<String> lstNavigators=new ArrayList<>();

        lstNavigators.add("country");
        lstNavigators.add("province");
        lstNavigators.add("jobcategory");
        lstNavigators.add("positioncategory");
        lstNavigators.add("workday");
        lstNavigators.add("employedcontract");
        lstNavigators.add("company");
        lstNavigators.add("keywords");

        return lstNavigators;
    }
}
