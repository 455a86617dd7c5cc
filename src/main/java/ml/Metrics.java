package ml;

import org.apache.commons.math3.linear.RealMatrix;

/**
 * Scores of a fitted model.
 */
public abstract class Metrics {
    /**
     * R² = 1 - sum((y - yPred)²) / sum((y - yMean)²), over the first column.
     */
    public static Double r2Score(RealMatrix y, RealMatrix yPred, double yMean) {
        double ssRes = 0, ssTot = 0;
        for (int r = 0; r < y.getRowDimension(); r++) {
            double v = y.getEntry(r, 0);
            ssRes += Math.pow(v - yPred.getEntry(r, 0), 2);
            ssTot += Math.pow(v - yMean, 2);
        }
        return 1 - ssRes / ssTot;
    }
}
