/*
 * Exercises the CV tab of the main screen: after a login through the UI it shows the seeded CV,
 * and its experience edit icon starts the editor with the line and candidate ids as strings; with
 * nobody logged in it shows the login button instead.
 */
package com.brivonix.brivonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brivonix.brivonix.controladores.EditExperienciaActivity;
import com.brivonix.brivonix.views.login.LoginView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PerfilTest {

    @BeforeClass
    public static void server() {
        AppRunner.startServer();
    }

    private static MainActivity cvTab() {
        // menuseleccionado 4 opens the CV tab.
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("menuseleccionado", 4)).setup().get();
    }

    @Test
    public void theCvTabShowsTheCandidatesCvAndOpensItsEditors() {
        LoginView login = Robolectric.buildActivity(LoginView.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("luciamp");
        ((EditText) login.findViewById(R.id.password)).setText("Clave1234");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // Waiting for the login screen to finish confirms the login completed before the CV tab
        // opens.
        assertTrue(AppRunner.waitFor(login::isFinishing));

        MainActivity main = cvTab();
        View root = main.findViewById(R.id.frame_container);
        assertTrue(AppRunner.waitFor(() -> AppRunner.visibleTexts(root).stream().anyMatch(t -> t.contains("Moda Centro"))));

        main.findViewById(R.id.imgEditarExperiencia).performClick();
        Intent editor = AppRunner.nextStarted(main);
        assertEquals(EditExperienciaActivity.class.getName(), editor.getComponent().getClassName());
        // Both ids travel as string extras, not ints.
        assertEquals("7001", editor.getStringExtra("idlinea"));
        assertEquals("1001", editor.getStringExtra("idcandidato"));
    }

    @Test
    public void nobodyLoggedInSeesTheLoginButton() {
        // No login runs in this test, so the tab is expected to offer the login button.
        MainActivity main = cvTab();

        assertTrue(AppRunner.waitFor(() -> main.findViewById(R.id.btnMiPerfilLogin) != null
                && main.findViewById(R.id.btnMiPerfilLogin).isShown()));
    }
}
