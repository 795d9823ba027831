/*
 * Renders saved searches as list rows, each showing the search keyword and its location, with a
 * delete icon on every row. Every row's icon stores that search's id as its tag, so tapping the
 * icon reports that id to the one listener set through setOnItemListener. If no listener is set,
 * the tap does nothing. Rows are read from the list passed to the constructor, which is the same
 * list handed to ArrayAdapter, so positions match the adapter's count.
 */
package com.brivonix.brivonix.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivonix.brivonix.R;
import com.brivonix.brivonix.modelos.clsBusquedasGuardadas;

import java.util.LinkedList;

public class adapterBusquedas extends ArrayAdapter<clsBusquedasGuardadas> {
    LinkedList<clsBusquedasGuardadas> obBusquedasGuardadas;
    LayoutInflater inf;
    Context context;
    /**
     * Receives the id of the search whose delete icon was tapped; it stays null until
     * setOnItemListener is called.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClickListener(String id);
    }

    public adapterBusquedas(Context context, int resource, int textViewResourceId, LinkedList<clsBusquedasGuardadas> obBusquedasGuardadas) {
        super(context, resource, textViewResourceId, obBusquedasGuardadas);
        this.inf = LayoutInflater.from(context);
        this.obBusquedasGuardadas=obBusquedasGuardadas;
        this.context=context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vista = null;
        TextView tPalabra,tProvincia;
        clsBusquedasGuardadas obBusqueda = this.obBusquedasGuardadas.get(position);
        if (null == convertView){
            LayoutInflater inflater = LayoutInflater.from(this.context);
            vista = inflater.inflate(R.layout.detalle_busquedas, null);
        }else{
            vista = convertView;
        }
        tPalabra=(TextView)vista.findViewById(R.id.tvBusquedasPalabra);
        // An empty keyword is shown as "Todas las ofertas" rather than as a blank row.
        tPalabra.setText(obBusqueda.Get_Palabra().equals("")?"Todas las ofertas":obBusqueda.Get_Palabra());
        tProvincia=(TextView)vista.findViewById(R.id.tvBusquedasProvincia);
        // Outside Spain only the country is shown. In Spain the province comes first unless it is
        // "Todas las provincias", so province "Madrid" gives "Madrid, España".
        if(!obBusqueda.Get_Pais().equals("España")){
            tProvincia.setText(obBusqueda.Get_Pais());
        }else{
            tProvincia.setText(obBusqueda.Get_Provincia().equals("Todas las provincias")?obBusqueda.Get_Pais():obBusqueda.Get_Provincia()+", "+obBusqueda.Get_Pais());
        }
        ImageView imgEliminar = vista.findViewById(R.id.imgEliminarBusqueda);
        // The id is kept on the view rather than captured in the listener, so a recycled row
        // always reports the search it is currently bound to.
        imgEliminar.setTag(obBusqueda.Get_Id());
        imgEliminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onItemClickListener(v.getTag().toString());
                }
            }
        });
        return vista;
    }

    /**
     * Replaces any earlier listener; only one is kept at a time.
     */
    public void setOnItemListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
