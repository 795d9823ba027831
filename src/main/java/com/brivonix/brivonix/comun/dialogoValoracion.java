/*
 * Shows the star-rating step as an AlertDialog inside a DialogFragment and hands the chosen rating
 * back to the host activity. onAttach runs first and binds the host as the seleccionValoracion
 * listener. onCreateDialog then reads the candidate id, registration id and analytics label from
 * the fragment arguments and wires two buttons. Both buttons pass the current date string to
 * clsUtil.setPreferences. Only the send button also stores the rounded rating and a "0" display
 * flag, builds a valoracion, starts clsDialog.setValoracionTask with it and calls the listener.
 */
package com.brivonix.brivonix.comun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brivonix.brivonix.R;
import com.brivonix.brivonix.modelos.valoracion.valoracion;

public class dialogoValoracion extends DialogFragment {
    private valoracion mValoracion;
    private clsAnalytics mApplication;
    //definicion de datos que nos vienen de fuera
    private int idCandidato;
    private String idRegistroCGM;
    // Rating
    private RatingBar ratingBar;

    //variables eventos
    clsAnalytics application;
    private String etiquetaAnalytics;

    //Controlar respuesta a llamada
    seleccionValoracion seleccionValoracionListener;
    /**
     * Host activities must implement this, or onAttach throws. The send button calls it with the
     * same valoracion object it just handed to the task.
     */
    public interface seleccionValoracion {
        void onSeleccionValoracion(valoracion valoracion);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.activity_dialog_rating, null);

        mApplication = (clsAnalytics) getActivity().getApplication();
        ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);

        //recibir la data
        idCandidato = getArguments().getInt("idCandidato");
        // getArguments() must have been set by whoever shows the dialog. A missing "idCandidato"
        // key reads as 0, and missing string keys read as null.
        idRegistroCGM = getArguments().getString("idRegistroCGM");
        etiquetaAnalytics = getArguments().getString("activity");
        // Logged each time the dialog is built, tagged with the label from the "activity"
        // argument, so shown-events can be told apart by the screen that passed it.
        analyticsFirebase.setEvent(mApplication.mFirebase, "valorar", "dialogo_estrellas", etiquetaAnalytics);

        builder.setTitle(getResources().getString(R.string.mensaje_dialogo_valoracion_app));
        builder.setMessage(getResources().getString(R.string.mensaje_dialogo_valoracion_app_subtitulo));
        builder.setView(v);

        builder.setNegativeButton(getResources().getString(R.string.btn_dialog_ahorano), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Declining only refreshes the date under MostrarPantallaValoracionFecha. Unlike
                // sending, it leaves MostrarPantallaValoracion and ValoracionUsuario untouched.
                analyticsFirebase.setEvent(mApplication.mFirebase, "valorar", "ahora_no", "estrellas");
                //aqui se gestiona el cambio de fecha
                clsUtil.setPreferences(getContext(), "com.brivonix.preference.valoracion", "MostrarPantallaValoracionFecha", clsUtil.GetDateString());
                dialog.cancel();
            }
        });

        builder.setPositiveButton(getResources().getString(R.string.btn_dialog_enviar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                analyticsFirebase.setEvent(mApplication.mFirebase, "valorar", "enviar", "estrellas");
                // Math.round turns the float star value into an int, with halves going up: 3.5
                // stars gives 4, and 2.4 gives 2.
                int rating = Math.round(ratingBar.getRating());

                //aqui se gestiona sino molesta mas y se manda el valos
                clsUtil.setPreferences(getContext(), "com.brivonix.preference.valoracion", "ValoracionUsuario", String.valueOf(rating));
                // ValoracionUsuario, written just above, is read back with Integer.parseInt by
                // dialogoValoracionComentario, so it must stay a plain integer string.
                // MostrarPantallaValoracion is set to "0" on this path only.
                clsUtil.setPreferences(getContext(), "com.brivonix.preference.valoracion", "MostrarPantallaValoracion", "0");
                clsUtil.setPreferences(getContext(), "com.brivonix.preference.valoracion", "MostrarPantallaValoracionFecha", clsUtil.GetDateString());

                //Modelo valoracion
                mValoracion = new valoracion();
                mValoracion.setIdCandidato(idCandidato);
                // This step always sends an empty comment. dialogoValoracionComentario sends the
                // typed text later, reusing the stored rating.
                mValoracion.setComentario("");
                mValoracion.setValoracion(rating);
                mValoracion.setIdRegistroGCM(idRegistroCGM);
                mValoracion.setIdTipoDispositivoApp(1);
                new clsDialog.setValoracionTask(mValoracion).execute((Void) null);
                // seleccionValoracionListener is non-null here because onAttach runs before
                // onCreateDialog and throws if the host does not implement the interface.
                seleccionValoracionListener.onSeleccionValoracion(mValoracion);

                dialog.cancel();
            }
        });

        //mostramos el dialogo
        // Create the AlertDialog object and return it
        AlertDialog dialog = builder.create();
        // AlertDialog creates its buttons only once the dialog is shown, so show() must come
        // before getButton, which would otherwise return null.
        dialog.show();
        (dialog.getButton(AlertDialog.BUTTON_POSITIVE)).setTextColor(getResources().getColor(R.color.Green));
        (dialog.getButton(AlertDialog.BUTTON_NEGATIVE)).setTextColor(getResources().getColor(R.color.Green));

        return dialog;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast requires the fragment to be attached to an Activity that implements
        // seleccionValoracion. Otherwise the rethrown ClassCastException carries the activity's
        // toString as its message.
        Activity activity = (Activity) context;
        application = (clsAnalytics) activity.getApplication();
        try {
            seleccionValoracionListener = (seleccionValoracion) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString());
        }
    }
}
