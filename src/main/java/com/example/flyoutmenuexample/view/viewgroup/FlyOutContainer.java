/*
 * Slides a content view sideways to reveal a menu beneath it. When the view is attached, its first
 * child is taken as the menu and its second as the content. toggleMenu starts a Scroller and posts
 * AnimationRunnable, which copies the scroller's x into the content offset and reposts itself
 * until the scroll ends, then settles the state. onLayout reapplies the stored offset, so a
 * relayout keeps the content where it was slid.
 */
package com.example.flyoutmenuexample.view.viewgroup;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class FlyOutContainer extends LinearLayout
{

	public enum MenuState {
		CLOSED, OPEN, CLOSING, OPENING
	}

	private View menu;
	private View content;

	// widths
	protected static final int menuMargin = 150;

	// state
	protected int currentContentOffset = 0;
	protected MenuState menuCurrentState = MenuState.CLOSED;

	// to perform animations on menu
	protected Scroller menuAnimationScroller = new Scroller(getContext(), new SmoothInterpolator());
	protected Runnable menuAnimationRunnable = new AnimationRunnable();
	protected Handler menuAnimationHandler = new Handler();

	// menu timing
	private static final int menuAnimationDuration = 200;
	private static final int menuAnimationPollingInterval = 4;


	/* Constructors */
	public FlyOutContainer(Context context)
	{
		super(context);
	}

	public FlyOutContainer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public FlyOutContainer(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// Child order is fixed: index 0 is the menu and index 1 the content, and both must exist
		// before layout or toggling.
		menu = getChildAt(0);
		content = getChildAt(1);
		menu.setVisibility(View.GONE);
	}


	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		if (changed) { 
			/* when sizes change, the child view widths and heights need to be re-calculated. */
			calculateChildDimensions();
		}

		/* 
		 * Layout the child views 
		 * 1. for the menu, reserve a margin for the content view to shrink into.
		 * 2. for the content view, offset according to the current animation position. 
		 */
		menu.layout(left, top, right - menuMargin, bottom);
		content.layout(left + currentContentOffset, top, right + currentContentOffset, bottom);
	}


	public MenuState toggleMenu()
	{
		// Modify the menu state
		switch (menuCurrentState) {
		  case CLOSED:   menuCurrentState = MenuState.OPENING; 
			  			 menu.setVisibility(View.VISIBLE);
						 // Opening scrolls x from 0 to the menu width over 200 ms. With a 720 px
						 // container the menu is 570 px wide, so the content ends 570 px to the
						 // right and 150 px of it stays on screen.
						 menuAnimationScroller.startScroll(0, 0, getMenuWidth(), 0, menuAnimationDuration);
						 break;

		  case OPEN:     menuCurrentState = MenuState.CLOSING;
			  			 // Closing scrolls from wherever the content sits back to 0.
			  			 menuAnimationScroller.startScroll(currentContentOffset, 0, -currentContentOffset, 0, menuAnimationDuration);
						 break;

		  // A toggle during OPENING or CLOSING is ignored, and the current state is returned
		  // unchanged.
		  default:       return menuCurrentState;
		}

		// Start polling the animation; each step updates the content's offset
		menuAnimationHandler.postDelayed(menuAnimationRunnable, menuAnimationPollingInterval);

		invalidate();
		
		return menuCurrentState;
	}

	private int getMenuWidth()
	{
		return menu.getLayoutParams().width;
	}

	private void calculateChildDimensions()
	{
		content.getLayoutParams().height = getHeight();
		content.getLayoutParams().width = getWidth();

		menu.getLayoutParams().width = getWidth() - menuMargin;
		menu.getLayoutParams().height = getHeight();
	}

	/* use Scroller position to set the content position.*/
	private void adjustContentPosition(boolean isAnimationOngoing)
	{
		int scrollerOffset = menuAnimationScroller.getCurrX();

		// offsetLeftAndRight moves by a delta, so the previous offset is subtracted: going from
		// 100 to 160 shifts the content 60 px.
		content.offsetLeftAndRight(scrollerOffset - currentContentOffset);
		currentContentOffset = scrollerOffset;
		invalidate();

		// computeScrollOffset returns false once the scroll has finished, which ends the reposting
		// loop.
		if (isAnimationOngoing)
			menuAnimationHandler.postDelayed(menuAnimationRunnable, menuAnimationPollingInterval);
		else
			onMenuTransitionComplete();
	}


	private void onMenuTransitionComplete()
	{
		switch (menuCurrentState) {
		case OPENING: menuCurrentState = MenuState.OPEN;
					  break;

		case CLOSING: menuCurrentState = MenuState.CLOSED;
					  menu.setVisibility(View.GONE);
					  break;
		}
	}

	/* callback classes */
	protected class AnimationRunnable implements Runnable
	{
		@Override
		public void run()
		{
			adjustContentPosition(menuAnimationScroller.computeScrollOffset());
		}
	}

	protected class SmoothInterpolator implements Interpolator
	{
		
		@Override
		public float getInterpolation(float x)
		{
			// Computes (x-1)^5+1: 0 maps to 0 and 1 to 1, while 0.5 already gives about 0.97, so
			// the slide starts fast and eases into its end.
			return (float) Math.pow(x-1,5) + 1;
		}
	}

}
