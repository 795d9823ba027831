/*
 * Lists candidate accounts for password recovery as single-choice rows. Each row has a radio
 * button with the nickname and a label with the update date in parentheses. Tapping either the
 * radio button or the label stores that row's position as the only selection, then redraws every
 * row so only that one is checked. getSelectedItem returns the chosen account, or null when
 * nothing is chosen. deleteSelectedPosition removes the chosen account from the list and clears
 * the selection.
 */
package com.brivonix.brivonix.adaptadores.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivonix.brivonix.R;
import com.brivonix.brivonix.modelos.login.CandidateLoginModel;

import java.util.List;

public class adapterRecuperarClaveList extends BaseAdapter {

    private Context context;
    private List<CandidateLoginModel> arrayList;
    private LayoutInflater inflater;
    private boolean isListView;
    /**
     * -1 means nothing is selected; any other value is an index into arrayList.
     */
    private int selectedPosition = -1;

    public adapterRecuperarClaveList(Context context, List<CandidateLoginModel> arrayList, boolean isListView) {
        this.context = context;
        this.arrayList = arrayList;
        this.isListView = isListView;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift after deleteSelectedPosition removes a row.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {

        ViewHolder viewHolder;

        // The first inflation of a row caches its two child views in a ViewHolder stored as the
        // view's tag, so recycled rows skip findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.recuperar_clave_list_item, viewgroup, false);
            // Pass view to ViewHolder and store in the tag
            viewHolder.label = view.findViewById(R.id.tvRecuperarClaveFecha);
            viewHolder.radioButton = view.findViewById(R.id.rbRecuperarClaveNickname);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }//If view==null, we are inflating new view, else we use
        // already inflated view (recycling)!

        // Set data
        viewHolder.label.setText("(" + arrayList.get(i).getFechaActualizacion() + ")");
        viewHolder.radioButton.setText(arrayList.get(i).getNickname());
        // The checked state is recomputed from selectedPosition on every bind, so a recycled radio
        // button never keeps another row's check.
        viewHolder.radioButton.setChecked(i == selectedPosition);
        //Set Tags to refer to it later in itemCheckChanged method
        viewHolder.radioButton.setTag(i);
        viewHolder.label.setTag(i);
        viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCheckChanged(v);
            }
        });
        viewHolder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCheckChanged(v);
            }
        });

        return view;
    }

    private void itemCheckChanged(View v){
        //Get position from the tag and store it as the selected one

        selectedPosition = (Integer) v.getTag();

        //Update all views
        notifyDataSetChanged();
    }

    public CandidateLoginModel getSelectedItem() {
        if (this.selectedPosition != -1) {
            return arrayList.get(this.selectedPosition);
        } else {
            return null;
        }
    }

    public void deleteSelectedPosition() {
        if (this.selectedPosition != -1) {
            // remove(int) deletes by index. The selection is then reset to -1 so that
            // getSelectedItem does not return the item that shifted into that slot.
            this.arrayList.remove(this.selectedPosition);
            this.selectedPosition = -1;
            this.notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        private TextView label;
        private RadioButton radioButton;
    }
}
