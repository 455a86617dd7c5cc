/*
 * Mutable holder pairing a text label with an integer count. It starts with an empty label and a
 * count of 0, and set replaces both values together.
 */
package app.util;

/**
 * Labeled count
 */

public class LabeledCount {
    String label;
    int count;

    public LabeledCount() {
        this.label = "";
        this.count = 0;
    }

    public int getCount() {
        return count;
    }

    /**
     * Only exactly zero counts as no count, so negative values also return true.
     */
    public boolean hasCount() {
        return count != 0;
    }

    public void set(String label, int count) {
        this.label= label;
        this.count = count;
    }
}
