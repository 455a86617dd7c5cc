package compat;

import android.content.Context;
import android.os.Build;

public class ColorUtil {
    /**
     * The colour of a colour resource, for the context's theme.
     */
    public static int getColor(Context context, int colorId) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColor(colorId);
        }
        return context.getResources().getColor(colorId);
    }
}
