// Stand-in for MPAndroidChart 3.1's AxisBase (not served here): the range, label count and label
// formatter of an axis. Without a set minimum or maximum the chart takes it from its data.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase extends ComponentBase {
    public float mAxisMinimum = Float.NaN;
    public float mAxisMaximum = Float.NaN;
    public int mLabelCount = 6;
    public ValueFormatter mAxisValueFormatter;

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, count);
    }

    public void setValueFormatter(ValueFormatter f) {
        mAxisValueFormatter = f;
    }

    public String getFormattedLabel(float value) {
        if (mAxisValueFormatter != null) {
            return mAxisValueFormatter.getFormattedValue(value);
        }
        return new java.text.DecimalFormat("0.##").format(value);
    }
}
