package com.brivonix.brivonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.brivonix.brivonix.comun.clsUtil;
import com.brivonix.brivonix.views.InicioActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        AppRunner.startServer();
    }

    @Test
    public void firstStartChecksTheServerAndOpensTheWelcomeScreen() {
        InicioActivity inicio = Robolectric.buildActivity(InicioActivity.class).setup().get();

        Intent next = AppRunner.nextStarted(inicio);
        assertEquals(splashActivity.class.getName(), next.getComponent().getClassName());
        // The disabled-screen list came from the server and is kept for the screens that read it.
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AppRunner.waitFor(() -> context.getSharedPreferences("com.brivonix.preference.views", 0)
                .getString("pantallasnulas", "").contains("misalertas")));
        // This install's push token is kept where the screens that send it read it.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), clsUtil.getFirebaseToken(context));
    }

    @Test
    public void aLoggedInStartSendsThisDevicesPushTokenToTheServer() throws Exception {
        StubServer.reset();
        AppRunner.logIn();
        Robolectric.buildActivity(InicioActivity.class).setup();

        String token = FirebaseInstanceId.getInstance().getToken();
        assertTrue(AppRunner.waitFor(() -> AppRunner.post("Stub/Dispositivos", "{}").contains("\"RegistroIdGCM\":\"" + token + "\"")));
    }

    @Test
    public void anOfferedUpdateIsShownOnceADay() throws Exception {
        AppRunner.post("Stub/Version", "{\"VersionCodeActual\":56}");
        try {
            Robolectric.buildActivity(InicioActivity.class).setup();
            assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null));

            // Started again the same day, the app goes on without the notice.
            InicioActivity again = Robolectric.buildActivity(InicioActivity.class).setup().get();
            assertEquals(splashActivity.class.getName(), AppRunner.nextStarted(again).getComponent().getClassName());
        } finally {
            StubServer.reset();
        }
    }
}
