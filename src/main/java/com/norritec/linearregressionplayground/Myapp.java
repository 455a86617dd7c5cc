/*
 * At process start, creates the share and temp folders under the app's files directory, then reads
 * the locale and builds the preference data. MainActivity pushes its action item list in through
 * setActionItems, after which isProUnlocked reports the unlock state of the list's first item.
 * getSkus supplies the product id MainActivity uses to build that item.
 */
package com.norritec.linearregressionplayground;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import app.util.FileOps;

import com.norritec.act_preferences.PreferenceData;
import com.norritec.common_chart.LinePropery;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import app.billing.Dataset;
import purchase.AboutListItem;

/**
 * Process-wide state: app directories, system locale, preferences, the shared data set and chart
 * entries, and the action item list shared with MainActivity.
 */
public class Myapp extends Application {
    Context context = this;
    public String tag = "";

    public ArrayList chartEntries = new ArrayList();
    public LinePropery chartProperties = new LinePropery();
    public PreferenceData preferences;
    public Locale systemLocale;


    public String getShareDir() {
        return getFilesDirPath() + "/share";
    }

    public String getTempDir() {
        return getFilesDirPath() + "/temp";
    }

    Dataset dataset;

    public Dataset getDataset() {
        return dataset;
    }

    public String[] getSkus() {
        return skus;
    }

    public String getFilesDirPath() {
        File f = getFilesDir();
        // Falls back to an empty string when getFilesDir returns null.
        return f != null ? f.getAbsolutePath() : "";
    }

    ArrayList actionItems = new ArrayList();
    /**
     * Holds one SKU, which MainActivity reads at index 0.
     */
    final String[] skus = {"sku_linear_regression_unlock"};

    /**
     * Needs setActionItems to have supplied a non-empty list first; the initial empty list would
     * make get(0) throw IndexOutOfBoundsException.
     */
    public boolean isProUnlocked() {
        return ((AboutListItem) actionItems.get(0)).feature.unlocked;
    }

    public void setActionItems(ArrayList list) {
        // Keeps the caller's list object, so later changes to that list show up here.
        actionItems = list;
    }

    public void setDataset(Dataset dataset) {
        this.dataset = dataset;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Same path that getShareDir returns.
        FileOps.ensureDir(getFilesDirPath() + "/share");
        FileOps.ensureDir(getTempDir());

        systemLocale = PreferenceData.getLocale(context);
        Log.d(MainActivity.TAG, "Myapp :  system locale : " + systemLocale.getLanguage() + " , " + systemLocale.getCountry());
        preferences = new PreferenceData(context);

    }
}
