/*
 * Tests the Iris k-nearest-neighbors screen with the pro feature locked. The k setting accepts
 * values from 1 to the 150 instances, and the accuracy report gives a confusion matrix and a
 * score. The report's SAVE button writes a file only once pro is unlocked. The predict screen is
 * sent the data set and four inputs and sends back a class name, and the viewer and scatter chart
 * open on the same data set.
 */
package com.norritec.group_ml.act_knn2;

import static com.norritec.group_ml.ScreenSteps.click;
import static com.norritec.group_ml.ScreenSteps.dialog;
import static com.norritec.group_ml.ScreenSteps.message;
import static com.norritec.group_ml.ScreenSteps.open;
import static com.norritec.group_ml.ScreenSteps.predictThrough;
import static com.norritec.group_ml.ScreenSteps.press;
import static com.norritec.group_ml.ScreenSteps.save;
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
import com.norritec.group_ml.act_knn2.data.IrisData;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KnnScreenTest {
    /**
     * The Myapp whose purchase list setPro set, kept so that tests can check its data set.
     */
    Myapp app;
    Activity_knn2 screen;

    @Before
    public void openAsTheMenuDoes() {
        app = setPro(false);
        screen = Robolectric.buildActivity(Activity_knn2.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Works on the latest dialog, so the settings dialog must already be showing.
     */
    void enterK(String k) {
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(k);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void kFromOneToTheInstanceCountScoresEveryPoint() {
        click(screen, R.id.btn_setting);
        // 151 is one above the 150 instances; a toast reports the range and the dialog stays open
        // for the next entry.
        enterK("151");
        assertEquals("Value must between (1,150)", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        enterK("5");
        assertEquals("No. of neighbors : 5", text(screen, R.id.tv_setting));

        click(screen, R.id.btn_accuracy);
        AlertDialog report = dialog();
        String text = message();
        assertTrue(text, text.startsWith("Dataset = Iris\r\n150 instances\r\n\r\nk-nearest neighbors = 5\r\n\r\nConfusion matrix:\r\n"));
        // Matches any score whose text begins with 0.9, such as 0.96.
        assertTrue(text, text.contains("Accuracy score = 0.9"));

        // SAVE is a pro feature.
        press(report, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(screen.getString(R.string.lite_limitation), message());
        // While pro is locked, SAVE shows the lite message and starts no document picker.
        assertNull(shadowOf(screen).getNextStartedActivity());
        setPro(true);
        // Unlocking changes only Myapp's purchase list; the same report dialog is used again, and
        // this time it writes its text to the file.
        assertEquals(text, save(screen, report, "knn.txt"));
    }

    @Test
    public void predictNamesTheClassOfTheEditedInputs() {
        assertTrue(app.getDataset() instanceof IrisData);
        click(screen, R.id.btn_predict1);
        Intent predict = shadowOf(screen).getNextStartedActivity();
        assertEquals(1, predict.getIntExtra("dataset_type", 0));
        assertEquals(0, predict.getIntExtra("spinner_pos", -1));
        assertEquals("Iris", predict.getStringExtra("dataset_name"));
        assertEquals(4, ((PredictData) predict.getParcelableExtra("predictData")).getInputs().length);

        // Each call opens a new predict screen from a parcelled copy of the same intent, so the
        // second run starts from the intent's inputs and not from the first run's edits.
        assertTrue(predictThrough(screen, predict, "5.0", "3.4", "1.5", "0.2").endsWith("\r\nsetosa"));
        assertTrue(predictThrough(screen, predict, "6.9", "3.1", "5.9", "2.3").endsWith("\r\nvirginica"));
    }

    @Test
    public void viewerAndScatterChartOpenOnTheChosenDataSet() {
        click(screen, R.id.btn_dataset_viewer);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(1, viewer.getIntExtra("dataset_type", 0));
        assertEquals("Iris", viewer.getStringExtra("dataset_name"));
        assertEquals("0/149", text(open(viewer, Activity_dataset_viewer.class), R.id.tv_offset));

        click(screen, R.id.btn_chart);
        Intent chart = shadowOf(screen).getNextStartedActivity();
        // The chart intent names the data set with "spinner_type" where the other intents use
        // "dataset_type".
        assertEquals(1, chart.getIntExtra("spinner_type", 0));
        assertEquals(0, chart.getIntExtra("spinner_pos", -1));
        Activity_ml_scatter scatterScreen = open(chart, Activity_ml_scatter.class);
        CombinedChart scatter = scatterScreen.findViewById(R.id.combineChart);
        // Three series, one for each Iris class.
        assertEquals(3, scatter.getData().getScatterData().getDataSets().size());
        // One class picked: one series and one legend line.
        ((Spinner) scatterScreen.findViewById(R.id.spinner_class)).setSelection(2);
        // Idling lets the spinner's selection listener run before the series are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(1, scatter.getData().getScatterData().getDataSets().size());
        assertEquals("O versicolor", text(scatterScreen, R.id.tv_legend));
        // Opened without extras, the screen starts with no chart.
        Robolectric.buildActivity(Activity_ml_scatter.class, new Intent()).setup();
    }
}
