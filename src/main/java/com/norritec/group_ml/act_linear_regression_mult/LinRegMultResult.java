/*
 * Carries one training run's outcome from the train task to its handler: the R² score, elapsed
 * milliseconds, an error code and the cost history. The setters return this so calls can be
 * chained.
 */
package com.norritec.group_ml.act_linear_regression_mult;

import android.content.Context;

import app.billing.ConfusionMatrix;

import com.norritec.linearregressionplayground.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LinRegMultResult
{
    ConfusionMatrix model = null;
    double score = 0.0d;
    /**
     * 0 means success; the train task sets -1 when fitting or scoring fails, and isError treats
     * any nonzero value as an error.
     */
    int errorCode = 0;
    long elapsedMs = 0;
    List<CostRecord> costHistory = new ArrayList<>();

    public long getElapsedMs()
    {
        return elapsedMs;
    }

    public String getElapsedText()
    {
        return String.format(Locale.getDefault(), "%d ms", elapsedMs);
    }

    public String getErrorText(Context context)
    {
        String ret;
        // Maps 0 to an empty string, -1 to the matrix error text and any other code to the generic
        // error text.
        switch (errorCode)
        {
            case 0:
                ret = "";
                break;
            case -1:
                ret = context.getString(R.string.MATRIX_ERR);
                break;
            default:
                ret = context.getString(R.string.UNKNOWN_ERR);
                break;
        }
        return ret;
    }

    public double getScore()
    {
        return score;
    }

    public boolean isError()
    {
        return (errorCode != 0);
    }

    public LinRegMultResult setElapsedMs(long elapsedMs)
    {
        this.elapsedMs = elapsedMs;
        return this;
    }

    public LinRegMultResult setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
        return this;
    }

    public LinRegMultResult setScore(double score)
    {
        this.score = score;
        return this;
    }
}
