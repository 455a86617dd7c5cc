/*
 * Lets the user train a multiple linear regression model on a built-in or CSV-imported dataset,
 * read and save the training report, chart loss per epoch, and predict from entered inputs.
 * Activity results, button clicks and a Handler drive the flow. Picking a CSV stores its URI and
 * sets importPending. onResume then starts a copy task, whose completion message opens the import
 * dialog, and a confirmed import rebuilds the dataset. Training runs in LinRegMultTrainTask, which
 * posts status and completion messages back through ResultHandler. The dataset, trainedModel,
 * trainHistory and predictData are shared across these steps. trainedModel is cleared whenever the
 * dataset is replaced by a selection or an import, so prediction then requires a new training run.
 */
package com.norritec.group_ml.act_linear_regression_mult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.RealMatrix;

import app.util.ActivityHelper;
import app.util.UriUtil;
import app.util.MessageBox;
import app.util.MlSettingsStore;

import csvimport.ImportDialog;
import csvimport.ImportSetting;

import app.billing.ArrayFormatter;
import app.billing.DataSplitUtil;
import app.billing.Dataset;
import app.billing.DatasetFactory;

import com.norritec.act_import_csv.CsvTable;
import com.norritec.group_ml.act_linear_regression.CsvLoader;

import com.github.mikephil.charting.data.Entry;
import com.norritec.common_chart.Aaxis_Prop;
import com.norritec.common_chart.Activity_chart_line_common_linear;
import com.norritec.common_chart.LinePropery;
import com.norritec.group_ml.act_linear_regression_mult.data.LrCSVData;
import com.norritec.group_ml.act_linear_regression_mult.data.LrTestData;
import com.norritec.group_ml.act_ml_scatter.Activity_ml_scatter;
import com.norritec.group_ml.act_neural_network.neural_network.NNStatus;
import com.norritec.group_ml.act_predict_nn.Activity_predict_nn;
import com.norritec.group_ml.act_predict_nn.PredictData;
import com.norritec.group_ml.act_viewer.Activity_dataset_viewer;
import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import dialog.ConfirmDialog2;
import dialog.DialogCallback;
import task.CsvCopyTask;
import ml.EquationFormatter;
import split.DatasetSplit;
import compat.ColorUtil;

/**
 * Multiple Linear Regression training UI.
 *
 * <p>Training runs in a background task; its status updates the remaining time text and the
 * training result dialog is shown on completion.
 *
 * <p>Layout: setting indicator, column selection button, progress bar, instance/features count,
 * remaining time, action buttons (setting, chart, accuracy test, predict), CSV loader, dataset spinner.
 */
public class Activity_linReg_mult extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag used by every Log.d call in this activity.
     */
    static final String TAG = "EECAL";

    /** Shared application instance. */
    Myapp app;

    // ── UI controls ──────────────────────────────────────────────────────────
    ImageButton datasetViewerButton, settingButton, chartButton, epochChartButton, loadCsvButton;
    Button accuracyButton, predictButton, colSelectionButton;
    TextView instanceText, settingText;
    ProgressBar progressBar;
    LinearLayout settingLayout;
    Spinner datasetSpinner;

    // ── Training state ───────────────────────────────────────────────────────
    LinRegMultSetting setting;
    /**
     * Null until runAccuracyTest assigns a fresh trainer. It is set back to null on a spinner
     * selection and on a CSV import, and openPredictActivity refuses to continue while it is null.
     */
    LinRegMultTrainer trainedModel;
    LinRegMultTrainTask trainTask;
    /**
     * Replaced by the object carried in the completion message. Its error flag, score, elapsed
     * text and costHistory feed buildReport and the epoch chart.
     */
    LinRegMultResult trainHistory;
    Dataset dataset;
    /**
     * Created in onCreate and handed to CsvCopyTask and LinRegMultTrainTask, which post their
     * results through it.
     */
    ResultHandler handler;
    /**
     * Input values for the prediction screen, sized to the dataset's input and output counts and
     * seeded with its first input row. It is replaced by the values the prediction screen returns.
     */
    PredictData predictData;
    int[] enableCols;
    /**
     * Passed to the import dialog as its starting setting and replaced by the confirmed one, so
     * the dialog reopens with the last choices.
     */
    ImportSetting csvInfo;

    // ── Report ───────────────────────────────────────────────────────────────
    Context context = this;
    /**
     * Holds the report last built by showResultDialog, and writeTextFile writes exactly this text.
     * The saved file therefore matches the dialog whose SAVE button started the save.
     */
    String outputText = "";

    // ── Activity result request codes ────────────────────────────────────────
    final int requestCreateDocument = 1000;
    /**
     * Request code for the prediction input screen; its result carries the edited inputs back
     * under the key predictData_return.
     */
    final int requestPredictResult  = 1001;
    final int requestColumns        = 1002;
    final int requestOpenCsv        = 1003;

    // ── CSV state ────────────────────────────────────────────────────────────
    String csvPath;
    /**
     * Document URI returned by the CSV picker; loadCsvFile copies from it.
     */
    Uri importUri;
    /**
     * Set to 1 by the CSV picker result and reset to 0 in onResume. onActivityResult runs before
     * onResume, so the copy task starts once the activity is back in the foreground.
     */
    int importPending;

    /**
     * Spinner position 0 is the built-in dataset: the CSV load button is hidden there, and the
     * LrTestData casts apply only at this position.
     */
    final int defaultIndex = 0;
    /**
     * Mode value passed to ImportDialog.setup.
     */
    final int defaultMode  = 0;
    final int firstIndex   = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linreg_mult);
        app = (Myapp) getApplication();
        initViews();

        setTitle(getString(R.string.multiple_linear_regression));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.multiple_linear_regression);
        ActivityHelper.setup(this);

        int dataset_no = datasetSpinner.getSelectedItemPosition();
        DatasetFactory factory = new DatasetFactory();
        dataset = factory.getLinearRegressionDataset(dataset_no);

        setting = MlSettingsStore.loadMultipleParams(context);
        csvPath = "";
        // A fresh result object, so onEpochChartClick and buildReport have an object to read
        // before any training finishes.
        trainHistory = new LinRegMultResult();

        datasetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // The CSV load button is shown only for positions other than 0, where CSV data is
                // used.
                if (pos == defaultIndex) {
                    loadCsvButton.setVisibility(View.INVISIBLE);
                } else {
                    loadCsvButton.setVisibility(View.VISIBLE);
                }
                // Every selection asks the factory again for the dataset at that position and
                // hands it to the application object.
                DatasetFactory df = new DatasetFactory();
                dataset = df.getLinearRegressionDataset(pos);
                if (dataset.getClass() == LrTestData.class) {
                    Log.d(TAG, "spinner_dataset: class=LrTestData, count=" + dataset.getSampleCount());
                }
                if (dataset.getClass() == LrCSVData.class) {
                    Log.d(TAG, "spinner_dataset: class=LrCSVData, count=" + dataset.getSampleCount());
                }
                app.setDataset(dataset);
                // predictData is rebuilt because the new dataset may have a different number of
                // inputs or outputs.
                predictData = new PredictData(dataset.getInputCount(), dataset.getOutputCount());
                predictData.setInputs(dataset.getFirstInputRow());
                updateInfo();
                // The previous model was trained on other data, so prediction must wait for a new
                // training run.
                trainedModel = null;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        // Needs both dataset and setting, which are assigned above.
        updateInfo();
        handler = new ResultHandler(this);
        csvInfo = new ImportSetting();
        // No import is waiting until the CSV picker returns a result.
        importPending = 0;
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: save training setting");
        super.onDestroy();
        MlSettingsStore.saveMultipleParams(context, setting);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so a later resume does not repeat the same import.
        if (importPending == 1) {
            importPending = 0;
            if (importUri != null) {
                reloadCsv();
            }
        }
    }

    /** Load the CSV file picked via the SAF picker. */
    public void reloadCsv() {
        loadCsvFile();
    }

    /** Launch a CsvCopyTask to copy the picked CSV to a local path. */
    public void loadCsvFile() {
        if (importUri == null) {
            MessageBox.show(context, getString(R.string.MESSAGE), getString(R.string.no_file));
            return;
        }
        String title = new File(UriUtil.getDisplayName(context, importUri)).getName();
        if (!title.endsWith(".csv")) title = title + ".csv";
        csvPath = app.getShareDir() + "/" + title;
        CsvCopyTask task = new CsvCopyTask(context, this, progressBar, handler, importUri, csvPath);
        task.execute("");
    }

    /** Dispatches messages of the background tasks to the activity by their {@code arg2} code. */
    private static class ResultHandler extends Handler {
        private final WeakReference activityRef;

        public ResultHandler(Activity_linReg_mult activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // arg2 selects the receiver: 3000 is CSV copy done, 2000 is training done, and 2010 is
            // a training status update. Any other code is ignored.
            if (msg != null && activityRef.get() != null) {
                if (msg.arg2 == 3000)
                    ((Activity_linReg_mult) activityRef.get()).onCsvCopyComplete(msg);
                if (msg.arg2 == 2000)
                    ((Activity_linReg_mult) activityRef.get()).onTrainingComplete(msg);
                if (msg.arg2 == 2010)
                    ((Activity_linReg_mult) activityRef.get()).onTrainingStatus(msg);
            }
        }
    }

    /**
     * Called by CsvCopyTask after file copy completes. On success shows the CSV import dialog;
     * on error shows an error message.
     *
     * @param msg handler message; {@code arg1} is CsvCopyTask.RESULT_ERROR on failure
     */
    public void onCsvCopyComplete(Message msg) {
        Log.d(TAG, "onAsync_CopyCloudFile_complete: ");
        // An error result leaves csvPath set but opens no dialog; the dataset is unchanged.
        if (msg.arg1 == CsvCopyTask.RESULT_ERROR) {
            MessageBox.show(context, getString(R.string.MESSAGE), getString(R.string.error_load_csv));
        } else {
            showCsvImportDialog(csvPath);
        }
    }

    /** Called when the CSV import dialog is confirmed. Loads the CSV into the dataset and re-renders. */
    public void onCsvImported(ImportSetting importSetting) {
        // Reads the copied file at csvPath with the confirmed setting. CsvLoader.convertToSet
        // receives the current dataset object and the pro flag, and the lines below read counts
        // and names back from that same object.
        csvInfo = importSetting;
        CsvTable ct = CsvTable.readCsv(context, this, csvInfo, csvPath, false, true);
        boolean isPro = app.isProUnlocked();
        CsvLoader.convertToSet(isPro, ct, dataset, csvInfo);

        // The imported table may have a different number of columns, so predictData is rebuilt and
        // seeded with the first input row.
        predictData = new PredictData(dataset.getInputCount(), dataset.getOutputCount());
        predictData.setInputs(dataset.getFirstInputRow());
        updateInfo();
        // A model trained on the previous table no longer fits the new columns and ranges, so
        // prediction asks for training again.
        trainedModel = null;

        String[] input_names = dataset.getInputNames();
        String[] output_names = dataset.getOutputNames();
        // Row count of the imported input matrix, shown in the summary.
        int num = dataset.getInputData().length;
        String summary = CsvLoader.describeImport(context, isPro, csvPath, input_names, output_names, num);
        // The summary dialog has only an OK button and no callback; nothing follows its dismissal.
        ConfirmDialog2 dlg = new ConfirmDialog2();
        dlg.init(context, this, getString(R.string.MESSAGE), summary,
                getString(R.string.OK), "", "");
        dlg.show();
    }

    /** Show the CSV import settings dialog. */
    public void showCsvImportDialog(String filename) {
        ImportDialog dlg = new ImportDialog();
        dlg.setup(context, this, getString(R.string.SETTING), csvInfo, filename,
                getString(R.string.OK), getString(R.string.CANCEL), defaultMode);
        dlg.show();
        // Only RESULT_OK imports. Cancelling keeps the previous csvInfo and dataset.
        dlg.setCallback(new DialogCallback() {
            @Override
            public void onResult(String tag, int result) {
                if (result == ImportDialog.RESULT_OK)
                    onCsvImported(dlg.getSetting());
            }
        });
    }

    /** Launch SAF ACTION_CREATE_DOCUMENT intent to save training report to a file. */
    public void createDocument() {
        // The system document picker suggests linear_regression.txt. The chosen URI comes back in
        // onActivityResult under requestCreateDocument and is written from outputText.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_TITLE, "linear_regression.txt");
        startActivityForResult(intent, requestCreateDocument);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCreateDocument) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                Log.d(TAG, "onActivityResult: " + uri.toString());
                // Only the read and write grant bits of the returned intent are kept.
                // takePersistableUriPermission then keeps access to the URI beyond this result.
                final int takeFlags = data.getFlags()
                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(uri, takeFlags);
                writeTextFile(uri);
            }
        } else if (requestCode == requestPredictResult) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) return;
                // The prediction screen returns the edited inputs, and the prediction is computed
                // right away with the current model.
                predictData = bundle.getParcelable("predictData_return");
                runPrediction();
            }
        } else if (requestCode == requestColumns) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) return;
                // Stores the enabled column indexes from the column screen and refreshes the
                // counts.
                enableCols = bundle.getIntArray("enableCols");
                Log.d(TAG, "onActivityResult: enableCols=" + ArrayFormatter.format(enableCols));
                updateInfo();
            }
        } else if (requestCode == requestOpenCsv) {
            if (resultCode == Activity.RESULT_OK) {
                // The URI is only stored here; the copy starts from onResume because importPending
                // is 1.
                final int takeFlags = data.getFlags()
                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(data.getData(), takeFlags);
                Log.d(TAG, "onActivityResult: uri=" + data.getData().toString());
                importUri = data.getData();
                importPending = 1;
            }
        }
    }

    /** Normalize input values using dataset feature ranges, compute prediction, and show report. */
    public void runPrediction() {
        // At position 0, the dataset is cast to LrTestData and toTestData is called; its return
        // value is not kept.
        if (datasetSpinner.getSelectedItemPosition() == defaultIndex) {
            LrTestData mlTestData = (LrTestData) dataset;
            mlTestData.toTestData();
        }
        // The inputs are scaled with the ranges of the current dataset object, which
        // runAccuracyTest normalized before training, so they match the scale the model saw.
        List ranges = dataset.getRanges();
        predictData.normalize(ranges);

        // build X matrix and compute prediction
        double[][] A = ArrayFormatter.toMatrix(predictData.getNormalizedInputs());
        // With copyArray true, the matrix holds its own copy of A.
        Array2DRowRealMatrix X = new Array2DRowRealMatrix(A, true);
        double predict = trainedModel.predict(X);

        // get prediction result
        RealMatrix model = trainedModel.getModel();
        Log.d(TAG, "cal_perdict: predict=" + predict);
        // The report combines the inputs, the input and output names, the predicted value and the
        // coefficient matrix.
        String msg = predictData.buildReport(context, dataset.getInputNames(), dataset.getOutputNames(), predict, model);

        MessageBox.show(context, getString(R.string.MESSAGE), msg);
    }

    /** Show settings dialog; apply the new settings on OK. */
    public void showSettingDialog() {
        // The current setting is passed to the dialog. On RESULT_POSITIVE, the edited copy from
        // getSetting replaces it. New settings take effect at the next training run; trainedModel
        // is kept.
        LinRegMultSettingDialog dlg = new LinRegMultSettingDialog();
        dlg.setup(app, context, this, getString(R.string.setting), "",
                getString(R.string.OK), getString(R.string.CANCEL), R.drawable.ic_baseline_settings_24, setting);
        dlg.showDialog();
        dlg.setResultListener(new DialogCallback() {
            @Override
            public void onResult(String tag, int result) {
                if (result == LinRegMultSettingDialog.RESULT_POSITIVE) {
                    onSettingChanged(dlg.getSetting());
                }
            }
        });
    }

    /** Write the report text to the SAF-opened URI. */
    public void writeTextFile(Uri uri) {
        Log.d(TAG, "write_textfile: ");
        // Without a URI or text there is nothing to write, and no message is shown.
        if (uri == null || outputText == null) return;
        // try-with-resources closes the writer and the stream even when write fails. The error
        // path returns before the success message.
        try (OutputStream fileOutputStream = getContentResolver().openOutputStream(uri);
             BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fileOutputStream))) {
            bw.write(outputText);
            bw.flush();
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
            MessageBox.show(this, "Message", "Error in saving file!");
            return;
        }
        MessageBox.show(this, "Message", "File saved !");
    }

    /** Apply new settings and refresh the info text views. */
    public void onSettingChanged(LinRegMultSetting settings) {
        // The field is replaced, so later training runs and onDestroy use the new setting.
        setting = settings;
        updateInfo();
        Log.d(TAG, "change_setting: " + setting.getSummary(context));
    }

    /** Build and show the training result report dialog. */
    public void showResultDialog() {
        // The report is stored in outputText before the dialog opens, because the SAVE button
        // leads to createDocument and then writeTextFile, which writes that field.
        outputText = buildReport(dataset);
        ConfirmDialog2 dialog2 = new ConfirmDialog2();
        dialog2.init(context, this, getString(R.string.MESSAGE), outputText,
                getString(R.string.OK), "", getString(R.string.SAVE));

        dialog2.show();
        dialog2.setCallback(new DialogCallback() {
            @Override
            public void onResult(String tag, int result) {
                // The neutral button carries the SAVE label; OK only closes the dialog.
                if (result == ConfirmDialog2.RESULT_NEUTRAL)
                    createDocument();
            }
        });
    }

    /**
     * Build the full training report: dataset name and sample count, setting summary,
     * the error text on failure, otherwise coefficients, R2 score, and elapsed time.
     *
     * @param mlDataset the dataset whose sample count is reported
     * @return formatted report string
     */
    private String buildReport(Dataset mlDataset) {
        StringBuilder sb = new StringBuilder();
        // The dataset name is looked up by spinner position in LINEAR_REGRESSION_MULT_ARRAY, so
        // the array order must match the spinner entries.
        int dataset_no = datasetSpinner.getSelectedItemPosition();
        String[] datasets = getResources().getStringArray(R.array.LINEAR_REGRESSION_MULT_ARRAY);
        String str = getString(R.string.dataset) + " = " + datasets[dataset_no] + "\r\n";
        sb.append(str + mlDataset.getSampleCount() + " " + getString(R.string.instances) + "\r\n\r\n");

        str = getString(R.string.SETTING) + "\r\n";
        str += setting.getSummary(context) + "\r\n\r\n";
        sb.append(str);

        // A failed run reports only the dataset, the setting and the error text; the score and
        // time are skipped.
        if (trainHistory.isError()) {
            str = trainHistory.getErrorText(context) + "\r\n\r\n";
            sb.append(str);
            return sb.toString();
        }

        // trainedModel was assigned in runAccuracyTest before the task started, but a dataset
        // change while the task runs clears it; the report then has no coefficients.
        RealMatrix linearModel = trainedModel == null ? null : trainedModel.getModel();
        if (linearModel != null) {
            sb.append(context.getString(R.string.coefficient) + "\r\n");
            sb.append(context.getString(R.string.linear_reg_equation) + "\r\n");
            sb.append("W = \r\n");
            sb.append(EquationFormatter.format(linearModel) + "\r\n\r\n");
        }

        // Score and elapsed time come from the result object the task returned, not from the
        // trainer.
        sb.append(getString(R.string.r2_score) + ":\r\n");
        sb.append(trainHistory.getScore() + "\r\n\r\n");

        // elapsed time
        str = getString(R.string.elapse_time) + " : " + trainHistory.getElapsedText() + "\r\n\r\n";
        sb.append(str);
        return sb.toString();
    }

    /**
     * Called by LinRegMultTrainTask while training is running; shows the status time text.
     *
     * @param msg handler message; {@code obj} is the NNStatus
     */
    public void onTrainingStatus(Message msg) {
        Log.d(TAG, "onAsync_Training_status: ");
        // A status message without an object is ignored.
        if (msg.obj == null) return;

        NNStatus status = (NNStatus) msg.obj;
        TextView tv = findViewById(R.id.tv_remain_time);
        tv.setText(status.formatElapsed());
    }

    /**
     * Called after training completes. Stores the result object and shows the result dialog.
     *
     * @param msg handler message; {@code obj} is the {@link LinRegMultResult}
     */
    public void onTrainingComplete(Message msg) {
        // A completion message without an object keeps the previous trainHistory, which the report
        // then shows.
        if (msg.obj != null)
            trainHistory = (LinRegMultResult) msg.obj;

        // show remaining time text as "--:--:--" once training completes
        TextView tvRemain = findViewById(R.id.tv_remain_time);
        // Overwrites the last status text, so the view no longer shows a running time.
        tvRemain.setText("--:--:--");

        showResultDialog();
    }

    @Override
    public void onClick(View view) {
        if (view == datasetViewerButton) openDatasetViewer();
        if (view == settingButton) showSettingDialog();
        if (view == chartButton) openScatterChart();
        if (view == accuracyButton) runAccuracyTest();
        if (view == predictButton) openPredictActivity();
        if (view == epochChartButton) onEpochChartClick();
        if (view == loadCsvButton) openCsvPicker();
    }

    /** Split data, build fresh trainer, and start async training task. */
    public void runAccuracyTest() {
        // Asks the factory again for the dataset at the spinner position and normalizes it. Both
        // branches call toTestData twice to get two objects that serve as the train and test
        // sources. DataSplitUtil splits them by setting.trainingPercent, using the
        // random-by-system-time flag. A new trainer goes into trainedModel before the task starts,
        // and the task posts status (2010) and completion (2000) messages through handler.
        Log.d(TAG, "onBtnAccuracyScore2_click: ");
        int dataset_no = datasetSpinner.getSelectedItemPosition();
        DatasetFactory factory = new DatasetFactory();

        this.dataset = factory.getLinearRegressionDataset(dataset_no);
        LrTestData train_data;
        LrTestData test_data;

        // The cast type depends on the position: LrTestData at 0, LrCSVData otherwise.
        if (dataset_no == defaultIndex) {
            this.dataset.normalize();
            train_data = ((LrTestData) this.dataset).toTestData();
            test_data = ((LrTestData) this.dataset).toTestData();
        } else {
            this.dataset.normalize();
            train_data = ((LrCSVData) this.dataset).toTestData();
            test_data = ((LrCSVData) this.dataset).toTestData();
        }

        DatasetSplit split = DataSplitUtil.splitTrainTest(train_data, test_data, setting.trainingPercent, setting.isRandomSystime());
        trainedModel = new LinRegMultTrainer();
        trainTask = new LinRegMultTrainTask(context, this, progressBar, handler, trainedModel, dataset, split.train, split.test, setting);
        trainTask.execute("");
    }

    /**
     * Populate the MPAndroidChart entries from cost history and launch common linear chart activity.
     */
    public void showEpochChart() {
        // Each cost record becomes one Entry with the epoch as x and the cost as y, both cast to
        // float.
        List<Entry> entries = new ArrayList<>();
        Entry entry;
        for (int i = 0; i < trainHistory.costHistory.size(); i++) {
            CostRecord e = trainHistory.costHistory.get(i);
            entry = new Entry((float) e.epoch, (float) e.cost);
            entries.add(entry);
        }
        LinePropery line_property = new LinePropery();
        line_property.title = getString(R.string.loss_over_epochs);
        line_property.cubic = false;
        line_property.showCircles = true;
        line_property.color = ColorUtil.getColor(context, R.color.blue_line);
        line_property.fillArea = false;
        line_property.xLabel = "";
        line_property.yLabel = "";
        line_property.showValues = false;
        line_property.xAxisInfo = new Aaxis_Prop("", "", 0);
        line_property.yAxisInfo = new Aaxis_Prop("", "", 1);
        line_property.chartMode = 0;
        // The entries and line properties travel through the application object instead of the
        // Intent. The data_from_myapp flag below tells the chart screen to read them from there.
        app.chartEntries = new ArrayList<>(entries);
        app.chartProperties = line_property;

        Bundle bundle = new Bundle();
        bundle.putBoolean("data_from_myapp", true);
        Intent intent = new Intent(context, Activity_chart_line_common_linear.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** Open the scatter chart preview for the selected dataset. */
    public void openScatterChart() {
        // Passes the selected spinner position to the scatter screen.
        int dataset_no = datasetSpinner.getSelectedItemPosition();
        Bundle bundle = new Bundle();
        bundle.putInt("spinner_type", 5);
        bundle.putInt("spinner_pos", dataset_no);

        Intent intent = new Intent(context, Activity_ml_scatter.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** Guard: require trained model, then launch prediction input activity. */
    public void openPredictActivity() {
        // Prediction needs a trainer, so this blocks until runAccuracyTest has run since the last
        // dataset change.
        if (trainedModel == null) {
            MessageBox.show(context, getString(R.string.MESSAGE), getString(R.string.train_model_first));
            return;
        }
        int dataset_no = datasetSpinner.getSelectedItemPosition();
        String[] datasets = getResources().getStringArray(R.array.LINEAR_REGRESSION_MULT_ARRAY);
        Bundle bundle = new Bundle();
        bundle.putInt("spinner_pos", dataset_no);
        bundle.putString("dataset_name", datasets[dataset_no]);
        // The current inputs go to the prediction screen, and the edited values return under
        // requestPredictResult.
        bundle.putParcelable("predictData", predictData);
        bundle.putInt("dataset_type", 5);

        Intent intent = new Intent(context, Activity_predict_nn.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestPredictResult);
    }

    /**
     * Looks up the views and registers this activity as the click listener of the buttons handled
     * in onClick. The progress bar and the column selection row start hidden.
     */
    public void initViews() {
        datasetSpinner = findViewById(R.id.spinner_dataset);
        settingText = findViewById(R.id.tv_setting);
        instanceText = findViewById(R.id.tv_instance);

        progressBar = findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);

        datasetViewerButton = findViewById(R.id.btn_dataset_viewer);
        datasetViewerButton.setOnClickListener(this);

        settingButton = findViewById(R.id.btn_setting);
        settingButton.setOnClickListener(this);

        chartButton = findViewById(R.id.btn_chart);
        chartButton.setOnClickListener(this);

        accuracyButton = findViewById(R.id.btn_accuracy);
        accuracyButton.setOnClickListener(this);

        predictButton = findViewById(R.id.btn_predict1);
        predictButton.setOnClickListener(this);

        settingLayout = findViewById(R.id.ll_setting);

        colSelectionButton = findViewById(R.id.btn_col_selection);
        colSelectionButton.setOnClickListener(this);
        LinearLayout ll = findViewById(R.id.ll_col_selection);
        ll.setVisibility(View.GONE);

        epochChartButton = findViewById(R.id.btn_epoch_chart);
        epochChartButton.setOnClickListener(this);

        loadCsvButton = findViewById(R.id.btn_load_csv);
        loadCsvButton.setOnClickListener(this);
    }

    public void onEpochChartClick() {
        // An empty cost history means no chart can be drawn, so a message is shown instead.
        if (trainHistory.costHistory.size() == 0) {
            MessageBox.show(context, getString(R.string.MESSAGE), getString(R.string.no_chart_data));
        } else {
            Log.d(TAG, "onBtnEpoch_chart: size=" + trainHistory.costHistory.size());
            showEpochChart();
        }
    }

    /** Launch SAF ACTION_OPEN_DOCUMENT to pick a .csv file. */
    public void openCsvPicker() {
        // Opens the system picker filtered to text/csv. The chosen document returns under
        // requestOpenCsv and is imported in onResume.
        Log.d(TAG, "onBtnLoad_csv_file: ");
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/csv");
        startActivityForResult(intent, requestOpenCsv);
    }

    public void openDatasetViewer() {
        int dataset_no = datasetSpinner.getSelectedItemPosition();
        // Returns early when the spinner has no selection, before the position is used to index
        // the name array.
        if (dataset_no == AdapterView.INVALID_POSITION) return;
        String[] datasets = getResources().getStringArray(R.array.LINEAR_REGRESSION_MULT_ARRAY);

        Bundle bundle = new Bundle();
        bundle.putInt("spinner_pos", dataset_no);
        bundle.putString("dataset_name", datasets[dataset_no]);
        bundle.putInt("dataset_type", 3);
        Intent intent = new Intent(context, Activity_dataset_viewer.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** Refresh the instance count, feature count, and setting summary text views. */
    public void updateInfo() {
        // Shows the sample count and the width of the first input row. For 100 rows with 3 inputs,
        // the text reads instances : 100, then features : 3 on the next line.
        int num = dataset.getSampleCount();
        int features = dataset.getInputData()[0].length;
        String str = getString(R.string.no_of_instance) + " : " + num + "\r\n";
        str += getString(R.string.features) + " : " + features;
        instanceText.setText(str);

        settingText.setText(setting.getSummary(context));
    }
}
