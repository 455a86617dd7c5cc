/*
 * Static getters and setters over one private SharedPreferences file named "pref", holding a
 * rate-app flag, a launch counter, an app_info integer and any other integer key. Each call looks
 * the file up again from the given Context. Each setter writes synchronously with commit(), so the
 * value is on disk by the time the setter returns.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class AppPrefs {
    public static boolean isRated(Context context) {
        SharedPreferences pref = context.getSharedPreferences("pref", 0);
        return pref.getBoolean("RateApp", false);
    }

    public static int getLaunchCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences("pref", 0);
        // Defaults to 1, not 0, so a fresh install starts the counter at 1.
        return pref.getInt("LaunchCount", 1);
    }

    public static void setRated(Context context, boolean bRate) {
        SharedPreferences pref = context.getSharedPreferences("pref", 0);
        pref.edit().putBoolean("RateApp", bRate).commit();
    }

    public static void setLaunchCount(Context context, int cnt) {
        SharedPreferences pref = context.getSharedPreferences("pref", 0);
        pref.edit().putInt("LaunchCount", cnt).commit();
    }

    /**
     * 0 is the default
     */
    public static int getAppInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        return prefs.getInt("app_info", 0);
    }

    public static void setAppInfo(Context context, int count) {
        context.getSharedPreferences("pref", 0).edit().putInt("app_info", count).commit();
    }

    public static int getInt(Context context, String key, int default_value) {
        SharedPreferences prefs = context.getSharedPreferences("pref", 0);
        return prefs.getInt(key, default_value);
    }
    /**
     * Writes any key into the same "pref" file, so a caller passing "LaunchCount" or "app_info"
     * overwrites the values the methods above manage.
     */
    public static void putInt(Context context,String key,int data)
    {
        context.getSharedPreferences("pref", 0).edit().putInt(key, data).commit();
    }

}
