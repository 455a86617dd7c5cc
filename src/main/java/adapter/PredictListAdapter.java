package adapter;

import android.app.Activity;
import android.content.Context;

import app.billing.Dataset;

import com.norritec.group_ml.act_predict_nn.PredictData;

/**
 * Lists the inputs of a PredictData as "name  value", named by the data set's input columns.
 */
public class PredictListAdapter extends DatasetAdapter {
    PredictData predictData;

    public PredictListAdapter(Context context, Activity activity, Dataset dataset, PredictData predictData) {
        super(context, activity, dataset, 0);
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
}
