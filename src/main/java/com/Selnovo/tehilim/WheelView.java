/*
 * A vertical LinearLayout that rebuilds its five rows from the adapter whenever the current item
 * or the data changes, and turns touch into listener calls. A drag fires onScrollingStarted once,
 * onChanged for each whole item height moved, then onScrollingFinished on up or cancel; a touch
 * that never moved a whole item ends as onItemClicked for the row under the finger. setViewAdapter
 * must come first, since the other calls read the adapter.
 */
package com.Selnovo.tehilim;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items of its adapter around the current one, which stands highlighted in the middle,
 * with empty items past either end. A vertical drag moves it one item for each item height.
 */
public class WheelView extends LinearLayout {
	private static final int VISIBLE_ITEMS = 5;

	private final int itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private float lastY;
	private boolean scrolling;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			showItems();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null)
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		this.viewAdapter = viewAdapter;
		viewAdapter.registerDataSetObserver(dataObserver);
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to the item, kept within the adapter's items, and tells the changing listeners. */
	public void setCurrentItem(int index) {
		// With 24 items, 30 becomes 23 and -3 becomes 0; an index equal to the current one
		// notifies no one.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		if (index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		showItems();
		for (OnWheelChangedListener listener : changingListeners)
			listener.onChanged(this, old, index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private void showItems() {
		removeAllViews();
		// Rows run from two before to two after the current item; with item 0 the first two rows
		// are empty items.
		for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
			View item = i >= 0 && i < viewAdapter.getItemsCount() ? viewAdapter.getItem(i, null, this)
					: viewAdapter.getEmptyItem(null, this);
			if (i == currentItem)
				item.setBackgroundColor(0xFF90CAF9);
			addView(item, LayoutParams.MATCH_PARENT, itemHeight);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The menu's ScrollView would otherwise take the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			lastY = event.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			// Truncates toward zero, and dragging upward gives positive steps. lastY moves by
			// whole steps only, keeping the remainder: from lastY 3h, a move to 0.5h gives 2 steps
			// and leaves lastY at h, so a move on to -0.5h gives 1.5, one more step.
			int steps = (int) ((lastY - event.getY()) / itemHeight);
			if (steps != 0) {
				if (!scrolling) {
					scrolling = true;
					for (OnWheelScrollListener listener : scrollingListeners)
						listener.onScrollingStarted(this);
				}
				lastY -= steps * itemHeight;
				setCurrentItem(currentItem + steps);
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners)
					listener.onScrollingFinished(this);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// y over the row height gives row 0 to 4, and the middle row is the current item:
				// y at 3.5 rows with item 0 gives index 1. Empty rows past either end fire
				// nothing.
				int index = currentItem + (int) (event.getY() / itemHeight) - VISIBLE_ITEMS / 2;
				if (index >= 0 && index < viewAdapter.getItemsCount())
					for (OnWheelClickedListener listener : clickingListeners)
						listener.onItemClicked(this, index);
			}
			break;
		}
		// Consuming ACTION_DOWN is what lets the view receive the moves and the up.
		return true;
	}
}
