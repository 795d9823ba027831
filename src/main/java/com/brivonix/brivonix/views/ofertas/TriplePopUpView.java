/*
 * Shows a list of offers related to an origin offer, lets the user tick some of them, signs the
 * logged-in candidate up to the ticked offers through the presenter, and sends view statistics
 * when the screen is destroyed. onCreate sets up views and presenter, reads the offers from the
 * intent extras, builds the adapter, attaches listeners and then asks the presenter for the
 * candidate, which comes back through ResultadoCandidatoLogado. The list of ticked offer ids is
 * shared state: the adapter callback fills it, the sign-up button sends it, ResultadoInscripcion
 * counts replies against its size, and onDestroy uses it to decide whether statistics are sent.
 */
package com.brivonix.brivonix.views.ofertas;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.adaptadores.ofertas.TriplePopUpAdapter;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.interfaces.ofertas.TriplePopUpInterface;
import com.brivonix.brivonix.models.ofertas.OfertasTriplePopUp;
import com.brivonix.brivonix.models.ofertas.TriplePopUp;
import com.brivonix.brivonix.models.ofertas.TriplePopUpEstadisticas;
import com.brivonix.brivonix.presenter.ofertas.TriplePopUpPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**************************************************************************************

 TriplePopUpView: Vista para mostrar ofertas relacionadas con una oferta de origen e
     inscribir al Candidato Logado en las ofertas seleccionadas.

     > Metodos Usados:

         private void ViewConfig()                              : Configuración de los componentes a usar en la vista.
         private void RequestParam()                            : Obtención de Datos.
         private void Data()                                    : Carga del Adapter.
         private void ItemListener()                            : Configuracion de Listeners.
         private void SetStatistics()                           : Envio de estadisticas a traves del Presenter.
         private void DialogoAviso(String mensaje)              : Visualización de Dialogo de Informacion.
         private void showProgress(final boolean show)          : Mostrar progreso.
         private void DialogoInscripcion(String mensaje)        : Visualización de Dialogo de Inscripción.

**************************************************************************************/

public class TriplePopUpView extends AppCompatActivity implements TriplePopUpInterface.View {

    private FragmentManager fragmentManager;                    // Campo de Fragment Principal

    // Botones
    private Button   btn_triplepopup_inscripcion;               // Botón de Inscripción

    // Toolbar
    private Toolbar toolbar;                                    // Campo para Toolbar

    // Campos globales
    private Context mContext;                                   // Campo de Contexto
    private TriplePopUpInterface.Presenter mPresenter;          // Campo para Presenter
    private ProgressDialogCustom mProgress;                     // Componente para progress
    private clsAnalytics mApplication;                          // Componente de Analytics

    private Gson gson;                                          // Campo para Gson.
    private RecyclerView rvTriplePopUp;                         // Componente para mostrar Ofertas TriplePopUp.
    private TriplePopUpAdapter   triplePopUpAdapter;            // Adapter para to view

    private ArrayList<TriplePopUp> listTriplePopUp;             // Campo para Lista TriplePopUp
    private Button btn_triplepopup_nogracias;                   // Botón No gracias
    private TriplePopUpEstadisticas triplePopUpEstadisticas;    // Campo para Estadisticas
    private Candidato mCandidato;                               // Objeto Candidato
    /**
     * Comes from the intent extras, and is 0 when the extras are missing or cannot be read.
     */
    private int idCandidato;                                    // Campo de Candidato Logado
    private int idOfertaOrigen;                                 // Id de Oferta de Origen
    /**
     * Ids of the ticked offers, kept in tick order and changed only by the adapter callback.
     */
    private ArrayList<Integer> listaOferasInscripcion = new ArrayList<>();  // Campo de Array

    /**
     * Counts the sign-up replies; it is reset each time the sign-up button sends a
     * selection.
     */
    private int contadorInscripciones = 0;                      // Contador de inscritos
    /**
     * Becomes true once the sign-up button sends a non-empty selection; statistics report zero
     * signed-up offers while it is false.
     */
    private boolean realizaInscripcion = false;                 // Campo de inscripcion

    // Campos para RecyclerView
    private RecyclerView.LayoutManager lmTriplePopUp;           // Componente para Layout de Ofertas

    @Override
    protected void onCreate(Bundle savedInstanceState) {        // Metodo CREATE ANDROID
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_triple_pop_up_view);
        this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewConfig();
        RequestParam();
        Data();
        ItemListener();
        CandidatoLogado();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        showProgress (false);

        if (listaOferasInscripcion.size() > 0) {
            SetStatistics();
        }

        // Only the field is cleared here, after the statistics call has already read the other
        // fields.
        this.mCandidato = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void ResultadoEstadisticas(boolean resultado) {

    }

    @Override
    public void ResultadoInscripcion(String Result) {

        contadorInscripciones++;

        if(contadorInscripciones == listaOferasInscripcion.size()) {

            showProgress (false);
            DialogoInscripcion (getResources().getString(R.string.m_inscripciones));
        }
    }

    @Override
    public void ResultadoInscripcionErrorApp() {
        showProgress (false);
        finish();
    }

    @Override
    public void ResultadoCandidatoLogado(Candidato candidato) {
        this.mCandidato = candidato;
    }

    // Metodos de la Actividad
    // a) ViewConfig: Configuración de los componentes a usar en la vista. : DONE
    private void ViewConfig() {

        // The application context is used for the presenter and the layout manager, while the
        // dialogs use the activity itself.
        mContext           = getApplicationContext();
        // The cast needs the application class to be clsAnalytics, because Analytics reads
        // mFirebase from it.
        mApplication        = (clsAnalytics) getApplication ();
        mPresenter          = new TriplePopUpPresenter(this,mContext);

        toolbar            = (Toolbar)findViewById(R.id.toolbarTriplePopUp);

        toolbar.setTitle(getResources().getString(R.string.app_name));
        btn_triplepopup_inscripcion = (Button) findViewById(R.id.btn_triplepopup_inscripcion);
        btn_triplepopup_nogracias = (Button) findViewById(R.id.btn_triplepopup_nogracias);

        // Pongo el toolbar con boton de volver
        setSupportActionBar(toolbar);
        // The action bar is not null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Configuro componentes
        mProgress =  new ProgressDialogCustom();

        // Set RecyclerView
        rvTriplePopUp = (RecyclerView) findViewById(R.id.rcvTriplePopUp);
        lmTriplePopUp = new LinearLayoutManager(getApplicationContext());
        rvTriplePopUp.setLayoutManager(lmTriplePopUp);
        rvTriplePopUp.setItemAnimator(new DefaultItemAnimator());

        // A placeholder so that mCandidato is never null before the presenter's reply.
        mCandidato = new Candidato();
        triplePopUpEstadisticas = new TriplePopUpEstadisticas();
    }

    // Cargar Datos Activity
    private void Data() {
        // The list may be null if the extras were missing or the JSON failed to parse.
        triplePopUpAdapter = new TriplePopUpAdapter(listTriplePopUp);
        rvTriplePopUp.setAdapter(triplePopUpAdapter);
    }

    // Estadisticas
    private void SetStatistics() {

        // Creo Array
        ArrayList<Integer> idOfertasSimilares = new ArrayList<>();

        // Collects the ids of every offer shown, ticked or not, as the related offers of the
        // origin offer.
        for (int i = 0; i < listTriplePopUp.size(); i++) {
            idOfertasSimilares.add(listTriplePopUp.get(i).getIdOferta());
        }

        // Creo objeto de TriplePopUp
        OfertasTriplePopUp ofertas = new OfertasTriplePopUp();

        // Fecha actual
        Calendar c1 = Calendar.getInstance();
        // The time is taken when statistics are built, which happens in onDestroy, not when the
        // screen first appeared.
        Date fechaTimeStamp = c1.getTime();

        // Set Map
        ofertas.setId_oferta_padre(this.idOfertaOrigen);
        ofertas.setId_ofertas_relacionadas(idOfertasSimilares);

        // Estadisticas
        triplePopUpEstadisticas.setIdEstadistica(0);
        triplePopUpEstadisticas.setFechaVisualizacion(fechaTimeStamp);
        triplePopUpEstadisticas.setIdAplicacion(44);
        triplePopUpEstadisticas.setIdCandidato(this.idCandidato);
        triplePopUpEstadisticas.setIdOfertaOrigen(this.idOfertaOrigen);
        // The ticked offers count as signed-up only if the sign-up button was pressed. For
        // example, 2 ticked offers closed with the decline button report 0 signed-up offers and
        // the full list size as shown.
        triplePopUpEstadisticas.setNumOfertasInscritas(realizaInscripcion ? listaOferasInscripcion.size() : 0);
        triplePopUpEstadisticas.setNumOfertasMostradas(listTriplePopUp.size());
        triplePopUpEstadisticas.setJsonOfertasRelacionadas("");
        mPresenter.SetEstadisticas(triplePopUpEstadisticas, ofertas);
    }

    // Get Parametros de la Intent
    private void RequestParam() {

        // Without extras the list stays null and both ids keep their default of 0.
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            gson = new Gson();

            try {
                // The offers arrive as a JSON string and are turned back into typed objects below.
                String jsonTriplePopUp = extras.getString("listaOfertas");
                idCandidato = extras.getInt("idCandidato");
                idOfertaOrigen = extras.getInt("idOfertaOrigen");

                // A TypeToken keeps the element type of the generic list, which a plain ArrayList
                // class literal would lose to erasure.
                Type listaTriplePopUp = new TypeToken<ArrayList<TriplePopUp>>() {}.getType();
                // Gson returns null for a null JSON string, so a missing key leaves the list null
                // without an exception.
                this.listTriplePopUp = gson.fromJson(jsonTriplePopUp, listaTriplePopUp);
            }
            catch (Exception e) {
                // Any failure while reading resets all three values together, so a partial read is
                // never kept.
                this.listTriplePopUp = null;
                idCandidato = 0;
                idOfertaOrigen = 0;
            }
        }
    }

    // b) ItemListener: Escuchadores de los componentes : DONE
    private void ItemListener() {

        // Click en botón atrás del Toolbar.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Listener btn_triplepopup_inscripcion REALIZAR INSCRIPCION
        btn_triplepopup_inscripcion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty selection shows a warning dialog instead of calling the presenter.
                if (listaOferasInscripcion.size() > 0) {
                    showProgress (true);
                    // Set before the call, so statistics count the selection as signed up even if
                    // the replies never all arrive.
                    realizaInscripcion = true;
                    contadorInscripciones = 0;
                    // The whole id list goes to the presenter in a single call, and
                    // ResultadoInscripcion then counts one reply per offer.
                    mPresenter.Inscripcion (listaOferasInscripcion, mCandidato.get_IdCandidato(), mCandidato.get_IdPoliticaPrivacidad(), mCandidato.get_Email(), mCandidato.get_Nombre());
                } else {
                    DialogoAviso (getResources().getString(R.string.text_oferta_no_seleccion));
                }
            }
        });

        // Listener btn_triplepopup_nogracias CERRAR
        btn_triplepopup_nogracias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Adapter que maneja los IDS
        triplePopUpAdapter.setOnItemListener(new TriplePopUpAdapter.OnItemClickListenerTriplePopUp() {
            // The adapter reports an offer id together with its new ticked state.
            @Override public void onItemClickListener(int idOferta, boolean selected) {

                // Añade seleccionado
                if (selected) {
                    // Ids are appended with no duplicate check, so each report of a tick adds one
                    // entry.
                    listaOferasInscripcion.add(idOferta);
                } else {

                    // Eliminar de Seleccionados
                    for (int i = 0 ; i < listaOferasInscripcion.size() ; i++) {
                        // Compares int values, not Integer references, because Integer objects
                        // above the small cache would not be equal by reference.
                        if (listaOferasInscripcion.get(i).intValue() == idOferta)
                            listaOferasInscripcion.remove(i);
                    }
                }
            }});
    }

    // d) Set_Analytics: Firebase
    private void Analytics() {
        // Runs on every resume, so coming back to the screen logs both events again.
        analyticsFirebase.setEvent (mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent (mApplication.mFirebase, "PV_triplepopup", "","");
    }

    // g) DialogoAviso
    private void DialogoAviso(String mensaje) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        AvisoDatos dlgAvisoDatos = new AvisoDatos();
        Bundle args = new Bundle();
        args.putString("mensaje",mensaje);
        dlgAvisoDatos.setArguments(args);
        // The tag identifies this dialog in the support fragment manager.
        dlgAvisoDatos.show(fragmentManager, "dialogoavisodetalleofertatriplepopup");
    }

    // Candidato Logado
    private void CandidatoLogado() {
        mPresenter.CandidatoLogado();
    }

    //h)  Show Progress
    private void showProgress(final boolean show) {

        FragmentManager fragmentManager = getSupportFragmentManager();

        // Valido
        try {

            if (show) {

                // The tag shows whether the progress dialog is on screen. A second show request
                // while it is visible dismisses it instead of showing it twice.
                if (fragmentManager.findFragmentByTag("triplepopupview") == null) {
                    mProgress.show(fragmentManager, "triplepopupview");
                } else {
                    mProgress.dismiss();
                }
            } else {
                // Hiding only dismisses when the tagged fragment exists, so calling it with no
                // progress on screen, as onDestroy may, does nothing.
                if (fragmentManager.findFragmentByTag("triplepopupview") != null) {
                    mProgress.dismiss();
                }
            }
        } catch (Exception e) {
            // If show or dismiss throws, the fallback still dismisses the dialog when the tag is
            // found, so no progress is left behind.
            if (fragmentManager.findFragmentByTag("triplepopupview") != null) {
                mProgress.dismiss();
            }
        }
    }

    private void DialogoInscripcion(String mensaje) {

        AlertDialog.Builder mAlert = new AlertDialog.Builder(this);
        mAlert.setMessage(mensaje);

        mAlert.setPositiveButton(getResources().getString(R.string.btn_dialog_aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Accepting closes the dialog and then the activity, which leads to onDestroy and
                // the statistics call.
                dialog.cancel();
                finish();
            }
        });

        AlertDialog mostrarAlert =  mAlert.create();
        mostrarAlert.show();
        // The colour is set after show, because only then does the dialog return its positive
        // button.
        mostrarAlert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
    }
}
