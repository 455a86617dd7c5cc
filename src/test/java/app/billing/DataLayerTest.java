/*
 * Plain JUnit tests of the data layer: normalisation of the bundled datasets, the train/test
 * split, the confusion matrix and the dataset factories. Each test builds its datasets fresh, and
 * the split tests pass copies so the source dataset stays as it was built.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norritec.group_ml.act_k_mean_clustering.data.KMean_dataset_test;
import com.norritec.group_ml.act_knn2.data.IrisData;
import com.norritec.group_ml.act_linear_regression_mult.data.LrCSVData;
import com.norritec.group_ml.act_linear_regression_mult.data.LrTestData;
import com.norritec.group_ml.act_logistic.data.HeartDiseaseData;
import com.norritec.group_ml.act_logistic.data.LogisticTestData;
import com.norritec.group_ml.act_logistic.data.SocialAdsData;
import com.norritec.group_ml.act_neural_network.dataset.Dataset_AND;
import com.norritec.group_ml.act_neural_network.dataset.Dataset_OR;
import com.norritec.group_ml.act_neural_network.dataset.Dataset_XOR;
import com.norritec.group_ml.act_neural_network.dataset.Dataset_full_adder;
import com.norritec.group_ml.act_neural_network.dataset.Dataset_heart_disease;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import knndata.KnnDatasetFactory;
import split.DatasetSplit;

public class DataLayerTest {
    @Test
    public void normalizeScalesEachInputColumnAndKeepsItsRange() {
        LrTestData lr = new LrTestData();
        lr.normalize();
        List<Range> ranges = lr.getRanges();
        assertEquals(2, ranges.size());
        // The first input column's smallest and largest values form its range, so its minimum maps
        // to 0 and its maximum to 1 below.
        assertEquals(-2.11, ranges.get(0).min, 1e-9);
        assertEquals(0.57, ranges.get(0).max, 1e-9);
        assertEquals(0, lr.getNormalizedInput()[0][0], 1e-9);
        assertEquals(1, lr.getNormalizedInput()[11][0], 1e-9);
        // The expected value is (v - min) / (max - min) written out for this cell: (0.57 + 1.03) /
        // 2.49 ≈ 0.6426.
        assertEquals((0.57 + 1.03) / 2.49, lr.getNormalizedInput()[9][1], 1e-9);
        // Normalising leaves the raw input untouched; a delta of 0 demands the exact value.
        assertEquals(-2.11, lr.getInputData()[0][0], 0);
        // A normalised output far outside 0..1 shows that the linear-regression target is not
        // scaled.
        assertEquals(-166.82, lr.getNormalizedOutput()[0][0], 0);

        SocialAdsData ads = new SocialAdsData();
        ads.normalize();
        assertEquals(2, ads.getRanges().size());
        // For the logistic data, the output labels pass through normalisation unchanged.
        assertTrue(Arrays.deepEquals(ads.getOutputData(), ads.getNormalizedOutput()));

        // kNN labels 0, 1, 2 become 0, 0.5, 1, and toClassIndex maps them back.
        IrisData iris = new IrisData();
        iris.normalize();
        assertEquals(4, iris.getRanges().size());
        // toClass on the raw label and toClassIndex on the scaled label must agree for every
        // sample.
        for (int i = 0; i < iris.getSampleCount(); i++) {
            assertEquals(iris.toClass(iris.getOutputData()[i][0]),
                    iris.toClassIndex(iris.getNormalizedOutput()[i][0]));
        }
        // The last row belongs to class 2, which is scaled to 1 and must map back to index 2.
        assertEquals(2, iris.toClassIndex(iris.getNormalizedOutput()[149][0]));
    }

    @Test
    public void splitPutsTheRatioOfRowsInTrainAndTheRestInTest() {
        LogisticTestData data = new LogisticTestData();
        for (float ratio : new float[]{0.7f, 0.9f, 0.95f, 0.33f}) {
            DatasetSplit split = DataSplitUtil.splitTrainTest(data.copy(), data.copy(), ratio, false);
            int train = split.train.getNormalizedInput().length;
            // The expected train size is 10 times the ratio rounded to hundredths, using integer
            // division. 0.7f gives round(70.0) = 70 and 700 / 100 = 7, 0.95f gives 950 / 100 = 9,
            // and 0.33f gives 330 / 100 = 3. Rounding first keeps a float just under 0.7 from
            // dropping a row.
            assertEquals((int) (10 * Math.round(ratio * 100) / 100), train);
            // The test half gets the remaining rows, so the two halves together hold all 10.
            assertEquals(10 - train, split.test.getNormalizedOutput().length);
        }
        DatasetSplit split = DataSplitUtil.splitTrainTest(data.copy(), data.copy(), 0.7f, false);
        assertEquals(7, split.train.getNormalizedInput().length);
        // The sorted first column of the ten split rows must equal the source's sorted first
        // column: each row lands in exactly one half, whatever order the split used.
        double[] firsts = new double[10];
        for (int i = 0; i < 7; i++) firsts[i] = split.train.getNormalizedInput()[i][0];
        for (int i = 0; i < 3; i++) firsts[7 + i] = split.test.getNormalizedInput()[i][0];
        Arrays.sort(firsts);
        double[] all = new double[10];
        for (int i = 0; i < 10; i++) all[i] = data.getNormalizedInput()[i][0];
        Arrays.sort(all);
        assertTrue(Arrays.equals(all, firsts));

        // With a ratio of 1, all ten rows go to train.
        DatasetSplit none = DataSplitUtil.splitTrainTest(data.copy(), data.copy(), 1, false);
        assertEquals(10, none.train.getNormalizedInput().length);
    }

    @Test
    public void confusionMatrixCountsGiveAccuracyAndALabelledTable() {
        ConfusionMatrix cm = new ConfusionMatrix(2);
        cm.counts[0][0] = 3;
        cm.counts[0][1] = 1;
        cm.counts[1][1] = 4;
        // After calculate, accuracy is the diagonal, 3 + 4, over all 8 counts.
        cm.calculate();
        assertEquals(7 / 8.0, cm.getAccuracy(), 1e-12);
        // format takes the dataset for its class names and ends lines with CRLF. The first index
        // of counts is the table row and the second the column, so counts[0][1] = 1 appears in the
        // Not buy row.
        String[] lines = cm.format(new LogisticTestData()).split("\r\n");
        assertEquals(3, lines.length);
        assertTrue(lines[0].matches("\\s+Not buy\\s+Buy"));
        assertTrue(lines[1].matches("Not buy\\s+3\\s+1"));
        assertTrue(lines[2].matches("\\s+Buy\\s+0\\s+4"));
    }

    @Test
    public void eachFactoryIndexGivesItsDataset() {
        DatasetFactory f = new DatasetFactory();
        Class<?>[] nn = {Dataset_AND.class, Dataset_OR.class, Dataset_XOR.class,
                Dataset_full_adder.class, Dataset_heart_disease.class};
        for (int i = 0; i < nn.length; i++) assertEquals(nn[i], f.getNnDataset(i).getClass());
        // An index one past the last dataset gives null rather than an exception.
        assertNull(f.getNnDataset(nn.length));
        Class<?>[] logistic = {SocialAdsData.class, HeartDiseaseData.class, LogisticTestData.class};
        for (int i = 0; i < logistic.length; i++) {
            assertEquals(logistic[i], f.getLogisticDataset(i).getClass());
        }
        assertNull(f.getLogisticDataset(3));
        assertEquals(LrTestData.class, f.getLinearRegressionDataset(0).getClass());
        assertEquals(LrCSVData.class, f.getLinearRegressionDataset(1).getClass());
        assertEquals(KMean_dataset_test.class, f.getKMeanDataset(0).getClass());
        assertEquals(IrisData.class, new KnnDatasetFactory().create(0).getClass());
        assertNull(new KnnDatasetFactory().create(1));
        // The kNN iris dataset reports three classes.
        assertEquals(3, new KnnDatasetFactory().create(0).getClassCount());
    }
}
