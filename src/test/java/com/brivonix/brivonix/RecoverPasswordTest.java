/*
 * Drives the forgotten-password flow end to end against StubServer. The login screen's link opens
 * the recovery form, and the mail the server records is read back through a Stub endpoint. Its
 * link is then opened in InitIndexingActivity as a view intent. The helpers chain in that order:
 * requestResetMail returns the link, openLink turns it into the next started intent, and
 * setNewPassword fills and submits the change-password form. Because these tests change the seeded
 * account's password, the server is reset before and after each one.
 */
package com.brivonix.brivonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.controladores.login.Aviso_envio_email;
import com.brivonix.brivonix.controladores.login.Cambiar_Clave;
import com.brivonix.brivonix.controladores.login.Recuperar_Clave;
import com.brivonix.brivonix.controladores.login.Recuperar_Clave_Error;
import com.brivonix.brivonix.gestores.GestorCandidato;
import com.brivonix.brivonix.utilities.EncryptedAES;
import com.brivonix.brivonix.views.login.LoginView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecoverPasswordTest {

    /**
     * Address of the seeded account; every reset mail in this class is sent to it and read back
     * from it.
     */
    private static final String EMAIL = "lucia.martinez@example.com";

    @Before
    public void server() throws Exception {
        // The server is started first and then reset, so every test begins from the seeded data
        // whichever test ran before.
        AppRunner.startServer();
        StubServer.reset();
    }

    /** Leaves the seeded state to the tests that follow. */
    @After
    public void resetServer() throws Exception {
        StubServer.reset();
    }

    /**
     * Depth-first search from a view for the first TextView whose text equals the string exactly.
     * It returns null when nothing matches, so a caller that clicks the result gets a
     * NullPointerException if the wording changes.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The link of the newest mail the server sent to the address (the stand-in's outbox). */
    private static String mailedLink(String to) throws Exception {
        // The endpoint returns a JSON array of the mails sent to the address, and index 0 is read
        // as the newest. An empty array makes getJSONObject throw JSONException.
        JSONArray mails = new JSONArray(AppRunner.post("Stub/Correos", "{\"Para\":\"" + to + "\"}"));
        return mails.getJSONObject(0).getString("Enlace");
    }

    private static Intent openLink(String link) {
        // The link goes to InitIndexingActivity as an ACTION_VIEW intent, and whatever that
        // activity starts next is returned for the caller to check or follow.
        InitIndexingActivity indexing = Robolectric.buildActivity(InitIndexingActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        return AppRunner.nextStarted(indexing);
    }

    private static String requestResetMail() throws Exception {
        LoginView login = Robolectric.buildActivity(LoginView.class).setup().get();
        // The recovery form is reached through the link's visible text, not through a view id.
        withText(login.getWindow().getDecorView(), "¿Has olvidado tu contraseña?").performClick();
        Intent next = AppRunner.nextStarted(login);
        assertEquals(Recuperar_Clave.class.getName(), next.getComponent().getClassName());
        Recuperar_Clave recuperar = (Recuperar_Clave) AppRunner.follow(next);
        ((EditText) recuperar.findViewById(R.id.tieRecuperarClave)).setText(EMAIL);
        recuperar.findViewById(R.id.btnRecuperarContrasenia).performClick();

        next = AppRunner.nextStarted(recuperar);
        assertEquals(Aviso_envio_email.class.getName(), next.getComponent().getClassName());
        Aviso_envio_email aviso = (Aviso_envio_email) AppRunner.follow(next);
        // The notice screen must echo the address just submitted before the mail is fetched.
        assertEquals(EMAIL, ((TextView) aviso.findViewById(R.id.tvAvisoEnvioEmailCorreo)).getText().toString());
        return mailedLink(EMAIL);
    }

    private static Cambiar_Clave setNewPassword(Intent next, String password) throws Exception {
        // Checks that the intent targets Cambiar_Clave, starts it, types the same password into
        // both fields and submits. The caller then reads what the screen starts.
        assertEquals(Cambiar_Clave.class.getName(), next.getComponent().getClassName());
        Cambiar_Clave cambiar = (Cambiar_Clave) AppRunner.follow(next);
        ((EditText) cambiar.findViewById(R.id.tetCambiaClaveContrasenia)).setText(password);
        ((EditText) cambiar.findViewById(R.id.tetCambiaClaveConfirmaContrasenia)).setText(password);
        cambiar.findViewById(R.id.btnCambiarClave).performClick();
        return cambiar;
    }

    @Test
    public void theMailedLinkSetsANewPasswordThatLogsIn() throws Exception {
        String link = requestResetMail();

        Cambiar_Clave cambiar = setNewPassword(openLink(link), "Nueva123!");
        Intent next = AppRunner.nextStarted(cambiar);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // After the change, the candidate stored on the device must be the seeded one, id 1001.
        assertEquals(1001, new GestorCandidato(cambiar).GetCandidato().get_IdCandidato());

        // Clearing the local login and signing in again with the new password shows the server has
        // stored it.
        new GestorCandidato(cambiar).EliminarLogin();
        AppRunner.logIn("luciamp", "Nueva123!");
    }

    @Test
    public void aUsedLinkIsRefusedWithTheServersMessage() throws Exception {
        String link = requestResetMail();
        // Waiting for what the change screen starts lets the first use of the link finish before
        // the same link is opened again.
        AppRunner.nextStarted(setNewPassword(openLink(link), "Nueva123!"));

        Intent again = openLink(link);
        assertEquals(Recuperar_Clave_Error.class.getName(), again.getComponent().getClassName());
        // The refusal text is the server's and reaches the error screen as the mensaje extra.
        assertTrue(again.getStringExtra("mensaje").contains("ya se ha utilizado"));
    }

    @Test
    public void aLoginWithTheNewPasswordThatFailsOnTheNetworkIsNotTakenForSuccess() throws Exception {
        Cambiar_Clave cambiar = setNewPassword(openLink(requestResetMail()), "Nueva123!");
        // The server takes the new password; the connection drops before the login with it.
        EncryptedAES aes = new EncryptedAES();
        String login = "{\"encryptedLogin\":\"" + aes.encrypt(clsUtil.LoginJson(0, "luciamp", "Nueva123!")) + "\"}";
        // Logs in with the new password through the API and polls every 20 ms until the decrypted
        // reply's Error field is null. This shows the server holds the new password before the
        // server is stopped.
        while (!new JSONObject(aes.decrypt(new JSONObject(AppRunner.post("AppLogin/LoginCode", login)).getString("dataCode"))).isNull("Error")) {
            Thread.sleep(20);
        }
        // With the server stopped, the app's own login after the change fails on the network. The
        // finally block restarts the server for the @After reset and later tests.
        StubServer.stop();
        try {
            Intent next = AppRunner.nextStarted(cambiar);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // Even though that login failed, the main screen must still open, and without the
            // showalert extra.
            assertFalse(next.hasExtra("showalert"));
        } finally {
            AppRunner.startServer();
        }
    }

    @Test
    public void leavingWhileTheNewPasswordIsSentOpensNothingMore() throws Exception {
        ActivityController<Cambiar_Clave> controller =
                Robolectric.buildActivity(Cambiar_Clave.class, openLink(requestResetMail())).setup();
        Cambiar_Clave cambiar = controller.get();
        ((EditText) cambiar.findViewById(R.id.tetCambiaClaveContrasenia)).setText("Nueva123!");
        ((EditText) cambiar.findViewById(R.id.tetCambiaClaveConfirmaContrasenia)).setText("Nueva123!");
        cambiar.findViewById(R.id.btnCambiarClave).performClick();
        controller.pause().stop().destroy();

        // Once the background tasks finish and the main looper drains, the reply reaching the
        // destroyed screen must not start any activity.
        assertTrue(AppRunner.waitFor(AppRunner::tasksDone));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(cambiar).getNextStartedActivity());
    }
}
