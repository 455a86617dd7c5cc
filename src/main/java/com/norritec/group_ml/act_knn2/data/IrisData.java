/*
 * Serves the Iris table through the Dataset interface. The raw features and labels are static
 * arrays; each instance owns only its normalized copies and the column ranges. normalize(), or
 * setNormalizedInput and setNormalizedOutput, must run before getNormalizedInput or
 * getNormalizedOutput, which return null until then. toClass reads raw labels, toClassIndex reads
 * normalized ones, and writeToParcel with the Parcel constructor carries the raw tables between
 * activities.
 */
package com.norritec.group_ml.act_knn2.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.billing.Dataset;
import app.billing.MatrixUtil;
import app.billing.Range;

/**
 * Fisher's Iris table: 150 flowers, four measurements in cm, and the species as class 0, 1 or 2
 * (setosa, versicolor, virginica). The tables are static, so the setters change them for every
 * instance.
 */
public class IrisData implements Dataset, Parcelable {
    /**
     * One row per flower, in the column order of featureNames; rows 0–49, 50–99 and 100–149 hold
     * the three species in turn.
     */
    static double[][] features = {
            {5.1, 3.5, 1.4, 0.2}, {4.9, 3.0, 1.4, 0.2}, {4.7, 3.2, 1.3, 0.2}, {4.6, 3.1, 1.5, 0.2}, {5.0, 3.6, 1.4, 0.2},
            {5.4, 3.9, 1.7, 0.4}, {4.6, 3.4, 1.4, 0.3}, {5.0, 3.4, 1.5, 0.2}, {4.4, 2.9, 1.4, 0.2}, {4.9, 3.1, 1.5, 0.1},
            {5.4, 3.7, 1.5, 0.2}, {4.8, 3.4, 1.6, 0.2}, {4.8, 3.0, 1.4, 0.1}, {4.3, 3.0, 1.1, 0.1}, {5.8, 4.0, 1.2, 0.2},
            {5.7, 4.4, 1.5, 0.4}, {5.4, 3.9, 1.3, 0.4}, {5.1, 3.5, 1.4, 0.3}, {5.7, 3.8, 1.7, 0.3}, {5.1, 3.8, 1.5, 0.3},
            {5.4, 3.4, 1.7, 0.2}, {5.1, 3.7, 1.5, 0.4}, {4.6, 3.6, 1.0, 0.2}, {5.1, 3.3, 1.7, 0.5}, {4.8, 3.4, 1.9, 0.2},
            {5.0, 3.0, 1.6, 0.2}, {5.0, 3.4, 1.6, 0.4}, {5.2, 3.5, 1.5, 0.2}, {5.2, 3.4, 1.4, 0.2}, {4.7, 3.2, 1.6, 0.2},
            {4.8, 3.1, 1.6, 0.2}, {5.4, 3.4, 1.5, 0.4}, {5.2, 4.1, 1.5, 0.1}, {5.5, 4.2, 1.4, 0.2}, {4.9, 3.1, 1.5, 0.1},
            {5.0, 3.2, 1.2, 0.2}, {5.5, 3.5, 1.3, 0.2}, {4.9, 3.1, 1.5, 0.1}, {4.4, 3.0, 1.3, 0.2}, {5.1, 3.4, 1.5, 0.2},
            {5.0, 3.5, 1.3, 0.3}, {4.5, 2.3, 1.3, 0.3}, {4.4, 3.2, 1.3, 0.2}, {5.0, 3.5, 1.6, 0.6}, {5.1, 3.8, 1.9, 0.4},
            {4.8, 3.0, 1.4, 0.3}, {5.1, 3.8, 1.6, 0.2}, {4.6, 3.2, 1.4, 0.2}, {5.3, 3.7, 1.5, 0.2}, {5.0, 3.3, 1.4, 0.2},
            {7.0, 3.2, 4.7, 1.4}, {6.4, 3.2, 4.5, 1.5}, {6.9, 3.1, 4.9, 1.5}, {5.5, 2.3, 4.0, 1.3}, {6.5, 2.8, 4.6, 1.5},
            {5.7, 2.8, 4.5, 1.3}, {6.3, 3.3, 4.7, 1.6}, {4.9, 2.4, 3.3, 1.0}, {6.6, 2.9, 4.6, 1.3}, {5.2, 2.7, 3.9, 1.4},
            {5.0, 2.0, 3.5, 1.0}, {5.9, 3.0, 4.2, 1.5}, {6.0, 2.2, 4.0, 1.0}, {6.1, 2.9, 4.7, 1.4}, {5.6, 2.9, 3.6, 1.3},
            {6.7, 3.1, 4.4, 1.4}, {5.6, 3.0, 4.5, 1.5}, {5.8, 2.7, 4.1, 1.0}, {6.2, 2.2, 4.5, 1.5}, {5.6, 2.5, 3.9, 1.1},
            {5.9, 3.2, 4.8, 1.8}, {6.1, 2.8, 4.0, 1.3}, {6.3, 2.5, 4.9, 1.5}, {6.1, 2.8, 4.7, 1.2}, {6.4, 2.9, 4.3, 1.3},
            {6.6, 3.0, 4.4, 1.4}, {6.8, 2.8, 4.8, 1.4}, {6.7, 3.0, 5.0, 1.7}, {6.0, 2.9, 4.5, 1.5}, {5.7, 2.6, 3.5, 1.0},
            {5.5, 2.4, 3.8, 1.1}, {5.5, 2.4, 3.7, 1.0}, {5.8, 2.7, 3.9, 1.2}, {6.0, 2.7, 5.1, 1.6}, {5.4, 3.0, 4.5, 1.5},
            {6.0, 3.4, 4.5, 1.6}, {6.7, 3.1, 4.7, 1.5}, {6.3, 2.3, 4.4, 1.3}, {5.6, 3.0, 4.1, 1.3}, {5.5, 2.5, 4.0, 1.3},
            {5.5, 2.6, 4.4, 1.2}, {6.1, 3.0, 4.6, 1.4}, {5.8, 2.6, 4.0, 1.2}, {5.0, 2.3, 3.3, 1.0}, {5.6, 2.7, 4.2, 1.3},
            {5.7, 3.0, 4.2, 1.2}, {5.7, 2.9, 4.2, 1.3}, {6.2, 2.9, 4.3, 1.3}, {5.1, 2.5, 3.0, 1.1}, {5.7, 2.8, 4.1, 1.3},
            {6.3, 3.3, 6.0, 2.5}, {5.8, 2.7, 5.1, 1.9}, {7.1, 3.0, 5.9, 2.1}, {6.3, 2.9, 5.6, 1.8}, {6.5, 3.0, 5.8, 2.2},
            {7.6, 3.0, 6.6, 2.1}, {4.9, 2.5, 4.5, 1.7}, {7.3, 2.9, 6.3, 1.8}, {6.7, 2.5, 5.8, 1.8}, {7.2, 3.6, 6.1, 2.5},
            {6.5, 3.2, 5.1, 2.0}, {6.4, 2.7, 5.3, 1.9}, {6.8, 3.0, 5.5, 2.1}, {5.7, 2.5, 5.0, 2.0}, {5.8, 2.8, 5.1, 2.4},
            {6.4, 3.2, 5.3, 2.3}, {6.5, 3.0, 5.5, 1.8}, {7.7, 3.8, 6.7, 2.2}, {7.7, 2.6, 6.9, 2.3}, {6.0, 2.2, 5.0, 1.5},
            {6.9, 3.2, 5.7, 2.3}, {5.6, 2.8, 4.9, 2.0}, {7.7, 2.8, 6.7, 2.0}, {6.3, 2.7, 4.9, 1.8}, {6.7, 3.3, 5.7, 2.1},
            {7.2, 3.2, 6.0, 1.8}, {6.2, 2.8, 4.8, 1.8}, {6.1, 3.0, 4.9, 1.8}, {6.4, 2.8, 5.6, 2.1}, {7.2, 3.0, 5.8, 1.6},
            {7.4, 2.8, 6.1, 1.9}, {7.9, 3.8, 6.4, 2.0}, {6.4, 2.8, 5.6, 2.2}, {6.3, 2.8, 5.1, 1.5}, {6.1, 2.6, 5.6, 1.4},
            {7.7, 3.0, 6.1, 2.3}, {6.3, 3.4, 5.6, 2.4}, {6.4, 3.1, 5.5, 1.8}, {6.0, 3.0, 4.8, 1.8}, {6.9, 3.1, 5.4, 2.1},
            {6.7, 3.1, 5.6, 2.4}, {6.9, 3.1, 5.1, 2.3}, {5.8, 2.7, 5.1, 1.9}, {6.8, 3.2, 5.9, 2.3}, {6.7, 3.3, 5.7, 2.5},
            {6.7, 3.0, 5.2, 2.3}, {6.3, 2.5, 5.0, 1.9}, {6.5, 3.0, 5.2, 2.0}, {6.2, 3.4, 5.4, 2.3}, {5.9, 3.0, 5.1, 1.8},
    };
    /**
     * One single-value row per flower, matched to features by index, which is why getOutputCount
     * is 1.
     */
    static double[][] labels = {
            {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0},
            {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0},
            {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1},
            {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1}, {1},
            {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2},
            {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2}, {2},
    };
    static String[] featureNames = {"sepal length", "sepal width", "petal length", "petal width"};
    /**
     * Names the single label column for getVariableName; the species names come from
     * getClassLabels instead.
     */
    static String[] classNames = {"Class"};

    /**
     * Null until normalize() or a setter fills them.
     */
    double[][] normalizedFeatures;
    double[][] normalizedLabels;
    /**
     * After normalize() this holds one Range (min, max) per feature column, four for this table;
     * the label column adds none.
     */
    List ranges = new ArrayList<Range>();

    public IrisData() {
    }

    /**
     * Reads what writeToParcel wrote: four sizes, then the flattened features and labels.
     */
    public IrisData(Parcel in) {
        // The shape comes first so the flat arrays that follow can be folded back into rows and
        // columns; for this table it is 150, 4, 150, 1.
        int rows_f = in.readInt();
        int col_f = in.readInt();
        int rows_l = in.readInt();
        int col_l = in.readInt();
        // These assign the static tables, so reading a parcel replaces the data every instance
        // sees.
        features = MatrixUtil.toMatrix(in.createDoubleArray(), rows_f, col_f);
        labels = MatrixUtil.toMatrix(in.createDoubleArray(), rows_l, col_l);
    }

    @Override
    public String getVariableName(int i) {
        // Indexes 0 to 3 are features and 4 is the label column: 4 gives Class, and 5 or more
        // gives an empty string.
        if (i < getInputCount()) return featureNames[i];
        if (i < getInputCount() + getOutputCount()) return classNames[i - getInputCount()];
        return "";
    }

    @Override
    public int getClassCount() {
        return 3;
    }

    @Override
    public void setInputNames(String[] names) {
        featureNames = names;
    }

    @Override
    public String[] getClassLabels() {
        return new String[]{"setosa", "versicolor", "virginica"};
    }

    @Override
    public int getOutputCount() {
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

    /**
     * Min-max scales each column in place; records the column ranges when getRange is set.
     */
    public void normalize(double[][] data, boolean getRange) {
        // A fresh list, so a repeat call does not append a second set of ranges.
        if (getRange) ranges = new ArrayList<Range>();
        for (int j = 0; j < data[0].length; j++) {
            // Min and max are seeded from the first row, so data needs at least one row; an empty
            // array throws here.
            double min = data[0][j], max = data[0][j];
            for (double[] row : data) {
                min = Math.min(min, row[j]);
                max = Math.max(max, row[j]);
            }
            if (getRange) ranges.add(new Range(min, max));
            for (double[] row : data) {
                // Maps min to 0 and max to 1: sepal length spans 4.3 to 7.9, so 5.1 becomes (5.1 −
                // 4.3) / 3.6 ≈ 0.222.
                row[j] = (row[j] - min) / (max - min);
            }
        }
    }

    @Override
    public void setNormalizedOutput(double[][] output) {
        normalizedLabels = output;
    }

    @Override
    public void setNormalizedInput(double[][] input) {
        normalizedFeatures = input;
    }

    @Override
    public void setInputData(double[][] data) {
        features = data;
    }

    @Override
    public void setOutputData(double[][] data) {
        labels = data;
    }

    @Override
    public void setOutputNames(String[] names) {
        classNames = names;
    }

    @Override
    public double[] getFirstInputRow() {
        return features[0];
    }

    @Override
    public double getValue(int row, int col) {
        // Same column layout as getVariableName: column 4 reads labels[row][0], and any column
        // past it reads 0.
        if (col < getInputCount()) return features[row][col];
        if (col < getInputCount() + getOutputCount()) return labels[row][col - getInputCount()];
        return 0;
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
        // Returns the static array itself, so a change a caller makes shows in every instance.
        return features;
    }

    /**
     * Raw labels 0, 1 and 2 are the class indexes.
     */
    @Override
    public int toClass(double value) {
        // Matching within 0.0001 lets small floating error still hit 0 or 1; anything else, such
        // as 1.5, counts as class 2.
        if (Math.abs(value - 0) < .0001) return 0;
        if (Math.abs(value - 1) < .0001) return 1;
        return 2;
    }

    @Override
    public List getRanges() {
        return ranges;
    }

    /**
     * Scales copies, so the raw tables stay as they are. Labels 0, 1, 2 become 0, 0.5, 1.
     */
    @Override
    public void normalize() {
        // Copies first because normalize(double[][], boolean) scales in place.
        normalizedFeatures = MatrixUtil.copyMatrix(features);
        normalizedLabels = MatrixUtil.copyMatrix(labels);
        // Only the feature pass records ranges, so getRanges ends up with the four input ranges.
        normalize(normalizedFeatures, true);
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

    /**
     * Normalized labels 0, 0.5 and 1 are classes 0, 1 and 2.
     */
    @Override
    public int toClassIndex(double value) {
        // 0.5 is label 1 scaled by (1 − 0) / (2 − 0); any value not near 0 or 0.5, such as 0.7,
        // counts as class 2.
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
        // Sizes first, then the data, in the order the Parcel constructor reads; the normalized
        // copies and ranges are not written.
        dest.writeInt(features.length);
        dest.writeInt(features[0].length);
        dest.writeInt(labels.length);
        dest.writeInt(labels[0].length);
        dest.writeDoubleArray(MatrixUtil.flatten(features));
        dest.writeDoubleArray(MatrixUtil.flatten(labels));
    }

    public static final Creator<IrisData> CREATOR = new Creator<IrisData>() {
        @Override
        public IrisData createFromParcel(Parcel in) {
            return new IrisData(in);
        }

        @Override
        public IrisData[] newArray(int size) {
            return new IrisData[size];
        }
    };
}
