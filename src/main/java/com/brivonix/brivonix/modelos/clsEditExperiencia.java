/*
 * Holds one work-experience entry of a candidate: owner and line ids, job title, company, start
 * and end dates as Strings, several coded values each paired with a description, a functions text
 * and a still-working flag. Each property has two overloads named like the field. The no-argument
 * form returns the value, and the one-argument form replaces it, so after Empresa("X") a call to
 * Empresa() returns "X". No setter checks its input, and unset fields keep Java defaults.
 */
package com.brivonix.brivonix.modelos;

public class clsEditExperiencia {
    private int IdCandidato;
    /**
     * Together with IdCandidato, locates this entry among the candidate's lines; the class itself
     * only stores both.
     */
    private int IdLinea;
    private String NombrePuesto;
    private String Empresa;
    /**
     * Both dates stay Strings, so no ordering between FechaInicio and FechaFin is checked here.
     */
    private String FechaInicio;
    private String FechaFin;
    /**
     * Each coded field (PuestoCodificado, AreaFuncional, Sector, Pais, Provincia) has a separate
     * _Descripcion String; setting the code, for example Sector(5), leaves the matching
     * description unchanged.
     */
    private int PuestoCodificado;
    private String PuestoCodificado_Descripcion;
    private int AreaFuncional;
    private String AreaFuncional_Descripcion;
    private int Sector;
    private String Sector_Descripcion;
    private int Pais;
    private String Pais_Descripcion;
    private int Provincia;
    private String Provincia_Descripcion;
    private String Funciones;
    /**
     * Stored independently of FechaFin; setting it to true does not clear the end date.
     */
    private boolean Trabajando;
    private clsError Error;

    /**
     * A method and a field may share a name in Java because they live in separate namespaces, so
     * this returns the field and the overload below assigns it.
     */
    public int IdCandidato(){
        return IdCandidato;
    }
    public void IdCandidato(int idCandidato){
        IdCandidato = idCandidato;
    }

    public int IdLinea(){
        return IdLinea;
    }
    public void IdLinea(int idLinea){
        IdLinea = idLinea;
    }

    public String NombrePuesto (){
        return NombrePuesto;
    }
    public void NombrePuesto(String puesto){
        NombrePuesto = puesto;
    }

    public String Empresa(){
        return Empresa;
    }
    public void Empresa (String empresa){
        Empresa = empresa;
    }

    public String FechaInicio(){
        return FechaInicio;
    }
    public void FechaInicio (String fechaInicio){
        FechaInicio = fechaInicio;
    }

    public String FechaFin(){
        return FechaFin;
    }
    public void FechaFin(String fechaFin){
        FechaFin = fechaFin;
    }

    public int PuestoCodificado(){
        return PuestoCodificado;
    }
    public void PuestoCodificado(int puestoCodificado){
        PuestoCodificado = puestoCodificado;
    }

    public String PuestoCodificado_Descripcion(){
        return PuestoCodificado_Descripcion;
    }
    public void PuestoCodificado_Descripcion(String puestoCodificadoDescripcion){
        PuestoCodificado_Descripcion = puestoCodificadoDescripcion;
    }

    public int AreaFuncional(){
        return AreaFuncional;
    }
    public void AreaFuncional(int areaFuncional){
        AreaFuncional = areaFuncional;
    }

    public String AreaFuncional_Descripcion(){
        return AreaFuncional_Descripcion;
    }
    public void AreaFuncional_Descripcion(String areaFuncionalDescripcion){
        AreaFuncional_Descripcion = areaFuncionalDescripcion;
    }

    public int Sector(){
        return Sector;
    }
    public void Sector(int sector){
        Sector = sector;
    }

    public String Sector_Descripcion(){
        return Sector_Descripcion;
    }
    public void Sector_Descripcion (String sectorDescripcion){
        Sector_Descripcion = sectorDescripcion;
    }

    public int Pais (){
        return Pais ;
    }
    public void Pais (int pais){
        Pais = pais;
    }

    public String Pais_Descripcion (){
        return Pais_Descripcion;
    }
    public void Pais_Descripcion (String paisDescripcion){
        Pais_Descripcion = paisDescripcion;
    }

    public int Provincia(){
        return Provincia;
    }
    public void Provincia(int provincia){
        Provincia = provincia;
    }

    public String Provincia_Descripcion(){
        return Provincia_Descripcion;
    }
    public void Provincia_Descripcion(String provinciaDescripcion){
        Provincia_Descripcion = provinciaDescripcion;
    }

    public String Funciones(){
        return Funciones;
    }
    public void Funciones(String funciones){
        Funciones = funciones;
    }

    public boolean Trabajando(){
        return Trabajando;
    }
    public void Trabajando(boolean trabajando){
        Trabajando = trabajando;
    }


}
