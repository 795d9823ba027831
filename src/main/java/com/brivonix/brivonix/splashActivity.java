package com.brivonix.brivonix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;

/**
 * First screen of the intro flow; it leads either to the onboarding pages or straight to the main
 * activity.
 */
public class splashActivity extends AppCompatActivity {

    private ImageView ivSplashCerrar;
    private Button mbtnSplashEmpezar;
    private clsAnalytics mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Carga del layout
        setContentView(R.layout.activity_splash);

        //Llamada para obtener los objetos del layout.
        Inicio();
        // Listeners use the views found in Inicio, so the call order above must stay the same.
        ClickBotones();

    }


    @Override
    public void onResume(){
        super.onResume();
        // Sends the page-view pair on every resume, not only the first time the screen appears.
        Analytics();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // Boton atras del dispositivo.
        intentHome();
    }

    /**
     * Obtener referencia del xml
     */
    private void Inicio (){
        //Analytics
        mApplication = (clsAnalytics)getApplication();

        //Obtener variables del layout
        mbtnSplashEmpezar    = (Button)findViewById(R.id.btnSplashEmpezar);
        ivSplashCerrar = (ImageView)findViewById(R.id.ivSplashCerrar);
    }
    /*
    Envio del evento al analytics con la configuración realizada en el objeto
    public analytics y el tipo de evento.
     */
    private void Analytics() {

        analyticsFirebase.setEvent(mApplication.mFirebase,"pantallavista","","");
        // "pantallavista" is always sent first, followed by the screen-specific event, the same as
        // on the other screens.
        analyticsFirebase.setEvent(mApplication.mFirebase,"PV_home","","");

    }

    /**
     * Listener para los botones.
     */
    private void ClickBotones() {
        this.mbtnSplashEmpezar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is logged before navigating, because finish() follows right after
                // starting the next activity.
                analyticsFirebase.setEvent(mApplication.mFirebase,"home","empezar","");

                intentPresentacion();
            }
        });

        this.ivSplashCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsFirebase.setEvent(mApplication.mFirebase,"home","cerrar","");

                intentHome();
            }
        });

    }

    /**
     * Back and the close icon both end here; finish() takes this screen off the stack so back from
     * the main activity does not show it again.
     */
    private void intentHome() {
        startActivity(new Intent().setClass(this,MainActivity.class));

        finish();
    }

    // Llamada para abrir la pantalla de presentación.
    private void intentPresentacion() {

        startActivity(new Intent().setClass(this,SplashViewFlypperActivity.class));

        // Finishing here leaves only the onboarding screen on top, and that screen also finishes
        // when it moves on.
        finish();
    }
}
