/*
 * Robolectric tests of the settings tab (MainActivity with menuseleccionado 5) and the screens it
 * opens: visibility and communication choices, the daily notice, access email, password change,
 * account removal and logout. Every test reaches the tab through settingsTab, which waits until
 * the tab's choices are filled in. Results are checked mostly by opening a screen again, by
 * logging in through loginWorks, or through the candidate stored by GestorCandidato. The login the
 * tests start from uses the password "Clave1234".
 */
package com.brivonix.brivonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.brivonix.brivonix.controladores.SignOutActivity;
import com.brivonix.brivonix.controladores.cv.BajaCandidatoActivity;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.gestores.GestorNotificaciones;
import com.brivonix.brivonix.modelos.clsNotificaciones;
import com.brivonix.brivonix.views.ajustes.CambiarContraseniaView;
import com.brivonix.brivonix.views.ajustes.DatosAccesoView;
import com.brivonix.brivonix.views.login.LoginView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends LoggedInTest {

    /** The settings tab, once it shows the candidate's settings as the server has them. */
    private static MainActivity settingsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("menuseleccionado", 5)).setup().get();
        // The wait needs three things: the visibility radio button exists, no fragment tagged
        // ajustesactivity is left, and one of the three visibility buttons is checked, which marks
        // that the choices have been filled in.
        assertTrue(AppRunner.waitFor(() -> main.findViewById(R.id.rbAjustesVisibilidadCompleta) != null
                && main.getSupportFragmentManager().findFragmentByTag("ajustesactivity") == null
                && (((CompoundButton) main.findViewById(R.id.rbAjustesVisibilidadCompleta)).isChecked()
                || ((CompoundButton) main.findViewById(R.id.rbAjustesVisibilidadParcial)).isChecked()
                || ((CompoundButton) main.findViewById(R.id.rbAjustesCVNoVisible)).isChecked())));
        return main;
    }

    private static boolean checked(MainActivity main, int id) {
        return ((CompoundButton) main.findViewById(id)).isChecked();
    }

    /**
     * Logs in through the login screen and reports whether it worked. On success the screen
     * finishes, and on refusal it shows a fragment with a mensaje argument. The wait ends on
     * either, so a wrong password gives false instead of failing the wait.
     */
    private static boolean loginWorks(String user, String password) {
        LoginView login = Robolectric.buildActivity(LoginView.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertTrue(AppRunner.waitFor(() -> login.isFinishing() || login.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getArguments() != null && f.getArguments().getString("mensaje") != null)));
        return login.isFinishing();
    }

    @Test
    public void visibilityAndCommunicationChoicesAreKeptByTheServer() {
        MainActivity main = settingsTab();
        // These are the starting values the stub serves: full visibility, newsletter on, other
        // communications off and email alerts on.
        assertTrue(checked(main, R.id.rbAjustesVisibilidadCompleta));
        assertTrue(checked(main, R.id.swAjustesNewsLetter));
        assertFalse(checked(main, R.id.swAjustesOtrasComunicaciones));
        assertTrue(checked(main, R.id.swAjustesAlertasEmail));

        // The changes are made on the views alone, with no save button. The second settingsTab
        // must show all of them, so each click or setChecked has to reach the server by itself.
        main.findViewById(R.id.rbAjustesCVNoVisible).performClick();
        ((CompoundButton) main.findViewById(R.id.swAjustesNewsLetter)).setChecked(false);
        ((CompoundButton) main.findViewById(R.id.swAjustesOtrasComunicaciones)).setChecked(true);
        ((CompoundButton) main.findViewById(R.id.swAjustesAlertasEmail)).setChecked(false);
        ((CompoundButton) main.findViewById(R.id.swAjustesNovedadesCandidatura)).setChecked(true);

        MainActivity again = settingsTab();
        assertTrue(checked(again, R.id.rbAjustesCVNoVisible));
        assertFalse(checked(again, R.id.rbAjustesVisibilidadCompleta));
        assertFalse(checked(again, R.id.swAjustesNewsLetter));
        assertTrue(checked(again, R.id.swAjustesOtrasComunicaciones));
        assertFalse(checked(again, R.id.swAjustesAlertasEmail));
        assertTrue(checked(again, R.id.swAjustesNovedadesCandidatura));
    }

    @Test
    public void reopenedSettingsShowTheDailyNoticeOnWithoutAskingForThePermissionAgain() {
        ((CompoundButton) settingsTab().findViewById(R.id.swAjustesAvisoDiario)).setChecked(true);

        // A second tab is built after the notice was turned on, and the permission last requested
        // right after its setup is recorded. assertSame then shows no new request came while the
        // tab loaded the switch as on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("menuseleccionado", 5)).setup().get();
        Object asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(AppRunner.waitFor(() -> checked(main, R.id.swAjustesAvisoDiario)
                && main.getSupportFragmentManager().findFragmentByTag("ajustesactivity") == null));
        assertSame(asked, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void turningTheDailyNoticeOnPutsThisDevicesTokenOnTheCandidatesAlerts() throws Exception {
        // Logged in again with the daily notice off (once the first login's assignment is done), so
        // the login leaves the alerts without a token.
        String assigned = "\"IdCandidato\":1001,\"IdRegistroGCM\":\"" + FirebaseInstanceId.getInstance().getToken() + "\"";
        // Posting {} to Stub/Dispositivos returns the stub's device records as text. Waiting for
        // assigned first lets the first login's assignment finish before the reset.
        assertTrue(AppRunner.waitFor(() -> AppRunner.post("Stub/Dispositivos", "{}").contains(assigned)));
        StubServer.reset();
        GestorNotificaciones notificaciones = new GestorNotificaciones(RuntimeEnvironment.getApplication());
        clsNotificaciones off = notificaciones.GetNotificaciones();
        // The stored daily notice is set to "N" before logging in again, so the new login has no
        // daily notice to register.
        off.Set_AvisoDiario("N");
        notificaciones.GrabarNotificaciones(off);
        AppRunner.logIn("luciamp", "Clave1234");

        ((CompoundButton) settingsTab().findViewById(R.id.swAjustesAvisoDiario)).setChecked(true);

        // Only turning the switch on remains to put the token back on the candidate's device
        // record.
        assertTrue(AppRunner.waitFor(() -> AppRunner.post("Stub/Dispositivos", "{}").contains(assigned)));
    }

    @Test
    public void accessDataChangesTheLoginEmail() throws Exception {
        MainActivity main = settingsTab();
        main.findViewById(R.id.tvAjustesDatosAcceso).performClick();
        Intent next = AppRunner.nextStarted(main);
        assertEquals(DatosAccesoView.class.getName(), next.getComponent().getClassName());
        DatosAccesoView datos = (DatosAccesoView) AppRunner.follow(next);
        EditText actual = datos.findViewById(R.id.etAjustesDatosAccesoEmailActual);
        // The new email is typed only after the current one has been filled in.
        assertTrue(AppRunner.waitFor(() -> actual.getText().length() > 0));

        ((EditText) datos.findViewById(R.id.etAjustesDatosAccesoEmailNuevo)).setText("lucia.nueva@example.com");
        ((EditText) datos.findViewById(R.id.etAjustesDatosAccesoEmailNuevoRepite)).setText("lucia.nueva@example.com");
        datos.findViewById(R.id.btnAjustesDatosAcceso).performClick();
        // Any fragment with a mensaje argument ends this wait, whatever its text; the check that
        // counts is the reopened screen showing the new email as current.
        assertTrue(AppRunner.waitFor(() -> datos.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getArguments() != null && f.getArguments().getString("mensaje") != null)));

        DatosAccesoView reopened = Robolectric.buildActivity(DatosAccesoView.class).setup().get();
        EditText shown = reopened.findViewById(R.id.etAjustesDatosAccesoEmailActual);
        assertTrue(AppRunner.waitFor(() -> shown.getText().toString().equals("lucia.nueva@example.com")));
    }

    /**
     * Opens the change-password screen from the tab, types the current password and the new one
     * twice, then presses the button. It returns without waiting, so each caller waits for its own
     * outcome.
     */
    private static CambiarContraseniaView changePassword(String current, String nueva) throws Exception {
        MainActivity main = settingsTab();
        main.findViewById(R.id.tvAjustesCambiarContrasenia).performClick();
        Intent next = AppRunner.nextStarted(main);
        assertEquals(CambiarContraseniaView.class.getName(), next.getComponent().getClassName());
        CambiarContraseniaView view = (CambiarContraseniaView) AppRunner.follow(next);
        ((EditText) view.findViewById(R.id.etAjustesContraseniaActual)).setText(current);
        ((EditText) view.findViewById(R.id.etAjustesNuevaContrasenia)).setText(nueva);
        ((EditText) view.findViewById(R.id.etAjustesNuevaContraseniaRepite)).setText(nueva);
        view.findViewById(R.id.btnAjustesCambioContrasenia).performClick();
        return view;
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        CambiarContraseniaView view = changePassword("Clave1234", "Nueva123!");
        assertTrue(AppRunner.waitFor(() -> view.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getArguments() != null && f.getArguments().getString("mensaje") != null)));

        // The stored candidate must hold the new password, the old one must be refused, and the
        // new one must log in.
        assertEquals("Nueva123!", new GestorCandidato(view).GetCandidato().get_Password());
        assertFalse(loginWorks("luciamp", "Clave1234"));
        assertTrue(loginWorks("luciamp", "Nueva123!"));
    }

    @Test
    public void aWrongCurrentPasswordIsRefused() throws Exception {
        CambiarContraseniaView view = changePassword("Otra1234", "Nueva123!");

        // A wrong current password shows an error on the current-password field, and the old
        // password still logs in, so nothing changed.
        assertNotNull(((TextInputLayout) view.findViewById(R.id.tilAjustesContraseniaActual)).getError());
        assertTrue(loginWorks("luciamp", "Clave1234"));
    }

    @Test
    public void deletingTheAccountLogsOutAndTheLoginNoLongerWorks() throws Exception {
        MainActivity main = settingsTab();
        main.findViewById(R.id.tvBajaCandidato).performClick();
        Intent next = AppRunner.nextStarted(main);
        assertEquals(BajaCandidatoActivity.class.getName(), next.getComponent().getClassName());
        BajaCandidatoActivity baja = (BajaCandidatoActivity) AppRunner.follow(next);
        baja.findViewById(R.id.btnBajaCandidato).performClick();

        // Removal is checked three ways: the screen finishes, the stored candidate's IdCandidato
        // is 0, and the login is refused.
        assertTrue(AppRunner.waitFor(baja::isFinishing));
        assertEquals(0, new GestorCandidato(baja).GetCandidato().get_IdCandidato());
        assertFalse(loginWorks("luciamp", "Clave1234"));
    }

    @Test
    public void loggingOutForgetsTheCandidate() {
        MainActivity main = settingsTab();
        main.findViewById(R.id.tvAjustesCerrarSesion).performClick();

        Intent next = AppRunner.nextStarted(main);
        assertEquals(SignOutActivity.class.getName(), next.getComponent().getClassName());
        // Only the start of SignOutActivity is checked; the stored candidate already has
        // IdCandidato 0 at that point.
        assertEquals(0, new GestorCandidato(main).GetCandidato().get_IdCandidato());
    }
}
