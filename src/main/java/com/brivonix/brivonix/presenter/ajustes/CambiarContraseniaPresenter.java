/*
 * Connects the change-password screen to CambiarContraseniaModelo. View requests go straight to
 * the model built in the constructor. The model's replies come back through the Resultado methods,
 * which pass them on to the view only when mView is not null.
 */
package com.brivonix.brivonix.presenter.ajustes;

import android.content.Context;

import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.interfaces.ajustes.CambiarContraseniaInterface;
import com.brivonix.brivonix.models.ajustes.CambiarContraseniaModelo;

public class CambiarContraseniaPresenter implements CambiarContraseniaInterface.Presenter {

    private CambiarContraseniaInterface.View mView;
    private CambiarContraseniaInterface.Modelo mModelo;
    private Context mContext;

    public CambiarContraseniaPresenter(CambiarContraseniaInterface.View view, Context context) {
        mView = view;
        mContext = context;
        // The model gets this presenter as its callback target, so its replies return to the
        // Resultado methods below.
        mModelo = new CambiarContraseniaModelo(this, mContext);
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

    @Override
    public void GrabarDatos(int idCandidato, String PasswordAntiguo, String passwordNuevo) {
        // The old and new passwords go to the model unchanged, and nothing is checked here.
        mModelo.GrabarDatos(idCandidato, PasswordAntiguo, passwordNuevo);
    }

    @Override
    public void ResultadoGrabarDatos(String mensaje) {
        if (mView != null) {
            mView.ResultadoGrabarDatos(mensaje);
        }
    }

    /**
     * This error carries a message for the view to show. ResultadoGrabarDatosErrorApp below is the
     * separate path, with no message.
     */
    @Override
    public void ResultadoGrabarDatosError(String mensaje) {
        if (mView != null) {
            mView.ResultadoGrabarDatosError(mensaje);
        }
    }

    @Override
    public void ResultadoGrabarDatosErrorApp() {
        if (mView != null) {
            mView.ResultadoGrabarDatosErrorApp();
        }
    }
}
