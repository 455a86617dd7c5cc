/*
 * Activity_preferences shows the settings list built by PreferenceAdapter from a PreferenceData
 * loaded at creation. Tapping row 0 opens Activity_lang for a result. When that screen returns,
 * the activity reloads the stored values, finishes and restarts itself from the same intent so the
 * new language applies. onDestroy writes data back to shared preferences, which is why the reload
 * must come before finish.
 */
package com.norritec.act_preferences;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import app.util.ActivityHelper;
import app.util.AndroidVersion;

import com.norritec.act_lang.Activity_lang;
import com.norritec.linearregressionplayground.MyLangCompat;
import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

import adapter.PreferenceAdapter;
import prefs.PreferenceWriter;

public class Activity_preferences extends MyLangCompat {
    Context context = this;
    Myapp app;

    PreferenceAdapter adapter;
    ListView listView;
    PreferenceData data;

    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to recognise
     * the language picker's return.
     */
    final int languageRequestCode = 1000;

    /**
     * The view's tag holds the preference name; 0 is written for it whatever the box's checked
     * state is.
     */
    public void OnCheckBox_Click(View v) {
        String name = (String) v.getTag();
        PreferenceWriter.writeValue(name, 0);
    }

    public void initListView() {
        listView = (ListView) findViewById(R.id.lv);
    }

    /**
     * Only row 0, the language row, reacts; taps on any other row do nothing.
     */
    public void onItemClicked(int position) {
        if (position == 0) {
            openLanguageSettings();
        }
    }

    public void openLanguageSettings() {
        Intent intent;
        intent = new Intent(context, Activity_lang.class);
        startActivityForResult(intent, languageRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so the reload and restart also happen when the picker returns
        // without a choice.
        switch (requestCode) {
            case languageRequestCode:
                //restart current activity to reflect a language change
                // Reload first, so the save in onDestroy keeps the language the picker stored.
                this.data.loadPreferences(context);
                // finish then startActivity(getIntent()) replaces this screen with a fresh copy;
                // this instance's onDestroy then saves the just-reloaded values.
                finish();
                startActivity(getIntent());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);

        if (AndroidVersion.getVersion(this) >= 7.0) {
        } else {
            //only portrait for android version below 7
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setTitle(getString(R.string.preference));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.preference);
        ActivityHelper.setup(this);

        // The result stays RESULT_CANCELED unless something later in this activity calls setResult
        // again.
        setResult(RESULT_CANCELED);
        app = (Myapp) context.getApplicationContext();
        initListView();
        // Reads current values from shared preferences; the adapter built next draws its rows from
        // this object.
        data = new PreferenceData(context);
        adapter = new PreferenceAdapter(context, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClicked(position);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shouldSave always returns true, so every destroy, including the restart above, writes
        // both values.
        data.savePreferences(context);
    }

}
