/*
 * Serves the social-ads table through the Dataset interface. The raw inputs and outputs are
 * static, and each instance holds its own normalized copies and ranges; the constructor seeds them
 * unscaled and normalize() replaces them with scaled copies. toClass splits an output at 0.5, and
 * writeToParcel with the Parcel constructor carries the raw tables between activities.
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
 * Who bought after a social-network ad: age and estimated salary, and 1 for a purchase. The real
 * rows of the public table can't be had here, so this is a small made-up table of its shape. The
 * raw tables are static, so the setters change them for every instance.
 */
public class SocialAdsData implements Dataset, Parcelable {
    /**
     * Forty rows, with columns in inputNames order: age, then estimated salary.
     */
    static double[][] inputData = {
            {38, 53000}, {52, 39000}, {41, 29000}, {23, 126000}, {44, 32000},
            {21, 46000}, {32, 30000}, {32, 26000}, {53, 49000}, {25, 93000},
            {53, 61000}, {30, 110000}, {24, 31000}, {49, 124000}, {38, 134000},
            {37, 78000}, {29, 77000}, {49, 102000}, {46, 88000}, {50, 122000},
            {28, 102000}, {20, 34000}, {53, 95000}, {49, 131000}, {22, 38000},
            {60, 31000}, {21, 94000}, {46, 87000}, {42, 103000}, {28, 44000},
            {49, 30000}, {33, 116000}, {43, 142000}, {53, 86000}, {26, 125000},
            {44, 106000}, {42, 74000}, {32, 74000}, {18, 139000}, {36, 16000},
    };
    /**
     * One 0 or 1 per row, aligned with inputData by index.
     */
    static double[][] outputData = {
            {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {0}, {1}, {0}, {0}, {1}, {1}, {0}, {0}, {1}, {1}, {1},
            {0}, {0}, {1}, {1}, {0}, {0}, {0}, {0}, {1}, {0}, {0}, {1}, {1}, {1}, {0}, {1}, {0}, {0}, {0}, {0},
    };
    static String[] inputNames = {"Age", "EstimatedSalary"};
    static String[] outputNames = {"Purchased"};

    double[][] normalizedInput;
    double[][] normalizedOutput;
    /**
     * After normalize() this holds one Range per input column, two here.
     */
    List ranges;

    /**
     * The normalized copies start unscaled, so they can be read before normalize() runs.
     */
    public SocialAdsData() {
        ranges = new ArrayList();
        normalizedInput = ArrayFormatter.cloneMatrix(inputData);
        normalizedOutput = ArrayFormatter.cloneMatrix(outputData);
    }

    /**
     * A copy with its own normalized data and ranges; the raw tables are shared.
     */
    public SocialAdsData copy() {
        SocialAdsData out = new SocialAdsData();
        // The constructor already cloned the raw tables; these lines overwrite that with clones of
        // this instance's normalized state.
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
        // Seeded from the first row, so src must have at least one row.
        for (int c = 0; c < src[0].length; c++) {
            double min = src[0][c], max = src[0][c];
            for (double[] row : src) {
                min = Math.min(min, row[c]);
                max = Math.max(max, row[c]);
            }
            if (saveRange) ranges.add(new Range(min, max));
            for (double[] row : src) {
                // Each column is scaled on its own span, so both land in 0 to 1: salary 53000 over
                // 16000–142000 becomes 37000 / 126000 ≈ 0.294, and age 38 over 18–60 becomes 20 /
                // 42 ≈ 0.476.
                row[c] = (row[c] - min) / (max - min);
            }
        }
    }

    /**
     * Scales copies of the raw data; the 0/1 output maps onto itself.
     */
    @Override
    public void normalize() {
        // Copies first because normalizeColumns scales in place; only the input pass keeps ranges.
        normalizedInput = MatrixUtil.copyMatrix(inputData);
        normalizedOutput = MatrixUtil.copyMatrix(outputData);
        normalizeColumns(normalizedInput, true);
        normalizeColumns(normalizedOutput, false);
    }

    @Override
    public String getVariableName(int index) {
        // Indexes 0 and 1 are inputs, 2 is Purchased, and 3 or more gives an empty string.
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
        return new String[]{"Not buy", "Buy"};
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
        // Column 2 reads outputData[row][0]; any column past it reads 0.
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
        // Raw and normalized outputs are both 0 or 1, so one threshold serves both.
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
        // For this table, 80 input values and 40 output values follow the four sizes.
        out.writeDoubleArray(MatrixUtil.flatten(inputData));
        out.writeDoubleArray(MatrixUtil.flatten(outputData));
    }

    public static final Parcelable.Creator<SocialAdsData> CREATOR = new Parcelable.Creator<SocialAdsData>() {
        public SocialAdsData createFromParcel(Parcel in) {
            return new SocialAdsData(in);
        }

        public SocialAdsData[] newArray(int size) {
            return new SocialAdsData[size];
        }
    };

    public SocialAdsData(Parcel in) {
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
