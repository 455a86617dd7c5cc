package app.billing;

/**
 * Counts of a classifier's answers by [true class][predicted class], with the accuracy (the share
 * on the diagonal) and the time the run took.
 */
public class ConfusionMatrix {
    public int[][] counts;
    double accuracy;
    long elapsedMs;

    public ConfusionMatrix(int classCount) {
        counts = new int[classCount][classCount];
    }

    /**
     * Works out the accuracy once all counts are in.
     */
    public void calculate() {
        int total = 0, right = 0;
        for (int t = 0; t < counts.length; t++) {
            for (int p = 0; p < counts.length; p++) {
                total += counts[t][p];
            }
            right += counts[t][t];
        }
        accuracy = (double) right / total;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setElapsedMs(long ms) {
        elapsedMs = ms;
    }

    public long getElapsedTime() {
        return elapsedMs;
    }

    /**
     * Text table, a row per true class and a column per predicted class, headed by the data
     * set's class labels and right-aligned for a monospace font.
     */
    public String format(Dataset dataset) {
        String[] labels = dataset.getClassLabels();
        int[] all = new int[counts.length * counts.length];
        for (int t = 0; t < counts.length; t++) {
            System.arraycopy(counts[t], 0, all, t * counts.length, counts.length);
        }
        int first = TextUtil.maxLength(labels);
        int width = Math.max(first, TextUtil.maxDigits(all));

        StringBuilder sb = new StringBuilder(TextUtil.repeatChar(' ', first));
        for (int p = 0; p < counts.length; p++) {
            sb.append(" ").append(TextUtil.padLeft(labels[p], width));
        }
        sb.append("\r\n");
        for (int t = 0; t < counts.length; t++) {
            sb.append(TextUtil.padLeft(labels[t], first));
            for (int p = 0; p < counts.length; p++) {
                sb.append(" ").append(TextUtil.padLeft("" + counts[t][p], width));
            }
            sb.append("\r\n");
        }
        return sb.toString();
    }
}
