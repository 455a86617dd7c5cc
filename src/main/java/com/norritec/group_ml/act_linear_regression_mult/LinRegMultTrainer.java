/*
 * Fits a linear model on normalized data, either by batch gradient descent or by the normal
 * equation, and keeps the resulting weight column in model, with one row per input column plus one
 * for the bias. Each fit resets costHistory and replaces model; predict and evaluateR2 use
 * whatever the last fit left. A failed fit sets model to null, which makes evaluateR2 return null.
 */
package com.norritec.group_ml.act_linear_regression_mult;

import android.os.Handler;
import android.util.Log;

import app.billing.ArrayFormatter;
import app.billing.Dataset;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;

import ml.EquationFormatter;
import ml.Metrics;

import java.util.ArrayList;
import java.util.List;

public class LinRegMultTrainer
{
    RealMatrix model;
    final String logTag = "EECAL";
    double bestScore = 0.0d;
    double weights[] = new double[0];
    double bias[] = new double[0];
    List<CostRecord> costHistory = new ArrayList<>();

    /**
     * Both fit methods return 0 for success and 1 for failure.
     */
    public static boolean isError(int value)
    {
        return (value != 0);
    }


    /**
     * fit gradient descent
     *
     * @return errorCode: 0 : ok, 1 : error
     */
    public int fitGradientDescent(Dataset trainData, LinRegMultSetting setting, Handler handler)
    {
        costHistory = new ArrayList<>();
        double xbuf[][] = trainData.getNormalizedInput();
        double ybuf[][] = trainData.getNormalizedOutput();

        // initialize weight
        int col_x = xbuf[0].length + 1;
        double[][] weight = new double[col_x][1];
        model = new Array2DRowRealMatrix(weight, true);

        // prepare data
        RealMatrix x_aug = EquationFormatter.augment(xbuf);
        RealMatrix y = new Array2DRowRealMatrix(ybuf, true);

        // start training
        try
        {
            double prevCost = 0.0d;
            double cost = 0.0d;
            for (int i = 0; i < setting.getEpoch(); i++)
            {
                // The cost takes an extra matrix product per epoch, so it is computed only when
                // early stopping or logging needs it.
                if (setting.earlyStop || setting.logging)
                {
                    RealMatrix y_diff = y.subtract(x_aug.multiply(model));
                    cost = EquationFormatter.cost(y_diff);

                    // Stops once the cost changes by less than 1e-6 between epochs; i > 0 skips
                    // the first epoch, which has no previous cost. The model keeps that epoch's
                    // weights and 0 is returned.
                    if (setting.earlyStop && i > 0 && Math.abs(cost - prevCost) < 0.000001d)
                    {
                        Log.d(logTag, "fit_gradient_descent: bEarlyStopping = " + i);
                        return 0;
                    }
                    if (setting.logging )
                    {
                        // Records a 1-based epoch with the cost measured before that epoch's
                        // update.
                        CostRecord item = new CostRecord(i + 1, cost);
                        costHistory.add(item);
                    }
                    prevCost = cost;
                }

                // w = w − lr·(2/n)·Xᵀ(Xw − y), where n is the number of training rows; with 50
                // rows and lr 0.01, the step scales the gradient sum by 0.0004.
                RealMatrix grad = x_aug.transpose().multiply(x_aug.multiply(model).subtract(y))
                        .scalarMultiply(2.0d / ybuf.length)
                        .scalarMultiply(setting.learningRate);
                model = model.subtract(grad);
            }
        } catch (Exception e)
        {
            // Any matrix failure leaves no model, so evaluateR2 returns null afterwards.
            model = null;
            return 1;
        }


        return 0;
    }

    /**
     * fit with the normal equation
     *
     * @return errorCode: 0 : ok, 1 : error
     */
    public int fitNormalEquation(Dataset trainData, LinRegMultSetting setting, Handler handler)
    {
        costHistory = new ArrayList<>();

        double xbuf[][] = trainData.getNormalizedInput();
        double ybuf[][] = trainData.getNormalizedOutput();

        // prepare data
        RealMatrix x_aug = EquationFormatter.augment(xbuf);   //x_aug
        RealMatrix y = new Array2DRowRealMatrix(ybuf, true);

        // start training
        try
        {
            RealMatrix xt = x_aug.transpose();
            // MatrixUtils.inverse throws when XᵀX is singular, for example when one input column
            // is a multiple of another, and the catch turns that into error 1.
            model = MatrixUtils.inverse(xt.multiply(x_aug)).multiply(xt).multiply(y);  // (x^t x)^-1 x^t y
        } catch (Exception e)
        {
            model = null;
            return 1;
        }

        return 0;
    }

    public RealMatrix getModel()
    {
        return model;
    }

    /**
     * compute the prediction value
     *
     * @param x in 2d array ( N x cols)
     * @return predicted value of the first row
     */
    public double predict(RealMatrix x)
    {
        RealMatrix tmp = EquationFormatter.augment(x.getData());

        // y = wx + c
        RealMatrix y_pred = tmp.multiply(model);
        // Only the first row's prediction is returned, and model must have been set by a
        // successful fit.
        return y_pred.getData()[0][0];
    }

    public Double evaluateR2(Dataset trainData, Dataset testData, Handler handler)
    {
        if (model == null)
        {
            return null;
        }
        double x[][] = testData.getNormalizedInput();
        double yy[][] = testData.getNormalizedOutput();

        // The R² baseline mean comes from trainData's outputs, while the errors come from
        // testData.
        double y_mean = ArrayFormatter.mean(new Array2DRowRealMatrix(trainData.getNormalizedOutput(), true).getData());
        RealMatrix tmp = EquationFormatter.augment(x);   // y = xw
        RealMatrix y_pred = tmp.multiply(model);

        Array2DRowRealMatrix y = new Array2DRowRealMatrix(yy, true);
        Double score = Metrics.r2Score(y, y_pred, y_mean);

        Log.d(logTag, "r2_score: Y=\r\n" + y.toString());
        Log.d(logTag, "r2_score: Ypred=\r\n" + y_pred.toString());
        Log.d(logTag, "r2_score: score=\r\n" + score);
        return score;
    }

}
