/*
 * A Runnable that reports the wheel's current item to its selected-item listener, which must be
 * set before it runs.
 */
package com.brinezo.venrukiicare.venrukiicare.timePickerView.lib;

final class SelectionNotifier implements Runnable {

	/** WheelView */
	final WheelView wheelView;

	/**
	 * constructor
	 *
	 * @param wheelView
	 *            the wheel view
	 */
	SelectionNotifier(final WheelView wheelView) {
		this.wheelView = wheelView;
	}

	@Override
	public final void run() {
		wheelView.onItemSelectedListener.onItemSelected(wheelView.getCurrentItem());
	}
}
