package com.brivonix.brivonix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brivonix.brivonix.views.InicioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would (README): the stub server, then the launcher activity; follows
 * the screens it opens, taps the views named in -Dtaps (resource id names, comma separated) one
 * per screen, and prints each screen reached with its visible texts. Run only on demand.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        AppRunner.startServer();
        Activity screen = Robolectric.buildActivity(InicioActivity.class).setup().get();
        String[] taps = System.getProperty("taps", "").isEmpty() ? new String[0] : System.getProperty("taps").split(",");
        int tap = 0;
        while (true) {
            Intent next = AppRunner.nextStarted(screen);
            if (next == null && tap < taps.length) {
                print(screen);
                int id = screen.getResources().getIdentifier(taps[tap++].trim(), "id", screen.getPackageName());
                View view = screen.findViewById(id);
                System.out.println("tap: " + taps[tap - 1]);
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                next = AppRunner.nextStarted(screen);
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            screen = AppRunner.follow(next);
        }
        print(screen);
    }

    private static void print(Activity screen) {
        System.out.println("screen: " + screen.getClass().getName());
        for (String text : AppRunner.visibleTexts(AppRunner.laidOut(screen.getWindow().getDecorView()))) {
            System.out.println("  " + text);
        }
    }
}
