package prefs;

import android.content.Context;

/**
 * Writes one named value into the "pref" file, through the context the preference list gave it.
 */
public class PreferenceWriter {
    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static void writeValue(String name, int value) {
        context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putInt(name, value).commit();
    }
}
