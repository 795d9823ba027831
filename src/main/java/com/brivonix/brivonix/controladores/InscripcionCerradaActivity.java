/*
 * Tells the user that registration for an offer is closed and uses the job title passed as the
 * "Puesto" extra as the toolbar title. The button leads to the search screen, and the toolbar's
 * back arrow returns to the previous screen; both close this screen, so it is not left on the back
 * stack.
 */
package com.brivonix.brivonix.controladores;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.views.buscador.BuscadorView;

public class InscripcionCerradaActivity extends AppCompatActivity {
    private Button btnInscripcionCerrada;

    private clsAnalytics mApplication;

    private String Puesto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inscripcion_cerrada);

        // Puesto must be read before it is used as the toolbar title
        Inicio();

        Toolbar toolbar = findViewById(R.id.toolbarInscripcionCerrada);
        toolbar.setTitle(Puesto);

        setSupportActionBar(toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Opens BuscadorView and then finishes, so pressing back from the search screen does not
        // return here.
        this.btnInscripcionCerrada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent().setClass(InscripcionCerradaActivity.this, BuscadorView.class);
                startActivity(intent);
                finish();
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        // Shows the up arrow on the toolbar; its click is handled by the navigation listener
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void Inicio() {
        mApplication = (clsAnalytics) getApplication();
        btnInscripcionCerrada = (Button) findViewById(R.id.btnInscripcionCerrada);
        // The "Puesto" extra must be present, because a missing extras bundle or key makes this
        // line throw before the toolbar is built.
        Puesto = getIntent().getExtras().get("Puesto").toString();
    }

    private void Analytics() {
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_inscripcioncerrada", "", "");
     }

}
