/*
 * Tests the k-means screen on the "Three clusters" data set of 24 samples. Opening the screen
 * clusters the data into three series plus a fourth with one point per cluster, and shows no
 * report. The settings dialog reruns the clustering with a new cluster count, and the clustering
 * report can be saved. The inertia button charts one to eleven clusters, and a prediction made on
 * the predict screen is drawn in the color of the cluster it joins. Each test gets a newly built
 * screen from openAsTheMenuDoes.
 */
package com.norritec.group_ml.act_k_mean_clustering;

import static com.norritec.group_ml.ScreenSteps.click;
import static com.norritec.group_ml.ScreenSteps.dialog;
import static com.norritec.group_ml.ScreenSteps.message;
import static com.norritec.group_ml.ScreenSteps.open;
import static com.norritec.group_ml.ScreenSteps.predictThrough;
import static com.norritec.group_ml.ScreenSteps.press;
import static com.norritec.group_ml.ScreenSteps.save;
import static com.norritec.group_ml.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Parcel;
import android.widget.EditText;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.norritec.common_chart.Activity_chart_line_common_linear;
import com.norritec.common_chart.LinePropery;
import com.norritec.group_ml.act_k_mean_clustering.data.KMean_dataset_test;
import com.norritec.group_ml.act_viewer.Activity_dataset_viewer;
import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KMeansScreenTest {
    Activity_k_mean_clustering screen;

    @Before
    public void openAsTheMenuDoes() {
        screen = Robolectric.buildActivity(Activity_k_mean_clustering.class, new Intent()).setup().get();
        // Idling runs the work the screen posted while starting, so the first chart is drawn
        // before any check.
        ShadowLooper.idleMainLooper();
    }

    List<ScatterDataSet> chartSeries() {
        return ((CombinedChart) screen.findViewById(R.id.combineChart)).getData().getScatterData().getDataSets();
    }

    /**
     * Uses the latest dialog, which is the one the settings click just showed.
     */
    void enterClusters(String k) {
        click(screen, R.id.btn_setting);
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(k);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void clustersAreDrawnOnOpeningAndAgainForANewCountWithASavableReport() {
        assertNull(dialog());
        assertEquals(4, chartSeries().size());
        int points = 0;
        for (int c = 0; c < 3; c++) points += chartSeries().get(c).getValues().size();
        // The three cluster series together hold all 24 samples.
        assertEquals(24, points);
        assertEquals(3, chartSeries().get(3).getValues().size());

        enterClusters("10");
        // A count of 10 is refused with the maximum message, and the setting stays at 3.
        assertEquals(screen.getString(R.string.max_kmean_value), message());
        assertEquals("No. of clusters : 3", text(screen, R.id.tv_setting));

        enterClusters("4");
        assertTrue(message().startsWith("No. of clusters=4\r\nInertia="));
        // With 4 clusters there are four cluster series plus the extra series, five in all.
        assertEquals(5, chartSeries().size());
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        // Closing the report with its positive button starts no other screen.
        assertNull(shadowOf(screen).getNextStartedActivity());

        click(screen, R.id.btn_clustering);
        String text = message();
        assertTrue(text, text.contains("\r\n\r\ncentroid : ["));
        // save presses SAVE, answers the document picker and returns what the screen wrote, which
        // must equal the report text exactly.
        assertEquals(text, save(screen, dialog(), "k-means.txt"));
        assertEquals("File saved !", message());
    }

    @Test
    public void theDataSetComesBackFromAParcelAsItself() {
        Parcel parcel = Parcel.obtain();
        // writeParcelable stores the class name before the fields, so readParcelable needs a class
        // loader that can find KMean_dataset_test.
        parcel.writeParcelable(new KMean_dataset_test(), 0);
        parcel.setDataPosition(0);
        KMean_dataset_test back = parcel.readParcelable(getClass().getClassLoader());
        assertEquals(24, back.getSampleCount());
    }

    @Test
    public void inertiaChartPlotsOneToElevenClusters() {
        click(screen, R.id.btn_inertia);
        Intent chart = shadowOf(screen).getNextStartedActivity();
        ArrayList<Entry> entries = chart.getParcelableArrayListExtra("Entry");
        assertEquals(11, entries.size());
        // The last of the 11 entries has x 11, so x is the cluster count starting from 1; the
        // inertia for 1 cluster is above the inertia for 3.
        assertEquals(11, entries.get(10).getX(), 0);
        assertTrue(entries.get(0).getY() > entries.get(2).getY());
        LinePropery lp = chart.getParcelableExtra("LinePropery");
        assertEquals("No. of clusters", lp.xLabel);
        assertEquals("Inertia", lp.yLabel);
        LineChart line = open(chart, Activity_chart_line_common_linear.class).findViewById(R.id.linechart);
        assertEquals(11, ((DataSet) line.getData().getDataSets().get(0)).getValues().size());
    }

    @Test
    public void predictDrawsTheEditedPointInItsClusterAndTheViewerOpens() {
        assertTrue(((Myapp) RuntimeEnvironment.getApplication()).getDataset() instanceof KMean_dataset_test);
        click(screen, R.id.btn_predict1);
        Intent predict = shadowOf(screen).getNextStartedActivity();
        assertEquals(4, predict.getIntExtra("dataset_type", 0));
        assertEquals("Three clusters", predict.getStringExtra("dataset_name"));
        // The two inputs go into rows 0 and 1 of the predict list.
        String text = predictThrough(screen, predict, "3.2", "7.0");

        assertTrue(text, text.startsWith("Input : "));
        List<ScatterDataSet> series = chartSeries();
        assertEquals(5, series.size());
        // After a prediction, the fourth of the five series holds the predicted point.
        ScatterDataSet prediction = series.get(3);
        assertEquals(7.0, prediction.getValues().get(0).getY(), 1e-6);
        int cluster = -1;
        for (int c = 0; c < 3; c++) {
            // Finds which cluster series holds a given sample. The report numbers clusters from 1
            // while series are indexed from 0, hence cluster + 1 below.
            for (Entry e : series.get(c).getValues()) if (Math.abs(e.getX() - 3.2054) < 1e-3) cluster = c;
        }
        assertTrue(text, text.contains("Cluster : " + (cluster + 1)));
        assertEquals(series.get(cluster).getColor(), prediction.getColor());

        click(screen, R.id.btn_dataset_viewer);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(4, viewer.getIntExtra("dataset_type", 0));
        assertEquals("Three clusters", viewer.getStringExtra("dataset_name"));
        assertEquals(0, viewer.getIntExtra("spinner_pos", -1));
        // The offset reads first row over last index, 0 to 23 for 24 samples.
        assertEquals("0/23", text(open(viewer, Activity_dataset_viewer.class), R.id.tv_offset));
    }
}
