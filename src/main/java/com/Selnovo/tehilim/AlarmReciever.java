/*
 * Posts the daily reminder notification when its broadcast arrives. Each delivery builds a
 * notification with the app name as ticker and title and the reminder text as body, plus the
 * default notification sound and a short vibration. Tapping it opens MainActivity, and it
 * dismisses itself once tapped. The fixed ID means a new reminder replaces one still showing
 * rather than stacking beside it.
 */
package com.Selnovo.tehilim;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import java.text.DateFormat;
import java.util.Date;

public class AlarmReciever extends BroadcastReceiver {

	// Notification ID to allow for future updates
	private static final int MY_NOTIFICATION_ID = 1;
	private static final String TAG = "AlarmNotificationReceiver";

	private PendingIntent mContentIntent;

	private Intent mNotificationIntent;

	/**
	 * Resolved once per receiver instance, so each broadcast uses whatever the device's default
	 * notification sound is at that moment.
	 */
	private Uri soundURI = RingtoneManager
			.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

	/**
	 * Android reads this as alternating off/on durations in ms: no delay, vibrate 200, pause 200,
	 * vibrate 300.
	 */
	private long[] mVibratePattern = { 0, 200, 200, 300 };

	@Override
	public void onReceive(Context context, Intent intent) {

		CharSequence tickerText = context.getString(R.string.app_name);
		CharSequence contentTitle = context.getString(R.string.app_name);
		CharSequence contentText = context.getString(R.string.reminder);

		// The Intent to be used when the user clicks on the Notification View
		mNotificationIntent = new Intent(context, MainActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every delivery reuse the same
		// PendingIntent, updating it rather than creating a new one.
		mContentIntent = PendingIntent
				.getActivity(context, 0, mNotificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

		Notification.Builder notificationBuilder = new Notification.Builder(
				context).setTicker(tickerText)
				.setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true)
				.setContentTitle(contentTitle).setContentText(contentText)
				.setContentIntent(mContentIntent).setSound(soundURI)
				.setVibrate(mVibratePattern);
 

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Pass the Notification to the NotificationManager:
		mNotificationManager.notify(MY_NOTIFICATION_ID,
				notificationBuilder.build());

		
 
		// Logs the local send time for checking when alarms actually fire.
		Log.i(TAG, "Sending notification at:" + DateFormat.getDateTimeInstance().format(new Date()));
 
	}
 
 
 

}
