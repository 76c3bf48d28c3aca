/*
 * Shows a local reminder notification four times a day and keeps those daily alarms scheduled.
 * scheduleNotification registers one alarm for each of the hours 8, 11, 17 and 20 through
 * setupAlarm. Each alarm carries its hour both as an intent extra and as the PendingIntent request
 * code. When an alarm fires, onReceive picks a message and posts a notification that opens the
 * Unity player activity. On API 21 and later it then schedules the same hour again for the next
 * day, because those branches set one-shot alarms.
 */
package com.ralrinor.sgame.rev;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ralrinor.sgame.R;

import java.util.Calendar;
import java.util.Random;

public class AlarmReceiver
        extends BroadcastReceiver
{

    private static final String TAG               = AlarmReceiver.class.getSimpleName();
    private static final String MAIN_ACTIVITY_CLS = "com.unity3d.player.UnityPlayerActivity";
    private static final String CHANNEL_ID        = "channel_default";
    private static final int NOTIFICATION_ID      = 1111;

    public static final String TIME_OF_DAY        = "time_of_day";
    public static int HOUR_OF_DAY_8               = 8;
    public static int HOUR_OF_DAY_11              = 11;
    public static int HOUR_OF_DAY_17              = 17;
    public static int HOUR_OF_DAY_20              = 20;

    private static boolean isFriday() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        return c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY;
    }

    @Override
    public void onReceive( Context context, Intent intent )
    {
        if ( context == null ) {return;}

        // The default of 0 only applies to an intent without the extra; every alarm set in this
        // class carries it.
        int timeOfDay = intent.getIntExtra(TIME_OF_DAY, 0);

        String title;
        String msg   = "";
        // The 17 o'clock alarm on a Friday always gets the fourth message; every other alarm gets
        // a random one of the four others.
        if (isFriday()
            && timeOfDay == HOUR_OF_DAY_17)
        {
            // notification thứ 6
            msg = context.getString(R.string.notification_msg_4);
        }
        else{

            // Seeded from the clock, and nextInt(4) yields 0 to 3, matching the four entries of
            // the array.
            Random random = new Random(System.currentTimeMillis());
            String[] mArray =
                    new String[]{
                            context.getString(R.string.notification_msg_1)
                          , context.getString(R.string.notification_msg_2)
                          , context.getString(R.string.notification_msg_3)
                          , context.getString(R.string.notification_msg_5)
                    };
            int index = random.nextInt(4);
            try{
                msg = mArray[index];
            }
            catch (Exception ex){
                ex.printStackTrace();
                msg = mArray[2];
            }
        }

        title = context.getString(R.string.notification);
        showNotification(context, title, msg);

        // Below API 21 the alarm was set with setRepeating and needs no renewal, but from 21 each
        // alarm is one-shot and must be renewed here. Example: the 17 alarm firing at 17:00 today
        // sets today 17:00 plus one day, which is tomorrow at 17:00.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
           AlarmReceiver.setupAlarm( context, timeOfDay );
        }
    }

    private void showNotification(Context context, String title, String msg) {

        NotificationManager nm = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Notification", importance);
            // Creating a channel whose id already exists does not add a second one, so this can
            // run before every notification.
            nm.createNotificationChannel(notificationChannel);
        }

        try {

            SharedPreferences pref = context.getSharedPreferences("unity_android", Context.MODE_PRIVATE);
            // The counter starts at 101 and persists across launches; a fresh id for each post
            // stacks notifications instead of replacing the previous one.
            int id = pref.getInt("notify_id", 101);

            // Looked up by name at run time; if the class is absent, ClassNotFoundException is
            // caught and no notification is posted.
            Class<?> clazz = Class.forName(MAIN_ACTIVITY_CLS);
            Intent   intent = new Intent(context, clazz);
            // Request code 0 with FLAG_UPDATE_CURRENT means all notifications share one
            // PendingIntent, and each post refreshes it.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder nb = new NotificationCompat.Builder(context, CHANNEL_ID);
            nb.setSmallIcon(R.mipmap.ic_nt_launcher)
                    .setContentTitle(title)
                    .setAutoCancel(true)
                    .setContentText(msg)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(contentIntent);

            nm.notify( id, nb.build() );

            // Incremented only after notify succeeds, so a failure above leaves the stored id
            // unchanged.
            id += 1;
            pref.edit().putInt("notify_id", id).apply();

        } catch ( ClassNotFoundException e ) {
            e.printStackTrace();
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public static void setupAlarm( Context context, int timeOfDay )
    {
        Intent intent = new Intent( context, AlarmReceiver.class );
        intent.putExtra(AlarmReceiver.TIME_OF_DAY, timeOfDay);

        // The hour serves as the request code because PendingIntent matching ignores extras; with
        // one shared code the four alarms would replace each other. cancelAlarm depends on the
        // same code.
        PendingIntent alarmIntent = PendingIntent.getBroadcast( context,
                timeOfDay/* for different request code for multi alarm */
                , intent, 0 );

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Gives today at the alarm hour, with minutes and seconds set to zero.
        calendar.set( Calendar.HOUR_OF_DAY, timeOfDay);
        calendar.set( Calendar.MINUTE, 0);
        calendar.set( Calendar.SECOND, 0);

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService( Context.ALARM_SERVICE );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // On API 21 and later the first firing is always tomorrow, even if the hour has not
            // passed today: a setup at 09:30 for hour 11 fires tomorrow at 11:00.
            alarmMgr.setExactAndAllowWhileIdle( AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY, alarmIntent );
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alarmMgr.set( AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY, alarmIntent );
        }
        else {
            // Before API 21 the alarm repeats daily, starting today if the hour is still ahead and
            // tomorrow otherwise. For example, at 18:00 the alarm for hour 17 starts tomorrow and
            // the alarm for hour 20 starts today.
            if (calendar.getTimeInMillis() <= System.currentTimeMillis()){
                alarmMgr.setRepeating( AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY,  AlarmManager.INTERVAL_DAY, alarmIntent );
            }
            else{
                alarmMgr.setRepeating( AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),  AlarmManager.INTERVAL_DAY, alarmIntent );
            }
        }

    }

    public static void cancelAlarm(Context context, int timeOfDay) {
        AlarmManager alarmManager = ( AlarmManager ) context.getSystemService( Context.ALARM_SERVICE );
        Intent intent = new Intent( context, AlarmReceiver.class );
        intent.putExtra(AlarmReceiver.TIME_OF_DAY, timeOfDay);

        // Builds an equal PendingIntent, with the same receiver and request code, so AlarmManager
        // cancels the alarm for that hour.
        PendingIntent alarmIntent = PendingIntent.getBroadcast( context, timeOfDay, intent, 0 );
        alarmManager.cancel( alarmIntent );
    }


    public static void scheduleNotification(Context context){
        AlarmReceiver.setupAlarm( context, HOUR_OF_DAY_8 );   // 8hr
        AlarmReceiver.setupAlarm( context, HOUR_OF_DAY_11 );  // 11hr
        AlarmReceiver.setupAlarm( context, HOUR_OF_DAY_17 );  // 17hr
        AlarmReceiver.setupAlarm( context, HOUR_OF_DAY_20 );  // 20hr
    }
}
