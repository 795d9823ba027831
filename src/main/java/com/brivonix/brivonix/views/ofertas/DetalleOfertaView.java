/*
 * Shows one job offer's details and runs the candidate's registration for it. onCreate builds the
 * views and a DetalleOfertaPresenter, reads the offer id and the list screen's extras from the
 * intent, then asks the presenter to record the view, fetch the logged-in candidate and load the
 * offer. The presenter answers through the Resultado* callbacks, which fill the screen, request
 * related offers and store the follow-up offer list. The registration button picks a flow from the
 * loaded offer, and each flow's callback maps the server's message text to a dialog or another
 * activity. onResume picks up a registration that was interrupted by login or CV activation, or
 * otherwise may show a rating prompt.
 */
package com.brivonix.brivonix.views.ofertas;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.adaptadores.ofertas.OfertasRelacionadas;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.comun.dialogoValoracion;
import com.brivonix.brivonix.comun.dialogoValoracionComentario;
import com.brivonix.brivonix.comun.dialogoValoracionFin;
import com.brivonix.brivonix.comun.dialogoValoracionMarket;
import com.brivonix.brivonix.controladores.DetalleOfertaVacioActivity;
import com.brivonix.brivonix.controladores.ErrorActivity;
import com.brivonix.brivonix.controladores.InscripcionCerradaActivity;
import com.brivonix.brivonix.controladores.InscripcionEnlaceExternoActivity;
import com.brivonix.brivonix.controladores.InscripcionYaInscritoActivity;
import com.brivonix.brivonix.controladores.KillerActivity;
import com.brivonix.brivonix.controladores.inscripcion_activar_cv;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.interfaces.ofertas.DetalleOfertaInterface;
import com.brivonix.brivonix.modelos.clsDetalleOferta;
import com.brivonix.brivonix.modelos.valoracion.valoracion;
import com.brivonix.brivonix.models.ofertas.OfertaRelacionada;
import com.brivonix.brivonix.models.ofertas.TriplePopUp;
import com.brivonix.brivonix.presenter.ofertas.DetalleOfertaPresenter;
import com.brivonix.brivonix.views.login.LoginView;

import java.util.ArrayList;
import java.util.List;

public class DetalleOfertaView extends AppCompatActivity implements DetalleOfertaInterface.View, dialogoValoracion.seleccionValoracion, dialogoValoracionComentario.dialogComentario {
    /**
     * Static, so it is shared by every instance of this screen. This class only reads and clears
     * it: when it is true in onResume and a candidate is logged in, registration starts again and
     * the flag is reset to false.
     */
    public static boolean activarCV;
    private Toolbar toolbar;
    private LinearLayout llDetalleOfertasEstado;
    private LinearLayout linerarLayoutOfertasRelacionadas;
    private TextView tvDetallePuesto;
    private TextView tvDetalleEmpresa;
    private TextView tvDetalleTeletrabajo;
    private TextView tvDetalleLugar;
    private TextView tvDetallePublicacion;
    private TextView tvDetalleFechaPublicacionExtraII;
    private TextView tvDetalleFechaPublicacionExtra;
    private TextView tvDetalleOfertasInscrito;
    private TextView tvDetalleJornada;
    private TextView tvDetalleContrato;
    private TextView tvDetalleSalario;
    private TextView tvDetalleVacantes;
    private TextView tvDetalleInscritos;
    private TextView tvDetalleFunciones;
    private TextView tvDetalleRequisitos;
    private TextView tvDetalleSeOfrece;
    private TextView tvDetalleFaldon;
    private TextView tvTextoFunciones;
    private TextView tvTextoRequisisitos;
    private TextView tvTextoSeOfrece;
    private Button btnDetalleOfertaInscripcion;
    private LinearLayout llFaldon;
    private LinearLayout llDetalleOferta_form;
    private ImageView imgOfertasCiudad;
    /**
     * Starts as an empty Candidato in ConfigView and is replaced in ResultadoCandidatoLogado. An
     * id above 0 is the test used throughout for a logged-in candidate.
     */
    private Candidato mCandidato;
    /**
     * An empty placeholder until ResultadoDetalleOferta stores the loaded offer. Registration,
     * sharing, login and analytics all read whichever offer was stored last.
     */
    private clsDetalleOferta mDetalleOferta;
    private DetalleOfertaInterface.Presenter mPresenter;
    private Context mContext;
    /**
     * Taken from the "idoferta" extra. It is replaced when a related offer is tapped, so later
     * registrations use the offer on screen, not the one that opened the activity.
     */
    private int IdOferta;
    /**
     * A value of 1 from the caller forces the "already registered" button, even if the loaded
     * offer says otherwise.
     */
    private int Inscrito;
    /**
     * When empty, ResultadoDetalleOferta falls back to the offer's modification date and stores it
     * here.
     */
    private String FechaPublicacionFormateada;
    /**
     * Exactly "¡Nueva!" goes to the first extra label; any other value goes to the second.
     */
    private String textoExtra;
    private ProgressDialogCustom mProgress;
    private FragmentManager fragmentManager;
    /**
     * Set just before sending an anonymous user to login, so the next onResume with a logged-in
     * candidate starts registration.
     */
    private boolean inscripcionSinLogin = false;
    private clsAnalytics mApplication;
    private Gson gson;
    /**
     * Filled by ResultadoTriplePopUp. While it is non-empty, a successful registration opens
     * TriplePopUpView instead of the normal confirmation.
     */
    private ArrayList<TriplePopUp> listTriplePopUp = new ArrayList<>();

    /**
     * The setup steps must run in this order. The views and presenter must exist before the extras
     * are read, the listeners are attached, and the offer is recorded as viewed and loaded, for the
     * logged-in candidate, with the IdOferta taken from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_oferta);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ConfigView();
        ConfigRequestParam();
        ConfigListener();
        OfertaVista();
        // CandidatoLogado runs again in onResume, so the candidate is refreshed after returning
        // from login or CV activation.
        CandidatoLogado();
        DetalleOferta();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCandidato = null;
        mDetalleOferta = null;
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics();
        CandidatoLogado();
        // Only a logged-in candidate (id above 0) goes on. activarCV is checked before
        // inscripcionSinLogin, and each flag is cleared after registration starts so a later
        // resume does not repeat it. With neither flag set, the rating prompt check runs instead.
        if (this.mCandidato.get_IdCandidato() > 0) {
            if (activarCV) {
                IniciarInscripcion();
                activarCV = false;
            } else {
                if (inscripcionSinLogin) {
                    IniciarInscripcion();
                    inscripcionSinLogin = false;
                } else {
                    getValoracion();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detalle_oferta, menu);
        for (int i = 0; i < menu.size(); ++i) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                // mutate() gives this menu its own copy of the icon's drawable state, so the white
                // tint does not spread to other users of the same drawable.
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(R.color.White), PorterDuff.Mode.SRC_ATOP);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menuDetalleShare) {
            CompartirOferta();
        }
        // Every item, share included, is also passed on to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSeleccionValoracion(valoracion resultado) {
        // The Firebase instance token is passed to the comment dialog as "idRegistroCGM", together
        // with the candidate id.
        String idRegistro = FirebaseInstanceId.getInstance().getToken();
        // Ratings 1 to 3 ask for a written comment, and ratings above 3 open the market dialog.
        // Example: 2 opens the comment dialog, 5 opens the market dialog, and 0 or below shows
        // nothing.
        if ((resultado.getValoracion() > 0) && (resultado.getValoracion() < 4)) {
            FragmentManager fm = getSupportFragmentManager();
            dialogoValoracionComentario dialog = new dialogoValoracionComentario();
            Bundle arguments = new Bundle();
            arguments.putInt("idCandidato", mCandidato.get_IdCandidato());
            arguments.putString("idRegistroCGM", idRegistro);
            dialog.setArguments(arguments);
            dialog.show(fm, "ValoracionComentario");
        } else {
            if (resultado.getValoracion() > 3) {
                FragmentManager fm = getSupportFragmentManager();
                dialogoValoracionMarket dialog = new dialogoValoracionMarket();
                dialog.show(fm, "ValoracionMarket");
            }
        }
    }

    @Override
    public void ondialogComentario(boolean opinion) {
        // The closing dialog appears only when the comment dialog reports true. A false result
        // ends the rating flow silently.
        if (opinion) {
            FragmentManager fm = getSupportFragmentManager();
            dialogoValoracionFin dialog = new dialogoValoracionFin();
            dialog.show(fm, "ValoracionFin");
        }
    }

    /**
     * Implementación de los métodos de la interfaz DetalleOfertaInterface.View
     */
    @Override
    public void ResultadoDetalleOferta(clsDetalleOferta resultado) {
        // Stored before any rendering, because the registration and share actions read this field,
        // not the views.
        mDetalleOferta = resultado;
        llDetalleOferta_form.setVisibility(View.VISIBLE);
        // Related offers stay hidden until ResultadoOfertasRelacionadas finds some, so a tapped
        // related offer does not keep the previous offer's list on screen.
        linerarLayoutOfertasRelacionadas.setVisibility(View.GONE);
        showProgress(false);
        // An id of 0 in the response means the offer does not exist. The empty-offer screen opens
        // and this activity finishes without filling any field.
        if (resultado.Get_IdOferta() == 0) {
            IntentNoExisteOferta();
            return;
        } else {
            // Shows the date passed by the caller. If that is empty, it is replaced with the
            // modification date near the end of this method.
            tvDetallePublicacion.setText(FechaPublicacionFormateada);

            if (textoExtra.equals("¡Nueva!")) {
                tvDetalleFechaPublicacionExtra.setVisibility(View.VISIBLE);
                tvDetalleFechaPublicacionExtraII.setVisibility(View.GONE);
                tvDetalleFechaPublicacionExtra.setText(textoExtra);
            } else {
                tvDetalleFechaPublicacionExtra.setVisibility(View.GONE);
                tvDetalleFechaPublicacionExtraII.setVisibility(View.VISIBLE);
                tvDetalleFechaPublicacionExtraII.setText(textoExtra);
            }

            // The status row and its text are cleared here and shown again only by the "already
            // registered" check below, so nothing from an earlier offer remains.
            llDetalleOfertasEstado.setVisibility(View.GONE);
            tvDetalleOfertasInscrito.setText("");

            tvDetallePuesto.setText(mDetalleOferta.Get_Puesto());
            tvDetalleEmpresa.setText(mDetalleOferta.Get_Empresa());
            tvDetalleTeletrabajo.setText(mDetalleOferta.Get_ModalidadTrabajo());

            // The work mode label is hidden when it is empty or "Presencial". For example,
            // "Teletrabajo 100%" is shown.
            tvDetalleTeletrabajo.setVisibility(mDetalleOferta.Get_ModalidadTrabajo().equals("") || mDetalleOferta.Get_ModalidadTrabajo().equals("Presencial") ? View.GONE : View.VISIBLE);

            // Fully remote offers and offers whose country id is not 80 show the country of the
            // first location. Country id 80 lists the province of every location through
            // Ubicacion.
            if (mDetalleOferta.Get_ModalidadTrabajo().equals("Teletrabajo 100%"))
                tvDetalleLugar.setText(mDetalleOferta.getUbicaciones().get(0).getPais());
            else {
                //No mostrar ciudad de las ofertas de internacional
                if ((mDetalleOferta.Get_IdPais() != 80))
                    tvDetalleLugar.setText(mDetalleOferta.getUbicaciones().get(0).getPais());
                else {
                    tvDetalleLugar.setText(Ubicacion(mDetalleOferta.getUbicaciones()));
                }
            }

            // An empty string and the literal text "null" both count as unspecified. The same rule
            // applies to the contract type below.
            if (mDetalleOferta.Get_JornadaLaboral().equals("") || mDetalleOferta.Get_JornadaLaboral().equals("null"))
                tvDetalleJornada.setText(getResources().getText(R.string.text_sin_especificar));
            else
                tvDetalleJornada.setText(mDetalleOferta.Get_JornadaLaboral());

            if (mDetalleOferta.Get_TipoContrato().equals("") || mDetalleOferta.Get_TipoContrato().equals("null"))
                tvDetalleContrato.setText(getResources().getText(R.string.text_sin_especificar));
            else
                tvDetalleContrato.setText(mDetalleOferta.Get_TipoContrato());

            // When the salary is not hidden, the amounts are cast to int, which truncates (18500.9
            // becomes 18500). Min 18000 and max 24000 give "18000 - 24000" plus the unit text. If
            // only one amount is above 0, that amount is shown alone. Otherwise the salary shows
            // as unspecified.
            if (mDetalleOferta.Get_RetribucionOculta())
                tvDetalleSalario.setText(getResources().getText(R.string.text_sin_especificar));
            else {
                if ((mDetalleOferta.Get_Retribucion() > 0) && (mDetalleOferta.Get_RetribucionMaxima() > 0))
                    tvDetalleSalario.setText(
                            String.valueOf((int) mDetalleOferta.Get_Retribucion())
                                    + " - " + String.valueOf((int) mDetalleOferta.Get_RetribucionMaxima())
                                    + " " + getResources().getText(R.string.tDetalleSubtitleSalario));
                else if ((mDetalleOferta.Get_Retribucion() > 0) && (mDetalleOferta.Get_RetribucionMaxima() == 0))
                    tvDetalleSalario.setText(
                            String.valueOf((int) mDetalleOferta.Get_Retribucion())
                                    + " " + getResources().getText(R.string.tDetalleSubtitleSalario));
                else if ((mDetalleOferta.Get_Retribucion() == 0) && (mDetalleOferta.Get_RetribucionMaxima() > 0))
                    tvDetalleSalario.setText(
                            String.valueOf((int) mDetalleOferta.Get_RetribucionMaxima())
                                    + " " + getResources().getText(R.string.tDetalleSubtitleSalario));
                else
                    tvDetalleSalario.setText(getResources().getText(R.string.text_sin_especificar));
            }
            tvDetalleVacantes.setText(String.valueOf(mDetalleOferta.Get_Vacantes()));
            tvDetalleInscritos.setText(String.valueOf(mDetalleOferta.Get_Inscritos()));
            // Html.fromHtml turns the offer's HTML markup into styled text, so tags are rendered
            // rather than shown.
            tvDetalleFunciones.setText(Html.fromHtml(mDetalleOferta.Get_Funciones()));
            tvDetalleRequisitos.setText(Html.fromHtml(mDetalleOferta.Get_Requisitos()));

            // The "se ofrece" heading is made visible only when there is content, and hidden
            // otherwise, so nothing from an earlier offer shown on this screen remains.
            if (!mDetalleOferta.Get_Seofrece().equals("") && !mDetalleOferta.Get_Seofrece().equals("null")) {
                tvTextoSeOfrece.setVisibility(View.VISIBLE);
                tvDetalleSeOfrece.setText(Html.fromHtml(mDetalleOferta.Get_Seofrece()));
            } else {
                tvTextoSeOfrece.setVisibility(View.GONE);
                tvDetalleSeOfrece.setText("");
            }

            // The privacy footer appears only when its text is non-empty. Unlike the other fields,
            // the literal "null" is not treated as empty here.
            if (!mDetalleOferta.Get_PoliticaPrivacidad().equals("")) {
                llFaldon.setVisibility(View.VISIBLE);
                tvDetalleFaldon.setText(mDetalleOferta.Get_PoliticaPrivacidad());
            } else {
                llFaldon.setVisibility(View.GONE);
                tvDetalleFaldon.setText("");
            }

            tvDetallePublicacion.setVisibility(View.VISIBLE);
            tvTextoFunciones.setVisibility(View.VISIBLE);
            tvTextoRequisisitos.setVisibility(View.VISIBLE);

            // The button is first reset to the default green "register" state. The checks below
            // then override it in order, so the last one that matches wins.
            btnDetalleOfertaInscripcion.setText(R.string.button_incribirme);
            btnDetalleOfertaInscripcion.setEnabled(true);
            btnDetalleOfertaInscripcion.setBackgroundColor(getResources().getColor(R.color.Green));
            btnDetalleOfertaInscripcion.setTextColor(getResources().getColor(R.color.White));

            // El candidato puede volver a inscribirse
            if (mDetalleOferta.Get_CandidatoInscrito() == 2) {
                btnDetalleOfertaInscripcion.setText(R.string.btn_volver_a_inscribirme);
                btnDetalleOfertaInscripcion.setEnabled(true);
                btnDetalleOfertaInscripcion.setBackgroundColor(getResources().getColor(R.color.Green));
                btnDetalleOfertaInscripcion.setTextColor(getResources().getColor(R.color.White));
            }

            // The caller's Inscrito extra of 1 and a server value of 1 both give a grey, disabled
            // button and show the status row.
            if (Inscrito == 1 || mDetalleOferta.Get_CandidatoInscrito() == 1) {
                btnDetalleOfertaInscripcion.setText(R.string.btn_ya_inscrito);
                btnDetalleOfertaInscripcion.setEnabled(false);
                btnDetalleOfertaInscripcion.setBackgroundColor(getResources().getColor(R.color.Grey));
                btnDetalleOfertaInscripcion.setTextColor(getResources().getColor(R.color.BlackGray));
                llDetalleOfertasEstado.setVisibility(View.VISIBLE);
                tvDetalleOfertasInscrito.setText("inscrito");
            }

            // La oferta no admite candidaturas
            if (mDetalleOferta.Get_EstadoOferta() != 1) {
                btnDetalleOfertaInscripcion.setText(R.string.btn_no_admite_candidaturas);
                btnDetalleOfertaInscripcion.setEnabled(false);
                btnDetalleOfertaInscripcion.setBackgroundColor(getResources().getColor(R.color.DarkGrey));
                btnDetalleOfertaInscripcion.setTextColor(getResources().getColor(R.color.White));
            }

            // The fallback date is stored back into the field, so it is also what the killer flow
            // passes on.
            if (FechaPublicacionFormateada.equals("")) {
                FechaPublicacionFormateada = mDetalleOferta.Get_FechaModificacion();
                tvDetallePublicacion.setText(FechaPublicacionFormateada);

            }

            // Related offers are requested only after a successful load, using the current job
            // title and candidate id. The answer arrives in ResultadoOfertasRelacionadas or
            // ResultadoOfertasRelacionadasError.
            mPresenter.OfertasRelacionadas(IdOferta, mDetalleOferta.Get_Puesto(), mCandidato.get_IdCandidato());
        }
    }

    @Override
    public void ResultadoDetalleOfertaError(String mensaje) {
        showProgress(false);
        // The message is compared with a string resource. A match is handled like an id of 0. Any
        // other message hides the registration button and shows the text in a notice dialog.
        if (mensaje.equals(getResources().getString(R.string.text_oferta_no_existe))) {
            IntentNoExisteOferta();
            return;
        } else {
            btnDetalleOfertaInscripcion.setVisibility(View.GONE);
            DialogoAviso(mensaje);
        }
    }

    @Override
    public void ResultadoDetalleOfertaErrorApp() {
        showProgress(false);

        // IntentError opens the error screen and finishes the activity.
        IntentError();

        this.finish();
    }

    @Override
    public void ResultadoCandidatoLogado(Candidato resultado) {
        this.mCandidato = resultado;
        // Follow-up offers are fetched only for a logged-in candidate. Because this callback
        // follows every CandidatoLogado call, the list can be refreshed on each resume.
        if (this.mCandidato.get_IdCandidato() > 0)
            OfertasTriplePopUp();
    }

    @Override
    public void ResultadoInscripcion(String mensaje) {
        showProgress(false);
        // The server's reply is matched against exact texts, and any other text is shown as a
        // notice. On success, a non-empty follow-up list opens TriplePopUpView; otherwise the
        // confirmation dialog's OK button closes the screen. The "already registered" and "closed"
        // cases log an analytics event whose label is "empleo" for country id 80 and
        // "empleointernacional" otherwise.
        switch (mensaje) {
            case "Activa tu CV antes de inscribirte en la oferta":
                IntentActivarCV(mDetalleOferta.Get_Puesto(), this.mCandidato.get_Nombre(), this.mCandidato.get_IdCandidato());
                break;
            case "Inscripción Correcta":
                if (listTriplePopUp.size() > 0) {
                    IntentTriplePopUp(listTriplePopUp, this.mCandidato.get_IdCandidato(), IdOferta);
                    this.finish();
                } else
                    DialogoInscripcion(getResources().getString(R.string.m_inscripcion));
                break;
            case "Inscripción ya realizada":
                analyticsFirebase.setEvent(mApplication.mFirebase, "detalleoferta", "yainscrito", mDetalleOferta.Get_IdPais() == 80 ? "empleo" : "empleointernacional");
                IntentYaInscrito(mDetalleOferta.Get_Puesto(), this.mCandidato.get_Nombre());
                break;
            case "Inscripción cerrada":
                analyticsFirebase.setEvent(mApplication.mFirebase, "detalleoferta", "cerrada", mDetalleOferta.Get_IdPais() == 80 ? "empleo" : "empleointernacional");
                IntentInscripcionCerrada(mDetalleOferta.Get_Puesto(), this.mCandidato.get_Nombre());
                break;
            default:
                DialogoAviso(mensaje);
                break;
        }

    }

    @Override
    public void ResultadoInscripcionErrorApp() {
        showProgress(false);
        IntentError();
    }

    @Override
    public void ResultadoInscripcionInternacional(String mensaje) {
        showProgress(false);
        // Same mapping as ResultadoInscripcion, except that the "closed" and "already registered"
        // cases log no analytics event.
        switch (mensaje) {
            case "Activa tu CV antes de inscribirte en la oferta":
                IntentActivarCV(mDetalleOferta.Get_Puesto(), this.mCandidato.get_Nombre(), this.mCandidato.get_IdCandidato());
                break;
            case "Inscripción Correcta":
                if (listTriplePopUp.size() > 0) {
                    IntentTriplePopUp(listTriplePopUp, this.mCandidato.get_IdCandidato(), IdOferta);
                    this.finish();
                } else
                    DialogoInscripcion(getResources().getString(R.string.m_inscripcion));

                break;
            case "Inscripción cerrada":
                IntentInscripcionCerrada(mDetalleOferta.Get_Puesto(), this.mCandidato.get_Nombre());
                break;
            case "Inscripción ya realizada":
                IntentYaInscrito(mDetalleOferta.Get_Puesto(), this.mCandidato.get_Nombre());
                break;
            default:
                DialogoAviso(mensaje);
                break;
        }

    }

    @Override
    public void ResultadoInscripcionInternacionalErrorApp() {
        showProgress(false);
        IntentError();
    }

    @Override
    public void ResultadoInscripcionEnlaceExterno(String mensaje) {
        showProgress(false);
        // On success without follow-up offers, InscripcionEnlaceExternoActivity opens with the
        // company, the link, the job title and the offer id, and this activity finishes. The other
        // replies are handled as in ResultadoInscripcion, without analytics events.
        switch (mensaje) {
            case "Activa tu CV antes de inscribirte en la oferta":
                IntentActivarCV(mDetalleOferta.Get_Puesto(), this.mCandidato.get_Nombre(), this.mCandidato.get_IdCandidato());
                break;
            case "Inscripción Correcta":
                if (listTriplePopUp.size() > 0) {
                    IntentTriplePopUp(listTriplePopUp, this.mCandidato.get_IdCandidato(), IdOferta);
                    this.finish();
                } else
                    IntentEnlaceExterno(mDetalleOferta.Get_Empresa(), mDetalleOferta.Get_EnlaceExterno(),
                            mDetalleOferta.Get_Puesto(), IdOferta);
                break;
            case "Inscripción cerrada":
                IntentInscripcionCerrada(mDetalleOferta.Get_Puesto(), this.mCandidato.get_Nombre());
                break;
            case "Inscripción ya realizada":
                IntentYaInscrito(mDetalleOferta.Get_Puesto(), this.mCandidato.get_Nombre());
                break;
            default:
                DialogoAviso(mensaje);
                break;
        }
    }

    @Override
    public void ResultadoInscripcionEnlaceExternoErrorApp() {
        showProgress(false);
        IntentError();
    }

    @Override
    public void ResultadoReinscripcion(String mensaje) {
        showProgress(false);
        // Re-registration handles only CV activation and success. Success always shows the
        // confirmation dialog and ignores the follow-up list; any other reply is shown as a
        // notice.
        switch (mensaje) {
            case "Activa tu CV antes de inscribirte en la oferta":
                IntentActivarCV(mDetalleOferta.Get_Puesto(), this.mCandidato.get_Nombre(), this.mCandidato.get_IdCandidato());
                break;
            case "Inscripción Correcta":
                DialogoInscripcion(getResources().getString(R.string.m_inscripcion));
                break;
            default:
                DialogoAviso(mensaje);
                break;
        }
    }

    @Override
    public void ResultadoReinscripcionErrorApp() {
        showProgress(false);
        IntentError();
    }

    @Override
    public void ResultadoOfertasRelacionadas(ArrayList<OfertaRelacionada> resultado) {
        // A new layout manager and adapter are attached each time, replacing whatever list the
        // previous offer showed.
        if (resultado.size() > 0) {
            linerarLayoutOfertasRelacionadas.setVisibility(View.VISIBLE);

            RecyclerView recyclerView = findViewById(R.id.recyclerViewOfertasRelacionadas);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            OfertasRelacionadas adapter = new OfertasRelacionadas(resultado);
            recyclerView.setAdapter(adapter);

            adapter.setOnItemListener(new OfertasRelacionadas.OnItemClickListener() {
                @Override
                public void onItemClickListener(OfertaRelacionada ofertaRelacionada, int posicion) {
                    // Tapping a related offer reloads this same activity with the new id. The
                    // caller's date, extra text and registration flag are reset, so the date falls
                    // back to the modification date and the extra text goes to the second label.
                    IdOferta = ofertaRelacionada.getIdOferta();
                    FechaPublicacionFormateada = "";
                    textoExtra = "";
                    Inscrito = 0;

                    // Position 0 logs "primera", 1 logs "segunda", and any other position, for
                    // example 4, logs "tercera".
                    String origen = posicion == 0 ? "primera" : posicion == 1 ? "segunda" : "tercera";

                    analyticsFirebase.setEvent(mApplication.mFirebase, "ofertasrelacionadas", origen, "");

                    DetalleOferta();
                }
            });

        } else
            linerarLayoutOfertasRelacionadas.setVisibility(View.GONE);
    }

    @Override
    public void ResultadoOfertasRelacionadasError() {
        linerarLayoutOfertasRelacionadas.setVisibility(View.GONE);
    }

    @Override
    public void ResultadoTriplePopUp(ArrayList<TriplePopUp> resultado) {
        listTriplePopUp = resultado;
    }

    /**
     * Fin de la implementación de la interfaz DetalleOfertaInterface.View
     */

    /**
     * Métodos de la clase;
     */

    private void ConfigView() {
        mContext = getApplicationContext();

        // The cast requires the application object to be a clsAnalytics. Its mFirebase instance is
        // passed to every analyticsFirebase.setEvent call in this class.
        mApplication = (clsAnalytics) getApplication();

        mPresenter = new DetalleOfertaPresenter(this, mContext);

        // Empty placeholders are created so that listeners and callbacks have an object to read
        // before the presenter answers.
        mCandidato = new Candidato();

        mDetalleOferta = new clsDetalleOferta();

        mProgress = new ProgressDialogCustom();
        fragmentManager = getSupportFragmentManager();

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.title_activity_detalle_oferta));

        llDetalleOfertasEstado = findViewById(R.id.llDetalleOfertasEstado);

        linerarLayoutOfertasRelacionadas = findViewById(R.id.linerarLayoutOfertasRelacionadas);

        llFaldon = findViewById(R.id.llFaldon);
        llDetalleOferta_form = findViewById(R.id.llDetalleOferta_form);

        tvDetallePuesto = findViewById(R.id.tvDetallePuesto);
        tvDetalleEmpresa = findViewById(R.id.tvDetalleEmpresa);
        tvDetalleTeletrabajo = findViewById(R.id.tvDetalleTeletrabajo);
        tvDetalleLugar = findViewById(R.id.tvDetalleLugar);
        tvDetallePublicacion = findViewById(R.id.tvDetallePublicacion);
        tvDetalleFechaPublicacionExtra = findViewById(R.id.tvDetalleFechaPublicacionExtra);
        tvDetalleFechaPublicacionExtraII = findViewById(R.id.tvDetalleFechaPublicacionExtraII);
        tvDetalleOfertasInscrito = findViewById(R.id.tvDetalleOfertasInscrito);
        tvDetalleJornada = findViewById(R.id.tvDetalleJornada);
        tvDetalleContrato = findViewById(R.id.tvDetalleContrato);
        tvDetalleSalario = findViewById(R.id.tvDetalleSalario);
        tvDetalleVacantes = findViewById(R.id.tvDetalleVacantes);
        tvDetalleInscritos = findViewById(R.id.tvDetalleInscritos);

        tvTextoFunciones = findViewById(R.id.tvTextoFunciones);
        tvDetalleFunciones = findViewById(R.id.tvDetalleFunciones);

        tvTextoRequisisitos = findViewById(R.id.tvTextoRequisisitos);
        tvDetalleRequisitos = findViewById(R.id.tvDetalleRequisitos);

        tvTextoSeOfrece = findViewById(R.id.tvTextoSeOfrece);
        tvDetalleSeOfrece = findViewById(R.id.tvDetalleSeOfrece);

        tvDetalleFaldon = findViewById(R.id.tvDetalleFaldon);

        btnDetalleOfertaInscripcion = findViewById(R.id.btnDetalleOfertaInscripcion);

        imgOfertasCiudad = findViewById(R.id.imgOfertasCiudad);

        // The toolbar becomes the action bar, so the share menu is inflated into it and the up
        // arrow appears. Its click is handled in ConfigListener.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void ConfigRequestParam() {
        // With no extras, the fields keep Java defaults: IdOferta and Inscrito are 0, and the two
        // strings stay null.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            try {
                // Each extra is read with toString and, where needed, parsed. If any extra is
                // missing or not a number, the catch resets all four values, including those
                // already read. Example: "idoferta" is "123" but "Inscrito" is missing, so
                // IdOferta ends up as 0.
                IdOferta = Integer.parseInt(bundle.get("idoferta").toString());
                FechaPublicacionFormateada = bundle.get("FechaPublicacionFormateada").toString();
                Inscrito = Integer.parseInt(bundle.get("Inscrito").toString());
                textoExtra = bundle.get("textoExtra").toString();
            } catch (Exception e) {
                IdOferta = 0;
                FechaPublicacionFormateada = "";
                Inscrito = 0;
                textoExtra = "";
            }
        }
    }

    private void ConfigListener() {
        btnDetalleOfertaInscripcion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks are made in order: connection, then login, then an active CV. A CV value
                // of 0 opens the activation screen, and the return passes through onResume. A user
                // who is not logged in is sent to login with the offer's details, and
                // inscripcionSinLogin lets onResume continue.
                if (clsUtil.HayConexion(mContext)) {
                    if (mCandidato.get_IdCandidato() > 0) {
                        if (mCandidato.get_CvActivo() == 0) {
                            Intent intent = new Intent().setClass(DetalleOfertaView.this, inscripcion_activar_cv.class);

                            intent.putExtra("Puesto", mDetalleOferta.Get_Puesto());
                            intent.putExtra("Nombre", mCandidato.get_Nombre());
                            intent.putExtra("IdCandidato", mCandidato.get_IdCandidato());
                            startActivity(intent);
                        } else {
                            IniciarInscripcion();
                        }
                    } else {
                        inscripcionSinLogin = true;
                        IntentLogin();
                    }
                } else {
                    DialogoAviso(getResources().getString(R.string.subtitulo_aviso_no_conexion));
                }
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics label is "detalleoferta" for country id 80 and
                // "detalleinternacional" otherwise. It is logged before the activity finishes.
                analyticsFirebase.setEvent(mApplication.mFirebase, mDetalleOferta.Get_IdPais() != 80 ? "detalleinternacional" : "detalleoferta", "cerrar", "");
                DetalleOfertaView.this.finish();
            }
        });
    }

    private void CandidatoLogado() {
        // The answer arrives in ResultadoCandidatoLogado, which replaces mCandidato.
        mPresenter.CandidatoLogado();
    }

    private void DetalleOferta() {
        // The form stays hidden while loading. The result callbacks show it and hide the progress
        // dialog. Without a connection, the form stays hidden and only a notice is shown.
        if (clsUtil.HayConexion(mContext)) {
            llDetalleOferta_form.setVisibility(View.GONE);
            showProgress(true);
            // onCreate asks for the logged-in candidate first, so a candidate's own id is sent.
            mPresenter.DetalleOferta(IdOferta, mCandidato.get_IdCandidato());
        } else {
            llDetalleOferta_form.setVisibility(View.GONE);
            DialogoAviso(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    private void OfertasTriplePopUp() {
        // Without a connection the request is skipped silently, and listTriplePopUp keeps its
        // previous contents.
        if (clsUtil.HayConexion(mContext))
            mPresenter.TriplePopUp(mCandidato.get_IdCandidato(), IdOferta);
    }

    private void Analytics() {
        // Both screen-view events are logged on every resume, not only when the activity is first
        // created.
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_detalleoferta", "", "");
    }

    private void IniciarInscripcion() {
        // The order of checks decides the flow. CandidatoInscrito 2 always re-registers. After
        // that come the international flag, a non-empty external link, a killer id above 0, and
        // finally plain registration. Example: an international offer with killer id 5 takes the
        // international path and never asks the killer questions.
        if (mDetalleOferta.Get_CandidatoInscrito() == 2)
            ReinscripcionCandidato();
        else {
            if (mDetalleOferta.Get_OfertaInternacional()) {
                analyticsFirebase.setEvent(mApplication.mFirebase, mDetalleOferta.Get_IdPais() == 80 ? "detalleoferta" : "detalleinternacional", "inscribirme", "checkinternacional");
                InscripcionInternacional();
            } else if (!mDetalleOferta.Get_EnlaceExterno().equals("")) {
                analyticsFirebase.setEvent(mApplication.mFirebase, mDetalleOferta.Get_IdPais() == 80 ? "detalleoferta" : "detalleinternacional", "inscribirme", "externa");

                // Offers with an external link go through the killer questionnaire or their own
                // registration. The redirect to the link happens only after the server answers
                // "Inscripción Correcta" in ResultadoInscripcionEnlaceExterno.
                if (mDetalleOferta.Get_IdKilling() > 0)
                    InscripcionKiller();
                else
                    InscripcionEnlaceExterno();
            } else if (mDetalleOferta.Get_IdKilling() > 0) {
                analyticsFirebase.setEvent(mApplication.mFirebase, mDetalleOferta.Get_IdPais() == 80 ? "detalleoferta" : "detalleinternacional", "killer", "");
                InscripcionKiller();
            } else if ((mDetalleOferta.Get_IdKilling() == 0) && (mDetalleOferta.Get_EnlaceExterno().equals(""))) {
                analyticsFirebase.setEvent(mApplication.mFirebase, mDetalleOferta.Get_IdPais() == 80 ? "detalleoferta" : "detalleinternacional", "inscribirme", "");
                Inscripcion();
            }
        }
    }

    private void Inscripcion() {
        // The result arrives in ResultadoInscripcion or ResultadoInscripcionErrorApp. Of the
        // registration calls, only this one also hides the offer form when offline.
        if (clsUtil.HayConexion(mContext)) {
            showProgress(true);
            mPresenter.Inscripcion(IdOferta, mCandidato.get_IdCandidato(),
                    mCandidato.get_IdPoliticaPrivacidad(),
                    mCandidato.get_Email(),
                    mCandidato.get_Nombre(),
                    mDetalleOferta.Get_Puesto());
        } else {
            llDetalleOferta_form.setVisibility(View.GONE);
            DialogoAviso(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    private void InscripcionInternacional() {
        if (clsUtil.HayConexion(mContext)) {
            showProgress(true);
            // Sends the same data as plain registration. The answer arrives in
            // ResultadoInscripcionInternacional or its ErrorApp callback.
            mPresenter.InscripcionInternacional(IdOferta, mCandidato.get_IdCandidato(),
                    mCandidato.get_IdPoliticaPrivacidad(),
                    mCandidato.get_Email(),
                    mCandidato.get_Nombre(),
                    mDetalleOferta.Get_Puesto());
        } else {
            DialogoAviso(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    private void InscripcionEnlaceExterno() {
        if (clsUtil.HayConexion(mContext)) {
            showProgress(true);
            // Also sends the company id. The answer arrives in ResultadoInscripcionEnlaceExterno,
            // which performs the redirect on success.
            mPresenter.InscripcionEnlaceExterno(IdOferta, mCandidato.get_IdCandidato(),
                    mCandidato.get_IdPoliticaPrivacidad(),
                    mCandidato.get_Email(),
                    mCandidato.get_Nombre(),
                    mDetalleOferta.Get_Puesto(),
                    mDetalleOferta.Get_IdEmpresa());
        } else {
            DialogoAviso(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    private void InscripcionKiller() {
        // A user who is not logged in opens LoginView without the offer extras and without setting
        // inscripcionSinLogin.
        if (mCandidato.get_IdCandidato() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(R.string.tAvisoKiller);
            builder.setCancelable(false);
            // The dialog cannot be dismissed with back, so the user must choose. Accepting opens
            // KillerActivity with everything this screen received and loaded, including the date,
            // the Inscrito flag and the extra text, and then closes this activity.
            builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    analyticsFirebase.setEvent(mApplication.mFirebase, "popup", "entendido", "killer");
                    dialog.cancel();
                    Intent intent = new Intent().setClass(DetalleOfertaView.this, KillerActivity.class);
                    intent.putExtra("Puesto", mDetalleOferta.Get_Puesto());
                    intent.putExtra("IdCandidato", mCandidato.get_IdCandidato());
                    intent.putExtra("IdOferta", mDetalleOferta.Get_IdOferta());
                    intent.putExtra("IdKiller", mDetalleOferta.Get_IdKilling());
                    intent.putExtra("EmailCandidato", mCandidato.get_Email());
                    intent.putExtra("IdPoliticaPrivacidad", mCandidato.get_IdPoliticaPrivacidad());
                    intent.putExtra("NombreCandidato", mCandidato.get_Nombre());
                    intent.putExtra("Enlace", mDetalleOferta.Get_EnlaceExterno());
                    intent.putExtra("Empresa", mDetalleOferta.Get_Empresa());
                    intent.putExtra("FechaPublicacionFormateada", FechaPublicacionFormateada);
                    intent.putExtra("Inscrito", Inscrito);
                    intent.putExtra("textoExtra", textoExtra);
                    intent.putExtra("teletrabajo", mDetalleOferta.Get_ModalidadTrabajo());
                    startActivity(intent);
                    DetalleOfertaView.this.finish();
                }
            });
            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            analyticsFirebase.setEvent(mApplication.mFirebase, "popup", "cancelar", "killer");
                            dialog.cancel(); // finish dialog
                        }
                    }
            );

            AlertDialog alert11 = builder.create();
            alert11.show();
            // getButton returns the buttons only after show(), so the colours are applied after
            // the dialog is displayed.
            alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
            alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Green));
        } else
            startActivity(new Intent().setClass(this, LoginView.class));
    }

    private void ReinscripcionCandidato() {
        if (clsUtil.HayConexion(mContext)) {
            showProgress(true);
            // Unlike the other registration calls, it sends neither the privacy policy id nor the
            // email. The answer arrives in ResultadoReinscripcion.
            mPresenter.Reinscripcion(IdOferta, mCandidato.get_IdCandidato(), mCandidato.get_Nombre(),
                    mDetalleOferta.Get_Puesto());
        } else {
            DialogoAviso(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    private void DialogoAviso(String mensaje) {
        FragmentManager fm = getSupportFragmentManager();
        AvisoDatos dialog = new AvisoDatos();
        Bundle arguments = new Bundle();
        // AvisoDatos receives the text under the "mensaje" key and is shown with a fixed tag.
        arguments.putString("mensaje", mensaje);
        dialog.setArguments(arguments);
        dialog.show(fm, "dialogoavisodetalleoferta");
    }

    private void DialogoInscripcion(String mensaje) {
        // The label is "inscripcionnacional" for country id 80 and "inscripcioninternacional"
        // otherwise.
        analyticsFirebase.setEvent(mApplication.mFirebase, "inscripcion", mDetalleOferta.Get_IdPais() != 80 ? "inscripcioninternacional" : "inscripcionnacional", "");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(mensaje);
        // OK closes the activity as well as the dialog. The builder keeps its default cancelable
        // setting, so back closes only the dialog.
        builder.setPositiveButton(getResources().getString(R.string.btn_dialog_aceptar),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        DetalleOfertaView.this.finish();
                    }
                }
        );

        AlertDialog alert11 = builder.create();
        alert11.show();
        alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
    }

    private void CompartirOferta() {
        // The event is logged before the connection check, so it is recorded even when sharing
        // then fails offline.
        analyticsFirebase.setEvent(mApplication.mFirebase, mDetalleOferta.Get_IdPais() != 80 ? "detalleinternacional" : "detalleoferta", "compartir", "");

        if (clsUtil.HayConexion(mContext)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Te recomiendo este empleo");
            // The shared text is built from the offer's URL slug, with a tracking query whose
            // final term depends on whether the country id is 80.
            intent.putExtra(Intent.EXTRA_TEXT, "Mira esta oferta de trabajo que he visto en Jobsite. https://www.jobsite.example/ofertasdetrabajo/" + mDetalleOferta.Get_UrlOferta() + "/"
                    + (mDetalleOferta.Get_IdPais() != 80 ? "?utm_source=appcandidatos&utm_campaign=comparte&utm_medium=jobsite&utm_term=empleointernacional" : "?utm_source=appcandidatos&utm_campaign=comparte&utm_medium=jobsite&utm_term=empleo"));
            startActivity(Intent.createChooser(intent, "Selecciona"));

        } else
            DialogoAviso(getResources().getString(R.string.subtitulo_aviso_no_conexion));
    }

    private void showProgress(boolean show) {
        try {
            if (show) {
                // The fragment tag records whether the progress dialog is showing. Asking to show
                // it while it is already showing dismisses it instead. dismissAllowingStateLoss
                // also works after the activity state has been saved.
                if (this.fragmentManager.findFragmentByTag("detalleofertaview") == null)
                    this.mProgress.show(this.fragmentManager, "detalleofertaview");
                else
                    this.mProgress.dismissAllowingStateLoss();
            } else {
                if (this.fragmentManager.findFragmentByTag("detalleofertaview") != null)
                    this.mProgress.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            // If showing or dismissing throws, the dialog is dismissed if it is still attached, so
            // the spinner is not left on screen.
            if (this.fragmentManager.findFragmentByTag("detalleofertaview") != null)
                this.mProgress.dismissAllowingStateLoss();
        }
    }

    private void IntentNoExisteOferta() {
        Intent intent = new Intent().setClass(DetalleOfertaView.this, DetalleOfertaVacioActivity.class);
        // Finishes so that going back skips this offer, which does not exist.
        startActivity(intent);
        finish();
    }

    private void IntentLogin() {
        // The activity is not finished, so after login the user returns here through onResume.
        Intent intent = new Intent().setClass(this, LoginView.class);
        intent.putExtra("idOferta", mDetalleOferta.Get_IdOferta());
        intent.putExtra("idPais", mDetalleOferta.Get_IdPais());
        intent.putExtra("idProvincia", mDetalleOferta.Get_IdProvincia());
        intent.putExtra("idAreaFuncional", mDetalleOferta.Get_IdAreaFuncional());
        intent.putExtra("idCategoria", mDetalleOferta.Get_IdCategoria());
        startActivity(intent);
    }

    private void IntentError() {
        // Used by every ErrorApp callback. It always finishes this activity.
        Intent intent = new Intent().setClass(DetalleOfertaView.this, ErrorActivity.class);
        startActivity(intent);
        finish();
    }

    private void IntentYaInscrito(String Puesto, String Nombre) {
        Intent intent = new Intent().setClass(DetalleOfertaView.this, InscripcionYaInscritoActivity.class);
        intent.putExtra("Puesto", Puesto);
        intent.putExtra("Nombre", Nombre);
        startActivity(intent);
        finish();
    }

    private void IntentInscripcionCerrada(String Puesto, String Nombre) {
        Intent intent = new Intent().setClass(DetalleOfertaView.this, InscripcionCerradaActivity.class);
        intent.putExtra("Puesto", Puesto);
        intent.putExtra("Nombre", Nombre);
        startActivity(intent);
        finish();
    }

    private void IntentActivarCV(String Puesto, String NombreCandidato, int IdCandidato) {
        Intent intent = new Intent().setClass(DetalleOfertaView.this, inscripcion_activar_cv.class);

        intent.putExtra("Puesto", Puesto);
        intent.putExtra("Nombre", NombreCandidato);
        intent.putExtra("IdCandidato", IdCandidato);
        // This activity stays open, so the return passes through onResume, where activarCV can
        // restart registration.
        startActivity(intent);
    }

    private void IntentEnlaceExterno(String nombreEmpresa, String enlaceExterno, String puesto, int IdOferta) {
        Intent intent = new Intent().setClass(this, InscripcionEnlaceExternoActivity.class);
        intent.putExtra("Empresa", nombreEmpresa);
        intent.putExtra("Enlace", enlaceExterno);
        intent.putExtra("Puesto", puesto);
        intent.putExtra("IdOferta", IdOferta);
        // Finishes so that going back from the external flow does not return to this offer.
        startActivity(intent);
        finish();
    }

    private void IntentTriplePopUp(ArrayList<TriplePopUp> listaTriplePopUp, int IdCandidato, int IdOferta) {
        // The list is serialised to a JSON string with Gson and sent as an extra. This method
        // finishes the activity, and its callers also call finish afterwards.
        if (listaTriplePopUp.size() > 0) {
            gson = new Gson();
            String listTriplePopUpJson = gson.toJson(listaTriplePopUp);
            Intent intent = new Intent().setClass(this, TriplePopUpView.class);
            intent.putExtra("listaOfertas", listTriplePopUpJson);
            intent.putExtra("idCandidato", IdCandidato);
            intent.putExtra("idOfertaOrigen", IdOferta);
            startActivity(intent);
            this.finish();
        }
    }

    private void OfertaVista() {
        // Called only from onCreate, for the id taken from the intent.
        mPresenter.GrabarOfertaVista(IdOferta);
    }

    private void getValoracion() {
        String idRegistro = FirebaseInstanceId.getInstance().getToken();

        // Both values come from the "com.brivonix.preference.valoracion" preferences: a "1" flag
        // and the date the count starts from.
        String resultado = clsUtil.getPreferences(getApplicationContext(), "com.brivonix.preference.valoracion", "MostrarPantallaValoracion");
        String ultimaFecha = clsUtil.getPreferences(getApplicationContext(), "com.brivonix.preference.valoracion", "MostrarPantallaValoracionFecha");

        //Si la fecha no ha sido guardada todavía guardarla
        if (ultimaFecha.equals("")) {
            // The date is written and then read back, so the day count works on the stored form of
            // the date.
            clsUtil.setPreferences(getApplicationContext(), "com.brivonix.preference.valoracion", "MostrarPantallaValoracionFecha", clsUtil.GetDateString());
            ultimaFecha = clsUtil.getPreferences(getApplicationContext(), "com.brivonix.preference.valoracion", "MostrarPantallaValoracionFecha");
        }

        int diferenciaDias = clsUtil.getDiffDays(ultimaFecha);

        // The prompt appears only when the flag is "1", at least 15 days have passed and a
        // candidate is logged in. Example: 20 days with flag "1" shows the dialog; 10 days does
        // not.
        if (resultado.equals("1") && diferenciaDias >= 15 && mCandidato.get_IdCandidato() > 0) {
            FragmentManager fm = getSupportFragmentManager();
            dialogoValoracion dialog = new dialogoValoracion();
            Bundle arguments = new Bundle();
            arguments.putInt("idCandidato", mCandidato.get_IdCandidato());
            arguments.putString("idRegistroCGM", idRegistro);
            arguments.putString("activity", "detalle");
            dialog.setArguments(arguments);
            dialog.show(fm, "Valoracion");
        }
    }

    private String Ubicacion(List<clsDetalleOferta.UbicacionOfertaModel> listaUbicaciones) {
        // Each province is added with a leading space and a trailing comma, and the last comma is
        // removed. Example: "Madrid" and "Toledo" give " Madrid, Toledo", keeping the leading
        // space.
        String resultado = "";
        for (int i = 0; i < listaUbicaciones.size(); i++)
            resultado += " " + listaUbicaciones.get(i).getProvincia() + ",";
        return resultado.substring(0, resultado.length() - 1);
    }
}
