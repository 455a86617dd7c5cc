/*
 * Holds the training settings (epochs, learning rate and hidden-layer size) and maps them to and
 * from list positions and display text. getEpochIndex and getHiddenNeuronIndex turn values into
 * positions. The label methods turn positions back into text from string-array resources, and a
 * sentinel position yields an empty label. copy returns a separate object, so later setter calls
 * on one leave the other alone.
 */
package com.norritec.group_ml.act_neural_network;

import android.content.Context;

import com.norritec.linearregressionplayground.R;

import java.util.Locale;

public class TrainingConfig {
    int epochs;
    double learningRate;
    int hiddenNeurons;


    public TrainingConfig(int epochs, double learningRate) {
        this.epochs = epochs;
        this.learningRate = learningRate;
        // Not a constructor argument; change it through setHiddenNeurons.
        this.hiddenNeurons = 8;
    }

    public int getEpochs() {
        return epochs;
    }

    public int getHiddenNeurons() {
        return hiddenNeurons;
    }

    public double getLearningRate() {
        return learningRate;
    }

    public String getLearningRateText() {
        // Uses the device locale, so 0.1 shows as 0.10, or as 0,10 under a locale that writes
        // decimals with a comma.
        return String.format(Locale.getDefault(),"%.2f", this.learningRate);
    }

    public int getEpochIndex() {
        // 6 is the fallback for any epoch count not listed below, for example 3000; getEpochLabel
        // turns 6 into an empty string.
        int ret = 6;

        switch (this.epochs) {
            case 1000:
                ret = 0;
                break;
            case 5000:
                ret = 1;
                break;
            case 10000:
                ret = 2;
                break;
            case 20000:
                ret = 3;
                break;
            case 50000:
                ret = 4;
                break;
            case 100000:
                ret = 5;
                break;
        }
        return ret;
    }

    public int getHiddenNeuronIndex() {
        if (this.hiddenNeurons <= 10) {
            // Values 1 to 10 map to positions 0 to 9, so 8 neurons gives 7; 0 gives -1, which
            // getHiddenNeuronLabel shows as empty.
            return this.hiddenNeurons - 1;
        } else {
            return 10;
        }
    }
    public String getEpochLabel(Context context, int index) {
        if (index == -1) {
            return "";
        }
        String[] array = context.getResources().getStringArray(R.array.EPOCH_ARRAY);
        // Checked after the array is loaded; indexes 0 to 5 are looked up directly.
        if (index == 6) {
            return "";
        }
        return array[index];
    }

    public String getHiddenNeuronLabel(Context context, int index) {
        if (index == -1) {
            return "";
        }
        String[] array = context.getResources().getStringArray(R.array.HIDDEN_NEURON_ARRAY);
        if (index == 10) {
            return "";
        }
        return array[index];
    }
    public TrainingConfig copy() {
       TrainingConfig tc = new TrainingConfig(this.epochs, this.learningRate);
       // Needed because the constructor resets hiddenNeurons to 8.
       tc.hiddenNeurons = this.hiddenNeurons;
       return tc;
    }

    public String describe(Context context) {
        String s = context.getString(R.string.epoch) + ":" + epochs + ", lr:" + getLearningRateText() + ", " + context.getString(R.string.neurons_in_hidden_layer) + ":" + hiddenNeurons;
        return s;
    }

    public void setEpochs(int epochs) {
        this.epochs = epochs;
    }

    public void setHiddenNeurons(int hiddenNeurons) {
        this.hiddenNeurons = hiddenNeurons;
    }

    public void setLearningRate(double learningRate) {
        this.learningRate = learningRate;
    }
}
