/*
 * RecyclerView adapter for job offer search results, where each item is either a training course
 * row or a job offer row. onBindViewHolder passes each offer and the shared text list to
 * ViewHolder.bind. bind picks the row kind, fills title, company, date and location, and copies an
 * extra label text matched by offer id. It then styles the row by application status and by
 * whether GestorOfertasVistas reports the offer as already viewed. A click on a row sends its
 * offer and position to the listener set through setOnItemListener, and then immediately fades the
 * row if the user is not registered for that offer. Both lists come only from the two-argument
 * constructor; the no-argument one leaves them null.
 */
package com.brivonix.brivonix.adaptadores.ofertas;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivonix.brivonix.R;
import com.brivonix.brivonix.gestores.GestorOfertasVistas;
import com.brivonix.brivonix.modelos.buscadorsemantico.OfertaListado;
import com.brivonix.brivonix.modelos.buscadorsemantico.ResultadoOfertas;
import com.brivonix.brivonix.modelos.buscadorsemantico.ValorSeo;

import java.util.List;

public class Ofertas extends RecyclerView.Adapter<Ofertas.ViewHolder> {
    private List<OfertaListado> obOfertas;
    /**
     * Texts keyed by offer id through getIntegerData; bind copies the matching text into each
     * offer.
     */
    private List<ResultadoOfertas.itemTexto> obTextos;
    /**
     * Optional click listener; when it is null only the callback is skipped, and the fade on click
     * still applies.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClickListener(OfertaListado obOferta, int posicion);
    }

    public Ofertas() {}

    public Ofertas(List<OfertaListado> obOfertas, List<ResultadoOfertas.itemTexto> obTextos) {
        this.obOfertas = obOfertas;
        this.obTextos = obTextos;
    }

    @Override
    public Ofertas.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false resolves the row's layout params
        // against the RecyclerView while leaving the RecyclerView to add the view itself.
        View vista = LayoutInflater.from(parent.getContext()).inflate(R.layout.detalle_ofertas, parent, false);
        // Declared final so the click listener can read this holder's adapter position at the
        // moment of the click.
        final ViewHolder holder = new ViewHolder(vista);

        vista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is clicked, not when it is created, because
                // the same holder is rebound to different rows over time.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (mListener != null) {
                    mListener.onItemClickListener(obOfertas.get(position), position);
                }
                // An unregistered offer gets the same faded colours and grey icons that bind uses
                // for viewed offers, applied straight to the holder so the row changes without a
                // rebind. A registered offer keeps its normal colours.
                if (obOfertas.get(position).getInscrito() == 0) {
                    if (position == holder.getAdapterPosition()) {
                        holder.tPuesto.setTextColor(Color.parseColor("#cccccc"));
                        holder.tEmpresa.setTextColor(Color.parseColor("#cccccc"));
                        holder.tCiudad.setTextColor(Color.parseColor("#cccccc"));
                        holder.tFechaPublicacion.setTextColor(Color.parseColor("#cccccc"));
                        holder.imgOfertasCiudad.setImageResource(R.drawable.ic_room_grey_two_24dp);
                        holder.imgOfertasFechaPublicacion.setImageResource(R.drawable.ic_query_builder_grey_24dp);
                    } else {
                        holder.tPuesto.setTextColor(Color.parseColor("#252525"));
                        holder.tEmpresa.setTextColor(Color.parseColor("#9a9a9a"));
                        holder.tCiudad.setTextColor(Color.parseColor("#9a9a9a"));
                        holder.tFechaPublicacion.setTextColor(Color.parseColor("#9a9a9a"));
                        holder.imgOfertasCiudad.setImageResource(R.drawable.ic_room_green_24dp);
                        holder.imgOfertasFechaPublicacion.setImageResource(R.drawable.ic_query_builder_green_24dp);
                    }
                } else {
                    holder.tPuesto.setTextColor(Color.parseColor("#252525"));
                    holder.tEmpresa.setTextColor(Color.parseColor("#9a9a9a"));
                    holder.tCiudad.setTextColor(Color.parseColor("#9a9a9a"));
                    holder.tFechaPublicacion.setTextColor(Color.parseColor("#9a9a9a"));
                    holder.imgOfertasCiudad.setImageResource(R.drawable.ic_room_green_24dp);
                    holder.imgOfertasFechaPublicacion.setImageResource(R.drawable.ic_query_builder_green_24dp);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Ofertas.ViewHolder holder, int position) {
        // The whole text list goes with every bind, and bind scans it for the offer's id.
        holder.bind(obOfertas.get(position), obTextos);
    }

    @Override
    public int getItemCount() {
        return obOfertas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tPuesto, tCiudad, tEmpresa, tFechaPublicacion, tFechaPublicacionExtra, tFechaPublicacionExtraII, tInscrito, tTeletrabajo, tFormacionTitulo, tFormacionCentro;
        public ImageView imgOfertasCiudad, imgOfertasFechaPublicacion;
        public Context context;
        /**
         * llLlenoInscripcion and llVacioInscripcion are shown alternately, depending on whether
         * the user is registered for the offer.
         */
        public LinearLayout llLlenoInscripcion, llVacioInscripcion, llEstado, llFormacion, llOfertasList;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row view's context, used to build a GestorOfertasVistas in bind.
            this.context = itemView.getContext();
            llEstado = itemView.findViewById(R.id.llOfertasEstado);
            llFormacion = itemView.findViewById(R.id.llOfertasFormacion);
            llOfertasList = itemView.findViewById(R.id.llOfertasList);

            llLlenoInscripcion = itemView.findViewById(R.id.llLlenoInscripcion);
            llVacioInscripcion = itemView.findViewById(R.id.llVacioInscripcion);

            tPuesto = (TextView) itemView.findViewById(R.id.tvOfertasPuesto);
            tCiudad = (TextView) itemView.findViewById(R.id.tvOfertasCiudad);
            tEmpresa = (TextView) itemView.findViewById(R.id.tvOfertasEmpresa);
            tFechaPublicacion = (TextView) itemView.findViewById(R.id.tvOfertasFechaPublicacion);
            tFechaPublicacionExtra = (TextView) itemView.findViewById(R.id.tvOfertasFechaPublicacionExtra);
            tFechaPublicacionExtraII = (TextView) itemView.findViewById(R.id.tvOfertasFechaPublicacionExtraII);
            tInscrito = (TextView) itemView.findViewById(R.id.tvOfertasInscrito);
            tTeletrabajo = (TextView) itemView.findViewById(R.id.tvOfertasTeletrabajo);
            imgOfertasCiudad = (ImageView) itemView.findViewById(R.id.imgOfertasCiudad);
            imgOfertasFechaPublicacion = (ImageView) itemView.findViewById(R.id.imgOfertasFechaPublicacion);

            tFormacionTitulo = (TextView) itemView.findViewById(R.id.tvOfertasFormacionTitulo);
            tFormacionCentro = (TextView) itemView.findViewById(R.id.tvOfertasFormacionCentro);
        }

        public void bind(OfertaListado obOferta, List<ResultadoOfertas.itemTexto> itemTextos) {
            GestorOfertasVistas gestor;
            // Every section starts hidden on each bind, because holders are recycled between
            // course rows and offer rows. Only the branch taken below shows its own section again.
            llFormacion.setVisibility(View.GONE);
            llEstado.setVisibility(View.GONE);
            llOfertasList.setVisibility(View.GONE);

            // A non-null training title marks the item as a course row; its URL is stored as the
            // tag of llFormacion.
            if (obOferta.getFormacionTitulo() != null) {
                llFormacion.setVisibility(View.VISIBLE);
                llFormacion.setTag(obOferta.getFormacionUrl());
                tFormacionTitulo.setText(obOferta.getFormacionTitulo());
                tFormacionCentro.setText(obOferta.getFormacionCentro());
            } else {
                // A new GestorOfertasVistas is built on each bind and used below to ask whether
                // the offer was already viewed.
                gestor = new GestorOfertasVistas(context);

                llLlenoInscripcion.setVisibility(View.GONE);
                llVacioInscripcion.setVisibility(View.VISIBLE);
                llVacioInscripcion.setBackgroundColor(Color.WHITE);
                tInscrito.setVisibility(View.GONE);
                llOfertasList.setVisibility(View.VISIBLE);

                // Bold tags are stripped from the title, company and date, so "<b>Java</b>
                // Developer" becomes "Java Developer".
                tPuesto.setText(obOferta.getTitulo().trim().replace("<b>", "").replace("</b>", ""));
                tEmpresa.setText(obOferta.getEmpresa().trim().replace("<b>", "").replace("</b>", ""));
                tFechaPublicacion.setText(obOferta.getFecha().trim().replace("<b>", "").replace("</b>", ""));

                // The remote-work label appears only for a non-empty value other than
                // "Presencial".
                tTeletrabajo.setVisibility(!obOferta.getTeletrabajo().equals("") && !obOferta.getTeletrabajo().equals("Presencial") ? View.VISIBLE : View.GONE);
                tTeletrabajo.setText(obOferta.getTeletrabajo());
                // With a province list, a fully remote offer shows the country; otherwise the
                // first province is shown, with " y más" added when there are several, e.g. two
                // provinces starting with "Madrid" give "Madrid y más". An empty but non-null list
                // would make get(0) throw. With no list at all, the country is shown.
                if (obOferta.getListaProvincias() != null) {
                    if (obOferta.getTeletrabajo().equals("Teletrabajo 100%")) {
                        tCiudad.setText(obOferta.getPais().trim().replace("<b>", "").replace("</b>", ""));
                    } else {
                        if (obOferta.getListaProvincias().size() > 1) {
                            tCiudad.setText(((ValorSeo) obOferta.getListaProvincias().get(0)).getNombre() + " y más");
                        } else {
                            tCiudad.setText(((ValorSeo) obOferta.getListaProvincias().get(0)).getNombre());
                        }
                    }

                } else {
                    tCiudad.setText(obOferta.getPais().trim().replace("<b>", "").replace("</b>", ""));
                }

                //Asigna a la oferta el texto que le corresponde segun su id
                for (int i = 0; i < itemTextos.size(); i++) {
                    if (itemTextos.get(i).getIntegerData() == obOferta.getIdOferta()) {
                        obOferta.setTexto(itemTextos.get(i).getStringData());
                        break;
                    }
                }

                // "¡Nueva!" goes in the first extra label and any other text in the second.
                // getTexto must not be null here, or equals throws.
                if (obOferta.getTexto().equals("¡Nueva!")) {
                    tFechaPublicacionExtra.setVisibility(View.VISIBLE);
                    tFechaPublicacionExtraII.setVisibility(View.GONE);
                    tFechaPublicacionExtra.setText(obOferta.getTexto());
                } else {
                    tFechaPublicacionExtra.setVisibility(View.GONE);
                    tFechaPublicacionExtraII.setVisibility(View.VISIBLE);
                    tFechaPublicacionExtraII.setText(obOferta.getTexto());
                }

                // Not registered: the row is faded when the gestor reports the offer as viewed,
                // and shown in normal colours otherwise.
                if (obOferta.getInscrito() == 0) {
                    llLlenoInscripcion.setVisibility(View.GONE);
                    llVacioInscripcion.setVisibility(View.VISIBLE);
                    llVacioInscripcion.setBackgroundColor(Color.WHITE);
                    tInscrito.setVisibility(View.GONE);
                    llEstado.setVisibility(View.GONE);
                    try {
                        if (gestor.GetOferta(obOferta.getIdOferta())) {
                            tPuesto.setTextColor(Color.parseColor("#cccccc"));
                            tEmpresa.setTextColor(Color.parseColor("#cccccc"));
                            tCiudad.setTextColor(Color.parseColor("#cccccc"));
                            tFechaPublicacion.setTextColor(Color.parseColor("#cccccc"));
                            imgOfertasCiudad.setImageResource(R.drawable.ic_room_grey_two_24dp);
                            imgOfertasFechaPublicacion.setImageResource(R.drawable.ic_query_builder_grey_24dp);
                        } else {
                            tPuesto.setTextColor(Color.parseColor("#252525"));
                            tEmpresa.setTextColor(Color.parseColor("#9a9a9a"));
                            tCiudad.setTextColor(Color.parseColor("#9a9a9a"));
                            tFechaPublicacion.setTextColor(Color.parseColor("#9a9a9a"));
                            imgOfertasCiudad.setImageResource(R.drawable.ic_room_green_24dp);
                            imgOfertasFechaPublicacion.setImageResource(R.drawable.ic_query_builder_green_24dp);
                        }
                    } catch (Exception ex) {
                        tPuesto.setTextColor(Color.parseColor("#252525"));
                        tEmpresa.setTextColor(Color.parseColor("#9a9a9a"));
                        tCiudad.setTextColor(Color.parseColor("#9a9a9a"));
                        tFechaPublicacion.setTextColor(Color.parseColor("#9a9a9a"));
                        imgOfertasCiudad.setImageResource(R.drawable.ic_room_green_24dp);
                        imgOfertasFechaPublicacion.setImageResource(R.drawable.ic_query_builder_green_24dp);
                    }
                } else {
                    // Registered: shows the filled inscription block, the registered label and the
                    // status strip in its fixed colour.
                    llLlenoInscripcion.setVisibility(View.VISIBLE);
                    llVacioInscripcion.setVisibility(View.GONE);
                    tInscrito.setText(R.string.text_list_ofertas_inscrito);
                    tInscrito.setVisibility(View.VISIBLE);
                    llEstado.setVisibility(View.VISIBLE);
                    llEstado.setBackgroundColor(Color.rgb(107, 164, 56));
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; only one is kept, and clicks made before it is set skip the
     * callback.
     */
    public  void setOnItemListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
