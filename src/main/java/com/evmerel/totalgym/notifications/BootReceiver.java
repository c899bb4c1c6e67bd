/*
 * Re-arms the stored local reminders whenever this receiver gets a broadcast, since AlarmManager
 * alarms are lost when the device reboots.
 */
package com.evmerel.totalgym.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmerel.totalgym.utils.NotificationUtils;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationUtils.programarAlarmas(context);
    }
}
