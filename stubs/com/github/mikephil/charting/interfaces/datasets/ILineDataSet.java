// Stand-in for MPAndroidChart 3.1's ILineDataSet (not served here): the type of a line series.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
