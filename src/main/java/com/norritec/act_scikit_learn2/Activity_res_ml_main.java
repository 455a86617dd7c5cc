/*
 * Fills a list with GridItem tiles, shows them in a GridView through MainGridAdapter, and on a tap
 * starts the activity class held by that tile. The click handler looks tiles up by position, so
 * the order they are added in is the order in the grid.
 */
package com.norritec.act_scikit_learn2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.ActivityHelper;

import com.norritec.group_ml.act_k_mean_clustering.Activity_k_mean_clustering;
import com.norritec.group_ml.act_knn2.Activity_knn2;
import com.norritec.group_ml.act_logistic.Activity_logistic;
import com.norritec.group_ml.act_neural_network.Activity_nn2;
import com.norritec.linearregressionplayground.GridItem;
import com.norritec.linearregressionplayground.MainGridAdapter;
import com.norritec.linearregressionplayground.R;

import java.util.ArrayList;

/**
 * The launcher's "scikit-learn" tile: a grid of the machine-learning screens, each tile opening
 * its screen.
 */
public class Activity_res_ml_main extends AppCompatActivity {
    /**
     * The list is raw, and the click handler casts each entry back to GridItem, so only GridItem
     * may be added.
     */
    ArrayList menuItems = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_ml_main);
        setTitle(R.string.scikit_learn);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is also set on the toolbar itself once it has become the action bar.
        toolbar.setTitle(R.string.scikit_learn);
        ActivityHelper.setup(this);

        // Each tile pairs a label, a drawable and the activity class to open.
        menuItems.add(new GridItem(0, getString(R.string.logistic_regression), R.drawable.btn_logistic_selector, Activity_logistic.class));
        menuItems.add(new GridItem(0, getString(R.string.knn_long), R.drawable.btn_knn_selector, Activity_knn2.class));
        menuItems.add(new GridItem(0, getString(R.string.k_mean_clustering), R.drawable.btn_k_mean_selector, Activity_k_mean_clustering.class));
        menuItems.add(new GridItem(0, getString(R.string.neural_network), R.drawable.btn_neural_network_selector, Activity_nn2.class));

        GridView gridView = findViewById(R.id.gv);
        // The adapter gets the same list object, so a tapped position indexes the tile that is
        // shown there.
        gridView.setAdapter(new MainGridAdapter(this, 0, menuItems));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GridItem item = (GridItem) menuItems.get(position);
                // An explicit intent to the tile's class, so each listed screen must be declared
                // in the manifest.
                startActivity(new Intent(Activity_res_ml_main.this, item.getActivityClass()));
            }
        });
    }
}
