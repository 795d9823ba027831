/*
 * Lets a candidate list, add and delete skills stored by a remote service. onCreate reads the
 * candidate id and starts the list task. The save button validates the text field and starts the
 * save task, and tapping a row asks for confirmation before the delete task runs. Each task
 * encrypts a payload with EncryptedAES, posts it as the JSON field "param", and decrypts the
 * reply's "dataCode" field. The fields IdCandidato, IdHabilidad and Habilidad are set on the UI
 * thread before a task starts and are read inside doInBackground. A successful save or delete
 * reloads the list, and a failed call opens ErrorActivity.
 */
package com.brivonix.brivonix.controladores;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.adaptadores.adapterEditHabilidades;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.modelos.clsHabilidades;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.habilidades.Skill;
import com.brivonix.brivonix.modelos.habilidades.Skills;
import com.brivonix.brivonix.utilities.EncryptedAES;

import java.util.LinkedList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class EditHabilidadesActivity extends AppCompatActivity {
    /**
     * Holds the "Resultado" flag that the save and delete tasks parse from the decrypted reply.
     */
    clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();
    /**
     * Cleared and refilled by ListadoHabilidadesTask on its background thread, then handed to the
     * adapter in onPostExecute.
     */
    LinkedList<clsHabilidades> lstHabilidades = new LinkedList<clsHabilidades>();

    private ListadoHabilidadesTask mListadoHabilidadesTask;
    private GrabarHabilidadesTask mGrabarHabilidadesTask;
    private EliminarHabilidadesTask mEliminarHabilidadesTask;

    private ProgressDialogCustom mProgress;
    private clsAnalytics mApplication;
    Context context;
    private FragmentManager fragmentManager;

    /**
     * Falls back to 0 when the intent extra is missing or not numeric, and is sent in every
     * request.
     */
    private int IdCandidato;
    /**
     * Set from the tapped row before the delete task starts, and read by that task.
     */
    private int IdHabilidad;
    /**
     * Copied from the text field on the UI thread just before the save task runs.
     */
    private String Habilidad;

    private ListView lvEditHabilidades;
    private LinearLayout llConHabilidades;

    private TextView etAddHabilidad;
    private TextInputLayout tiletAddHabilidad;
    private Button btnHabilidadesGrabar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_habilidades);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarEditHabilidades);
        toolbar.setTitle(R.string.title_habilidades);
        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp1);

        // mutate() gives this icon its own drawable state, so the white tint does not change other
        // users of the same resource.
        Drawable upArrow = toolbar.getNavigationIcon();
        if (upArrow != null) {
            upArrow.mutate();
            upArrow.setColorFilter(getResources().getColor(R.color.White), PorterDuff.Mode.SRC_ATOP);
        }

        context = getApplicationContext();
        setSupportActionBar(toolbar);
        // Portrait is locked, so rotation does not recreate the activity while a task is running.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        IniciarObjetos();
        CargarHabilidades();

        //------------------------
        // Agregar nueva habilidad
        //------------------------
        btnHabilidadesGrabar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ValidarDatos returns true only when the field is non-empty. The connectivity
                // check then decides between running the save and showing the no-connection
                // dialog.
                if(ValidarDatos()){
                    if (clsUtil.HayConexion(getApplicationContext().getApplicationContext())){

                        analyticsFirebase.setEvent(mApplication.mFirebase, "edicionhabilidades", "guardar", "");

                        // The text is captured here because doInBackground reads the Habilidad
                        // field rather than the view.
                        Habilidad = etAddHabilidad.getText().toString();

                        // The task's constructor shows the progress dialog, so creating it must
                        // stay on the UI thread.
                        mGrabarHabilidadesTask = new GrabarHabilidadesTask();
                        mGrabarHabilidadesTask.execute((Void) null);

                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etAddHabilidad.getWindowToken(), 0);

                    } else {
                        DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
                    }
                }
            }
        });

        lvEditHabilidades.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter's items are clsHabilidades objects. Their id is kept in the field so
                // that EliminarHabilidadesTask can send it once the user confirms.
                clsHabilidades item = (clsHabilidades)adapterView.getItemAtPosition(i);
                IdHabilidad = item.Get_IdHabilidad();

                AlertDialog.Builder builder = new AlertDialog.Builder(EditHabilidadesActivity.this);
                builder.setMessage(R.string.text_aviso_eliminar_habilidad);

                builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                builder.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        analyticsFirebase.setEvent(mApplication.mFirebase, "edicionhabilidades", "eliminar", "");
                        EliminarHabilidad();
                        dialog.cancel();
                    }
                });

                // The buttons are recoloured after show() because AlertDialog.getButton returns
                // null until the dialog has been shown.
                final AlertDialog mBBeliminar = builder.create();
                mBBeliminar.show();
                mBBeliminar.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
                mBBeliminar.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Green));
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsFirebase.setEvent(mApplication.mFirebase, "edicionhabilidades", "cerrar", "");
                CerrarActividad();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the references to the three tasks and the response holder when the activity is
        // destroyed.
        mListadoHabilidadesTask = null;
        mGrabarHabilidadesTask = null;
        mEliminarHabilidadesTask = null;
        obRespuesta = null;

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Analytics();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    ///******************************************************************************************
    ///*** PROCESOS INTERNO
    ///******************************************************************************************
    private void IniciarObjetos() {
        // Any exception falls back to 0. A missing extras bundle throws NullPointerException, and
        // non-numeric text throws NumberFormatException.
        try{
            IdCandidato = Integer.parseInt(getIntent().getExtras().getString("idcandidato"));
        } catch (Exception ex){
            IdCandidato = 0;
        }

        // The same ProgressDialogCustom instance is reused by every task through showProgress.
        mProgress = new ProgressDialogCustom();
        mApplication = (clsAnalytics) getApplication();
        fragmentManager = getSupportFragmentManager();

        lvEditHabilidades = (ListView) findViewById(R.id.lvEditHabilidades);
        llConHabilidades = (LinearLayout) findViewById(R.id.llConHabilidades);

        etAddHabilidad = (TextView) findViewById(R.id.etAddHabilidad);
        tiletAddHabilidad = (TextInputLayout)findViewById(R.id.tiletAddHabilidad);
        btnHabilidadesGrabar = (Button)findViewById(R.id.btnHabilidadesGrabar);
    }

    private void Analytics(){
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_edithabilidades", "", "");
    }

    /**
     * Runs at start-up and again after each successful save or delete. Without a connection it
     * shows the no-connection dialog instead of starting the task.
     */
    private void CargarHabilidades(){
        if (clsUtil.HayConexion(getApplicationContext().getApplicationContext())){
            mListadoHabilidadesTask = new ListadoHabilidadesTask();
            mListadoHabilidadesTask.execute((Void) null);
        } else {
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    private void EliminarHabilidad(){
        if (clsUtil.HayConexion(getApplicationContext().getApplicationContext())){
            mEliminarHabilidadesTask = new EliminarHabilidadesTask();
            mEliminarHabilidadesTask.execute((Void) null);
        } else {
            DialogoError(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }

    private void CerrarActividad(){
        finish();
    }

    /**
     * An empty message is replaced with the generic error title. The text reaches the AvisoDatos
     * dialog under the argument key "mensaje".
     */
    private void DialogoError(String msg){
        String mensaje = msg;

        if(mensaje.equals("")){mensaje = getResources().getString(R.string.title_error);}

        FragmentManager dg = getSupportFragmentManager();
        AvisoDatos dialog = new AvisoDatos();

        Bundle datos = new Bundle();
        datos.putString("mensaje", mensaje);
        dialog.setArguments(datos);
        dialog.show(dg, "");
    }

    /**
     * The fragment tag tells whether the progress dialog is on screen. On show(true), the dialog
     * is shown when absent but dismissed when already present. On show(false), it is dismissed
     * only when present. Any exception falls back to dismissing it if the tag is found.
     */
    private void showProgress(final boolean show) {
        try{
            if(show){
                if (fragmentManager.findFragmentByTag("edithabilidadesactivity") == null){
                    mProgress.show(fragmentManager, "edithabilidadesactivity");
                } else {
                    mProgress.dismiss();
                }

            } else {
                if (fragmentManager.findFragmentByTag("edithabilidadesactivity") != null){
                    mProgress.dismiss();
                }
            }
        } catch (Exception ex){
            if (fragmentManager.findFragmentByTag("edithabilidadesactivity") != null){
                mProgress.dismiss();
            }
        }
    }

    private boolean ValidarDatos(){
        // Any previous error is cleared first, so it disappears once the user has typed something.
        tiletAddHabilidad.setErrorEnabled(false);
        boolean _error = false;

        // Empty text puts an error on the TextInputLayout and returns false. Any other text
        // returns true.
        if(etAddHabilidad.getText().toString().equals("")){
            tiletAddHabilidad.setErrorEnabled(true);
            tiletAddHabilidad.setError(getString(R.string.text_error_generico));
            _error = false;
        } else {
            _error = true;
        }

        return _error;
    }

    ///******************************************************************************************
    ///*** EJECUCIÓN EN SEGUNDO PLANO
    ///******************************************************************************************
    public class GrabarHabilidadesTask extends AsyncTask<Void, Void, Boolean> {
        private EncryptedAES encryptedAES = new EncryptedAES();

        GrabarHabilidadesTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            Skills obj = new Skills();
            Gson gson = new Gson();
            String dataEncrypt = "";
            LinkedList<String> lista = new LinkedList<String>();

            lista.add(Habilidad);

            obj.setIdCandidato(IdCandidato);
            obj.setHabilidades(lista);

            try {
                // If encryption throws, the trace is printed and the request is still sent with
                // whatever dataEncrypt holds.
                dataEncrypt = encryptedAES.encrypt(gson.toJson(obj));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String urlServicio = "https://api.portal.example/ApiRest/AppPersonalData/SetSkills";

            // A new client is built for each call, and the finally block shuts its connection
            // manager down on both success and failure.
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost request = new HttpPost(urlServicio);
                request.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject json2 = new JSONObject();
                // The encrypted text is wrapped as {"param": ...} and sent as UTF-8.
                json2.put("param", dataEncrypt);
                StringEntity params2 = new StringEntity(json2.toString(), "UTF-8");
                request.setEntity(params2);
                HttpResponse httpResponse = httpclient.execute(request);
                String responseString = EntityUtils.toString(httpResponse.getEntity());

                JSONObject objJSON = new JSONObject(responseString);

                // The reply body is a JSON object. Its "dataCode" string decrypts to another JSON
                // object that holds a boolean "Resultado".
                String decryptedString = encryptedAES.decrypt(objJSON.getString("dataCode"));

                JSONObject jsonResponse = new JSONObject(decryptedString);

                obRespuesta.Set_Resultado(jsonResponse.getBoolean("Resultado"));

            } catch (Exception ex) {
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            // true means the call completed and parsed. It does not depend on the value of
            // Resultado.
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            showProgress(false);

            // On success the field is cleared and the list reloaded. On failure ErrorActivity
            // opens and this activity finishes.
            if (success) {
                etAddHabilidad.setText("");
                CargarHabilidades();
            } else {
                Intent Error = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(Error);
                finish();
            }
        }

        /**
         * The dialog is hidden when the task is cancelled, since onPostExecute does not run in
         * that case.
         */
        @Override
        protected void onCancelled() {
            mGrabarHabilidadesTask = null;
            showProgress(false);
        }

    }

    /**
     * Loads the candidate's skills. The payload is just the encrypted candidate id as a string.
     */
    public class ListadoHabilidadesTask extends AsyncTask<Void, Void, Boolean> {
        private EncryptedAES encryptedAES = new EncryptedAES();

        ListadoHabilidadesTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String dataEncrypt = "";

            try {
                dataEncrypt = encryptedAES.encrypt(String.valueOf(IdCandidato));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String urlServicio = "https://api.portal.example/ApiRest/AppPersonalData/GetSkills";
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost request = new HttpPost(urlServicio);

            request.setHeader("content-type", "application/json");

            try {
                // The list is emptied before the request. A failure part-way leaves it holding
                // only the rows parsed so far, and onPostExecute does not display them.
                lstHabilidades.clear();

                JSONObject json = new JSONObject();
                json.put("param", dataEncrypt);

                StringEntity params2 = new StringEntity(json.toString());
                request.setEntity(params2);

                //Ejecución de la llamada al Servicio
                HttpResponse httpResponse = httpClient.execute(request);
                String responseString = EntityUtils.toString(httpResponse.getEntity());

                JSONObject objJSON = new JSONObject(responseString);

                String decryptedString = encryptedAES.decrypt(objJSON.getString("dataCode"));

                JSONObject jsonResponse = new JSONObject(decryptedString);

                if (jsonResponse.getString("lstHabilidades").toString() != null){
                    // Each array element becomes a clsHabilidades, built from its "IdHabilidades"
                    // int and "Descripcion" string. A missing key throws, which makes the task
                    // return false.
                    JSONArray jsonMainNode = jsonResponse.getJSONArray("lstHabilidades");

                    for (int i = 0; i < jsonMainNode.length(); i++) {
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                        clsHabilidades objHabilidad = new clsHabilidades();
                        objHabilidad.Set_IdHabilidad(jsonChildNode.getInt("IdHabilidades"));
                        objHabilidad.Set_Habilidad(jsonChildNode.getString("Descripcion"));

                        lstHabilidades.add(objHabilidad);
                    }
                }

            } catch (Exception ex) {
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
                // An empty result hides the list container. Otherwise a new adapter is attached on
                // every load, replacing the previous one.
                if(lstHabilidades.size() > 0){
                    llConHabilidades.setVisibility(View.VISIBLE);

                    adapterEditHabilidades Habilidades = new adapterEditHabilidades(getApplicationContext(), android.R.layout.simple_list_item_1, 0, lstHabilidades);

                    lvEditHabilidades.setAdapter(Habilidades);
                } else {
                    llConHabilidades.setVisibility(View.GONE);
                }
            } else {
                // Unlike the save and delete tasks, a failed load opens ErrorActivity without
                // finishing this activity.
                Intent Error = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(Error);
            }
        }

        @Override
        protected void onCancelled() {
            // Drops the reference and hides the progress dialog when the load is cancelled.
            mListadoHabilidadesTask = null;
            showProgress(false);
        }

    }

    /**
     * Deletes the skill chosen in the dialog. The Skill object carries IdCandidato and
     * IdHabilidad, encrypted the same way as in the save task.
     */
    public class EliminarHabilidadesTask extends AsyncTask<Void, Void, Boolean> {
        private EncryptedAES encryptedAES = new EncryptedAES();

        EliminarHabilidadesTask() {
            showProgress(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Skill obj = new Skill();
            Gson gson = new Gson();
            String dataEncrypt = "";

            obj.setIdCandidato(IdCandidato);
            obj.setIdHabilidad(IdHabilidad);

            try {
                dataEncrypt = encryptedAES.encrypt(gson.toJson(obj));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String urlServicio = "https://api.portal.example/ApiRest/AppPersonalData/RemoveSkill";

            HttpClient httpclient = new DefaultHttpClient();
            try {

                HttpPost request = new HttpPost(urlServicio);
                request.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject json2 = new JSONObject();
                json2.put("param", dataEncrypt);
                StringEntity params2 = new StringEntity(json2.toString(), "UTF-8");
                request.setEntity(params2);
                HttpResponse httpResponse = httpclient.execute(request);
                String responseString = EntityUtils.toString(httpResponse.getEntity());

                JSONObject objJSON = new JSONObject(responseString);

                String decryptedString = encryptedAES.decrypt(objJSON.getString("dataCode"));

                JSONObject jsonResponse = new JSONObject(decryptedString);

                // The flag is stored, but the outcome reported to onPostExecute depends only on
                // whether an exception occurred.
                obRespuesta.Set_Resultado(jsonResponse.getBoolean("Resultado"));

            } catch (Exception ex) {
                return false;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            showProgress(false);

            // A successful delete reloads the list, so the removed row disappears. A failure opens
            // ErrorActivity and closes this screen.
            if (success) {
                CargarHabilidades();
            } else {
                Intent Error = new Intent().setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(Error);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
            // Same clean-up as the other tasks: drop the reference and hide the progress dialog.
            mEliminarHabilidadesTask = null;
            showProgress(false);
        }
    }
}
