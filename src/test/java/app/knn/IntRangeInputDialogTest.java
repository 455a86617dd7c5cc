/*
 * Robolectric test of the integer range dialog. Out-of-range text keeps the dialog open and shows
 * a toast, an in-range value is accepted, and OK and Cancel each report their result to the
 * callback, in order.
 */
package app.knn;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntRangeInputDialogTest {
    @Test
    public void okAcceptsOnlyTheRangeAndCancelReportsCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> results = new ArrayList<>();
        IntRangeInputDialog dlg = new IntRangeInputDialog();
        // The arguments are start value 3, upper bound 5 and lower bound 1, as the text shown and
        // the toast below confirm.
        dlg.init(activity, activity, "k", 3, 5, 1);
        dlg.show();
        dlg.setCallback((tag, result) -> results.add(result));
        AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("3", dlg.inputField.getText().toString());

        // 6 is above the upper bound of 5, so OK is refused with a toast and the callback gets
        // nothing.
        dlg.inputField.setText("6");
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(shown.isShowing());
        assertEquals("Value must between (1,5)", ShadowToast.getTextOfLatestToast());

        dlg.inputField.setText("4");
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(4, dlg.getValue());

        // Cancel is clicked on the same dialog after the accepted OK, so the results must read OK,
        // then Cancel.
        shown.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(List.of(IntRangeInputDialog.okResult, IntRangeInputDialog.cancelResult), results);
    }
}
