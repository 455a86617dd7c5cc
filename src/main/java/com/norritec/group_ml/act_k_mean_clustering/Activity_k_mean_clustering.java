/*
 * Lets the user pick a dataset from a spinner and a cluster count, runs k-means on it, and draws
 * clusters and centroids as a scatter chart. It can also save a text report, chart inertia for 1
 * to 11 clusters, and predict the cluster of an input. Every chart draw, prediction and count
 * change builds a fresh KMeans from the shared dataset and clusterCount fields, so clustering is
 * recomputed each time rather than cached. pdata travels to the predict screen and back through
 * startActivityForResult, and onActivityResult routes both it and the save-file Uri by request
 * code. resultText holds the latest report until the document picker returns, and bPredict decides
 * whether the prediction point and legend entry are drawn.
 */
package com.norritec.group_ml.act_k_mean_clustering;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.billing.ArrayFormatter;
import app.billing.DataPoint;
import app.billing.DataPointHelper;
import app.billing.Dataset;
import app.billing.DatasetFactory;
import app.billing.Range;
import kmeans.ClusterCount;
import app.knn.IntRangeInputDialog;
import kmeans.KMeans;
import app.util.ActivityHelper;
import app.util.MessageBox;

import chart.ScatterChartBinder;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.norritec.common_chart.Aaxis_Prop;
import com.norritec.common_chart.Activity_chart_line_common_linear;
import com.norritec.common_chart.LinePropery;
import com.norritec.group_ml.act_predict_nn.Activity_predict_nn;
import com.norritec.group_ml.act_predict_nn.PredictData;
import com.norritec.group_ml.act_viewer.Activity_dataset_viewer;
import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

import dialog.ConfirmDialog2;
import dialog.DialogCallback;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import compat.ColorUtil;

public class Activity_k_mean_clustering extends AppCompatActivity implements View.OnClickListener {
    Spinner datasetSpinner;
    TextView tvSetting, tvInstance;
    Button btnDatasetViewer, btnSetting, btnPredict, btnClustering, btnInertia;
    ImageButton btnChart;
    ProgressBar progressBar;
    Context context = this;

    /**
     * Null until the spinner listener creates it or the predict screen returns one; it holds the
     * prediction input and, after showPrediction, the predicted cluster index.
     */
    PredictData pdata;
    /**
     * Replaced whenever the spinner selection changes and fetched again in showPrediction; every
     * clustering call reads this field.
     */
    Dataset dataset;
    ClusterCount clusterCount;

    /**
     * Null until the first runClustering; writeResultToFile returns without writing while it is
     * null.
     */
    String resultText;
    final int REQUEST_SAVE_FILE = 1000;   // request code for save file
    final int REQUEST_PREDICT = 1001;    // request code for predict screen
    /**
     * Set only by showPrediction and cleared by setClusterCount, so a prediction made under one
     * cluster count is not drawn after the count changes.
     */
    boolean bPredict;
    /**
     * Set in onCreate so the initial runClustering draws the chart without a dialog; runClustering
     * clears it on that first use, so every later run shows the result dialog.
     */
    boolean skip_dialog;        // flag to show dialog after clustering

    /**
     * Must run after setContentView, since every lookup here reads the inflated layout; each
     * button routes its clicks to onClick in this activity.
     */
    public void initViews() {
        datasetSpinner = (Spinner) findViewById(R.id.spinner_dataset);
        tvSetting = (TextView) findViewById(R.id.tv_setting);
        tvInstance = (TextView) findViewById(R.id.tv_instance);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);
        btnDatasetViewer = (Button) findViewById(R.id.btn_dataset_viewer);
        btnDatasetViewer.setOnClickListener(this);
        btnSetting = (Button) findViewById(R.id.btn_setting);
        btnSetting.setOnClickListener(this);

        btnChart = (ImageButton) findViewById(R.id.btn_chart);
        btnChart.setOnClickListener(this);
        btnPredict = (Button) findViewById(R.id.btn_predict1);
        btnPredict.setOnClickListener(this);

        btnClustering = (Button) findViewById(R.id.btn_clustering);
        btnClustering.setOnClickListener(this);
        btnInertia = (Button) findViewById(R.id.btn_inertia);
        btnInertia.setOnClickListener(this);

        final LinearLayout ll2 = (LinearLayout) findViewById(R.id.ll_chart_old);
        ll2.setVisibility(View.GONE);
    }

    /**
     * Opens the system document creator with "k-means.txt" as the suggested name; the Uri the user
     * picks comes back to onActivityResult under REQUEST_SAVE_FILE.
     */
    public void launchSaveFileDialog() {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_TITLE, "k-means.txt");
        startActivityForResult(intent, REQUEST_SAVE_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return a result code other than RESULT_OK, so nothing is written in
        // that case.
        if (requestCode == REQUEST_SAVE_FILE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    Log.d("EECAL", "onActivityResult: " + uri.toString());

                    // Keeps only the read and write grant bits from the returned flags and
                    // persists that grant for the Uri before writing to it.
                    final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getContentResolver().takePersistableUriPermission(uri, takeFlags);
                    writeResultToFile(uri);
                }
            }
        } else if (requestCode == REQUEST_PREDICT)
        {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle!=null)
                {
                    // Replaces pdata with the object the predict screen returned; showPrediction
                    // then reruns clustering and classifies its inputs.
                    pdata = bundle.getParcelable("predictData_return");
                    showPrediction();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Compares view identity against each button; the checks are independent ifs, but a view
        // can equal at most one button.
        if (view == btnDatasetViewer) {
            openDatasetViewer();
        }
        if (view == btnSetting) {
            chooseClusterCount();
        }
        if (view == btnClustering) {
            runClustering();
        }
        if (view == btnInertia) {
            showInertiaChart();
        }
        if (view == btnPredict) {
            openPredictScreen();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_k_mean_clustering);
        initViews();
        // set title
        setTitle(getString(R.string.k_mean_clustering));
        // Must be set before the runClustering call at the end of onCreate, which consumes and
        // clears it.
        skip_dialog = true;
        Toolbar toolbar = findViewById(R.id.toolbar);  // Attaching the layout to the toolbar object
        setSupportActionBar(toolbar);    // Setting toolbar as the ActionBar with setSupportActionBar() call
        toolbar.setTitle(R.string.k_mean_clustering);
        ActivityHelper.setup(this);

        // Reads the spinner's current position before the listener is attached, so a dataset
        // exists for the first updateInfo and clustering.
        int spinner_pos = datasetSpinner.getSelectedItemPosition();
        DatasetFactory factory = new DatasetFactory();
        dataset = factory.getKMeanDataset(spinner_pos);
        clusterCount = new ClusterCount();

        datasetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                DatasetFactory factory2 = new DatasetFactory();
                dataset = factory2.getKMeanDataset(i);
                // The predict and viewer screens read the chosen dataset from Myapp.
                ((Myapp) getApplication()).setDataset(dataset);
                // Sized from the new dataset's input and output counts and seeded with its first
                // input row, so the predict screen opens with valid input.
                pdata = new PredictData(dataset.getInputCount(), dataset.getOutputCount());
                pdata.setInputs(dataset.getFirstInputRow());

                // Refreshes only the text; the chart is not redrawn until the next clustering,
                // prediction or count change.
                updateInfo();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        updateInfo();
        runClustering();        // Run clustering at first run
    }

    /**
     * Joins three CRLF-terminated parts with an extra blank line after the inertia. For example,
     * k=3 and inertia 12.5 give the cluster-count label "=3", then the inertia label "=12.5", a
     * blank line, and the centroid matrix with one name per row.
     */
    private String buildResultText(double[][] centroids, int k, String[] cluster_name, double inertia) {

        String csetting = getString(R.string.no_of_cluster) + "=" + k + "\r\n";        // setting Data

        String creport = getString(R.string.inertia) + "=" + inertia + "\r\n";           // INERTIA
        String ccenter = ArrayFormatter.formatMatrix(centroids, cluster_name) + "\r\n";     // Centroid data

        return csetting + creport + "\r\n" + ccenter;
    }

    /**
     * Runs eleven separate k-means fits for k = 1 to 11 and stores each inertia at index k-1, for
     * example k=4 at inertia[3]. This path does not go through setClusterCount, so its limit of 9
     * does not apply here.
     */
    public void showInertiaChart() {
        double[] inertia = new double[11];
        for (int i = 1; i <= 11; i++) {
            KMeans kmeanModel = new KMeans();
            // Each fit is computed synchronously in this click handler before the chart screen
            // opens.
            kmeanModel.run(dataset, i);
            inertia[i - 1] = kmeanModel.getInertia();
        }
        openInertiaChart(inertia);
    }

    /**
     * Passes the spinner position, the dataset name at the same index of the
     * K_MEAN_CLUSTERING_ARRAY resource, the current pdata and a dataset_type of 4. This is the
     * same type value the dataset viewer receives; the result returns under REQUEST_PREDICT.
     */
    public void openPredictScreen() {
        Bundle extras = new Bundle();
        int spinner_pos = datasetSpinner.getSelectedItemPosition();
        String[] ml_arr = getResources().getStringArray(R.array.K_MEAN_CLUSTERING_ARRAY);
        extras.putInt("spinner_pos", spinner_pos);
        extras.putString("dataset_name", ml_arr[spinner_pos]);
        extras.putParcelable("predictData", pdata);
        extras.putInt("dataset_type", 4);

        Intent intent = new Intent(context, Activity_predict_nn.class);
        intent.putExtras(extras);
        startActivityForResult(intent, REQUEST_PREDICT);
    }

    public void openDatasetViewer() {
        int spinner_pos = datasetSpinner.getSelectedItemPosition();
        // A position of -1 means nothing is selected and would index the name array out of range,
        // so the viewer is not opened.
        if (spinner_pos == -1) return;
        String[] ml_arr = getResources().getStringArray(R.array.K_MEAN_CLUSTERING_ARRAY);
        Bundle extras = new Bundle();
        extras.putInt("spinner_pos", spinner_pos);
        extras.putString("dataset_name", ml_arr[spinner_pos]);
        extras.putInt("dataset_type", 4);
        Intent intent = new Intent(context, Activity_dataset_viewer.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * Hands the dialog the current count as its starting value and the dataset's sample count as
     * the upper bound. Confirmed values still pass through setClusterCount, which rejects anything
     * above 9.
     */
    public void chooseClusterCount() {
        int max = dataset.getSampleCount();
        int old_count = clusterCount.getCount();
        IntRangeInputDialog dialog = new IntRangeInputDialog();
        dialog.init(context, this, getString(R.string.no_of_cluster),
                old_count, max, 1);
        dialog.show();
        // The callback is attached after show; it only fires on a later user action, so the order
        // works.
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onResult(String result, int flag) {
                // Only the OK result applies the value; any other flag leaves the count unchanged.
                if (flag == IntRangeInputDialog.okResult) {
                    int k = dialog.getValue();
                    setClusterCount(k);
                }
            }
        });
    }

    public void showPrediction() {
        int k = clusterCount.getCount();
        int spinner_pos = datasetSpinner.getSelectedItemPosition();
        // Fetches the dataset again from the spinner position, without updating Myapp, and returns
        // silently if the factory yields null.
        DatasetFactory factory = new DatasetFactory();
        dataset = factory.getKMeanDataset(spinner_pos);
        if (dataset == null) {
            return;
        }
        double[] x = pdata.getInputs();
        KMeans kmeanModel = new KMeans();
        // Reclusters with the current count so the prediction is made against the same centroids
        // that drawChart then shows.
        kmeanModel.run(dataset, k);
        // predict returns a 0-based cluster index, which is stored in pdata; the message adds 1,
        // so index 0 is shown as cluster 1.
        int p = kmeanModel.predict(x);
        pdata.setClassIndex(p);

        //Drawing text to display
        String sInput = getString(R.string.input) + " : " + ArrayFormatter.format(x) + "\r\n\r\n";
        String sPredict = getString(R.string.cluster) + " : " + (p + 1) + "\r\n\r\n";
        MessageBox.show(context, getString(R.string.MESSAGE), sInput + sPredict);
        // Must be set before drawChart so the chart and legend include the prediction point.
        bPredict = true;
        drawChart(kmeanModel);
    }

    public void runClustering() {
        // resultText is kept in a field because the save-file flow finishes later in
        // onActivityResult and writes it then.
        int k = clusterCount.getCount();
        KMeans kmeanModel = new KMeans();
        kmeanModel.run(dataset, k);
        double[][] centroids = kmeanModel.getCentroids();
        double inertia = kmeanModel.getInertia();

        // All k centroid names are the same string, so the report labels rows identically and only
        // their order tells them apart.
        String[] centroid_name = new String[k];
        for (int i = 0; i < k; i++) {
            centroid_name[i] = getString(R.string.centroid);
        }

        resultText = buildResultText(centroids, k, centroid_name, inertia);       // create result string and display it
        drawChart(kmeanModel);
        // The first call from onCreate still computes resultText and draws the chart; only the
        // dialog is skipped.
        if (skip_dialog) {
            skip_dialog = false;
            return;
        }
        ConfirmDialog2 dialog = new ConfirmDialog2();
        dialog.init(context, this, getString(R.string.MESSAGE),
                resultText,
                getString(R.string.OK),
                getString(R.string.CANCEL),
                getString(R.string.SAVE));
        dialog.show();
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onResult(String result, int flag) {
                // Only the SAVE (neutral) button leads to the save-file picker. OK and CANCEL just
                // close the dialog.
                if (flag == ConfirmDialog2.RESULT_NEUTRAL) {
                    launchSaveFileDialog();
                }
            }
        });
    }

    public void setClusterCount(int k) {
        // For example, k=10 only shows the limit message; the count, chart and prediction flag
        // stay as they were.
        if (k > 9) {
            MessageBox.show(context, getString(R.string.MESSAGE), getString(R.string.max_kmean_value));
            return;
        }
        clusterCount.setCount(k);
        // Cleared before runClustering, whose drawChart call reads it, so the old prediction point
        // is not drawn against the new clusters.
        bPredict = false;
        updateInfo();
        // Reclusters immediately; because skip_dialog was already cleared in onCreate, this always
        // opens the result dialog.
        runClustering();
    }

    public void updateInfo() {
        // update display of cluster count
        tvSetting.setText(clusterCount.getText(context));
        // display number of data points
        int m = dataset.getSampleCount();
        tvInstance.setText(getString(R.string.no_of_instance) + " : " + m);
    }

    public void updateLegend(int[] col_arr, int k) {
        // The legend always has a centroid entry coloured with the same ARGB int that drawChart
        // uses for the centroid series.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String line_center = getString(R.string.centroid) + " X   ";
        SpannableString sp_center = new SpannableString(line_center);
        sp_center.setSpan(new ForegroundColorSpan(-2139062144), 0, sp_center.length(), 0);   // semi-transparent grey
        sb.append(sp_center);

        // Prediction marker
        if (bPredict) {
            String line_predict = getString(R.string.prediction) + " \u25B3  "; // Triangle
            SpannableString sp_predict = new SpannableString(line_predict);
            int pcolor = DataPointHelper.getColor(context, pdata.getClassIndex());
            sp_predict.setSpan(new ForegroundColorSpan(pcolor), 0, sp_predict.length(), 0);
            sb.append(sp_predict);
        }


        TextView tv = (TextView) findViewById(R.id.tv_legend);
        tv.setText(sb, TextView.BufferType.SPANNABLE);
    }

    /**
     * Creates and displays a scatter chart after k-means clustering.
     *
     * <p>This method generates a scatter plot that visualizes the results of the k-means
     * clustering algorithm. It displays each cluster in a distinct color, shows cluster
     * centroids, and optionally plots a prediction point if available.</p>
     *
     * <p><b>Functionality:</b></p>
     * <ul>
     *     <li>Assigns each data point to its respective cluster using k-means results.</li>
     *     <li>Sorts data points by the first feature.</li>
     *     <li>Takes the axis ranges from the data, widens them to the prediction input if any, and zooms them by 1.2.</li>
     *     <li>Creates scatter series for each cluster with assigned colors.</li>
     *     <li>If a prediction exists, adds it as a separate point with its predicted class color.</li>
     *     <li>Adds a scatter series showing cluster centroids with a reserved color.</li>
     *     <li>Binds the series to the chart views.</li>
     *     <li>Calls {@code updateLegend()} to update on-screen chart legends.</li>
     * </ul>
     *
     * @param model The {@link KMeans} object containing cluster assignments and centroids.
     */
    public void drawChart(KMeans model) {
        // Must equal the k the model was run with; every caller runs KMeans with clusterCount's
        // value just before calling this.
        int k = clusterCount.getCount();

        // Holds one cluster index per sample, in row order; createIndexedDataPoints pairs each
        // input row with its index so that points can be split by cluster below.
        int[] assigned_cluster = model.getAssignments();
        ArrayList<DataPoint> dataPoints = DataPointHelper.createIndexedDataPoints(dataset.getInputData(), dataset.getOutputData(), assigned_cluster);
        Collections.sort(dataPoints, new Comparator<DataPoint>() {
            @Override
            public int compare(DataPoint dataPoint, DataPoint t1) {
                // Orders by the first feature only; equal first features compare as 0, so their
                // relative order is not defined by the second feature.
                if (dataPoint.getFeatures()[0] > t1.getFeatures()[0]) {
                    return 1;
                } else
                    return dataPoint.getFeatures()[0] == t1.getFeatures()[0] ? 0 : -1;
            }
        });

        // Counts series added beyond the k clusters: 1 for the centroids, plus 1 more when a
        // prediction is shown.
        int nDataset = 1;
        Range range_x, range_y;

        // Only features 0 and 1 are plotted, so any further input columns do not affect the chart.
        range_x = DataPointHelper.getFeatureRange(dataPoints, 0);
        range_y = DataPointHelper.getFeatureRange(dataPoints, 1);

        // Widens the ranges to the prediction input so that point cannot fall outside the axes.
        if (bPredict) {
            range_x.include(pdata.getInput(0));
            range_y.include(pdata.getInput(1));
            nDataset++;
        }
        range_x.zoom(1.2);
        range_y.zoom(1.2);

        ArrayList<ArrayList<Entry>> dataSets = new ArrayList<>();
        // Colour slots follow series order. With k=3 and a prediction there are 5 slots: 0-2 for
        // clusters, 3 for the prediction and 4 for the centroids. Without a prediction there are 4
        // slots, with the centroids at 3.
        int[] col_arr = new int[k + nDataset];
        // Add all data points for the clusters
        for (int i = 0; i < k; i++) {
            ArrayList<Entry> entry = new ArrayList<>();
            // Each cluster scans the whole sorted list, so building the series takes k passes over
            // all points.
            for (int j = 0; j < dataPoints.size(); j++) {
                DataPoint d = dataPoints.get(j);
                if (d.getIndex() == i) {
                    entry.add(new Entry((float) (d.getFeatures()[0]), (float) (d.getFeatures()[1])));
                }
            }
            col_arr[i] = DataPointHelper.getColor(context, i);
            dataSets.add(entry);
        }

        // Add prediction
        if (bPredict) {
            ArrayList<Entry> entry = new ArrayList<>();
            entry.add(new Entry((float) pdata.getInput(0), (float) pdata.getInput(1)));
            // Slot k is free only in the prediction case, since nDataset is 2 there; the
            // prediction takes its cluster's colour.
            col_arr[k] = DataPointHelper.getColor(context, pdata.getClassIndex());
            dataSets.add(entry);
        }

        // Draw all centroids
        double[][] centers = model.getCentroids();
        ArrayList<Entry> entry = new ArrayList<>();
        for (int i = 0; i < k; i++) {
            // Uses the first two coordinates of each centroid, matching the two plotted features.
            entry.add(new Entry((float) (centers[i][0]), (float) (centers[i][1])));
        }
        // k + nDataset - 1 is always the last slot, whether or not a prediction series was added.
        col_arr[k + nDataset - 1] = -2139062144;   // semi-transparent grey
        dataSets.add(entry);

        LinePropery lp = new LinePropery();
        lp.title = "";
        lp.cubic = false; // not smooth
        lp.showCircles = true;  // DRAW SHAPE
        lp.color = ColorUtil.getColor(context, R.color.blue_line);
        lp.fillArea = false;   // not fill shape
        lp.xLabel = "";
        lp.yLabel = "";
        lp.showValues = false;
        lp.xAxisInfo = new Aaxis_Prop("", "", 0);
        lp.yAxisInfo = new Aaxis_Prop("", "", 1);
        lp.chartMode = 0;

        CombinedChart chart = (CombinedChart) findViewById(R.id.combineChart);

        TextView tvChartTitle = (TextView) this.findViewById(R.id.tv_chart_title);
        TextView tvYunit = (TextView) this.findViewById(R.id.tv_y_unit);
        TextView tvXunit = (TextView) this.findViewById(R.id.tv_x_unit);
        LinearLayout ll_chart = (LinearLayout) this.findViewById(R.id.ll_chart);
        LinearLayout ll_chart_all = (LinearLayout) this.findViewById(R.id.ll_chart_all);
        LinearLayout ll_reading = (LinearLayout) this.findViewById(R.id.ll_reading);
        TextView tv_reading_x = (TextView) this.findViewById(R.id.tv_reading_x);
        TextView tv_reading_y = (TextView) this.findViewById(R.id.tv_reading_y);

        ScatterChartBinder binder = new ScatterChartBinder(chart, tvChartTitle, tvYunit, tvXunit, ll_chart, ll_chart_all, ll_reading, tv_reading_x, tv_reading_y);
        // Ranges, colours and series are handed over together; colours pair with series by index,
        // so col_arr's order must match dataSets'.
        binder.bindScatterChart(context, this, dataSets, lp, col_arr, range_x, range_y, true, bPredict);

        // Called after binding so the prediction colour reflects the pdata class index set in
        // showPrediction.
        updateLegend(col_arr, k);
    }

    public void writeResultToFile(Uri uri) {
        Log.d("EECAL", "write_k-means_textfile: ");

        // Both guards return without any message, so a missing Uri or report writes nothing
        // silently.
        if (uri == null) return;
        if (resultText == null) return;

        // The try-with-resources closes the stream even when write fails; OutputStreamWriter
        // without a charset uses the platform default encoding.
        try (OutputStream output = context.getContentResolver().openOutputStream(uri)) {
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(output));
            bw.write(resultText);
            bw.flush();
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
            MessageBox.show(context, getString(R.string.MESSAGE), getString(R.string.error_in_saving_file));
            // Returns early so that the success message is shown only when writing finished
            // without an IOException.
            return;
        }
        MessageBox.show(context, getString(R.string.MESSAGE), getString(R.string.file_saved));
    }

    /**
     * Builds one series with the cluster count on x and the inertia on y. The chart activity
     * receives it under the key "Entry" and the line settings under "LinePropery".
     */
    public void openInertiaChart(double[] inertia) {
        ArrayList<Entry> v = new ArrayList<>();
        for(int i=0; i<inertia.length; i++)
        {
            // x is the 1-based cluster count, so inertia[0] is plotted at x=1.
            int n = i+1;
            v.add(new Entry(n, (float) inertia[i]));
        }

        LinePropery lp = new LinePropery();
        lp.title = "";
        lp.cubic = false; // not smooth
        lp.showCircles = true;  // DRAW SHAPE
        lp.color = ColorUtil.getColor(context, R.color.blue_line);
        lp.fillArea = false;   // not fill shape
        lp.showValues = false;
        lp.xLabel = getString(R.string.no_of_cluster);
        lp.yLabel = getString(R.string.inertia);
        lp.showValues = false;
        lp.xAxisInfo = new Aaxis_Prop("", "", 0);
        lp.yAxisInfo = new Aaxis_Prop("", "", 1);
        lp.chartMode = 0;
        // The series name and axis labels come from string resources, unlike drawChart, which
        // leaves them empty.
        lp.seriesName = getString(R.string.raw_data);


        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("Entry", v);
        bundle.putParcelable("LinePropery", lp);

        Intent intent = new Intent(context, Activity_chart_line_common_linear.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
