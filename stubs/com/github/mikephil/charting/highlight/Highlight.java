// Stand-in for MPAndroidChart 3.1's Highlight (not served here): handed to the value-selected
// listener with the tapped point; this app reads only the point, so it carries nothing.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
