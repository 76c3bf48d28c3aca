/*
 * Re-registers the four daily notification alarms whenever this receiver gets a broadcast, since
 * AlarmManager alarms do not survive a device reboot.
 */
package com.ralrinor.sgame.rev;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver
        extends BroadcastReceiver
{
    @SuppressLint( "UnsafeProtectedBroadcastReceiver" )
    @Override
    public void onReceive( Context context, Intent intent )
    {
        if ( context == null ) { return; }
        AlarmReceiver.scheduleNotification(context);
    }
}
