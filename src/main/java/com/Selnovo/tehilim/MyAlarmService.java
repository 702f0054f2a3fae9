/*
 * Posts a daily Tehilim reading reminder each time the service is started. It vibrates the device
 * for 500 ms and posts a notification that opens MainActivity and clears itself when tapped.
 */
package com.Selnovo.tehilim;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Vibrator;

public class MyAlarmService extends Service {
	private NotificationManager mManager;

	@Override
	public IBinder onBind(Intent arg0) {

		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		mManager = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent i = new Intent(getApplicationContext(), MainActivity.class);

		
		Notification notification =
		new Notification(R.drawable.ic_launcher,"תהילים",
				System.currentTimeMillis());

		// NEW_TASK is needed to start an activity from a service context; CLEAR_TOP brings an
		// existing MainActivity forward and removes activities above it.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingNotificationIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		 
		( (Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
		Notification notify1 = new Notification.Builder(
				getApplicationContext()).setContentTitle("תהילים").setContentText("תזכורת יומית לקריאת תהילים")
				.setSmallIcon(R.drawable.ic_launcher).setContentIntent(pendingNotificationIntent).setAutoCancel(true).build();
		// The fixed ID 0 means repeated starts replace the earlier reminder instead of adding
		// another.
		mManager.notify(0, notify1);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
