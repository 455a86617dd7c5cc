package kmeans;

import app.billing.Dataset;

/**
 * k-means clustering of a data set's raw inputs. The seeding is fixed (the first row, then each
 * time the row farthest from the centroids chosen so far), so a re-run on the same data gives the
 * same clusters in the same order.
 */
public class KMeans {
    double[][] centroids;
    int[] assignments;
    double inertia;

    public void run(Dataset dataset, int k) {
        double[][] x = dataset.getInputData();
        centroids = new double[k][];
        centroids[0] = x[0].clone();
        for (int c = 1; c < k; c++) {
            int far = 0;
            double farDist = -1;
            for (int i = 0; i < x.length; i++) {
                double d = squaredDistance(x[i], centroids[nearest(x[i], c)]);
                if (d > farDist) {
                    farDist = d;
                    far = i;
                }
            }
            centroids[c] = x[far].clone();
        }

        assignments = new int[x.length];
        boolean changed = true;
        for (int iter = 0; iter < 300 && changed; iter++) {
            changed = false;
            for (int i = 0; i < x.length; i++) {
                int c = nearest(x[i], k);
                if (iter == 0 || c != assignments[i]) changed = true;
                assignments[i] = c;
            }
            // Each centroid moves to the mean of its points; one without points stays put.
            for (int c = 0; c < k; c++) {
                double[] sum = new double[x[0].length];
                int n = 0;
                for (int i = 0; i < x.length; i++) {
                    if (assignments[i] != c) continue;
                    for (int j = 0; j < sum.length; j++) sum[j] += x[i][j];
                    n++;
                }
                if (n == 0) continue;
                for (int j = 0; j < sum.length; j++) sum[j] /= n;
                centroids[c] = sum;
            }
        }

        inertia = 0;
        for (int i = 0; i < x.length; i++) {
            inertia += squaredDistance(x[i], centroids[assignments[i]]);
        }
    }

    /**
     * Sum of the squared distances from each point to its centroid.
     */
    public double getInertia() {
        return inertia;
    }

    public double[][] getCentroids() {
        return centroids;
    }

    public int[] getAssignments() {
        return assignments;
    }

    /**
     * The cluster whose centroid is nearest to the raw input.
     */
    public int predict(double[] input) {
        return nearest(input, centroids.length);
    }

    int nearest(double[] p, int count) {
        int best = 0;
        for (int c = 1; c < count; c++) {
            if (squaredDistance(p, centroids[c]) < squaredDistance(p, centroids[best])) best = c;
        }
        return best;
    }

    static double squaredDistance(double[] a, double[] b) {
        double s = 0;
        for (int j = 0; j < a.length; j++) s += (a[j] - b[j]) * (a[j] - b[j]);
        return s;
    }
}
