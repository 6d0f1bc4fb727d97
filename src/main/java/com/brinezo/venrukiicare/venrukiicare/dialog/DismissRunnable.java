package com.brinezo.venrukiicare.venrukiicare.dialog;

/**
 * Sleeps delayMillis off the main thread, then sends message 0 with its dialog so the handler
 * closes that dialog. An interrupt skips the dismiss.
 */
final class DismissRunnable implements Runnable {
    /** the dialog this timer was started for */
    final LoadingDialog dialog;

    DismissRunnable(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(LoadingDialogHelper.delayMillis);

            LoadingDialogHelper.handler.obtainMessage(0, dialog).sendToTarget();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
