/*
 * Checks reminder and push notifications against the app's stored state, its alarms and the
 * notifications it shows. Each test pins the default time zone to UTC and signs out of Firebase
 * before Host.start(), then restores the zone afterwards. The reminders reach the app in four
 * ways: entering the home screen, broadcasting BOOT_COMPLETED over seeded TFPreferences, calling
 * NotificationUtils directly, and giving GCMIntentService a JSON message. Alarms are then fired
 * through ShadowAlarmManager, and ShadowNotificationManager shows what appeared and what stays
 * pending.
 */
package com.evmerel.totalgym;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.evmerel.totalgym.activities.Activity_Portada;
import com.evmerel.totalgym.config.AppConfiguration;
import com.evmerel.totalgym.model.database.TFPreferences;
import com.evmerel.totalgym.network.GCMIntentService;
import com.evmerel.totalgym.network.TFPushNotification;
import com.evmerel.totalgym.notifications.TFLocalNotification;
import com.evmerel.totalgym.notifications.TFLocalNotificationsStructure;
import com.evmerel.totalgym.utils.NotificationUtils;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private Application app;
    /**
     * Captured when the instance is built, before setUp changes the default, so tearDown can put
     * back the zone the JVM started with.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // With UTC there are no daylight-saving jumps, so the 10:00 reminder time lands on the
        // same wall-clock hour in the app's calendar math and in expectedSecond.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Clears any user left signed in by an earlier test, so each test starts from the same
        // logged-out state.
        FirebaseAuth.getInstance().signOut();
        app = Host.start();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Moves the time forward at least one day to the next date whose weekday is firstDay, then
     * sets 10:00:00.000 in the default zone. Because the loop advances before testing, a Monday
     * now with firstDay MONDAY gives the following Monday, seven days later. A Sunday now gives
     * the next day.
     */
    private static Calendar expectedSecond(long now, int firstDay) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        do c.add(Calendar.DAY_OF_YEAR, 1); while (c.get(Calendar.DAY_OF_WEEK) != firstDay);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * Requires both the exact trigger time and the RTC type. The thrown AssertionError lets a bare
     * call serve as an assertion that such an alarm exists.
     */
    private ShadowAlarmManager.ScheduledAlarm alarmAt(long when) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms())
            if (a.triggerAtTime == when && a.type == AlarmManager.RTC) return a;
        throw new AssertionError("no alarm at " + when);
    }

    private String onlyNotificationText() {
        List<Notification> shown = notifications().getAllNotifications();
        // Asserting exactly one notification also proves nothing else was shown. A notification
        // without EXTRA_TEXT would make the next line throw.
        assertEquals(1, shown.size());
        return shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void homeStartStoresTwoRemindersAndTheirAlarmsShowThem() throws Exception {
        Activity cover = Host.launch();
        cover.findViewById(R.id.textViewEnterWithoutLogIn).performClick();
        Host.next(cover);
        TFLocalNotificationsStructure pending = TFPreferences.getPendingNotifications(app);
        TFLocalNotification first = pending.getTipo(1), second = pending.getTipo(2);
        // Recovers the moment the reminders were scheduled by assuming tipo 1 was set exactly
        // seven days (604800000 ms) ahead of it.
        long now = first.getTimestamp() - 7 * 86400000L;
        assertEquals(app.getString(R.string.notif_tipo1), first.getTexto());
        assertEquals(app.getString(R.string.notif_tipo2), second.getTexto());
        // The timestamp is truncated to whole seconds because expectedSecond zeroes milliseconds;
        // for example, 1700000000123 becomes 1700000000000.
        assertEquals(expectedSecond(now, Calendar.MONDAY).getTimeInMillis(), second.getTimestamp() / 1000 * 1000);
        assertEquals(2, alarms().getScheduledAlarms().size());
        // Asserts that the second reminder has its own alarm; the result is not needed.
        alarmAt(second.getTimestamp());
        alarms().fireAlarm(alarmAt(first.getTimestamp()));
        // Firing only delivers the alarm's intent; idling runs the receiver that posts the
        // notification and updates the stored reminders.
        Host.idle();
        assertEquals(first.getTexto(), onlyNotificationText());
        // The reminder that was shown is removed from storage, while the other one stays
        // untouched.
        assertNull(TFPreferences.getPendingNotifications(app).getTipo(1));
        assertEquals(second, TFPreferences.getPendingNotifications(app).getTipo(2));
    }

    @Test
    public void bootSetsAlarmsForPendingAndShowsOverdueAtOnce() {
        long now = System.currentTimeMillis();
        TFLocalNotificationsStructure pending = new TFLocalNotificationsStructure();
        // One reminder is a minute overdue and the other is due in an hour. Boot should show the
        // overdue one at once and set an alarm only for the later one.
        pending.setTipo(1, new TFLocalNotification("overdue", now - 60000));
        pending.setTipo(2, new TFLocalNotification("later", now + 3600000));
        TFPreferences.setPendingNotifications(app, pending);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.idle();
        assertEquals("overdue", onlyNotificationText());
        // A single alarm proves the overdue reminder was not rescheduled as well as shown.
        assertEquals(1, alarms().getScheduledAlarms().size());
        alarmAt(now + 3600000);
        assertNull(TFPreferences.getPendingNotifications(app).getTipo(1));
    }

    @Test
    public void disabledNotificationsShowNothingAndSundayStartsTheWeek() {
        // DOMINGO makes Sunday the first day of the week, which moves the second reminder to
        // Sunday rather than Monday.
        AppConfiguration config = new AppConfiguration(AppConfiguration.DOMINGO, AppConfiguration.LANG_NOT_SET);
        config.setEnabledNotifications(false);
        TFPreferences.setAppConfiguration(app, config);
        // Reminders are still computed and their alarms set even with notifications disabled, as
        // the alarmAt call below proves.
        NotificationUtils.actualizarProximasNotificaciones(app);
        TFLocalNotificationsStructure pending = TFPreferences.getPendingNotifications(app);
        long now = pending.getTipo(1).getTimestamp() - 7 * 86400000L;
        assertEquals(expectedSecond(now, Calendar.SUNDAY).getTimeInMillis(), pending.getTipo(2).getTimestamp() / 1000 * 1000);
        alarms().fireAlarm(alarmAt(pending.getTipo(2).getTimestamp()));
        Host.idle();
        // With notifications disabled, the fired alarm shows nothing, and the reminder stays
        // pending.
        assertEquals(0, notifications().getAllNotifications().size());
        assertEquals(pending.getTipo(2), TFPreferences.getPendingNotifications(app).getTipo(2));
    }

    @Test
    public void pushShowsMessageWithBundledIconAndOpensCover() throws Exception {
        // urlPicture targets port 1 on loopback, where no download is expected to succeed, so the
        // notification should fall back to the bundled icon.
        Intent push = new Intent(app, GCMIntentService.class)
                .putExtra("message", "{\"id\":3,\"mensaje\":\"New plan\",\"urlPicture\":\"http://127.0.0.1:1/x.png\"}");
        // create().handleIntent() runs the service's work synchronously on the test thread, so the
        // notification exists when the call returns.
        Robolectric.buildIntentService(GCMIntentService.class, push).create().handleIntent();
        assertEquals("New plan", onlyNotificationText());
        Notification n = notifications().getAllNotifications().get(0);
        Bitmap icon = BitmapFactory.decodeResource(app.getResources(), R.drawable.ic_notif_big);
        float f = app.getResources().getDisplayMetrics().density;
        // Rebuilds the app's expected icon: the bundled bitmap scaled by display density without
        // filtering. At a density of 2.0, a 64x64 image becomes 128x128.
        icon = Bitmap.createScaledBitmap(icon, (int) (icon.getWidth() * f), (int) (icon.getHeight() * f), false);
        Bitmap large = ((BitmapDrawable) n.getLargeIcon().loadDrawable(app)).getBitmap();
        // Both bitmaps are brought to the notification's size before sameAs compares them pixel by
        // pixel, so the platform's own resizing of the large icon does not break the match.
        assertTrue(Bitmap.createScaledBitmap(icon, large.getWidth(), large.getHeight(), true).sameAs(large));
        // Sending the content PendingIntent records an activity start on the application, which
        // the next line opens.
        n.contentIntent.send();
        Activity cover = Host.open(shadowOf(app).getNextStartedActivity());
        assertEquals(Activity_Portada.class, cover.getClass());
        // The push arrives at the cover screen as a serializable NOTIFICATION extra that carries
        // the message text.
        assertEquals("New plan", ((TFPushNotification) cover.getIntent().getSerializableExtra("NOTIFICATION")).getMensaje());
    }
}
