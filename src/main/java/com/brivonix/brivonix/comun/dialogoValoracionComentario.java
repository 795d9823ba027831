/*
 * Collects a free-text comment and sends it together with the star rating stored earlier.
 * onCreateDialog reads the candidate and registration ids from the arguments and builds the
 * dialog. The send button rebuilds a valoracion from the ValoracionUsuario preference plus the
 * typed text, hands it to clsDialog.setValoracionTask and reports true to the dialogComentario
 * listener when one is attached. The not-now button only logs and closes, without writing any
 * preference.
 */
package com.brivonix.brivonix.comun;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brivonix.brivonix.R;
import com.brivonix.brivonix.modelos.valoracion.valoracion;

public class dialogoValoracionComentario extends DialogFragment {
    clsAnalytics application;

    private TextView etRatingComent;

    private String idRegistroCGM;
    private valoracion mValoracion;

    //Controlar respuesta a llamada
    dialogComentario dialogComentarioListener;
    public interface dialogComentario {
        /**
         * Only the send button calls this, always with true. Declining closes the dialog without
         * calling it.
         */
        void ondialogComentario(boolean respuesta);
    }

    private int idCandidato;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.activity_dialog_rating_coment, null);
        application = (clsAnalytics) getActivity().getApplication();

        etRatingComent = (TextView) v.findViewById(R.id.etRatingComent);

        //recibir la data
        idCandidato = getArguments().getInt("idCandidato");
        // Unlike dialogoValoracion, no "activity" label is read, so the events logged here carry
        // the fixed label "comentario".
        idRegistroCGM = getArguments().getString("idRegistroCGM");

        builder.setTitle(getResources().getString(R.string.mensaje_dialogo_valoracion_app_coment));
        builder.setMessage(getResources().getString(R.string.mensaje_dialogo_valoracion_app_coment_subtitulo));
        builder.setView(v);

        builder.setNegativeButton(getResources().getString(R.string.btn_dialog_ahorano), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                analyticsFirebase.setEvent(application.mFirebase, "valorar", "ahora_no", "comentario");
                dialog.cancel();
            }
        });

        builder.setPositiveButton(getResources().getString(R.string.btn_dialog_enviar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                analyticsFirebase.setEvent(application.mFirebase, "valorar", "enviar", "comentario");

                //Modelo valoracion
                mValoracion = new valoracion();
                mValoracion.setIdCandidato(idCandidato);
                // The rating comes from the value dialogoValoracion's send button stored. If that
                // key does not hold an integer string, parseInt throws NumberFormatException
                // before the task starts.
                mValoracion.setValoracion(Integer.parseInt(clsUtil.getPreferences(getContext(), "com.brivonix.preference.valoracion", "ValoracionUsuario")));
                mValoracion.setIdRegistroGCM(idRegistroCGM);
                mValoracion.setIdTipoDispositivoApp(1);
                // An empty text box is sent as an empty comment string.
                mValoracion.setComentario(etRatingComent.getText().toString());
                new clsDialog.setValoracionTask(mValoracion).execute((Void) null);
                // The null check is needed because onAttach sets the listener only when the host
                // implements dialogComentario.
                if (dialogComentarioListener != null) {
                    dialogComentarioListener.ondialogComentario(true);
                }
                dialog.cancel();
            }
        });

        //mostramos el dialogo
        // Create the AlertDialog object and return it
        AlertDialog dialog = builder.create();
        dialog.show();
        (dialog.getButton(AlertDialog.BUTTON_POSITIVE)).setTextColor(getResources().getColor(R.color.Green));
        (dialog.getButton(AlertDialog.BUTTON_NEGATIVE)).setTextColor(getResources().getColor(R.color.Green));

        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // MainActivity shows this dialog too without listening for the answer.
        if (context instanceof dialogComentario) {
            // Unlike dialogoValoracion, a host without the interface is accepted and simply gets
            // no callback.
            dialogComentarioListener = (dialogComentario) context;
        }
    }
}
