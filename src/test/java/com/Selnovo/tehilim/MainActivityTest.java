/*
 * Robolectric tests of MainActivity that write the same your_prefs file the activity reads, seed
 * it before launch() and then drive the pager, menu controls and wheel as a user would.
 * Robolectric starts each test with empty preferences. The helpers turn to a page first, so that
 * its fragment is attached before its views are read.
 */
package com.Selnovo.tehilim;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.flyoutmenuexample.view.viewgroup.FlyOutContainer;
import com.example.flyoutmenuexample.view.viewgroup.FlyOutContainer.MenuState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	final Context app = RuntimeEnvironment.getApplication();
	final SharedPreferences sp = app.getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
	MainActivity main;

	void launch() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	ViewPager pager() {
		return (ViewPager) main.findViewById(R.id.pager);
	}

	/** A view of page n, which becomes the page on screen. */
	View view(int n, int id) {
		// The pager keeps only the pages next to the current one attached; a far page's fragment
		// would be missing or detached, with no view.
		pager().setCurrentItem(n, false);
		return main.getFragmentManager().findFragmentByTag("p" + n).getView().findViewById(id);
	}

	String page(int n, int id) {
		return ((TextView) view(n, id)).getText() + "";
	}

	void click(int id) {
		main.findViewById(id).performClick();
	}

	/** The chapter headers of all pages. */
	List<String> headers() {
		List<String> headers = new ArrayList<>();
		for (int n = 0; n < pager().getAdapter().getCount(); n++)
			headers.add(page(n, R.id.textperek));
		return headers;
	}

	void assertSize(float size) {
		// The size is saved in sp, so it is converted to pixels to compare with getTextSize.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, app.getResources().getDisplayMetrics()),
				((TextView) view(pager().getCurrentItem(), R.id.TA)).getTextSize(), 0.01);
	}

	@Test
	public void startOpensSplashAndPagesAllChapters() {
		launch();
		assertEquals(MainSplashScreen.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(150, pager().getAdapter().getCount());
	}

	@Test
	public void pageShowsChapterDaysTextAndSize() {
		sp.edit().putFloat("size", 26f).commit();
		launch();
		// Page 118 is chapter 119: קיט, read on Friday and on days 25 and 26 of the month.
		assertEquals("~פרק קיט~", page(118, R.id.textperek));
		assertEquals("יום שישי", page(118, R.id.tday));
		assertEquals("יום כה-כו לחודש", page(118, R.id.tmonth));
		assertEquals("פרק 119", page(118, R.id.TA));
		assertSize(26);
	}

	@Test
	public void favouritesPageOnlyMarkedChapters() {
		launch();
		// With no filter page n is chapter index n; marking 119 before 5 still lists 6 before 120,
		// since chapters keeps chapter order.
		for (int n : new int[] { 119, 5 }) {
			pager().setCurrentItem(n, false);
			click(R.id.favorite);
		}
		click(R.id.showf);
		assertEquals(Arrays.asList("~פרק ו~", "~פרק קכ~"), headers());
		assertEquals(View.VISIBLE, view(0, R.id.Layout_statos_fev_read).getVisibility());
		assertEquals(app.getString(R.string.Show_Favorites_title), page(0, R.id.Text_statos_fev_read));
	}

	@Test
	public void tikunPagesTheTenChapters() {
		launch();
		click(R.id.showfix);
		// The ten tikun indices, each shown one higher.
		assertEquals(Arrays.asList("~פרק טז~", "~פרק לב~", "~פרק מא~", "~פרק מב~", "~פרק נט~", "~פרק עז~", "~פרק צ~",
				"~פרק קה~", "~פרק קלז~", "~פרק קנ~"), headers());
		assertEquals(app.getString(R.string.tikun_main), page(9, R.id.Text_statos_fev_read));
	}

	@Test
	public void unreadLeavesOutReadChaptersAndShowAllBringsThemBack() {
		sp.edit().putBoolean("showf", true).commit();
		launch();
		// A favourites filter with nothing marked pages nothing.
		assertEquals(0, pager().getAdapter().getCount());
		click(R.id.showl);
		// Marking read does not rebuild, so page 2 is still chapter index 2; the second showl
		// click rebuilds without indices 0 and 2, leaving 148 pages that start at ב and ד.
		click(R.id.read);
		pager().setCurrentItem(2, false);
		click(R.id.read);
		click(R.id.showl);
		assertFalse(sp.getBoolean("showf", true));
		assertEquals(148, pager().getAdapter().getCount());
		assertEquals("~פרק ב~", page(0, R.id.textperek));
		assertEquals("~פרק ד~", page(1, R.id.textperek));
		assertEquals(app.getString(R.string.Show_Read_title), page(0, R.id.Text_statos_fev_read));
		click(R.id.all);
		assertFalse(sp.getBoolean("showl", true));
		assertEquals(150, pager().getAdapter().getCount());
	}

	@Test
	public void textSizeButtonsChangeTheShownSize() {
		launch();
		pager().setCurrentItem(3, false);
		// The page stays 3 across the rebuild; 20 to 22 and back down to 18 shows a step of 2.
		click(R.id.bigger);
		assertEquals(3, pager().getCurrentItem());
		assertSize(22);
		click(R.id.smaller);
		click(R.id.smaller);
		assertSize(18);
	}

	@Test
	public void menuOpensAndClosesAndIgnoresToggleMidAnimation() {
		launch();
		FlyOutContainer flyOut = (FlyOutContainer) main.findViewById(R.id.flyout);
		assertEquals(MenuState.OPENING, flyOut.toggleMenu());
		// A toggle while the menu is still opening changes nothing.
		assertEquals(MenuState.OPENING, flyOut.toggleMenu());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(MenuState.CLOSING, flyOut.toggleMenu());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Child 0 is hidden once the menu has closed and shown again as soon as the menu button
		// opens it.
		assertEquals(View.GONE, flyOut.getChildAt(0).getVisibility());
		click(R.id.menu);
		assertEquals(View.VISIBLE, flyOut.getChildAt(0).getVisibility());
	}

	@Test
	public void waitingPushMessageIsShownOnce() {
		sp.edit().putBoolean("messageflage", true).putString("message", "שלום").putInt("num_of_shaer", 2)
				.putString("text_of_shaer", "- א\n- ב").commit();
		launch();
		assertEquals("שלום", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(sp.getBoolean("messageflage", true));
		assertEquals(app.getString(R.string.shaer, 2) + "\n- א\n- ב", ((TextView) main.findViewById(R.id.shaer)).getText() + "");
		// After reset, a second launch through pause and resume proves the cleared flag brings no
		// new dialog.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(MainActivity.class).setup().pause().resume();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void chosenHourSchedulesDailyAlarmThatPostsReminder() throws Exception {
		launch();
		WheelView wheel = (WheelView) main.findViewById(R.id.hour);
		float row = 40 * app.getResources().getDisplayMetrics().density;
		// A tap on the fourth row, one below the current hour 0.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 3.5f * row, 0));
		// One alarm only, at the saved first time, repeating daily and due within the next 24
		// hours.
		assertEquals(1, sp.getInt("hour", -1));
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals(sp.getLong("calendar", 0), alarm.getTriggerAtMs());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
		assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);

		// Firing the alarm's PendingIntent and idling the looper delivers the broadcast that posts
		// the notification.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals(app.getString(R.string.app_name), posted.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(app.getString(R.string.reminder), posted.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(MainActivity.class.getName(),
				shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

		// off cancels through an equal PendingIntent, leaving no alarm.
		click(R.id.off);
		assertEquals(-1, sp.getInt("hour", 0));
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
	}
}
