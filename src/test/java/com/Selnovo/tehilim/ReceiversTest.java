/*
 * Robolectric tests that reach the splash screen, the boot receiver, the push receiver and the
 * alarm service through their Android entry points: activity builds, broadcasts delivered to
 * manifest receivers, and a service start. broadcast() idles the main looper after sending, so the
 * receiver has run before the asserts, which read the your_prefs keys the app writes.
 */
package com.Selnovo.tehilim;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The splash screen, and the parts that Android starts by broadcast or service intent. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	final Context app = RuntimeEnvironment.getApplication();
	final SharedPreferences sp = app.getSharedPreferences("your_prefs", Context.MODE_PRIVATE);

	MainSplashScreen splash() {
		return Robolectric.buildActivity(MainSplashScreen.class).setup().get();
	}

	String fact() {
		return ((TextView) splash().findViewById(R.id.did_you_know)).getText() + "";
	}

	void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void splashShowsTheNextFactAndWrapsAfterTheLast() {
		String first = fact();
		// Each splash advances the saved fact counter. Seeding 9 checks the wrap: that splash
		// leaves the counter at 0, so the next one shows the first fact again.
		assertNotEquals(first, fact());
		sp.edit().putInt("string_did_num", 9).commit();
		assertNotEquals(first, fact());
		assertEquals(0, sp.getInt("string_did_num", -1));
		assertEquals(first, fact());
	}

	@Test
	public void splashClosesOnAdFailureButNotOnBack() {
		// Only create(): the stub InterstitialAd posts its no-fill failure on the main looper, so
		// it runs only at idle() and the splash closes on it; back alone does not.
		MainSplashScreen splash = Robolectric.buildActivity(MainSplashScreen.class).create().get();
		splash.onBackPressed();
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void bootRestoresOrCancelsTheDailyAlarm() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		sp.edit().putInt("hour", 7).putLong("calendar", 123456789L).commit();
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(1, alarms.getScheduledAlarms().size());
		long trigger = alarms.peekNextScheduledAlarm().getTriggerAtMs();
		// The receiver keeps the saved time of day, moved into the coming 24 hours; with hour -1
		// the second boot cancels it.
		assertTrue(trigger > System.currentTimeMillis() - 1000 && trigger <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
		assertEquals(123456789L % AlarmManager.INTERVAL_DAY, trigger % AlarmManager.INTERVAL_DAY);
		assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().getIntervalMs());
		sp.edit().putInt("hour", -1).commit();
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	void push(String custom, boolean active) {
		Bundle data = new Bundle();
		data.putString("alert", "הודעה");
		data.putString("title", "כותרת");
		data.putBoolean("isActive", active);
		data.putString("custom", custom);
		// Shapes the intent as the OneSignal background broadcast delivers it: a data bundle with
		// alert, title, isActive and a custom JSON string.
		broadcast(new Intent("com.onesignal.BackgroundBroadcast.RECEIVE").putExtra("data", data));
	}

	@Test
	public void pushCountsPrependsAndSavesTheMessage() {
		String custom = "{\"a\":{\"custom\":1,\"message2\":\"%s\",\"userid\":\"u7\"}}";
		push(String.format(custom, "ב"), false);
		push(String.format(custom, "א"), false);
		// Two pushes give a count of 2 and put the newest line first; the alert becomes the dialog
		// message, the userid comes from custom.a, and isActive false starts no activity.
		assertEquals(2, sp.getInt("num_of_shaer", 0));
		assertEquals("- א\n- ב\n", sp.getString("text_of_shaer", null));
		assertEquals("הודעה", sp.getString("message", null));
		assertEquals("u7", sp.getString("userid", null));
		assertTrue(sp.getBoolean("messageflage", false));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// An empty message2 adds no line, and isActive true starts MainActivity.
		push(String.format(custom, ""), true);
		assertEquals("- א\n- ב\n", sp.getString("text_of_shaer", null));
		assertEquals(MainActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void malformedPushSavesNothing() {
		push("{\"a\":", true);
		// A custom string that does not parse leaves every key unset.
		assertTrue(sp.getAll().isEmpty());
	}

	@Test
	public void alarmServicePostsNotificationAndVibrates() {
		// Flags 0 and startId 1; the service posts notification 0 and vibrates for 500 ms.
		Robolectric.buildService(MyAlarmService.class).create().startCommand(0, 1);
		Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("תהילים", shadowOf(posted).getContentTitle());
		assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}
}
