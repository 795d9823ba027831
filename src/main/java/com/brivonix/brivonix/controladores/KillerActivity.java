/*
 * Loads the screening questions for one job offer, draws them as a form, checks the answers and
 * submits the application. onCreate reads the intent extras through InitObject and, when online,
 * starts GetKiller. GetKiller posts the candidate and offer ids, fills a model with three lists,
 * and then either redirects (already applied) or calls MostrarKiller to build the question views
 * inside llKiller. The submit button runs the GrabarKiller method, which walks those same views by
 * position and view id, packs comma-joined ids into obKillerOfertaModel and starts the
 * GrabarKiller task, whose result code picks the next screen. Both tasks share showProgress and
 * mProgress, and the form walk depends on the exact view nesting MostrarKiller builds.
 */
package com.brivonix.brivonix.controladores;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.modelos.clsKillerOferta;
import com.brivonix.brivonix.modelos.clsKillerOfertaModel;
import com.brivonix.brivonix.modelos.clsKillerPreguntas;
import com.brivonix.brivonix.modelos.clsKillerRespuestas;
import com.brivonix.brivonix.modelos.clsRespuestaInscripcion;
import com.brivonix.brivonix.views.InicioActivity;
import com.brivonix.brivonix.views.ofertas.DetalleOfertaView;

import java.util.LinkedList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class KillerActivity extends AppCompatActivity {

    /**
     * Created only in onCreate, and only when a connection is available; otherwise it stays null
     * and no questions are loaded.
     */
    private GetKiller mGetKillerTask = null;
    private ProgressDialogCustom mProgress;
    private Button btnGrabarKiller;
    /**
     * A new task is built on every valid submit press, since an AsyncTask instance can be executed
     * only once.
     */
    private GrabarKiller mGrabarKiller = null;
    private LinearLayout llKillerOferta;
    /**
     * IdOferta, IdCandidato, IdKiller and IdPoliticaPrivacidad are parsed from the extras in
     * InitObject; IdKiller reaches the server under the key "IdKilling".
     */
    private int IdOferta;
    private int IdCandidato;
    private int IdKiller;
    private int IdPoliticaPrivacidad;
    private String Puesto;
    private clsAnalytics mApplication;
    private Gson gson;
    private String EmailCandidato;
    private String NombreCandidato;
    /**
     * FechaPublicacionFormateada, Inscrito, textoExtra and teletrabajo are only carried so that
     * closing the form can rebuild the offer detail screen with the same extras.
     */
    private String FechaPublicacionFormateada;
    private int Inscrito;
    private String textoExtra;
    /**
     * Enlace and Empresa are forwarded unchanged when the server answers that the application is
     * made on an external site.
     */
    private String Enlace;
    private String Empresa;
    private String teletrabajo;

    /**
     * Shared with the GrabarKiller task by reference; each submit press overwrites all six
     * question and answer strings before the task reads them.
     */
    clsKillerOfertaModel obKillerOfertaModel = new clsKillerOfertaModel();
    /**
     * Written by the GrabarKiller task on its background thread and read in its onPostExecute,
     * after the background step has finished.
     */
    clsRespuestaInscripcion obRespuestaInscripcion = new clsRespuestaInscripcion();


    /**
     * Accumulators rebuilt on every press; they hold comma-terminated view ids, for example two
     * closed questions 12 and 15 give "12,15,".
     */
    String PreguntasCerradas = "";
    String PreguntaAbierta = "";
    String PreguntaAbierta2 = "";

    /**
     * RespuestaCerrada collects the ids of checked radio buttons in the same comma-terminated
     * form; the two open answers hold the typed text as is.
     */
    String RespuestaCerrada = "";
    String RespuestaAbierta = "";
    String RespuestaAbierta2 = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before InitObject, because InitObject looks up llKiller and the
        // submit button in it.
        setContentView(R.layout.activity_killer);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbarKiller);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Must run before the toolbar title is set, since Puesto only exists once the extras are
        // read.
        InitObject();

        mToolbar.setTitle(Puesto);
        mToolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp1);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The close icon does not simply finish: it reopens the offer detail with the stored
        // extras and then ends this screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsFirebase.setEvent(mApplication.mFirebase, "killer", "cerrar", "");
                Intent nuevoform = new Intent(getApplicationContext(), DetalleOfertaView.class);
                nuevoform.putExtra("idoferta", IdOferta);
                nuevoform.putExtra("FechaPublicacionFormateada", FechaPublicacionFormateada);
                nuevoform.putExtra("Inscrito", Inscrito);
                nuevoform.putExtra("textoExtra", textoExtra);
                nuevoform.putExtra("teletrabajo", teletrabajo);
                startActivity(nuevoform);
                finish();
            }
        });

        // Without a connection no task runs, so the form stays empty and the retry dialog is shown
        // instead.
        if (clsUtil.HayConexion(getApplicationContext())) {
            // The constructor already shows the progress dialog on the UI thread, before execute
            // is called.
            mGetKillerTask = new GetKiller(Puesto, IdCandidato, IdOferta, IdKiller);
            mGetKillerTask.execute((Void) null);

        } else {
            MostrarMensajeConexionKO();
        }

        // Set even when offline; when the form was never loaded, a press shows the connection
        // dialog again instead of sending.
        btnGrabarKiller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(mApplication.mFirebase, "killer", "inscribirme", "");
                if (mGetKillerTask == null) {
                    MostrarMensajeConexionKO();
                    return;
                }
                GrabarKiller();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Placed in onResume so the screen-view events fire each time the screen returns to the
        // foreground, not only on creation.
        Analytics();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Required extras are read with bundle.get(...).toString(), so a missing key throws
     * NullPointerException and a non-numeric id throws NumberFormatException; keys read with
     * getString may simply be null.
     */
    private void InitObject() {
        mApplication = (clsAnalytics) getApplication();
        gson = new Gson();
        Bundle bundle = this.getIntent().getExtras();
        Puesto =  bundle.get("Puesto").toString();
        // Going through toString before parseInt accepts an id passed either as a number or as
        // text, so both 123 and "123" give 123.
        IdCandidato = Integer.parseInt(bundle.get("IdCandidato").toString());
        IdOferta = Integer.parseInt(bundle.get("IdOferta").toString());
        IdKiller = Integer.parseInt(bundle.get("IdKiller").toString());
        NombreCandidato =  bundle.get("NombreCandidato").toString();
        EmailCandidato =  bundle.get("EmailCandidato").toString();
        IdPoliticaPrivacidad = Integer.parseInt(bundle.get("IdPoliticaPrivacidad").toString());
        Enlace = bundle.getString("Enlace");
        Empresa = bundle.getString("Empresa");
        FechaPublicacionFormateada = bundle.get("FechaPublicacionFormateada").toString();
        // getInt returns 0 when the key is missing or holds another type.
        Inscrito = bundle.getInt("Inscrito");
        textoExtra = bundle.getString("textoExtra");
        teletrabajo = bundle.getString("teletrabajo");
        // The dialog fragment is created once here and reused by every showProgress call from both
        // tasks.
        mProgress = new ProgressDialogCustom();
        llKillerOferta = findViewById(R.id.llKiller);
        btnGrabarKiller = findViewById(R.id.btnGrabarKiller);
    }
    private void Analytics() {
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_killer", "", "");

    }

    /**
     * Reads the answers back from the view tree MostrarKiller built: llKiller holds one row per
     * question, each row holds an ordinal TextView and a column, and the column holds the question
     * TextView followed by a RadioGroup or an EditText.
     */
    private void GrabarKiller() {
        PreguntasCerradas = "";
        PreguntaAbierta = "";
        PreguntaAbierta2 = "";

        RespuestaCerrada = "";
        RespuestaAbierta = "";
        RespuestaAbierta2 = "";

        // Each flag starts true and is only ever turned false, so any single failed question
        // blocks submission.
        Boolean RespuestaPreguntaCerradaOK = true;
        Boolean RespuestaPreguntaAbiertaOK = true;
        Boolean RespuestaPreguntaAbierta2OK = true;
        String IdPreguntaCerrada = "";

        // The candidate and offer ids are set on every press, even when validation later fails.
        this.obKillerOfertaModel.Set_IdCandidato(IdCandidato);
        this.obKillerOfertaModel.Set_IdOferta(IdOferta);


        // Recorre las vistas creadas en MostrarKiller: el primer hijo es la pregunta,
        // el resto un RadioGroup (pregunta cerrada) o un EditText (pregunta abierta)
        for (int i = 0; i < llKillerOferta.getChildCount(); i++) {
            // Each row is assumed to be a LinearLayout, which is what MostrarKiller always appends
            // to llKiller.
            LinearLayout llPreguntaRespuesta = (LinearLayout) llKillerOferta.getChildAt(i);
            for (int j = 0; j < llPreguntaRespuesta.getChildCount(); j++) {
                try {
                    // Child 0 of a row is the ordinal TextView, so this cast throws and the outer
                    // catch skips it; child 1 is the column that holds the question.
                    LinearLayout llCampo = (LinearLayout) llPreguntaRespuesta.getChildAt(j);
                    for (int k = 0; k < llCampo.getChildCount(); k++) {
                        if (k == 0) {
                            // The question TextView carries the question id as its view id, set in
                            // MostrarKiller, so that id is what gets sent.
                            TextView tvPregunta = (TextView) llCampo.getChildAt(k);
                            IdPreguntaCerrada = tvPregunta.getId() + ",";
                        } else {
                            try {
                                // An EditText fails this cast with ClassCastException, which is
                                // how open questions are routed to the catch branch below.
                                RadioGroup rbPreguntaCerrada = (RadioGroup) llCampo.getChildAt(k);
                                // The question id is added once per RadioGroup, so
                                // PreguntasCerradas lists each closed question exactly once.
                                PreguntasCerradas += IdPreguntaCerrada;
                                Boolean RadioButtonChecked = false;

                                for (int l = 0; l < rbPreguntaCerrada.getChildCount(); l++) {
                                    RadioButton rbButton = (RadioButton) rbPreguntaCerrada.getChildAt(l);
                                    // A RadioGroup keeps at most one button checked, so each
                                    // closed question adds at most one answer id.
                                    if (rbButton.isChecked()) {
                                        RadioButtonChecked = true;
                                        RespuestaCerrada += rbButton.getId() + ",";
                                    }

                                }
                                // A closed question with nothing selected marks the whole form as
                                // incomplete.
                                if (!RadioButtonChecked) {
                                    RespuestaPreguntaCerradaOK = false;
                                }

                            } catch (Exception ez) {
                                try {
                                    EditText get_Text = (EditText) llCampo.getChildAt(k);
                                    // Only two open slots exist: the first open question fills
                                    // PreguntaAbierta, and every later one writes to
                                    // PreguntaAbierta2, so with three open questions only the
                                    // first and the last are kept.
                                    if (PreguntaAbierta.equals("")) {
                                        PreguntaAbierta = IdPreguntaCerrada;
                                        RespuestaAbierta = get_Text.getText().toString();
                                    } else {
                                        PreguntaAbierta2 = IdPreguntaCerrada;
                                        RespuestaAbierta2 = get_Text.getText().toString();
                                    }

                                } catch (Exception e) {
                                    // A child that is neither a RadioGroup nor an EditText ends
                                    // the scan of this column.
                                    break;
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failed cast at this level, such as the ordinal TextView, just moves on
                    // to the next child of the row.
                    continue;
                }

            }

        }
        // PreguntaAbierta is non-empty as soon as an open question is found, so this only rejects
        // a found question left blank; text made only of spaces still counts as answered.
        if (!PreguntaAbierta.equals("") && RespuestaAbierta.equals("")) RespuestaPreguntaAbiertaOK = false;
        if (!PreguntaAbierta2.equals("") && RespuestaAbierta2.equals("")) RespuestaPreguntaAbierta2OK = false;


        if (RespuestaPreguntaCerradaOK && RespuestaPreguntaAbiertaOK && RespuestaPreguntaAbierta2OK) {
            // substring drops the trailing comma on each id list, for example "12,15," becomes
            // "12,15" and "7," becomes "7"; empty lists stay empty.
            this.obKillerOfertaModel.Set_PreguntaAbierta(PreguntaAbierta.equals("") ? "" : PreguntaAbierta.substring(0, PreguntaAbierta.length() - 1));
            this.obKillerOfertaModel.Set_PreguntaAbierta2(PreguntaAbierta2.equals("") ? "" : PreguntaAbierta2.substring(0, PreguntaAbierta2.length() - 1));
            this.obKillerOfertaModel.Set_PreguntasCerradas(PreguntasCerradas.equals("") ? "" : PreguntasCerradas.substring(0, PreguntasCerradas.length() - 1));
            this.obKillerOfertaModel.Set_RespuestasCerradas(RespuestaCerrada.equals("") ? "" : RespuestaCerrada.substring(0, RespuestaCerrada.length() - 1));
            this.obKillerOfertaModel.Set_RespuestaAbierta(RespuestaAbierta);
            this.obKillerOfertaModel.Set_RespuestaAbierta2(RespuestaAbierta2);
            // Connectivity is checked again at submit time, since it may have changed since the
            // form loaded.
            if (clsUtil.HayConexion(getApplicationContext())) {
                mGrabarKiller = new GrabarKiller(obKillerOfertaModel, EmailCandidato, IdPoliticaPrivacidad,NombreCandidato,Puesto);
                mGrabarKiller.execute((Void) null);

            } else {
                MostrarMensajeConexionKO();
            }
        } else {
            // Any missing answer stops here with a dialog and nothing is sent.
            MostrarMensajeKillerObligatorio();
        }
    }


    private void MostrarMensajeKillerObligatorio() {
        // The analytics event is logged as soon as the dialog is requested, before the user
        // presses anything.
        analyticsFirebase.setEvent(mApplication.mFirebase, "popup", "entendido", "responderkiller");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.tAvisoKillerObligatorio);
        builder.setPositiveButton("Entendido",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton only returns the button after show has built the dialog, so the colour is set
        // after show.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
    }

    private void MostrarMensajeConexionKO() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.titulo_aviso_no_conexion);
        builder.setMessage(R.string.subtitulo_aviso_no_conexion);
        builder.setPositiveButton(R.string.btn_reintentar,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The retry button does not reload this form; it goes to InicioActivity
                        // and closes this screen.
                        Intent nuevoform = new Intent().setClass(KillerActivity.this, InicioActivity.class);
                        startActivity(nuevoform);
                        finish();
                    }
                });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
    }


    /**
     * Background load of the questionnaire; its results stay in modelo, which onPostExecute and
     * MostrarKiller read on the UI thread.
     */
    public class GetKiller extends AsyncTask<Void, Void, Boolean> {

        private String Puesto;
        private int idCandidato;
        private int idOferta;
        private int idKiller;
        /**
         * Filled in doInBackground and read after onPostExecute is called, which AsyncTask runs
         * after the background step completes.
         */
        clsKillerOfertaModel modelo = new clsKillerOfertaModel();

        /**
         * The three lists are filled while parsing and then handed to modelo, so modelo holds
         * these same list objects.
         */
        LinkedList<clsKillerOferta> lstKillerOferta = new LinkedList<>();
        LinkedList<clsKillerRespuestas> lstRespuestas = new LinkedList<>();
        LinkedList<clsKillerPreguntas> lstPreguntas = new LinkedList<>();

        clsKillerOferta obKillerOferta;
        clsKillerRespuestas obKillerRespuestas;
        clsKillerPreguntas obKillerPreguntas;


        /**
         * Runs on the thread that creates the task, which is the UI thread in onCreate, so showing
         * the progress dialog here is allowed.
         */
        GetKiller(String lPuesto, int lidCandidato, int lidOferta, int lidKiller) {
            Puesto = lPuesto;
            idCandidato = lidCandidato;
            idOferta = lidOferta;
            idKiller = lidKiller;
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The key from clsUtil.EncriptaMd5 is sent in the body under "Key" together with the
            // ids.
            String key = clsUtil.EncriptaMd5();
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpget = new HttpPost("https://api.jobportal.example/ApiRest/App/GetKillerQuestion");
            // Cabecera: el cuerpo de la peticion va en JSON
            httpget.setHeader("content-type", "application/json");

            try {
                // Cuerpo de la peticion - Creamos un objeto con los datos de la peticion
                JSONObject principal = new JSONObject();
                principal.put("IdCandidato", idCandidato);
                principal.put("IdOferta", idOferta);
                principal.put("IdKilling", idKiller);
                principal.put("Key", key);
                // EmailCandidato here is the activity's field, filled in InitObject, not a value
                // passed to the task.
                principal.put("EmailCandidato", EmailCandidato);

                StringEntity se = new StringEntity(principal.toString(), "UTF-8");
                httpget.setEntity(se);

                // The call blocks, which is why it lives in doInBackground; a network failure
                // throws and the outer catch returns false.
                HttpResponse resp = httpclient.execute(httpget);

                // Obtenemos la respuesta
                String respEntityContent = EntityUtils.toString(resp.getEntity());

                // A body that is not a JSON object throws here and ends in ErrorActivity through
                // the false result.
                JSONObject json = new JSONObject(respEntityContent);

                // getString and getBoolean throw when a key is missing, so all six strings and
                // both flags are required for a true result.
                modelo.Set_PreguntasCerradas(json.getString("preguntasCerradas"));
                modelo.Set_RespuestasCerradas(json.getString("respuestasCerradas"));
                modelo.Set_PreguntaAbierta(json.getString("preguntaAbierta"));
                modelo.Set_RespuestaAbierta(json.getString("respuestaAbierta"));
                modelo.Set_PreguntaAbierta2(json.getString("preguntaAbierta2"));
                modelo.Set_RespuestaAbierta2(json.getString("respuestaAbierta2"));
                modelo.Set_IdOferta(idOferta);
                modelo.Set_IdCandidato(idCandidato);
                modelo.Set_KillerRealizada(json.getBoolean("killerRealizada"));
                // InscripcionRealizada is the flag that onPostExecute uses to skip the form and go
                // straight to the already-applied screen.
                modelo.Set_InscripcionRealizada(json.getBoolean("InscripcionRealizada"));

                try {

                    // getString throws when "lstKillerOferta" is absent, so a missing list returns
                    // false; a list that is present but malformed goes to the inner catch instead.
                    if (json.getString("lstKillerOferta").toString() != null) {
                        try {
                            JSONArray jsonArray = json.getJSONArray("lstKillerOferta");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                obKillerOferta = new clsKillerOferta();
                                obKillerOferta.Set_NombreKilling(item.getString("nombreKilling"));
                                obKillerOferta.Set_IdTipoPregunta(item.getInt("idTipoPregunta"));
                                obKillerOferta.Set_Correcta(item.getInt("correcta"));
                                obKillerOferta.Set_ValorPonderacion(item.getInt("valorPonderacion"));
                                obKillerOferta.Set_NuevaVersion(item.getInt("nuevaVersion"));
                                obKillerOferta.Set_MaxPuntuacion(item.getInt("maxPuntuacion"));

                                lstKillerOferta.add(obKillerOferta);
                            }
                            obKillerOferta = null;
                            modelo.Set_LstKillerOferta(lstKillerOferta);
                        } catch (Exception e) {
                            modelo.Set_LstKillerOferta(lstKillerOferta);
                        }
                    }
                } catch (Exception e) {
                    return false;
                }

                try {

                    if (json.getString("lstRespuestas").toString() != null) {
                        try {
                            JSONArray jsonArray = json.getJSONArray("lstRespuestas");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                // Each answer keeps its idPregunta so MostrarKiller can place it
                                // under the matching closed question.
                                obKillerRespuestas = new clsKillerRespuestas();
                                obKillerRespuestas.Set_Respuesta(item.getString("respuesta"));
                                obKillerRespuestas.Set_IdRespuesta(item.getInt("idRespuesta"));
                                obKillerRespuestas.Set_IdPregunta(item.getInt("idPregunta"));

                                lstRespuestas.add(obKillerRespuestas);
                            }
                            // Only the working reference is cleared; the parsed objects remain in
                            // lstRespuestas.
                            obKillerRespuestas = null;
                            modelo.Set_LstRespuestas(lstRespuestas);
                        } catch (Exception e) {
                            modelo.Set_LstRespuestas(lstRespuestas);
                        }
                    }
                } catch (Exception e) {
                    return false;
                }

                try {

                    // Same rules as the two lists above: missing key returns false, and malformed
                    // content keeps what was parsed.
                    if (json.getString("lstPreguntas").toString() != null) {
                        try {
                            JSONArray jsonArray = json.getJSONArray("lstPreguntas");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                obKillerPreguntas = new clsKillerPreguntas();
                                obKillerPreguntas.Set_Pregunta(item.getString("pregunta"));
                                obKillerPreguntas.Set_IdPregunta(item.getInt("idPregunta"));
                                // idTipoPregunta decides in MostrarKiller whether the question
                                // gets radio buttons (type 1) or a text box (any other value).
                                obKillerPreguntas.Set_IdTipoPregunta(item.getInt("idTipoPregunta"));
                                lstPreguntas.add(obKillerPreguntas);
                            }
                            obKillerPreguntas = null;
                            modelo.Set_LstPreguntas(lstPreguntas);
                        } catch (Exception e) {
                            modelo.Set_LstPreguntas(lstPreguntas);
                        }
                    }
                } catch (Exception e) {
                    return false;
                }

                return true;
            }
            catch (Exception e)
            {
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            // The progress dialog is hidden first, on every result path.
            showProgress(false);
            try {

                if (result) {
                    // An existing application skips the form and opens the already-applied screen
                    // with the job title and candidate name.
                    if (modelo.Get_InscripcionRealizada()) {
                        Intent nuevoform = new Intent().setClass(KillerActivity.this, InscripcionYaInscritoActivity.class);
                        nuevoform.putExtra("Puesto", Puesto);
                        nuevoform.putExtra("Nombre", NombreCandidato);
                        startActivity(nuevoform);
                        finish();
                    }else
                    {
                        MostrarKiller();
                    }
                } else {
                    // Any load or parse failure ends here, replacing this screen with
                    // ErrorActivity.
                    Intent nuevoform = new Intent().setClass(KillerActivity.this, ErrorActivity.class);
                    startActivity(nuevoform);
                    finish();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage());
            }
        }

        /**
         * Builds the form into llKiller from modelo: for each entry of lstKillerOferta whose name
         * differs from the previous entry's, it renders every question in lstPreguntas;
         * consecutive entries with the same name render nothing more, and an empty lstKillerOferta
         * renders no questions at all.
         */
        private void MostrarKiller() {

            String Nombre="";
            int NumeroOrdinal = 1;
            int IdPreguntaIncial = 0;

            for (int i = 0; i < modelo.Get_LstKillerOferta().size() ; i++) {
                // The copy is only used for its name, which is compared with the previous entry's
                // name in Nombre.
                clsKillerOferta ok = new clsKillerOferta();
                ok.Set_NombreKilling(modelo.Get_LstKillerOferta().get(i).Get_NombreKilling());
                ok.Set_MaxPuntuacion(modelo.Get_LstKillerOferta().get(i).Get_MaxPuntuacion());
                ok.Set_IdTipoPregunta(modelo.Get_LstKillerOferta().get(i).Get_IdTipoPregunta());
                ok.Set_NuevaVersion(modelo.Get_LstKillerOferta().get(i).Get_NuevaVersion());
                ok.Set_ValorPonderacion(modelo.Get_LstKillerOferta().get(i).Get_ValorPonderacion());
                ok.Set_Correcta(modelo.Get_LstKillerOferta().get(i).Get_Correcta());

                if (!Nombre.equals(ok.Get_NombreKilling())) {

                    for (int j = 0; j < modelo.Get_LstPreguntas().size() ; j++) {
                        clsKillerPreguntas kp = new clsKillerPreguntas();
                        kp.Set_Pregunta(modelo.Get_LstPreguntas().get(j).Get_Pregunta());
                        kp.Set_IdTipoPregunta(modelo.Get_LstPreguntas().get(j).Get_IdTipoPregunta());
                        kp.Set_IdPregunta(modelo.Get_LstPreguntas().get(j).Get_IdPregunta());

                        // density converts dp sizes to pixels, for example 20 * 2.0 gives 40 px of
                        // top padding on a density 2 screen.
                        float scale = getApplicationContext().getResources().getDisplayMetrics().density;

                        // Type 1 is drawn as a single-choice RadioGroup; every other type gets a
                        // free-text EditText.
                        if (kp.Get_IdTipoPregunta() == 1) {
                            // A closed question with the same id as the question just rendered is
                            // skipped, so back-to-back repeats draw once.
                            if (kp.Get_IdPregunta() != IdPreguntaIncial) {

                                LinearLayout llKillerOferta = findViewById(R.id.llKiller);
                                LinearLayout PreguntaRespuesta = new LinearLayout(getApplicationContext());
                                PreguntaRespuesta.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                // Orientation 0 is horizontal, putting the ordinal badge to the
                                // left of the question column.
                                PreguntaRespuesta.setOrientation(0);
                                PreguntaRespuesta.setPadding(0, (int) (20 * scale), (int) (10 * scale), 0);

                                TextView Ordinal = new TextView(KillerActivity.this);
                                Ordinal.setLayoutParams(new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT));
                                Ordinal.setText(String.valueOf(NumeroOrdinal));
                                Ordinal.setTextColor(Color.WHITE);
                                Ordinal.setTextSize(18);
                                Ordinal.setBackgroundResource(R.drawable.circulo_textview);
                                Ordinal.setPadding((int) (15 * scale), (int) (7 * scale), (int) (15 * scale), (int) (7 * scale));

                                PreguntaRespuesta.addView(Ordinal);

                                LinearLayout llRespuestas = new LinearLayout(getApplicationContext());
                                // Orientation 1 is vertical, stacking the question text above its
                                // answers.
                                llRespuestas.setOrientation(1);
                                llRespuestas.setLayoutParams(new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT));

                                TextView PreguntaCerrada = new TextView(KillerActivity.this);
                                PreguntaCerrada.setLayoutParams(new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT));
                                PreguntaCerrada.setText(kp.Get_Pregunta());
                                PreguntaCerrada.setTextColor(Color.BLACK);
                                PreguntaCerrada.setTextSize(18);
                                // The question id becomes the view id, which GrabarKiller reads
                                // back and sends as the question identifier.
                                PreguntaCerrada.setId(kp.Get_IdPregunta());
                                PreguntaCerrada.setPadding((int) (15 * scale), 15, 0, 0);

                                llRespuestas.addView(PreguntaCerrada);

                                RadioGroup OpcionesPregunta = new RadioGroup(getApplicationContext());
                                OpcionesPregunta.setOrientation(1);
                                OpcionesPregunta.setLayoutParams(new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT));
                                OpcionesPregunta.setPadding(25, 10, 0, 10);
                                // All answers are scanned for each closed question and kept in
                                // list order when their idPregunta matches.
                                for (int k = 0; k < modelo.Get_LstRespuestas().size(); k++) {

                                    clsKillerRespuestas kr = new clsKillerRespuestas();
                                    kr.Set_IdPregunta(modelo.Get_LstRespuestas().get(k).Get_IdPregunta());
                                    kr.Set_IdRespuesta(modelo.Get_LstRespuestas().get(k).Get_IdRespuesta());
                                    kr.Set_Respuesta(modelo.Get_LstRespuestas().get(k).Get_Respuesta());

                                    if (kr.Get_IdPregunta() == kp.Get_IdPregunta()) {
                                        RadioButton Respuesta = new RadioButton(getApplicationContext());
                                        Respuesta.setLayoutParams(new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT));
                                        Respuesta.setText(kr.Get_Respuesta());
                                        Respuesta.setTextSize(16);
                                        Respuesta.setGravity(Gravity.FILL_VERTICAL);
                                        Respuesta.setTextColor(Color.BLACK);
                                        // The answer id becomes the button id; RadioGroup uses
                                        // these ids to keep a single selection, and GrabarKiller
                                        // sends them as the chosen answers.
                                        Respuesta.setId(kr.Get_IdRespuesta());
                                        Respuesta.setPadding(0, 0, 0, 0);
                                        // The same dark tint is used for enabled and disabled
                                        // states, so the radio circle looks the same either way.
                                        ColorStateList colorStates = new ColorStateList(
                                                new int[][]{
                                                        new int[]{-android.R.attr.state_enabled},
                                                        new int[]{android.R.attr.state_enabled}},
                                                new int[]{
                                                        Color.rgb(37, 37, 37),
                                                        Color.rgb(37, 37, 37)});
                                        Respuesta.setButtonTintList(colorStates);
                                        OpcionesPregunta.addView(Respuesta);
                                    }
                                }
                                llRespuestas.addView(OpcionesPregunta);
                                PreguntaRespuesta.addView(llRespuestas);
                                // The row must stay a LinearLayout holding the ordinal first and
                                // the column second, because GrabarKiller depends on that shape.
                                llKillerOferta.addView(PreguntaRespuesta);
                            }


                        } else

                        {
                            LinearLayout llKillerOferta = findViewById(R.id.llKiller);
                            LinearLayout PreguntaAbierta = new LinearLayout(getApplicationContext());
                            PreguntaAbierta.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            PreguntaAbierta.setOrientation(0);
                            PreguntaAbierta.setPadding(0, (int) (20 * scale), (int) (10 * scale), 0);

                            TextView Ordinal = new TextView(KillerActivity.this);
                            Ordinal.setLayoutParams(new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT));
                            Ordinal.setText(String.valueOf(NumeroOrdinal));
                            Ordinal.setTextColor(Color.WHITE);
                            Ordinal.setTextSize(18);
                            Ordinal.setBackgroundResource(R.drawable.circulo_textview);
                            Ordinal.setPadding((int) (15 * scale), (int) (7 * scale), (int) (15 * scale), (int) (7 * scale));

                            PreguntaAbierta.addView(Ordinal);


                            LinearLayout llRespuestas = new LinearLayout(getApplicationContext());
                            llRespuestas.setOrientation(1);
                            llRespuestas.setLayoutParams(new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT));

                            TextView PreguntaCerrada = new TextView(KillerActivity.this);
                            PreguntaCerrada.setLayoutParams(new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT));
                            PreguntaCerrada.setText(kp.Get_Pregunta());
                            PreguntaCerrada.setTextColor(Color.BLACK);
                            PreguntaCerrada.setTextSize(18);
                            // Open questions also carry their id as the view id, which
                            // GrabarKiller stores in PreguntaAbierta or PreguntaAbierta2.
                            PreguntaCerrada.setId(kp.Get_IdPregunta());
                            PreguntaCerrada.setPadding((int) (15 * scale), 10, 0, 10);

                            llRespuestas.addView(PreguntaCerrada);

                            Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
                            params.setMargins(50, 0, 0, 0);
                            EditText rta = new EditText(getApplicationContext());
                            rta.setLayoutParams(params);
                            rta.setBackgroundResource(R.drawable.border_edittext);
                            rta.setSingleLine(false);
                            // With no enter action, the enter key inserts a line break in this
                            // multi-line field instead of triggering an editor action.
                            rta.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                            rta.setHint("Escribe tu respuesta");
                            rta.setHintTextColor(Color.rgb(194, 194, 194));
                            rta.setPadding((int) (1 * scale), (int) (10 * scale), 0, 0);
                            rta.setTextColor(Color.rgb(37, 37, 37));

                            // The EditText must directly follow the question TextView in the
                            // column, since GrabarKiller reads the column in that order.
                            llRespuestas.addView(rta);
                            PreguntaAbierta.addView(llRespuestas);
                            llKillerOferta.addView(PreguntaAbierta);

                        }

                        if (kp.Get_IdTipoPregunta() != 1 || kp.Get_IdPregunta() != IdPreguntaIncial) {
                            NumeroOrdinal += 1;
                        }
                        // Remembers the last question id so the next closed question can be
                        // compared with it.
                        IdPreguntaIncial = kp.Get_IdPregunta();
                    }
                }

                // Updated after the inner loop, so the next entry is compared with this one's
                // name.
                Nombre = ok.Get_NombreKilling();
            }

        }

    }

    /**
     * Background submission of the answers; the server's result code chooses which screen follows.
     */
    public class GrabarKiller extends AsyncTask<Void, Void, Boolean> {

        /**
         * The same object as the activity's obKillerOfertaModel, already filled and validated by
         * the GrabarKiller method.
         */
        clsKillerOfertaModel modelo;
        private String EmailCandidato;
        private int IdPoliticaPrivacidad;
        private String NombreCandidato;
        private String Puesto;

        GrabarKiller(clsKillerOfertaModel lmodelo, String lEmailCandidato,int lIdPoliticaPrivacidad,String lNombreCandidato, String lPuesto) {
            modelo = lmodelo;
            EmailCandidato = lEmailCandidato;
            IdPoliticaPrivacidad = lIdPoliticaPrivacidad;
            NombreCandidato = lNombreCandidato;
            Puesto = lPuesto;
            // Shows the progress dialog before execute, on the UI thread that builds the task.
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String key = clsUtil.EncriptaMd5();
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpget = new HttpPost("https://api.jobportal.example/ApiRest/App/GrabarKiller");
            // Cabecera: el cuerpo de la peticion va en JSON
            httpget.setHeader("content-type", "application/json");

            try {
                // Cuerpo de la peticion - Creamos un objeto con los datos de la peticion
                JSONObject principal = new JSONObject();
                // The id lists arrive without their trailing comma, for example "12,15", as
                // trimmed in the GrabarKiller method.
                principal.put("preguntasCerradas", modelo.Get_PreguntasCerradas());
                principal.put("respuestasCerradas", modelo.Get_RespuestasCerradas());
                principal.put("preguntaAbierta", modelo.Get_PreguntaAbierta());
                principal.put("respuestaAbierta", modelo.Get_RespuestaAbierta());
                principal.put("preguntaAbierta2", modelo.Get_PreguntaAbierta2());
                principal.put("respuestaAbierta2", modelo.Get_RespuestaAbierta2());
                principal.put("emailCandidato", EmailCandidato);
                principal.put("idPoliticaPrivacidad", IdPoliticaPrivacidad);
                principal.put("idCandidato", modelo.Get_IdCandidato());
                principal.put("idOferta", modelo.Get_IdOferta());
                principal.put("Key", key);
                principal.put("IdAplicacion", 44);
                principal.put("versionCodeAnd", 55);
                // The entry data from the application object is serialized by Gson to a JSON
                // string and sent as a string value inside the body.
                principal.put("jsonEntryUTM", gson.toJson(mApplication.getEntryUTM()));

                StringEntity se = new StringEntity(principal.toString(), "UTF-8");
                httpget.setEntity(se);

                HttpResponse resp = httpclient.execute(httpget);

                // Obtenemos la respuesta
                String respEntityContent = EntityUtils.toString(resp.getEntity());

                JSONObject json = new JSONObject(respEntityContent);

                // Only "Code" is read; a missing key throws and the result becomes false.
                obRespuestaInscripcion.Set_Code(json.getString("Code"));

                return true;
            } catch (Exception e) {
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            showProgress(false);
            try {
                if (result) {
                    // The switch needs the server's text to match exactly; any other code falls to
                    // default, where the progress dialog is hidden and the user stays on the form.
                    switch (obRespuestaInscripcion.Get_Code()) {
                        case "Inscripción Correcta":
                            // On success a dialog is shown, and the screen closes only when the
                            // user presses its button.
                            MensajeInscripcion(getResources().getString(R.string.m_inscripcion));
                            break;

                        case "Inscripción ya realizada": {
                            Intent nuevoform = new Intent().setClass(KillerActivity.this, InscripcionYaInscritoActivity.class);
                            nuevoform.putExtra("Puesto", Puesto);
                            nuevoform.putExtra("Nombre", NombreCandidato);
                            startActivity(nuevoform);
                            finish();
                            break;
                        }
                        case "Inscripción cerrada": {
                            Intent nuevoform = new Intent().setClass(KillerActivity.this, InscripcionCerradaActivity.class);
                            nuevoform.putExtra("Puesto", Puesto);
                            nuevoform.putExtra("Nombre", NombreCandidato);
                            startActivity(nuevoform);
                            finish();
                            break;
                        }
                        case "Activa tu CV antes de inscribirte en la oferta": {
                            // The activation screen also gets the candidate id and "Killer" under
                            // DeDonde, so it receives this screen as its caller.
                            Intent nuevoform = new Intent().setClass(KillerActivity.this, inscripcion_activar_cv.class);
                            nuevoform.putExtra("Puesto", Puesto);
                            nuevoform.putExtra("Nombre", NombreCandidato);
                            nuevoform.putExtra("IdCandidato", modelo.Get_IdCandidato());
                            nuevoform.putExtra("DeDonde","Killer");
                            startActivity(nuevoform);
                            finish();
                            break;
                        }
                        case "Inscripción en web externa": {
                            Intent nuevoform = new Intent().setClass(KillerActivity.this, InscripcionEnlaceExternoActivity.class);
                            // Empresa and Enlace come straight from the original extras,
                            // unchanged.
                            nuevoform.putExtra("Empresa", Empresa);
                            nuevoform.putExtra("Enlace", Enlace);
                            nuevoform.putExtra("Puesto", Puesto);
                            nuevoform.putExtra("IdOferta", IdOferta);
                            startActivity(nuevoform);
                            finish();
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    // A failed request or unreadable answer replaces this screen with
                    // ErrorActivity.
                    Intent nuevoform = new Intent().setClass(KillerActivity.this, ErrorActivity.class);
                    startActivity(nuevoform);
                    finish();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Shows or hides the progress dialog.
     */
    private void showProgress(final boolean show) {


        // Checking isAdded stops the same fragment from being shown twice or dismissed when it is
        // not showing, since both tasks call this method.
        if (show) {

                FragmentManager fm = getSupportFragmentManager();
                if (!mProgress.isAdded()) {
                    // The fragment is shown with an empty tag, as the code only checks it through
                    // isAdded.
                    mProgress.show(fm, "");
                }

        } else {
                if (mProgress.isAdded()) {
                    mProgress.dismiss();
                }

        }
    }
    /**
     * Shows the success message as a dialog that cannot be cancelled, so the user has to press the
     * button.
     */
    private void MensajeInscripcion(String msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton("Aceptar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Closing the activity after the dialog returns the user to whatever
                        // screen opened this form.
                        finish();

                    }
                });

        AlertDialog alertDialog = builder.create();

        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
    }

}
