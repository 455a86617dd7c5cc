/*
 * Base activity that, on creation, looks up the locale from LanguageHelper and applies its
 * language and country through LocaleApplier, right after the platform's own onCreate.
 */
package com.norritec.linearregressionplayground;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.LocaleApplier;

import com.norritec.act_lang.LanguageHelper;

import java.util.Locale;

public class MyLangCompat extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Locale locale = LanguageHelper.getLocale(this);
        LocaleApplier localeApplier = new LocaleApplier(this);
        localeApplier.apply(locale.getLanguage(), locale.getCountry());
    }
}
