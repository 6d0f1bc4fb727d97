/*
 * Turns a fling gesture into wheel scrolling by handing the vertical velocity to the wheel.
 */
package com.brinezo.venrukiicare.venrukiicare.timePickerView.lib;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

	/** WheelView */
	final WheelView wheelView;

	/**
	 * constructor
	 *
	 * @param wheelView
	 *            the wheel view
	 */
	FlingGestureListener(final WheelView wheelView) {
		this.wheelView = wheelView;
	}

	/**
	 * @see android.view.GestureDetector.SimpleOnGestureListener# onFling(android.view.MotionEvent,
	 *      android.view.MotionEvent, float, float)
	 */
	@Override
	public final boolean onFling(final MotionEvent e1,
								 final MotionEvent e2,
								 final float velocityX,
								 final float velocityY) {
		// Only velocityY is used because the wheel scrolls vertically. Returning true marks the
		// fling as consumed.
		wheelView.scrollBy(velocityY);
		return true;
	}

}
