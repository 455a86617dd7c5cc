// Stand-in for MPAndroidChart 3.1's CombinedData (not served here): one layer of each kind, the
// scatter layer drawn under the line layer.
package com.github.mikephil.charting.data;

public class CombinedData {
    private LineData mLineData;
    private ScatterData mScatterData;

    public void setData(LineData data) {
        mLineData = data;
    }

    public void setData(ScatterData data) {
        mScatterData = data;
    }

    public LineData getLineData() {
        return mLineData;
    }

    public ScatterData getScatterData() {
        return mScatterData;
    }
}
