// Stand-in for MPAndroidChart 3.1's DataSet (not served here): the points of one series with its
// label and colour. The chart draws no value labels or icons, so their settings are accepted and
// dropped.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class DataSet {
    protected List<Entry> mValues;
    protected String mLabel;
    protected int mColor = Color.rgb(140, 234, 255);
    protected boolean mHighlightEnabled = true;

    public DataSet(List<Entry> values, String label) {
        mValues = values;
        mLabel = label;
    }

    public List<Entry> getValues() {
        return mValues;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void setValueTextSize(float size) {
    }

    public void setValueTextColor(int color) {
    }

    public void setDrawIcons(boolean enabled) {
    }
}
