/*
 * A DialogFragment that shows a checkable list and hands the checked strings back to its host
 * Activity. onCreateDialog reads the items, the already-checked values and a list-type tag from
 * the arguments. Each toggle adds or removes the item text in lstMarcados, and only the positive
 * button passes that list and the tag to the host through the seleccion interface. The host must
 * implement seleccion or onAttach throws.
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
// Clase que despliega un diálogo con una lista de Items para seleccionar más de uno.
////////////////////////////////////////////////////////////////////////////////////////////////////
public class dialogoListaMultiSeleccion extends DialogFragment {

    //Atributos.
    ArrayList<String> lst = new ArrayList<>();
    /**
     * Checked texts, starting with the values from the arguments and then changed in click order,
     * so their order can differ from the display order.
     */
    ArrayList<String> lstMarcados = new ArrayList<>();
    String tipoLista;


    //Intefaz
    public interface seleccion{
        public void onSeleccionDialogo(ArrayList<String> lstSel, String pTipoSeleccion);
    }

    //Variable de la interfaz
    seleccion seleccionListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity actividad = (Activity) context;


        try {
            seleccionListener = (seleccion) actividad;
        } catch (ClassCastException e) {
            throw new ClassCastException(actividad.toString());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //Recogemos las variables que nos llegan del activity de donde se hizo la instancia.
        lst = getArguments().getStringArrayList("lst");
        lstMarcados = getArguments().getStringArrayList("lstMarcados");
        tipoLista = getArguments().getString("tipoLista");

        // Marcados runs parallel to items. An item is pre-checked when its text appears in
        // lstMarcados, so items with duplicate text are all checked together.
        boolean[] Marcados = new boolean[lst.size()];
        final String[] items = new String[lst.size()];

        for (int i = 0; i <= lst.size()-1; i++){
            items[i] = lst.get(i);
            if (lstMarcados.contains(lst.get(i)))
                Marcados[i] = true;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeDialog);

        builder.setMultiChoiceItems(items, Marcados, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int indexSelected, boolean isChecked) {
                if (isChecked) {
                    //Agregamos el item seleccionado a la lista de marcados.
                    lstMarcados.add(items[indexSelected]);
                } else if (lstMarcados.contains(items[indexSelected])) {
                    // remove(Object) drops only the first equal entry.
                    lstMarcados.remove(items[indexSelected]);
                }
            }
        });

        builder.setPositiveButton(getResources().getString(R.string.btn_dialog_aceptar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                seleccionListener.onSeleccionDialogo(lstMarcados, tipoLista);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.btn_dialog_cancelar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();

        // The dialog is shown before its buttons are tinted because getButton returns null until
        // the dialog has been created and shown.
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Green));
        return dialog;
    }
}
