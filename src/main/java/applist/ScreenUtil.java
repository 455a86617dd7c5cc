/*
 * Works out the physical display size from pixel counts and the density of each axis.
 */
package applist;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtil {
    /**
     * The diagonal of the display in inches.
     */
    public static double getScreenInches(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // A 1080 x 1920 px display at 400 dpi on both axes is 2.7 by 4.8 inches, a diagonal of
        // about 5.51.
        double w = dm.widthPixels / dm.xdpi;
        double h = dm.heightPixels / dm.ydpi;
        return Math.sqrt(w * w + h * h);
    }
}
