/*
 * Checks with Robolectric how the app treats candidate 1001 when the server reports the CV as
 * inactive. Each test first turns the CV off by posting to App/SetActivarCV outside the app. It
 * then drives the screens through AppRunner, whose waitFor runs the main looper until a condition
 * holds or 15 s pass. The first test checks that the main screen shows the inactive-CV notice once
 * and not on a second MainActivity. The second follows an application from the offer detail to the
 * activation screen and back, where the application then goes through.
 */
package com.brivonix.brivonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivonix.brivonix.controladores.inscripcion_activar_cv;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.views.ofertas.DetalleOfertaView;
import com.brivonix.brivonix.views.ofertas.TriplePopUpView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivateCvTest extends LoggedInTest {

    /** The inactive-CV notice, if it is showing. */
    private static AlertDialog cvNotice() {
        // Goes through every dialog Robolectric recorded and keeps only a showing AlertDialog
        // whose visible texts include the notice, so a dismissed notice yields null.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()
                    && AppRunner.visibleTexts(d.getWindow().getDecorView()).contains("Tu CV no está activo")) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void aCandidateWithAnInactiveCvIsToldOncePerSession() {
        // The reply must contain "true", or the inactive-CV precondition for the rest of the test
        // does not hold.
        assertTrue(AppRunner.post("App/SetActivarCV", "{\"IdCandidato\":1001,\"CvActivo\":0}").contains("true"));

        Robolectric.buildActivity(MainActivity.class).setup();
        // The notice appears only after the check's result reaches the main looper, so the test
        // waits rather than looking once.
        assertTrue(AppRunner.waitFor(() -> cvNotice() != null));
        AlertDialog notice = cvNotice();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog must be closed before the second MainActivity is built, or cvNotice could
        // still find this one.
        assertTrue(AppRunner.waitFor(() -> !notice.isShowing()));

        // The main screen opened again in the same session lists its offers without the notice.
        RecyclerView list = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.rcvOfertas);
        // Waiting until rows are listed means the screen has finished loading, so a null notice
        // afterwards is not just a check that has not run yet.
        assertTrue(AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        assertNull(cvNotice());
    }

    @Test
    public void whenTheServerSaysTheCvIsInactiveActivatingItLetsTheApplicationGoThrough() throws Exception {
        // The CV was deactivated elsewhere (e.g. on the website) after the app logged in.
        assertTrue(AppRunner.post("App/SetActivarCV", "{\"IdCandidato\":1001,\"CvActivo\":0}").contains("true"));

        // The controller is kept so the detail screen can later be paused and resumed, as when
        // another screen covers it and is closed.
        ActivityController<DetalleOfertaView> controller = Robolectric.buildActivity(DetalleOfertaView.class,
                new Intent().putExtra("idoferta", 500101).putExtra("FechaPublicacionFormateada", "")
                        .putExtra("Inscrito", 0).putExtra("textoExtra", "")).setup();
        DetalleOfertaView detalle = controller.get();
        TextView puesto = detalle.findViewById(R.id.tvDetallePuesto);
        assertTrue(AppRunner.waitFor(() -> puesto.getText().toString().contains("Dependiente")));
        detalle.findViewById(R.id.btnDetalleOfertaInscripcion).performClick();

        Intent next = AppRunner.nextStarted(detalle);
        assertEquals(inscripcion_activar_cv.class.getName(), next.getComponent().getClassName());
        // The activation screen gets the candidate id 1001 as the IdCandidato extra.
        assertEquals(1001, next.getIntExtra("IdCandidato", 0));
        controller.pause();
        inscripcion_activar_cv activar = (inscripcion_activar_cv) AppRunner.follow(next);
        activar.findViewById(R.id.btnInscripcionActivarCV).performClick();
        // The activation screen finishes once activation succeeds; the candidate saved on the
        // device must then carry CvActivo 1.
        assertTrue(AppRunner.waitFor(activar::isFinishing));
        assertEquals(1, new GestorCandidato(activar).GetCandidato().get_CvActivo());

        // Back on the offer, the application goes on and now succeeds.
        controller.resume();
        // After resuming, the detail screen goes on with the application and opens
        // TriplePopUpView, the screen a successful application leads to.
        assertEquals(TriplePopUpView.class.getName(), AppRunner.nextStarted(detalle).getComponent().getClassName());
    }
}
