/*
 * Builds lists of DataPoint from parallel feature and label matrices, one point per row. It also
 * scans such a list for the minimum and maximum of one feature or label column. getColor maps a
 * small index to a fixed ARGB value.
 */
package app.billing;

import android.content.Context;

import com.norritec.linearregressionplayground.R;

import java.util.ArrayList;

public abstract class DataPointHelper {
    public static ArrayList createDataPoints(double[][] fdata, double[][] ldata) {
        ArrayList<DataPoint> arr = new ArrayList<>();
        // The row count comes from fdata alone, so ldata, and idx in the indexed variant, need at
        // least as many rows or indexing throws.
        int num = fdata.length;

        for (int i = 0; i < num; i++) {
            arr.add(new DataPoint(fdata[i], ldata[i]));
        }
        return arr;
    }

    public static ArrayList createIndexedDataPoints(double[][] fdata, double[][] ldata, int[] idx) {
        ArrayList<DataPoint> arr = new ArrayList<>();
        int num = fdata.length;

        for (int i = 0; i < num; i++) {
            arr.add(new DataPoint(fdata[i], ldata[i], idx[i]));
        }
        return arr;
    }

    /**
     * get the minimum and maximum value of feature
     */
    public static Range getFeatureRange(ArrayList lst, int col) {
        // For an empty list the loop never runs and Range(0, 0) is returned. Otherwise the first
        // element seeds both bounds, so values are never compared against the initial 0. For
        // example, column values 3, -1, 5 give (3, 3), then (-1, 3), then Range(-1, 5).
        Range r = new Range(0, 0);

        for (int i = 0; i < lst.size(); i++) {
            DataPoint dp = (DataPoint) lst.get(i);
            if (i == 0) {
                r.min = dp.getFeatures()[col];
                r.max = dp.getFeatures()[col];
            } else {
                if (dp.getFeatures()[col] < r.min) {
                    r.min = dp.getFeatures()[col];
                }
                if (dp.getFeatures()[col] > r.max) {
                    r.max = dp.getFeatures()[col];
                }
            }
        }
        return r;
    }

    /**
     * get the minimum and maximum value of label
     */
    public static Range getLabelRange(ArrayList lst, int index) {
        // This is the same scan as getFeatureRange but over one label column; an empty list also
        // yields Range(0, 0).
        Range r = new Range(0, 0);
        for (int i = 0; i < lst.size(); i++) {
            DataPoint dp = (DataPoint) lst.get(i);

            if (i == 0) {
                r.min = dp.getLabels()[index];
                r.max = dp.getLabels()[index];
            } else {
                if (dp.getLabels()[index] < r.min) {
                    r.min = dp.getLabels()[index];
                }
                if (dp.getLabels()[index] > r.max) {
                    r.max = dp.getLabels()[index];
                }
            }
        }
        return r;
    }


    /**
     * get semi-transparent ARGB color for the given index
     */
    public static int  getColor(Context c, int id)
    {
        int arr[]={
          0x80FF0000, -2147442688, -2147483393, -2134917376, -2147418113, -2130771713,
                -2130739456, -2147450881, -2139160321
        };
        // id must be 0 to 8, since the table has nine entries; any other value throws
        // ArrayIndexOutOfBoundsException.
        return arr[id];
    }
}
