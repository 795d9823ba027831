/*
 * Opens a web address passed in the intent extras inside an embedded WebView, under a toolbar
 * titled from another extra. onCreate calls Inicio, then ParametrosEntrada, then cargarEnlace, in
 * that order, because loading needs both the WebView and the address. Back first steps through the
 * WebView's history and closes the screen only when there is no page to go back to. The close icon
 * finishes at once.
 */
package com.brivonix.brivonix.controladores;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;

public class VistaEnlaceExternoActivity extends AppCompatActivity
{
    //Vistas
    private WebView wvEnlaceExterno;

    //Parametros pasados
    private String tituloActividad;
    private String enlace;

    private clsAnalytics mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vista_enlace_externo);
        Toolbar objToolbar = findViewById(R.id.toolbarVistaEnlaceExterno);
        objToolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp1);

        //Asegurarnos que la orientación sea portrait (vertical)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The order matters: Inicio finds the WebView and ParametrosEntrada reads enlace, both of
        // which cargarEnlace uses; tituloActividad must also be read before the title is set.
        Inicio();
        ParametrosEntrada();
        cargarEnlace();

        objToolbar.setTitle(tituloActividad);
        setSupportActionBar(objToolbar);

        objToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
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

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        finish();
    }

    @Override
    public void onBackPressed()
    {
        // Back moves through pages visited inside the WebView first, e.g. after following two
        // links, two presses go back before a third closes the screen.
        if (this.wvEnlaceExterno.canGoBack())
        {
            this.wvEnlaceExterno.goBack();
        }
        else
        {
            super.onBackPressed();
        }
    }

    private void Inicio()
    {
        mApplication = (clsAnalytics) getApplication();
        wvEnlaceExterno = (WebView) findViewById(R.id.wvEnlaceExterno);
    }

    private void Analytics()
    {
        analyticsFirebase.setEvent(mApplication.mFirebase,"pantallavista","","");
        analyticsFirebase.setEvent(mApplication.mFirebase,"PV_vistaempresaexterna","","");
    }

    private void ParametrosEntrada()
    {
        Bundle obParametros = getIntent().getExtras();
        // Both values come from the "tituloActividad" and "enlace" extras; getString gives null
        // for an absent key.
        tituloActividad = obParametros.getString("tituloActividad");
        enlace = obParametros.getString("enlace");
    }

    //region CUSTOMS

    void cargarEnlace() {
        //Asegurarnos que coge el JavaScript
        wvEnlaceExterno.getSettings().setJavaScriptEnabled(true);

        //Evitar la apertura del navegador con el uso de webViewClient
        wvEnlaceExterno.setWebViewClient(new WebViewClient());

        try {
            // Loading is posted to run 100 ms later on the WebView's message queue; the catch
            // covers only scheduling, since run() executes afterwards outside this try block.
            wvEnlaceExterno.postDelayed(new Runnable()
            {
                public void run() {
                    //Dar tiempo a que cargue el progreso
                    wvEnlaceExterno.loadUrl(enlace);
                }
            }, 100);
        } catch (Exception e) {
            finish();
        }
    }
    //endregion
}
