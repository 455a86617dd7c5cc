/*
 * Reads the night-mode bits of the current configuration and, in dark mode, inverts a colour
 * channel by channel while keeping its alpha.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;

public class DarkModeUtil {
    public static boolean isDarkMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * The colour as it shows on the current background: inverted in dark mode.
     */
    public static int adjustColor(Context context, int color) {
        if (!isDarkMode(context)) {
            return color;
        }
        // Each channel becomes 255 minus itself: opaque red (255, 0, 0) turns cyan (0, 255, 255).
        return Color.argb(Color.alpha(color), 255 - Color.red(color), 255 - Color.green(color), 255 - Color.blue(color));
    }
}
