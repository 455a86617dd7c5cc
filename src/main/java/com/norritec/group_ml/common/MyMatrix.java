/*
 * Holds a rows × cols grid of doubles with matrix operations used alongside sigmoid activations:
 * static multiply, subtract and transpose build new matrices, while add, scale,
 * multiplyElementwise and applySigmoid change the receiver in place. Matrices from the (r, c)
 * constructor start with random values in [-1, 1), which the static operations then overwrite cell
 * by cell. rows and cols are public and must agree with values. The Parcelable support writes
 * rows, cols and then the flattened values, and it reads them back in that order.
 */
package com.norritec.group_ml.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Locale;

import app.billing.MatrixUtil;

public class MyMatrix implements Parcelable
{
    public static String TAG="EECAL";

    /**
     * Public and mutable; rows and cols are not recomputed from values, so code that replaces
     * values must update them as well.
     */
    public double[][] values;
    public int rows;
    public int cols;

    static public final Creator<MyMatrix> CREATOR = new Creator<MyMatrix>() {
        @Override
        public MyMatrix createFromParcel(Parcel in) {
            return new MyMatrix(in);
        }

        @Override
        public MyMatrix[] newArray(int size) {
            return new MyMatrix[size];
        }
    };

    /**
     * Every cell gets Math.random() * 2 - 1; the operations that build results with this
     * constructor then replace each cell.
     */
    public MyMatrix(int r, int c) {
        values = new double[r][c];
        rows = r;
        cols = c;

        for (int i = 0; i < r; i++) {
            for (int j = 0; j < c; j++) {
                values[i][j] = Math.random() * 2 - 1; // -1.0 ~ +1.0
            }
        }
    }

    public static MyMatrix fromColumnVector(double[] vector) {
        MyMatrix m = new MyMatrix(vector.length, 1);
        for (int i = 0; i < vector.length; i++) {
            m.values[i][0] = vector[i];
        }
        return m;
    }

    /**
     * Cell (r, c) is the dot product of row r of a and column c of b over a.cols terms, so a.cols
     * must equal b.rows; a 2×3 times a 3×1 gives a 2×1.
     */
    public static MyMatrix multiply(MyMatrix a, MyMatrix b) {
        MyMatrix result = new MyMatrix(a.rows, b.cols);
        for (int r = 0; r < result.rows; r++) {
            for (int c = 0; c < result.cols; c++) {
                double sum = 0;
                for (int n = 0; n < a.cols; n++)
                    sum += a.values[r][n] * b.values[n][c];
                result.values[r][c] = sum;
            }
        }
        return result;
    }

    /**
     * The result takes a's shape, and b must be at least that large in both dimensions.
     */
    public static MyMatrix subtract(MyMatrix a, MyMatrix b) {
        MyMatrix result = new MyMatrix(a.rows, a.cols);
        for (int r = 0; r < a.rows; r++)
            for (int c = 0; c < a.cols; c++)
                result.values[r][c] = a.values[r][c] - b.values[r][c];
        return result;
    }

    public static MyMatrix transpose(MyMatrix m) {
        MyMatrix result = new MyMatrix(m.cols, m.rows);
        for (int r = 0; r < m.rows; r++)
            for (int c = 0; c < m.cols; c++)
                result.values[c][r] = m.values[r][c];
        return result;
    }

    /**
     * On a shape mismatch the receiver is left unchanged and only a log line is written.
     */
    public void add(MyMatrix mat) {
        if ((cols != mat.cols) || (rows != mat.rows)) {
            Log.d(TAG, "Shape Mismatch");
            return;
        }

        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++) {
                values[r][c] += mat.values[r][c];
            }
    }

    /**
     * Computes v·(1−v) per cell into a new matrix, which is the sigmoid derivative when the cells
     * already hold sigmoid outputs: 0.5 gives 0.25 and 0.9 gives 0.09.
     */
    public MyMatrix sigmoidGradient() {
        MyMatrix result = new MyMatrix(rows, cols);
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++) {
                result.values[r][c] = values[r][c] * (1 - values[r][c]);
            }
        return result;
    }

    public void scale(double scalar) {
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++)
                values[r][c] *= scalar;
    }

    /**
     * Loops over mat's shape, so mat must not exceed the receiver; cells of the receiver outside
     * that shape keep their values.
     */
    public void multiplyElementwise(MyMatrix mat) {
        for (int r = 0; r < mat.rows; r++)
            for (int c = 0; c < mat.cols; c++)
                values[r][c] *= mat.values[r][c];
    }

    /**
     * Each column is padded on the left to the width of its longest %.3f text in the default
     * locale, with a minimum of 1: for a column holding 1.5 and -12.25 the widths are 5 and 7, so
     * 1.5 prints as two spaces plus 1.500. The first and last rows are wrapped in brackets, middle
     * rows in bars, and each line ends in CRLF.
     */
    public String format() {
        int[] maxlen = new int[cols];
        StringBuilder sb = new StringBuilder();

        for (int c = 0; c < cols; c++) {
            maxlen[c] = 1;
            for (int r = 0; r < rows; r++) {
                String str = String.format(Locale.getDefault(), "%.3f", values[r][c]);
                if (str.length() > maxlen[c])
                    maxlen[c] = str.length();
            }
        }

        for (int r = 0; r < rows; r++) {
            StringBuilder rowText = new StringBuilder();
            String c;
            if (r == 0)
                c = "[";
            else if (r == rows - 1) {
                c = "[";
            } else
                c = "|";
            rowText.append(c);

            for (int col = 0; col < cols; col++) {
                String num_str = String.format(Locale.getDefault(), "%.3f", values[r][col]);
                while (num_str.length() < maxlen[col]) {
                    num_str = " " + num_str;
                }
                rowText.append(num_str + " ");
            }
            if (r == 0) {
                c = "]";
            } else if (r == rows - 1) {
                c = "]";
            } else {
                c = "|";
            }
            rowText.append(c);


            // complete 1 row
            rowText.append("\r\n");
            sb.append(rowText.toString());
        }
        return sb.toString();
    }

    /**
     * Replaces each cell v with 1 / (1 + e^-v) in place, so 0 becomes 0.5; a second call applies
     * the sigmoid again.
     */
    public void applySigmoid() {
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                values[i][j] = 1.0 / (1.0 + Math.exp(-values[i][j]));
            }
        }
    }

    /**
     * Returns the single column as an array, or an empty array if the matrix has more than one column.
     *
     * @return column vector
     */
    public double[] toColumnVector() {
        double[] vector;

        if (cols == 1) {
            vector = new double[rows];
            for (int r = 0; r < rows; r++) {
                vector[r] = values[r][0];
            }
        } else {
            vector = new double[0];
        }
        return vector;
    }

    /**
     * Returns a new array holding the same numbers, so later changes to it leave values untouched.
     */
    public double[][] copy() {
        double[][] cpy = new double[rows][cols];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                cpy[i][j] = values[i][j];
            }
        }
        return cpy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order of rows, cols and then the flattened values must match the read order in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rows);
        dest.writeInt(cols);
        double[] dd = MatrixUtil.flatten(values);
        dest.writeDoubleArray(dd);
    }

    /**
     * Rebuilds values from the flat array, using the rows and cols read just before it.
     */
    public MyMatrix(Parcel in) {
        rows = in.readInt();
        cols = in.readInt();
        double[] dd = in.createDoubleArray();
        values = MatrixUtil.toMatrix(dd, rows, cols);
    }
}
