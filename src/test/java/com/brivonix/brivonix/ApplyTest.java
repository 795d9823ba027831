/*
 * Tests applying to offers from DetalleOfertaView. Before each test StubServer is reset and
 * candidate luciamp logs in through the login screen. apply opens an offer's detail with Inscrito
 * 0, waits for its title and taps the apply button. The tests check which screen each case opens:
 * TriplePopUpView after a first application and InscripcionYaInscritoActivity after a second. An
 * external-link offer opens InscripcionEnlaceExternoActivity with its Enlace. An offer already
 * applied to shows a disabled already-applied button.
 */
package com.brivonix.brivonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivonix.brivonix.controladores.InscripcionEnlaceExternoActivity;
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
        // This login matches AppRunner.logIn but fails through assertTrue if the login screen
        // never finishes.
        LoginView login = Robolectric.buildActivity(LoginView.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("luciamp");
        ((EditText) login.findViewById(R.id.password)).setText("Clave1234");
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertTrue(AppRunner.waitFor(login::isFinishing));
    }

    private static DetalleOfertaView apply(int idOferta, String titulo) {
        DetalleOfertaView detalle = Robolectric.buildActivity(DetalleOfertaView.class,
                new Intent().putExtra("idoferta", idOferta).putExtra("FechaPublicacionFormateada", "")
                        .putExtra("Inscrito", 0).putExtra("textoExtra", "")).setup().get();
        TextView puesto = detalle.findViewById(R.id.tvDetallePuesto);
        // Tapping only after the title contains titulo makes sure the offer has loaded before the
        // application starts.
        assertTrue(AppRunner.waitFor(() -> puesto.getText().toString().contains(titulo)));
        detalle.findViewById(R.id.btnDetalleOfertaInscripcion).performClick();
        return detalle;
    }

    @Test
    public void applyingTwiceIsRefusedTheSecondTime() {
        // Applied: the app goes on to suggest related offers.
        assertEquals(TriplePopUpView.class.getName(), AppRunner.nextStarted(apply(500101, "Dependiente")).getComponent().getClassName());

        // The same offer a second time, in the same session.
        Intent next = AppRunner.nextStarted(apply(500101, "Dependiente"));
        assertNotNull(next);
        assertEquals(InscripcionYaInscritoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anExternalLinkOfferOpensTheCompanysPage() {
        // Already applied to the offers it would suggest, so no suggestions come first (api.md 6.3).
        AppRunner.post("App/Inscripcion", "{\"idOferta\":500101,\"idCandidato\":1001}");
        // These posts apply as candidate 1001 directly on the server, without the app's screens.
        AppRunner.post("App/Inscripcion", "{\"idOferta\":500105,\"idCandidato\":1001}");
        Intent next = AppRunner.nextStarted(apply(500106, "Teleoperador"));
        assertEquals(InscripcionEnlaceExternoActivity.class.getName(), next.getComponent().getClassName());
        // The Enlace extra carries the company page address of offer 500106.
        assertEquals("https://empleo.contactplus.example/ofertas/teleoperador-zaragoza", next.getStringExtra("Enlace"));
    }

    @Test
    public void anOfferAlreadyAppliedToShowsAsApplied() {
        // The application is made on the server only, so the detail screen must learn it from
        // there.
        AppRunner.post("App/Inscripcion", "{\"idOferta\":500101,\"idCandidato\":1001}");
        // Opened from a list that doesn't know the candidate's applications.
        DetalleOfertaView detalle = Robolectric.buildActivity(DetalleOfertaView.class,
                new Intent().putExtra("idoferta", 500101).putExtra("FechaPublicacionFormateada", "")
                        .putExtra("Inscrito", 0).putExtra("textoExtra", "")).setup().get();
        TextView puesto = detalle.findViewById(R.id.tvDetallePuesto);
        assertTrue(AppRunner.waitFor(() -> puesto.getText().toString().contains("Dependiente")));

        Button inscripcion = detalle.findViewById(R.id.btnDetalleOfertaInscripcion);
        // An already-applied offer shows btn_ya_inscrito on a disabled button, so it cannot be
        // applied to again.
        assertEquals(detalle.getString(R.string.btn_ya_inscrito), inscripcion.getText().toString());
        assertFalse(inscripcion.isEnabled());
    }
}
