package applist;

import com.norritec.linearregressionplayground.R;

/**
 * The app's string ids that the more-apps screen uses.
 */
public class Strings {
    public static final int default_title = R.string.default_title;
    public static final int no_market_app = R.string.no_market_app;
}
