package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.norritec.linearregressionplayground.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static file helpers for copying an asset or a content URI to a local path, building share and
 * email intents, asking the media scanner to index paths, reporting app and device version text,
 * and probing for an asset. copyUriToFile reports its outcome through an android.os.Message
 * instead of throwing: arg1 is 1 on success and 0 otherwise, and obj carries the exception message
 * when there is one. Both copy methods stream through a fixed-size buffer, so memory use does not
 * grow with file size.
 */
public abstract class FileUtil {

    /**
     * Returns 0 on success and -1 for an empty name, an empty path or any I/O failure. An existing
     * destination file is truncated and overwritten.
     */
    public static int copyAsset(Context context, String asset_name, String dest_file_path) {
        byte[] buffer = new byte[1024];
        int length;

        if (asset_name.length() == 0 || dest_file_path.length() == 0) {
            return -1;
        }

        try (InputStream myInput = context.getAssets().open(asset_name);
             OutputStream myOutput = new FileOutputStream(new File(dest_file_path))) {

            // read returns -1 at end of stream, and a zero-length read also ends the loop.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myInput.close();
            myOutput.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    /**
     * Copy file uri to local
     *
     * @param dest_path: full path
     */
    public static Message copyUriToFile(Context context, Uri uri, String dest_path) {
        byte[] buffer = new byte[4096];
        int length;
        int bSuccess = 0;
        Message msg = new Message();

        File f = new File(dest_path);
        // Deleting first means a failed copy never leaves the earlier file in place. After a
        // failure the destination is either absent or holds only the bytes written before the
        // error.
        f.delete();

        // openFileDescriptor throws FileNotFoundException when the URI cannot be opened, which
        // leaves arg1 at 0. The streams are closed in the body, so a failed flush is no success;
        // try-with-resources closes them on the error path.
        try (ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
             FileInputStream fis = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
             BufferedInputStream myInput = new BufferedInputStream(fis);
             FileOutputStream fos = new FileOutputStream(f);
             BufferedOutputStream myOutput = new BufferedOutputStream(fos)) {
            f.createNewFile();
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myInput.close();
            fis.close();
            parcelFileDescriptor.close();

            myOutput.close();
            fos.close();
            bSuccess = 1;
        } catch (FileNotFoundException e) {
            // obj stays null when the exception has no message, so callers must expect a null obj
            // when arg1 is 0.
            if (e.getMessage() != null) {
                Log.e("EECAL", "Error = " + e.getMessage());
                msg.obj = e.getMessage();
            }

        } catch (IOException e) {
            if (e.getMessage() != null) {
                Log.e("EECAL", "Error = " + e.getMessage());
                msg.obj = e.getMessage();
            }
        }
        // The scan is requested whether or not the copy succeeded, so a partially written file can
        // also be indexed.
        FileUtil.scanFiles(context, new String[]{dest_path, dest_path});
        msg.arg1 = bSuccess;
        return msg;
    }


    /**
     * Unlike AppUtil.getFileName, a path with no '/' returns the path itself: "a/b.txt" gives
     * "b.txt" and "b.txt" gives "b.txt".
     */
    public static String getFileNameFromPath(String path) {
        String filename;
        int last_sep = path.lastIndexOf("/");
        if (last_sep != -1) {
            filename = path.substring(last_sep + 1, path.length());
        } else {
            filename = path;
        }
        return filename;
    }

    /**
     * Sends the same intent as AppUtil.sendEmail. The receivers go in as an array under
     * EXTRA_EMAIL, and a toast is shown when no app can handle it.
     */
    public static void sendEmail(Context context, String[] receiver, String subject, String msg) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);

        intent.setData(Uri.parse("mailto:"));//only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, receiver);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(Intent.createChooser(intent, "Choose an email client from..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, "No email client installed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * FileProvider.getUriForFile throws IllegalArgumentException unless the authority matches a
     * provider declared for this app and the file lies under one of that provider's configured
     * paths. The read grant lets the receiving app open the content URI.
     */
    public static void shareFile(Context context, String path) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        File o_file = new File(path);

        Uri uri = FileProvider.getUriForFile(context, "com.example.linearregressionplayground.myfileprovider", o_file);
        intent.setDataAndType(uri, "*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        context.startActivity(Intent.createChooser(intent, "Share file using"));
    }

    /**
     * The scan runs asynchronously. The callback only logs each path and its URI, and the URI is
     * null for a path that failed to scan. A null MIME array lets the scanner infer types from
     * file extensions.
     */
    public static void scanFiles(Context context, String[] filenames) {
        MediaScannerConnection.scanFile(context,
                filenames, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("scanner", "scanned" + path + ":");
                        Log.i("scanner", "->uri=" + uri);
                    }
                });
    }

    /**
     * Produces text of the form "<app name> v<versionName> (<manufacturer>_<model>, V<release>)".
     * If the package lookup fails, the version part is left empty.
     */
    public static String getAppVersionInfo(Context context) {
        String model;
        String manufacturer;
        String androidRelease;
        String versionName;
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        androidRelease = android.os.Build.VERSION.RELEASE;
        versionName = "";

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.v("get version", e.getMessage());
        }

        return context.getString(R.string.app_name) + " v" + versionName + " (" + manufacturer + "_" + model + ", V" + androidRelease + ")";
    }

    /**
     * Any exception while opening the asset counts as not found, so the method returns false
     * instead of throwing.
     */
    public static boolean assetExists(Context context, String asset) {
        AssetManager assetManager = context.getAssets();
        boolean found = false;

        try {
            InputStream inputStream = assetManager.open(asset);
            inputStream.close();
            found = true;
        } catch (Exception e) {
            e.printStackTrace();
            found = false;
        }
        return found;
    }
}
