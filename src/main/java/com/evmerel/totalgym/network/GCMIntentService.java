/*
 * Turns a push message into a system notification on the IntentService worker thread. The JSON
 * payload is parsed with Gson into a TFPushNotification, falling back to an object with id -1 and
 * empty strings when parsing fails. The large icon is downloaded from the payload's picture URL
 * and scaled. If anything goes wrong there, the bundled big icon is used instead. Tapping the
 * notification opens Activity_Portada with the parsed object as an extra, and any other failure is
 * swallowed so nothing is shown.
 */
package com.evmerel.totalgym.network;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.activities.Activity_Portada;
import com.evmerel.totalgym.utils.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GCMIntentService extends IntentService {
    /**
     * Every push is posted under this one id, so a new push replaces one still shown in the status
     * bar.
     */
    private static final int NOTIF_ALERTA_ID = 1;

    public GCMIntentService() {
        super("GCMIntentService");
    }

    /**
     * The push payload's JSON arrives in the intent's "message" extra. An intent without it shows
     * nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.getStringExtra("message") != null) {
            mostrarNotification(intent.getStringExtra("message"));
        }
    }

    private void mostrarNotification(String msg) {
        // Any exception while building or posting ends here silently: a payload that breaks the
        // code shows nothing instead of crashing the service.
        try {
            TFPushNotification notification = getNotificationFromMsg(msg);

            NotificationManager mNotificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_notif)
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText(notification.getMensaje())
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_ALL);

            // Any failure fetching, decoding or scaling the remote picture falls through to the
            // bundled large icon.
            try {
                Bitmap bitmap = Util.getBitmapFromURL(notification.getUrlPicture());
                // Both sides are multiplied by the same factor and truncated, e.g. a 101x101
                // picture with factor 1.5 becomes 151x151.
                float factor = Util.getImageFactor(getResources());
                bitmap = Bitmap.createScaledBitmap(bitmap,
                        (int) (bitmap.getWidth() * factor),
                        (int) (bitmap.getHeight() * factor), false);
                if (bitmap != null)
                    builder.setLargeIcon(bitmap);
            } catch (Exception e) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notif_big);
                float factor = Util.getImageFactor(getResources());
                bitmap = Bitmap.createScaledBitmap(bitmap,
                        (int) (bitmap.getWidth() * factor),
                        (int) (bitmap.getHeight() * factor), false);
                if (bitmap != null)
                    builder.setLargeIcon(bitmap);
                builder.setLargeIcon(bitmap);
            }

            Intent resultIntent = new Intent(this, Activity_Portada.class);
            // Activity_Portada reads the parsed push back from the NOTIFICATION extra when the
            // user taps the notification.
            resultIntent.putExtra("NOTIFICATION", notification);
            // With request code 0 and FLAG_UPDATE_CURRENT, one PendingIntent is reused and its
            // extras are replaced, so a tap always carries the latest push.
            PendingIntent resultPendingIntent =
                    PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentIntent(resultPendingIntent);
            mNotificationManager.notify(NOTIF_ALERTA_ID, builder.build());
        } catch (Exception e) {
            // Algun error con el mensaje...
        }
    }

    /**
     * Gson parse errors give a placeholder with id -1 and empty texts, so the caller still builds
     * a notification from it.
     */
    private TFPushNotification getNotificationFromMsg(String msg) {
        Gson gson = new Gson();
        Type notificationObject = new TypeToken<TFPushNotification>() {
        }.getType();
        try {
            return gson.fromJson(msg, notificationObject);
        } catch (Exception e) {
            // Notificacion no valida
            return new TFPushNotification(-1, "", "");
        }
    }

}
