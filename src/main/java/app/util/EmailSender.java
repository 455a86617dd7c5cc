package app.util;

import android.content.Context;

/**
 * Mails what FeedbackInfoProvider collected to the support address, with the app's version info.
 */
public class EmailSender {
    public static void send(Context context, LabeledCount info) {
        String[] receiver = {"support@mail.example"};
        String body = info.label + "count: " + info.getCount();
        AppUtil.sendEmail(context, receiver, FileUtil.getAppVersionInfo(context), body);
    }
}
