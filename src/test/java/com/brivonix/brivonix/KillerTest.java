/*
 * Drives the offer screening questionnaire end to end in Robolectric, against the stub server that
 * the base class resets and logs into around every test. The questionnaire helper follows the real
 * path: the offer detail loads, the apply button and its confirmation dialog start the
 * questionnaire, and the helper returns it once its question container has children. Each test
 * then answers through the views, taps the save button and checks one outcome: the success dialog,
 * the mandatory-answer notice, the no-connection notice, or the jump to the external application
 * screen.
 */
package com.brivonix.brivonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivonix.brivonix.controladores.InscripcionEnlaceExternoActivity;
import com.brivonix.brivonix.controladores.InscripcionYaInscritoActivity;
import com.brivonix.brivonix.controladores.KillerActivity;
import com.brivonix.brivonix.views.ofertas.DetalleOfertaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KillerTest extends LoggedInTest {

    /** The offer's detail, "Inscribirme", the notice's "Aceptar": the questionnaire, once it shows its questions. */
    private static KillerActivity questionnaire(int idOferta, String puesto) throws Exception {
        // The detail screen is launched directly with the extras it reads: the offer id and empty
        // date and extra texts.
        DetalleOfertaView detalle = Robolectric.buildActivity(DetalleOfertaView.class,
                new Intent().putExtra("idoferta", idOferta).putExtra("FechaPublicacionFormateada", "")
                        .putExtra("Inscrito", 0).putExtra("textoExtra", "")).setup().get();
        TextView titulo = detalle.findViewById(R.id.tvDetallePuesto);
        // The title only contains the expected position once this offer's data has loaded, so the
        // assertion both waits for the load and checks that the id opens the expected offer.
        assertTrue(AppRunner.waitFor(() -> titulo.getText().toString().contains(puesto)));
        detalle.findViewById(R.id.btnDetalleOfertaInscripcion).performClick();
        // This wait is not asserted; if no AlertDialog shows, the next line fails on the cast or
        // on getButton instead.
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Checking the started class before following it makes a wrong route fail here rather than
        // on a missing view.
        Intent next = AppRunner.nextStarted(detalle);
        assertEquals(KillerActivity.class.getName(), next.getComponent().getClassName());
        KillerActivity killer = (KillerActivity) AppRunner.follow(next);
        LinearLayout preguntas = killer.findViewById(R.id.llKiller);
        // The questions arrive after the activity starts, so callers only get it once at least one
        // row is in llKiller.
        assertTrue(AppRunner.waitFor(() -> preguntas.getChildCount() > 0));
        return killer;
    }

    /**
     * A second, fresh questionnaire built from the same intent; what it starts at once shows how
     * the app routes a repeat visit.
     */
    private static Intent reopened(KillerActivity killer) throws Exception {
        KillerActivity again = Robolectric.buildActivity(KillerActivity.class, killer.getIntent()).setup().get();
        return AppRunner.nextStarted(again);
    }

    @Test
    public void answeringEveryQuestionAppliesToTheOffer() throws Exception {
        KillerActivity killer = questionnaire(500103, "Desarrollador");
        ((RadioButton) killer.findViewById(313)).setChecked(true);
        ((RadioButton) killer.findViewById(321)).setChecked(true);
        LinearLayout preguntas = killer.findViewById(R.id.llKiller);
        EditText abierta = null;
        // Every descendant is scanned and the last EditText found is kept; with none, abierta
        // stays null and the setText below fails the test.
        for (android.view.View v : AppRunner.descendants(preguntas)) {
            if (v instanceof EditText) {
                abierta = (EditText) v;
            }
        }
        abierta.setText("Una API de pedidos con Spring Boot y PostgreSQL");
        killer.findViewById(R.id.btnGrabarKiller).performClick();

        String aplicado = killer.getString(R.string.m_inscripcion);
        // Success is recognised by content: the latest dialog must show the m_inscripcion text,
        // not merely be an AlertDialog.
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && AppRunner.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(aplicado)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRunner.waitFor(killer::isFinishing));

        // Applied: opening the questionnaire again says so.
        assertEquals(InscripcionYaInscritoActivity.class.getName(), reopened(killer).getComponent().getClassName());
    }

    @Test
    public void anUnansweredQuestionIsNotSent() throws Exception {
        KillerActivity killer = questionnaire(500103, "Desarrollador");
        ((RadioButton) killer.findViewById(313)).setChecked(true);
        // Only one choice is set before saving; the other choice and the open answer set in the
        // first test stay empty.
        killer.findViewById(R.id.btnGrabarKiller).performClick();

        // Read without waiting: the notice is expected right after the click.
        AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(aviso.isShowing());
        assertEquals(killer.getString(R.string.tAvisoKillerObligatorio),
                ((TextView) aviso.findViewById(android.R.id.message)).getText().toString());
        assertFalse(killer.isFinishing());
        // No next activity and no finishing means the form stays open and nothing moves on.
        assertNull(shadowOf(killer).getNextStartedActivity());
    }

    @Test
    public void aFormOpenedOfflineIsNotSentOnceTheConnectionReturns() throws Exception {
        // A questionnaire opened online only supplies the intent; the form under test is
        // relaunched from it while offline.
        Intent intent = questionnaire(500103, "Desarrollador").getIntent();
        ConnectivityManager red = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored after the offline launch.
        NetworkInfo conectada = red.getActiveNetworkInfo();
        shadowOf(red).setActiveNetworkInfo(null);
        KillerActivity killer = Robolectric.buildActivity(KillerActivity.class, intent).setup().get();
        // Launching with no active network shows a no-connection dialog; cancelling it leaves the
        // form in place.
        AlertDialog sinConexion = (AlertDialog) ShadowDialog.getLatestDialog();
        sinConexion.cancel();
        // The connection is back before the tap, yet the expected notice is still the
        // no-connection one.
        shadowOf(red).setActiveNetworkInfo(conectada);
        killer.findViewById(R.id.btnGrabarKiller).performClick();

        // getLatestDialog keeps returning the cancelled dialog until a new one appears, hence the
        // identity check.
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != sinConexion));
        AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(killer.getString(R.string.subtitulo_aviso_no_conexion),
                ((TextView) aviso.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void anExternalLinkOfferGoesOnToTheCompanysWebsite() throws Exception {
        KillerActivity killer = questionnaire(500110, "Agente de ventas");
        ((RadioButton) killer.findViewById(611)).setChecked(true);
        killer.findViewById(R.id.btnGrabarKiller).performClick();

        // For this offer the save button starts the external application screen directly, with no
        // success dialog, and passes the id under IdOferta.
        Intent next = AppRunner.nextStarted(killer);
        assertEquals(InscripcionEnlaceExternoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(500110, next.getIntExtra("IdOferta", 0));
        InscripcionEnlaceExternoActivity externa = (InscripcionEnlaceExternoActivity) AppRunner.follow(next);
        // The external screen shows the offer's position among its visible texts.
        assertTrue(AppRunner.visibleTexts(externa.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Agente de ventas")));
    }
}
