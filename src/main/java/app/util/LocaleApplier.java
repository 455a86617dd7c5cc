/*
 * Sets the JVM default locale and rewrites the activity's resource configuration with a locale
 * built from language and country. Text loaded after this uses it, while views already filled keep
 * their text.
 */
package app.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the activity's resources (and the default locale) to the given language.
 */
public class LocaleApplier {
    private final Activity activity;

    public LocaleApplier(Activity activity) {
        this.activity = activity;
    }

    public void apply(String language, String country) {
        Locale locale = new Locale(language, country);
        Locale.setDefault(locale);
        Resources res = activity.getResources();
        // A copy of the current configuration, so night mode, screen size and density carry over.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
