/*
 * Shows a scatter chart of one dataset chosen by the spinner_type and spinner_pos extras: types 1
 * and 2 build a classified dataset from a factory, and type 5 takes the application's current
 * dataset without classes. onCreate fills the X, Y and class spinners from the dataset's names and
 * labels, then draws, and every later selection on any spinner redraws. drawChart turns the raw
 * rows into points sorted by the chosen X column, groups them into one series per class or a
 * single chosen class, and hands the series, colors and axis ranges to a chart binder. The legend
 * then lists each drawn series in its color, except for type 5, where the class controls are
 * hidden.
 */
package com.norritec.group_ml.act_ml_scatter;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.norritec.common_chart.Aaxis_Prop;
import com.norritec.common_chart.LinePropery;
import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.billing.Dataset;
import app.billing.DatasetFactory;
import app.billing.DataPoint;
import app.billing.DataPointHelper;
import app.billing.Range;
import app.util.ActivityHelper;
import chart.ScatterChartBinder;
import compat.ColorUtil;
import knndata.KnnDatasetFactory;

public class Activity_ml_scatter extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener
{
    Context context = this;

    Spinner spinnerX, spinnerY, spinnerClass;
    ArrayAdapter xAdapter, yAdapter, classAdapter;

    Myapp app;
    /**
     * spinnerType selects the dataset source (1, 2 or 5) and spinnerPos the dataset within that
     * source; both stay 0 when the intent has no extras.
     */
    int spinnerType, spinnerPos;
    /**
     * Stays null for any other spinnerType, in which case nothing is set up or drawn.
     */
    Dataset data;
    TextView legendView;

    public void initViews()
    {
        legendView = findViewById(R.id.tv_legend);
        spinnerX = findViewById(R.id.spinner_x);
        spinnerY = findViewById(R.id.spinner_y);
        spinnerClass = findViewById(R.id.spinner_class);

        // The activity handles selections on all three spinners, and each selection redraws the
        // chart.
        spinnerX.setOnItemSelectedListener(this);
        spinnerY.setOnItemSelectedListener(this);
        spinnerClass.setOnItemSelectedListener(this);
    }

    public void setupSpinners()
    {
        if (spinnerType == 1)
        {
            KnnDatasetFactory loader = new KnnDatasetFactory();
            data = loader.create(spinnerPos);
        }
        else if (spinnerType == 2)
        {
            DatasetFactory factory = new DatasetFactory();
            data = factory.getLogisticDataset(spinnerPos);
        }
        else if (spinnerType == 5)
        {
            data = app.getDataset();
        }
        // Any other spinnerType, or a null dataset, leaves the spinners without adapters.
        if (data == null)
            return;
        // Datasets from the application have outputs but no classes, so they use a different
        // spinner layout.
        if (spinnerType == 5)
        {
            setupNoClassSpinners();
            return;
        }

        String[] names = data.getInputNames();
        xAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, names);
        xAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerX.setAdapter(xAdapter);

        // Both axes offer the input features, and Y starts on the second one so the first chart
        // plots two distinct columns, which needs at least two inputs.
        yAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, names);
        yAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerY.setAdapter(yAdapter);
        spinnerX.setSelection(0);
        spinnerY.setSelection(1);

        //setup class spinner
        int n = 0;
        String[] labels = data.getClassLabels();
        // Position 0 is the All entry and later positions follow the class labels, so the logistic
        // labels give All, Not buy, Buy. The array is sized from getClassCount, so there must be
        // no more labels than classes.
        String[] class_names = new String[data.getClassCount() + 1];
        class_names[n++]=getString(R.string.all);
        for (int c=0;c<labels.length;c++)
        {
            class_names[n++]=labels[c];
        }
        classAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, class_names);
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerClass.setAdapter(classAdapter);
    }

    public void drawChart()
    {
        // These positions index directly into the feature arrays and, for type 5, into the label
        // arrays.
        int x_index = spinnerX.getSelectedItemPosition();
        int y_index = spinnerY.getSelectedItemPosition();
        int class_index = spinnerClass.getSelectedItemPosition();
        // Points are built from the raw data, not the normalized data, so the axes show original
        // values.
        ArrayList<DataPoint> ar_point = DataPointHelper.createDataPoints(data.getInputData(), data.getOutputData());

        //sort points by the selected x value
        // MPAndroidChart expects entries ordered by x, so the points are sorted on the chosen x
        // column before conversion.
        Collections.sort(ar_point, new Comparator<DataPoint>()
        {
            @Override
            public int compare(DataPoint dp1, DataPoint dp2)
            {
                double x1, x2;

                // Ascending by the selected X feature; equal values compare as 0 and keep their
                // relative order, since Collections.sort is stable.
                x1 = dp1.getFeatures()[x_index];
                x2 = dp2.getFeatures()[x_index];
                if (x1 > x2)
                    return 1;
                else if (x1 == x2)
                    return 0;
                else
                    return -1;
            }
        });

        Range rx, ry;
        // For type 5 the Y axis is an output column, so its range comes from the labels.
        if (spinnerType == 5)  // no class
        {
            rx = DataPointHelper.getFeatureRange(ar_point, x_index);
            ry = DataPointHelper.getLabelRange(ar_point, y_index);
        }
        else
        {
            rx = DataPointHelper.getFeatureRange(ar_point, x_index);
            ry = DataPointHelper.getFeatureRange(ar_point, y_index);
        }
        ArrayList<ArrayList<Entry>> ar_ar_entry = new ArrayList();

        // use class index to determine output class count and filter condition
        // filter_class -1 : one series per class (All), otherwise a single series of that class
        int filter_class = -1, series_count = -1;
        // A class spinner position p above 0 picks class p - 1. Example: with the logistic
        // dataset, position 2 (Buy) gives filter_class 1 and one series holding only points whose
        // first output is 0.5 or more.
        if (class_index == 0)
        {
            filter_class = -1;
            series_count = data.getClassCount();
        }
        else if (class_index == 1)
        {
            filter_class = 0;
            series_count = 1;
        }
        else if (class_index == 2)
        {
            filter_class = 1;
            series_count = 1;
        }
        else if (class_index == 3)
        {
            filter_class = 2;
            series_count = 1;
        }
        else
        {
            // Positions past 3, or no valid selection such as from the hidden class spinner of
            // type 5, fall back to one series per class.
            filter_class = -1;
            series_count = data.getClassCount();
        }

        // One color per plotted series, so the legend lists only the series drawn.
        int [] dataset_colors = new int[series_count];
        // Series c holds the points of class c when all classes are shown, or the points of
        // filter_class when one class is chosen; for type 5 every series gets all points, each as
        // feature X against output Y.
        for (int c = 0; c < series_count; c++)
        {
            ArrayList<Entry> ar_entry = new ArrayList<>();
            if (spinnerType == 5)  // no class
            {
                for (int i = 0; i < ar_point.size(); i++)
                {
                    DataPoint dp = ar_point.get(i);
                    ar_entry.add(
                            new Entry((float) dp.getFeatures()[x_index], (float) dp.getLabels()[y_index]));
                }
            }
            else
            {
                for (int i = 0; i < ar_point.size(); i++)
                {
                    DataPoint dp = ar_point.get(i);
                    // Only the first output decides the class, through the dataset's own toClass
                    // threshold.
                    int class_value = data.toClass(dp.getLabels()[0]);
                    // filter out unwanted class
                    if ((class_value == filter_class) || ((filter_class == -1) && (class_value == c)))
                    {
                        ar_entry.add(
                                new Entry((float) dp.getFeatures()[x_index], (float) dp.getFeatures()[y_index])
                        );
                    }
                }
            }

            // Colors follow the class number, not the series number, so a class keeps the same
            // color whether it is shown alone or with the others.
            if (filter_class == -1)
            {
                dataset_colors[c]=DataPointHelper.getColor(context, c);
            }
            else
            {
                dataset_colors[c]=DataPointHelper.getColor(context, filter_class);
            }
            ar_ar_entry.add(ar_entry);
        }

        // Chart styling with no title or axis labels, values hidden and circles shown.
        LinePropery lp_configure = new LinePropery();
        lp_configure.title = "";
        lp_configure.showValues = false;
        lp_configure.showCircles = true;
        lp_configure.color = ColorUtil.getColor(context, R.color.blue_line);
        lp_configure.fillArea = false;
        lp_configure.xLabel = "";
        lp_configure.yLabel = "";
        lp_configure.cubic = false;
        lp_configure.xAxisInfo = new Aaxis_Prop("", "", 0);
        lp_configure.yAxisInfo = new Aaxis_Prop("", "", 1);
        lp_configure.chartMode = 0;

        CombinedChart lineChart = findViewById(R.id.combineChart);
        TextView tvTitle = findViewById(R.id.tv_chart_title);
        TextView tvy = findViewById(R.id.tv_y_unit);
        TextView tvx = findViewById(R.id.tv_x_unit);
        LinearLayout ll_chart = findViewById(R.id.ll_chart);
        LinearLayout ll_chart_all = findViewById(R.id.ll_chart_all);
        LinearLayout ll_reading = findViewById(R.id.ll_reading);
        TextView tv_rx = findViewById(R.id.tv_reading_x);
        TextView tv_ry = findViewById(R.id.tv_reading_y);

        // The binder receives the chart with its title, unit, layout and reading views, and draws
        // the series with the computed colors and ranges.
        ScatterChartBinder chartBinder = new ScatterChartBinder(
                lineChart, tvTitle, tvy, tvx, ll_chart, ll_chart_all, ll_reading, tv_rx, tv_ry
        );
        chartBinder.bindScatterChart(
                context,
                this,
                ar_ar_entry,
                lp_configure,
                dataset_colors, rx, ry, false, false);

        // update legend color list
        updateLegend(dataset_colors);
    }

    /*
        When no output class, hide the spinner and legendView
     */
    void setupNoClassSpinners()
    {
        // X lists the inputs and Y the outputs, both starting at the first entry.
        String[] in_names = data.getInputNames();
        String[] out_names = data.getOutputNames();

        xAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, in_names);
        xAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerX.setAdapter(xAdapter);
        spinnerX.setSelection(0);

        yAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, out_names);
        yAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerY.setAdapter(yAdapter);
        spinnerY.setSelection(0);

        // The class spinner is hidden and never gets an adapter, so drawChart sees no valid class
        // position.
        spinnerClass.setVisibility(View.GONE);
        legendView.setVisibility(View.GONE);
        LinearLayout ll_output_class = findViewById(R.id.ll_output_class);
        ll_output_class.setVisibility(View.GONE);
    }

    /**
     * update the legend text to show chart color
     * @param dataset_colors color of each plotted series
     */
    public void updateLegend(int[] dataset_colors)
    {
        // Type 5 has no classes, and its legend view is hidden.
        if (spinnerType == 5)
            return;

        int class_index = spinnerClass.getSelectedItemPosition();
        // One marker per series position, so at most three series can be labelled, matching the
        // three single-class positions of the class spinner.
        String []ar_class_text = {"O", "+", "X"};
        int color_len = dataset_colors.length;
        String []class_label = data.getClassLabels();
        SpannableStringBuilder tv_ssb = new SpannableStringBuilder();


        for (int i = 0; i < color_len; i++)
        {
            String class_text;
            if (class_index==0)
            {
                // All shows one line per class in class order, while a single chosen class shows
                // the label at its spinner position minus one.
                class_text = class_label[i];
            }
            else
            {
                class_text = class_label[class_index-1];
            }

            // Example: all classes of the logistic dataset give the lines "O Not buy" and "+ Buy",
            // separated by CRLF with nothing after the last line.
            String st = String.format("%s %s%s",
                 ar_class_text[i], class_text, (i == (color_len - 1)) ? "" : "\r\n");
            SpannableString ss = new SpannableString(st);
            ForegroundColorSpan fcs = new ForegroundColorSpan(dataset_colors[i]);
            // The span covers the whole line, so marker and label both take the series color.
            ss.setSpan(fcs, 0, ss.length(),0);
            tv_ssb.append(ss);
        }
        legendView.setText(tv_ssb, TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ml_scatter);
        app = (Myapp) getApplication();

        initViews();
        setTitle(getString(R.string.scatter_chart));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.scatter_chart);
        ActivityHelper.setup(this);

        Bundle b = getIntent().getExtras();
        if (b != null)
        {
            // Bundle.getInt returns 0 for a missing key.
            spinnerType = b.getInt("spinner_type");
            spinnerPos = b.getInt("spinner_pos");
        }
        // The spinners must have adapters before drawChart reads their selected positions. Without
        // a dataset there is nothing to draw.
        setupSpinners();
        if (data != null) drawChart();
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {
        // Any change on X, Y or class redraws everything from the dataset, so no chart state is
        // kept between draws.
        drawChart();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {

    }
}
