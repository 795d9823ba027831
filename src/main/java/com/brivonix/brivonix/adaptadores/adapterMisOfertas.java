/*
 * Renders the offers the user has applied to, one row each with job title, location, company,
 * application date and candidacy state. The tipoEstadoInscripcion value, fixed at construction,
 * chooses the state display. A value of 1 clears and hides the state strip. Any other value
 * colours both the state text and the strip according to the state string. adapterUpdate replaces
 * the list that getView reads and asks the attached view to redraw.
 */
package com.brivonix.brivonix.adaptadores;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivonix.brivonix.R;
import com.brivonix.brivonix.modelos.clsMisOfertas;

import java.util.LinkedList;

public class adapterMisOfertas extends ArrayAdapter<clsMisOfertas> {
    LinkedList<clsMisOfertas> obMisOfertas;
    LayoutInflater inf;
    /**
     * Display mode taken from the constructor: 1 hides the candidacy state, and any other value
     * shows it coloured by state.
     */
    int tipoEstadoInscripcion=0;

    public adapterMisOfertas(Context context, int resource, int textViewResourceId, LinkedList<clsMisOfertas> obMisOfertas, int tipoEstado) {
        super(context, resource, textViewResourceId, obMisOfertas);
        this.inf = LayoutInflater.from(context);
        this.obMisOfertas=obMisOfertas;
        this.tipoEstadoInscripcion=tipoEstado;
    }

    /**
     * Replaces this adapter's own list reference, which getView reads rows from, and then triggers
     * a redraw.
     */
    public void adapterUpdate(LinkedList<clsMisOfertas> obMisOfertas){
        this.obMisOfertas = obMisOfertas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.obMisOfertas.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // This local variable shadows the field of the same name and holds only the item for this
        // row.
        clsMisOfertas obMisOfertas = this.obMisOfertas.get(position);
        if (null == convertView)
        {
            convertView = inf.inflate(R.layout.detalle_mis_ofertas,null);
        }
        LinearLayout llEstado = convertView.findViewById(R.id.llMisOfertasEstado);
        TextView tPuesto=(TextView)convertView.findViewById(R.id.tvMisOfertasPuesto);
        tPuesto.setText(obMisOfertas.Get_Puesto());
        TextView tLocalizacion=(TextView)convertView.findViewById(R.id.tvMisOfertasCiudad);
        // Abroad, the row shows the country plus " - locality" when the locality is non-empty,
        // e.g. country "Portugal" with locality "Lisboa" gives "Portugal - Lisboa". In Spain it
        // shows the city alone, or "city - locality", e.g. "Madrid" when the locality is empty.
        tLocalizacion.setText(!obMisOfertas.Get_Pais().equals("España") ? obMisOfertas.Get_Pais() + (obMisOfertas.Get_Localidad().equals("")?"":" - "+obMisOfertas.Get_Localidad()) : obMisOfertas.Get_Localidad().equals("") ? obMisOfertas.Get_Ciudad() : obMisOfertas.Get_Ciudad() + " - " + obMisOfertas.Get_Localidad());
        TextView tEmpresa=(TextView)convertView.findViewById(R.id.tvMisOfertasEmpresa);
        tEmpresa.setText(obMisOfertas.Get_Empresa());
        TextView tFechaInscripcion=(TextView)convertView.findViewById(R.id.tvMisOfertasFechaInscripcion);
        // The application date is converted with toString, trimmed, and prefixed with "Inscrito el
        // ".
        tFechaInscripcion.setText("Inscrito el "+obMisOfertas.Get_FechaInscripcion().toString().trim());
        TextView tEstadoCandidatura=(TextView)convertView.findViewById(R.id.tvMisOfertasEstadoCandidatura);

        //Resetea los valores segun el tipo de estado de inscripcion
        if(tipoEstadoInscripcion==1){
            // Colour and text are reset because rows are recycled and could otherwise keep an
            // earlier row's state styling.
            tEstadoCandidatura.setTextColor(Color.rgb(107, 107, 107));
            llEstado.setVisibility(View.GONE);
            tEstadoCandidatura.setText("");
        }else{
            // En otro caso cambiar colores segun el estado de la inscripcion
            // Recibidos, Visto = Naranja (241, 139, 48);
            // Proceso = Rosa (237, 105, 140);
            // Preseleccionado = Azul (53, 101, 174);
            // Finalista = Verde (107, 164, 56);
            // Desestimado, Borrado = Gris (107, 107, 107);
            switch(obMisOfertas.Get_EstadoCandidatura()){
                case "Recibido":
                    tEstadoCandidatura.setTextColor(Color.rgb(241, 139, 48));
                    llEstado.setBackgroundColor(Color.rgb(241, 139, 48));
                    tEstadoCandidatura.setText(obMisOfertas.Get_EstadoCandidatura().toString().trim());
                    break;
                case "Visto":
                    tEstadoCandidatura.setTextColor(Color.rgb(241, 139, 48));
                    llEstado.setBackgroundColor(Color.rgb(241, 139, 48));
                    tEstadoCandidatura.setText(obMisOfertas.Get_EstadoCandidatura().toString().trim());
                    break;
                case "Proceso":
                    tEstadoCandidatura.setTextColor(Color.rgb(237, 105, 140));
                    llEstado.setBackgroundColor(Color.rgb(237, 105, 140));
                    tEstadoCandidatura.setText(obMisOfertas.Get_EstadoCandidatura().toString().trim());
                    break;
                case "Preseleccionado":
                    tEstadoCandidatura.setTextColor(Color.rgb(53, 101, 174));
                    llEstado.setBackgroundColor(Color.rgb(53, 101, 174));
                    tEstadoCandidatura.setText(obMisOfertas.Get_EstadoCandidatura().toString().trim());
                    break;
                case "Finalista":
                    tEstadoCandidatura.setTextColor(Color.rgb(107, 164, 56));
                    llEstado.setBackgroundColor(Color.rgb(107, 164, 56));
                    tEstadoCandidatura.setText(obMisOfertas.Get_EstadoCandidatura().toString().trim());
                    break;
                // "Desestimado" and "Borrado" share the same styling, and both display the text
                // "Desestimado".
                case "Desestimado":
                    tEstadoCandidatura.setTextColor(Color.rgb(107, 107, 107));
                    llEstado.setBackgroundColor(Color.rgb(107, 107, 107));
                    tEstadoCandidatura.setText("Desestimado");
                    break;
                case "Borrado":
                    tEstadoCandidatura.setTextColor(Color.rgb(107, 107, 107));
                    llEstado.setBackgroundColor(Color.rgb(107, 107, 107));
                    tEstadoCandidatura.setText("Desestimado");
                    break;
                // An unrecognised state is shown as is, in grey, so the row never keeps the
                // colours and text the recycled view last showed.
                default:
                    tEstadoCandidatura.setTextColor(Color.rgb(107, 107, 107));
                    llEstado.setBackgroundColor(Color.rgb(107, 107, 107));
                    tEstadoCandidatura.setText(obMisOfertas.Get_EstadoCandidatura().toString().trim());
                    break;
            }
        }

        return convertView;
    }
}
