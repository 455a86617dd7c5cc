/*
 * LicenseAdapter turns a list of LicenseInfo into ListView rows that show only each title. It
 * keeps the caller's list by reference, so getCount and getView always read the current contents.
 * Rows are reused through a holder: a fresh row is inflated once and its TextView is cached in the
 * view's tag. A recycled row reads that tag back instead of searching the view again.
 */
package com.norritec.act_opensource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.linearregressionplayground.R;

import java.util.List;

public class LicenseAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    List items;

    public LicenseAdapter(Context myContext, List licenses) {
        inflater = LayoutInflater.from(myContext);
        items = licenses;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Out-of-range positions, negative or at least size, return null rather than throwing; getView
     * does no such check.
     */
    @Override
    public Object getItem(int position) {
        int n = items.size();
        if (position < 0 || position >= n) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so ids are stable only while the list order stays fixed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LicenseViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the row is not attached here; the ListView attaches
            // the returned view.
            convertView = inflater.inflate(R.layout.listadapter_opensource, null);
            holder = new LicenseViewHolder();
            holder.titleView =  (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            // A recycled view always carries a holder, because every view this adapter creates
            // gets one in the branch above.
            holder = (LicenseViewHolder) convertView.getTag();
        }

        LicenseInfo license = (LicenseInfo) items.get(position);
        holder.titleView.setText(license.title);

        return convertView;
    }

    static class LicenseViewHolder {
        TextView titleView;
    }
}
