package app.billing;

import java.util.Arrays;
import java.util.Locale;

/**
 * Copies, text and row edits of plain arrays, for the data sets, the viewer and the reports.
 */
public abstract class ArrayFormatter {
    /**
     * Deep copy, row by row; null stays null.
     */
    public static double[][] cloneMatrix(double[][] m) {
        if (m == null) return null;
        double[][] out = new double[m.length][];
        for (int i = 0; i < m.length; i++) {
            out[i] = m[i].clone();
        }
        return out;
    }

    public static String[] cloneStrings(String[] s) {
        return s == null ? null : s.clone();
    }

    public static int[] cloneInts(int[] a) {
        return a == null ? null : a.clone();
    }

    public static String format(int[] a) {
        return Arrays.toString(a);
    }

    /**
     * For example {1, 0.5} gives "[1.0000, 0.5000]".
     */
    public static String format(double[] a) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < a.length; i++) {
            if (i > 0) sb.append(", ");
            sb.append(String.format(Locale.getDefault(), "%.4f", a[i]));
        }
        return sb.append("]").toString();
    }

    /**
     * One line per row, led by that row's name: "name : [1.0000, 2.0000]".
     */
    public static String formatMatrix(double[][] m, String[] rowNames) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < m.length; i++) {
            sb.append(rowNames[i]).append(" : ").append(format(m[i])).append("\r\n");
        }
        return sb.toString();
    }

    /**
     * The array as a matrix of one row.
     */
    public static double[][] toMatrix(double[] a) {
        return new double[][]{a.clone()};
    }

    /**
     * Mean of every cell.
     */
    public static double mean(double[][] m) {
        double sum = 0;
        int n = 0;
        for (double[] row : m) {
            for (double v : row) {
                sum += v;
                n++;
            }
        }
        return sum / n;
    }

    public static double[][] removeRow(double[][] m, int row) {
        double[][] out = new double[m.length - 1][];
        for (int i = 0, j = 0; i < m.length; i++) {
            if (i != row) out[j++] = m[i].clone();
        }
        return out;
    }

    /**
     * A copy with one more row of zeros at the end.
     */
    public static double[][] addRow(double[][] m) {
        double[][] out = new double[m.length + 1][];
        for (int i = 0; i < m.length; i++) {
            out[i] = m[i].clone();
        }
        out[m.length] = new double[m[0].length];
        return out;
    }
}
