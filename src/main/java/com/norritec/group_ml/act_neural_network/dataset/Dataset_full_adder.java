/*
 * Supplies a full adder's truth table, three input bits and two output bits, as a Dataset that can
 * travel in a Parcel. All eight input combinations are listed with their carry and sum. The tables
 * and labels are static, so the setters and the Parcel constructor change them for every instance.
 * normalize() scales copies to 0..1 and records three input ranges; the normalized getters return
 * null before it runs. A single column index spans inputs, then outputs, for getVariableName and
 * getValue.
 */
package com.norritec.group_ml.act_neural_network.dataset;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.billing.Dataset;
import app.billing.MatrixUtil;
import app.billing.Range;

public class Dataset_full_adder implements Dataset, Parcelable {
    /**
     * The rows count from 0 to 7 in binary over CARRYin, A and B.
     */
    static double[][] inputs = {
            {0, 0, 0}, {0, 0, 1}, {0, 1, 0}, {0, 1, 1},
            {1, 0, 0}, {1, 0, 1}, {1, 1, 0}, {1, 1, 1}
    };

    /**
     * Each row is {carry out, sum} for the three input bits: {0, 1, 1} adds up to 2, giving carry
     * 1 and sum 0.
     */
    static double targets[][] = {
            {0, 0}, {0, 1}, {0, 1}, {1, 0},
            {0, 1}, {1, 0}, {1, 0}, {1, 1}
    };

    static String[] inputLabels = {"CARRYin", "A", "B"};

    static String[] outputLabels = {"CARRYout", "Sum"};


    /**
     * After normalize() it holds three Ranges, one per input column, and each is 0..1 here.
     */
    List<Range> ranges = new ArrayList<>();
    double[][] normalizedInputs;
    double[][] normalizedTargets;


    public static final Creator<Dataset_full_adder> CREATOR = new Creator<Dataset_full_adder>() {
        @Override
        public Dataset_full_adder createFromParcel(Parcel in) {
            return new Dataset_full_adder(in);
        }

        @Override
        public Dataset_full_adder[] newArray(int size) {
            return new Dataset_full_adder[size];
        }
    };

    public Dataset_full_adder() {
    }

    public Dataset_full_adder(Parcel in) {
        // Reads in the order writeToParcel writes.
        int inputRows = in.readInt();
        int inputCols = in.readInt();
        int targetRows = in.readInt();
        int targetCols = in.readInt();
        // Overwrites the static tables from the parcel data, read in the order writeToParcel used.
        inputs = MatrixUtil.toMatrix(in.createDoubleArray(), inputRows, inputCols);
        targets = MatrixUtil.toMatrix(in.createDoubleArray(), targetRows, targetCols);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sizes lead so the reader can reshape the flattened arrays: here 8 by 3 for inputs
        // and 8 by 2 for targets.
        dest.writeInt(inputs.length);
        dest.writeInt(inputs[0].length);
        dest.writeInt(targets.length);
        dest.writeInt(targets[0].length);

        dest.writeDoubleArray(MatrixUtil.flatten(inputs));
        dest.writeDoubleArray(MatrixUtil.flatten(targets));
    }

    @Override
    public String getVariableName(int i) {
        // Indexes 0 to 2 name the inputs, 3 is CARRYout, 4 is Sum, and 5 or more gives an empty
        // string.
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
        // There are two output columns, so evaluate in the training task checks 16 values over the
        // 8 rows.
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
     * Works per column in place: find the min and max, then map x to (x - min) / (max - min).
     * Every column here holds both 0 and 1, so the scaled tables equal the raw ones.
     */
    public void normalize(double[][] data, boolean record) {
        int samples = data.length;
        int cols = data[0].length;

        if (record)
            this.ranges = new ArrayList<Range>();
        for (int j = 0; j < cols; j++) {
            // Taken from row 0 first. If a column held a single value, the division would be 0/0
            // and give NaN.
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

        // getValue(5, 4) reads targets[5][1], the sum for the inputs {1, 0, 1}, which is 0.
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
        // Only the copies are scaled, and only the input pass records ranges.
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
