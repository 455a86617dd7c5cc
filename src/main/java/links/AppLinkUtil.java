package links;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.util.AppPrefs;
import app.util.AppUtil;

import com.norritec.act_about.Activity_about;
import com.norritec.linearregressionplayground.R;
import com.norritec.more_app.Activity_moreapp;

/**
 * Links out of the app: this app's store page, sharing it, rating it, the more-apps list and the
 * pro unlock.
 */
public class AppLinkUtil {
    public static void openStorePage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtil.openUrl(context, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        }
    }

    /**
     * Opens the store page and remembers that the user went to rate, so the prompt stops.
     */
    public static void openRateApp(Context context) {
        AppPrefs.setRated(context, true);
        openStorePage(context);
    }

    public static void openMoreApps(Context context) {
        Intent intent = new Intent(context, Activity_moreapp.class);
        intent.putExtra("EN_APP", true);
        intent.putExtra("TITLE", context.getString(R.string.MORE_APP));
        context.startActivity(intent);
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
    }

    /**
     * The pro features are unlocked by a purchase on the about screen.
     */
    public static void openProVersion(Context context) {
        context.startActivity(new Intent(context, Activity_about.class));
    }
}
