/*
 * Holds a fixed table of 24 two-column points and a parallel one-column label table, and serves
 * them through the Dataset accessors, which number feature columns first and the label column
 * after. normalize() copies both tables and min-max scales the copies column by column, recording
 * one Range per feature column. Until it runs, getNormalizedInput and getNormalizedOutput return
 * null and getRanges an empty list. The raw tables and name arrays are static, so setters and
 * unparcelling change what every instance reads. The tables can cross an Android Parcel as shape
 * ints followed by flattened arrays.
 */
package com.norritec.group_ml.act_k_mean_clustering.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.billing.Dataset;
import app.billing.MatrixUtil;
import app.billing.Range;

/**
 * Fixed two-feature dataset of 24 points with one label column. Classes are stored as 0.0, 1.0 and
 * 2.0, the values toClass maps back to indexes.
 */
public class KMean_dataset_test implements Dataset,  Parcelable {
    /**
     * Static, so setInputData and the Parcel constructor replace this table for every instance of
     * the class.
     */
    static double[][] features = {
            {-6.73025039, -11.0739587},
            {3.20540392, 6.85222096},
            {-8.264115, -10.89590456},
            {-5.67541824, -9.740627},
            {2.05467259, 8.18094429},
            {2.44769998, 6.29224892},
            {-7.00350957, -5.97862852},
            {3.09895937, -2.8},
            {3.77242482, 6.5453283},
            {3.4409679, 8.45175918},
            {4.98373292, 6.2495789},
            {1.23073128, 6.41433008},
            {-6.54592193, -8.07260402},
            {3.95531233, 7.84621697},
            {1.15752747, -5.04998793},
            {-4.57629043, -9.36709386},
            {-9.09027964, -9.0693101},
            {-6.05224461, -9.97444842},
            {3.11572881, -5.12137004},
            {1.3580125, -4.58460977},
            {5.03985353, -6.46455941},
            {3.17867088, -3.74319401},
            {2.64742547, -3.22296544},
            {3.54060346, -3.13231705},
    };
    /**
     * Parallel to features: row i gives the class of feature row i, so both tables need the same
     * row count for getValue to read a whole row.
     */
    static double[][] labels = {
            {2.0},
            {0.0},
            {2.0},
            {2.0},
            {0.0},
            {0.0},
            {2.0},
            {1.0},
            {0.0},
            {0.0},
            {0.0},
            {0.0},
            {2.0},
            {0.0},
            {1.0},
            {2.0},
            {2.0},
            {2.0},
            {1.0},
            {1.0},
            {1.0},
            {1.0},
            {1.0},
            {1.0},
    };
    /**
     * Also static: getVariableName reads featureNames for columns 0 and 1 and classNames for the
     * columns after them.
     */
    static String[] featureNames = {"X", "Y"};
    static String[] classNames = {"Class"};

    /**
     * Filled only by normalize(), as scaled copies, so features and labels keep their raw values
     * and getValue stays unscaled.
     */
    double[][] normalizedFeatures;
    double[][] normalizedLabels;
    /**
     * Raw List holding Range objects; it starts empty and normalize() refills it in feature column
     * order.
     */
    List ranges = new ArrayList<Range>();

    @Override
    public String getVariableName(int i) {
        // Example: i = 1 gives "Y"; i = 2 gives n = 0 and "Class"; i = 3 is past both tables and
        // gives "".
        if (i < getInputCount()) return featureNames[i];
        if (i < getInputCount() + getOutputCount()) {
            int n = i - getInputCount();
            return classNames[n];
        } else {
            return "";
        }
    }

    @Override
    public int getClassCount() {
        return 1;
    }

    @Override
    public void setInputNames(String[] featureNames) {
        // The assignment goes to the static field, so every instance sees the new names; the array
        // is stored as passed, not copied.
        this.featureNames = featureNames;
    }

    @Override
    public String[] getClassLabels() {
        return new String[]{"0"};
    }

    @Override
    public int getOutputCount() {
        // Width of the first label row, 1 here; it needs at least one row.
        return labels[0].length;
    }

    @Override
    public int getInputCount() {
        return features[0].length;
    }

    @Override
    public int getSampleCount() {
        return features.length;
    }


    // Min-max scales each column in place; records each column's range when getRange is set
    public void normalize(double[][] data, boolean getRange) {
        // data[0] needs at least one row; each column is scaled by its own minimum and maximum.
        int row = data.length;
        int col = data[0].length;
        double max = 0, min = 0;
        // Only a call with getRange set rebuilds ranges. normalize passes false for labels, so
        // ranges hold one entry per feature column, in column order.
        if (getRange) ranges = new ArrayList<Range>(); // reset range data

        for (int j = 0; j < col; j++) {
            for (int i = 0; i < row; i++) {
                // Seeding from row 0 keeps one column's extremes from carrying into the next; the
                // zeros set above are always overwritten here.
                if (i == 0) max = min = data[i][j];
                if (data[i][j] > max) max = data[i][j];
                if (data[i][j] < min) min = data[i][j];
            }
            // The Range is built before the scaling loop, so it holds the raw minimum and maximum
            // that callers use to put a new sample on the same scale.
            if (getRange) {
                Range r = new Range(min, max);
                ranges.add(r);
            }

            for (int i = 0; i < row; i++) {
                // Example: column X spans -9.09027964 to 5.03985353, so 3.20540392 becomes
                // 12.29568356 / 14.13013317, about 0.870.
                data[i][j] = (data[i][j] - min) / (max - min);
            }
        }
    }

    @Override
    public void setNormalizedOutput(double[][] features) {

    }

    @Override
    public void setNormalizedInput(double[][] features) {

    }

    @Override
    public void setInputData(double[][] features) {
        // Stores the reference as passed; a later normalize() copies from it.
        this.features = features;
    }

    @Override
    public void setOutputData(double[][] labels) {
        this.labels = labels;
    }

    @Override
    public void setOutputNames(String[] labelNames) {
        this.classNames = labelNames;
    }

    @Override
    public double[] getFirstInputRow() {
        // Returns the row array itself, so a caller writing into it changes row 0 of features.
        return features[0];
    }

    @Override
    public double getValue(int row, int col) {

        // Same column layout as getVariableName. Reads raw values, not normalized ones; columns
        // past the labels return 0.
        if (col < getInputCount()) return features[row][col];
        if (col < getInputCount() + getOutputCount()) {
            int n = col - getInputCount();
            return labels[row][n];
        } else {
            return 0;
        }
    }

    @Override
    public double[][] getOutputData() {
        return labels;
    }

    @Override
    public String[] getOutputNames() {
        return classNames;
    }

    @Override
    public double[][] getInputData() {
        return features;
    }

    @Override
    public int toClass(double value) {
        // Values within 0.0001 of 0 or 1 map to 0 or 1; anything else, 2.0 included, maps to 2.
        if (Math.abs(value - 0) < .0001) return 0;
        if (Math.abs(value - 1) < .0001) return 1;
        return 2;
    }



    @Override
    public List getRanges() {
        return ranges;
    }

    @Override
    public void normalize() {
        normalizedFeatures = MatrixUtil.copyMatrix(features);
        normalizedLabels = MatrixUtil.copyMatrix(labels);
        // The feature ranges come out as X from -9.09027964 to 5.03985353 and Y from -11.0739587
        // to 8.45175918.
        normalize(normalizedFeatures, true);
        // Labels span 0 to 2, so 0, 1 and 2 become 0, 0.5 and 1; toClassIndex matches these
        // scaled values.
        normalize(normalizedLabels, false);
    }

    @Override
    public double[][] getNormalizedInput() {
        return normalizedFeatures;
    }

    @Override
    public double[][] getNormalizedOutput() {
        return normalizedLabels;
    }

    @Override
    public String[] getInputNames() {
        return featureNames;
    }


    @Override
    public int toClassIndex(double value) {
        // 0.5 maps to 1, and anything not near 0 or 0.5 maps to 2, so an unscaled 1.0 gives 2.
        if (Math.abs(value - 0) < .0001) return 0;
        if (Math.abs(value - 0.5) < .0001) return 1;
        return 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flattening loses the shape, so the four dimensions go first; for example 24 x 2 features
        // become 48 doubles. The normalized copies and ranges are not written, so a rebuilt object
        // needs normalize() again.
        int rows_f = features.length;
        int col_f = features[0].length;
        int rows_l = labels.length;
        int col_l = labels[0].length;
        dest.writeInt(rows_f);
        dest.writeInt(col_f);
        dest.writeInt(rows_l);
        dest.writeInt(col_l);
        dest.writeDoubleArray(MatrixUtil.flatten(features));
        dest.writeDoubleArray(MatrixUtil.flatten(labels));

    }

    /**
     * Uses the static tables as they currently stand.
     */
    public KMean_dataset_test() {
    }

    /**
     * Reads what writeToParcel writes, in the same order, into the static tables.
     */
    public KMean_dataset_test(Parcel in) {
        int rows_f = in.readInt();
        int col_f = in.readInt();
        int rows_l = in.readInt();
        int col_l = in.readInt();
        features = MatrixUtil.toMatrix(in.createDoubleArray(), rows_f, col_f);
        labels = MatrixUtil.toMatrix(in.createDoubleArray(), rows_l, col_l);
    }

    /**
     * Android needs this CREATOR to rebuild the object, for example when a Bundle returns it from
     * getParcelable.
     */
    public static final Creator<KMean_dataset_test> CREATOR = new Creator<KMean_dataset_test>() {
        @Override
        public KMean_dataset_test createFromParcel(Parcel in) {
            return new KMean_dataset_test(in);
        }

        @Override
        public KMean_dataset_test[] newArray(int size) {
            return new KMean_dataset_test[size];
        }
    };

}
