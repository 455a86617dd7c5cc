// Stand-in for MPAndroidChart 3.1's Legend (not served here): when enabled, the chart draws each
// data set's colour and label below the plot.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
