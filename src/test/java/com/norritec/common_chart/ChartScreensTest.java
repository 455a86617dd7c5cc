/*
 * Tests the shared chart screens, which read a list of Entry points and a LinePropery holding a
 * title, axis labels and a color. The linear screen takes them from the "Entry" and "LinePropery"
 * extras or, when "data_from_myapp" is true, from fields set on Myapp. The log screen adds
 * exponent limits for its x axis, and the combined screen overlays a second list as a line on the
 * scatter points. The helpers build the points, the properties and the intent each test starts
 * with.
 */
package com.norritec.common_chart;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.norritec.group_ml.act_chart_nn.Activity_nn_chart;
import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartScreensTest {
    /**
     * Point i is (i, i²), so points(4) ends at (3, 9) and no two points are alike.
     */
    static ArrayList<Entry> points(int n) {
        ArrayList<Entry> list = new ArrayList<>();
        for (int i = 0; i < n; i++) list.add(new Entry(i, i * i));
        return list;
    }

    /**
     * The label and color values are fixed, so each test can match them in the chart and in its
     * text views.
     */
    static LinePropery props() {
        LinePropery lp = new LinePropery();
        lp.title = "Loss";
        lp.xLabel = "epoch";
        lp.yLabel = "error";
        lp.color = Color.BLUE;
        return lp;
    }

    /**
     * Both extras go into the intent's Bundle, and the screen reads them back under the same keys.
     */
    static Intent intent(Class<?> screen, ArrayList<Entry> entries, LinePropery lp) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putParcelableArrayListExtra("Entry", entries);
        intent.putExtra("LinePropery", lp);
        return intent;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void linearChartDrawsTheParcelledLineWithEachLabelOnItsAxis() {
        Activity_chart_line_common_linear a = Robolectric.buildActivity(Activity_chart_line_common_linear.class,
                intent(Activity_chart_line_common_linear.class, points(4), props())).setup().get();
        LineChart chart = a.findViewById(R.id.linechart);
        LineDataSet set = (LineDataSet) chart.getData().getDataSets().get(0);
        assertEquals(4, set.getValues().size());
        assertEquals(9f, set.getValues().get(3).getY(), 0);
        assertEquals(Color.BLUE, set.getColor());
        assertEquals("Loss", text(a, R.id.tv_chart_title));
        assertEquals("epoch", text(a, R.id.tv_x_unit));
        assertEquals("error", text(a, R.id.tv_y_unit));
    }

    @Test
    public void linearChartReadsMyappWhenToldTo() {
        Myapp app = (Myapp) RuntimeEnvironment.getApplication();
        app.chartEntries = points(5);
        app.chartProperties = props();
        Intent intent = new Intent(app, Activity_chart_line_common_linear.class).putExtra("data_from_myapp", true);
        Activity_chart_line_common_linear a = Robolectric.buildActivity(Activity_chart_line_common_linear.class, intent).setup().get();
        LineChart chart = a.findViewById(R.id.linechart);
        assertEquals(5, ((LineDataSet) chart.getData().getDataSets().get(0)).getValues().size());
    }

    @Test
    public void logChartLabelsEachDecade() {
        LinePropery lp = props();
        // The x axis is in powers of ten: -1 to 2 spans three decades and needs four labels, one
        // at each exponent -1, 0, 1 and 2.
        lp.xLogMin = -1;
        lp.xLogMax = 2;
        Activity_chart_line_common_log a = Robolectric.buildActivity(Activity_chart_line_common_log.class,
                intent(Activity_chart_line_common_log.class, points(3), lp)).setup().get();
        LineChart chart = a.findViewById(R.id.linechart);
        assertEquals(-1f, chart.getXAxis().mAxisMinimum, 0);
        assertEquals(4, chart.getXAxis().mLabelCount);
        // Exponent -1 is 10⁻¹ = 0.1, written with a milli prefix as "100m"; exponent 2 is 100.
        assertEquals("100m", chart.getXAxis().getFormattedLabel(-1f));
        assertEquals("100", chart.getXAxis().getFormattedLabel(2f));
    }

    @Test
    public void combinedChartOverlaysThePointsAndTheLine() {
        ArrayList<Entry> line = new ArrayList<>();
        line.add(new Entry(0, 1));
        line.add(new Entry(5, 6));
        Intent intent = intent(Activity_chart_scatter_line_combine.class, points(6), props());
        // The line has two points against six scatter points, so the counts below show which list
        // went where.
        intent.putParcelableArrayListExtra("regresssionLineData", line);
        Activity_chart_scatter_line_combine a = Robolectric.buildActivity(Activity_chart_scatter_line_combine.class, intent).setup().get();
        CombinedData data = ((CombinedChart) a.findViewById(R.id.combineChart)).getData();
        assertEquals(6, data.getScatterData().getDataSets().get(0).getValues().size());
        assertEquals(2, ((LineDataSet) data.getLineData().getDataSets().get(0)).getValues().size());
        assertEquals("epoch", text(a, R.id.tv_x_unit));
    }

    @Test
    public void nnChartOpensWithItsTitle() {
        // This chart screen reads its points from "array" and is started here without a
        // LinePropery.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_nn_chart.class);
        intent.putParcelableArrayListExtra("array", points(2));
        assertEquals("Chart", Robolectric.buildActivity(Activity_nn_chart.class, intent).setup().get().getTitle());
    }
}
