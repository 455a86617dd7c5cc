package app.res;

import com.norritec.linearregressionplayground.R;

/**
 * The app's own theme attributes that views read from their XML.
 */
public class AppAttrs {
    public static final int appTheme = R.attr.appTheme;
    public static final int themeOverlay = R.attr.themeOverlay;
}
