// Stand-in for MPAndroidChart 3.1's ScatterChart (not served here): only its marker shapes are used.
package com.github.mikephil.charting.charts;

public class ScatterChart {
    public enum ScatterShape { CIRCLE, CROSS, X, TRIANGLE }
}
