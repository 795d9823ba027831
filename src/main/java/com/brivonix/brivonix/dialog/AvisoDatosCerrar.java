/*
 * Shows a one-button alert whose body is the "mensaje" argument. Pressing accept reports true to
 * the host activity through onCerrarActividad and then cancels the dialog. The host is captured as
 * the listener in onAttach, which runs before onCreateDialog, so the click handler finds it
 * already set.
 */
package com.brivonix.brivonix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brivonix.brivonix.R;

public class AvisoDatosCerrar extends DialogFragment {

    private String mensaje;
    private static final String paramMensaje = "mensaje";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //Devuelve un objeto que envía la orden de creación del Dialogo
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeDialog);

        mensaje = getArguments().getString(paramMensaje);

        builder.setMessage(mensaje);
        builder.setPositiveButton(getResources().getString(R.string.btn_dialog_aceptar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo, int which) {
                //SI

                CerrarActividadListener.onCerrarActividad(true);
                dialogo.cancel();
            }
        });

        //Crear el objeto Dialog y mostrarlo
        AlertDialog dialog = builder.create();
        dialog.show();
        Button buttonOptionOne = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        buttonOptionOne.setTextColor(getResources().getColor(R.color.Green));

        return dialog;
    }

    /**
     * Callback the host activity must implement; the only call in this class passes true.
     */
    public interface CerrarActividad { void onCerrarActividad(boolean cerrar); }
    CerrarActividad CerrarActividadListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity and then to CerrarActividad. A host that does not
        // implement the interface makes the attach fail with a ClassCastException whose message is
        // the activity's toString text.
        Activity activity = (Activity) context;
        try { CerrarActividadListener = (CerrarActividad) activity; }
        catch(ClassCastException _ex) { throw new ClassCastException(activity.toString()); }
    }
}
