/*
 * Drives the logistic regression screen under Robolectric, and each test starts from a fresh
 * lite-mode launch with an empty intent. Tests act through the shared screen-step helpers for
 * clicks, dialog buttons, messages and text reads. They pump the main looper by hand, because
 * training finishes in the background and its progress and report only show once posted work is
 * run. trainAndScore is the shared wait: tests that need a trained model call it before
 * predicting, and its polling loop is how they learn that the report dialog has appeared.
 */
package com.norritec.group_ml.act_logistic;

import static com.norritec.group_ml.ScreenSteps.click;
import static com.norritec.group_ml.ScreenSteps.dialog;
import static com.norritec.group_ml.ScreenSteps.message;
import static com.norritec.group_ml.ScreenSteps.open;
import static com.norritec.group_ml.ScreenSteps.predictThrough;
import static com.norritec.group_ml.ScreenSteps.press;
import static com.norritec.group_ml.ScreenSteps.save;
import static com.norritec.group_ml.ScreenSteps.sendAfterCollected;
import static com.norritec.group_ml.ScreenSteps.setPro;
import static com.norritec.group_ml.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.CombinedChart;
import com.norritec.group_ml.act_logistic.data.HeartDiseaseData;
import com.norritec.group_ml.act_ml_scatter.Activity_ml_scatter;
import com.norritec.group_ml.act_predict_nn.PredictData;
import com.norritec.group_ml.act_viewer.Activity_dataset_viewer;
import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LogisticScreenTest {
    Myapp app;
    Activity_logistic screen;

    @Before
    public void openAsTheMenuDoes() {
        // setPro hands back the application object, which is kept so later assertions can read the
        // data set it holds; false starts every test in lite mode.
        app = setPro(false);
        // setup() takes the activity through create, start and resume, so the views and listeners
        // are ready before any click.
        screen = Robolectric.buildActivity(Activity_logistic.class, new Intent()).setup().get();
        // Runs whatever startup posted to the main looper, such as spinner callbacks, before the
        // test begins.
        ShadowLooper.idleMainLooper();
    }

    /** Presses "Train and score" and waits for the report; true if the time left was shown. */
    boolean trainAndScore() throws Exception {
        // The dialog showing before the click is kept so the loop can tell when a different one,
        // the report, replaces it.
        AlertDialog before = dialog();
        click(screen, R.id.btn_accuracy);
        boolean timeLeftShown = false;
        // Polls at most 6000 times with a 10 ms sleep, about a minute, so a run that never reports
        // ends the loop instead of hanging the test.
        for (int i = 0; i < 6000 && dialog() == before; i++) {
            Thread.sleep(10);
            // Idling on each pass delivers the progress updates that were posted to the main
            // thread, so the remaining-time label can change.
            ShadowLooper.idleMainLooper();
            // The pattern wants optional spaces, then hours, minutes and seconds: " 0:01:05"
            // matches, but the idle "--:--:--" does not. Once any pass matches, the flag stays
            // true.
            timeLeftShown |= text(screen, R.id.tv_remain_time).matches(" *\\d+:\\d\\d:\\d\\d");
        }
        return timeLeftShown;
    }

    @Test
    public void trainScoreAndSaveTheReportToThePickedDocument() throws Exception {
        // Pro is switched on before the settings open, because the lite check shown in the
        // settings test would otherwise reset the epoch spinner.
        setPro(true);
        click(screen, R.id.btn_setting);
        AlertDialog settings = dialog();
        ((Spinner) settings.findViewById(R.id.spinner_epoch)).setSelection(6);
        // Lets the spinner's selection callback run before the epoch box is typed into.
        ShadowLooper.idleMainLooper();
        ((EditText) settings.findViewById(R.id.et_epoch)).setText("1000000");
        press(settings, AlertDialog.BUTTON_POSITIVE);

        // With a million epochs the run lasts long enough for a remaining-time reading to appear
        // at least once.
        assertTrue(trainAndScore());
        AlertDialog report = dialog();
        String text = message();
        // The report uses CRLF line ends and starts with the data set name and its instance count.
        assertTrue(text, text.startsWith("Dataset = Social network ads\r\n40 instances\r\n"));
        assertTrue(text, text.contains("epoch:1000000, lr:0.1, training:70%\r\n\r\nConfusion matrix:\r\n"));
        assertTrue(text, text.contains("Accuracy score = "));
        // After the report, the remaining-time label is back to its idle placeholder.
        assertEquals("--:--:--", text(screen, R.id.tv_remain_time));

        // save is expected to return what was written to logistic.txt, and that must be exactly
        // the report text.
        assertEquals(text, save(screen, report, "logistic.txt"));
        assertEquals("File saved !", message());
    }

    @Test
    public void aTrainingEndArrivingAfterTheScreenWasCollectedIsDropped() throws Exception {
        // The handler goes in with the name of its field that points back at the screen and the
        // message code 2000; the helper's own assertions decide the outcome.
        sendAfterCollected(screen.logisticHandler, "activity", 2000);
    }

    @Test
    public void predictFeedsTheModelTheInputsScaledAsInTraining() throws Exception {
        click(screen, R.id.btn_predict1);
        // Before any training, predicting shows only the train-first message and starts no
        // activity.
        assertEquals(screen.getString(R.string.train_model_first), message());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The time-left flag is not needed here; the call only has to leave a trained model
        // behind.
        trainAndScore();
        click(screen, R.id.btn_predict1);
        Intent predict = shadowOf(screen).getNextStartedActivity();
        assertEquals(2, predict.getIntExtra("dataset_type", 0));
        assertEquals("Social network ads", predict.getStringExtra("dataset_name"));
        // The first input is carried as the raw 38 exactly, with a delta of 0, so no scaling has
        // been applied to it in the intent.
        assertEquals(38, ((PredictData) predict.getParcelableExtra("predictData")).getInput(0), 0);

        // An older buyer with a high salary must come out as Buy on the last report line, and a
        // young one with a low salary as Not buy.
        assertTrue(predictThrough(screen, predict, "60", "140000").endsWith("\r\nBuy"));
        assertTrue(predictThrough(screen, predict, "20", "20000").endsWith("\r\nNot buy"));
    }

    @Test
    public void settingsKeepTheLiteEpochLimitAndApplyOnOk() {
        click(screen, R.id.btn_setting);
        AlertDialog settings = dialog();
        Spinner epochs = settings.findViewById(R.id.spinner_epoch);
        // Position 4 is beyond the lite limit: the screen shows the limitation message and puts
        // the spinner back to 0.
        epochs.setSelection(4);
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.lite_limitation), message());
        assertEquals(0, epochs.getSelectedItemPosition());

        // Position 1 and training-size position 6 produce "epoch:5000" and "training:50%" in the
        // summary below.
        epochs.setSelection(1);
        ShadowLooper.idleMainLooper();
        ((EditText) settings.findViewById(R.id.et_lr)).setText("0.005");
        ((Spinner) settings.findViewById(R.id.spinner_training_size)).setSelection(6);
        press(settings, AlertDialog.BUTTON_POSITIVE);
        assertEquals("epoch:5000, lr:0.005, training:50%", text(screen, R.id.tv_setting));

        // The rate goes back into the dialog unrounded, so OK keeps it; an empty rate keeps it open.
        click(screen, R.id.btn_setting);
        settings = dialog();
        EditText lr = settings.findViewById(R.id.et_lr);
        assertEquals("0.005", lr.getText().toString());
        lr.setText("");
        press(settings, AlertDialog.BUTTON_POSITIVE);
        // An empty rate leaves the dialog showing, so nothing is applied.
        assertTrue(settings.isShowing());
    }

    @Test
    public void aPickedDataSetGoesToMyappTheViewerAndTheScatterChart() {
        ((Spinner) screen.findViewById(R.id.spinner_dataset)).setSelection(1);
        // Idling runs the spinner callback that swaps the data set in the application object and
        // updates the instance count.
        ShadowLooper.idleMainLooper();
        assertTrue(app.getDataset() instanceof HeartDiseaseData);
        assertEquals("No. of instances : 40", text(screen, R.id.tv_instance));

        click(screen, R.id.btn_dataset_viewer);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(1, viewer.getIntExtra("spinner_pos", -1));
        assertEquals("Heart disease", viewer.getStringExtra("dataset_name"));
        assertEquals(2, viewer.getIntExtra("dataset_type", 0));
        // With 40 instances the viewer starts at row 0 of the last index 39, so it shows "0/39".
        assertEquals("0/39", text(open(viewer, Activity_dataset_viewer.class), R.id.tv_offset));

        click(screen, R.id.btn_chart);
        Intent chart = shadowOf(screen).getNextStartedActivity();
        assertEquals(2, chart.getIntExtra("spinner_type", 0));
        assertEquals(1, chart.getIntExtra("spinner_pos", -1));
        CombinedChart scatter = open(chart, Activity_ml_scatter.class).findViewById(R.id.combineChart);
        // The chart opened from this intent must build exactly two scatter data sets.
        assertEquals(2, scatter.getData().getScatterData().getDataSets().size());
    }
}
