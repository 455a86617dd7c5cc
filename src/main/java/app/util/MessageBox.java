package app.util;

import android.app.AlertDialog;
import android.content.Context;

import com.norritec.linearregressionplayground.R;

public class MessageBox {
    /**
     * An alert with a title, a message and an OK button.
     */
    public static void show(Context context, String title, String msg) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(context.getString(R.string.OK), null)
                .show();
    }
}
