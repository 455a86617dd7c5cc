package app.billing;

import java.util.Random;

import split.DatasetSplit;

/**
 * provide methods for data splitting
 */
public abstract class DataSplitUtil {
    /**
     * Shuffled index - by repeated random swaps
     *
     * @param count     total number of sample
     * @param timeBased true for different result everytime, random seed is current time,
     *                  otherwise a fixed seed is used
     */
    public static int[] shuffledIndices(int count, boolean timeBased) {
        // count 0 gives an empty array and skips the swap loop. A negative count throws.
        int[] arrIndex = new int[count];
        //1. init
        for (int i = 0; i < count; i++) {
            arrIndex[i] = i;
        }
        //2. shuffle
        Random r;
        // The fixed seed 111 gives the same order on every run, which keeps splits reproducible.
        if (timeBased)
            r = new Random(System.currentTimeMillis());
        else
            r = new Random(111);
        // count * 100 random swaps. Each swap keeps the array a permutation of 0 to count-1.
        for (int i = 0; i < count * 100; i++) {
            int x = r.nextInt(count);
            int y = r.nextInt(count);
            int tmp = arrIndex[x];
            arrIndex[x] = arrIndex[y];
            arrIndex[y] = tmp;
        }
        return arrIndex;
    }

    /**
     * return train validation ratio index to array
     */
    public static int ratioToIndex(float fval) {
        if (fval == 0.1f) return 0;
        if (fval == 0.2f) return 1;
        if (fval == 0.25f) return 2;
        if (fval == 0.3f) return 3;
        if (fval == 0.33f) return 4;
        if (fval == 0.4f) return 5;
        if (fval == 0.5f) return 6;
        if (fval == 0.6f) return 7;
        if (fval == 0.66f) return 8;
        if (fval == 0.7f) return 9;
        if (fval == 0.75f) return 10;
        if (fval == 0.8f) return 11;
        if (fval == 0.9f) return 12;
        if (fval == 0.95f) return 13;
        return 9;//0.7
    }

    /**
     * convert array index to ratio
     */
    public static float indexToRatio(int idx) {
        // Same order as ratioToIndex, so the two must be edited together. A bad index falls back
        // to 0.7.
        float[] arrRatio = {0.1f, 0.2f, 0.25f, 0.3f, 0.33f, 0.4f, 0.5f, 0.6f, 0.66f, 0.7f, 0.75f, 0.8f, 0.9f, 0.95f};
        if (idx < 0 || idx >= arrRatio.length) return 0.7f;
        return arrRatio[idx];
    }

    /**
     * split training and test set
     *
     * @param train       Dataset object
     * @param val         Dataset object
     * @param ratio:      fraction of samples put in the train set; outside [0, 1) no split is done
     * @param shuffle     true to seed the shuffle with the current time
     */
    public static DatasetSplit splitTrainTest(Dataset train, Dataset val, double ratio,
                                              boolean shuffle) {
        // With ratio outside [0, 1), both datasets are returned unchanged. ratio 0 still splits
        // and puts every sample in val.
        if (ratio < 0 || ratio >= 1f) {
            return new DatasetSplit(train, val);
        }

        // Only normalized data is split, and at least one sample is needed because f[0] is read.
        double f[][] = train.getNormalizedInput();
        double l[][] = train.getNormalizedOutput();
        int feature_col = f[0].length;
        int target_col = l[0].length;
        int totalSample = f.length;

        // The product is truncated. For example, 10 samples at 0.33 gives 3 train and 7 val; at
        // 0.7 it gives 7 and 3. The ratio is taken in whole percent, since a float such as 0.7f
        // is a little below 0.7 and would lose a row.
        int train_sample = (int) (totalSample * Math.round(ratio * 100) / 100);
        int val_sample = totalSample - train_sample;
        double feat_train[][] = new double[train_sample][feature_col];
        double target_train[][] = new double[train_sample][target_col];
        double feat_val[][] = new double[val_sample][feature_col];
        double target_val[][] = new double[val_sample][target_col];
        int val_index = 0;

        // shuffle sample index
        int shuffle_idx[] = shuffledIndices(totalSample, shuffle);
        // The first train_sample shuffled positions go to train and the rest go to val. No sample
        // lands in both.
        for (int i = 0; i < totalSample; i++) {
            int idx = shuffle_idx[i];

            // copy corresponding sample
            if (i < train_sample) {
                // train set
                for (int k = 0; k < feature_col; k++) {
                    feat_train[i][k] = f[idx][k];
                }
                for (int k = 0; k < target_col; k++) {
                    target_train[i][k] = l[idx][k];
                }
            } else {
                // val set
                for (int k = 0; k < feature_col; k++) {
                    // val_index restarts val rows at 0, because i has already passed train_sample.
                    feat_val[val_index][k] = f[idx][k];
                }
                for (int k = 0; k < target_col; k++) {
                    target_val[val_index][k] = l[idx][k];
                }
                val_index++;
            }
        }

        // replace with split dataset
        train.setNormalizedInput(feat_train);
        train.setNormalizedOutput(target_train);
        val.setNormalizedInput(feat_val);
        val.setNormalizedOutput(target_val);
        return new DatasetSplit(train, val);
    }
}
