/*
 * Sits between a search screen and a BuscadorModelo created in the constructor. It forwards
 * requests to the model: filling the country and province spinners, loading job titles, saving,
 * loading or deleting searches, fetching the logged-in candidate and saving an anonymous alert. It
 * then relays each model answer to the view. No context is kept here; it is only handed to the
 * model.
 */
package com.brivonix.brivonix.presenter.buscador;

import android.content.Context;
import android.widget.Spinner;

import com.brivonix.brivonix.clases.buscador.buscador;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.interfaces.buscador.BuscadorInterface;
import com.brivonix.brivonix.modelos.Tipos.Tipo;
import com.brivonix.brivonix.modelos.buscadorsemantico.SearchModel;
import com.brivonix.brivonix.modelos.clsBusquedasGuardadas;
import com.brivonix.brivonix.models.buscador.BuscadorModelo;

import java.util.ArrayList;
import java.util.LinkedList;

public class BuscadorPresenter implements BuscadorInterface.Presenter {
    private BuscadorInterface.View view;
    private BuscadorInterface.Modelo modelo;

    public BuscadorPresenter(BuscadorInterface.View view, Context context) {
        this.view = view;
        // The model gets this presenter so it can call the Resultado methods when it answers.
        this.modelo = new BuscadorModelo(this, context);
    }

    @Override
    public void CargaDatosListaPaises(Spinner spinner, String usuario) {
        // The Spinner widget itself travels to the model together with the user string and comes
        // back in ResultadoDatosListaPaises. The view therefore learns which spinner was filled
        // from the argument rather than from stored state.
        if(view != null)
            this.modelo.CargaDatosListaPaises(spinner,usuario);
    }

    @Override
    public void CargaDatosListaProvincias(Spinner spinner, String usuario) {
        // Provinces follow the same spinner round trip as countries, ending in
        // ResultadoDatosListaProvincias.
        if(view != null)
            this.modelo.CargaDatosListaProvincias(spinner,usuario);
    }

    @Override
    public void ResultadoDatosListaPaises(Spinner spinner) {
        this.view.ResultadoDatosListaPaises(spinner);
    }

    @Override
    public void ResultadoDatosListaProvincias(Spinner spinner) {
        this.view.ResultadoDatosListaProvincias(spinner);
    }

    @Override
    public void GetPuestos() {
        if(view != null)
            this.modelo.GetPuestos();
    }

    @Override
    public void ResultadoPuestos(ArrayList<Tipo> listadoPuestos) {
        if(view != null)
            this.view.ResultadoPuestos(listadoPuestos);
    }

    @Override
    public void GrabarBusqueda(buscador busqueda) {
        this.modelo.GrabarBusqueda(busqueda);
    }

    @Override
    public void CargarUltimasBusquedas() {
        this.modelo.CargarUltimasBusquedas();
    }

    /**
     * Recent searches come back as a LinkedList of clsBusquedasGuardadas and are passed on without
     * copying or sorting.
     */
    @Override
    public void ResultadoUltimasBusquedas(LinkedList<clsBusquedasGuardadas> elemento) {
        this.view.ResultadoUltimasBusquedas(elemento);
    }

    /**
     * The saved search is identified by a String _id, not an int like the other ids in this class.
     */
    @Override
    public void BorrarBusqueda(String _id) {
        this.modelo.BorrarBusqueda(_id);
    }

    @Override
    public void CandidatoLogado() {
        this.modelo.CandidatoLogado();
    }

    @Override
    public void ResultadoCandidatoLogado(Candidato candidato) {
        this.view.ResultadoCandidatoLogado(candidato);
    }

    /**
     * Only a search model, three filter ids and an opt value are sent. The model reports success
     * as a boolean in ResultadoGrabarAlertaAnonimo.
     */
    @Override
    public void GrabarAlertaAnonimo(SearchModel searchModel, int idPais, int idProvincia, int idAreaFuncional, int opt) {
        this.modelo.GrabarAlertaAnonimo(searchModel, idPais, idProvincia, idAreaFuncional, opt);
    }

    @Override
    public void ResultadoGrabarAlertaAnonimo(boolean exito) {
        if(view != null)
            this.view.ResultadoGrabarAlertaAnonimo(exito);
    }
}
