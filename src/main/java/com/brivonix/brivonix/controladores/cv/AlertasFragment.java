/*
 * Shows the signed-in candidate's saved job alerts and lets them delete one; signed-out users are
 * offered login instead. On each resume the fragment logs screen-view events and reloads the
 * candidate to switch between the signed-in and signed-out panels. It then checks a stored list of
 * disabled screens: if this one is listed, it shows a closed panel with an update button,
 * otherwise it starts AlertasTask. AlertasTask fills the shared lstAlerta off the UI thread, and
 * DatosAlertas rebuilds one row per alert. A row's delete icon asks for confirmation, runs
 * EliminarAlertaTask and reloads the list on success, and both tasks drive the same progress
 * dialog through showProgress.
 */
package com.brivonix.brivonix.controladores.cv;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.ErrorActivity;
import com.brivonix.brivonix.controladores.alerta.NuevaAlertaActivity;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.modelos.Tipos.PantallaAnulada;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.perfil.alerta;
import com.brivonix.brivonix.views.login.LoginView;

import java.util.LinkedList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AlertasFragment extends Fragment {

    private View view;
    private Candidato candidato;
    private ProgressBar lstalert_progress;
    private LinearLayout lstalert_form, llAlertSignout, llAlertasSingIn, llMisAlertasCerrado;
    private Button btnPerfilNuevaAlerta, btnAlertasCerrado, btnAlertaLogin;
    private TextView tvTextoAlerta, tvMisAlertasCerrado;
    /**
     * Both task references are kept only so onDestroy can cancel whichever request is still
     * running.
     */
    private AlertasFragment.AlertasTask mAlertasTask = null;
    private AlertasFragment.EliminarAlertaTask mEliminarAlertaTask = null;
    private ProgressDialogCustom mProgress;
    private FragmentManager fragmentManager;
    private clsAnalytics mApplication;

    /**
     * Written by AlertasTask.doInBackground on a worker thread and read by DatosAlertas on the UI
     * thread after onPostExecute, so it must not be touched while a load is in flight.
     */
    LinkedList<alerta> lstAlerta = new LinkedList<alerta>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = inflater.inflate(R.layout.alertas_fragment, container, false);

        // Inicio must run first because InicioClick attaches listeners to the buttons that Inicio
        // looks up.
        Inicio();
        InicioClick();

        return view;
    }

    @Override
    public void onResume() {
        // Order matters: CandidatoLogado sets candidato before PantallaActiva can start
        // AlertasTask, which reads candidato.get_IdCandidato(). Because this runs on every resume,
        // the list reloads after returning from NuevaAlertaActivity or LoginView.
        super.onResume();
        Analytics();
        CandidatoLogado();
        PantallaActiva();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the worker, and AsyncTask then calls onCancelled instead of
        // onPostExecute, which still closes the progress dialog.
        if (mAlertasTask != null) mAlertasTask.cancel(true);
        if (mEliminarAlertaTask != null) mEliminarAlertaTask.cancel(true);
    }

    private void Inicio(){

        // Assumes the application object is a clsAnalytics; its mFirebase field is passed to every
        // analytics event in this fragment.
        mApplication = (clsAnalytics) getActivity().getApplication();
        // One ProgressDialogCustom instance is shared by both tasks and is shown under the tag
        // "misAlertas" in showProgress.
        mProgress = new ProgressDialogCustom();
        fragmentManager = getFragmentManager();

        lstalert_progress = (ProgressBar) view.findViewById(R.id.lstalert_progress);
        lstalert_form = (LinearLayout) view.findViewById(R.id.lstalert_form);
        llAlertSignout = (LinearLayout) view.findViewById(R.id.llAlertSignout);
        llAlertasSingIn = (LinearLayout) view.findViewById(R.id.llAlertasSingIn);
        tvTextoAlerta = (TextView) view.findViewById(R.id.tvTextoAlerta);
        btnPerfilNuevaAlerta = (Button) view.findViewById(R.id.btnPerfilNuevaAlerta);
        btnAlertaLogin = (Button) view.findViewById(R.id.btnAlertaLogin);

        llMisAlertasCerrado = (LinearLayout) view.findViewById(R.id.llMisAlertasCerrado);
        tvMisAlertasCerrado = (TextView) view.findViewById(R.id.tvMisAlertasCerrado);
        btnAlertasCerrado = (Button) view.findViewById(R.id.btnAlertasCerrado);
    }

    private void InicioClick(){
        btnPerfilNuevaAlerta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The event is logged before the connectivity check, so it is recorded even when
                // the user is offline and only sees the error dialog.
                analyticsFirebase.setEvent(mApplication.mFirebase, "alertas","crear", "");

                if(clsUtil.HayConexion(getContext())){
                    IntentNuevaAlerta();
                }else{
                    DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
                }
            }
        });

        btnAlertaLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                analyticsFirebase.setEvent(mApplication.mFirebase, "alertas","inicio", "");

                if(clsUtil.HayConexion(getContext())){
                    IntentLogin();
                }else{
                    DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
                }
            }
        });

        // Unlike the other two buttons, this one opens the store without checking connectivity
        // first.
        btnAlertasCerrado.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                IntentMarket();
            }
        });
    }

    private void Analytics(){
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_misalertas", "", "");
    }

    private void IntentNuevaAlerta(){
        Intent intent = new Intent();
        intent.setClass(getActivity(), NuevaAlertaActivity.class);
        startActivity(intent);
    }

    private void IntentLogin(){
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginView.class);
        startActivity(intent);
    }

    private void CandidatoLogado(){

        //Actualizamos el objeto candidato con los datos actualizados
        candidato = Candidato();

        // An id of 0 means no candidate is signed in. The signed-in branch hides the top create
        // button, and DatosAlertas shows it again only when at least one alert exists.
        if(candidato.get_IdCandidato() == 0){
            llAlertSignout.setVisibility(View.VISIBLE);
            tvTextoAlerta.setText(getResources().getString(R.string.fragmentalertas_out));
            llAlertasSingIn.setVisibility(View.GONE);
        }else{
            btnPerfilNuevaAlerta.setVisibility(View.GONE);
            llAlertSignout.setVisibility(View.GONE);
            llAlertasSingIn.setVisibility(View.VISIBLE);
        }
    }

    private void PantallaActiva(){
        LinkedList<PantallaAnulada> pantallaAnulada;
        Gson gson = new Gson();

        // The preference holds a JSON array of PantallaAnulada entries; when nothing parseable is
        // stored, fromJson yields null and the loop is skipped.
        pantallaAnulada = gson.fromJson(clsUtil.getPreferences(getContext(), "com.brivonix.preference.views", "pantallasnulas") , new TypeToken<LinkedList<PantallaAnulada>>() { }.getType());

        if(pantallaAnulada != null){
            for(int i = 0; i < pantallaAnulada.size(); i++){
                // "PV_misalertas" with its prefix removed gives "misalertas". An entry must match
                // both that view name and a fixed Android version string, and the first match
                // disables the view and returns before any alerts are requested.
                if((pantallaAnulada.get(i).getNombreVista().equals("PV_misalertas".replace("PV_", ""))) &&
                        (pantallaAnulada.get(i).getIdVersionAndroid().equals("3.2.6"))){
                    DesactivarVista(pantallaAnulada.get(i).getMensaje());
                    return;
                }
            }
        }

        GetAlertas();
    }

    private void DesactivarVista(String texto){
        // Hides both the signed-in and signed-out panels so only the closed panel and its store
        // button stay visible.
        llAlertSignout.setVisibility(View.GONE);
        llAlertasSingIn.setVisibility(View.GONE);

        llMisAlertasCerrado.setVisibility(View.VISIBLE);
        tvMisAlertasCerrado.setText(texto);
        btnPerfilNuevaAlerta.setVisibility(View.GONE);
    }

    private void IntentMarket(){
        // The market: scheme is handled by an installed store app; if none resolves it,
        // ActivityNotFoundException is caught and the same package id is opened as a web page
        // instead.
        Uri uri = Uri.parse("market://details?id=" + getActivity().getApplicationContext().getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

        // The store opens in its own task that is not kept in this app's history.
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getApplicationContext().getPackageName())));
        }
    }

    private void GetAlertas() {
        if(clsUtil.HayConexion(getContext())){
            // Each call replaces mAlertasTask, so onDestroy can only cancel the most recently
            // started load.
            mAlertasTask = new AlertasTask();
            mAlertasTask.execute((Void) null);
        }else{
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    private void GetEliminarAlerta(int idOperacion) {
        if(clsUtil.HayConexion(getContext())){
            mEliminarAlertaTask = new EliminarAlertaTask(idOperacion);
            mEliminarAlertaTask.execute((Void) null);
        }else{
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    private void DialogoError(String mensaje){

        // An empty message is replaced with the generic error title, so the dialog never shows
        // blank text.
        if(mensaje.equals("")){
            mensaje = getResources().getString(R.string.title_error);
        }

        FragmentManager fragmentManager = getFragmentManager();

        AvisoDatos dldialogo = new AvisoDatos();
        Bundle bnmensaje = new Bundle();
        // AvisoDatos reads the text from its arguments under the key "mensaje".
        bnmensaje.putString("mensaje", mensaje);
        dldialogo.setArguments(bnmensaje);
        dldialogo.show(fragmentManager, "dialogoerror");
    }

    private void DatosAlertas(){

        // Rows are cleared first so that a reload after a deletion replaces the list instead of
        // appending to it.
        llAlertasSingIn.removeAllViews();

        if(lstAlerta.size() >  0){

            btnPerfilNuevaAlerta.setVisibility(View.VISIBLE);

            for(int i = 0; i < lstAlerta.size(); i++) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View linearLayout = inflater.inflate(R.layout.detalle_alerta, null);

                ImageView ivEliminar=(ImageView) linearLayout.findViewById(R.id.ivPerfilFragmentEliminarAlerta);
                // The tag carries the alert's IdOperacion, so each listener reads its own row's id
                // instead of the loop index. For example, tag 42 becomes "42" through toString and
                // then 42 again through parseInt.
                ivEliminar.setTag(lstAlerta.get(i).getIdOperacion());
                ivEliminar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        analyticsFirebase.setEvent(mApplication.mFirebase, "alertas", "eliminaralerta", "");

                        String idOperacion = view.getTag().toString();
                        if(clsUtil.HayConexion(getContext())){
                            EliminarAlerta(Integer.parseInt(idOperacion));
                        }else{
                            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
                        }
                    }
                });

                llAlertasSingIn.addView(linearLayout);

            }
        }else{
            // With no alerts, a single placeholder with its own create button is shown and the top
            // button is hidden, so only one create action is visible.
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View linearLayout = inflater.inflate(R.layout.detalle_sin_alertas, null);
            Button btnPrefilCrearAlerta = (Button)linearLayout.findViewById(R.id.btnPrefilCrearAlerta);
            btnPrefilCrearAlerta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentNuevaAlerta();
                }
            });

            llAlertasSingIn.addView(linearLayout);

            btnPerfilNuevaAlerta.setVisibility(View.GONE);
        }
    }

    private void EliminarAlerta(int idOperacion){
        // Deletion needs an explicit confirmation. The positive button calls GetEliminarAlerta,
        // which checks connectivity again before starting the request.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(getResources().getString(R.string.mensaje_dialogo_eliminar_alerta));

        builder.setPositiveButton(getResources().getString(R.string.btn_dialog_eliminar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                analyticsFirebase.setEvent(mApplication.mFirebase, "alertas", "aceptareliminaralerta", "");

                //Realizamos la eliminación.
                GetEliminarAlerta(idOperacion);
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.btn_dialog_cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                analyticsFirebase.setEvent(mApplication.mFirebase, "alertas", "cancelareliminaralerta", "");

                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

        //Cambiamos el color de los botones del Diálogo.
        Button botonPositivo = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        Button botonNegativo = alert.getButton(AlertDialog.BUTTON_NEGATIVE);

        botonPositivo.setTextColor(getResources().getColor(R.color.Green));
        botonNegativo.setTextColor(getResources().getColor(R.color.Green));
    }

    /**
     * A request to show while a fragment tagged "misAlertas" is already present dismisses it
     * instead of adding a second one. Hiding only dismisses when the tag is found, and
     * dismissAllowingStateLoss avoids an exception if the host state was already saved. Any
     * exception falls back to the same dismiss check.
     */
    private void showProgress(final boolean show) {
        try {
            if(show) {
                if (fragmentManager.findFragmentByTag("misAlertas") == null) {
                    mProgress.show(fragmentManager, "misAlertas");
                } else {
                    mProgress.dismissAllowingStateLoss();
                }
            }else{
                if (fragmentManager.findFragmentByTag("misAlertas") != null) {
                    mProgress.dismissAllowingStateLoss();
                }
            }
        }catch (Exception ex){
            if (fragmentManager.findFragmentByTag("misAlertas") != null) {
                mProgress.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * The constructor runs on the UI thread where the task is created, so the progress dialog
     * appears before execute() is called.
     */
    public class EliminarAlertaTask extends AsyncTask<Void, Void, Boolean> {

        clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();
        int idOperacion;

        EliminarAlertaTask(int idOperacion) {
            showProgress(true);

            this.idOperacion = idOperacion;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String url = "https://api.jobportal.example/ApiRest/App/EliminarAlerta";

            HttpClient httpClient = new DefaultHttpClient();
            try
            {
                HttpPost post = new HttpPost(url);
                post.setHeader("content-type", "application/json");

                JSONObject dato = new JSONObject();
                // The request body is a JSON object with idCandidato and idOperacion, sent as a
                // string entity with a JSON content type.
                dato.put("idCandidato", candidato.get_IdCandidato());
                dato.put("idOperacion", idOperacion);
                StringEntity entity = new StringEntity(dato.toString());
                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);
                String respStr = EntityUtils.toString(resp.getEntity());

                JSONObject object = new JSONObject(respStr);

                // The task's result depends only on whether the call and parsing complete without
                // an exception. The Resultado value is stored in obRespuesta, and onPostExecute
                // never reads it.
                obRespuesta.Set_Resultado(object.getBoolean("Resultado"));

            }
            catch(Exception ex)
            {
                return false;
            } finally {
                // The finally block shuts down the connection manager on both paths, including the
                // early return false.
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            showProgress(false);

            // After a successful delete, the full list is fetched again and DatosAlertas rebuilds
            // the rows, so the removed alert disappears.
            if (success) {
                //Buscamos alertas de nuevo.
                GetAlertas();
            } else {
                // On failure, ErrorActivity is started and the host activity's platform fragment
                // back stack is popped.
                Intent intent = new Intent();
                intent.setClass(getContext(), ErrorActivity.class);
                startActivity(intent);
                //Nos vamos a la pantalla anterior.
                getActivity().getFragmentManager().popBackStack();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            showProgress(false);
        }
    }

    /**
     * Loads the candidate's alerts into lstAlerta. The constructor shows the progress dialog, and
     * onPostExecute or onCancelled hides it.
     */
    public class AlertasTask extends AsyncTask<Void, Void, Boolean> {

        AlertasTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String url = "https://api.jobportal.example/ApiRest/AppPerfil/ListadoAlertas";

            HttpClient httpClient = new DefaultHttpClient();
            try
            {
                HttpPost post = new HttpPost(url);
                post.setHeader("content-type", "application/json");

                JSONObject dato= new JSONObject();
                // The request sends only idCandidato, which is whatever CandidatoLogado loaded on
                // the most recent resume.
                dato.put("idCandidato", candidato.get_IdCandidato());
                StringEntity entity = new StringEntity(dato.toString());
                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);
                String respStr = EntityUtils.toString(resp.getEntity());

                // The response must be a JSON array of alert objects; anything else throws, and
                // the task returns false.
                JSONArray respJSON = new JSONArray(respStr);

                // The list is cleared only after the response parses as an array, so a network or
                // parse failure before this leaves the previous contents. If one item is missing a
                // key, the list is left partly filled, the task returns false and DatosAlertas is
                // not called.
                lstAlerta.clear();

                for(int i = 0; i < respJSON.length(); i++){

                    JSONObject object = respJSON.getJSONObject(i);

                    alerta obAlerta = new alerta();

                    obAlerta.setAreaFuncionalDescripcion(object.getString("AreaFuncionalDescripcion"));
                    obAlerta.setAreaGeograficaDescripcion(object.getString("AreaGeograficaDescripcion"));
                    obAlerta.setCategoria(object.getString("Categoria"));
                    obAlerta.setCategoriaDescripcion(object.getString("CategoriaDescripcion"));
                    obAlerta.setIdAreaFuncional(object.getInt("IdAreaFuncional"));
                    // The candidate id comes from the local candidato rather than from the
                    // response.
                    obAlerta.setIdCandidato(candidato.get_IdCandidato());
                    obAlerta.setIdOperacion(object.getInt("IdOperacion"));
                    obAlerta.setIdsAreasGeografica(object.getString("IdsAreasGeografica"));

                    lstAlerta.add(obAlerta);
                }
            }
            catch(Exception ex)
            {
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            showProgress(false);

            if (success) {
                // The success path rebuilds the rows from lstAlerta. The failure path opens
                // ErrorActivity and leaves the existing rows in place.
                DatosAlertas();
            } else {
                Intent intent = new Intent();
                intent.setClass(getContext(), ErrorActivity.class);
                startActivity(intent);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            showProgress(false);
        }
    }

    /**
     * Sets the candidato field as well as returning it, using the candidate that GestorCandidato
     * retrieves for the signed-in user. The new Candidato() placeholder is replaced by that result
     * straight away.
     */
    private Candidato Candidato() {

        candidato = new Candidato();

        //creamos un objeto de gestión de candidatos para recuperar el candidato logado en la app.
        GestorCandidato gestorcandidato = new GestorCandidato(getContext());

        candidato = gestorcandidato.GetCandidato();

        return  candidato;
    }
}
