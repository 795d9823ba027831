/*
 * Declares the three layers for loading and saving a candidate's DatosAcceso. Presenter carries
 * every Modelo request and every View result, so requests pass through it in one direction and
 * results in the other.
 */
package com.brivonix.brivonix.interfaces.ajustes;

import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.clases.candidato.DatosAcceso;

public interface DatosAccesoInterface {
    interface Presenter {
        /**
         * Loading is keyed by candidate id and ends in one of three results: the DatosAcceso
         * object, an error with a message, or ErrorApp with no message.
         */
        void GetDatosAcceso(int idCandidato);
        void ResultadoGetDatosAcceso(DatosAcceso datosAcceso);
        void ResultadoGetDatosAccesoError(String mensaje);
        void ResultadoGetDatosAccesoErrorApp();
        /**
         * Saving takes the whole DatosAcceso object rather than an id and reports through the same
         * three kinds of result as loading.
         */
        void GrabarDatosAcceso(DatosAcceso datosAcceso);
        void ResultadoGrabarDatosAcceso(String mensaje);
        void ResultadoGrabarDatosAccesoError(String mensaje);
        void ResultadoGrabarDatosAccesoErrorApp();
        void GetCandidato();
        void ResultadoCandidato(Candidato candidato);
    }

    interface View {
        void ResultadoGetDatosAcceso(DatosAcceso datosAcceso);
        void ResultadoGetDatosAccesoError(String mensaje);
        void ResultadoGetDatosAccesoErrorApp();
        void ResultadoGrabarDatosAcceso(String mensaje);
        void ResultadoGrabarDatosAccesoError(String mensaje);
        void ResultadoGrabarDatosAccesoErrorApp();
        void ResultadoCandidato(Candidato candidato);
    }

    interface Modelo {
        void GetDatosAcceso(int idCandidato);
        void GrabarDatosAcceso(DatosAcceso datosAcceso);
        void GetCandidato();
    }
}
