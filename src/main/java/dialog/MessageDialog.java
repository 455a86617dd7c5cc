/*
 * Builds a non-cancelable message dialog whose first button is the positive one and whose optional
 * second is the negative one, and passes each press to the listener with an empty tag.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with one or two buttons and an icon. The listener gets RESULT_BUTTON1 or
 * RESULT_BUTTON2.
 */
public class MessageDialog {
    public static final int RESULT_BUTTON1 = 1;
    public static final int RESULT_BUTTON2 = 2;

    AlertDialog.Builder builder;
    private DialogCallback listener;

    public void initOneButton(Context context, Activity activity, String title, String msg, String button, int iconId) {
        builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setIcon(iconId);
        builder.setCancelable(false);
        builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The listener is called without a check, so setListener must be called before a
                // button is pressed.
                listener.onResult("", RESULT_BUTTON1);
            }
        });
    }

    public void initTwoButtons(Context context, Activity activity, String title, String msg, String button1, String button2, int iconId) {
        // Builds the one-button dialog first and adds the negative button to the same builder, so
        // button1 keeps the positive slot.
        initOneButton(context, activity, title, msg, button1, iconId);
        builder.setNegativeButton(button2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                listener.onResult("", RESULT_BUTTON2);
            }
        });
    }

    public void show() {
        builder.create().show();
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }
}
