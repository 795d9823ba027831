/*
 * Shows a one-button message dialog. Pressing accept logs a "gracias" analytics event and closes
 * it. No arguments are read, no preferences are written and no result goes back to the host, so it
 * can be shown on its own.
 */
package com.brivonix.brivonix.comun;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brivonix.brivonix.R;

public class dialogoValoracionFin extends DialogFragment {
    clsAnalytics application;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // application is set before the click listener is built so that the listener can reach
        // mFirebase when pressed. As in the other dialogs, the button colour below is applied only
        // after show() has created the button.
        application = (clsAnalytics) getActivity().getApplication();

        builder.setMessage(getResources().getString(R.string.mensaje_dialogo_valoracion_fin));
        builder.setPositiveButton(getResources().getString(R.string.btn_dialog_aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                analyticsFirebase.setEvent(application.mFirebase, "valorar", "aceptar", "gracias");
                dialog.cancel();
            }
        });

        //mostramos el dialogo
        // Create the AlertDialog object and return it
        AlertDialog dialog = builder.create();
        dialog.show();
        (dialog.getButton(AlertDialog.BUTTON_POSITIVE)).setTextColor(getResources().getColor(R.color.Green));

        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
