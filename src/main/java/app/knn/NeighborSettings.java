/*
 * Holds the number of neighbors for nearest-neighbor prediction, starting at 3, and formats it
 * with a localized label for display.
 */
package app.knn;

import android.content.Context;

import com.norritec.linearregressionplayground.R;

public class NeighborSettings {
    final int baseIndex = 0;
    private int neighborCount = 3;
    private int lastIndex=0;
    public int getNeighborCount() {
        return neighborCount;
    }

    public String describe(Context context)
    {
        return context.getString(R.string.no_of_neighbor) + " : " + neighborCount;
    }

    public void setNeighborCount(int neighborCount) {
        this.neighborCount = neighborCount;
    }
}
