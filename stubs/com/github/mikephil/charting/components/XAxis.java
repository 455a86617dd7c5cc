// Stand-in for MPAndroidChart 3.1's XAxis (not served here); its labels are always drawn below the
// chart, the one position this app asks for.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition pos) {
    }
}
