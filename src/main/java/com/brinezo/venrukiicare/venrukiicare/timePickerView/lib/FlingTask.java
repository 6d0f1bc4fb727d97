/*
 * Animates a fling as a decelerating scroll, one step per run. Each run moves the wheel's
 * totalScrollY by an amount based on velocity, reduces the speed by 20 and asks the wheel's
 * handler to redraw. Once the speed is nearly spent, it cancels the scheduled runs and tells the
 * handler the fling has ended.
 */
package com.brinezo.venrukiicare.venrukiicare.timePickerView.lib;

import java.util.TimerTask;

final class FlingTask extends TimerTask {

	/** WheelView */
	final WheelView wheelView;

	/** first velocity */
	final float initialVelocity;

	/** step */
	float velocity;

	/**
	 * constructor
	 *
	 * @param wheelView
	 *            the wheel view
	 */
	FlingTask(final WheelView wheelView, final float velocity) {
		this.wheelView = wheelView;
		initialVelocity = velocity;
		// Integer.MAX_VALUE marks the velocity as not yet taken from initialVelocity
		this.velocity = Integer.MAX_VALUE;
	}

	@Override
	public final void run() {

		if (velocity == Integer.MAX_VALUE) {
			// Velocity is capped at 2000 in either direction, so a fling of 5000 starts at 2000
			// and moves 20 pixels per run.
			if (Math.abs(initialVelocity) > 2000F) {
				velocity = initialVelocity > 0 ? 2000F : -2000F;
			} else {
				velocity = initialVelocity;
			}
		}

		if (Math.abs(velocity) >= 0F && Math.abs(velocity) <= 20F) {
			wheelView.cancelFuture();
			wheelView.handler.sendEmptyMessage(WheelHandler.WHAT_FLING);
			return;
		}

		int space = (int) ((velocity * 10) / 1000);
		wheelView.totalScrollY -= space;

		if (!wheelView.isLoop) {
			float itemHeight = wheelView.itemHeight;
			float top = -wheelView.initPosition * itemHeight;
			float bottom = ((wheelView.getItemsCount() - 1) - wheelView.initPosition) * itemHeight;
			// Within 0.3 item heights of an edge, the bound becomes the position before this step,
			// so the checks below undo the step. The velocity of ±40 then decays to ±20, and the
			// next run ends the fling.
			if (wheelView.totalScrollY - itemHeight * 0.3D < top) {
				top = wheelView.totalScrollY + space;
			} else if (wheelView.totalScrollY + itemHeight * 0.3D > bottom) {
				bottom = wheelView.totalScrollY + space;
			}

			if (wheelView.totalScrollY <= top) {
				velocity = 40F;
				wheelView.totalScrollY = (int) top;

			} else if (wheelView.totalScrollY >= bottom) {
				wheelView.totalScrollY = (int) bottom;
				velocity = -40F;
			}
		}

		if (velocity < 0.0F) {
			velocity += 20F;
		} else {
			velocity -= 20F;
		}

		wheelView.handler.sendEmptyMessage(WheelHandler.WHAT_INVALIDATE);
	}
}
