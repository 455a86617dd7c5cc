/*
 * Builds the list of tutorial topics from a string-array resource and opens the chosen one in
 * Activity_webview. onCreate turns each title into a FaqItem carrying its page path and index,
 * hands that same items list to a FaqAdapter, and the click listener reads the list by row
 * position, so rows and items stay in step.
 */
package com.norritec.act_tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import app.util.ActivityHelper;

import com.norritec.common.Activity_webview;
import com.norritec.linearregressionplayground.MyLangCompat;
import com.norritec.linearregressionplayground.R;

import java.util.ArrayList;

import faq.FaqAdapter;
import faq.FaqItem;

/**
 * Tutorial topics; a row opens its page tutorial/tutorial_N.htm from the assets. Other topic lists
 * set their own title, titles array and page prefix.
 */
public class Activity_tutorial_main extends MyLangCompat {
    /**
     * These three are read only in onCreate, so a subclass must assign them before onCreate runs,
     * for example in its constructor.
     */
    protected int titleId = R.string.tutorial;
    protected int titlesId = R.array.tutorial_titles;
    protected String pagePrefix = "tutorial/tutorial_";
    ArrayList<FaqItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(titleId);
        ActivityHelper.setup(this);

        String[] titles = getResources().getStringArray(titlesId);
        for (int i = 0; i < titles.length; i++) {
            // Pages are numbered from 1 while the loop counts from 0: the third title (i = 2)
            // opens tutorial/tutorial_3.htm.
            items.add(new FaqItem(titles[i], pagePrefix + (i + 1) + ".htm", i));
        }
        ListView listView = findViewById(R.id.lv);
        listView.setAdapter(new FaqAdapter(this, 0, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Activity_tutorial_main.this, Activity_webview.class);
                // position indexes items directly because the adapter was built on this same list
                // in the same order.
                intent.putExtra("html", items.get(position).path);
                intent.putExtra("Title", items.get(position).title);
                startActivity(intent);
            }
        });
    }
}
