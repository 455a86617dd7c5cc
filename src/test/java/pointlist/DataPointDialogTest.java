/*
 * Checks that DataPointDialog keeps OK from closing or reporting while a field is empty. Once both
 * fields hold numbers, OK sends ACTION_OK and getX and getY return the parsed values.
 */
package pointlist;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataPointDialogTest {
    @Test
    public void okWaitsForTwoNumbers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> results = new ArrayList<>();
        DataPointDialog dlg = new DataPointDialog();
        // The starting 1 and 2 are overwritten below, so the assertions see only the edited
        // values.
        dlg.setup(activity, activity, "Edit", 1, 2);
        dlg.show();
        dlg.setCallback((tag, result) -> results.add(result));
        AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();

        dlg.xField.setText("4.5");
        dlg.yField.setText("");
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Still showing and no callback: the empty y field blocks OK even though x parses as 4.5.
        assertTrue(shown.isShowing());
        assertEquals(0, results.size());

        dlg.yField.setText("-7");
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A negative value such as -7 is accepted as a number.
        assertEquals(List.of(DataPointDialog.ACTION_OK), results);
        assertEquals(4.5, dlg.getX(), 0);
        assertEquals(-7, dlg.getY(), 0);
    }
}
