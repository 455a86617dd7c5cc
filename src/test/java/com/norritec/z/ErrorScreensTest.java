/*
 * Drives two error screens through their dialogs. Activity_e2 shows an update prompt whose
 * positive button opens the app's own store page and finishes the activity. Activity_e shows a
 * message ending in the code passed as an extra; OK only finishes, and the negative button starts
 * a wrapper holding a SENDTO mail with the code in subject and body. Each screen is fully built
 * and the main looper idled, so its dialog exists before any button is pressed.
 */
package com.norritec.z;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.norritec.linearregressionplayground.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ErrorScreensTest {
    // The native library hands its query back, so the extra's key is the key's source text.
    final String extraKey = "794==UGcJtk135UMqR";

    <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Idling after setup lets dialogs posted during creation appear, so getLatestAlertDialog
        // finds them.
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    AlertDialog press(int button) {
        // Takes the most recently shown dialog, so each call acts on the screen started last.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void updatePromptOpensTheStorePageAndClosesTheTask() {
        Activity_e2 screen = start(Activity_e2.class, new Intent(RuntimeEnvironment.getApplication(), Activity_e2.class));
        AlertDialog dialog = press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(screen.getString(R.string.please_update_the_app), shadowOf(dialog).getMessage().toString());
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + screen.getPackageName()), store.getData());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void errorReportShowsItsCodeOkClosesAndEmailSendsTheReport() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_e.class).putExtra(extraKey, "19803");
        Activity_e screen = start(Activity_e.class, intent);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.endsWith("19803\r\n\r\n" + screen.getString(R.string.error_19803)));
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // A fresh screen is needed because the first one finished on OK; the same intent gives the
        // same code, 19803.
        screen = start(Activity_e.class, intent);
        press(AlertDialog.BUTTON_NEGATIVE);
        // The started activity only wraps the mail in EXTRA_INTENT, as a chooser intent does.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("19803"));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith(screen.getString(R.string.app_name) + " v1.0 (") && body.endsWith("\r\ncode: 19803"));
        assertTrue(screen.isFinishing());
    }
}
