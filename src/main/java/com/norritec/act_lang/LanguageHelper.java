package com.norritec.act_lang;

import android.content.Context;

import com.norritec.linearregressionplayground.Myapp;

import java.util.Arrays;
import java.util.Locale;

/**
 * The language chosen in Activity_lang: "locale_idx" in "pref" indexes the list of
 * PreferenceData.getLanguageName; 0 is the system's own locale.
 */
public class LanguageHelper {
    static final Locale[] LOCALES = {null, new Locale("en"), new Locale("de"), new Locale("fr"),
            new Locale("it"), new Locale("es"), new Locale("pt"), new Locale("zh", "TW"),
            new Locale("zh", "CN"), new Locale("ja"), new Locale("ko"), new Locale("ru"),
            new Locale("th"), new Locale("vi"), new Locale("ms"), new Locale("hi"),
            new Locale("in"), new Locale("tr")};

    /**
     * Languages that have their own FAQ pages in the assets.
     */
    static final String[] FAQ_LANGUAGES = {"en"};

    public static Locale getLocale(Context context) {
        int idx = context.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt("locale_idx", 0);
        if (idx <= 0 || idx >= LOCALES.length) {
            return ((Myapp) context.getApplicationContext()).systemLocale;
        }
        return LOCALES[idx];
    }

    /**
     * The code of the FAQ pages to show: the chosen language when it has pages, else "en".
     */
    public static String getLanguageCode(Context context) {
        String language = getLocale(context).getLanguage();
        return Arrays.asList(FAQ_LANGUAGES).contains(language) ? language : "en";
    }
}
