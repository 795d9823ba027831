/*
 * Shows the privacy policy for reading only, with no accept step. onCreate runs Inicio, then, if a
 * connection exists, shows a progress dialog and starts GetPoliticaPrivacidadTask. The task
 * downloads the policy in the background, and its onPostExecute hides the dialog and either
 * renders the HTML through GetPolitica or opens ErrorActivity. Without a connection a dialog sends
 * the user to InicioActivity, and the toolbar close icon logs an analytics event and closes the
 * screen.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.dialog.ProgressDialogCustom;
import com.brivonix.brivonix.modelos.clsPoliticaPrivacidad;
import com.brivonix.brivonix.views.InicioActivity;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class PoliticaPrivacidadShowActivity extends AppCompatActivity
{
    private TextView txtPolitica; //Política a visualizar

    //Analytics
    private clsAnalytics mApplication;

    //Vista del formulario
    private View mFormView;
    private ProgressBar mProgressView;
    /**
     * A single dialog fragment instance created in Inicio and reused; showProgress checks isAdded
     * so it is never shown twice or dismissed when not showing.
     */
    private ProgressDialogCustom mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_politica_privacidad_show);
        Toolbar mToolbar = findViewById(R.id.toolbarPoliticaPrivacidadShow);

        //Asegurarnos que la orientación sea portrait (vertical)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Cargar controles
        Inicio();

        mToolbar.setTitle(R.string.title_politica_privacidad);
        mToolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp1);
        Drawable upArrow = mToolbar.getNavigationIcon();
        if(upArrow != null)
        {
            upArrow.mutate();
            upArrow.setColorFilter(getResources().getColor(R.color.White), PorterDuff.Mode.SRC_ATOP);
        }

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Inicio has already created mProgress, which showProgress needs before the task starts.
        if(clsUtil.HayConexion(getApplicationContext()))
        {
            //Mostrar progress dialog
            showProgress(true);

            //Obtener Politica
            GetPoliticaPrivacidadTask obGetPoliticaPrivacidadTask = new GetPoliticaPrivacidadTask();
            obGetPoliticaPrivacidadTask.execute();
        }
        else
        {
            MostrarMensajeConexionKO();
        }

        // Closing goes through onBackPressed and then finish, so the screen closes even if back
        // handling leaves it open.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                analyticsFirebase.setEvent(mApplication.mFirebase,"privacidad", "cerrar","");
                onBackPressed();
                finish();
            }
        });
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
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

    private void Inicio()
    {
        mApplication = (clsAnalytics) getApplication();
        txtPolitica = findViewById(R.id.tvTextoPoliticaPrivacidadShow);

        //Inicializar la vista del formulario
        mFormView = findViewById(R.id.politica_show_form);
        mProgressView = findViewById(R.id.politica_show_progress);
        mProgress = new ProgressDialogCustom();
    }

    private void Analytics()
    {
        analyticsFirebase.setEvent(mApplication.mFirebase,"pantallavista","","");
        analyticsFirebase.setEvent(mApplication.mFirebase,"PV_politicaPrivacidad_info","","");
    }

    /**
     * Renders the downloaded HTML in the text view, with clickable links in green through
     * LinkMovementMethod.
     */
    private void GetPolitica(clsPoliticaPrivacidad obPoliticaPrivacidad)
    {
        txtPolitica.setText(clsUtil.fromHtml(obPoliticaPrivacidad.Get_PoliticaPrivacida()));
        txtPolitica.setMovementMethod(LinkMovementMethod.getInstance());
        txtPolitica.setLinkTextColor(getResources().getColor(R.color.Green));
    }

    private void MostrarMensajeConexionKO()
    {
        AlertDialog.Builder obBuilder = new AlertDialog.Builder(PoliticaPrivacidadShowActivity.this);

        obBuilder.setTitle(R.string.titulo_aviso_no_conexion);
        obBuilder.setMessage(R.string.subtitulo_aviso_no_conexion);

        obBuilder.setPositiveButton(R.string.btn_reintentar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The only button leaves for InicioActivity and closes this screen.
                Intent obIntent = new Intent().setClass(PoliticaPrivacidadShowActivity.this, InicioActivity.class);
                startActivity(obIntent);

                finish();
            }
        });

        AlertDialog objDialog = obBuilder.create();
        objDialog.show();
        // AlertDialog creates its buttons during show(), so the button colour can only be set
        // after show() returns.
        objDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.Green));
    }

    /**
     * The empty string is the fragment tag; dismissAllowingStateLoss avoids the exception a plain
     * dismiss throws once the activity's state has been saved.
     */
    private void showProgress(final boolean show)
    {
        if (show) //Mostramos el diálogo de progreso
        {
            FragmentManager obFragmentManager = getSupportFragmentManager();

            if(!mProgress.isAdded())
            {
                mProgress.show(obFragmentManager, "");
            }
        }
        else
        {
            if(mProgress.isAdded())
            {
                mProgress.dismissAllowingStateLoss();
            }
        }
    }

    //region ENLACES
    public class GetPoliticaPrivacidadTask extends AsyncTask<Void, Void, Boolean>
    {
        /**
         * Filled on the background thread and passed to GetPolitica in onPostExecute after a
         * successful parse.
         */
        clsPoliticaPrivacidad obPoliticaPrivacidad = new clsPoliticaPrivacidad();

        GetPoliticaPrivacidadTask() {}

        //region DoInBackground
        @Override
        protected Boolean doInBackground(Void... voids)
        {
            //doInBackground: OPERACIONES EN SEGUNDO PLANO. NO SE PUEDE ACCEDER A LA INTERFAZ GRÁFICA.
            HttpClient objHttpClient = new DefaultHttpClient();
            // A POST with no body; the reply must be JSON holding "IdPoliticaPrivacidad" and
            // "PoliticaPrivacidad".
            HttpPost objHttpPost = new HttpPost("https://api.brivonix.com/ApiRest/App/PoliticaPrivacidadHtml");
            objHttpPost.setHeader("content-type", "application/json");

            try
            {
                HttpResponse objResultApi = objHttpClient.execute(objHttpPost);

                String strJson = EntityUtils.toString(objResultApi.getEntity());

                //JSONObject -- Estatico -- Numero determinado de campos

                JSONObject objJsonObject = new JSONObject(strJson); //Convertir texto a objeto Json

                //CARGO LA INFORMACIÓN EN EL OBJETO DE LA POLÍTICA DE PRIVACIDAD
                obPoliticaPrivacidad.Set_IdPoliticaPrivacidad(objJsonObject.getInt("IdPoliticaPrivacidad"));
                // A missing key or unparseable reply throws here and the task returns false;
                // finally still shuts down the connection manager.
                obPoliticaPrivacidad.Set_PoliticaPrivacidad(objJsonObject.getString("PoliticaPrivacidad"));
            }
            catch (Exception err)
            {
                return false;
            } finally {
                objHttpClient.getConnectionManager().shutdown();
            }

            return true;
        }
        //endregion

        //region OnPostExecute
        //onPostExecute: OPERACIONES POSTERIORES A doInBackground. SE PUEDEN ACCEDER A LA INTERFAZ GRÁFICA.
        //Todo esto sucede al terminar la ejecución del proceso en segundo plano
        @Override
        protected void onPostExecute(final Boolean success)
        {
            //Ocultar progress dialog
            showProgress(false);

            // The progress dialog has already been dismissed, so neither outcome leaves it on
            // screen.
            if(success)
            {
                //MOSTRAR EL TEXTO DE LA POLÍTICA
                GetPolitica(obPoliticaPrivacidad);
            }
            else //La Api ha devuelto false
            {
                Intent obIntent = new Intent().setClass(PoliticaPrivacidadShowActivity.this, ErrorActivity.class);
                startActivity(obIntent);

                finish();
            }
        }
        //endregion
    }


    //endregion

}
