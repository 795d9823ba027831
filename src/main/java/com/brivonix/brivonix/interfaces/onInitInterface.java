/*
 * Declares the three layers of the startup flow. It covers candidate login, disabled screens, an
 * available app version, the push token, the candidate, the access counter, viewed offers, the
 * candidate's own offers and permission to show the rating screen. Each model request has a
 * matching presenter method, and each presenter onResultado method has a matching view callback,
 * mostly carrying a Boolean or the loaded object.
 */
package com.brivonix.brivonix.interfaces;

import android.content.Context;

import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.modelos.Tipos.PantallaAnulada;
import com.brivonix.brivonix.modelos.versionapp.ControlVersion;

import java.util.ArrayList;
import java.util.List;

public interface onInitInterface {

    interface view {
        void onResultadoPantallasNoActivas(List<PantallaAnulada> pantallasAnuladas);
        void onResultadoVersionDisponible(ControlVersion controlVersion);
        /**
         * Boolean results are boxed, so the values these callbacks receive are Boolean objects,
         * not primitive booleans.
         */
        void onResultadoTokenPushNotificacion(Boolean resultado);
        void onResultadoLoginCandidato(Candidato candidato);
        void onResultCandidato(Candidato candidato);
        void onResultadoActualizaNumeroAcceso(Boolean resultado);
        void onResultadoActualizaOfertasVistas(Boolean resultado);
        void onResultadoGetMisOfertas(ArrayList<Integer> ofertasIds);
        void onResultadoPermisoMostrarPantallaValoracion(Boolean resultado);
    }

    interface presenter {
        /**
         * Login takes two strings, where the login comes from and a parameter, and its result
         * comes back as a Candidato.
         */
        void onLoginCandidato(String from, String param);
        void onPantallasNoActivas();
        void onResultadoPantallasNoActivas(List<PantallaAnulada> pantallasAnuladas);
        /**
         * Takes the installed version code and a utm_source string, and answers with a
         * ControlVersion.
         */
        void onVersionDisponible(int versionCodeApp, final String utm_source);
        void onResultadoVersionDisponible(ControlVersion controlVersion);
        void onTokenPushNotificacion(Candidato candidato);
        void onResultadoTokenPushNotificacion(Boolean resultado);
        void onResultadoLoginCandidato(Candidato candidato);
        void onGetCandidato();
        void onResultadoCandidato(Candidato candidato);
        void onActualizaNumeroAcceso();
        void onResultadoActualizaNumeroAcceso(Boolean resultado);
        void onActualizaOfertasVistas();
        void onResultadoActualizaOfertasVistas(Boolean resultado);
        /**
         * Returns the candidate's offers as a list of integer ids only.
         */
        void onGetMisOfertas(int idCandidato);
        void onResultadoGetMisOfertas(ArrayList<Integer> ofertasIds);
        void onPermisoMostrarPantallaValoracion(int isCandidatoLogin);
        void onResultadoPermisoMostrarPantallaValoracion(Boolean resultado);
    }

    interface model {
        void onLoginCandidato(String from, String param);
        void onPantallasNoActivas();
        void onVersionDisponible(int versionCodeApp, final String utm_source);
        void onTokenPushNotificacion(Candidato tokenPushNotificacion);
        /**
         * Only the model version receives a Context; the presenter's onGetCandidato takes no
         * arguments.
         */
        void onGetCandidato(Context context);
        void onActualizaNumeroAcceso();
        void onActualizaOfertasVistas();
        void onGetMisOfertas(int idCandidato);
        void onPermisoMostrarPantallaValoracion(int isCandidatoLogin);
    }
}
