package com.brivonix.brivonix.interfaces.buscador;

import android.widget.Spinner;

import com.brivonix.brivonix.clases.buscador.buscador;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.modelos.Tipos.Tipo;
import com.brivonix.brivonix.modelos.buscadorsemantico.SearchModel;
import com.brivonix.brivonix.modelos.clsBusquedasGuardadas;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Contract for the search screen, split into View, Presenter and Modelo. The Presenter repeats
 * every View callback so the Modelo can hand results back through it.
 */
public interface BuscadorInterface {
    /**
     * Callbacks the presenter calls on the screen with the results the model has produced.
     */
    interface View {
        //Obtengo el candidato logado
        void ResultadoCandidatoLogado(Candidato candidato);
        //Se caragn los puestos de trabajo
        void ResultadoPuestos(ArrayList<Tipo> list);
        //Carga de Lista despliegue de paises
        void ResultadoDatosListaPaises(Spinner spnPais);
        //Carga lista despliegue de provincias
        void ResultadoDatosListaProvincias(Spinner spnProvincias);
        //Devuelve si se grabó correctamente o no en BD
        void ResultadoGrabarAlertaAnonimo(boolean bResultado);
        //Carga la lista de las ultimas busquedas realizadas por el candidato
        void ResultadoUltimasBusquedas(LinkedList<clsBusquedasGuardadas> listBusquedas);

    }

    /**
     * Requests from the view plus the Resultado callbacks the model uses to report back. The
     * result names must stay in step with View.
     */
    interface Presenter {
        //Obtengo el candidato logado
        void ResultadoCandidatoLogado(Candidato candidato);
        //Se caragn los puestos de trabajo
        void ResultadoPuestos(ArrayList<Tipo> list);
        //Carga de Lista despliegue de paises
        void ResultadoDatosListaPaises(Spinner spnPais);
        //Carga lista despliegue de provincias
        void ResultadoDatosListaProvincias(Spinner spnProvincias);
        //Devuelve si se grabó correctamente o no en BD
        void ResultadoGrabarAlertaAnonimo(boolean bResultado);
        //Carga la lista de las ultimas busquedas realizadas por el candidato
        void ResultadoUltimasBusquedas(LinkedList<clsBusquedasGuardadas> listBusquedas);

        //Obtengo el candidato logado
        void CandidatoLogado();
        //Se caragn los puestos de trabajo
        void GetPuestos();
        //Carga de Lista despliegue de paises
        void CargaDatosListaPaises(Spinner spn, String pais);
        //Carga lista despliegue de provincias
        void CargaDatosListaProvincias(Spinner spn, String provincia);
        //Graba busqueda realizada
        void GrabarBusqueda(buscador Busqueda);
        //Solicitud de alerta para el anonimo
        public void GrabarAlertaAnonimo(SearchModel oSM, int idProvincia, int idPuesto, int idNivel, int idJornada);
        //Devuelve la lista de las últimas busquedas realizadas por el candidato
        public void CargarUltimasBusquedas();
        //Borra una busqueda realizada
        public void BorrarBusqueda(String idBusqueda);


    }

    /**
     * Work the presenter hands off. These methods return nothing, so results come back only
     * through the Presenter callbacks.
     */
    interface Modelo {
        //Obtengo el candidato logado
        void CandidatoLogado();
        //Se caragn los puestos de trabajo
        void GetPuestos();
        //Carga de Lista despliegue de paises
        void CargaDatosListaPaises(Spinner spn, String pais);
        //Carga lista despliegue de provincias
        void CargaDatosListaProvincias(Spinner spn, String provincia);
        //Graba busqueda realizada
        void GrabarBusqueda(buscador Busqueda);
        //Solicitud de alerta para el anonimo
        public void GrabarAlertaAnonimo(SearchModel oSM, int idProvincia, int idPuesto, int idNivel, int idJornada);
        //Devuelve la lista de las últimas busquedas realizadas por el candidato
        public void CargarUltimasBusquedas();
        //Borra una busqueda realizada
        public void BorrarBusqueda(String idBusqueda);


    }
}
