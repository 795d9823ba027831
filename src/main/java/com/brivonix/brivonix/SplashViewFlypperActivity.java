/*
 * Shows a slideshow of three onboarding images that advances on its own, and sends the user on to
 * login, account registration or the main screen. onCreate looks up the views, then attaches the
 * listeners, then configures the flipper; the listeners and Start use fields that ConfigView
 * fills, so this order matters. Every exit path logs an analytics event through the application
 * object first. It then starts the next screen and finishes this one, so this screen is not left
 * on the back stack.
 */
package com.brivonix.brivonix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.controladores.registroCandidato.Registro_DatosCuenta;
import com.brivonix.brivonix.views.login.LoginView;

public class SplashViewFlypperActivity extends AppCompatActivity {

    private ImageView ivHomeUno,ivHomeDos,ivHomeTres,ivSplashFlypperCerrar;
    private Button btnOnboardingEntrar,btnOnboardingCrearCuenta;
    private ViewFlipper vfPresentacion;
    /**
     * Filled in ConfigView by casting the Application object; its mFirebase member is passed to
     * every analytics call here, so the app's application class must be clsAnalytics or that cast
     * throws.
     */
    private clsAnalytics mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_view_flypper);

        // ConfigView has to run first because ConfigListener and Start dereference the views it
        // looks up, and Analytics (run later from onResume) reads mApplication.
        ConfigView();
        ConfigListener();
        Start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen records the view events again.
        Analytics();
    }

    /**
     * The device back button goes to the main screen and closes onboarding, rather than returning
     * to whatever screen was open before.
     */
    @Override
    public void onBackPressed() {
        // Boton atras del dispositivo.
        intentHome();
    }

    private void Analytics() {

        // Two events are sent per view: a generic screen-view event and one naming this screen.
        analyticsFirebase.setEvent(mApplication.mFirebase,"pantallavista","","");
        analyticsFirebase.setEvent(mApplication.mFirebase,"PV_onboarding","","");

    }

    private void ConfigView (){
        vfPresentacion       = (ViewFlipper)findViewById(R.id.vfPresentacion);
        mApplication         = (clsAnalytics)getApplication();
        ivSplashFlypperCerrar = (ImageView)findViewById(R.id.ivSplashFlypperCerrar);
        ivHomeUno = (ImageView)findViewById(R.id.ivHomeUno);
        ivHomeDos = (ImageView)findViewById(R.id.ivHomeDos);
        ivHomeTres = (ImageView)findViewById(R.id.ivHomeTres);
        btnOnboardingEntrar    = (Button)findViewById(R.id.btnOnboardingEntrar);
        btnOnboardingCrearCuenta    = (Button)findViewById(R.id.btnOnboardingCrearCuenta);

        // The three slide images are set from code, so they replace whatever the layout declares
        // for these ImageViews.
        ivHomeUno.setImageDrawable(getResources().getDrawable(R.drawable.cv_onboarding));
        ivHomeDos.setImageDrawable(getResources().getDrawable(R.drawable.search_onboarding));
        ivHomeTres.setImageDrawable(getResources().getDrawable(R.drawable.candidaturas_onboarding));

    }

    private void ConfigListener() {

        this.ivSplashFlypperCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each control logs under category "onboarding" with an action naming the control,
                // here the close icon.
                analyticsFirebase.setEvent(mApplication.mFirebase,"onboarding","cerrar1","");

                intentHome();
            }
        });

        this.btnOnboardingEntrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsFirebase.setEvent(mApplication.mFirebase,"onboarding","entrar1","");

                intentLogin();
            }
        });

        this.btnOnboardingCrearCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsFirebase.setEvent(mApplication.mFirebase,"onboarding","crearcuenta1","");

                intentRegistro();
            }
        });

    }

    private void Start() {

        // Each slide stays for 2000 ms; auto start makes the flipper begin flipping once it is
        // attached to the window, which happens after onCreate returns.
        vfPresentacion.setFlipInterval(2000);
        vfPresentacion.setAutoStart(true);
    }


    private void intentRegistro(){

        Intent intent=new Intent().setClass(this,Registro_DatosCuenta.class);
        // Login and registration both get the boolean extra "cargarMain" set to true, while the
        // main-screen path sends no extras.
        intent.putExtra("cargarMain",true);
        startActivity(intent);
        // Finishing right after starting the next screen means back from that screen does not
        // reopen onboarding.
        finish();
    }

    private void intentLogin(){

        Intent intent=new Intent().setClass(this,LoginView.class);
        intent.putExtra("cargarMain",true);
        startActivity(intent);
        finish();
    }


    private void intentHome() {

        startActivity(new Intent().setClass(this,MainActivity.class));
        finish();
    }
}
