package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.norritec.linearregressionplayground.R;

/**
 * Shows a dialog with the given message string and two buttons. One button opens the system
 * app-details settings page for the activity's package; the other only dismisses the dialog.
 */
public abstract class AppSettingsDialog {
    public static void showAppSettingsDialog(Context context, Activity activity, int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ic_baseline_settings_24);
        builder.setMessage(context.getString(messageId));

        builder.setPositiveButton(context.getString(R.string.SETTING), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

                // The package: URI with the activity's own package name points the settings screen
                // at this app's details page, and NEW_TASK lets it start as a separate task.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.NOT_NOW), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // Back presses and taps outside the dialog do not dismiss it, so the user must choose one
        // of the two buttons.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
