/*
 * Holds a candidate's work preferences: an immediate-start flag, a salary int, the candidate id, a
 * clsError and seven lists of TipoGenerico. Each getter returns its field and each setter replaces
 * it, with no validation and no link kept between salario and lstSalarioInteres.
 */
package com.brivonix.brivonix.modelos.perfil;

import com.brivonix.brivonix.modelos.Tipos.TipoGenerico;
import com.brivonix.brivonix.modelos.clsError;

import java.util.List;

public class PreferenciasLaborales {
    //region lista de los items

    private boolean incorporacionInmediata;
    /**
     * A single int with no range check; it reads 0 both when unset and when set to 0.
     */
    private int salario;
    private int idCandidato;
    /**
     * Null until setError runs; nothing in this class fills it.
     */
    private clsError Error;
    /**
     * The seven lists start null, not empty, so readers must null-check before iterating. Getters
     * hand back the stored list itself, so adding to a returned list changes this object.
     */
    private List<TipoGenerico> lstAreasInteres;
    private List<TipoGenerico> lstSectoresInteres;
    private List<TipoGenerico> lstViajarInteres;
    private List<TipoGenerico> lstMovilidadInteres;
    private List<TipoGenerico> lstJornadaLaboralInteres;
    private List<TipoGenerico> lstTipoContratoInteres;
    /**
     * Kept apart from salario; setting one leaves the other untouched, so the two can disagree.
     */
    private List<TipoGenerico> lstSalarioInteres;

    //endregion

    // region Encargues

    public int getIdCandidato() {
        return idCandidato;
    }

    public void setIdCandidato(int idCandidato) {
        this.idCandidato = idCandidato;
    }

    /**
     * incorporacionInmediata reads false until set. Its getter uses the is prefix, so bean-style
     * tools see the property as incorporacionInmediata.
     */
    public boolean isIncorporacionInmediata() {
        return incorporacionInmediata;
    }

    public void setIncorporacionInmediata(boolean incorporacionInmediata) {
        this.incorporacionInmediata = incorporacionInmediata;
    }

    public int getSalario() {
        return salario;
    }

    public void setSalario(int salario) {
        this.salario = salario;
    }

    public List<TipoGenerico> getLstAreasInteres() {
        return lstAreasInteres;
    }

    public void setLstAreasInteres(List<TipoGenerico> lstAreasInteres) {
        this.lstAreasInteres = lstAreasInteres;
    }

    public List<TipoGenerico> getLstSectoresInteres() {
        return lstSectoresInteres;
    }

    public void setLstSectoresInteres(List<TipoGenerico> lstSectoresInteres) {
        this.lstSectoresInteres = lstSectoresInteres;
    }

    public List<TipoGenerico> getLstViajarInteres() {
        return lstViajarInteres;
    }

    public void setLstViajarInteres(List<TipoGenerico> lstViajarInteres) {
        this.lstViajarInteres = lstViajarInteres;
    }

    public List<TipoGenerico> getLstMovilidadInteres() {
        return lstMovilidadInteres;
    }

    public void setLstMovilidadInteres(List<TipoGenerico> lstMovilidadInteres) {
        this.lstMovilidadInteres = lstMovilidadInteres;
    }

    public List<TipoGenerico> getLstJornadaLaboralInteres() {
        return lstJornadaLaboralInteres;
    }

    public void setLstJornadaLaboralInteres(List<TipoGenerico> lstJornadaLaboralInteres) {
        this.lstJornadaLaboralInteres = lstJornadaLaboralInteres;
    }

    public List<TipoGenerico> getLstTipoContratoInteres() {
        return lstTipoContratoInteres;
    }

    public void setLstTipoContratoInteres(List<TipoGenerico> lstTipoContratoInteres) {
        this.lstTipoContratoInteres = lstTipoContratoInteres;
    }

    public clsError getError() {
        return Error;
    }

    public void setError(clsError error) {
        Error = error;
    }

    /**
     * These accessors sit after getError rather than beside the other list accessors, but they
     * behave the same way.
     */
    public List<TipoGenerico> getLstSalarioInteres() {
        return lstSalarioInteres;
    }

    public void setLstSalarioInteres(List<TipoGenerico> lstSalarioInteres) {
        this.lstSalarioInteres = lstSalarioInteres;
    }

    //endregion

}
