/*
 * Loads and saves three training-settings objects in the shared "pref" file. All three share the
 * key_ml_epoch and key_ml_learn_rate keys, so saving one model's settings changes what the others
 * load next; the linear and multiple loaders also share key_ml_training_size. Defaults differ by
 * loader: 1000 epochs for the two regression loaders and 5000 for the neural one, with a learning
 * rate of 0.1 and a training ratio of 0.7 where those apply.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.logistic.TrainingParams;
import com.norritec.group_ml.act_linear_regression_mult.LinRegMultSetting;
import com.norritec.group_ml.act_neural_network.TrainingConfig;

public abstract class MlSettingsStore {
    public static TrainingParams  loadLinearParams(Context context) {

        SharedPreferences sp = context.getSharedPreferences("pref", 0);
        // Constructed with zeros and then filled through the setters with the stored values or
        // their defaults.
        TrainingParams p = new TrainingParams(0,0,0.0f);
        int epoch = sp.getInt("key_ml_epoch", 1000);
        float learn_rate = sp.getFloat("key_ml_learn_rate", 0.1f);
        float fTrain_ratio = sp.getFloat("key_ml_training_size", 0.7f);

        p.setEpochs(epoch);
        p.setLearningRate(learn_rate);
        p.setTrainingRatio(fTrain_ratio);
        return p;
    }

    public static  LinRegMultSetting loadMultipleParams(Context context) {
        SharedPreferences sp = context.getSharedPreferences("pref", 0);
        boolean b_grad_descent = sp.getBoolean("key_ml_use_gradient_descent", false);
        // The gradient-descent flag is passed both to the constructor and again to set below.
        LinRegMultSetting p = new LinRegMultSetting(b_grad_descent);

        int epoch = sp.getInt("key_ml_epoch", 1000);
        float learn_rate = sp.getFloat("key_ml_learn_rate", 0.1f);
        float fTrain_ratio = sp.getFloat("key_ml_training_size", 0.7f);
        boolean b_early_stop = sp.getBoolean("key_ml_early_stopping", false);
        boolean b_log = sp.getBoolean("key_ml_logging", false);
        boolean b_random_seed = sp.getBoolean("key_ml_random_seed", false);

        p.set(b_grad_descent, epoch, learn_rate, fTrain_ratio, b_early_stop, b_log, b_random_seed);
        return p;
    }

    public static TrainingConfig loadNeuralParams(Context context) {
        SharedPreferences sp = context.getSharedPreferences("pref", 0);
        // Created with zeros and then filled by the three setters from stored values, with
        // defaults of 5000 epochs, 5 hidden neurons and a 0.1 learning rate.
        TrainingConfig p = new TrainingConfig(0,0);
        int epoch = sp.getInt("key_ml_epoch", 5000);
        int n_hidden = sp.getInt("key_ml_n_hidden", 5);
        float learn_rate = sp.getFloat("key_ml_learn_rate", 0.1f);

        p.setEpochs(epoch);
        p.setHiddenNeurons(n_hidden);
        p.setLearningRate(learn_rate);
        return p;
    }

    public static void saveLinearParams(Context context, TrainingParams p) {
        SharedPreferences sp = context.getSharedPreferences("pref", 0);
        // The cast narrows the rate to float because SharedPreferences stores floats but not
        // doubles.
        sp.edit().putInt("key_ml_epoch", p.getEpochs())
                .putFloat("key_ml_learn_rate", (float) p.getLearningRate())
                .putFloat("key_ml_training_size", p.getTrainingRatio())
                .commit();
    }

    public static void saveMultipleParams(Context context, LinRegMultSetting p) {
        SharedPreferences sp = context.getSharedPreferences("pref", 0);
        // commit writes synchronously on the calling thread, so a call from the main thread waits
        // until the disk write finishes.
        sp.edit()
                .putInt("key_ml_epoch", p.getEpoch())
                .putFloat("key_ml_learn_rate", (float) p.getLearningRate())
                .putFloat("key_ml_training_size", p.getTrainingPercent())
                .putBoolean("key_ml_use_gradient_descent", p.isUseGradientDescent())
                .putBoolean("key_ml_early_stopping", p.isEarlyStop())
                .putBoolean("key_ml_logging", p.isLogging())
                .putBoolean("key_ml_random_seed", p.isRandomSystime())
                .commit();
    }

    /**
     * Writes only epochs, hidden-neuron count and learning rate. Because the epoch key is shared,
     * a neural save also changes the epoch value the regression loaders read.
     */
    public static void saveNeuralParams(Context context, TrainingConfig p) {
        SharedPreferences sp = context.getSharedPreferences("pref", 0);
        sp.edit().putInt("key_ml_epoch", p.getEpochs())
                .putInt("key_ml_n_hidden", p.getHiddenNeurons())
                .putFloat("key_ml_learn_rate", (float) p.getLearningRate())
                .commit();
    }
}
