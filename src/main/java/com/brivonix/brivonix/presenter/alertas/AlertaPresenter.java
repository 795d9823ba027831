/*
 * Connects an alert form to an AlertaModelo built in the constructor. The view asks for lookup
 * lists, the logged-in candidate or an existing alert, or submits an alert, and each request goes
 * to the model unchanged. The lookup lists are countries, provinces, localities, functional areas
 * and sub-areas, contract types and working-day types. The model answers through the Resultado
 * methods, which the presenter forwards straight to the view. The stored context is only used to
 * build the model. Every request and most results are skipped when the view is null.
 */
package com.brivonix.brivonix.presenter.alertas;

import android.content.Context;

import com.brivonix.brivonix.clases.alertas.Alerta;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.interfaces.alertas.AlertaInterface;
import com.brivonix.brivonix.modelos.Tipos.Tipo;
import com.brivonix.brivonix.modelos.buscadorsemantico.SearchModel;
import com.brivonix.brivonix.modelos.clsAreasFuncionales;
import com.brivonix.brivonix.modelos.clsPaises;
import com.brivonix.brivonix.modelos.clsProvincias;
import com.brivonix.brivonix.models.alertas.AlertaModelo;

import java.util.ArrayList;

public class AlertaPresenter implements AlertaInterface.Presenter {
    private Context context;
    private AlertaInterface.View view;
    private AlertaInterface.Modelo modelo;

    public AlertaPresenter(AlertaInterface.View view, Context context) {
        this.view = view;
        this.context = context;
        // Passing this lets the model report each lookup or save back through the Resultado
        // callbacks of this presenter.
        this.modelo = new AlertaModelo(this, context);
    }

    @Override
    public void GetPaises() {
        if(view != null)
            this.modelo.GetPaises();
    }

    @Override
    public void GetProvincias() {
        if(view != null)
            this.modelo.GetProvincias();
    }

    /**
     * Localities are asked for per province id, so a province must already be chosen before this
     * call makes sense.
     */
    @Override
    public void GetLocalidad(int idProvincia) {
        if(view != null)
            this.modelo.GetLocalidad(idProvincia);
    }

    @Override
    public void GetAreasFuncionales() {
        if(view != null)
            this.modelo.GetAreasFuncionales();
    }

    /**
     * Sub-areas depend on the functional area id given here, just as localities depend on a
     * province.
     */
    @Override
    public void GetSubAreasFuncionales(int idAreaFuncional) {
        if(view != null)
            this.modelo.GetSubAreasFuncionales(idAreaFuncional);
    }

    @Override
    public void GetTipoContrato() {
        if(view != null)
            this.modelo.GetTipoContrato();
    }

    @Override
    public void GetTipoJornada() {
        if(view != null)
            this.modelo.GetTipoJornada();
    }

    @Override
    public void GetCandidato() {
        if(view != null)
            this.modelo.GetCandidato();
    }

    /**
     * Both ids go through unchanged. The presenter keeps no record of which alert was asked for,
     * so the view must match the answer to its request.
     */
    @Override
    public void GetAlerta(int idCandidato, int idAlerta) {
        if(view != null)
            this.modelo.GetAlerta(idCandidato, idAlerta);
    }

    /**
     * Each filter arrives as its own int id alongside the search model and an extras string. No
     * range or consistency check is done here, so any validation must happen in the view or the
     * model.
     */
    @Override
    public void SetAlerta(SearchModel searchModel, int idPais, int idProvincia, int idLocalidad, int idAreaFuncional, int idSubAreaFuncional, int idTipoContrato, int idTipoJornada, int idFrecuencia, String extras) {
        if(view != null)
            this.modelo.SetAlerta(searchModel, idPais, idProvincia, idLocalidad, idAreaFuncional, idSubAreaFuncional, idTipoContrato, idTipoJornada, idFrecuencia, extras);
    }

    /**
     * Each lookup result is handed to the view as the same ArrayList object the model supplied.
     */
    @Override
    public void ResultadoPaises(ArrayList<clsPaises> listadoPaises) {
        if(view != null)
            this.view.ResultadoPaises(listadoPaises);
    }

    @Override
    public void ResultadoProvincias(ArrayList<clsProvincias> listadoProvincias) {
        if(view != null)
            this.view.ResultadoProvincias(listadoProvincias);
    }

    @Override
    public void ResultadoLocalidades(ArrayList<Tipo> listaLocalidades) {
        if(view != null)
            this.view.ResultadoLocalidades(listaLocalidades);
    }

    @Override
    public void ResultadoAreasFuncionales(ArrayList<clsAreasFuncionales> listaAreasFuncionales) {
        if(view != null)
            this.view.ResultadoAreasFuncionales(listaAreasFuncionales);
    }

    @Override
    public void ResultadoSubAreasFuncionales(ArrayList<Tipo> listaSubAreasFuncionales) {
        if(view != null)
            this.view.ResultadoSubAreasFuncionales(listaSubAreasFuncionales);
    }

    @Override
    public void ResultadoTipoContrato(ArrayList<Tipo> listaTipoContrato) {
        if(view != null)
            this.view.ResultadoTipoContrato(listaTipoContrato);
    }

    @Override
    public void ResultadoTipoJornada(ArrayList<Tipo> listaTipoJornada) {
        if(view != null)
            this.view.ResultadoTipoJornada(listaTipoJornada);
    }

    @Override
    public void ResultadoError() {
        this.view.ResultadoError();
    }

    @Override
    public void ResultadoSetAlerta() {
        this.view.ResultadoSetAlerta();
    }

    /**
     * The candidate from the model is forwarded as is, including when it is null.
     */
    @Override
    public void ResultadoCandidato(Candidato candidato) {
        if(view != null)
            this.view.ResultadoCandidato(candidato);
    }

    @Override
    public void ResultadoAlerta(Alerta alerta) {
        if(view != null)
            this.view.ResultadoAlerta(alerta);
    }

    @Override
    public void ResultadoAlertaError() {
        if(view != null)
            this.view.ResultadoAlertaError();
    }
}
