/*
 * Fires when a local reminder alarm set by NotificationUtils goes off. It rebuilds the
 * TFLocalNotification from the JSON in NOTIFICATION_EXTRA with Gson and hands it to
 * NotificationUtils to show.
 */
package com.evmerel.totalgym.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmerel.totalgym.utils.NotificationUtils;
import com.google.gson.Gson;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String jsonNotification = intent.getStringExtra("NOTIFICATION_EXTRA");

        Gson gson = new Gson();

        TFLocalNotification notification = gson.fromJson(jsonNotification, TFLocalNotification.class);

        NotificationUtils.crearNotificacion(context,notification);

    }
}
