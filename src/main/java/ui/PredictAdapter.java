package ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.billing.ArrayFormatter;

import com.norritec.linearregressionplayground.R;

import java.util.ArrayList;

import model.PredictItem;

/**
 * The network's prediction list: one "inputs -> outputs" row per PredictItem.
 */
public class PredictAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    ArrayList items;

    public PredictAdapter(Context context, Activity activity, ArrayList items) {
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_nn_row, parent, false);
        }
        PredictItem item = (PredictItem) items.get(position);
        ((TextView) convertView).setText(ArrayFormatter.format(item.getInput()) + " -> " + ArrayFormatter.format(item.getOutput()));
        return convertView;
    }
}
