/*
 * Demonstrates CSV reading from bundled asset files in two ways. The import button opens an
 * ImportDialog with the current ImportSetting. When the dialog returns OK, the chosen separator
 * and encoding are applied by CsvTable.readCsv to the whole file, and the result is logged. The
 * load button reads the first three lines of a second asset itself, as US-ASCII split on commas,
 * and shows them in a preview dialog. importSetting is created in onCreate and must exist before
 * the import button is used.
 */
package com.norritec.act_import_csv;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import app.util.ActivityHelper;
import app.util.AndroidVersion;

import com.norritec.linearregressionplayground.MyLangCompat;
import com.norritec.linearregressionplayground.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import csvimport.ImportDialog;
import csvimport.ImportSetting;
import dialog.ConfirmDialog2;
import dialog.DialogCallback;

public class Activity_import_csv extends MyLangCompat implements View.OnClickListener {
    Context context = this;
    final String logTag = "EECAL";
    Button importButton;
    Button loadCsvButton;
    /**
     * Set only by importCsvFile; onLoadCsvButtonClick builds its own local table and leaves this
     * field as it is.
     */
    CsvTable csvTable;
    /**
     * Default settings created in onCreate and handed to the dialog as its starting values.
     */
    ImportSetting importSetting;

    //*******************************************************************************************************
    //                  Connect view "importButton/loadCsvButton" to OnClick
    //*******************************************************************************************************
    public void bindViews() {
        importButton = findViewById(R.id.btn_import);
        importButton.setOnClickListener(this);
        loadCsvButton = findViewById(R.id.btn_load_csv);
        loadCsvButton.setOnClickListener(this);
    }

    public void importCsvFile(ImportSetting setting) {
        Log.d(logTag, "change_setting: Setting=" + setting.getSummary());
        String filename = "test_utf8.csv";
        // Reads the full file (preview false) from assets (from_file false) using the dialog's
        // separator and encoding.
        csvTable = CsvTable.readCsv(context, this, setting, filename, false, false);
        Log.d(logTag, "change_setting: s = \r\n" + csvTable.toText());
    }

    public void onImportButtonClick() {
        Log.d(logTag, "onBtnImport_click: ");
        String assets_filename = "test_utf8.csv";
        final ImportDialog dialog1 = new ImportDialog();
        dialog1.setup(context, this, "Import", importSetting, assets_filename, "OK", "Cancel", 0);
        dialog1.show();
        // The callback is registered after show, and it imports only when the dialog returns
        // RESULT_OK; cancelling does nothing.
        dialog1.setCallback(new DialogCallback() {
            @Override
            public void onResult(String fragment_tag, int return_code) {
                if (return_code == ImportDialog.RESULT_OK) {
                    // The dialog's setting is used for this import only; the importSetting field
                    // is not replaced with it.
                    ImportSetting setting = dialog1.getSetting();
                    importCsvFile(setting);
                }
            }
        });
    }

    public void onLoadCsvButtonClick() {
        Log.d(logTag, "onBtnLoadCSV_click: ");
        InputStream in = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        String filename = "test_ascii.csv";
        CsvTable csvTable = new CsvTable();

        try {
            in = getAssets().open(filename);
            isr = new InputStreamReader(in, "US-ASCII");
            br = new BufferedReader(isr);
            String str;
            // At most three lines are read; the loop breaks when the count reaches three, before
            // reading further.
            int max_show_data = 3;
            int row_count = 0;
            while ((str = br.readLine()) != null) {
                if (row_count==max_show_data) break;
                Log.d(logTag, "onBtnLoadCSV_click: str="+str);
                row_count++;
                List<String> list = new ArrayList<>();
                // Unlike readCsv, blank lines are not skipped. For example, an empty line splits
                // to one empty string and becomes a row with one empty cell.
                String[] splited = str.trim().split(",");
                for (int j = 0; j < splited.length; j++) list.add(splited[j]);
                // A line made only of commas, such as ",,", splits to an empty array because
                // trailing empty strings are dropped, so it adds no row.
                if (splited.length != 0) csvTable.rows.add(list);
            }
        } catch (IOException e) {

        } finally {
            // Closing is tied to br being non-null; if open or the reader setup failed before br
            // was created, nothing is closed here.
            if (br != null) {
                try {
                    br.close();
                    isr.close();
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        // Cells are tab-separated and rows end with CRLF in the preview text.
        String s = csvTable.toText();


        //Show preview dialog
        ConfirmDialog2 dialog1 = new ConfirmDialog2();
        dialog1.init(context, this, "Preview", s, "OK", "Cancel", "");
        dialog1.show();
    }


    //*******************************************************************************************************
    //                  OnClick
    //*******************************************************************************************************
    @Override
    public void onClick(View v) {
        if (v == importButton) onImportButtonClick();
        if (v == loadCsvButton) onLoadCsvButtonClick();

    }

    //*******************************************************************************************************
    //                  onCreate
    //*******************************************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_csv);
        if (!(AndroidVersion.getVersion(this) >= 7.0)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        bindViews();
        setTitle("Input CSV");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Input CSV");
        ActivityHelper.setup(this);

        importSetting = new ImportSetting();
    }
}
