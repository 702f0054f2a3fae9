package com.Selnovo.tehilim;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * Restores the daily reminder after a reboot, because alarms registered with AlarmManager do not
 * survive a restart.
 */
public class BootCompletedIntentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		System.out.println("timer set0:");
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

			System.out.println("timer set:");
			final SharedPreferences sp = context.getSharedPreferences(
					"your_prefs", Context.MODE_PRIVATE);

			Intent myIntent = new Intent(context, AlarmReciever.class);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
					myIntent, 0);
			AlarmManager manager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// If no hour is stored, the default of -1 also means the reminder is off, so any
			// pending alarm is cancelled.
			int hour = sp.getInt("hour", -1);
			if (hour < 0) // מבטל
				manager.cancel(pendingIntent);

			else {
				// A start time that has passed, or "now" when none is stored, moves on by whole
				// days to the next one, so the reminder keeps its hour.
				long calendarmill = sp.getLong("calendar", Calendar
						.getInstance().getTimeInMillis());
				while (calendarmill < System.currentTimeMillis())
					calendarmill += AlarmManager.INTERVAL_DAY;

				manager.setRepeating(AlarmManager.RTC_WAKEUP, calendarmill,
						AlarmManager.INTERVAL_DAY, pendingIntent);

				 System.out.println("timer set:" + calendarmill);
			}
		}
	}
}
