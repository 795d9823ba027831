/*
 * Runs the privacy policy flow against a stub server whose data is a temporary copy of the seed
 * with the published policy id raised, so the seeded candidate's earlier acceptance no longer
 * covers it. Login then routes to the policy screen; the tests check that accepting takes the box
 * and the button and holds for later logins and starts, that backing out logs the candidate out,
 * and that an unanswered policy comes back at the next start. Others check that the read-only
 * screen shows the text from settings and after a background return. The stub.data property is
 * swapped in setup and restored after each test, each time followed by a server reset.
 */
package com.brivonix.brivonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.brivonix.brivonix.controladores.PoliticaPrivacidadActivity;
import com.brivonix.brivonix.controladores.PoliticaPrivacidadShowActivity;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.views.InicioActivity;
import com.brivonix.brivonix.views.login.LoginView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    /**
     * A fragment of the policy text; each screen counts as loaded once its text view contains it.
     */
    private static final String POLICY_TEXT = "Brivonix trata tus datos";
    private String seed;

    /** The server publishes a newer policy (id 4) than the one luciamp accepted (3). */
    @Before
    public void newerPolicy() throws Exception {
        AppRunner.startServer();
        // The seed directory is kept to be restored after the test; the copy below leaves its
        // files untouched.
        seed = System.getProperty("stub.data");
        Path data = Files.createTempDirectory("stub-data");
        try (Stream<Path> files = Files.list(Paths.get(seed))) {
            // The stream is adapted to an Iterable for the for-each; only the directory's
            // top-level entries are copied.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(file.getFileName()));
            }
        }
        Path config = data.resolve("config.json");
        String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        // replaceFirst matches this exact spacing in config.json; any other formatting leaves the
        // id at 3.
        Files.write(config, text.replaceFirst("\"IdPoliticaPrivacidad\": 3", "\"IdPoliticaPrivacidad\": 4")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.data", data.toString());
        // The reset runs after the property points at the copy, so the server works from the
        // edited data.
        StubServer.reset();
    }

    @After
    public void seedPolicy() throws Exception {
        System.setProperty("stub.data", seed);
        // Restoring the seed before the reset leaves later test classes the original policy.
        StubServer.reset();
    }

    private static Intent login() {
        LoginView login = Robolectric.buildActivity(LoginView.class, new Intent().putExtra("cargarMain", true)).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("luciamp");
        ((EditText) login.findViewById(R.id.password)).setText("Clave1234");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // Returns what the login starts, so callers can check whether it routes to the policy or
        // to the main screen.
        return AppRunner.nextStarted(login);
    }

    private static Activity policyShown() throws Exception {
        Intent next = login();
        assertEquals(PoliticaPrivacidadActivity.class.getName(), next.getComponent().getClassName());
        Activity politica = AppRunner.follow(next);
        TextView texto = politica.findViewById(R.id.tvTextoPoliticaPrivacidad);
        assertTrue(AppRunner.waitFor(() -> texto.getText().toString().contains(POLICY_TEXT)));
        return politica;
    }

    @Test
    public void aNewerPolicyIsAcceptedOnceAndThenLoginGoesStraightToTheMainScreen() throws Exception {
        Activity politica = policyShown();
        politica.findViewById(R.id.chkAceptarPolitica).performClick();
        politica.findViewById(R.id.btnAceptarPolitica).performClick();

        assertEquals(MainActivity.class.getName(), AppRunner.nextStarted(politica).getComponent().getClassName());
        assertEquals(1001, new GestorCandidato(politica).GetCandidato().get_IdCandidato());
        // A second login now goes to the main screen, so the acceptance was recorded.
        assertEquals(MainActivity.class.getName(), login().getComponent().getClassName());
    }

    @Test
    public void refusingThePolicyLogsTheCandidateOut() throws Exception {
        Activity politica = policyShown();
        // Backing out counts as refusing: the screen finishes, the main screen starts and the
        // stored candidate id drops to 0.
        politica.onBackPressed();

        assertTrue(politica.isFinishing());
        assertEquals(MainActivity.class.getName(), AppRunner.nextStarted(politica).getComponent().getClassName());
        assertEquals(0, new GestorCandidato(politica).GetCandidato().get_IdCandidato());
        // With no acceptance recorded, the next login asks for the policy again.
        assertEquals(PoliticaPrivacidadActivity.class.getName(), login().getComponent().getClassName());
    }

    @Test
    public void thePolicyCanBeReadFromTheSettings() {
        Activity show = Robolectric.buildActivity(PoliticaPrivacidadShowActivity.class).setup().get();
        TextView texto = show.findViewById(R.id.tvTextoPoliticaPrivacidadShow);
        assertTrue(AppRunner.waitFor(() -> texto.getText().toString().contains(POLICY_TEXT)));
    }

    @Test
    public void aPolicyLeftUnansweredIsAskedForAgainAtTheNextStart() throws Exception {
        // Leaves the policy shown and unanswered.
        policyShown();

        // A new start screen routes to the policy rather than the main screen.
        Intent next = AppRunner.nextStarted(Robolectric.buildActivity(InicioActivity.class).setup().get());
        assertEquals(PoliticaPrivacidadActivity.class.getName(), next.getComponent().getClassName());
        Activity politica = AppRunner.follow(next);
        // Accepting takes ticking the box first; then the button shows.
        assertFalse(politica.findViewById(R.id.btnAceptarPolitica).isShown());
        politica.findViewById(R.id.chkAceptarPolitica).performClick();
        politica.findViewById(R.id.btnAceptarPolitica).performClick();
        assertEquals(MainActivity.class.getName(), AppRunner.nextStarted(politica).getComponent().getClassName());

        // After acceptance the start screen goes straight to the main screen.
        Intent again = AppRunner.nextStarted(Robolectric.buildActivity(InicioActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void theSettingsTabOpensThePolicyToRead() throws Exception {
        // menuseleccionado 5 opens the settings tab; its policy entry is waited for before the
        // tap.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("menuseleccionado", 5))
                .setup().get();
        assertTrue(AppRunner.waitFor(() -> main.findViewById(R.id.tvAjustesPoliticaPrivacidad) != null));

        main.findViewById(R.id.tvAjustesPoliticaPrivacidad).performClick();
        Intent next = AppRunner.nextStarted(main);
        assertEquals(PoliticaPrivacidadShowActivity.class.getName(), next.getComponent().getClassName());
        TextView texto = AppRunner.follow(next).findViewById(R.id.tvTextoPoliticaPrivacidadShow);
        assertTrue(AppRunner.waitFor(() -> texto.getText().toString().contains(POLICY_TEXT)));
    }

    @Test
    public void thePolicyArrivingWhileTheAppIsInTheBackgroundShowsOnReturn() {
        ActivityController<PoliticaPrivacidadShowActivity> controller =
                Robolectric.buildActivity(PoliticaPrivacidadShowActivity.class);
        // The user leaves the app before the policy arrives.
        StubServer.holdingReplies(() -> controller.setup().pause().saveInstanceState(new Bundle()).stop());
        // Waits for pending work to finish while the screen is stopped, before it comes back.
        assertTrue(AppRunner.waitFor(AppRunner::tasksDone));
        // Restart and resume bring the same activity back; its text must then show the policy that
        // arrived meanwhile.
        controller.restart().resume();

        TextView texto = controller.get().findViewById(R.id.tvTextoPoliticaPrivacidadShow);
        assertTrue(AppRunner.waitFor(() -> texto.getText().toString().contains(POLICY_TEXT)));
    }
}
