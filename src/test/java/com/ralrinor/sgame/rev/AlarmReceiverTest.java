/*
 * Checks AlarmReceiver's notification alarms. scheduleNotification must arm four RTC_WAKEUP alarms
 * at 8, 11, 17 and 20 o'clock tomorrow, each named by the hour in its intent. A delivered alarm
 * must post a notification that opens UnityPlayerActivity and arm its hour again, cancelAlarm must
 * drop one hour, and a boot broadcast must arm all four. Broadcasts go through the application,
 * then the main looper is idled so onReceive has run before the assertions.
 */
package com.ralrinor.sgame.rev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralrinor.sgame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The hours of the scheduled alarms, each checked to be RTC_WAKEUP at hour:00:00 tomorrow. */
    private List<Integer> armedHours() {
        List<Integer> hours = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            int hour = shadowOf(alarm.operation).getSavedIntent().getIntExtra(AlarmReceiver.TIME_OF_DAY, -1);
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            tomorrow.set(Calendar.HOUR_OF_DAY, hour);
            tomorrow.set(Calendar.MINUTE, 0);
            tomorrow.set(Calendar.SECOND, 0);
            tomorrow.set(Calendar.MILLISECOND, 0);
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            // Times are compared in whole seconds. The day is always tomorrow, even for an hour
            // still ahead today: at 09:30 on the 5th, the 20 o'clock alarm must fire at 20:00:00
            // on the 6th.
            assertEquals(tomorrow.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
            hours.add(hour);
        }
        // The order of getScheduledAlarms is not relied on; a null comparator sorts by natural
        // order, so the result can be compared with [8, 11, 17, 20].
        hours.sort(null);
        return hours;
    }

    private void deliver(Intent intent) {
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery on the main looper; idle() is what makes the
        // receiver's onReceive run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmPostsNotificationThatOpensTheGameAndRearmsItsHour() {
        AlarmReceiver.scheduleNotification(app);
        assertEquals(Arrays.asList(8, 11, 17, 20), armedHours());

        // All four alarms fall tomorrow, so the earliest one is the 8 o'clock alarm.
        Intent eightOClock = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        // Hour 8 is cancelled first, so seeing four hours armed afterwards proves that handling
        // the alarm armed it again. The two deliveries give two notifications.
        AlarmReceiver.cancelAlarm(app, 8);
        deliver(eightOClock);
        deliver(eightOClock);

        assertEquals(Arrays.asList(8, 11, 17, 20), armedHours());
        assertEquals(2, shadowOf(notifications).size());
        // After two notifications the counter stored under notify_id must be 103, and the later
        // notification must carry id 102.
        assertEquals(103, app.getSharedPreferences("unity_android", Context.MODE_PRIVATE).getInt("notify_id", 0));
        Notification notification = shadowOf(notifications).getNotification(102);
        assertNotNull(notification);
        assertEquals("channel_default", notification.getChannelId());
        assertEquals(app.getString(R.string.notification), notification.extras.getString(Notification.EXTRA_TITLE));
        // The text may be any one of these four messages, so only membership is checked.
        List<String> texts = Arrays.asList(app.getString(R.string.notification_msg_1),
                app.getString(R.string.notification_msg_2), app.getString(R.string.notification_msg_3),
                app.getString(R.string.notification_msg_5));
        assertTrue(texts.contains(notification.extras.getString(Notification.EXTRA_TEXT)));
        assertEquals(R.mipmap.ic_nt_launcher, notification.getSmallIcon().getResId());
        assertEquals("com.unity3d.player.UnityPlayerActivity",
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void cancelAlarmRemovesOnlyThatHour() {
        AlarmReceiver.scheduleNotification(app);
        AlarmReceiver.cancelAlarm(app, 11);
        assertEquals(Arrays.asList(8, 17, 20), armedHours());
    }

    @Test
    public void bootArmsTheFourAlarmsAgain() {
        // No scheduleNotification call comes first, so all four alarms here come from the boot
        // broadcast alone.
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(Arrays.asList(8, 11, 17, 20), armedHours());
    }

    @Test
    public void intentWithoutHourGetsHourZero() {
        // An explicit intent without a TIME_OF_DAY extra must still post one notification and arm
        // hour 0, the hour a missing extra yields.
        deliver(new Intent(app, AlarmReceiver.class));
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(Arrays.asList(0), armedHours());
    }
}
