/*
 * Shows a screen whose toolbar is titled "Chart" and, on creation, copies the parcelable list
 * stored under the "array" extra of the launching intent into chartData. Both initViews and
 * onClick have empty bodies, so the received list is only stored.
 */
package com.norritec.group_ml.act_chart_nn;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.ActivityHelper;

import com.norritec.linearregressionplayground.R;

import java.util.ArrayList;

public class Activity_nn_chart extends AppCompatActivity implements View.OnClickListener {
    Context context = this;

    /**
     * Starts as an empty list, so it stays non-null when the intent has no extras; if extras exist
     * but hold no "array" entry, Bundle returns null and that replaces it.
     */
    ArrayList chartData = new ArrayList();

    public void initViews() {
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nn_chart);
        initViews();
        // set title
        setTitle("Chart");
        Toolbar toolbar = findViewById(R.id.toolbar);  // Attaching the layout to the toolbar object
        setSupportActionBar(toolbar);    // Setting toolbar as the ActionBar with setSupportActionBar() call
        toolbar.setTitle("Chart");

        ActivityHelper.setup(this);

        Bundle bundle = getIntent().getExtras();        // array data
        // getExtras returns null when the launching intent carried no extras, so the empty default
        // list is kept.
        if (bundle!= null){
            chartData = bundle.getParcelableArrayList("array");
        }

    }

    @Override
    public void onClick(View view) {

    }
}
