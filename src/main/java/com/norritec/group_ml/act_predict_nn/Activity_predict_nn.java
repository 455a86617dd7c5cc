/*
 * Lets the user edit the input values of a PredictData object passed in through the launching
 * Intent, and hands the edited object back as the activity result. onCreate reads the extras,
 * builds the list adapter from the app's dataset and the PredictData, and sends row taps to
 * editInput. editInput opens an InputDialog and, on RESULT_OK, stores the value through
 * updateInput, which redraws the list. The done menu item calls returnResult, which puts the same
 * PredictData under "predictData_return" and finishes with RESULT_OK. Leaving any other way keeps
 * the RESULT_CANCELED set early in onCreate.
 */
package com.norritec.group_ml.act_predict_nn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.ActivityHelper;
import app.billing.Dataset;
import app.billing.InputDialog;
import dialog.DialogCallback;
import adapter.PredictListAdapter;

import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

public class Activity_predict_nn extends AppCompatActivity implements View.OnClickListener {
    Myapp app;
    Context context = this;

    TextView tvDataset;
    ListView listView;
    PredictListAdapter adapter;

    // input values
    Dataset dataset;
    /**
     * Passed to the adapter in onCreate. updateInput changes it in place, and returnResult sends
     * this same object back.
     */
    PredictData predictData;
    int spinnerPos = 0;
    String datasetName = "";
    int datasetType;

    public void initViews() {
        tvDataset = findViewById(R.id.tv_dataset);
        listView = findViewById(R.id.lv);
    }

    /**
     * pos is the list row and is used directly as the input index; the list is redrawn after each
     * change.
     */
    public void updateInput(int pos, double val) {
        predictData.setInput(pos, val);
        refreshAdapter();
    }

    public void editInput(int pos) {
        // These are final copies so the anonymous callback can still use them when the dialog
        // reports back after editInput has returned.
        final int my_pos = pos;
        final String myDataName = dataset.getVariableName(pos);
        final InputDialog dialog = new InputDialog();
        final double val = predictData.getInput(pos);
        dialog.setup(context, this, myDataName, val);
        dialog.show();
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onResult(String result_str, int id) {
                // Only a confirmed dialog writes the value; any other result leaves the input as
                // it was.
                if (id == InputDialog.RESULT_OK) {
                    double x = dialog.getValue();
                    updateInput(my_pos, x);
                }
            }
        });
    }

    public void returnResult() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("predictData_return", predictData);

        Intent intent = new Intent();
        intent.putExtras(bundle);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void showDatasetName() {
        // dataset
        tvDataset.setText(datasetName);
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_predict_nn);

        app = (Myapp) getApplication();
        initViews();

        setTitle(getString(R.string.prediction));
        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.prediction);
        ActivityHelper.setup(this);

        // Set before anything else so that leaving with the back key reports RESULT_CANCELED;
        // returnResult replaces it with RESULT_OK.
        setResult(Activity.RESULT_CANCELED);        // in case user press back key

        // Retrieve input parameters
        Bundle b = getIntent().getExtras();
        // Without extras, every field keeps its default and predictData stays null when it is
        // handed to the adapter.
        if (b != null) {
            spinnerPos = b.getInt("spinner_pos");
            datasetName = b.getString("dataset_name");
            predictData = b.getParcelable("predictData");
            datasetType = b.getInt("dataset_type");
        }

        dataset = app.getDataset();
        adapter = new PredictListAdapter(context, this, dataset, predictData);
        listView.setAdapter(adapter);

        showDatasetName();
        refreshAdapter();       // show prediction list
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // The tapped row position is the index into both the dataset variable names and
                // the predictData inputs.
                editInput(pos);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_predict_nn, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_done) {
            returnResult();
            return true;
        }
        // Menu items other than done fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
