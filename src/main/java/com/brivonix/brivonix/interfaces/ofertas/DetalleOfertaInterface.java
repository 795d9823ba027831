/*
 * Declares the contract for the offer detail screen as View, Presenter and Model. Every request
 * the Presenter takes is also declared on Model, and each result the View receives is also
 * declared on the Presenter, so a presenter can sit between the two and relay in both directions.
 * Most operations pair a result callback with a no-argument ErrorApp callback. The detail also has
 * an error with a message, and related offers have an error without one. The pop-up, the candidate
 * lookup and the offer-viewed save have no error callback.
 */
package com.brivonix.brivonix.interfaces.ofertas;

import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.modelos.clsDetalleOferta;
import com.brivonix.brivonix.models.ofertas.OfertaRelacionada;
import com.brivonix.brivonix.models.ofertas.TriplePopUp;

import java.util.ArrayList;

public interface DetalleOfertaInterface {
    interface View {
        void ResultadoTriplePopUp(ArrayList<TriplePopUp> triplePopUps);
        void ResultadoDetalleOferta(clsDetalleOferta clsDetalleOferta);
        /**
         * There are two failure paths for the detail: this one carries no text, and the next one
         * carries a message string.
         */
        void ResultadoDetalleOfertaErrorApp();
        void ResultadoDetalleOfertaError(String Error);

        void ResultadoCandidatoLogado(Candidato candidato);
        /**
         * The outcomes of all four kinds of application arrive as a plain String, and these
         * signatures fix no format for it.
         */
        void ResultadoInscripcion(String Resultado);
        void ResultadoInscripcionErrorApp();
        void ResultadoOfertasRelacionadas(ArrayList<OfertaRelacionada> ofertasRelacionadas);
        void ResultadoOfertasRelacionadasError();
        void ResultadoReinscripcion(String Resultado);
        void ResultadoReinscripcionErrorApp();
        void ResultadoInscripcionEnlaceExterno(String Resultado);
        void ResultadoInscripcionEnlaceExternoErrorApp();
        void ResultadoInscripcionInternacional(String Resultado);
        void ResultadoInscripcionInternacionalErrorApp();
    }

    interface Presenter {
        void ResultadoTriplePopUp(ArrayList<TriplePopUp> triplePopUps);
        void ResultadoDetalleOferta(clsDetalleOferta clsDetalleOferta);
        void ResultadoDetalleOfertaErrorApp();
        void ResultadoDetalleOfertaError(String Error);

        void ResultadoCandidatoLogado(Candidato candidato);
        void ResultadoInscripcion(String Resultado);
        void ResultadoInscripcionErrorApp();
        void ResultadoOfertasRelacionadas(ArrayList<OfertaRelacionada> ofertasRelacionadas);
        void ResultadoOfertasRelacionadasError();
        void ResultadoReinscripcion(String Resultado);
        void ResultadoReinscripcionErrorApp();
        void ResultadoInscripcionEnlaceExterno(String Resultado);
        void ResultadoInscripcionEnlaceExternoErrorApp();
        void ResultadoInscripcionInternacional(String Resultado);
        void ResultadoInscripcionInternacionalErrorApp();

        void TriplePopUp(int IdCandidato, int IdOfertaNoMostrar);
        void DetalleOferta(int IdOferta, int IdAplicacion);
        void CandidatoLogado();

        void Inscripcion(int IdOferta, int IdAplicacion, int IdCandidato, String Pass, String EmailDestino, String EmailOrigen);
        /**
         * The functional-area ids travel as one String, not a list, so the caller builds that
         * string before the call.
         */
        void OfertasRelacionadas(int IdOferta, String IdsAreasFuncionales, int IdCandidato);
        /**
         * Reapplication takes a token and one email, while the other application calls take a
         * password and two emails.
         */
        void Reinscripcion(int IdOferta, int IdCanddato, String Token, String EmailO);
        /**
         * No callback on View or Presenter reports the result of this save.
         */
        void GrabarOfertaVista(int IdOferta);
        /**
         * This variant takes no IdOferta. It carries IdOfertaNoMostrar plus the UrlEE string and
         * has its own pair of result and error callbacks.
         */
        void InscripcionEnlaceExterno(int IdAplicacion, int IdCandidato, int IdOfertaNoMostrar, String Pass, String EmailDestino, String EmailOrigen, String UrlEE);
        void InscripcionInternacional(int IdOferta, int IdAplicacion, int IdCandidato, String Pass, String EmailDestino, String Email);
    }

    interface Model {
        void TriplePopUp(int IdCandidato, int IdOfertaNoMostrar);
        void DetalleOferta(int IdOferta, int IdAplicacion);
        void CandidatoLogado();

        void Inscripcion(int IdOferta, int IdAplicacion, int IdCandidato, String Pass, String EmailDestino, String EmailOrigen);
        void OfertasRelacionadas(int IdOferta, String IdsAreasFuncionales, int IdCandidato);
        void Reinscripcion(int IdOferta, int IdCanddato, String Token, String EmailO);
        void GrabarOfertaVista(int IdOferta);
        void InscripcionEnlaceExterno(int IdAplicacion, int IdCandidato, int IdOfertaNoMostrar, String Pass, String EmailDestino, String EmailOrigen, String UrlEE);
        void InscripcionInternacional(int IdOferta, int IdAplicacion, int IdCandidato, String Pass, String EmailDestino, String EmailOrigen);
    }
}
