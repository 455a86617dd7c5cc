/*
 * Tests the multiple regression trainer without the screen, on data lying exactly on a known
 * plane. The normal-equation path runs through LinRegMultTrainTask with a main-looper Handler that
 * keeps what is posted with arg2 = 2000. The gradient-descent path calls fitGradientDescent
 * synchronously and then checks the weights, the cost history and R2.
 */
package com.norritec.group_ml.act_linear_regression_mult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;

import com.norritec.group_ml.act_linear_regression_mult.data.LrTestData;
import com.norritec.linearregressionplayground.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinRegMultTest {
    /**
     * Six points whose two coordinates vary independently, so with an intercept column the fit is
     * fully determined.
     */
    static final double[][] X = {{0, 0}, {1, 0}, {0, 1}, {1, 1}, {0.5, 0.2}, {0.3, 0.9}};

    /** Normalized data on the plane y = 3 + 2*x1 - x2 (or on another column pair). */
    static LrTestData plane(double[][] x) {
        double[][] y = new double[x.length][1];
        // Targets are written as already normalized, so the fitted weights should match 3, 2 and
        // -1 directly.
        for (int i = 0; i < x.length; i++) y[i][0] = 3 + 2 * x[i][0] - x[i][1];
        LrTestData data = new LrTestData();
        data.setNormalizedInput(x);
        data.setNormalizedOutput(y);
        return data;
    }

    /** Runs the task as the screen does and returns the result it posts with arg2 = 2000. */
    static LinRegMultResult train(LrTestData data) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        List<Object> posted = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages with any other arg2 are ignored.
                if (msg.arg2 == 2000) posted.add(msg.obj);
            }
        };
        LinRegMultSetting setting = new LinRegMultSetting(false).set(false, 1000, 0.1, 0.7f, false, false, false);
        LinRegMultTrainer trainer = new LinRegMultTrainer();
        // The same data object is passed for all three dataset arguments.
        new LinRegMultTrainTask(app, null, new ProgressBar(app), handler, trainer, data, data, data, setting).execute("");
        // Polls up to about 500 x 10 ms; if nothing is posted, posted.get(0) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 500 && posted.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return (LinRegMultResult) posted.get(0);
    }

    @Test
    public void normalEquationTaskFitsThePlaneAndASingularMatrixGivesMatrixErr() throws Exception {
        LinRegMultResult result = train(plane(X));
        assertFalse(result.isError());
        // Points exactly on the plane must score 1 within 1e-9.
        assertEquals(1, result.getScore(), 1e-9);

        double[][] same = new double[X.length][];
        // Both columns copy x1, so the two feature columns are identical and the normal equation
        // has no unique solution; the result must be an error with the MATRIX_ERR text.
        for (int i = 0; i < X.length; i++) same[i] = new double[]{X[i][0], X[i][0]};
        result = train(plane(same));
        assertTrue(result.isError());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.MATRIX_ERR),
                result.getErrorText(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void gradientDescentLearnsTheSameWeightsAndLogsTheRealFirstCost() {
        LrTestData data = plane(X);
        LinRegMultSetting setting = new LinRegMultSetting(true).set(true, 50000, 0.3, 0.7f, true, true, false);
        LinRegMultTrainer trainer = new LinRegMultTrainer();
        // Returns 0 on this run; column 0 of the model holds the intercept first, then the two
        // feature weights.
        assertEquals(0, trainer.fitGradientDescent(data, setting, null));
        double[] w = trainer.getModel().getColumn(0);
        assertEquals(3, w[0], 0.01);
        assertEquals(2, w[1], 0.01);
        assertEquals(-1, w[2], 0.01);

        // The untrained model predicts 0, so the first cost is the mean of y².
        double meanSquare = 0;
        for (double[] y : data.getNormalizedOutput()) meanSquare += y[0] * y[0] / X.length;
        // The first logged entry is epoch 1, and the history has fewer entries than the 50000
        // passed to set.
        assertEquals(meanSquare, trainer.costHistory.get(0).cost, 1e-9);
        assertEquals(1, trainer.costHistory.get(0).epoch);
        assertTrue(trainer.costHistory.size() < 50000);
        // R2 is evaluated on the training data itself and must exceed 0.999.
        assertTrue(trainer.evaluateR2(data, data, null) > 0.999);
    }
}
