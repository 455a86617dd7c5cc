/*
 * Tests the CSV import screen: confirming the import dialog fills csvTable with rows that keep
 * non-ASCII text such as "Länge (mm)", and the load button then shows a preview dialog of
 * tab-separated values.
 */
package com.norritec.act_import_csv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.norritec.linearregressionplayground.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Activity_import_csvTest {
    @Test
    public void importReadsTheUtf8AssetAndPreviewShowsTheAsciiOne() {
        Activity_import_csv a = Robolectric.buildActivity(Activity_import_csv.class).setup().get();

        a.findViewById(R.id.btn_import).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The import finishes only after queued main-looper work runs, so the rows are read after
        // idling.
        ShadowLooper.idleMainLooper();
        assertEquals(5, a.csvTable.getRows().size());
        assertEquals("Länge (mm)", a.csvTable.getRows().get(0).get(1));

        a.findViewById(R.id.btn_load_csv).performClick();
        AlertDialog preview = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Each value is followed by a tab and each row ends with CRLF, e.g. "1.0\t2.1\t\r\n".
        assertEquals("x\ty\t\r\n1.0\t2.1\t\r\n2.0\t3.9\t\r\n", shadowOf(preview).getMessage().toString());
    }
}
