/*
 * Shows a paged list of job offers from a remote search inside a fragment, with course rows mixed
 * in among the offers. onCreateView builds the views, turns the fragment arguments into a
 * SearchModel and calls LoadOffers, which starts a ListadoOfertasTask only when clsUtil reports a
 * connection. The task posts the serialized SearchModel and parses offers, course rows, texts and
 * facet counts off the UI thread; onPostExecute then merges them into the lists the Ofertas
 * adapter shows. A scroll listener asks for the next page when the last offer row comes into view.
 * The static fields CargarMasResultados, ActualizarOfertas, Pagina and TotalOfertasAMostrar are
 * shared by every instance of this fragment and decide when further loads may start.
 */
package com.brivonix.brivonix.controladores;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.adaptadores.ofertas.Ofertas;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.modelos.buscador.ParamBusqueda;
import com.brivonix.brivonix.modelos.buscador.SemanticModel;
import com.brivonix.brivonix.modelos.buscadorsemantico.Agregados;
import com.brivonix.brivonix.modelos.buscadorsemantico.OfertaListado;
import com.brivonix.brivonix.modelos.buscadorsemantico.ResultadoOfertas;
import com.brivonix.brivonix.modelos.buscadorsemantico.SearchModel;
import com.brivonix.brivonix.modelos.buscadorsemantico.ValorSeo;
import com.brivonix.brivonix.views.buscador.BuscadorView;
import com.brivonix.brivonix.views.ofertas.DetalleOfertaView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListadoOfertasActivity extends Fragment {
    /**
     * Static request for a page-1 reload. onResume reads it and clears it, and
     * setActualizarOfertas lets callers set it before this fragment resumes.
     */
    private static boolean ActualizarOfertas = false;

    public boolean isActualizarOfertas() {
        return ActualizarOfertas;
    }

    /**
     * Writes the static field, so the request applies to any instance of this fragment that
     * resumes next.
     */
    public void setActualizarOfertas(boolean actualizarOferta) {
        ListadoOfertasActivity.ActualizarOfertas = actualizarOferta;
    }
    /**
     * Application object cast to clsAnalytics; onCreateView reads alstIdInscrito from it.
     */
    private static clsAnalytics appApplication;

    /**
     * Shown from the task's constructor and dismissed at the start of onPostExecute.
     */
    private ProgressDialogCustom mProgress;
    private ListadoOfertasTask mListadoOfertasTask = null;

    /**
     * Of these three, only mPalabra is read in this class, as the label of the no-results
     * analytics event.
     */
    public String mPalabra;
    public String mProvincia;
    public String mPais;

    /**
     * onPostExecute switches these panels: llSinResultados for an empty result, llConResultados
     * when offers exist.
     */
    private LinearLayout llSinResultados;
    private LinearLayout llConResultados;
    private LinearLayout llOfertasFormacion;

    private TextView tvSubtitleSinRegistros;
    private Button btnlstSinRegistrosFiltrar;
    private View viewOffers;
    private clsAnalytics mApplication;
    private RecyclerView rcvOfertas;
    private Ofertas mOfertas;
    private RecyclerView.LayoutManager lmOfertas;

    /**
     * Gate for scroll-triggered loads. LoadOffers clears it when it starts a task, and only a load
     * that yields offers sets it again. After a failure or an empty page, scrolling starts no
     * further loads until a later load, such as the onResume reload, succeeds with offers.
     */
    private static boolean CargarMasResultados = true;
    /**
     * Page number last computed by the scroll listener; IniciarObjetos resets it to 1.
     */
    private static int Pagina = 1;
    /**
     * Cap on offer rows for paging: once that many offer rows are loaded, the scroll listener asks
     * for no more pages. Whenever the found count is non-zero, the task sets this to that count,
     * limited to 300.
     */
    private static int TotalOfertasAMostrar = 300;
    private Gson gson = new Gson();
    /**
     * Search request sent to the server. Its page string decides whether a load resets the lists
     * ("1") or appends to them.
     */
    public SearchModel obSearchModel = new SearchModel();

    /**
     * Offer and course rows accumulated across pages. onPostExecute clears it for page 1 and
     * appends each page's rows, and the task hands it to clsSemanticModel, whose Get_Ofertas feeds
     * the adapter.
     */
    List<OfertaListado> lstOfertaListado = new ArrayList<>();
    /**
     * Items from the response's textos array, passed to the adapter together with the offers.
     */
    List<ResultadoOfertas.itemTexto> lstTextos = new ArrayList<>();
    /**
     * Facet counts of the latest response only. The task clears it before each request and adds
     * one entry per facet value.
     */
    public List<Agregados> lstAgregados = new ArrayList<>();

    SemanticModel clsSemanticModel = new SemanticModel();
    /**
     * Raw semantic search argument; each successful load clears it.
     */
    private String mParamBuscadorSemantico = "";

    /**
     * Offer count reported by the server. It is reset to 0 at the start of a page-1 request and
     * left unchanged when the reported count is 0.
     */
    public int mTotalOfertas = 0;
    private ParamBusqueda obParamBusqueda = new ParamBusqueda();

    /**
     * Scroll metrics, refreshed on every onScrolled call.
     */
    int pastVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Number of course rows inserted into the loaded pages; it is reset with page 1 and summed
     * across later pages.
     */
    int totalItemCourse;

    /**
     * Offer ids checked to set each row's Inscrito flag; onCreateView replaces the list with the
     * application's copy.
     */
    ArrayList<Integer> alstIdInscrito = new ArrayList();

    /**
     * Inflates the layout, runs the first load, and wires paging and the new-search button; the
     * inflated view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewOffers = inflater.inflate(R.layout.content_listado_ofertas, container, false);

        appApplication = (clsAnalytics) getActivity().getApplication();
        alstIdInscrito = appApplication.Get_aLstIdsInscripciones();

        // Must follow inflation, because every view lookup in IniciarObjetos reads viewOffers.
        IniciarObjetos();

        // A "recarga" argument wins over "paramBusquedaSemantica". With neither, the default
        // SearchModel from the field initializer is sent as is.
        Bundle bundle = getArguments();
        if (bundle!=null) {
            if (bundle.getString("recarga")!=null) {
                // The reload argument is forced back to page 1 so that the task and onPostExecute
                // reset the accumulated lists.
                String parametroBusqueda = bundle.getString("recarga");
                obSearchModel = gson.fromJson(parametroBusqueda, SearchModel.class);
                obSearchModel.setPagina("1");
            } else if (bundle.getString("paramBusquedaSemantica") != null && !bundle.getString("paramBusquedaSemantica").equals("")) {

                 // An empty semantic argument is ignored; otherwise the page stays at whatever
                 // value the JSON holds.
                 mParamBuscadorSemantico = bundle.getString("paramBusquedaSemantica");
                obSearchModel = gson.fromJson(mParamBuscadorSemantico, SearchModel.class);
            }
        }

        // Starts the first load. When a connection exists it clears CargarMasResultados, so scroll
        // events that arrive before the load finishes start nothing.
        LoadOffers();

        rcvOfertas.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // visibleItemCount + pastVisibleItem is one past the last visible position, and it
                // counts course rows.
                visibleItemCount = rcvOfertas.getChildCount();
                totalItemCount = lmOfertas.getItemCount();
                pastVisibleItem = ((LinearLayoutManager) rcvOfertas.getLayoutManager()).findFirstVisibleItemPosition();

                // totalItemCourse is subtracted so the trigger compares against offer rows only.
                // Example: 20 offers and 4 course rows give 24 items; with the first visible row
                // at 15 and 6 rows on screen, 21 >= 20, so the next page is requested.
                if ((visibleItemCount + pastVisibleItem) >= (totalItemCount-totalItemCourse)) {
                    // Stops when the list is empty and once the offer rows reach
                    // TotalOfertasAMostrar. With 300 offers loaded and a cap of 300, 300 < 300
                    // fails and no page is requested.
                    if (totalItemCount != 0 && ((totalItemCount-totalItemCourse) < TotalOfertasAMostrar)){
                        if(CargarMasResultados) {
                            String paginaAnterior = obSearchModel.getPagina();
                            // An empty page string means no page has been numbered yet, so the
                            // next request is page 1; otherwise "2" becomes 3.
                            if (obSearchModel.getPagina().equals("")) {
                                Pagina = 1;
                            } else {
                                Pagina = Integer.parseInt(obSearchModel.getPagina()) + 1;
                            }
                            SetPantallaVistaAnalytics();
                            obSearchModel.setPagina(Integer.toString(Pagina));
                            LoadOffers();
                            // LoadOffers leaves CargarMasResultados true when no load was started,
                            // so the previous page is kept.
                            if (CargarMasResultados) {
                                obSearchModel.setPagina(paginaAnterior);
                            }
                        }
                    }
                }
            }
        });

        // Logs a new-search event, then opens BuscadorView.
        btnlstSinRegistrosFiltrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsFirebase.setEvent(mApplication.mFirebase, "buscador", "nueva_busqueda", "");
                Intent intent = new Intent().setClass(getActivity(), BuscadorView.class);
                startActivity(intent);
            }
        });

        return viewOffers;
    }

    @Override
    public void onResume() {
        // Reloads from page 1 only when the static flag asks for it, then clears the flag. A
        // screen view is logged on every resume.
        super.onResume();

        if (isActualizarOfertas()){
           obSearchModel.setPagina("1");
           LoadOffers();
           setActualizarOfertas(false);
       }

        SetPantallaVistaAnalytics();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Without a connection, no task starts, CargarMasResultados keeps its value and an error
     * dialog is shown; the scroll listener relies on this to restore the previous page. With a
     * connection, the gate is cleared before the task runs so a second load cannot start while it
     * is pending.
     */
    public void LoadOffers() {

        if (clsUtil.HayConexion(getActivity().getApplicationContext())) {

            CargarMasResultados=false;
            mListadoOfertasTask = new ListadoOfertasTask();
            mListadoOfertasTask.execute((Void) null);

        } else {
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    /**
     * Every lookup reads viewOffers, so this must run after inflation. The scroll listener casts
     * the layout manager set here to LinearLayoutManager.
     */
    private void IniciarObjetos() {
        mProgress = new ProgressDialogCustom();
        mApplication = (clsAnalytics)getActivity().getApplication();
        rcvOfertas = viewOffers.findViewById(R.id.rcvOfertas);
        lmOfertas = new LinearLayoutManager(getContext());
        rcvOfertas.setLayoutManager(lmOfertas);
        rcvOfertas.setItemAnimator(new DefaultItemAnimator());
        rcvOfertas.addItemDecoration(new DividerItemDecoration(rcvOfertas.getContext(), DividerItemDecoration.VERTICAL));

        llSinResultados = viewOffers.findViewById(R.id.lstllSinResultados);
        llConResultados = viewOffers.findViewById(R.id.lstllConResultados);
        llOfertasFormacion = viewOffers.findViewById(R.id.llOfertasFormacion);
        
        tvSubtitleSinRegistros = viewOffers.findViewById(R.id.txtSubtitleSinRegistros);
        btnlstSinRegistrosFiltrar = viewOffers.findViewById(R.id.btnlstSinRegistrosFiltrar);

        // The no-results panel starts hidden, and the shared page counter is reset for this
        // fragment.
        llSinResultados.setVisibility(View.GONE);
        Pagina = 1;
    }

    /**
     * The listener belongs to the current adapter instance, so this is called each time
     * onPostExecute builds a new Ofertas.
     */
    private void IniciarClickListado() {
        mOfertas.setOnItemListener(new Ofertas.OnItemClickListener() {
            @Override
            public void onItemClickListener(OfertaListado contact, int position) {

                int     idOferta=contact.getIdOferta();
                int     inscrito=contact.getInscrito();
                String  fechaPublicacionFormateada=contact.getFecha();
                String  formacionUrl=contact.getFormacionUrl();
                String  soloNombreTrabajador=contact.getTexto();
                String  Teletrabajo=contact.getTeletrabajo();

                // Course rows built by the task carry a FormacionUrl and open
                // VistaFormacionRelacionadaActivity. Offer rows, for which the task sets no
                // FormacionUrl, open DetalleOfertaView with their fields as extras.
                if (formacionUrl !=null ) {
                    Intent intent = new Intent().setClass(getActivity(), VistaFormacionRelacionadaActivity.class);
                    intent.putExtra("urlCurso", formacionUrl);
                    intent.putExtra("TituloActivida", "");
                    startActivity(intent);
                } else {
                    Intent detalleOfertaItent = new Intent(getActivity(), DetalleOfertaView.class);
                    detalleOfertaItent.putExtra("idoferta", idOferta);
                    detalleOfertaItent.putExtra("FechaPublicacionFormateada",fechaPublicacionFormateada);
                    detalleOfertaItent.putExtra("Inscrito",inscrito);
                    detalleOfertaItent.putExtra("textoExtra",soloNombreTrabajador);
                    detalleOfertaItent.putExtra("teletrabajo",Teletrabajo);
                    startActivity(detalleOfertaItent);
                }

            }

        });
    }

    /**
     * One request per instance: doInBackground parses into the task's own lists, and onPostExecute
     * merges them into the fragment's lists on the UI thread.
     */
    public class ListadoOfertasTask extends AsyncTask<Void, Void, Boolean> {

        ArrayList<Integer> aIdOfertas = new ArrayList<Integer>();
        /**
         * Rows parsed from this response: each offer, plus a course row after every fifth offer
         * while courses last.
         */
        List<OfertaListado> nuevasOfertas = new ArrayList<>();
        List<ResultadoOfertas.itemTexto> nuevosTextos = new ArrayList<>();
        /**
         * Course rows added by this page; onPostExecute adds this to totalItemCourse.
         */
        int cursosPagina = 0;

        /**
         * LoadOffers builds the task on the UI thread, so the progress dialog appears here, before
         * execute is called.
         */
        ListadoOfertasTask() {

            showProgress(true);
        }

        /**
         * Any exception that reaches the outer catch returns false, which makes onPostExecute open
         * ErrorActivity. The nested try blocks keep optional parts of the response from causing
         * that.
         */
        @Override
        protected Boolean doInBackground(Void... params) {

            String respuesta="";
            Calendar calendario = Calendar.getInstance();

            String elementosJson = "";
            JSONObject jObj;
            String Key;

            // This Key travels in the request body next to the search model.
            Key = clsUtil.EncriptaMd5();

            // The finally block shuts this client down whatever the outcome.
            HttpClient httpclient = new DefaultHttpClient();
            try {
                // Only page 1 resets the accumulated results; the lists the adapter holds are
                // cleared and appended to in onPostExecute.
                if (obSearchModel.getPagina().equals("1")) {
                    mTotalOfertas = 0;
                }

                // Facets from earlier pages are dropped before the request, so the list holds only
                // this response's facets, and it stays empty if the request then fails.
                lstAgregados.clear();

                HttpPost httppost = new HttpPost("https://api.jobs-portal.example/ApiRest/App/BuscarOfertas");

                // CABECERA
                httppost.setHeader("content-type", "application/json; charset=UTF-8");

                // BODY
                JSONObject jsonobj = new JSONObject();

                // The model goes in as a JSON string value, not a nested object, so the body has
                // the form {"obSearchModel":"{...}","Key":...}.
                elementosJson = gson.toJson(obSearchModel);
                jsonobj.put("obSearchModel", elementosJson);
                jsonobj.put("Key", Key);

                StringEntity entity = new StringEntity(jsonobj.toString());
                httppost.setEntity(entity);

                // Ejecutamos...
                HttpResponse httpResponse = httpclient.execute(httppost);
                respuesta = EntityUtils.toString(httpResponse.getEntity());

                //Parsea el JSON Object de la respuesta
                JSONObject json = new JSONObject(respuesta);

                // getString throws when textos is absent, which ends the load through the outer
                // catch. When present, it must be an array of objects with IntegerData and
                // StringData.
                if (json.getString("textos")!=null) {
                    JSONArray jsonArrayTextos = json.getJSONArray("textos");
                    ResultadoOfertas.itemTexto modeloTextos;

                    for (int i = 0; i < jsonArrayTextos.length(); i++) {
                        jObj = json.getJSONArray("textos").getJSONObject(i);

                        modeloTextos = new ResultadoOfertas.itemTexto();

                        modeloTextos.setIntegerData(jObj.getInt("IntegerData"));
                        modeloTextos.setStringData(jObj.getString("StringData"));

                        nuevosTextos.add(modeloTextos);
                    }
                }

                if (json.getString("ofertas")!=null) {
                    // Reading ofertas as text and parsing it again accepts either a nested object
                    // or a string that holds one.
                    jObj = new JSONObject(json.getString("ofertas"));

                    // Without ListaOfertas, the whole load fails.
                    if (jObj.getString("ListaOfertas") != null) {
                        JSONArray jsonOfertas = jObj.getJSONArray("ListaOfertas");
                        OfertaListado ofLista;
                        int posicionCurso = 0;
                        cursosPagina = 0;

                        // IdOferta, NombreEmpresa, TituloOferta, Pais and FechaRevision are read
                        // outside any inner try, so one missing key fails the whole page.
                        for (int i = 0; i < jsonOfertas.length(); i++) {

                            JSONObject jOferta = jsonOfertas.getJSONObject(i);

                            ofLista = new OfertaListado();
                            ofLista.setIdOferta(jOferta.getInt("IdOferta"));
                            ofLista.setEmpresa(jOferta.getString("NombreEmpresa"));
                            ofLista.setTitulo(jOferta.getString("TituloOferta"));

                            // A missing or non-object Teletrabajo leaves an empty string instead
                            // of failing the row.
                            try {
                                JSONObject jsonObjetoTeletrabajo = jOferta.getJSONObject("Teletrabajo");
                                ofLista.setTeletrabajo(jsonObjetoTeletrabajo.get("Nombre").toString());
                            } catch (JSONException err){
                                ofLista.setTeletrabajo("");
                            }

                            ofLista.setPais("");
                            // The text "null", which org.json returns for JSON null, means no
                            // country; any other string goes on to be parsed as an object.
                            if (!"null".equals(jOferta.getString("Pais"))) {
                                JSONObject jsonObjetoPais = jOferta.getJSONObject("Pais");
                                ofLista.setPais(jsonObjetoPais.get("Nombre").toString());
                            }

                            // Province and locality stay empty on offer rows; the places go into
                            // the province list built below.
                            ofLista.setProvincia("");
                            ofLista.setLocalidad("");

                            //Lógica fecha publicacion
                            calendario.setTimeInMillis(Long.valueOf(jOferta.getString("FechaRevision").replace("/Date(", "").replace(")/", "")));
                            // The line above strips the /Date( and )/ wrapper, so a value such as
                            // /Date(1500000000000)/ becomes 1500000000000 milliseconds. The one
                            // Calendar is reused for every offer, and the result of
                            // clsUtil.DateDiffString is stored as the row's Fecha.
                            ofLista.setFecha(clsUtil.DateDiffString(calendario.getTime()));

                            // Any error in the province list, including a missing key, leaves the
                            // list null rather than failing the offer.
                            try {
                                if (jOferta.getString("ListaProvincias")!=null) {
                                    JSONArray jsonProvincias = jOferta.getJSONArray("ListaProvincias");
                                    ValorSeo provincia;
                                    List<ValorSeo> provincias = new ArrayList<>();

                                    for (int j = 0; j < jsonProvincias.length(); j++) {
                                        JSONObject jprov = jsonProvincias.getJSONObject(j);

                                        provincia = new ValorSeo();
                                        provincia.setSeo(jprov.getString("Seo"));
                                        provincia.setNombre(jprov.getString("Nombre"));
                                        provincias.add(provincia);
                                    }
                                    ofLista.setListaProvincias(provincias);
                                }
                            } catch(Exception e) {
                                ofLista.setListaProvincias(null);
                            }

                            //Inscrito
                            if (alstIdInscrito != null && alstIdInscrito.size() > 0) {
                                ofLista.setInscrito(alstIdInscrito.contains(jOferta.getInt("IdOferta")) ? 1 : 0);
                            }

                            // The offer is added before its possible course row, so the course
                            // appears right after it in the list.
                            nuevasOfertas.add(ofLista);

                            // Cursos
                            try {
                                // After every 5th offer of the page one course row is inserted,
                                // using courses in order. Example: 20 offers give course rows
                                // after offers 5, 10, 15 and 20, so cursosPagina is 4.
                                if ((i+1) % 5 == 0 && !"null".equals(json.getString("resultadoCursos"))){
                                    JSONArray jsonCursos = json.getJSONArray("resultadoCursos");
                                    // posicionCurso takes courses in order; once it passes the
                                    // last one, getJSONObject throws and the catch skips further
                                    // course rows. Example: with 2 courses and 20 offers, rows
                                    // come after offers 5 and 10 only, so cursosPagina is 2. A
                                    // null or absent resultadoCursos adds none.
                                    JSONObject jCurso = jsonCursos.getJSONObject(posicionCurso);

                                    // Course rows get only the three Formacion fields, which the
                                    // click listener uses to tell them from offers.
                                    ofLista  = new OfertaListado();

                                    ofLista.setFormacionCentro(jCurso.getString("Centro"));
                                    ofLista.setFormacionTitulo(jCurso.getString("Nombre"));
                                    ofLista.setFormacionUrl(jCurso.getString("UrlCurso"));

                                    nuevasOfertas.add(ofLista);
                                    cursosPagina = cursosPagina + 1;

                                    if(posicionCurso < jsonCursos.length()){
                                        posicionCurso = posicionCurso + 1;
                                    }
                                }
                            } catch(JSONException e) { e.getCause(); }
                        }

                        // The semantic model is given lstOfertaListado, the accumulated list, not
                        // this page's nuevasOfertas. onPostExecute tests its size and builds the
                        // adapter from it.
                        clsSemanticModel.Set_Ofertas(lstOfertaListado);
                    }

                    // Total de ofertas encontradas; como mucho se muestran 300
                    if (jObj.getInt("NumeroOfertasEncontradas") != 0) {
                        // Example: 1250 found limits display to 300; 42 found sets 42. A missing
                        // NumeroOfertasEncontradas key throws and fails the load.
                        TotalOfertasAMostrar
                                = (jObj.getInt("NumeroOfertasEncontradas") <= 300)
                                ? jObj.getInt("NumeroOfertasEncontradas")
                                : 300;
                        mTotalOfertas = jObj.getInt("NumeroOfertasEncontradas");
                    }

                    // Agregados
                    if (jObj.getString("agregados")!=null) {
                        // agregados is parsed again the same way as ofertas. From here on jObj
                        // points at the facet object, so the offers object is no longer reachable
                        // through it.
                        jObj = new JSONObject(jObj.getString("agregados"));

                        // Each facet group has its own try: a missing or malformed group is
                        // skipped, but entries added before an error in that group stay in the
                        // list.
                        try {
                            if (jObj.getString("listaProvincias")!=null) {
                                JSONArray jsonProvincias = jObj.getJSONArray("listaProvincias");
                                Agregados agregado;
                                JSONObject jProvincia;

                                for (int i = 0; i < jsonProvincias.length(); i++) {
                                    jProvincia = jsonProvincias.getJSONObject(i);

                                    agregado = new Agregados();
                                    // The Agregado tag names the facet group for readers of
                                    // lstAgregados. Provinces are tagged provinciaPrincipal, not
                                    // with the listaProvincias key they come from.
                                    agregado.setAgregado("provinciaPrincipal");
                                    agregado.setCss(jProvincia.getString("Css"));
                                    agregado.setNombre(jProvincia.getString("Nombre"));
                                    agregado.setSeo(jProvincia.getString("Seo"));
                                    agregado.setTotal(jProvincia.getInt("Total"));
                                    lstAgregados.add(agregado);
                                }
                            }
                        } catch(JSONException e) { e.getCause(); }

                        try {
                            if (jObj.getString("listaJornadasLaborales")!=null) {
                                JSONArray jsonArrayJornadas = jObj.getJSONArray("listaJornadasLaborales");
                                Agregados agregado;
                                JSONObject jObjJornada;

                                for (int i = 0; i < jsonArrayJornadas.length(); i++) {
                                    jObjJornada = jsonArrayJornadas.getJSONObject(i);

                                    agregado = new Agregados();
                                    // Working-day facets keep their JSON key as the tag.
                                    agregado.setAgregado("listaJornadasLaborales");
                                    agregado.setCss(jObjJornada.getString("Css"));
                                    agregado.setNombre(jObjJornada.getString("Nombre"));
                                    agregado.setSeo(jObjJornada.getString("Seo"));
                                    agregado.setTotal(jObjJornada.getInt("Total"));
                                    lstAgregados.add(agregado);
                                }
                            }
                        } catch(JSONException e) { e.getCause(); }

                        try {
                            if (jObj.getString("tipoContrato")!=null) {
                                JSONArray jsonArrayTiposContratos = jObj.getJSONArray("tipoContrato");
                                Agregados agregado;
                                JSONObject jObjTipoContrato;

                                for (int i = 0; i < jsonArrayTiposContratos.length(); i++) {
                                    jObjTipoContrato = jsonArrayTiposContratos.getJSONObject(i);

                                    agregado = new Agregados();
                                    // Contract-type facets are tagged with their key,
                                    // tipoContrato.
                                    agregado.setAgregado("tipoContrato");
                                    agregado.setCss(jObjTipoContrato.getString("Css"));
                                    agregado.setNombre(jObjTipoContrato.getString("Nombre"));
                                    agregado.setSeo(jObjTipoContrato.getString("Seo"));
                                    agregado.setTotal(jObjTipoContrato.getInt("Total"));
                                    lstAgregados.add(agregado);
                                }
                            }
                        } catch(JSONException e) { e.getCause(); }

                        try {
                            if (jObj.getString("listaAreasFuncionales")!=null) {
                                JSONArray jsonArrayAreasFuncionales = jObj.getJSONArray("listaAreasFuncionales");
                                Agregados agregado;
                                JSONObject jObjAreaFuncional;

                                for (int i = 0; i < jsonArrayAreasFuncionales.length(); i++) {
                                    jObjAreaFuncional = jsonArrayAreasFuncionales.getJSONObject(i);

                                    agregado = new Agregados();
                                    // Functional-area facets are tagged with their key; subareas
                                    // form a separate group further down.
                                    agregado.setAgregado("listaAreasFuncionales");
                                    agregado.setCss(jObjAreaFuncional.getString("Css"));
                                    agregado.setNombre(jObjAreaFuncional.getString("Nombre"));
                                    agregado.setSeo(jObjAreaFuncional.getString("Seo"));
                                    agregado.setTotal(jObjAreaFuncional.getInt("Total"));
                                    lstAgregados.add(agregado);
                                }
                            }
                        } catch(JSONException e) { e.getCause(); }

                        try {
                            if (jObj.getString("categoriaPuesto")!=null) {
                                JSONArray jsonArrayPuestos = jObj.getJSONArray("categoriaPuesto");
                                Agregados agregado;
                                JSONObject jObjPuesto;

                                for (int i = 0; i < jsonArrayPuestos.length(); i++) {
                                    jObjPuesto = jsonArrayPuestos.getJSONObject(i);

                                    agregado = new Agregados();
                                    // categoriaPuesto and listaPuestos are separate groups with
                                    // separate tags, though both loops name their item jObjPuesto.
                                    agregado.setAgregado("categoriaPuesto");
                                    agregado.setCss(jObjPuesto.getString("Css"));
                                    agregado.setNombre(jObjPuesto.getString("Nombre"));
                                    agregado.setSeo(jObjPuesto.getString("Seo"));
                                    agregado.setTotal(jObjPuesto.getInt("Total"));
                                    lstAgregados.add(agregado);
                                }
                            }
                        } catch(JSONException e) { e.getCause(); }

                        try {
                            if (jObj.getString("pais")!=null) {
                                JSONArray jsonArrayPaises = jObj.getJSONArray("pais");
                                Agregados agregado;
                                JSONObject jObjPais;

                                for (int i = 0; i < jsonArrayPaises.length(); i++) {
                                    jObjPais = jsonArrayPaises.getJSONObject(i);

                                    agregado = new Agregados();
                                    // Country facets are tagged pais, the same as their key.
                                    agregado.setAgregado("pais");
                                    agregado.setCss(jObjPais.getString("Css"));
                                    agregado.setNombre(jObjPais.getString("Nombre"));
                                    agregado.setSeo(jObjPais.getString("Seo"));
                                    agregado.setTotal(jObjPais.getInt("Total"));
                                    lstAgregados.add(agregado);
                                }
                            }
                        } catch(JSONException e) { e.getCause(); }

                        try {
                            if (jObj.getString("listaLocalidades")!=null) {
                                JSONArray jsonArrayLocalidades = jObj.getJSONArray("listaLocalidades");
                                Agregados agregado;
                                JSONObject jObjLocalidad;

                                for (int i = 0; i < jsonArrayLocalidades.length(); i++) {
                                    jObjLocalidad = jsonArrayLocalidades.getJSONObject(i);

                                    agregado = new Agregados();
                                    // Localities are tagged localidadPrincipal, unlike the
                                    // listaLocalidades key they come from.
                                    agregado.setAgregado("localidadPrincipal");
                                    agregado.setCss(jObjLocalidad.getString("Css"));
                                    agregado.setNombre(jObjLocalidad.getString("Nombre"));
                                    agregado.setSeo(jObjLocalidad.getString("Seo"));
                                    agregado.setTotal(jObjLocalidad.getInt("Total"));
                                    lstAgregados.add(agregado);
                                }
                            }
                        } catch(JSONException e) { e.getCause(); }

                        try {
                            if (jObj.getString("listaSubareasFuncionales")!=null) {
                                JSONArray jsonArraySubareasFuncionales = jObj.getJSONArray("listaSubareasFuncionales");
                                Agregados agregado;
                                JSONObject jObjSubarea;

                                for (int i = 0; i < jsonArraySubareasFuncionales.length(); i++) {
                                    jObjSubarea = jsonArraySubareasFuncionales.getJSONObject(i);

                                    agregado = new Agregados();
                                    agregado.setAgregado("listaSubareasFuncionales");
                                    agregado.setCss(jObjSubarea.getString("Css"));
                                    agregado.setNombre(jObjSubarea.getString("Nombre"));
                                    agregado.setSeo(jObjSubarea.getString("Seo"));
                                    agregado.setTotal(jObjSubarea.getInt("Total"));
                                    lstAgregados.add(agregado);
                                }
                            }
                        } catch(JSONException e) { e.getCause(); }

                        try {
                            if (jObj.getString("listaPuestos")!=null) {
                                JSONArray jsonArrayPuestos = jObj.getJSONArray("listaPuestos");
                                Agregados agregado;
                                JSONObject jObjPuesto;

                                for (int i = 0; i < jsonArrayPuestos.length(); i++) {
                                    jObjPuesto = jsonArrayPuestos.getJSONObject(i);

                                    agregado = new Agregados();
                                    agregado.setAgregado("listaPuestos");
                                    agregado.setCss(jObjPuesto.getString("Css"));
                                    agregado.setNombre(jObjPuesto.getString("Nombre"));
                                    agregado.setSeo(jObjPuesto.getString("Seo"));
                                    agregado.setTotal(jObjPuesto.getInt("Total"));
                                    lstAgregados.add(agregado);
                                }
                            }
                        } catch(JSONException e) { e.getCause(); }

                        // Handed over after all groups are parsed, so the model gets this
                        // response's whole facet set.
                        clsSemanticModel.setAgregados(lstAgregados);
                    }
                }

            } catch (Exception e) {
                // Network, body and JSON errors all end here. Rows parsed so far stay in this
                // task's lists, and onPostExecute does not merge them.
                return false;
            } finally {
                // Releases the connection on success and on failure alike.
                httpclient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            try {
                // Hidden first so the dialog goes away on every outcome.
                showProgress(false);

                if (success) {
                    // Parsed rows are applied on the UI thread, where the adapter reads these lists.
                    if (obSearchModel.getPagina().equals("1")) {
                        lstOfertaListado.clear();
                        lstTextos.clear();
                        // Page 1 also resets the course count, so the scroll trigger subtracts
                        // only the new result's course rows.
                        totalItemCourse = 0;
                    }
                    lstOfertaListado.addAll(nuevasOfertas);
                    lstTextos.addAll(nuevosTextos);
                    // Example: pages with 4 and then 3 course rows leave totalItemCourse at 7.
                    totalItemCourse = totalItemCourse + cursosPagina;

                    mParamBuscadorSemantico = "";

                    if (clsSemanticModel.Get_Ofertas().size() > 0) {

                        analyticsFirebase.setEvent(mApplication.mFirebase, "parrilla", "conresultado", "");

                        // A new adapter is built only for page 1 or an empty page string; later
                        // pages reuse it and are refreshed below.
                        if (obSearchModel.getPagina().equals("1") || obSearchModel.getPagina().equals("")) {
                            mOfertas = new Ofertas(clsSemanticModel.Get_Ofertas(),lstTextos);

                            rcvOfertas.setAdapter(mOfertas);
                            IniciarClickListado();
                        }

                        llSinResultados.setVisibility(View.GONE);
                        llConResultados.setVisibility(View.VISIBLE);

                        if (mOfertas!=null) {
                            // An empty page string is not parsed, as a new adapter was just built
                            // for it.
                            if (!obSearchModel.getPagina().equals("") && Integer.parseInt(obSearchModel.getPagina()) > 1){
                                mOfertas.notifyDataSetChanged();
                            }
                        }

                        // This is the only place that reopens scroll loading: after a load that
                        // produced rows.
                        CargarMasResultados=true;

                    } else {
                        analyticsFirebase.setEvent(mApplication.mFirebase, "parrilla", "sinresultado", mPalabra);

                        // Get_Provincia().equals is called directly, so the province must be
                        // non-null here; this only changes the subtitle text.
                        if (!obParamBusqueda.Get_Provincia().equals("")) {
                            tvSubtitleSinRegistros.setText("Comprueba que la palabra clave está bien escrita.");
                        }

                        llSinResultados.setVisibility(View.VISIBLE);
                        llConResultados.setVisibility(View.GONE);
                    }
                } else {
                    // goto ErrorActivity.java
                    Intent ErrosActivity = new Intent().setClass(getActivity().getApplicationContext(), ErrorActivity.class);
                    startActivity(ErrosActivity);
                }

            } catch (Exception e) {
                // Any exception while updating the views is logged and the dialog hidden again;
                // the scroll gate may then stay closed.
                Log.e("LISTADOOFERTAS", "Error. Mostrar listado ofertas");

                showProgress(false);
            }
        }
    }

    /**
     * An empty message falls back to the title_error string. The text reaches AvisoDatos as its
     * "mensaje" argument.
     */
    private void DialogoError(String lsMensaje) {
        String msg = lsMensaje;

        if (msg.equals("")) {
            msg = getResources().getString(R.string.title_error);
        }

        FragmentManager fm = getFragmentManager();
        AvisoDatos AlertaDialogo = new AvisoDatos();
        Bundle b = new Bundle();
        b.putString("mensaje", msg);
        AlertaDialogo.setArguments(b);
        AlertaDialogo.show(fm, "");
    }

    /**
     * Logs two events per call, a generic screen view and one named for this list. It runs on each
     * resume and each scroll-triggered page request.
     */
    private void SetPantallaVistaAnalytics() {
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_listadoofertas", "", "");
    }

    /**
     * The isAdded checks stop the dialog from being shown twice or dismissed when it is not
     * showing, so the task's constructor and onPostExecute can call this without tracking its
     * state.
     */
    private void showProgress(final boolean show) {

        // mostramos u ocultamos el progreso
        if (show)
        {
            FragmentManager fm = getFragmentManager();

            if (!mProgress.isAdded())
                mProgress.show(fm, "");
        }
        else
        {
            if (mProgress.isAdded())
                mProgress.dismiss();
        }

    }

}
