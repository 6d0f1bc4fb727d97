/*
 * Eases the wheel by a fixed pixel offset over repeated runs, moving 10 percent of the remaining
 * distance each time and at least one pixel. It redraws through the wheel's handler after every
 * step. On arrival, or on reaching a list end, it cancels further runs and reports the scroll as
 * finished.
 */
package com.brinezo.venrukiicare.venrukiicare.timePickerView.lib;

import java.util.TimerTask;

final class ScrollTask extends TimerTask {

	/** the step distance */
	int step;

	/** WheelView */
	final WheelView wheelView;

	/** the rest distance */
	int remainingDistance;

	/** the original distance */
	int initialDistance;

	/**
	 * constructor
	 *
	 * @param wheelView
	 *            the wheel view
	 * @param offset
	 *            the offset
	 */
	ScrollTask(final WheelView wheelView, final int offset) {
		this.wheelView = wheelView;
		initialDistance = offset;
		remainingDistance = Integer.MAX_VALUE;
		step = 0;
	}

	@Override
	public final void run() {

		// Integer.MAX_VALUE marks the task as not yet started, so the first run takes the real
		// distance from initialDistance.
		if (remainingDistance == Integer.MAX_VALUE) {
			remainingDistance = initialDistance;
		}

		// For an offset of 50, the steps are 5, 4, 4, 3 and so on. Once 10 percent truncates to 0,
		// a single pixel toward the target is used instead.
		this.step = (int) (remainingDistance * 0.1F);

		if (step == 0) {
			if (remainingDistance < 0) {
				step = -1;
			} else {
				step = 1;
			}
		}

		if (Math.abs(remainingDistance) <= 1) {
			wheelView.cancelFuture();
			wheelView.handler.sendEmptyMessage(
					WheelHandler.WHAT_FINISH_SCROLL);
			return;
		}

		wheelView.totalScrollY += step;

		if (!wheelView.isLoop) {
			float itemHeight = wheelView.itemHeight;
			float top = -1 * wheelView.initPosition * itemHeight;
			float bottom = (wheelView.getItemsCount() - 1 - wheelView.initPosition) * itemHeight;
			if (wheelView.totalScrollY <= top || wheelView.totalScrollY >= bottom) {
				wheelView.totalScrollY -= step;
				wheelView.cancelFuture();
				wheelView.handler.sendEmptyMessage(
						WheelHandler.WHAT_FINISH_SCROLL);
				return;
			}
		}

		wheelView.handler.sendEmptyMessage(WheelHandler.WHAT_INVALIDATE);
		remainingDistance -= step;
	}

}
