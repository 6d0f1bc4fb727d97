package com.brinezo.venrukiicare.venrukiicare.timePickerView.lib;

final class SelectionNotifier implements Runnable {

	/** the context object */
	final WheelView wheelView;

	/**
	 * constructor
	 *
	 * @param context
	 *            the context object
	 */
	SelectionNotifier(final WheelView context) {
		wheelView = context;
	}

	@Override
	public final void run() {
		wheelView.onItemSelectedListener.onItemSelected(wheelView.getCurrentItem());
	}
}
