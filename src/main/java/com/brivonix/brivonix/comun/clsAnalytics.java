package com.brivonix.brivonix.comun;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.brivonix.brivonix.clases.EntryUTM;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Application subclass, so one instance lives for the whole process and holds state shared across
 * screens.
 */
public class clsAnalytics extends Application {

    public FirebaseAnalytics mFirebase;
    /**
     * Stays null until Set_aLstIdsInscripciones is called, so callers must handle a null list.
     */
    private ArrayList<Integer> aLstIdsInscripciones = null;
    public ArrayList<Integer> Get_aLstIdsInscripciones(){return  aLstIdsInscripciones;}
    public void Set_aLstIdsInscripciones(ArrayList<Integer> arrayList){aLstIdsInscripciones=arrayList;}

    private boolean MostrarLogoPatrocinado;
    public boolean Get_MostrarLogoPatrocinado(){return  MostrarLogoPatrocinado;}
    public void Set_MostrarLogoPatrocinado(boolean bMostrar){MostrarLogoPatrocinado=bMostrar;}

    //private variables
    private EntryUTM mEntryUTM;

    public EntryUTM getEntryUTM() {
        return mEntryUTM;
    }

    public void setEntryUTM(EntryUTM entryUTM) {
        this.mEntryUTM = entryUTM;
    }

    private static final String TAG = "FCM"; // Constante usada para etiquetar los logs

    /**
     * This flag lives only in memory and resets to false each time the process starts.
     */
    public boolean messageShownThisSession = false; // Variable para controlar si el mensaje ya se ha mostrado en esta sesión
    // Nombre de las SharedPreferences y clave para almacenar el token FCM
    private static final String PREFS_NAME = "fcm_prefs";
    private static final String PREFS_KEY_TOKEN = "fcm_token";



    @Override
    public void onCreate(){
        // super.onCreate must run before any Firebase setup that depends on the application
        // context.
        super.onCreate();
        // Inicializar Firebase Analytics. Esto es vital para que Analytics funcione.
        mFirebase = FirebaseAnalytics.getInstance(getApplicationContext());

        // Inicializar Firebase.
        FirebaseApp.initializeApp(this);
        checkTokenFCM();
    }
    
     // Aqui se comprobara el token y se actualizara cuando sea necesario.
    private void checkTokenFCM() {
        // Usamos AtomicReference para manejar variables fuera del lambda.
        AtomicReference<String> token = new AtomicReference<>(""); // Almacena el token FCM actual.

        // Obtenemos el token FCM actual.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    // Si falla la obtención del token, mostramos una advertencia.
                    if (!task.isSuccessful()) {
                        // On failure nothing is stored, so the saved token stays as it was.
                        Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                        return;
                    }

                    // Si tenemos éxito en obtener el token, lo asignamos.
                    token.set(task.getResult());
                    // This logs the AtomicReference itself, which prints the token through its
                    // toString.
                    Log.d(TAG, "Token: " + token); // Log para información o pruebas con el token.

                    // Extraemos el token directamente del resultado de la tarea.
                    String currentToken = task.getResult();
                    Log.d(TAG, "Token actual: " + currentToken);

                    // Recuperamos el token previamente guardado en las SharedPreferences.
                    SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    // A null value means no token has ever been saved, and that case is always
                    // treated as a change.
                    String savedToken = prefs.getString(PREFS_KEY_TOKEN, null);

                    // Si los tokens coinciden, no hacemos nada.
                    if (savedToken != null && savedToken.equals(currentToken)) {
                        Log.d(TAG, "Token sin cambios"); // El token no ha cambiado.
                        // An unchanged token ends the callback early, so preferences are not
                        // written again.
                        return;
                    }

                    // Si el token ha cambiado o no existe, lo actualizamos.
                    Log.d(TAG, "Token nuevo o cambiado. Enviando al servidor..."); // Log explicativo.

                    // Guardamos el nuevo token en las preferencias compartidas.
                    prefs.edit().putString(PREFS_KEY_TOKEN, currentToken).apply();
                });
    }
    
}
