package app.util;

import android.content.Context;

import com.norritec.linearregressionplayground.Myapp;

import java.io.File;

/**
 * Counts the app's working folders (share and temp, made by Myapp at start) that are missing or
 * not writable; the launcher reports a count other than zero.
 */
public class FeedbackInfoProvider {
    /**
     * @param listAll true to name every folder checked in the label, false to name only the faulty ones
     */
    public LabeledCount collect(Context context, boolean listAll) {
        Myapp app = (Myapp) context.getApplicationContext();
        StringBuilder label = new StringBuilder();
        int count = 0;
        for (String path : new String[]{app.getShareDir(), app.getTempDir()}) {
            File dir = new File(path);
            boolean faulty = !dir.isDirectory() || !dir.canWrite();
            if (faulty) {
                count++;
            }
            if (faulty || listAll) {
                label.append(path).append(faulty ? " (missing)\n" : "\n");
            }
        }
        LabeledCount info = new LabeledCount();
        info.set(label.toString(), count);
        return info;
    }
}
