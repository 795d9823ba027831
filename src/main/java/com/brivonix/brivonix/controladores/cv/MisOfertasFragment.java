/*
 * Shows a signed-in candidate's job applications in two lists, active and deleted, with a spinner
 * that filters active ones by company status and links that request a certificate. onResume
 * reloads the candidate and calls GetMisOfertas, whose MisOfertasTask fills lstMisOfertas and on
 * success starts MisOfertasBorradasTask; that task fills lstMisOfertasBorradas, then runs
 * AbrirIndexing and SetListadoOfertas to show the active tab. Background threads fill the shared
 * lists and aIdOfertas, and the UI thread reads them in onPostExecute. A spinner choice runs
 * MisOfertasPorEstadoTask, which replaces lstMisOfertas with the filtered result. A failed load
 * opens ErrorActivity, and a candidate id of 0 or less shows only the login prompt.
 */
package com.brivonix.brivonix.controladores.cv;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brivonix.brivonix.R;
import com.brivonix.brivonix.adaptadores.adapterMisOfertas;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.ErrorActivity;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsEstadosEmpresa;
import com.brivonix.brivonix.modelos.clsMisOfertas;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.views.login.LoginView;
import com.brivonix.brivonix.views.ofertas.DetalleOfertaInscripcionView;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class MisOfertasFragment extends Fragment {

    /**
     * Root view inflated in onCreateView. Iniciar looks up every child view through it, so it must
     * be assigned before Iniciar runs.
     */
    private View vMisOfertas;
    private clsAnalytics appApplication;
    private ListView lvMisOfertas;
    private ListView lvMisOfertasBorradas;
    /**
     * Active applications. MisOfertasTask fills it, MisOfertasPorEstadoTask clears and refills it
     * with the filtered result, and adMisOfertas is built over it, so whichever task ran last
     * decides what the active tab shows.
     */
    private LinkedList<clsMisOfertas> lstMisOfertas = new LinkedList<clsMisOfertas>();
    /**
     * Deleted applications, filled only by MisOfertasBorradasTask and shown by a fresh adapter
     * each time the deleted tab opens.
     */
    private LinkedList<clsMisOfertas> lstMisOfertasBorradas = new LinkedList<clsMisOfertas>();
    /**
     * Created on the first display of the active tab and refreshed with adapterUpdate after that;
     * MisOfertasPorEstadoTask swaps in a new instance when its filter returns results.
     */
    private adapterMisOfertas adMisOfertas;
    private adapterMisOfertas adMisOfertasBorradas;
    /**
     * Collects IdOferta values from both the active and the deleted loads and is passed to the
     * application object through Set_aLstIdsInscripciones after each load.
     */
    private ArrayList<Integer> aIdOfertas = new ArrayList<Integer>();
    private TextView tvDescargaCertificadoSinInscripcion;
    private TextView tvDescargaCertificadoConInscripcion;
    private TextView tvDescargaCertificadoBorradas;
    private LinearLayout LayoutMisOfertasOut;
    private LinearLayout llMisOfertasNoLogin;
    private LinearLayout llSinInscripciones;
    private LinearLayout llSinInscripcionesPorEstado;
    private LinearLayout llSinInscripcionesPorEstadoBorrado;
    private Button btnMisOfertasLogin;
    private LinearLayout llMisOfertasBorradas;
    private LinearLayout llCabeceraBotonera;
    private TextView tvActivas;
    private TextView tvBorradas;
    private Spinner spEstados;
    /**
     * Optional "redirView" argument. AbrirIndexing opens a detail screen when it contains
     * "MiCandidatura" and then sets it to "", so later reloads do not open the screen again.
     */
    private String redirView;

    // recogemos el candidato logado
    private Candidato obCcandidato;

    // variable usada para controlar el task en ejecución
    private MisOfertasTask mMisOfertasTask;
    /**
     * Each loader method stores a new task here before executing it, because an AsyncTask instance
     * can be executed only once.
     */
    private MisOfertasBorradasTask mMisOfertasBorradasTask;
    private MisOfertasPorEstadoTask mMisOfertasPorEstadoTask;

    // dialogo waiting mientras se cargan los datos
    private ProgressDialogCustom mProgress;
    /**
     * Taken in Iniciar; showProgress looks the progress dialog up in it by the tag
     * "misOfertasShow".
     */
    private FragmentManager fragmentManager;
    // descargar certificado
    private DescargarCertificadoTask mDescargarCertificadoTask;

    /**
     * Inflates the layout, then binds views, listeners and spinner entries in that order, because
     * IniciarClick and CargarListaEstados use the views that Iniciar finds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        vMisOfertas = inflater.inflate(R.layout.fragment_mis_ofertas, container, false);

        Iniciar();

        //Aqui van los eventos click
        IniciarClick();

        //Cargamos los estados de la empresa
        CargarListaEstados();

        return vMisOfertas;
    }

    /**
     * Runs on every return to the fragment. It logs the screen events and reads the stored
     * candidate again, so a change since the last visit takes effect before GetMisOfertas decides
     * between the lists and the login prompt.
     */
    @Override
    public void onResume() {
        super.onResume();
        Analytics();
        obCcandidato = CandidatoLogado();
        // cargamos las ofertas del candidato
        // comprobamos si tenemos conexion a internet
        if (clsUtil.HayConexion(getActivity().getApplicationContext())) {
            GetMisOfertas();
        } else {
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMisOfertasTask != null) mMisOfertasTask.cancel(true);
        if (mMisOfertasBorradasTask != null) mMisOfertasBorradasTask.cancel(true);
        if (mMisOfertasPorEstadoTask != null) mMisOfertasPorEstadoTask.cancel(true);
        if (mDescargarCertificadoTask != null) mDescargarCertificadoTask.cancel(true);
    }

    /**
     * Must run after vMisOfertas is inflated. Without arguments redirView stays null, which
     * AbrirIndexing treats as no redirect.
     */
    private void Iniciar() {
        appApplication = (clsAnalytics) getActivity().getApplication();
        obCcandidato = CandidatoLogado();
        mProgress = new ProgressDialogCustom();
        fragmentManager = getFragmentManager();

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            redirView = bundle.getString("redirView");
        }

        lvMisOfertas = (ListView) vMisOfertas.findViewById(R.id.lvMisOfertas);
        spEstados = (Spinner) vMisOfertas.findViewById(R.id.spEstados);
        llSinInscripciones = (LinearLayout) vMisOfertas.findViewById(R.id.llSinInscripciones);
        llSinInscripcionesPorEstado = (LinearLayout) vMisOfertas.findViewById(R.id.llSinInscripcionesPorEstado);
        //Loyout cuyo contenido se oculta cuando no hay inscripciones
        LayoutMisOfertasOut = (LinearLayout) vMisOfertas.findViewById(R.id.LayoutMisOfertasOut);
        llMisOfertasNoLogin = (LinearLayout) vMisOfertas.findViewById(R.id.llMisOfertasNoLogin);
        tvDescargaCertificadoSinInscripcion = (TextView) vMisOfertas.findViewById(R.id.tvDescargaCertificadoSinInscripcion);
        btnMisOfertasLogin = (Button) vMisOfertas.findViewById(R.id.btnMisOfertasLogin);
        llMisOfertasBorradas = (LinearLayout) vMisOfertas.findViewById(R.id.llMisOfertasBorradas);
        llCabeceraBotonera = (LinearLayout) vMisOfertas.findViewById(R.id.llCabeceraBotonera);
        lvMisOfertasBorradas = (ListView) vMisOfertas.findViewById(R.id.lvMisOfertasBorradas);
        tvActivas = (TextView) vMisOfertas.findViewById(R.id.tvActivas);
        tvBorradas = (TextView) vMisOfertas.findViewById(R.id.tvBorradas);
        tvDescargaCertificadoConInscripcion = (TextView) vMisOfertas.findViewById(R.id.tvDescargaCertificadoConInscripcion);
        tvDescargaCertificadoBorradas = (TextView) vMisOfertas.findViewById(R.id.tvDescargaCertificadoBorradas);
        llSinInscripcionesPorEstadoBorrado =(LinearLayout)vMisOfertas.findViewById(R.id.llSinInscripcionesPorEstadoBorrado);
    }

    /**
     * Switches between tabs. Any tipo other than the ACTIVAS value takes the deleted branch. Both
     * branches set which empty-state and list layouts are visible, swap the two tab styles, and
     * bind the matching list. Nothing is fetched here; it shows whatever the lists already hold.
     */
    private void SetListadoOfertas(String tipo){
        llMisOfertasNoLogin.setVisibility(View.GONE);
        llMisOfertasBorradas.setVisibility(View.GONE);
        if (tipo.equals(tipoOfertas.ACTIVAS.getValue())){
            if (lstMisOfertas.size() > 0) {
                llSinInscripcionesPorEstado.setVisibility(View.GONE);
                LayoutMisOfertasOut.setVisibility(View.VISIBLE);
                llSinInscripciones.setVisibility(View.GONE);
                llMisOfertasBorradas.setVisibility(View.GONE);
            }else{
                // With no active items, the spinner entry decides the message. Id "-1" shows
                // llSinInscripciones and hides the list container; any other id keeps the
                // container and shows the per-state message.
                clsEstadosEmpresa obEstado= (clsEstadosEmpresa) spEstados.getSelectedItem();
                if (obEstado.GetId().equals("-1")) {
                    llSinInscripcionesPorEstado.setVisibility(View.GONE);
                    llSinInscripciones.setVisibility(View.VISIBLE);
                    LayoutMisOfertasOut.setVisibility(View.GONE);
                    llMisOfertasBorradas.setVisibility(View.GONE);
                } else {
                    llSinInscripcionesPorEstado.setVisibility(View.GONE);
                    LayoutMisOfertasOut.setVisibility(View.VISIBLE);
                    llSinInscripciones.setVisibility(View.GONE);
                    llMisOfertasBorradas.setVisibility(View.GONE);
                    // This overrides the GONE set on the same view at the start of this branch, so
                    // the per-state message ends up visible.
                    llSinInscripcionesPorEstado.setVisibility(View.VISIBLE);
                }
            }
            // The selected tab gets the white background and dark text, and the other tab gets the
            // inverse.
            tvActivas.setTextColor(getResources().getColor(R.color.BlackGray));
            tvActivas.setBackgroundResource(R.drawable.border_around_textview_left_white);
            tvBorradas.setTextColor(getResources().getColor(R.color.White));
            tvBorradas.setBackgroundResource(R.drawable.border_around_textview_right_black);
            // The active adapter is reused when it exists. The active list passes 2 as the
            // adapter's last argument and the deleted list passes 1.
            if (adMisOfertas == null) {
                adMisOfertas = new adapterMisOfertas(getActivity(), android.R.layout.simple_list_item_1, 0, lstMisOfertas, 2);
                lvMisOfertas.setAdapter(adMisOfertas);
            } else {
                adMisOfertas.adapterUpdate(lstMisOfertas);
            }
        } else {
            // Both outcomes show llMisOfertasBorradas; only the empty-state message inside it
            // changes with the list size.
            if (lstMisOfertasBorradas.size() > 0) {
                llSinInscripcionesPorEstado.setVisibility(View.GONE);
                LayoutMisOfertasOut.setVisibility(View.GONE);
                llSinInscripciones.setVisibility(View.GONE);
                llMisOfertasBorradas.setVisibility(View.VISIBLE);
                llSinInscripcionesPorEstadoBorrado.setVisibility(View.GONE);
            }else{
                llSinInscripcionesPorEstado.setVisibility(View.GONE);
                LayoutMisOfertasOut.setVisibility(View.GONE);
                llSinInscripciones.setVisibility(View.GONE);
                llMisOfertasBorradas.setVisibility(View.VISIBLE);
                llSinInscripcionesPorEstadoBorrado.setVisibility(View.VISIBLE);
            }
            tvActivas.setTextColor(getResources().getColor(R.color.White));
            tvActivas.setBackgroundResource(R.drawable.border_around_textview_left_black);
            tvBorradas.setTextColor(getResources().getColor(R.color.BlackGray));
            tvBorradas.setBackgroundResource(R.drawable.border_around_textview_right_white);
            // The deleted adapter is rebuilt on every visit to this tab instead of being updated.
            adMisOfertasBorradas = new adapterMisOfertas(getActivity(),android.R.layout.simple_list_item_1, 0, lstMisOfertasBorradas,1);
            lvMisOfertasBorradas.setAdapter(adMisOfertasBorradas);
        }
    }
    /**
     * Gestionamos la Iniciación de todos los eventos click de la vista
     */
    private void IniciarClick() {
        // Tab clicks log an analytics event and redraw from the lists already loaded, with no new
        // request.
        tvActivas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(appApplication.mFirebase,"misofertas","activas","");
                SetListadoOfertas(tipoOfertas.ACTIVAS.getValue());
            }
        });

        tvBorradas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(appApplication.mFirebase,"misofertas","borradas","");
                SetListadoOfertas(tipoOfertas.BORRADAS.getValue());
            }
        });

        // evento al pinchar en un item del listView
        lvMisOfertas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Obtenemos el ID de la oferta seleccionada.
                int idOferta = ((clsMisOfertas) (parent.getItemAtPosition(position))).Get_IdOferta();
                String fechaInscripcion = ((clsMisOfertas) (parent.getItemAtPosition(position))).Get_FechaInscripcion();
                String estadoInscripcion = ((clsMisOfertas) (parent.getItemAtPosition(position))).Get_EstadoCandidatura();
                // se realiza una llamada a la clase DetalleOfertaInscripcionView
                Intent intent = new Intent(getContext(), DetalleOfertaInscripcionView.class);
                // incluimos el idOferta en los datos a enviar
                intent.putExtra("idoferta", idOferta);
                intent.putExtra("fechainscripcion", fechaInscripcion);
                intent.putExtra("estadoinscripcion", estadoInscripcion);
                intent.putExtra("estado",tipoOfertas.ACTIVAS.getValue());
                startActivity(intent);
            }
        });


        // evento al pinchar en un item del listView
        lvMisOfertasBorradas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Obtenemos el ID de la oferta seleccionada.
                int idOferta = ((clsMisOfertas)(parent.getItemAtPosition(position))).Get_IdOferta();
                String fechaInscripcion = ((clsMisOfertas)(parent.getItemAtPosition(position))).Get_FechaInscripcion();
                ((clsMisOfertas)(parent.getItemAtPosition(position))).Get_EstadoCandidatura();
                // se realiza una llamada a la clase DetalleOfertaInscripcionView
                Intent intent = new Intent(getContext(), DetalleOfertaInscripcionView.class);
                // incluimos el idOferta en los datos a enviar
                intent.putExtra("idoferta", idOferta);
                intent.putExtra("fechainscripcion", fechaInscripcion);
                // Deleted items always send the fixed status "BorradoCandidato" and "borradas" as
                // "estado", whatever status the item holds.
                intent.putExtra("estadoinscripcion", "BorradoCandidato");
                intent.putExtra("estado",tipoOfertas.BORRADAS.getValue());
                startActivity(intent);
            }
        });

        // Evento click del spinner
        spEstados.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Ids "3", "0", "5", "1", "6" and "4" each log their own filter label, and other
                // ids such as "-1" log nothing. Every selection then reloads through
                // GetMisOfertasEstado; a non-numeric id would make Integer.parseInt throw.
                clsEstadosEmpresa obSelected = (clsEstadosEmpresa) spEstados.getSelectedItem();
                //Registramos el filtro seleccionado
                    if (obSelected.GetId().equals("3")) {
                        analyticsFirebase.setEvent(appApplication.mFirebase,"misofertas","seleccionarfiltro","recibido");
                    } else if (obSelected.GetId().equals("0")) {
                        analyticsFirebase.setEvent(appApplication.mFirebase,"misofertas","seleccionarfiltro","visto");
                    } else if (obSelected.GetId().equals("5")) {
                        analyticsFirebase.setEvent(appApplication.mFirebase,"misofertas","seleccionarfiltro","enproceso");
                    } else if (obSelected.GetId().equals("1")) {
                        analyticsFirebase.setEvent(appApplication.mFirebase,"misofertas","seleccionarfiltro","preseleccionado");
                    } else if (obSelected.GetId().equals("6")) {
                        analyticsFirebase.setEvent(appApplication.mFirebase,"misofertas","seleccionarfiltro","finalista");
                    } else if (obSelected.GetId().equals("4")) {
                        analyticsFirebase.setEvent(appApplication.mFirebase,"misofertas","seleccionarfiltro","desestimado");
                    }
                    //Llamamos a la función que recargar el listado de ofertas
                    GetMisOfertasEstado(Integer.parseInt(obSelected.GetId()));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // Evento click de la imagen download certificado (sin ofertas)
        tvDescargaCertificadoSinInscripcion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DescargaCertificado();
            }
        });

        // Evento click de la imagen download certificado (con ofertas)
        tvDescargaCertificadoConInscripcion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DescargaCertificado();
            }
        });

        // Evento click de la imagen download certificado (ofertas borradas)
        tvDescargaCertificadoBorradas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DescargaCertificado();
            }
        });

        // Evento click del botón de login
        btnMisOfertasLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the login event before opening LoginView; onResume reloads the candidate
                // when the fragment shows again.
                analyticsFirebase.setEvent(appApplication.mFirebase,"misofertas","login","misofertas");
                intentLogin();
            }
        });
    }

    /**
     * Obtenemos las ofertas a las que se ha inscrito el candidato
     */
    private void GetMisOfertas() {
        // A positive candidate id shows the header and starts the load. Otherwise every list and
        // empty-state layout is hidden and only llMisOfertasNoLogin stays visible.
        if (obCcandidato.get_IdCandidato() > 0) {
            llMisOfertasNoLogin.setVisibility(View.GONE);
            llMisOfertasBorradas.setVisibility(View.GONE);
            llCabeceraBotonera.setVisibility(View.VISIBLE);
            //Reiniciamos el combo a la primera opción que es ver todo el listado
            spEstados.setSelection(0);
            // comprobamos si tenemos conexion a internet
            if (clsUtil.HayConexion(getActivity().getApplicationContext())) {
                // The task constructor shows the progress dialog, so the dialog appears on the UI
                // thread before the request starts.
                mMisOfertasTask = new MisOfertasTask();
                mMisOfertasTask.execute((Void) null);

            } else {
                DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
            }
        } else {
            llMisOfertasNoLogin.setVisibility(View.VISIBLE);
            llSinInscripciones.setVisibility(View.GONE);
            llSinInscripcionesPorEstado.setVisibility(View.GONE);
            llMisOfertasBorradas.setVisibility(View.GONE);
            LayoutMisOfertasOut.setVisibility(View.GONE);
            llCabeceraBotonera.setVisibility(View.GONE);
            llSinInscripcionesPorEstadoBorrado.setVisibility(View.GONE);
        }
    }

    /**
     * Called only from MisOfertasTask.onPostExecute after a successful active load, so it skips
     * its own connectivity check and shows no progress dialog.
     */
    private void GetMisOfertasBorradas() {
        mMisOfertasBorradasTask = new MisOfertasBorradasTask();
        mMisOfertasBorradasTask.execute((Void) null);
    }

    /**
     * Recargamos el listado de ofertas por estado
     * @param idEstado estado de la empresa por el que se filtra
     */
    private void GetMisOfertasEstado(int idEstado){
        // The candidate id is read now and stored in the task, so the request uses the candidate
        // known when the filter was chosen. Unlike GetMisOfertas, no progress dialog is shown.
        if (clsUtil.HayConexion(getContext())) {
            mMisOfertasPorEstadoTask= new MisOfertasPorEstadoTask(obCcandidato.get_IdCandidato(),idEstado);
            mMisOfertasPorEstadoTask.execute((Void) null);

        } else {
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    /**
     * Entries come from clsUtil.EstadosEmpresa. ArrayAdapter shows each clsEstadosEmpresa through
     * its toString(), and position 0 is the entry that GetMisOfertas resets the spinner to.
     */
    private void CargarListaEstados(){

        ArrayList<clsEstadosEmpresa> aEstados=clsUtil.EstadosEmpresa();
        ArrayAdapter<clsEstadosEmpresa> myAdapter=new ArrayAdapter<clsEstadosEmpresa>(getContext(),R.layout.spinner_mis_ofertas,aEstados);
        spEstados.setAdapter(myAdapter);
    }

    /**
     *Abrimos la candidatura desde la indexación
     */
    private void AbrirIndexing(){
        // Needs both lists loaded, which is why MisOfertasBorradasTask calls it. For example
        // "MiCandidatura_123" splits into ["MiCandidatura", "123"], and the item with IdOperacion
        // 123 is opened. A value with no "_" makes index 1 throw, and the caller's catch then
        // shows the empty state.
        int pos;
        if (obCcandidato.get_IdCandidato() > 0) {
            if (redirView != null && redirView.contains("MiCandidatura")) {
                String[] aIdInscripcion = redirView.split("_");
                //Lanzamos todas las inscripciones activas
                for (pos=0;pos<lstMisOfertas.size();pos++){
                   // The break leaves only this loop, and the deleted list is searched afterwards
                   // anyway, so a match in each list starts two detail screens.
                   if(lstMisOfertas.get(pos).Get_IdOperacion() == Integer.parseInt(aIdInscripcion[1])){
                       // se realiza una llamada a la clase DetalleOfertaInscripcionView
                       Intent intent = new Intent(getContext(), DetalleOfertaInscripcionView.class);
                       // incluimos el idOferta en los datos a enviar
                       intent.putExtra("idoferta", lstMisOfertas.get(pos).Get_IdOferta());
                       intent.putExtra("fechainscripcion", lstMisOfertas.get(pos).Get_FechaInscripcion());
                       intent.putExtra("estadoinscripcion", lstMisOfertas.get(pos).Get_EstadoCandidatura());
                       intent.putExtra("estado", tipoOfertas.ACTIVAS.getValue());
                       startActivity(intent);
                       break;
                   }
                }
                //Comprobamos las que estan en la papelera y abrimos
                for (pos=0;pos<lstMisOfertasBorradas.size();pos++){
                    if(lstMisOfertasBorradas.get(pos).Get_IdOperacion() == Integer.parseInt(aIdInscripcion[1])){
                        // se realiza una llamada a la clase DetalleOfertaInscripcionView
                        Intent intent = new Intent(getContext(), DetalleOfertaInscripcionView.class);
                        // incluimos el idOferta en los datos a enviar
                        intent.putExtra("idoferta", lstMisOfertasBorradas.get(pos).Get_IdOferta());
                        intent.putExtra("fechainscripcion", lstMisOfertasBorradas.get(pos).Get_FechaInscripcion());
                        // Matches in the deleted list are opened the same way as deleted-list
                        // taps, with the fixed "BorradoCandidato" status.
                        intent.putExtra("estadoinscripcion", "BorradoCandidato");
                        intent.putExtra("estado", tipoOfertas.BORRADAS.getValue());
                        startActivity(intent);
                        break;
                    }
                }
            }
        }
        // Cleared whether or not a match or a login was found, so the redirect is tried at most
        // once per argument.
        redirView = "";
    }

    /**
     * Uses the lists' current contents. Before any load both are empty, so the informational
     * dialog appears even for a candidate who has applications.
     */
    private void DescargaCertificado(){
        //Comprobamos si tiene inscripciones o no
        if (lstMisOfertas.size() > 0 || lstMisOfertasBorradas.size() > 0) {
            DescargaCertificadoConInscripcion();
        } else {
            DescargaCertificadoSinInscripcion();
        }
    }
    /**
        Certificado activo SIN ofertas. Se muestra un aviso al candidato
     */
    private void DescargaCertificadoSinInscripcion() {
        // Only informs the candidate; no request is sent on this path.
        analyticsFirebase.setEvent(appApplication.mFirebase,"certificado","descargar","sin_inscripcion");

        // alertDialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(getResources().getString(R.string.mensaje_dialogo_certificado_sin_ofertas));
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.btn_dialog_aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
// create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
        // The button is looked up after show(), because the dialog builds its buttons when shown.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
    }

    /**
     * Descargar el certificado activo CON ofertas. Se pide confirmación para confirmar el envío del certificado
     */
    private void DescargaCertificadoConInscripcion() {
        // Asks for confirmation first. Only the positive button starts DescargarCertificadoTask,
        // and each button logs its own analytics event.
        analyticsFirebase.setEvent(appApplication.mFirebase,"certificado","descargar","con_inscripcion");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setMessage(getResources().getString(R.string.mensaje_dialogo_certificado_con_ofertas));
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.btn_dialog_cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                analyticsFirebase.setEvent(appApplication.mFirebase,"certificado","cancelardescarga","");
                dialog.cancel();}
        });
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.btn_dialog_enviar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                analyticsFirebase.setEvent(appApplication.mFirebase,"certificado","aceptardescarga","");
                // A new task is created on each confirmation, since an AsyncTask cannot be
                // executed twice.
                mDescargarCertificadoTask = new DescargarCertificadoTask();
                mDescargarCertificadoTask.execute((Void) null);
                dialog.cancel();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Green));
    }

    /**
     * Mostramos el resultado del envío del certificado
     * @param mensaje texto a mostrar
     */
    private void DescargaCertificadoResultado(String mensaje){

        // The message is either the server's text or the fixed retry text from
        // DescargarCertificadoTask.onPostExecute, with a single close button.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(mensaje);
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.btn_dialog_cerrar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Green));

    }

    /**
     *intent para ir a la vista de login y registro del candidato
     */
    private void intentLogin() {
        Intent intent = new Intent().setClass(getActivity(), LoginView.class);
        startActivity(intent);
    }

    /**
     * Tipos de listado de ofertas: activas o borradas
     */
    private enum tipoOfertas{
        ACTIVAS("activas"),
        BORRADAS("borradas");
        private final String Value;

        tipoOfertas(String Value) {
            this.Value = Value;
        }

        public String getValue() {

            return Value;
        }
    }

    /**
     * AsyncTask para obtener las ofertas mediante una llamada al servicio web
     */
    public class MisOfertasTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Built on the UI thread in GetMisOfertas, so the progress dialog shows here;
         * onPostExecute or onCancelled hides it.
         */
        MisOfertasTask() {
            showProgress(true);
        }

        // Filled on the background thread; lstMisOfertas takes it in onPostExecute.
        private final LinkedList<clsMisOfertas> lstOfertas = new LinkedList<clsMisOfertas>();

        @Override
        protected Boolean doInBackground(Void... params) {
             String Key = "";
             // A value from clsUtil.EncriptaMd5 is sent as "Key" with each listing request.
             Key = clsUtil.EncriptaMd5();
             HttpClient httpclient;
             HttpPost httppost;

             httpclient = new DefaultHttpClient();
             // Posts {"idCandidato", "Key"} as JSON and expects a JSON array of application
             // objects.
             httppost = new HttpPost("https://api.jobboard.example/ApiRest/App/ListadoInscripciones");

             try {
             //Añadimos los parametros que necesitamos al POST
               JSONObject json = new JSONObject();
               json.put("idCandidato",obCcandidato.get_IdCandidato());
               json.put("Key", Key);

             StringEntity se = null;
             se = new StringEntity(json.toString());
             httppost.setEntity(se);
             httppost.setHeader("content-type", "application/json");

             HttpResponse Response = httpclient.execute(httppost);
             String responseText= EntityUtils.toString(Response.getEntity());

             JSONArray jsonArrayRoot;
             // A network error, a body that is not an array, or a missing field all reach the
             // catch and return false, which leads to ErrorActivity.
             jsonArrayRoot = new JSONArray(responseText);

             // The task's own list is filled, so the list on screen is not touched from here.
             lstOfertas.clear();

            for (int i = 0; i < jsonArrayRoot.length(); i++) {
                JSONObject jsonObject1 = jsonArrayRoot.getJSONObject(i);

                clsMisOfertas obMisOfertas = new clsMisOfertas();
                obMisOfertas.Set_IdOperacion(jsonObject1.getInt("IdOperacion"));
                obMisOfertas.Set_CandidatosInscritos(jsonObject1.getInt("CandidatosInscritos"));
                obMisOfertas.Set_Ciudad(jsonObject1.getString("Ciudad"));
                obMisOfertas.Set_Empresa(jsonObject1.getString("Empresa"));
                obMisOfertas.Set_EstadoCandidatura(jsonObject1.getString("EstadoCandidatura"));
                obMisOfertas.Set_FechaInscripcion(jsonObject1.getString("FechaInscripcion"));
                obMisOfertas.Set_IdOferta(jsonObject1.getInt("IdOferta"));
                obMisOfertas.Set_Puesto(jsonObject1.getString("Puesto"));
                obMisOfertas.Set_Pais(jsonObject1.getString("Pais"));
                obMisOfertas.Set_Localidad(jsonObject1.getString("Localidad"));


                // Offer ids are collected alongside the objects and handed to the application once
                // the loop ends.
                aIdOfertas.add(jsonObject1.getInt("IdOferta"));
                // Hasta aquí hemos recusperado los datos de la oferta

                   lstOfertas.add(obMisOfertas);
            }
                appApplication.Set_aLstIdsInscripciones(aIdOfertas);

        } catch (Exception ex) {
            return false;
        } finally {
            httpclient.getConnectionManager().shutdown();
        }

        return true;
    }

        @Override
        protected void onPostExecute(final Boolean success) {
            showProgress(false);


            // The deleted load is chained here so AbrirIndexing later sees both lists. The
            // progress dialog is already hidden while the second request runs.
            if (success) {
                lstMisOfertas = lstOfertas;
                try {
                    //Cargamos primero las ofertas borradas para comprobar el indexing
                    GetMisOfertasBorradas();

                } catch (Exception e) {
                    LayoutMisOfertasOut.setVisibility(View.GONE);
                    llSinInscripciones.setVisibility(View.VISIBLE);
                    llMisOfertasBorradas.setVisibility(View.GONE);
                }

            } else {
                // obtenemos una nueva instancia del intent.
                Intent intent = new Intent().setClass(getActivity(), ErrorActivity.class);
                startActivity(intent);
            }
        }

        @Override
        protected void onCancelled() {
            // Hides the progress dialog if the task is cancelled, because onPostExecute does not
            // run in that case.
            super.onCancelled();
            showProgress(false);
        }
    }

    /**
     * Recuperamos las ofertas borradas
     */
    public class MisOfertasBorradasTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Unlike MisOfertasTask, no progress dialog is shown.
         */
        MisOfertasBorradasTask() {
        }

        // Filled on the background thread; lstMisOfertasBorradas takes it in onPostExecute.
        private final LinkedList<clsMisOfertas> lstOfertas = new LinkedList<clsMisOfertas>();

        @Override
        protected Boolean doInBackground(Void... params) {
            String Key = "";
            Key = clsUtil.EncriptaMd5();
            HttpClient httpclient;
            HttpPost httppost;

            httpclient = new DefaultHttpClient();
            // Same request body and parsing as the active load, but the results go to
            // lstMisOfertasBorradas.
            httppost = new HttpPost("https://api.jobboard.example/ApiRest/App/ListadoInscripcionesBorradas");

            try {
                JSONObject json = new JSONObject();
                json.put("idCandidato", obCcandidato.get_IdCandidato());
                json.put("Key", Key);

                StringEntity se = null;
                se = new StringEntity(json.toString());
                httppost.setEntity(se);
                httppost.setHeader("content-type", "application/json");

                HttpResponse Response = httpclient.execute(httppost);
                String responseText = EntityUtils.toString(Response.getEntity());

                JSONArray jsonArrayRoot;
                jsonArrayRoot = new JSONArray(responseText);

                lstOfertas.clear();

                for (int i = 0; i < jsonArrayRoot.length(); i++) {
                    JSONObject jsonObject1 = jsonArrayRoot.getJSONObject(i);

                    clsMisOfertas obMisOfertas = new clsMisOfertas();
                    obMisOfertas.Set_IdOperacion(jsonObject1.getInt("IdOperacion"));
                    obMisOfertas.Set_CandidatosInscritos(jsonObject1.getInt("CandidatosInscritos"));
                    obMisOfertas.Set_Ciudad(jsonObject1.getString("Ciudad"));
                    obMisOfertas.Set_Empresa(jsonObject1.getString("Empresa"));
                    obMisOfertas.Set_EstadoCandidatura(jsonObject1.getString("EstadoCandidatura"));
                    obMisOfertas.Set_FechaInscripcion(jsonObject1.getString("FechaInscripcion"));
                    obMisOfertas.Set_IdOferta(jsonObject1.getInt("IdOferta"));
                    obMisOfertas.Set_Puesto(jsonObject1.getString("Puesto"));
                    obMisOfertas.Set_Pais(jsonObject1.getString("Pais"));
                    obMisOfertas.Set_Localidad(jsonObject1.getString("Localidad"));


                    // Deleted offer ids are added to the same aIdOfertas, so the list passed to
                    // the application holds ids from both loads.
                    aIdOfertas.add(jsonObject1.getInt("IdOferta"));
                    // Hasta aquí hemos recusperado los datos de la oferta

                    lstOfertas.add(obMisOfertas);
                }
                appApplication.Set_aLstIdsInscripciones(aIdOfertas);

            } catch (Exception ex) {
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {


            // AbrirIndexing runs before the tab is drawn, and any exception from either call shows
            // the generic empty state with the lists hidden.
            if (success) {
                lstMisOfertasBorradas = lstOfertas;
                try {
                    //Comprobamos el indexing para redirigirlos a las inscripciones activas o borradas
                    AbrirIndexing();
                    SetListadoOfertas(tipoOfertas.ACTIVAS.getValue());
                } catch (Exception e) {
                    LayoutMisOfertasOut.setVisibility(View.GONE);
                    llSinInscripciones.setVisibility(View.VISIBLE);
                    llMisOfertasBorradas.setVisibility(View.GONE);
                }

            } else {
                // obtenemos una nueva instancia del intent.
                Intent intent = new Intent().setClass(getActivity(), ErrorActivity.class);
                startActivity(intent);
            }
        }

    }

    /**
     * AsyncTask para obtener las ofertas mediante una llamada al servicio web,en este caso según el estado
     */
    public class MisOfertasPorEstadoTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Fixed at construction so the request does not read fragment state from the background
         * thread.
         */
        private final int idCandidato;
        private final int idEstado;

        MisOfertasPorEstadoTask(int idCandidato,int idEstado) {
            this.idCandidato=idCandidato;
            this.idEstado=idEstado;
        }

        // Filled on the background thread; lstMisOfertas takes it in onPostExecute.
        private final LinkedList<clsMisOfertas> lstOfertas = new LinkedList<clsMisOfertas>();

        @Override
        protected Boolean doInBackground(Void... params) {
            String Key = "";
            Key = clsUtil.EncriptaMd5();
            HttpClient httpclient;
            HttpPost httppost;

            httpclient = new DefaultHttpClient();
            httppost = new HttpPost("https://api.jobboard.example/ApiRest/App/ListadoInscripcionesEstado");

            try {
                 JSONObject json = new JSONObject();
                json.put("idCandidato", this.idCandidato);
                // Same body as the active load plus "idEstadoEmpresa" with the spinner id.
                json.put("idEstadoEmpresa", this.idEstado);
                json.put("Key", Key);

                StringEntity se = null;
                se = new StringEntity(json.toString());
                httppost.setEntity(se);
                httppost.setHeader("content-type", "application/json");

                HttpResponse Response = httpclient.execute(httppost);
                String responseText = EntityUtils.toString(Response.getEntity());

                JSONArray jsonArrayRoot;
                jsonArrayRoot = new JSONArray(responseText);

                // Replaces the shared active list in onPostExecute. This parse adds nothing to
                // aIdOfertas.
                lstOfertas.clear();

                for (int i = 0; i < jsonArrayRoot.length(); i++) {
                    JSONObject jsonObject1 = jsonArrayRoot.getJSONObject(i);

                    clsMisOfertas obMisOfertas = new clsMisOfertas();
                    obMisOfertas.Set_IdOperacion(jsonObject1.getInt("IdOperacion"));
                    obMisOfertas.Set_CandidatosInscritos(jsonObject1.getInt("CandidatosInscritos"));
                    obMisOfertas.Set_Ciudad(jsonObject1.getString("Ciudad"));
                    obMisOfertas.Set_Empresa(jsonObject1.getString("Empresa"));
                    obMisOfertas.Set_EstadoCandidatura(jsonObject1.getString("EstadoCandidatura"));
                    obMisOfertas.Set_FechaInscripcion(jsonObject1.getString("FechaInscripcion"));
                    obMisOfertas.Set_IdOferta(jsonObject1.getInt("IdOferta"));
                    obMisOfertas.Set_Puesto(jsonObject1.getString("Puesto"));
                    obMisOfertas.Set_Pais(jsonObject1.getString("Pais"));
                    obMisOfertas.Set_Localidad(jsonObject1.getString("Localidad"));

                    lstOfertas.add(obMisOfertas);
                }


            } catch (Exception ex) {
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {


            if (success) {
                lstMisOfertas = lstOfertas;
                try {

                    // Results get a new adapter and the list container is shown. No results reveal
                    // the per-state message, empty the list shown and leave the other layouts as
                    // they were.
                    if (lstMisOfertas.size() > 0) {
                        llSinInscripcionesPorEstado.setVisibility(View.GONE);
                        LayoutMisOfertasOut.setVisibility(View.VISIBLE);
                        llSinInscripciones.setVisibility(View.GONE);

                        adMisOfertas = new adapterMisOfertas(getActivity(), android.R.layout.simple_list_item_1, 0, lstMisOfertas, 2);
                        lvMisOfertas.setAdapter(adMisOfertas);
                    } else {
                        llSinInscripcionesPorEstado.setVisibility(View.VISIBLE);
                        if (adMisOfertas != null) adMisOfertas.adapterUpdate(lstMisOfertas);
                    }
                } catch (Exception e) {
                    // Any exception while updating the views switches to the generic empty state.
                    LayoutMisOfertasOut.setVisibility(View.GONE);
                    llSinInscripciones.setVisibility(View.VISIBLE);
                }

            } else {
                // obtenemos una nueva instancia del intent.
                Intent intent = new Intent().setClass(getActivity(), ErrorActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Método para mostrar un AlertDialog con un mensaje de error
     */
    private void DialogoError(String mensaje) {
        // Shows an AvisoDatos dialog whose "mensaje" argument carries the text. An empty message
        // is replaced by R.string.title_error, and a null message would throw on equals.
        FragmentManager mFragment = null;
        mFragment = getFragmentManager();
        String mensajeError = "";

        // Comprobación del valor anulable de entrada
        mensajeError = mensaje.equals("") ? getResources().getString(R.string.title_error) : mensaje;

        // Creamos un nuevo dialogo
        AvisoDatos newDialog = new AvisoDatos();
        Bundle bundle = new Bundle();
        bundle.putString("mensaje", mensajeError);
        newDialog.setArguments(bundle);

        // Mostramos el dialogo
        newDialog.show(mFragment, "");

    }


    /**
     * AsyncTask para descargar el certificado
     */
    public class DescargarCertificadoTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Error is filled only when the response has an error object. obRespuesta carries the
         * server message shown on success.
         */
        private final clsError Error;
        clsRespuestaGenerica obRespuesta;

        DescargarCertificadoTask() {
            Error = new clsError();
            obRespuesta = new clsRespuestaGenerica();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            HttpClient httpclient = null;
            HttpPost post = null;

            try {
                httpclient = new DefaultHttpClient();
                post = new HttpPost("https://api.jobboard.example/ApiRest/App/CertificadoBusquedaActiva");
                // The body uses "IdCandidato" and "emailCandidato" and, unlike the listing
                // requests, sends no "Key".
                post.setHeader("content-type", "application/json");

               //Añadimos el id del candidato al post
                JSONObject json = new JSONObject();

                json.put("IdCandidato", obCcandidato.get_IdCandidato());
                json.put("emailCandidato", obCcandidato.get_Email());

                post.setEntity(new StringEntity(json.toString(), "UTF-8"));

                // Se ejecuta el post
                HttpResponse resp = httpclient.execute(post);

                //Obtenemos la respuesta
                String respText = EntityUtils.toString(resp.getEntity());

                //Convertimos la respuesta en un diccionario JSON
                JSONObject juegosJSON = new JSONObject(respText);

                // The response must be a JSON object with "Resultado", "Mensaje" and "Error". A
                // missing field throws and returns false; "Resultado" is stored but the result
                // does not depend on it.
                obRespuesta.Set_Resultado(juegosJSON.getBoolean("Resultado"));
                obRespuesta.Set_Mensaje(juegosJSON.getString("Mensaje"));
                if (!"null".equals(juegosJSON.getString("Error").toString())){
                    // The nested error's fields are copied into Error and attached to obRespuesta,
                    // and false is returned so onPostExecute shows Error's message.
                    JSONObject juegosJSONError = new JSONObject(juegosJSON.getString("Error"));
                    Error.Set_ClassName(juegosJSONError.getString("ClassName"));
                    Error.Set_Message(juegosJSONError.getString("Message"));
                    Error.Set_MethodName(juegosJSONError.getString("MethodName"));
                    Error.Set_StackTrace(juegosJSONError.getString("StackTrace"));
                    obRespuesta.Set_Error(Error);
                    return false;
                }
            } catch (Exception ex) {
               return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            try {
                // On success the server's Mensaje is shown; on failure the attached error message
                // is shown instead.
                if (success) {
                    analyticsFirebase.setEvent(appApplication.mFirebase,"certificado","envio_correcto","");
                    DescargaCertificadoResultado(obRespuesta.Get_Mensaje());
                } else {
                    analyticsFirebase.setEvent(appApplication.mFirebase,"certificado","no_enviado","");
                    DescargaCertificadoResultado(obRespuesta.Get_Error().Get_Message());
                }

            } catch (Exception ex) {
                // If reading either message throws, for example when no error object was attached,
                // the fixed retry text is shown and the failure event is logged.
                analyticsFirebase.setEvent(appApplication.mFirebase,"certificado","no_enviado","");
                DescargaCertificadoResultado("No se ha podido enviar. Vuelve a intentarlo.");
            }
        }
    }
    /**
      Eventos Analytics
     */
     private void Analytics(){
        //Registramos el evento que tiene todas las pantallas
        analyticsFirebase.setEvent(appApplication.mFirebase,"pantallavista","","");
        //creacion evento personalizado para clasificando cada cambio de pantalla
        analyticsFirebase.setEvent(appApplication.mFirebase,"PV_misofertas","","");

    }



    /**
     * Progress de carga
     *
     * @param show true para mostrarlo, false para ocultarlo
     */
    private void showProgress(final boolean show) {
        // Finds the dialog by the tag "misOfertasShow". A show request while the tag is already
        // attached dismisses the dialog instead of showing it again. A hide request dismisses only
        // when the tag is attached. Any exception falls back to the same dismiss-if-attached
        // check.
        try {
            if (show) {
                if (fragmentManager.findFragmentByTag("misOfertasShow") == null) {
                    mProgress.show(fragmentManager, "misOfertasShow");
                } else {
                    mProgress.dismissAllowingStateLoss();
                }
            } else {
                if (fragmentManager.findFragmentByTag("misOfertasShow") != null) {
                    mProgress.dismissAllowingStateLoss();
                }
            }

        } catch (Exception ex) {

            if (fragmentManager.findFragmentByTag("misOfertasShow") != null) {
                mProgress.dismissAllowingStateLoss();
            }
        }
    }

    /*
       * Devolvemos los datos del candidato logado. Si el valor es 0 significa que no hay nadie logado
       */
    private Candidato CandidatoLogado() {
        // A new GestorCandidato is created on each call. The result is stored in obCcandidato as
        // well as returned, so calling this alone updates the field.
        Candidato obRetorno;
        GestorCandidato obGestorCandidato = new GestorCandidato(getContext());
        // recuperamos el valor del candidado logado
        obRetorno = obGestorCandidato.GetCandidato();
        obCcandidato = obRetorno;
        return obRetorno;
    }
}
