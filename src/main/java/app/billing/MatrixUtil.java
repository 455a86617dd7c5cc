/*
 * Converts between row-major flat arrays and 2D matrices, and copies matrices element by element.
 */
package app.billing;

public abstract class MatrixUtil {
    /**
     * create matrix from 1D array
     */
    public static double[][] toMatrix(double[] inputarr, int row, int col) {
        double[][] arr = new double[row][col];

        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                // Element (i, j) sits at i*col + j, so with col 3, element (1, 2) reads
                // inputarr[5]; inputarr needs at least row*col entries.
                arr[i][j] = inputarr[i * col + j];
            }
        }
        return arr;
    }

    /**
     * create copy of matrix
     */
    public static double[][] copyMatrix(double[][] data) {
        int row = data.length;
        // The column count comes from the first row, so the matrix must be non-empty; a shorter
        // later row throws.
        int col = data[0].length;
        double[][] output = new double[row][col];

        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                output[i][j] = data[i][j];
            }
        }
        return output;

    }

    /**
     * convert 2D matrix to 1D vector
     */
    public static double[] flatten(double[][] input) {
        int row = input.length;
        int col = input[0].length;
        double[] a = new double[row * col];
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                a[i * col + j] = input[i][j];
            }
        }
        return a;
    }
}
