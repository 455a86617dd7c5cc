/*
 * Reads a delimited text file, from assets or from a file path, into a list of rows of string
 * cells. The separator and encoding are picked by index from ImportSetting. readCsv builds and
 * returns a new table, toText renders it as tab-separated lines, and getRows exposes the same list
 * without copying it.
 */
package com.norritec.act_import_csv;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import csvimport.ImportSetting;

public class CsvTable {
    List<List<String>> rows = new ArrayList<>();

    /**
     * In preview mode, at most three lines are read and at most three cells are kept per row.
     * Otherwise every line and cell is kept. An IOException stops reading, and the rows gathered
     * so far are returned.
     */
    public static CsvTable readCsv(Context context, Activity activity, ImportSetting setting, String filename, boolean preview, boolean from_file) {
        InputStream in = null;
        InputStreamReader isr = null;
        BufferedReader br = null;


        final String[] separator_array = {",", ";", "\t", ":", " "};
        final String[] encoding_array = {"US-ASCII", "UTF-8", "UTF-16LE"};
        // The setting's indices select from the arrays above; for example, separator index 2 and
        // encoding index 1 give tab-separated UTF-8.
        String separator = separator_array[setting.getSeparatorIndex()];
        String encoding = encoding_array[setting.getEncodingIndex()];
        CsvTable csvTable = new CsvTable();

        try {
            if (from_file == false) {
                in = context.getAssets().open(filename);
            } else {
                File file = new File(filename);
                in = new FileInputStream(file);
            }
            isr = new InputStreamReader(in, encoding);
            br = new BufferedReader(isr);
            String str;
            int max_show_data = 3;
            int row_count = 0;

            while ((str = br.readLine()) != null) {
                // row_count is incremented before blank lines are skipped, so blank lines still
                // count toward the preview limit of three.
                if (preview && row_count == max_show_data) break;
                row_count++;
                List<String> list = new ArrayList<>();

                if (str.trim().length() == 0) continue;
                // String.split treats the separator as a regular expression and drops trailing
                // empty strings. For example, "a,b,," gives two cells, and a line of only
                // separators gives none.
                String[] splited = str.trim().split(separator);
                if (preview) {
                    for (int j = 0; j < Math.min(max_show_data, splited.length); j++) list.add(splited[j]);
                } else {
                    for (int j = 0; j < splited.length; j++) list.add(splited[j]);
                }

                // Rows with no cells, such as a line made only of separators, are not added.
                if (splited.length != 0) csvTable.rows.add(list);
            }
        } catch (IOException e) {

        } finally {
            if (br != null) {
                try {
                    br.close();
                    isr.close();
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return csvTable;
    }

    public List<List<String>> getRows() {
        return rows;
    }

    public String toText() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rows.size(); i++) {
            List<String> list = rows.get(i);
            for (int j = 0; j < list.size(); j++) {
                // Every cell, including the last, is followed by a tab, and each row ends with
                // CRLF.
                s.append(list.get(j) + "\t");
            }
            s.append("\r\n");
        }
        return s.toString();

    }
}
