// Stand-in for MPAndroidChart 3.1's ScatterDataSet (not served here): a series drawn as a marker at
// each point.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.charts.ScatterChart;

import java.util.List;

public class ScatterDataSet extends DataSet {
    public ScatterChart.ScatterShape mShape = ScatterChart.ScatterShape.CIRCLE;
    public float mShapeSize = 15f;
    public float mHoleRadius = 0f;
    public int mHoleColor;

    public ScatterDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setScatterShape(ScatterChart.ScatterShape shape) {
        mShape = shape;
    }

    public void setScatterShapeSize(float size) {
        mShapeSize = size;
    }

    public void setScatterShapeHoleRadius(float radius) {
        mHoleRadius = radius;
    }

    public void setScatterShapeHoleColor(int color) {
        mHoleColor = color;
    }
}
