/*
 * Builds a non-cancelable dialog with up to three buttons, adding only those whose labels are
 * non-empty, and gives each one a listener made by reply. A press is reported to the callback with
 * an empty tag and that button's RESULT_ code, or just closes the dialog when no callback is set.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A report with up to three buttons; an empty label hides its button. The callback, when one is
 * set, gets RESULT_POSITIVE, RESULT_NEGATIVE or RESULT_NEUTRAL (the SAVE button of the reports).
 */
public class ConfirmDialog2 {
    public static final int RESULT_POSITIVE = 1;
    public static final int RESULT_NEGATIVE = 2;
    public static final int RESULT_NEUTRAL = 3;

    AlertDialog.Builder builder;
    private DialogCallback callback;

    public void init(Context context, Activity activity, String title, String msg, String positive, String negative, String neutral) {
        // The short form passes icon 0, which the full form treats as no icon.
        init(context, activity, title, msg, positive, negative, neutral, 0);
    }

    public void init(Context context, Activity activity, String title, String msg, String positive, String negative, String neutral, int iconId) {
        builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        if (iconId != 0) {
            builder.setIcon(iconId);
        }
        // Labels are tested with length(), so each must be non-null; an empty string leaves that
        // button out.
        if (positive.length() != 0) {
            builder.setPositiveButton(positive, reply(RESULT_POSITIVE));
        }
        if (negative.length() != 0) {
            builder.setNegativeButton(negative, reply(RESULT_NEGATIVE));
        }
        if (neutral.length() != 0) {
            builder.setNeutralButton(neutral, reply(RESULT_NEUTRAL));
        }
        builder.setCancelable(false);
    }

    private DialogInterface.OnClickListener reply(final int result) {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Checked at click time, so setCallback may come after init or even after show.
                if (callback != null) {
                    callback.onResult("", result);
                }
            }
        };
    }

    public void show() {
        builder.create().show();
    }

    public void setCallback(DialogCallback listener) {
        this.callback = listener;
    }
}
