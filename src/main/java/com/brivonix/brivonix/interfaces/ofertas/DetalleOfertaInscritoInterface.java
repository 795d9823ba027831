/*
 * Declares the contract for the detail screen of an offer the candidate has applied to. Each
 * request on the Presenter (detail, candidate, remove application, reapply) has a same-named Model
 * method and a matching onResultado callback that the Presenter shares with the View. Only the
 * detail request has a separate error callback, and it carries a message string.
 */
package com.brivonix.brivonix.interfaces.ofertas;

import android.content.Context;

import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.modelos.clsDetalleOferta;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.clsRespuestaInscripcion;

public interface DetalleOfertaInscritoInterface {
    interface View {
        void onResultadoDetalleOferta(clsDetalleOferta clsDetalleOferta);
        void onResultadoDetalleOfertaError(String Error);
        void onResultadoCandidato(Candidato candidato);
        void onResultadoEliminarInscripcion(clsRespuestaGenerica clsRespuestaGenerica);
        void onResultadoReinscripcion(clsRespuestaInscripcion clsRespuestaInscripcion);
    }

    interface Presenter {
        void onResultadoDetalleOferta(clsDetalleOferta clsDetalleOferta);
        void onResultadoDetalleOfertaError(String ErrorMensaje);
        void onResultadoCandidato(Candidato candidato);
        void onResultadoEliminarInscripcion(clsRespuestaGenerica clsRespuestaGenerica);
        void onResultadoReinscripcion(clsRespuestaInscripcion clsRespuestaInscripcion);

        void onDetalleOferta(int IdOferta);
        void onCandidato();
        void onEliminarInscripcion(int IdOferta, int IdCandidato);
        void onReinscripcion(int IdOferta, int IdCandidato);
    }

    interface Model {
        void onDetalleOferta(int IdOferta);
        /**
         * Unlike the Presenter's onCandidato, this takes a Context, so a presenter forwarding the
         * call has to hold one to pass in.
         */
        void onCandidato(Context context);
        void onEliminarInscripcion(int IdOferta, int IdCandidato);
        void onReinscripcion(int IdOferta, int IdCandidato);
    }
}
