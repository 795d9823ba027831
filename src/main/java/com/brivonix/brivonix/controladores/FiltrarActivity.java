/*
 * Lets the user narrow a job-offer search by place, functional area, contract, working day,
 * experience, publication date and first-job mode, while showing how many offers match. Every
 * change is written into a SearchModel by getSeleccion; FiltrosTask then posts that model to the
 * search API and rebuilds the option lists and the count from the aggregates in the response. The
 * TextViews hold the chosen labels, the al* lists hold the options on offer, and obSearchModel
 * holds what is sent. Applying either hands the model to MainActivity's static setters and closes
 * the screen, or first saves an alert through GrabarAlertaTask.
 */
package com.brivonix.brivonix.controladores;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivonix.brivonix.MainActivity;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.comun.dialogoListaSeleccion;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.gestores.GestorNotificaciones;
import com.brivonix.brivonix.modelos.buscador.ItemsNavigators;
import com.brivonix.brivonix.modelos.buscador.SemanticModel;
import com.brivonix.brivonix.modelos.buscadorsemantico.Agregados;
import com.brivonix.brivonix.modelos.buscadorsemantico.SearchModel;
import com.brivonix.brivonix.modelos.clsNotificaciones;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase encargada de realizar el filtrado del buscador de ofertas
 */
public class FiltrarActivity extends AppCompatActivity implements dialogoListaSeleccion.seleccionSingle {

    /**
     * One Gson instance serves two jobs: reading the JSON extras from the intent, and serializing
     * obSearchModel into every FiltrosTask request.
     */
    Gson gson = new Gson();
    /**
     * Current search criteria. EliminarFiltros replaces the whole object, and getSeleccion
     * rebuilds it field by field from the labels. A value set directly here survives the next
     * getSeleccion only if that method leaves the field alone, as it does for search, job type,
     * search type and page.
     */
    SearchModel obSearchModel;
    /**
     * Display names of the chosen country and province, and the keyword, passed to MainActivity on
     * apply. They are static, so they keep their last values across instances of this activity in
     * the same process until the intent extras, getSeleccion or a clear overwrite them.
     */
    private static String mPais = "";
    private static String mProvincia = "";
    private static String mPalabra = "";
    /**
     * Title labels above each filter. They are shown only while the filter holds a removable
     * value, as decided in setIconFilter.
     */
    private static TextView tvFiltrarTituloPais, tvFiltrarTituloProvincia, tvFiltrarTituloLocalidad, tvFiltrarTituloTipoContrato;

    private static TextView tvFiltrarTituloArea, tvFiltrarTituloSubArea;
    private static TextView tvFiltrarTituloJornada;
    private TextView tvFiltrarTituloFechaPublicacion;
    /**
     * Static view references are reassigned in every Inicialice, so they always point at the views
     * of the most recently created instance.
     */
    public static TextView tvFiltroTextoExperiencia;
    public static TextView tvFiltroSeleccionExperiencia;
    private SeekBar sbFiltrarExperiencia;
    public static TextView tvFiltrarPais;
    public static TextView tvFiltrarProvincia;
    public static View vFiltrarProvinciaLinea;
    public static TextView tvFiltrarLocalidad;
    public static View vFiltrarLocalidadLinea;
    public static TextView tvFiltrarAreaEmpresa;
    public static TextView tvFiltrarTipoContrato;
    public static TextView tvFiltrarSubAreaEmpresa;
    public static View vFiltrarSubAreaLinea;
    public static TextView tvFiltrarJornada;
    private TextView tvFiltrarFechaPublicacion;
    private Button btnFiltrarAplicar;
    private TextView toolbar_subtitle_totaloffers;
    private LinearLayout llBuscadorFiltro;
    private LinearLayout llLugarEspana;
    private LinearLayout llLugarExtranjero;
    private LinearLayout llLugarPais;
    private TextView tvLugarEspana;
    private TextView tvLugarExtranjero;
    private View vLugarEspana;
    private View vLugarExtranjero;
    private Switch swFiltrarPrimerEmpleo;
    FragmentManager fragmentManagerFiltrar;
    /**
     * Aggregates for the current search, each with a name, SEO key, count and kind. They come
     * first from the "agregados" extra and are then replaced by every successful FiltrosTask.
     * addList splits them by kind into the al* lists.
     */
    List<Agregados> lstAgregados;
    private clsAnalytics mApplication;
    private Candidato mCandidato;
    private GestorCandidato obGestorCandidato;
    /**
     * After each successful FiltrosTask parse, this receives the same list object as lstAgregados.
     */
    public SemanticModel clsSemanticModel = new SemanticModel();
    /**
     * Last slider value in years. getSeleccion copies it into the model only when the experience
     * label is non-empty.
     */
    private int progressExperiencia = 0;
    /**
     * Offer total shown in the toolbar subtitle. It is read from the "TotalOfertas" extra, reset
     * to 0 at the start of every FiltrosTask and then set from the response.
     */
    private int mTotalOfertas = 0;
    private ProgressDialogCustom mProgress;
    private FiltrosTask mFiltrosTask;
    private Switch swAlertaPush;
    private Switch swAlertaMail;
    private LinearLayout llAlertaMail;
    private LinearLayout llFiltrarNotificaciones;
    private ProgressBar Filtrar_progress;

    /**
     * Options offered by the selection dialogs, rebuilt by addList after every refresh. A list
     * with exactly one entry means the search is already narrowed to that value, and setIconFilter
     * uses this to decide when to show the clear icon.
     */
    ArrayList<ItemsNavigators> alPaises = null;
    ArrayList<ItemsNavigators> alProvincias = null;
    ArrayList<ItemsNavigators> alLocalidades = null;
    ArrayList<ItemsNavigators> alAreaEmpresa = null;
    ArrayList<ItemsNavigators> alSubAreaEmpresa = null;
    ArrayList<ItemsNavigators> alTipoContrato = null;
    ArrayList<ItemsNavigators> alJornadaLaboral = null;
    ArrayList<ItemsNavigators> alFechaPublicacion = null;
    ArrayList<ItemsNavigators> alPuestos = null;

    /**
     * Which place tab is highlighted. setLugar treats every value other than EXTRANJERO the same
     * as ESPANA.
     */
    private enum eLugar {ESPANA, EXTRANJERO, TODOS}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The calls below must stay in this order. Inicialice loads the views and the intent
        // state. addList needs the lstAgregados that Inicialice fills. ActivarFiltros and
        // setIconFilter read the rebuilt lists. setIconFilter must also run before the touch
        // listeners are attached, because they index the right compound drawable, which
        // setIconFilter always sets on every field.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtrar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarFiltrar);
        toolbar.setTitle(R.string.title_filtrar);

        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp1);
        final Drawable upArrow = toolbar.getNavigationIcon();
        if (upArrow != null) {
            // mutate gives this drawable its own state, so the white tint does not spread to other
            // users of the same icon resource.
            upArrow.mutate();
            upArrow.setColorFilter(getResources().getColor(R.color.White), PorterDuff.Mode.SRC_ATOP);
        }
        toolbar.setNestedScrollingEnabled(true);
        setSupportActionBar(toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Inicialice();
        ConfigListener();
        addList();
        ActivarFiltros();
        setIconFilter();
        // Un toque sobre el icono derecho elimina el filtro; en otro caso se abre la lista de selección
        tvFiltrarPais.setOnTouchListener(new View.OnTouchListener() {
            // Index 2 of getCompoundDrawables is the right-hand icon. A press whose raw X falls
            // within one icon width of the view's right edge, on a field with text, clears the
            // country filter. Every other press opens the country dialog, including a press on the
            // icon of an empty field. Returning false leaves the event unconsumed.
            public boolean onTouch(View view, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (event.getRawX() >= (tvFiltrarPais.getRight() - tvFiltrarPais.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        if (!tvFiltrarPais.getText().toString().equals("")) {
                            EliminarFiltro("pais");
                            return false;
                        }

                    }
                    DialogoPais();
                }
                return false;
            }
        });

        // Same touch rule as the country field. Clearing the province through EliminarFiltro also
        // clears the locality.
        tvFiltrarProvincia.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (event.getRawX() >= (tvFiltrarProvincia.getRight() - tvFiltrarProvincia.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if (!tvFiltrarProvincia.getText().toString().equals("")) {
                            EliminarFiltro("provinciaPrincipal");
                            return false;
                        }
                    }
                    DialogoProvincia();
                }
                return false;
            }
        });

        // Same touch rule; clearing the locality leaves the province untouched.
        tvFiltrarLocalidad.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (event.getRawX() >= (tvFiltrarLocalidad.getRight() - tvFiltrarLocalidad.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if (!tvFiltrarLocalidad.getText().toString().equals("")) {
                            EliminarFiltro("localidadPrincipal");
                            return false;
                        }
                    }
                    DialogoLocalidad();
                }
                return false;
            }
        });

        // Same touch rule; clearing the area also clears the subarea, because the subarea depends
        // on it.
        tvFiltrarAreaEmpresa.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (event.getRawX() >= (tvFiltrarAreaEmpresa.getRight() - tvFiltrarAreaEmpresa.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if (!tvFiltrarAreaEmpresa.getText().toString().equals("")) {
                            EliminarFiltro("listaAreasFuncionales");
                            return false;
                        }

                    }
                    DialogoAreaEmpresa();
                }
                return false;
            }
        });

        // Same touch rule for the subarea; the area keeps its value.
        tvFiltrarSubAreaEmpresa.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (event.getRawX() >= (tvFiltrarSubAreaEmpresa.getRight() - tvFiltrarSubAreaEmpresa.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if (!tvFiltrarSubAreaEmpresa.getText().toString().equals("")) {
                            EliminarFiltro("listaSubareasFuncionales");
                            return false;
                        }
                    }
                    DialogoSubAreaEmpresa();
                }
                return false;
            }
        });

        // Same touch rule for the working-day filter.
        tvFiltrarJornada.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (event.getRawX() >= (tvFiltrarJornada.getRight() - tvFiltrarJornada.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if (!tvFiltrarJornada.getText().toString().equals("")) {
                            EliminarFiltro("listaJornadasLaborales");
                            return false;
                        }
                    }
                    DialogoJornada();
                }
                return false;
            }
        });

        // Same touch rule for the contract-type filter.
        tvFiltrarTipoContrato.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (event.getRawX() >= (tvFiltrarTipoContrato.getRight() - tvFiltrarTipoContrato.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if (!tvFiltrarTipoContrato.getText().toString().equals("")) {
                            EliminarFiltro("tipoContrato");
                            return false;
                        }
                    }
                    DialogoTipoContrato();
                }
                return false;
            }
        });

        // Same touch rule. For this field the clear icon depends only on the label having text,
        // not on the size of any option list.
        tvFiltrarFechaPublicacion.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (event.getRawX() >= (tvFiltrarFechaPublicacion.getRight() - tvFiltrarFechaPublicacion.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if (!tvFiltrarFechaPublicacion.getText().toString().equals("")) {
                            EliminarFiltro("fechapublicacion");
                            return false;
                        }
                    }
                    DialogoFechaPublicacion();
                }
                return false;
            }
        });

        sbFiltrarExperiencia.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This only tracks the position while dragging. The filter is applied once the
                // drag ends.
                progressExperiencia = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // A value of zero years means no experience filter: the label becomes empty and
                // getSeleccion sends an empty ExperienciaMin. Releasing at 3 instead shows "Hasta
                // 3 años" and sends "3,10".
                tvFiltroSeleccionExperiencia.setText(progressExperiencia > 0 ? "Hasta " + progressExperiencia + " años" : "");
                getSeleccion();
                ActualizaNavegadores();
            }
        });
        btnFiltrarAplicar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The event label comes from the model's country: "buscarempleo" for "espanna",
                // "buscarinternacional" for anything else.
                analyticsFirebase.setEvent(mApplication.mFirebase, "filtrar", "aplicar", (obSearchModel.getPais().equals("espanna") ? "buscarempleo" : "buscarinternacional"));
                // Results restart at page one because the criteria may have changed.
                obSearchModel.setPagina("1");
                // With an alert switch on, the screen is closed later by ResultadoGrabarAlerta,
                // once the alert is saved. If GrabarAlerta rejects criteria that are all
                // empty, the screen stays open and shows a message.
                if (swAlertaMail.isChecked() || swAlertaPush.isChecked()) {
                    GrabarAlerta();
                } else {
                    ActualizaListadoOfertas();
                    finish();
                }
            }
        });

        swFiltrarPrimerEmpleo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                // Turning first-job mode on changes the job type and the search type to
                // "practicas"; the other criteria stay. Turning it off clears every filter, not
                // just this one.
                if (isChecked) {
                    obSearchModel.setJob_type("primer empleo");
                    obSearchModel.setTipoBusqueda("practicas");
                    ActualizaNavegadores();
                } else {
                    // EliminarFiltros calls setChecked(false), but the switch is already off by
                    // the time this runs, so the listener does not fire again.
                    EliminarFiltrosSinPrimerEmpleo();
                }
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(mApplication.mFirebase, "filtrar", "cerrar", "");
                onBackPressed();
                finish();
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // CandidatoLogado must run first, because OcultarNotificacionMail reads the candidate it
        // loads.
        CandidatoLogado();
        OcultarNotificacionMail();
        Analytics();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On returning to the screen, the model is rebuilt from the labels and the options
        // re-fetched, so the lists match the current criteria.
        getSeleccion();
        ActualizaNavegadores();
    }


    /**
     * Callback from dialogoListaSeleccion. tipoLista is the key each Dialogo* method put into the
     * dialog's arguments, and it picks which field to fill. Afterwards the model is rebuilt and a
     * refresh starts, so the other lists narrow to the new choice.
     */
    @Override
    public void onSeleccionSingleDialogo(String seleccion, String tipoLista) {
        // Se quita el contador "  (n)" del texto seleccionado
        int pos = seleccion.indexOf("  (");
        // The dialogs append "  (count)" to every option, so "Madrid  (120)" comes back as
        // "Madrid". Date options have no count, so indexOf returns -1 and they pass through
        // unchanged.
        if (pos != -1)
            seleccion = seleccion.substring(0, pos);

        switch (tipoLista) {
            case "jornadas":
                setSeleccion(seleccion, tvFiltrarJornada);
                break;
            case "paises":
                setSeleccion(seleccion, tvFiltrarPais);
                // Choosing a country switches the search type between "nacional" and
                // "internacional" only while first-job mode is off. In first-job mode the search
                // type stays "practicas".
                if (!swFiltrarPrimerEmpleo.isChecked())
                    obSearchModel.setTipoBusqueda((seleccion.equals("España") ? "nacional" : "internacional"));
                break;
            case "provincias":
                analyticsFirebase.setEvent(mApplication.mFirebase, "filtrar", "seleccionaprovincia", "");
                setSeleccion(seleccion, tvFiltrarProvincia);
                break;
            case "localidades":
                analyticsFirebase.setEvent(mApplication.mFirebase, "filtrar", "seleccionalocalidad", "");
                setSeleccion(seleccion, tvFiltrarLocalidad);
                break;
            case "areas":
                analyticsFirebase.setEvent(mApplication.mFirebase, "filtrar", "seleccionaareafuncional", "");
                setSeleccion(seleccion, tvFiltrarAreaEmpresa);
                break;
            case "subareas":
                setSeleccion(seleccion, tvFiltrarSubAreaEmpresa);
                break;
            case "contrato":
                setSeleccion(seleccion, tvFiltrarTipoContrato);
                break;
            case "fechapublicacion":
                setSeleccion(seleccion, tvFiltrarFechaPublicacion);
                break;
            default:
                break;
        }
        getSeleccion();
        ActualizaNavegadores();
    }

    public void ClickEliminarTodosFiltros(View v) {
        // Logs the event, then resets every filter except the keyword and refreshes.
        analyticsFirebase.setEvent(mApplication.mFirebase, "filtrar", "limpiarfiltros", "");
        EliminarFiltros();
    }

    /**
     * Finds the views, creates empty lists, reads the search state from the intent and settles
     * which place tab is active. The intent model has to be read before the place checks, and the
     * lists must exist before addList and GetSeleccionListado use them.
     */
    private void Inicialice() {
        obSearchModel = new SearchModel();
        lstAgregados = new ArrayList<>();
        mProgress = new ProgressDialogCustom();
        fragmentManagerFiltrar = getSupportFragmentManager();
        mApplication = ((clsAnalytics) this.getApplication());
        Filtrar_progress = findViewById(R.id.Filtrar_progress);
        llBuscadorFiltro = (LinearLayout) findViewById(R.id.llBuscadorFiltro);
        tvFiltrarTituloPais = (TextView) findViewById(R.id.tvFiltrarTituloPais);
        tvFiltrarTituloProvincia = (TextView) findViewById(R.id.tvFiltrarTituloProvincia);
        tvFiltrarTituloLocalidad = (TextView) findViewById(R.id.tvFiltrarTituloLocalidad);
        tvFiltrarTituloArea = (TextView) findViewById(R.id.tvFiltrarTituloArea);
        tvFiltrarTituloSubArea = (TextView) findViewById(R.id.tvFiltrarTituloSubArea);
        tvFiltrarTituloTipoContrato = (TextView) findViewById(R.id.tvFiltrarTituloTipoContrato);
        tvFiltrarTituloJornada = (TextView) findViewById(R.id.tvFiltrarTituloJornada);

        tvFiltrarPais = (TextView) findViewById(R.id.tvFiltrarPais);
        tvFiltrarProvincia = (TextView) findViewById(R.id.tvFiltrarProvincia);
        vFiltrarProvinciaLinea = (View) findViewById(R.id.vFiltrarProvinciaLinea);
        tvFiltrarLocalidad = (TextView) findViewById(R.id.tvFiltrarLocalidad);
        vFiltrarLocalidadLinea = (View) findViewById(R.id.vFiltrarLocalidadLinea);
        tvFiltrarAreaEmpresa = (TextView) findViewById(R.id.tvFiltrarAreaEmpresa);
        tvFiltrarTipoContrato = (TextView) findViewById(R.id.tvFiltrarTipoContrato);
        toolbar_subtitle_totaloffers = (TextView) findViewById(R.id.toolbar_subtitle_totaloffers);
        tvFiltrarSubAreaEmpresa = (TextView) findViewById(R.id.tvFiltrarSubAreaEmpresa);
        vFiltrarSubAreaLinea = (View) findViewById(R.id.vFiltrarSubAreaLinea);
        tvFiltrarJornada = (TextView) findViewById(R.id.tvFiltrarJornada);
        tvFiltroTextoExperiencia = (TextView) findViewById(R.id.tvFiltroTextoExperiencia);
        tvFiltroSeleccionExperiencia = (TextView) findViewById(R.id.tvFiltroSeleccionExperiencia);
        sbFiltrarExperiencia = (SeekBar) findViewById(R.id.sbFiltrarExperiencia);
        btnFiltrarAplicar = (Button) findViewById(R.id.btnFiltrarAplicar);
        swFiltrarPrimerEmpleo = (Switch) findViewById(R.id.swFiltrarPrimerEmpleo);
        tvFiltrarTituloFechaPublicacion = (TextView) findViewById(R.id.tvFiltrarTituloFechaPublicacion);
        tvFiltrarFechaPublicacion = (TextView) findViewById(R.id.tvFiltrarFechaPublicacion);
        llLugarEspana = (LinearLayout) findViewById(R.id.llLugarEspana);
        llLugarExtranjero = (LinearLayout) findViewById(R.id.llLugarExtranjero);
        llLugarPais = (LinearLayout) findViewById(R.id.llLugarPais);
        tvLugarEspana = (TextView) findViewById(R.id.tvLugarEspana);
        tvLugarExtranjero = (TextView) findViewById(R.id.tvLugarExtranjero);
        vLugarEspana = (View) findViewById(R.id.vLugarEspana);
        vLugarExtranjero = (View) findViewById(R.id.vLugarExtranjero);
        swAlertaPush = (Switch) findViewById(R.id.swAlertaPush);
        swAlertaMail = (Switch) findViewById(R.id.swAlertaMail);
        llAlertaMail = (LinearLayout) findViewById(R.id.llAlertaMail);
        llFiltrarNotificaciones = (LinearLayout) findViewById(R.id.llFiltrarNotificaciones);

        alPaises = new ArrayList<>();
        alProvincias = new ArrayList<>();
        alLocalidades = new ArrayList<>();
        alAreaEmpresa = new ArrayList<>();
        alTipoContrato = new ArrayList<>();
        alJornadaLaboral = new ArrayList<>();
        alSubAreaEmpresa = new ArrayList<>();
        alFechaPublicacion = new ArrayList<>();
        alPuestos = new ArrayList<>();

        //Listas estaticas

        alFechaPublicacion.add(new ItemsNavigators("Últimas 24 horas", ""));
        // The publication-date options are fixed here with empty counts. addList never clears
        // them, and DialogoFechaPublicacion shows only their labels.
        alFechaPublicacion.add(new ItemsNavigators("Últimos 7 días", ""));
        alFechaPublicacion.add(new ItemsNavigators("Últimos 15 días", ""));

        if (this.getIntent().getExtras() != null) {
            Bundle bundle = this.getIntent().getExtras();
            String objJsonSearModel = bundle.getString("searchmodel");
            String objJsonJsonAgregados = bundle.getString("agregados");
            mPais = bundle.getString("Pais");
            mProvincia = bundle.getString("Provincia");
            mPalabra = bundle.getString("Palabra");
            mTotalOfertas = bundle.getInt("TotalOfertas");
            // A "recarga" model, when present, takes precedence over "searchmodel".
            if (bundle.getString("recarga") != null) {
                obSearchModel = gson.fromJson(bundle.getString("recarga"), SearchModel.class);
            } else {
                obSearchModel = gson.fromJson(objJsonSearModel, SearchModel.class);
            }

            // TypeToken keeps the generic element type, so Gson builds Agregados objects instead
            // of generic maps.
            Type type = new TypeToken<List<Agregados>>() {
            }.getType();
            lstAgregados = gson.fromJson(objJsonJsonAgregados, type);
        }
        // An empty country means no place has been chosen. All filters are reset, which also
        // starts a FiltrosTask, and the search defaults to national Spain with the country row
        // hidden.
        if (obSearchModel.getPais().equals("")) {
            EliminarFiltros();
            obSearchModel.setJob_type("");
            obSearchModel.setTipoBusqueda("nacional");
            obSearchModel.setPais("espanna");
            configLugarPais(false);
            setLugar(eLugar.ESPANA);
        } else {
            if (obSearchModel.getPais().toLowerCase().equals("espanna")) {
                configLugarPais(false);
                setLugar(eLugar.ESPANA);
            }

        }
        // This check runs after the Spain branch and overrides it. With search type
        // "internacional" or job type "empleo internacional", the country row is shown and the
        // abroad tab highlighted, even if the country is "espanna".
        if (obSearchModel.getTipoBusqueda().toLowerCase().equals("internacional".toLowerCase()) || obSearchModel.getJob_type().toLowerCase().equals("empleo internacional")) {
            configLugarPais(true);
            setLugar(eLugar.EXTRANJERO);
        }
        // Writes the subtitle from the intent's total before any request is made.
        // GetSeleccionListado then restores the labels from the loaded aggregates.
        OfertasEncontradas();

        //Se obtiene los valores seleccionados de la lista
        GetSeleccionListado();


    }

    /**
     * Place-tab handlers. Both clear every filter first, so switching place never carries old
     * criteria across.
     */
    private void ConfigListener() {
        llLugarEspana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EliminarFiltros();
                obSearchModel.setJob_type("");
                obSearchModel.setTipoBusqueda("nacional");
                obSearchModel.setPais("espanna");
                configLugarPais(false);
                setLugar(eLugar.ESPANA);

            }
        });
        llLugarExtranjero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // EliminarFiltros resets to national Spain and starts a refresh. The lines after
                // it switch the model to international and show the country row. setLugar hides
                // vLugarEspana, which makes later getSeleccion calls read the country from
                // tvFiltrarPais instead of forcing "espanna".
                EliminarFiltros();
                obSearchModel.setJob_type("empleo internacional");
                obSearchModel.setTipoBusqueda("internacional");
                configLugarPais(true);
                setLugar(eLugar.EXTRANJERO);
            }
        });

    }

    private void Analytics() {
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_Filtrar", "", "");
    }


    /**
     * Rebuilds the option lists from lstAgregados, one list per aggregate kind. Each item holds
     * the name and its count as a string. Kinds with no list here, such as "categoriaPuesto", are
     * skipped. alFechaPublicacion is not cleared because its options are fixed.
     */
    private void addList() {
        alPaises.clear();
        alProvincias.clear();
        alLocalidades.clear();
        alAreaEmpresa.clear();
        alTipoContrato.clear();
        alJornadaLaboral.clear();
        alSubAreaEmpresa.clear();
        alPuestos.clear();

        // The checks are independent, but every entry has a single kind, so each entry lands in at
        // most one list.
        for (int i = 0; i < lstAgregados.size(); i++) {
            if (lstAgregados.get(i).getAgregado().equals("provinciaPrincipal"))
                alProvincias.add(new ItemsNavigators(lstAgregados.get(i).getNombre(), Integer.toString(lstAgregados.get(i).getTotal())));
            if (lstAgregados.get(i).getAgregado().equals("listaJornadasLaborales"))
                alJornadaLaboral.add(new ItemsNavigators(lstAgregados.get(i).getNombre(), Integer.toString(lstAgregados.get(i).getTotal())));
            if (lstAgregados.get(i).getAgregado().equals("tipoContrato"))
                alTipoContrato.add(new ItemsNavigators(lstAgregados.get(i).getNombre(), Integer.toString(lstAgregados.get(i).getTotal())));
            if (lstAgregados.get(i).getAgregado().equals("listaAreasFuncionales"))
                alAreaEmpresa.add(new ItemsNavigators(lstAgregados.get(i).getNombre(), Integer.toString(lstAgregados.get(i).getTotal())));
            if (lstAgregados.get(i).getAgregado().equals("pais"))
                alPaises.add(new ItemsNavigators(lstAgregados.get(i).getNombre(), Integer.toString(lstAgregados.get(i).getTotal())));
            if (lstAgregados.get(i).getAgregado().equals("listaSubareasFuncionales"))
                alSubAreaEmpresa.add(new ItemsNavigators(lstAgregados.get(i).getNombre(), Integer.toString(lstAgregados.get(i).getTotal())));
            if (lstAgregados.get(i).getAgregado().equals("localidadPrincipal"))
                alLocalidades.add(new ItemsNavigators(lstAgregados.get(i).getNombre(), Integer.toString(lstAgregados.get(i).getTotal())));
            if (lstAgregados.get(i).getAgregado().equals("listaPuestos"))
                alPuestos.add(new ItemsNavigators(lstAgregados.get(i).getNombre(), Integer.toString(lstAgregados.get(i).getTotal())));
        }

    }

    /**
     * Only the tab colours and the underline change here. The country row's visibility is set
     * separately by configLugarPais.
     */
    private void setLugar(eLugar lugar) {
        switch (lugar) {

            case EXTRANJERO: {
                tvLugarEspana.setTextColor(getResources().getColor(R.color.BlackGray));
                vLugarEspana.setVisibility(View.INVISIBLE);
                tvLugarExtranjero.setTextColor(getResources().getColor(R.color.Green));
                vLugarExtranjero.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                tvLugarEspana.setTextColor(getResources().getColor(R.color.Green));
                vLugarEspana.setVisibility(View.VISIBLE);
                tvLugarExtranjero.setTextColor(getResources().getColor(R.color.BlackGray));
                vLugarExtranjero.setVisibility(View.INVISIBLE);
                break;
            }
        }

    }

    /**
     * First gives every field the dropdown arrow and hides every title. Then, for each field with
     * text whose option list has exactly one entry, it swaps in the clear icon and shows the
     * title. For example, after a province is chosen the response lists only that province, so the
     * list size is 1 and the clear icon appears. The date field needs only text.
     */
    private void setIconFilter() {

        //Clear
        tvFiltrarPais.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_flecha_spinner_black_24dp, 0);
        tvFiltrarProvincia.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_flecha_spinner_black_24dp, 0);
        tvFiltrarLocalidad.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_flecha_spinner_black_24dp, 0);
        tvFiltrarAreaEmpresa.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_flecha_spinner_black_24dp, 0);
        tvFiltrarSubAreaEmpresa.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_flecha_spinner_black_24dp, 0);
        tvFiltrarTipoContrato.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_flecha_spinner_black_24dp, 0);
        tvFiltrarJornada.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_flecha_spinner_black_24dp, 0);
        tvFiltrarFechaPublicacion.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_flecha_spinner_black_24dp, 0);
        tvFiltrarTituloPais.setVisibility(View.GONE);
        tvFiltrarTituloProvincia.setVisibility(View.GONE);
        tvFiltrarTituloLocalidad.setVisibility(View.GONE);
        tvFiltrarTituloArea.setVisibility(View.GONE);
        tvFiltrarTituloSubArea.setVisibility(View.GONE);
        tvFiltrarTituloTipoContrato.setVisibility(View.GONE);
        tvFiltrarTituloJornada.setVisibility(View.GONE);
        tvFiltrarTituloFechaPublicacion.setVisibility(View.GONE);

        if (alPaises.size() == 1 && !tvFiltrarPais.getText().equals("")) {
            tvFiltrarPais.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear_black_24dp, 0);
            tvFiltrarTituloPais.setVisibility(View.VISIBLE);
        }

        if (alProvincias.size() == 1 && !tvFiltrarProvincia.getText().equals("")) {
            tvFiltrarProvincia.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear_black_24dp, 0);
            tvFiltrarTituloProvincia.setVisibility(View.VISIBLE);
        }

        if (alLocalidades.size() == 1 && !tvFiltrarLocalidad.getText().equals("")) {
            tvFiltrarLocalidad.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear_black_24dp, 0);
            tvFiltrarTituloLocalidad.setVisibility(View.VISIBLE);
        }
        if (alAreaEmpresa.size() == 1 && !tvFiltrarAreaEmpresa.getText().equals("")) {
            tvFiltrarAreaEmpresa.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear_black_24dp, 0);
            tvFiltrarTituloArea.setVisibility(View.VISIBLE);
        }

        if (alSubAreaEmpresa.size() == 1 && !tvFiltrarSubAreaEmpresa.getText().equals("")) {
            tvFiltrarSubAreaEmpresa.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear_black_24dp, 0);
            tvFiltrarTituloSubArea.setVisibility(View.VISIBLE);
        }
        if (alTipoContrato.size() == 1 && !tvFiltrarTipoContrato.getText().equals("")) {
            tvFiltrarTipoContrato.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear_black_24dp, 0);
            tvFiltrarTituloTipoContrato.setVisibility(View.VISIBLE);
        }
        if (alJornadaLaboral.size() == 1 && !tvFiltrarJornada.getText().equals("")) {
            tvFiltrarJornada.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear_black_24dp, 0);
            tvFiltrarTituloJornada.setVisibility(View.VISIBLE);
        }
        if (!tvFiltrarFechaPublicacion.getText().equals("")) {
            tvFiltrarFechaPublicacion.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear_black_24dp, 0);
            tvFiltrarTituloFechaPublicacion.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Copies the labels back into obSearchModel. Each field is emptied first and set again only
     * from a non-empty label, so clearing a label always removes its criterion. Labels go through
     * clsUtil.FormatearTexto, or FormatearTextoArea for area and subarea, before entering the
     * model. mPais and mProvincia keep the text as displayed.
     */
    private void getSeleccion() {

        /* Se obtiene palabra clave*/
        mPalabra = obSearchModel.getSearch();

        /* Paises*/
        obSearchModel.setPais("");
        // The visibility of the Spain tab's underline decides the country. If it is visible, the
        // country is "espanna" and mPais is "España". Otherwise the country comes from the country
        // label, and stays "" when that label is empty.
        if (vLugarEspana.getVisibility() == View.VISIBLE) {
            obSearchModel.setPais("espanna");
            mPais = "España";
        } else {
            if (!tvFiltrarPais.getText().equals("")) {
                obSearchModel.setPais(clsUtil.FormatearTexto(tvFiltrarPais.getText().toString()));
                mPais = tvFiltrarPais.getText().toString();
            }
        }
        /* Provincias */
        obSearchModel.setProvincia("");
        // In a non-international search with no province, the locality label is cleared too.
        // Localities are read after this, so the locality criterion is dropped in the same pass.
        if (!tvFiltrarProvincia.getText().equals("")) {
            obSearchModel.setProvincia(clsUtil.FormatearTexto(tvFiltrarProvincia.getText().toString()));
            mProvincia = tvFiltrarProvincia.getText().toString();
        } else {
            if (!obSearchModel.getTipoBusqueda().toLowerCase().equals("internacional")){
                tvFiltrarLocalidad.setText("");
                mProvincia="";
            }
        }
        /* Localidades */
        obSearchModel.setLocalidad("");
        if (!tvFiltrarLocalidad.getText().equals("")) {
            obSearchModel.setLocalidad(clsUtil.FormatearTexto(tvFiltrarLocalidad.getText().toString()));
        }

        /* Area de la empresa */
        obSearchModel.setArea("");
        // Same cascade for the area: with no area, the subarea label is cleared before the subarea
        // is read below.
        if (!tvFiltrarAreaEmpresa.getText().equals("")) {
            obSearchModel.setArea(clsUtil.FormatearTextoArea(tvFiltrarAreaEmpresa.getText().toString()));

        } else {
            tvFiltrarSubAreaEmpresa.setText("");
        }
        /* SubArea da empresa */
        obSearchModel.setSubarea("");
        if (!tvFiltrarSubAreaEmpresa.getText().equals("")) {
            obSearchModel.setSubarea(clsUtil.FormatearTextoArea(tvFiltrarSubAreaEmpresa.getText().toString()));

        }

        /* Tipo contrato */
        obSearchModel.setTipoContrato("");
        if (!tvFiltrarTipoContrato.getText().equals("")) {
            obSearchModel.setTipoContrato(clsUtil.FormatearTexto(tvFiltrarTipoContrato.getText().toString()));
        }
        /* Jornada laboral */
        obSearchModel.setJornadaLaboral("");
        if (!tvFiltrarJornada.getText().equals("")) {
            obSearchModel.setJornadaLaboral(clsUtil.FormatearTexto(tvFiltrarJornada.getText().toString()));
        }

        /* Experiencia */
        obSearchModel.setExperienciaMin("");
        // ExperienciaMin is sent as "<years>,10", so a slider at 4 gives "4,10".
        // GetSeleccionListado parses this format back.
        if (!tvFiltroSeleccionExperiencia.getText().equals("")) {
            obSearchModel.setExperienciaMin(String.valueOf(progressExperiencia) + ",10");
        }

        /* Fecha de publicación */
        obSearchModel.setDiasPublicacion(0);
        // Maps the date label to a number of days: "Últimas 24 horas" gives 1, 7 days gives 7, 15
        // days gives 15. "Cualquier fecha" or an empty label keep 0, which GetSeleccionListado
        // treats as no date filter.
        if (tvFiltrarFechaPublicacion.getText().toString().equals("Cualquier fecha")) {
            obSearchModel.setDiasPublicacion(0);
        }else if (tvFiltrarFechaPublicacion.getText().toString().equals("Últimas 24 horas")) {
            obSearchModel.setDiasPublicacion(1);
        }else if (tvFiltrarFechaPublicacion.getText().toString().equals("Últimos 7 días")) {
            obSearchModel.setDiasPublicacion(7);
        }else if (tvFiltrarFechaPublicacion.getText().toString().equals("Últimos 15 días")){
            obSearchModel.setDiasPublicacion(15);
        }

    }

    /**
     * Shows the chosen value with the clear icon at once. The next refresh runs setIconFilter,
     * which puts the arrow back unless the field's list has narrowed to one entry.
     */
    private void setSeleccion(String seleccion, TextView item) {
        item.setText(seleccion);
        item.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear_black_24dp, 0);

    }

    /**
     * When hidden, the country row is GONE rather than INVISIBLE, so it takes up no space.
     */
    private void configLugarPais(boolean isVisible) {
        if (isVisible) {
            llLugarPais.setVisibility(View.VISIBLE);
        } else {
            llLugarPais.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "name  (count)" entries in the order the server sent them; unlike most other lists,
     * they are not sorted. It opens the single-choice dialog with tipoLista "paises", and the
     * choice comes back through onSeleccionSingleDialogo. An empty list opens nothing.
     */
    private void DialogoPais() {
        ArrayList list = new ArrayList();
        FragmentManager fm = getSupportFragmentManager();

        if (alPaises.size() > 0) {
            dialogoListaSeleccion obDialog = new dialogoListaSeleccion();
            for (int i = 0; i < alPaises.size(); i++) {
                list.add(alPaises.get(i).GetItem() + "  (" + alPaises.get(i).GetCount() + ")");
            }

            Bundle args = new Bundle();
            args.putStringArrayList("lst", list);
            args.putInt("itemMarcado", 0);
            args.putString("tipoLista", "paises");

            obDialog.setArguments(args);
            obDialog.show(fm, "SimpleSeleccion");
        }

    }

    /**
     * Province entries are sorted alphabetically with clsUtil.organizedAlphabeticList. The count
     * suffix is part of each string, so the sort runs over the full text. tipoLista "provincias"
     * routes the choice back to the province label.
     */
    private void DialogoProvincia() {
        ArrayList list = new ArrayList();
        FragmentManager fm = getSupportFragmentManager();

        if (alProvincias.size() > 0) {
            dialogoListaSeleccion obDialog = new dialogoListaSeleccion();
            for (int i = 0; i < alProvincias.size(); i++) {
                list.add(alProvincias.get(i).GetItem() + "  (" + alProvincias.get(i).GetCount() + ")");
            }
            clsUtil.organizedAlphabeticList(list);

            Bundle args = new Bundle();
            args.putStringArrayList("lst", list);
            args.putInt("itemMarcado", 0);
            args.putString("tipoLista", "provincias");

            obDialog.setArguments(args);
            obDialog.show(fm, "SimpleSeleccion");
        }

    }

    /**
     * Same construction for localities; an empty list, for example before a province narrows the
     * search, opens no dialog.
     */
    private void DialogoLocalidad() {
        ArrayList list = new ArrayList();
        FragmentManager fm = getSupportFragmentManager();

        if (alLocalidades.size() > 0) {
            dialogoListaSeleccion obDialog = new dialogoListaSeleccion();
            for (int i = 0; i < alLocalidades.size(); i++) {
                list.add(alLocalidades.get(i).GetItem() + "  (" + alLocalidades.get(i).GetCount() + ")");
            }
            clsUtil.organizedAlphabeticList(list);
            Bundle args = new Bundle();
            args.putStringArrayList("lst", list);
            args.putInt("itemMarcado", 0);
            args.putString("tipoLista", "localidades");

            obDialog.setArguments(args);
            obDialog.show(fm, "SimpleSeleccion");
        }

    }

    /**
     * Sorted area entries with tipoLista "areas"; choosing one triggers a refresh that fills the
     * subarea list.
     */
    private void DialogoAreaEmpresa() {
        ArrayList list = new ArrayList();
        FragmentManager fm = getSupportFragmentManager();

        if (alAreaEmpresa.size() > 0) {
            dialogoListaSeleccion obDialog = new dialogoListaSeleccion();
            for (int i = 0; i < alAreaEmpresa.size(); i++) {
                list.add(alAreaEmpresa.get(i).GetItem() + "  (" + alAreaEmpresa.get(i).GetCount() + ")");
            }
            clsUtil.organizedAlphabeticList(list);
            Bundle args = new Bundle();
            args.putStringArrayList("lst", list);
            args.putInt("itemMarcado", 0);
            args.putString("tipoLista", "areas");

            obDialog.setArguments(args);
            obDialog.show(fm, "SimpleSeleccion");
        }

    }

    /**
     * Sorted subarea entries with tipoLista "subareas"; the options come only from the latest
     * response's aggregates.
     */
    private void DialogoSubAreaEmpresa() {
        ArrayList list = new ArrayList();
        FragmentManager fm = getSupportFragmentManager();

        if (alSubAreaEmpresa.size() > 0) {
            dialogoListaSeleccion obDialog = new dialogoListaSeleccion();
            for (int i = 0; i < alSubAreaEmpresa.size(); i++) {
                list.add(alSubAreaEmpresa.get(i).GetItem() + "  (" + alSubAreaEmpresa.get(i).GetCount() + ")");
            }
            clsUtil.organizedAlphabeticList(list);
            Bundle args = new Bundle();
            args.putStringArrayList("lst", list);
            args.putInt("itemMarcado", 0);
            args.putString("tipoLista", "subareas");

            obDialog.setArguments(args);
            obDialog.show(fm, "SimpleSeleccion");
        }

    }

    /**
     * Builds sorted job-title entries from alPuestos and passes tipoLista "puestos" to the dialog.
     */
    private void DialogoPuesto() {
        ArrayList list = new ArrayList();
        FragmentManager fm = getSupportFragmentManager();

        if (alPuestos.size() > 0) {
            dialogoListaSeleccion obDialog = new dialogoListaSeleccion();
            for (int i = 0; i < alPuestos.size(); i++) {
                list.add(alPuestos.get(i).GetItem() + "  (" + alPuestos.get(i).GetCount() + ")");
            }
            clsUtil.organizedAlphabeticList(list);
            Bundle args = new Bundle();
            args.putStringArrayList("lst", list);
            args.putInt("itemMarcado", 0);
            args.putString("tipoLista", "puestos");

            obDialog.setArguments(args);
            obDialog.show(fm, "SimpleSeleccion");
        }

    }

    /**
     * Sorted contract-type entries with tipoLista "contrato".
     */
    private void DialogoTipoContrato() {
        ArrayList list = new ArrayList();
        FragmentManager fm = getSupportFragmentManager();

        if (alTipoContrato.size() > 0) {
            dialogoListaSeleccion obDialog = new dialogoListaSeleccion();
            for (int i = 0; i < alTipoContrato.size(); i++) {
                list.add(alTipoContrato.get(i).GetItem() + "  (" + alTipoContrato.get(i).GetCount() + ")");
            }
            clsUtil.organizedAlphabeticList(list);
            Bundle args = new Bundle();
            args.putStringArrayList("lst", list);
            args.putInt("itemMarcado", 0);
            args.putString("tipoLista", "contrato");

            obDialog.setArguments(args);
            obDialog.show(fm, "SimpleSeleccion");
        }

    }

    /**
     * Sorted working-day entries with tipoLista "jornadas".
     */
    private void DialogoJornada() {

        ArrayList list = new ArrayList();
        FragmentManager fm = getSupportFragmentManager();

        if (alJornadaLaboral.size() > 0) {
            dialogoListaSeleccion obDialog = new dialogoListaSeleccion();
            for (int i = 0; i < alJornadaLaboral.size(); i++) {
                list.add(alJornadaLaboral.get(i).GetItem() + "  (" + alJornadaLaboral.get(i).GetCount() + ")");
            }
            clsUtil.organizedAlphabeticList(list);
            Bundle args = new Bundle();
            args.putStringArrayList("lst", list);
            args.putInt("itemMarcado", 0);
            args.putString("tipoLista", "jornadas");

            obDialog.setArguments(args);
            obDialog.show(fm, "SimpleSeleccion");
        }
    }

    /**
     * Date options have no count suffix and keep their fixed order, so onSeleccionSingleDialogo
     * receives the exact labels that getSeleccion compares.
     */
    private void DialogoFechaPublicacion() {

        ArrayList<String> list = new ArrayList();
        FragmentManager fm = getSupportFragmentManager();

        if (alFechaPublicacion.size() > 0) {
            dialogoListaSeleccion obDialog = new dialogoListaSeleccion();
            for (int i = 0; i < alFechaPublicacion.size(); i++) {
                list.add(alFechaPublicacion.get(i).GetItem());
            }

            Bundle args = new Bundle();
            args.putStringArrayList("lst", list);
            args.putInt("itemMarcado", 0);
            args.putString("tipoLista", "fechapublicacion");

            obDialog.setArguments(args);
            obDialog.show(fm, "SimpleSeleccion");
        }
    }

    /**
     * Every refresh goes through here, and each call starts a new FiltrosTask. Without a
     * connection, only an error dialog is shown and the lists keep their previous contents.
     */
    private void ActualizaNavegadores() {
        //Comprobamos si tenemos conexion y hacemos la llamada
        if (clsUtil.HayConexion(getApplicationContext())) {
            mFiltrosTask = new FiltrosTask();
            mFiltrosTask.execute((Void) null);
        } else
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
    }

    /**
     * Restores the labels from the aggregates for each criterion that is set in the model.
     * Province and area are matched by comparing the SEO key with the model value. For country,
     * locality, subarea, contract and working day, the loop keeps the name of the last aggregate
     * of that kind.
     */
    private void GetSeleccionListado() {
        if (!obSearchModel.getPais().equals("")) {
            for (int i = 0; i < lstAgregados.size(); i++) {
                if (lstAgregados.get(i).getAgregado().equals("pais")) {
                    tvFiltrarPais.setText(lstAgregados.get(i).getNombre());
                }
            }

        }

        if (!obSearchModel.getProvincia().equals("")) {
            for (int i = 0; i < lstAgregados.size(); i++) {
                if (lstAgregados.get(i).getAgregado().equals("provinciaPrincipal")) {
                    if (lstAgregados.get(i).getSeo().equals(obSearchModel.getProvincia()))
                        tvFiltrarProvincia.setText(lstAgregados.get(i).getNombre());
                }
            }

        }
        if (!obSearchModel.getLocalidad().equals("")) {
            for (int i = 0; i < lstAgregados.size(); i++) {
                if (lstAgregados.get(i).getAgregado().equals("localidadPrincipal")) {
                    tvFiltrarLocalidad.setText(lstAgregados.get(i).getNombre());
                }
            }
        }
        if (!obSearchModel.getArea().equals("")) {
            for (int i = 0; i < lstAgregados.size(); i++) {
                if (lstAgregados.get(i).getAgregado().equals("listaAreasFuncionales")) {
                    if (lstAgregados.get(i).getSeo().equals(obSearchModel.getArea()))

                        tvFiltrarAreaEmpresa.setText(lstAgregados.get(i).getNombre());
                }
            }
        }
        if (!obSearchModel.getSubarea().equals("")) {
            for (int i = 0; i < lstAgregados.size(); i++) {
                if (lstAgregados.get(i).getAgregado().equals("listaSubareasFuncionales")) {
                    tvFiltrarSubAreaEmpresa.setText(lstAgregados.get(i).getNombre());
                }
            }
        }
        if (!obSearchModel.getTipoContrato().equals("")) {
            for (int i = 0; i < lstAgregados.size(); i++) {
                if (lstAgregados.get(i).getAgregado().equals("tipoContrato")) {
                    tvFiltrarTipoContrato.setText(lstAgregados.get(i).getNombre());
                }
            }
        }
        if (!obSearchModel.getJornadaLaboral().equals("")) {
            for (int i = 0; i < lstAgregados.size(); i++) {
                if (lstAgregados.get(i).getAgregado().equals("listaJornadasLaborales")) {
                    tvFiltrarJornada.setText(lstAgregados.get(i).getNombre());
                }
            }
        }
        if (!obSearchModel.getExperienciaMin().equals("")) {
            // ExperienciaMin has the form "<years>,10". A length of 4, as in "5,10", takes one
            // digit; a length of 5, as in "12,10", takes two. So "12,10" shows "Hasta 12 años" and
            // sets the slider to 12.
            int idx = obSearchModel.getExperienciaMin().length();
            tvFiltroSeleccionExperiencia.setText("Hasta " + obSearchModel.getExperienciaMin().substring(0, idx > 4 ? 2 : 1) + " años");
            sbFiltrarExperiencia.setProgress(Integer.parseInt(obSearchModel.getExperienciaMin().substring(0, idx > 4 ? 2 : 1)));
            progressExperiencia = sbFiltrarExperiencia.getProgress();
        }
        //Fecha de publicación
        if (obSearchModel.getDiasPublicacion() != 0) {
            // Only 1, 7 and 15 have labels; any other non-zero value leaves the date label empty.
            if (obSearchModel.getDiasPublicacion() == 1) {
                tvFiltrarFechaPublicacion.setText("Últimas 24 horas");
            } else if (obSearchModel.getDiasPublicacion() == 7) {
                tvFiltrarFechaPublicacion.setText("Últimos 7 días");
            } else if (obSearchModel.getDiasPublicacion() == 15) {
                tvFiltrarFechaPublicacion.setText("Últimos 15 días");
            }
        }

        // This runs from Inicialice, before the switch listener is attached in onCreate, so
        // checking the switch here does not start a refresh or clear filters.
        if (obSearchModel.getJob_type().equals("primer empleo")) {
            swFiltrarPrimerEmpleo.setChecked(true);
        }
    }


    /**
     * Clears one criterion in both the model and its label, along with the criteria that depend on
     * it, then refreshes. Clearing the country removes all place, area, contract, working-day and
     * experience criteria and returns to the Spain tab. It keeps the date filter, and in first-job
     * mode it also keeps the job type and search type.
     */
    private void EliminarFiltro(String tipo) {
        switch (tipo) {
            case "listaJornadasLaborales":
                obSearchModel.setJornadaLaboral("");
                tvFiltrarJornada.setText("");
                break;
            case "pais":
                setLugar(eLugar.ESPANA);
                configLugarPais(false);
                obSearchModel.setPais("espanna");
                if (!swFiltrarPrimerEmpleo.isChecked()) {
                    obSearchModel.setJob_type("");
                    obSearchModel.setTipoBusqueda("nacional");
                }
                tvFiltrarPais.setText("");
                obSearchModel.setProvincia("");
                tvFiltrarProvincia.setText("");
                obSearchModel.setLocalidad("");
                tvFiltrarLocalidad.setText("");
                obSearchModel.setArea("");
                tvFiltrarAreaEmpresa.setText("");
                obSearchModel.setSubarea("");
                tvFiltrarSubAreaEmpresa.setText("");
                obSearchModel.setTipoContrato("");
                tvFiltrarTipoContrato.setText("");
                obSearchModel.setJornadaLaboral("");
                tvFiltrarJornada.setText("");
                obSearchModel.setExperienciaMin("");
                tvFiltroSeleccionExperiencia.setText("");
                sbFiltrarExperiencia.setProgress(0);
                mPais = "";
                mProvincia = "";
                break;
            // A locality lies within a province, so removing the province removes the locality
            // too.
            case "provinciaPrincipal":
                obSearchModel.setProvincia("");
                tvFiltrarProvincia.setText("");
                obSearchModel.setLocalidad("");
                tvFiltrarLocalidad.setText("");
                mProvincia = "";
                break;
            case "localidadPrincipal":
                obSearchModel.setLocalidad("");
                tvFiltrarLocalidad.setText("");
                break;
            // The subarea depends on the area, so both are removed together.
            case "listaAreasFuncionales":
                obSearchModel.setArea("");
                tvFiltrarAreaEmpresa.setText("");
                obSearchModel.setSubarea("");
                tvFiltrarSubAreaEmpresa.setText("");
                break;
            case "listaSubareasFuncionales":
                obSearchModel.setSubarea("");
                tvFiltrarSubAreaEmpresa.setText("");
                break;
            case "tipoContrato":
                obSearchModel.setTipoContrato("");
                tvFiltrarTipoContrato.setText("");
                break;
            case "fechapublicacion":
                obSearchModel.setDiasPublicacion(0);
                tvFiltrarFechaPublicacion.setText("");
                break;
            default:
                break;
        }
        ActualizaNavegadores();
    }


    /**
     * Runs when first-job mode is switched off, and clears everything exactly as EliminarFiltros
     * does.
     */
    private void EliminarFiltrosSinPrimerEmpleo() {
        EliminarFiltros();
    }

    /**
     * Keeps only the keyword: a fresh SearchModel takes it and defaults to national Spain, and
     * every label, the slider and the first-job switch are reset. If the switch was on,
     * setChecked(false) fires its listener, which runs this method once more. That nested call
     * finds the switch already off, completes, and starts its own refresh before this call
     * continues.
     */
    private void EliminarFiltros() {


        String kw = obSearchModel.getSearch();
        obSearchModel = new SearchModel();
        obSearchModel.setSearch(kw);
        obSearchModel.setJob_type("");
        obSearchModel.setTipoBusqueda("nacional");
        obSearchModel.setPais("espanna");
        tvFiltrarPais.setText("");
        tvFiltrarProvincia.setText("");
        tvFiltrarLocalidad.setText("");
        tvFiltrarAreaEmpresa.setText("");
        tvFiltrarSubAreaEmpresa.setText("");
        tvFiltrarTipoContrato.setText("");
        tvFiltrarJornada.setText("");
        tvFiltroSeleccionExperiencia.setText("");
        sbFiltrarExperiencia.setProgress(0);
        tvFiltrarFechaPublicacion.setText("");
        swFiltrarPrimerEmpleo.setChecked(false);
        mPais = "";
        mProvincia = "";
        setLugar(eLugar.ESPANA);

        ActualizaNavegadores();
    }

    /**
     * Chooses the subtitle text: 0 gives the no-offers message, 1 the singular and anything else
     * the plural. The number uses the device locale's grouping, so 1234 shows as "1.234" in a
     * locale that groups with dots.
     */
    private void OfertasEncontradas() {
        if (mTotalOfertas!=0) {
            if (mTotalOfertas!=1){
                toolbar_subtitle_totaloffers.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(mTotalOfertas) + " ofertas de empleo");
            }else{
                toolbar_subtitle_totaloffers.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(mTotalOfertas) + " oferta de empleo");
            }

        } else {
            toolbar_subtitle_totaloffers.setText("No hay ofertas con estos criterios");
        }
    }

    /**
     * Every list field gets a grey hint, and a darker one where its list has options, so empty
     * filters look inactive. They still respond to touches, but their dialogs open nothing. The
     * date field's hint is not changed here.
     */
    private void ActivarFiltros() {

        tvFiltrarPais.setHintTextColor(getResources().getColor(R.color.Grey));
        tvFiltrarProvincia.setHintTextColor(getResources().getColor(R.color.Grey));
        tvFiltrarLocalidad.setHintTextColor(getResources().getColor(R.color.Grey));
        tvFiltrarAreaEmpresa.setHintTextColor(getResources().getColor(R.color.Grey));
        tvFiltrarSubAreaEmpresa.setHintTextColor(getResources().getColor(R.color.Grey));
        tvFiltrarJornada.setHintTextColor(getResources().getColor(R.color.Grey));
        tvFiltrarTipoContrato.setHintTextColor(getResources().getColor(R.color.Grey));

        if (alPaises.size() > 0)
            tvFiltrarPais.setHintTextColor(getResources().getColor(R.color.BlackGray));

        if (alProvincias.size() > 0)
            tvFiltrarProvincia.setHintTextColor(getResources().getColor(R.color.BlackGray));

        if (alLocalidades.size() > 0)
            tvFiltrarLocalidad.setHintTextColor(getResources().getColor(R.color.BlackGray));

        if (alAreaEmpresa.size() > 0)
            tvFiltrarAreaEmpresa.setHintTextColor(getResources().getColor(R.color.BlackGray));

        if (alSubAreaEmpresa.size() > 0)
            tvFiltrarSubAreaEmpresa.setHintTextColor(getResources().getColor(R.color.BlackGray));

        if (alJornadaLaboral.size() > 0)
            tvFiltrarJornada.setHintTextColor(getResources().getColor(R.color.BlackGray));

        if (alTipoContrato.size() > 0)
            tvFiltrarTipoContrato.setHintTextColor(getResources().getColor(R.color.BlackGray));

    }

    /**
     * Passes the model, display names and keyword to MainActivity through its static setters, then
     * raises its update flag. Both callers call finish right after.
     */
    private void ActualizaListadoOfertas() {

        MainActivity.setObSearchModel(obSearchModel);
        MainActivity.setmPais(mPais);
        MainActivity.setmProvincia(mProvincia);
        MainActivity.setmPalabra(mPalabra);
        MainActivity.setbActualizarOfertas(true);
    }

    /**
     * A candidate id of 0 means no logged-in candidate: only the notifications block shows,
     * without the mail-alert row. Any other id shows both.
     */
    private void OcultarNotificacionMail(){

        if (mCandidato.get_IdCandidato()==0){
            llFiltrarNotificaciones.setVisibility(View.VISIBLE);
            llAlertaMail.setVisibility(View.GONE);
        }else{
            llFiltrarNotificaciones.setVisibility(View.VISIBLE);
            llAlertaMail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloaded on every resume, so mCandidato reflects the stored candidate each time the screen
     * returns.
     */
    private void CandidatoLogado() {
        obGestorCandidato = new GestorCandidato(getApplicationContext());
        mCandidato = obGestorCandidato.GetCandidato();

    }


    /**
     * Saves the current filters as an alert after a minimal check, and registers the device for
     * push the first time it is needed.
     */
    private void GrabarAlerta() {

        // An alert is rejected only when every checked value is missing: keyword null, model
        // country empty and all place, area, contract and working-day labels empty. Any one of
        // them being set is enough to proceed.
        if (mPalabra == null && tvFiltrarProvincia.getText().toString().equals("") && obSearchModel.getPais().equals("") && tvFiltrarTipoContrato.getText().toString().equals("") && tvFiltrarJornada.getText().toString().equals("") && tvFiltrarSubAreaEmpresa.getText().toString().equals("") && tvFiltrarAreaEmpresa.getText().toString().equals("") && tvFiltrarLocalidad.getText().toString().equals("")) {
            DialogoAvisoError(getResources().getString(R.string.mensaje_dialogo_validacion_alerta));
        } else {


            //Notificaciones en local
            if (swAlertaPush.isChecked()) {
                GestorNotificaciones obGestor = new GestorNotificaciones(getApplicationContext());
                clsNotificaciones obNotificacion = obGestor.GetNotificaciones();
                // The device is registered for push only while the daily notice flag is "N". The
                // flag becomes "S", the current Firebase token is stored locally, and
                // NotificacionesTask registers it with notification type 3 and candidate 0.
                if (obNotificacion.Get_AvisoDiario().equals("N")) {

                    obNotificacion.Set_AvisoDiario("S");
                    String tokenReg = FirebaseInstanceId.getInstance().getToken();
                    obNotificacion.Set_Token(tokenReg);
                    obGestor.GrabarNotificaciones(obNotificacion);
                    //Grabamos en la Api de notificaciones
                    NotificacionesTask mNotificacionesTask = new NotificacionesTask(0, 3, tokenReg, "S");
                    mNotificacionesTask.execute((Void) null);
                }
            }

            // The alert is built from display labels, not from the formatted values in
            // obSearchModel. The country defaults to "España" when none is shown, while experience
            // and search type are copied from the model. Each switch maps to 1 when on and 0 when
            // off.
            SearchModel obFiltro = new SearchModel();
            obFiltro.setSearch(mPalabra);
            obFiltro.setProvincia(mProvincia);
            obFiltro.setPais(tvFiltrarPais.getText().equals("") ? "España" : tvFiltrarPais.getText().toString());
            obFiltro.setTipoContrato(tvFiltrarTipoContrato.getText().toString());
            obFiltro.setJornadaLaboral(tvFiltrarJornada.getText().toString());
            obFiltro.setSubarea(tvFiltrarSubAreaEmpresa.getText().toString());
            obFiltro.setArea(tvFiltrarAreaEmpresa.getText().toString());
            obFiltro.setLocalidad(tvFiltrarLocalidad.getText().toString());
            obFiltro.setExperienciaMin(obSearchModel.getExperienciaMin());
            obFiltro.setTipoBusqueda(obSearchModel.getTipoBusqueda());
            GrabarAlertaTask mGrabarAlertaTask = new GrabarAlertaTask(obFiltro,mCandidato.get_IdCandidato(),swAlertaMail.isChecked()? 1:0,swAlertaPush.isChecked()? 1:0);
            mGrabarAlertaTask.execute((Void) null);

        }


    }

    /**
     * Called when GrabarAlertaTask succeeds or is cancelled; the search is applied and the screen
     * closed.
     */
    private void ResultadoGrabarAlerta(){
        ActualizaListadoOfertas();
        finish();
    }

    private void DialogoError(String mensajeError) {

        // An empty message falls back to the generic error title string.
        if (mensajeError.equals(""))
            mensajeError = getResources().getString(R.string.title_error);

        FragmentManager fm = getSupportFragmentManager();
        AvisoDatos obDialog = new AvisoDatos();
        Bundle args = new Bundle();
        args.putString("mensaje", mensajeError);
        obDialog.setArguments(args);
        obDialog.show(fm, "dialogerrorfiltrar");

    }

    private void DialogoAvisoError(String mensajeError) {

        // Same fallback as DialogoError; only the fragment tag differs, so each dialog can be told
        // apart in the fragment manager.
        if (mensajeError.equals(""))
            mensajeError = getResources().getString(R.string.title_error);

        FragmentManager fm = getSupportFragmentManager();
        AvisoDatos obDialog = new AvisoDatos();
        Bundle args = new Bundle();
        args.putString("mensaje", mensajeError);
        obDialog.setArguments(args);
        obDialog.show(fm, "dialogoavisoerrorfiltrar");

    }

    /**
     * Shows or hides the single shared progress dialog, using the "dialogShow" fragment tag to
     * tell whether it is showing. A show request while it is already showing dismisses it instead,
     * so overlapping refreshes toggle it. Any exception falls back to dismissing it if present.
     */
    private void showProgress(final boolean show) {

        try {
            if (show) {
                if (fragmentManagerFiltrar.findFragmentByTag("dialogShow")==null)
                    mProgress.show(fragmentManagerFiltrar, "dialogShow");
                else
                    mProgress.dismiss();
            } else {
                if (fragmentManagerFiltrar.findFragmentByTag("dialogShow")!=null)
                    mProgress.dismiss();
            }

        }catch (Exception e){
            if (fragmentManagerFiltrar.findFragmentByTag("dialogShow")!=null)
                mProgress.dismiss();
        }

    }



    /**
     * Each instance runs one search request with the current model. On success it replaces
     * lstAgregados and mTotalOfertas, and onPostExecute turns them into lists, icons, hints and
     * the count. On failure the user is sent to ErrorActivity.
     */
    private class FiltrosTask extends AsyncTask<Void, Void, Boolean> {

        //Realiza todas las llamadas para generar los navegadores.

        FiltrosTask() {
            // The constructor runs on the thread that creates the task, which is the UI thread
            // here, so the progress dialog appears before execute.
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Encriptamos clave
            String Key = clsUtil.EncriptaMd5();

            String resultadoJson;

            //Se pone el total a 0 para que no queden datos sucios.
            mTotalOfertas = 0;


            // The total was set to 0 just above, so a response without a count does not leave the
            // previous number. The Key from clsUtil.EncriptaMd5 travels with the model in the same
            // body.
            HttpClient httpClient = new DefaultHttpClient();
            try {
                // Apunto xa servidor web con la llamada ao WebService.
                // A JSON POST. The model is embedded as a JSON string under "obSearchModel", not
                // as a nested object.
                HttpPost httpPost = new HttpPost("https://api.ofertas.example/ApiRest/App/BuscarOfertas");
                httpPost.setHeader("content-type", "application/json; charset=UTF-8");

                // Creo o obxecto JSON coas condicións da busca.
                JSONObject objPeticion = new JSONObject();
                // Condicións de busca
                objPeticion.put("obSearchModel", gson.toJson(obSearchModel));
                objPeticion.put("Key", Key);

                //Insertamos el json en el obj de envìo
                httpPost.setEntity(new StringEntity(objPeticion.toString(), "UTF-8"));
                // The blocking network call; it runs on the background thread.
                HttpResponse httpResponse = httpClient.execute(httpPost);
                resultadoJson = EntityUtils.toString(httpResponse.getEntity());

                // Creo obxecto JSON para obter a resposta da petición
                JSONObject jsonPeticion = new JSONObject(resultadoJson);

                // org.json's getString throws JSONException for a missing key instead of returning
                // null, so a response without "ofertas" or "agregados" ends in the outer catch and
                // the task returns false. Both are read as text and parsed again, which works
                // whether they arrive as objects or as JSON strings.
                if (jsonPeticion.getString("ofertas") != null) {
                    JSONObject jsonResultado = new JSONObject(jsonPeticion.getString("ofertas"));
                    // A zero count keeps the 0 that was set before the request.
                    if (jsonResultado.getInt("NumeroOfertasEncontradas") != 0) {
                        mTotalOfertas = jsonResultado.getInt("NumeroOfertasEncontradas");
                    }


                    /*  AGREGADOS */
                    lstAgregados.clear();
                    // lstAgregados is cleared before parsing, so only this response's aggregates
                    // remain, and it is handed to clsSemanticModel at the end. Each group below
                    // has its own try, so a missing or malformed group stops only that group; any
                    // entries already added from it stay in the list.
                    if (jsonResultado.getString("agregados") != null) {
                        JSONObject jsonAgregados = new JSONObject(jsonResultado.getString("agregados"));
                        /* Provincias */
                        try {
                            // Server group names are mapped to the kinds addList and
                            // GetSeleccionListado look for: "listaProvincias" is stored as
                            // "provinciaPrincipal".
                            if (jsonAgregados.getString("listaProvincias") != null) {
                                JSONArray jsonArrayNav = jsonAgregados.getJSONArray("listaProvincias");
                                for (int i = 0; i < jsonArrayNav.length(); i++) {
                                    JSONObject jsonObjetoNav = jsonArrayNav.getJSONObject(i);
                                    Agregados obAgregados = new Agregados();
                                    obAgregados.setAgregado("provinciaPrincipal");
                                    obAgregados.setCss(jsonObjetoNav.getString("Css"));
                                    obAgregados.setNombre(jsonObjetoNav.getString("Nombre"));
                                    obAgregados.setSeo(jsonObjetoNav.getString("Seo"));
                                    obAgregados.setTotal(jsonObjetoNav.getInt("Total"));
                                    lstAgregados.add(obAgregados);
                                }
                            }
                        } catch (JSONException e) {
                            e.getCause();
                        }

                        /* Jornadas laborales */
                        try {
                            if (jsonAgregados.getString("listaJornadasLaborales") != null) {
                                JSONArray jsonArrayNav = jsonAgregados.getJSONArray("listaJornadasLaborales");
                                for (int i = 0; i < jsonArrayNav.length(); i++) {
                                    JSONObject jsonObjetoNav = jsonArrayNav.getJSONObject(i);
                                    Agregados obAgregados = new Agregados();
                                    obAgregados.setAgregado("listaJornadasLaborales");
                                    obAgregados.setCss(jsonObjetoNav.getString("Css"));
                                    obAgregados.setNombre(jsonObjetoNav.getString("Nombre"));
                                    obAgregados.setSeo(jsonObjetoNav.getString("Seo"));
                                    obAgregados.setTotal(jsonObjetoNav.getInt("Total"));
                                    lstAgregados.add(obAgregados);
                                }
                            }
                        } catch (JSONException e) {
                            e.getCause();
                        }

                        /* Tipo Contrato */
                        try {
                            if (jsonAgregados.getString("tipoContrato") != null) {
                                JSONArray jsonArrayNav = jsonAgregados.getJSONArray("tipoContrato");
                                for (int i = 0; i < jsonArrayNav.length(); i++) {
                                    JSONObject jsonObjetoNav = jsonArrayNav.getJSONObject(i);
                                    Agregados obAgregados = new Agregados();
                                    obAgregados.setAgregado("tipoContrato");
                                    obAgregados.setCss(jsonObjetoNav.getString("Css"));
                                    obAgregados.setNombre(jsonObjetoNav.getString("Nombre"));
                                    obAgregados.setSeo(jsonObjetoNav.getString("Seo"));
                                    obAgregados.setTotal(jsonObjetoNav.getInt("Total"));
                                    lstAgregados.add(obAgregados);
                                }
                            }
                        } catch (JSONException e) {
                            e.getCause();
                        }

                        /* Areas funcionales */
                        try {
                            if (jsonAgregados.getString("listaAreasFuncionales") != null) {
                                JSONArray jsonArrayNav = jsonAgregados.getJSONArray("listaAreasFuncionales");
                                for (int i = 0; i < jsonArrayNav.length(); i++) {
                                    JSONObject jsonObjetoNav = jsonArrayNav.getJSONObject(i);
                                    Agregados obAgregados = new Agregados();
                                    obAgregados.setAgregado("listaAreasFuncionales");
                                    obAgregados.setCss(jsonObjetoNav.getString("Css"));
                                    obAgregados.setNombre(jsonObjetoNav.getString("Nombre"));
                                    obAgregados.setSeo(jsonObjetoNav.getString("Seo"));
                                    obAgregados.setTotal(jsonObjetoNav.getInt("Total"));
                                    lstAgregados.add(obAgregados);
                                }
                            }
                        } catch (JSONException e) {
                            e.getCause();
                        }

                        /* Categorias puestos*/
                        try {
                            // Stored under its own name "categoriaPuesto", which addList does not
                            // put into any option list.
                            if (jsonAgregados.getString("categoriaPuesto") != null) {
                                JSONArray jsonArrayNav = jsonAgregados.getJSONArray("categoriaPuesto");
                                for (int i = 0; i < jsonArrayNav.length(); i++) {
                                    JSONObject jsonObjetoNav = jsonArrayNav.getJSONObject(i);
                                    Agregados obAgregados = new Agregados();
                                    obAgregados.setAgregado("categoriaPuesto");
                                    obAgregados.setCss(jsonObjetoNav.getString("Css"));
                                    obAgregados.setNombre(jsonObjetoNav.getString("Nombre"));
                                    obAgregados.setSeo(jsonObjetoNav.getString("Seo"));
                                    obAgregados.setTotal(jsonObjetoNav.getInt("Total"));
                                    lstAgregados.add(obAgregados);
                                }
                            }
                        } catch (JSONException e) {
                            e.getCause();
                        }

                        /* Paises */
                        try {
                            if (jsonAgregados.getString("pais") != null) {
                                JSONArray jsonArrayNav = jsonAgregados.getJSONArray("pais");
                                for (int i = 0; i < jsonArrayNav.length(); i++) {
                                    JSONObject jsonObjetoNav = jsonArrayNav.getJSONObject(i);
                                    Agregados obAgregados = new Agregados();
                                    obAgregados.setAgregado("pais");
                                    obAgregados.setCss(jsonObjetoNav.getString("Css"));
                                    obAgregados.setNombre(jsonObjetoNav.getString("Nombre"));
                                    obAgregados.setSeo(jsonObjetoNav.getString("Seo"));
                                    obAgregados.setTotal(jsonObjetoNav.getInt("Total"));
                                    lstAgregados.add(obAgregados);
                                }
                            }
                        } catch (JSONException e) {
                            e.getCause();
                        }

                        /* Localidades */
                        try {
                            // "listaLocalidades" is stored as "localidadPrincipal", the kind the
                            // locality filter uses.
                            if (jsonAgregados.getString("listaLocalidades") != null) {
                                JSONArray jsonArrayNav = jsonAgregados.getJSONArray("listaLocalidades");
                                for (int i = 0; i < jsonArrayNav.length(); i++) {
                                    JSONObject jsonObjetoNav = jsonArrayNav.getJSONObject(i);
                                    Agregados obAgregados = new Agregados();
                                    obAgregados.setAgregado("localidadPrincipal");
                                    obAgregados.setCss(jsonObjetoNav.getString("Css"));
                                    obAgregados.setNombre(jsonObjetoNav.getString("Nombre"));
                                    obAgregados.setSeo(jsonObjetoNav.getString("Seo"));
                                    obAgregados.setTotal(jsonObjetoNav.getInt("Total"));
                                    lstAgregados.add(obAgregados);
                                }
                            }
                        } catch (JSONException e) {
                            e.getCause();
                        }

                        /* SubAreas */
                        try {
                            if (jsonAgregados.getString("listaSubareasFuncionales") != null) {
                                JSONArray jsonArrayNav = jsonAgregados.getJSONArray("listaSubareasFuncionales");
                                for (int i = 0; i < jsonArrayNav.length(); i++) {
                                    JSONObject jsonObjetoNav = jsonArrayNav.getJSONObject(i);
                                    Agregados obAgregados = new Agregados();
                                    obAgregados.setAgregado("listaSubareasFuncionales");
                                    obAgregados.setCss(jsonObjetoNav.getString("Css"));
                                    obAgregados.setNombre(jsonObjetoNav.getString("Nombre"));
                                    obAgregados.setSeo(jsonObjetoNav.getString("Seo"));
                                    obAgregados.setTotal(jsonObjetoNav.getInt("Total"));
                                    lstAgregados.add(obAgregados);
                                }
                            }
                        } catch (JSONException e) {
                            e.getCause();
                        }

                        /* Puestos */
                        try {
                            if (jsonAgregados.getString("listaPuestos") != null) {
                                JSONArray jsonArrayNav = jsonAgregados.getJSONArray("listaPuestos");
                                for (int i = 0; i < jsonArrayNav.length(); i++) {
                                    JSONObject jsonObjetoNav = jsonArrayNav.getJSONObject(i);
                                    Agregados obAgregados = new Agregados();
                                    obAgregados.setAgregado("listaPuestos");
                                    obAgregados.setCss(jsonObjetoNav.getString("Css"));
                                    obAgregados.setNombre(jsonObjetoNav.getString("Nombre"));
                                    obAgregados.setSeo(jsonObjetoNav.getString("Seo"));
                                    obAgregados.setTotal(jsonObjetoNav.getInt("Total"));
                                    lstAgregados.add(obAgregados);
                                }
                            }
                        } catch (JSONException e) {
                            e.getCause();
                        }
                        //Le cargamos lo nuevos valores
                        clsSemanticModel.setAgregados(lstAgregados);

                    }

                }
            } catch (Exception e) {
                // Network, HTTP and top-level JSON failures all end here and return false.
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The progress dialog is hidden before either outcome is handled.
            showProgress(false);

            if (success) {

                // addList must run first, because setIconFilter and ActivarFiltros read the lists
                // it rebuilds.
                addList();
                setIconFilter();
                OfertasEncontradas();
                ActivarFiltros();

            } else {
                // A failed refresh closes this screen and opens ErrorActivity.
                Intent intent = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(intent);
                finish();
            }

        }
    }

    /**
     * Clase para grabar la alerta
     */
    private class GrabarAlertaTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Alert criteria, candidate id and the two 1/0 switch flags, all fixed when the task is
         * created.
         */
        private SearchModel mSearModel;
        clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();
        int idCandidato, estadoAlertaMail, estadoAlertaPush;
        String idRegistroGCM;

        GrabarAlertaTask(SearchModel search,int idCandidato,int estadoAlertaMail,int estadoAlertaPush) {
            mSearModel = search;
            this.idCandidato= idCandidato;
            this.estadoAlertaMail = estadoAlertaMail;
            this.estadoAlertaPush = estadoAlertaPush;
            // The Firebase token is read once, at construction, on the creating thread.
            idRegistroGCM = FirebaseInstanceId.getInstance().getToken();

        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Encriptamos clave
            String mKey = clsUtil.EncriptaMd5();
            String resultadoJson;




            HttpClient httpClient = new DefaultHttpClient();
            try {

               Gson obGson = new Gson();
                // Apunto xa servidor web con la llamada ao WebService.
                HttpPost httpPost = new HttpPost("https://api.ofertas.example/ApiRest/AppPerfil/GrabarAlerta");
                httpPost.setHeader("content-type", "application/json; charset=UTF-8");


                // Creo o obxecto JSON coas condicións da busca.
                JSONObject objPeticion = new JSONObject();
                // Condicións de busca
                objPeticion.put("obSearchModel", obGson.toJson(mSearModel));
                // idAlerta is always 0 here. The token goes under the key "idRegistroCGM", and
                // this body is encoded explicitly as UTF-8.
                objPeticion.put("idCandidato", idCandidato);
                objPeticion.put("idAlerta", 0);
                objPeticion.put("estadoAlertaMail", estadoAlertaMail);
                objPeticion.put("estadoAlertaPush", estadoAlertaPush);
                objPeticion.put("idRegistroCGM", idRegistroGCM);
                objPeticion.put("Key", mKey);

                //Insertamos el json en el obj de envìo
                httpPost.setEntity(new StringEntity(objPeticion.toString(), "UTF-8"));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                resultadoJson = EntityUtils.toString(httpResponse.getEntity());

                // Creo obxecto JSON para obter a resposta da petición
                JSONObject jsonPeticion = new JSONObject(resultadoJson);
                // The task returns true only when a "Resultado" boolean could be read and is true;
                // a false value, a missing field or invalid JSON returns false.
                obRespuesta.Set_Resultado(jsonPeticion.getBoolean("Resultado"));
                if (!jsonPeticion.getBoolean("Resultado"))
                    return false;

            } catch (Exception e) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Success and cancellation lead to ResultadoGrabarAlerta, which applies the search and
            // closes the screen; a failure shows an error and keeps the screen open.
            if (success)
                ResultadoGrabarAlerta();
            else
                DialogoError("");
        }

        @Override
        protected void onCancelled() {
            ResultadoGrabarAlerta();
        }

    }

    /**
     * Registers or removes this device's notification token with the API. The fourth constructor
     * argument, "S", chooses registering.
     */
    private class NotificacionesTask extends AsyncTask<Void, Void, Boolean> {

        private final String mGrabarRegistro;
        private final String mIdRegistro;
        private final int mIdCandidato;
        private final int mIdTipoNotificacion;


        NotificacionesTask(int idCandidato, int idTipoNotificacion, String idRegistro, String grabarRegistro) {
            mIdCandidato = idCandidato;
            mIdTipoNotificacion = idTipoNotificacion;
            mIdRegistro = idRegistro;
            mGrabarRegistro = grabarRegistro;


        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String resultadoJson;

            HttpClient httpClient = new DefaultHttpClient();
            try {
                // Apunto xa servidor web con la llamada ao WebService.
                // "S" selects the register path; any other value selects the remove path.
                HttpPost httpPost = new HttpPost("https://api.ofertas.example/".concat(mGrabarRegistro.equals("S") ? "ApiRest/App/GrabarRegistroDispositivoApp" : "ApiRest/App/EliminarRegistroDispositivoApp"));

                httpPost.setHeader("content-type", "application/json");

                // Creo o obxecto JSON coas condicións da busca.
                JSONObject objPeticion = new JSONObject();
                objPeticion.put("RegistroIdGCM", mIdRegistro);
                objPeticion.put("IdTipoNotificacion", mIdTipoNotificacion);
                // The candidate id is sent only when registering. GrabarAlerta passes 0.
                if (mGrabarRegistro.equals("S"))
                    objPeticion.put("IdCandidato", mIdCandidato);
                objPeticion.put("IdTipoDispositivo", 1);

                httpPost.setEntity(new StringEntity(objPeticion.toString()));
                //Ejecuta la llamada
                HttpResponse httpResponse = httpClient.execute(httpPost);
                resultadoJson = EntityUtils.toString(httpResponse.getEntity());

                // A body of exactly "false" counts as failure; any other body counts as success.
                if (resultadoJson.equals("false")){
                    return false;
                }

            } catch (Exception e) {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        }

        /**
         * The outcome does not affect the screen; nothing runs after the request.
         */
        @Override
        protected void onPostExecute(final Boolean success) {

        }
    }
}
