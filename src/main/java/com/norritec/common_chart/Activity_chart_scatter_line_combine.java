/*
 * Plots an entry list together with a separately supplied regression-line list on one
 * CombinedChart. onCreate sets the layout and toolbar, then reads three parcelables from the
 * intent: the entries, the line properties and the regression-line entries. onResume passes all
 * three, with freshly looked-up views, to RegressionChartBinder.bindRegressionChart, so the chart
 * is rebuilt each time the screen returns to the foreground. If there are no extras, the activity
 * finishes instead of drawing.
 */
package com.norritec.common_chart;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.ActivityHelper;
import app.util.AndroidVersion;

import chart.RegressionChartBinder;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

import java.util.ArrayList;

public class Activity_chart_scatter_line_combine extends AppCompatActivity implements View.OnClickListener {
    final String logTag = "EECAL";
    Myapp app;
    Context context = this;
    /**
     * onCreate replaces this list with the "Entry" parcelable list, and show_chart passes it to
     * the binder as the data series.
     */
    ArrayList<Entry> entries = new ArrayList<>();
    ArrayList<Entry> pointData = new ArrayList<>();
    // Chart properties
    LinePropery lineProperty = new LinePropery();
    /**
     * onCreate replaces this with the "regresssionLineData" list; the key must be spelled exactly
     * as the sender wrote it.
     */
    ArrayList<Entry> regressionLine = new ArrayList<>();

    // Views
    CombinedChart chart;
    TextView tv_chart_title, tv_reading_x, tv_reading_y, tv_x_unit, tv_y_unit;
    LinearLayout llChart, llChart_all;

    /**
     * Must run after setContentView. The chart is looked up by R.id.combineChart and cast to
     * CombinedChart, not LineChart.
     */
    public void find_views() {
        llChart = findViewById(R.id.ll_chart);
        llChart_all = findViewById(R.id.ll_chart_all);

        chart = (CombinedChart) findViewById(R.id.combineChart);
        tv_chart_title = (TextView) findViewById(R.id.tv_chart_title);
        tv_reading_x = (TextView) findViewById(R.id.tv_reading_x);
        tv_reading_y = (TextView) findViewById(R.id.tv_reading_y);
        tv_x_unit = (TextView) findViewById(R.id.tv_x_unit);
        tv_y_unit = (TextView) findViewById(R.id.tv_y_unit);
    }

    /**
     * Looks up the views again instead of using the fields from find_views; the local chart and
     * llChart shadow those fields. A new RegressionChartBinder is created on each call.
     */
    public void show_chart() {
        Log.d(logTag, "show_chart_ex: ");

        // Get views
        CombinedChart chart = (CombinedChart) findViewById(R.id.combineChart);
        TextView tvTitle = (TextView) findViewById(R.id.tv_chart_title);
        TextView tvYUnit = (TextView) findViewById(R.id.tv_y_unit);
        TextView tvXUnit = (TextView) findViewById(R.id.tv_x_unit);
        LinearLayout llChart = findViewById(R.id.ll_chart);
        LinearLayout llChartAll = (LinearLayout) findViewById(R.id.ll_chart_all);
        LinearLayout llReading = (LinearLayout) findViewById(R.id.ll_reading);
        TextView tvReadingX = (TextView) findViewById(R.id.tv_reading_x);
        TextView tvReadingY = (TextView) findViewById(R.id.tv_reading_y);

        // Bind the data to the chart views
        RegressionChartBinder binder = new RegressionChartBinder(chart, tvTitle, tvYUnit, tvXUnit,
                llChart, llChartAll, llReading, tvReadingX, tvReadingY);

        // entries and regressionLine go to the binder as separate lists, next to lineProperty,
        // exactly as they stand when onResume runs.
        binder.bindRegressionChart(context, this, entries, lineProperty, regressionLine);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_scatter_line_combine);
        // Below a reported version of 7.0 the screen is locked to portrait; from 7.0 on, rotation
        // is allowed.
        boolean above_70 = AndroidVersion.getVersion(this) >= 7.0;
        if (!above_70) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        app = (Myapp) getApplication();
        setTitle(getString(R.string.chart));
        find_views();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.chart);

        ActivityHelper.setup(this);

        // Get data from intent
        Bundle bundle = getIntent().getExtras();
        // All three keys are read from the same bundle. "Entry", "LinePropery" and
        // "regresssionLineData" must match what the launching screen stored.
        if (bundle != null) {
            // Get data from bundle
            entries = bundle.getParcelableArrayList("Entry");
            lineProperty = bundle.getParcelable("LinePropery");
            regressionLine = bundle.getParcelableArrayList("regresssionLineData");
        } else {
            Log.e(logTag, "Activity_chart_line_common : bundle = null");
            // Calling finish() inside onCreate skips onResume, so show_chart is not reached with
            // the default empty lists.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drawing here rebuilds the combined chart from the current fields whenever the activity
        // returns to the foreground.
        show_chart();
    }

    @Override
    public void onClick(View v) {
    }
}
