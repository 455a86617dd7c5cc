package model;

/**
 * Outcome of a network training run: the share of outputs classified right, in percent, and the
 * time it took.
 */
public class TrainingResult {
    double accuracy;
    long elapsedMs;

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setElapsedTime(long ms) {
        elapsedMs = ms;
    }

    public double getElapsedSeconds() {
        return elapsedMs / 1000.0;
    }
}
