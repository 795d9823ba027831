/*
 * Declares the contract for a pop-up that applies the candidate to several offers in one request.
 * Requests go from Presenter to Model under matching names. The View gets the logged candidate,
 * the application outcome as a string or a no-argument error, and a boolean for the statistics
 * save.
 */
package com.brivonix.brivonix.interfaces.ofertas;

import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.models.ofertas.OfertasTriplePopUp;
import com.brivonix.brivonix.models.ofertas.TriplePopUpEstadisticas;

import java.util.ArrayList;

public interface TriplePopUpInterface {
    interface View{
        void ResultadoCandidatoLogado(Candidato candidato);
        void ResultadoInscripcion(String Resultado);
        void ResultadoInscripcionErrorApp();
        void ResultadoEstadisticas(boolean b);
    }

    interface Presenter{
        void ResultadoCandidatoLogado(Candidato candidato);
        void ResultadoInscripcion(String Resultado);
        void ResultadoInscripcionErrorApp();
        void ResultadoEstadisticas(boolean ok);

        void CandidatoLogado();
        /**
         * All offer ids go in one call with one curriculum id and one candidate. The outcome comes
         * back through ResultadoInscripcion or ResultadoInscripcionErrorApp, and neither signature
         * has a per-offer result.
         */
        void Inscripcion(ArrayList<Integer> idsOferta, int idCurriculum, int idCandidato, String nombreApellidos, String emailCandidato);
        /**
         * The matching result callback, ResultadoEstadisticas, carries only a boolean.
         */
        void SetEstadisticas(TriplePopUpEstadisticas estadisticas, OfertasTriplePopUp ofertas);
    }

    interface Model {
        void CandidatoLogado();
        void Inscripcion(ArrayList<Integer> idsOferta, int idCurriculum, int idCandidato, String nombreApellidos, String emailCandidato);
        void SetEstadisticas(TriplePopUpEstadisticas estadisticas, OfertasTriplePopUp ofertas);
    }
}
