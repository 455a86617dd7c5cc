package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.norritec.linearregressionplayground.R;

/**
 * Static helpers for a network check, rate-dialog pacing, email and browser intents, path string
 * splitting, and number parsing and formatting. The rate logic shares the launch counter stored by
 * AppPrefs. shouldShowRateDialog advances the counter on values that are not multiples of 3 and
 * leaves it unchanged on a multiple. The caller must therefore call onRateDialogCancel after a
 * dismissal to move the counter past that multiple; otherwise the dialog is offered again on every
 * check.
 */
public abstract class AppUtil {
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which is why null is
        // checked before isConnected.
        NetworkInfo net = cm.getActiveNetworkInfo();
        if (net != null && net.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean shouldShowRateDialog(Context context) {
        boolean b_network_connected = false;
        boolean b_rated = false;
        int launch_count = 0;
        b_network_connected = isNetworkConnected(context);
        b_rated = AppPrefs.isRated(context);
        launch_count = AppPrefs.getLaunchCount(context);
        Log.v("Util:","bRate="+b_rated + " launchCnt="+launch_count);
        // Trace from a fresh install (stored count missing, read as 1): check 1 stores 2 and
        // returns false, and check 2 stores 3. Check 3 returns true if online; if offline it
        // returns false with the counter unchanged, so the dialog is retried on later checks until
        // a network is up.
        if (!b_rated) {
            if (launch_count % 3 == 0) {
                if (b_network_connected) {
                    return true;
                }
            } else {
                launch_count++;//next time
                AppPrefs.setLaunchCount(context, launch_count);
            }
        }


        return false;
    }

    /**
     * Moves the counter off the multiple of 3. For example, 3 becomes 4; the next two checks store
     * 5 and 6 and return false, and the third check can show the dialog again.
     */
    public static void onRateDialogCancel(Context context) {
        int launch_cnt = AppPrefs.getLaunchCount(context);
        launch_cnt++;
        AppPrefs.setLaunchCount(context, launch_cnt);
        Log.v("Util:", "rate dialog cancel , "+"launchCnt=" + launch_cnt);
    }

    public static void sendEmail(Context context, String[] receiver, String subject, String msg) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);

        intent.setData(Uri.parse("mailto:"));//only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, receiver);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // If no app can handle the chooser, ActivityNotFoundException is caught and a toast is
            // shown instead of crashing.
            context.startActivity(Intent.createChooser(intent, "Choose an email client from..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, "No email client installed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Appends one char at a time from the last index down to 0; an empty input gives an empty
     * result.
     */
    public static String reverseString(String input) {
        StringBuilder sb = new StringBuilder();
        for (int i = input.length() - 1; i >= 0; i--) {
            sb.append(input.substring(i, i + 1));
        }
        return sb.toString();
    }

    /**
     * Returns the text after the last '/'. A path with no '/' gives "" rather than the path
     * itself, unlike FileUtil.getFileNameFromPath, and "a/b/" also gives "".
     */
    public static String getFileName(String path) {
        String filename;
        int last_sep = path.lastIndexOf("/");
        if (last_sep != -1) {
            filename = path.substring(last_sep + 1, path.length());
        } else {
            filename = "";
        }
        return filename;
    }

    /**
     * Cuts at the last '.' anywhere in the string, not only in the final segment, so "dir.v2/file"
     * gives "dir". Input with no dot is returned whole.
     */
    public static String getNameWithoutExtension(String path) {
        String filename_wo_extension;
        int last_dot = path.lastIndexOf(".");
        if (last_dot != -1) {
            filename_wo_extension = path.substring(0, last_dot);
        } else {
            filename_wo_extension = path;
        }
        return filename_wo_extension;
    }

    /**
     * For example, "/a/b" gives "/a", and "/a" gives "" because the separator at index 0 leaves
     * nothing before it.
     */
    public static String getParentPath(String path) {
        String parent_path;
        int last_sep = path.lastIndexOf("/");
        if (last_sep != -1) {
            parent_path = path.substring(0, last_sep);
        } else {
            parent_path = "";
        }
        return parent_path;
    }

    /**
     * Takes everything after the last dot, so "x.tar.gz" gives "gz" and "name." gives "". Input
     * with no dot gives "".
     */
    public static String getExtension(String path) {
        String ext;
        int last_dot = path.lastIndexOf(".");
        if (last_dot != -1) {
            ext = path.substring(last_dot + 1);
        } else {
            ext = "";
        }
        return ext;
    }

    /**
     * When no installed app handles the URL, ActivityNotFoundException is caught and reported
     * through MessageBox. Any other exception is only printed.
     */
    public static void openUrl(Context context, String url) {
        try {
            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            MessageBox.show(context, context.getString(R.string.MESSAGE), context.getString(R.string.no_default_browser));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parse string to double.
     */
    public static double parseDouble(String input, double default_value) {
        return NumberParser.parse(input, default_value);
    }

    /**
     * Parse string to integer.
     *
     * @return default_value if the string is not an integer
     */
    public static int parseInt(final String strNumber, int default_value) {

        // Null input, non-numeric text or a value outside int range all throw
        // NumberFormatException and yield default_value. For example, "12" gives 12, while "1.5"
        // and "3000000000" give the default.
        int n = default_value;
        try {
            n = Integer.parseInt(strNumber);
        } catch (NumberFormatException e) {
            n = default_value;
        }
        return n;
    }

    /**
     * Format number.
     * If 0.1 with 2 digit after decimal points => 0.10 (number is double)
     */
    public static String formatNumber(double number, int decimal_place_count) {
        String fmt = "%." + decimal_place_count + "f";
        String fmt_exp = "%." + decimal_place_count + "e";
        // Non-zero numbers of magnitude below 10^-places switch to exponent form; e.g. with 2
        // places, 0.005 → "5.00e-03", -0.25 → "-0.25" and 0 → "0.00".
        double limit = Math.pow(10, -decimal_place_count);//example: 2 decimal points => anything smaller than 1E-2 is shown as exponential
        if (number != 0 && Math.abs(number) < limit) {
            return String.format(fmt_exp, number);
        }
        // String.format uses the default locale, so the decimal separator can be a comma on some
        // devices.
        return String.format(fmt, number);
    }
}
