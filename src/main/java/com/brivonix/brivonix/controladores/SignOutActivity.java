/*
 * Shows a goodbye screen after sign-out and closes itself after two seconds. On creation Inicio
 * empties the inscription id list on the Application object and sets the valuation preference back
 * to "0". A Timer then sets MainActivity's closed-session flag and finishes this activity.
 */
package com.brivonix.brivonix.controladores;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brivonix.brivonix.MainActivity;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.comun.clsUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SignOutActivity extends AppCompatActivity
{
    //Analytics
    private static clsAnalytics appApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_out);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Inicio();
        // The TimerTask runs on the Timer's own background thread, not the main thread, 2000 ms
        // after scheduling.
        final Timer timer = new Timer();
        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                //Activamos el flag de sesión cerrada
                MainActivity.setSesionCerrada(true);
                //Cerramos la actividad
                finish();
                // Cancelling after the single run ends the Timer's thread; it would otherwise stay
                // alive with nothing left to do.
                timer.cancel();

            }
        };
        timer.schedule(t, 2000);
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
        // Must run before Analytics in onResume, which reads mFirebase from appApplication.
        appApplication = (clsAnalytics) getApplication();

        //Eliminar lista de inscripciones de singleton
        appApplication.Set_aLstIdsInscripciones(new ArrayList<>());

        //Eliminar el valor de la preferencia de valoración
        clsUtil.setPreferences(getApplicationContext(), "com.brivonix.preference.valoracion", "MostrarPantallaValoracion", "0");
    }

    private void Analytics()
    {
        analyticsFirebase.setEvent(appApplication.mFirebase,"pantallavista","","");
        analyticsFirebase.setEvent(appApplication.mFirebase,"PV_hasta_pronto","","");
    }

}
