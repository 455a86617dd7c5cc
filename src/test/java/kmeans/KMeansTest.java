/*
 * Runs KMeans with three clusters on a labelled two-feature test set. It checks that clusters
 * match labels one to one, that predict agrees with each row's assignment, and that inertia equals
 * the summed squared distance to the assigned centroids. It also checks that a second run repeats
 * the assignments exactly and that a single cluster costs over ten times more.
 */
package kmeans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norritec.group_ml.act_k_mean_clustering.data.KMean_dataset_test;

import org.junit.Test;

import app.billing.Dataset;

public class KMeansTest {
    @Test
    public void threeClustersSeparateTheBlobsTheSameWayEachRun() {
        Dataset data = new KMean_dataset_test();
        KMeans kMeans = new KMeans();
        kMeans.run(data, 3);
        int[] clusters = kMeans.getAssignments();
        double[][] labels = data.getOutputData();
        // One cluster per blob: rows share a cluster exactly when they share a label.
        for (int i = 0; i < clusters.length; i++) {
            for (int j = 0; j < clusters.length; j++) {
                assertEquals(labels[i][0] == labels[j][0], clusters[i] == clusters[j]);
            }
        }
        for (int i = 0; i < clusters.length; i++) {
            assertEquals(clusters[i], kMeans.predict(data.getInputData()[i]));
        }
        double inertia = kMeans.getInertia();
        double sum = 0;
        for (int i = 0; i < clusters.length; i++) {
            double[] c = kMeans.getCentroids()[clusters[i]];
            // Only the first two columns are summed, so the data is treated as two-dimensional.
            for (int j = 0; j < 2; j++) sum += Math.pow(data.getInputData()[i][j] - c[j], 2);
        }
        assertEquals(sum, inertia, 1e-9);

        KMeans again = new KMeans();
        again.run(data, 3);
        assertArrayEquals(clusters, again.getAssignments());

        KMeans one = new KMeans();
        one.run(data, 1);
        // With one centroid every row is measured from the overall mean, so well-separated blobs
        // make the cost far larger.
        assertTrue(one.getInertia() > 10 * inertia);
    }
}
