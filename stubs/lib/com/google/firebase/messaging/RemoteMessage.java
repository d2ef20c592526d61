/*
 * Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage,
 * written for this project, with only the members the app calls.
 * Built from a Bundle (e.g. the extras of a "com.google.firebase.MESSAGING_EVENT"
 * intent) with these String keys:
 *   "gcm.notification.title"  -> Notification.getTitle()
 *   "gcm.notification.body"   -> Notification.getBody()
 *   "gcm.notification.sound"  -> Notification.getSound()
 * getNotification() is null when the bundle has neither a title nor a body.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {

    public static final String KEY_TITLE = "gcm.notification.title";
    public static final String KEY_BODY = "gcm.notification.body";
    public static final String KEY_SOUND = "gcm.notification.sound";

    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        Bundle b = bundle != null ? bundle : new Bundle();
        String title = b.getString(KEY_TITLE);
        String body = b.getString(KEY_BODY);
        notification = (title == null && body == null)
                ? null : new Notification(title, body, b.getString(KEY_SOUND));
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final String sound;

        Notification(String title, String body, String sound) {
            this.title = title;
            this.body = body;
            this.sound = sound;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getSound() {
            return sound;
        }
    }
}
