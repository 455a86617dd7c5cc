/*
 * Checks the PredictData scaling and reports: inputs are min-max scaled against each feature's
 * Range, and each report builder ends with its own answer line.
 */
package com.norritec.group_ml.act_predict_nn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.billing.Range;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PredictDataTest {
    @Test
    public void reportsShowTheInputsAndEachAlgorithmsAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        String[] in = {"x1", "x2"};
        PredictData p = new PredictData(2, 1);
        p.setInputs(new double[]{15, 3});
        p.normalize(Arrays.asList(new Range(10, 20), new Range(0, 4)));
        // Scaling is (value − min) / (max − min): (15 − 10) / 10 = 0.5 and (3 − 0) / 4 = 0.75.
        assertArrayEquals(new double[]{0.5, 0.75}, p.getNormalizedInputs(), 1e-12);

        String linear = p.buildReport(app, in, new String[]{"y"}, 7.5,
                new Array2DRowRealMatrix(new double[][]{{3}, {2}, {-1}}));
        // Inputs print with six decimals and weights with four; the third argument to buildReport,
        // 7.5, ends up as the final line.
        assertTrue(linear.contains("x1=15.000000\r\nx2=3.000000"));
        assertTrue(linear.contains("w0 = 3.0000\r\nw1 = 2.0000\r\nw2 = -1.0000"));
        assertTrue(linear.endsWith("7.5\r\n"));

        p.setOutputs(new double[]{0.25});
        assertTrue(p.buildOutputReport(app, in, new String[]{"y"}).endsWith("y=0.250000\r\n"));
        assertTrue(p.buildClassReport(app, in, new String[]{"y"}, 1).endsWith("class=1\r\n"));
        // The value report shows the index set here, 2, not the 1 that was passed to the class
        // report.
        p.setClassIndex(2);
        assertTrue(p.buildValueReport(app, in, new String[]{"Class"}).endsWith("Class=2\r\n"));
    }
}
