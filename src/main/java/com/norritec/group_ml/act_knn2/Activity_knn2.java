/*
 * Screen for k-nearest-neighbor classification. A spinner selects a dataset that KnnDatasetFactory
 * builds from the spinner position, a dialog sets k, and buttons open a viewer, a scatter chart or
 * a prediction input screen, or run an accuracy check. For a prediction, openPredict sends
 * predictData out; onActivityResult takes the edited copy back and calls runPrediction, which
 * normalizes a new dataset, scales the sample with its ranges and classifies it. The accuracy
 * check classifies the whole normalized set and shows a confusion-matrix report. Saving that
 * report goes through the document picker, and onActivityResult then writes resultText to the
 * chosen URI.
 */
package com.norritec.group_ml.act_knn2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norritec.group_ml.act_ml_scatter.Activity_ml_scatter;
import com.norritec.group_ml.act_predict_nn.Activity_predict_nn;
import com.norritec.group_ml.act_predict_nn.PredictData;
import com.norritec.group_ml.act_viewer.Activity_dataset_viewer;
import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import dialog.ConfirmDialog2;
import dialog.DialogCallback;
import app.knn.DistanceUtil;
import app.knn.IntRangeInputDialog;
import app.knn.KnnPredictor;
import app.knn.NeighborSettings;
import knndata.KnnDatasetFactory;
import app.billing.ConfusionMatrix;
import app.billing.DataPoint;
import app.billing.DataPointHelper;
import app.billing.Dataset;
import app.util.ActivityHelper;
import app.util.MessageBox;

/**
 * Registered as the listener for all five buttons; onClick tells them apart by view identity.
 */
public class Activity_knn2 extends AppCompatActivity implements View.OnClickListener {
    Context context = this;
    Myapp app;
    Spinner datasetSpinner;
    TextView settingText, instanceText;
    Button datasetViewerButton, predictButton, accuracyButton, settingButton;
    ImageButton chartButton;
    ProgressBar progressBar;

    /**
     * Replaced on spinner selection and again at the start of runPrediction and onAccuracyClick,
     * so normalization always runs on an object the factory has just returned.
     */
    Dataset dataset;
    /**
     * Stays null until the spinner selection callback or a prediction result sets it.
     */
    PredictData predictData;
    NeighborSettings kSettings;     // store k setting
    /**
     * Set only by onAccuracyClick; writeResultFile writes nothing while it is null.
     */
    String resultText;

    /**
     * These codes let onActivityResult tell a save result from a prediction result.
     */
    final int saveRequestCode = 1000;
    final int predictRequestCode = 1001;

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
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knn2);

        app = (Myapp) getApplication();
        initViews();
        setTitle(getString(R.string.knn_long));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.knn_long);
        ActivityHelper.setup(this);
        int selectedIndex = datasetSpinner.getSelectedItemPosition();
        dataset = new KnnDatasetFactory().create(selectedIndex);
        // Must exist before refreshInfo runs at the end of onCreate, and before the selection
        // callback, which also calls refreshInfo.
        kSettings = new NeighborSettings();

        datasetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                KnnDatasetFactory fct = new KnnDatasetFactory();
                dataset = fct.create(i);
                // The predict and viewer screens read the chosen dataset from Myapp.
                app.setDataset(dataset);
                // Sized from the dataset's input and output counts and prefilled with its first
                // row. Each selection replaces it, dropping any inputs edited for the previous
                // dataset.
                predictData = new PredictData(dataset.getInputCount(), dataset.getOutputCount());
                predictData.setInputs(dataset.getFirstInputRow());
                refreshInfo();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        refreshInfo();
    }

    /**
     * Builds the accuracy report text.
     *
     * @param dataset the dataset.
     * @param cmi     confusion matrix
     * @param k       number of neighbors
     * @return Result string
     */
    private String buildReport(Dataset dataset, ConfusionMatrix cmi, int k) {
        // karr[pos] needs a valid spinner position; the name comes from the same string array that
        // openPredict and openDatasetViewer use.
        int pos = datasetSpinner.getSelectedItemPosition();
        String[] karr = getResources().getStringArray(R.array.KNN_ARRAY);
        String text = getString(R.string.dataset) + " = " + karr[pos] + "\r\n";

        // Lines end in \r\n, and writeResultFile saves this text unchanged, so the saved file
        // keeps those line endings.
        text = text + dataset.getSampleCount() + " " + getString(R.string.instances) + "\r\n\r\n";
        text += getString(R.string.knn_long) + " = " + k + "\r\n\r\n";

        String strCMT = getString(R.string.confusion_matrix) + ":" + "\r\n";
        strCMT += cmi.format(dataset);
        String accuracyStr = "\r\n" + getString(R.string.accuracy_score) + " = " + cmi.getAccuracy() + "\r\n";

        text = text + strCMT + accuracyStr;
        return text;
    }

    public void startSaveFile() {
        // Saving is limited to the pro unlock; otherwise a message is shown and no picker opens.
        if (app.isProUnlocked() == false) {
            MessageBox.show(context, getString(R.string.MESSAGE), getString(R.string.lite_limitation));
            return;
        }
        // The user picks the target document, with knn.txt as the suggested name; the URI arrives
        // in onActivityResult under saveRequestCode.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_TITLE, "knn.txt");
        startActivityForResult(intent, saveRequestCode);
    }

    public void runPrediction() {
        // k is read at call time, so the value last set through applyK is used.
        int k = kSettings.getNeighborCount();
        int pos = datasetSpinner.getSelectedItemPosition();
        KnnDatasetFactory fct = new KnnDatasetFactory();
        dataset = fct.create(pos);
        if (dataset == null) {
            return;
        }
        // normalize fills the ranges, so it must run before getRanges. The sample is then
        // scaled with the same feature ranges, putting it on the dataset's 0..1 scale.
        dataset.normalize();
        List ranges = dataset.getRanges();
        predictData.normalize(ranges);
        DataPoint newSample = DistanceUtil.createSample(predictData);

        // The training points pair each normalized input row with its normalized label row.
        ArrayList<DataPoint> datasetPoints = DataPointHelper.createDataPoints(dataset.getNormalizedInput(), dataset.getNormalizedOutput());
        Log.d("EECAL", "onBtnAccuracyScore_click: k=" + k);
        KnnPredictor kpr = new KnnPredictor();
        // The result is stored in predictData before buildValueReport runs, so the report is built
        // from the updated object.
        int predictedClass = kpr.predictOne(dataset, newSample, datasetPoints, k, dataset.getClassCount());
        predictData.setClassIndex(predictedClass);

        String reportStr = predictData.buildValueReport(context, dataset.getInputNames(), dataset.getOutputNames());
        // predictedClass indexes getClassLabels, so it must be below that array's length.
        reportStr += "\r\n" + dataset.getClassLabels()[predictedClass];
        MessageBox.show(context, getString(R.string.MESSAGE), reportStr);
    }

    public void onAccuracyClick() {
        // Same steps as runPrediction, except that no sample is scaled or classified.
        int k = kSettings.getNeighborCount();
        int pos = datasetSpinner.getSelectedItemPosition();
        KnnDatasetFactory fct = new KnnDatasetFactory();
        dataset = fct.create(pos);
        if (dataset == null) {
            return;
        }
        dataset.normalize();
        dataset.getRanges();
        ArrayList<DataPoint> datasetPoints = DataPointHelper.createDataPoints(dataset.getNormalizedInput(), dataset.getNormalizedOutput());
        Log.d("EECAL", "onBtnAccuracyScore_click: k=" + k);
        KnnPredictor kpr = new KnnPredictor();
        // Every instance is classified against the rest of the normalized set, and the results fill
        // the confusion matrix.
        ConfusionMatrix cmi = kpr.predictAll(dataset, datasetPoints, k, dataset.getClassCount());
        // Kept in a field because the save flow finishes later, in onActivityResult, and writes it
        // from there.
        resultText = buildReport(dataset, cmi, k);
        ConfirmDialog2 dialog = new ConfirmDialog2();
        // OK, an empty label and SAVE; the callback reacts only to the neutral result, which
        // starts the save flow.
        dialog.init(context, this, getString(R.string.MESSAGE),
                resultText, getString(R.string.OK), "", getString(R.string.SAVE));
        dialog.show();
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onResult(String result, int nItem) {
                if (nItem == ConfirmDialog2.RESULT_NEUTRAL) {
                    startSaveFile();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == saveRequestCode) {
            if (resultCode == RESULT_OK && data != null) {
                Uri pathuri = data.getData();
                Log.d("EECAL", "onActivityResult: " + pathuri.toString());
                // Only the read and write grant bits from the returned flags are kept and
                // persisted for the chosen URI.
                int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(pathuri, takeFlags);

                writeResultFile(pathuri);
            }
        } else if (requestCode == predictRequestCode) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle b = data.getExtras();
                if (b != null) {
                    // The predict screen returns the edited sample under "predictData_return";
                    // openPredict sent it under "predictData". The returned object replaces the
                    // field and is classified right away.
                    predictData = b.getParcelable("predictData_return");
                    runPrediction();
                }
            }
        }
    }

    public void writeResultFile(Uri pathUri) {
        Log.d("EECAL", "write_knn_textfile: ");
        // Nothing is written when no URI came back or no accuracy report exists yet.
        if (pathUri == null || resultText == null) return;

        // try-with-resources closes the stream even when write throws; on IOException the error
        // message replaces the success message.
        try (OutputStream stream = getContentResolver().openOutputStream(pathUri)) {
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(stream));
            bw.write(resultText);
            bw.flush();
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
            MessageBox.show(context, "Message", "Error in saving file!");
            return;
        }
        MessageBox.show(context, "Message", "File saved !");
    }


    @Override
    public void onClick(View v) {
        // Separate ifs, but a view equals at most one button, so at most one handler runs per
        // click.
        if (v == datasetViewerButton) {
            openDatasetViewer();
        }
        if (v == settingButton) {
            showSettingDialog();
        }
        if (v == chartButton) {
            openScatterChart();
        }
        if (v == accuracyButton) {
            onAccuracyClick();
        }
        if (v == predictButton) {
            openPredict();
        }
    }

    public void openPredict() {
        int selectedIndex = datasetSpinner.getSelectedItemPosition();
        String[] karr = getResources().getStringArray(R.array.KNN_ARRAY);
        Bundle b = new Bundle();
        // These keys and the dataset_type value 1 are what the predict screen receives;
        // predictData may still be null here if nothing has been selected yet.
        b.putInt("spinner_pos", selectedIndex);      // spinner position
        b.putString("dataset_name", karr[selectedIndex]);
        b.putParcelable("predictData", predictData);

        b.putInt("dataset_type", 1);
        Intent intent = new Intent(context, Activity_predict_nn.class);
        intent.putExtras(b);
        startActivityForResult(intent, predictRequestCode);
    }

    public void openScatterChart() {
        int selectedIndex = datasetSpinner.getSelectedItemPosition();
        Bundle b = new Bundle();
        // The chart screen gets spinner_type 1 and the position, not a dataset object.
        b.putInt("spinner_type", 1);        // spinner_type
        b.putInt("spinner_pos", selectedIndex);
        Intent i = new Intent(context, Activity_ml_scatter.class);
        i.putExtras(b);
        startActivity(i);
    }

    public void openDatasetViewer() {
        int selectedIndex = datasetSpinner.getSelectedItemPosition();
        // -1 is AdapterView.INVALID_POSITION, returned when nothing is selected; it would break
        // the karr lookup below.
        if (selectedIndex == -1) return;

        String[] karr = getResources().getStringArray(R.array.KNN_ARRAY);
        Bundle b = new Bundle();
        b.putInt("spinner_pos", selectedIndex);      // spinner position
        b.putString("dataset_name", karr[selectedIndex]);

        b.putInt("dataset_type", 1);
        Intent intent = new Intent(context, Activity_dataset_viewer.class);
        intent.putExtras(b);
        startActivity(intent);
    }

    public void showSettingDialog() {
        // The dialog gets the current k, the dataset's sample count and 1; on OK the value read
        // back is applied through applyK.
        int total_inst = dataset.getSampleCount();
        int knn = kSettings.getNeighborCount();

        IntRangeInputDialog dialog = new IntRangeInputDialog();
        dialog.init(context, this, getString(R.string.knn_long), knn, total_inst, 1);
        dialog.show();
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onResult(String result, int nItem) {
                if (nItem == IntRangeInputDialog.okResult) {
                    applyK(dialog.getValue());
                }
            }
        });
    }

    public void applyK(int k) {
        // Stores k for later prediction and accuracy runs, then updates the displayed setting.
        kSettings.setNeighborCount(k);
        refreshInfo();
    }

    public void refreshInfo() {
        // Reads kSettings and dataset, so both must be set before the first call in onCreate.
        settingText.setText(kSettings.describe(context));
        int no_of_instance = dataset.getSampleCount();
        instanceText.setText(getString(R.string.no_of_instance) + " : " + no_of_instance);
    }
}
