/*
 * Serves the OR truth table to the training code and rebuilds it after it has travelled in a
 * Parcel. Callers run normalize() before reading getNormalizedInput or getNormalizedOutput, which
 * stay null until then. normalize works on copies, so getInputData and getOutputData still return
 * the raw 0/1 values. getRanges gives the min and max of each input column as found by the last
 * normalize().
 */
package com.norritec.group_ml.act_neural_network.dataset;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.billing.Dataset;
import app.billing.MatrixUtil;
import app.billing.Range;

/**
 * Two-input OR truth table. The tables and labels are static and shared by every instance, so
 * setInputData, setOutputData and the label setters replace them for the whole class.
 */
public class Dataset_OR implements Dataset, Parcelable {
    static double[][] inputs = {
            {0, 0}, {1, 0}, {0, 1}, {1, 1}
    };

    /**
     * Row i is the OR of row i of inputs: only {0, 0} gives 0.
     */
    static double targets[][] = {
            {0}, {1}, {1}, {1}
    };

    static String[] inputLabels = {"A", "B"};

    static String[] outputLabels = {"A OR B"};


    /**
     * Starts empty and is replaced by a fresh list each time normalize records input ranges, so
     * repeated calls do not pile up entries.
     */
    List<Range> ranges = new ArrayList<>();
    double[][] normalizedInputs;
    double[][] normalizedTargets;


    public static final Creator<Dataset_OR> CREATOR = new Creator<Dataset_OR>() {
        @Override
        public Dataset_OR createFromParcel(Parcel in) {
            return new Dataset_OR(in);
        }

        @Override
        public Dataset_OR[] newArray(int size) {
            return new Dataset_OR[size];
        }
    };

    public Dataset_OR() {
    }

    public Dataset_OR(Parcel in) {
        // Reads in the order writeToParcel writes.
        int inputRows = in.readInt();
        int inputCols = in.readInt();
        int targetRows = in.readInt();
        int targetCols = in.readInt();
        // The rebuilt matrices are assigned to the static fields, so every Dataset_OR, old or new,
        // sees them.
        inputs = MatrixUtil.toMatrix(in.createDoubleArray(), inputRows, inputCols);
        targets = MatrixUtil.toMatrix(in.createDoubleArray(), targetRows, targetCols);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Row and column counts are written first because the arrays that follow are flattened to
        // one dimension.
        dest.writeInt(inputs.length);
        dest.writeInt(inputs[0].length);
        dest.writeInt(targets.length);
        dest.writeInt(targets[0].length);

        dest.writeDoubleArray(MatrixUtil.flatten(inputs));
        dest.writeDoubleArray(MatrixUtil.flatten(targets));
    }

    @Override
    public String getVariableName(int i) {
        // Columns run inputs first, then outputs: 0 is A, 1 is B, 2 is A OR B, and anything past
        // that is an empty string.
        if (i < getInputCount()) {
            return inputLabels[i];
        }
        else if (i < getInputCount() +getOutputCount()) {
            return outputLabels[i - getInputCount()];
        }
        else {
            return "";
        }
    }

    @Override
    public int getClassCount() {
        // Single class; toClass and toClassIndex return 0 whatever the value.
        return 1;
    }

    @Override
    public void setInputNames(String[] s) {
        inputLabels = s;
    }

    @Override
    public int toClass(double output_value) {
        return 0;
    }

    @Override
    public void setOutputData(double[][] targets) {
        this.targets = targets;
    }

    @Override
    public double[][] getNormalizedInput() {
        return normalizedInputs;
    }

    @Override
    public int getOutputCount() {
        // Reads row 0, so an empty target table throws here.
        return targets[0].length;
    }

    @Override
    public int getInputCount() {
        return inputs[0].length;
    }

    @Override
    public int getSampleCount() {
        return inputs.length;
    }


    /**
     * Scales each column in place by (x - min) / (max - min), so a column holding 1, 3 and 5
     * becomes 0, 0.5 and 1. With record set, one Range per column is appended to a new list.
     */
    public void normalize(double[][] data, boolean record) {
        int samples = data.length;
        int cols = data[0].length;

        if (record)
            this.ranges = new ArrayList<Range>();
        for (int j = 0; j < cols; j++) {
            // If all values in a column are equal, the division is 0/0 and that column's entries
            // become NaN.
            double minv = 0, maxv = 0;

            for (int i = 0; i < samples; i++) {
                if (i == 0) {
                    minv = data[i][j];
                    maxv = minv;
                }
                if (data[i][j] > maxv) maxv = data[i][j];
                if (data[i][j] < minv) minv = data[i][j];
            }

            // Record range
            if (record) {
                Range range = new Range(minv, maxv);
                this.ranges.add(range);
            }

            for (int i = 0; i < samples; i++) {
                data[i][j] = (data[i][j] - minv) / (maxv - minv);
            }
        }
    }

    @Override
    public void setInputData(double[][] d) {
        inputs = d;
    }

    @Override
    public void setOutputNames(String[] s) {
        outputLabels = s;
    }

    @Override
    public double[] getFirstInputRow() {
        return inputs[0];
    }

    @Override
    public double getValue(int i, int col) {

        // getValue(2, 2) reads targets[2][0], which is 1 for the inputs {0, 1}.
        if (col < getInputCount()) {
            return inputs[i][col];
        }
        else if (col < getInputCount() + getOutputCount()) {
            return targets[i][col - getInputCount()];
        }
        else {
            return 0;
        }
    }

    @Override
    public double[][] getOutputData() {
        return this.targets;
    }

    @Override
    public String[] getClassLabels() {
        return new String[0];
    }

    @Override
    public void setNormalizedInput(double[][] d) {

    }

    @Override
    public void setNormalizedOutput(double[][] targets) {

    }

    @Override
    public String[] getOutputNames() {
        return outputLabels;
    }

    @Override
    public double[][] getInputData() {
        return inputs;
    }

    @Override
    public int toClassIndex(double output_value) {
        return 0;
    }

    @Override
    public List getRanges() {
        return ranges;
    }

    @Override
    public void normalize() {
        // Scaling runs on copies, and ranges are taken from the inputs only.
        normalizedInputs = MatrixUtil.copyMatrix(inputs);
        normalizedTargets = MatrixUtil.copyMatrix(targets);
        normalize(normalizedInputs, true);
        normalize(normalizedTargets, false);
    }

    @Override
    public double[][] getNormalizedOutput() {
        return normalizedTargets;
    }

    @Override
    public String[] getInputNames() {
        return inputLabels;
    }
}
