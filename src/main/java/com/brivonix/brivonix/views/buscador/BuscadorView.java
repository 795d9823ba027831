/*
 * Runs the job-search screen: a keyword field that autocompletes from job titles, country and
 * province spinners, and a list of recent searches. onCreate binds the views and creates a
 * BuscadorPresenter, then asks it for data, and the presenter answers through the Resultado*
 * callbacks. A search, started from the button or from a saved entry, builds a SearchModel and
 * passes it, with the raw criteria, to MainActivity through static setters. It then raises the
 * offers-refresh flag and finishes. A province is applied only when the country is Spain and a
 * real province is picked; any other country marks the search as international.
 */
package com.brivonix.brivonix.views.buscador;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivonix.brivonix.MainActivity;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.adaptadores.adapterBusquedas;
import com.brivonix.brivonix.clases.buscador.buscador;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.interfaces.buscador.BuscadorInterface;
import com.brivonix.brivonix.modelos.Tipos.Tipo;
import com.brivonix.brivonix.modelos.buscadorsemantico.SearchModel;
import com.brivonix.brivonix.modelos.clsBusquedasGuardadas;
import com.brivonix.brivonix.presenter.buscador.BuscadorPresenter;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Acts as the view side of BuscadorInterface, so the presenter pushes its results back through the
 * overridden Resultado* methods below.
 */
public class BuscadorView extends AppCompatActivity implements BuscadorInterface.View{

    /**
     * Holds the application context, not the activity, and is handed to the presenter and the
     * recent-searches adapter.
     */
    private Context context;
    private Toolbar toolbar;
    private AutoCompleteTextView etpalabra;
    /**
     * The presenter's callbacks can replace these references with the spinners it filled.
     */
    private Spinner sppaises, spprovincias;
    private Button btnbuscar;
    private clsAnalytics mApplication;
    private BuscadorInterface.Presenter buscadorPresenter;
    private ArrayList<Tipo> lstPuestos;
    private adapterBusquedas mAdapterBusquedas;
    private ImageView imgEliminarBusqueda, imvBuscadorProvincia;
    private LinearLayout llUltimasBusquedas;
    private ListView lvBusquedas;
    private Candidato mCandidado;
    private View vSeparador;

    /**
     * These are filled from the intent extras in ParametrosEntrada. Bundle.getString returns null
     * for a missing key, so each field can become null despite its "" start value.
     */
    private String mPalabra = "";
    private String mPais = "";
    private String mProvincia = "";

    /**
     * The order of calls matters. ConfigView must run first, because every later step uses its
     * views and presenter. ParametrosEntrada must run before CargarPaises so that mPais is already
     * set. CargarPaises must run before CargarProvincias, which reads the selected country.
     * Listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Config view
        setContentView(R.layout.activity_buscador);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ConfigView();

        CargarUltimasBusquedas();
        CandidatoLogado();

        ParametrosEntrada();

        CargarPaises();
        CargarProvincias();

        CargarPuestos();

        ConfigListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the screen-view events on every resume, so coming back to this screen counts as
        // another view.
        Analytics();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void ResultadoDatosListaPaises(Spinner sppaises) {
        // Keeps the spinner the presenter hands back in place of the current reference.
        this.sppaises = sppaises;
    }//END -> ResultadoDatosListaPaises(Spinner sppaises)

    @Override
    public void ResultadoDatosListaProvincias(Spinner spprovincias) {
        this.spprovincias = spprovincias;
        // Compares the exact text "España". Any other country gets the MidGrey separator and the
        // black explore icon, while Spain gets the light grey ones. This needs the country spinner
        // to already hold a selection.
        if (!sppaises.getSelectedItem().toString().equals("España")) {
            vSeparador.setBackgroundColor(getResources().getColor(R.color.MidGrey));
            imvBuscadorProvincia.setImageResource(R.drawable.ic_explore_black_24dp);
        } else {
            vSeparador.setBackgroundColor(getResources().getColor(R.color.LightGrey));
            imvBuscadorProvincia.setImageResource(R.drawable.ic_explore_light_grey_24dp);
        }
    }//END -> ResultadoDatosListaProvincias(Spinner spprovincias)

    @Override
    public void ResultadoUltimasBusquedas(LinkedList<clsBusquedasGuardadas> guardadas) {
        //Cargamos datos...
        mAdapterBusquedas = new adapterBusquedas(context, android.R.layout.simple_list_item_1,0, guardadas);
        // A new adapter is built on each call, so the list always shows the presenter's latest
        // data.
        lvBusquedas.setAdapter(mAdapterBusquedas);
        mAdapterBusquedas.setOnItemListener(new adapterBusquedas.OnItemClickListener() {
            @Override
            public void onItemClickListener(String idBusqueda) {
                // The row's delete action passes the saved search's id to BorrarElementoBusqueda,
                // which deletes it and reloads the list, leading back into this method.
                BorrarElementoBusqueda(idBusqueda);
            }
        });
        // Hides the whole recent-searches section when the list is empty.
        llUltimasBusquedas.setVisibility(lvBusquedas.getCount() == 0 ? View.GONE : View.VISIBLE);
    }//END -> ResultadoUltimasBusquedas(LinkedList<clsBusquedasGuardadas> guardadas)

    @Override
    public void ResultadoCandidatoLogado(Candidato mCandidado) {
        this.mCandidado = mCandidado;
    }//END -> ResultadoCandidatoLogado(Candidato mCandidado)

    @Override
    public void ResultadoGrabarAlertaAnonimo(boolean isOK) {
        // Only a successful alert save applies the current filters and closes. On failure the
        // screen stays open.
        if(isOK){
            // SetSearch reads the current widget values, not the criteria the alert was saved
            // with.
            SetSearch();
            finish();
        }
    }//END -> ResultadoGrabarAlertaAnonimo(boolean isOK)

    @Override
    public void ResultadoPuestos(ArrayList<Tipo> mLstPuestos) {
        ArrayList<String> arrayList = new ArrayList<>();
        // Builds the suggestions as one description per Tipo, in the same order as the received
        // list.
        lstPuestos = mLstPuestos;
        for (int i = 0; i < mLstPuestos.size(); i++) {
            arrayList.add(mLstPuestos.get(i).GetDescripcion());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, arrayList);
        // A threshold of 1 shows suggestions from the first typed character, and the field is
        // enabled here once the job titles are in place.
        etpalabra.setThreshold(1);
        etpalabra.setAdapter(adapter);
        etpalabra.setEnabled(true);
    }//END -> ResultadoPuestos(ArrayList<Tipo> mLstPuestos)

    /**
     * The presenter gets this activity as its view, which is how results reach the Resultado*
     * callbacks. The cast fails with ClassCastException if the application object is not a
     * clsAnalytics.
     */
    private void ConfigView(){
        //Recuperamos el contexto
        context = getApplicationContext();
        //Recuperamos referencia a la aplicacion del analytics
        mApplication = (clsAnalytics) getApplication();
        //Inicializamos el presentador
        buscadorPresenter = new BuscadorPresenter(this, context);

        //Cargamos el toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_buscador);
        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp1);
        //Campos de busqueda
        etpalabra = (AutoCompleteTextView) findViewById(R.id.etPalabra);
        sppaises = (Spinner) findViewById(R.id.spPais);
        spprovincias = (Spinner) findViewById(R.id.spProvincia);
        btnbuscar = (Button) findViewById(R.id.btnBuscarOfertas);
        lvBusquedas = (ListView) findViewById(R.id.lvBusquedas);
        vSeparador = findViewById(R.id.separator6);
        llUltimasBusquedas = (LinearLayout) findViewById(R.id.llUltimasBusquedas);
        imvBuscadorProvincia = (ImageView) findViewById(R.id.imvBuscadorProvincia);
        imgEliminarBusqueda = (ImageView) findViewById(R.id.imgEliminarBusqueda);
        //Activamos el scroll para el toolbar
        toolbar.setNestedScrollingEnabled(true);
        setSupportActionBar(toolbar);
        //Mostrar el boton de volver atras
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }//END -> ConfigView() VOID

    private void ConfigListener(){
        //Boton de buscar ofertas
        btnbuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each search reads the live widgets, so both spinners must hold a selection or
                // getSelectedItem().toString() fails.
                String BTpalabra = etpalabra.getText().toString();
                String BTpais = sppaises.getSelectedItem().toString();
                String BTprovincia = spprovincias.getSelectedItem().toString();

                //Analytics
                analyticsFirebase.setEvent(mApplication.mFirebase, "buscador", "buscar", "");
                // A generic "buscar" event is always sent. It is followed by a Spain event or an
                // international event, each carrying the typed keyword.
                if(BTpais.equals("España")) {
                    analyticsFirebase.setEvent(mApplication.mFirebase, "buscador", "buscarempleo", BTpalabra);
                }else{
                    analyticsFirebase.setEvent(mApplication.mFirebase, "buscador", "buscarinternacional", BTpalabra);
                }

                //Montamos objeto de busqueda
                //-------------------------------------------------------------------
                SearchModel obSearch = new SearchModel();
                obSearch.setPagina("1");
                // The accent-stripped keyword goes into the query, while MainActivity.setmPalabra
                // below gets the keyword as typed.
                obSearch.setSearch(clsUtil.QuitaAcentos(BTpalabra));
                obSearch.setPais(clsUtil.FormatearTexto(BTpais));
                // Example: country "España" with province "Madrid" keeps the formatted province.
                // With "Todas las provincias" or "Selecciona" (matched case-insensitively), or
                // with a country such as "Francia", the province is "".
                if ((BTpais.equals("espanna") || BTpais.equals("España")) && !(BTprovincia.toLowerCase().equals("todas las provincias") || BTprovincia.toLowerCase().equals("selecciona"))) {
                    obSearch.setProvincia(clsUtil.FormatearTexto(BTprovincia));
                } else {
                    obSearch.setProvincia("");
                }
                //Tipo de trabajo...
                obSearch.setJob_type((!BTpais.equals("espanna") && !BTpais.equals("España")) ? "empleo internacional" : "empleo");
                obSearch.setTipoBusqueda((!BTpais.equals("espanna") && !BTpais.equals("España")) ? "Internacional" : "");

                //Guardo en memoria los datos de la busqueda
                MainActivity.setObSearchModel(obSearch);
                MainActivity.setmPais(BTpais);
                MainActivity.setmProvincia(((BTprovincia.toLowerCase().equals("todas las provincias") || BTprovincia.toLowerCase().equals("selecciona")) ? "" : BTprovincia));
                MainActivity.setmPalabra(BTpalabra);

                // The flag asks MainActivity to reload offers with the new SearchModel.
                MainActivity.setbActualizarOfertas(true);

                //Guardamos la busqueda
                GrabarBusqueda();

                // GrabarBusqueda, called just above, reads the same widgets, so the saved recent
                // search matches what was run.
                finish();
            }//END -> onClick
        });//END -> Listener del boton de buscar ofertas

        //Paises
        sppaises.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before the country changes, using the window token of the
                // selected item's view.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                if (!sppaises.getSelectedItem().toString().equals("España")) {
                    // Any country other than Spain resets the province to its first entry and
                    // locks it. Both branches reload the provinces, and CargarProvincias sends ""
                    // as the country unless it is "España".
                    spprovincias.setSelection(0);
                    spprovincias.setEnabled(false);
                    CargarProvincias();
                } else {
                    spprovincias.setEnabled(true);
                    CargarProvincias();
                }
            }//END -> onItemSelected

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });//END -> Listener del spinner de paises

        //Listado de ultimas busquedas
        lvBusquedas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //Analytics
                analyticsFirebase.setEvent(mApplication.mFirebase, "buscador", "buscar", "ultimasbusquedas");

                // Each row is a clsBusquedasGuardadas from adapterBusquedas. The query built below
                // follows the same rules as the search button, but this path does not save the
                // search again and sends no country-specific event.
                String palabra = ((clsBusquedasGuardadas) adapterView.getItemAtPosition(i)).Get_Palabra();
                String pais = ((clsBusquedasGuardadas) adapterView.getItemAtPosition(i)).Get_Pais();
                String provincia = ((clsBusquedasGuardadas) adapterView.getItemAtPosition(i)).Get_Provincia();

                //Montamos objeto de busqueda
                //-------------------------------------------------------------------
                SearchModel obSearch = new SearchModel();
                obSearch.setPagina("1");
                obSearch.setSearch(clsUtil.QuitaAcentos(palabra));
                obSearch.setPais(clsUtil.FormatearTexto(pais));
                if ((pais.equals("espanna") || pais.equals("España")) && !(provincia.toLowerCase().equals("todas las provincias") || provincia.toLowerCase().equals("selecciona"))) {
                    obSearch.setProvincia(clsUtil.FormatearTexto(provincia));
                } else {
                    obSearch.setProvincia("");
                }
                //Tipo de trabajo...
                obSearch.setJob_type((!pais.equals("espanna") && !pais.equals("España")) ? "empleo internacional" : "empleo");
                obSearch.setTipoBusqueda((!pais.equals("espanna") && !pais.equals("España")) ? "Internacional" : "");

                //Guardo en memoria los datos de la busqueda
                MainActivity.setObSearchModel(obSearch);
                MainActivity.setmPais(pais);
                MainActivity.setmProvincia(((provincia.toLowerCase().equals("todas las provincias") || provincia.toLowerCase().equals("selecciona")) ? "" : provincia));
                MainActivity.setmPalabra(palabra);

                MainActivity.setbActualizarOfertas(true);

                // Closes right away, leaving MainActivity to refresh with the chosen saved search.
                finish();

            }//END -> onItemClick
        });//END -> Listener elemento listview búsquedas guardadas

        //Toolbar
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Analytics
                analyticsFirebase.setEvent(mApplication.mFirebase, "buscador", "cerrar", "");

                // Closing from the toolbar sets nothing on MainActivity, so no refresh is flagged.
                finish();
            }
        });//END -> Listener Toolbar

    }//END -> ConfigListener() VOID

    private void ParametrosEntrada(){
        //Parametros recibidos en el intent
        if (getIntent().getExtras() != null){
            Bundle params = getIntent().getExtras();
            // Only the keyword is shown on screen here. mPais is used later by CargarPaises to
            // pick the initial country.
            mPalabra = params.getString("Palabra");
            mPais = params.getString("Pais");
            mProvincia = params.getString("Provincia");

            etpalabra.setText(mPalabra);
        }

    }//END -> ParametrosEntrada() VOID

    private void Analytics(){
        // Two events are sent: a general page view, then one specific to this screen.
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_buscador", "", "");
    }//END -> Analytics() VOID

    /*
    CARGAR DATOS DE PAISES EN SPINNER
    * */
    private void CargarPaises() {
        // Passes mPais so the presenter can choose which country to preselect.
        buscadorPresenter.CargaDatosListaPaises(sppaises, mPais);
    }//END -> CargarPaises() VOID

    /*
    CARGAR DATOS DE PROVINCIAS EN SPINNER
    * */
    private void CargarProvincias(){
        // Only "España" is passed on. Any other country sends "", so the presenter builds the
        // province list for the non-Spanish case.
        String pais = (sppaises.getSelectedItem().toString().equals("España") ? "España" : "");
        buscadorPresenter.CargaDatosListaProvincias(spprovincias, pais);
    }//END -> CargarProvincias() VOID

    /*
    CARGAR DATOS DE PUESTOS EN AUTOCOMPLETE
    * */
    private void CargarPuestos(){
        // The titles arrive later through ResultadoPuestos, which fills the autocomplete.
        buscadorPresenter.GetPuestos();
    }//END -> CargarPuestos() VOID

    /*
    CARGAR DATOS DE ULTIMAS BUSQUEDAS
    * */
    private void CargarUltimasBusquedas(){
        buscadorPresenter.CargarUltimasBusquedas();
    }//END -> CargarUltimasBusquedas() VOID

    /*
    RECUPERAR CANDIDATO LOGADO
    * */
    private void CandidatoLogado() {
        buscadorPresenter.CandidatoLogado();
    }//END -> CandidatoLogado() Void

    /*
    GRABAR BUSQUEDA EN LA DB
    * */
    private void GrabarBusqueda() {
        //Construimos el objeto con los criterios de busqueda
        buscador obSearch = new buscador(
                etpalabra.getText().toString(),
                sppaises.getSelectedItem().toString(),
                spprovincias.getSelectedItem().toString());

        //Realizamos llamada
        buscadorPresenter.GrabarBusqueda(obSearch);
    }//END -> GrabarBusqueda() Void

    /*
    BORRAR BUSQUEDA DE LA DB
    * */
    private void BorrarElementoBusqueda(String indice) {
        // Logs the deletion, asks the presenter to delete the entry, then reloads the list, which
        // redraws through ResultadoUltimasBusquedas.
        analyticsFirebase.setEvent(mApplication.mFirebase, "buscador", "eliminar", "ultimasbusquedas");
        //Borramos busqueda
        buscadorPresenter.BorrarBusqueda(indice);

        //Recuperamos el nuevo listado
        CargarUltimasBusquedas();

    }//END -> BorrarElementoBusqueda() Void

    /*
    GRABAR ALERTA PARA CANDIDATOS ANONIMOS
    * */
    private void GrabarAlertaAnonimo(SearchModel obSearch, int id_candidato, int id_oferta, int NotificacionPush, int NotificacionEmail) {
        // The outcome comes back through ResultadoGrabarAlertaAnonimo. The offer id is sent as 0
        // from the dialog.
        buscadorPresenter.GrabarAlertaAnonimo(obSearch, id_candidato, id_oferta, NotificacionPush, NotificacionEmail);
    }//END -> GrabarAlertaAnonimo() VOID

    /*
    ASIGNAR FILTROS DE BUSQUEDA
    * */
    private void SetSearch() {
        // Builds the query with the same rules as the search button, but sends no analytics, does
        // not save a recent search and does not finish the screen.
        String palabra = etpalabra.getText().toString();
        String pais = sppaises.getSelectedItem().toString();
        String provincia = spprovincias.getSelectedItem().toString();

        //Montamos objeto de busqueda
        //-------------------------------------------------------------------
        SearchModel obSearch = new SearchModel();
        obSearch.setPagina("1");
        obSearch.setSearch(clsUtil.QuitaAcentos(palabra));
        obSearch.setPais(clsUtil.FormatearTexto(pais));
        if ((pais.equals("espanna") || pais.equals("España")) && !(provincia.toLowerCase().equals("todas las provincias") || provincia.toLowerCase().equals("selecciona"))) {
            obSearch.setProvincia(clsUtil.FormatearTexto(provincia));
        } else {
            obSearch.setProvincia("");
        }
        //Tipo de trabajo...
        obSearch.setJob_type((!pais.equals("espanna") && !pais.equals("España")) ? "empleo internacional" : "empleo");
        obSearch.setTipoBusqueda((!pais.equals("espanna") && !pais.equals("España")) ? "Internacional" : "");

        //Guardo en memoria los datos de la busqueda
        MainActivity.setObSearchModel(obSearch);
        MainActivity.setmPais(pais);
        MainActivity.setmProvincia(((provincia.toLowerCase().equals("todas las provincias") || provincia.toLowerCase().equals("selecciona")) ? "" : provincia));
        MainActivity.setmPalabra(palabra);

        MainActivity.setbActualizarOfertas(true);

    }//END -> SetSearch() VOID

    /*
    DIALOGO MOSTRADO CUANDO SE PRETENDE GRABAR UNA BUSQUEDA
    * */
    private Dialog DialogoNuevosEmpleos(final SearchModel obSearch, final int id_candidato, final int NotificacionPush, final int NotificacionEmail, String palabra, String pais, String provincia) {
        // These final copies let the anonymous button listener capture the criteria.
        final String mPalabra = palabra;
        final String mPais = pais;
        final String mProvincia = provincia;

        // The one-element array is a mutable holder for the dialog built further down.
        final Dialog[] dialog = new Dialog[1];

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaterialThemeDialog);
        builder.setMessage(getResources().getString(R.string.text_dialog_grabar_alerta));
        builder.setPositiveButton(getResources().getString(R.string.btn_dialog_aceptar),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        //Guardamos el criterio en el objeto.
                        obSearch.setPais(mPais);
                        // Only the exact text "Todas las provincias" is cleared here. The keyword
                        // and country are set as given, without the accent stripping and
                        // formatting used by the other paths.
                        obSearch.setProvincia((mProvincia.equals("Todas las provincias")) ? "" : mProvincia);
                        obSearch.setSearch(mPalabra);

                        //Creamos la alerta
                        GrabarAlertaAnonimo(obSearch, id_candidato, 0, NotificacionPush, NotificacionEmail);

                        // This dialog is the listener's own parameter, which shadows the outer
                        // array.
                        dialog.cancel();
                    }//END -> onClick
                });//END -> Dialog btn BOTON-POSITIVE

        builder.setNegativeButton(getResources().getString(R.string.btn_dialog_cancelar),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Cancelling closes the whole screen without saving an alert, but the
                        // recent search has already been saved.
                        finish();
                    }//END -> onClick
                });//END -> Dialog btn BOTON-NEGATIVE

        //Grabamos en la tabla de ultimas busquedas
        GrabarBusqueda();

        //Creamos y mostramos el dialogo
        dialog[0] = builder.create();
        // The recent search is saved before the dialog is shown, whichever button is pressed
        // later. show() must come before getButton, because an AlertDialog's buttons do not exist
        // until it is shown.
        dialog[0].show();
        ((AlertDialog) dialog[0]).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));

        // Returns the dialog that is already showing, so the caller can keep or dismiss it.
        return dialog[0];
    }//END -> DialogoNuevosEmpleos() Dialog

}//END -> BuscadorView class
