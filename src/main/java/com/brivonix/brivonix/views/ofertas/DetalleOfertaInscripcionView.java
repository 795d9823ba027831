/*
 * Shows the details of a job offer the candidate has already applied to, together with the state
 * of that application, and lets the candidate withdraw the application or apply again. onCreate
 * looks up the views, reads the offer id and application data from the launching intent, wires the
 * toolbar, and asks the presenter for the logged-in candidate and the offer detail. The presenter
 * answers through the onResultado callbacks, which fill mCandidato and mDetalleOferta. The delete
 * and reapply actions read both fields, so they depend on those callbacks having arrived. Each
 * presenter request shows the progress dialog first, and the matching callback dismisses it.
 */
package com.brivonix.brivonix.views.ofertas;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.brivonix.brivonix.R;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.inscripcion_activar_cv;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.interfaces.ofertas.DetalleOfertaInscritoInterface;
import com.brivonix.brivonix.modelos.clsDetalleOferta;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.clsRespuestaInscripcion;
import com.brivonix.brivonix.presenter.ofertas.DetalleOfertaInscripcionPresenter;

/**
 * Acts as the View side of the offer-detail contract: the presenter never touches widgets and
 * reports every result through one of the onResultado methods below.
 */
public class DetalleOfertaInscripcionView extends AppCompatActivity implements DetalleOfertaInscritoInterface.View {

    private ProgressDialogCustom mProgress;
    private clsAnalytics mApplication;
    private FragmentManager fragmentManager;
    private DetalleOfertaInscritoInterface.Presenter mPresenter;

    private Toolbar toolbar;

    /**
     * Stays 0 when the intent carries no extras, and that 0 is what detalleOferta then requests.
     */
    private int idOferta = 0;

    private TextView txtDetallePuesto;
    private TextView txtDetalleEmpresa;
    private TextView txtDetalleLugar;
    private TextView txtDetallePublicacion;
    private TextView txtDetalleFunciones;
    private TextView txtDetalleRequisitos;
    private TextView txtDetalleSeOfrece;
    private TextView txtMisOfertasEstadoCandidaturaInscripcion;

    private TextView tvDetalleJornada;
    private TextView tvDetalleContrato;
    private TextView tvDetalleSalario;
    private TextView tvDetalleVacantes;
    private TextView tvDetalleInscritos;
    private TextView tvTeletrabajo;

    private TextView textoFunciones;
    private TextView textoRequisitos;
    private TextView textoSeOfrece;
    private TextView tvEliminarInscripcion;
    private TextView tvVolverAInscribirme;

    /**
     * Holds the "estado" extra; only the value "borradas" changes the screen, swapping the delete
     * action for the reapply one.
     */
    private String estado = "";
    private String FechaInscripcion = "";
    /**
     * Raw application state from the intent; it is shown as text at once and later picks the
     * colours in onResultadoDetalleOferta.
     */
    private String EstadoInscripcion = "";

    /**
     * Null until onResultadoDetalleOferta runs, which is why the toolbar handler tests it for null
     * before reading the country id.
     */
    private clsDetalleOferta mDetalleOferta;
    private Candidato mCandidato;

    private ProgressBar mProgressView;
    private LinearLayout mDetalleForm, llMisOfertasInscripcionEstado;

    /**
     * The order of calls matters: configView must run first because the next steps write to the
     * widgets and toolbar it looks up, and configRequestParams must run before detalleOferta so
     * that idOferta is set when the request goes out.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detalle_oferta_inscripcion);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        configView();

        configRequestParams();

        configListener();

        candidatoLogado();

        detalleOferta();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen from another activity logs the
        // screen view again.
        Analytics();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * Fills every detail widget from the loaded offer, then reveals the section headings hidden in
     * configRequestParams and colours the application state.
     */
    @Override
    public void onResultadoDetalleOferta(clsDetalleOferta resultado) {
        showProgress(false);

        mDetalleOferta = resultado;

        txtDetallePuesto.setText(mDetalleOferta.Get_Puesto());
        txtDetalleEmpresa.setText(mDetalleOferta.Get_Empresa());

        // For offers in Spain the place is the province plus the locality in brackets, e.g.
        // province "Madrid" and locality "Alcobendas" give "Madrid (Alcobendas)", and an empty
        // locality gives just "Madrid"; otherwise only the country name is shown.
        if (mDetalleOferta.Get_Pais().equals("España")) {

            txtDetalleLugar.setText(
                    mDetalleOferta.Get_Provincia() + (mDetalleOferta.Get_Localidad().equals("") ? "" : " (" + mDetalleOferta.Get_Localidad() + ")")

            );
        } else {
            txtDetalleLugar.setText(mDetalleOferta.Get_Pais());
        }


        // An empty string and the literal text "null" are both treated as a missing value and
        // shown as the "not specified" text; the same rule applies to the contract type below.
        if (mDetalleOferta.Get_JornadaLaboral().equals("") || mDetalleOferta.Get_JornadaLaboral().equals("null"))
            tvDetalleJornada.setText(getResources().getText(R.string.text_sin_especificar));
        else
            tvDetalleJornada.setText(mDetalleOferta.Get_JornadaLaboral());


        if (mDetalleOferta.Get_TipoContrato().equals("") || mDetalleOferta.Get_TipoContrato().equals("null"))
            tvDetalleContrato.setText(getResources().getText(R.string.text_sin_especificar));
        else
            tvDetalleContrato.setText(mDetalleOferta.Get_TipoContrato());


        // A hidden salary always shows "not specified". Otherwise both bounds above 0 show a
        // range, e.g. 18000.5 and 24000.0 become "18000 - 24000" plus the subtitle text, because
        // the int cast drops the decimals. When only one bound is above 0, only that one is shown.
        // When neither bound is above 0, the text is "not specified".
        if (mDetalleOferta.Get_RetribucionOculta()) {

            tvDetalleSalario.setText(getResources().getText(R.string.text_sin_especificar));

        } else if (mDetalleOferta.Get_Retribucion() > 0 && mDetalleOferta.Get_RetribucionMaxima() > 0) {

            tvDetalleSalario.setText(
                    String.valueOf((int) mDetalleOferta.Get_Retribucion()) + " - " +
                            String.valueOf((int) mDetalleOferta.Get_RetribucionMaxima()) + " " +
                            getResources().getText(R.string.tDetalleSubtitleSalario));


        } else if (mDetalleOferta.Get_Retribucion() > 0 && mDetalleOferta.Get_RetribucionMaxima() == 0) {
            tvDetalleSalario.setText(
                    String.valueOf((int) mDetalleOferta.Get_Retribucion()) + " " +
                            getResources().getText(R.string.tDetalleSubtitleSalario));
        } else if (mDetalleOferta.Get_Retribucion() == 0 && mDetalleOferta.Get_RetribucionMaxima() > 0) {
            tvDetalleSalario.setText(
                    String.valueOf((int) mDetalleOferta.Get_RetribucionMaxima()) + " " +
                            getResources().getText(R.string.tDetalleSubtitleSalario));
        } else {
            tvDetalleSalario.setText(getResources().getText(R.string.text_sin_especificar));
        }

        tvDetalleVacantes.setText(String.valueOf(mDetalleOferta.Get_Vacantes()));
        tvDetalleInscritos.setText(String.valueOf(mDetalleOferta.Get_Inscritos()));


        txtDetalleFunciones.setText(Html.fromHtml(mDetalleOferta.Get_Funciones()));
        txtDetalleRequisitos.setText(Html.fromHtml(mDetalleOferta.Get_Requisitos().trim()));

        // The "what is offered" heading is made visible only when that text is non-empty and not
        // the text "null" a JSON null gives; otherwise it stays hidden as configRequestParams left
        // it.
        if (!mDetalleOferta.Get_Seofrece().equals("") && !mDetalleOferta.Get_Seofrece().equals("null")) {
            textoSeOfrece.setVisibility(View.VISIBLE);
            txtDetalleSeOfrece.setText(Html.fromHtml(mDetalleOferta.Get_Seofrece()));
        }


        // These headings were hidden until the content arrived, so the screen does not show empty
        // sections while loading.
        txtDetallePublicacion.setVisibility(View.VISIBLE);
        textoFunciones.setVisibility(View.VISIBLE);
        textoRequisitos.setVisibility(View.VISIBLE);


        // Colours the state label and its bar by exact string match. "Recibido" and "Visto" share
        // a colour. "Desestimado" and "Borrado" are both shown as "Desestimado".
        // "BorradoCandidato" hides the bar and shows "Borrado". Any other value keeps the default
        // colours and the raw text set in configRequestParams.
        switch (EstadoInscripcion) {
            case "Recibido":
            case "Visto":
                txtMisOfertasEstadoCandidaturaInscripcion.setTextColor(Color.rgb(241, 139, 48));
                llMisOfertasInscripcionEstado.setBackgroundColor(Color.rgb(241, 139, 48));
                break;
            case "Proceso":
                txtMisOfertasEstadoCandidaturaInscripcion.setTextColor(Color.rgb(237, 105, 140));
                llMisOfertasInscripcionEstado.setBackgroundColor(Color.rgb(237, 105, 140));
                break;
            case "Desestimado":
            case "Borrado":
                txtMisOfertasEstadoCandidaturaInscripcion.setTextColor(Color.rgb(107, 107, 107));
                llMisOfertasInscripcionEstado.setBackgroundColor(Color.rgb(107, 107, 107));
                txtMisOfertasEstadoCandidaturaInscripcion.setText("Desestimado");
                break;
            case "BorradoCandidato":
                txtMisOfertasEstadoCandidaturaInscripcion.setTextColor(Color.rgb(107, 107, 107));
                llMisOfertasInscripcionEstado.setVisibility(View.GONE);
                txtMisOfertasEstadoCandidaturaInscripcion.setText("Borrado");
                break;
            case "Finalista":
                txtMisOfertasEstadoCandidaturaInscripcion.setTextColor(Color.rgb(107, 164, 56));
                llMisOfertasInscripcionEstado.setBackgroundColor(Color.rgb(107, 164, 56));
                break;
            case "Preseleccionado":
                txtMisOfertasEstadoCandidaturaInscripcion.setTextColor(Color.rgb(53, 101, 174));
                llMisOfertasInscripcionEstado.setBackgroundColor(Color.rgb(53, 101, 174));
                break;

            default:
                break;

        }

    }

    @Override
    public void onResultadoCandidato(Candidato mCandidato) {
        // Kept for later requests, since deleting and reapplying both send this candidate's id.
        this.mCandidato = mCandidato;
    }

    @Override
    public void onResultadoDetalleOfertaError(String error) {
        // Closes the loading indicator before showing the presenter's message, so the two dialogs
        // do not stack.
        showProgress(false);
        DialogoAviso(error);
    }

    @Override
    public void onResultadoEliminarInscripcion(clsRespuestaGenerica resultado) {
        showProgress(false);

        // A failed deletion shows a generic error and leaves the screen open; a successful one
        // closes it and returns to the previous screen.
        if (!resultado.Get_Resultado()) {
            DialogoAviso(getResources().getString(R.string.textview_error_texto_2));
        } else {
            finish();
        }
    }

    @Override
    public void onResultadoReinscripcion(clsRespuestaInscripcion resultado) {
        showProgress(false);

        // Branches on the exact response text. A successful application shows a confirmation that
        // closes the screen on Ok. A CV that still needs activating opens the activation screen
        // instead. Any other code shows a generic error.
        switch (resultado.Get_Code()) {
            case "Inscripción Correcta":
                //Entra aqui si se ha realizado su inscripción
                DialogoInscripcion(getResources().getString(R.string.m_inscripcion));
                break;
            case "Activa tu CV antes de inscribirte en la oferta":
                //Entra aqui si NO ha activado su CV y quiere la oferta con CV activado
                //Va a la pantalla para activar CV
                Intent intent = new Intent().setClass(
                        DetalleOfertaInscripcionView.this,
                        inscripcion_activar_cv.class);
                // Reads both the offer and the candidate, so this branch needs
                // onResultadoDetalleOferta and onResultadoCandidato to have run already.
                intent.putExtra("Puesto", mDetalleOferta.Get_Puesto());
                intent.putExtra("Nombre", mCandidato.get_Nombre());
                intent.putExtra("IdCandidato", mCandidato.get_IdCandidato());
                startActivity(intent);
                // Closes this screen so that going back from the activation screen skips it.
                finish();
                break;
            default:
                DialogoAviso(getResources().getString(R.string.textview_error_texto_2));
                break;
        }

    }

    private void configView() {

        mProgress = new ProgressDialogCustom();

        mApplication = (clsAnalytics) getApplication();

        fragmentManager = getSupportFragmentManager();

        // The activity is passed for both constructor arguments.
        mPresenter = new DetalleOfertaInscripcionPresenter(this, this);

        // Barra Superior
        toolbar = (Toolbar) findViewById(R.id.toolbarDetalleOfertaInscripcion);
        // Title and icon are set before setSupportActionBar hands the toolbar to the activity.
        toolbar.setTitle(getResources().getString(R.string.title_activity_detalle_oferta));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);

        // DetalleOferta
        llMisOfertasInscripcionEstado = (LinearLayout) findViewById(R.id.llMisOfertasInscripcionEstado);

        txtDetallePuesto = (TextView) findViewById(R.id.tvDetallePuestoInscripcion);
        txtDetalleEmpresa = (TextView) findViewById(R.id.tvDetalleEmpresaInscripcion);
        txtDetalleLugar = (TextView) findViewById(R.id.tvDetalleLugarInscripcion);
        txtDetallePublicacion = (TextView) findViewById(R.id.tvDetallePublicacionInscripcion);
        txtDetalleFunciones = (TextView) findViewById(R.id.tvDetalleFuncionesInscripcion);
        txtDetalleRequisitos = (TextView) findViewById(R.id.tvDetalleRequisitosInscripcion);
        txtDetalleSeOfrece = (TextView) findViewById(R.id.tvDetalleSeOfreceInscripcion);
        txtMisOfertasEstadoCandidaturaInscripcion = (TextView) findViewById(R.id.tvMisOfertasEstadoCandidaturaInscripcion);

        tvDetalleJornada = (TextView) findViewById(R.id.tvDetalleOfertaInscripcionJornada);
        tvDetalleContrato = (TextView) findViewById(R.id.tvDetalleOfertaInscripcionContrato);
        tvDetalleSalario = (TextView) findViewById(R.id.tvDetalleOfertaInscripcionSalario);
        tvDetalleVacantes = (TextView) findViewById(R.id.tvDetalleOfertaInscripcionVacantes);
        tvDetalleInscritos = (TextView) findViewById(R.id.tvDetalleOfertaInscripcionInscritos);

        tvEliminarInscripcion = (TextView) findViewById(R.id.tvEliminarInscripcion);
        tvVolverAInscribirme = (TextView) findViewById(R.id.tvVolverAInscribirme);

        tvTeletrabajo = (TextView) findViewById(R.id.tvDetalleTeletrabajoInscripcion);

        textoSeOfrece = (TextView) findViewById(R.id.tvTextoSeOfreceInscripcion);
        textoFunciones = (TextView) findViewById(R.id.tvTextoFuncionesInscripcion);
        textoRequisitos = (TextView) findViewById(R.id.tvTextoRequisisitosInscripcion);

        // Progreso.
        mProgressView = (ProgressBar) findViewById(R.id.DetalleOfertaInscripcion_progress);
        mDetalleForm = (LinearLayout) findViewById(R.id.DetalleOfertaInscripcion_form);

    }

    private void configRequestParams() {

        // When extras exist, the keys "idoferta", "fechainscripcion" and "estadoinscripcion" must
        // all be present, because toString is called on each value; "idoferta" must also be
        // numeric text for parseInt, e.g. "1234" or the integer 1234.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            idOferta = Integer.parseInt(bundle.get("idoferta").toString());
            FechaInscripcion = bundle.get("fechainscripcion").toString();
            EstadoInscripcion = bundle.get("estadoinscripcion").toString();

            // Read with getString, so "estado" has to be stored as a String, and it must be
            // present because equals is called on it next.
            estado = bundle.getString("estado");

            //No puede eliminar las inscripciones borradas
            //Se oculta "Eliminar" y se muestra "Volver a inscribirme"
            if (estado.equals("borradas")) {
                tvEliminarInscripcion.setVisibility(View.GONE);
                tvVolverAInscribirme.setVisibility(View.VISIBLE);
            }

            // The date text is prepared now but kept hidden until onResultadoDetalleOferta makes
            // it visible.
            txtDetallePublicacion.setText("Inscrito el " + FechaInscripcion);
            txtMisOfertasEstadoCandidaturaInscripcion.setText(EstadoInscripcion);
            txtDetallePublicacion.setVisibility(View.GONE);

            // The headings stay hidden while the content loads and are shown again in
            // onResultadoDetalleOferta.
            textoSeOfrece.setVisibility(View.GONE);
            textoFunciones.setVisibility(View.GONE);
            textoRequisitos.setVisibility(View.GONE);

        }

    }

    private void configListener() {

        // Logs a close event before leaving. The event name is "detalleoferta" when the detail has
        // not loaded yet or its country id is 80, and "detalleinternacional" for any other country
        // id.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nombre = "";
                if (mDetalleOferta == null || mDetalleOferta.Get_IdPais() == 80)
                    nombre = "detalleoferta";
                else
                    nombre = "detalleinternacional";

                analyticsFirebase.setEvent(mApplication.mFirebase, nombre, "cerrar", "");
                finish();
            }
        });

    }

    // ANALYTICS.
    private void Analytics() {
        // Two events per resume: a generic screen view and one naming this screen.
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_detalle_oferta_inscripcion", "", "");
    }

    // PRESENTER.
    private void candidatoLogado() {
        // The presenter delivers the candidate through onResultadoCandidato.
        mPresenter.onCandidato();
    }

    private void detalleOferta() {

        // Without a connection, only the notice is shown; no request is made and no progress is
        // shown, so the detail widgets stay empty.
        if (!clsUtil.HayConexion(getApplicationContext().getApplicationContext())) {
            DialogoAviso(getResources().getString(R.string.subtitulo_aviso_no_conexion));
            return;
        }

        // Progress is shown before the request, and either onResultadoDetalleOferta or
        // onResultadoDetalleOfertaError dismisses it.
        showProgress(true);
        mPresenter.onDetalleOferta(idOferta);
    }

    // DIALOGOS.
    private void DialogoInscripcion(String mensaje) {

        // Pressing Ok closes both the dialog and the screen, so a successful reapply always ends
        // here.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(mensaje);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        // The dialog's buttons are only available once show() has run, so the colour is applied
        // afterwards.
        Button buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonPositive.setTextColor(getResources().getColor(R.color.Green));

    }

    /**
     * Shows the message in an AvisoDatos fragment, passed under the "mensaje" argument key.
     */
    private void DialogoAviso(String error) {
        FragmentManager fm = getSupportFragmentManager();
        AvisoDatos DialogAviso = new AvisoDatos();

        Bundle args = new Bundle();
        args.putString("mensaje", error);

        DialogAviso.setArguments(args);
        DialogAviso.show(fm, "dialogoavisodetalleoferta");
    }

    /**
     * The progress fragment is tracked through its tag: it is shown only while no fragment with
     * that tag is attached, and hiding it dismisses it only while one is.
     */
    private void showProgress(final boolean show) {

        try {
            if (show) {

                if (fragmentManager.findFragmentByTag("detalleofertainscripcionview") == null) {
                    mProgress.show(fragmentManager, "detalleofertainscripcionview");
                } else {
                    mProgress.dismiss();
                }

            } else {
                if (fragmentManager.findFragmentByTag("detalleofertainscripcionview") != null)
                    mProgress.dismiss();
            }

        } catch (Exception e) {
            // If showing or dismissing throws, this falls back to dismissing the fragment when one
            // is still attached.
            if (fragmentManager.findFragmentByTag("detalleofertainscripcionview") != null)
                mProgress.dismiss();

        }
    }

    /**
     * Asks for confirmation before deleting. Cancel only logs an event and closes the dialog.
     * Accept logs an event and, once the offer and candidate are loaded, shows progress and sends
     * the deletion for them, and the outcome arrives in onResultadoEliminarInscripcion; if either
     * is missing it requests it again instead.
     */
    private void ConfirmaEliminaInscripcion() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.text_aviso_eliminar_inscripcion));
        builder.setNegativeButton(getResources().getString(R.string.btn_dialog_cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                analyticsFirebase.setEvent(mApplication.mFirebase, "popup", "cancelar", "borrarcandidatura");
                dialogInterface.cancel();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.btn_dialog_aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                analyticsFirebase.setEvent(mApplication.mFirebase, "popup", "entendido", "borrarcandidatura");

                if (mDetalleOferta == null || mCandidato == null) {
                    dialogInterface.cancel();
                    if (mCandidato == null) candidatoLogado();
                    if (mDetalleOferta == null) detalleOferta();
                    return;
                }

                showProgress(true);
                mPresenter.onEliminarInscripcion(mDetalleOferta.Get_IdOferta(), mCandidato.get_IdCandidato());
                dialogInterface.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        // Both buttons are recoloured after show(), when they exist.
        Button buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonPositive.setTextColor(getResources().getColor(R.color.Green));
        Button buttonNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonNegative.setTextColor(getResources().getColor(R.color.Green));
    }

    // EVENTOS.
    public void Reinscripcion(View view) {

        if (!clsUtil.HayConexion(getApplicationContext().getApplicationContext())) {
            DialogoAviso(getResources().getString(R.string.subtitulo_aviso_no_conexion));
            return;
        }

        if (mDetalleOferta == null || mCandidato == null) {
            if (mCandidato == null) candidatoLogado();
            if (mDetalleOferta == null) detalleOferta();
            return;
        }

        showProgress(true);
        mPresenter.onReinscripcion(mDetalleOferta.Get_IdOferta(), mCandidato.get_IdCandidato());
    }

    /**
     * Checks the connection and logs the tap, then only opens the confirmation; nothing is sent
     * until the user accepts there.
     */
    public void EliminarInscripcion(View view) {

        if (!clsUtil.HayConexion(getApplicationContext().getApplicationContext())) {
            DialogoAviso(getResources().getString(R.string.subtitulo_aviso_no_conexion));
            return;
        }

        analyticsFirebase.setEvent(mApplication.mFirebase, "candidatura", "borrarcandidatura", "");
        ConfirmaEliminaInscripcion();
    }
}
