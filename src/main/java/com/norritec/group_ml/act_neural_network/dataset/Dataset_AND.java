/*
 * Provides the two-input AND truth table as a Dataset that can be passed in a Parcel. Tables and
 * labels are static, so every instance and every setter share them, and the Parcel constructor
 * overwrites them too. normalize() copies the tables, scales each column to 0..1 and records one
 * Range per input column, which getRanges returns. getVariableName and getValue index one joined
 * column layout, with inputs first and outputs after.
 */
package com.norritec.group_ml.act_neural_network.dataset;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.billing.Dataset;
import app.billing.MatrixUtil;
import app.billing.Range;

public class Dataset_AND  implements Dataset, Parcelable {
    /**
     * Rows are samples and columns are the inputs A and B; row i of targets is the AND of row i of
     * inputs, so {1, 1} gives {1}.
     */
    static double[][] inputs = {
            {0, 0}, {1, 0}, {0, 1}, {1, 1}
    };

    static double targets[][] = {
            {0}, {0}, {0}, {1}
    };

    static String[] inputLabels = {"A", "B"};

    static String[] outputLabels = {"A AND B"};


    /**
     * Filled by normalize(); it holds only input ranges, because the targets are normalized
     * without recording.
     */
    List ranges;
    double[][] normalizedInputs;
    double[][] normalizedTargets;
    public static final Creator<Dataset_AND> CREATOR = new Creator<Dataset_AND>() {
        @Override
        public Dataset_AND createFromParcel(Parcel in) {
            return new Dataset_AND(in);
        }

        @Override
        public Dataset_AND[] newArray(int size) {
            return new Dataset_AND[size];
        }
    };

    public Dataset_AND() {
        ranges = new ArrayList<>();
    }

    /**
     * Fields are read in the order writeToParcel writes them: four sizes, then the flattened input
     * and target arrays. The rebuilt tables replace the static ones for the whole class.
     */
    public Dataset_AND(Parcel in) {
        int input_rows = in.readInt();
        int input_cols = in.readInt();

        int target_rows = in.readInt();
        int target_cols = in.readInt();


        double[] flattened_inputs = in.createDoubleArray();
        double[] flattened_targets = in.createDoubleArray();

        inputs = MatrixUtil.toMatrix(flattened_inputs, input_rows, input_cols);
        targets = MatrixUtil.toMatrix(flattened_targets, target_rows, target_cols);
    }

    // Normalize each column to range 0-1
    public void normalize(double[][] data, boolean record) {
        int samples = data.length;
        int cols = data[0].length;

        if (record)
            this.ranges = new ArrayList<Range>();
        // Min-max scaling per column: for the values 2, 4 and 6 the range is 2..6, and they become
        // 0, 0.5 and 1. The AND columns already span 0 and 1, so they come out unchanged.
        for (int j = 0; j < cols; j++) {
            // Seeded from row 0 inside the loop. A column needs two distinct values, because a max
            // equal to the min divides 0 by 0 and gives NaN.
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
    public String getVariableName(int i) {
        // With two inputs and one output, index 0 gives A, index 2 gives A AND B, and 3 or more
        // gives an empty string.
        if (i < getInputCount()) {
            return inputLabels[i];
        }
        else if (i < getInputCount() + getOutputCount()) {
            return outputLabels[i - getInputCount()];
        }
        else {
            return "";
        }
    }

    @Override
    public int getClassCount() {
        // The dataset is treated as a single class; toClass and toClassIndex map every value to 0.
        return 1;
    }

    @Override
    public void setInputNames(String[] labels) {
        inputLabels = labels;
    }

    @Override
    public int toClass(double output_value) {
        return 0;
    }

    @Override
    public void setOutputData(double[][] targets) {
        Dataset_AND.targets = targets;
    }

    @Override
    public double[][] getNormalizedInput() {
        return normalizedInputs;
    }

    @Override
    public int getOutputCount() {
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


    @Override
    public void setInputData(double[][] inputs) {
       Dataset_AND.inputs = inputs;
    }

    @Override
    public void setOutputNames(String[] labels) {
        outputLabels = labels;
    }

    @Override
    public double[] getFirstInputRow() {
        return inputs[0];
    }


    @Override
    public double getValue(int i, int col) {
        // Uses the same column layout as getVariableName. Columns past the outputs read as 0.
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
        return targets;
    }

    @Override
    public String[] getClassLabels() {
        return new String[0];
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
        // The copies keep inputs and targets raw; only the copies are scaled, and only the input
        // pass records ranges.
        normalizedInputs = MatrixUtil.copyMatrix(inputs);
        normalizedTargets = MatrixUtil.copyMatrix(targets);
        normalize(normalizedInputs, true);
        normalize(normalizedTargets, false);
    }

    @Override
    public void setNormalizedInput(double[][] auxInputs) {

    }

    @Override
    public void setNormalizedOutput(double[][] auxTargets) {

    }

    @Override
    public double[][] getNormalizedOutput() {
        return normalizedTargets;
    }

    @Override
    public String[] getInputNames() {
        return inputLabels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The dimensions go first so the reader can rebuild the flattened arrays into matrices.
        out.writeInt(inputs.length);
        out.writeInt(inputs[0].length);

        out.writeInt(targets.length);
        out.writeInt(targets[0].length);

        out.writeDoubleArray(MatrixUtil.flatten(inputs));
        out.writeDoubleArray(MatrixUtil.flatten(targets));
    }
}
