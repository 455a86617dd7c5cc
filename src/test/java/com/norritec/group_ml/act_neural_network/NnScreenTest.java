/*
 * Drives the neural network screen under Robolectric. Each test first writes the epoch,
 * hidden-neuron and learning-rate settings to preferences, then opens a fresh activity that reads
 * them at startup. Training finishes in the background, so the helpers poll with short sleeps and
 * idle the main looper until a new dialog appears. trainOnAnd is the common setup for the tests
 * that need a trained network and a loss history. Settings limits in lite mode, report content and
 * saving, stopping, charts, the viewer and prediction are checked through the shared screen-step
 * helpers.
 */
package com.norritec.group_ml.act_neural_network;

import static com.norritec.group_ml.ScreenSteps.click;
import static com.norritec.group_ml.ScreenSteps.dialog;
import static com.norritec.group_ml.ScreenSteps.message;
import static com.norritec.group_ml.ScreenSteps.open;
import static com.norritec.group_ml.ScreenSteps.predictThrough;
import static com.norritec.group_ml.ScreenSteps.press;
import static com.norritec.group_ml.ScreenSteps.sendAfterCollected;
import static com.norritec.group_ml.ScreenSteps.setPro;
import static com.norritec.group_ml.ScreenSteps.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.github.mikephil.charting.data.Entry;
import com.norritec.common_chart.Activity_chart_line_common_linear;
import com.norritec.common_chart.LinePropery;
import com.norritec.group_ml.act_neural_network.dataset.Dataset_AND;
import com.norritec.group_ml.act_neural_network.dataset.Dataset_full_adder;
import com.norritec.group_ml.act_viewer.Activity_dataset_viewer;
import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NnScreenTest {
    /**
     * The field initializer runs again for every test instance, so each test starts in lite mode
     * unless it switches pro on.
     */
    Myapp app = setPro(false);
    Activity_nn2 screen;

    /** Opens the screen with these settings stored, as the settings dialog leaves them. */
    void start(int epochs, int hidden, float learningRate) {
        // commit writes synchronously, so the values are stored before the activity below reads
        // them; the summary check in the first test shows that they are picked up.
        app.getSharedPreferences("pref", 0).edit().putInt("key_ml_epoch", epochs)
                .putInt("key_ml_n_hidden", hidden).putFloat("key_ml_learn_rate", learningRate).commit();
        screen = Robolectric.buildActivity(Activity_nn2.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
    }

    ListView statusList() {
        return screen.findViewById(R.id.lv_status);
    }

    /** Presses Train and waits for the report. */
    void train() throws Exception {
        // Same wait as on the logistic screen, with a cap of 3000 × 10 ms, about 30 s.
        AlertDialog before = dialog();
        click(screen, R.id.btn_train);
        for (int i = 0; i < 3000 && dialog() == before; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Trains on AND and waits for the report; true if the status rows and estimated time show. */
    boolean trainOnAnd() throws Exception {
        // With 20000 epochs the status list should hold 99 + 20000 / 100 = 299 rows.
        start(20000, 4, 1.0f);
        train();
        // a row for each of the first 99 epochs, then one every 100
        return statusList().getCount() == 299 && text(screen, R.id.tv_estimated_time).matches(" *\\d+:\\d\\d:\\d\\d");
    }

    @Test
    public void pickDataSetAndSettingsWithTheLiteLimits() {
        start(5000, 5, 0.1f);
        // The rate is shown with two decimals, so 0.1 reads "0.10".
        assertEquals("epoch:5000, lr:0.10, neurons in hidden layer:5", text(screen, R.id.tv_setting));
        ((Spinner) screen.findViewById(R.id.spinner_dataset)).setSelection(3);
        ShadowLooper.idleMainLooper();
        assertTrue(app.getDataset() instanceof Dataset_full_adder);
        // After the switch to the full adder, the second predict button is disabled because no
        // network has been trained yet.
        assertFalse(screen.findViewById(R.id.btn_predict1).isEnabled());

        click(screen, R.id.btn_setting);
        AlertDialog settings = dialog();
        ((Spinner) settings.findViewById(R.id.spinner_epoch)).setSelection(4);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.lite_limitation), message());
        // Besides the lite message, the epoch box is reset to 1000.
        assertEquals("1000", ((EditText) settings.findViewById(R.id.et_epoch)).getText().toString());
        ((Spinner) settings.findViewById(R.id.spinner_neuron)).setSelection(2);
        // Neuron position 2 shows up later as three neurons in the hidden layer.
        ShadowLooper.idleMainLooper();
        EditText learningRate = settings.findViewById(R.id.et_lr);
        learningRate.setText("");
        press(settings, AlertDialog.BUTTON_POSITIVE);
        // An empty rate keeps the dialog open; the same dialog then accepts 0.5 and shows it as
        // "lr:0.50".
        assertTrue(settings.isShowing());
        learningRate.setText("0.5");
        press(settings, AlertDialog.BUTTON_POSITIVE);
        assertEquals("epoch:1000, lr:0.50, neurons in hidden layer:3", text(screen, R.id.tv_setting));

        // A rate below 0.005 survives an OK that leaves the box as it opened.
        click(screen, R.id.btn_setting);
        ((EditText) dialog().findViewById(R.id.et_lr)).setText("0.001");
        // This OK stores 0.001; reopening fills the box from the stored rate, and the second
        // unedited OK must not change it.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        click(screen, R.id.btn_setting);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0.001, screen.nnSettings.getLearningRate(), 0);
    }

    @Test
    public void aFinishWithoutAResultReportsAndLateMessagesAreDropped() throws Exception {
        start(1000, 4, 0.1f);
        // An empty Message carries no result, yet a report is still shown: it names the data set
        // but has no accuracy line.
        screen.onTrainingFinished(new Message());
        assertTrue(message(), message().startsWith("Dataset : AND\r\n") && !message().contains("Correctly classified"));

        // The screen was destroyed and collected before the task's last message came.
        sendAfterCollected(screen.handler, "activityRef", 2000);
    }

    @Test
    public void trainOnAndReachesFullAccuracyAndTheReportSavesToThePickedDocument() throws Exception {
        // trainOnAnd also requires 299 status rows and an estimated-time reading.
        assertTrue(trainOnAnd());
        String report = message();
        assertTrue(report, report.startsWith("Dataset : AND\r\nSetting : epoch:20000, lr:1.00, neurons in hidden layer:4\r\n"));
        assertTrue(report, report.contains("\r\nCorrectly classified (%) : 100.0\r\n"));
        // The loss history in the report runs from epoch 1 to the final epoch, 20000.
        assertTrue(report, report.contains("\r\n\r\nLoss over epochs\r\nepoch:1, error:"));
        assertTrue(report, report.contains("\r\nepoch:20000, error:"));

        // The neutral button on the report asks the system to create a document, suggesting the
        // name neural_network.txt.
        press(dialog(), AlertDialog.BUTTON_NEUTRAL);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.getAction());
        assertEquals("neural_network.txt", pick.getStringExtra(Intent.EXTRA_TITLE));
        Uri doc = Uri.parse("content://com.android.externalstorage.documents/document/neural_network.txt");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // The content resolver sends writes for that document into an in-memory stream so the
        // saved bytes can be inspected.
        shadowOf(screen.getContentResolver()).registerOutputStream(doc, file);
        // Delivers the user's pick back to the screen, which then writes the report.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(doc));
        ShadowLooper.idleMainLooper();
        byte[] bytes = file.toByteArray();
        // The first two bytes, FF FE, are the UTF-16 little-endian byte order mark; the remaining
        // bytes must decode to the exact report text.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xFE}, new byte[]{bytes[0], bytes[1]});
        assertEquals(report, new String(bytes, 2, bytes.length - 2, StandardCharsets.UTF_16LE));
        assertEquals(app.getString(R.string.file_saved), message());
    }

    @Test
    public void stopCancelsTheTrainingWithItsMessage() throws Exception {
        setPro(true);
        // 100000000 epochs keep training running until Stop is pressed.
        start(100000000, 4, 0.1f);
        click(screen, R.id.btn_train);
        // Waits up to about 10 s for the first status row, so Stop arrives while training is under
        // way.
        for (int i = 0; i < 1000 && statusList().getCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        click(screen, R.id.btn_stop);
        // Train is enabled again as soon as Stop is pressed, before the cancellation message
        // appears.
        assertTrue(screen.findViewById(R.id.btn_train).isEnabled());
        for (int i = 0; i < 1000 && dialog() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(app.getString(R.string.training_process_is_cancelled), message());
        // After a further 200 ms the cancellation message is still the latest, so no report
        // followed the stop.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.training_process_is_cancelled), message());
    }

    @Test
    public void weightMatrixLossChartAndDataSetViewer() throws Exception {
        trainOnAnd();
        click(screen, R.id.btn_weight_matrix);
        assertEquals(app.getString(R.string.weighting_matrix), shadowOf(dialog()).getTitle().toString());

        click(screen, R.id.btn_chart);
        Intent chart = shadowOf(screen).getNextStartedActivity();
        ArrayList<Entry> entries = chart.getParcelableArrayListExtra("Entry");
        // The chart gets one entry per status row, 299 here, and the last entry's x is the final
        // epoch, 20000.
        assertEquals(statusList().getCount(), entries.size());
        assertEquals(20000f, entries.get(entries.size() - 1).getX(), 0);
        LinePropery line = chart.getParcelableExtra("LinePropery");
        assertEquals(app.getString(R.string.loss_over_epochs), line.title);
        open(chart, Activity_chart_line_common_linear.class);

        click(screen, R.id.btn_dataset_viewer);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals("AND", viewer.getStringExtra("dataset_name"));
        // AND is sent to the viewer as data set type 0.
        assertEquals(0, viewer.getIntExtra("dataset_type", -1));
        open(viewer, Activity_dataset_viewer.class);
        assertTrue(app.getDataset() instanceof Dataset_AND);
    }

    @Test
    public void predictTheEditedInputsWithTheTrainedNetwork() throws Exception {
        trainOnAnd();
        click(screen, R.id.btn_predict1);
        Intent predict = shadowOf(screen).getNextStartedActivity();
        String answer = predictThrough(screen, predict, "1", "1");
        assertTrue(answer, answer.contains("\r\nA=1.0") && answer.contains("\r\nB=1.0"));
        // The value after "A AND B=" must be above 0.5 for inputs 1 and 1, and below 0.5 for 1 and
        // 0.
        assertTrue(answer, Double.parseDouble(answer.split("A AND B=")[1].trim()) > 0.5);
        predictThrough(screen, predict, "1", "0");
        assertTrue(message(), Double.parseDouble(message().split("A AND B=")[1].trim()) < 0.5);

        click(screen, R.id.btn_setting);
        // Confirming the settings, even unchanged, disables both predict buttons until the network
        // is trained again.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(screen.findViewById(R.id.btn_predict).isEnabled() || screen.findViewById(R.id.btn_predict1).isEnabled());
        train();
        assertTrue(screen.findViewById(R.id.btn_predict).isEnabled() && screen.findViewById(R.id.btn_predict1).isEnabled());
    }
}
