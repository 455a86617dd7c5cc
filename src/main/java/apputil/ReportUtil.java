package apputil;

import android.content.Context;

import app.util.FileUtil;

/**
 * The body of the error report e-mail: the app's version and device, then the error code.
 */
public abstract class ReportUtil {
    public static String build(Context context, int code) {
        return FileUtil.getAppVersionInfo(context) + "\r\n" + "code: " + code;
    }
}
