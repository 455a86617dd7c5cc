package applist;

import com.norritec.linearregressionplayground.R;

/**
 * The app's view ids that the more-apps screen uses.
 */
public class ViewIds {
    public static final int toolbar = R.id.toolbar;
    public static final int listview = R.id.listview;
}
