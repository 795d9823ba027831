/*
 * Shows the privacy policy text, fetched from the server, and lets the candidate accept or reject
 * it. onCreate reads the intent extras in Inicio, then, if a connection exists,
 * GetPoliticaPrivacidadTask downloads the policy HTML and shows it in the text view. Ticking the
 * checkbox swaps it for the accept button, which runs AceptarPoliticaPrivacidadTask; a "true"
 * reply marks the policy accepted in the local database and closes the screen, and any other
 * outcome clears the session and opens ErrorActivity. Rejecting through the toolbar or back button
 * clears the local login and the inscription list, then either flags the open registration screen
 * to close or may return to MainActivity, depending on registroPaso and cargarMain.
 */
package com.brivonix.brivonix.controladores;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivonix.brivonix.MainActivity;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_DatosPersonales;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_Experiencia;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_Formacion;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.modelos.clsPoliticaPrivacidad;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class PoliticaPrivacidadActivity extends AppCompatActivity
{
    private Button buttonAceptarPolitica;
    private TextView txtPolitica;
    private CheckBox checkAceptarPolitica;
    /**
     * Read from the "IdCandidato" extra in Inicio and sent to the server as the candidate whose
     * acceptance is recorded; Bundle.getInt yields 0 when the key is absent.
     */
    private int IdCandidato;

    //Analytics
    private static clsAnalytics appApplication;

    //Interacción BBDD
    private AceptarPoliticaPrivacidadTask mPoliticaTask;

    //BBDD Local
    private GestorCandidato obGestorCandidato;

    //Parametros
    private boolean cargarMain;
    /**
     * cerrarRegistro maps 2, 3 and 4 to the registration screen it flags to close; 1 and any other
     * non-zero value still count as registration but flag nothing.
     */
    private int registroPaso = 0; //Un valor distinto de 0 indica que estamos en el registro

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_politica_privacidad);

        Toolbar mToolbar = findViewById(R.id.toolbarPoliticaPrivacidad);
        mToolbar.setTitle(getResources().getString(R.string.title_politica_privacidad));
        mToolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp1);
        // mutate() gives this toolbar its own drawable state, so tinting the icon white does not
        // change other places that load the same drawable resource.
        Drawable upArrow = mToolbar.getNavigationIcon();
        if(upArrow != null)
        {
            upArrow.mutate();
            upArrow.setColorFilter(getResources().getColor(R.color.White), PorterDuff.Mode.SRC_ATOP);
        }
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Cargar controles
        Inicio();

        // Inicio has already run, so the button, text view and local database manager used below
        // and in the listeners exist; without a connection the policy is not requested and the
        // dialog's only button closes the screen.
        if(clsUtil.HayConexion(getApplicationContext()))
        {
            //Obtener Politica
            GetPoliticaPrivacidadTask obGetPoliticaPrivacidadTask = new GetPoliticaPrivacidadTask();
            obGetPoliticaPrivacidadTask.execute();
        }
        else
        {
            MostrarMensajeConexionKO();
        }

        // The button stays hidden until MostrarBotonAceptar runs, so acceptance needs the checkbox
        // first and then this click.
        buttonAceptarPolitica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                //Aceptar política de privacidad
                analyticsFirebase.setEvent(appApplication.mFirebase,"aceptarprivacidad", "aceptar","");

                if(clsUtil.HayConexion(getApplicationContext()))
                {
                    //Aceptamos la política de privacidad en la base de datos (brivonix)
                    mPoliticaTask = new AceptarPoliticaPrivacidadTask(IdCandidato);
                    // The request runs off the main thread; the screen reacts in
                    // AceptarPoliticaPrivacidadTask.onPostExecute, not here.
                    mPoliticaTask.execute((Void) null);
                }
                else
                {
                    MostrarMensajeConexionKO();
                }
            }
        });

        // The close icon rejects the policy and follows the same steps as onBackPressed, plus an
        // analytics event.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Rechazar política de privacidad
                analyticsFirebase.setEvent(appApplication.mFirebase,"aceptarprivacidad", "cerrar","");

                // The session is cleared before branching, so the candidate is logged out
                // whichever branch runs, e.g. registroPaso 3 closes the experience screen and
                // cargarMain true reopens MainActivity on menu 1.
                CerrarSesion();

                if(registroPaso != 0)
                {
                    //Se está produciendo un registro
                    cerrarRegistro();
                }
                else //Si no estamos en el registro
                {
                    if (cargarMain)//Volver a la vista MainActivity
                    {
                        Intent obIntent = new Intent().setClass(PoliticaPrivacidadActivity.this, MainActivity.class);
                        obIntent.putExtra("menuseleccionado", 1);
                        startActivity(obIntent);
                        finish();
                    }
                }

                finish();
            }
        });
    }

    /**
     * Setting obGestorCandidato to null lets an acceptance task that finishes after this point
     * return early in onPostExecute instead of using the released manager.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        obGestorCandidato = null;
        finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Analytics();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Back does not call super; the activity closes only through the final finish(), after the
     * same logout and routing steps as the toolbar close icon.
     */
    @Override
    public void onBackPressed()
    {
        CerrarSesion();

        if(registroPaso != 0)
        {
            //Se está produciendo un registro
            cerrarRegistro();
        }
        else //Si no estamos en el registro
        {
            if (cargarMain)//Volver a la vista MainActivity
            {
                Intent obIntent = new Intent().setClass(PoliticaPrivacidadActivity.this, MainActivity.class);
                obIntent.putExtra("menuseleccionado", 1);
                startActivity(obIntent);
            }
        }

        finish();
    }

    /**
     * Hides the checkbox and shows the accept button in its place, turning acceptance into a
     * two-step action; the View parameter is not read.
     */
    public void MostrarBotonAceptar(View view)
    {
        analyticsFirebase.setEvent(appApplication.mFirebase,"aceptarprivacidad", "check","");

        buttonAceptarPolitica.setVisibility(View.VISIBLE);
        checkAceptarPolitica.setVisibility(View.GONE);
    }

    //region FUNCIONES
    private void Inicio()
    {
        Bundle obParametros = getIntent().getExtras();
        IdCandidato = obParametros.getInt("IdCandidato");
        // Both extras are optional: when absent, cargarMain defaults to false and registroPaso to
        // 0, meaning no registration is in progress and no return to MainActivity.
        cargarMain = obParametros.get("cargarMain") !=null ? obParametros.getBoolean("cargarMain") : false;
        registroPaso = obParametros.get("registroPaso")!=null ? obParametros.getInt("registroPaso") : 0;

        appApplication = (clsAnalytics) getApplication();
        txtPolitica = findViewById(R.id.tvTextoPoliticaPrivacidad);
        checkAceptarPolitica = findViewById(R.id.chkAceptarPolitica);
        buttonAceptarPolitica = findViewById(R.id.btnAceptarPolitica);
        // Hidden here so the policy cannot be accepted before MostrarBotonAceptar reveals the
        // button.
        buttonAceptarPolitica.setVisibility(View.GONE);

        //Inicializar BBDD
        obGestorCandidato = new GestorCandidato(getApplicationContext());
    }

    private void Analytics()
    {
        analyticsFirebase.setEvent(appApplication.mFirebase,"pantallavista","","");
        analyticsFirebase.setEvent(appApplication.mFirebase,"PV_politicaPrivacidad_activa","","");
    }

    /**
     * Offers a single button that finishes this activity; no request is repeated from here.
     */
    private void MostrarMensajeConexionKO()
    {
        AlertDialog.Builder obBuilder = new AlertDialog.Builder(PoliticaPrivacidadActivity.this);

        obBuilder.setTitle(R.string.titulo_aviso_no_conexion);
        obBuilder.setMessage(R.string.subtitulo_aviso_no_conexion);

        obBuilder.setPositiveButton(R.string.btn_reintentar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                finish();
            }
        });

        obBuilder.create();
        obBuilder.show();
    }

    /**
     * Removes the stored login from the local database and replaces the inscription id list held
     * on the Application object with an empty one, so screens reading it afterwards see no
     * inscriptions.
     */
    private void CerrarSesion()
    {
        //Eliminamos los datos de sesión en la BBDD local
        obGestorCandidato.EliminarLogin();

        //Aplicar Singleton
        appApplication.Set_aLstIdsInscripciones(new ArrayList<>());
    }

    //endregion

    //region ENLACES
    public class AceptarPoliticaPrivacidadTask extends AsyncTask<Void, Void, Boolean>
    {
        /**
         * Captured at construction so the background thread sends the id the screen had when the
         * button was pressed.
         */
        private final int midcandidato;

        AceptarPoliticaPrivacidadTask(int idcandidato) {
            midcandidato = idcandidato;
        }

        //region DoInBackground
        @Override
        protected Boolean doInBackground(Void... params)
        {
            //doInBackground: OPERACIONES EN SEGUNDO PLANO. NO SE PUEDE ACCEDER A LA INTERFAZ GRÁFICA.
            HttpClient objHttpClient = new DefaultHttpClient();
            // The body is a JSON object with a single field, e.g. {"IdCandidato":42}, sent with a
            // JSON content type.
            HttpPost objHttpPost = new HttpPost("https://api.brivonix.com/ApiRest/App/AceptarPoliticaPrivacidad");
            objHttpPost.setHeader("content-type", "application/json");

            try
            {
                JSONObject objJsonObject = new JSONObject();
                objJsonObject.put("IdCandidato", midcandidato);
                objHttpPost.setEntity(new StringEntity(objJsonObject.toString()));

                HttpResponse objResultApi = objHttpClient.execute(objHttpPost);
                // Only a body that is exactly the text "true" counts as accepted; any other text,
                // for example "True" or "false", gives false, as does any exception while
                // building, sending or reading the request.
                String strJson = EntityUtils.toString(objResultApi.getEntity());

                //Comprobamos si se ha aceptado la política de privacidad de brivonix
                if(strJson.equals("true"))
                {
                    return true;
                }

                return false;
            }
            catch (Exception ex)
            {
                return false;
            }
            finally
            {
                // Runs on every path, including the early returns, so the client's connections are
                // released whether the call succeeded or failed.
                objHttpClient.getConnectionManager().shutdown();
            }

        }
        //endregion

        //region OnPostExecute
        //onPostExecute: OPERACIONES POSTERIORES A doInBackground. SE PUEDEN ACCEDER A LA INTERFAZ GRÁFICA.
        //Si la política se ha aceptado en brivonix se actualiza en local
        @Override
        protected void onPostExecute(final Boolean success)
        {
            // Null only after onDestroy, so a reply arriving for a destroyed screen is ignored and
            // neither the local database nor navigation is touched.
            if (obGestorCandidato == null)
            {
                return;
            }

            // Acceptance is stored locally only after the server confirmed it, keeping the local
            // flag behind the server state.
            if (success)
            {
                // Actualizamos la política en la BBDD local.
                obGestorCandidato.ActualizaPolitica();

                //Cerramos la actividad para que se ejecute la vista MainActivity
                if(registroPaso == 0)
                {
                    // Outside registration MainActivity is opened on menu 1 only when cargarMain
                    // was passed as true; during registration the screen just closes and returns
                    // to the registration step underneath.
                    if(cargarMain)
                    {
                        Intent obIntent = new Intent().setClass(PoliticaPrivacidadActivity.this, MainActivity.class);
                        obIntent.putExtra("menuseleccionado", 1);
                        startActivity(obIntent);
                    }
                }

                finish();
            }
            else //La Api ha devuelto false
            {
                //SINGLETON
                CerrarSesion();

                // A failed acceptance is treated like a rejection: the session is cleared before
                // the error screen opens.
                Intent obIntent = new Intent().setClass(PoliticaPrivacidadActivity.this, ErrorActivity.class);
                startActivity(obIntent);
                finish();
            }
        }
        //endregion

    }

    /**
     * The background thread fills obPoliticaPrivacidad, and onPostExecute reads it on the main
     * thread once doInBackground has returned.
     */
    public class GetPoliticaPrivacidadTask extends AsyncTask<Void, Void, Boolean>
    {
        clsPoliticaPrivacidad obPoliticaPrivacidad = new clsPoliticaPrivacidad();

        GetPoliticaPrivacidadTask() {}

        //region DoInBackground
        @Override
        protected Boolean doInBackground(Void... voids)
        {
            //doInBackground: OPERACIONES EN SEGUNDO PLANO. NO SE PUEDE ACCEDER A LA INTERFAZ GRÁFICA.
            HttpClient objHttpClient = new DefaultHttpClient();
            // The policy is requested with a POST that has no body.
            HttpPost objHttpPost = new HttpPost("https://api.brivonix.com/ApiRest/App/PoliticaPrivacidadHtml");
            objHttpPost.setHeader("content-type", "application/json");

            try
            {
                HttpResponse objResultApi = objHttpClient.execute(objHttpPost);

                // The reply must be a JSON object holding an integer "IdPoliticaPrivacidad" and a
                // string "PoliticaPrivacidad"; a missing key or non-JSON text throws and the task
                // returns false.
                String strJson = EntityUtils.toString(objResultApi.getEntity());

                //JSONObject -- Estatico -- Numero determinado de campos

                JSONObject objJsonObject = new JSONObject(strJson); //Convertir texto a objeto Json

                //CARGO LA INFORMACIÓN EN EL OBJETO DE LA POLÍTICA DE PRIVACIDAD
                obPoliticaPrivacidad.Set_IdPoliticaPrivacidad(objJsonObject.getInt("IdPoliticaPrivacidad"));
                obPoliticaPrivacidad.Set_PoliticaPrivacidad(objJsonObject.getString("PoliticaPrivacidad"));
            }
            catch (Exception err)
            {
                return false;
            }
            finally
            {
                objHttpClient.getConnectionManager().shutdown();
            }

            // Reached only when both fields were parsed, since every exception returns false
            // before this line.
            return true;
        }
        //endregion

        //region OnPostExecute
        //onPostExecute: OPERACIONES POSTERIORES A doInBackground. SE PUEDEN ACCEDER A LA INTERFAZ GRÁFICA.
        //Todo esto sucede al terminar la ejecución del proceso en segundo plano
        @Override
        protected void onPostExecute(final Boolean success)
        {
            // The HTML text is converted through clsUtil.fromHtml, and LinkMovementMethod makes
            // the links in it clickable, shown in green.
            if(success)
            {
                //MOSTRAR EL TEXTO DE LA POLÍTICA
                txtPolitica.setText(clsUtil.fromHtml(obPoliticaPrivacidad.Get_PoliticaPrivacida()));
                txtPolitica.setMovementMethod(LinkMovementMethod.getInstance());
                txtPolitica.setLinkTextColor(getResources().getColor(R.color.Green));
            }
            else //La Api ha devuelto false
            {
                // Any failure to download or parse the policy leaves this screen for
                // ErrorActivity, so the candidate never sees an empty policy with an accept
                // option.
                Intent obIntent = new Intent().setClass(PoliticaPrivacidadActivity.this, ErrorActivity.class);
                startActivity(obIntent);

                finish();
            }
        }
        //endregion
    }

    /**
     * Sets a static flag on the registration screen for the current step, e.g. registroPaso 4
     * calls Registro_Formacion.setCerrarVista(true); step 1 and unknown values do nothing.
     */
    private void cerrarRegistro()
    {
        switch (registroPaso)
        {
            case 1:
                break;
            case 2:
                Registro_DatosPersonales.setCerrarVista(true);
                break;
            case 3:
                Registro_Experiencia.setCerrarVista(true);
                break;
            case 4:
                Registro_Formacion.setCerrarVista(true);
                break;
        }
    }
    //endregion


}
