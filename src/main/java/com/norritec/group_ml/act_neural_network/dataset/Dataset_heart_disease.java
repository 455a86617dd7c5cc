/*
 * Supplies the heart-disease table to the network screens through the Dataset interface, keeping
 * the raw inputs and 0/1 targets in static arrays that every instance reads and writes.
 * normalize() builds min-max scaled copies of both tables and records the input column ranges,
 * which getRanges() returns afterwards. Parceling writes the four dimensions and then both tables,
 * and the Parcel constructor reads them back in that order into the same static arrays, so
 * restored or replaced data is seen by every instance.
 */
package com.norritec.group_ml.act_neural_network.dataset;

import android.os.Parcel;
import android.os.Parcelable;

import com.norritec.group_ml.act_logistic.data.HeartDiseaseData;

import java.util.ArrayList;
import java.util.List;

import app.billing.Dataset;
import app.billing.MatrixUtil;
import app.billing.Range;

/**
 * The heart-disease table of the logistic screen (a copy of it), for the network: four inputs and
 * one 0/1 output. The tables and labels are static and shared by every instance.
 */
public class Dataset_heart_disease implements Dataset, Parcelable {
    static double[][] inputs = MatrixUtil.copyMatrix(new HeartDiseaseData().getInputData());

    static double[][] targets = MatrixUtil.copyMatrix(new HeartDiseaseData().getOutputData());

    static String[] inputLabels = new HeartDiseaseData().getInputNames().clone();

    static String[] outputLabels = {"heart disease"};

    /**
     * One Range per input column, in column order, filled by normalize(); empty until then.
     */
    List<Range> ranges = new ArrayList<>();
    /**
     * Scaled copies built by normalize(); null before the first call.
     */
    double[][] normalizedInputs;
    double[][] normalizedTargets;

    public static final Creator<Dataset_heart_disease> CREATOR = new Creator<Dataset_heart_disease>() {
        @Override
        public Dataset_heart_disease createFromParcel(Parcel in) {
            return new Dataset_heart_disease(in);
        }

        @Override
        public Dataset_heart_disease[] newArray(int size) {
            return new Dataset_heart_disease[size];
        }
    };

    public Dataset_heart_disease() {
    }

    /**
     * Reads the four dimensions and the two tables in the order writeToParcel wrote them, and
     * stores them in the static fields, so the restored data replaces the tables of every
     * instance.
     */
    public Dataset_heart_disease(Parcel in) {
        int inputRows = in.readInt();
        int inputCols = in.readInt();
        int targetRows = in.readInt();
        int targetCols = in.readInt();
        inputs = MatrixUtil.toMatrix(in.createDoubleArray(), inputRows, inputCols);
        targets = MatrixUtil.toMatrix(in.createDoubleArray(), targetRows, targetCols);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Dimensions are taken from row 0, so both tables need at least one row; they go first so
        // the reader can rebuild the shapes from the flat arrays.
        dest.writeInt(inputs.length);
        dest.writeInt(inputs[0].length);
        dest.writeInt(targets.length);
        dest.writeInt(targets[0].length);
        dest.writeDoubleArray(MatrixUtil.flatten(inputs));
        dest.writeDoubleArray(MatrixUtil.flatten(targets));
    }

    /**
     * Scales each column to 0..1 in place as (x - min) / (max - min); keeps the ranges when record
     * is set.
     */
    public void normalize(double[][] data, boolean record) {
        // A fresh list on each recording call, so repeated normalization does not append to older
        // ranges.
        if (record) ranges = new ArrayList<>();
        for (int j = 0; j < data[0].length; j++) {
            // Both bounds start at the first row. For a column holding 2, 5 and 8, min is 2 and
            // max is 8, so the values become 0, 0.5 and 1; a column whose values are all equal
            // divides 0 by 0 and yields NaN.
            double minv = data[0][j], maxv = data[0][j];
            for (double[] row : data) {
                minv = Math.min(minv, row[j]);
                maxv = Math.max(maxv, row[j]);
            }
            if (record) ranges.add(new Range(minv, maxv));
            for (double[] row : data) {
                row[j] = (row[j] - minv) / (maxv - minv);
            }
        }
    }

    @Override
    public String getVariableName(int i) {
        // Indexes run over the inputs first and then the outputs: with n inputs, index n names the
        // first output, and anything past both gives an empty string.
        if (i < getInputCount()) return inputLabels[i];
        if (i < getInputCount() + getOutputCount()) return outputLabels[i - getInputCount()];
        return "";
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
    public void setOutputData(double[][] d) {
        targets = d;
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
        // Same column numbering as getVariableName: columns past the inputs read the targets, and
        // anything beyond them reads as 0.
        if (col < getInputCount()) return inputs[i][col];
        if (col < getInputCount() + getOutputCount()) return targets[i][col - getInputCount()];
        return 0;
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

    /**
     * Normalizes copies, so the tables stay raw; only the input ranges are kept.
     */
    @Override
    public void normalize() {
        // Normalizing copies keeps inputs and targets raw for getValue and parceling; only the
        // input pass records ranges, so getRanges never describes the target column.
        normalizedInputs = MatrixUtil.copyMatrix(inputs);
        normalizedTargets = MatrixUtil.copyMatrix(targets);
        normalize(normalizedInputs, true);
        normalize(normalizedTargets, false);
    }

    @Override
    public void setNormalizedInput(double[][] d) {
    }

    @Override
    public void setNormalizedOutput(double[][] d) {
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
