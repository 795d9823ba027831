/*
 * Static wrappers: one builds a NotificationChannel on API 26 and above, and the other asks
 * MainActivity whether to explain a permission request.
 */
package com.brivonix.brivonix;

import android.app.NotificationChannel;

import androidx.annotation.RequiresApi;

public final class NotificationApiHelper {

    @RequiresApi(26)
    public static NotificationChannel createNotificationChannel(String channelId, CharSequence name, int importance) {
        return new NotificationChannel(channelId, name, importance);
    }
    public static boolean shouldShowRationale(MainActivity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
