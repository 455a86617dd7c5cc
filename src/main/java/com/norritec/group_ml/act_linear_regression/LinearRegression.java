/*
 * Fits a least-squares line y = m x + c to points copied from the caller and sorted by x.
 * calculate must run before the predictions, the text getters or the x_range and y_range endpoints
 * used for drawing mean anything. When there is no data, reset instead empties the points and the
 * endpoint arrays.
 */
package com.norritec.group_ml.act_linear_regression;

import android.util.Log;

import app.util.AppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class LinearRegression {
    ArrayList<DataPoint> points = new ArrayList();
    double m, c;                //m=slope, c = y value at x=0
    double[] x_range, y_range;
    double r2;

    /**
     * Sorting lets getMinX and getMaxX read the first and last points.
     */
    public LinearRegression(ArrayList<DataPoint> list) {
        for (int i = 0; i < list.size(); i++) {
            points.add(list.get(i).copy());
        }
        Collections.sort(points,new DataPoint.XComparator());
    }


    /**
     * y = mx+c
     * m=Sxy/Sxx
     * c=mean(y)-m(mean(x))
     */
    public void calculate() {
        double mean_x, mean_y, sxx = 0, sxy = 0, sst = 0, ssr = 0;

        mean_x = DataPoint.meanX(points);
        mean_y = DataPoint.meanY(points);
        for (int i = 0; i < points.size(); i++) {
            sxx += Math.pow((points.get(i).x - mean_x), 2);
        }

        for (int i = 0; i < points.size(); i++) {
            sxy += (points.get(i).x - mean_x) * (points.get(i).y - mean_y);
        }
        // Example: points (0,1), (1,3) and (2,5) give means 1 and 3, sxx 2 and sxy 4, so m = 2 and
        // c = 1.
        m = sxy / sxx;
        c = mean_y - m * mean_x;
        Log.d("EECAL", "cal_linear_regression: m=" + m + ", c=" + c);

        x_range = new double[2];
        y_range = new double[2];
        x_range[0] = getMinX();
        // For positive values the line extends 20 percent past the largest x; for example, 0.6
        // becomes 0.72.
        x_range[1] = getMaxX() * 1.2;
        Log.d("EECAL", "cal_linear_regression: xmin=" + x_range[0]);
        Log.d("EECAL", "cal_linear_regression: xmax=" + x_range[1]);
        y_range[0] = predictY(x_range[0]);
        y_range[1] = predictY(x_range[1]);


        for (int i = 0; i < points.size(); i++) {
            DataPoint p = points.get(i);
            ssr += Math.pow(predictY(p.x) - p.y, 2);
            sst += Math.pow(mean_y - p.y, 2);
        }
        // When every y equals the mean, sst is 0 and r2 keeps its earlier value; the example above
        // has ssr 0 and sst 8, which gives r2 = 1.
        if (sst != 0) {
            r2 = 1 - ssr / sst;
        }
    }

    public void reset() {
        points = new ArrayList<>();
        x_range = new double[0];
        y_range = new double[0];
    }

    public double getMaxX() {
        if (points == null) return 0;
        if (points.size() == 0) return 0;
        return points.get(points.size() - 1).x;
    }

    public double getMinX() {
        if (points == null) return 0;
        if (points.size() == 0) return 0;
        return points.get(0).x;
    }

    public String getR2Text() {
        return String.format(Locale.getDefault(), "%.2f", r2);
    }

    public String getSlopeText() {
        return AppUtil.formatNumber(m, 3);
    }

    public double predictY(double x) {
        return m * x + c;
    }

    public String getInterceptText() {
        return AppUtil.formatNumber(c, 3);
    }

    public double predictValue(double x) {
        return m * x + c;
    }
}
