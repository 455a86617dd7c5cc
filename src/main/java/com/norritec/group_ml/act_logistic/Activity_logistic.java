/*
 * Android screen for training and trying out logistic regression on one of three built-in datasets
 * chosen in a spinner. Choosing a dataset replaces the shared dataset, clears any trained model
 * and seeds the prediction inputs; the settings dialog replaces trainingSetting, which is loaded
 * in onCreate and saved in onDestroy. The accuracy button builds train and test splits and hands
 * them to a TrainingTask, which reports back through LogisticHandler messages; a finish message
 * shows a confusion-matrix report that can be saved to a user-chosen document. The predict page
 * works only after training, and its returned inputs are classified by the trained model in
 * showPrediction.
 */
package com.norritec.group_ml.act_logistic;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.ActivityHelper;
import app.util.MessageBox;
import app.util.MlSettingsStore;

import app.billing.ArrayFormatter;
import app.billing.ConfusionMatrix;
import app.billing.Dataset;
import app.billing.DatasetFactory;
import app.billing.DataSplitUtil;
import app.billing.Range;

import dialog.ConfirmDialog2;
import dialog.DialogCallback;

import app.logistic.LogisticRegression;
import app.logistic.LogisticSettingsDialog;
import app.logistic.TrainingParams;
import app.logistic.TrainingTask;

import split.DatasetSplit;

import com.norritec.group_ml.act_logistic.data.HeartDiseaseData;
import com.norritec.group_ml.act_logistic.data.LogisticTestData;
import com.norritec.group_ml.act_logistic.data.SocialAdsData;
import com.norritec.group_ml.act_ml_scatter.Activity_ml_scatter;
import com.norritec.group_ml.act_neural_network.neural_network.NNStatus;
import com.norritec.group_ml.act_predict_nn.Activity_predict_nn;
import com.norritec.group_ml.act_predict_nn.PredictData;
import com.norritec.group_ml.act_viewer.Activity_dataset_viewer;
import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener for its own buttons, so onClick tells them apart by comparing
 * the clicked view with the stored widget fields.
 */
public class Activity_logistic extends AppCompatActivity implements View.OnClickListener {
    final String TAG = "EECAL";
    Context context = this;
    Spinner spinnerDataset;
    Button datasetViewerButton, settingButton, accuracyButton, predictButton;
    ImageButton chartButton;
    TextView settingTextView, instanceTextView;
    LinearLayout settingLayout;
    ProgressBar progressBar;
    /**
     * Receives finish and progress messages from the training task; it is created at the end of
     * onCreate.
     */
    Activity_logistic.LogisticHandler logisticHandler;
    Button colSelectionButton;

    /**
     * Loaded in onCreate, replaced by applySetting, and written back in onDestroy.
     */
    TrainingParams trainingSetting;
    /**
     * Replaced whenever the spinner selection changes and again at the start of each accuracy run,
     * where the two real datasets are normalized.
     */
    Dataset dataset;
    /**
     * Seeded from the dataset's first input row on each spinner selection and replaced by the
     * values returned from the predict screen.
     */
    PredictData predictData;
    /**
     * Stays null until runAccuracyEvaluation creates it and is reset on each dataset change, so
     * openPredictPage refuses to open until the current dataset has been trained.
     */
    LogisticRegression model;

    /**
     * Last report text built by showResultDialog; writeResultToFile saves exactly this string.
     */
    String result_text = "";
    /**
     * Column selection returned under REQUEST_ENABLE_COLS; in this class it is only logged before
     * the info labels are refreshed.
     */
    int[] enableCols;

    /**
     * Set from the finish message of the training task and read when the result dialog is built.
     */
    ConfusionMatrix evalResult;

    TrainingTask trainingTask;

    /**
     * Request codes that onActivityResult uses to tell the returning screens apart.
     */
    final int REQUEST_CREATE_FILE = 1000;
    final int REQUEST_PREDICT = 1001;
    final int REQUEST_ENABLE_COLS = 1002;

    /**
     * Spinner positions; showPrediction and runAccuracyEvaluation cast the dataset to the class
     * matching the position, so the factory must return that type for each index.
     */
    final int POS_SOCIAL_ADS = 0;
    final int POS_HEART_DISEASE = 1;
    final int POS_LOGISTIC_TEST = 2;

    /**
     * Holds the activity only weakly, so a pending message does not keep a closed activity in
     * memory; messages arriving after it is gone are dropped.
     */
    private static class LogisticHandler extends Handler {
        private final WeakReference activity;

        public LogisticHandler(Activity_logistic activity) {
            this.activity = new WeakReference(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg == null || activity.get() == null) return;
            // arg2 carries the message kind: 2000 ends training, 2010 reports progress, and any
            // other value is ignored.
            if (msg.arg2 == 2000) {
                ((Activity_logistic) activity.get()).onTrainingFinished(msg);
            }
            if (msg.arg2 == 2010) {
                ((Activity_logistic) activity.get()).onTrainingProgress(msg);
            }
        }
    }

    /**
     * Assembles the report from the spinner's display name, sample count, settings, confusion
     * matrix, accuracy and elapsed time, with lines separated by CRLF; for example a 400-sample
     * set gives a second line such as "400 instances".
     */
    private String buildResultText(Dataset dataset, ConfusionMatrix evalResult, long elapsedMs) {
        int spinnerPos = spinnerDataset.getSelectedItemPosition();
        String[] arr = getResources().getStringArray(R.array.LOGISTIC_ARRAY);
        String selectedName = arr[spinnerPos];
        String text = "";

        text = getString(R.string.dataset) + " = " + selectedName + "\r\n";
        text += dataset.getSampleCount() + " " + getString(R.string.instances) + "\r\n\r\n";
        text += getString(R.string.SETTING) + "\r\n";
        text += trainingSetting.describe(context) + "\r\n\r\n";
        text += getString(R.string.confusion_matrix) + ":\r\n";
        text += evalResult.format(dataset);
        text += "\r\n";
        text += getString(R.string.accuracy_score) + " = " + evalResult.getAccuracy() + "\r\n";
        text += getString(R.string.elapse_time) + " : " + elapsedMs + " ms";
        return text;
    }

    /**
     * init widget
     */
    public void initViews() {
        // Looks up every widget and registers this activity as the click listener; called from
        // onCreate right after setContentView, before any field is used.
        spinnerDataset = findViewById(R.id.spinner_dataset);
        settingTextView = findViewById(R.id.tv_setting);
        instanceTextView = findViewById(R.id.tv_instance);
        progressBar = findViewById(R.id.progressbar);
        // Hidden until a training task shows it.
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
        LinearLayout colSelectionLayout = findViewById(R.id.ll_col_selection);
        // The column selection row is hidden.
        colSelectionLayout.setVisibility(View.GONE);
    }


    /**
     * Asks the system document picker to create a text file named logistic.txt; the chosen URI
     * comes back to onActivityResult under REQUEST_CREATE_FILE, which writes the last report into
     * it.
     */
    public void launchSaveFilePicker() {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_TITLE, "logistic.txt");
        startActivityForResult(intent, REQUEST_CREATE_FILE);
    }

    /**
     * Classifies one row: it copies the dataset of the selected type, puts the single prediction
     * row into the copy, asks the model for the first predicted class and shows a report ending
     * with that class's label.
     */
    public void showPrediction() {
        int pos = spinnerDataset.getSelectedItemPosition();

        Dataset datasetTemp;
        if (pos == POS_LOGISTIC_TEST) {
            datasetTemp = ((LogisticTestData) dataset).copy();
        } else if (pos == POS_SOCIAL_ADS) {
            datasetTemp = ((SocialAdsData) dataset).copy();
        } else {
            datasetTemp = ((HeartDiseaseData) dataset).copy();
        }

        List<Range> ranges = new ArrayList<>();
        // The two real datasets were normalized before training, so prediction inputs are scaled
        // with the same ranges; the test dataset is used unscaled.
        if (pos != POS_LOGISTIC_TEST) {
            ranges = dataset.getRanges();
            predictData.normalize(ranges);
        }

        // Column counts come from the first row, so the dataset must hold at least one sample.
        int in_num = dataset.getInputData()[0].length;
        int out_num = dataset.getOutputData()[0].length;

        // Scaled inputs are wrapped as one row, while for the test dataset the raw inputs are
        // copied column by column through buildInputRow.
        double[][] normalizedInput = pos != POS_LOGISTIC_TEST ? new double[][]{predictData.getNormalizedInputs()} : buildInputRow(in_num, predictData);
        double[][] normalizedOutput = buildOutputRow(out_num, predictData);

        // The row is written into the copy, so the activity's own dataset keeps its samples.
        datasetTemp.setNormalizedInput(normalizedInput);
        datasetTemp.setNormalizedOutput(normalizedOutput);
        int class_idx = model.predictFirstClass(datasetTemp);
        Log.d(TAG, "cal_perdict: class_idx=" + class_idx);

        String s = predictData.buildClassReport(context,
                dataset.getInputNames(),
                dataset.getOutputNames(),
                class_idx);
        // class_idx indexes the dataset's class labels; for example index 1 appends the second
        // label.
        s += "\r\n" + dataset.getClassLabels()[class_idx];
        MessageBox.show(context, getString(R.string.MESSAGE), s);
    }

    /**
     * Wraps the first col_num prediction inputs into a one-row matrix; col_num 2 with inputs 3.0
     * and 5.0 gives {{3.0, 5.0}}.
     */
    public double[][] buildInputRow(int col_num, PredictData data) {
        double[][] arr = new double[1][col_num];
        for (int i = 0; i < col_num; i++) {
            arr[0][i] = data.getInput(i);
        }
        return arr;
    }

    /**
     * Builds a 1 x col_num matrix from the prediction outputs, in the same way as buildInputRow.
     */
    public double[][] buildOutputRow(int col_num, PredictData data) {
        double[][] arr = new double[1][col_num];
        // A col_num of zero yields a 1 x 0 matrix.
        for (int i = 0; i < col_num; i++) {
            arr[0][i] = data.getOutput(i);
        }
        return arr;
    }

    /**
     * Stores the dialog's settings and refreshes the settings label; they are persisted only when
     * the activity is destroyed.
     */
    public void applySetting(TrainingParams setting) {
        trainingSetting = setting;
        refreshDatasetInfo();
        Log.d(TAG, "change_setting: " + trainingSetting.describe(context));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CREATE_FILE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    Log.d(TAG, "onActivityResult: " + uri.toString());
                    // Only the read and write grant bits of the returned intent are kept, because
                    // takePersistableUriPermission accepts only those flags.
                    int takeFlags = (data.getFlags() &
                            (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                    getContentResolver().takePersistableUriPermission(uri, takeFlags);
                    writeResultToFile(uri);
                }
            }
        } else if (requestCode == REQUEST_PREDICT) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle b = data.getExtras();
                    if (b != null) {
                        // The predict screen returns its edited inputs under this key; the
                        // prediction runs immediately with them.
                        predictData = b.getParcelable("predictData_return");
                        showPrediction();
                    }
                }
            }

        } else if (requestCode == REQUEST_ENABLE_COLS) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle b = data.getExtras();
                    if (b != null) {
                        enableCols = b.getIntArray("enableCols");
                        Log.d(TAG, "onActivityResult: enableCols=" + ArrayFormatter.format(enableCols));
                        refreshDatasetInfo();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == datasetViewerButton) {
            openDatasetViewer();
        }
        if (view == settingButton) {
            showSettingDialog();
        }
        if (view == chartButton) {
            openScatterChart();
        }
        if (view == accuracyButton) {
            runAccuracyEvaluation();
        }
        if (view == predictButton) {
            openPredictPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistic);
        initViews();
        setTitle(getString(R.string.logistic_regression));
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitle(R.string.logistic_regression);
        ActivityHelper.setup(this);

        // The initial dataset comes from the spinner's current position, before the selection
        // listener is attached.
        int pos = spinnerDataset.getSelectedItemPosition();
        dataset = new DatasetFactory().getLogisticDataset(pos);
        // Settings are read with loadLinearParams and saved with saveLinearParams in onDestroy, so
        // both sides use the same stored values.
        trainingSetting = MlSettingsStore.loadLinearParams(context);

        spinnerDataset.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                DatasetFactory df = new DatasetFactory();
                // A newly built dataset replaces the old one on every selection.
                dataset = df.getLogisticDataset(i);
                // The predict and viewer screens read the chosen dataset from Myapp.
                ((Myapp) getApplication()).setDataset(dataset);
                // Prediction inputs are rebuilt with the new input and output counts and seeded
                // with the first sample.
                predictData = new PredictData(dataset.getInputCount(), dataset.getOutputCount());
                predictData.setInputs(dataset.getFirstInputRow());
                refreshDatasetInfo();
                // The model trained on the previous dataset is discarded, so predictions need a
                // new training run.
                model = null;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        refreshDatasetInfo();
        logisticHandler = new Activity_logistic.LogisticHandler(this);
    }


    /**
     * save setting before activity gets destroyed
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: save training setting");
        super.onDestroy();
        // Saves the settings after the base class has run its destroy steps.
        MlSettingsStore.saveLinearParams(context, trainingSetting);
    }

    /**
     * Keeps the previous evaluation when the message carries no result, clears the remaining time
     * label and opens the report dialog.
     */
    public void onTrainingFinished(@NonNull Message msg) {
        if (msg.obj != null) {
            evalResult = (ConfusionMatrix) (msg.obj);
        }
        TextView textView = findViewById(R.id.tv_remain_time);
        textView.setText("--:--:--");
        showResultDialog();
    }


    /**
     * These async handler is called from TrainingTask
     *
     * @param msg message to process
     */

    public void onTrainingProgress(@NonNull Message msg) {
        Log.d(TAG, "onAsync_Training_status: ");
        if (msg.obj == null)
            return;

        // Progress messages carry an NNStatus whose elapsed time is shown in the remaining time
        // label.
        NNStatus status = (NNStatus) msg.obj;

        TextView textView = findViewById(R.id.tv_remain_time);
        textView.setText(status.formatElapsed());
    }

    /**
     * Fetches the selected dataset again from the factory, normalizes the two real datasets, makes
     * separate train and test copies, splits them by the configured ratio and starts training a
     * new model; results arrive later through logisticHandler.
     */
    public void runAccuracyEvaluation() {
        Log.d(TAG, "onBtnAccuracyScore2_click: ");
        int spinnerPosition = spinnerDataset.getSelectedItemPosition();
        DatasetFactory datasetFactory = new DatasetFactory();
        dataset = datasetFactory.getLogisticDataset(spinnerPosition);

        Dataset trainDataset;
        Dataset testDataset;
        // The test dataset is trained without normalization, matching the unscaled inputs used in
        // showPrediction.
        if (spinnerPosition == POS_LOGISTIC_TEST) {
            trainDataset = ((LogisticTestData) dataset).copy();
            testDataset = ((LogisticTestData) dataset).copy();
        } else if (spinnerPosition == POS_SOCIAL_ADS) {
            dataset.normalize();
            trainDataset = ((SocialAdsData) dataset).copy();
            testDataset = ((SocialAdsData) dataset).copy();
        } else if (spinnerPosition == POS_HEART_DISEASE) {
            dataset.normalize();
            trainDataset = ((HeartDiseaseData) dataset).copy();
            testDataset = ((HeartDiseaseData) dataset).copy();
        } else {
            MessageBox.show(context, "Mwssage", "dataset not support");
            return;
        }

        // trainingRatio from the settings decides how the samples are divided between the two
        // copies.
        DatasetSplit pair = DataSplitUtil.splitTrainTest(trainDataset, testDataset, trainingSetting.trainingRatio, true);

        // A new model is created for every run, and openPredictPage treats it as trained from this
        // point.
        model = new LogisticRegression();
        trainingTask = new TrainingTask(context, this, progressBar, logisticHandler,
                model, pair.train, pair.test, trainingSetting);
        trainingTask.execute("");
    }


    /**
     * Opens the viewer for the selected dataset, passing its position, display name and type code
     * 2; nothing happens when no item is selected.
     */
    public void openDatasetViewer() {
        int pos = spinnerDataset.getSelectedItemPosition();
        if (pos == AdapterView.INVALID_POSITION) return;
        String[] arr = getResources().getStringArray(R.array.LOGISTIC_ARRAY);
        String selected_name = arr[pos];

        Bundle b = new Bundle();
        b.putInt("spinner_pos", pos);
        b.putString("dataset_name", selected_name);
        b.putInt("dataset_type", 2);
        Intent intent = new Intent(context, Activity_dataset_viewer.class);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Sends the current prediction inputs to the predict screen; its result comes back under
     * REQUEST_PREDICT and is classified by showPrediction.
     */
    public void openPredictPage() {
        if (model == null) {
            MessageBox.show(context, getString(R.string.MESSAGE),
                    getString(R.string.train_model_first));
        } else {
            int pos = spinnerDataset.getSelectedItemPosition();
            String[] arr = getResources().getStringArray(R.array.LOGISTIC_ARRAY);
            String selected_name = arr[pos];
            Bundle b = new Bundle();
            b.putInt("spinner_pos", pos);
            b.putString("dataset_name", selected_name);
            b.putParcelable("predictData", predictData);
            b.putInt("dataset_type", 2);

            Intent intent = new Intent(context, Activity_predict_nn.class);
            intent.putExtras(b);
            startActivityForResult(intent, REQUEST_PREDICT);
        }
    }

    /**
     * Opens the scatter chart for the selected position; this screen reads the type code under
     * "spinner_type" rather than "dataset_type".
     */
    public void openScatterChart() {
        int pos = spinnerDataset.getSelectedItemPosition();
        Bundle bundle = new Bundle();
        bundle.putInt("spinner_type", 2);
        bundle.putInt("spinner_pos", pos);
        Intent intent = new Intent(context, Activity_ml_scatter.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Shows the settings dialog seeded with the current settings; only the OK action applies the
     * edited settings, and cancelling leaves them unchanged.
     */
    public void showSettingDialog() {
        LogisticSettingsDialog setting_dlg = new LogisticSettingsDialog();
        setting_dlg.initDialog(context, this,
                getString(R.string.setting),
                "",
                getString(R.string.OK),
                getString(R.string.CANCEL),
                R.drawable.ic_warning, trainingSetting);
        setting_dlg.showDialog();
        setting_dlg.setListener(new DialogCallback() {
            @Override
            public void onResult(String s, int n) {
                if (n == LogisticSettingsDialog.actionOk) {
                    applySetting(setting_dlg.getSettings());
                }
            }
        });

    }

    /**
     * Builds the report and keeps it in result_text, so a later save writes this text; the neutral
     * SAVE button opens the document picker.
     */
    public void showResultDialog() {
        result_text = buildResultText(dataset, evalResult, evalResult.getElapsedTime());

        ConfirmDialog2 confirmDialog = new ConfirmDialog2();
        confirmDialog.init(context, this,
                getString(R.string.MESSAGE),
                result_text, getString(R.string.OK), "", getString(R.string.SAVE));
        confirmDialog.show();
        confirmDialog.setCallback(new DialogCallback() {
            @Override
            public void onResult(String s, int n) {
                if (n == ConfirmDialog2.RESULT_NEUTRAL) {
                    launchSaveFilePicker();
                }
            }
        });
    }

    /**
     * Updates the sample count and settings labels; called after every change of dataset, settings
     * or column selection.
     */
    public void refreshDatasetInfo() {
        int sampleCount = dataset.getSampleCount();
        instanceTextView.setText(getString(R.string.no_of_instance) + " : " + sampleCount);
        settingTextView.setText(trainingSetting.describe(context));
    }

    /**
     * Writes the last report as text to the chosen document; try-with-resources closes the writer
     * and stream even on failure, an IOException shows an error message and returns, and the
     * success message is shown only after a full write.
     */
    public void writeResultToFile(Uri uri) {
        Log.d(TAG, "write_textfile: ");
        if (uri == null) return;
        if (result_text == null) return;
        try (OutputStream stream = getContentResolver().openOutputStream(uri);
             BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(stream))) {
            bufferedWriter.write(result_text);
            bufferedWriter.flush();
            bufferedWriter.close();

        } catch (IOException e) {
            e.printStackTrace();
            MessageBox.show(context, "Message", "Error in saving file!");
            return;
        }
        MessageBox.show(context, "Message", "File saved !");
    }
}
