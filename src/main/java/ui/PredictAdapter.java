package ui;

import android.app.Activity;
import android.content.Context;

import app.billing.ArrayFormatter;

import java.util.ArrayList;

import model.PredictItem;

/**
 * The network's prediction list: one "inputs -> outputs" row per PredictItem, in the status
 * list's row layout.
 */
public class PredictAdapter extends StatusAdapter {
    public PredictAdapter(Context context, Activity activity, ArrayList items) {
        super(context, activity, items);
    }

    @Override
    String getText(int position) {
        PredictItem item = (PredictItem) items.get(position);
        return ArrayFormatter.format(item.getInput()) + " -> " + ArrayFormatter.format(item.getOutput());
    }
}
