/*
 * Declares the three layers of the alert editing screen. The Modelo requests cover the option
 * lists for the form (provinces, localities, countries, functional areas and sub-areas, contract
 * and working-day types) plus saving an alert, loading one and loading the candidate. Presenter
 * repeats each Modelo request and each View result, so it is the layer that joins the two. Lists
 * come back as ArrayLists, some as Tipo items and others as dedicated model classes.
 */
package com.brivonix.brivonix.interfaces.alertas;

import com.brivonix.brivonix.clases.alertas.Alerta;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.modelos.Tipos.Tipo;
import com.brivonix.brivonix.modelos.buscadorsemantico.SearchModel;
import com.brivonix.brivonix.modelos.clsAreasFuncionales;
import com.brivonix.brivonix.modelos.clsPaises;
import com.brivonix.brivonix.modelos.clsProvincias;

import java.util.ArrayList;

public interface AlertaInterface
{
    interface View
    {
        void ResultadoProvincias(ArrayList<clsProvincias> provincias);
        /**
         * Localities come back as generic Tipo items, unlike provinces and countries, which have
         * their own classes.
         */
        void ResultadoLocalidades(ArrayList<Tipo> localidades);
        void ResultadoPaises(ArrayList<clsPaises> paises);
        void ResultadoAreasFuncionales(ArrayList<clsAreasFuncionales> areasFuncionales);
        void ResultadoTipoContrato(ArrayList<Tipo> tipoContratos);
        void ResultadoTipoJornada(ArrayList<Tipo> tipoJornadas);
        void ResultadoSubAreasFuncionales(ArrayList<Tipo> tipoSubAreas);
        void ResultadoSetAlerta();
        void ResultadoError();
        void ResultadoAlerta(Alerta alerta);
        void ResultadoAlertaError();
        void ResultadoCandidato(Candidato candidato);
    }

    interface Presenter
    {
        void GetProvincias();
        /**
         * This list depends on a chosen province, so it takes that province's id;
         * GetSubAreasFuncionales works the same way with an area id.
         */
        void GetLocalidad(int idProvincia);
        void ResultadoProvincias(ArrayList<clsProvincias> provincias);
        void ResultadoLocalidades(ArrayList<Tipo> localidades);
        void GetPaises();
        void ResultadoPaises(ArrayList<clsPaises> paises);
        void GetAreasFuncionales();
        void ResultadoAreasFuncionales(ArrayList<clsAreasFuncionales> areasFuncionales);
        void GetTipoContrato();
        void ResultadoTipoContrato(ArrayList<Tipo> tipoContratos);
        void GetTipoJornada();
        void ResultadoTipoJornada(ArrayList<Tipo> tipoJornadas);
        void GetSubAreasFuncionales(int idArea);
        void ResultadoSubAreasFuncionales(ArrayList<Tipo> tipoSubAreas);
        /**
         * One call carries the search criteria in SearchModel plus the alert's ids, type codes,
         * pause value and name, and it ends in ResultadoSetAlerta or ResultadoError.
         */
        void SetAlerta(SearchModel searchModel, int idAlerta, int idCandidato,
                       int idTipoAlerta, int idTipoPeriodicidad, int idTipoAviso,
                       int idTipoGuardar, int idTipoCandidato, int pausarvinculo,
                       String nombreAlerta);
        void ResultadoSetAlerta();
        void ResultadoError();
        /**
         * Loading an alert takes both its id and the candidate id, and ends in ResultadoAlerta or
         * ResultadoAlertaError.
         */
        void GetAlerta(int IdAlerta, int IdCandidato);
        void ResultadoAlerta(Alerta alerta);
        void ResultadoAlertaError();
        void GetCandidato();
        void ResultadoCandidato(Candidato candidato);
    }

    interface Modelo
    {
        void GetProvincias();
        void GetLocalidad(int idProvincia);
        void GetPaises();
        void GetAreasFuncionales();
        void GetTipoContrato();
        void GetTipoJornada();
        void GetSubAreasFuncionales(int idArea);
        void SetAlerta(SearchModel searchModel, int idAlerta, int idCandidato,
                       int idTipoAlerta, int idTipoPeriodicidad, int idTipoAviso,
                       int idTipoGuardar, int idTipoCandidato, int pausarvinculo,
                       String nombreAlerta);
        void GetAlerta(int IdAlerta, int IdCandidato);
        void GetCandidato();
    }
}
