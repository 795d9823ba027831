/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a system notification that
 * opens MainActivity when tapped. onMessageReceived checks the two payload kinds separately. A
 * data payload goes through sendNotificationData, which reads its "title" and "detail" keys, and a
 * notification payload goes through sendNotification, which reads its title and body. Both helpers
 * build the same tap intent, sound, colour and channel, and both post with notification id 0, so a
 * message carrying both payloads leaves only the second notification on screen.
 */
package com.brivonix.brivonix;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    public final static String CHANNEL_ID="BrivonixNotificationChannelId";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // The data map returns null for a missing "title" or "detail" key, and that null is
            // passed straight to the builder, so a notification is still posted without that text.
            sendNotificationData(remoteMessage);
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage);
        }

    }

    /**
     * Only logs the refresh; nothing here stores or sends the new token, and
     * ProcesoRegistroActivity asks Firebase for the current token itself when it registers alerts.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.d(TAG,"Refreshed token received");
    }


    /**
     * Create and show a simple notification containing the received FCM data payload.
     *
     * @param remoteMessage remote message body.
     */
    private void sendNotificationData(RemoteMessage remoteMessage) {
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity in the
        // task, so a tap does not stack another copy on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;
        // From API 31 every PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there. With request code 0 and FLAG_UPDATE_CURRENT, all these notifications share one
        // PendingIntent whose extras are refreshed each time.
        if (Build.VERSION.SDK_INT >= 31) {
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }else{
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The channel id given to the builder must match the id of the channel created below,
        // because on Oreo and later a notification posted to a channel that does not exist is not
        // shown.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this,"Brivonix")
                        .setSmallIcon(R.drawable.puertaim__)
                        .setColor(Color.rgb(107, 165, 57))
                        .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(remoteMessage.getData().get("detail")))
                        .setContentTitle(remoteMessage.getData().get("title"))
                        .setContentText(remoteMessage.getData().get("detail"))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since Android Oreo a notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not add a second one, so repeating this
            // on every message still leaves a single channel.
            notificationManager.createNotificationChannel(new NotificationChannel("Brivonix", "Brivonix", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The fixed id 0 makes each new notification replace the one already shown instead of
        // stacking beside it.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param remoteMessage remote message body.
     */
    private void sendNotification(RemoteMessage remoteMessage) {
        // Builds the same tap intent, flags, sound, colour and channel as sendNotificationData;
        // only the source of the text differs.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= 31) {
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }else{
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }


        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this,"Brivonix")
                        .setSmallIcon(R.drawable.puertaim__)
                        .setColor(Color.rgb(107, 165, 57))
                        .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(remoteMessage.getNotification().getBody()))
                        .setContentTitle(remoteMessage.getNotification().getTitle())
                        .setContentText(remoteMessage.getNotification().getBody())
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since Android Oreo a notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("Brivonix", "Brivonix", NotificationManager.IMPORTANCE_DEFAULT));
        }
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

}
