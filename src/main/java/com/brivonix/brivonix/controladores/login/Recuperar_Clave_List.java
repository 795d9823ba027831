/*
 * Shows the candidate logins carried in the "recuperarclave" intent extra as a selectable list and
 * forwards the chosen one to Cambiar_Clave. onCreate runs IniciarObjetos, ClickBotones,
 * RecuperarDatos and then CargarDatos. RecuperarDatos decodes the extra's JSON into
 * obLoginRememberModel, and CargarDatos builds the list adapter from that model's candidate list.
 * The reset button rewrites the same model with the selected candidate's data and passes it on as
 * JSON under the same extra key.
 */
package com.brivonix.brivonix.controladores.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.brivonix.brivonix.R;
import com.brivonix.brivonix.adaptadores.login.adapterRecuperarClaveList;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;
import com.brivonix.brivonix.modelos.login.CandidateLoginModel;
import com.brivonix.brivonix.modelos.login.LoginRememberModel;

public class Recuperar_Clave_List extends AppCompatActivity {

    private ListView lvCandidatosList;
    private Button btnRecuperarClaveList;
    private adapterRecuperarClaveList adCandidatosList;
    /**
     * One Gson instance serves both ways: it parses the incoming extra and serializes the model
     * that is sent on.
     */
    Gson gson = new Gson();
    /**
     * Decoded from the intent. The click handler updates it in place before forwarding it, and
     * onDestroy clears it.
     */
    private LoginRememberModel obLoginRememberModel;
    private Toolbar toolbar;
    private clsAnalytics mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recuperar_clave_list);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Order matters: CargarDatos reads the model that RecuperarDatos fills, so it must run
        // after it.
        IniciarObjetos();
        ClickBotones();
        RecuperarDatos();
        CargarDatos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen logs the screen-view events again.
        Analytics();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.obLoginRememberModel = null;
    }

    private void IniciarObjetos() {
        mApplication = (clsAnalytics) this.getApplication();
        lvCandidatosList = (ListView)findViewById(R.id.lvCandidatosList);
        btnRecuperarClaveList = (Button)findViewById(R.id.btnRecuperarClaveList);
        toolbar = findViewById(R.id.toolbarRecuperarClaveList);
        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp1);
        final Drawable upArrow1 = toolbar.getNavigationIcon();
        if (upArrow1!= null) {
            // mutate() gives this drawable its own state, so the white tint is not applied to
            // other users of the same icon resource.
            upArrow1.mutate();
            upArrow1.setColorFilter(getResources().getColor(R.color.White), PorterDuff.Mode.SRC_ATOP);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void ClickBotones() {

        btnRecuperarClaveList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsFirebase.setEvent(mApplication.mFirebase,"recuperar_varios_contrasena", "restablecer_varios_contrasena", "");
                // Null when nothing is selected; the click then only logs the analytics event and
                // stays on this screen.
                CandidateLoginModel obCandidatoSeleccionado = adCandidatosList.getSelectedItem();
                if (obCandidatoSeleccionado!=null) {
                    obLoginRememberModel.setError(null);
                    obLoginRememberModel.setIdentificador(obCandidatoSeleccionado.getMail());
                    // The list is dropped before serializing, so the forwarded JSON carries only
                    // the chosen candidate's mail, id and nickname.
                    obLoginRememberModel.setListCandidateLogin(null);
                    obLoginRememberModel.setIdCandidatoSeleccionado(obCandidatoSeleccionado.getIdCandidato());
                    obLoginRememberModel.setNickname(obCandidatoSeleccionado.getNickname());

                    Intent intent2 = new Intent().setClass(Recuperar_Clave_List.this, Cambiar_Clave.class);
                    intent2.putExtra("recuperarclave",  gson.toJson(obLoginRememberModel));
                    startActivity(intent2);
                    // Closing here means going back from Cambiar_Clave skips this list.
                    finish();
                }
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsFirebase.setEvent(mApplication.mFirebase,"recuperar_varios_contrasena", "cierre_restablecer_varios_contrasena", "");
                finish();
            }
        });
    }

    private void CargarDatos() {
        adCandidatosList =  new adapterRecuperarClaveList(this, this.obLoginRememberModel.getListCandidateLogin(), true);
        lvCandidatosList.setAdapter(adCandidatosList);
    }

    private void RecuperarDatos()
    {
        if (getIntent().getExtras()!=null) {
            Bundle bundle = getIntent().getExtras();
            try {
                this.obLoginRememberModel =gson.fromJson(bundle.getString("recuperarclave"), LoginRememberModel.class);
            } catch (Exception ex) {
                // Malformed JSON leaves the model null instead of crashing onCreate.
                this.obLoginRememberModel = null;
            }
        }
    }

    private void Analytics() {
        analyticsFirebase.setEvent(this.mApplication.mFirebase,"pantallavista","","");
        analyticsFirebase.setEvent(this.mApplication.mFirebase,"PV_recuperar_contrasena_varios","","");
    }
}
