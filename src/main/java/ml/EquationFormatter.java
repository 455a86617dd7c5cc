package ml;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.RealMatrix;

import java.util.Locale;

/**
 * The linear model y = w0 + w1*x1 + ... + wn*xn as matrices: the inputs with a leading column of
 * ones, so that weight row 0 is the bias.
 */
public abstract class EquationFormatter {
    /**
     * x (rows x n) with a column of ones put in front: rows x (n + 1).
     */
    public static RealMatrix augment(double[][] x) {
        double[][] a = new double[x.length][];
        for (int r = 0; r < x.length; r++) {
            a[r] = new double[x[r].length + 1];
            a[r][0] = 1;
            System.arraycopy(x[r], 0, a[r], 1, x[r].length);
        }
        return new Array2DRowRealMatrix(a, false);
    }

    /**
     * Mean of the squared residuals.
     */
    public static double cost(RealMatrix diff) {
        double sum = 0;
        for (double[] row : diff.getData()) {
            for (double v : row) {
                sum += v * v;
            }
        }
        return sum / diff.getRowDimension();
    }

    /**
     * One line per weight, bias first: "w0 = 1.2345".
     */
    public static String format(RealMatrix w) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < w.getRowDimension(); i++) {
            if (i > 0) sb.append("\r\n");
            sb.append(String.format(Locale.getDefault(), "w%d = %.4f", i, w.getEntry(i, 0)));
        }
        return sb.toString();
    }
}
