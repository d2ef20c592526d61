/*
 * Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceIdService,
 * written for this project, with only the members the app calls. Subclasses
 * override onTokenRefresh(). It is called when the service is started with an
 * intent whose action is ACTION_TOKEN_REFRESH ("com.google.firebase.INSTANCE_ID_EVENT");
 * the service then stops itself.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public static final String ACTION_TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_TOKEN_REFRESH.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
