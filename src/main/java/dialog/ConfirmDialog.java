/*
 * Builds a non-cancelable two-button message dialog in setup, shows it in show, and reports the
 * pressed button to the callback with an empty tag.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with two buttons and an optional icon (0 for none). Call setup before show; the
 * callback gets RESULT_POSITIVE or RESULT_NEGATIVE.
 */
public class ConfirmDialog {
    public static final int RESULT_POSITIVE = 1;
    public static final int RESULT_NEGATIVE = 2;

    AlertDialog.Builder builder;
    private DialogCallback callback;

    public void setup(Context context, Activity activity, String title, String msg, String positive, String negative, int iconId) {
        builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        if (iconId != 0) {
            builder.setIcon(iconId);
        }
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // No null check here: setCallback must have been called before either button is
                // pressed.
                callback.onResult("", RESULT_POSITIVE);
            }
        });
        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callback.onResult("", RESULT_NEGATIVE);
            }
        });
        // Back and outside taps cannot dismiss it, so the callback is reached only through one of
        // the two buttons.
        builder.setCancelable(false);
    }

    /**
     * Each call creates a new dialog from the stored builder; setup must have run first.
     */
    public void show() {
        builder.create().show();
    }

    public void setCallback(DialogCallback listener) {
        this.callback = listener;
    }
}
