/*
 * Shows a ConfirmDialog2 with an empty negative label. It checks that the negative button is GONE,
 * and that pressing the neutral Save button reports RESULT_NEUTRAL through the callback exactly
 * once.
 */
package dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmDialog2Test {
    @Test
    public void emptyLabelHidesItsButtonAndSaveGivesNeutral() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> results = new ArrayList<>();
        ConfirmDialog2 dlg = new ConfirmDialog2();
        // The last three labels drive the positive, negative and neutral buttons, as the checks
        // below show: "" hides the negative and "Save" sits on the neutral.
        dlg.init(activity, activity, "Report", "text", "OK", "", "Save");
        dlg.show();
        dlg.setCallback((tag, result) -> results.add(result));

        AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, shown.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        shown.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Idling delivers any result posted to the main looper before the list is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(ConfirmDialog2.RESULT_NEUTRAL), results);
    }
}
