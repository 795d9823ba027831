/*
 * Runs an Android screen for creating or editing a job-search alert. It asks an AlertaPresenter
 * for catalog lists (countries, provinces, functional areas, contract and working-day types) and
 * for the candidate, lets the user pick values through a shared single-selection dialog, and sends
 * the filled form back to the presenter to be saved. The presenter answers through the Resultado*
 * callbacks, most of which only store a list in a field that later dialogs and lookups read. Each
 * selection is shown as text; for country, province, area and sub-area the numeric id is also
 * written into mAlerta, which SetAlerta sends next to a SearchModel built from the visible texts.
 * When the intent carries an alert id, the saved alert is fetched once and copied into the form,
 * and the toolbar switches to the edit title.
 */
package com.brivonix.brivonix.views.alertas;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.brivonix.brivonix.R;
import com.brivonix.brivonix.clases.alertas.Alerta;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.comun.dialogoListaSeleccion;
import com.brivonix.brivonix.controladores.ErrorActivity;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.interfaces.alertas.AlertaInterface;
import com.brivonix.brivonix.modelos.Tipos.Tipo;
import com.brivonix.brivonix.modelos.buscadorsemantico.SearchModel;
import com.brivonix.brivonix.modelos.clsAreasFuncionales;
import com.brivonix.brivonix.modelos.clsPaises;
import com.brivonix.brivonix.modelos.clsProvincias;
import com.brivonix.brivonix.presenter.alertas.AlertaPresenter;

import java.util.ArrayList;

/**
 * Implements both the presenter's view callbacks and the selection dialog's listener, so the
 * presenter and dialogoListaSeleccion both report back into this activity.
 */
public class AlertaView extends AppCompatActivity
        implements AlertaInterface.View, dialogoListaSeleccion.seleccionSingle{
    /**
     * ConfigView sets this to the application context. It is used for connectivity checks, for
     * building the presenter and for reading SharedPreferences.
     */
    private Context context;
    private AlertaInterface.Presenter presenter;
    private clsAnalytics mApplication;
    private Toolbar toolbar;
    private ProgressDialogCustom mProgress;
    private LinearLayout llAlertaLugarEspana,
            llAlertaLugarExtranjero, llAlertaLugarPais;
    /**
     * The Resultado* callbacks fill these catalog lists, and onResume replaces them with empty
     * lists when offline. Each Dialogo* method builds its choices from one of them and opens
     * nothing when that list has size 0.
     */
    private ArrayList<clsAreasFuncionales> lstAreasFuncionales;
    private ArrayList<Tipo> lstTipoJornada, lstTipoContrato, lstLocalidades, lstSubAreasFuncionales;
    private TextView tvAlertaTituloPais, tvAlertaTituloProvincia, tvAlertaTituloLocalidad, tvAlertaTituloAreaFuncional,
            tvAlertaTituloSubAreaFuncional, tvAlertaTituloJornadaLaboral, tvAlertaTituloTipoContrato,
            tvAlertaPais, tvAlertaLugarExtranjero, tvAlertaLugarEspana;
    private EditText etAlertaPalabraClave;
    private View vAlertaLugarEspana, vAlertaLugarExtranjero, vAlertaViewProvincia, vAlertaViewArea, vAlertaViewSubArea,
            vAlertaViewJornada, vAlertaViewContrato;
    /**
     * Holds the ids for the current country, province, area and sub-area. ConfigView starts it as
     * a fresh Alerta with country 80. MostrarAlerta replaces it whole with the loaded alert, so an
     * edit keeps that alert's stored ids until the user changes them.
     */
    private Alerta mAlerta;
    private TextView tvAlertaViewProvincia, tvAlertaViewArea, tvAlertaViewSubArea, tvAlertaViewJornada,
            tvAlertaViewContrato, tvAlertaViewSeleccionExperiencia;
    private AutoCompleteTextView actLocalidad;
    private Switch swAlertaViewPrimerEmpleo, swAlertaViewPush, swAlertaViewMail;
    private Button btnGrabarAlertaView;
    /**
     * ResultadoCandidato sets this. GetAlerta and SetAlerta read the candidate id from it.
     */
    private Candidato obCandidato;
    /**
     * progressExperiencia follows the seek bar as it moves. idAlerta stays 0 for a new alert;
     * otherwise RequestParam takes it from the intent extras.
     */
    private int progressExperiencia = 0, idAlerta = 0;
    /**
     * Read from the "fcm_prefs" preferences just before each save. It is null when no "fcm_token"
     * entry is stored.
     */
    private String tokenFirebase;
    private SeekBar sbAlertaViewExperiencia;
    private ArrayList<clsPaises> lstPaises;
    private ArrayList<clsProvincias> lstProvincias;
    private enum eLugar {ESPANA, EXTRANJERO, TODOS};
    /**
     * Set to true before the alert is requested, not when the answer arrives. A failed fetch is
     * therefore not repeated on a later resume.
     */
    private boolean alertaCargada = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alerta);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // ConfigView must run first, because ConfigListener attaches to the views it looks up.
        // RequestParam fills idAlerta here, before the framework calls onResume, which reads it.
        ConfigView();
        ConfigListener();
        RequestParam();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screen-view events are logged on every resume, not only when the activity is created.
        Analytics();

        // While online, every catalog request is sent again on each resume. The answers come back
        // through the Resultado* callbacks and overwrite the stored lists. GetAlerta below reads
        // obCandidato, which is set only once ResultadoCandidato has run.
        if (clsUtil.HayConexion(context)) {
            GetPaises();
            GetProvincias();
            GetAreaFuncional();
            GetTipoContrato();
            GetTipoJornada();
            GetCandidato();

            // GetAlerta runs only when an id arrived in the intent extras, and only once, so later
            // resumes keep the user's edits; idAlerta stays 0 for a
            // new alert, and the same 0 is passed to SetAlerta in that case.
            if (idAlerta > 0 && !alertaCargada) {
                alertaCargada = true;
                GetAlerta(idAlerta);
            }
        }
        else {
            // With no connection, every list becomes empty. The Dialogo* openers then see size 0
            // and open nothing, and validaLocalidad finds no match for typed text.
            lstPaises = new ArrayList<>();
            lstProvincias = new ArrayList<>();

            lstAreasFuncionales = new ArrayList<>();
            lstTipoContrato = new ArrayList<>();
            lstTipoJornada = new ArrayList<>();
            lstLocalidades = new ArrayList<>();
            lstSubAreasFuncionales = new ArrayList<>();

            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSeleccionSingleDialogo(String seleccion, String tipoLista) {
        switch (tipoLista) {
            case "paises":
                setSeleccion(seleccion, tvAlertaPais);
                // For any country other than "España", the text from setSeleccion survives
                // ConfigLugar(EXTRANJERO), because that branch only clears the text when it reads
                // "España".
                ConfigLugar(seleccion.equals("España") ? eLugar.ESPANA : eLugar.EXTRANJERO);

                if (seleccion.equals("España")) {
                    // España always maps to id 80, the same value used by ConfigView and the Spain
                    // tab listener, without a search in lstPaises.
                    mAlerta.setIdPais(80);
                    tvAlertaViewProvincia.setEnabled(true);
                    actLocalidad.setEnabled(true);
                }
                else {
                    for (int i = 0; i < lstPaises.size(); i++) {
                        if (seleccion.equals(lstPaises.get(i).GetDescripcion())) {
                            // For a foreign country, localities are requested with the country id.
                            // GetLocalidad therefore receives either a province id or a country
                            // id.
                            GetLocalidad(Integer.parseInt(lstPaises.get(i).GetId()));
                            mAlerta.setIdPais(Integer.parseInt(lstPaises.get(i).GetId()));
                            break;
                        }
                    }
                }
                break;

            case "provincias":
                setSeleccion(seleccion, tvAlertaViewProvincia);
                // The old locality belonged to the previous province, so it is cleared. The new
                // list arrives later through ResultadoLocalidades.
                actLocalidad.setText("");

                for (int i = 0; i < lstProvincias.size(); i++) {
                    if (seleccion.equals(lstProvincias.get(i).GetDescripcion())) {
                        GetLocalidad(Integer.parseInt(lstProvincias.get(i).GetId()));
                        mAlerta.setIdProvincia(Integer.parseInt(lstProvincias.get(i).GetId()));
                        break;
                    }
                }
                break;

            case "areas":
                setSeleccion(seleccion, tvAlertaViewArea);
                // Changing area clears the sub-area text and stored id because sub-areas are
                // reloaded for the new area.
                tvAlertaViewSubArea.setText("");
                mAlerta.setIdSubAreaEmpresa(0);

                for(int i = 0; i < lstAreasFuncionales.size(); i++) {
                    if (seleccion.equals(lstAreasFuncionales.get(i).GetDescripcion())) {
                        GetSubAreaFuncional(Integer.parseInt(lstAreasFuncionales.get(i).GetId()));
                        mAlerta.setIdAreaEmpresa(Integer.parseInt(lstAreasFuncionales.get(i).GetId()));
                        break;
                    }
                }
                break;

            case "subareas":
                setSeleccion(seleccion, tvAlertaViewSubArea);

                // lstSubAreasFuncionales holds the answer for the last area requested through
                // GetSubAreaFuncional.
                for(int i = 0; i < lstSubAreasFuncionales.size(); i++) {
                    if (seleccion.equals(lstSubAreasFuncionales.get(i).GetDescripcion())) {
                        mAlerta.setIdSubAreaEmpresa(Integer.parseInt(lstSubAreasFuncionales.get(i).GetId()));
                        break;
                    }
                }
                break;

            case "jornadas":
                setSeleccion(seleccion, tvAlertaViewJornada);
                break;

            case "contrato":
                setSeleccion(seleccion, tvAlertaViewContrato);
                break;
        }

        // Runs after every selection, so each caption's visibility follows whether its field now
        // holds text.
        SetTitulo();
    }

    @Override
    public void ResultadoPaises(ArrayList<clsPaises> lst) {
        lstPaises = lst;
    }

    @Override
    public void ResultadoProvincias(ArrayList<clsProvincias> lst) {
        lstProvincias = lst;
    }

    @Override
    public void ResultadoLocalidades(ArrayList<Tipo> lst) {
        ArrayList<String> lstLoc = new ArrayList<>();
        // Kept because validaLocalidad checks the typed locality against these descriptions.
        lstLocalidades = lst;

        for (int i = 0; i < lst.size(); i++) {
            lstLoc.add(lst.get(i).GetDescripcion());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item,
                lstLoc);

        actLocalidad.setThreshold(1);
        actLocalidad.setAdapter(adapter);
        actLocalidad.setEnabled(true);
    }

    @Override
    public void ResultadoAreasFuncionales(ArrayList<clsAreasFuncionales> lst) {
        lstAreasFuncionales = lst;
    }

    @Override
    public void ResultadoSubAreasFuncionales(ArrayList<Tipo> lst) {
        lstSubAreasFuncionales = lst;
    }

    @Override
    public void ResultadoTipoContrato(ArrayList<Tipo> lst) {
        lstTipoContrato = lst;
    }

    @Override
    public void ResultadoTipoJornada(ArrayList<Tipo> lst) {
        lstTipoJornada = lst;
    }

    @Override
    public void ResultadoError() {
        showProgress(false);

        Intent intent = new Intent();
        intent.setClass(this, ErrorActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void ResultadoSetAlerta() {
        finish();
    }

    @Override
    public void ResultadoCandidato(Candidato obCandidato) {
        this.obCandidato = obCandidato;
    }

    @Override
    public void ResultadoAlerta(Alerta obAlerta) {
        showProgress(false);
        MostrarAlerta(obAlerta);
    }

    @Override
    public void ResultadoAlertaError() {
        showProgress(false);
        IntentError();
    }

    private void ConfigView() {
        context = getApplicationContext();
        mApplication = (clsAnalytics) getApplication();
        // Every load and save goes through this presenter, which gets this activity as its view.
        presenter = new AlertaPresenter(this, context);
        mProgress = new ProgressDialogCustom();
        mAlerta = new Alerta();

        toolbar = findViewById(R.id.toolbarAlertaView);
        // Starts with the new-alert title; MostrarAlerta switches it to the edit title when an
        // existing alert is shown.
        toolbar.setTitle(R.string.title_nueva_alerta);
        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp1);

        tvAlertaTituloPais = findViewById(R.id.tvAlertaTituloPais);
        tvAlertaTituloProvincia = findViewById(R.id.tvAlertaTituloProvincia);
        tvAlertaTituloLocalidad = findViewById(R.id.tvAlertaTituloLocalidad);
        tvAlertaTituloAreaFuncional = findViewById(R.id.tvAlertaTituloAreaFuncional);
        tvAlertaTituloSubAreaFuncional = findViewById(R.id.tvAlertaTituloSubAreaFuncional);
        tvAlertaTituloJornadaLaboral = findViewById(R.id.tvAlertaTituloJornadaLaboral);
        tvAlertaTituloTipoContrato = findViewById(R.id.tvAlertaTituloTipoContrato);

        llAlertaLugarEspana = findViewById(R.id.llAlertaLugarEspana);
        tvAlertaLugarEspana = findViewById(R.id.tvAlertaLugarEspana);
        vAlertaLugarEspana = findViewById(R.id.vAlertaLugarEspana);
        llAlertaLugarExtranjero = findViewById(R.id.llAlertaLugarExtranjero);
        tvAlertaLugarExtranjero = findViewById(R.id.tvAlertaLugarExtranjero);
        vAlertaLugarExtranjero = findViewById(R.id.vAlertaLugarExtranjero);

        llAlertaLugarPais = findViewById(R.id.llAlertaLugarPais);
        tvAlertaPais = findViewById(R.id.tvAlertaPais);

        etAlertaPalabraClave = findViewById(R.id.etAlertaPalabraClave);
        swAlertaViewPrimerEmpleo = findViewById(R.id.swAlertaViewPrimerEmpleo);

        tvAlertaViewProvincia = findViewById(R.id.tvAlertaViewProvincia);
        vAlertaViewProvincia = findViewById(R.id.vAlertaViewProvincia);
        tvAlertaViewArea = findViewById(R.id.tvAlertaViewArea);
        vAlertaViewArea = findViewById(R.id.vAlertaViewArea);
        tvAlertaViewSubArea = findViewById(R.id.tvAlertaViewSubArea);
        vAlertaViewSubArea = findViewById(R.id.vAlertaViewSubArea);
        tvAlertaViewJornada = findViewById(R.id.tvAlertaViewJornada);
        vAlertaViewJornada = findViewById(R.id.vAlertaViewJornada);
        tvAlertaViewContrato = findViewById(R.id.tvAlertaViewContrato);
        vAlertaViewContrato = findViewById(R.id.vAlertaViewContrato);
        tvAlertaViewSeleccionExperiencia = findViewById(R.id.tvAlertaViewSeleccionExperiencia);
        sbAlertaViewExperiencia = findViewById(R.id.sbAlertaViewExperiencia);
        swAlertaViewPush = findViewById(R.id.swAlertaViewPush);
        swAlertaViewMail = findViewById(R.id.swAlertaViewMail);
        btnGrabarAlertaView = findViewById(R.id.btnGrabarAlertaView);
        actLocalidad = findViewById(R.id.actLocalidad);

        setSupportActionBar(toolbar);
        // Default state: Spain tab, country id 80, and locality disabled until
        // ResultadoLocalidades enables it after a province or country is chosen.
        ConfigLugar(eLugar.ESPANA);

        mAlerta.setIdPais(80);
        actLocalidad.setEnabled(false);
    }

    private void ConfigListener() {
        // HabilitaLugar clears the country text and enables province and locality; ConfigLugar
        // then writes "España" back. If the two calls were swapped, the country would be left
        // blank and validaForm would reject the form.
        llAlertaLugarEspana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HabilitaLugar(true);
                ConfigLugar(eLugar.ESPANA);
                mAlerta.setIdPais(80);
            }
        });

        llAlertaLugarExtranjero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears country, province (text and id) and locality, and disables province and
                // locality; false is passed as the enabled state. The country id in mAlerta keeps
                // its old value until a country is picked.
                DesHabilitaLugar(false);
                ConfigLugar(eLugar.EXTRANJERO);
            }
        });

        tvAlertaPais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogoPais();
            }
        });

        tvAlertaViewProvincia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogoProvincia();
            }
        });

        tvAlertaViewArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogoAreaFuncional();
            }
        });

        tvAlertaViewSubArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sub-area dialog opens only once an area is shown, because sub-areas are
                // loaded for a chosen area.
                if (!tvAlertaViewArea.getText().equals("")) {
                    DialogoSubAreaFuncional();
                }
            }
        });

        tvAlertaViewContrato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogoTipoContrato();
            }
        });
        tvAlertaViewJornada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogoTipoJornada();
            }
        });

        // The value is copied on every change, but the label is updated only when the finger
        // lifts. For example, releasing at 3 shows "Hasta 3 años"; releasing at 0 clears the
        // label, which SetAlerta reads as no experience filter.
        sbAlertaViewExperiencia.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                progressExperiencia = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tvAlertaViewSeleccionExperiencia.setText((progressExperiencia > 0) ? "Hasta " + progressExperiencia + " años" : "");
            }
        });

        btnGrabarAlertaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before the connectivity check, so it fires even when
                // offline.
                analyticsFirebase.setEvent(mApplication.mFirebase, "alertas", "aceptarnueva", "");

                if (clsUtil.HayConexion(context)) {
                    SetAlerta();
                }
                else {
                    DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
                }
            }
        });

        // The close icon logs an event and leaves without saving.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsFirebase.setEvent(mApplication.mFirebase, "alertas", "cerrar_crear", "");
                finish();
            }
        });
    }

    /**
     * getInt returns 0 when the key is absent, so extras without "idAlerta" act like a new alert.
     */
    private void RequestParam() {
        if (getIntent().getExtras() != null) {
            idAlerta = getIntent().getExtras().getInt("idAlerta");
        }
    }

    /**
     * Only changes tab colours, underline indicators, the country row's visibility and the country
     * text. It does not touch enabled states or mAlerta.
     */
    private void ConfigLugar(eLugar lugar) {
        switch (lugar) {
            case ESPANA:
                // validaForm, validaLocalidad and SetAlerta all compare the country text against
                // this "España" literal.
                tvAlertaPais.setText("España");
                llAlertaLugarPais.setVisibility(View.GONE);
                tvAlertaLugarEspana.setTextColor(getResources().getColor(R.color.Green));
                vAlertaLugarEspana.setVisibility(View.VISIBLE);
                tvAlertaLugarExtranjero.setTextColor(getResources().getColor(R.color.BlackGray));
                vAlertaLugarExtranjero.setVisibility(View.INVISIBLE);
                break;

            case EXTRANJERO:
                // Clears the text only when it reads "España", so an already chosen foreign
                // country stays visible.
                if (tvAlertaPais.getText().toString().equals("España")) {
                    tvAlertaPais.setText("");
                }
                llAlertaLugarPais.setVisibility(View.VISIBLE);
                tvAlertaLugarEspana.setTextColor(getResources().getColor(R.color.BlackGray));
                vAlertaLugarEspana.setVisibility(View.INVISIBLE);
                tvAlertaLugarExtranjero.setTextColor(getResources().getColor(R.color.Green));
                vAlertaLugarExtranjero.setVisibility(View.VISIBLE);
                break;

            default:
                llAlertaLugarPais.setVisibility(View.GONE);
                tvAlertaLugarEspana.setTextColor(getResources().getColor(R.color.BlackGray));
                vAlertaLugarEspana.setVisibility(View.INVISIBLE);
                tvAlertaLugarExtranjero.setTextColor(getResources().getColor(R.color.BlackGray));
                vAlertaLugarExtranjero.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void Analytics() {
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_nuevaalerta", "", "");
    }

    private void GetPaises() {
        presenter.GetPaises();
    }

    private void GetProvincias() {
        presenter.GetProvincias();
    }

    /**
     * Called with either a province id or a foreign country's id.
     */
    private void GetLocalidad(int idProvincia) {
        presenter.GetLocalidad(idProvincia);
    }

    private void GetAreaFuncional() {
        presenter.GetAreasFuncionales();
    }

    private void GetSubAreaFuncional(int idAreaFuncional) {
        presenter.GetSubAreasFuncionales(idAreaFuncional);
    }

    private void GetTipoContrato() {
        presenter.GetTipoContrato();
    }

    private void GetTipoJornada() {
        presenter.GetTipoJornada();
    }

    private void GetCandidato() {
        presenter.GetCandidato();
    }

    /**
     * The spinner stays up until ResultadoAlerta or ResultadoAlertaError dismisses it. The call
     * reads the candidate id from obCandidato.
     */
    private void GetAlerta(int idAlerta) {
        showProgress(true);
        presenter.GetAlerta(obCandidato.get_IdCandidato(), idAlerta);
    }

    /**
     * Replacing mAlerta means SetAlerta sends the loaded alert's ids unless the user picks new
     * values.
     */
    private void MostrarAlerta(Alerta obAlerta) {
        mAlerta = obAlerta;
        toolbar.setTitle(R.string.title_modifica_alerta);

        // A text field holding the literal string "null" is shown as blank.
        etAlertaPalabraClave.setText(obAlerta.getTextoBusqueda().equals("null") ? "" : obAlerta.getTextoBusqueda());
        tvAlertaPais.setText(obAlerta.getPais().equals("null") ? "" : obAlerta.getPais());
        tvAlertaViewProvincia.setText(obAlerta.getProvincia().equals("null") ? "" : obAlerta.getProvincia());
        actLocalidad.setText(obAlerta.getLocalidad().equals("null") ? "" : obAlerta.getLocalidad());
        tvAlertaViewArea.setText(obAlerta.getAreaEmpresa().equals("null") ? "" : obAlerta.getAreaEmpresa());
        tvAlertaViewSubArea.setText(obAlerta.getSubAreaEmpresa().equals("null") ? "" : obAlerta.getSubAreaEmpresa());
        tvAlertaViewJornada.setText(obAlerta.getTipoJornada().equals("null") ? "" : obAlerta.getTipoJornada());
        tvAlertaViewContrato.setText(obAlerta.getTipoContrato().equals("null") ? "" : obAlerta.getTipoContrato());
        // A notification state of 1 turns the matching switch on; any other value leaves it off.
        swAlertaViewPush.setChecked(obAlerta.getIdEstadoAlertaEmpleoNotifPush() == 1);
        swAlertaViewMail.setChecked(obAlerta.getIdEstadoAlertaEmpleoNotifEmail() == 1);
        swAlertaViewPrimerEmpleo.setChecked(obAlerta.getPrimerEmpleo());

        // Any country other than "España", including a blank one, shows the abroad layout, and
        // province and locality input are locked as on the abroad tab.
        if (obAlerta.getPais().equals("España")) {
            ConfigLugar(eLugar.ESPANA);
        }
        else {
            ConfigLugar(eLugar.EXTRANJERO);
            tvAlertaViewProvincia.setEnabled(false);
            actLocalidad.setEnabled(false);
        }

        // Experience is stored as comma-separated values, and the first one becomes the slider
        // position. For example, "3,10" gives progress 3 and the label "Hasta 3 años", matching
        // the "N,10" form that SetAlerta writes.
        if (!obAlerta.getExperiencia().equals("null")) {
            String experiencia[] = obAlerta.getExperiencia().toString().split(",");
            sbAlertaViewExperiencia.setProgress(Integer.parseInt(experiencia[0]));
            tvAlertaViewSeleccionExperiencia.setText((sbAlertaViewExperiencia.getProgress() > 0) ?
                    "Hasta " + sbAlertaViewExperiencia.getProgress() + " años" : "");
        }

        // Loads localities and sub-areas for the loaded province and area by matching their
        // descriptions in the current lists. With no match, no request is made.
        if (!tvAlertaViewProvincia.getText().toString().equals("")) {
            for (int i = 0; i < lstProvincias.size(); i ++) {
                if (tvAlertaViewProvincia.getText().toString().equals(lstProvincias.get(i).GetDescripcion())) {
                    GetLocalidad(Integer.parseInt(lstProvincias.get(i).GetId()));
                    break;
                }
            }
        }

        if (!tvAlertaViewArea.getText().toString().equals("")) {
            for (int i = 0; i < lstAreasFuncionales.size(); i ++) {
                if (tvAlertaViewArea.getText().toString().equals(lstAreasFuncionales.get(i).GetDescripcion())) {
                    GetSubAreaFuncional(Integer.parseInt(lstAreasFuncionales.get(i).GetId()));
                    break;
                }
            }
        }
    }

    /**
     * Checks in order: at least one notification switch, then validaForm, then validaLocalidad.
     * Only when all pass is the SearchModel built and sent.
     */
    private void SetAlerta() {
        String tipoBusqueda;

        if (!swAlertaViewMail.isChecked() && !swAlertaViewPush.isChecked()) {
            ErrorValidacion(getResources().getString(R.string.error_validacion_alerta), "");
        }
        else {
            if (validaForm()) {
                if (validaLocalidad()) {
                    SearchModel searchModel = new SearchModel();
                    searchModel.setPagina("1");
                    searchModel.setSearch(etAlertaPalabraClave.getText().toString());
                    searchModel.setPais(tvAlertaPais.getText().toString());
                    searchModel.setProvincia(tvAlertaViewProvincia.getText().toString());

                    // Country decides job type and search type; an abroad country gives "empleo
                    // internacional" and "Internacional". A checked first-job switch then
                    // overrides both with "primer empleo" and "practicas".
                    searchModel.setJob_type(tvAlertaPais.getText().equals("España") ? "empleo" : "empleo internacional");
                    tipoBusqueda = tvAlertaPais.getText().equals("España") ? "" : "Internacional";
                    searchModel.setTipoBusqueda(tipoBusqueda);

                    if (swAlertaViewPrimerEmpleo.isChecked()) {
                        searchModel.setJob_type("primer empleo");
                        searchModel.setTipoBusqueda("practicas");
                    }

                    searchModel.setLocalidad(actLocalidad.getText().toString());
                    searchModel.setArea(tvAlertaViewArea.getText().toString());
                    searchModel.setSubarea(tvAlertaViewSubArea.getText().toString());
                    searchModel.setJornadaLaboral(tvAlertaViewJornada.getText().toString());
                    searchModel.setTipoContrato(tvAlertaViewContrato.getText().toString());

                    // Experience is sent as "N,10" only while the label is non-empty, that is,
                    // when the slider was last released above 0. For example, 5 is sent as "5,10".
                    if (!tvAlertaViewSeleccionExperiencia.getText().equals("")) {
                        searchModel.setExperienciaMin(String.valueOf(progressExperiencia) + ",10");
                    }

                    // The save is sent only when the candidate id is positive; otherwise nothing
                    // is sent and no message is shown.
                    if (obCandidato.get_IdCandidato() > 0) {
                        SharedPreferences prefs = context.getSharedPreferences("fcm_prefs", Context.MODE_PRIVATE);
                        tokenFirebase = prefs.getString("fcm_token", null);

                        // The mail and push switches are sent as 1 or 0, and the ids come from
                        // mAlerta. idAlerta 0 marks a new alert; any other value is the alert
                        // being edited.
                        presenter.SetAlerta(searchModel,
                                obCandidato.get_IdCandidato(), idAlerta,
                                swAlertaViewMail.isChecked() ? 1 : 0,
                                swAlertaViewPush.isChecked() ? 1 : 0,
                                mAlerta.getIdPais(), mAlerta.getIdProvincia(), mAlerta.getIdAreaEmpresa(), mAlerta.getIdSubAreaEmpresa(),
                                tokenFirebase);
                    }
                }
                else {
                    ErrorValidacion(getResources().getString(R.string.mensaje_dialogo_validacion_localidad), "");
                }
            }
        }
    }

    /**
     * The "Selecciona" entry clears the field instead of being shown as a value.
     */
    private void setSeleccion(String seleccion, TextView tv) {
        tv.setText(seleccion.equals("Selecciona") ? "" : seleccion);
    }

    /**
     * Sends the descriptions to the dialog together with a tipoLista key, which returns in
     * onSeleccionSingleDialogo to route the choice. itemMarcado is always 0, and every list dialog
     * uses the tag "SimpleSeleccion".
     */
    private void DialogoPais() {
        dialogoListaSeleccion lista;
        ArrayList<String> lst = new ArrayList<>();

        FragmentManager fm = getSupportFragmentManager();
        Bundle args;

        if (lstPaises.size() > 0) {
            lista = new dialogoListaSeleccion();

            for (int i = 0; i < lstPaises.size(); i++) {
                lst.add(lstPaises.get(i).GetDescripcion());
            }

            args = new Bundle();
            args.putStringArrayList("lst", lst);
            args.putInt("itemMarcado", 0);
            args.putString("tipoLista", "paises");

            lista.setArguments(args);
            lista.show(fm, "SimpleSeleccion");
        }
    }

    /**
     * Same pattern as DialogoPais, with the key "provincias".
     */
    private void DialogoProvincia() {
        dialogoListaSeleccion lista;
        ArrayList<String> lst = new ArrayList<>();

        FragmentManager fm = getSupportFragmentManager();
        Bundle args;

        if (lstProvincias.size() > 0) {
            lista = new dialogoListaSeleccion();

            for (int i = 0; i < lstProvincias.size(); i++) {
                lst.add(lstProvincias.get(i).GetDescripcion());
            }

            args = new Bundle();
            args.putStringArrayList("lst", lst);
            args.putInt("itemMarcado", 0);
            args.putString("tipoLista", "provincias");

            lista.setArguments(args);
            lista.show(fm, "SimpleSeleccion");
        }
    }

    private void DialogoLocalidad() {
        dialogoListaSeleccion lista;
        ArrayList<String> lst = new ArrayList<>();

        FragmentManager fm = getSupportFragmentManager();
        Bundle args;

        if (lstLocalidades.size() > 0) {
            lista = new dialogoListaSeleccion();

            for (int i = 0; i < lstLocalidades.size(); i++) {
                lst.add(lstLocalidades.get(i).GetDescripcion());
            }

            args = new Bundle();
            args.putStringArrayList("lst", lst);
            args.putInt("itemMarcado", 0);
            args.putString("tipoLista", "localidades");

            lista.setArguments(args);
            lista.show(fm, "SimpleSeleccion");
        }
    }

    /**
     * Same pattern, with the key "areas", which also triggers the sub-area reload.
     */
    private void DialogoAreaFuncional() {
        dialogoListaSeleccion lista;
        ArrayList<String> lst = new ArrayList<>();

        FragmentManager fm = getSupportFragmentManager();
        Bundle args;

        if (lstAreasFuncionales.size() > 0) {
            lista = new dialogoListaSeleccion();

            for (int i = 0; i < lstAreasFuncionales.size(); i++) {
                lst.add(lstAreasFuncionales.get(i).GetDescripcion());
            }

            args = new Bundle();
            args.putStringArrayList("lst", lst);
            args.putInt("itemMarcado", 0);
            args.putString("tipoLista", "areas");

            lista.setArguments(args);
            lista.show(fm, "SimpleSeleccion");
        }
    }

    /**
     * Lists only the sub-areas of the last area requested, with the key "subareas".
     */
    private void DialogoSubAreaFuncional() {
        dialogoListaSeleccion lista;
        ArrayList<String> lst = new ArrayList<>();

        FragmentManager fm = getSupportFragmentManager();
        Bundle args;

        if (lstSubAreasFuncionales.size() > 0) {
            lista = new dialogoListaSeleccion();

            for (int i = 0; i < lstSubAreasFuncionales.size(); i++) {
                lst.add(lstSubAreasFuncionales.get(i).GetDescripcion());
            }

            args = new Bundle();
            args.putStringArrayList("lst", lst);
            args.putInt("itemMarcado", 0);
            args.putString("tipoLista", "subareas");

            lista.setArguments(args);
            lista.show(fm, "SimpleSeleccion");
        }
    }

    private void DialogoTipoContrato() {
        dialogoListaSeleccion lista;
        ArrayList<String> lst = new ArrayList<>();

        FragmentManager fm = getSupportFragmentManager();
        Bundle args;

        if (lstTipoContrato.size() > 0) {
            lista = new dialogoListaSeleccion();

            for (int i = 0; i < lstTipoContrato.size(); i++) {
                lst.add(lstTipoContrato.get(i).GetDescripcion());
            }

            args = new Bundle();
            args.putStringArrayList("lst", lst);
            args.putInt("itemMarcado", 0);
            args.putString("tipoLista", "contrato");

            lista.setArguments(args);
            lista.show(fm, "SimpleSeleccion");
        }
    }

    private void DialogoTipoJornada() {
        dialogoListaSeleccion lista;
        ArrayList<String> lst = new ArrayList<>();

        FragmentManager fm = getSupportFragmentManager();
        Bundle args;

        if (lstTipoJornada.size() > 0) {
            lista = new dialogoListaSeleccion();

            for (int i = 0; i < lstTipoJornada.size(); i++) {
                lst.add(lstTipoJornada.get(i).GetDescripcion());
            }

            args = new Bundle();
            args.putStringArrayList("lst", lst);
            args.putInt("itemMarcado", 0);
            args.putString("tipoLista", "jornadas");

            lista.setArguments(args);
            lista.show(fm, "SimpleSeleccion");
        }
    }

    /**
     * Clears the country text; the Spain tab listener relies on ConfigLugar to write "España"
     * back.
     */
    private void HabilitaLugar(Boolean habilitar) {
        tvAlertaPais.setText("");
        tvAlertaViewProvincia.setEnabled(habilitar);
        actLocalidad.setEnabled(habilitar);
    }

    /**
     * Resets the province id to 0, so a province chosen before switching to the abroad tab is not
     * sent with the alert.
     */
    private void DesHabilitaLugar(Boolean habilitar) {
        tvAlertaPais.setText("");
        tvAlertaViewProvincia.setText("");
        mAlerta.setIdProvincia(0);
        actLocalidad.setText("");
        tvAlertaViewProvincia.setEnabled(habilitar);
        actLocalidad.setEnabled(habilitar);
    }

    /**
     * Each caption is shown only while its field holds text.
     */
    private void SetTitulo() {
        tvAlertaTituloPais.setVisibility(tvAlertaPais.getText().equals("") ? View.GONE : View.VISIBLE);
        tvAlertaTituloProvincia.setVisibility(tvAlertaViewProvincia.getText().equals("") ? View.GONE : View.VISIBLE);
        actLocalidad.setVisibility(actLocalidad.getText().equals("") ? View.GONE : View.VISIBLE);
        tvAlertaTituloAreaFuncional.setVisibility(tvAlertaViewArea.getText().equals("") ? View.GONE : View.VISIBLE);
        tvAlertaTituloSubAreaFuncional.setVisibility(tvAlertaViewSubArea.getText().equals("") ? View.GONE : View.VISIBLE);
        tvAlertaTituloJornadaLaboral.setVisibility(tvAlertaViewJornada.getText().equals("") ? View.GONE : View.VISIBLE);
        tvAlertaTituloTipoContrato.setVisibility(tvAlertaViewContrato.getText().equals("") ? View.GONE : View.VISIBLE);

    }

    /**
     * The isAdded checks stop the single shared spinner from being shown twice or dismissed when
     * it is not showing.
     */
    private void showProgress(final boolean show) {
        FragmentManager manager;

        if (show) {
            manager = getSupportFragmentManager();
            if (!mProgress.isAdded()) {
                mProgress.show(manager, "");
            }
        }
        else {
            if (mProgress.isAdded()) {
                mProgress.dismiss();
            }
        }
    }

    /**
     * Hides any spinner first, then shows the message. Callers pass an empty title when the
     * message needs none.
     */
    private void ErrorValidacion(String texto, String titulo) {
        showProgress(false);

        FragmentManager fragmentManager = getSupportFragmentManager();
        AvisoDatos avisoDatos = new AvisoDatos();
        Bundle args = new Bundle();

        args.putString("mensaje", texto);
        args.putString("titulo", titulo);
        avisoDatos.setArguments(args);
        avisoDatos.show(fragmentManager, "");
    }

    /**
     * Unlike ErrorValidacion, no title is put in the arguments and the spinner is left as it is.
     */
    private void DialogoError(String mensaje) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        AvisoDatos avisoDatos = new AvisoDatos();
        Bundle args = new Bundle();

        args.putString("mensaje", mensaje);
        avisoDatos.setArguments(args);
        avisoDatos.show(fragmentManager, "");
    }

    /**
     * Same navigation as ResultadoError; the caller hides the spinner first.
     */
    private void IntentError() {
        Intent intent = new Intent();
        intent.setClass(this, ErrorActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * A country is required, plus a keyword or an area. For example, an empty keyword with the
     * area "Ventas" passes, while both empty shows the keyword/area message.
     */
    private boolean validaForm() {
        if (tvAlertaPais.getText().toString().equals("")) {
            ErrorValidacion(getResources().getString(R.string.mensaje_dialogo_validacion_pais),
                    getResources().getString(R.string.titulo_dialogo_validacion));
            return false;
        }
        else if (etAlertaPalabraClave.getText().toString().equals("") &&
                tvAlertaViewArea.getText().toString().equals("")){
            ErrorValidacion(getResources().getString(R.string.mensaje_dialogo_validacion_palabra_area),
                    getResources().getString(R.string.titulo_dialogo_validacion));
            return false;
        }

        return true;
    }

    /**
     * Checked only for España with a non-empty locality. The typed text must exactly equal one
     * description in lstLocalidades; for example, "Getafe" passes only if a loaded entry reads
     * "Getafe". For abroad or an empty locality the method returns true.
     */
    private boolean validaLocalidad() {
        boolean valido = true;

        if (tvAlertaPais.getText().toString().equals("España")) {
            if (!actLocalidad.getText().toString().equals("")) {
                valido = false;

                for (int i = 0; i < lstLocalidades.size(); i++) {
                    if (lstLocalidades.get(i).GetDescripcion().equals(actLocalidad.getText().toString())) {
                        valido = true;
                        break;
                    }
                }
            }
        }

        return valido;
    }
}
