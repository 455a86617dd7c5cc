/*
 * Shows the what's-new entries in a plain one-line list, using the same list layout and toolbar
 * setup as the other list screens.
 */
package com.norritec.act_whatsnew;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import app.util.ActivityHelper;

import com.norritec.linearregressionplayground.MyLangCompat;
import com.norritec.linearregressionplayground.R;

import java.util.ArrayList;
import java.util.Collections;

import whatsnew.WhatsNewManager;

/**
 * Lists every what's-new entry, newest first.
 */
public class Activity_whatsnew extends MyLangCompat {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.whatsnew);
        ActivityHelper.setup(this);

        // Reversing in place puts the last entry returned by getEntries at the top. The raw list
        // goes straight to ArrayAdapter, which shows each entry through its toString.
        ArrayList entries = new WhatsNewManager(this).getEntries(this);
        Collections.reverse(entries);
        ListView listView = findViewById(R.id.lv);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, entries));
    }
}
