package com.brinezo.venrukiicare.venrukiicare.timePickerView.lib;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

	/** the context object */
	final WheelView wheelView;

	/**
	 * constructor
	 *
	 * @param context
	 *            the context
	 */
	FlingGestureListener(final WheelView context) {
		wheelView = context;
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
		wheelView.scrollBy(velocityY);
		return true;
	}

}
