/*
 * Connects the access-data settings screen to DatosAccesoModelo. Reading and saving each follow
 * the same pattern: the request goes to the model, and the reply comes back as success, an error
 * with a message, or an app error with none. Every reply reaches the view only when mView is not
 * null.
 */
package com.brivonix.brivonix.presenter.ajustes;

import android.content.Context;

import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.clases.candidato.DatosAcceso;
import com.brivonix.brivonix.interfaces.ajustes.DatosAccesoInterface;
import com.brivonix.brivonix.models.ajustes.DatosAccesoModelo;

public class DatosAccesoPresenter implements DatosAccesoInterface.Presenter {

    private DatosAccesoInterface.View mView;
    private DatosAccesoInterface.Modelo mModelo;
    private Context mContext;

    public DatosAccesoPresenter(DatosAccesoInterface.View view, Context context) {
        mView = view;
        mContext = context;
        // Passing this presenter lets the model call back into the Resultado methods.
        mModelo = new DatosAccesoModelo(this, mContext);
    }

    @Override
    public void GetCandidato() {
        mModelo.GetCandidato();
    }

    @Override
    public void ResultadoCandidato(Candidato candidato) {
        if (mView != null) {
            mView.ResultadoCandidato(candidato);
        }
    }

    //DATOS ACCESO

    @Override
    public void GetDatosAcceso(int idCandidato) {
        // Loads access data for the given candidate id. The reply arrives later through one of the
        // three ResultadoGetDatosAcceso methods.
        mModelo.GetDatosAcceso(idCandidato);
    }

    @Override
    public void GrabarDatosAcceso(DatosAcceso datosAcceso) {
        // The DatosAcceso object goes to the model as it is. Completion comes back through the
        // ResultadoGrabarDatosAcceso methods.
        mModelo.GrabarDatosAcceso(datosAcceso);
    }

    @Override
    public void ResultadoGetDatosAcceso(DatosAcceso datosAcceso) {
        if (mView != null) {
            mView.ResultadoGetDatosAcceso(datosAcceso);
        }
    }

    @Override
    public void ResultadoGetDatosAccesoError(String mensaje) {
        if (mView != null) {
            mView.ResultadoGetDatosAccesoError(mensaje);
        }
    }

    /**
     * App-level failure of the read, with no message, as opposed to the message-bearing error
     * above.
     */
    @Override
    public void ResultadoGetDatosAccesoErrorApp() {
        if (mView != null) {
            mView.ResultadoGetDatosAccesoErrorApp();
        }
    }

    @Override
    public void ResultadoGrabarDatosAcceso(String mensaje) {
        if (mView != null) {
            mView.ResultadoGrabarDatosAcceso(mensaje);
        }
    }

    @Override
    public void ResultadoGrabarDatosAccesoError(String mensaje) {
        if (mView != null) {
            mView.ResultadoGrabarDatosAccesoError(mensaje);
        }
    }

    /**
     * App-level failure of the save, with no message to pass on.
     */
    @Override
    public void ResultadoGrabarDatosAccesoErrorApp() {
        if (mView != null) {
            mView.ResultadoGrabarDatosAccesoErrorApp();
        }
    }

}
