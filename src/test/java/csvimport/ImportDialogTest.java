/*
 * Checks that ImportDialog previews test_utf8.csv with the chosen separator, and that OK returns
 * RESULT_OK with a setting of its own, leaving the ImportSetting passed in unchanged.
 */
package csvimport;

import static org.junit.Assert.assertEquals;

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
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImportDialogTest {
    @Test
    public void previewFollowsTheChoiceAndOkHandsItBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> results = new ArrayList<>();
        ImportSetting current = new ImportSetting();
        ImportDialog dlg = new ImportDialog();
        dlg.setup(activity, activity, "Import", current, "test_utf8.csv", "OK", "Cancel", 0);
        dlg.show();
        // Idling runs the work posted while the dialog was shown, so the preview is read only
        // after that work has run.
        dlg.setCallback((tag, result) -> results.add(result));
        ShadowLooper.idleMainLooper();
        // comma, UTF-8: three rows of two cells, the header read with its umlaut
        assertEquals(3, dlg.previewAdapter.getCount());
        assertEquals(List.of("Temperatur (°C)", "Länge (mm)"), dlg.previewAdapter.getItem(0));

        // Index 1 is a separator other than comma, so the data line stays one cell and "10,100.12"
        // is not split.
        dlg.separatorSpinner.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("10,100.12"), dlg.previewAdapter.getItem(1));

        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(ImportDialog.RESULT_OK), results);
        // The new choice lives in the dialog's own setting; the object given to setup still holds
        // index 0.
        assertEquals(1, dlg.getSetting().getSeparatorIndex());
        assertEquals(0, current.getSeparatorIndex());
    }
}
