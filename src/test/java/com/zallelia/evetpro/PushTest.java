/*
 * Tests the Firebase push services. The first test checks that a token from the instance ID
 * service reaches the server with the next login. The second checks that incoming messages post a
 * single notification, play the app's sound, and open NotifyActivity through the notification's
 * tap. Both services are driven directly with Robolectric's buildService and startCommand, and
 * receive builds the message intent that the messaging service is started with.
 */
package com.zallelia.evetpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zallelia.evetpro.Activity.LoginActivity;
import com.zallelia.evetpro.Activity.NotifyActivity;
import com.zallelia.evetpro.Worker.PushFirebaseInstanceIDService;
import com.zallelia.evetpro.Worker.PushFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

public class PushTest extends ServerTestBase {

    @Test
    public void refreshedTokenIsSentWithTheNextLogin() {
        // Starting the service with the INSTANCE_ID_EVENT action runs its token refresh before any
        // login.
        Robolectric.buildService(PushFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        LoginActivity login = LoginFlow.start();
        // The user logs in through clinic index 1.
        LoginFlow.login(login, 1, "zeynep", "moda789");
        LoginFlow.nextStarted(login);
        // The expected token is read from the same FirebaseInstanceId instance, and the stored
        // value is the PushToken of the server's third account entry.
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                server.data().getAsJsonArray("accounts").get(2).getAsJsonObject().get("PushToken").getAsString());
    }

    private static void receive(String title, String body) {
        // The title and body go under the gcm.notification.* extras keys.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.title", title).putExtra("gcm.notification.body", body);
        // The flags are 0 and the start id is 1; a new service instance is created for each
        // message.
        Robolectric.buildService(PushFirebaseMessagingService.class, push).create().startCommand(0, 1);
    }

    @Test
    public void messageNotifiesWithTheAppSoundAndOpensNotifyActivity() {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric lets both pass at any target; on a device they need a target below 26.
        assertTrue("no notification channel, no PendingIntent mutability flag", app.getApplicationInfo().targetSdkVersion < 26);
        // Only the app's own sound can be played here, and only with the ringer on.
        Uri sound = Uri.parse("android.resource://com.zallelia.evetpro/raw/smartvet");
        // ShadowMediaPlayer throws when a data source has no registered media info, so the sound
        // URI is given a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A one-element array lets the lambda store the shadow it is handed.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // The listener overwrites the slot for each MediaPlayer created, so after two messages it
        // holds the last one.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = shadow);
        // The ring stream volume is set to 5, so it is not silent.
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);

        // The second message replaces the first one's notification, and a tap must show the second.
        receive("Clinic closed", "We are closed on Monday");
        receive("Vaccine reminder", "Karabas is due for his rabies booster");
        // The player created for the second message must be started.
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // getAllNotifications returns only active notifications, so one entry means the second
        // message replaced the first.
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Vaccine reminder", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Karabas is due for his rabies booster", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The saved intent is the one wrapped by the notification's content PendingIntent.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotifyActivity.class.getName(), open.getComponent().getClassName());
        NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class, open).setup().get();
        assertEquals("Vaccine reminder", ((TextView) notify.findViewById(R.id.txtNotifyTitle)).getText().toString());
        assertEquals("Karabas is due for his rabies booster", ((TextView) notify.findViewById(R.id.txtNotifyContent)).getText().toString());
        notify.findViewById(R.id.btnNotifyLogin).performClick();
        // The login button starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(notify).getNextStartedActivity().getComponent().getClassName());

        // A second activity is built from the same intent so the exit button is tested on a screen
        // the login click has not touched.
        NotifyActivity again = Robolectric.buildActivity(NotifyActivity.class, open).setup().get();
        again.findViewById(R.id.btnNotifyExit).performClick();
        assertTrue(again.isFinishing());
    }
}
