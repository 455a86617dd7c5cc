/*
 * Holds a small regression dataset with two features and one target, and exposes it through the
 * Dataset and Parcelable interfaces. The raw features, targets and their names are static fields,
 * so every instance reads and writes the same data. The normalized copies, ranges and side belong
 * to each instance. normalize() copies the raw matrices, min-max scales only the feature copy and
 * records each column's Range. toTestData() moves the current state into an LrTestData that holds
 * its own field references, and parcelling writes only the raw matrix sizes and values.
 */
package com.norritec.group_ml.act_linear_regression_mult.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.billing.ArrayFormatter;
import app.billing.Dataset;
import app.billing.MatrixUtil;
import app.billing.Range;

public class LrCSVData  implements Dataset  , Parcelable
{
    final String tag = "EECAL";

    /**
     * Static, so every LrCSVData shares these; calling setInputData or setOutputData on one
     * instance changes what all of them read.
     */
    static double[][] featureMatrix = {
            {-2.11, 0.15},{-1.60, 0.66},{-1.49, -0.97},{-1.36, 0.01},
            {-1.11, -0.19},{-0.83, 0.54},{-0.44, -0.62},{-0.43, 1.18},
            {0.23, 1.46},{0.37, 0.57},{0.41, 1.21},{0.57, -1.03} };

    static double[][] targetMatrix = {
            {-166.82}, {-74.92}, {-219.31}, {-115.85}, {-113.07},
            {-20.75}, {-96.3}, {75.06}, {157.82}, {86.22}, {149.14}, {-48.98}
    };

    static String[] featureNames = {"x1", "x2"};
    static String[] targetNames = {"y"};

    /**
     * No method here writes to this array; toTestData passes it on.
     */
    int[] classCounts = new int[13];

    List ranges;
    double normTargets[][];    //normalized target matrix

    public LrCSVData()
    {
        ranges = new ArrayList<>();
        // With 12 samples this is (int) 3.46 = 3. It is set only here and does not follow a later
        // setInputData.
        side = (int) Math.sqrt(featureMatrix.length); //square root of sample no.

        // These copies are taken once, at construction. They keep their values until normalize()
        // or the setNormalized methods replace them, even if setInputData later replaces the
        // static data.
        normFeatures = ArrayFormatter.cloneMatrix(featureMatrix);
        normTargets = ArrayFormatter.cloneMatrix(targetMatrix);
    }

    @Override
    public String getVariableName(int i )
    {
        // Indices run over the features first and then the targets. With x1, x2 and y, i=1 gives
        // "x2", i=2 gives targetNames[0] ("y"), and i=3 or higher gives an empty string.
        if (i<getInputCount()) return featureNames[i];
        if (i<getInputCount()+getOutputCount())
        {
            int Idx = i - getInputCount();
            return targetNames[Idx];
        }
        return "";
    }

    @Override
    public int getClassCount()
    {
        return 1;
    }

    @Override
    public void setInputNames( String[] names )
    {
        featureNames = names;
    }

    @Override
    public int getOutputCount()
    {
        // Column counts are read from row 0, so an empty matrix makes this and getInputCount throw
        // ArrayIndexOutOfBoundsException.
        return targetMatrix[0].length;
    }

    @Override
    public int getInputCount()
    {
        return featureMatrix[0].length;
    }

    @Override
    public int getSampleCount()
    {
        return featureMatrix.length;
    }

    @Override
    public double[][] getOutputData()
    {
        return targetMatrix;
    }

    @Override
    public void setOutputData(double[][] mat)
    {
        targetMatrix = mat;
    }


    @Override
    public double getValue(int row, int col)
    {
        // Columns use the same combined layout as getVariableName. With two inputs and one output,
        // col 1 reads featureMatrix[row][1], col 2 reads targetMatrix[row][0], and col 3 or higher
        // returns 0.
        if (col<getInputCount())
        {
            return featureMatrix[row][col];
        }
        else if (col < getInputCount()+getOutputCount())
        {
            int target_idx = col - getInputCount();
            return targetMatrix[row][target_idx];
        }
        return 0;
    }

    @Override
    public void setInputData(double[][] mat)
    {
        featureMatrix = mat;
    }

    @Override
    public void setOutputNames( String[] names )
    {
        targetNames = names;
    }

    @Override
    public String[] getClassLabels()
    {
        return new String[]{
                "No heart disease", "Heart disease"
        };
    }

    @Override
    public void setNormalizedOutput(double[][] mat)
    {
        normTargets = mat;
    }

    @Override
    public void setNormalizedInput(double[][] mat)
    {
        normFeatures = mat;
    }

    @Override
    public String[] getOutputNames()
    {
        return targetNames;
    }

    @Override
    public double[][] getInputData()
    {
        return featureMatrix;
    }

    /**
     * Every field of the new LrTestData is assigned from the ArrayFormatter clone helpers and
     * Range.copyList. The result therefore holds its own instance references, and a later
     * setInputData or setOutputData here only reassigns the static fields.
     */
    public LrTestData toTestData()
    {
        LrTestData lrTestData = new LrTestData();

        lrTestData.featureMatrix = ArrayFormatter.cloneMatrix(featureMatrix);
        lrTestData.targetMatrix = ArrayFormatter.cloneMatrix(targetMatrix);
        lrTestData.normFeatures = ArrayFormatter.cloneMatrix(normFeatures);
        lrTestData.normTargets = ArrayFormatter.cloneMatrix(normTargets);
        lrTestData.featureNames = ArrayFormatter.cloneStrings(featureNames);
        lrTestData.targetNames = ArrayFormatter.cloneStrings(targetNames);
        lrTestData.classCounts = ArrayFormatter.cloneInts(classCounts);
        lrTestData.side = side;
        lrTestData.ranges = Range.copyList(ranges);

        return lrTestData;
    }

    @Override
    public int toClassIndex(double target)
    {
        // Values below 0.5 give 0 and every other value gives 1. This includes NaN, because NaN <
        // 0.5 is false.
        if (target < 0.5) return 0;
        return 1;
    }

    @Override
    public List getRanges()
    {
        return ranges;
    }

    @Override
    public int toClass(double target)
    {
        if (target <0.5) return 0;
        return 1;
    }

    @Override
    public double[] getFirstInputRow()
    {
        // Returns row 0 itself, so writing into the returned array changes the shared static
        // feature data.
        return featureMatrix[0];
    }

    int side;
    double [][] normFeatures;



    /**
     * Scales each column of mat in place to (v - min) / (max - min). When bStore is true, ranges
     * is replaced by a new list holding one Range per column, in column order. When it is false,
     * ranges is left as it is.
     */
    public void normalizeColumns(double[][] mat, boolean bStore)
    {
        int feature_num = mat.length;
        int feature_dim = mat[0].length;

        if (bStore)
        {
            ranges = new ArrayList<>();
        }


        for (int col_index=0; col_index < feature_dim; col_index++)
        {
            double min = 0;
            double max = 0;
            for (int row_index = 0; row_index < feature_num; row_index++)
            {
                // Row 0 seeds both min and max. Starting them at 0 would give a wrong min for a
                // column whose values are all positive, and a wrong max for one whose values are
                // all negative.
                if (row_index == 0)
                {
                    max = mat[row_index][col_index];
                    min = max;
                }
                if (mat[row_index][col_index] > max) max = mat[row_index][col_index];
                if (mat[row_index][col_index] < min) min = mat[row_index][col_index];
            }
            if (bStore)
            {
                Range r = new Range(min, max);
                ranges.add(r);
            }
            //normalize this column
            for (int row_index = 0; row_index < feature_num; row_index++)
            {
                // Example: x1 spans -2.11 to 0.57, a range of 2.68, so -1.36 becomes 0.75 / 2.68 ≈
                // 0.28. A column whose values are all equal gives 0/0, so every entry in it
                // becomes NaN.
                mat[row_index][col_index] = (mat[row_index][col_index] - min) / (max - min);
            }
        }
    }

    @Override
    public void normalize()
    {
        // Only the feature copy is scaled; normTargets keeps the raw target values.
        normFeatures = MatrixUtil.copyMatrix(featureMatrix);
        normTargets = MatrixUtil.copyMatrix(targetMatrix);

        normalizeColumns(normFeatures, true);
    }

    @Override
    public double [][] getNormalizedOutput()
    {
        return normTargets;
    }


    @Override
    public String[] getInputNames()
    {
        return featureNames;
    }

    @Override
    public double[][] getNormalizedInput()
    {
        return normFeatures;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        // Writes the four dimension ints first, then the two flattened arrays. Whatever reads the
        // parcel must use this same order.
        dest.writeInt(featureMatrix.length);
        dest.writeInt(featureMatrix[0].length);
        dest.writeInt(targetMatrix.length);
        dest.writeInt(targetMatrix[0].length);

        dest.writeDoubleArray(MatrixUtil.flatten(featureMatrix));
        dest.writeDoubleArray(MatrixUtil.flatten(targetMatrix));
    }

    /**
     * Unparcelling produces an LrTestData through its Parcel constructor, which reads the layout
     * written by writeToParcel above.
     */
    public static final Creator<LrTestData> CREATOR = new Creator<LrTestData>()
    {
        @Override
        public LrTestData createFromParcel( Parcel in )
        {
            return new LrTestData(in);
        }

        @Override
        public LrTestData[] newArray( int size )
        {
            return new LrTestData[size];
        }
    };
}
