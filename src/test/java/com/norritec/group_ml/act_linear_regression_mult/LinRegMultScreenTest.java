/*
 * Runs end-to-end tests of the multiple linear regression screen, opened from the launcher grid as
 * a user would. They cover dataset choice, settings, training, saving the report, both charts,
 * prediction, the dataset viewer and CSV import. Training finishes asynchronously, so the helpers
 * sleep and idle the main looper up to 500 times until a dialog exists and then read its message.
 * The dataset is shared through Myapp, so the tests inspect app().getDataset() and follow the
 * activities the screen starts with its intents. Native graphics and a fixed screen qualifier let
 * screenshot() draw real bitmaps.
 */
package com.norritec.group_ml.act_linear_regression_mult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.norritec.common_chart.Activity_chart_line_common_linear;
import com.norritec.group_ml.act_linear_regression_mult.data.LrCSVData;
import com.norritec.group_ml.act_linear_regression_mult.data.LrTestData;
import com.norritec.group_ml.act_ml_scatter.Activity_ml_scatter;
import com.norritec.group_ml.act_predict_nn.Activity_predict_nn;
import com.norritec.group_ml.act_predict_nn.PredictData;
import com.norritec.group_ml.act_viewer.Activity_dataset_viewer;
import com.norritec.linearregressionplayground.MainActivity;
import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import purchase.AboutListAdapter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LinRegMultScreenTest {
    ActivityController<Activity_linReg_mult> controller;
    Activity_linReg_mult screen;

    Myapp app() {
        return (Myapp) RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher, as Android would, and opens the screen through its tile. */
    void open() {
        // Sets whatsnew_seen to 100 before the launcher is built, so it starts with that
        // preference already in place.
        app().getSharedPreferences("pref", 0).edit().putInt("whatsnew_seen", 100).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        GridView grid = main.findViewById(R.id.gv);
        // Matches tiles by their title text rather than by position and clicks the one for
        // multiple linear regression; the intent it starts then builds the screen, so the screen
        // gets the launcher's extras.
        for (int i = 0; i < grid.getCount(); i++) {
            TextView title = grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_title);
            if (title.getText().toString().equals(main.getString(R.string.multiple_linear_regression))) {
                grid.performItemClick(null, i, i);
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_linReg_mult.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(Activity_linReg_mult.class, intent).setup();
        screen = controller.get();
        ShadowLooper.idleMainLooper();
    }

    void click(int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Trains with the current settings and returns the report dialog's text. */
    String train() throws InterruptedException {
        // Clearing earlier dialogs makes the loop wait for the new report instead of returning at
        // once on a stale dialog.
        ShadowAlertDialog.reset();
        click(R.id.btn_accuracy);
        // Waits at most about 500 x 10 ms; if no dialog appears, message() fails with a
        // NullPointerException.
        for (int i = 0; i < 500 && dialog() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return message();
    }

    <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return next;
    }

    static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Draws the decor view at its laid-out size into an ARGB bitmap; real pixels depend on the
        // NATIVE graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Files go to target/screens under the working directory, and each run overwrites them.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void datasetChoiceShowsItsSizeAndIsSharedThroughMyapp() throws Exception {
        open();
        TextView info = screen.findViewById(R.id.tv_instance);
        // The default dataset is an LrTestData with 12 instances and 2 features, and the CSV load
        // button stays invisible until spinner position 1, the CSV dataset, is chosen.
        assertEquals("No. of instances : 12\r\nFeatures : 2", info.getText().toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.btn_load_csv).getVisibility());
        assertTrue(app().getDataset() instanceof LrTestData);

        ((Spinner) screen.findViewById(R.id.spinner_dataset)).setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_load_csv).getVisibility());
        assertTrue(app().getDataset() instanceof LrCSVData);
    }

    @Test
    public void gradientDescentIsProOnlySoTheChoiceRevertsAndOkAppliesTheRest() throws Exception {
        open();
        click(R.id.btn_setting);
        AlertDialog settings = dialog();
        // Without a recorded purchase, choosing gradient descent shows the pro warning, and after
        // OK the normal equation radio is checked again.
        settings.findViewById(R.id.rad_gradient).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.pro_feature_warn), message());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(((RadioButton) settings.findViewById(R.id.rad_normal_eqn)).isChecked());

        ((Spinner) settings.findViewById(R.id.spinner_training_size)).setSelection(11);
        settings.findViewById(R.id.rad_random_systime).performClick();
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("normal equation, training:80%, random:unfixed",
                ((TextView) screen.findViewById(R.id.tv_setting)).getText().toString());
    }

    @Test
    public void theRateGoesBackUnroundedAndAnUnparseableRateKeepsTheDialogOpen() {
        open();
        click(R.id.btn_setting);
        ((EditText) dialog().findViewById(R.id.et_lr)).setText("0.001");
        press(AlertDialog.BUTTON_POSITIVE);
        click(R.id.btn_setting);
        AlertDialog settings = dialog();
        EditText lr = settings.findViewById(R.id.et_lr);
        assertEquals("0.001", lr.getText().toString());
        lr.setText(".");
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(settings.isShowing());
        assertEquals(0.001, screen.setting.getLearningRate(), 0);
    }

    @Test
    public void aDatasetPickedWhileTrainingRunsStillGetsTheReport() throws Exception {
        open();
        ShadowAlertDialog.reset();
        screen.findViewById(R.id.btn_accuracy).performClick();
        Spinner spinner = screen.findViewById(R.id.spinner_dataset);
        // The listener is called directly while training runs, as a dataset switch would; the
        // report must still arrive with the R2 line, and no trained model is kept afterwards.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
        for (int i = 0; i < 500 && dialog() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(message(), message().contains(screen.getString(R.string.r2_score)));
        assertNull(screen.trainedModel);
    }

    @Test
    public void trainingReportsTheModelAndSaveWritesItToThePickedDocument() throws Exception {
        open();
        String report = train();
        // The report must include the coefficients, the weights and the R2 line; the neutral
        // button starts saving it to a document.
        assertTrue(report, report.contains("Coefficients") && report.contains("W = ")
                && report.contains(screen.getString(R.string.r2_score)));
        press(AlertDialog.BUTTON_NEUTRAL);

        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.getAction());
        assertEquals("linear_regression.txt", pick.getStringExtra(Intent.EXTRA_TITLE));
        Uri uri = Uri.parse("content://com.example.documents/document/report.txt");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // The shadow content resolver sends writes for this URI into the byte array, so the saved
        // file can be compared with the report text as UTF-8.
        shadowOf(screen.getContentResolver()).registerOutputStream(uri, file);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        ShadowLooper.idleMainLooper();
        assertEquals(report, file.toString("UTF-8"));
        assertEquals("File saved !", message());
    }

    @Test
    public void lossChartNeedsAHistoryAndShowsOnePointPerLoggedEpoch() throws Exception {
        // A purchase of the first SKU is recorded only while the screen opens; the finally block
        // clears it even if open() fails, so later tests run without it.
        String sku = app().getSkus()[0];
        AboutListAdapter.recordPurchaseForTest(sku, true);
        try {
            open();
        } finally {
            AboutListAdapter.recordPurchaseForTest(sku, false);
        }
        click(R.id.btn_epoch_chart);
        // Before any gradient descent training there is no loss history, so the screen shows
        // no_chart_data instead of a chart.
        assertEquals(screen.getString(R.string.no_chart_data), message());

        click(R.id.btn_setting);
        AlertDialog settings = dialog();
        // Gradient descent with logging enabled, and the other settings left as they are, must
        // give a loss chart with 1000 points, one per logged epoch.
        settings.findViewById(R.id.rad_gradient).performClick();
        settings.findViewById(R.id.cb_logging).performClick();
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        train();
        click(R.id.btn_epoch_chart);

        Activity_chart_line_common_linear chart = follow(screen, Activity_chart_line_common_linear.class);
        // The chart activity is told to take its data from Myapp instead of from the intent.
        assertTrue(chart.getIntent().getBooleanExtra("data_from_myapp", false));
        LineChart lineChart = chart.findViewById(R.id.linechart);
        assertEquals(1000, ((com.github.mikephil.charting.data.DataSet) lineChart.getData().getDataSets().get(0)).getValues().size());
        screenshot(chart, "loss_over_epochs");
    }

    @Test
    public void scatterChartPlotsTheChosenFeatureAgainstTheTarget() throws Exception {
        open();
        click(R.id.btn_chart);
        Activity_ml_scatter scatter = follow(screen, Activity_ml_scatter.class);
        CombinedChart chart = scatter.findViewById(R.id.combineChart);
        // One scatter point per instance (12), and the class spinner is hidden for this regression
        // chart.
        assertEquals(12, chart.getData().getScatterData().getDataSets().get(0).getValues().size());
        assertEquals(View.GONE, scatter.findViewById(R.id.spinner_class).getVisibility());
        screenshot(scatter, "Activity_ml_scatter");

        ((Spinner) scatter.findViewById(R.id.spinner_x)).setSelection(1);
        ShadowLooper.idleMainLooper();
        double[][] x = app().getDataset().getInputData();
        // The minimum of feature column 1 is taken over all rows, starting from the first two, so
        // at least two rows are needed.
        double min = Math.min(x[0][1], x[1][1]);
        for (double[] row : x) min = Math.min(min, row[1]);
        chart = scatter.findViewById(R.id.combineChart);
        // After switching x to feature 1, the first scatter entry must carry that column's
        // smallest value.
        assertEquals((float) min, chart.getData().getScatterData().getDataSets().get(0).getValues().get(0).getX(), 1e-6);
    }

    @Test
    public void predictAsksForTrainingFirstThenReturnsTheEditedInputsValue() throws Exception {
        open();
        // Predict is refused until a model has been trained.
        click(R.id.btn_predict1);
        assertEquals(screen.getString(R.string.train_model_first), message());

        train();
        click(R.id.btn_predict1);
        Activity_predict_nn predict = follow(screen, Activity_predict_nn.class);
        ListView list = predict.findViewById(R.id.lv);
        assertEquals(2, list.getAdapter().getCount());
        // Tapping the first input opens a dialog whose view is the EditText itself, and the done
        // menu returns the edited PredictData under "predictData_return".
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowLooper.idleMainLooper();
        ((EditText) shadowOf(dialog()).getView()).setText("1.5");
        press(AlertDialog.BUTTON_POSITIVE);
        shadowOf(predict).clickMenuItem(R.id.menu_done);

        Intent back = shadowOf(predict).getResultIntent();
        PredictData data = back.getParcelableExtra("predictData_return");
        assertEquals(1.5, data.getInput(0), 0);
        shadowOf(screen).receiveResult(predict.getIntent(), Activity.RESULT_OK, back);
        ShadowLooper.idleMainLooper();
        // The expected output normalizes the input with the dataset's ranges and predicts with the
        // screen's own trained model, so the message must show "x1=1.500000" and that exact
        // double.
        data.normalize(screen.dataset.getRanges());
        double expected = screen.trainedModel.predict(new Array2DRowRealMatrix(new double[][]{data.getNormalizedInputs()}));
        assertTrue(message(), message().contains("x1=1.500000") && message().contains("Output\r\n" + expected));
    }

    @Test
    public void viewerBrowsesEditsAddsAndDeletesRowsOfTheSharedDataset() throws Exception {
        open();
        click(R.id.btn_dataset_viewer);
        Activity_dataset_viewer viewer = follow(screen, Activity_dataset_viewer.class);
        TextView offset = viewer.findViewById(R.id.tv_offset);
        // The offset reads current/last row index, so 12 rows show 0/11; going to 99 is clamped to
        // 11/11.
        assertEquals("0/11", offset.getText().toString());
        viewer.findViewById(R.id.btn_end).performClick();
        assertEquals("11/11", offset.getText().toString());
        viewer.findViewById(R.id.btn_prev).performClick();
        assertEquals("10/11", offset.getText().toString());
        ((EditText) viewer.findViewById(R.id.et_offset)).setText("99");
        viewer.findViewById(R.id.btn_go).performClick();
        assertEquals("11/11", offset.getText().toString());
        viewer.findViewById(R.id.btn_begin).performClick();
        viewer.findViewById(R.id.btn_next).performClick();
        assertEquals("1/11", offset.getText().toString());

        ListView list = viewer.findViewById(R.id.lv);
        // Each row shows three cells, the two inputs and the target, so position 2 edits output
        // row 1, the current offset.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        ((EditText) shadowOf(dialog()).getView()).setText("-7.25");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(-7.25, app().getDataset().getOutputData()[1][0], 0);

        shadowOf(viewer).clickMenuItem(R.id.menu_add);
        ShadowLooper.idleMainLooper();
        // At offset 1 the add menu shows import_csv_limitation instead of adding; at the last row,
        // further down, adding works.
        assertEquals(screen.getString(R.string.import_csv_limitation), message());

        viewer.findViewById(R.id.btn_end).performClick();
        // Deletes rows 11, 10 and 9 from the end, and each confirmation must end with that row's
        // number; 9 rows remain at offset 8/8, and the added row 9 starts with 0 as its target.
        for (int row = 11; row > 8; row--) {
            shadowOf(viewer).clickMenuItem(R.id.menu_delete);
            ShadowLooper.idleMainLooper();
            assertTrue(message().endsWith("Row " + row));
            press(AlertDialog.BUTTON_POSITIVE);
        }
        assertEquals(9, app().getDataset().getSampleCount());
        assertEquals("8/8", offset.getText().toString());
        shadowOf(viewer).clickMenuItem(R.id.menu_add);
        assertEquals("9/9", offset.getText().toString());
        assertEquals(0, app().getDataset().getValue(9, 2), 0);
    }

    @Test
    public void csvImportReplacesTheDatasetAndDropsTheModelTrainedBeforeAndASingularTableReportsOnce() throws Exception {
        // Saves the arrays and names that a fresh LrCSVData reports, so the finally block can put
        // them back after the import replaces them.
        LrCSVData saved = new LrCSVData();
        double[][] x = saved.getInputData(), y = saved.getOutputData();
        String[] xNames = saved.getInputNames(), yNames = saved.getOutputNames();
        try {
            open();
            ((Spinner) screen.findViewById(R.id.spinner_dataset)).setSelection(1);
            ShadowLooper.idleMainLooper();
            // Trains on the CSV dataset first so there is a model for the import to drop.
            train();
            assertNotNull(screen.trainedModel);

            click(R.id.btn_load_csv);
            Intent pick = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
            assertEquals("text/csv", pick.getType());
            // "floor" repeats "rooms", so the normal equation meets a singular matrix.
            StringBuilder csv = new StringBuilder("rooms,floor,age,price\n");
            for (int i = 1; i <= 15; i++) csv.append(i).append(',').append(i).append(',').append(i % 4).append(',').append(100 + i).append('\n');
            File picked = new File(screen.getCacheDir(), "houses.csv");
            try (FileOutputStream out = new FileOutputStream(picked)) {
                out.write(csv.toString().getBytes("UTF-8"));
            }
            Uri uri = Uri.fromFile(picked);
            // The result arrives while the screen is paused, and dialogs are reset before it
            // resumes, so the poll waits for the dialog the import raises.
            controller.pause();
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            ShadowAlertDialog.reset();
            controller.resume();
            for (int i = 0; i < 500 && dialog() == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            press(AlertDialog.BUTTON_POSITIVE);
            // After the first dialog is accepted, the next message must name the file and the
            // first and last columns; the 15 rows end up as 10 instances with 3 features.
            assertTrue(message(), message().contains("houses.csv") && message().contains("rooms") && message().contains("price"));
            assertEquals("No. of instances : 10\r\nFeatures : 3", ((TextView) screen.findViewById(R.id.tv_instance)).getText().toString());
            assertNull(screen.trainedModel);
            click(R.id.btn_predict1);
            assertEquals(screen.getString(R.string.train_model_first), message());

            String report = train();
            // The duplicate column makes the normal equation fail, so the report ends with
            // MATRIX_ERR and two \r\n pairs, and it holds the SETTING section only once.
            assertTrue(report, report.endsWith(screen.getString(R.string.MATRIX_ERR) + "\r\n\r\n"));
            assertEquals(report.indexOf("SETTING"), report.lastIndexOf("SETTING"));
        } finally {
            saved.setInputData(x);
            saved.setOutputData(y);
            saved.setInputNames(xNames);
            saved.setOutputNames(yNames);
        }
    }
}
