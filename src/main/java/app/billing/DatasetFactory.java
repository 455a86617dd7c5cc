/*
 * Maps a selection index to a newly built dataset for each model family (neural network, k-means,
 * linear regression and logistic regression). It also looks up a dataset's display name in a
 * string-array resource. Each dataset getter returns null for an index it has no case for, so
 * callers must check the result before using it.
 */
package app.billing;

import android.content.Context;

import com.norritec.group_ml.act_k_mean_clustering.data.KMean_dataset_test;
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
import com.norritec.linearregressionplayground.R;

public class DatasetFactory {
    public final String tag = "EECAL";
    final int datasetCount = 5;

    /**
     * get Neural Network dataset via index value
     */
    public Dataset getNnDataset(int index) {
        // Indices 0 to 4 give the AND, OR, XOR, full adder and heart disease datasets, and each
        // call constructs a new object.
        switch (index) {
            case 0:
                return new Dataset_AND();
            case 1:
                return new Dataset_OR();
            case 2:
                return new Dataset_XOR();
            case 3:
                return new Dataset_full_adder();
            case 4:
                return new Dataset_heart_disease();
            default:
                break;
        }
        // This is reached for any index outside 0 to 4, because the default case only breaks.
        return null;
    }

    /**
     * get K-mean dataset via index value
     */
    public Dataset getKMeanDataset(int index) {
        // Only index 0 is handled; every other index falls through to null.
        switch (index) {
            case 0:
                return new KMean_dataset_test();
        }
        return null;
    }

    /**
     * get Linear regression dataset via index value
     */
    public Dataset getLinearRegressionDataset(int index) {
        // Only indices 0 and 1 are handled; others return null.
        switch (index) {
            case 0:
                return new LrTestData();
            case 1:
                return new LrCSVData();
        }
        return null;
    }

    /**
     * get dataset name via index value
     */
    public String getDatasetName(Context c, int index) {
        // The array is read from resources on every call. Out-of-range indices, negatives
        // included, give an empty string instead of throwing.
        String[] arr = c.getResources().getStringArray(R.array.DATASET_ARRAY);
        if (index >= 0 && index < arr.length) {
            return arr[index];
        }
        return "";
    }

    /**
     * get Logistic Regression Dataset
     */
    public Dataset getLogisticDataset(int index) {
        // Indices 0 to 2 are handled; any other index returns null.
        switch (index) {
            case 0:
                return new SocialAdsData();
            case 1:
                return new HeartDiseaseData();
            case 2:
                return new LogisticTestData();
        }
        return null;
    }
}
