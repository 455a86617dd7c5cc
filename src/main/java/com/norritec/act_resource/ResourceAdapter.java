/*
 * ResourceAdapter shows a list of ResourceLink as numbered title rows and keeps the caller's list
 * by reference. A fresh row is inflated once and its TextView is cached in a holder stored as the
 * view's tag. Recycled rows read that holder back, and each call only sets the text.
 */
package com.norritec.act_resource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.linearregressionplayground.R;

import java.util.ArrayList;
import java.util.List;

public class ResourceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The empty default list is replaced by the constructor argument, so the adapter shows exactly
     * the list it was given.
     */
    List items = new ArrayList<ResourceLink>();

    public ResourceAdapter(Context myContext, List links) {
        inflater = LayoutInflater.from(myContext);
        items = links;
    }

    @Override
    public int getCount() {
        return items.size();

    }

    @Override
    public Object getItem(int position) {
        // No range check: an out-of-range position throws IndexOutOfBoundsException from the list.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResourceViewHolder holder;

        if (convertView == null) {
            // Inflated without a parent; the ListView attaches the returned row.
            convertView = inflater.inflate(R.layout.listadapter_resource, null);
            holder = new ResourceViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ResourceViewHolder) convertView.getTag();
        }

        ResourceLink link = (ResourceLink) items.get(position);
        // Numbers are 1-based: position 0 with title "Deep Learning Crash Course" shows "1. Deep
        // Learning Crash Course".
        holder.nameView.setText((position+1)+ ". " + link.title);
        return convertView;
    }

    static class ResourceViewHolder {
        TextView nameView;
    }
}
