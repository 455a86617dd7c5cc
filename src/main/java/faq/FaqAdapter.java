/*
 * Adapts a list of FaqItem to a ListView, drawing each item's title in the platform's one-line
 * text row.
 */
package faq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each FaqItem's title in a one-line row; the resource argument is not used.
 */
public class FaqAdapter extends ArrayAdapter<FaqItem> {
    public FaqAdapter(Context context, int resource, ArrayList<FaqItem> items) {
        // The row layout is fixed here and in getView, so the resource argument has no effect.
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused and only new ones inflated; the text is set every time, so a
        // reused row never keeps an old title.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).title);
        return convertView;
    }
}
