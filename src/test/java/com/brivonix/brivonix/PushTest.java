/*
 * Feeds messages straight to the app's messaging service and reads what it posts through the
 * shadow notification manager, checking titles, texts and that the tap intent opens the main
 * screen. It also launches the start screen with an alert push's extras and checks that it
 * forwards the search to the main screen.
 */
package com.brivonix.brivonix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brivonix.brivonix.views.InicioActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void server() {
        AppRunner.startServer();
    }

    @Test
    public void aMessageInTheForegroundIsShownAsANotificationThatOpensTheApp() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A message with an empty data map and a notification part.
        service.onMessageReceived(new RemoteMessage("alertas", Collections.emptyMap(),
                new RemoteMessage.Notification("Nuevas ofertas", "Hay 3 ofertas nuevas para tu alerta")));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first posted notification is checked.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Nuevas ofertas", shadowOf(shown).getContentTitle().toString());
        // The pending intent's saved intent shows which screen a tap would open.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void aDataOnlyMessageIsShownFromItsTitleAndDetail() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A data-only message: with no notification part, the title and text must come from the
        // title and detail keys.
        service.onMessageReceived(new RemoteMessage("avisos",
                Map.of("title", "Tu candidatura avanza", "detail", "La empresa ha visto tu CV"), null));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Tu candidatura avanza", shadowOf(shown).getContentTitle().toString());
        assertEquals("La empresa ha visto tu CV", shadowOf(shown).getContentText().toString());
    }

    @Test
    public void anAlertPushOpensTheSearchItCarries() {
        String search = "{\"search\":\"camarero\",\"region\":\"\"}";
        // The extras an alert push puts on the start screen: the search as JSON and AlertaAnonima
        // as the string 0.
        Intent push = new Intent().putExtra("AlertaOferta", search).putExtra("AlertaAnonima", "0");
        InicioActivity inicio = Robolectric.buildActivity(InicioActivity.class, push).setup().get();

        Intent next = AppRunner.nextStarted(inicio);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The start screen opens the main screen on tab 1 and passes the search JSON through
        // unchanged.
        assertEquals(1, next.getIntExtra("menuseleccionado", 0));
        assertEquals(search, next.getStringExtra("paramBusquedaSemantica"));
    }
}
