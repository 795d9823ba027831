/*
 * Shows the detail of a job offer the logged-in candidate has registered for, and lets the
 * candidate delete that registration or register again. onCreate sets up the toolbar and calls
 * IniciarObjetos, which binds the views and reads the offer id, registration date and status from
 * the Intent extras. It then starts DetalleOfertaTask, which posts the offer id to the server off
 * the main thread, fills the shared obDetalleOferta and, back on the UI thread, writes it into the
 * views. The delete and re-register handlers start EliminarInscripcionTask or ReinscripcionTask
 * after a connectivity check. All three tasks show the shared progress dialog from their
 * constructors and hide it in onPostExecute or onCancelled, and request failures open
 * ErrorActivity.
 */
package com.brivonix.brivonix.controladores;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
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
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.modelos.clsDetalleOferta;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.clsRespuestaInscripcion;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Detalle_Oferta_InscripcionActivity extends AppCompatActivity {

    /**
     * Holds the most recent delete request; Eliminar replaces it with a new task on each confirmed
     * delete.
     */
    private EliminarInscripcionTask mEliminarInscripcionTask;
    private LinearLayout mDetalleForm;
    private ProgressBar mProgressView;
    /**
     * One progress dialog fragment shared by the three tasks; showProgress checks isAdded, so a
     * second show or a hide while not shown does nothing.
     */
    private ProgressDialogCustom mProgress;
    /**
     * Set in IniciarObjetos by casting the Application to clsAnalytics; its mFirebase field is
     * passed to every analyticsFirebase.setEvent call in this screen.
     */
    private clsAnalytics mApplication;
    private DetalleOfertaTask mDetalleOfertasTask;

    private TextView txtDetallePuesto, txtDetalleEmpresa, txtDetalleLugar, txtDetallePublicacion, txtDetalleFunciones, txtDetalleRequisitos, txtDetalleSeOfrece;
    private LinearLayout llMisOfertasInscripcionEstado;
    private TextView txtMisOfertasEstadoCandidaturaInscripcion;

    /**
     * Written by DetalleOfertaTask on the background thread and read on the UI thread by its
     * onPostExecute, the toolbar close listener and ReinscripcionTask; until a detail load
     * succeeds it holds whatever a new clsDetalleOferta holds.
     */
    clsDetalleOferta obDetalleOferta = new clsDetalleOferta();
    /**
     * Receives the Resultado flag of the delete request.
     */
    clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();

    /**
     * Replaced in IniciarObjetos by the candidate returned by GestorCandidato; its id is sent by
     * the delete and re-register requests.
     */
    Candidato candidato = new Candidato();

    Toolbar toolbar;

    private TextView tvDetalleJornada, tvDetalleContrato, tvDetalleSalario, tvDetalleVacantes, tvDetalleInscritos, tvEliminarInscripcion, tvVolverAInscribirme;

    private TextView textoSeOfrece, textoFunciones, textoRequisitos;

    /**
     * Parsed in IniciarObjetos from the "idoferta" extra and sent by all three requests.
     */
    private int IdOferta;
    /**
     * Filled from the "fechainscripcion", "estado" and "estadoinscripcion" extras; estado only
     * selects which action button is shown, EstadoInscripcion drives the status colors.
     */
    private String FechaInscripcion, estado, EstadoInscripcion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_oferta_inscripcion);

        toolbar=(Toolbar)findViewById(R.id.toolbarDetalleOfertaInscripcion);
        toolbar.setTitle(getResources().getString(R.string.title_activity_detalle_oferta));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        // The icon is mutated before tinting so the white filter changes only this drawable
        // instance and not the shared state other users of the same resource see.
        Drawable back = toolbar.getNavigationIcon();
        if (back != null) {
            back.mutate();
            back.setColorFilter(getResources().getColor(R.color.White), PorterDuff.Mode.SRC_ATOP);
        }
        setSupportActionBar(toolbar);

        // Must run before the task and the status switch below, because it binds every view and
        // sets IdOferta and EstadoInscripcion from the extras.
        IniciarObjetos();

        // Without a connection the form is hidden and an error dialog is shown; the detail request
        // is never started, so the headings stay hidden.
        if(clsUtil.HayConexion(getApplicationContext().getApplicationContext())){
            mDetalleOfertasTask = new DetalleOfertaTask();
            mDetalleOfertasTask.execute((Void) null);
        }else{
            mDetalleForm.setVisibility(View.GONE);
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }

        // Colors the status text and its bar from the registration status; this runs right after
        // the task is started and does not wait for its result. "Desestimado" and "Borrado" both
        // show gray with the text "Desestimado", while "BorradoCandidato" hides the bar and shows
        // "Borrado". Any other status keeps the raw text set in IniciarObjetos and the layout's
        // default colors.
        switch(EstadoInscripcion){
            case "Finalista": // Verde
                txtMisOfertasEstadoCandidaturaInscripcion.setTextColor(Color.rgb(107,164,56));
                llMisOfertasInscripcionEstado.setBackgroundColor(Color.rgb(107,164,56));
                break;
            case "Proceso": // Rosa
                txtMisOfertasEstadoCandidaturaInscripcion.setTextColor(Color.rgb(237,105,140));
                llMisOfertasInscripcionEstado.setBackgroundColor(Color.rgb(237,105,140));
                break;
            case "Recibido": // Naranja
            case "Visto":
                txtMisOfertasEstadoCandidaturaInscripcion.setTextColor(Color.rgb(241,139,48));
                llMisOfertasInscripcionEstado.setBackgroundColor(Color.rgb(241,139,48));
                break;
            case "Preseleccionado": // Azul
                txtMisOfertasEstadoCandidaturaInscripcion.setTextColor(Color.rgb(53,101,174));
                llMisOfertasInscripcionEstado.setBackgroundColor(Color.rgb(53,101,174));
                break;
            case "Desestimado": // Gris
            case "Borrado":
                txtMisOfertasEstadoCandidaturaInscripcion.setTextColor(Color.rgb(107,107,107));
                llMisOfertasInscripcionEstado.setBackgroundColor(Color.rgb(107,107,107));
                txtMisOfertasEstadoCandidaturaInscripcion.setText("Desestimado");
                break;
            case "BorradoCandidato": // Gris, sin barra de estado
                txtMisOfertasEstadoCandidaturaInscripcion.setTextColor(Color.rgb(107,107,107));
                llMisOfertasInscripcionEstado.setVisibility(View.GONE);
                txtMisOfertasEstadoCandidaturaInscripcion.setText("Borrado");
                break;
        }

        // Closing logs a "cerrar" event under "detalleinternacional" when the offer's IdPais
        // differs from 80 and under "detalleoferta" otherwise; if the detail never loaded, the id
        // is whatever the fresh model holds.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FIREBASE - VOLVER (Cerrar)
                analyticsFirebase.setEvent(mApplication.mFirebase, ((obDetalleOferta.Get_IdPais() != 80)?"detalleinternacional":"detalleoferta"), "cerrar", "");
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references to the offer and response models once the Activity is destroyed.
        obDetalleOferta = null;
        obRespuesta = null;
        finish();
    }

    // ************************************************************************************************
    // Metodos propios de la Activity
    // ************************************************************************************************
    @Override
    protected void onResume() {
        super.onResume();
        // The screen-view events are sent on every resume, so returning to this screen from
        // another one counts again.
        Analytics();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    // ************************************************************************************************
    // Tareas Asincronas
    // ************************************************************************************************
    public class DetalleOfertaTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * The constructor runs on the thread that creates the task, here the UI thread in
         * onCreate, so the dialog is up before any network work starts.
         */
        DetalleOfertaTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String URL_CONSULTA = "https://api.jobboard.example/ApiRest/App/DetalleOferta";
            // The same Key call is made in all three tasks and its result is sent with each
            // request.
            String texto_encriptado = clsUtil.EncriptaMd5();

            // A new client is created for each request, and the finally block shuts its connection
            // manager down whether the request succeeds, throws or returns early.
            HttpClient cliente = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost(URL_CONSULTA);
                post.setHeader("content-type", "application/json");

                JSONObject par = new JSONObject();
                par.put("IdOferta", IdOferta);
                par.put("Key", texto_encriptado);

                StringEntity entity = new StringEntity(par.toString());
                post.setEntity(entity);

                HttpResponse r = cliente.execute(post);
                // The whole body is read and parsed as one JSON object; a body that is not a JSON
                // object throws and the task returns false.
                String json = EntityUtils.toString(r.getEntity());

                JSONObject respJSON = new JSONObject(json);

                // Each getInt, getString, getBoolean or getDouble throws when its key is missing
                // or has the wrong type, so one missing field fails the whole load; fields set
                // before the failure stay in obDetalleOferta.
                obDetalleOferta.Set_IdOferta(respJSON.getInt("IdOferta"));
                obDetalleOferta.Set_Puesto(respJSON.getString("Puesto"));
                obDetalleOferta.Set_Funciones(respJSON.getString("Funciones"));
                obDetalleOferta.Set_Requisitos(respJSON.getString("Requisitos"));
                obDetalleOferta.Set_Seofrece(respJSON.getString("SeOfrece"));
                obDetalleOferta.Set_Ciego(respJSON.getBoolean("Ciego"));
                obDetalleOferta.Set_EstadoOferta(respJSON.getInt("EstadoOferta"));
                obDetalleOferta.Set_FechaAlta(respJSON.getString("FechaAlta"));
                obDetalleOferta.Set_OfertaInternacional(respJSON.getBoolean("OfertaInternacional"));
                obDetalleOferta.Set_IdPais(respJSON.getInt("IdPais"));
                obDetalleOferta.Set_Pais(respJSON.getString("Pais"));
                obDetalleOferta.Set_IdProvincia(respJSON.getInt("IdProvincia"));
                obDetalleOferta.Set_Provincia(respJSON.getString("Provincia"));
                obDetalleOferta.Set_IdLocalidad(respJSON.getInt("IdLocalidad"));
                obDetalleOferta.Set_Localidad(respJSON.getString("Localidad"));
                obDetalleOferta.Set_IdEmpresa(respJSON.getString("IdEmpresa"));
                obDetalleOferta.Set_Empresa(respJSON.getString("Empresa"));
                obDetalleOferta.Set_PresentacionEmpresa(respJSON.getString("PresentacionEmpresa"));
                obDetalleOferta.Set_EnlaceExterno(respJSON.getString("EnlaceExterno"));
                obDetalleOferta.Set_ApplyMail(respJSON.getInt("ApplyMail"));
                obDetalleOferta.Set_IdKilling(respJSON.getInt("IdKilling"));
                obDetalleOferta.Set_UrlOferta(respJSON.getString("UrlOferta"));
                obDetalleOferta.Set_JornadaLaboral(respJSON.getString("JornadaLaboral"));
                obDetalleOferta.Set_TipoContrato(respJSON.getString("TipoContrato"));
                obDetalleOferta.Set_Retribucion(respJSON.getDouble("Retribucion"));
                obDetalleOferta.Set_RetribucionMaxima(respJSON.getDouble("RetribucionMaxima"));
                obDetalleOferta.Set_RetribucionOculta(respJSON.getBoolean("RetribucionOculta"));
                obDetalleOferta.Set_Inscritos(respJSON.getInt("Inscritos"));
                obDetalleOferta.Set_Vacantes(respJSON.getInt("Vacantes"));

            } catch (Exception ex) {
                // Log.e throws on a null message, and some exceptions carry none, so the message
                // is passed through String.valueOf.
                Log.e("ERROR: ", String.valueOf(ex.getMessage()));
                return false;
            } finally {
                cliente.getConnectionManager().shutdown();
            }

            return true;
        }

        /**
         * Runs on the UI thread with the value returned by doInBackground.
         */
        @Override
        protected void onPostExecute(final Boolean success) {

            // Hidden first so the dialog goes away on both the success and the failure path.
            showProgress(false);

            try {
                if (success) {

                    txtDetallePuesto.setText(obDetalleOferta.Get_Puesto());
                    txtDetalleEmpresa.setText(obDetalleOferta.Get_Empresa());

                    // For Spain the place is the province plus the locality in parentheses when it
                    // is not empty: province "Madrid" with locality "Getafe" gives "Madrid
                    // (Getafe)", and an empty locality gives "Madrid". Any other country shows
                    // only the country name.
                    if(obDetalleOferta.Get_Pais().equals("España")){
                        txtDetalleLugar.setText(obDetalleOferta.Get_Provincia() + ((obDetalleOferta.Get_Localidad().equals(""))?"":" (" + obDetalleOferta.Get_Localidad() + ")"));
                    }else{
                        txtDetalleLugar.setText(obDetalleOferta.Get_Pais());
                    }

                    // The text "null" is treated like an empty value, because getString on a JSON
                    // null yields that literal string; both cases show the "sin especificar" text.
                    if(!obDetalleOferta.Get_JornadaLaboral().equals("") && !obDetalleOferta.Get_JornadaLaboral().equals("null")){
                        tvDetalleJornada.setText(obDetalleOferta.Get_JornadaLaboral());
                    }else{
                        tvDetalleJornada.setText(getResources().getText(R.string.text_sin_especificar));
                    }

                    if(!obDetalleOferta.Get_TipoContrato().equals("") && !obDetalleOferta.Get_TipoContrato().equals("null")){
                        tvDetalleContrato.setText(obDetalleOferta.Get_TipoContrato());
                    }else{
                        tvDetalleContrato.setText(getResources().getText(R.string.text_sin_especificar));
                    }

                    // A hidden salary always shows "sin especificar". Otherwise both bounds above
                    // zero give a range with each value cut to int, so 18000.0 and 24000.7 give
                    // "18000 - 24000" plus the suffix. Only a minimum shows the minimum, only a
                    // maximum shows the maximum, and any other combination, including negative
                    // values, shows "sin especificar".
                    if(obDetalleOferta.Get_RetribucionOculta()){
                        tvDetalleSalario.setText(getResources().getText(R.string.text_sin_especificar));
                    }else{
                        if(obDetalleOferta.Get_Retribucion() > 0 && obDetalleOferta.Get_RetribucionMaxima() > 0){
                            tvDetalleSalario.setText(
                                    String.valueOf((int)obDetalleOferta.Get_Retribucion()) + " - " + String.valueOf((int)obDetalleOferta.Get_RetribucionMaxima()) + " " + getResources().getText(R.string.tDetalleSubtitleSalario));
                        }else if(obDetalleOferta.Get_Retribucion() > 0 && obDetalleOferta.Get_RetribucionMaxima() == 0){
                            tvDetalleSalario.setText(
                                    String.valueOf((int)obDetalleOferta.Get_Retribucion()) + " " + getResources().getText(R.string.tDetalleSubtitleSalario));
                        }else if(obDetalleOferta.Get_Retribucion() == 0 && obDetalleOferta.Get_RetribucionMaxima() > 0){
                            tvDetalleSalario.setText(
                                    String.valueOf((int)obDetalleOferta.Get_RetribucionMaxima()) + " " + getResources().getText(R.string.tDetalleSubtitleSalario));
                        }else{
                            tvDetalleSalario.setText(getResources().getText(R.string.text_sin_especificar));
                        }
                    }

                    tvDetalleVacantes.setText(String.valueOf(obDetalleOferta.Get_Vacantes()));
                    tvDetalleInscritos.setText(String.valueOf(obDetalleOferta.Get_Inscritos()));
                    // Funciones, Requisitos and SeOfrece arrive as HTML and are rendered with
                    // Html.fromHtml; Requisitos is trimmed first so surrounding whitespace adds no
                    // blank space.
                    txtDetalleFunciones.setText(Html.fromHtml(obDetalleOferta.Get_Funciones()));
                    txtDetalleRequisitos.setText(Html.fromHtml(obDetalleOferta.Get_Requisitos().trim()));

                    // The "Se ofrece" heading is revealed only for a non-empty text other than
                    // "null"; otherwise it stays hidden as IniciarObjetos left it.
                    if(!obDetalleOferta.Get_Seofrece().equals("") && !obDetalleOferta.Get_Seofrece().equals("null")){
                        textoSeOfrece.setVisibility(View.VISIBLE);
                        txtDetalleSeOfrece.setText(Html.fromHtml(obDetalleOferta.Get_Seofrece()));
                    }

                    // The registration date and the headings hidden in IniciarObjetos appear only
                    // after a successful load, so a failed or pending load never shows empty
                    // sections.
                    txtDetallePublicacion.setVisibility(View.VISIBLE);
                    textoFunciones.setVisibility(View.VISIBLE);
                    textoRequisitos.setVisibility(View.VISIBLE);

                } else {
                    // A failed load opens ErrorActivity and closes this screen so the user does
                    // not return to an empty detail.
                    Intent intent = new Intent().setClass(Detalle_Oferta_InscripcionActivity.this, ErrorActivity.class);
                    startActivity(intent);
                    finish();
                }
            }catch (Exception ex){
                // An exception while filling the views is only logged; the views keep whatever was
                // set before it.
                Log.e("ERROR ", ex.getMessage());
            }
        }

        /**
         * A cancelled task never reaches onPostExecute, so the dialog is hidden here instead.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            showProgress(false);
        }
    }

    /**
     * Deletes the candidate's registration for this offer. A parsed response with Resultado true
     * closes the screen; a false Resultado, or a network or parsing error, leads to
     * ErrorActivity.
     */
    public class EliminarInscripcionTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Shows the shared dialog from the UI thread, where Eliminar creates this task.
         */
        EliminarInscripcionTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String URL_CONSULTA = "https://api.jobboard.example/ApiRest/App/BorrarInscripcion";
            String texto_encriptado = clsUtil.EncriptaMd5();

            HttpClient cliente = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost(URL_CONSULTA);
                post.setHeader("content-type", "application/json");

                JSONObject par = new JSONObject();
                // This request uses lowercase keys idCandidato and idOferta, unlike the other two
                // requests.
                par.put("idCandidato", candidato.get_IdCandidato());
                par.put("idOferta", IdOferta);
                par.put("Key", texto_encriptado);

                StringEntity entity = new StringEntity(par.toString());
                post.setEntity(entity);

                HttpResponse r = cliente.execute(post);
                String json = EntityUtils.toString(r.getEntity());

                JSONObject respJSON = new JSONObject(json);
                // Resultado is stored, and a false value is treated like a failed request.
                obRespuesta.Set_Resultado(respJSON.getBoolean("Resultado"));
                if (!respJSON.getBoolean("Resultado")) {
                    return false;
                }

            } catch (Exception ex) {
                // Any exception, including a missing Resultado key or a non-JSON reply, counts as
                // failure.
                return false;
            } finally {
                cliente.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            showProgress(false);

            try {
                // A successful delete closes this screen and returns to the previous one.
                if (success) {
                    finish();
                } else {
                    Intent intent = new Intent().setClass(Detalle_Oferta_InscripcionActivity.this, ErrorActivity.class);
                    startActivity(intent);
                    finish();
                }
            }catch (Exception ex){
                Log.e("ERROR", ex.getMessage());
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled delete only hides the dialog; the screen stays open.
            showProgress(false);
        }
    }

    // **************************************************************************************************
    // Metodos propios de la Activity - Inicializar Objetos y otros
    // **************************************************************************************************
    private void IniciarObjetos(){

        mProgress = new ProgressDialogCustom();
        mApplication = (clsAnalytics) getApplication();

        llMisOfertasInscripcionEstado = (LinearLayout) findViewById(R.id.llMisOfertasInscripcionEstado);
        txtDetallePuesto = (TextView)findViewById(R.id.tvDetallePuestoInscripcion);
        txtDetalleEmpresa = (TextView)findViewById(R.id.tvDetalleEmpresaInscripcion);
        txtDetalleLugar = (TextView)findViewById(R.id.tvDetalleLugarInscripcion);
        txtDetallePublicacion = (TextView)findViewById(R.id.tvDetallePublicacionInscripcion);
        txtDetalleFunciones = (TextView)findViewById(R.id.tvDetalleFuncionesInscripcion);
        txtDetalleRequisitos = (TextView)findViewById(R.id.tvDetalleRequisitosInscripcion);
        txtDetalleSeOfrece = (TextView)findViewById(R.id.tvDetalleSeOfreceInscripcion);
        txtMisOfertasEstadoCandidaturaInscripcion = (TextView) findViewById(R.id.tvMisOfertasEstadoCandidaturaInscripcion);

        tvDetalleJornada = (TextView)findViewById(R.id.tvDetalleOfertaInscripcionJornada);
        tvDetalleContrato = (TextView)findViewById(R.id.tvDetalleOfertaInscripcionContrato);
        tvDetalleSalario = (TextView)findViewById(R.id.tvDetalleOfertaInscripcionSalario);
        tvDetalleVacantes = (TextView)findViewById(R.id.tvDetalleOfertaInscripcionVacantes);
        tvDetalleInscritos = (TextView)findViewById(R.id.tvDetalleOfertaInscripcionInscritos);

        tvEliminarInscripcion = (TextView)findViewById(R.id.tvEliminarInscripcion);
        tvVolverAInscribirme = (TextView)findViewById(R.id.tvVolverAInscribirme);

        textoSeOfrece = (TextView)findViewById(R.id.tvTextoSeOfreceInscripcion);
        textoFunciones = (TextView)findViewById(R.id.tvTextoFuncionesInscripcion);
        textoRequisitos = (TextView)findViewById(R.id.tvTextoRequisisitosInscripcion);

        mProgressView = (ProgressBar)findViewById(R.id.DetalleOfertaInscripcion_progress);
        mDetalleForm = (LinearLayout)findViewById(R.id.DetalleOfertaInscripcion_form);

        // The Intent must carry the four extras read below; each of the first three is read with
        // get(...).toString(), so it may be stored as a String or a number, and "123" or 123 both
        // give IdOferta 123.
        Bundle bundle = getIntent().getExtras();

        // The candidate is loaded before any request can be started, since the delete and
        // re-register requests send its id.
        CandidatoLogado();

        IdOferta = Integer.parseInt(bundle.get("idoferta").toString());
        FechaInscripcion = bundle.get("fechainscripcion").toString();
        EstadoInscripcion= bundle.get("estadoinscripcion").toString();
        estado = bundle.getString("estado");

        // For the "borradas" list the delete option is replaced by the re-register option; any
        // other value keeps the layout's default visibility.
        if (estado.equals("borradas")){
            tvEliminarInscripcion.setVisibility(View.GONE);
            tvVolverAInscribirme.setVisibility(View.VISIBLE);
        }

        // The text is set now but stays hidden until the detail load succeeds.
        txtDetallePublicacion.setText("Inscrito el " + FechaInscripcion);
        txtMisOfertasEstadoCandidaturaInscripcion.setText(EstadoInscripcion);

        txtDetallePublicacion.setVisibility(View.GONE);
        textoSeOfrece.setVisibility(View.GONE);
        textoFunciones.setVisibility(View.GONE);
        textoRequisitos.setVisibility(View.GONE);
    }

    /**
     * Sends two screen-view events: a generic one and one specific to this screen.
     */
    private void Analytics(){
        // FIREBASE - PANTALLA VISTA
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_detalle_oferta_inscripcion", "", "");
    }

    /**
     * Called from the confirmation dialog's accept button; it repeats the connectivity check
     * because the connection may have dropped since the screen opened.
     */
    private void Eliminar(){
        if(clsUtil.HayConexion(getApplicationContext().getApplicationContext())){
            mEliminarInscripcionTask = new EliminarInscripcionTask();
            mEliminarInscripcionTask.execute((Void) null);
        }else{
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    /**
     * An empty message is replaced by the generic error title, and the text is passed to
     * AvisoDatos under the "mensaje" argument.
     */
    private void DialogoError(String sError) {

        if(sError.equals(""))
            sError = getResources().getString(R.string.title_error);

        FragmentManager fm = getSupportFragmentManager();
        AvisoDatos dialogo = new AvisoDatos();

        Bundle args = new Bundle();
        args.putString("mensaje", sError);

        dialogo.setArguments(args);
        dialogo.show(fm, "");
    }

    /**
     * Guards on isAdded so showing twice does not add the fragment twice and hiding while not
     * shown does not call dismiss.
     */
    private void showProgress(final boolean show) {
        if(show) {
            FragmentManager fm = getSupportFragmentManager();
            if (!mProgress.isAdded()) {
                mProgress.show(fm, "");
            }
        }else{
            if(mProgress.isAdded()){
                mProgress.dismiss();
            }
        }
    }

    // ************************************************************************************************
    // Metodos propios de la Activity - Inicializar Objetos y otros : OBTENEMOS EL CANDIDATO LOGADO
    // ************************************************************************************************
    private void CandidatoLogado() {
        Context context = getApplicationContext();
        GestorCandidato manager = new GestorCandidato(context);
        candidato = manager.GetCandidato();
    }

    /**
     * Shows a message whose Ok button cancels the dialog and then closes this screen.
     */
    private void MensajeInscripcion(String mensaje){

        AlertDialog.Builder builder = new AlertDialog.Builder(Detalle_Oferta_InscripcionActivity.this);
        builder.setMessage(mensaje);

        // Botón Aceptar
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        // The button is tinted after show, because getButton returns the button only once the
        // dialog has been created and shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
    }

    /**
     * Asks for confirmation before deleting; cancel only logs and closes the dialog, accept logs
     * and starts the delete.
     */
    private void MostrarMensajeConfirmacion() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(getResources().getString(R.string.text_aviso_eliminar_inscripcion));

        // Botón Cancelar
        builder.setNegativeButton(getResources().getString(R.string.btn_dialog_cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // FIREBASE - CANCELAR
                analyticsFirebase.setEvent(mApplication.mFirebase, "popup", "cancelar", "borrarcandidatura");
                dialog.cancel();
            }
        });
        // Botón Aceptar
        builder.setPositiveButton(getResources().getString(R.string.btn_dialog_aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // FIREBASE - CONFIRMAR
                analyticsFirebase.setEvent(mApplication.mFirebase, "popup", "entendido", "borrarcandidatura");

                // The delete starts before the dialog is cancelled; the task's own progress dialog
                // takes over the screen.
                Eliminar();

                dialog.cancel();
            }
        });


        AlertDialog dialog = builder.create();
        dialog.show();

        // Both buttons are tinted after show for the same reason as in MensajeInscripcion.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Green));
    }


    // ************************************************************************************************
    // Eventos de los controles
    // ************************************************************************************************
    public void EliminarInscripcion(View calledView) {

        // FIREBASE - BORRAR CANDIDATURA
        analyticsFirebase.setEvent(mApplication.mFirebase, "candidatura", "borrarcandidatura", "");

        // Logs the delete intent and asks for confirmation; nothing is deleted until the user
        // accepts.
        MostrarMensajeConfirmacion();
    }

    /**
     * Starts the re-register request when a connection exists, otherwise only shows the
     * no-connection dialog.
     */
    public void Reinscripcion(View calledView) {
        if(clsUtil.HayConexion(getApplicationContext().getApplicationContext())){
            mReinscripcionTask = new ReinscripcionTask();
            mReinscripcionTask.execute((Void) null);
        }else{
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    /**
     * Holds the most recent re-register request; each call to Reinscripcion replaces it.
     */
    private ReinscripcionTask mReinscripcionTask;
    /**
     * Receives the Code text of the re-register reply, which onPostExecute compares against exact
     * messages.
     */
    clsRespuestaInscripcion obRespuestaInscripcion = new clsRespuestaInscripcion();

    /**
     * Re-registers the candidate in this offer and branches on the Code text the server returns.
     */
    public class ReinscripcionTask extends AsyncTask<Void, Void, Boolean> {

        ReinscripcionTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String URL_CONSULTA = "https://api.jobboard.example/ApiRest/App/ReinscripcionOferta";
            String texto_encriptado = clsUtil.EncriptaMd5();

            HttpClient cliente = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost(URL_CONSULTA);
                post.setHeader("content-type", "application/json");

                JSONObject par = new JSONObject();
                par.put("IdOferta", IdOferta);
                par.put("IdCandidato", candidato.get_IdCandidato());
                par.put("Key", texto_encriptado);
                // A fixed 55 is sent under the versionCodeAnd key along with the offer, the
                // candidate and the Key.
                par.put("versionCodeAnd", 55);

                StringEntity entity = new StringEntity(par.toString());
                post.setEntity(entity);

                HttpResponse r = cliente.execute(post);
                String json = EntityUtils.toString(r.getEntity());

                JSONObject respJSON = new JSONObject(json);
                // Only Code is kept; a reply without it throws and is treated as a failed request.
                obRespuestaInscripcion.Set_Code(respJSON.getString("Code"));

            } catch (Exception ex) {
                return false;
            } finally {
                cliente.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            showProgress(false);

            if (success) {

                // The exact text "Inscripción Correcta" shows a message whose Ok closes the
                // screen. The text asking to activate the CV opens inscripcion_activar_cv with the
                // job title, the candidate name and id, then closes this screen. Any other code is
                // handled as an error.
                switch (obRespuestaInscripcion.Get_Code()) {
                    case "Inscripción Correcta":
                        MensajeInscripcion(getResources().getString(R.string.m_inscripcion));
                        break;
                    case "Activa tu CV antes de inscribirte en la oferta":
                        Intent intent = new Intent().setClass(Detalle_Oferta_InscripcionActivity.this, inscripcion_activar_cv.class);
                        // The job title comes from obDetalleOferta, so it is empty or default when
                        // the detail load did not succeed.
                        intent.putExtra("Puesto", obDetalleOferta.Get_Puesto());
                        intent.putExtra("Nombre", candidato.get_Nombre());
                        intent.putExtra("IdCandidato", candidato.get_IdCandidato());

                        startActivity(intent);
                        finish();
                        break;
                    default:
                        Intent intent_error = new Intent().setClass(Detalle_Oferta_InscripcionActivity.this, ErrorActivity.class);
                        startActivity(intent_error);
                        finish();
                        break;
                }



            } else {
                // A network, parsing or missing-Code failure opens ErrorActivity and closes this
                // screen.
                Intent intent = new Intent().setClass(Detalle_Oferta_InscripcionActivity.this, ErrorActivity.class);
                startActivity(intent);
                finish();
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // As with the other tasks, cancellation only hides the shared dialog.
            showProgress(false);
        }
    }

}
