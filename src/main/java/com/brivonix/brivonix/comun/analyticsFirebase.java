/*
 * Static wrappers that forward screen names and events to Firebase Analytics, with events named
 * from category and action.
 */
package com.brivonix.brivonix.comun;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class analyticsFirebase {

    public static void setCurrentScreen(FirebaseAnalytics firebaseAnalytics, String screenName, Context context) {
        // The context must be an Activity, or the cast throws ClassCastException.
        firebaseAnalytics.setCurrentScreen((Activity) context, screenName, null);
    }

    public static void setEvent(FirebaseAnalytics firebaseAnalytics, String categoria, String accion, String etiqueta) {

        // For example, categoria "oferta" and accion "ver" give the event name "oferta_ver", with
        // all three strings also sent as parameters.
        firebaseAnalytics.logEvent(categoria + "_" + accion, getBundleEvent(categoria, accion, etiqueta));

    }

    private static Bundle getBundleEvent(String categoria, String accion, String etiqueta) {

        Bundle bundle = new Bundle();
        bundle.putString("categoria", categoria);
        bundle.putString("accion", accion);
        bundle.putString("etiqueta", etiqueta);

        return bundle;
    }
}
