/*
 * Runs one fit and R² evaluation in the background and posts the result to a Handler. onPreExecute
 * shows the progress bar and records the start time. doInBackground fits the training split with
 * the method the setting selects, scores the test split and fills a LinRegMultResult.
 * onPostExecute keeps the bar up for at least 500 ms in total, hides it and sends the result in a
 * Message: the result in obj, UPDATE_DELAY in arg1 and 2000 in arg2.
 */
package com.norritec.group_ml.act_linear_regression_mult;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import app.billing.Dataset;

public class LinRegMultTrainTask extends AsyncTask<String, Integer, Void>
{
    Context context;
    Activity activity;
    ProgressBar progressBar;
    Handler handler;
    LinRegMultTrainer trainer;
    Dataset dataset, trainData, testData;
    LinRegMultSetting setting;
    LinRegMultResult result;
    int progress = 0;
    int statusCode = 0;
    boolean running = true;
    long startTime, elapsedTime;
    int iterationCount = 0;
    public static int UPDATE_DELAY = 1000;

    public LinRegMultTrainTask(Context context, Activity activity, ProgressBar progressBar, Handler handler, LinRegMultTrainer trainer, Dataset dataset, Dataset trainData, Dataset testData, LinRegMultSetting setting)
    {
        this.context = context;
        this.activity = activity;
        this.progressBar = progressBar;
        this.handler = handler;
        this.trainer = trainer;
        this.dataset = dataset;
        this.trainData = trainData;
        this.testData = testData;
        this.setting = setting;
        this.result = new LinRegMultResult();
    }

    @Override
    protected Void doInBackground(String... params)
    {
        String type = params[0];
        int ret = -1;
        Double score;

        if (setting.isNormalEquation())
        {
            Log.d("EECAL", "Async_linReg_mult_train : normal equation ");
            ret = trainer.fitNormalEquation(trainData, setting, handler);
            // Takes the trainer's list itself; for the normal equation this list is empty, since
            // fitNormalEquation only resets it.
            result.costHistory = trainer.costHistory;
        } else
        {
            Log.d("EECAL", "Async_linReg_mult_train : gradient descent ");
            ret = trainer.fitGradientDescent(trainData, setting, handler);
            result.costHistory = trainer.costHistory;
        }

        // Error paths return before the elapsed time is set, so such results report 0 ms.
        if (LinRegMultTrainer.isError(ret))
        {
            result.setErrorCode(-1);
            return null;
        }
        // The whole dataset goes in as evaluateR2's trainData, so the R² baseline mean is taken
        // over all rows, not only the training split.
        score = trainer.evaluateR2(dataset, testData, handler);
        if (score == null)
        {
            result.setErrorCode(-1);
            return null;
        }
        result.setScore(score);
        elapsedTime = System.currentTimeMillis() - startTime;
        result.setElapsedMs(elapsedTime);
        return null;
    }

    @Override
    protected void onPostExecute(Void unused)
    {
        // Delay for short job.
        if (result.getElapsedMs() < 500)
        {
            // For example, a 120 ms run spins a further 380 ms on this thread before the progress
            // bar is hidden.
            long freezeMS = 500 - result.getElapsedMs();
            long waitStart = System.currentTimeMillis();
            while (System.currentTimeMillis() - waitStart <= freezeMS)
            {
            }
        }
        progressBar.setVisibility(View.GONE);

        if (handler != null)
        {
            Message ms = new Message();

            ms.arg2 = 2000;
            ms.arg1 = UPDATE_DELAY;
            ms.obj = result;
            handler.sendMessage(ms);

        }
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
    }

    @Override
    protected void onPreExecute()
    {
        // startTime is set here, before doInBackground reads it to compute the elapsed time.
        progress = 0;
        progressBar.setVisibility(View.VISIBLE);
        startTime = System.currentTimeMillis();
    }
}
