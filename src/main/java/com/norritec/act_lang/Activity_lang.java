/*
 * Lists the language names from a resource array. A tap saves the row's position as "locale_idx"
 * in the "pref" preferences, returns RESULT_OK and closes the screen.
 */
package com.norritec.act_lang;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import app.util.ActivityHelper;

import com.norritec.linearregressionplayground.MyLangCompat;
import com.norritec.linearregressionplayground.R;

/**
 * Language picker: a tap stores the row as "locale_idx" (PreferenceData's order) and closes.
 */
public class Activity_lang extends MyLangCompat {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.language);
        ActivityHelper.setup(this);

        ListView listView = findViewById(R.id.lv);
        // Row order must match LanguageHelper.LOCALES, where index 0 means the system locale and
        // out-of-range indexes fall back to it.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.language_names)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // commit writes synchronously, so the index is stored before the caller resumes
                // and may read it through LanguageHelper.
                getSharedPreferences("pref", MODE_PRIVATE).edit().putInt("locale_idx", position).commit();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
