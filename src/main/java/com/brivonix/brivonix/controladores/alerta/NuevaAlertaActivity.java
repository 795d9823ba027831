/*
 * Lets the candidate build a job alert by choosing a functional area, a geographic area and a
 * category from three spinners, then posting those choices to the server. onCreate binds the
 * views, wires the save and close actions, and, when there is a connection, starts three
 * AsyncTasks that each fetch one list and fill one spinner. If any list fails to load, the screen
 * opens ErrorActivity and closes itself. Saving checks the connection, validates the three
 * selections and runs GrabarAlertaTask. That task reads the candidate loaded in Inicio, and the
 * screen closes only when the server reports success.
 */
package com.brivonix.brivonix.controladores.alerta;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.brivonix.brivonix.R;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.ErrorActivity;
import com.brivonix.brivonix.dialog.AvisoDatos;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.modelos.clsAreasFuncionales;
import com.brivonix.brivonix.modelos.clsCategorias;
import com.brivonix.brivonix.modelos.clsProvincias;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class NuevaAlertaActivity extends AppCompatActivity {
    //Elementos
    Toolbar toolbarAlertas;
    /**
     * The three spinners only hold items once their list tasks succeed; until then getSelectedItem
     * returns null, which ValidarAlerta relies on to refuse saving.
     */
    private Spinner spAlertaAreaFuncional, spAlertaAreaGeografica,spAlertaCategoria;
    private View vSeparadorAlertaAreaFuncional,vSeparadorAlertaAreaGeografica,vSeparadorCategoria;
    /**
     * tvErrorAlertaNivel shows the error for the category spinner, not for a separate level field.
     */
    private TextView tvErrorAlertaAreaFuncional,tvErrorAlertaAreaGeografica,tvErrorAlertaNivel;
    private Button btnGrabarAlerta;

    //Progress
    private ProgressDialogCustom mProgress;

    //General
    private Candidato candidato;

    /**
     * Application object cast to clsAnalytics so every analytics event can reach its mFirebase
     * handle.
     */
    private clsAnalytics mApplication;

    //Tasks
    GrabarAlertaTask mGrabarAlertaTask;
    /**
     * The three list tasks are kept in fields but are never cancelled or read again in this class.
     */
    AreasFuncionalesTask mAreasFuncionalesTask;
    AreasGeograficasTask mAreasGeograficasTask;
    CategoriasTask mCategoriasTask;

    /**
     * Application context, used for the connectivity check so no reference to the activity itself
     * is held there.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nueva_alerta);
        // Order matters: Inicio must bind the views and load the candidate before InicioClick
        // attaches listeners to them and before any task touches the spinners.
        Inicio();
        InicioClick();
        IniciarListas();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Screen-view events are sent on every resume, so returning from another screen counts as
        // a fresh view.
        Analytics();
    }

    private void Inicio(){
        // The candidate is read once at creation and reused by GrabarAlertaTask; changes made
        // elsewhere while this screen is open are not seen.
        candidato=Candidato();
        mApplication = (clsAnalytics) getApplication();
        mProgress = new ProgressDialogCustom();
        mContext=getApplicationContext();
        toolbarAlertas=findViewById(R.id.toolbarAlertas);
        btnGrabarAlerta=findViewById(R.id.btnGrabarAlerta);
        spAlertaAreaFuncional=findViewById(R.id.spAlertaAreaFuncional);
        spAlertaAreaGeografica=findViewById(R.id.spAlertaAreaGeografica);
        spAlertaCategoria=findViewById(R.id.spAlertaCategoria);
        vSeparadorAlertaAreaFuncional=findViewById(R.id.vSeparadorAlertaAreaFuncional);
        vSeparadorAlertaAreaGeografica=findViewById(R.id.vSeparadorAlertaAreaGeografica);
        vSeparadorCategoria=findViewById(R.id.vSeparadorCategoria);
        tvErrorAlertaAreaFuncional=findViewById(R.id.tvErrorAlertaAreaFuncional);
        tvErrorAlertaAreaGeografica=findViewById(R.id.tvErrorAlertaAreaGeografica);
        tvErrorAlertaNivel=findViewById(R.id.tvErrorAlertaNivel);
        toolbarAlertas.setTitle(getResources().getString(R.string.title_nueva_alerta));
        // The navigation icon is a close mark, and its click is handled in InicioClick by
        // finishing the activity.
        toolbarAlertas.setNavigationIcon(R.drawable.ic_clear_white_24dp1);
    }
    private void Analytics(){
        //Analytics
        analyticsFirebase.setEvent(mApplication.mFirebase,"pantallavista","","");
        analyticsFirebase.setEvent(mApplication.mFirebase,"PV_nuevaalerta","","");
    }

    private void InicioClick(){
        btnGrabarAlerta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(mApplication.mFirebase,"alertas","aceptarnueva","");
                // Connectivity is checked again on each tap because it may have changed since the
                // lists were loaded.
                if(clsUtil.HayConexion(mContext))
                {
                    SetAlerta();
                }
                else
                {
                    // Offline taps only show the notice dialog; nothing is queued to be retried
                    // later.
                    DialogoAviso(getResources().getString(R.string.subtitulo_aviso_no_conexion));
                }
            }
        });
        //Salir cerrar nueva alerta
        toolbarAlertas.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(mApplication.mFirebase,"alertas","cerrar_crear","");
                // Closing discards the selections without saving and returns to whichever screen
                // opened this one.
                finish();
            }
        });
    }
    /**
     * Starts the three list requests. Each task fills only its own spinner, so their finishing
     * order does not matter. With no connection none of them starts, all spinners stay empty and
     * saving will always fail validation.
     */
    private void IniciarListas(){
        //Conexion
        if(clsUtil.HayConexion(mContext))
        {
            //Areas geograficas
            mAreasGeograficasTask =new AreasGeograficasTask();
            mAreasGeograficasTask.execute((Void) null);
            //Categorias
            mCategoriasTask=new CategoriasTask();
            mCategoriasTask.execute((Void) null);

            //Areas funcionales
            mAreasFuncionalesTask=new AreasFuncionalesTask();
            mAreasFuncionalesTask.execute((Void) null);
        }
        else
        {
            DialogoAviso(getResources().getString(R.string.subtitulo_aviso_no_conexion));
        }
    }
    /**
     * Reads the selections a second time after validation and hands them to the task, so the task
     * sees exactly what was checked.
     */
    private void SetAlerta(){
        if(ValidarAlerta())
        {
            clsAreasFuncionales obAreaFuncional = (clsAreasFuncionales) spAlertaAreaFuncional.getSelectedItem();
            clsProvincias obProvincia = (clsProvincias) spAlertaAreaGeografica.getSelectedItem();
            clsCategorias obCategorias = (clsCategorias) spAlertaCategoria.getSelectedItem();
            mGrabarAlertaTask=new GrabarAlertaTask(obAreaFuncional,obProvincia,obCategorias);
            mGrabarAlertaTask.execute((Void)null);
        }
    }
    /**
     * Shows an AvisoDatos dialog whose text is passed through the "mensaje" argument, so the
     * dialog rebuilds with the same text after a configuration change.
     */
    private void DialogoAviso(String mensaje){
        //Dialog avisos
        FragmentManager fm = getSupportFragmentManager();
        AvisoDatos TipoCv = new AvisoDatos();
        Bundle bundle = new Bundle();
        bundle.putString("mensaje", mensaje);
        TipoCv.setArguments(bundle);
        TipoCv.show(fm,"");
    }
    /**
     * Reuses the single mProgress fragment. The isAdded checks stop it from being shown twice or
     * dismissed when it is not showing.
     */
    private void showProgress(boolean shouldShow) {
        if (shouldShow) {
            FragmentManager fm = getSupportFragmentManager();
            if (!mProgress.isAdded()) {
                mProgress.show(fm, "");
            }
        } else {
            if (mProgress.isAdded()) {
                // dismissAllowingStateLoss lets a task finishing after the activity has saved its
                // state still hide the dialog without throwing.
                mProgress.dismissAllowingStateLoss();
            }
        }
    }
    //Control de errores en campos
    private boolean ValidarAlerta(){
        // Starts false, so any exception below, such as a null selection from a spinner that never
        // loaded, leaves the form invalid.
        boolean bRet = false;
        clsAreasFuncionales obAreaFuncional = (clsAreasFuncionales) spAlertaAreaFuncional.getSelectedItem();
        clsProvincias obProvincia = (clsProvincias) spAlertaAreaGeografica.getSelectedItem();
        clsCategorias obCategorias = (clsCategorias) spAlertaCategoria.getSelectedItem();

        // Clears the marks from an earlier attempt before re-checking, so a field that is now
        // valid loses its red line and message.
        vSeparadorAlertaAreaFuncional.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        vSeparadorAlertaAreaGeografica.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        vSeparadorCategoria.setBackgroundColor(getResources().getColor(R.color.MidGrey));
        tvErrorAlertaAreaFuncional.setText("");
        tvErrorAlertaAreaGeografica.setText("");
        tvErrorAlertaNivel.setText("");

        // The empty catch swallows a NullPointerException from an unloaded spinner; the result
        // stays false and no error text is shown for that field.
        try {
            boolean bValido;
            // An item whose id is "-1" is refused. The first check sets bValido directly, and
            // later checks can only lower it to false.
            if(obAreaFuncional.GetId().equals("-1")) {
                vSeparadorAlertaAreaFuncional.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorAlertaAreaFuncional.setText(getString(R.string.text_error_generico));
                bValido=false;
            }
            else
            {
                bValido=true;
            }

            if(obProvincia.GetId().equals("-1")) {
                vSeparadorAlertaAreaGeografica.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorAlertaAreaGeografica.setText(getString(R.string.text_error_generico));
                bValido=false;
            }

            // The category check decides the result. For example, area valid, province "-1",
            // category valid gives bValido false and bRet false; a category of "-1" leaves bRet
            // false whatever the other two are.
            if(obCategorias.GetId().equals("-1")) {
                vSeparadorCategoria.setBackgroundColor(getResources().getColor(R.color.Red));
                tvErrorAlertaNivel.setText(getString(R.string.text_error_generico));
            }
            else
            {
                bRet=bValido;
            }
        }catch (Exception e )
        {

        }

        return bRet;
    }

    //Metodos candidato
    private Candidato Candidato(){
        // The empty Candidato made here is replaced at once by the one GestorCandidato returns,
        // and that object is also stored in the field.
        candidato=new Candidato();
        GestorCandidato candidatoDatos=new GestorCandidato(getApplicationContext());
        candidato=candidatoDatos.GetCandidato();
        return candidato;
    }
    //AsyncTask
    public class GrabarAlertaTask extends AsyncTask<Void, Void, Boolean> {
        clsAreasFuncionales obAreaFuncional;
        clsProvincias obProvincia;
        clsCategorias obCategorias;
        /**
         * Holds only the server's Resultado flag; nothing outside doInBackground reads it.
         */
        clsRespuestaGenerica obRespuesta=new clsRespuestaGenerica();

        /**
         * Built on the UI thread from the click handler, so the progress dialog is shown here
         * before the background work starts.
         */
        GrabarAlertaTask(clsAreasFuncionales obAreaFuncional,clsProvincias obProvincia,clsCategorias obCategorias) {
            showProgress(true);
            this.obAreaFuncional=obAreaFuncional;
            this.obProvincia=obProvincia;
            this.obCategorias=obCategorias;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            HttpClient httpClient = new DefaultHttpClient();
            try{
                HttpPost post = new HttpPost("https://api.ofertas.example/ApiRest/App/GrabarAlerta");

                post.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject dato = new JSONObject();
                // candidato comes from Inicio; if GestorCandidato returned null, this throws, is
                // caught below, and the task fails with the screen left open.
                dato.put("IdCandidato", candidato.get_IdCandidato());
                // The area and province ids are sent as integers, so an id that is not numeric
                // throws NumberFormatException and the save fails. The category id is sent as a
                // string.
                dato.put("IdAreaFuncional", Integer.parseInt(obAreaFuncional.GetId()));
                dato.put("IdAreasGeograficas", Integer.parseInt(obProvincia.GetId()));
                dato.put("IdCategoria", obCategorias.GetId());

                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);
                // The whole reply body is read as one string and must be a JSON object with a
                // boolean Resultado; any other shape throws and counts as a failure.
                String respStr = EntityUtils.toString(resp.getEntity());

                JSONObject respuesta = new JSONObject(respStr);
                // A server reply with Resultado false fails the task, so the activity stays open.
                obRespuesta.Set_Resultado(respuesta.getBoolean("Resultado"));
                if (!obRespuesta.Get_Resultado()) {
                    return false;
                }
            }
            catch(Exception e){
                return false;
            } finally {
                // The connection manager is shut down on every path, including after the early
                // return false.
                httpClient.getConnectionManager().shutdown();
            }
            // Reached only when the request completed and Resultado was true.
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Clears the field and hides the progress on both outcomes. On failure the user sees
            // no message, and the selections stay so they can try again.
            mGrabarAlertaTask = null;
            showProgress(false);

            if (success) {
                // Finishing returns the user to the screen that opened this one.
                NuevaAlertaActivity.this.finish();
            }
        }

        @Override
        protected void onCancelled() {
            mGrabarAlertaTask = null;
            showProgress(false);
        }
    }
    //Areas funcionales
    public class AreasFuncionalesTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Key is computed once when the task is created and sent as the request body's only field.
         */
        String Key= clsUtil.EncriptaMd5();
        String RespStr;
        clsAreasFuncionales ob;
        ArrayList<clsAreasFuncionales> lst= new ArrayList<clsAreasFuncionales>();

        AreasFuncionalesTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            HttpClient httpClient = new DefaultHttpClient();
            try{
                HttpPost post = new HttpPost("https://api.ofertas.example/ApiRest/App/GetAreasFuncionales");

                post.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject dato = new JSONObject();
                dato.put("Key",Key);
                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);
                String respStr = EntityUtils.toString(resp.getEntity());

                RespStr=respStr;
                // The reply must be a JSON array; an object or error text throws here, which sends
                // the user to ErrorActivity.
                JSONArray respuesta = new JSONArray(respStr);

                for (int i=0; i < respuesta.length(); i++){
                    JSONObject obj = respuesta.getJSONObject(i);
                    // Each element needs both IdAreaFuncional and AreaFuncional as strings. One
                    // missing key fails the whole list, not just that entry.
                    ob=new clsAreasFuncionales(obj.getString("IdAreaFuncional"),obj.getString("AreaFuncional"));
                    lst.add(ob);
                }
            }
            catch(Exception e){
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // ArrayAdapter shows each item's toString in the spinner_cv layout. An empty array
            // still counts as success and leaves a spinner with no choices.
            if (success) {
                ArrayAdapter<clsAreasFuncionales> adapter = new ArrayAdapter<clsAreasFuncionales>(
                        NuevaAlertaActivity.this.getApplication(),
                        R.layout.spinner_cv, lst);
                spAlertaAreaFuncional.setAdapter(adapter);
            } else {
                // Any failure of this list replaces the screen with ErrorActivity. The other list
                // tasks may still finish afterwards and update views of the closing activity.
                Intent classError = new Intent()
                        .setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(classError);
                NuevaAlertaActivity.this.finish();
            }
        }

        /**
         * Never cancelled in this class, so nothing needs undoing here.
         */
        @Override
        protected void onCancelled() {
        }
    }
    //Areas geograficas
    public class AreasGeograficasTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Same Key scheme as AreasFuncionalesTask: computed at construction and posted as the only
         * field.
         */
        String Key= clsUtil.EncriptaMd5();

        String RespStr;
        clsProvincias ob;
        ArrayList<clsProvincias> lst= new ArrayList<clsProvincias>();

        AreasGeograficasTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            HttpClient httpClient = new DefaultHttpClient();
            try{
                HttpPost post = new HttpPost("https://api.ofertas.example/ApiRest/App/GetAreasGeograficas");

                post.setHeader("content-type", "application/json; charset=UTF-8");
                JSONObject dato = new JSONObject();
                dato.put("Key",Key);
                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);

                HttpResponse resp = httpClient.execute(post);
                String respStr = EntityUtils.toString(resp.getEntity());

                RespStr=respStr;
                JSONArray respuesta = new JSONArray(respStr);

                for (int i=0; i < respuesta.length(); i++){
                    JSONObject obj = respuesta.getJSONObject(i);
                    // Each province entry needs IdProvincia and Provincia. Its id is later parsed
                    // as an integer when the alert is saved.
                    ob=new clsProvincias(obj.getString("IdProvincia"),obj.getString("Provincia"));
                    lst.add(ob);
                }
            }
            catch(Exception e){
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (success) {
                ArrayAdapter<clsProvincias> adapter = new ArrayAdapter<clsProvincias>(
                        NuevaAlertaActivity.this.getApplication(),
                        R.layout.spinner_cv, lst);
                // Filling this spinner is what lets ValidarAlerta read a non-null province instead
                // of failing on null.
                spAlertaAreaGeografica.setAdapter(adapter);
            } else {
                Intent classError = new Intent()
                        .setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(classError);
                // Same failure path as the other list tasks: open ErrorActivity, then close this
                // screen.
                NuevaAlertaActivity.this.finish();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }
    //Categorias
    public class CategoriasTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * RespStr keeps the raw reply but is not read anywhere in this class.
         */
        String RespStr;
        clsCategorias ob;
        ArrayList<clsCategorias> lst= new ArrayList<clsCategorias>();

        CategoriasTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            HttpClient httpClient = new DefaultHttpClient();
            try{
                // This request sends no body and no Key, unlike the other two list requests.
                HttpPost post = new HttpPost("https://api.ofertas.example/ApiRest/App/GetCategorias");

                post.setHeader("content-type", "application/json; charset=UTF-8");

                // The category reply is parsed like the others and must be a JSON array of
                // objects.
                HttpResponse resp = httpClient.execute(post);
                String respStr = EntityUtils.toString(resp.getEntity());

                RespStr=respStr;
                JSONArray respuesta = new JSONArray(respStr);

                for (int i=0; i < respuesta.length(); i++){
                    JSONObject obj = respuesta.getJSONObject(i);
                    // IdCategoria is kept as a string and is posted unchanged as IdCategoria when
                    // saving.
                    ob=new clsCategorias(obj.getString("IdCategoria"),obj.getString("Categoria"));
                    lst.add(ob);
                }
            }
            catch(Exception e){
                return false;
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (success) {
                ArrayAdapter<clsCategorias> adapter = new ArrayAdapter<clsCategorias>(
                        NuevaAlertaActivity.this.getApplication(),
                        R.layout.spinner_cv, lst);
                // Once this adapter is set, the category spinner's selection decides the final
                // result of ValidarAlerta.
                spAlertaCategoria.setAdapter(adapter);
            } else {
                Intent classError = new Intent()
                        .setClass(getApplicationContext(), ErrorActivity.class);
                startActivity(classError);
                // A failed category list also ends the screen, since an alert cannot be saved
                // without a category.
                NuevaAlertaActivity.this.finish();
            }
        }

        /**
         * Left empty like the other list tasks; a cancelled task would neither fill its spinner
         * nor open ErrorActivity.
         */
        @Override
        protected void onCancelled() {
        }
    }
}
