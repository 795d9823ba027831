/*
 * Feeds a RecyclerView with related offers, one row per OfertaRelacionada, showing job title,
 * company and a location line, each with <b> and </b> tags removed. onCreateViewHolder inflates
 * the row and attaches one click handler per holder. onBindViewHolder hands the offer at the
 * position to ViewHolder.bind, which fills the three text views. A tap goes to the listener set
 * through setOnItemListener, with the offer and its current adapter position, and is dropped when
 * no listener is set.
 */
package com.brivonix.brivonix.adaptadores.ofertas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivonix.brivonix.R;
import com.brivonix.brivonix.models.ofertas.OfertaRelacionada;

import java.util.ArrayList;

public class OfertasRelacionadas extends RecyclerView.Adapter<OfertasRelacionadas.ViewHolder>{

    /**
     * Kept as the very list passed in, not a copy, so RecyclerView positions index straight into
     * it and getItemCount reports its size.
     */
    private ArrayList<OfertaRelacionada> obOfertas;
    /**
     * Null until setOnItemListener is called; while null, taps on rows do nothing.
     */
    private OfertasRelacionadas.OnItemClickListener mListener;

    public OfertasRelacionadas(){}

    public OfertasRelacionadas(ArrayList<OfertaRelacionada> obOfertas)
    {
        this.obOfertas = obOfertas;
    }

    @NonNull
    @Override
    public OfertasRelacionadas.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.item_oferta_relacionada, parent, false);

        ViewHolder holder = new ViewHolder(listItem);
        // Set once when the holder is created rather than on every bind, which is why the row
        // position is looked up at tap time instead of captured here.
        listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();

                // NO_POSITION (-1) comes back when the row's item was removed or a layout change
                // is pending, so the list is never indexed with it.
                if(mListener != null && position != RecyclerView.NO_POSITION) mListener.onItemClickListener(obOfertas.get(position), position);

            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull OfertasRelacionadas.ViewHolder holder, int position) {

        holder.bind(obOfertas.get(position));

    }

    @Override
    public int getItemCount() {
        return obOfertas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView tPuesto, tCiudad, tEmpresa;

        public ViewHolder(View listItemView)
        {
            super(listItemView);

            tPuesto = listItemView.findViewById(R.id.textViewItemOfertaRelacionadaPuesto);
            tCiudad = listItemView.findViewById(R.id.textViewItemOfertaRelacionadaProvincia);
            tEmpresa = listItemView.findViewById(R.id.textViewItemOfertaRelacionadaEmpresa);
        }

        /**
         * Each value is trimmed before the tags are removed, so spaces inside the tags survive.
         * The emptiness checks compare the raw values with "", so a value made only of spaces
         * counts as present. For the location line, provincia Madrid with localidad Getafe gives
         * "Madrid - Getafe", and provincia alone gives "Madrid".
         */
        public void bind(OfertaRelacionada obOferta)
        {
            // Puesto
            tPuesto.setText(obOferta.getPuesto().trim().replace("<b>", "").replace("</b>", ""));

            // Empresa
            tEmpresa.setText(obOferta.getEmpresa().trim().replace("<b>", "").replace("</b>", ""));

            // Ciudad
            if(!obOferta.getProvincia().equals(""))
            {
                String ciudad;

                if(!obOferta.getLocalidad().equals(""))
                    ciudad = obOferta.getProvincia().trim().replace("<b>", "").replace("</b>", "") + " - " + obOferta.getLocalidad().trim().replace("<b>", "").replace("</b>", "");

                else
                    ciudad = obOferta.getProvincia().trim().replace("<b>", "").replace("</b>", "");

                tCiudad.setText(ciudad);
            }
            else
            {
                // Starts empty so a recycled row is cleared when neither localidad nor pais can be
                // shown. With no provincia but a localidad, a non-null pais wins: pais España with
                // localidad Getafe shows España, while a null pais falls back to Getafe.
                String ciudad = "";

                if(!obOferta.getLocalidad().equals(""))
                {
                    // Hay localidad pero no provincia

                    if(obOferta.getPais() != null)
                        // Si hay pais, lo mostramos
                        ciudad = obOferta.getPais().trim().replace("<b>", "").replace("</b>", "");
                    else
                        // Si no, mostramos la localidad
                        ciudad = obOferta.getLocalidad().trim().replace("<b>", "").replace("</b>", "");

                }
                else
                {
                    // No tiene provincia ni localidad. Si hay pais, lo mostramos

                    if(obOferta.getPais() != null)
                        ciudad = obOferta.getPais().trim().replace("<b>", "").replace("</b>", "");
                }
                tCiudad.setText(ciudad);
            }

        }
    }

    public void setOnItemListener(OfertasRelacionadas.OnItemClickListener listener)
    {
        this.mListener = listener;
    }

    public interface OnItemClickListener
    {
        void onItemClickListener(OfertaRelacionada obOferta, int position);
    }

}
