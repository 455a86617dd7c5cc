/*
 * Lists three FAQ topics and opens the chosen one as a localized HTML page in the shared web view
 * activity. loadFaqItems fills faqItems before the adapter is created, and list clicks pass the
 * row position straight to openFaq. openFaq uses that position as an index into faqItems, so the
 * list order and faqItems order must match.
 */
package com.norritec.act_faq;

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

import com.norritec.act_lang.LanguageHelper;
import com.norritec.common.Activity_webview;
import com.norritec.linearregressionplayground.MyLangCompat;
import com.norritec.linearregressionplayground.R;

import java.util.ArrayList;

import faq.FaqAdapter;
import faq.FaqItem;

public class Activity_faq_main extends MyLangCompat {
    Context context = this;
    final String logTag = "EECAL";
    ListView listView;
    ArrayList<FaqItem> faqItems = new ArrayList<>();
    FaqAdapter faqAdapter;
    /**
     * Not read or written by the code here.
     */
    int selectedIndex = -1;

    /**
     * Topic type tags stored in each FaqItem, one per entry added in loadFaqItems.
     */
    public static int TYPE_SIMPLE = 0;
    public static int TYPE_MULTIPLE = 1;
    public static int TYPE_CSV = 2;


    //*******************************************************************************************************
    //                  findviewbyid
    //*******************************************************************************************************
    public void bindViews() {
        listView = findViewById(R.id.lv);
    }


    //**********************************************************************************************************
    //                          Load faq items
    //**********************************************************************************************************

    public void loadFaqItems() {
        // Each path ends in an underscore because openFaq appends the language code and ".htm" to
        // it.
        faqItems.add(new FaqItem(getString(R.string.faq_simple_linear_regression), "faq/faq_use_simple_lr/use_simple_lr_", TYPE_SIMPLE));
        faqItems.add(new FaqItem(getString(R.string.faq_multiple_linear_regression), "faq/faq_use_mult_lr/use_multiple_lr_", TYPE_MULTIPLE));
        faqItems.add(new FaqItem(getString(R.string.faq_export_csv), "faq/faq_export_csv/import_csv_", TYPE_CSV));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_main);
        // When AndroidVersion.getVersion reports below 7.0, the screen is locked to portrait.
        if (!(AndroidVersion.getVersion(this) >= 7.0)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Sets the default result for the caller, so leaving this screen reports cancellation.
        setResult(RESULT_CANCELED);
        bindViews();
        setTitle(getString(R.string.faq));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.faq);
        ActivityHelper.setup(this);

        loadFaqItems();
        // faqItems must already be filled here, because the adapter is built from it.
        faqAdapter = new FaqAdapter(context, 0, faqItems);
        listView.setAdapter(faqAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openFaq(position);
            }
        });

    }

    //**********************************************************************************************************
    //              open faq html
    // Parameters:
    //   int select : index into faqItems, the html file is the item path + language code + ".htm"
    //**********************************************************************************************************
    public void openFaq(int select) {

        FaqItem item = faqItems.get(select);

        // For example, selecting row 0 with a language code of en would load
        // faq/faq_use_simple_lr/use_simple_lr_en.htm.
        String lang = LanguageHelper.getLanguageCode(context);
        String html_filename = item.path + lang + ".htm";
        Bundle param = new Bundle();
        param.putString("html", html_filename);
        // Titles are numbered from 1, so the row at index 0 gets the FAQ title followed by 1.
        param.putString("Title", getString(R.string.faq) + (select + 1));

        Intent intent = new Intent(context, Activity_webview.class); //定義Intent
        intent.putExtras(param);    //載入參數
        startActivity(intent);

    }
}
