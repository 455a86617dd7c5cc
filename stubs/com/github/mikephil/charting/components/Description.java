// Stand-in for MPAndroidChart 3.1's Description (not served here): the chart's corner text, which
// this app always switches off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
