/*
 * Shows the screen for an expired validation link. It has a close button in the toolbar and a
 * button that returns to MainActivity with menuseleccionado set to 1, each logging its own
 * analytics event, plus a screen-view event on every resume. Inicio must run before setListener
 * and the toolbar setup because it finds the views they use.
 */
package com.brivonix.brivonix.controladores.registroCandidato;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivonix.brivonix.MainActivity;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;

public class Registro_Link_Caducado_Activity extends AppCompatActivity{
    private Toolbar toolbar;
    private clsAnalytics mApplication;
    private Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro__link__caducado_);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Inicio();
        setListener();

        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp1);
        toolbar.setTitle(getString(R.string.textview_titulo_error_validacion));
        setSupportActionBar(toolbar);
        // Close logs its event, then calls onBackPressed, which this class does not override and
        // which already finishes the activity, so the finish call after it repeats that step.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsFirebase.setEvent(mApplication.mFirebase, "registro_util", "cierre_volver_brivonix", "");
                onBackPressed();
                finish();
            }
        });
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void Inicio() {
        mApplication= (clsAnalytics) getApplication();
        toolbar= (Toolbar) findViewById(R.id.toolbarRegistroLinkCaducado);
        btn= (Button) findViewById(R.id.btn_Registro_Link_Caducado);
    }

    private void setListener() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id check ties this general listener to the one button it is attached to.
                if (v.getId()==R.id.btn_Registro_Link_Caducado) {
                    analyticsFirebase.setEvent(mApplication.mFirebase, "registro_util", "volver_brivonix", "");
                    Intent intent = new Intent().setClass(Registro_Link_Caducado_Activity.this, MainActivity.class);
                    // The value 1 is passed for MainActivity to read; this screen then finishes so
                    // back does not return to it.
                    intent.putExtra("menuseleccionado", 1);
                    startActivity(intent);
                    finish();
                }
            }
        };
        btn.setOnClickListener(onClickListener);
    }

    private void Analytics() {
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_error_validaciones", "", "");
    }
}
