/*
 * Holds the epoch count, learning rate and training-set ratio, maps the epoch count to and from
 * the settings dialog's spinner positions, and formats all three as text. Six preset counts sit at
 * positions 0 to 5; any other count is position 6, the custom entry.
 */
package app.logistic;

import android.content.Context;

import com.norritec.linearregressionplayground.R;

import java.util.Locale;

public class TrainingParams {
    int epochs;
    double learningRate;
    public float trainingRatio;

    public TrainingParams(int epochs, double learningRate, float trainingRatio) {
        this.epochs = epochs;
        this.learningRate = learningRate;
        this.trainingRatio = trainingRatio;
    }

    public int getEpochs() {
        return epochs;
    }

    public double getLearningRate() {
        return learningRate;
    }

    public String formatLearningRate() {
        // Unrounded, as the settings dialog fills its field, so 0.001 shows as "0.001".
        return "" + (float) learningRate;
    }

    /**
     * Example: 20000 maps to 3, while 1500 is not a preset and maps to 6.
     */
    public int getEpochIndex() {
        switch (epochs) {
            case 1000:
                return 0;
            case 5000:
                return 1;
            case 10000:
                return 2;
            case 20000:
                return 3;
            case 50000:
                return 4;
            case 100000:
                return 5;
            default:
                return 6;
        }
    }

    /**
     * Both -1 and 6 give an empty label; any other index reads the string array and must lie in
     * its range.
     */
    public String getEpochLabel(Context context, int index) {
        if (index == -1) {
            return "";
        }

        String[] epochArray = context.getResources().getStringArray(R.array.EPOCH_ARRAY);
        if (index != 6) {
            return epochArray[index];
        }
        return "";
    }

    public float getTrainingRatio() {
        return trainingRatio;
    }

    /**
     * Every field is a primitive, so edits to the copy never reach this instance.
     */
    public TrainingParams copy() {
        return new TrainingParams(epochs, learningRate, trainingRatio);
    }

    public String describe(Context context) {
        // The cast truncates, so a ratio of 0.755 shows as 75%, and %% prints a literal percent
        // sign.
        String ratio = String.format(Locale.getDefault(), "%d%%", (int) (trainingRatio * 100));
        return context.getString(R.string.epoch) + ":" + epochs + ", lr:" + formatLearningRate() + ", " + context.getString(R.string.training) + ":" + ratio;
    }

    public void setEpochs(int epochs) {
        this.epochs = epochs;
    }

    public void setLearningRate(double learningRate) {
        this.learningRate = learningRate;
    }

    public void setTrainingRatio(float trainingRatio) {
        this.trainingRatio = trainingRatio;
    }
}
