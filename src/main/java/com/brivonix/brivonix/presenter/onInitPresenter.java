/*
 * Relays a set of requests to onInitModel and passes each reply back to the view: candidate
 * lookup, viewed-offer update, push token, disabled screens, version check, access count, rating
 * permission, login and the candidate's offers. Each request method calls the model only while
 * mView is not null, so nothing starts without a view. Each result method also forwards only to a
 * view that is not null. Requests and results pair by name, for example onLoginCandidato with
 * onResultadoLoginCandidato. The presenter keeps no state besides the view, model and context.
 */
package com.brivonix.brivonix.presenter;

import android.content.Context;

import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.interfaces.onInitInterface;
import com.brivonix.brivonix.modelos.Tipos.PantallaAnulada;
import com.brivonix.brivonix.modelos.versionapp.ControlVersion;
import com.brivonix.brivonix.models.onInitModel;

import java.util.ArrayList;
import java.util.List;

public class onInitPresenter implements onInitInterface.presenter {

    private onInitInterface.view mView;
    private onInitInterface.model mModel;
    private Context mContext;

    public onInitPresenter(onInitInterface.view view, Context context) {
        mView = view;
        mContext = context;
        // The model gets this presenter as its callback target, together with the same context.
        mModel = new onInitModel(this, mContext);
    }

    @Override
    public void onGetCandidato() {
        if (mView != null) {
            // Only this request also passes the context to the model.
            mModel.onGetCandidato(mContext);
        }
    }

    @Override
    public void onActualizaOfertasVistas() {
        if (mView != null) {
            mModel.onActualizaOfertasVistas();
        }
    }

    @Override
    public void onTokenPushNotificacion(Candidato cand) {
        if (mView != null) {
            mModel.onTokenPushNotificacion(cand);
        }
    }

    @Override
    public void onPantallasNoActivas() {
        if (mView != null) {
            mModel.onPantallasNoActivas();
        }
    }

    @Override
    public void onVersionDisponible(int VersionActual,String Tipo) {
        if (mView != null) {
            // The current version and type go to the model unchanged. The answer returns as a
            // ControlVersion in onResultadoVersionDisponible.
            mModel.onVersionDisponible(VersionActual,Tipo);
        }
    }

    @Override
    public void onActualizaNumeroAcceso() {
        if (mView != null) {
            mModel.onActualizaNumeroAcceso();
        }
    }

    @Override
    public void onPermisoMostrarPantallaValoracion(int VersionActual) {
        if (mView != null) {
            mModel.onPermisoMostrarPantallaValoracion(VersionActual);
        }
    }

    @Override
    public void onLoginCandidato(String email, String password) {
        if (mView != null) {
            // The credentials go to the model as given, with no checks here.
            mModel.onLoginCandidato(email,password);
        }
    }


    @Override
    public void onGetMisOfertas(int idCandidato) {
        if (mView != null) {
            // Once the model has fetched the list, the ids come back in onResultadoGetMisOfertas.
            mModel.onGetMisOfertas(idCandidato);
        }
    }




    //RESULTADOS
    @Override
    public void onResultadoCandidato(Candidato candidato) {
        // The view method here is onResultCandidato, a different name from this presenter method.
        if (mView != null) {
            mView.onResultCandidato(candidato);
        }
    }

    @Override
    public void onResultadoActualizaOfertasVistas(Boolean resultado) {
        if (mView != null) {
            mView.onResultadoActualizaOfertasVistas(resultado);
        }
    }

    @Override
    public void onResultadoTokenPushNotificacion(Boolean resultado) {
        if (mView != null) {
            mView.onResultadoTokenPushNotificacion(resultado);
        }
    }

    @Override
    public void onResultadoPantallasNoActivas(List<PantallaAnulada> listado) {
        if (mView != null) {
            // The list goes on unchanged, whether it is empty or null.
            mView.onResultadoPantallasNoActivas(listado);
        }
    }

    @Override
    public void onResultadoVersionDisponible(ControlVersion controlVersion) {
        if (mView != null) {
            mView.onResultadoVersionDisponible(controlVersion);
        }
    }

    @Override
    public void onResultadoActualizaNumeroAcceso(Boolean resultado) {
        if (mView != null) {
            mView.onResultadoActualizaNumeroAcceso(resultado);
        }
    }


    @Override
    public void onResultadoPermisoMostrarPantallaValoracion(Boolean resultado) {
        if (mView != null) {
            mView.onResultadoPermisoMostrarPantallaValoracion(resultado);
        }
    }


    @Override
    public void onResultadoLoginCandidato(Candidato candidato) {
        if (mView != null) {
            // The login reply reuses the Candidato type, the same as onResultadoCandidato.
            mView.onResultadoLoginCandidato(candidato);
        }
    }



    @Override
    public void onResultadoGetMisOfertas(ArrayList<Integer> listado) {
        if (mView != null) {
            // The offer ids reach the view exactly as the model produced them.
            mView.onResultadoGetMisOfertas(listado);
        }
    }



}
