/*
 * Turns the list of GridItem tiles into grid cells, each showing the tile's title with its icon as
 * the cell background. getView reuses a recycled cell when the grid offers one and finds its views
 * through a ViewHolder kept in the view's tag, so view lookups happen only when a cell is
 * inflated.
 */
package com.norritec.linearregressionplayground;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MainGridAdapter extends ArrayAdapter {
    private Context context;
    private int mode;
    private LayoutInflater inflater;
    private ArrayList items;
    /**
     * Holds whichever holder getView handled last; it is reassigned on every call.
     */
    ViewHolder holder;
    int spareA, spareB;

    public MainGridAdapter(Context ctx, int mode, ArrayList arr) {
        super(ctx, R.layout.gridadapter_cal_gridview, arr);
        this.context = ctx;
        this.mode = mode;
        this.items = arr;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        spareA = spareB = 0;
    }

    @Override
    public int getCount() {
        // Counts the same list MainActivity built, so cell positions match menuItems indices.
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            // Inflated with a null parent, so the inflater does not apply the layout root's layout
            // params.
            rowView = inflater.inflate(R.layout.gridadapter_cal_gridview, null);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        GridItem item = (GridItem) items.get(position);
        holder.title.setText(item.title);
        holder.icon.setBackgroundResource(item.iconResId);

        return rowView;
    }


    static class ViewHolder {
        TextView title;
        ImageView icon;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.tv_title);
            icon = (ImageView) view.findViewById(R.id.iv);
        }
    }

}
