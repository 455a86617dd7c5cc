package applist;

import com.norritec.linearregressionplayground.R;

/**
 * The app's layout ids that the more-apps screen uses.
 */
public class Layouts {
    public static final int activity_moreapp = R.layout.activity_moreapp;
}
