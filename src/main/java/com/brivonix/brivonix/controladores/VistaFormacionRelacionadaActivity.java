/*
 * Shows a web page inside a portrait-only screen: the URL arrives as the "urlCurso" intent extra
 * and is loaded into an in-app WebView with JavaScript on. onCreate sets up the toolbar, then
 * calls Inicio, ParametrosEntrada and loadDoc in that order, since loadDoc needs both the WebView
 * found by Inicio and the URL read by ParametrosEntrada. Back first steps through the WebView's
 * history before leaving, and each resume logs two analytics events.
 */
package com.brivonix.brivonix.controladores;

import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;

public class VistaFormacionRelacionadaActivity extends AppCompatActivity {

    private clsAnalytics mApplication;
    private WebView wvAvanza;
    private String paramUrl;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vista_formacion_relacionada);

        Toolbar toolBarAvanzaEntuCarrera = (Toolbar) findViewById(R.id.toolbarVistaAvanzaentucarrera);
        toolBarAvanzaEntuCarrera.setNavigationIcon(R.drawable.ic_clear_white_24dp1);

        // mutate() gives this toolbar its own copy of the icon drawable, so the white tint does
        // not spread to other places that draw the same resource.
        final Drawable upArrow = toolBarAvanzaEntuCarrera.getNavigationIcon();
        if (upArrow != null) {
            upArrow.mutate().setColorFilter(getResources().getColor(R.color.White), PorterDuff.Mode.SRC_ATOP);
        }

        setSupportActionBar(toolBarAvanzaEntuCarrera);

        toolBarAvanzaEntuCarrera.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Inicio();
        ParametrosEntrada();
        loadDoc();
    }

    protected void onResume() {
        super.onResume();
        Analytics();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page in the WebView while one exists; only from the first page
        // does it close the screen.
        if (wvAvanza.canGoBack()) {
            wvAvanza.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void Analytics() {
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_formacionrelacionada", "", "");
    }

    private void Inicio() {
        mApplication = ((clsAnalytics) getApplication());
        wvAvanza = findViewById(R.id.wvAvanzaentucarrera);

    }

    private void ParametrosEntrada() {
        Bundle extras = getIntent().getExtras();
        paramUrl = extras.getString("urlCurso");

    }

    void loadDoc() {
        wvAvanza.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links loading inside this WebView instead of
        // handing them to another app.
        wvAvanza.setWebViewClient(new WebViewClient());
        try {
            // The URL is loaded 100 ms later on the UI thread; the try surrounds only the posting
            // of this task, not the later loadUrl call.
            wvAvanza.postDelayed(new Runnable() {
                public void run() {
                    wvAvanza.loadUrl(paramUrl);
                }
            }, 100);
        } catch (Exception ex) {
            finish();
        }
    }
}
