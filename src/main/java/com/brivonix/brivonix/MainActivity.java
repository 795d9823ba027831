/*
 * Hosts the app's bottom-navigation screen, where each of the five handled menu items swaps a new
 * fragment into frame_container and shows one of two toolbars depending on whether the job listing
 * is active. The current search lives in static fields (obSearchModel, mPais, mProvincia,
 * mPalabra) that onCreate fills in a fixed order: the saved search, then a view-intent path, then
 * intent extras, so the last source present wins. onResume picks the first tab from
 * menuSeleccionado and, when bActualizarOfertas is set, pushes the static search into the existing
 * listing fragment. The toolbar search field either opens the search screen or, when its
 * right-hand icon is tapped, clears every filter. The filter icon opens the filter screen with the
 * listing's state. Once the candidate is loaded, onCreate also starts the Firebase token refresh,
 * the notification permission request and a background fetch of candidate notices, and each resume
 * may open a rating dialog.
 */
package com.brivonix.brivonix;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.BottomNavigationViewHelper;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.comun.dialogoValoracion;
import com.brivonix.brivonix.comun.dialogoValoracionComentario;
import com.brivonix.brivonix.comun.dialogoValoracionMarket;
import com.brivonix.brivonix.controladores.FiltrarActivity;
import com.brivonix.brivonix.controladores.ListadoOfertasActivity;
import com.brivonix.brivonix.controladores.cv.AjustesActivity;
import com.brivonix.brivonix.controladores.cv.MisOfertasFragment;
import com.brivonix.brivonix.controladores.cv.PerfilFragment;
import com.brivonix.brivonix.gestores.GestorBusquedas;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.modelos.buscadorsemantico.SearchModel;
import com.brivonix.brivonix.modelos.clsBusquedasGuardadas;
import com.brivonix.brivonix.modelos.valoracion.valoracion;
import com.brivonix.brivonix.models.notifications.CandidateNotifications;
import com.brivonix.brivonix.utilities.EncryptedAES;
import com.brivonix.brivonix.views.TokenViewModel;
import com.brivonix.brivonix.views.alertas.AlertaListadoView;
import com.brivonix.brivonix.views.buscador.BuscadorView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements dialogoValoracion.seleccionValoracion so the rating dialog can report the chosen
 * score back through onSeleccionValoracion.
 */
public class MainActivity extends AppCompatActivity implements dialogoValoracion.seleccionValoracion {

    private static final String TAG = "MainActivity";
    private static final int NOTIFICATION_REQUEST_CODE = 1234;
    /**
     * Task for the current notices request, replaced each time ApiConnectCandidateNotifications
     * starts one.
     */
    private CandidateNotificationsTask mCandidatoNotoificationsTask = null;
    /**
     * Static, so the accessors below let code read or replace it without an instance;
     * iniciarObjetos creates a fresh one on every onCreate, so a new activity instance does not
     * inherit the previous model.
     */
    private static SearchModel obSearchModel;
    /**
     * ApiConnectCandidateNotifications, getValoracion and the rating callbacks all read this
     * candidate's id, so datosCandidato must run before any of them.
     */
    private static Candidato candidato;
    private BottomNavigationView mNavigation;
    private TextView tvToolbarListadoOfertasBuscar;
    private ImageView ivToolbarListadoOfertasBuscar;
    private Toolbar toolbar, toolbarListado;
    private Gson gson = new Gson();
    /**
     * menuSeleccionado selects the first tab on the first onResume: 1 navigation_buscar, 2
     * navigation_misofertas, 3 navigation_alertas, 4 navigation_micv, 5 navigation_ajustes, and
     * any other value the listing. showAlert chooses the dialogoAccion dialog, with 0 meaning
     * none.
     */
    private int menuSeleccionado = 1, showAlert = 0;
    /**
     * When false, the next item selection skips its analytics event; the listener sets it back to
     * true, so only the selection triggered from onResume goes unlogged.
     */
    private boolean AnadirEvento = true;
    /**
     * Search word, province and country that are shown in the toolbar and handed to the listing
     * fragment; all three start empty.
     */
    private static String mProvincia = "", mPais = "", mPalabra = "";
    /**
     * When true, the next onResume copies the static search into the listing fragment, asks it to
     * reload and then clears the flag.
     */
    private static boolean bActualizarOfertas;
    /**
     * Set through setSesionCerrada; the next onResume rebuilds the listing fragment and clears the
     * flag, so the rebuild happens once.
     */
    private static boolean mSesionCerrada = false;
    /**
     * Fragment currently in frame_container. Each tab switch removes it and replaces it with a new
     * instance.
     */
    private Fragment fragment;
    /**
     * Redirect target read from the extras. It is passed to the first fragment loaded and then
     * cleared, so later tab switches carry an empty value.
     */
    private String redirView;
    /**
     * mParamBuscadorSemantico keeps the raw JSON of the paramBusquedaSemantica extra, which
     * cargarFragmento forwards to every fragment; sSearchModel keeps the raw searchmodel extra.
     */
    private String mParamBuscadorSemantico = "",sSearchModel;
    private clsAnalytics mApplication;
    private TokenViewModel tokenViewModel;
    /**
     * Latest Firebase token from TokenViewModel. It stays empty until the LiveData first emits,
     * and the rating dialogs receive whatever value is current when they open.
     */
    private String tokenFirebase = "";
    /**
     * The three listeners are created in iniciarMenu and attached at the end of onCreate;
     * attaching them any earlier would pass null.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener;
    private View.OnClickListener mOnClickListenerToolbarImage;
    private View.OnTouchListener mOnTouchListener;


    /**
     * These setters write the static fields directly, so the next onResume or cargarFragmento call
     * reads whatever value was set last.
     */
    public static SearchModel getObSearchModel(){
        return MainActivity.obSearchModel;
    }
    public static void setObSearchModel(SearchModel  obSearchModelParametro){
        MainActivity.obSearchModel = obSearchModelParametro;
    }
    public static String getmPalabra() {
        return mPalabra;
    }
    public static String getmPais() {
        return mPais;
    }
    public static String getmProvincia() {
        return mProvincia;
    }
    public static boolean isbActualizarOfertas() {
        return bActualizarOfertas;
    }
    public static boolean ismSesionCerrada() {
        return mSesionCerrada;
    }
    public static void setmPais(String mPaisParametro) {
        MainActivity.mPais = mPaisParametro;
    }
    public static void setmPalabra(String mPalabraParametro) {
        MainActivity.mPalabra = mPalabraParametro;
    }
    public static void setmProvincia(String mProvinciaParametro) {
        MainActivity.mProvincia = mProvinciaParametro;
    }
    public static void setbActualizarOfertas(boolean changeParam) {
        MainActivity.bActualizarOfertas = changeParam;
    }
    public static void setSesionCerrada(boolean changeParam) {
        MainActivity.mSesionCerrada = changeParam;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // bloquea orientación en modo retrato
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The order matters. iniciarObjetos finds the views and creates the empty SearchModel that
        // UltimaBusqueda writes into. UltimaBusqueda, NewIntent and parametrosEntrada then fill
        // the model in turn, each overriding the one before. iniciarMenu builds the listeners
        // attached below. datosCandidato must come before the token refresh and the notices call,
        // because both read the candidate id.
        iniciarObjetos();
        UltimaBusqueda();
        NewIntent(getIntent());
        parametrosEntrada();
        iniciarMenu();
        datosCandidato();

        // Actualiza el token de firebase
        RefreshTokenFirebase();

        // Avisos del candidato, una vez por sesión
        if (!mApplication.messageShownThisSession) ApiConnectCandidateNotifications();

        // Marks the search as pending, but the first onResume clears the flag after it creates the
        // first fragment, so the first listing receives its search through the fragment arguments
        // instead.
        setbActualizarOfertas(true);

        // Attached here because iniciarMenu has only now created these listener objects.
        mNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        tvToolbarListadoOfertasBuscar.setOnTouchListener(mOnTouchListener);
        ivToolbarListadoOfertasBuscar.setOnClickListener(mOnClickListenerToolbarImage);

    }
    @Override
    protected void onResume() {
        super.onResume();

        // Reset to 0 after showing, so later resumes do not show the dialog again.
        if (showAlert>0){
            dialogoAccion(showAlert);
            showAlert=0;
        }

        // First resume after creation. setSelectedItemId behaves like a tap, so the item listener
        // runs and its own new fragment replaces the one assigned in this switch, while
        // AnadirEvento false keeps that programmatic selection out of analytics. For example,
        // menuSeleccionado 3 selects navigation_alertas, and 0 (what getInt returns when the extra
        // is missing) falls to the default branch and shows the listing.
        if (fragment == null) {
            AnadirEvento = false;
            switch (menuSeleccionado){
                case 1:
                    toolbar.setVisibility(View.GONE);
                    toolbarListado.setVisibility(View.VISIBLE);
                    fragment = new ListadoOfertasActivity();
                    mNavigation.setSelectedItemId(R.id.navigation_buscar);
                    break;
                case 2:
                    toolbar.setVisibility(View.VISIBLE);
                    toolbarListado.setVisibility(View.GONE);
                    tvToolbarListadoOfertasBuscar.setText("");
                    fragment = new MisOfertasFragment();
                    mNavigation.setSelectedItemId(R.id.navigation_misofertas);
                    break;
                case 3:
                    toolbar.setVisibility(View.VISIBLE);
                    toolbarListado.setVisibility(View.GONE);
                    tvToolbarListadoOfertasBuscar.setText("");
                    fragment = new AlertaListadoView();
                    mNavigation.setSelectedItemId(R.id.navigation_alertas);
                    break;
                case 4:
                    toolbar.setVisibility(View.VISIBLE);
                    toolbarListado.setVisibility(View.GONE);
                    tvToolbarListadoOfertasBuscar.setText("");
                    fragment = new PerfilFragment();
                    mNavigation.setSelectedItemId(R.id.navigation_micv);
                    break;
                case 5:
                    toolbar.setVisibility(View.VISIBLE);
                    toolbarListado.setVisibility(View.GONE);
                    tvToolbarListadoOfertasBuscar.setText("");
                    fragment = new AjustesActivity();
                    mNavigation.setSelectedItemId(R.id.navigation_ajustes);
                    break;
                default:
                    toolbar.setVisibility(View.GONE);
                    toolbarListado.setVisibility(View.VISIBLE);
                    fragment = new ListadoOfertasActivity();
                    mNavigation.setSelectedItemId(R.id.navigation_buscar);
                    break;
            }
            // Cleared so the check below does not push the search a second time, since the first
            // fragment already received it through cargarFragmento's arguments.
            setbActualizarOfertas(false);
        }
        else if (ismSesionCerrada()){
            // After setSesionCerrada(true), the listing is rebuilt through the search item and the
            // flag is cleared so the rebuild happens once.
            toolbar.setVisibility(View.GONE);
            toolbarListado.setVisibility(View.VISIBLE);
            fragment = new ListadoOfertasActivity();
            mNavigation.setSelectedItemId(R.id.navigation_buscar);
            setSesionCerrada(false);
        }

        // Identifies the listing through Fragment.toString, which includes the class's simple
        // name. This runs on later resumes once bActualizarOfertas is true, copying the static
        // search into the existing fragment and asking it to reload instead of creating a new one.
        if (fragment.toString().toLowerCase().contains("listadoofertasactivity") && isbActualizarOfertas()){
            ((ListadoOfertasActivity) fragment).obSearchModel = MainActivity.getObSearchModel();
            ((ListadoOfertasActivity) fragment).mPais = MainActivity.getmPais();
            ((ListadoOfertasActivity) fragment).mProvincia = MainActivity.getmProvincia();
            ((ListadoOfertasActivity) fragment).mPalabra = MainActivity.getmPalabra();
            ((ListadoOfertasActivity) fragment).setActualizarOfertas(true);
            tvToolbarListadoOfertasBuscar.setText(mPalabra);
            setbActualizarOfertas(false);
        }
        // Recomputed on every resume because the static search model may have been replaced while
        // another screen was in front.
        imagenFiltroAplicado();
        // Checked on every resume, so the rating dialog appears whenever getValoracion's
        // conditions hold.
        getValoracion();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    public void onBackPressed() {
        // Back closes the activity instead of popping the fragment transactions that
        // cargarFragmento adds to the back stack.
        finish();
    }
    @Override
    public void onSeleccionValoracion(valoracion vSeleccion) {
        // Scores 1 to 3 open the comment dialog with the candidate id and current token, scores of
        // 4 or more open the market dialog, and 0 or below does nothing. For example, a score of 3
        // asks for a comment and a score of 4 goes to the market dialog.
        if (vSeleccion.getValoracion()>0 && vSeleccion.getValoracion()<4){
            FragmentManager fm = getSupportFragmentManager();
            dialogoValoracionComentario dialogoVComentario = new dialogoValoracionComentario();
            Bundle bundle = new Bundle();
            bundle.putInt("idCandidato",candidato.get_IdCandidato());
            bundle.putString("idRegistroCGM", tokenFirebase);
            dialogoVComentario.setArguments(bundle);
            dialogoVComentario.show(fm, "ValoracionComentario");
        }
        else if (vSeleccion.getValoracion()>3){
            FragmentManager fm = getSupportFragmentManager();
            dialogoValoracionMarket dialogoValoracionMarket = new dialogoValoracionMarket();
            dialogoValoracionMarket.show(fm, "ValoracionMarket");
        }
    }


    private void iniciarObjetos(){
        // The cast requires the Application to be clsAnalytics, whose mFirebase and
        // messageShownThisSession fields drive the analytics events and the once-per-session
        // notice.
        mApplication = (clsAnalytics)getApplication();
        tvToolbarListadoOfertasBuscar = findViewById(R.id.tvToolbarListadoOfertasBuscar);
        toolbar = findViewById(R.id.toolbarPerfil);
        toolbarListado = findViewById(R.id.toolbarPerfilListadoOfertas);
        ivToolbarListadoOfertasBuscar = findViewById(R.id.ivToolbarListadoOfertasBuscar);
        obSearchModel = new SearchModel();
        // Starts in the listing layout, with the plain toolbar hidden and the listing toolbar
        // shown.
        toolbar.setVisibility(View.GONE);
        toolbarListado.setVisibility(View.VISIBLE);
    }
    private void datosCandidato(){
        candidato = CandidatoLogado();
    }

    /**
     * Shows only the first notice whose ordenAviso is 40, and the dialog has to be accepted to
     * close. onCreate asks for the notices only while messageShownThisSession is unset; the flag
     * is set when the user taps Aceptar.
     */
    private void showAppSessionMessageOnce(Context context, CandidateNotifications.AvisosCandidatosModel avisosModel) {

        // Lista para almacenar los avisos filtrados
        List<CandidateNotifications.Listum> filteredAvisos = new ArrayList<>();

        // Verifica si avisosModel es válido
        if (avisosModel != null) {

            // Filtra los avisos con ordenAviso == 40
            for (CandidateNotifications.Listum aviso : avisosModel.lista) {
                if (aviso.ordenAviso == 40) {
                    filteredAvisos.add(aviso);
                }
            }

            // Si hay avisos filtrados, muestra el diálogo
            if (!filteredAvisos.isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(filteredAvisos.get(0).tituloAviso);  // Se puede ajustar para iterar si hay más de uno
                builder.setMessage(filteredAvisos.get(0).textoAvisoApp);

                // Configura el botón positivo y maneja el clic
                builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Marca el mensaje como mostrado mientras la sesión esté activa
                        mApplication.messageShownThisSession = true;
                        dialog.dismiss();  // Cierra el diálogo de forma segura
                    }
                });

                // Desactiva la opción de cerrar el diálogo tocando fuera de él
                builder.setCancelable(false);

                // Muestra el diálogo
                AlertDialog alert = builder.create();
                alert.show();
                // getButton returns the button only after show(), so the colour is set afterwards.
                // A failure here is printed, and the dialog stays up with its default colour.
                try{
                    Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    if(nbutton!=null){
                        nbutton.setTextColor(context.getResources().getColor(R.color.Green));
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Uses the candidate loaded by datosCandidato, so candidato must be set before this is called.
     */
    private void RefreshTokenFirebase(){
        // Inicializa el ViewModel
        tokenViewModel = new ViewModelProvider(this).get(TokenViewModel.class);

        // Observa el token
        tokenViewModel.getFirebaseToken().observe(this, token -> {
            Log.d(TAG, "Token actualizado");
            tokenFirebase = token;
        });

        // Solicita el token actual
        tokenViewModel.fetchFirebaseToken(this, candidato.get_IdCandidato());

        // Requested after the token fetch has started; on API levels below 33 it does nothing.
        askNotificationPermission();
    }

    private void parametrosEntrada(){
        // Runs only when extras exist. Missing keys then fall back to defaults, so a launch with
        // any extras replaces a saved-search word or province that was not passed again with an
        // empty string, and sets the country to espanna.
        if (getIntent().getExtras() != null) {
            Bundle b = getIntent().getExtras();
            try {
                // getInt returns 0 for a missing key, which onResume treats as the listing and
                // dialogoAccion is never called for.
                menuSeleccionado = b.getInt("menuseleccionado");
                redirView = b.getString("redirView");
                showAlert = b.getInt("showalert");
                mPais = b.getString("Pais")!=null ? b.getString("Pais") : "espanna";
                mProvincia = b.getString("Provincia")!=null ? b.getString("Provincia") : "";
                mPalabra = b.getString("Palabra")!=null ? b.getString("Palabra") : "";
                // A serialized searchmodel replaces the model built so far. Otherwise the model is
                // rebuilt as a first-page empleo search for the passed word and formatted country,
                // with no province.
                if(b.getString("searchmodel")!=null){
                    sSearchModel = b.getString("searchmodel");
                    obSearchModel = gson.fromJson(sSearchModel, SearchModel.class);
                }
                else{
                    obSearchModel.setPagina("1");
                    obSearchModel.setSearch(mPalabra);
                    obSearchModel.setPais(clsUtil.FormatearTexto(mPais));
                    obSearchModel.setProvincia("");
                    obSearchModel.setJob_type("empleo");
                    obSearchModel.setTipoBusqueda("");
                }
                // The semantic-search JSON overrides even a searchmodel extra. If its country is
                // not espanna and its job type is empty, it becomes an international search: for
                // example, pais francia with an empty job type gives job type empleo
                // internacional, tipoBusqueda internacional and mPais francia.
                if(b.getString("paramBusquedaSemantica")!=null){
                    mParamBuscadorSemantico = b.getString("paramBusquedaSemantica");

                    obSearchModel = gson.fromJson(mParamBuscadorSemantico, SearchModel.class);
                    if (!obSearchModel.getPais().equals("espanna") && obSearchModel.getJob_type().equals("")) {
                        mPais = obSearchModel.getPais();
                        obSearchModel.setJob_type("empleo internacional");
                        obSearchModel.setTipoBusqueda("internacional");
                    }
                }
            }
            catch (Exception error)
            {
                // Any failure while reading the extras falls back to the same first-page empleo
                // search, built from whatever mPalabra and mPais hold at that point.
                obSearchModel.setPagina("1");
                obSearchModel.setSearch(mPalabra);
                obSearchModel.setPais(clsUtil.FormatearTexto(mPais));
                obSearchModel.setProvincia("");
                obSearchModel.setJob_type("empleo");
                obSearchModel.setTipoBusqueda("");
            }
        }
    }
    private void iniciarMenu(){
        mNavigation = (BottomNavigationView) findViewById(R.id.navigation);
        BottomNavigationViewHelper.removeShiftMode(mNavigation);
        mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }

                // Each branch logs a navegacion event unless AnadirEvento was cleared, sets which
                // toolbar is visible, creates a new fragment for the item and loads it with the
                // pending redirView. redirView is then cleared, so only the first load sees it.
                switch (item.getItemId()) {
                    case R.id.navigation_buscar:
                        if (AnadirEvento){
                            analyticsFirebase.setEvent(mApplication.mFirebase,"navegacion","buscar","");
                        }
                        AnadirEvento = true;
                        toolbar.setVisibility(View.GONE);
                        toolbarListado.setVisibility(View.VISIBLE);
                        fragment = new ListadoOfertasActivity();
                        cargarFragmento(fragment, redirView);
                        redirView = "";
                        return true;
                    case R.id.navigation_misofertas:
                        if (AnadirEvento){
                            analyticsFirebase.setEvent(mApplication.mFirebase,"navegacion","misofertas","");
                        }
                        AnadirEvento = true;
                        toolbar.setVisibility(View.VISIBLE);
                        toolbarListado.setVisibility(View.GONE);
                        tvToolbarListadoOfertasBuscar.setText("");
                        fragment = new MisOfertasFragment();
                        cargarFragmento(fragment, redirView);
                        redirView = "";
                        return true;
                    case R.id.navigation_alertas: {
                        if (AnadirEvento){
                            analyticsFirebase.setEvent(mApplication.mFirebase,"navegacion","alertas","");
                        }
                        AnadirEvento = true;
                        toolbar.setVisibility(View.VISIBLE);
                        toolbarListado.setVisibility(View.GONE);
                        tvToolbarListadoOfertasBuscar.setText("");
                        fragment = new AlertaListadoView();
                        cargarFragmento(fragment, redirView);
                        redirView = "";
                        return true;
                    }
                    case R.id.navigation_micv: {
                        if (AnadirEvento){
                            analyticsFirebase.setEvent(mApplication.mFirebase,"navegacion","micv","");
                        }
                        AnadirEvento = true;
                        toolbar.setVisibility(View.VISIBLE);
                        toolbarListado.setVisibility(View.GONE);
                        tvToolbarListadoOfertasBuscar.setText("");
                        fragment = new PerfilFragment();
                        cargarFragmento(fragment, redirView);
                        redirView = "";
                        return true;
                    }
                    case R.id.navigation_ajustes: {
                        if (AnadirEvento){
                            analyticsFirebase.setEvent(mApplication.mFirebase,"navegacion","ajustes","");
                        }
                        AnadirEvento = true;
                        toolbar.setVisibility(View.VISIBLE);
                        toolbarListado.setVisibility(View.GONE);
                        tvToolbarListadoOfertasBuscar.setText("");
                        fragment = new AjustesActivity();
                        cargarFragmento(fragment, redirView);
                        redirView = "";
                        return true;
                    }
                }
                // Unhandled item ids return false, which leaves the selection unchanged.
                return false;
            }
        };

        mOnClickListenerToolbarImage = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens FiltrarActivity with the listing fragment's model, aggregated filters,
                // location, word and total offers, serialized through Gson. The page is reset to 1
                // before serialization so filtered results start at the first page. The casts
                // require the listing to be the current fragment.
                analyticsFirebase.setEvent(mApplication.mFirebase, "buscador", "filtrar", "");
                Intent intent = new Intent().setClass(MainActivity.this, FiltrarActivity.class);
                ((ListadoOfertasActivity)fragment).obSearchModel.setPagina("1");
                intent.putExtra("searchmodel", gson.toJson((((ListadoOfertasActivity) fragment).obSearchModel)));
                intent.putExtra("agregados", gson.toJson((((ListadoOfertasActivity) fragment).lstAgregados)));
                intent.putExtra("Pais", ((ListadoOfertasActivity) fragment).mPais);
                intent.putExtra("Provincia", ((ListadoOfertasActivity) fragment).mProvincia);
                intent.putExtra("Palabra", ((ListadoOfertasActivity) fragment).mPalabra);
                intent.putExtra("TotalOfertas", ((ListadoOfertasActivity) fragment).mTotalOfertas);

                MainActivity.this.startActivity(intent);
            }
        };

        mOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right
                // drawable.
                final int DRAWABLE_RIGHT = 2; // Índice del drawableRight en compoundDrawables

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Si el evento es en el drawableRight, resetear filtros
                    if (event.getRawX() >= (tvToolbarListadoOfertasBuscar.getRight() - tvToolbarListadoOfertasBuscar.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        resetFiltros();
                    } else {
                        // En caso contrario, navegar al BuscadorView
                        Intent intent = new Intent().setClass(MainActivity.this, BuscadorView.class);
                        // Passes the static search so the search screen opens with the current
                        // word and location.
                        intent.putExtra("Palabra", getmPalabra());
                        intent.putExtra("Pais", getmPais());
                        intent.putExtra("Provincia", getmProvincia());
                        MainActivity.this.startActivity(intent);
                    }
                }
                return false; // Devuelve false para permitir que el evento siga siendo procesado
            }
        };

    }
    /**
     * The parameters shadow the fields with the same names. The model is serialized at call time,
     * so the fragment receives a snapshot under recarga, and later changes to obSearchModel do not
     * reach it through its arguments. A null redirView is sent as an empty string.
     */
    private void cargarFragmento(Fragment fragment, String redirView) {
        tvToolbarListadoOfertasBuscar.setText(obSearchModel.getSearch());
        Bundle args = new Bundle();
        args.putString("recarga", gson.toJson(obSearchModel));
        args.putString("redirView", redirView==null ? "" : redirView);
        args.putString("paramBusquedaSemantica", !mParamBuscadorSemantico.equals("") ? mParamBuscadorSemantico : "");
        fragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    /**
     * Seeds the search from the last saved search, or leaves it blank when none is stored.
     */
    private void UltimaBusqueda() {
        GestorBusquedas obGestorBusquedas = new GestorBusquedas(getApplicationContext());
        clsBusquedasGuardadas obBusquedasGuardadas = obGestorBusquedas.UltimaBusqueda();

        if(obBusquedasGuardadas!=null) {
            setmPalabra(obBusquedasGuardadas.Get_Palabra()) ;
            setmProvincia(obBusquedasGuardadas.Get_Provincia());
            setmPais(obBusquedasGuardadas.Get_Pais());
            obSearchModel.setPagina("1");
            obSearchModel.setSearch(clsUtil.QuitaAcentos(obBusquedasGuardadas.Get_Palabra()));
            obSearchModel.setPais(clsUtil.FormatearTexto(obBusquedasGuardadas.Get_Pais()));
            // The province placeholders todas las provincias and selecciona, in any letter case,
            // become an empty province; any other value is passed through clsUtil.FormatearTexto.
            obSearchModel.setProvincia(obBusquedasGuardadas.Get_Provincia().toString().toLowerCase().equals("todas las provincias") || obBusquedasGuardadas.Get_Provincia().toString().toLowerCase().equals("selecciona") ? "" : clsUtil.FormatearTexto(obBusquedasGuardadas.Get_Provincia()));
            // Only espanna or España count as domestic, giving job type empleo and an empty
            // tipoBusqueda. Any other country, such as francia, gives empleo internacional and
            // Internacional.
            obSearchModel.setJob_type(obBusquedasGuardadas.Get_Pais().equals("espanna") || obBusquedasGuardadas.Get_Pais().equals("España") ? "empleo" : "empleo internacional");
            obSearchModel.setTipoBusqueda(obBusquedasGuardadas.Get_Pais().equals("espanna") || obBusquedasGuardadas.Get_Pais().equals("España") ? "" : "Internacional");
            tvToolbarListadoOfertasBuscar.setText(obBusquedasGuardadas.Get_Palabra());
        }
        else{
            // With no saved search everything is blank and tipoBusqueda is Ofertas, the same value
            // resetFiltros uses.
            setmPalabra("");
            setmProvincia("");
            setmPais("");
            obSearchModel.setPagina("1");
            obSearchModel.setSearch("");
            obSearchModel.setPais("");
            obSearchModel.setProvincia("");
            obSearchModel.setTipoBusqueda("Ofertas");
        }
    }
    /**
     * Only a VIEW intent carrying data rewrites the search from its URI path. This runs before
     * parametrosEntrada, so extras can still override what the path set.
     */
    private void NewIntent(Intent intent) {
        if (getIntent().getData() != null) {
            String action = intent.getAction();
            Uri data = intent.getData();

            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                obSearchModel.setPagina("1");
                descomponerUrl(data.getPath());
            }
        }
    }
    /**
     * Splits the path on "/" and reads each part by its prefix. For example, "en_madrid" sets the
     * province to "madrid" and the country to España, and "q=java" sets the search to "java". A
     * "pais" or "i" part takes the next part as its value, and is skipped when it is the last
     * part.
     */
    private void descomponerUrl(String link) {
        // Country, search type, search word and page are reset first, while province, area,
        // subarea and localidad keep their earlier values unless a matching part appears. Parts
        // are read left to right, so a later part overrides an earlier one:
        // /pais/francia/ofertas-internacionales ends with an empty country and job type empleo
        // internacional, while mPais stays francia. The leading slash yields an empty first part
        // that matches nothing.
        String resultado = link;
        String[] subcadenas = resultado.split("/");
        obSearchModel.setPais("espanna");
        obSearchModel.setTipoBusqueda("");
        obSearchModel.setSearch("");
        obSearchModel.setPagina("1");
        for(int i=0;i< subcadenas.length ; i++){
            if(subcadenas[i].toLowerCase().equals("pais") && i + 1 < subcadenas.length)
            {
                obSearchModel.setPais(subcadenas[i+1]);
                mPais = subcadenas[i+1];
            }
            // The length checks keep each substring in range: a part needs at least 3 characters
            // to test en_, 16 for area-de-empresa_, 20 for sub-area-de-empresa_ and 10 for
            // localidad_.
            if(subcadenas[i].length()>2)
                if(subcadenas[i].substring(0, 3).equals("en_"))
                {
                    obSearchModel.setProvincia(subcadenas[i].substring(3,subcadenas[i].length()));
                    mProvincia = subcadenas[i].substring(3, subcadenas[i].length());
                    mPais = "España";
                }
            if(subcadenas[i].length()>15)
                if(subcadenas[i].substring(0, 16).equals("area-de-empresa_"))
                {
                    obSearchModel.setArea(subcadenas[i].substring(16,subcadenas[i].length()));
                }
            if(subcadenas[i].length()>19)
                if(subcadenas[i].substring(0, 20).equals("sub-area-de-empresa_"))
                {
                    obSearchModel.setSubarea(subcadenas[i].substring(20,subcadenas[i].length()));
                }
            if(subcadenas[i].length()>9)
                if(subcadenas[i].substring(0, 10).equals("localidad_"))
                {
                    obSearchModel.setLocalidad(subcadenas[i].substring(10,subcadenas[i].length()));
                }
            if(subcadenas[i].contains("q="))
            {
                obSearchModel.setSearch(subcadenas[i].substring(2,subcadenas[i].length()));
            }
            // An i part takes the following part as the search word, overriding any q= part seen
            // earlier in the path.
            if(subcadenas[i].equals("i") && i + 1 < subcadenas.length)
            {
                obSearchModel.setSearch(subcadenas[i+1]);
            }
            if(subcadenas[i].contains("ofertas-internacionales"))
            {
                obSearchModel.setPais("");
                obSearchModel.setJob_type("empleo internacional");
                obSearchModel.setTipoBusqueda("Internacional");
            }
        }
    }
    /**
     * Clears every filter field, the static word and location, and the listing fragment's own
     * copies, then loads a fresh listing with the emptied model and updates the filter icon. The
     * casts require the current fragment to be the listing.
     */
    private void resetFiltros() {
        tvToolbarListadoOfertasBuscar.setText("");
        obSearchModel.setPais("");
        obSearchModel.setJob_type("");
        obSearchModel.setTipoBusqueda("Ofertas");
        obSearchModel.setSearch("");
        obSearchModel.setProvincia("");
        obSearchModel.setLocalidad("");
        obSearchModel.setArea("");
        obSearchModel.setSubarea("");
        obSearchModel.setTipoContrato("");
        obSearchModel.setJornadaLaboral("");
        obSearchModel.setExperienciaMin("");
        obSearchModel.setDiasPublicacion(0);
        mPais = mProvincia = mPalabra = "";

        ((ListadoOfertasActivity) fragment).obSearchModel = obSearchModel;

        ((ListadoOfertasActivity) fragment).lstAgregados.clear();
        ((ListadoOfertasActivity) fragment).mPais = "";
        ((ListadoOfertasActivity) fragment).mProvincia = "";
        ((ListadoOfertasActivity) fragment).mPalabra = "";
        ((ListadoOfertasActivity) fragment).mTotalOfertas = 0;

        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        // A new listing instance is loaded so that it starts from the emptied model passed in its
        // arguments.
        fragment = new ListadoOfertasActivity();
        cargarFragmento(fragment, "");
        imagenFiltroAplicado();
    }
    /**
     * Shows ic_filtros only when every listed field is empty, publication days are 0 and the job
     * type is not primer empleo; otherwise it shows ic_filtros_aplicados. For example, a country
     * of espanna on its own counts as applied, while job type empleo with everything else empty
     * shows the plain icon.
     */
    private void imagenFiltroAplicado(){

        boolean mEstadoFiltro = true;

        if (
                obSearchModel.getArea().equals("") &&
                        obSearchModel.getJornadaLaboral().equals("") &&
                        obSearchModel.getExperienciaMin().equals("") &&
                        obSearchModel.getLocalidad().equals("") &&
                        obSearchModel.getPais().equals("") &&
                        obSearchModel.getProvincia().equals("") &&
                        obSearchModel.getCategoria().equals("") &&
                        obSearchModel.getCategoriaPuesto().equals("") &&
                        obSearchModel.getSearch().equals("") &&
                        obSearchModel.getSubarea().equals("") &&
                        obSearchModel.getDiasPublicacion() == 0 &&
                        !obSearchModel.getJob_type().equals("primer empleo"))
        {
           mEstadoFiltro = false;
        }
        ivToolbarListadoOfertasBuscar.setImageDrawable(!mEstadoFiltro ? getResources().getDrawable(R.drawable.ic_filtros) : getResources().getDrawable(R.drawable.ic_filtros_aplicados));
    }

    public void getValoracion(){
        String mostrarPantallaValoracion = clsUtil.getPreferences(getApplicationContext(), "com.brivonix.preference.valoracion","MostrarPantallaValoracion");
        String mostrarPantallaValoracionFecha = clsUtil.getPreferences(getApplicationContext(), "com.brivonix.preference.valoracion","MostrarPantallaValoracionFecha");

        // Stores today's date the first time none is found, so the 15-day wait counts from the
        // first call, then reads it back so the day count uses the stored string.
        if (mostrarPantallaValoracionFecha.equals("")){
            clsUtil.setPreferences(getApplicationContext(), "com.brivonix.preference.valoracion", "MostrarPantallaValoracionFecha", clsUtil.GetDateString());
            mostrarPantallaValoracionFecha = clsUtil.getPreferences(getApplicationContext(), "com.brivonix.preference.valoracion","MostrarPantallaValoracionFecha");
        }

        int difDias = clsUtil.getDiffDays(mostrarPantallaValoracionFecha);

        // The dialog opens only when the stored flag is 1, clsUtil.getDiffDays reports more than
        // 15 days and the candidate id is positive. For example, 16 days after the stored date
        // with the flag at 1, it opens on every resume until the stored flag or date changes.
        if (mostrarPantallaValoracion.equals("1") && difDias > 15 && candidato.get_IdCandidato()>0){
            FragmentManager fm = getSupportFragmentManager();
            dialogoValoracion dialogoVal = new dialogoValoracion();
            Bundle bundle = new Bundle();
            bundle.putInt("idCandidato",candidato.get_IdCandidato());
            bundle.putString("idRegistroCGM", tokenFirebase);
            bundle.putString("activity", "listado");
            dialogoVal.setArguments(bundle);
            dialogoVal.show(fm, "Valoracion");
        }
    }
    /**
     * accion 1 shows the validation title and message and logs an analytics event both on opening
     * and on Aceptar. accion 2 shows only the mensaje_dialogo_validacion_cambio_clave message,
     * with no title. Any other value gets a dialog with just the Aceptar button.
     */
    public void dialogoAccion(int accion){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if(accion==1)
        {
            analyticsFirebase.setEvent(mApplication.mFirebase,"registro_util","popup_hasvalidadocuenta","");

            builder.setTitle(R.string.mensaje_dialogo_titulo_validacion_correcta);
            builder.setMessage(R.string.mensaje_dialogo_validacion_correcta);
        }
        else if(accion==2){

            builder.setMessage(R.string.mensaje_dialogo_validacion_cambio_clave);
        }

        builder.setNegativeButton("Aceptar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if(accion==1) {
                            analyticsFirebase.setEvent(mApplication.mFirebase,"registro_util","popup_aceptarhasvalidadocuenta","");
                        }
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
        // Dialog buttons exist only after show(), so the colour is applied afterwards.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Green));
    }
    /**
     * Registered as a field initializer so registration happens before the activity starts, as
     * registerForActivityResult requires. The result callback does not act on whether permission
     * was granted.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), isGranted -> isGranted.booleanValue());
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Three cases: if permission is already granted nothing happens, if a rationale is due
            // PermisoNotificaciones explains first, and otherwise the system request is launched
            // directly.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                // Permiso concedido
            } else if (NotificationApiHelper.shouldShowRationale(this,Manifest.permission.POST_NOTIFICATIONS)) {
                PermisoNotificaciones();
            } else {
                // Directamente solicitar el permiso
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }
    /**
     * Explains the permission before asking. Only the accept button launches the request; cancel
     * closes the dialog without asking.
     */
    private void PermisoNotificaciones() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(getResources().getString(R.string.text_permiso_notificacion));

        builder.setNegativeButton(
                getResources().getString(R.string.btn_dialog_cancelar),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }
        );

        builder.setPositiveButton(
                getResources().getString(R.string.btn_dialog_aceptar),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                        dialog.cancel();
                    }
                }
        );

        AlertDialog alert = builder.create();
        alert.show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Green));
    }
    private void ApiConnectCandidateNotifications() {

        // Starts the background notices request only for a positive candidate id. onCreate calls
        // this only while the session's notice has not yet been accepted.
        if (candidato.get_IdCandidato()>0)
        {
            mCandidatoNotoificationsTask = new CandidateNotificationsTask(candidato.get_IdCandidato(), candidato.get_Preferencia(), candidato.get_Nombre(), this);
            mCandidatoNotoificationsTask.execute((Void) null);
        }
    }
    /**
     * An inner class, so it holds this activity and calls showAppSessionMessageOnce on it.
     * doInBackground runs the request off the main thread, and onPostExecute shows the result on
     * it.
     */
    public class CandidateNotificationsTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Candidate data copied at construction and used to build the request body.
         */
        int idCandidato = 0,preferencia = 0;
        String nombre = "";
        /**
         * Written in doInBackground and read in onPostExecute; it stays null when the response has
         * no usable AvisosCandidatosModel.
         */
        CandidateNotifications.AvisosCandidatosModel avisosCandidatos;  // Variable para almacenar la respuesta
        private Activity activity;
        private EncryptedAES encryptedAES = new EncryptedAES();
        private String encryptedCandidate = "";
        CandidateNotificationsTask(int _idcandidato, int _preferencia, String _nombre, Activity _activity) {
            idCandidato = _idcandidato;
            preferencia = _preferencia;
            nombre = _nombre;
            activity = _activity;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // The candidate JSON is built by clsUtil and encrypted by EncryptedAES. If encryption
            // throws, the error is printed, encryptedCandidate stays empty and the request is
            // still sent.
            String sCandidateNotifications = clsUtil.CandidateNotificationsJson(idCandidato,preferencia,nombre);

            try {
                encryptedCandidate = encryptedAES.encrypt(sCandidateNotifications);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://api.jobportal.example/ApiRest/AppPerfil/CandidateNotices");

            httppost.setHeader("content-type", "application/json; charset=UTF-8");
            try {
                // The body is a JSON object whose single key is encryptedCandidate, sent as UTF-8.
                JSONObject dato = new JSONObject();

                dato.put("encryptedCandidate", encryptedCandidate);

                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");

                httppost.setEntity(entity);
                org.apache.http.HttpResponse resp = httpclient.execute(httppost);
                String respStr = EntityUtils.toString(resp.getEntity());
                JSONObject respJSON = new JSONObject(respStr);

                CandidateNotifications.Root respCandidateNotificacions = new CandidateNotifications.Root();


                // Read with getString and parsed again, which accepts the model either as a nested
                // object or as a string holding JSON, because org.json's getString turns an object
                // into its text.
                if (respJSON.has("AvisosCandidatosModel") && !respJSON.isNull("AvisosCandidatosModel")) {
                    try {

                        String avisosCandidatosJsonStr = respJSON.getString("AvisosCandidatosModel");
                        JSONObject oAvisosCandidatos = new JSONObject(avisosCandidatosJsonStr);
                        avisosCandidatos = new CandidateNotifications.AvisosCandidatosModel();
                        // The opt getters return 0, an empty string or false for missing keys, so
                        // a notice with absent fields does not stop parsing.
                        avisosCandidatos.numVisualizacionesLightbox = oAvisosCandidatos.optInt("numVisualizacionesLightbox", 0);

                        if (oAvisosCandidatos.has("Lista") && !oAvisosCandidatos.isNull("Lista")) {
                            JSONArray listaJsonArray = oAvisosCandidatos.getJSONArray("Lista");
                            ArrayList<CandidateNotifications.Listum> lista = new ArrayList<>();
                            for (int j = 0; j < listaJsonArray.length(); j++) {
                                JSONObject listaJsonObject = listaJsonArray.getJSONObject(j);
                                CandidateNotifications.Listum listanum = new CandidateNotifications.Listum();
                                listanum.guidAviso = listaJsonObject.optString("GuidAviso");
                                listanum.tipoAviso = listaJsonObject.optInt("TipoAviso");
                                listanum.tituloAviso = listaJsonObject.optString("TituloAviso");
                                listanum.textoAvisoApp = listaJsonObject.optString("TextoAvisoApp");
                                listanum.cssClassIcono = listaJsonObject.optString("CssClassIcono");
                                listanum.cssClass = listaJsonObject.optString("CssClass");
                                listanum.ordenAviso = listaJsonObject.optInt("ordenAviso");
                                listanum.autoCierre = listaJsonObject.optBoolean("AutoCierre");
                                listanum.avisoCvDesactualizado = listaJsonObject.optBoolean("AvisoCvDesactualizado");
                                listanum.avisoPreferenciaDesactivada = listaJsonObject.optBoolean("AvisoPreferenciaDesactivada");

                                // Lightbox texts are copied only when present; otherwise that
                                // field keeps the model's default.
                                if (listaJsonObject.has("TextosAvisosLightbox") && !listaJsonObject.isNull("TextosAvisosLightbox")) {
                                    JSONArray textosAvisosLightboxJsonArray = listaJsonObject.getJSONArray("TextosAvisosLightbox");
                                    ArrayList<String> textosAvisosLightbox = new ArrayList<>();
                                    for (int k = 0; k < textosAvisosLightboxJsonArray.length(); k++) {
                                        String text = textosAvisosLightboxJsonArray.optString(k);
                                        textosAvisosLightbox.add(text);
                                    }
                                    listanum.textosAvisosLightbox = textosAvisosLightbox;
                                }
                                lista.add(listanum);
                            }
                            avisosCandidatos.lista = lista;  // Asigna la lista al modelo de avisos
                        } else {
                            Log.d("JSONParse", "El JSONArray 'Lista' no existe o es nulo dentro de AvisosCandidatosModel.");
                        }

                        respCandidateNotificacions.avisosCandidatosModel = avisosCandidatos;

                    } catch (JSONException e) {
                        // Manejar la excepción aquí
                        Log.e("JSONParse", "Error al parsear AvisosCandidatosModel: " + e.getMessage());
                        e.printStackTrace();
                        // Si hay un error, asignar valor por defecto para evitar NullPointerException
                        respCandidateNotificacions.avisosCandidatosModel = new CandidateNotifications.AvisosCandidatosModel();
                    }
                } else {
                    Log.d("JSONParse", "La clave 'AvisosCandidatosModel' no existe o es nula en respCandidateNotificacions.");
                }

            } catch (Exception e) {
                // Any network or parsing failure outside the inner catch returns false, so
                // onPostExecute shows nothing.
                return false;
            } finally {
                // Runs on both success and failure, releasing the connections of this single-use
                // client.
                httpclient.getConnectionManager().shutdown();
            }

            return true;

        }
        @Override
        protected void onPostExecute(Boolean isSuccessCandidateNotifications) {
            // Shows a notice only after a successful request that produced a model.
            if (isSuccessCandidateNotifications) {
                if (avisosCandidatos != null) {

                    showAppSessionMessageOnce(activity,avisosCandidatos);
                }

            }
        }
    }

    /**
     * Loads the stored candidate through GestorCandidato, keeps it in the static field and returns
     * it; datosCandidato then assigns the same object again.
     */
    private Candidato CandidatoLogado(){
        candidato = new Candidato();
        candidato = new GestorCandidato(getApplicationContext()).GetCandidato();
        return candidato;
    }




}
