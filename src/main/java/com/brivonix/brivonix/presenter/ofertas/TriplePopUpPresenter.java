/*
 * Connects a pop-up that offers several job openings at once to a TriplePopUpModel. It forwards
 * requests to apply to a list of offers, fetch the logged-in candidate and record statistics. Each
 * answer is sent back to the view only while a view is attached.
 */
package com.brivonix.brivonix.presenter.ofertas;

import android.content.Context;

import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.interfaces.ofertas.TriplePopUpInterface;
import com.brivonix.brivonix.models.ofertas.OfertasTriplePopUp;
import com.brivonix.brivonix.models.ofertas.TriplePopUpEstadisticas;
import com.brivonix.brivonix.models.ofertas.TriplePopUpModel;

import java.util.ArrayList;

public class TriplePopUpPresenter implements TriplePopUpInterface.Presenter {

    private TriplePopUpInterface.View mView;
    private Context mContext;
    private TriplePopUpInterface.Model mModel;

    public TriplePopUpPresenter(TriplePopUpInterface.View View, Context context) {
        mView = View;
        mContext = context;
        // The model is given this presenter so the Resultado methods below can hand its answers to
        // the view.
        this.mModel = new TriplePopUpModel(this,context);
    }

    /**
     * All chosen offer ids travel in one ArrayList together with the candidate and CV ids and the
     * two credential strings. The result arrives as a single message or a single ErrorApp call.
     */
    @Override
    public void Inscripcion(ArrayList<Integer> arrayList, int iCandidato, int iCurriculumID, String iEmail, String iPass) {
        this.mModel.Inscripcion(arrayList, iCandidato, iCurriculumID, iEmail, iPass);
    }

    @Override
    public void CandidatoLogado() {
        this.mModel.CandidatoLogado();
    }

    @Override
    public void SetEstadisticas(TriplePopUpEstadisticas stats, OfertasTriplePopUp oferta) {
        // The statistics object and the offer it relates to are sent together. The answer returns
        // as a plain success flag in ResultadoEstadisticas.
        this.mModel.SetEstadisticas(stats, oferta);
    }

    @Override
    public void ResultadoInscripcion(String msg) {
        if (mView != null)
            mView.ResultadoInscripcion(msg);
    }

    @Override
    public void ResultadoInscripcionErrorApp() {
        if (mView != null)
            mView.ResultadoInscripcionErrorApp();
    }

    @Override
    public void ResultadoCandidatoLogado(Candidato candidato) {
        if (mView != null)
            mView.ResultadoCandidatoLogado(candidato);
    }

    @Override
    public void ResultadoEstadisticas(boolean exito) {
        if (mView != null)
            mView.ResultadoEstadisticas(exito);
    }
}
