/*
 * Broadcast receiver that posts a notification each time its alarm fires; tapping the notification
 * opens MoreThemes. SettingsActivity schedules this alarm once, 48 hours after the first launch.
 */
package com.quasavia;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.quasavia.application.MoreThemes;

public class AlarmReceiverMore extends BroadcastReceiver {

    private NotificationCompat.Builder mBuilder;
    private void createNotification(Context context) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent for
        // MoreThemes and refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MoreThemes.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // Auto-cancel removes the notification once it is tapped. It is posted with id 0, the same
        // id AlarmReceiverr uses, so whichever receiver posts later replaces the other's
        // notification if that one is still showing.
        mBuilder = new NotificationCompat.Builder(context).setSmallIcon(com.quasavia.lwm.R.mipmap.ic_launcher).setContentTitle(context.getString(com.quasavia.lwm.R.string.app_name)).setContentText("Try new live wallpapers!").setContentIntent(pendingIntent).setAutoCancel(true);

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
