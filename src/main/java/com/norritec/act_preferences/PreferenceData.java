/*
 * PreferenceData holds two settings, a locale index and a vector flag, mirrored under the keys of
 * the private "pref" shared preferences. Building it from a Context loads them, and
 * savePreferences writes them back. It also supplies each settings row's text: row 0 is the
 * language row and shows the current language name, and other rows get empty strings. Parcelable
 * support writes useVector then localeIndex, and the Parcel constructor reads them back in that
 * same order.
 */
package com.norritec.act_preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.norritec.linearregressionplayground.R;

import java.util.Locale;

public class PreferenceData implements Parcelable {
    /**
     * Index into the 18-entry name table in getLanguageName, so valid values are 0..17, with 0 for
     * the system language; other values make getLanguageName throw.
     */
    int localeIndex;
    boolean useVector;

    public PreferenceData(Context c) {
        loadPreferences(c);
    }

    /**
     * On API 24 (N) and above this takes the first entry of the locale list; older releases use
     * the single locale field.
     */
    public static Locale getLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    public void loadPreferences(Context c) {
        SharedPreferences pref;
        pref = c.getSharedPreferences("pref", Context.MODE_PRIVATE);

        // Missing keys fall back to index 0 and false, so a first run shows the system language.
        localeIndex = pref.getInt("locale_idx", 0);
        useVector = pref.getBoolean("bUseVector", false);
    }

    public void savePreferences(Context c) {
        if (shouldSave(c)) {
            Log.d("EECAL", "Save_Preference: changed -> save");
            SharedPreferences pref;
            pref = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("locale_idx", localeIndex);
            editor.putBoolean("bUseVector", useVector);
            // commit writes synchronously and returns a success flag, which is ignored here.
            editor.commit();
        }
    }

    /**
     * Always true, so savePreferences writes on every call.
     */
    public boolean shouldSave(Context c) {
        return true;
    }

    public boolean isHeader(int position) {
        return false;
    }

    /**
     * Row 0 gets the language heading; every other position gets an empty string.
     */
    public String getCategoryTitle(Context c, int position) {
        if (position == 0) {
            return c.getString(R.string.language);
        } else {
            return "";
        }

    }

    public boolean isItemChecked(int position) {
        return false;
    }


    public String getLanguageName(Context c, int position) {
        // Order here defines localeIndex: for example, index 2 maps to LANG_DE and index 17 to
        // LANG_TR.
        String[] loc_names = {
                c.getString(R.string.LANG_SYSTEM),
                c.getString(R.string.LANG_EN),
                c.getString(R.string.LANG_DE),
                c.getString(R.string.LANG_FR),
                c.getString(R.string.LANG_IT),
                c.getString(R.string.LANG_ES),
                c.getString(R.string.LANG_PT),
                c.getString(R.string.LANG_TW),
                c.getString(R.string.LANG_CN),
                c.getString(R.string.LANG_JA),
                c.getString(R.string.LANG_KO),
                c.getString(R.string.LANG_RU),
                c.getString(R.string.LANG_TH),
                c.getString(R.string.LANG_VI),
                c.getString(R.string.LANG_MS),
                c.getString(R.string.LANG_HI),
                c.getString(R.string.LANG_IN),
                c.getString(R.string.LANG_TR),
        };
        // Only row 0 shows a value; e.g. with localeIndex 1 it returns the LANG_EN string.
        if (position == 0) {
            return loc_names[localeIndex];
        } else {
            return "";
        }
    }


    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<PreferenceData> CREATOR = new Creator<PreferenceData>() {
        @Override
        public PreferenceData createFromParcel(Parcel source) {
            return new PreferenceData(source);
        }

        @Override
        public PreferenceData[] newArray(int size) {
            return new PreferenceData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as an int, 1 for true and 0 for false; the Parcel constructor
        // treats only 1 as true.
        dest.writeInt(useVector ? 1 : 0);
        dest.writeInt(localeIndex);
    }

    /**
     * Reads must follow writeToParcel's order, flag first and index second, or the two values
     * swap.
     */
    public PreferenceData(Parcel in) {
        useVector = (1 == in.readInt());
        localeIndex = in.readInt();
    }

}
