/*
 * Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService,
 * written for this project, with only the members the app calls. Subclasses
 * override onMessageReceived(). It is called when the service is started with an
 * intent whose action is ACTION_MESSAGE ("com.google.firebase.MESSAGING_EVENT");
 * the intent's extras become the RemoteMessage (see RemoteMessage for the keys).
 * The service then stops itself.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGE = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGE.equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
