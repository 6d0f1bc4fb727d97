/*
 * Keeps at most one LoadingDialog on screen through static state shared by every caller. Each show
 * variant first dismisses the current dialog. It then builds a new one through prepareDialog, only
 * when the context is usable, and shows it. The auto-closing variants also start a timer thread
 * that ends the dialog later. The callback overloads only store the callback in the static field
 * before delegating, so the last caller's callback wins. All entry points create and show views,
 * so they belong on the main thread.
 */
package com.brinezo.venrukiicare.venrukiicare.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

/**
 * Helper for show loading, message and pop up dialog
 */
public class LoadingDialogHelper {
    /**
     * Delays in milliseconds. The timer reads only delayMillis, which defaults to SHORT_DELAY, 2
     * s.
     */
    public static final int MEDIUM_DELAY = 4000;
    public static final int LONG_DELAY = 6000;
    public static final int SHORT_DELAY = 2000;

    public static interface PopupCallback {
        public void onDismiss();
    }

    /**
     * Shared by all callers. The value is read when a timer thread starts sleeping, so a change
     * affects only timers started afterwards.
     */
    public static int delayMillis = SHORT_DELAY;
    /**
     * Only one loading dialog exists at a time. Every show first dismisses the current one.
     */
    static LoadingDialog loadingDialog;

    /**
     * A no-argument Handler binds to the looper of the thread that creates it. This class must
     * first be used on the main thread so that the dismiss runs there.
     */
    static Handler handler = new DismissHandler();
    /**
     * One shared callback. A later show that passes a callback replaces an earlier one that has
     * not fired yet.
     */
    static PopupCallback callback;
    /**
     * Written by prepareDialog on every show and read only by isContextValid.
     */
    private static Context dialogContext;


    public static void showLoading(Context context, String caption, boolean cancelable,
                                   PopupCallback callback) {
        LoadingDialogHelper.callback = callback;
        showLoading(context, caption, cancelable);
    }

    /**
     * No dismiss timer here. The dialog stays until dismiss is called, or until the back key
     * closes it when cancelable.
     */
    public static void showLoading(Context context, String caption, boolean cancelable) {
        // Dismissing first keeps the single-dialog rule: the old dialog is closed before
        // loadingDialog can be replaced.
        dismiss();
        prepareDialog(context, caption, cancelable);
        // showDialog checks for null itself, so an invalid context with no remaining dialog
        // reference shows nothing here.
        showDialog();
    }

    public static void showLoading(final Context context, String caption, PopupCallback callback) {
        LoadingDialogHelper.callback = callback;
        showLoading(context, caption);
    }

    /**
     * Always cancelable, and closed automatically after delayMillis.
     */
    public static void showLoading(final Context context, String caption) {
        dismiss();
        prepareDialog(context, caption, true);
        // When the context is invalid and no earlier reference is left, this check skips both the
        // show and the timer, so no thread is started.
        if (loadingDialog != null) {
            showDialog();
            startDismissTimer();
        }
    }

    public static void showMessage(final Context context, String caption, PopupCallback callback) {
        LoadingDialogHelper.callback = callback;
        showMessage(context, caption);
    }

    /**
     * Always auto close message
     */
    public static void showMessage(final Context context, String caption) {
        // Same steps as showLoading(context, caption). The three auto-closing variants differ only
        // in name, and all are cancelable.
        dismiss();

        prepareDialog(context, caption, true);

        if (loadingDialog != null) {
            showDialog();
            startDismissTimer();
        }
    }

    public static void showProgress(Context context, String caption, PopupCallback callback) {
        LoadingDialogHelper.callback = callback;
        showProgress(context, caption);
    }

    public static void showProgress(final Context context, String caption) {
        dismiss();

        prepareDialog(context, caption, true);
        if (loadingDialog != null) {
            showDialog();
            startDismissTimer();
        }
    }

    /**
     * The context is stored even when invalid. For a null context or a finishing Activity, no
     * dialog is built.
     */
    private static void prepareDialog(Context context, String caption, boolean cancelable) {
        dialogContext = context;

        if (isContextValid()) {
            // A fresh dialog is created on every show; nothing carries over from the previous one
            // except through the static fields.
            loadingDialog = LoadingDialog.createDialog(context);

            loadingDialog.setMessage(caption);
            loadingDialog.startSpinner();

            // Outside taps never close the dialog. The back key closes it only when cancelable is
            // true.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(cancelable);
        }
    }

    public static void showDialog() {
        if (loadingDialog != null) {
            // If show throws, the reference is dropped so later calls skip this dialog.
            try {
                loadingDialog.show();
            } catch (Exception e) {
                loadingDialog = null;
                e.printStackTrace();
            }
        }
    }

    public static void dismiss() {
        // Only a showing dialog is closed, also while its Activity is finishing. Otherwise the
        // reference is kept.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleared even when dismiss throws.
                loadingDialog = null;
            }
        }
    }

    private static void startDismissTimer() {
        // Starts a new thread for each timer. Nothing cancels it once started; it closes only the
        // dialog shown now, not one a later show puts in its place.
        new Thread(new DismissRunnable(loadingDialog)).start();
    }

    private static boolean isContextValid() {
        if (dialogContext == null)
            return false;

        // Non-Activity contexts always count as valid.
        return !((dialogContext instanceof Activity)
                && ((Activity) dialogContext).isFinishing());

    }

}
