/*
 * Helpers for the nearest-neighbor code: a Euclidean distance between two vectors, and a sample
 * point built from normalized prediction inputs.
 */
package app.knn;

import com.norritec.group_ml.act_predict_nn.PredictData;

import app.billing.DataPoint;

public abstract class DistanceUtil {

    public static double euclideanDistance(double []a1, double [] a2)
    {
        double s = 0;
        // Loops over a1's length only, so a2 must be at least as long; e.g. (0,0) and (3,4) give
        // sqrt(9+16) = 5.
        for (int i=0;i<a1.length;i++)
        {
            s+=Math.pow(a1[i]-a2[i],2);
        }
        return Math.sqrt(s);
    }
    public static DataPoint createSample(PredictData predictData) {
        double [] x = predictData.getNormalizedInputs();
        // The label array is all zeros and has the same length as the inputs.
        double [] y = new double[x.length];
        return new DataPoint(x,y);
    }
}
