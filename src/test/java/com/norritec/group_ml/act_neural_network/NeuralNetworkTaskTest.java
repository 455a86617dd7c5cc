/*
 * Exercises the neural network training task directly, without its screen, by collecting every
 * message it posts through a main-looper handler. Each message's arg2 is logged as a code next to
 * its obj. Code 2000 carries the final TrainingResult, 2010 carries an NNStatus progress record,
 * and 2020 appears after a cancel. start builds and runs a task, and idleUntil polls until a given
 * code turns up. The scoring and the logic data sets are also checked on their own, without
 * running any training.
 */
package com.norritec.group_ml.act_neural_network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ProgressBar;

import com.norritec.group_ml.act_neural_network.dataset.Dataset_AND;
import com.norritec.group_ml.act_neural_network.dataset.Dataset_OR;
import com.norritec.group_ml.act_neural_network.dataset.Dataset_XOR;
import com.norritec.group_ml.act_neural_network.dataset.Dataset_full_adder;
import com.norritec.group_ml.act_neural_network.neural_network.NNStatus;
import com.norritec.group_ml.act_neural_network.neural_network.NeuralNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import model.TrainingResult;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NeuralNetworkTaskTest {
    /**
     * codes and objects grow in step, so an index found in codes picks the matching obj.
     */
    final List<Integer> codes = new ArrayList<>();
    final List<Object> objects = new ArrayList<>();
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            codes.add(msg.arg2);
            objects.add(msg.obj);
        }
    };

    /**
     * Builds a task around the given network and a TrainingConfig and starts it with an empty
     * argument; its messages arrive through handler.
     */
    NeuralNetworkTask start(NeuralNetwork network, int epochs, double learningRate) {
        Application app = RuntimeEnvironment.getApplication();
        NeuralNetworkTask task = new NeuralNetworkTask(app, null, new ProgressBar(app), handler,
                network, new TrainingConfig(epochs, learningRate), 0);
        task.execute("");
        return task;
    }

    void idleUntil(int code) throws InterruptedException {
        // Gives up after 2000 passes of 10 ms, about 20 s, without failing, so each caller's own
        // assertion reports the timeout.
        for (int i = 0; i < 2000 && !codes.contains(code); i++) {
            Thread.sleep(10);
            // Idling delivers the messages the task posted, which is the only way codes can fill.
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void networkLearnsAndAtTheSetLearningRate() throws Exception {
        // Two inputs, four hidden units and one output, trained for 20000 epochs at rate 1.0, must
        // score exactly 100.
        start(new NeuralNetwork(2, 4, 1), 20000, 1.0);
        idleUntil(2000);
        TrainingResult result = (TrainingResult) objects.get(codes.indexOf(2000));
        assertEquals(100.0, result.getAccuracy(), 0);

        // A rate of 0 leaves every weight as it was.
        codes.clear();
        NeuralNetwork still = new NeuralNetwork(2, 4, 1);
        // Both weight matrices are snapshotted as text so any change to a single weight shows up
        // in the comparison.
        String before = still.getInputHiddenText() + still.getHiddenOutputText();
        start(still, 500, 0);
        idleUntil(2000);
        assertEquals(before, still.getInputHiddenText() + still.getHiddenOutputText());
    }

    @Test
    public void cancelledTaskStopsWithoutAResult() throws Exception {
        // With 100000000 epochs the run cannot finish on its own, and waiting for the first 2010
        // makes sure training has begun before the cancel.
        NeuralNetworkTask task = start(new NeuralNetwork(2, 4, 1), 100000000, 0.1);
        idleUntil(2010);
        task.cancel(true);
        idleUntil(2020);
        assertTrue(codes.contains(2020));
        // The extra 200 ms and another idle give a late 2000 time to be delivered before asserting
        // that it never came.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertFalse(codes.contains(2000));
        NNStatus last = (NNStatus) objects.get(codes.lastIndexOf(2010));
        // The last reported epoch is below the requested total, so training stopped early.
        assertTrue(last.epoch < 100000000);
    }

    @Test
    public void everyOutputOfEveryRowCountsInTheAccuracy() {
        NeuralNetwork network = new NeuralNetwork(3, 4, 2);
        double[][] inputs = {{0, 0, 1}, {0, 1, 0}, {1, 0, 0}, {1, 1, 1}};
        double[][] targets = new double[4][];
        // Only the network and the 3 are supplied; toLabel and evaluate are called here without an
        // application, progress bar, handler or config.
        NeuralNetworkTask task = new NeuralNetworkTask(null, null, null, null, network, null, 3);
        // The targets are the network's own labelled outputs, so every output of every row starts
        // out correct.
        for (int i = 0; i < 4; i++) {
            double[] y = network.predict(inputs[i]);
            targets[i] = new double[]{task.toLabel(y[0]), task.toLabel(y[1])};
        }
        // Flipping one output of one row leaves 7 of 4 × 2 = 8 outputs right: 7 / 8 = 87.5 %.
        targets[2][1] = 1 - targets[2][1];
        // evaluate writes into result, so an empty one must be in place first.
        task.result = new TrainingResult();
        task.evaluate(inputs, targets);
        assertEquals(87.5, task.result.getAccuracy(), 1e-9);
    }

    @Test
    public void logicDataSetsComeBackFromAParcelAsThemselvesAndLeaveAndAlone() {
        for (Parcelable data : new Parcelable[]{new Dataset_OR(), new Dataset_XOR(), new Dataset_full_adder()}) {
            Parcel parcel = Parcel.obtain();
            parcel.writeParcelable(data, 0);
            parcel.setDataPosition(0);
            // Each data set read back from the parcel is of the same class that was written, with
            // the test's class loader used for the lookup.
            assertEquals(data.getClass(), parcel.readParcelable(getClass().getClassLoader()).getClass());
        }
        // AND's outputs are 0 for the first three rows and 1 for the last.
        assertArrayEquals(new double[][]{{0}, {0}, {0}, {1}}, new Dataset_AND().getOutputData());
    }
}
