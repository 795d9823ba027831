/*
 * Shows each skill from the given list as a single text row. The row layout is inflated only when
 * no recycled view is supplied; otherwise convertView is reused as it is.
 */
package com.brivonix.brivonix.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivonix.brivonix.R;
import com.brivonix.brivonix.modelos.clsHabilidades;

import java.util.LinkedList;

public class adapterEditHabilidades extends ArrayAdapter<clsHabilidades> {
    LinkedList<clsHabilidades> obHabilidades;
    LayoutInflater inf;

    public adapterEditHabilidades(Context context, int resource, int textViewResourceId, LinkedList<clsHabilidades> obHabilidades) {
        super(context, resource, textViewResourceId, obHabilidades);
        this.inf = LayoutInflater.from(context);
        this.obHabilidades=obHabilidades;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        clsHabilidades obHabilidad = this.obHabilidades.get(position);
        // Recycled rows keep their layout and only get new text, so every field of the row must be
        // set again below.
        if (null == convertView)
        {
            convertView = inf.inflate(R.layout.detalle_edit_habilidades,null);
        }
        TextView label= (TextView)convertView.findViewById(R.id.tvEditHabilidades);
        label.setText(obHabilidad.Get_Habilidad());
        return convertView;
    }
}
