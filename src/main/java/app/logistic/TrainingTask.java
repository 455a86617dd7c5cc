/*
 * Runs training and then evaluation of a logistic model off the UI thread as an AsyncTask, passing
 * the caller's Handler to the model for its progress messages. onPreExecute shows the progress bar
 * and records the start time; doInBackground trains on the training set and evaluates on the test
 * set; onPostExecute hides the bar, stores the elapsed time in the confusion matrix and posts that
 * matrix to the handler with arg2 2000.
 */
package app.logistic;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import app.billing.ConfusionMatrix;
import app.billing.Dataset;

public class TrainingTask extends AsyncTask<String, Integer, Void> {
    Context context;
    Activity activity;
    ProgressBar progressBar;
    LogisticRegression model;
    Dataset trainData;
    Dataset testData;
    TrainingParams settings;
    ConfusionMatrix result;
    int progress = 0;
    int trainStep = 0;
    int evalStep = 0;
    boolean active = true;
    Handler handler;
    long startTime;
    long elapsedMs;
    /**
     * Sent in arg1 of the final result message.
     */
    public static int updateInterval = 1000;

    public TrainingTask(Context context, Activity activity, ProgressBar progressBar, Handler handler,
                        LogisticRegression model, Dataset train, Dataset test, TrainingParams settings) {
        this.context = context;
        this.activity = activity;
        this.progressBar = progressBar;
        this.handler = handler;
        this.model = model;
        this.trainData = train;
        this.testData = test;
        this.settings = settings;
    }

    protected Void runTraining(String... params) {
        String firstParam = params[0];
        // Training must finish before evaluation, which predicts with the weights training
        // produced.
        model.train(trainData, settings, handler);
        result = model.evaluate(testData, handler);
        // Overwritten in showResult by a later reading that also covers the hand-off to the UI
        // thread.
        elapsedMs = System.currentTimeMillis() - startTime;
        return null;
    }

    protected void reportProgress(Integer... pp) {
    }

    protected void showResult(Void result) {
        this.progressBar.setVisibility(View.GONE);

        elapsedMs = System.currentTimeMillis() - startTime;
        Log.v("EECAL", "=== task completed : " + elapsedMs + " ms");
        // this.result is the confusion matrix from evaluate; the Void parameter of the same name
        // is always null.
        this.result.setElapsedMs(elapsedMs);

        // Update UI by sending a message to mainthread
        if (handler != null) {
            Message msg = new Message();
            msg.arg2 = 2000;
            msg.arg1 = updateInterval;
            msg.obj = this.result;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        return runTraining(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        progress = 0;
        progressBar.setVisibility(View.VISIBLE);
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onProgressUpdate(Integer... pp) {
        reportProgress(pp);
    }
}
