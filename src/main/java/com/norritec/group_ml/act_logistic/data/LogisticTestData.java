/*
 * Holds a fixed ten-row logistic-regression sample of three input features and one 0/1 output, and
 * serves it through the Dataset interface to training and charting code. The raw matrices and name
 * arrays are static, so every instance and the raw-data setters share them, while the normalized
 * copies, ranges and counts belong to each instance. The constructor starts the normalized
 * matrices as plain clones of the raw data, and only normalize() rescales them column by column
 * into 0..1 and records the input ranges. Instances also travel through an Android Parcel, which
 * carries only the raw matrices and rebuilds the rest by normalizing again.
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

public class LogisticTestData implements Dataset, Parcelable {

    /**
     * Ten samples of three features, where row i pairs with row i of outputData.
     */
    static double inputData[][] =
            {
                    {0.1, 0.2, 0.3},
                    {0.2, 0.45, 0.26},
                    {0.21, 0.4, 0.27},
                    {0.22, 0.42, 0.28},
                    {0.23, 0.5, 0.29},
                    {0.24, 0.55, 0.3},
                    {0.26, 0.56, 0.3},
                    {0.27, 0.68, 0.31},
                    {0.28, 0.7, 0.43},
                    {0.29, 0.75, 0.25},
            };
    /**
     * One class label per sample, 1 or 0, which toClass reproduces from any value by the 0.5
     * threshold.
     */
    static double outputData[][] =
            {
                    {1},
                    {0},
                    {1},
                    {1},
                    {1},
                    {1},
                    {1},
                    {0},
                    {1},
                    {0},
            };
    static String[] inputNames =
            {
                    "x1",
                    "x2",
                    "x3",
            };
    static String[] outputNames = {"y"};
    /**
     * Starts as three zeros, and only the no-argument constructor sets the entries to 1.
     */
    int classCounts[] = new int[3];
    double normalizedInput[][];
    double normalizedOutput[][];
    /**
     * One Range per input column, in column order, filled by normalizeColumns when save_range is
     * true.
     */
    List ranges;

    int gridSize;


    // empty constructor
    public LogisticTestData()
    {
        ranges = new ArrayList();
        // Integer square root of the sample count: with ten rows this is (int) 3.16 = 3.
        this.gridSize = (int) Math.sqrt(inputData.length);
        classCounts = new int[3];
        classCounts[0] = 1;
        classCounts[1] = 1;
        classCounts[2] = 1;
        // These start as unscaled clones, so getNormalizedInput returns raw values until
        // normalize() is called.
        normalizedInput = ArrayFormatter.cloneMatrix(inputData);
        normalizedOutput = ArrayFormatter.cloneMatrix(outputData);
    }

    // this copy the original data
    public LogisticTestData copy()
    {
        // The new instance already has its own clones from its constructor, and the assignments
        // below replace them with clones of this instance's current state.
        LogisticTestData out = new LogisticTestData();

        // inputData and outputData are static, so these lines replace the shared arrays seen by
        // every instance rather than fields of out; the name arrays below behave the same way.
        this.inputData = ArrayFormatter.cloneMatrix(inputData);
        this.outputData = ArrayFormatter.cloneMatrix(outputData);

        out.normalizedInput = ArrayFormatter.cloneMatrix(normalizedInput);
        out.normalizedOutput = ArrayFormatter.cloneMatrix(normalizedOutput);

        inputNames = ArrayFormatter.cloneStrings(inputNames);
        outputNames = ArrayFormatter.cloneStrings(outputNames);

        out.classCounts = ArrayFormatter.cloneInts(classCounts);
        out.gridSize = gridSize;
        out.ranges = Range.copyList(ranges);

        return out;
    }

    // function to normalize column by column
    public void normalizeColumns(double[][] src, boolean save_range)
    {
        // Scales src in place with (v - min) / (max - min) per column; src needs at least one row,
        // and every row is read at the width of the first.
        int row = src.length;
        int col = src[0].length;
        double val_min = 0, val_max = 0;
        double val;

        // loop col by col
        if (save_range)
        {
            // A fresh list per saving call, so ranges hold only the columns of the latest such
            // call.
            ranges = new ArrayList();
        }
        for (int c = 0; c < col; c++)
        {
            // get min and max of col
            for (int r = 0; r < row; r++)
            {
                // The first row seeds min and max, so no sentinel constants are needed for any
                // value range.
                if (r == 0)
                {
                    val_min = src[r][c];
                    val_max = src[r][c];
                }
                val = src[r][c];
                if (val > val_max)
                    val_max = val;
                if (val < val_min)
                    val_min = val;
            }
            if (save_range)
            {
                Range r = new Range(val_min, val_max);
                ranges.add(r);
            }

            // update all row of the column
            for (int r = 0; r < row; r++)
            {
                // Example: column x1 has min 0.1 and max 0.29, so 0.2 becomes 0.1 / 0.19, about
                // 0.526. A column whose values are all equal gives 0/0, which is NaN in double
                // arithmetic.
                src[r][c] = (src[r][c] - val_min) / (val_max - val_min);
            }
        }
    }


    @Override
    public void normalize()
    {
        // Works on copies so the raw matrices stay unscaled for getValue and getInputData.
        normalizedInput = MatrixUtil.copyMatrix(inputData);
        normalizedOutput = MatrixUtil.copyMatrix(outputData);

        normalizeColumns(normalizedInput, true);
        // Outputs are scaled without saving ranges, so ranges describe only the inputs; the 0/1
        // labels here have min 0 and max 1 and come out unchanged.
        normalizeColumns(normalizedOutput, false);
    }

    @Override
    public String getVariableName(int index)
    {
        String name = "";

        // Indexes run over the inputs first and then the outputs: here 0 to 2 map to x1 to x3, 3
        // maps to y, and anything larger returns the empty string.
        if (index < getInputCount())
        {
            name = inputNames[index];
            return name;
        }

        if (index < getInputCount() + getOutputCount())
        {
            int out_index = index - getInputCount();
            name = outputNames[out_index];
            return name;
        }

        return name;
    }

    @Override
    public int getClassCount()
    {
        // Fixed at two, matching the two labels of getClassLabels and the two values toClass
        // returns.
        return 2;
    }

    @Override
    public void setInputNames(String[] names)
    {
        // Assigns the static array, so the new names apply to all instances.
        this.inputNames = names;
    }

    @Override
    public void setOutputNames(String[] names)
    {
        this.outputNames = names;
    }

    @Override
    public String[] getInputNames()
    {
        return inputNames;
    }

    @Override
    public String[] getOutputNames()
    {
        return outputNames;
    }

    @Override
    public String[] getClassLabels()
    {
        return new String[]{"Not buy", "Buy"};
    }

    @Override
    public int getInputCount()
    {
        // Counts come from the first row, so the raw matrices must not be empty.
        return inputData[0].length;
    }

    @Override
    public int getOutputCount()
    {
        return outputData[0].length;
    }

    @Override
    public int getSampleCount()
    {
        return inputData.length;
    }

    @Override
    public double getValue(int row, int col)
    {
        double var = 0;

        // Reads raw, unnormalized values with the same column layout as getVariableName, returning
        // 0 for a column past the output.
        if (col < getInputCount())
        {
            var = inputData[row][col];
            return var;
        }
        if (col < getInputCount() + getOutputCount())
        {
            int out_col = col - getInputCount();
            var = outputData[row][out_col];
        }

        return var;
    }

    @Override
    public double[][] getNormalizedInput()
    {
        return normalizedInput;
    }

    @Override
    public double[][] getInputData()
    {
        return inputData;
    }

    @Override
    public double[][] getNormalizedOutput()
    {
        return normalizedOutput;
    }

    @Override
    public double[][] getOutputData()
    {
        return outputData;
    }

    @Override
    public double[] getFirstInputRow()
    {
        return inputData[0];
    }


    @Override
    public int toClass(double output)
    {
        // Values below 0.5 are class 0, and 0.5 and above are class 1, so 0.49 gives 0 and 0.5
        // gives 1.
        if (output < 0.5)
            return 0;
        else
            return 1;
    }

    @Override
    public int toClassIndex(double output) {
        return toClass(output);
    }

    @Override
    public List getRanges()
    {
        return ranges;
    }

    @Override
    public void setInputData(double[][] data)
    {
        this.inputData = data;
    }

    @Override
    public void setNormalizedInput(double[][] input)
    {
        this.normalizedInput = input;
    }

    @Override
    public void setOutputData(double[][] data)
    {
        this.outputData = data;
    }

    @Override
    public void setNormalizedOutput(double[][] output)
    {
        this.normalizedOutput = output;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // Dimensions go first so the Parcel constructor can rebuild the matrices from the
        // flattened arrays; its read order must match this write order.
        out.writeInt(inputData.length);
        out.writeInt(inputData[0].length);
        out.writeInt(outputData.length);
        out.writeInt(outputData[0].length);
        out.writeDoubleArray(MatrixUtil.flatten(inputData));
        out.writeDoubleArray(MatrixUtil.flatten(outputData));
    }

    /**
     * Parcelable requires this field so Android can recreate instances from a Parcel.
     */
    public static final Parcelable.Creator<LogisticTestData> CREATOR = new Parcelable.Creator<LogisticTestData>() {
        public LogisticTestData createFromParcel(Parcel in) {
            return new LogisticTestData(in);
        }

        public LogisticTestData[] newArray(int size)
        {
            return new LogisticTestData[size];
        }
    };

    //      re-constructor from parcel
    public LogisticTestData(Parcel in)
    {
        // Restores the raw matrices and normalizes them again, which rebuilds the normalized data
        // and ranges of a normalized dataset. gridSize stays zero.
        int in_row = in.readInt();
        int in_col = in.readInt();
        int out_row = in.readInt();
        int out_col = in.readInt();
        double[] tmp1;
        double[] tmp2;
        tmp1 = in.createDoubleArray();
        tmp2 = in.createDoubleArray();

        // Assigning here replaces the static raw data for all instances.
        inputData = MatrixUtil.toMatrix(tmp1, in_row, in_col);
        outputData = MatrixUtil.toMatrix(tmp2, out_row, out_col);
        // Rebuilds normalizedInput, normalizedOutput and ranges from the restored raw data.
        normalize();
    }
}
