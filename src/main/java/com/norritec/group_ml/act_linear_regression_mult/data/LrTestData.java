/*
 * Holds the same regression sample data as LrCSVData, but as fields that each instance owns, so it
 * can be sent through an Android Parcel. Setters on one object never change another, whether the
 * object was built directly, by toTestData or by unparcelling. normalize() rebuilds the normalized
 * feature matrix and the per-column ranges from the raw data. writeToParcel and the Parcel
 * constructor share one layout: four dimension ints followed by two flat double arrays.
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

public class LrTestData implements Dataset , Parcelable
{
    final String tag = "EECAL";

    double[][] featureMatrix = {
            {-2.11, 0.15},
            {-1.60, 0.66},
            {-1.49, -0.97},
            {-1.36, 0.01},
            {-1.11, -0.19},
            {-0.83, 0.54},
            {-0.44, -0.62},
            {-0.43, 1.18},
            {0.23, 1.46},
            {0.37, 0.57},
            {0.41, 1.21},
            {0.57, -1.03}
    };

    double[][] targetMatrix = {
            {-166.82}, {-74.92}, {-219.31}, {-115.85}, {-113.07},
            {-20.75}, {-96.3}, {75.06}, {157.82}, {86.22}, {149.14}, {-48.98}
    };

    String[] featureNames = {"x1", "x2"};
    String[] targetNames = {"y"};

    /**
     * No method in this class writes to this array; toTestData and the Parcel constructor only
     * copy it or reset it.
     */
    int[] classCounts = new int[13];

    List ranges;
    double[][] normTargets;    //normalized target matrix


    @Override
    public String getVariableName(int i )
    {
        // With x1, x2 and y, i=0 and 1 give the feature names, i=2 gives "y", and higher values
        // give an empty string.
        if (i < getInputCount()) return featureNames[i];
        if (i < getInputCount() + getOutputCount())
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
        // This and getInputCount read row 0, so an empty matrix throws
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
        // The combined index is the same as in getVariableName: with two inputs, col 2 reads
        // targetMatrix[row][0], and col 3 or higher returns 0.
        if (col < getInputCount())
        {
            return featureMatrix[row][col];
        } else if (col < getInputCount() + getOutputCount())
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

    public LrTestData toTestData()
    {
        // The no-arg constructor runs first and fills defaults from the field initializers. The
        // assignments below then overwrite every one of those defaults with values derived from
        // this object.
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
        // A target of exactly 0.5 maps to 1, the same threshold as toClass.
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
        // NaN also maps to 1 here, because NaN < 0.5 is false.
        if (target < 0.5) return 0;
        return 1;
    }

    @Override
    public double[] getFirstInputRow()
    {
        // Returns row 0 itself rather than a copy, so writes into it change featureMatrix.
        return featureMatrix[0];
    }

    int side;
    double[][] normFeatures;

    /**
     * The field initializers have already run, so side and the normalized copies are computed from
     * the 12 default rows. With 12 rows, side is 3.
     */
    public LrTestData()
    {
        ranges = new ArrayList<>();
        side = (int) Math.sqrt(featureMatrix.length); //square root of sample no.

        this.normFeatures = ArrayFormatter.cloneMatrix(featureMatrix);
        this.normTargets = ArrayFormatter.cloneMatrix(targetMatrix);
    }

    /**
     * Scales mat in place, column by column, to (v - min) / (max - min). When bStore is true,
     * ranges is replaced by a new list with one Range per column, in column order.
     */
    public void normalizeColumns(double[][] mat, boolean bStore)
    {
        int feature_num = mat.length;
        int feature_dim = mat[0].length;

        if (bStore)
        {
            ranges = new ArrayList<>();
        }


        for (int col_index = 0; col_index < feature_dim; col_index++)
        {
            double min = 0;
            double max = 0;
            for (int row_index = 0; row_index < feature_num; row_index++)
            {
                // Seeding min and max from row 0 keeps the bounds correct when a column's values
                // are all positive or all negative.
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
                // Example: x2 spans -1.03 to 1.46, a range of 2.49, so 0.57 becomes 1.60 / 2.49 ≈
                // 0.64. If every value in the column is the same, 0/0 makes the entries NaN.
                mat[row_index][col_index] = (mat[row_index][col_index] - min) / (max - min);
            }
        }
    }

    @Override
    public void normalize()
    {
        // The targets are copied but not scaled, so getNormalizedOutput returns the raw target
        // values after this call.
        normFeatures = MatrixUtil.copyMatrix(featureMatrix);
        normTargets = MatrixUtil.copyMatrix(targetMatrix);

        normalizeColumns(normFeatures, true);
    }

    @Override
    public double[][] getNormalizedOutput()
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
        // The layout is four ints (feature rows, feature columns, target rows, target columns)
        // followed by the feature array and then the target array. The Parcel constructor reads
        // them in exactly this order.
        dest.writeInt(featureMatrix.length);
        dest.writeInt(featureMatrix[0].length);
        dest.writeInt(targetMatrix.length);
        dest.writeInt(targetMatrix[0].length);

        dest.writeDoubleArray(MatrixUtil.flatten(featureMatrix));
        dest.writeDoubleArray(MatrixUtil.flatten(targetMatrix));
    }

    /**
     * The values set below are defaults. The two raw matrices are then replaced with data from the
     * parcel. Names and classCounts are not written to the parcel, so they keep these defaults.
     */
    public LrTestData( Parcel in )
    {
        featureMatrix = new double[][]{
                {-2.11, 0.15},
                {-1.60, 0.66},
                {-1.49, -0.97},
                {-1.36, 0.01},
                {-1.11, -0.19},
                {-0.83, 0.54},
                {-0.44, -0.62},
                {-0.43, 1.18},
                {0.23, 1.46},
                {0.37, 0.57},
                {0.41, 1.21},
                {0.57, -1.03}
        };

        targetMatrix = new double[][]{
                {-166.82}, {-74.92}, {-219.31}, {-115.85}, {-113.07},
                {-20.75}, {-96.3}, {75.06}, {157.82}, {86.22}, {149.14}, {-48.98}
        };

        featureNames = new String[]{"x1", "x2"};
        targetNames = new String[]{"y"};

        classCounts = new int[13];

        // These reads must match the order used in writeToParcel; reading them in a different
        // order would rebuild the matrices with the wrong dimensions.
        int feature_row = in.readInt();
        int feature_col = in.readInt();
        int target_row = in.readInt();
        int target_col = in.readInt();
        double[] flat_features = in.createDoubleArray();
        double[] flat_targets = in.createDoubleArray();

        // Only the raw matrices are rebuilt here. ranges and the normalized matrices are left null
        // and side is left at 0. normalize() later sets the ranges and normalized matrices, but it
        // does not set side.
        featureMatrix = MatrixUtil.toMatrix(flat_features, feature_row, feature_col);
        targetMatrix = MatrixUtil.toMatrix(flat_targets, target_row, target_col);
    }


    /**
     * Android calls createFromParcel to rebuild an LrTestData that was sent through a Parcel, and
     * newArray to create a typed array of this class.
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
