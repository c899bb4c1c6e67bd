/*
 * Schedules and shows the app's two local reminders, with TFPreferences as the state they share.
 * actualizarProximasNotificaciones computes both due times, stores them and calls
 * programarAlarmas. programarAlarmas, also run by BootReceiver, shows overdue entries now and sets
 * an AlarmManager alarm for each future one. When an alarm fires, AlarmReceiver calls
 * crearNotificacion, which posts the reminder and removes the matching stored entry, so a later
 * programarAlarmas run does not show it again.
 */
package com.evmerel.totalgym.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.activities.Activity_Portada;
import com.evmerel.totalgym.config.AppConfiguration;
import com.evmerel.totalgym.model.database.TFPreferences;
import com.evmerel.totalgym.notifications.AlarmReceiver;
import com.evmerel.totalgym.notifications.TFLocalNotification;
import com.evmerel.totalgym.notifications.TFLocalNotificationsStructure;
import com.google.gson.Gson;

import java.util.Calendar;

public class NotificationUtils {

    /**
     * Returns before posting or clearing anything when notifications are disabled, so the stored
     * entry stays pending and is handled again on the next programarAlarmas run.
     */
    public static void crearNotificacion(Context context, TFLocalNotification notification){

        if (!TFPreferences.getAppConfiguration(context).isEnabledNotifications())
            return;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(context, Activity_Portada.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        Notification notif = new NotificationCompat.Builder(context)
                .setContentTitle(context.getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getTexto()))
                .setContentText(notification.getTexto())
                .setSmallIcon(R.drawable.ic_notif)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();

        // Both reminder types share id 10001, so a type 2 reminder replaces a type 1 reminder
        // still on screen. Push notifications use a separate id.
        notificationManager.notify(10001, notif);

        // Only the first stored slot that equals the shown notification is cleared and saved back;
        // type 1 is checked before type 2. Each check reads the stored structure again from
        // preferences.
        if (notification.equals(TFPreferences.getPendingNotifications(context).getTipo(1))){
            TFLocalNotificationsStructure notificationsStructure = TFPreferences.getPendingNotifications(context);
            notificationsStructure.setTipo(1,null);
            TFPreferences.setPendingNotifications(context, notificationsStructure);
        } else if (notification.equals(TFPreferences.getPendingNotifications(context).getTipo(2))){
            TFLocalNotificationsStructure notificationsStructure = TFPreferences.getPendingNotifications(context);
            notificationsStructure.setTipo(2,null);
            TFPreferences.setPendingNotifications(context, notificationsStructure);
        }

    }

    /**
     * requestCode is the type (1 or 2), which keeps the two PendingIntents apart. AlarmManager
     * replaces an existing alarm for the same PendingIntent, so rescheduling a type drops its
     * earlier alarm. FLAG_UPDATE_CURRENT gives that PendingIntent the new notification's extras.
     */
    private static void crearAlarma(Context context, TFLocalNotification notification, int requestCode){
        Intent notificationIntent = new Intent(context, AlarmReceiver.class);
        Gson gson = new Gson();
        String jsonNotification = gson.toJson(notification);
        notificationIntent.putExtra("NOTIFICATION_EXTRA", jsonNotification);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device; a due alarm is delivered the next time the device is
        // awake.
        alarmManager.set(AlarmManager.RTC, notification.getTimestamp(), contentIntent);
    }

    /**
     * Runs through both stored types. For each, a due time at or before now shows the reminder at
     * once instead of setting an alarm in the past. A later time sets an alarm with the type as
     * request code. Empty slots are skipped.
     */
    public static void programarAlarmas(Context context){

        TFLocalNotificationsStructure notifications = TFPreferences.getPendingNotifications(context);

        if (notifications != null){

            if (notifications.getTipo(1) != null){
                if (notifications.getTipo(1).getTimestamp() <= Calendar.getInstance().getTimeInMillis()){
                    crearNotificacion(context, notifications.getTipo(1));
                }else{
                    crearAlarma(context, notifications.getTipo(1), 1);
                }
            }

            if (notifications.getTipo(2) != null){
                if (notifications.getTipo(2).getTimestamp() <= Calendar.getInstance().getTimeInMillis()){
                    crearNotificacion(context, notifications.getTipo(2));
                }else{
                    crearAlarma(context, notifications.getTipo(2), 2);
                }
            }



        }

    }

    /**
     * Rebuilds both stored entries from scratch. Type 1 falls due seven days from now.
     */
    public static void actualizarProximasNotificaciones(Context context){
        TFLocalNotificationsStructure notifications = new TFLocalNotificationsStructure();

        //TIPO 1 - DENTRO DE UNA SEMANA
        notifications.setTipo(1,new TFLocalNotification(context.getString(R.string.notif_tipo1),Calendar.getInstance().getTimeInMillis()+(AlarmManager.INTERVAL_DAY*7)));

        //TIPO 2
        Calendar misionTimestamp = Calendar.getInstance();
        //Dependiendo el primer dia de la semana configurado en la App
        if (TFPreferences.getAppConfiguration(context).getPrimerDiaSemana() == AppConfiguration.LUNES){
            // LUNES moves to the next Monday and DOMINGO to the next Sunday. On that weekday itself
            // it moves a full week ahead, and a Wednesday with LUNES adds 5 days.
            switch (misionTimestamp.get(Calendar.DAY_OF_WEEK)){
                case Calendar.SUNDAY:
                    misionTimestamp.setTimeInMillis(misionTimestamp.getTimeInMillis() + (AlarmManager.INTERVAL_DAY*1));
                    break;
                case Calendar.MONDAY:
                    misionTimestamp.setTimeInMillis(misionTimestamp.getTimeInMillis() + (AlarmManager.INTERVAL_DAY*7));
                    break;
                case Calendar.TUESDAY:
                    misionTimestamp.setTimeInMillis(misionTimestamp.getTimeInMillis() + (AlarmManager.INTERVAL_DAY*6));
                    break;
                case Calendar.WEDNESDAY:
                    misionTimestamp.setTimeInMillis(misionTimestamp.getTimeInMillis() + (AlarmManager.INTERVAL_DAY*5));
                    break;
                case Calendar.THURSDAY:
                    misionTimestamp.setTimeInMillis(misionTimestamp.getTimeInMillis() + (AlarmManager.INTERVAL_DAY*4));
                    break;
                case Calendar.FRIDAY:
                    misionTimestamp.setTimeInMillis(misionTimestamp.getTimeInMillis() + (AlarmManager.INTERVAL_DAY*3));
                    break;
                case Calendar.SATURDAY:
                    misionTimestamp.setTimeInMillis(misionTimestamp.getTimeInMillis() + (AlarmManager.INTERVAL_DAY*2));
                    break;
            }
        }else if (TFPreferences.getAppConfiguration(context).getPrimerDiaSemana() == AppConfiguration.DOMINGO){
            switch (misionTimestamp.get(Calendar.DAY_OF_WEEK)){
                case Calendar.SUNDAY:
                    misionTimestamp.setTimeInMillis(misionTimestamp.getTimeInMillis() + (AlarmManager.INTERVAL_DAY*7));
                    break;
                case Calendar.MONDAY:
                    misionTimestamp.setTimeInMillis(misionTimestamp.getTimeInMillis() + (AlarmManager.INTERVAL_DAY*6));
                    break;
                case Calendar.TUESDAY:
                    misionTimestamp.setTimeInMillis(misionTimestamp.getTimeInMillis() + (AlarmManager.INTERVAL_DAY*5));
                    break;
                case Calendar.WEDNESDAY:
                    misionTimestamp.setTimeInMillis(misionTimestamp.getTimeInMillis() + (AlarmManager.INTERVAL_DAY*4));
                    break;
                case Calendar.THURSDAY:
                    misionTimestamp.setTimeInMillis(misionTimestamp.getTimeInMillis() + (AlarmManager.INTERVAL_DAY*3));
                    break;
                case Calendar.FRIDAY:
                    misionTimestamp.setTimeInMillis(misionTimestamp.getTimeInMillis() + (AlarmManager.INTERVAL_DAY*2));
                    break;
                case Calendar.SATURDAY:
                    misionTimestamp.setTimeInMillis(misionTimestamp.getTimeInMillis() + (AlarmManager.INTERVAL_DAY*1));
                    break;
            }
        }
        // The hour is set after the days are added, e.g. Wednesday 15:30 with LUNES gives Monday
        // 15:30 and then Monday 10:00:00. Milliseconds are left as they were.
        misionTimestamp.set(Calendar.HOUR_OF_DAY, 10);
        misionTimestamp.set(Calendar.MINUTE, 0);
        misionTimestamp.set(Calendar.SECOND, 0);

        notifications.setTipo(2,new TFLocalNotification(context.getString(R.string.notif_tipo2),misionTimestamp.getTimeInMillis()));

        // Overwrites both stored entries, so any reminder still pending from before is dropped.
        TFPreferences.setPendingNotifications(context,notifications);

        // Each type reuses its request code, so these alarms replace the ones set for the previous
        // entries.
        programarAlarmas(context);

    }

}
