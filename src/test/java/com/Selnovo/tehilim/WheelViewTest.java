/*
 * Drives a WheelView holding MainActivity.Hours with touch events and records each listener call
 * in order, so one list checks the sequence of started, changed, finished and clicked.
 */
package com.Selnovo.tehilim;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	final WheelView wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
	final List<String> calls = new ArrayList<>();

	{
		// The wheel needs a parent: its ACTION_DOWN calls
		// getParent().requestDisallowInterceptTouchEvent.
		new FrameLayout(wheel.getContext()).addView(wheel);
	}

	void touch(int action, float y) {
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
	}

	List<String> shown() {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < wheel.getChildCount(); i++)
			items.add(((TextView) wheel.getChildAt(i)).getText() + "");
		return items;
	}

	@Test
	public void dragMovesItemsAndTapClicksOne() {
		wheel.setViewAdapter(new MainActivity.Hours());
		assertEquals(Arrays.asList("", "", "00:00", "01:00", "02:00"), shown());
		wheel.addChangingListener((w, oldValue, newValue) -> calls.add("changed " + oldValue + " " + newValue));
		wheel.addClickingListener((w, index) -> calls.add("clicked " + index));
		wheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView w) {
				calls.add("started");
			}

			public void onScrollingFinished(WheelView w) {
				calls.add("finished");
			}
		});
		float row = 40 * wheel.getResources().getDisplayMetrics().density;
		touch(MotionEvent.ACTION_DOWN, 3 * row);
		// 10 px is under a row, so no step; the next move is 2.5 rows, 2 steps to item 2, and the
		// last is 1.5 rows from the carried position, 1 step to item 3.
		touch(MotionEvent.ACTION_MOVE, 3 * row - 10);
		touch(MotionEvent.ACTION_MOVE, 0.5f * row);
		touch(MotionEvent.ACTION_MOVE, -0.5f * row);
		touch(MotionEvent.ACTION_UP, -0.5f * row);
		assertEquals(Arrays.asList("01:00", "02:00", "03:00", "04:00", "05:00"), shown());
		touch(MotionEvent.ACTION_DOWN, 0.5f * row);
		// A tap in the top row is two above item 3, so index 1 is clicked without changing the
		// wheel.
		touch(MotionEvent.ACTION_UP, 0.5f * row);
		assertEquals(Arrays.asList("started", "changed 0 2", "changed 2 3", "finished", "clicked 1"), calls);
	}
}
