package com.brivonix.brivonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brivonix.brivonix.controladores.InscripcionYaInscritoActivity;
import com.brivonix.brivonix.views.login.LoginView;
import com.brivonix.brivonix.views.ofertas.DetalleOfertaView;
import com.brivonix.brivonix.views.ofertas.TriplePopUpView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApplyTest {

    @Before
    public void loggedIn() throws Exception {
        AppRunner.startServer();
        StubServer.reset();
        LoginView login = Robolectric.buildActivity(LoginView.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("luciamp");
        ((EditText) login.findViewById(R.id.password)).setText("Clave1234");
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertTrue(AppRunner.waitFor(login::isFinishing));
    }

    private static DetalleOfertaView apply(int idOferta) {
        DetalleOfertaView detalle = Robolectric.buildActivity(DetalleOfertaView.class,
                new Intent().putExtra("idoferta", idOferta).putExtra("FechaPublicacionFormateada", "")
                        .putExtra("Inscrito", 0).putExtra("textoExtra", "")).setup().get();
        TextView puesto = detalle.findViewById(R.id.tvDetallePuesto);
        assertTrue(AppRunner.waitFor(() -> puesto.getText().toString().contains("Dependiente")));
        detalle.findViewById(R.id.btnDetalleOfertaInscripcion).performClick();
        return detalle;
    }

    @Test
    public void applyingTwiceIsRefusedTheSecondTime() {
        // Applied: the app goes on to suggest related offers.
        assertEquals(TriplePopUpView.class.getName(), AppRunner.nextStarted(apply(500101)).getComponent().getClassName());

        Intent next = AppRunner.nextStarted(apply(500101));
        assertNotNull(next);
        assertEquals(InscripcionYaInscritoActivity.class.getName(), next.getComponent().getClassName());
    }
}
