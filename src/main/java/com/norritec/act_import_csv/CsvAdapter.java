/*
 * Shows a CsvTable in a list, one row per view, with a 1-based row number and up to three cell
 * text views. Views are recycled through a ViewHolder stored as the view's tag. getCount and
 * getView read table.rows directly, so the table must be set and non-null before the list asks for
 * rows.
 */
package com.norritec.act_import_csv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.linearregressionplayground.R;

import java.util.List;

public class CsvAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    CsvTable table;

    public CsvAdapter(Context c, CsvTable table) {
        inflater = LayoutInflater.from(c);
        this.table = table;
    }

    /**
     * Swaps the table that later getCount and getView calls read.
     */
    public void setTable(CsvTable table) {
        this.table = table;
    }


    @Override
    public int getCount() {
        return table.rows.size();
    }

    @Override
    public Object getItem(int position) {
        return table.rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView numberView;
        /**
         * Fixed at three slots, matching the three cell views in the row layout.
         */
        TextView[] cellViews = new TextView[3];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_import_csv_ex2, null);
            holder = new ViewHolder();
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_num);
            holder.cellViews[0] = (TextView) convertView.findViewById(R.id.tv_1_1);
            holder.cellViews[1] = (TextView) convertView.findViewById(R.id.tv_1_2);
            holder.cellViews[2] = (TextView) convertView.findViewById(R.id.tv_1_3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        List<String> row = table.rows.get(position);

        // A recycled view may still show a previous row's text, so all three cells are cleared
        // before this row's cells are written.
        holder.cellViews[0].setText("");
        holder.cellViews[1].setText("");
        holder.cellViews[2].setText("");
        holder.numberView.setText("" + (position + 1));
        // Fills cells left to right, so a row with two values leaves the third cell blank.
        for (int i = 0; i < row.size(); i++)
            holder.cellViews[i].setText(row.get(i));

        return convertView;
    }


}
