/*
 * Turns each incoming Firebase message that carries a notification payload into a system
 * notification that opens NotifyActivity with the title and body, and plays a sound from the app's
 * raw resources; messages without a notification payload are ignored.
 */
package com.zallelia.evetpro.Worker;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.zallelia.evetpro.Activity.NotifyActivity;
import com.zallelia.evetpro.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class PushFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if(remoteMessage.getNotification()!=null)
        {
            showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getSound());
        }
    }
    private void showNotification(String title, String message, String sound)
    {
        Bundle args = new Bundle();
        args.putString("Title", title);
        args.putString("Content", message);


        // CLEAR_TOP lets an already open NotifyActivity on the stack receive the new title and
        // content instead of gaining a second copy on top.
        Intent intent=new Intent(this, NotifyActivity.class);
        intent.putExtras(args);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0, FLAG_UPDATE_CURRENT replaces the extras of any pending intent still
        // outstanding, so tapping an older notification shows the latest title and content;
        // FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent=PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        // The vibrate array alternates off and on times in milliseconds, starting with a wait:
        // pause 500, buzz 500, pause 500, buzz 500.
        NotificationCompat.Builder builder=new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setVibrate(new long[]{500,500,500,500})
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        try{
            String newSound;
            if(sound != null)
            {
                // A payload sound such as "Chime.WAV" becomes "chime", the form a raw resource
                // name takes.
                newSound = sound.toLowerCase().replaceAll(".wav", "");
            }
            else
            {
                // Fallback raw sound used when the payload names none.
                newSound= "smartvet";
            }
            // If no ringtone can be made for this URI, the exception raised here is caught below,
            // so the notification is still posted.
            Uri soundUri = Uri.parse("android.resource://" + this.getPackageName() + "/raw/" + newSound);
            Ringtone ringtone = RingtoneManager.getRingtone(this, soundUri);
            ringtone.play();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The fixed ID 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0,builder.build());
    }
}
