/*
 * Displays a list of chart entries as a line chart with linear axes. onCreate sets the layout and
 * toolbar, then takes the entries and line properties from one of two places, chosen by the
 * data_from_myapp extra: the Myapp application object or parcelables in the intent. onResume hands
 * the entries, properties and freshly looked-up views to LineChartBinder.bindLinearChart. Because
 * of this, the chart is rebuilt each time the screen comes to the foreground. If there are no
 * extras at all, the activity finishes instead of drawing.
 */
package com.norritec.common_chart;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.util.ActivityHelper;
import app.util.AndroidVersion;

import chart.LineChartBinder;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.norritec.linearregressionplayground.MyLangCompat;
import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

import java.util.ArrayList;

/**
 * Line chart activity with linear axes.
 */
public class Activity_chart_line_common_linear extends MyLangCompat implements View.OnClickListener {
    final String logTag = "EECAL";
    Myapp app;
    Context context = this;
    /**
     * onCreate replaces this list with the one from Myapp or the intent, and show_chart reads the
     * field at draw time.
     */
    ArrayList<Entry> entries = new ArrayList<>();
    ArrayList<Entry> regressionData = new ArrayList<>();
    boolean data_from_app;

    // Chart properties
    LinePropery lineProperty = new LinePropery();

    // Views
    LineChart chart;
    TextView tv_chart_title, tv_reading_x, tv_reading_y, tv_x_unit, tv_y_unit;
    LinearLayout llChart_all, llChart;

    /**
     * Must run after setContentView, since findViewById returns null before the layout is
     * inflated.
     */
    public void find_views() {
        llChart = findViewById(R.id.ll_chart);
        llChart_all = findViewById(R.id.ll_chart_all);

        chart = (LineChart) findViewById(R.id.linechart);
        tv_chart_title = (TextView) findViewById(R.id.tv_chart_title);
        tv_reading_x = (TextView) findViewById(R.id.tv_reading_x);
        tv_reading_y = (TextView) findViewById(R.id.tv_reading_y);
        tv_x_unit = (TextView) findViewById(R.id.tv_x_unit);
        tv_y_unit = (TextView) findViewById(R.id.tv_y_unit);
    }

    /**
     * Looks the views up again instead of using the fields from find_views; the local chart and
     * llChart shadow those fields. A new LineChartBinder is built on every call and receives
     * entries and lineProperty as they are at that moment.
     */
    public void show_chart() {
        Log.d(logTag, "show_chart_ex: ");

        // Get views
        LineChart chart = (LineChart) findViewById(R.id.linechart);
        TextView tvTitle = (TextView) findViewById(R.id.tv_chart_title);
        TextView tvYUnit = (TextView) findViewById(R.id.tv_y_unit);
        TextView tvXUnit = (TextView) findViewById(R.id.tv_x_unit);
        LinearLayout llChart = findViewById(R.id.ll_chart);
        LinearLayout llChartAll = (LinearLayout) findViewById(R.id.ll_chart_all);
        LinearLayout llReading = (LinearLayout) findViewById(R.id.ll_reading);
        TextView tvReadingX = (TextView) findViewById(R.id.tv_reading_x);
        TextView tvReadingY = (TextView) findViewById(R.id.tv_reading_y);

        // Bind the data to the chart views
        LineChartBinder binder = new LineChartBinder(chart, tvTitle, tvYUnit, tvXUnit,
                llChart, llChartAll, llReading, tvReadingX, tvReadingY);

        binder.bindLinearChart(context,this,entries,lineProperty);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_line_common_linear);
        // Below a reported version of 7.0 the screen is locked to portrait; from 7.0 on, the
        // screen may rotate.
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
        if (bundle != null) {
            // A missing flag reads as false, which selects the intent parcelables.
            data_from_app = bundle.getBoolean("data_from_myapp", false);

            if (data_from_app) {
                // Get data from app singleton
                entries = app.chartEntries;
                lineProperty = app.chartProperties;
            } else {
                // Get data from bundle
                entries = bundle.getParcelableArrayList("Entry");
                lineProperty = bundle.getParcelable("LinePropery");
            }
        } else {
            Log.e(logTag, "Activity_chart_line_common : bundle = null");
            // Calling finish() inside onCreate ends the activity without onResume, so show_chart
            // is never reached with the default empty data.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding here rather than in onCreate redraws from the current fields whenever the
        // activity returns to the foreground.
        show_chart();
    }

    @Override
    public void onClick(View v) {
    }
}
