/*
 * Lists offers with one checkbox per row, ticked by default, and lets the user untick offers. Ids
 * of unticked offers are remembered in uncheckedIds, so a recycled row shows the right tick when
 * it is bound again. The checkbox handler, created once per holder, reports each tick change with
 * the offer id to the listener set through setOnItemListener. onBindViewHolder raises
 * bindingUnchecked around its own setChecked calls, so restoring an unticked row neither reports
 * nor changes anything.
 */
package com.brivonix.brivonix.adaptadores.ofertas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivonix.brivonix.R;
import com.brivonix.brivonix.models.ofertas.TriplePopUp;

import java.util.ArrayList;
import java.util.HashSet;

public class TriplePopUpAdapter extends RecyclerView.Adapter<TriplePopUpAdapter.ViewHolder> {

    private ArrayList<TriplePopUp> ListOfertas;

    private TriplePopUpAdapter.OnItemClickListenerTriplePopUp mListener;

    /**
     * Holds only ids the user unticked; every other offer is shown ticked. Ticking an offer again
     * removes its id, so each id appears at most once and the set holds just the offers unticked
     * now.
     */
    private final HashSet<Integer> uncheckedIds = new HashSet<>();

    /**
     * True only inside onBindViewHolder, and only for a row whose id is in uncheckedIds; the
     * handler returns early while it is set.
     */
    private boolean bindingUnchecked;

    public TriplePopUpAdapter() {
    }

    public TriplePopUpAdapter(ArrayList<TriplePopUp> ListOfertas) {
        this.ListOfertas = ListOfertas;
    }

    @NonNull
    @Override
    public TriplePopUpAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.item_triplepopup, parent, false);

        TriplePopUpAdapter.ViewHolder holder = new TriplePopUpAdapter.ViewHolder(listItem);
        // Binding a row reports its default tick, which is how the screen learns the ticked
        // offers; while a row the user unticked is bound, changes are ignored, so it stays
        // unticked.
        holder.cOferta.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (bindingUnchecked)
                    return;
                // Read at event time because holders are recycled; NO_POSITION (-1) is skipped.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION)
                    return;

                // The id, not the position, is stored so the unticked state stays with the offer
                // when holders are reused for other positions.
                int idOferta = ListOfertas.get(position).getIdOferta();
                if (isChecked)
                    uncheckedIds.remove(idOferta);
                else
                    uncheckedIds.add(idOferta);

                if (mListener != null)
                    mListener.onItemClickListener(idOferta, isChecked);

            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Example: the user unticked offer 7 and scrolls back to it. The flag becomes true, and
        // bind ticks the box, which is ignored. setChecked(false) then unticks it, also ignored,
        // so uncheckedIds is unchanged and the listener is not called.
        bindingUnchecked = uncheckedIds.contains(ListOfertas.get(position).getIdOferta());
        holder.bind(ListOfertas.get(position));
        holder.cOferta.setChecked(!bindingUnchecked);
        // Cleared before returning so the user's own taps on this or any row are handled again.
        bindingUnchecked = false;
    }

    @Override
    public int getItemCount() {
        return ListOfertas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tPuesto, tCiudad, tFecha, tEmpresa, tModoTrabajo;

        public CheckBox cOferta;

        public ImageView imgCheck;
        public ImageView iLogo;

        public ViewHolder(View listItemView) {
            super(listItemView);

            tPuesto = listItemView.findViewById(R.id.item_triplepopup_puesto);
            tCiudad = listItemView.findViewById(R.id.item_triplepopup_ubicacion);
            tEmpresa = listItemView.findViewById(R.id.item_triplepopup_empresa);
            tFecha = listItemView.findViewById(R.id.item_triplepopup_fecha);
            tModoTrabajo = listItemView.findViewById(R.id.item_triplepopup_Teletrabajo);
            cOferta = listItemView.findViewById(R.id.item_triplepopup_check);
        }

        public void bind(TriplePopUp oTriplePopUp) {

            tPuesto.setText(oTriplePopUp.getTituloOferta().trim().replace("<b>", "").replace("</b>", ""));
            tEmpresa.setText(oTriplePopUp.getNombreEmpresa().trim().replace("<b>", "").replace("</b>", ""));
            tFecha.setText(oTriplePopUp.getFecha());
            // The work-mode label is shown only for a non-empty value other than "Presencial"; its
            // text is set either way.
            tModoTrabajo.setVisibility((!oTriplePopUp.getTeletrabajo().equals("") && !oTriplePopUp.getTeletrabajo().equals("Presencial")) == true ? View.VISIBLE : View.GONE);
            tModoTrabajo.setText(oTriplePopUp.getTeletrabajo());
            // Default state; the adapter then restores the item's own checked state.
            cOferta.setChecked(true);
            // With a non-null province list, "Teletrabajo 100%" shows the pais. Two or more
            // provinces show the first plus " y más", so Madrid and Toledo give "Madrid y más",
            // and a single province shows its name. A null list falls back to the pais.
            if (oTriplePopUp.getListaProvincias() != null) {
                if (oTriplePopUp.getTeletrabajo().equals("Teletrabajo 100%"))
                    tCiudad.setText(oTriplePopUp.getPais().trim().replace("<b>", "").replace("</b>", ""));

                else if (oTriplePopUp.getListaProvincias().size() > 1)
                    tCiudad.setText(oTriplePopUp.getListaProvincias().get(0).getNombre() + " y más");
                else
                    tCiudad.setText(oTriplePopUp.getListaProvincias().get(0).getNombre());
            } else
                tCiudad.setText(oTriplePopUp.getPais().trim().replace("<b>", "").replace("</b>", ""));
        }

    }

    public interface OnItemClickListenerTriplePopUp {
        /**
         * Receives the offer id and the tick state the box now has.
         */
        void onItemClickListener(int IdOferta, boolean isChecked);
    }

    public void setOnItemListener(TriplePopUpAdapter.OnItemClickListenerTriplePopUp listener)
    {
        this.mListener = listener;
    }

}
