/*
 * Trains and applies a binary logistic regression by batch gradient descent on a dataset's
 * normalized inputs, keeping the learned intercept and weights as instance state. train resets
 * that state, then each epoch calls predictProbabilities and feeds the same probabilities to
 * updateWeights and updateIntercept, posting remaining-time estimates to a Handler at most about
 * once a second. evaluate and predictFirstClass must run after train, because predictClasses reads
 * the weights that train sizes. evaluate thresholds predictions at 0.5, tallies them into a
 * confusion matrix and returns it; labels are always read from column 0 of each output row.
 */
package app.logistic;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.billing.ArrayFormatter;
import app.billing.ConfusionMatrix;
import app.billing.Dataset;

import com.norritec.group_ml.act_neural_network.neural_network.NNStatus;

public class LogisticRegression {
    final String logTag = "EECAL";
    /**
     * Rebuilt on each evaluate call, sized by the test set's class count, and returned to the
     * caller.
     */
    ConfusionMatrix confusionMatrix;
    double intercept = 0.0;
    /**
     * Empty until train sizes it to the feature count, so the predict methods need train to have
     * run on data with the same number of columns.
     */
    double[] weights = new double[0];
    /**
     * Probabilities from the last epoch, one per training row.
     */
    double[] fitted = new double[0];

    public LogisticRegression() {
    }

    /**
     * Gradient step for the bias: the mean of (prediction minus label) over numPoints rows, times
     * the learning rate. Example: predictions 0.6 and 0.2 with labels 1 and 0 sum to -0.2, a mean
     * of -0.1, so rate 0.5 raises the intercept by 0.05.
     */
    public double updateIntercept(int numPoints, double[] predicted, double[][] labels, double learningRate) {
        double sum = 0.0;
        for (int i = 0; i < numPoints; i++) {
            sum += predicted[i] - labels[i][0];
        }
        intercept = intercept - learningRate * (sum / (double) numPoints);
        return intercept;
    }

    /**
     * For each column j, averages feature times residual over all rows and steps weights[j]
     * against that mean in place, returning the same array it updated. predicted must come from
     * the weights before this call, so every column's step uses one set of predictions.
     */
    public double[] updateWeights(int rows, int cols, double[][] features, double[] predicted, double[][] labels, double learningRate) {
        double[] weightGrad = new double[cols];

        for (int j = 0; j < cols; j++) {
            double sum = 0.0;
            for (int i = 0; i < rows; i++) {
                sum += features[i][j] * (predicted[i] - labels[i][0]);
            }
            sum = sum / (double) rows;
            weightGrad[j] = sum;

            Log.d(logTag, "dw[" + j + "]=" + weightGrad[j]);
            weights[j] = weights[j] - weightGrad[j] * learningRate;
        }
        return weights;
    }

    /**
     * Sigmoid of the row's dot product with the weights plus the intercept; rows and cols must not
     * exceed the arrays' sizes. A row whose sum is 0 scores exactly 0.5.
     */
    public double[] predictProbabilities(int rows, int cols, double[][] features) {
        double[] result = new double[rows];

        for (int i = 0; i < rows; i++) {
            double dot = 0.0;
            for (int j = 0; j < cols; j++) {
                dot += features[i][j] * weights[j];
            }
            double exp = Math.exp(-(dot + intercept));
            result[i] = 1.0 / (1.0 + exp);
        }
        return result;
    }

    public void train(Dataset train, TrainingParams settings, Handler handler) {
        long iterIntervalMs = 1000;
        long startTime = System.currentTimeMillis();
        double[][] features = train.getNormalizedInput();
        double[][] labels = train.getNormalizedOutput();

        int n = features.length;
        // The column count comes from the first row, so the training input needs at least one row.
        int d = features[0].length;
        // Each call starts from a zero intercept and zero weights, so retraining discards the
        // previous model.
        intercept = 0.0;
        weights = new double[d];
        fitted = new double[n];

        long lastUpdate = startTime;
        for (int iter = 0; iter < settings.epochs; iter++) {
            if (iter == settings.epochs - 1) {
                Log.d(logTag, "---- iter : " + iter + " --- ");
            }

            // Probabilities are computed once per epoch and shared by both updates, so the
            // intercept step sees the residuals from before the weight step.
            fitted = predictProbabilities(n, d, features);
            weights = updateWeights(n, d, features, fitted, labels, settings.learningRate);
            intercept = updateIntercept(n, fitted, labels, settings.learningRate);

            if (iter == settings.epochs - 1) {
                Log.d(logTag, "y_predicted[] = " + ArrayFormatter.format(fitted));
                Log.d(logTag, "betas[] = " + ArrayFormatter.format(weights));
                Log.d(logTag, "beta0 = " + String.format("%.6f", intercept));
            }

            long stopTime = System.currentTimeMillis();
            long elapsedTime = stopTime - startTime;

            // A status is posted only when more than a second has passed since the last post, not
            // on every epoch.
            if ((stopTime - lastUpdate) > iterIntervalMs) {
                int remaining = settings.epochs - iter - 1;
                NNStatus status = new NNStatus(iter, 0.0);
                // Time per finished iteration times iterations left. With iter 199 (200 done),
                // 1500 ms elapsed and 1000 epochs, that is 800/200*1.5 = 6 s.
                status.seconds = (long) (remaining * 1.0 / (double) (iter + 1) * elapsedTime / 1000.0);

                Message msg = new Message();
                // evaluate's status posts use the same arg2 code 2010; TrainingTask sends 2000
                // with the final matrix.
                msg.arg2 = 2010;
                msg.obj = status;
                handler.sendMessage(msg);
                lastUpdate = stopTime;
            }
        }
    }

    /**
     * Same score as predictProbabilities, then 1.0 above 0.5 and 0.0 otherwise, so a score of
     * exactly 0.5 becomes 0. Row and column counts come from the array itself, so it needs at
     * least one row.
     */
    public double[] predictClasses(double[][] features) {
        int rows = features.length;
        int cols = features[0].length;
        double[] result = new double[rows];

        for (int i = 0; i < rows; i++) {
            double dot = 0.0;
            for (int j = 0; j < cols; j++) {
                dot += features[i][j] * weights[j];
            }
            dot = dot + intercept;

            double exp = Math.exp(-dot);
            result[i] = 1.0 / (1.0 + exp);
            result[i] = result[i] > 0.5 ? 1.0 : 0.0;
        }
        return result;
    }

    public ConfusionMatrix evaluate(Dataset test, Handler handler) {
        long iterIntervalMs = 1000;
        long startTime = System.currentTimeMillis();
        double[][] features = test.getNormalizedInput();
        double[][] labels = test.getNormalizedOutput();
        confusionMatrix = new ConfusionMatrix(test.getClassCount());

        int rows = features.length;
        double accuracy = 0.0;

        double[] predicted = predictClasses(features);
        Log.d(logTag, "prediction[] = " + ArrayFormatter.format(predicted));

        long lastUpdate = startTime;
        for (int i = 0; i < labels.length; i++) {
            // A row counts as correct only on an exact match with 0.0 or 1.0, so labels must be
            // encoded as those two values for the score to count hits.
            double predictedScore = labels[i][0] == predicted[i] ? 1.0 : 0.0;
            accuracy += predictedScore;

            // Label and prediction are each mapped to a class index through the dataset, and that
            // pair picks the matrix cell to increment.
            int trueIndex = test.toClass(labels[i][0]);
            int predIndex = test.toClass(predicted[i]);
            confusionMatrix.counts[trueIndex][predIndex]++;

            long stopTime = System.currentTimeMillis();
            long elapsedTime = stopTime - startTime;

            if ((stopTime - lastUpdate) > iterIntervalMs) {
                // Same remaining-time estimate as in train, here per test row instead of per
                // epoch.
                double remaining = labels.length - i - 1;
                NNStatus status = new NNStatus(i, 0.0);
                status.seconds = (long) (remaining / (double) (i + 1) * elapsedTime / 1000.0);

                Message msg = new Message();
                msg.arg2 = 2010;
                msg.obj = status;
                handler.sendMessage(msg);
                lastUpdate = stopTime;
            }
        }

        // Called once, after every row has been tallied.
        confusionMatrix.calculate();

        accuracy = accuracy / rows;
        Log.d(logTag, "onBtnAccuracyScore_click: score = " + accuracy);

        String result = "";
        result = result + "Betas[] = " + ArrayFormatter.format(weights) + "\r\n";
        result = result + "Beta0   = " + intercept + "\r\n";
        result = result + "score   = " + accuracy + "\r\n";

        Log.d(logTag, "predict: " + result);
        return confusionMatrix;
    }

    /**
     * Classifies every row but returns only the first row's class, or 0 when the output array is
     * empty; label values are never compared with predictions here.
     */
    public int predictFirstClass(Dataset dataset) {
        double[][] features = dataset.getNormalizedInput();
        double[][] labels = dataset.getNormalizedOutput();
        int rows = features.length;

        double[] predicted = predictClasses(features);
        Log.d(logTag, "predict1 : prediction[] = " + ArrayFormatter.format(predicted));

        int predictedClass = 0;
        if (labels.length > 0) {
            predictedClass = dataset.toClass(predicted[0]);
        }

        String result = "";
        result = result + "Betas[] = " + ArrayFormatter.format(weights) + "\r\n";
        result = result + "Beta0   = " + intercept + "\r\n";
        result = result + "predict class = " + predictedClass + "\r\n";

        Log.d(logTag, "predict1: " + result);
        return predictedClass;
    }
}
