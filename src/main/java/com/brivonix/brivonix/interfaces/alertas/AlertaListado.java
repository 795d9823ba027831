/*
 * Declares the three layers of the alert list screen: listing a candidate's alerts, deleting one,
 * loading the candidate and loading the PantallaAnulada entries.
 */
package com.brivonix.brivonix.interfaces.alertas;

import com.brivonix.brivonix.clases.alertas.Alerta;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.modelos.Tipos.PantallaAnulada;

import java.util.ArrayList;
import java.util.List;

public interface AlertaListado
{
    interface View
    {
        void resultadoListadoAlertas(ArrayList<Alerta> alertasLista);
        void resultadoCandidato(Candidato candidato);
        void resultadoPantallaActiva(List<PantallaAnulada> pantallaAnulada);
        /**
         * A single callback reports deletion, with a success flag and a message, instead of
         * separate success and error methods.
         */
        void resultadoEliminarAlerta(boolean isResult, String mensaje);
        void resultadoErrorPantallaActiva();
    }

    interface Presenter
    {
        void getListadoAlertas(int idCandidato);
        void getCandidato();
        void resultadoListadoAlertas(ArrayList<Alerta> alertasLista);
        /**
         * The Presenter has this error entry for the list, but View declares no matching method
         * for it.
         */
        void getResultadoAlertasError();
        void resultadoCandidato(Candidato candidato);
        void resultadoPantallaActiva(List<PantallaAnulada> pantallaAnulada);
        void resultadoErrorPantallaActiva();
        void getPantallaActiva();
        void getEliminarAlerta(int idAlerta);
        void resultadoEliminarAlerta(boolean isResult, String mensaje);
    }

    interface Modelo
    {
        /**
         * Deleting takes only the alert id, while listing needs the candidate id.
         */
        void getListadoAlertas(int idCandidato);
        void getCandidato();
        void getPantallaActiva();
        void getEliminarAlerta(int idAlerta);
    }
}
