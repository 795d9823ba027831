/*
 * Tests alert management, from MainActivity's tab 3 to the AlertaView form. Before each test
 * StubServer is reset, so alert 1 is the only alert, and the user logs in through the login
 * screen. alertas opens the tab and waits for its list. form taps a view, follows the started
 * intent and waits until no fragment is attached. save taps the save button and waits for the form
 * to finish. Tests cover listing, creating, refusing an alert with no channel, editing, keeping an
 * edit across pause and resume, and deleting.
 */
package com.brivonix.brivonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brivonix.brivonix.views.alertas.AlertaView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stub.StubServer;

/** Job 11: manage alerts, from MainActivity's tab 3 (AlertaListadoView) to AlertaView. Seeded: alert 1 "Dependiente en Madrid". */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    /**
     * Resetting before each login keeps alerts saved or deleted by one test out of the next.
     */
    @Before
    public void loggedIn() throws Exception {
        AppRunner.startServer();
        StubServer.reset();
        AppRunner.logIn();
    }

    /** MainActivity's tab 3 once its list has loaded (rows or the empty state). */
    private static MainActivity alertas() {
        // The menuseleccionado extra set to 3 opens the alerts tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("menuseleccionado", 3)).setup().get();
        // A container with at least one child covers both a list of rows and the empty state.
        assertTrue(AppRunner.waitFor(() -> main.findViewById(R.id.llAlertasSingIn) != null
                && ((LinearLayout) main.findViewById(R.id.llAlertasSingIn)).getChildCount() > 0));
        return main;
    }

    private static List<String> shown(MainActivity main) {
        // The view is laid out at 1080 by 1920 first so the list creates its rows. Only shown
        // TextViews with text count.
        return AppRunner.visibleTexts(AppRunner.laidOut(main.getWindow().getDecorView()));
    }

    /** The alert form the list opens, once its lists and (when editing) the alert have loaded. */
    private static AlertaView form(MainActivity main, int tapped) throws Exception {
        main.findViewById(tapped).performClick();
        Intent next = AppRunner.nextStarted(main);
        assertEquals(AlertaView.class.getName(), next.getComponent().getClassName());
        AlertaView form = (AlertaView) AppRunner.follow(next);
        // This wait's result is not asserted, so a form that keeps a fragment still returns after
        // 15 s.
        AppRunner.waitFor(() -> form.getSupportFragmentManager().getFragments().isEmpty());
        return form;
    }

    private static void save(AlertaView form) {
        form.findViewById(R.id.btnGrabarAlertaView).performClick();
        assertTrue(AppRunner.waitFor(form::isFinishing));
    }

    @Test
    public void theListShowsMyAlerts() {
        assertTrue(shown(alertas()).contains("Dependiente en Madrid"));
    }

    @Test
    public void aNewAlertIsSavedAndListed() throws Exception {
        // The mail switch gives the alert a channel, which anAlertWithoutChannelIsRefused shows is
        // required.
        AlertaView form = form(alertas(), R.id.btnPerfilNuevaAlerta);
        ((EditText) form.findViewById(R.id.etAlertaPalabraClave)).setText("Mozo de almacén");
        ((Switch) form.findViewById(R.id.swAlertaViewMail)).setChecked(true);
        save(form);

        List<String> texts = shown(alertas());
        // anyMatch with contains allows the row to show more than the keyword. The whole list is
        // the failure message.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Mozo de almacén")));
        // The seeded alert is still listed, so saving added an alert instead of replacing one.
        assertTrue(texts.toString(), texts.contains("Dependiente en Madrid"));
    }

    @Test
    public void anAlertWithoutChannelIsRefused() throws Exception {
        // No channel switch is turned on, so saving must be refused.
        AlertaView form = form(alertas(), R.id.btnPerfilNuevaAlerta);
        ((EditText) form.findViewById(R.id.etAlertaPalabraClave)).setText("Mozo de almacén");
        form.findViewById(R.id.btnGrabarAlertaView).performClick();

        // The refusal shows a DialogFragment whose "mensaje" argument holds
        // error_validacion_alerta, and the form stays open.
        assertTrue(AppRunner.waitFor(() -> !form.getSupportFragmentManager().getFragments().isEmpty()));
        DialogFragment aviso = (DialogFragment) form.getSupportFragmentManager().getFragments().get(0);
        assertEquals(form.getString(R.string.error_validacion_alerta), aviso.requireArguments().getString("mensaje"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void editingAnAlertShowsItAndSavesTheChange() throws Exception {
        // Tapping the seeded alert's row opens it for editing.
        AlertaView form = form(alertas(), R.id.llContentAlerta);
        EditText palabra = form.findViewById(R.id.etAlertaPalabraClave);
        // "Dependiente" and the checked mail switch come from seeded alert 1.
        assertTrue(AppRunner.waitFor(() -> palabra.getText().toString().equals("Dependiente")));
        assertTrue(((Switch) form.findViewById(R.id.swAlertaViewMail)).isChecked());

        palabra.setText("Cajero");
        save(form);

        List<String> texts = shown(alertas());
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Cajero")));
        // The old title is gone, so the edit replaced alert 1 rather than adding an alert.
        assertFalse(texts.toString(), texts.contains("Dependiente en Madrid"));
    }

    @Test
    public void anEditMadeBeforeTheScreenResumesIsKept() {
        MainActivity main = alertas();
        main.findViewById(R.id.llContentAlerta).performClick();
        // Built with a controller instead of AppRunner.follow so the test can pause and resume it.
        ActivityController<AlertaView> controller =
                Robolectric.buildActivity(AlertaView.class, AppRunner.nextStarted(main)).setup();
        AlertaView form = controller.get();
        EditText palabra = form.findViewById(R.id.etAlertaPalabraClave);
        assertTrue(AppRunner.waitFor(() -> palabra.getText().toString().equals("Dependiente")));
        palabra.setText("Cajero");

        // Back from another screen, once what the screen loads has arrived.
        controller.pause().resume();
        assertTrue(AppRunner.waitFor(() -> form.getSupportFragmentManager().getFragments().isEmpty()));
        assertEquals("Cajero", palabra.getText().toString());
    }

    @Test
    public void deletingAnAlertAsksAndRemovesIt() {
        MainActivity main = alertas();
        // The delete icon asks for confirmation in an AlertDialog, and its positive button
        // confirms.
        main.findViewById(R.id.ivPerfilFragmentEliminarAlerta).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // btnPrefilCrearAlerta appears with the empty state, after the only alert is deleted.
        assertTrue(AppRunner.waitFor(() -> main.findViewById(R.id.btnPrefilCrearAlerta) != null));
        assertFalse(shown(main).contains("Dependiente en Madrid"));
        // A freshly opened tab reads from the server, so this confirms the deletion there and not
        // just on screen.
        assertFalse(shown(alertas()).contains("Dependiente en Madrid"));
    }
}
