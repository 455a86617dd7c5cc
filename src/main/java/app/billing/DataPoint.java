/*
 * Holds one sample as a feature array and a label array, with an optional index, and measures
 * distance between samples as the Euclidean distance of their features.
 */
package app.billing;

import app.knn.DistanceUtil;

/**
 * store single data point
 */
public class DataPoint {
    double[] features;
    double[] labels;
    int index;

    /**
     * The index stays 0 with this constructor.
     */
    public DataPoint(double[] f, double[] l) {
        this.features = f;
        this.labels = l;
    }

    public DataPoint(double[] f, double[] l, int idx) {
        this.features = f;
        this.labels = l;
        index = idx;
    }

    public double distanceTo(DataPoint other) {
        return DistanceUtil.euclideanDistance(this.features, other.features);
    }

    public int getIndex() {
        return index;
    }

    public double[] getFeatures() {
        return features;
    }

    public double[] getLabels() {
        return labels;
    }
}
