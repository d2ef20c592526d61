/*
 * Stores the device's Firebase registration token in the default shared preferences under
 * "pushtoken" whenever Firebase issues a new one, overwriting any earlier value.
 */
package com.zallelia.evetpro.Worker;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class PushFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String refreshedToken) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("pushtoken", refreshedToken);
        // commit() writes synchronously, so the token is on disk before onTokenRefresh returns.
        editor.commit();
    }
}
