package kmeans;

import android.content.Context;

import com.norritec.linearregressionplayground.R;

/**
 * The number of clusters k-means looks for; 3 at first.
 */
public class ClusterCount {
    int count = 3;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getText(Context context) {
        return context.getString(R.string.no_of_cluster) + " : " + count;
    }
}
