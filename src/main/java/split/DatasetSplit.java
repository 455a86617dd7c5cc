package split;

import app.billing.Dataset;

/**
 * The two halves of a train/test split.
 */
public class DatasetSplit {
    public Dataset train;
    public Dataset test;

    public DatasetSplit(Dataset train, Dataset test) {
        this.train = train;
        this.test = test;
    }
}
