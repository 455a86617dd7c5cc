/*
 * Trains a neural network off the UI thread and reports progress and results through a Handler.
 * onPreExecute shows the progress bar and notes the start time. doInBackground loads the dataset
 * chosen by datasetId, normalizes it, then calls train and evaluate, which writes accuracy into
 * result. onPostExecute hides the bar, adds the elapsed time to result and posts it. The receiving
 * handler tells progress, cancellation and completion messages apart by arg2. result is shared
 * between the worker and UI steps, and AsyncTask runs them in order, so onCompleted sees what
 * evaluate wrote.
 */
package com.norritec.group_ml.act_neural_network;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.norritec.group_ml.act_neural_network.neural_network.NNStatus;
import com.norritec.group_ml.act_neural_network.neural_network.NeuralNetwork;

import app.billing.Dataset;
import app.billing.DatasetFactory;
import model.TrainingResult;

/**
 * AsyncTask runs onPreExecute and onPostExecute on the UI thread and doInBackground on a worker
 * thread, so the ProgressBar is touched only in the first two while train and evaluate run off the
 * UI thread.
 */
public class NeuralNetworkTask extends AsyncTask<String, Integer, Void> {

    Context context;
    Activity activity;
    Handler handler;
    ProgressBar progressBar;
    NeuralNetwork network;
    TrainingConfig config;
    /**
     * Set in onPreExecute and read in onCompleted; train keeps its own local start time for its
     * time estimate.
     */
    long startTime;
    long elapsedTime;
    int progress = 0;
    TrainingResult result;
    int correctCount = 0;
    int totalCount = 0;
    int datasetId;
    /**
     * When true, train stops at the first epoch where it sees that the task has been cancelled.
     */
    boolean stopOnCancel = true;
    /**
     * Static, so one value is shared by all tasks; it travels as arg1 of the completion message.
     */
    public static int updateInterval = 1000;

    public NeuralNetworkTask(Context ctx, Activity act, ProgressBar pb, Handler h, NeuralNetwork network, TrainingConfig config, int datasetId) {
        this.context = ctx;
        this.activity = act;
        this.progressBar = pb;
        this.handler = h;
        this.network = network;
        this.config = config;
        this.datasetId = datasetId;
    }

    /**
     * Reads x[0], so execute needs at least one string argument or this throws
     * ArrayIndexOutOfBoundsException. If train returns early on cancellation, evaluate still runs
     * on the partly trained network.
     */
    protected Void runTraining(String... x) {
        String input = x[0];

        // Created before training so that evaluate and onCompleted have an object to fill.
        result = new TrainingResult();

        DatasetFactory datasetFactory = new DatasetFactory();

        Dataset nn_dataset = datasetFactory.getNnDataset(datasetId);
        // Must come before the getters below: the shown datasets leave their normalized tables
        // null until normalize runs, and they fill them from copies so the raw tables are left as
        // they were.
        nn_dataset.normalize();

        double[][] inputs = nn_dataset.getNormalizedInput();
        double[][] targets = nn_dataset.getNormalizedOutput();

        train(inputs, targets, config.getEpochs(), handler);
        evaluate(inputs, targets);
        return null;
    }

    @Override
    protected Void doInBackground(String... objects) {
        return runTraining(objects);
    }

    protected void onProgress(Integer... progress) {

    }

    /**
     * Reached only through onPostExecute; a cancelled AsyncTask calls onCancelled instead, so no
     * completion message is sent after a cancel.
     */
    protected void onCompleted(Void x) {
        progressBar.setVisibility(View.GONE);
        elapsedTime = System.currentTimeMillis() - startTime;
        Log.v("EECAL", "=== task completed : " + elapsedTime + " ms");

        result.setElapsedTime(elapsedTime);
        if (handler != null) {
            Message msg = new Message();
            // task completed
            msg.arg2 = 2000;
            msg.arg1 = updateInterval;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onPostExecute(Void o) {
        onCompleted(o);
    }

    protected void onPreExecute() {
        this.progress = 0;
        progressBar.setVisibility(View.VISIBLE);
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        onProgress(values);
    }


    /**
     * Each epoch feeds one randomly chosen row to network.train, so with 4 rows and 1000 epochs
     * each row is seen about 250 times. h is dereferenced directly, so it must not be null.
     */
    public void train(double data[][], double[][] target, int maxEpochs, Handler h) {
        network.setEpochCount(maxEpochs);
        network.setLearningRate(config.getLearningRate());
        NNStatus status;


        long startTime = System.currentTimeMillis();

        for (int epoch = 1; epoch <= maxEpochs; epoch++) {
            // Math.random() lies in [0, 1), so idx lies in [0, data.length); data and target must
            // have the same number of rows.
            int idx = (int) (Math.random() * data.length);

            double error = network.train(data[idx], target[idx]);

            // update GUI for each of the first 100 epochs, then every 100 epochs
            if ((epoch < 100) || (epoch >= 100 && epoch % 100 == 0)) {
                long t = System.currentTimeMillis() - startTime;
                // Scales the time spent so far by total over finished epochs: 10000 epochs with
                // 400 ms spent at epoch 200 gives 10000 / 200 * 400 = 20000 ms, sent as 20 seconds
                // of estimated total time.
                double total_time = maxEpochs * 1.0 / epoch * t;
                status = new NNStatus(epoch, error);
                status.seconds = (long) (total_time / 1000.0);

                Message msg = new Message();
                // training progress
                msg.arg2 = 2010;
                msg.obj = status;
                h.sendMessage(msg);
            }
            // Checked on every epoch after the progress message, so the cancel message is the last
            // one train sends.
            if (this.isCancelled() && this.stopOnCancel) {
                Message msg = new Message();
                // training cancelled
                msg.arg2 = 2020;
                h.sendMessage(msg);
                return;
            }
        }
    }

    public void evaluate(double[][] inputs, double[][] targets) {
        int correctCount = 0;
        int sampleCount = inputs.length;

        // Each output element (a row of the output column) is thresholded and compared with its
        // target, and the count is divided by the number of output elements. For one output, 3 of
        // 4 rows right gives 75.0.
        for (int i = 0; i < sampleCount; i++) {
            // One row per network output, with the value in column 0; row j lines up with target
            // column j.
            double[][] output = network.predictMatrix(inputs[i]);
            for (int j = 0; j < output.length; j++) {
                double pred = toLabel(output[j][0]);

                // The exact comparison works because the shown datasets normalize to targets of
                // exactly 0 and 1.
                if (pred == targets[i][j]) correctCount++;
            }
        }
        // An empty inputs array fails here on targets[0] before any division happens.
        result.setAccuracy(correctCount * 100.0 / (sampleCount * targets[0].length));
    }

    public double toLabel(double y) {
        // The cut is at 0.5: 0.49 gives 0 and 0.5 gives 1.
        if (y < 0.5) return 0;
        else return 1;
    }

}
