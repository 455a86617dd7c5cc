// Stand-in for MPAndroidChart 3.1's LineDataSet (not served here): a series drawn as a line through
// its points, with optional circles on them.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Setters store values exactly as given, unlike MPAndroidChart, which converts line width and
 * circle radius from dp to pixels.
 */
public class LineDataSet extends DataSet implements ILineDataSet {
    public float mLineWidth = 2.5f;
    public boolean mDrawCircles = true;
    public float mCircleRadius = 4f;
    public int mCircleColor = Color.rgb(140, 234, 255);
    public int mHighLightColor = Color.rgb(255, 187, 115);
    public float mHighlightLineWidth = 0.5f;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public void setHighlightLineWidth(float width) {
        mHighlightLineWidth = width;
    }
}
