package com.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class IndexViewPager extends ViewPager {
	/**
	 * Defaults to false, so swiping between pages is off until setSwipeEnabled(true) is called.
	 */
	public boolean swipeEnabled = false;

	public IndexViewPager(Context context, AttributeSet s) {
		super(context, s);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While swipeEnabled is false the pager never intercepts, so touches reach its children and
		// the pager itself cannot be dragged.
		if (!swipeEnabled) {
			return false;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swipeEnabled) {
			return false;
		} else {
			return super.onTouchEvent(ev);
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	public void setSwipeEnabled(boolean swipeEnabled) {
		this.swipeEnabled = swipeEnabled;
	}
}
