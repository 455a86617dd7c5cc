/*
 * Hosts an interactive simple linear regression screen: a list of x,y points, a chart of the
 * points with the fitted line, and text showing R², slope, intercept and a prediction for a chosen
 * x. Every editing path (add, edit, delete, clear and CSV import) changes dataPoints and then runs
 * recalculateRegression. That method builds a new LinearRegression from a copy of the list,
 * redraws the chart and refreshes the text. CSV import runs in stages: onActivityResult stores the
 * picked document, onResume starts an asynchronous copy into the app's share directory,
 * MessageHandler reports when the copy is done, and the import settings dialog then parses the
 * copy into new points.
 */
package com.norritec.group_ml.act_linear_regression;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.ActivityHelper;
import app.util.MessageBox;
import app.util.UriUtil;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.norritec.act_import_csv.CsvTable;
import com.norritec.common_chart.Aaxis_Prop;
import com.norritec.common_chart.LinePropery;
import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

import csvimport.ImportDialog;
import csvimport.ImportSetting;
import chart.RegressionChartBinder;
import dialog.ConfirmDialog;
import dialog.DialogCallback;
import task.CsvCopyTask;
import pointlist.DataPointAdapter;
import pointlist.DataPointDialog;
import compat.ColorUtil;
import app.billing.InputDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

public class Activity_linear_regression extends AppCompatActivity implements View.OnClickListener {
    Context context = this;
    Button predictButton;
    Button regressionButton;
    Button addButton;
    ImageButton clearButton;
    ListView dataListView;
    TextView predictText;
    TextView r2Text;
    ProgressBar progressBar;

    ArrayList<DataPoint> dataPoints;
    DataPointAdapter dataAdapter;
    LinearRegression regression;

    Myapp app;

    /**
     * csvUri holds the picked document and csvPath holds the local copy made from it; csvPath
     * stays empty until importCsvFile runs.
     */
    Uri csvUri;
    String csvPath = "";
    /**
     * pendingImport is MODE_LOADED between a successful pick and the next onResume, and MODE_NONE
     * otherwise.
     */
    int pendingImport;
    /**
     * predictX is the x entered in the prediction dialog; predictY is recomputed from it whenever
     * the results are shown, so it follows each refit.
     */
    double predictX = 0;
    double predictY = 0;
    final int REQUEST_OPEN_CSV = 1000;
    final int MODE_NONE = 0;
    final int MODE_LOADED = 1;

    /**
     * Remembers the settings last confirmed in the import dialog, so the next import dialog opens
     * with them.
     */
    ImportSetting csvSettings;
    Activity_linear_regression.MessageHandler handler;

    /**
     * Called from the prediction dialog; updateResultViews recomputes the shown Y again from the
     * same regression.
     */
    public void setPredictX(double x) {
        predictX = x;
        predictY = regression.predictValue(x);
        updateResultViews();
    }

    public void loadCsvData(ImportSetting importSetting) {
        csvSettings = importSetting;
        // Parses the local copy at csvPath rather than the picked URI, so the copy task must have
        // finished first.
        CsvTable csvTable = CsvTable.readCsv(context, this, importSetting, csvPath, false, true);

        // The first row is skipped as a header; in each later row column one becomes x and column
        // two y, and cells that don't parse are read as 0.
        dataPoints = CsvLoader.toDataPoints(csvTable);

        // Add, edit, delete and clear change dataPoints in place, but this swaps in a new list and
        // hands it to the adapter with setData.
        dataAdapter.setData(dataPoints);
        dataAdapter.notifyDataSetChanged();
        recalculateRegression();
        updateResultViews();
    }

    public void updateResultViews() {
        // With no points the fit is not shown, and placeholders appear instead of values from an
        // earlier fit.
        if (dataPoints.size() == 0) {
            r2Text.setText(getString(R.string.linear_regression) + " R2:---");
            predictText.setText(getString(R.string.prediction) + " x=--- y=---");
        } else {
            // Example: with slope 2 and intercept 1, predictX 0.5 gives Y 2.0, shown as X=0.500
            // Y=2.000 with the decimal sign of the default locale.
            predictY = regression.predictY(predictX);
            r2Text.setText(getString(R.string.linear_regression) + " R2=" + regression.getR2Text() + "\r\n" + getString(R.string.slope) + " : " + regression.getSlopeText() + "\r\n" + getString(R.string.y_intercept) + " : " + regression.getInterceptText());
            predictText.setText(getString(R.string.prediction) + " " + String.format(Locale.getDefault(),
                    "X=%.3f  Y=%.3f", predictX, predictY));
        }
    }


    public void initViews() {
        predictText = findViewById(R.id.tv_predict);
        r2Text = findViewById(R.id.tv_r2);

        predictButton = findViewById(R.id.btn_predict);
        predictButton.setOnClickListener(this);

        regressionButton = findViewById(R.id.btn_linear_regression);
        regressionButton.setOnClickListener(this);

        addButton = findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);

        clearButton = findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);

        dataListView = findViewById(R.id.lv);

        progressBar = findViewById(R.id.progressBar);
        // The progress bar stays hidden until the copy task uses it; the regression button is
        // hidden as well, because every data change already refits.
        progressBar.setVisibility(View.GONE);
        regressionButton.setVisibility(View.GONE);
    }

    public void addDataPoint(double x, double y) {
        DataPoint dp = new DataPoint(x, y);
        dataPoints.add(dp);

        dataAdapter.notifyDataSetChanged();

        // Scrolls the list so that the newly appended last row is visible.
        dataListView.setSelection(dataAdapter.getCount() - 1);
        recalculateRegression();
        updateResultViews();
    }

    public void showImportSettingsDialog(String path) {
        ImportDialog dlg = new ImportDialog();
        // Prefills the dialog with the current csvSettings and the local copy's path; the points
        // are replaced only if the user confirms with OK.
        dlg.setup(context, this, getString(R.string.SETTING), csvSettings, path, getString(R.string.OK),
                getString(R.string.CANCEL), 0);
        dlg.show();
        dlg.setCallback(new DialogCallback() {
            @Override
            public void onResult(String tag, int result) {
                if (result == ImportDialog.RESULT_OK) {
                    loadCsvData(dlg.getSetting());
                }
            }
        });
    }

    public void confirmDeleteItem(int pos) {
        DataPoint p = dataPoints.get(pos);

        String message = getString(R.string.ask_delete_item) + "\r\n\r\n";
        // Shows a 1-based row number with four-decimal values; for example, position 0 holding
        // (0.1, 5.69) reads "1 x=0.1000 y=5.6900".
        message += (pos + 1) + " x=" + p.getXText() + " y=" + p.getYText();
        ConfirmDialog dlg = new ConfirmDialog();
        dlg.setup(context, this, getString(R.string.MESSAGE), message,
                getString(R.string.YES), getString(R.string.NO), R.drawable.ic_warning);
        dlg.show();
        dlg.setCallback(new DialogCallback() {
            @Override
            public void onResult(String tag, int result) {
                if (result == ConfirmDialog.RESULT_POSITIVE) {
                    deleteDataPoint(pos);
                }
            }
        });
    }

    /**
     * Runs on the handler when the copy task reports back; on error nothing changes, otherwise the
     * settings dialog opens on the copied file.
     */
    public void onCsvCopyFinished(Message msg) {
        Log.d("EECAL", "async_copy_csv_finish: ");
        if (msg.arg1 == CsvCopyTask.RESULT_ERROR) {
            MessageBox.show(context, getString(R.string.MESSAGE), getString(R.string.error_load_csv));
            return;
        }
        showImportSettingsDialog(csvPath);
    }

    /**
     * Empties the list in place; recalculateRegression then resets the fit, so the chart shows no
     * points and no line.
     */
    public void clearAllData() {
        dataPoints.clear();
        dataAdapter.notifyDataSetChanged();
        recalculateRegression();
        updateResultViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick from openFilePicker is handled here; the import itself waits
        // until onResume.
        if (requestCode == REQUEST_OPEN_CSV && resultCode == RESULT_OK) {
            // Only the read and write grant bits can be persisted, so every other flag on the
            // returned intent is masked off.
            int flags = data.getFlags() & (
                    Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // Keeps access to the document after this callback, because the copy that reads it
            // starts later from onResume.
            getContentResolver().takePersistableUriPermission(data.getData(), flags);

            Log.d("EECAL", "onActivityResult: uri=" + data.getData().toString());
            csvUri = data.getData();
            pendingImport = MODE_LOADED;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == predictButton) {
            showPredictDialog();
        }

        if (v == regressionButton) {
            recalculateRegression();
        }

        if (v == addButton) {
            showAddDialog();
        }

        if (v == clearButton) {
            confirmClearAll();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linear_regression);

        app = (Myapp) getApplication();
        initViews();
        setTitle(getString(R.string.linear_regression));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.linear_regression);
        ActivityHelper.setup(this);

        // Starts with the built-in sample; asking for 12 yields 11 points, because the sample
        // holds only 11 pairs.
        this.dataPoints = DataPoint.createSample(12);
        dataAdapter = new DataPointAdapter(context, this, dataPoints);
        dataListView.setAdapter(dataAdapter);

        dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap opens the point for editing, and a long tap asks before deleting it.
                editDataPoint(position);
            }
        });

        dataListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDeleteItem(position);
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });

        csvSettings = new ImportSetting();

        // Fits the sample before the first draw; the list is not empty here, so a LinearRegression
        // exists before any later call uses regression.
        recalculateRegression();
        updateResultViews();
        pendingImport = MODE_NONE;
        // The handler is created last because it is needed only once an import copy starts.
        handler = new Activity_linear_regression.MessageHandler(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_linear_regression, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_import_csv) {
            openFilePicker();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before importing, so one pick leads to one import even if the
        // activity resumes again.
        if (pendingImport == MODE_LOADED) {
            pendingImport = MODE_NONE;
            if (csvUri != null) {
                reloadCsv();            // content URI
            }
        }
    }

    public void deleteDataPoint(int pos) {
        dataPoints.remove(pos);
        dataAdapter.notifyDataSetChanged();
        recalculateRegression();
        updateResultViews();
    }

    /**
     * Edits the existing object in place; the fit holds its own copies, so the chart and results
     * change only through the recalculation below.
     */
    public void updateDataPoint(int pos, double x, double y) {
        DataPoint p = dataPoints.get(pos);
        p.x = x;
        p.y = y;
        dataPoints.set(pos, p);
        dataAdapter.notifyDataSetChanged();
        recalculateRegression();
        updateResultViews();
    }

    private static class MessageHandler extends Handler {
        /**
         * Holds the activity weakly, so a pending message does not keep a finished activity
         * reachable; messages that arrive after it is gone are dropped.
         */
        private final WeakReference activityRef;

        public MessageHandler(Activity_linear_regression activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            Activity_linear_regression activity = (Activity_linear_regression) activityRef.get();
            if (activity == null) return;
            activity.onCsvCopyFinished(msg);
        }
    }

    /**
     * Runs the copy and import again from the stored URI.
     */
    public void reloadCsv() {
        importCsvFile();
    }

    public void editDataPoint(int pos) {
        DataPoint p = dataPoints.get(pos);
        DataPointDialog dlg = new DataPointDialog();
        // The dialog opens with the point's current x and y.
        dlg.setup(context, this, getString(R.string.edit), p.x, p.y);
        dlg.show();
        dlg.setCallback(new DialogCallback() {
            @Override
            public void onResult(String tag, int result) {
                if (result == DataPointDialog.ACTION_OK) {
                    updateDataPoint(pos, dlg.getX(), dlg.getY());
                }
            }
        });
    }

    public void importCsvFile() {
        if (csvUri == null) {
            MessageBox.show(context, getString(R.string.MESSAGE), getString(R.string.no_file));
            return;
        }
        // File.getName keeps only the last path part of the display name, and ".csv" is added when
        // missing, so "data" becomes "data.csv" while "data.csv" stays as it is.
        String rawName = new File(UriUtil.getDisplayName(context, csvUri)).getName();
        String fname = rawName.endsWith(".csv") ? rawName : rawName + ".csv";
        csvPath = app.getShareDir() + "/" + fname;

        // Copies the document into the share directory in the background; the progress bar is
        // passed along, and the result comes back through handler to onCsvCopyFinished.
        CsvCopyTask task = new CsvCopyTask(context, this, progressBar, handler, csvUri, csvPath);
        task.execute("");
    }

    public void showAddDialog() {
        DataPointDialog dlg = new DataPointDialog();
        // New points start from 0, 0 in the dialog.
        dlg.setup(context, this, getString(R.string.add), 0, 0);
        dlg.show();
        dlg.setCallback(new DialogCallback() {
            @Override
            public void onResult(String tag, int result) {
                if (result == DataPointDialog.ACTION_OK) {
                    addDataPoint(dlg.getX(), dlg.getY());
                }
            }
        });
    }

    /**
     * Each refit builds a new LinearRegression from a sorted copy of dataPoints; with no points
     * the existing object is reset instead, which leaves empty point and line arrays for
     * drawChart.
     */
    public void recalculateRegression() {
        if (dataPoints.size() == 0) {
            regression.reset();
        } else {
            regression = new LinearRegression(dataPoints);
            regression.calculate();
        }
        drawChart(regression);
        updateResultViews();
    }

    public void drawChart(LinearRegression lr) {
        ArrayList<Entry> entries = new ArrayList<>();
        // Scatter entries come from the regression's sorted copy, so they are in ascending x.
        for (int i = 0; i < lr.points.size(); i++) {
            entries.add(new Entry((float) lr.points.get(i).x, (float) lr.points.get(i).y));
        }

        ArrayList<Entry> lineEntries = new ArrayList<>();
        // The fitted line is drawn between the two endpoints in x_range and y_range; after a reset
        // both arrays are empty and no line is drawn.
        for (int i = 0; i < lr.x_range.length; i++) {
            lineEntries.add(new Entry((float) lr.x_range[i], (float) lr.y_range[i]));
        }

        LinePropery lp = new LinePropery();
        lp.title = getString(R.string.linear_regression);
        lp.showValues = false;
        lp.showLegend = true;
        lp.color = ColorUtil.getColor(context, R.color.blue_line);
        lp.fillArea = false;
        lp.xLabel = "X";
        lp.yLabel = "Y";
        lp.cubic = false;
        lp.xAxisInfo = new Aaxis_Prop("X", "", 0);
        lp.yAxisInfo = new Aaxis_Prop("Y", "", 1);
        lp.chartMode = 0;

        lp.seriesName = getString(R.string.raw_data);

        CombinedChart chart = findViewById(R.id.combineChart);
        TextView tvTitle = findViewById(R.id.tv_chart_title);
        TextView tvYUnit = findViewById(R.id.tv_y_unit);
        TextView tvXUnit = findViewById(R.id.tv_x_unit);
        LinearLayout ll_chart = findViewById(R.id.ll_chart);
        LinearLayout ll_chart_all = findViewById(R.id.ll_chart_all);
        LinearLayout ll_readings = findViewById(R.id.ll_reading);
        TextView tvReadingX = findViewById(R.id.tv_reading_x);
        TextView tvReadingY = findViewById(R.id.tv_reading_y);

        // The views are looked up on every redraw and handed to a new binder together with the
        // point and line entries.
        new RegressionChartBinder(
                chart,
                tvTitle,
                tvYUnit,
                tvXUnit,
                ll_chart,
                ll_chart_all,
                ll_readings,
                tvReadingX,
                tvReadingY
        ).bindRegressionChart(
                context, this, entries, lp, lineEntries
        );
    }

    public void confirmClearAll() {
        String message = getString(R.string.are_you_sure_you_want_to_delete_all_data_in_the_table) + "\r\n\r\n";

        ConfirmDialog dlg = new ConfirmDialog();
        dlg.setup(context, this, getString(R.string.MESSAGE), message,
                getString(R.string.YES), getString(R.string.NO), R.drawable.ic_warning);
        dlg.show();
        dlg.setCallback(new DialogCallback() {
            @Override
            public void onResult(String tag, int result) {
                if (result == ConfirmDialog.RESULT_POSITIVE) {
                    clearAllData();
                }
            }
        });
    }

    public void showPredictDialog() {
        // Predicting needs at least one point, and the dialog opens with the last x that was used.
        if (dataPoints.size() == 0) {
            MessageBox.show(context, getString(R.string.MESSAGE), getString(R.string.no_data));
            return;
        }

        InputDialog dlg = new InputDialog();
        dlg.setup(context, this, getString(R.string.input_x), predictX);
        dlg.show();
        dlg.setCallback(new DialogCallback() {
            @Override
            public void onResult(String tag, int result) {
                if (result == InputDialog.RESULT_OK) {
                    setPredictX(dlg.getValue());
                }
            }
        });
    }

    public void openFilePicker() {
        // Lets the user pick a CSV document that can be opened as a stream; the chosen URI arrives
        // in onActivityResult under REQUEST_OPEN_CSV.
        Intent it = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        it.addCategory(Intent.CATEGORY_OPENABLE);
        it.setType("text/csv");
        startActivityForResult(it, REQUEST_OPEN_CSV);
    }
}
