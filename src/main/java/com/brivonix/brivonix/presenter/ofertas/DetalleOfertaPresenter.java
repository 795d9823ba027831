/*
 * Connects an offer detail screen to a DetalleOfertaModelo created in the constructor. It forwards
 * requests to record the offer as viewed, load its detail, fetch the logged-in candidate, load
 * related offers, fetch the pop-up data and apply in one of four ways. Requests go to the model
 * without a view check. Answers go to the view through the Resultado methods, which check for a
 * null view.
 */
package com.brivonix.brivonix.presenter.ofertas;

import android.content.Context;

import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.interfaces.ofertas.DetalleOfertaInterface;
import com.brivonix.brivonix.modelos.clsDetalleOferta;
import com.brivonix.brivonix.models.ofertas.DetalleOfertaModelo;
import com.brivonix.brivonix.models.ofertas.OfertaRelacionada;
import com.brivonix.brivonix.models.ofertas.TriplePopUp;

import java.util.ArrayList;

public class DetalleOfertaPresenter implements DetalleOfertaInterface.Presenter{

    private DetalleOfertaInterface.View mView;
    private Context mContext;
    private DetalleOfertaInterface.Model mModel;

    public DetalleOfertaPresenter(DetalleOfertaInterface.View DetalleOfertaView, Context context) {
        mView = DetalleOfertaView;
        mContext = context;
        // The model receives this presenter and the context; answers reach the view only through
        // the Resultado methods below.
        this.mModel = new DetalleOfertaModelo(this,context);
    }

    @Override
    public void GrabarOfertaVista(int iOfertaSQL) {
        // Only the offer id is sent; nothing is reported back to the view for this call in this
        // class.
        this.mModel.GrabarOfertaVista(iOfertaSQL);
    }

    @Override
    public void DetalleOferta(int iOfertaSQL, int iInscritoSQL) {
        // The application id is sent with the offer id, so the model can load the detail in the
        // context of an existing application.
        this.mModel.DetalleOferta(iOfertaSQL, iInscritoSQL);
    }

    @Override
    public void CandidatoLogado() {
        this.mModel.CandidatoLogado();
    }

    @Override
    public void TriplePopUp(int iOfertaSQL, int iCandidatoSQL) {
        this.mModel.TriplePopUp(iOfertaSQL, iCandidatoSQL);
    }

    /**
     * Standard application: offer, candidate and CV ids, two account strings and a session id go
     * through unchanged. The answer arrives as a message in ResultadoInscripcion.
     */
    @Override
    public void Inscripcion(int iOfertaSQL, int iCandidatoSQL, int iCurriculumID, String sCuentaPortalEmpleo, String sCuentaPortalEmpleoPluto, String strIdSesion) {
        this.mModel.Inscripcion(iOfertaSQL, iCandidatoSQL, iCurriculumID, sCuentaPortalEmpleo, sCuentaPortalEmpleoPluto, strIdSesion);
    }

    /**
     * Takes the same arguments as Inscripcion but goes to a separate model method. It has its own
     * result and error callbacks.
     */
    @Override
    public void InscripcionInternacional(int iOfertaSQL, int iCandidatoSQL, int iCurriculumID, String sCuentaPortalEmpleo, String sCuentaPortalEmpleoPluto, String strIdSesion) {
        this.mModel.InscripcionInternacional(iOfertaSQL, iCandidatoSQL, iCurriculumID, sCuentaPortalEmpleo, sCuentaPortalEmpleoPluto, strIdSesion);
    }

    /**
     * Same as Inscripcion plus URLExterno for applications handled through an external link.
     */
    @Override
    public void InscripcionEnlaceExterno(int iOfertaSQL, int iCandidatoSQL, int iCurriculumID, String sCuentaPortalEmpleo, String sCuentaPortalEmpleoPluto, String strIdSesion, String URLExterno) {
        this.mModel.InscripcionEnlaceExterno(iOfertaSQL, iCandidatoSQL, iCurriculumID, sCuentaPortalEmpleo, sCuentaPortalEmpleoPluto, strIdSesion, URLExterno);
    }

    /**
     * Reapplying needs no CV id or session id, only the offer, the candidate and the two account
     * strings.
     */
    @Override
    public void Reinscripcion(int iOfertaSQL, int iCandidatoSQL, String sCuentaPortalEmpleo, String sCuentaPortalEmpleoPluto) {
        this.mModel.Reinscripcion(iOfertaSQL, iCandidatoSQL, sCuentaPortalEmpleo, sCuentaPortalEmpleoPluto);
    }

    /**
     * Each answer is dropped if the view is null, so a late reply after the screen is gone does
     * nothing.
     */
    @Override
    public void ResultadoDetalleOferta(clsDetalleOferta ofertaDetalles) {
        if (mView != null)
            mView.ResultadoDetalleOferta(ofertaDetalles);
    }

    @Override
    public void ResultadoDetalleOfertaError(String msg) {
        if (mView != null)
            mView.ResultadoDetalleOfertaError(msg);
    }

    @Override
    public void ResultadoDetalleOfertaErrorApp() {
        if (mView != null)
            mView.ResultadoDetalleOfertaErrorApp();
    }

    @Override
    public void ResultadoCandidatoLogado(Candidato candidato) {
        if (mView != null)
            mView.ResultadoCandidatoLogado(candidato);
    }

    /**
     * Successful applications return a String message, and failures use the separate ErrorApp
     * callbacks, which carry no message.
     */
    @Override
    public void ResultadoInscripcion(String msg) {
        if (mView != null)
            mView.ResultadoInscripcion(msg);
    }

    @Override
    public void ResultadoInscripcionErrorApp() {
        if (mView != null)
            mView.ResultadoDetalleOfertaErrorApp();

    }

    @Override
    public void ResultadoInscripcionInternacional(String msg) {
        if (mView != null)
            mView.ResultadoInscripcionInternacional(msg);
    }

    @Override
    public void ResultadoInscripcionInternacionalErrorApp() {
        if (mView != null)
            mView.ResultadoInscripcionInternacionalErrorApp();
    }

    @Override
    public void ResultadoInscripcionEnlaceExterno(String msg) {
        if (mView != null)
            mView.ResultadoInscripcionEnlaceExterno(msg);
    }

    @Override
    public void ResultadoInscripcionEnlaceExternoErrorApp() {
        if (mView != null)
            mView.ResultadoInscripcionEnlaceExternoErrorApp();
    }

    @Override
    public void ResultadoReinscripcion(String msg) {
        if (mView != null)
            mView.ResultadoReinscripcion(msg);
    }

    @Override
    public void ResultadoReinscripcionErrorApp() {
        if (mView != null)
            mView.ResultadoReinscripcionErrorApp();
    }

    /**
     * The offer id, an entity string and a category number are passed unchanged. The list comes
     * back in ResultadoOfertasRelacionadas.
     */
    @Override
    public void OfertasRelacionadas(int idOferta, String entidad, int categoria) {
        this.mModel.OfertasRelacionadas(idOferta, entidad, categoria);
    }

    @Override
    public void ResultadoOfertasRelacionadas(ArrayList<OfertaRelacionada> listadoOfertas) {
        if (mView != null)
            mView.ResultadoOfertasRelacionadas(listadoOfertas);
    }

    @Override
    public void ResultadoOfertasRelacionadasError() {

    }

    /**
     * The TriplePopUp list is forwarded as is for the view to show.
     */
    @Override
    public void ResultadoTriplePopUp(ArrayList<TriplePopUp> sAreasFuncionales) {
        if (mView != null)
            mView.ResultadoTriplePopUp(sAreasFuncionales);
    }

}
