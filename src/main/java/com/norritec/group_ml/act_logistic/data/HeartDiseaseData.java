/*
 * Serves the heart-disease table through the Dataset interface. The raw inputs and outputs are
 * static, while each instance keeps its own normalized copies and ranges, seeded by the
 * constructor and replaced by normalize(), which scales copies so the raw tables stay as they are.
 * toClass splits an output at 0.5, and writeToParcel with the Parcel constructor carries the raw
 * tables between activities.
 */
package com.norritec.group_ml.act_logistic.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.billing.ArrayFormatter;
import app.billing.Dataset;
import app.billing.MatrixUtil;
import app.billing.Range;

/**
 * Heart-disease screening: age, resting blood pressure, cholesterol and maximum heart rate, and 1
 * where heart disease was found. The real rows of the public table can't be had here, so this is
 * a small made-up table of its shape. The raw tables are static, so the setters change them for
 * every instance.
 */
public class HeartDiseaseData implements Dataset, Parcelable {
    /**
     * Forty rows, with columns in inputNames order.
     */
    static double[][] inputData = {
            {63, 171, 279, 152}, {46, 165, 281, 175}, {74, 123, 184, 152}, {75, 105, 312, 145},
            {63, 178, 326, 115}, {39, 107, 169, 119}, {50, 176, 167, 194}, {47, 166, 219, 176},
            {53, 163, 161, 179}, {61, 170, 181, 185}, {51, 140, 218, 160}, {41, 151, 187, 132},
            {59, 108, 164, 182}, {38, 160, 256, 185}, {60, 153, 178, 167}, {52, 143, 182, 134},
            {56, 101, 264, 192}, {41, 101, 175, 154}, {66, 122, 303, 119}, {43, 153, 324, 144},
            {42, 150, 267, 122}, {72, 138, 165, 121}, {46, 150, 314, 177}, {44, 127, 273, 128},
            {35, 178, 244, 132}, {48, 174, 322, 126}, {35, 176, 254, 142}, {72, 161, 307, 112},
            {59, 123, 320, 114}, {74, 131, 208, 115}, {75, 170, 210, 182}, {73, 110, 267, 101},
            {41, 113, 169, 160}, {60, 132, 267, 171}, {66, 137, 293, 117}, {43, 129, 282, 166},
            {74, 178, 178, 130}, {36, 108, 228, 147}, {63, 131, 175, 100}, {71, 116, 183, 141},
    };
    /**
     * One 0 or 1 per row, matched to inputData by index.
     */
    static double[][] outputData = {
            {1}, {0}, {1}, {1}, {1}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {1}, {1},
            {1}, {1}, {0}, {0}, {0}, {1}, {0}, {1}, {1}, {1}, {1}, {1}, {0}, {0}, {1}, {0}, {1}, {0}, {1}, {1},
    };
    static String[] inputNames = {"age", "resting_bp", "cholesterol", "max_heart_rate"};
    static String[] outputNames = {"target"};

    double[][] normalizedInput;
    double[][] normalizedOutput;
    /**
     * After normalize() this holds one Range per input column, four here; the 0/1 output adds
     * none.
     */
    List ranges;

    /**
     * The normalized copies start unscaled, so they can be read before normalize() runs.
     */
    public HeartDiseaseData() {
        ranges = new ArrayList();
        normalizedInput = ArrayFormatter.cloneMatrix(inputData);
        normalizedOutput = ArrayFormatter.cloneMatrix(outputData);
    }

    /**
     * A copy with its own normalized data and ranges; the raw tables are shared.
     */
    public HeartDiseaseData copy() {
        HeartDiseaseData out = new HeartDiseaseData();
        // The constructor already cloned the raw tables; these lines replace that with clones of
        // this instance's own normalized state.
        out.normalizedInput = ArrayFormatter.cloneMatrix(normalizedInput);
        out.normalizedOutput = ArrayFormatter.cloneMatrix(normalizedOutput);
        out.ranges = Range.copyList(ranges);
        return out;
    }

    /**
     * Scales each column of src in place to [0, 1]; keeps one Range per column when saveRange is
     * set.
     */
    public void normalizeColumns(double[][] src, boolean saveRange) {
        if (saveRange) ranges = new ArrayList();
        // Min and max are seeded from the first row, so src needs at least one row.
        for (int c = 0; c < src[0].length; c++) {
            double min = src[0][c], max = src[0][c];
            for (double[] row : src) {
                min = Math.min(min, row[c]);
                max = Math.max(max, row[c]);
            }
            if (saveRange) ranges.add(new Range(min, max));
            for (double[] row : src) {
                // Age spans 35 to 75 in this table, so 63 becomes (63 − 35) / 40 = 0.7.
                row[c] = (row[c] - min) / (max - min);
            }
        }
    }

    /**
     * Scales copies of the raw data; the 0/1 output maps onto itself.
     */
    @Override
    public void normalize() {
        // Copies first because normalizeColumns scales in place; only the input pass saves ranges.
        normalizedInput = MatrixUtil.copyMatrix(inputData);
        normalizedOutput = MatrixUtil.copyMatrix(outputData);
        normalizeColumns(normalizedInput, true);
        normalizeColumns(normalizedOutput, false);
    }

    @Override
    public String getVariableName(int index) {
        // Indexes 0 to 3 are inputs and 4 is target; 5 or more gives an empty string.
        if (index < getInputCount()) return inputNames[index];
        if (index < getInputCount() + getOutputCount()) return outputNames[index - getInputCount()];
        return "";
    }

    @Override
    public int getClassCount() {
        return 2;
    }

    @Override
    public void setInputNames(String[] names) {
        inputNames = names;
    }

    @Override
    public void setOutputNames(String[] names) {
        outputNames = names;
    }

    @Override
    public String[] getInputNames() {
        return inputNames;
    }

    @Override
    public String[] getOutputNames() {
        return outputNames;
    }

    @Override
    public String[] getClassLabels() {
        return new String[]{"No heart disease", "Heart disease"};
    }

    @Override
    public int getInputCount() {
        return inputData[0].length;
    }

    @Override
    public int getOutputCount() {
        return outputData[0].length;
    }

    @Override
    public int getSampleCount() {
        return inputData.length;
    }

    @Override
    public double getValue(int row, int col) {
        // Column 4 reads outputData[row][0]; any column past it reads 0.
        if (col < getInputCount()) return inputData[row][col];
        if (col < getInputCount() + getOutputCount()) return outputData[row][col - getInputCount()];
        return 0;
    }

    @Override
    public double[][] getNormalizedInput() {
        return normalizedInput;
    }

    @Override
    public double[][] getInputData() {
        // Returns the static array itself, so a change a caller makes shows in every instance.
        return inputData;
    }

    @Override
    public double[][] getNormalizedOutput() {
        return normalizedOutput;
    }

    @Override
    public double[][] getOutputData() {
        return outputData;
    }

    @Override
    public double[] getFirstInputRow() {
        return inputData[0];
    }

    /**
     * Threshold 0.5; exactly 0.5 is class 1.
     */
    @Override
    public int toClass(double output) {
        return output < 0.5 ? 0 : 1;
    }

    @Override
    public int toClassIndex(double output) {
        // Raw and normalized outputs are both 0 or 1, so the same 0.5 test serves both.
        return toClass(output);
    }

    @Override
    public List getRanges() {
        return ranges;
    }

    @Override
    public void setInputData(double[][] data) {
        // Replaces the table shared by every instance; the normalized copies and ranges change
        // only on the next normalize().
        inputData = data;
    }

    @Override
    public void setNormalizedInput(double[][] input) {
        normalizedInput = input;
    }

    @Override
    public void setOutputData(double[][] data) {
        outputData = data;
    }

    @Override
    public void setNormalizedOutput(double[][] output) {
        normalizedOutput = output;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Four sizes, then the flattened inputs and outputs, in the order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(inputData.length);
        out.writeInt(inputData[0].length);
        out.writeInt(outputData.length);
        out.writeInt(outputData[0].length);
        // For this table, 160 input values and 40 output values follow the four sizes.
        out.writeDoubleArray(MatrixUtil.flatten(inputData));
        out.writeDoubleArray(MatrixUtil.flatten(outputData));
    }

    public static final Parcelable.Creator<HeartDiseaseData> CREATOR = new Parcelable.Creator<HeartDiseaseData>() {
        public HeartDiseaseData createFromParcel(Parcel in) {
            return new HeartDiseaseData(in);
        }

        public HeartDiseaseData[] newArray(int size) {
            return new HeartDiseaseData[size];
        }
    };

    public HeartDiseaseData(Parcel in) {
        // this() runs first so ranges and the normalized copies are never null.
        this();
        int inRow = in.readInt();
        int inCol = in.readInt();
        int outRow = in.readInt();
        int outCol = in.readInt();
        // These assign the static tables, so the parcel's data replaces what every instance sees.
        inputData = MatrixUtil.toMatrix(in.createDoubleArray(), inRow, inCol);
        outputData = MatrixUtil.toMatrix(in.createDoubleArray(), outRow, outCol);
    }
}
