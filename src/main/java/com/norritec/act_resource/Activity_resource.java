/*
 * Activity_resource lists video links from ResourceLink.buildLinkList, sorted by title, and opens
 * a tapped link in the browser through AppUtil.openUrl. While YoutubePrefs reports the prompt as
 * enabled, a ConfirmDialog asks first. Confirming turns the prompt off, so later taps open links
 * directly. onCreate finds the list view and sets up the toolbar, then loads the links, and only
 * then builds the adapter over that same list.
 */
package com.norritec.act_resource;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import app.util.ActivityHelper;
import app.util.AndroidVersion;
import app.util.AppUtil;
import app.util.YoutubePrefs;

import com.norritec.linearregressionplayground.MyLangCompat;
import com.norritec.linearregressionplayground.R;

import dialog.ConfirmDialog;
import dialog.DialogCallback;

import java.util.ArrayList;
import java.util.List;

public class Activity_resource extends MyLangCompat implements View.OnClickListener {
    Context context = this;
    final String tag = "EECAL";
    ListView listView;

    ResourceAdapter adapter;
    /**
     * Replaced by loadLinks in onCreate, so the adapter receives the sorted list rather than this
     * empty one.
     */
    List items = new ArrayList<ResourceLink>();
    final int modeNone = 0;
    final int modeOpen = 1;
    final int modeAsk = 2;

    public void initListView() {
        listView = (ListView) findViewById(R.id.lv);
    }

    /**
     * Position indexes the same list the adapter shows, so a row maps to its link.
     */
    public void openLink(int position) {
        ResourceLink res = (ResourceLink) items.get(position);
        if (!res.url.startsWith("http")) {
            res.url = "http://" + res.url;
        }
        AppUtil.openUrl(context, res.url);
    }

    public void openLinkWithConfirm(int position) {

        // With the prompt disabled the link opens at once and no dialog is built.
        if (!YoutubePrefs.isGotoYoutubeEnabled(context)) {
            openLink(position);
            return;
        }
        ConfirmDialog dlg = new ConfirmDialog();
        // This activity is passed as the dialog's click listener; its onClick does nothing.
        dlg.setup(context, this,
                getString(R.string.MESSAGE),
                getString(R.string.goto_website),
                getString(R.string.OK),
                getString(R.string.CANCEL),
                0);
        dlg.show();
        dlg.setCallback(new DialogCallback() {
            @Override
            public void onResult(String name, int result) {
                // Only a positive answer acts; cancelling keeps the prompt enabled, so the next
                // tap asks again.
                if (result == ConfirmDialog.RESULT_POSITIVE) {

                    // Disabled before opening, so after one confirmation no later tap shows the
                    // dialog.
                    YoutubePrefs.disableGotoYoutube(context);
                    openLink(position);
                }
            }
        });
    }


    /**
     * Swaps in a new list object; it must run before the adapter is created, since the adapter
     * keeps the reference it is given.
     */
    public void loadLinks() {
        items = ResourceLink.buildLinkList();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource);

        if (AndroidVersion.getVersion(this) >= 7.0) {
        } else {
            //only portrait for android version below 7
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initListView();
        setTitle(getString(R.string.resource));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.resource);
        ActivityHelper.setup(this);

        loadLinks();

        adapter = new ResourceAdapter(context, items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openLinkWithConfirm(position);
            }
        });

    }

    @Override
    public void onClick(View view) {
         // Do nothing
    }
}
