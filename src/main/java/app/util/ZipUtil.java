/*
 * Extracts matching entries of a zip archive into a destination folder, filtering file names by
 * case-insensitive suffix and optionally keeping each entry's folder path. Each file target, and
 * each folder created when paths are kept, is first checked with isInsideFolder against canonical
 * paths, and names that resolve outside the destination are skipped. Written file paths are
 * collected, passed to the media scanner and returned. Errors stop extraction and are printed
 * rather than thrown.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class ZipUtil {
    /**
     * Unzip a zip file
     * @param zip_filepath input zip file with absolute path
     * @param dest_path  with / at the end
     * @param file_extension eg: {".bmp",".BMP"}
     * @return list of files unzipped. Note: it doesn't contain folder (only copy the files)
     */
    public static ArrayList unzip(Context context, String zip_filepath, String dest_path, String[] file_extension, boolean bCopySubfolder) {
        ArrayList arr_result = new ArrayList();
        byte[] buffer = new byte[1024];
        // dest_path is joined to entry names by plain concatenation, so it must end with a
        // separator for the joined paths to land inside it.
        FileOps.ensureDir(dest_path);

        try (FileInputStream fis = new FileInputStream(zip_filepath);
             ZipInputStream zis = new ZipInputStream(fis)) {
            ZipEntry zipEntry = zis.getNextEntry();

            while (zipEntry != null) {
                String filename;
                boolean extension_allowed = false;
                if (zipEntry.isDirectory()) {
                    Log.v("unzip", "<Folder>" + zipEntry.getName());
                    if (bCopySubfolder && isInsideFolder(dest_path, zipEntry.getName())){
                        FileOps.ensureDir(dest_path + zipEntry.getName());
                    }

                } else {
                    Log.v("unzip", "filename=" + zipEntry.getName());
                    // An empty extension array accepts every file. Both sides are upper-cased
                    // before comparing, so {".csv"} accepts "DATA.CSV".
                    if (file_extension.length == 0) {
                        extension_allowed = true;
                    }
                    else {
                        for (int i = 0; i < file_extension.length; i++) {
                            if (zipEntry.getName().toUpperCase().endsWith(file_extension[i].toUpperCase())) {
                                extension_allowed = true;
                            }
                        }
                    }

                    if (extension_allowed) {
                        // Flattening keeps only the part after the last '/', so entries with the
                        // same base name in different folders overwrite one another, and the later
                        // entry wins.
                        if (bCopySubfolder==false){
                            filename = FileUtil.getFileNameFromPath(zipEntry.getName());
                        }
                        else
                        {
                            filename = zipEntry.getName();
                        }

                        if (!isInsideFolder(dest_path, filename)) {
                            Log.v("unzip", "skipped=" + zipEntry.getName());
                            zipEntry = zis.getNextEntry();
                            continue;
                        }

                        // The path is added once the entry is written; if the write throws, the outer
                        // catch ends the unzip and the list holds only the files written before it.
                        File copied_file = new File(dest_path + filename);
                        copied_file.createNewFile();
                        try (FileOutputStream fos = new FileOutputStream(dest_path + filename)) {
                            int len;
                            // zis.read returns -1 at the end of the current entry, not at the end
                            // of the whole archive.
                            while ((len = zis.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                            zis.closeEntry();
                        }
                        arr_result.add(dest_path + filename);
                    }
                }

                zipEntry = zis.getNextEntry();
            }
        } catch (Exception ex) {
            // Any exception is caught here instead of reaching the caller, including an
            // IOException from the canonical path lookup.
            System.out.println(ex);
        }
        // Runs even after an error and scans whatever was extracted. The list is raw, so the cast
        // to String[] relies on it holding only the strings added above.
        FileUtil.scanFiles(context, (String[]) arr_result.toArray(new String[arr_result.size()]));

        return arr_result;
    }

    /**
     * Canonical paths resolve ".." and symbolic links. With dest "/data/out/" and name "../x", the
     * target resolves to "/data/x", which lacks the "/data/out/" prefix and is rejected. Appending
     * the separator to base also stops "/data/outside" from matching "/data/out".
     */
    private static boolean isInsideFolder(String dest_path, String name) throws IOException {
        String base = new File(dest_path).getCanonicalPath();
        String target = new File(dest_path + name).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }
}
