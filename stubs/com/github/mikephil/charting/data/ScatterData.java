// Stand-in for MPAndroidChart 3.1's ScatterData (not served here).
package com.github.mikephil.charting.data;

public class ScatterData extends ChartData<ScatterDataSet> {
}
