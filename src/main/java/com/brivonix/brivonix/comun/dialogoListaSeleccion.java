/*
 * A DialogFragment that shows a single-choice list and reports the chosen text to its host
 * Activity. The arguments give the items, the index of the initially checked item and a list-type
 * tag. seleccionadoSalida starts as the text at that index and each tap replaces it; the positive
 * button sends it with the tag through seleccionSingle. The host must implement seleccionSingle or
 * onAttach throws, and cancelling sends nothing.
 */
package com.brivonix.brivonix.comun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brivonix.brivonix.R;

import java.util.ArrayList;

////////////////////////////////////////////////////////////////////////////////////////////////////
// Clase que despliega un diálogo con una lista de Items para seleccionar uno único.
////////////////////////////////////////////////////////////////////////////////////////////////////
public class dialogoListaSeleccion extends DialogFragment {

    ArrayList<String> lst = new ArrayList<>();
    String tipoLista;
    int itemSeleccionado;
    String seleccionadoSalida;

    //Intefaz
    public interface seleccionSingle{
        public void onSeleccionSingleDialogo(String seleccion, String pTipoSeleccion);
    }
    //Variable de la interfaz
    seleccionSingle seleccionSingleListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity actividad = (Activity) context;

        try {
            seleccionSingleListener = (seleccionSingle) actividad;
        } catch (ClassCastException e) {
            throw new ClassCastException(actividad.toString());
        }
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //Recogemos las variables que nos llegan del activity de donde se hizo la instancia.
        lst = getArguments().getStringArrayList("lst");
        // getInt returns 0 when "itemMarcado" is missing. The next step throws
        // IndexOutOfBoundsException when the index is outside the list, which includes any index
        // for an empty list.
        itemSeleccionado = getArguments().getInt("itemMarcado");
        tipoLista = getArguments().getString("tipoLista");

        seleccionadoSalida = lst.get(itemSeleccionado) ;

        int seleccionado = itemSeleccionado;
        String[] items = new String[lst.size()];

        for (int i = 0; i <= lst.size()-1; i++){
            items[i] = lst.get(i);
            // The initial check mark is the item at itemMarcado. An item whose text equals the
            // index yields that same position, matching seleccionadoSalida (lst[itemMarcado]).
            if (lst.get(i).equals(Integer.toString(itemSeleccionado))){
                seleccionado = Integer.parseInt(lst.get(i));
                seleccionadoSalida = lst.get(itemSeleccionado) ;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeDialog);

        builder.setSingleChoiceItems(items, seleccionado, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item)    {
                // Tracks the tapped position and its text, so pressing OK without a tap sends the
                // pre-checked item.
                itemSeleccionado = item;
                seleccionadoSalida = items[itemSeleccionado];
            }
        });

        builder.setPositiveButton(getResources().getString(R.string.btn_dialog_aceptar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //Notificamos el elemento seleccionado al activity.
                seleccionSingleListener.onSeleccionSingleDialogo(seleccionadoSalida, tipoLista);
            }

        });
        builder.setNegativeButton(getResources().getString(R.string.btn_dialog_cancelar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        // The buttons are tinted only after show, because getButton returns null before the dialog
        // has been created.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Green));

        return dialog;

    }
}
