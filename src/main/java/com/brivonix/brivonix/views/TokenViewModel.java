package com.brivonix.brivonix.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.firebase.messaging.FirebaseMessaging;

public class TokenViewModel extends ViewModel {

    // Usar LiveData para permitir observar cambios en el token
    private final MutableLiveData<String> firebaseToken = new MutableLiveData<>();

    // Obtener el LiveData
    public LiveData<String> getFirebaseToken() {
        return firebaseToken;
    }

    // Método para obtener el token
    public void fetchFirebaseToken(Context context, int activeNetworkType) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        // Manejar el error si falla
                        Log.w("TokenViewModel", "Fetching FCM registration token failed", task.getException());
                        return;
                    }

                    // Obtener el nuevo FCM registration token
                    String token = task.getResult();
                    firebaseToken.setValue(token); // Actualizar el LiveData

                    // Guardar el token en SharedPreferences si ha cambiado
                    SharedPreferences prefs = context.getSharedPreferences("fcm_prefs", Context.MODE_PRIVATE);
                    String storedToken = prefs.getString("fcm_token", null);
                    if (!token.equals(storedToken)) {
                        prefs.edit().putString("fcm_token", token).apply();
                        sendTokenToServer(token, storedToken, activeNetworkType);
                    }
                });
    }

    // Método para enviar el token al servidor si ha cambiado
    private void sendTokenToServer(String newToken, String storedToken, int activeNetworkType) {
        Log.d("TokenViewModel", "Enviando token al servidor");
    }
}
