/*
 * Builds a dialog with separator and encoding spinners above a preview of the CSV, re-reading the
 * file whenever either spinner reports a selection. setup must run before show, and the callback
 * must be set before a button is pressed, since both click handlers call it without a check. The
 * dialog edits its own ImportSetting, seeded from the caller's indexes, and reports only which
 * button was pressed; the caller fetches the choice with getSetting().
 */
package csvimport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norritec.act_import_csv.CsvAdapter;
import com.norritec.act_import_csv.CsvTable;
import com.norritec.linearregressionplayground.R;

import java.io.File;

import dialog.DialogCallback;

/**
 * Picks the separator and encoding of a CSV file, previewing its first rows as they would be read.
 * The file is a path when such a file exists, else an asset name. The caller's setting is not
 * changed; on RESULT_OK getSetting() returns the choice.
 */
public class ImportDialog implements AdapterView.OnItemSelectedListener {
    public static final int RESULT_OK = 1;
    public static final int RESULT_CANCEL = 2;

    Context context;
    Activity activity;
    String filename;
    /**
     * Working copy; starts with the class defaults and is overwritten from the caller's setting in
     * setup.
     */
    ImportSetting setting = new ImportSetting();
    Spinner separatorSpinner;
    Spinner encodingSpinner;
    CsvAdapter previewAdapter;
    AlertDialog.Builder builder;
    private DialogCallback callback;

    public void setup(Context context, Activity activity, String title, ImportSetting current, String filename, String ok, String cancel, int iconId) {
        this.context = context;
        this.activity = activity;
        this.filename = filename;
        setting.setSeparatorIndex(current.getSeparatorIndex());
        setting.setEncodingIndex(current.getEncodingIndex());

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels: at density 2.0 this is 32 px at the sides and 16 px at the top.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad / 2, pad, 0);
        separatorSpinner = addChoice(layout, R.string.csv_separator, ImportSetting.SEPARATOR_NAMES, setting.getSeparatorIndex());
        encodingSpinner = addChoice(layout, R.string.csv_encoding, ImportSetting.ENCODING_NAMES, setting.getEncodingIndex());
        // The preview is read once here with the starting indexes, so the dialog opens showing the
        // file as the caller's setting would read it.
        previewAdapter = new CsvAdapter(activity, readPreview());
        ListView preview = new ListView(activity);
        preview.setAdapter(previewAdapter);
        layout.addView(preview);

        builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        if (iconId != 0) {
            builder.setIcon(iconId);
        }
        builder.setView(layout);
        builder.setPositiveButton(ok, reply(RESULT_OK));
        builder.setNegativeButton(cancel, reply(RESULT_CANCEL));
        // Not cancelable, so back and outside taps do not close it; only the two buttons do.
        builder.setCancelable(false);
    }

    private Spinner addChoice(LinearLayout layout, int labelId, String[] names, int selected) {
        TextView label = new TextView(activity);
        label.setText(labelId);
        layout.addView(label);
        Spinner spinner = new Spinner(activity);
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, names));
        spinner.setSelection(selected);
        // Both spinners share this object as listener; onItemSelected reads both positions, so it
        // does not need to know which one changed.
        spinner.setOnItemSelectedListener(this);
        layout.addView(spinner);
        return spinner;
    }

    private CsvTable readPreview() {
        // An existing path is read as a file; otherwise the name is passed on as an asset.
        boolean fromFile = new File(filename).exists();
        return CsvTable.readCsv(context, activity, setting, filename, true, fromFile);
    }

    private DialogInterface.OnClickListener reply(final int result) {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The tag is always empty, so the callback tells this dialog's result apart only
                // by the RESULT_OK or RESULT_CANCEL code.
                callback.onResult("", result);
            }
        };
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        setting.setSeparatorIndex(separatorSpinner.getSelectedItemPosition());
        setting.setEncodingIndex(encodingSpinner.getSelectedItemPosition());
        // The adapter gets a new table on every selection and is told to redraw; without
        // notifyDataSetChanged the list would keep showing the old rows.
        previewAdapter.setTable(readPreview());
        previewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public void show() {
        builder.create().show();
    }

    public ImportSetting getSetting() {
        return setting;
    }

    public void setCallback(DialogCallback listener) {
        this.callback = listener;
    }
}
