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
}
