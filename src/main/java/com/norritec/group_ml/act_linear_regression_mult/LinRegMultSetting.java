/*
 * Holds the options of one regression run: solving method, epoch count, learning rate, training
 * fraction, early stopping, cost logging and whether randomness is unfixed. The settings dialog
 * edits a copy, and the train task reads it through the getters. getEpochIndex and getEpochText
 * translate between an epoch count and a position in the epoch spinner, where position 6 stands
 * for a custom count.
 */
package com.norritec.group_ml.act_linear_regression_mult;

import android.content.Context;

import com.norritec.linearregressionplayground.R;

import java.util.Locale;

public class LinRegMultSetting
{
    boolean useGradientDescent;
    int epoch;
    double learningRate;
    /**
     * A fraction of the data, not a percent, as getSummary multiplies it by 100.
     */
    public float trainingPercent;
    boolean earlyStop;
    boolean logging;
    /**
     * True shows as "unfixed" in the summary and false as "fixed".
     */
    boolean randomSystime;

    /**
     * Every other field keeps its Java default (0 or false) until set() or the dialog fills it.
     */
    public LinRegMultSetting(boolean bGradientDescent)
    {
        this.useGradientDescent = bGradientDescent;
    }

    public int getEpoch()
    {
        return epoch;
    }

    public boolean isEarlyStop()
    {
        return earlyStop;
    }

    public boolean isLogging()
    {
        return logging;
    }

    public double getLearningRate()
    {
        return learningRate;
    }

    /**
     * The rate as stored, unrounded (0.001 stays "0.001"). The settings dialog fills its field from
     * this text, so saving the dialog again keeps the rate.
     */
    public String getLearningRateText()
    {
        return "" + (float) learningRate;
    }

    public boolean isRandomSystime()
    {
        return randomSystime;
    }

    public int getEpochIndex()
    {
        // Preset counts map to positions 0 to 5, so 20000 gives 3; any other count, such as 3000,
        // gives 6, the custom position.
        int index_epoch = 0;
        switch (epoch)
        {
            case 1000:
                index_epoch = 0;
                break;

            case 5000:
                index_epoch = 1;
                break;

            case 10000:
                index_epoch = 2;
                break;

            case 20000:
                index_epoch = 3;
                break;

            case 50000:
                index_epoch = 4;
                break;

            case 100000:
                index_epoch = 5;
                break;
            default:
                index_epoch = 6;
                break;
        }
        return index_epoch;
    }

    public String getEpochText(Context context, int index_epoch)
    {
        // Both -1 and the custom position 6 give empty text, which clears the dialog's epoch field
        // for typing; any other position must exist in EPOCH_ARRAY.
        if (index_epoch == -1)
        {
            return "";
        }
        String str_array[] = context.getResources().getStringArray(R.array.EPOCH_ARRAY);
        if (index_epoch != 6)
        {
            return str_array[index_epoch];
        } else
        {
            return "";
        }
    }

    public float getTrainingPercent()
    {
        return trainingPercent;
    }

    public boolean isUseGradientDescent()
    {
        return useGradientDescent;
    }

    public boolean isNormalEquation()
    {
        return !useGradientDescent;
    }

    public LinRegMultSetting copy()
    {
        // Copies every field, so the dialog can change its copy while the caller's object stays as
        // it was until the caller takes the dialog's result.
        LinRegMultSetting linRegMultSetting = new LinRegMultSetting(this.useGradientDescent);
        linRegMultSetting.epoch = this.epoch;
        linRegMultSetting.learningRate = this.learningRate;
        linRegMultSetting.trainingPercent = this.trainingPercent;
        linRegMultSetting.earlyStop = this.earlyStop;
        linRegMultSetting.logging = this.logging;
        linRegMultSetting.randomSystime = this.randomSystime;
        return linRegMultSetting;
    }

    public String getSummary(Context context)
    {
        String ret = "";
        // Truncates the float product, so 0.5 gives 50, printed as "50%".
        int percent = (int) (trainingPercent * 100);
        String s_training_ratio = String.format(Locale.getDefault(), "%d%%", percent);

        // Epoch count and learning rate appear only for gradient descent, since the normal
        // equation uses neither.
        if (useGradientDescent)
        {
            ret = context.getString(R.string.epoch) + ":" + epoch + ", " + "lr:" + getLearningRateText() + ", " + context.getString(R.string.training) + ":" + s_training_ratio + ", " + context.getString(R.string.random) + ":" + context.getString(randomSystime ? R.string.unfixed : R.string.fixed);
        } else
        {
            ret = context.getString(R.string.normal_equation) + ", " + context.getString(R.string.training) + ":" + s_training_ratio + ", " + context.getString(R.string.random) + ":" + context.getString(randomSystime ? R.string.unfixed : R.string.fixed);
        }

        return ret;
    }

    /**
     * Overwrites all seven fields at once and returns this for chaining.
     */
    public LinRegMultSetting set(boolean useGradientDescent, int epoch, double learningRate, float trainingPercent, boolean earlyStop, boolean logging, boolean randomSystime)
    {
        this.useGradientDescent = useGradientDescent;
        this.epoch = epoch;
        this.learningRate = learningRate;
        this.trainingPercent = trainingPercent;
        this.earlyStop = earlyStop;
        this.logging = logging;
        this.randomSystime = randomSystime;

        return this;
    }

    public void setRandomSystime(boolean randomSystime)
    {
        this.randomSystime = randomSystime;
    }

    public void setTrainingPercent(float trainingRatio)
    {
        this.trainingPercent = trainingRatio;
    }
}
