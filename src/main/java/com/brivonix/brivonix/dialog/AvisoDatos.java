/*
 * Shows a one-button alert built from the fragment's arguments. The "mensaje" string becomes the
 * body, and the "titulo" string becomes the title only when it is present and not empty. The
 * accept button, coloured green, just cancels the dialog.
 */
package com.brivonix.brivonix.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brivonix.brivonix.R;

public class AvisoDatos extends DialogFragment {
    // Nombre de los parámetros reflejados en los argumentos
    private static final String paramTitulo = "titulo";
    private static final String paramMensaje = "mensaje";

    // Variables privadas del dialog
    private String titulo = "";
    private String mensaje;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Devuelve un objeto que envía la orden de creación del Dialogo
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeDialog);

        // getArguments() is used without a check, so the fragment must be given an arguments
        // Bundle before it is shown.
        mensaje = getArguments().getString(paramMensaje);
        // A missing title becomes an empty string so the equals test below never sees null; an
        // empty title leaves the dialog without a title.
        titulo = getArguments().getString(paramTitulo) == null ? "" : getArguments().getString(paramTitulo);

        if(!titulo.equals("")){ builder.setTitle(titulo); }
        builder.setMessage(mensaje);

        builder.setPositiveButton(getResources().getString(R.string.btn_dialog_aceptar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo, int which) {
                //SI
                dialogo.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        // The dialog is shown before its positive button is looked up, because AlertDialog creates
        // its buttons only when it is shown.
        dialog.show();
        Button buttonOptionOne = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        buttonOptionOne.setTextColor(getResources().getColor(R.color.Green));

        return dialog;
    }
}
