package knndata;

import com.norritec.group_ml.act_knn2.data.IrisData;

import app.billing.Dataset;

/**
 * The kNN data sets by spinner position, in the order of R.array.KNN_ARRAY. An unknown position
 * gives null.
 */
public class KnnDatasetFactory {
    public Dataset create(int index) {
        switch (index) {
            case 0:
                return new IrisData();
        }
        return null;
    }
}
