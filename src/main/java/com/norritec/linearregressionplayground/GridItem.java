/*
 * Holds one tile of the main menu grid: a kind value, an icon drawable id, a title and the
 * activity class the tile opens.
 */
package com.norritec.linearregressionplayground;

public class GridItem {
    int kind;
    int iconResId;
    String title;
    Class activityClass;

    public GridItem(int kind, String title, int resId, Class activityClass) {
        this.kind = kind;
        this.iconResId = resId;
        this.title = title;
        this.activityClass = activityClass;
    }

    public Class getActivityClass() {
        return activityClass;
    }
}
