package app.billing;

import java.util.ArrayList;
import java.util.List;

public class Range {
    public double min; // minimum value of the range
    public double max; // maximum value of the range

    public Range(double min, double max) {
        this.min = min;
        this.max = max;
    }

    /**
     * create list of ranges from template
     */
    public static List copyList(List template) {
        // New Range objects, so changing the copy leaves the template untouched.
        List lst = new ArrayList();
        for (int i = 0; i < template.size(); i++) {
            Range tmp = (Range) template.get(i);
            lst.add(new Range(tmp.min, tmp.max));
        }
        return lst;
    }

    /**
     * set the range include the val, i.e., update max min
     */
    public void include(double val) {
        // Only widens. A value already inside [min, max] changes nothing.
        if (val < min) {
            min = val;
        }
        if (val > max) {
            max = val;
        }
    }

    /**
     * zoom a range around its center
     */
    public void zoom(double scale) {
        // Keeps the center and scales the width. For example, [2, 6] at 0.5 gives center 4,
        // half-width 1, so [3, 5]. A scale above 1 widens the range.
        double cen = (max - min) * 0.5 + min;
        double d = (max - min) * scale * 0.5;
        min = cen - d;
        max = cen + d;
    }
}
