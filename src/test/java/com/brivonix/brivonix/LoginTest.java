/*
 * Logs in through the login screen's fields and button against the stub server and checks both
 * outcomes: a right password starts the main screen and stores the candidate, a wrong one shows
 * the server's message in a dialog fragment and stores nobody.
 */
package com.brivonix.brivonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.views.login.LoginView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() {
        // Started once for the class; unlike the logged-in tests, the server is not reset here.
        AppRunner.startServer();
    }

    private static LoginView login(String user, String password) {
        // With cargarMain set, the right-password test expects the main screen as the next started
        // activity.
        Intent intent = new Intent().putExtra("cargarMain", true);
        LoginView login = Robolectric.buildActivity(LoginView.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        return login;
    }

    @Test
    public void rightPasswordStoresTheCandidateAndOpensTheMainScreen() {
        LoginView login = login("luciamp", "Clave1234");

        Intent next = AppRunner.nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1001, new GestorCandidato(login).GetCandidato().get_IdCandidato());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNobody() {
        LoginView login = login("luciamp", "otra");

        // The error dialog is a fragment, so it is found through the fragment manager rather than
        // ShadowDialog.
        assertTrue(AppRunner.waitFor(() -> !login.getSupportFragmentManager().getFragments().isEmpty()));
        Fragment shown = login.getSupportFragmentManager().getFragments().get(0);
        assertTrue(shown instanceof DialogFragment);
        assertNotNull(shown.getArguments().getString("mensaje"));
        assertNull(shadowOf(login).getNextStartedActivity());
        // Id 0 is what the stored candidate reports when nobody logged in.
        assertEquals(0, new GestorCandidato(login).GetCandidato().get_IdCandidato());
    }
}
