package app.util;

import android.os.Environment;

import java.io.File;

public class FileOps {
    /**
     * Creates the folder and its parents when it does not exist yet.
     */
    public static void ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static boolean hasStorageAccess() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Creates a folder under the external storage root.
     */
    public static void createFolder(String name) {
        ensureDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + name);
    }
}
