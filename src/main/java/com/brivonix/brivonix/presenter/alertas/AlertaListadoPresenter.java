/*
 * Connects a saved-alerts list screen to an AlertaListadoModelo created in the constructor.
 * Requests from the view (load the list, fetch the candidate, delete an alert, check active
 * screens) are forwarded to the model. The model answers through the resultado methods, and the
 * presenter passes each answer to the view. Every answer, and some requests, are dropped when no
 * view is attached.
 */
package com.brivonix.brivonix.presenter.alertas;

import android.content.Context;

import com.brivonix.brivonix.clases.alertas.Alerta;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.interfaces.alertas.AlertaListado;
import com.brivonix.brivonix.modelos.Tipos.PantallaAnulada;
import com.brivonix.brivonix.models.alertas.AlertaListadoModelo;

import java.util.ArrayList;
import java.util.List;

public class AlertaListadoPresenter implements AlertaListado.Presenter {

    private Context context;
    private AlertaListado.View view;
    private AlertaListado.Modelo modelo;

    public AlertaListadoPresenter(AlertaListado.View view, Context context) {
        this.view = view;
        this.context = context;
        // The model is given this presenter as its callback target, which is how results reach the
        // resultado methods below.
        this.modelo = new AlertaListadoModelo(this, context);
    }

    @Override
    public void getListadoAlertas(int opt) {
        // opt is passed through unchanged; this class gives it no meaning.
        if(view != null)
            this.modelo.getListadoAlertas(opt);
    }

    @Override
    public void getResultadoAlertasError() {
        // A loading error is turned into an empty list on the view's normal result callback, so
        // the view has no separate error path for the listing.
        if(view != null)
            view.resultadoListadoAlertas(new ArrayList<Alerta>());
    }

    @Override
    public void getCandidato() {
        this.modelo.getCandidato();
    }

    @Override
    public void getEliminarAlerta(int idAlerta) {
        this.modelo.getEliminarAlerta(idAlerta);
    }

    @Override
    public void getPantallaActiva() {
        if(view != null)
            this.modelo.getPantallaActiva();
    }

    //RESULTADOS CONTRACTO
    @Override
    public void resultadoCandidato(Candidato candidato) {
        // The null check lets a result that arrives after the view is gone be dropped instead of
        // failing.
        if(view != null)
            view.resultadoCandidato(candidato);
    }

    @Override
    public void resultadoListadoAlertas(ArrayList<Alerta> listadoAlertas) {
        if(view != null)
            view.resultadoListadoAlertas(listadoAlertas);
    }

    @Override
    public void resultadoEliminarAlerta(boolean exito, String msg) {
        if(view != null)
            view.resultadoEliminarAlerta(exito,msg);
    }

    @Override
    public void resultadoPantallaActiva(List<PantallaAnulada> PantallaAnuladaList) {
        if(view != null)
            view.resultadoPantallaActiva(PantallaAnuladaList);
    }

    @Override
    public void resultadoErrorPantallaActiva() {
        if(view != null)
            view.resultadoErrorPantallaActiva();
    }

}
