/*
 * Loads one HTML page into a WebView, choosing the page from intent extras and the current
 * dark-mode state. onCreate reads a light page, an optional dark page, a title and an integer
 * source type, and null-guards each string. It then sets up the toolbar and enables JavaScript,
 * built-in zoom and file access on the WebView. Finally it builds a URL from the source type and
 * loads it once, with no later reload.
 */
package com.norritec.common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import app.util.ActivityHelper;
import app.util.AndroidVersion;
import app.util.DarkModeUtil;

import com.norritec.linearregressionplayground.MyLangCompat;
import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

public class Activity_webview extends MyLangCompat {
    final int fixedCode = 100;

    Context context = this;
    Myapp app;
    String html = "";
    String htmlDark = "";
    String title = "";
    String attachment = "";
    boolean is_file_html=false;
    int source_html=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        boolean above_70 = AndroidVersion.getVersion(this) >= 7.0;
        if (!above_70)   //android 6.0 or below, lock portrait mode. Android7.0 above : can rotate
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        app = (Myapp) context.getApplicationContext();
        // get info
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            html = bundle.getString("html");
            htmlDark = bundle.getString("html_dark");

            title = bundle.getString("Title");

            attachment = bundle.getString("Attachment");

            // Bundle.getString returns null for a missing key, so each string is reset to "". This
            // keeps the length check and URL concatenation below from throwing or inserting the
            // text "null".
            if (html == null) {
                html = "";
            }
            if (title == null) {
                title = "";
            }
            if (attachment == null) {
                attachment = "";
            }
            if (htmlDark == null) {
                htmlDark = "";
            }
            is_file_html=bundle.getBoolean("bFileHtml");
            // The default of 0 selects the asset-folder case when the extra is absent.
            source_html=bundle.getInt("html_src",0);
            Log.v("EECAL", "Activity_webview:onCreate() - strPrjFile = " + attachment);
        }
        setTitle(title);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(title);

        ActivityHelper.setup(this);

        WebView webView = findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAllowFileAccess(true);

        if (htmlDark.length() == 0) {
            htmlDark = html;
        }

        // Values other than 0, 1 and 2 match no case, so no URL is loaded and the WebView stays
        // blank.
        switch (source_html) {
            case 0:     // find from file:///android_asset
                if (!DarkModeUtil.isDarkMode(this)) {
                    webView.loadUrl("file:///android_asset/" + html);
                } else {
                    webView.loadUrl("file:///android_asset/" + htmlDark);
                }
                break;
            case 1:     // html is a full url
                if (!DarkModeUtil.isDarkMode(this)) {
                    webView.loadUrl(html);
                } else {
                    webView.loadUrl(htmlDark);
                }
                break;
            case 2:     // html is a local file path
                if (!DarkModeUtil.isDarkMode(this)) {
                    webView.loadUrl("file://" + html);
                } else {
                    webView.loadUrl("file://" + htmlDark);
                }
                break;
        }
    }


}
