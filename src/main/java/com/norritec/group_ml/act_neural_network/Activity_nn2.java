/*
 * Trains a neural network on the dataset picked in the spinner and shows its progress, weights,
 * loss chart and predictions. startTraining rebuilds the network to the dataset's column counts
 * and runs a NeuralNetworkTask, which reports back through ActivityHandler. Status messages append
 * NNStatus rows to statusItems, and the finish message stores the TrainingResult and opens a
 * report built from the settings, the weights and that history. The report can be saved through
 * the system document picker, whose result comes back in onActivityResult, as does the input set
 * edited in Activity_predict_nn. Settings are loaded in onCreate, edited through NnSettingDialog
 * and saved again in onDestroy.
 */
package com.norritec.group_ml.act_neural_network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.ActivityHelper;
import app.util.MessageBox;
import app.util.MlSettingsStore;

import app.billing.Dataset;
import app.billing.DatasetFactory;

import com.github.mikephil.charting.data.Entry;
import com.norritec.common_chart.Aaxis_Prop;
import com.norritec.common_chart.Activity_chart_line_common_linear;
import com.norritec.common_chart.LinePropery;
import com.norritec.group_ml.act_neural_network.neural_network.NNStatus;
import com.norritec.group_ml.act_neural_network.neural_network.NeuralNetwork;
import com.norritec.group_ml.act_predict_nn.Activity_predict_nn;
import com.norritec.group_ml.act_predict_nn.PredictData;
import com.norritec.group_ml.act_viewer.Activity_dataset_viewer;
import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

import dialog.DialogCallback;
import dialogs.TextDialog;
import ui.PredictAdapter;
import dialog.ConfirmDialog2;
import ui.StatusAdapter;
import compat.ColorUtil;
import model.PredictItem;
import model.TrainingResult;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Activity_nn2 extends AppCompatActivity implements View.OnClickListener {
    Context context = this;
    TextView tvSetting;
    ListView statusList;
    ListView predictList;
    TextView tvEstimatedTime;
    Button settingButton;
    Button weightMatrixButton;
    ImageButton trainButton;
    ImageButton stopButton;
    ImageButton chartButton;
    Button predictButton;
    Button predictButton1;
    ProgressBar progressBar;
    Spinner datasetSpinner;
    Button datasetViewerButton;

    StatusAdapter statusAdapter;
    PredictAdapter predictAdapter;
    NeuralNetwork network = null;
    /**
     * NNStatus records in the order the training task reported them; the status list, the loss
     * chart and the report all read this list, and startTraining clears it before each run.
     */
    ArrayList statusItems = new ArrayList<>();
    /**
     * PredictItem rows shown in predictList, one per dataset row, filled by loadPredictionRows and
     * cleared when training starts.
     */
    ArrayList predictItems = new ArrayList<>();
    ActivityHandler handler;
    TrainingConfig nnSettings;
    NeuralNetworkTask trainingTask = null;
    /**
     * Drives updateButtonStates: while true, the stop button is enabled and the train and predict
     * buttons are not.
     */
    boolean isTraining = false;
    /**
     * Stays null until a finished message carries a result; buildReport leaves out accuracy and
     * elapsed time while it is null.
     */
    TrainingResult trainingResult = null;
    /**
     * Request codes that let onActivityResult tell the save-file picker result (1000) from the
     * prediction screen result (1001).
     */
    final int createDocumentRequest = 1000;
    final int predictRequest=1001;

    /**
     * Raw and normalized inputs plus outputs for a single prediction; recreated whenever the
     * dataset selection changes and replaced by the object returned from the prediction screen.
     */
    PredictData predictData;

    /**
     * Writes the report from buildReport to the picked document as UTF-16LE text, so the network,
     * settings and loss history as they stand at save time are what get stored. An IOException
     * shows the error message and returns before the success message.
     */
    private void writeNetworkFile(Uri uri) {
        Log.d("EECAL", "write_nn_textfile: ");

        if (uri == null) return;

        // Dataset
        int iDataset = datasetSpinner.getSelectedItemPosition();
        DatasetFactory factory = new DatasetFactory();
        String datasetName = factory.getDatasetName(context, iDataset);

        String content = buildReport();

        try (OutputStream out = getContentResolver().openOutputStream(uri)) {

            // BOM for UTF-16LE
            out.write(new byte[]{(byte) 0xFF, (byte) 0xFE});

            BufferedWriter writer =
                    new BufferedWriter(new OutputStreamWriter(out, "UTF-16LE"));

            writer.write(content);
            writer.flush();
            writer.close();

        } catch (IOException e) {
            e.printStackTrace();
            MessageBox.show(
                    context,
                    getString(R.string.MESSAGE),
                    getString(R.string.error_in_saving_file)
            );
            return;
        }

        MessageBox.show(
                context,
                getString(R.string.MESSAGE),
                getString(R.string.file_saved)
        );
    }

    // --- Text building ---
    private String buildReport() {

        // Dataset
        int iDataset = datasetSpinner.getSelectedItemPosition();
        DatasetFactory factory = new DatasetFactory();
        String datasetName = factory.getDatasetName(context, iDataset);

        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.dataset) + " : " + datasetName + "\r\n");
       sb.append(getString(R.string.setting) + " : " + nnSettings.describe(context) + "\r\n");

        // Weights
        sb.append(getString(R.string.network) + " : \r\n");
        sb.append(network.describeWeights(context) + "\r\n");

        // Final accuracy + time
        if (trainingResult != null) {
            sb.append(getString(R.string.correctly_classified) + " : " + trainingResult.getAccuracy() + "\r\n");
            sb.append(getString(R.string.elapse_time_in_seconds) + " : " + trainingResult.getElapsedSeconds() + "\r\n");
        }
        sb.append("\r\n");
        // Loss history
        sb.append(getString(R.string.loss_over_epochs) + "\r\n");
        for (int i = 0; i < statusItems.size(); i++) {
            NNStatus s = (NNStatus) statusItems.get(i);
            sb.append(s.toDisplayString(context) + "\r\n");
        }


        return sb.toString();
    }

    // --- ReportDialog handling ---
    public void showReport() {
        String content = buildReport();
        ConfirmDialog2 dlg = new ConfirmDialog2();
        dlg.init(context, this,
                getString(R.string.report),
                content,
                getString(R.string.OK),
                "",
                getString(R.string.save),
                R.drawable.ic_warning    );
        dlg.show();
        dlg.setCallback(new DialogCallback() {
            @Override
            public void onResult(String text, int result) {
                if (result == ConfirmDialog2.RESULT_NEUTRAL) {
                    openSaveDocument();
                }
            }
        });
    }

    public void updateSettingText() {
        tvSetting.setText(nnSettings.describe(context));
    }

    public void bindViews() {
        tvSetting = (TextView) findViewById(R.id.tv_setting);
        statusList = findViewById(R.id.lv_status);
        predictList = findViewById(R.id.lv_predict);
        tvEstimatedTime = (TextView) findViewById(R.id.tv_estimated_time);
        datasetSpinner = (Spinner) findViewById(R.id.spinner_dataset);

        weightMatrixButton = (Button) findViewById(R.id.btn_weight_matrix);
        weightMatrixButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);
        settingButton = (Button) findViewById(R.id.btn_setting);
        settingButton.setOnClickListener(this);

        trainButton = (ImageButton) findViewById(R.id.btn_train);
        trainButton.setOnClickListener(this);

        stopButton = (ImageButton) findViewById(R.id.btn_stop);
        stopButton.setOnClickListener(this);

        chartButton = (ImageButton) findViewById(R.id.btn_chart);
        chartButton.setOnClickListener(this);

        predictButton = (Button) findViewById(R.id.btn_predict);
        predictButton.setOnClickListener(this);

        predictButton1 = (Button) findViewById(R.id.btn_predict1);
        predictButton1.setOnClickListener(this);

        datasetViewerButton = (Button) findViewById(R.id.btn_dataset_viewer);
        datasetViewerButton.setOnClickListener(this);
        predictButton.setVisibility(View.GONE);

    }

    /**
     * Predicts outputs for the inputs in predictData and shows them in a message box. The dataset
     * is reloaded only for its value ranges, which scale the raw inputs the same way the dataset
     * rows are scaled before network.predict sees them.
     */
    public void runPrediction() {
        // Prediction
        // dataset
        int iDataset = datasetSpinner.getSelectedItemPosition();
        DatasetFactory factory = new DatasetFactory();
        Dataset ds = factory.getNnDataset(iDataset);
        if (ds == null) {
            return;
        }
        // normalize() runs before any inputs are read from the dataset.
        ds.normalize();
        predictData.normalize(ds.getRanges());
        Log.d("EECAL", "cal_perdict: " + predictData.inputsString());
        Log.d("EECAL", "cal_perdict: " + predictData.normalizedInputsString());
        double[] y = network.predict(predictData.getNormalizedInputs());
        predictData.setOutputs(y);
        String s = predictData.buildOutputReport(context, ds.getInputNames(), ds.getOutputNames());
        MessageBox.show(context, getString(R.string.MESSAGE), s);
    }


    /**
     * Train and stop are kept in opposite states, and both predict buttons follow the train
     * button, so the prediction buttons cannot be pressed while training runs.
     */
    public void updateButtonStates() {
        if (isTraining) {
            // Training
            trainButton.setEnabled(false);
            stopButton.setEnabled(true);
            predictButton.setEnabled(false);
            predictButton1.setEnabled(false);
        } else {
            trainButton.setEnabled(true);
            stopButton.setEnabled(false);
            predictButton.setEnabled(true);
            predictButton1.setEnabled(true);
        }
    }

    /**
     * Replaces the network with a new untrained 2-input, 1-output one, so previous weights are
     * lost. startTraining rebuilds it again from the dataset's sizes. The predict buttons stay
     * disabled until training finishes and updateButtonStates turns them back on.
     */
    public void applySettings(TrainingConfig s) {
        nnSettings = s;
        network = new NeuralNetwork(2, nnSettings.hiddenNeurons, 1);
        network.setEpochCount(nnSettings.epochs);
        updateSettingText();
        predictButton.setEnabled(false);
        predictButton1.setEnabled(false);
        Log.d("EECAL", "change_nn_setting: " + nnSettings.describe(context));
    }


    /**
     * Called by ActivityHandler for code 2020; it only shows a notice, because the buttons and
     * progress bar are reset in stopTraining, not here.
     */
    public void onTrainingCancelled(Message msg) {
        MessageBox.show(context, getString(R.string.MESSAGE), getString(R.string.training_process_is_cancelled));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == createDocumentRequest) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                Log.d("EECAL", "onActivityResult: " + uri.toString());

                writeNetworkFile(uri); // weight matrix comes from the global variable
            }
        } else if (requestCode == predictRequest) {
            if (resultCode == Activity.RESULT_OK  && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    predictData = bundle.getParcelable("predictData_return");
                    runPrediction();
                }
            }

        }


    }

    @Override
    public void onClick(View v) {
        if (v == settingButton) {
            openSettings();
        }
        if (v == weightMatrixButton) {
            showWeightMatrix();
        }

        if (v == trainButton) {
            startTraining();
        }
        if (v == stopButton) {
            stopTraining();
        }
        if (v == chartButton) {
            showLossChart();
        }
        if (v == predictButton) {
            loadPredictionRows();
        }
        if (v == predictButton1) {
            openPredictActivity();
        }
        if (v == datasetViewerButton) {
            openDatasetViewer();
        }
        // Keeps predictButton hidden after every click, as bindViews left it.
        predictButton.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nn2);

        bindViews();
        setTitle(getString(R.string.neural_network_playground));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.neural_network_playground);
        ActivityHelper.setup(this);

        handler = new ActivityHandler(this);
        nnSettings = MlSettingsStore.loadNeuralParams(context);
        network = new NeuralNetwork(2, 8, 1);
        network.setEpochCount(nnSettings.epochs);
        statusAdapter = new StatusAdapter(context, this, statusItems);
        statusList.setAdapter(statusAdapter);

        predictAdapter = new PredictAdapter(context, this, predictItems);
        predictList.setAdapter(predictAdapter);
        updateSettingText();
        updateButtonStates();

        statusList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Stops the parent view from taking over the gesture so this inner list can scroll
                // itself; returning false still lets the list handle the touch.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        predictList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });


        // dataset Spinner
        datasetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DatasetFactory factory = new DatasetFactory();
                Dataset ds = factory.getNnDataset(position);
                // The predict and viewer screens read the chosen dataset from Myapp.
                ((Myapp) getApplication()).setDataset(ds);

                predictData = new PredictData(ds.getInputCount(), ds.getOutputCount());
                predictData.setInputs(ds.getFirstInputRow());
                predictButton.setEnabled(false);
                predictButton1.setEnabled(false);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        Log.d("EECAL", "onDestroy: save training setting");
        super.onDestroy();
        MlSettingsStore.saveNeuralParams(context, nnSettings);
    }

    /**
     * Handles code 2000: clears the training flag, keeps the previous trainingResult if the
     * message carries none, scrolls the status list and opens the report.
     */
    public void onTrainingFinished(Message msg) {
        isTraining = false;
        updateButtonStates();
        if (msg.obj != null) {
            trainingResult = (TrainingResult) msg.obj;
        }
        // Scroll to end
        statusList.post(new Runnable() {
            @Override
            public void run() {
                statusList.setSelection(statusList.getCount() - 1);
            }
        });
        showReport();
    }


    /**
     * Handles code 2010: each message with an NNStatus appends one row, refreshes the list,
     * scrolls to it and shows that status's formatted elapsed time; messages without an object are
     * ignored.
     */
    public void onTrainingStatus(Message msg) {
        Log.d("EECAL", "onAsync_Training_status: ");
        if (msg.obj == null) {
            return;
        }
        NNStatus item = (NNStatus) msg.obj;
        statusItems.add(item);
        statusAdapter.notifyDataSetChanged();

        // Scroll to end
        statusList.post(new Runnable() {
            @Override
            public void run() {
                statusList.setSelection(statusList.getCount() - 1);
            }
        });
        tvEstimatedTime.setText(item.formatElapsed());
    }

    /**
     * Plots loss against epoch from statusItems, one point per status with x = epoch and y = error
     * narrowed to float, and passes the points and line properties to the chart activity under
     * Bundle keys. With no training history the chart receives an empty list.
     */
    public void showLossChart() {
        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < statusItems.size(); i++) {
            NNStatus item = (NNStatus) statusItems.get(i);
            float y = (float) item.error;
            Entry point = new Entry(item.epoch, y);
            entries.add(point);
        }
        LinePropery lp = new LinePropery();
        lp.title = getString(R.string.loss_over_epochs);
        lp.showValues = false;
        lp.showCircles = true;
        lp.color = ColorUtil.getColor(context, R.color.blue_line);

        lp.fillArea = false;
        lp.xLabel = "";
        lp.yLabel = "";
        lp.cubic = false;

        lp.xAxisInfo = new Aaxis_Prop("", "", 0);
        lp.yAxisInfo = new Aaxis_Prop("", "", 1);
        lp.chartMode = 0;
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("Entry", entries);
        bundle.putParcelable("LinePropery", lp);
        Intent intent = new Intent(context, Activity_chart_line_common_linear.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Returns when the spinner has no selection (position -1). The dataset name comes from
     * DATASET_ARRAY at the spinner's position, so that array's order has to match the spinner's
     * positions.
     */
    public void openDatasetViewer() {
        int iSpinner = datasetSpinner.getSelectedItemPosition();
        if (iSpinner == -1) return;

        String[] ls = getResources().getStringArray(R.array.DATASET_ARRAY);
        Bundle bundle = new Bundle();
        bundle.putInt("spinner_pos", iSpinner);
        bundle.putString("dataset_name", ls[iSpinner]);
        bundle.putInt("dataset_type", 0);
        Intent intent = new Intent(context, Activity_dataset_viewer.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens the prediction input screen with the current predictData; its edited copy comes back
     * under predictRequest and is run by runPrediction.
     */
    public void openPredictActivity() {
        int iSpinner = datasetSpinner.getSelectedItemPosition();
        String[] ls = getResources().getStringArray(R.array.DATASET_ARRAY);
        Bundle bundle = new Bundle();
        bundle.putInt("spinner_pos", iSpinner);
        bundle.putString("dataset_name", ls[iSpinner]);
        bundle.putParcelable("predictData", predictData);
        Intent intent = new Intent(context, Activity_predict_nn.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, predictRequest);

    }

    /**
     * Rebuilds the prediction rows from scratch: every normalized input row of the selected
     * dataset goes through the current network and is stored with its output. A missing dataset
     * returns after the rows are cleared.
     */
    public void loadPredictionRows() {
        predictItems.clear();

        // dataset
        int iDataset = datasetSpinner.getSelectedItemPosition();
        DatasetFactory factory = new DatasetFactory();
        Dataset ds = factory.getNnDataset(iDataset);
        if (ds == null) {
            return;
        }
        ds.normalize();
        for (double[] f : ds.getNormalizedInput()) {
            double[] y = network.predict(f);

            PredictItem item = new PredictItem();
            item.setInput(f);
            item.setOutput(y);
            predictItems.add(item);
        }
        predictAdapter.notifyDataSetChanged();
    }

    /**
     * Asks the system document picker for a new text file, suggested as neural_network.txt; the
     * chosen Uri arrives in onActivityResult under createDocumentRequest.
     */
    public void openSaveDocument() {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_TITLE, "neural_network.txt");
        startActivityForResult(intent, createDocumentRequest);
    }


    /**
     * The dialog edits its own copy of nnSettings, so cancelling changes nothing; only RESULT_OK
     * hands the edited copy to applySettings.
     */
    public void openSettings() {
        NnSettingDialog dlg = new NnSettingDialog();
        dlg.init(context, this,
                getString(R.string.setting),
                "",
                getString(R.string.OK),
                getString(R.string.CANCEL),
                R.drawable.ic_warning
                , nnSettings
        );
        dlg.show();
        dlg.setListener(new DialogCallback() {

            @Override
            public void onResult(String text, int result) {
                if (result == NnSettingDialog.RESULT_OK) {
                    applySettings(dlg.getSettings());
                }
            }
        });
    }

    /**
     * Resets the UI right away, before the task has stopped, and cancels the task with
     * interruption allowed. Does nothing if no training was started in this activity.
     */
    public void stopTraining() {
        if (trainingTask != null) {
            isTraining = false;
            updateButtonStates();
            progressBar.setVisibility(View.GONE);
            trainingTask.cancel(true);
        }
    }

    /**
     * Clears the previous history and prediction rows so the report and chart cover only this run.
     * It then builds a network from the dataset's input and output column counts and the
     * configured hidden size, and hands it with the handler to a new NeuralNetworkTask. The counts
     * are read from the first row, so the dataset must have at least one row.
     */
    public void startTraining() {
        statusItems.clear();
        statusAdapter.notifyDataSetChanged();
        predictItems.clear();
        predictAdapter.notifyDataSetChanged();
        isTraining = true;
        updateButtonStates();
        int iDataset = datasetSpinner.getSelectedItemPosition();
        DatasetFactory factory = new DatasetFactory();
        Dataset ds = factory.getNnDataset(iDataset);
        if (ds == null) {
            return;
        }
        double[][] ls_input = ds.getInputData();
        double[][] ls_output = ds.getOutputData();
        int i_input_count = ls_input[0].length;
        int i_output_count = ls_output[0].length;
        network = new NeuralNetwork(i_input_count, nnSettings.hiddenNeurons, i_output_count);

        trainingTask = new NeuralNetworkTask(context, this, progressBar, handler, network, nnSettings, iDataset);
        trainingTask.execute("");

    }

    /**
     * Shows the current network's weights; before any training these are the untrained network's
     * from onCreate or applySettings.
     */
    public void showWeightMatrix() {
        String s = network.describeWeights(context);
        TextDialog d = new TextDialog();
        d.init(context, this, getString(R.string.weighting_matrix), s);
        d.show();
    }

    /**
     * Created in onCreate on the main thread, so its messages run on the UI thread and the
     * callbacks may touch views. It holds the activity only weakly, so queued messages do not keep
     * a destroyed activity in memory.
     */
    private static class ActivityHandler extends Handler {
        // WeakReference to the outer activity
        private final WeakReference activityRef;

        public ActivityHandler(Activity_nn2 activity) {
            activityRef = new WeakReference<Activity_nn2>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // ignore empty messages, and messages that arrive after the activity was collected
            if (msg == null || activityRef.get() == null) return;


            // arg2 carries the message kind: 2000 finished, 2010 status update, 2020 cancelled;
            // any other value is ignored.
            if (msg.arg2 == 2000) {
                Activity_nn2 activity = (Activity_nn2) activityRef.get();
                activity.onTrainingFinished(msg);
            }

            if (msg.arg2 == 2010) {
                Activity_nn2 activity = (Activity_nn2) activityRef.get();
                activity.onTrainingStatus(msg);
            }
            if (msg.arg2 == 2020) {
                Activity_nn2 activity = (Activity_nn2) activityRef.get();
                activity.onTrainingCancelled(msg);
            }


        }
    }
}
