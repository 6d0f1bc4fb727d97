package com.brinezo.venrukiicare.venrukiicare.dialog;

/**
 * Sleeps delayMillis off the main thread, then sends message 0 so the handler closes the dialog.
 * An interrupt skips the dismiss.
 */
final class DismissRunnable implements Runnable {
    @Override
    public void run() {
        try {
            Thread.sleep(DeviceBindingHelper.delayMillis);

            DeviceBindingHelper.handler.sendEmptyMessage(0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
