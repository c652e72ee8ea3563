/*
 * Broadcast receiver that posts a notification opening SettingsActivity; SettingsActivity
 * schedules its alarm once, half an hour after the first launch.
 */
package com.quasavia;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class AlarmReceiverr extends BroadcastReceiver {
    private NotificationCompat.Builder mBuilder;

    private void createNotification(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        // The int extra "rate" = 4 rides on the intent, and FLAG_UPDATE_CURRENT makes an existing
        // pending intent for SettingsActivity carry this extra as well.
        intent.putExtra("rate", 4);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Notification id 0 is shared with AlarmReceiverMore, so a later post from either receiver
        // replaces the other's notification.
        mBuilder = new NotificationCompat.Builder(context).setSmallIcon(com.quasavia.lwm.R.mipmap.ic_launcher).setContentTitle(context.getString(com.quasavia.lwm.R.string.app_name)).setContentText("Rate if you like!").setContentIntent(pendingIntent).setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(com.quasavia.lwm.R.mipmap.ic_launcher);
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, mBuilder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        createNotification(context);


    }
}
