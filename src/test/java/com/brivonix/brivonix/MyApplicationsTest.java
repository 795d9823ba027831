/*
 * Checks the candidate's own applications tab against the seeded stub data: active and deleted
 * lists, the status filter, withdrawing and reapplying from the detail screen, the certificate
 * request, and a deep link that opens an application's detail. Each test resets the server and
 * logs in, then opens MainActivity on tab 2 through misOfertas, which waits until layout has run
 * and the tab styling shows both lists loaded. Lists are read as the visible texts of the laid-out
 * window after the main looper is idled, and detail screens are reached by following the intent
 * the list starts.
 */
package com.brivonix.brivonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivonix.brivonix.views.ofertas.DetalleOfertaInscripcionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stub.StubServer;

/** Job 10: follow my applications (seeded in stubs/data/applications.json: two active, one deleted). */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationsTest {

    @Before
    public void loggedIn() throws Exception {
        AppRunner.startServer();
        StubServer.reset();
        // Reset comes before login so every test starts from the seeded applications, undoing any
        // a previous test withdrew or reapplied.
        AppRunner.logIn();
    }

    /** MainActivity's tab 2, once its active list has loaded. */
    private static MainActivity misOfertas() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("menuseleccionado", 2)).setup().get();
        // Laid out as on screen (the status spinner reports its first selection then, which reloads
        // the active list); both lists are loaded once the fragment styles its tabs
        // (SetListadoOfertas, after the deleted load).
        assertTrue(AppRunner.waitFor(() -> AppRunner.laidOut(main.getWindow().getDecorView()) != null
                && main.findViewById(R.id.tvActivas) != null && main.findViewById(R.id.tvActivas).getBackground() != null));
        return main;
    }

    private static List<String> deleted(MainActivity main) {
        // Switches to the deleted tab before reading, so the texts are those of the deleted list.
        main.findViewById(R.id.tvBorradas).performClick();
        return shown(main);
    }

    private static List<String> shown(MainActivity main) {
        // Idling the main looper first runs pending posted work, so the texts reflect the latest
        // list load.
        shadowOf(Looper.getMainLooper()).idle();
        return AppRunner.visibleTexts(AppRunner.laidOut(main.getWindow().getDecorView()));
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps row `position` of the list and opens the application detail the fragment starts. */
    private static DetalleOfertaInscripcionView open(MainActivity main, int list, int position) throws Exception {
        ListView lv = main.findViewById(list);
        // The click goes through the list itself, with no row view and id 0, so the list's item
        // listener handles it.
        lv.performItemClick(null, position, 0);
        Intent next = AppRunner.nextStarted(main);
        assertEquals(DetalleOfertaInscripcionView.class.getName(), next.getComponent().getClassName());
        DetalleOfertaInscripcionView detalle = (DetalleOfertaInscripcionView) AppRunner.follow(next);
        // The offer has loaded once the "Inscrito el" line shows.
        assertTrue(AppRunner.waitFor(() -> detalle.findViewById(R.id.tvDetallePublicacionInscripcion).getVisibility() == View.VISIBLE));
        return detalle;
    }

    @Test
    public void activeAndDeletedApplicationsAreListedApart() {
        MainActivity main = misOfertas();
        List<String> activas = shown(main);
        assertTrue(activas.toString(), activas.contains("Administrativo/a contable"));
        assertTrue(activas.toString(), activas.contains("Técnico/a de mantenimiento"));
        assertFalse(activas.toString(), activas.contains("Becario/a de marketing digital"));

        List<String> borradas = deleted(main);
        assertTrue(borradas.toString(), borradas.contains("Becario/a de marketing digital"));
        assertFalse(borradas.toString(), borradas.contains("Administrativo/a contable"));
    }

    @Test
    public void aStatusFilterKeepsOnlyThatStatus() {
        MainActivity main = misOfertas();
        Spinner estados = main.findViewById(R.id.spEstados);
        estados.setSelection(4); // Preseleccionado
        ListView activas = main.findViewById(R.id.lvMisOfertas);
        // The filtered count is not immediate, so the test waits until exactly one row remains.
        assertTrue(AppRunner.waitFor(() -> activas.getAdapter().getCount() == 1));
        List<String> texts = shown(main);
        assertTrue(texts.toString(), texts.contains("Administrativo/a contable"));
        assertFalse(texts.toString(), texts.contains("Técnico/a de mantenimiento"));
    }

    @Test
    public void withdrawingMovesTheApplicationToTheDeletedList() throws Exception {
        MainActivity main = misOfertas();
        DetalleOfertaInscripcionView detalle = open(main, R.id.lvMisOfertas, 0);
        // An active application's detail offers withdrawal.
        assertEquals(View.VISIBLE, detalle.findViewById(R.id.tvEliminarInscripcion).getVisibility());

        detalle.findViewById(R.id.tvEliminarInscripcion).performClick();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The detail closes once the withdrawal is confirmed.
        assertTrue(AppRunner.waitFor(detalle::isFinishing));

        // A fresh main screen loads both lists again, so the withdrawn application is looked for
        // in the new deleted list.
        MainActivity again = misOfertas();
        List<String> borradas = deleted(again);
        assertTrue(borradas.toString(), borradas.contains("Administrativo/a contable"));
    }

    @Test
    public void reapplyingFromTheDeletedListMakesItActiveAgain() throws Exception {
        MainActivity main = misOfertas();
        // The deleted tab is opened first so its list can be tapped.
        deleted(main);
        DetalleOfertaInscripcionView detalle = open(main, R.id.lvMisOfertasBorradas, 0);
        // A deleted application's detail hides withdrawal and offers reapplying instead.
        assertEquals(View.GONE, detalle.findViewById(R.id.tvEliminarInscripcion).getVisibility());

        detalle.findViewById(R.id.tvVolverAInscribirme).performClick();
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        // Reapplying ends in the same m_inscripcion message the questionnaire shows on success.
        assertEquals(detalle.getString(R.string.m_inscripcion), message(latestDialog()));
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppRunner.waitFor(detalle::isFinishing));

        List<String> activas = shown(misOfertas());
        assertTrue(activas.toString(), activas.contains("Becario/a de marketing digital"));
    }

    @Test
    public void theActiveSearchCertificateIsSentOnConfirmation() {
        MainActivity main = misOfertas();
        // The certificate request asks for confirmation first.
        main.findViewById(R.id.tvDescargaCertificadoConInscripcion).performClick();
        AlertDialog confirm = latestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Waits for a dialog other than the confirmation, which carries the reply to the request.
        assertTrue(AppRunner.waitFor(() -> latestDialog() != confirm));
        String mensaje = message(latestDialog());
        // The count in the message matches the two active applications in the seed.
        assertTrue(mensaje, mensaje.contains("certificado de búsqueda activa") && mensaje.contains("2 inscripciones"));
    }

    @Test
    public void anActiveApplicationsLinkOpensItsDetail() {
        // What InitIndexingActivity starts for …/candidatura/detalle/700002/ (DeepLinkTest), laid out as on screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("menuseleccionado", 2)
                .putExtra("redirView", "MiCandidatura_700002")).setup().get();
        // One-slot array so the lambda can store the intent it found.
        Intent[] next = new Intent[1];
        assertTrue(AppRunner.waitFor(() -> AppRunner.laidOut(main.getWindow().getDecorView()) != null
                && (next[0] = shadowOf(main).getNextStartedActivity()) != null && next[0].getComponent() != null));
        assertEquals(DetalleOfertaInscripcionView.class.getName(), next[0].getComponent().getClassName());
        // The redirect carries the offer id that the seed links to application 700002.
        assertEquals(500104, next[0].getIntExtra("idoferta", 0));
    }
}
