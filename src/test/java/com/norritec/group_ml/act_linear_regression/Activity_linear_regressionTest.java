/*
 * Drives the single-variable linear regression screen under Robolectric and checks that each
 * change to its points refits and redraws it. Each test starts from a freshly set-up activity and
 * acts through buttons, list clicks, dialogs or the import menu. It then compares the list, the
 * chart and the result text with a LinearRegression computed separately from the same points. The
 * dialog helpers idle the main looper before they read the latest AlertDialog, so queued work has
 * run first. The CSV tests register a small content provider that serves a local file, and they
 * run AsyncTask work inline.
 */
package com.norritec.group_ml.act_linear_regression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.norritec.linearregressionplayground.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Activity_linear_regressionTest {
    /**
     * Kept as a field so pick() can pause, stop, restart and resume the same activity that the
     * test holds in act.
     */
    ActivityController<Activity_linear_regression> controller;
    Activity_linear_regression act;

    @Before
    public void open() {
        // setup() takes the activity through create, start and resume, so the sample points are
        // already fitted when a test begins.
        controller = Robolectric.buildActivity(Activity_linear_regression.class).setup();
        act = controller.get();
    }

    static AlertDialog latest() {
        // Runs anything queued on the main looper first; otherwise a dialog that was just
        // requested may not exist yet, and an earlier dialog or null would be returned.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types the texts into the latest dialog's fields, in order, and presses its first button. */
    static void answer(String... texts) {
        AlertDialog dialog = latest();
        List<EditText> fields = new ArrayList<>();
        // Walks the dialog's view tree depth-first, so the fields come in layout order and the
        // first text goes to the first field; passing more texts than there are fields throws
        // IndexOutOfBoundsException.
        collectFields(shadowOf(dialog).getView(), fields);
        for (int i = 0; i < texts.length; i++) fields.get(i).setText(texts[i]);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles again so the work triggered by the click has run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    static void collectFields(View v, List<EditText> fields) {
        if (v instanceof EditText) fields.add((EditText) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectFields(((ViewGroup) v).getChildAt(i), fields);
        }
    }

    String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    ListView list() {
        return act.findViewById(R.id.lv);
    }

    CombinedData chart() {
        return ((CombinedChart) act.findViewById(R.id.combineChart)).getData();
    }

    List<Entry> chartPoints() {
        return ((ScatterDataSet) chart().getScatterData().getDataSets().get(0)).getValues();
    }

    /** The texts the screen must show for a fit of these points. */
    void assertFitShown(List<DataPoint> points) {
        // Builds the expected fit on a separate list, not on the activity's own dataPoints.
        LinearRegression expected = new LinearRegression(new ArrayList<>(points));
        expected.calculate();
        assertEquals(points.size(), list().getAdapter().getCount());
        assertEquals(points.size(), chartPoints().size());
        // Only the prefix is compared, with lines separated by \r\n, so any text after the
        // intercept is not checked; the message argument shows the actual label on failure.
        assertTrue(text(R.id.tv_r2), text(R.id.tv_r2).startsWith("Linear regression R2=" + expected.getR2Text()
                + "\r\nSlope : " + expected.getSlopeText() + "\r\nY-intercept : " + expected.getInterceptText()));
    }

    @Test
    public void opensWithTheSamplePointsFittedAndDrawn() {
        // createSample(12) yields 11 points, so the last list row is index 10, and its x is
        // formatted with four decimals as "x=0.6000".
        List<DataPoint> sample = DataPoint.createSample(12);
        assertEquals(11, sample.size());
        assertFitShown(sample);
        View row = list().getAdapter().getView(10, null, list());
        assertEquals("x=0.6000", ((TextView) row.findViewById(R.id.tv_x)).getText().toString());
        assertEquals(act.getColor(R.color.blue_line), ((ScatterDataSet) chart().getScatterData().getDataSets().get(0)).getColor());
        List<Entry> line = ((LineDataSet) chart().getLineData().getDataSets().get(0)).getValues();
        assertEquals(2, line.size());
        assertEquals(0.1f, line.get(0).getX(), 1e-6);
        // At x=0 the prediction equals the intercept c, formatted with three decimals in the
        // default locale so that the decimal separator matches the screen.
        assertEquals(String.format(Locale.getDefault(), "Prediction X=0.000  Y=%.3f", act.regression.c), text(R.id.tv_predict));
    }

    @Test
    public void addPointRefits() {
        String before = text(R.id.tv_r2);
        act.findViewById(R.id.btn_add).performClick();
        // The answers are x then y, and the new point is appended at index 11 after the 11 sample
        // points.
        answer("0.7", "8.1");
        assertEquals(12, act.dataPoints.size());
        assertEquals(0.7, act.dataPoints.get(11).x, 0);
        assertEquals(8.1, act.dataPoints.get(11).y, 0);
        assertFitShown(act.dataPoints);
        // Adding a point must change the R2 label, not only the list.
        assertNotEquals(before, text(R.id.tv_r2));
    }

    @Test
    public void editDeleteAndClearAllRefit() {
        // Tapping row 0 opens an edit dialog; the answer keeps x at 0.1 and sets y to 9.
        shadowOf(list()).performItemClick(0);
        answer("0.1", "9");
        assertEquals(9, act.dataPoints.get(0).y, 0);
        assertFitShown(act.dataPoints);

        // A long press on position 1 asks to delete the second point, and the confirm message
        // numbers rows from 1, so it reads "2 x=0.1500 ...". After deletion the point with x=0.2
        // moves up to index 1 and 10 points remain.
        list().getOnItemLongClickListener().onItemLongClick(list(), null, 1, 1);
        AlertDialog confirm = latest();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("2 x=0.1500 y=5.7000"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(10, act.dataPoints.size());
        assertEquals(0.2, act.dataPoints.get(1).x, 0);
        assertFitShown(act.dataPoints);

        // Clearing asks for confirmation; afterwards the list and chart are empty and both labels
        // show "---" placeholders.
        act.findViewById(R.id.btn_clear).performClick();
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list().getAdapter().getCount());
        assertEquals(0, chartPoints().size());
        assertEquals("Linear regression R2:---", text(R.id.tv_r2));
        assertEquals("Prediction x=--- y=---", text(R.id.tv_predict));
    }

    @Test
    public void predictUsesTheFitAndNeedsData() {
        act.findViewById(R.id.btn_predict).performClick();
        answer("2");
        // The expected value comes from the activity's own fit: y = m*2 + c, shown with three
        // decimals.
        double y = act.regression.m * 2 + act.regression.c;
        assertEquals(String.format(Locale.getDefault(), "Prediction X=2.000  Y=%.3f", y), text(R.id.tv_predict));

        // Called directly, with no confirm dialog, so that predict finds no points and shows "No
        // data".
        act.clearAllData();
        act.findViewById(R.id.btn_predict).performClick();
        assertEquals("No data", shadowOf(latest()).getMessage().toString());
    }

    /** Serves files by path, with their name, as a document provider would. */
    public static class Documents extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Returns one row whose display name is the URI's last path segment, so the screen
            // sees the file's own name.
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            c.addRow(new Object[]{uri.getLastPathSegment()});
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The URI path is the absolute file path, because pick() appends file.getPath() to the
            // authority. A missing file makes ParcelFileDescriptor.open throw
            // FileNotFoundException, which failedCopyShowsTheError depends on.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * Every URI is reported as text/csv; the other methods only satisfy the abstract
         * ContentProvider and change nothing.
         */
        public String getType(Uri uri) { return "text/csv"; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Imports from the menu: the picker returns the document, and the screen comes back. */
    void pick(File file) {
        // Registers the provider under the same authority that the result URI below uses.
        Robolectric.buildContentProvider(Documents.class).create("test.documents");
        // Makes AsyncTask work run on the calling thread, so the copy finishes before the looper
        // is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(act).clickMenuItem(R.id.menu_import_csv);
        ShadowActivity.IntentForResult picker = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertEquals("text/csv", picker.intent.getType());
        // Pauses and stops the screen as leaving for the picker would, then delivers the result,
        // and only then restarts and resumes it.
        controller.pause().stop();
        Intent result = new Intent().setData(Uri.parse("content://test.documents" + file.getPath()))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        shadowOf(act).receiveResult(picker.intent, Activity.RESULT_OK, result);
        controller.restart().resume();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void importCsvReplacesThePoints() throws Exception {
        File doc = new File(act.getCacheDir(), "points");
        // The document is named "points" with no extension, yet the copy in the share directory
        // must be "points.csv", with identical contents.
        Files.writeString(doc.toPath(), "x,y\n1,3\n2,5\n4,9.5\n");
        pick(doc);
        File copy = new File(act.app.getShareDir(), "points.csv");
        assertEquals("x,y\n1,3\n2,5\n4,9.5\n", Files.readString(copy.toPath()));
        AlertDialog settings = latest();
        // The import first shows a Settings dialog; pressing OK loads three points from the rows
        // under the header.
        assertEquals("Settings", shadowOf(settings).getTitle().toString());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, act.dataPoints.size());
        assertEquals(9.5, act.dataPoints.get(2).y, 0);
        assertFitShown(act.dataPoints);
    }

    @Test
    public void failedCopyShowsTheError() {
        // The file is never created, so opening it fails; the error message is shown and the 11
        // sample points stay in place.
        pick(new File(act.getCacheDir(), "gone.csv"));
        assertEquals("The CSV file could not be loaded.", shadowOf(latest()).getMessage().toString());
        assertEquals(11, act.dataPoints.size());
    }
}
