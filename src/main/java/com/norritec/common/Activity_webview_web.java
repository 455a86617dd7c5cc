/*
 * Shows one HTML page in a WebView and adds an options-menu item that opens a separate web address
 * in an external browser. onCreate reads the page name, optional dark page, title, source type and
 * the "web" address from the intent extras, replacing nulls with "". It then sets up the toolbar
 * and WebView and loads a URL chosen by source type and dark mode. Only the R.id.menu_web item is
 * handled here; it calls openInBrowser, which uses the web value stored by onCreate.
 */
package com.norritec.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.ActivityHelper;
import app.util.DarkModeUtil;

import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

public class Activity_webview_web extends AppCompatActivity {
    final int fixedCode = 100;

    Context context = this;
    Myapp app;
    String html = "";
    String htmlDark = "";
    String web="";
    String title = "";
    String attachment = "";
    boolean is_file_html = false;
    int source_html = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_web);

        app = (Myapp) context.getApplicationContext();
        initViews();
        // get info
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            html = bundle.getString("html");
            htmlDark = bundle.getString("html_dark");

            title = bundle.getString("Title");

            attachment = bundle.getString("Attachment");

            // Bundle.getString returns null for missing keys; resetting each string to "" keeps
            // the length check and the concatenations below from failing or inserting "null".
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
            is_file_html = bundle.getBoolean("bFileHtml");
            source_html = bundle.getInt("html_src", 0);

            // This address is used only by the browser menu item, not by the WebView; it defaults
            // to "" when the extra is absent.
            web= bundle.getString("web");
            if (web==null){
                web="";
            }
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

        // A source value outside 0 to 2 matches no case and leaves the WebView empty.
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

    /**
     * Returning true makes the inflated menu appear on the toolbar set as the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_webview_web, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_web) {
            openInBrowser();
            return true;
        }
        // Any other item id is passed to the superclass handler.
        return super.onOptionsItemSelected(item);

    }

    public void initViews() {

    }

    public void openInBrowser() {
        if (!web.startsWith("http")) {
            web = "http://" + web;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(web));
        startActivity(intent);
    }


}
