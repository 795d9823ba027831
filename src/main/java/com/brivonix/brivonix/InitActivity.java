/*
 * Acts as the launch screen: it runs a chain of background requests and then sends the user on to
 * the next screen. onCreate loads the stored candidate, subscribes to the push token and starts
 * the disabled-screens request. That request's callback starts the rating request when a candidate
 * is stored (id above zero), or goes straight to the version check; the rating callback also ends
 * in the version check. The version result either shows an update dialog or calls Inicio, which
 * logs the stored candidate in again and loads their applications before opening MainActivity, or
 * opens the splash or MainActivity after one second when no candidate is stored. The inner
 * AsyncTasks read and write the activity's fields, so the order of this chain is what keeps each
 * field filled before it is read.
 */
package com.brivonix.brivonix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.google.gson.Gson;
import com.brivonix.brivonix.clases.candidato.Candidato;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.ErrorActivity;
import com.brivonix.brivonix.controladores.PoliticaPrivacidadActivity;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.gestores.GestorControlVersiones;
import com.brivonix.brivonix.gestores.GestorNotificaciones;
import com.brivonix.brivonix.gestores.GestorOfertasVistas;
import com.brivonix.brivonix.modelos.Tipos.PantallaAnulada;
import com.brivonix.brivonix.modelos.clsBusquedasGuardadas;
import com.brivonix.brivonix.modelos.clsError;
import com.brivonix.brivonix.modelos.clsMisOfertas;
import com.brivonix.brivonix.modelos.clsRespuestaGenerica;
import com.brivonix.brivonix.modelos.versionapp.ControlVersion;
import com.brivonix.brivonix.modelos.versionapp.VersionUser;
import com.brivonix.brivonix.utilities.EncryptedAES;
import com.brivonix.brivonix.views.TokenViewModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class InitActivity extends AppCompatActivity {
    private clsAnalytics application;
    /**
     * Set only in Inicio, when a stored candidate exists and there is a connection.
     */
    private UserLoginTask mAuthTask = null;
    Candidato candidato;
    /**
     * Created in versionApp, which each path through the rating and disabled-screen callbacks
     * reaches.
     */
    private GetVersionApp mGetVersionApp;
    private getPantallaDesactivadaTask mgetPantallaDesactivadaTask;
    /**
     * Filled by GetVersionApp.doInBackground from the server's IdAccion, Titulo and Mensaje, and
     * then read by its onPostExecute and by showDialog.
     */
    ControlVersion obControlVersion = null;
    /**
     * Per-device record of how often and when the update dialog was shown. GetVersionApp replaces
     * it with the stored copy, and showDialog saves it back.
     */
    VersionUser obVersionUser = null;
    GestorControlVersiones obGestorControlVersiones = null;
    GestorNotificaciones obGestorNotificaciones = null;
    clsBusquedasGuardadas obClsBusquedasGuardadas = null;
    private TokenViewModel tokenViewModel; // ViewModel para obtener el token


    /**
     * Menu index passed to MainActivity: 2 comes from the applications notification and 1 from an
     * offer alert. MisOfertasTask sends it only when it is 2 or a search term is set.
     */
    int menuSeleccionado = 1;
    /**
     * An empty string means no search term came from a notification; both the timer path in Inicio
     * and MisOfertasTask test it with equals("").
     */
    String paramBusqueda = "";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);

        // InitObject must run first, because the later steps and the task callbacks read
        // obControlVersion, obGestorControlVersiones, application and candidato.
        InitObject();
        OfertasVistas();
        // Replaces the empty Candidato from InitObject with the stored one. TokenFirebase and the
        // task chain read its id, so it has to come before them.
        CandidatoLogado();
        TokenFirebase();
        // Starts the background chain; every later step, including navigation away from this
        // screen, is driven from the task callbacks.
        PantallaDesactivada();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        this.mAuthTask=null;
        this.candidato= null;
        obClsBusquedasGuardadas=null;
        this.obControlVersion=null;
        this.obVersionUser=null;
        obGestorControlVersiones=null;
        this.finish();
    }

    @Override
    public void onResume(){
        super.onResume();
        // The notification extras are read here rather than in onCreate. The chain started in
        // onCreate finishes in later callbacks, and those callbacks are what read menuSeleccionado
        // and paramBusqueda.
        EntradaPorNotificacionPush();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    private void InitObject(){
        obControlVersion = new ControlVersion();
        obVersionUser = new VersionUser();
        obGestorControlVersiones= new GestorControlVersiones(getApplicationContext());
        // The cast needs the manifest's application class to be clsAnalytics; the tasks later use
        // its analytics handle and the list of application ids.
        application = (clsAnalytics) getApplication();
        candidato= new Candidato();


    }

    private void OfertasVistas(){
        GestorOfertasVistas obGestor = new GestorOfertasVistas(getApplicationContext());
        // Removes stored viewed offers according to their date, once on each launch.
        obGestor.EliminarOfertasVistasFecha();
    }

    private void CandidatoLogado(){
        GestorCandidato gestorCandidato= new GestorCandidato(getApplicationContext());
        candidato= gestorCandidato.GetCandidato();
    }

    private void EntradaPorNotificacionPush(){
        // Each extra only logs an analytics event or sets routing fields; none of them starts
        // navigation by itself.
        if(getIntent().hasExtra("CheckAvisoDiario")) analyticsFirebase.setEvent(this.application.mFirebase, "notificadorpush","avisodiario","");
        if(getIntent().hasExtra("RedirMisInscripciones")){
            menuSeleccionado=2;
            analyticsFirebase.setEvent(this.application.mFirebase,"notificadorpush","novedadescandidatura","");
        }

        // An offer alert sets the search term and resets the menu to 1. If the same intent also
        // carries RedirMisInscripciones, this later check wins.
        if(getIntent().hasExtra("AlertaOferta")) {
            paramBusqueda=getIntent().getStringExtra("AlertaOferta");
            menuSeleccionado=1;
        }

    }

    private void TokenFirebase(){
        // Configurar el ViewModel
        tokenViewModel = new ViewModelProvider((ViewModelStoreOwner) this).get(TokenViewModel.class);
        tokenViewModel.getFirebaseToken().observe((LifecycleOwner) this, token -> {
            Log.d("MainActivity", "Token actualizado: " + token);
        });

        // Obtener el token desde el ViewModel
        tokenViewModel.fetchFirebaseToken(getApplicationContext(),candidato.get_IdCandidato());
    }

    private void versionApp(){
        // The version code and name are sent as fixed values. The server's reply for this pair
        // decides which IdAccion branch GetVersionApp follows.
        mGetVersionApp = new GetVersionApp(Integer.toString(55), "3.2.14");
        mGetVersionApp.execute((Void) null);
    }

    /**
     * Final routing step, reached from the version check or from the "Más tarde" button of the
     * optional-update dialog.
     */
    private void Inicio(){
        try{
            // An id above zero means a candidate was stored, so the session is refreshed by
            // logging in again with the stored nickname and password.
            if (candidato.get_IdCandidato() >0) {
                try {

                    if(clsUtil.HayConexion(this)){
                        this.mAuthTask = new UserLoginTask(candidato.get_Nickname(),candidato.get_Password());
                        this.mAuthTask.execute((Void) null);
                    }
                    else {
                        // The dialog's only button closes the activity; nothing here retries the
                        // login.
                        MostrarMensajeConexionKO();
                    }

                }catch(Exception ex) {
                    ex.printStackTrace();
                    Intent intent = new Intent().setClass(this, MainActivity.class);
                    startActivity(intent);
                } }
            else {
                // With no stored candidate, navigation waits one second. The TimerTask runs on the
                // Timer's own thread and finishes this activity once it has started the next one.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        Intent intent;
                        // An offer-alert search opens MainActivity directly with the menu and the
                        // term; otherwise the user goes to the splash screen.
                        if (!paramBusqueda.equals("")) {
                            intent = new Intent().setClass(InitActivity.this, MainActivity.class);
                            intent.putExtra("menuseleccionado", menuSeleccionado);
                            intent.putExtra("paramBusquedaSemantica",paramBusqueda);
                            startActivity(intent);
                        }
                        else {
                            intent = new Intent().setClass(InitActivity.this, splashActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    }
                };

                Timer timer = new Timer();
                timer.schedule(task, 1000);
            }
        }
        catch (Exception e) {
            // Any exception on the way falls back to the splash screen, the same target used when
            // the login fails.
            Intent intent = new Intent().setClass(this, splashActivity.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Counts app entries for the rating prompt and caps the count at 5: "" becomes "1", "4"
     * becomes "5" and "5" stays "5". getPantallaPantallaDesactivadaTask calls this in the same
     * main-thread callback that starts the rating task, so the rating callback reads the already
     * increased count.
     */
    private void setNumAccesos(){
        String numAccesos = clsUtil.getPreferences(getApplicationContext(), "com.brivonix.preference.valoracion","ValoracionNumeroEntradasApp");

        if(numAccesos.equals(""))
            numAccesos="0";

        if(Integer.parseInt(numAccesos)<5){
            numAccesos=Integer.toString(Integer.parseInt(numAccesos)+1);
            clsUtil.setPreferences(getApplicationContext(), "com.brivonix.preference.valoracion","ValoracionNumeroEntradasApp", numAccesos);
        }
    }

    /**
     * Builds the dialog for the current IdAccion. The record is saved before the dialog shows, so
     * the count and date set in GetVersionApp.onPostExecute persist even if the user never taps a
     * button.
     */
    private void showDialog(){
        final String appPackageName = getPackageName();
        AlertDialog.Builder alert_dialog = new AlertDialog.Builder(this);

        // Optional update (2): "Aceptar" opens the store page and closes the screen, and "Más
        // tarde" carries on with Inicio.
        if(obControlVersion.Get_IdAccion()==2){
            obGestorControlVersiones.GrabarControlVersion(obVersionUser);
            alert_dialog.setTitle(obControlVersion.Get_Titulo());
            alert_dialog.setMessage(obControlVersion.Get_Mensaje());
            alert_dialog.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    analyticsFirebase.setEvent(application.mFirebase,"actualizaaapp","aceptar","");
                    try {
                        // The market: scheme needs an app that handles it. If none does,
                        // ActivityNotFoundException leads to the web address instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        finish();
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        finish();
                    }
                    dialog.cancel();
                }
            });
            alert_dialog.setNegativeButton("Más tarde", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    analyticsFirebase.setEvent(application.mFirebase,"actualizaaapp","mastarde","");
                    Inicio();
                    dialog.cancel();
                }
            });
            AlertDialog alert = alert_dialog.create();
            alert.show();
            // getButton only returns the buttons after show() has created them, so the colours are
            // set after that call.
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Green));

        }

        // Update prompt (3): both buttons close the activity, so this branch never reaches Inicio
        // or the login.
        if(obControlVersion.Get_IdAccion()==3){
            obGestorControlVersiones.GrabarControlVersion(obVersionUser);
            alert_dialog.setTitle(obControlVersion.Get_Titulo());
            alert_dialog.setMessage(obControlVersion.Get_Mensaje());
            alert_dialog.setPositiveButton("Sí", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    finish();
                    dialog.cancel();
                }
            });
            alert_dialog.setNegativeButton("Más tarde", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    dialog.cancel();
                }
            });
            AlertDialog alert = alert_dialog.create();
            alert.show();
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.Green));


        }

    }

    /**
     * Informs the user that there is no connection; the positive button only calls finish().
     */
    private void MostrarMensajeConexionKO(){
        AlertDialog.Builder alert_dialog = new AlertDialog.Builder(this);
        alert_dialog.setTitle(R.string.titulo_aviso_no_conexion);
        alert_dialog.setMessage(R.string.subtitulo_aviso_no_conexion);

        alert_dialog.setPositiveButton(R.string.btn_reintentar, new DialogInterface.OnClickListener(){

            public void onClick(DialogInterface arg0, int arg1) {
                finish();
            }
        });

        AlertDialog alert = alert_dialog.create();
        alert.show();
    }

    /**
     * Starts the rating-dialog request; its callback then goes on to the version check.
     */
    private void asignarPreferencias(int idCandidato){
        new InitActivity.getPantallaValoracionTask(idCandidato, getApplicationContext()).execute((Void) null);
    }

    private void PantallaDesactivada(){
        mgetPantallaDesactivadaTask= new getPantallaDesactivadaTask();
        mgetPantallaDesactivadaTask.execute((Void) null);
    }

    /**
     * Stores the disabled-screen list as Gson JSON under "pantallasnulas" in the
     * "com.brivonix.preference.views" preferences.
     */
    private void GestionarPantallaDesactivada(List<PantallaAnulada> lstPantallas){
        Gson obGson= new Gson();
        String lstPantallasJSON= obGson.toJson(lstPantallas);
        clsUtil.setPreferences(getApplicationContext(), "com.brivonix.preference.views", "pantallasnulas", lstPantallasJSON);
    }

    /**
     * Logs the stored candidate in again by sending the AES-encrypted login JSON and decrypting
     * the reply. On success the refreshed candidate is saved locally and routing goes on to the
     * privacy screen or MisOfertasTask; on failure it goes to the splash screen.
     */
    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {
        private final String mEmail;
        private final String mPassword;
        /**
         * Holds the candidate parsed from the server reply. The outer candidato field stays the
         * one loaded from storage.
         */
        private final Candidato Candidato= new Candidato();
        private final clsError Error = new clsError();
        private GestorCandidato gestorCandidato;
        private Gson gson= new Gson();
        private EncryptedAES encryptedAES = new EncryptedAES();
        private String encryptedLogin = "";

        UserLoginTask(String email, String password) {
            mEmail = email;
            mPassword = password;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The leading 0 is passed to clsUtil.LoginJson as given; the JSON it returns is what
            // gets encrypted.
            String strLogin = clsUtil.LoginJson(0, mEmail,mPassword);

            try{
                // If encryption throws, the trace is printed and encryptedLogin stays "", and the
                // request is still sent with that value.
                encryptedLogin = encryptedAES.encrypt(strLogin);
            }catch (Exception e ){
                e.printStackTrace();
            }

            HttpClient client = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost("https://api.jobsite.example/ApiRest/AppLogin/LoginCode");

                //cabecera
                post.setHeader("content-type", "application/json; charset=UTF-8");

                //datos:
                gestorCandidato= new GestorCandidato(getApplicationContext());
                JSONObject dato = new JSONObject();

                dato.put("encryptedLogin",encryptedLogin);

                //envio
                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);

                //recibo
                HttpResponse response = client.execute(post);

                //obtenemos respuesta
                HttpEntity entResp = response.getEntity();
                String text = EntityUtils.toString(entResp);

                //Construyo el objeto con la respuesta JSON
                JSONObject jsonRespuesta = new JSONObject(text);

                // The reply carries its payload encrypted under "dataCode". It is decrypted with
                // the same EncryptedAES instance and then parsed as a JSON object.
                String dataDecrypted = encryptedAES.decrypt(jsonRespuesta.getString("dataCode"));
                JSONObject JsonObject = new JSONObject(dataDecrypted);

                // org.json's getString turns a JSON null into the text "null", so only a non-null
                // Error object counts as a failure. In that case the stored login is deleted and
                // the task returns false.
                if(!JsonObject.getString("Error").toString().equals("null")){
                    JSONObject ErrorJsonObj= new  JSONObject(JsonObject.get("Error").toString());
                    this.Error.Set_ClassName(ErrorJsonObj.getString("ClassName"));
                    this.Error.Set_Message(ErrorJsonObj.getString("Message"));
                    this.Error.Set_MethodName(ErrorJsonObj.getString("MethodName"));
                    this.Error.Set_StackTrace(ErrorJsonObj.getString("StackTrace"));
                    this.Candidato.set_Error(Error);
                    gestorCandidato.EliminarLogin();
                    return false;
                }

                // getString and getInt throw on a missing key. A reply without any of these fields
                // ends in the catch, which returns false.
                this.Candidato.set_Apellidos(JsonObject.getString("Apellidos"));
                this.Candidato.set_Email(JsonObject.getString("Email"));
                this.Candidato.set_IdCandidato(JsonObject.getInt("IdCandidato"));
                this.Candidato.set_Nickname(JsonObject.getString("Nickname"));
                this.Candidato.set_Nombre(JsonObject.getString("Nombre"));
                this.Candidato.set_Password(JsonObject.getString("Password"));
                this.Candidato.set_AceptarPoliticaPrivacidad(JsonObject.getInt("AceptarPolitica"));
                this.Candidato.set_IdPoliticaPrivacidad(JsonObject.getInt("IdPoliticaPrivacidad"));
                this.Candidato.set_Telefono(JsonObject.getString("Telefono"));
                this.Candidato.set_CvActivo(JsonObject.getInt("CvActivo"));
                this.Candidato.set_Preferencia(JsonObject.getInt("Preferencia"));

                if (!JsonObject.getString("Error").toString().equals("null"))
                    gestorCandidato.EliminarLogin();
                else
                    gestorCandidato.GrabarLogin(Candidato);

            } catch (Exception ex) {
                // Any failure in sending, decrypting or parsing returns false, which sends the
                // user to the splash screen.
                return false;
            } finally {
                // The finally block shuts down the connection manager on success, on error and on
                // an early return.
                client.getConnectionManager().shutdown();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (success) {
                // Applies only when started from settings: when the name is missing or the policy
                // flag is not 1, the privacy screen is opened with the credentials and cargarMain
                // set.
                if(getIntent().hasExtra("AjustesActivity") && !((Candidato.get_Nombre() != null) && (Candidato.get_AceptarPoliticaPrivacidad()==1))){
                    Intent intent1 = new Intent().setClass(InitActivity.this, PoliticaPrivacidadActivity.class);
                    intent1.putExtra("IdCandidato", Candidato.get_IdCandidato());
                    intent1.putExtra("Nickname", Candidato.get_Nickname());
                    intent1.putExtra("Password", Candidato.get_Password());
                    intent1.putExtra("cargarMain", true);
                    startActivity(intent1);
                }

                // A non-null name and a policy flag of 1 open the privacy screen with the same
                // extras. In every other case the applications list is loaded, which then opens
                // MainActivity. In the settings case above, both that screen and MisOfertasTask
                // are started.
                if((Candidato.get_Nombre() != null) && (Candidato.get_AceptarPoliticaPrivacidad()==1))
                {
                    Intent intent1 = new Intent().setClass(InitActivity.this, PoliticaPrivacidadActivity.class);
                    intent1.putExtra("IdCandidato", Candidato.get_IdCandidato());
                    intent1.putExtra("Nickname", Candidato.get_Nickname());
                    intent1.putExtra("Password", Candidato.get_Password());
                    intent1.putExtra("cargarMain", true);
                    startActivity(intent1);
                }
                else
                {
                    new MisOfertasTask().execute((Void) null);
                }
                finish();

            } else {
                Intent intent = new Intent().setClass(InitActivity.this, splashActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }
    /**
     * Fetches the ids of the offers the candidate has applied to and stores them on the
     * application object. On success it opens MainActivity with the notification routing extras;
     * on failure it opens ErrorActivity.
     */
    public class MisOfertasTask extends AsyncTask<Void, Void, Boolean> {
        private ArrayList<Integer> aIdOfertas = new ArrayList<Integer>();
        clsMisOfertas obclsMisOfertas;

        MisOfertasTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String myKey =clsUtil.EncriptaMd5();
            HttpClient client = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost("https://api.jobsite.example/ApiRest/App/ListadoInscripciones");

                //cabecera
                post.setHeader("content-type", "application/json");

                //datos:
                JSONObject dato = new JSONObject();
                // Uses the outer candidato loaded from storage, not the Candidato parsed by
                // UserLoginTask.
                dato.put("idCandidato", candidato.get_IdCandidato());
                dato.put("Key",myKey);

                //envio
                StringEntity entity = new StringEntity(dato.toString());
                post.setEntity(entity);

                //recibo
                HttpResponse resp = client.execute(post);

                //obtenemos respuesta
                HttpEntity entResp = resp.getEntity();
                String text = EntityUtils.toString(entResp);
                //Construyo el objeto de la respuesta JSON
                JSONArray JsonArray = new JSONArray(text);

                // The reply is a JSON array of objects, and only each object's IdOferta is kept.
                // An item without it throws, the task returns false, and the list is not passed to
                // the application.
                for (int i = 0; i < JsonArray.length(); i++) {
                    JSONObject myobject = JsonArray.getJSONObject(i);
                    obclsMisOfertas = new clsMisOfertas();
                    aIdOfertas.add(myobject.getInt("IdOferta"));
                }
                application.Set_aLstIdsInscripciones(aIdOfertas);
            } catch (Exception ex) {
                return false;
            } finally {
                client.getConnectionManager().shutdown();
            }
            return true;
        }
        @Override
        protected void onPostExecute(final Boolean success) {
            if (success) {
                Intent intent = new Intent().setClass(InitActivity.this, MainActivity.class);
                // menuseleccionado is only passed for the applications notification (2) or
                // together with a search term; in other cases MainActivity gets no menu extra.
                if(menuSeleccionado==2) intent.putExtra("menuseleccionado",menuSeleccionado);
                if(!paramBusqueda.equals("")) {
                    intent.putExtra("menuseleccionado",menuSeleccionado);
                    intent.putExtra("paramBusquedaSemantica",paramBusqueda);
                }
                startActivity(intent);
            } else {
                Intent intent = new Intent().setClass(InitActivity.this, ErrorActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Asks the server what to do for this app version and copies IdAccion, Titulo and Mensaje into
     * obControlVersion. The callback then chooses a dialog or Inicio.
     */
    public class GetVersionApp extends AsyncTask<Void, Void, Boolean> {

        String mVersionCode;
        String mVersionName;
        clsError Error =  new clsError();

        GetVersionApp(String versionCode, String versionName) {
            mVersionCode = versionCode;
            mVersionName = versionName;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String myKey =clsUtil.EncriptaMd5();
            HttpClient client = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost("https://api.jobsite.example/ApiRest/App/GetVersionAccion");
                //cabecera
                post.setHeader("content-type", "application/json; charset=UTF-8");
                //datos:
                JSONObject dato = new JSONObject();
                dato.put("VersionCode", mVersionCode);
                dato.put("VersionName", mVersionName);
                dato.put("Key",myKey);
                //envio
                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);
                //recibo
                HttpResponse resp = client.execute(post);
                //obtenemos respuesta
                HttpEntity entResp = resp.getEntity();
                String text = EntityUtils.toString(entResp);

                JSONObject JsonObject = new JSONObject(text);

                // As in the login task, a non-null Error returns false and leaves obControlVersion
                // unchanged; onPostExecute then simply calls Inicio.
                if(!JsonObject.getString("Error").toString().equals("null")){
                    JSONObject ErrorJsonObj= new  JSONObject(JsonObject.get("Error").toString());
                    Error.Set_ClassName(ErrorJsonObj.getString("ClassName"));
                    Error.Set_Message(ErrorJsonObj.getString("Message"));
                    Error.Set_MethodName(ErrorJsonObj.getString("MethodName"));
                    Error.Set_StackTrace(ErrorJsonObj.getString("StackTrace"));
                    return false;
                }
                obControlVersion.Set_IdAccion(JsonObject.getInt("IdAccion"));
                obControlVersion.Set_Titulo(JsonObject.getString("Titulo"));
                obControlVersion.Set_Mensaje(JsonObject.getString("Mensaje"));
            } catch (Exception ex) {
                return false;
            } finally {
                client.getConnectionManager().shutdown();
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            if(success){
                // IdAccion 1 means no prompt is needed, so the stored version record is cleared
                // and startup goes on.
                if(obControlVersion.Get_IdAccion()==1){
                    obGestorControlVersiones.EliminarControlVersiones();
                    Inicio();
                }
                else if(obControlVersion.Get_IdAccion()==2){
                    obVersionUser = obGestorControlVersiones.GetVersionUser();
                    // A stored record already for action 2 limits the prompt to once a day while
                    // its count is at most 6. For example, a count of 6 on a new day becomes 7 and
                    // the dialog shows; the next day 7 > 6 skips straight to Inicio. Counting the
                    // first showing, that makes seven showings at most.
                    if(obVersionUser.Get_IdAccion()==2){
                        if(!obVersionUser.Get_FechaMostrado().equals(clsUtil.GetDateString())){
                            if(obVersionUser.Get_VecesMostrado()<=6){
                                obVersionUser.Set_VecesMostrado(obVersionUser.Get_VecesMostrado()+1);
                                obVersionUser.Set_FechaMostrado(clsUtil.GetDateString());
                                showDialog();
                            }
                            else
                                Inicio();
                        }
                        else
                            Inicio();
                    }
                    else {
                        // A first showing for action 2 starts a new record with count 1 and
                        // today's date; showDialog saves it.
                        obVersionUser.Set_IdAccion(obControlVersion.Get_IdAccion());
                        obVersionUser.Set_Mostrar(1);
                        obVersionUser.Set_VecesMostrado(1);
                        obVersionUser.Set_FechaMostrado(clsUtil.GetDateString());
                        showDialog();
                    }
                }
                else if(obControlVersion.Get_IdAccion()==3){
                    obVersionUser = obGestorControlVersiones.GetVersionUser();
                    // For action 3 the dialog appears on every launch. The count only grows and is
                    // never checked, and the date is updated but not compared.
                    if(obVersionUser.Get_IdAccion()==3) {
                        obVersionUser.Set_VecesMostrado(obVersionUser.Get_VecesMostrado() + 1);
                        obVersionUser.Set_FechaMostrado(clsUtil.GetDateString());
                        showDialog();
                    }
                    else {
                        obVersionUser.Set_IdAccion(obControlVersion.Get_IdAccion());
                        obVersionUser.Set_Mostrar(1);
                        obVersionUser.Set_VecesMostrado(1);
                        obVersionUser.Set_FechaMostrado(clsUtil.GetDateString());
                        showDialog();

                    }

                }
                else
                    Inicio();
            }else {
                // A failed version request does not block startup; the user carries on as if no
                // update were needed.
                Inicio();
            }

        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Asks the server whether the rating dialog should be enabled for this candidate and stores
     * the answer as "1" or "0" under MostrarPantallaValoracion. Every outcome, including
     * cancellation, ends in versionApp.
     */
    public class getPantallaValoracionTask extends AsyncTask<Void, Void, Boolean> {

        int IdCandidato;
        clsRespuestaGenerica obRespuesta = new clsRespuestaGenerica();
        clsError Error =  new clsError();
        Context context;

        public getPantallaValoracionTask(int idCandidato, Context context){
            this.IdCandidato = idCandidato;
            this.context =context;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String myKey =clsUtil.EncriptaMd5();
            HttpClient client = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost("https://api.jobsite.example/ApiRest/App/getActivarDialogoValoracion");
                //cabecera
                post.setHeader("content-type", "application/json; charset=UTF-8");
                //datos:
                JSONObject dato = new JSONObject();
                dato.put("idCandidato", this.IdCandidato);
                dato.put("Key",myKey);
                //envio
                StringEntity entity = new StringEntity(dato.toString(), "UTF-8");
                post.setEntity(entity);
                //recibo
                HttpResponse resp = client.execute(post);
                //obtenemos respuesta
                HttpEntity entResp = resp.getEntity();
                String text = EntityUtils.toString(entResp);

                JSONObject JsonObject = new JSONObject(text);

                // Resultado is read before the Error check. A reply without it throws, so the flag
                // is set to "0" in onPostExecute.
                this.obRespuesta.Set_Resultado(JsonObject.getBoolean("Resultado"));

                if(!JsonObject.getString("Error").toString().equals("null")){
                    JSONObject ErrorJsonObj= new  JSONObject(JsonObject.getString("Error").toString());
                    this.Error.Set_ClassName(ErrorJsonObj.getString("ClassName"));
                    this.Error.Set_Message(ErrorJsonObj.getString("Message"));
                    this.Error.Set_MethodName(ErrorJsonObj.getString("MethodName"));
                    this.Error.Set_StackTrace(ErrorJsonObj.getString("StackTrace"));
                    this.obRespuesta.Set_Error(Error);
                    return false;
                }
            } catch (Exception ex) {
                return false;
            } finally {
                client.getConnectionManager().shutdown();
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success2) {

            try{
                if (success2) {
                    String MostrarPantallaValoracion;

                    // The server's true becomes "1". It is then held back to "0" until the entry
                    // count reaches 5: a count of "3" stores "0", while "5" keeps "1".
                    MostrarPantallaValoracion=(obRespuesta.Get_Resultado()) ? "1":"0";
                    clsUtil.setPreferences(context, "com.brivonix.preference.valoracion","MostrarPantallaValoracion", MostrarPantallaValoracion);

                    if(obRespuesta.Get_Resultado()==true){
                        String numAccesos = clsUtil.getPreferences(getApplicationContext(), "com.brivonix.preference.valoracion","ValoracionNumeroEntradasApp");
                        // If the count preference is empty or not a number, parseInt throws and
                        // the catch below stores "0".
                        if(Integer.parseInt(numAccesos)<5)
                            clsUtil.setPreferences(context, "com.brivonix.preference.valoracion","MostrarPantallaValoracion", "0");
                    }
                } else {
                    clsUtil.setPreferences(context, "com.brivonix.preference.valoracion","MostrarPantallaValoracion", "0");
                }
            }catch (Exception ex){
                clsUtil.setPreferences(context, "com.brivonix.preference.valoracion","MostrarPantallaValoracion", "0");
            }
            // Outside the try, so the version check runs after every branch of this callback.
            versionApp();
        }

        @Override
        protected void onCancelled() {
            versionApp();
        }
    }

    /**
     * Downloads the list of disabled screens and saves it to preferences. Its callback is the
     * first branch point of the startup chain: logged-in candidates go on to the rating request
     * and others go straight to the version check.
     */
    public class getPantallaDesactivadaTask extends AsyncTask<Void, Void, Boolean> {

        List<PantallaAnulada> lst;

        getPantallaDesactivadaTask(){
            lst= new LinkedList<PantallaAnulada>();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // The POST is sent with no body; the reply is expected to be a JSON array.
            HttpClient client = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost("https://api.jobsite.example/ApiRest/App/GetPantallaAnulada");
                //cabecera
                post.setHeader("content-type", "application/json; charset=UTF-8");
                //recibo
                HttpResponse resp = client.execute(post);
                //obtenemos respuesta
                HttpEntity entResp = resp.getEntity();
                String text = EntityUtils.toString(entResp);

                JSONArray JsonArray = new JSONArray(text);

                try {
                    // Each item must have idVersionAndroid, idVersionIOS, NombreVista and Mensaje.
                    // A missing key returns false, and the partly filled list is then not saved.
                    for (int i = 0; i < JsonArray.length(); i++) {
                        JSONObject myobject = JsonArray.getJSONObject(i);
                        PantallaAnulada obPantallaAnulada= new PantallaAnulada();
                        obPantallaAnulada.setIdVersionAndroid(myobject.getString("idVersionAndroid"));
                        obPantallaAnulada.setIdVersionIOS(myobject.getString("idVersionIOS"));
                        obPantallaAnulada.setNombreVista(myobject.getString("NombreVista"));
                        obPantallaAnulada.setMensaje(myobject.getString("Mensaje"));
                        lst.add(obPantallaAnulada);
                    }
                } catch (Exception ex) {
                    return false;
                }
            } catch (Exception ex) {
                return false;
            } finally {
                client.getConnectionManager().shutdown();
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success2) {

            try{
                if (success2) {
                    // Only a full successful list replaces the saved one; on failure the earlier
                    // saved value is left as it is.
                    GestionarPantallaDesactivada(lst);

                    // The next step is the same on success and on failure; only saving the list
                    // depends on the result.
                    if(candidato.get_IdCandidato()>0){
                        asignarPreferencias(candidato.get_IdCandidato());
                    }else {
                        versionApp();
                    }

                } else {

                    if(candidato.get_IdCandidato()>0){
                        asignarPreferencias(candidato.get_IdCandidato());
                    }else {
                        versionApp();
                    }
                }
                // Runs before any callback of the rating task just started, so that callback's
                // entry-count check already includes this launch.
                setNumAccesos();
            }catch (Exception ex){
                // An exception in this callback still moves startup on to the version check.
                versionApp();
            }
        }

        @Override
        protected void onCancelled() {
            // Keeps the chain going on cancellation, so startup still reaches the version check.
            try{
                if(candidato.get_IdCandidato()>0){
                    asignarPreferencias(candidato.get_IdCandidato());
                }else {
                    versionApp();
                }
            }catch (Exception ex){
                versionApp();
            }
        }
    }

}
