/*
 * Backs a list view of data points. The list view asks getCount and getView for each visible row,
 * and getView reuses row views through a ViewHolder kept in each view's tag, so a row's three
 * TextViews are looked up only once, when the row is inflated. The adapter holds the caller's list
 * itself rather than a copy, so getCount and getView always read its current contents.
 */
package pointlist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.group_ml.act_linear_regression.DataPoint;
import com.norritec.linearregressionplayground.R;

import java.util.ArrayList;

/**
 * One row per point: its 1-based number, x and y. It keeps the caller's list, so points added to or
 * removed from that list show after notifyDataSetChanged; a new list is handed in with setData.
 */
public class DataPointAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    ArrayList<DataPoint> points;

    public DataPointAdapter(Context context, Activity activity, ArrayList<DataPoint> points) {
        inflater = LayoutInflater.from(activity);
        this.points = points;
    }

    /**
     * Swaps the list without redrawing; the caller has to call notifyDataSetChanged afterwards for
     * the list view to pick up the new rows.
     */
    public void setData(ArrayList<DataPoint> points) {
        this.points = points;
    }

    @Override
    public int getCount() {
        return points.size();
    }

    @Override
    public Object getItem(int position) {
        return points.get(position);
    }

    /**
     * Ids are positions, so they name a row slot, not a point, and shift when a point before them
     * is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds a row's three TextViews; it is stored as the row view's tag, so a reused row skips the
     * findViewById calls.
     */
    static class ViewHolder {
        TextView numberView;
        TextView xView;
        TextView yView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is free for reuse, so a new one is inflated with
        // attachToRoot false, which leaves adding it to the list view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_data_point, parent, false);
            holder = new ViewHolder();
            holder.numberView = convertView.findViewById(R.id.tv_num);
            holder.xView = convertView.findViewById(R.id.tv_x);
            holder.yView = convertView.findViewById(R.id.tv_y);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DataPoint p = points.get(position);
        // Position 0 shows as 1. Adding "" turns the int into text, because setText(int) would
        // treat the number as a resource id.
        holder.numberView.setText("" + (position + 1));
        holder.xView.setText("x=" + p.getXText());
        holder.yView.setText("y=" + p.getYText());
        return convertView;
    }
}
