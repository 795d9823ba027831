/*
 * Shows a fixed screen with a toolbar and a single button, and both the button and the toolbar's
 * back arrow open MainActivity and then close this activity.
 */
package com.brivonix.brivonix.controladores;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivonix.brivonix.MainActivity;
import com.brivonix.brivonix.R;

public class DetalleOfertaVacioActivity extends AppCompatActivity {

    Button btnVolverAlInicio;
    Toolbar toolbarSinOferta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_oferta_vacio);

        Inicio();
        InicioClick();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Looks up the toolbar and button that InicioClick needs, so it must run first. The toolbar's
     * title and back icon are set before setSupportActionBar installs it as the action bar.
     */
    private void Inicio(){
        toolbarSinOferta = (Toolbar) findViewById(R.id.toolbarDetalleOfertaNoExiste);
        toolbarSinOferta.setTitle(getResources().getString(R.string.title_activity_detalle_oferta));
        toolbarSinOferta.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(this.toolbarSinOferta);

        btnVolverAlInicio = (Button) findViewById(R.id.btnVolverAlInicio);
    }

    /**
     * Both handlers do the same thing. They start MainActivity and then call finish(), so this
     * screen is not left on the back stack under it.
     */
    private void InicioClick(){
        btnVolverAlInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent recargaOferta = new Intent().setClass(DetalleOfertaVacioActivity.this, MainActivity.class);
                startActivity(recargaOferta);
                finish();
            }
        });

        toolbarSinOferta.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent Volver = new Intent().setClass(DetalleOfertaVacioActivity.this, MainActivity.class);
                startActivity(Volver);
                finish();
            }
        });
    }
}
