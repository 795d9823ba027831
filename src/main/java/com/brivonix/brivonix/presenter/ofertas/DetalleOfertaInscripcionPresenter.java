/*
 * Connects a screen for an offer the candidate has applied to with a
 * DetalleOfertaInscripcionModelo. The view can load the offer detail or the candidate, withdraw
 * the application or apply again. Each request goes to the model only while a view is attached.
 * The model's answers come back through the onResultado methods and are forwarded to the view
 * under the same null check.
 */
package com.brivonix.brivonix.presenter.ofertas;

import android.content.Context;

import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.interfaces.ofertas.DetalleOfertaInscritoInterface;
import com.brivonix.brivonix.modelos.clsDetalleOferta;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.clsRespuestaInscripcion;
import com.brivonix.brivonix.models.ofertas.DetalleOfertaInscripcionModelo;

public class DetalleOfertaInscripcionPresenter implements DetalleOfertaInscritoInterface.Presenter {

    private DetalleOfertaInscritoInterface.View mView;
    private Context mContext;
    private DetalleOfertaInscritoInterface.Model mModel;

    public DetalleOfertaInscripcionPresenter(DetalleOfertaInscritoInterface.View view, Context context) {
        mView = view;
        mContext = context;
        // This model is built without a context, so onCandidato passes mContext on each call
        // instead.
        mModel = new DetalleOfertaInscripcionModelo(this);
    }

    @Override
    public void onDetalleOferta(int iOfertaSQL) {
        if (mView != null)
            mModel.onDetalleOferta(iOfertaSQL);
    }

    @Override
    public void onCandidato() {
        // mContext is the only piece of presenter state the model receives, and only through this
        // call.
        if (mView != null)
            mModel.onCandidato(mContext);
    }

    @Override
    public void onEliminarInscripcion(int iOfertaSQL, int iInscritoSQL) {
        // Withdrawing and reapplying both need the offer id and the application id, which are
        // passed through unchanged.
        if (mView != null)
            mModel.onEliminarInscripcion(iOfertaSQL, iInscritoSQL);
    }

    @Override
    public void onReinscripcion(int iOfertaSQL, int iInscritoSQL) {
        if (mView != null)
            mModel.onReinscripcion(iOfertaSQL, iInscritoSQL);
    }


    @Override
    public void onResultadoDetalleOferta(clsDetalleOferta ofertaDetalles) {
        if (mView != null)
            mView.onResultadoDetalleOferta(ofertaDetalles);
    }

    @Override
    public void onResultadoDetalleOfertaError(String msg) {
        if (mView != null)
            mView.onResultadoDetalleOfertaError(msg);
    }

    @Override
    public void onResultadoCandidato(Candidato candidato) {
        if (mView != null)
            mView.onResultadoCandidato(candidato);
    }

    /**
     * A withdrawal answers with a clsRespuestaGenerica and a reapplication with a
     * clsRespuestaInscripcion; neither is inspected here.
     */
    @Override
    public void onResultadoEliminarInscripcion(clsRespuestaGenerica result) {
        if (mView != null)
            mView.onResultadoEliminarInscripcion(result);
    }

    @Override
    public void onResultadoReinscripcion(clsRespuestaInscripcion result) {
        if (mView != null)
            mView.onResultadoReinscripcion(result);
    }
}
