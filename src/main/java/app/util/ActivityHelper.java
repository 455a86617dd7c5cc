package app.util;

import android.app.Activity;

/**
 * The window settings every screen applies after its toolbar became the action bar.
 */
public class ActivityHelper {
    public static void setup(Activity activity) {
        activity.getActionBar().setDisplayShowTitleEnabled(true);
    }
}
