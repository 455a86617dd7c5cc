/*
 * Measures an activity's default display and keeps its size in pixels and in density-independent
 * pixels, derived by dividing by the display density. All fields stay zero until measureScreen has
 * run.
 */
package app.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

/**
 * get screen size
 */
public class ScreenInfo {
    int heightPixels;
    int widthPixels;
    float widthDp;
    float heightDp;
    float density;
    final String TAG = "EECAL";


    public ScreenInfo() {
    }

    public void measureScreen(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = activity.getResources().getDisplayMetrics().density;
        this.density = density;

        heightPixels = outMetrics.heightPixels;
        // For example, 2400 px at density 2.75 gives about 872.7 dp.
        heightDp = heightPixels / density;
        widthPixels = outMetrics.widthPixels;
        widthDp = widthPixels / density;
        Log.v(TAG, "screen size=" + widthPixels + " x  " + heightPixels + " DP " + widthDp + " x " + heightDp + " density = " + density);
    }
}
