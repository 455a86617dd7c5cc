/*
 * Drives the single-value input dialog under Robolectric. The dialog is shown, the callback
 * attached, and the buttons clicked through the AlertDialog that ShadowAlertDialog records as the
 * latest one. The test checks that bad text keeps the dialog open with an error and no result, and
 * that good text and Cancel each report one result, in order.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputDialogTest {
    @Test
    public void okTakesOnlyANumberAndCancelReportsCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> results = new ArrayList<>();
        InputDialog dlg = new InputDialog();
        // The start value 2.50 has to show as 2.5 (checked below), so trailing zeros are dropped.
        dlg.setup(activity, activity, "x", 2.50);
        dlg.show();
        // The callback is set after show; this still works because results go out only when a
        // button is clicked.
        dlg.setCallback((tag, result) -> results.add(result));
        AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("2.5", dlg.inputField.getText().toString());

        dlg.inputField.setText("abc");
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(shown.isShowing());
        assertNotNull(dlg.inputField.getError());
        assertEquals(0, results.size());

        // Spaces around the number are accepted, and the sign and decimals are kept.
        dlg.inputField.setText(" -3.25 ");
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(List.of(InputDialog.RESULT_OK), results);
        assertEquals(-3.25, dlg.getValue(), 0);

        InputDialog other = new InputDialog();
        other.setup(activity, activity, "x", 1);
        other.show();
        other.setCallback((tag, result) -> results.add(result));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(List.of(InputDialog.RESULT_OK, InputDialog.RESULT_CANCEL), results);
    }
}
