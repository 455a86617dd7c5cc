/*
 * Displays a list of chart entries as a line chart with logarithmic axes. onCreate sets the layout
 * and toolbar, then reads the entries and line properties only from parcelables in the intent
 * extras. onResume passes them, together with freshly looked-up views, to
 * LineChartBinder.bindLogChart, so each return to the foreground rebuilds the chart. If there are
 * no extras, the activity finishes in onCreate and nothing is drawn.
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
 * Line chart activity with logarithmic axes.
 */
public class Activity_chart_line_common_log extends MyLangCompat implements View.OnClickListener {
    final String logTag = "EECAL";
    Myapp app;
    Context context = this;
    /**
     * onCreate replaces this list with the "Entry" parcelable list, and show_chart reads it at
     * draw time.
     */
    ArrayList<Entry> entries = new ArrayList<>();
    ArrayList<Entry> regressionData = new ArrayList<>();
    // Chart properties
    LinePropery lineProperty = new LinePropery();

    // Views
    LineChart chart;
    TextView  tv_chart_title,tv_reading_x, tv_reading_y, tv_x_unit, tv_y_unit;
    /**
     * The field llChart1 holds R.id.ll_chart1. show_chart passes R.id.ll_chart to the binder.
     */
    LinearLayout llChart, llChart_all, llReading, llChart1;

    /**
     * Must run after setContentView, since findViewById returns null until the layout is inflated.
     * This method also caches llReading and llChart1, which the linear-axis screen does not keep.
     */
    public void find_views() {
        llChart = findViewById(R.id.ll_chart);
        llChart_all = findViewById(R.id.ll_chart_all);
        llReading = findViewById(R.id.ll_reading);
        llChart1 = findViewById(R.id.ll_chart1);

        chart = (LineChart) findViewById(R.id.linechart);
        tv_chart_title = (TextView) findViewById(R.id.tv_chart_title);
        tv_reading_x = (TextView) findViewById(R.id.tv_reading_x);
        tv_reading_y = (TextView) findViewById(R.id.tv_reading_y);
        tv_x_unit = (TextView) findViewById(R.id.tv_x_unit);
        tv_y_unit = (TextView) findViewById(R.id.tv_y_unit);
    }

    /**
     * Same view binding as the linear chart, but drawn with bindLogChart. The local chart and
     * llChart shadow the fields of the same name.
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

        // Only this call differs from the linear-axis screen: bindLogChart does the log-axis
        // drawing, and this activity supplies the views, entries and properties.
        binder.bindLogChart(context, this, entries, lineProperty);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_line_common_log);
        // A reported version below 7.0 locks the screen to portrait; from 7.0 on, rotation is
        // allowed.
        boolean above_70 = AndroidVersion.getVersion(this) >= 7.0;
        if (!above_70) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // getApplication returns the process's Application instance, which is cast to Myapp and
        // stored for this screen.
        app = (Myapp)getApplication();
        setTitle(getString(R.string.chart));
        find_views();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.chart);

        ActivityHelper.setup(this);

        // Get data from intent
        Bundle bundle = getIntent().getExtras();
        // Only the intent path exists here. A data_from_myapp extra is ignored, and "Entry" and
        // "LinePropery" must be present under exactly those keys.
        if (bundle != null) {
                // Get data from bundle
                entries = bundle.getParcelableArrayList("Entry");
                lineProperty = bundle.getParcelable("LinePropery");
        } else {
            Log.e(logTag, "Activity_chart_line_common : bundle = null");
            // Calling finish() in onCreate ends the activity before onResume, so show_chart does
            // not run without data.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the current fields every time the activity becomes visible again, including
        // after rotation on 7.0 and above.
        show_chart();
    }

    @Override
    public void onClick(View v) {
    }
}
