package app.util;

import android.content.Context;
import android.os.Build;

public class AndroidVersion {
    /**
     * The Android release as a number, such as 7.0 or 14.0.
     */
    public static double getVersion(Context context) {
        String[] parts = Build.VERSION.RELEASE.split("\\.");
        double version = NumberParser.parse(parts[0], 0);
        if (parts.length > 1) {
            version += NumberParser.parse("0." + parts[1], 0);
        }
        return version;
    }
}
