// Stand-in for Firebase messaging's FirebaseMessagingService (not served). As on a device, a push reaches
// the service as an Intent: action com.google.firebase.MESSAGING_EVENT with the data entries as string
// extras gives onMessageReceived; action com.google.firebase.messaging.NEW_TOKEN with extra "token" gives
// onNewToken, the token being the instance id's token from then on.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            // This runs on the main thread here; Firebase calls onMessageReceived on a background
            // thread.
            onMessageReceived(new RemoteMessage(intent.getExtras() != null ? intent.getExtras() : new Bundle()));
        } else if (intent != null && "com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            // The new token is the instance's token from now on, as FirebaseInstanceId gives it.
            getSharedPreferences("com.google.firebase.iid", 0).edit().putString("token", intent.getStringExtra("token")).apply();
            onNewToken(intent.getStringExtra("token"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
