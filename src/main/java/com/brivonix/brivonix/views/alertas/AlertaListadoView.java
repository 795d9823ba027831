/*
 * Shows a signed-in candidate's saved job alerts and lets them create, edit or delete alerts, or
 * prompts them to log in when signed out. Each onResume logs analytics, asks the presenter for the
 * current candidate, then checks whether this screen has been switched off. The presenter answers
 * through the AlertaListado.View callbacks. The switch-off check leads either to a closed-screen
 * panel or to ListadoAlertas, which fetches the list and rebuilds the rows in CargarDatosVista.
 * ListadoAlertas reads the static mCandidato, so it depends on resultadoCandidato having stored a
 * candidate first.
 */
package com.brivonix.brivonix.views.alertas;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.clases.alertas.Alerta;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.interfaces.alertas.AlertaListado;
import com.brivonix.brivonix.modelos.Tipos.PantallaAnulada;
import com.brivonix.brivonix.presenter.alertas.AlertaListadoPresenter;
import com.brivonix.brivonix.views.login.LoginView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AlertaListadoView extends Fragment implements AlertaListado.View {
    private View view;
    private Button btnPerfilNuevaAlerta;
    private Button btnAlertaLogin;
    private Button btnAlertasCerrado;
    private LinearLayout llAlertSignout;
    private LinearLayout llAlertasSingIn;
    private LinearLayout llMisAlertasCerrado;
    private TextView tvTextoAlerta;
    private TextView tvMisAlertasCerrado;
    /**
     * Loading dialog, shown while the alert list is fetched and dismissed when
     * resultadoListadoAlertas arrives.
     */
    private ProgressDialogCustom mProgress;
    private AlertaListado.Presenter presenter;
    /**
     * Static, so the last candidate received is shared by every instance of this fragment and
     * outlives the view.
     */
    private static Candidato mCandidato;
    /**
     * Last list received from the presenter; CargarDatosVista builds one row per element from it.
     */
    private ArrayList<Alerta> lstAlertas;
    private clsAnalytics mApplication;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = inflater.inflate(R.layout.alertas_fragment, container, false);

        ConfigView();
        ConfigListener();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: the candidate request comes before the screen check, whose callbacks end
        // in ListadoAlertas reading mCandidato.
        Analytics();
        CandidatoLogado();
        PantallaActiva();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Interface AlertaListado.View
     */

    @Override
    public void resultadoCandidato(Candidato candidato) {
        mCandidato = candidato;

        // An id of 0 means nobody is signed in, so the login prompt is shown. For any other id the
        // signed-in container is shown and the header new-alert button stays hidden until
        // CargarDatosVista finds at least one alert.
        if (mCandidato.get_IdCandidato() == 0) {
            llAlertSignout.setVisibility(View.VISIBLE);
            tvTextoAlerta.setText(getResources().getString(R.string.fragmentalertas_out));
            llAlertasSingIn.setVisibility(View.GONE);

        }
        else {
            btnPerfilNuevaAlerta.setVisibility(View.GONE);
            llAlertSignout.setVisibility(View.GONE);
            llAlertasSingIn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resultadoListadoAlertas(ArrayList<Alerta> _lstAlertas) {
        // Closes the loading dialog opened in ListadoAlertas before the rows are rebuilt.
        showProgress(false);
        lstAlertas = _lstAlertas;

        CargarDatosVista();
    }

    @Override
    public void resultadoEliminarAlerta(boolean Ok, String mensaje) {
        // A failed delete only shows the message, and DialogoError swaps an empty message for a
        // generic error title. A successful delete re-fetches the whole list instead of removing
        // the row locally.
        if (!Ok) {
            DialogoError(mensaje);
            return;
        }

        ListadoAlertas();
    }

    @Override
    public void resultadoPantallaActiva(List<PantallaAnulada> pantallasNulas) {

        // Las pantallas anuladas se leen de las preferencias guardadas
        Gson gson = new Gson();
        // The JSON list comes from the preferences, not from the pantallasNulas argument. If the
        // stored value is missing and fromJson returns null, the loop is skipped and the alerts
        // load normally.
        List<PantallaAnulada> pantallasNulas2 = gson.fromJson(clsUtil.getPreferences(getContext(), "com.brivonix.preference.views", "pantallasnulas"), new TypeToken<LinkedList<PantallaAnulada>>() {
        }.getType());

        if(pantallasNulas2 != null) {
            for (int i = 0; i < pantallasNulas2.size(); i++) {
                // Only an entry for the view name "misalertas" together with version "3.2.14"
                // disables this screen. The first match shows its message and returns, so no alert
                // list is requested.
                if(pantallasNulas2.get(i).getNombreVista().equals("misalertas") && pantallasNulas2.get(i).getIdVersionAndroid().equals("3.2.14")) {
                    DesactivarVista(pantallasNulas2.get(i).getMensaje());
                    return;
                }
            }
        }

        ListadoAlertas();

    }

    @Override
    public void resultadoErrorPantallaActiva() {
        // If the switch-off check fails, the screen is treated as enabled and the list is still
        // loaded.
        ListadoAlertas();
    }

    private void ConfigView() {
        mContext = getContext();
        mApplication = (clsAnalytics) getActivity().getApplication();
        presenter = new AlertaListadoPresenter(this, mContext);
        mProgress = new ProgressDialogCustom();
        llAlertSignout = view.findViewById(R.id.llAlertSignout);
        llAlertasSingIn = view.findViewById(R.id.llAlertasSingIn);
        llMisAlertasCerrado = view.findViewById(R.id.llMisAlertasCerrado);
        tvTextoAlerta = view.findViewById(R.id.tvTextoAlerta);
        tvMisAlertasCerrado = view.findViewById(R.id.tvMisAlertasCerrado);
        btnPerfilNuevaAlerta = view.findViewById(R.id.btnPerfilNuevaAlerta);
        btnAlertaLogin = view.findViewById(R.id.btnAlertaLogin);
        btnAlertasCerrado = view.findViewById(R.id.btnAlertasCerrado);
    }

    private void ConfigListener() {
        //Incorporar listener
        btnPerfilNuevaAlerta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentNuevaAlerta();
            }
        });

        btnAlertaLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentLogin();
            }
        });

        btnAlertasCerrado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentMarket();
            }
        });

    }

    private void Analytics() {
        // Two events are logged on every resume: a generic screen view and one specific to this
        // screen.
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_misalertas", "", "");
    }

    private void CandidatoLogado() {
        presenter.getCandidato();
    }

    private void ListadoAlertas() {
        // Only positive ids fetch alerts; with id 0 or below the panels set in resultadoCandidato
        // stay as they are. With no connection an error dialog is shown and no progress is
        // displayed.
        if (mCandidato.get_IdCandidato() > 0) {
            if (clsUtil.HayConexion(getContext())) {
                showProgress(true);
                presenter.getListadoAlertas(mCandidato.get_IdCandidato());
            }
            else {
                DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
            }
        }
    }

    private void CargarDatosVista() {
        // Clears earlier rows so that reloading after a delete or on each resume does not
        // duplicate them.
        llAlertasSingIn.removeAllViews();

        // With at least one alert the header new-alert button is shown. With none, a placeholder
        // row with its own create button is added and the header button is hidden.
        if (lstAlertas.size() > 0) {
            btnPerfilNuevaAlerta.setVisibility(View.VISIBLE);

            //Recorre lstAlertas y muestra las alertas guardadas
            for (int i = 0; i < lstAlertas.size(); i++) {
                final View rowView = LayoutInflater.from(getActivity()).inflate(R.layout.detalle_alerta, null);
                LinearLayout llContentAlerta = rowView.findViewById(R.id.llContentAlerta);
                TextView tvPerfilAlertaTitulo = rowView.findViewById(R.id.tvPerfilAlertaTitulo);
                TextView tvPerfilAlertaResumen = rowView.findViewById(R.id.tvPerfilAlertaResumen);
                ImageView ivEliminarAlerta = rowView.findViewById(R.id.ivPerfilFragmentEliminarAlerta);
                ImageView ivAlertaMail = rowView.findViewById(R.id.ivAlertaMail);
                ImageView ivAlertaPush = rowView.findViewById(R.id.ivAlertaPush);

                tvPerfilAlertaTitulo.setText(lstAlertas.get(i).getTituloAlerta());
                tvPerfilAlertaResumen.setText(lstAlertas.get(i).getResumenAlerta().trim());
                // The alert id is stored as the view tag, and both click listeners read it back
                // with toString and parseInt. For example, id 42 becomes "42" and then 42 again.
                ivEliminarAlerta.setTag(lstAlertas.get(i).getIdAlerta());
                llContentAlerta.setTag(lstAlertas.get(i).getIdAlerta());
                // A notification status of 1 shows the email or push icon; any other value hides
                // it.
                ivAlertaMail.setVisibility(lstAlertas.get(i).getIdEstadoAlertaEmpleoNotifEmail() == 1 ? View.VISIBLE : View.GONE);
                ivAlertaPush.setVisibility(lstAlertas.get(i).getIdEstadoAlertaEmpleoNotifPush() == 1 ? View.VISIBLE : View.GONE);

                ivEliminarAlerta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        analyticsFirebase.setEvent(mApplication.mFirebase, "alertas", "eliminaralerta", "");
                        String idAlerta = v.getTag().toString();
                        // Deletion happens only if the user confirms in the dialog built by
                        // DialogoEliminarError.
                        DialogoEliminarError(Integer.parseInt(idAlerta));
                    }
                });

                llContentAlerta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String idAlerta = v.getTag().toString();
                        IntentModificaAlerta(Integer.parseInt(idAlerta));
                    }
                });

                llAlertasSingIn.addView(rowView);
            }
        } else {
            //No hay alertas
            final View rowView = LayoutInflater.from(getActivity()).inflate(R.layout.detalle_sin_alertas, null);
            Button btnPrefilCrearAlerta = rowView.findViewById(R.id.btnPrefilCrearAlerta);

            btnPrefilCrearAlerta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNuevaAlerta();
                }
            });

            llAlertasSingIn.addView(rowView);
            btnPerfilNuevaAlerta.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the delete to the presenter only when there is a connection; the outcome arrives in
     * resultadoEliminarAlerta.
     */
    private void EliminarAlerta(int IdAlerta) {
        if (clsUtil.HayConexion(getContext())) {
            presenter.getEliminarAlerta(IdAlerta);
        }
        else {
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    private void IntentNuevaAlerta() {
        Intent intent = new Intent().setClass(getActivity(), AlertaView.class);
        startActivity(intent);
    }

    private void IntentModificaAlerta(int IdAlerta) {
        Intent intent = new Intent().setClass(getActivity(), AlertaView.class);
        // The same AlertaView activity serves both create and edit; the "idAlerta" extra selects
        // the alert to modify.
        intent.putExtra("idAlerta", IdAlerta);
        startActivity(intent);
    }

    private void IntentLogin() {
        Intent intent = new Intent().setClass(getActivity(), LoginView.class);
        startActivity(intent);
    }

    private void IntentMarket() {
        //abre la app en Google Play
        Uri appMarket = Uri.parse("market://details?id=" + getActivity().getApplicationContext().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, appMarket);
        // NO_HISTORY keeps the store screen out of the back history, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            // If no activity handles the market URI, the same page is opened as a web URL instead.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            //Muestra la app en el navegador
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getApplicationContext().getPackageName())));
        }
    }

    private void DialogoEliminarError(final int IdAlerta) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog alert;

        builder.setMessage(getResources().getString(R.string.mensaje_dialogo_eliminar_alerta));
        builder.setPositiveButton(getResources().getString(R.string.btn_dialog_eliminar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming logs the event and then runs EliminarAlerta, which still checks for a
                // connection before deleting.
                analyticsFirebase.setEvent(mApplication.mFirebase, "alertas", "aceptareliminaralerta", "");
                EliminarAlerta(IdAlerta);
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.btn_dialog_cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                analyticsFirebase.setEvent(mApplication.mFirebase, "alertas", "cancelareliminaralerta", "");
                dialog.cancel();
            }
        });

        alert = builder.create();
        alert.show();

        // The button colours are set after show(), because AlertDialog creates its buttons only
        // once the dialog is shown.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Green));
    }

    private void DialogoError(String error) {
        // An empty message is replaced by the generic error title, so the dialog never appears
        // blank.
        String mensaje = error.equals("") ? getResources().getString(R.string.title_error) : error;

        FragmentManager fm = getFragmentManager();
        AvisoDatos avisoDatos = new AvisoDatos();
        Bundle arguments = new Bundle();

        arguments.putString("mensaje", mensaje);
        avisoDatos.setArguments(arguments);
        avisoDatos.show(fm, "");
    }

    private void showProgress(boolean show) {
        if (show) {
            FragmentManager fm = getFragmentManager();
            // isAdded stops the dialog from being shown twice when loads overlap, and from being
            // dismissed when it is not showing.
            if (!mProgress.isAdded()) {
                mProgress.show(fm, "");
            }
        } else if (mProgress.isAdded()) {
            mProgress.dismiss();
        }
    }

    private void PantallaActiva() {
        // Without a connection the switch-off check is skipped, so neither callback runs and the
        // alert list is not requested on this resume.
        if (clsUtil.HayConexion(mContext)) {
            presenter.getPantallaActiva();
        }
        else {
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    /**
     * Hides both the signed-in and signed-out panels and shows the closed panel with the given
     * message. That panel's button opens the store listing through IntentMarket.
     */
    private void DesactivarVista(String mensaje) {
        llAlertSignout.setVisibility(View.GONE);
        llAlertasSingIn.setVisibility(View.GONE);
        llMisAlertasCerrado.setVisibility(View.VISIBLE);
        tvMisAlertasCerrado.setText(mensaje);
        btnPerfilNuevaAlerta.setVisibility(View.GONE);
    }

}
