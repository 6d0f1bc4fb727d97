/*
 * Runs the wheel updates that the scroll tasks request, on the handler's looper thread. The
 * requests are a redraw, a smooth scroll after a fling ends, or selection handling once scrolling
 * stops.
 */
package com.brinezo.venrukiicare.venrukiicare.timePickerView.lib;

import android.os.Handler;
import android.os.Message;

final class WheelHandler extends Handler {

	/** 刷新界面的消息 */
	public final static int WHAT_INVALIDATE = 1000;

	/** 惯性滑动的消息 */
	public final static int WHAT_FLING = 2000;

	/** 滚动结束的消息 */
	public final static int WHAT_FINISH_SCROLL = 3000;

	/** WheelView */
	final WheelView wheelView;

	/**
	 * constructor
	 *
	 * @param wheelView
	 *            the wheel view
	 */
	WheelHandler(final WheelView wheelView) {
		this.wheelView = wheelView;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
			case WHAT_INVALIDATE:
				wheelView.invalidate();
				break;

			case WHAT_FLING:
				// A finished fling is followed by a smooth scroll of type FLING instead of going
				// straight to selection.
				wheelView.smoothScroll(WheelView.ACTION.FLING);
				break;

			case WHAT_FINISH_SCROLL:
				wheelView.onItemSelected();
				break;

			default:
				break;
		}
	}

}
