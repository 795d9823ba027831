/*
 * Declares the three layers of the password-change screen. Presenter repeats both the request
 * methods of Modelo and the Resultado methods of View, so it is the one layer that sits between
 * them.
 */
package com.brivonix.brivonix.interfaces.ajustes;

import com.brivonix.brivonix.clases.candidato.Candidato;

public interface CambiarContraseniaInterface {
    interface Presenter {
        /**
         * Takes the candidate id together with the current and the new password; the outcome comes
         * back as a message, an error message, or ErrorApp with no text.
         */
        void GrabarDatos(int idCandidato, String contraseniaActual, String contraseniaNueva);
        void ResultadoGrabarDatos(String mensaje);
        void ResultadoGrabarDatosError(String mensaje);
        void ResultadoGrabarDatosErrorApp();
        void GetCandidato();
        void ResultadoCandidato(Candidato candidato);
    }

    interface View {
        void ResultadoGrabarDatos(String mensaje);
        void ResultadoGrabarDatosError(String mensaje);
        void ResultadoGrabarDatosErrorApp();
        void ResultadoCandidato(Candidato candidato);
    }
    interface Modelo {
        void GrabarDatos(int idCandidato, String contraseniaActual, String contraseniaNueva);
        void GetCandidato();
    }
}
