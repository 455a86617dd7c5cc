/*
 * Keeps a single flag in the "pref" file that reads true until disableGotoYoutube stores false;
 * nothing here sets it back to true.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class YoutubePrefs {
    public static boolean isGotoYoutubeEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        return prefs.getBoolean("key_goto_youtube", true);
    }

    public static void disableGotoYoutube(Context context) {
        SharedPreferences pref = context.getSharedPreferences("pref", 0);
        pref.edit().putBoolean("key_goto_youtube", false).commit();
    }
}
