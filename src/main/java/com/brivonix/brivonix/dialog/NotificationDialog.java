package com.brivonix.brivonix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brivonix.brivonix.R;

public class NotificationDialog extends DialogFragment {
    // Nombre de los parámetros reflejados en los argumentos
    private static final String paramTitulo = "titulo";
    private static final String paramMensaje = "mensaje";

    /* CREACIÓN DE LISTENER PARA OBTENER EL RESULTADO DEL CUADRO DE DIALOGO */
    //DIALOG INTERFACE
    public interface NotificationDialogListener {
        public void onDialogPositiveClick(DialogFragment dialog);
        public void onDialogNegativeClick(DialogFragment dialog);
    }

    // Variable listener para capturar los eventos
    NotificationDialogListener listener;
    //MANEJADORES DE EVENTOS DE LA INTERFAZ
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // asegurar la implementación del listener del cuadro de dialogo
        try {
            listener = (NotificationDialog.NotificationDialogListener) context;
        } catch(ClassCastException _ex) { }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Devuelve un objeto que envía la orden de creación del Dialogo
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeDialog);

        // template para el cuadro de dialogo
        String mensaje = getArguments().getString(paramMensaje);
        String titulo  = getArguments().getString(paramTitulo) == null ? "" : getArguments().getString(paramTitulo);

        if(!titulo.equals("")){ builder.setTitle(titulo); }

        builder.setMessage(mensaje);

        //Añadir botones usando el método set[Positive/Negative/Neutral]Button()
        builder.setPositiveButton(getResources().getString(R.string.btn_dialog_aceptar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo, int which) {
                //SI
                // Mandar evento al listener para que se gestione en el fragment o activity
                listener.onDialogPositiveClick(NotificationDialog.this);
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.btn_dialog_cancelar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo, int which) {
                //NO
                // Mandar evento al listener para que se gestione en el fragment o activity
                listener.onDialogNegativeClick(NotificationDialog.this);
            }
        });

        // Crear el objeto Dialog
        AlertDialog dialog = builder.create();
        Button btn_aceptar = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        return dialog;
    }

}
