/*
 * Checks kNN classification on the iris data under Robolectric. predictAll runs leave-one-out
 * prediction over all normalised points, and predictOne classifies three hand-picked samples. The
 * samples are scaled with the iris ranges, so their distances are measured in the same space as
 * the points.
 */
package app.knn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norritec.group_ml.act_predict_nn.PredictData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.billing.ConfusionMatrix;
import app.billing.DataPoint;
import app.billing.DataPointHelper;
import app.billing.Dataset;
import knndata.KnnDatasetFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KnnPredictorTest {
    @Test
    public void neighboursVoteTheIrisSpeciesRight() {
        Dataset iris = new KnnDatasetFactory().create(0);
        iris.normalize();
        ArrayList<DataPoint> points = DataPointHelper.createDataPoints(iris.getNormalizedInput(), iris.getNormalizedOutput());
        KnnPredictor knn = new KnnPredictor();
        int classes = iris.getClassCount();

        // With k = 5 over every point, accuracy has to exceed 0.9, and each class needs more than
        // 40 correct predictions on the diagonal.
        ConfusionMatrix cm = knn.predictAll(iris, points, 5, classes);
        assertTrue(cm.getAccuracy() > 0.9);
        for (int c = 0; c < classes; c++) assertTrue(cm.counts[c][c] > 40);
        // A point is left out of its own vote, so one neighbour does not score a perfect 1.
        double oneNeighbour = knn.predictAll(iris, points, 1, classes).getAccuracy();
        assertTrue(oneNeighbour > 0.9 && oneNeighbour < 1);

        // There is one sample per class, in class order, so the loop index is the expected class.
        double[][] samples = {{5.0, 3.4, 1.5, 0.2}, {6.0, 2.8, 4.4, 1.3}, {6.7, 3.0, 5.6, 2.3}};
        for (int c = 0; c < samples.length; c++) {
            PredictData predictData = new PredictData(4, 1);
            predictData.setInputs(samples[c]);
            // Scaling with the dataset's ranges puts the sample in the same 0..1 space as the
            // stored points.
            predictData.normalize(iris.getRanges());
            DataPoint sample = DistanceUtil.createSample(predictData);
            assertEquals(c, knn.predictOne(iris, sample, points, 5, classes));
            // After each predictOne call, neighbors holds exactly k = 5 entries.
            assertEquals(5, knn.neighbors.size());
        }
    }
}
