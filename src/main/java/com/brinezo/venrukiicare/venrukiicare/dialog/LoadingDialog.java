/*
 * A progress dialog with a spinning image and an optional line of text. createDialog applies the
 * Custom_Progress style and the progress_custom layout, centred in the window. startSpinner and
 * setMessage look up views in that layout, so they rely on the content view set there.
 */
package com.brinezo.venrukiicare.venrukiicare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinezo.venrukiicare.venrukiicare.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public void startSpinner() {
        // The spinner's background must be an AnimationDrawable; any other type throws
        // ClassCastException at the cast below.
        ImageView spinnerImageView = (ImageView) findViewById(R.id.spinnerImageView);

        // Get the background, which has been compiled to an AnimationDrawable object.
        AnimationDrawable frameAnimation = (AnimationDrawable) spinnerImageView.getBackground();

        // Start the animation.
        frameAnimation.start();
    }

    public void setMessage(CharSequence message) {
        // Null or empty text leaves the message view's visibility and text as they were.
        if (message != null && message.length() > 0) {
            findViewById(R.id.message).setVisibility(View.VISIBLE);

            TextView messageView = (TextView) findViewById(R.id.message);

            messageView.setText(message);
            messageView.invalidate();
        }
    }

    public static LoadingDialog createDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context, R.style.Custom_Progress);
        dialog.setTitle("");
        dialog.setContentView(R.layout.progress_custom);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        return dialog;
    }

}
