/*
 * Activity_opensource builds a fixed list of license entries and shows them through
 * LicenseAdapter. onCreate sets up the layout and toolbar, then fills items. It then gives that
 * same list to the adapter, so a row's position is also its index in items. openLicense relies on
 * this when a tap arrives: it looks the entry up by position and starts Activity_webview with the
 * entry's title and asset path.
 */
package com.norritec.act_opensource;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import app.util.ActivityHelper;
import app.util.AndroidVersion;

import com.norritec.common.Activity_webview;
import com.norritec.linearregressionplayground.MyLangCompat;
import com.norritec.linearregressionplayground.R;

import java.util.ArrayList;

/**
 * Lists the bundled open-source license pages. Tapping a row opens that page's HTML asset in
 * Activity_webview.
 */
public class Activity_opensource extends MyLangCompat {
    Context context = this;
    final String tag = "EECAL";

    /**
     * Raw list holding LicenseInfo entries; the adapter keeps this same reference, so its row
     * count follows whatever is added here.
     */
    ArrayList items = new ArrayList<LicenseInfo>();
    ListView listView;
    LicenseAdapter adapter;

    /**
     * Must run after setContentView, since findViewById searches the inflated layout; onCreate
     * uses listView right after.
     */
    public void initListView() {
        listView = (ListView) findViewById(R.id.lv);
    }

    /**
     * Position comes from the list click, so it is within 0..items.size()-1; there is no bounds
     * check of its own.
     */
    public void openLicense(int position) {
        LicenseInfo item = (LicenseInfo) items.get(position);

        Bundle bundle = new Bundle();
        bundle.putString("Title", item.title);
        bundle.putString("html", item.assetPath);
        // The dark-theme key gets the same asset as the light one, so both themes load one page.
        bundle.putString("html_dark", item.assetPath);

        Intent intent = new Intent(context, Activity_webview.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Appends on each call, so calling it twice would show each license twice.
     */
    public void populateLicenses() {
        Log.d(tag, "setup_array: ");
        items.add(new LicenseInfo("Apache math library", "open_lic/apache_math.htm"));
        items.add(new LicenseInfo("Achartengine", "open_lic/achartengine.htm"));
        items.add(new LicenseInfo("MPAndroidChart", "open_lic/mpandroidchart.htm"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opensource);

        // Android 7.0 and later keep the default orientation; the empty branch leaves it
        // unchanged.
        if (AndroidVersion.getVersion(this) >= 7.0) {
        } else {
            //only portrait for android version below 7
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initListView();

        setTitle("Open source licenses");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Open source licenses");
        ActivityHelper.setup(this);
        // Filled before setAdapter, so the first layout already shows all three rows without a
        // data-change notification.
        populateLicenses();
        adapter = new LicenseAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openLicense(position);
            }
        });
    }
}
