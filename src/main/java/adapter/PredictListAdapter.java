package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.billing.Dataset;

import com.norritec.group_ml.act_predict_nn.PredictData;
import com.norritec.linearregressionplayground.R;

/**
 * Lists the inputs of a PredictData as "name  value", named by the data set's input columns.
 */
public class PredictListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Dataset dataset;
    PredictData predictData;

    public PredictListAdapter(Context context, Activity activity, Dataset dataset, PredictData predictData) {
        inflater = LayoutInflater.from(activity);
        this.dataset = dataset;
        this.predictData = predictData;
    }

    @Override
    public int getCount() {
        return predictData.getInputs().length;
    }

    @Override
    public Object getItem(int position) {
        return predictData.getInput(position);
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
        ((TextView) convertView.findViewById(R.id.tv_value)).setText(String.valueOf(predictData.getInput(position)));
        return convertView;
    }
}
