package com.norritec.group_ml.act_linear_regression;

import android.content.Context;
import android.util.Log;

import app.util.AppUtil;

import com.norritec.act_import_csv.CsvTable;
import com.norritec.linearregressionplayground.R;

import csvimport.ImportSetting;
import app.billing.Dataset;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers.
 */
public abstract class CsvLoader {
    /**
     * Row 0 is the header and is skipped. Column 0 becomes x and column 1 becomes y; further
     * columns are ignored. A row with fewer cells keeps 0 for the missing values, and an empty row
     * still adds (0,0).
     */
    public static ArrayList toDataPoints(CsvTable csvTable) {
        ArrayList list = new ArrayList();
        List<List<String>> rows = csvTable.getRows();
        for (int r = 0; r < rows.size(); r++) {
            if (r == 0) continue;  // skip header

            List<String> rStr = rows.get(r);
            DataPoint p = new DataPoint(0, 0);
            for (int i = 0; i < Math.min(rStr.size(), 2); i++) {
                if (i == 0) {
                    p.x = AppUtil.parseDouble(rStr.get(i), 0);
                } else {
                    p.y = AppUtil.parseDouble(rStr.get(i), 0);
                }
            }
            list.add(p);
        }
        return list;
    }

    //=============================================================================================================

    /**
     * convert table to a dataset of features and target. In quick view mode, only the first 10 rows except header
     * are taken, else all rows except header
     *
     * @param is_all_data  true : take all rows. false : only first 10 rows except header
     * @param csvTable     input CSV Table
     * @param dataset      output dataset
     * @param in_setting   CSV setting
     */
    public static void convertToSet(boolean is_all_data, CsvTable csvTable, Dataset dataset, ImportSetting in_setting) {
        // The header's last column is the target and all others are features. For example, a
        // header "a,b,t" with 25 data rows in quick view gives X of 10x2 and y of 10x1.
        int max_row, feature_count;
        List<List<String>> rows = csvTable.getRows();
        // An empty table leaves the dataset untouched.
        if (rows.size() == 0) return;

        List<String> header = rows.get(0);
        max_row = rows.size() - 1;              //exclude header
        feature_count = header.size() - 1;

        if (is_all_data == false) {
            max_row = Math.min(max_row, 10);    //only pick first 10 rows
        }

        String[] featureNames = new String[feature_count];
        String[] targetNames = new String[1];
        double[][] X = new double[max_row][feature_count];
        double[][] y = new double[max_row][1];

        Log.d("EECAL", "convert_to_set: m_preViewData rows = " + rows.size());
        Log.d("EECAL", "convert_to_set: X rows = " + X.length);

        for (int r = 0; r < rows.size(); r++) {
            List<String> rStr = rows.get(r);

            if (r == 0) {
                for (int c = 0; c < rStr.size() - 1; c++) {
                    featureNames[c] = rStr.get(c);
                }
                targetNames[0] = rStr.get(rStr.size() - 1);
            } else {

                // r <= 10 matches the max_row cap: data rows 1..10 fill indexes 0..9.
                if ((is_all_data) || (r <= 10)) {
                    for (int i = 0; i < Math.min(rStr.size(), feature_count); i++) {
                        // Cells take the header's columns: a data row shorter than the header
                        // leaves its trailing features and its target at 0, and cells past the
                        // header's last column are ignored.
                        X[r - 1][i] = AppUtil.parseDouble(rStr.get(i), 0);
                    }
                    String str = rStr.size() > feature_count ? rStr.get(feature_count) : "";
                    y[r - 1][0] = AppUtil.parseDouble(str, 0);
                }
            }
        }
        dataset.setInputData(X);
        dataset.setOutputData(y);
        dataset.setInputNames(featureNames);
        dataset.setOutputNames(targetNames);
    }

    /**
     * Only the first target name is listed. The limitation note is added when the file was not
     * read in full.
     */
    public static String describeImport(Context context, boolean isFullData, String path,
                                        String[] features, String[] targets, int rows) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.file) + " : " + AppUtil.getFileName(path) + "\r\n\r\n");
        sb.append(context.getString(R.string.no_of_instance) + " : " + rows + "\r\n\r\n");

        sb.append(context.getString(R.string.features) + "\r\n");
        for (int i = 0; i < features.length; i++) {
            sb.append("   " + features[i] + "\r\n");
        }
        sb.append("\r\n");

        sb.append(context.getString(R.string.target) + "\r\n");
        sb.append("   " + targets[0] + "\r\n");

        sb.append("\r\n");

        if (!isFullData) {
            sb.append(context.getString(R.string.import_csv_limitation));
        }
        return sb.toString();
    }
}
