/*
 * Holds one x,y sample plus the helpers that the regression and the list need: column means,
 * four-decimal text in the default locale, a fixed sample set, copying and ordering by x.
 */
package com.norritec.group_ml.act_linear_regression;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

public class DataPoint {
    double x;
    double y;

    public DataPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * A null or empty list gives 0; otherwise this is the plain average, so x values 0.1, 0.15 and
     * 0.2 give 0.15.
     */
    public static double meanX(ArrayList<DataPoint> list) {
        double sx = 0;

        if (list == null) {
            return 0;
        }
        if (list.size() == 0) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            sx += list.get(i).x;
        }
        return sx / list.size();
    }

    public static double meanY(ArrayList<DataPoint> list) {
        double sy = 0;
        if (list == null) {
            return 0;
        }
        if (list.size() == 0) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            sy += list.get(i).y;
        }
        return sy / list.size();
    }

    /**
     * Always four decimals, so 5.69 shows as 5.6900; the decimal sign follows the default locale.
     */
    public String getXText() {
        return String.format(Locale.getDefault(), "%.4f", x);
    }

    public String getYText() {
        return String.format(Locale.getDefault(), "%.4f", y);
    }

    /**
     * arr interleaves x, y and gives the first min(count, 11) points. For example, count=3 gives
     * (0.1,5.69), (0.15,5.7), (0.2,5.17).
     */
    public static ArrayList createSample(int count) {
        ArrayList<DataPoint> list = new ArrayList<>();
        int max = 22;
        double arr[] = {0.1, 5.69, 0.15, 5.7, 0.2, 5.17, 0.25, 6.41, 0.30, 6.36, 0.35, 5.97,
                0.4, 6.21, 0.45, 6.85, 0.5, 6.67, 0.55, 7.62, 0.6, 7.8};

        for (int i = 0; i < max; i += 2) {
            if (i >= count * 2) break;
            list.add(new DataPoint(arr[i], arr[i + 1]));
        }
        return list;
    }


    /**
     * LinearRegression sorts copies made here, so the caller's points keep their own order and
     * objects.
     */
    public DataPoint copy() {
        DataPoint pt = new DataPoint(0, 0);
        pt.x = this.x;
        pt.y = this.y;
        return pt;
    }

    /**
     * Orders by ascending x; points with equal x compare as 0, so the stable sort keeps their
     * original order.
     */
    public static class XComparator implements Comparator<DataPoint> {
        @Override
        public int compare(DataPoint o1, DataPoint o2) {
            if (o1.x > o2.x) return 1;
            if (o1.x == o2.x) return 0;
            return -1;
        }
    }
}
