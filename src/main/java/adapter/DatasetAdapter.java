package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.billing.Dataset;

import com.norritec.linearregressionplayground.R;

/**
 * Lists the columns of one data set row as "name  value": the inputs first, then the first
 * output, the positions that Activity_dataset_viewer edits. A subclass may list other values
 * under the same column names by overriding getCount and getItem.
 */
public class DatasetAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Dataset dataset;
    int row;

    public DatasetAdapter(Context context, Activity activity, Dataset dataset, int row) {
        inflater = LayoutInflater.from(activity);
        this.dataset = dataset;
        this.row = row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setDataset(Dataset dataset) {
        this.dataset = dataset;
    }

    @Override
    public int getCount() {
        return dataset.getInputCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        return dataset.getValue(row, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_dataset, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(dataset.getVariableName(position));
        ((TextView) convertView.findViewById(R.id.tv_value)).setText(String.valueOf(getItem(position)));
        return convertView;
    }
}
