/*
 * Feeds a list view from a raw list that the caller keeps and fills. getView inflates a row layout
 * whose root is a TextView and fills it through getText. Subclasses such as PredictAdapter
 * override getText to show other item types; the base version casts each item to NNStatus.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.group_ml.act_neural_network.neural_network.NNStatus;
import com.norritec.linearregressionplayground.R;

import java.util.ArrayList;

/**
 * The training status list: one "epoch:n, error:x" row per NNStatus, in arrival order.
 */
public class StatusAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Package-visible and raw, so subclasses can read items of their own type from it.
     */
    ArrayList items;

    public StatusAdapter(Context context, Activity activity, ArrayList items) {
        this.context = context;
        inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused without a holder; the whole row is the TextView, so only its text
        // changes.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_nn_row, parent, false);
        }
        ((TextView) convertView).setText(getText(position));
        return convertView;
    }

    /**
     * This is the package-private hook that subclasses override; every row's text comes from here.
     */
    String getText(int position) {
        return ((NNStatus) items.get(position)).toDisplayString(context);
    }
}
