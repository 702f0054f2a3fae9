/*
 * Builds, once per class load, the Hebrew numeral and the reading days of each of the 150
 * chapters, then pages the chapters of the active filter in a ViewPager, with the chapters list
 * mapping page position to chapter index. All state lives in the your_prefs SharedPreferences:
 * filter flags, per-chapter favourite and read flags, text size, reminder hour and a waiting push
 * message. rebuild() recreates every page after a filter or size change, and the hour wheel drives
 * remind(), whose one repeating alarm off() cancels.
 */
package com.Selnovo.tehilim;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.flyoutmenuexample.view.viewgroup.FlyOutContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The launcher. It opens the splash screen, pages the chapters of the active filter, and holds the
 * fly-out menu with the filters, the text size, the daily reminder and the push messages.
 */
public class MainActivity extends Activity implements OnWheelChangedListener,
		OnWheelScrollListener, OnWheelClickedListener {

	/** perek[n + 2] is the Hebrew numeral of chapter n + 1. */
	public static String[] perek = new String[152];
	/** For chapter index n, the weekday and the day of the month on which it is read. */
	public static String[][] readingDays = new String[150][2];
	/** The tikun chapter indices, as ScreenSlidePageFragment lists them. */
	static final int[] tikun = { 15, 31, 40, 41, 58, 76, 89, 104, 136, 149 };

	static {
		String[] week = { "יום ראשון", "יום שני", "יום שלישי", "יום רביעי", "יום חמישי",
				"יום שישי", "שבת" };
		// The first chapter of each day, and 151 past the last.
		int[] weekStart = { 1, 30, 51, 73, 90, 107, 120, 151 };
		// The first chapter of each later day of the month, again ending at 151; entry 24 is 119,
		// which covers two days.
		int[] monthStart = { 1, 10, 18, 23, 29, 35, 39, 44, 49, 55, 60, 66, 69, 72, 77, 79, 83,
				88, 90, 97, 104, 106, 108, 113, 119, 120, 135, 140, 145, 151 };
		int day = 0, month = 0;
		// Each counter moves on only when c reaches the next start, and the closing 151 keeps both
		// lookups in range through c = 150. For c = 120, day reaches 6, so שבת, and month reaches
		// 25, so the day of the month is numeral(27).
		for (int c = 1; c <= 150; c++) {
			if (c == weekStart[day + 1])
				day++;
			if (c == monthStart[month + 1])
				month++;
			perek[c + 1] = numeral(c);
			readingDays[c - 1][0] = week[day];
			// Chapter 119 takes days 25 and 26, so the days after it are one further on.
			readingDays[c - 1][1] = "יום "
					+ (c == 119 ? "כה-כו" : numeral(c < 119 ? month + 1 : month + 2)) + " לחודש";
		}
	}

	SharedPreferences sp;
	ViewPager pager;
	/**
	 * Ascending 0-based chapter indices, one per page; empty when the favourites filter finds
	 * none.
	 */
	final List<Integer> chapters = new ArrayList<>();
	final Pages pages = new Pages();
	/**
	 * Set during a wheel drag, so onChanged skips the per-step reschedules.
	 */
	boolean scrolling;

	/**
	 * Spells n, 1 to 150 as called here, from a hundreds ק, a tens letter and a units letter
	 * picked by digit, where a space stands for a zero digit and is removed. The replacements give
	 * 15 and 16 their usual forms: 115 first spells קיה, then קטו, and 150 spells ק, נ and a
	 * space, so קנ.
	 */
	static String numeral(int n) {
		String s = (n >= 100 ? "ק" : "") + " יכלמנסעפצ".charAt(n % 100 / 10)
				+ " אבגדהוזחט".charAt(n % 10);
		return s.replace(" ", "").replace("יה", "טו").replace("יו", "טז");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		sp = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				showMarks();
			}
		});
		rebuild();

		WheelView wheel = (WheelView) findViewById(R.id.hour);
		wheel.setViewAdapter(new Hours());
		// A saved -1, meaning off, shows 00:00. The listeners are added after this call, so
		// restoring the wheel does not reschedule the alarm.
		wheel.setCurrentItem(Math.max(sp.getInt("hour", -1), 0));
		wheel.addChangingListener(this);
		wheel.addScrollingListener(this);
		wheel.addClickingListener(this);

		if (savedInstanceState == null)
			startActivity(new Intent(this, MainSplashScreen.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sp.getBoolean("messageflage", false)) {
			new AlertDialog.Builder(this).setMessage(sp.getString("message", ""))
					.setPositiveButton(android.R.string.ok, null).show();
			// Clearing the flag right away is what makes the message show only once.
			sp.edit().putBoolean("messageflage", false).commit();
		}
		((TextView) findViewById(R.id.shaer)).setText(getString(R.string.shaer,
				sp.getInt("num_of_shaer", 0)) + "\n" + sp.getString("text_of_shaer", ""));
	}

	/** Lists the chapters of the active filter by the fragment's own rules and pages them anew. */
	void rebuild() {
		// Fragments are tagged by page position, not chapter, so after a filter change an old p3
		// would show the wrong chapter; the adapter is dropped and every tagged fragment removed
		// first, and executing at once leaves no stale tag for the new adapter to find.
		pager.setAdapter(null);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		for (int i = 0; i < 150; i++) {
			Fragment page = getFragmentManager().findFragmentByTag("p" + i);
			if (page != null)
				transaction.remove(page);
		}
		transaction.commitAllowingStateLoss();
		getFragmentManager().executePendingTransactions();

		boolean showf = sp.getBoolean("showf", false), showfix = sp.getBoolean("showfix", false),
				showl = sp.getBoolean("showl", false);
		chapters.clear();
		// showf outranks showfix, which outranks showl; with all three off every chapter is kept.
		// The f_ and r_ keys must match the tags of the favourite and read toggles, since mark()
		// writes tag plus chapter, and tikun must stay sorted for binarySearch.
		for (int i = 0; i < 150; i++)
			if (showf ? sp.getBoolean("f_" + i, false)
					: showfix ? Arrays.binarySearch(tikun, i) >= 0
					: !showl || !sp.getBoolean("r_" + i, false))
				chapters.add(i);
		pager.setAdapter(pages);
		showMarks();
	}

	/** The index of the chapter on screen. */
	int chapter() {
		// With chapters empty, get throws; that is why showMarks checks isEmpty and disables the
		// toggles.
		return chapters.get(pager.getCurrentItem());
	}

	void showMarks() {
		for (int id : new int[] { R.id.favorite, R.id.read }) {
			ToggleButton mark = (ToggleButton) findViewById(id);
			mark.setEnabled(!chapters.isEmpty());
			mark.setChecked(!chapters.isEmpty() && sp.getBoolean(mark.getTag() + "" + chapter(), false));
		}
	}

	public void menu(View v) {
		((FlyOutContainer) findViewById(R.id.flyout)).toggleMenu();
	}

	/** The favourite and read controls: each toggles its flag for the chapter on screen. */
	public void mark(View v) {
		sp.edit().putBoolean(v.getTag() + "" + chapter(), ((ToggleButton) v).isChecked()).commit();
	}

	/** Turns on the filter that the control names and turns off the others. */
	public void filter(View v) {
		// Any other tag, such as that of the show-all control, sets all three false, which rebuild
		// reads as no filter.
		sp.edit().putBoolean("showf", v.getTag().equals("showf"))
				.putBoolean("showfix", v.getTag().equals("showfix"))
				.putBoolean("showl", v.getTag().equals("showl")).commit();
		rebuild();
	}

	public void size(View v) {
		int page = pager.getCurrentItem();
		// The tag holds the signed step added to the saved size, 20 by default. Pages read the
		// size only when created, so rebuild recreates them, and since a new adapter returns the
		// pager to page 0 the page is restored afterwards.
		sp.edit().putFloat("size", sp.getFloat("size", 20f) + Float.parseFloat((String) v.getTag()))
				.commit();
		rebuild();
		pager.setCurrentItem(page, false);
	}

	public void off(View v) {
		sp.edit().putInt("hour", -1).commit();
		alarms().cancel(alarm());
	}

	/** Saves the hour and its next time, today or tomorrow, and repeats the reminder daily from then. */
	void remind(int hour) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE), hour, 0, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// At 14:30, hour 9 gives tomorrow 09:00 and hour 15 today 15:00; a time equal to now also
		// moves to tomorrow.
		if (calendar.getTimeInMillis() <= System.currentTimeMillis())
			calendar.add(Calendar.DATE, 1);
		sp.edit().putInt("hour", hour).putLong("calendar", calendar.getTimeInMillis()).commit();
		// An equal PendingIntent replaces the earlier alarm, so a new hour replaces the reminder
		// rather than adding one.
		alarms().setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, alarm());
	}

	AlarmManager alarms() {
		return (AlarmManager) getSystemService(ALARM_SERVICE);
	}

	/** The same PendingIntent that BootCompletedIntentReceiver builds, so that a cancel matches it. */
	PendingIntent alarm() {
		return PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReciever.class), 0);
	}

	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Taps arrive here with scrolling false and schedule at once; tapping the row already
		// current changes nothing, since setCurrentItem returns early.
		if (!scrolling)
			remind(newValue);
	}

	public void onScrollingStarted(WheelView wheel) {
		scrolling = true;
	}

	public void onScrollingFinished(WheelView wheel) {
		scrolling = false;
		remind(wheel.getCurrentItem());
	}

	public void onItemClicked(WheelView wheel, int itemIndex) {
		wheel.setCurrentItem(itemIndex);
	}

	/** Pages ScreenSlidePageFragment.create(page), each fragment tagged by its page. */
	class Pages extends PagerAdapter {
		private FragmentTransaction transaction;

		private FragmentTransaction transaction() {
			if (transaction == null)
				transaction = getFragmentManager().beginTransaction();
			return transaction;
		}

		public int getCount() {
			return chapters.size();
		}

		public Object instantiateItem(ViewGroup container, int position) {
			Fragment page = getFragmentManager().findFragmentByTag("p" + position);
			if (page != null)
				transaction().attach(page);
			else
				transaction().add(container.getId(), page = ScreenSlidePageFragment.create(position),
						"p" + position);
			return page;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detached, not removed: the fragment stays under its tag, so instantiateItem
			// reattaches it when the page returns.
			transaction().detach((Fragment) object);
		}

		public void finishUpdate(ViewGroup container) {
			if (transaction != null) {
				// Executing now creates the views, so isViewFromObject can match them in the same
				// update.
				transaction.commitAllowingStateLoss();
				transaction = null;
				getFragmentManager().executePendingTransactions();
			}
		}

		public boolean isViewFromObject(View view, Object object) {
			return ((Fragment) object).getView() == view;
		}
	}

	/** The hours 0 to 23 of the reminder wheel. */
	static class Hours implements WheelViewAdapter, WheelAdapter {
		private final DataSetObservable observers = new DataSetObservable();

		public void registerDataSetObserver(DataSetObserver observer) {
			observers.registerObserver(observer);
		}

		public void unregisterDataSetObserver(DataSetObserver observer) {
			observers.unregisterObserver(observer);
		}

		public int getItemsCount() {
			return 24;
		}

		public String getItem(int index) {
			return String.format("%02d:00", index);
		}

		public int getMaximumLength() {
			return 5;
		}

		public View getItem(int index, View convertView, ViewGroup parent) {
			return text(getItem(index), convertView, parent);
		}

		public View getEmptyItem(View convertView, ViewGroup parent) {
			return text("", convertView, parent);
		}

		private TextView text(String item, View convertView, ViewGroup parent) {
			TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
			view.setText(item);
			view.setGravity(Gravity.CENTER);
			return view;
		}
	}
}
