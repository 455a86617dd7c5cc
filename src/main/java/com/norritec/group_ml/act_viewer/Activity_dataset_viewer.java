/*
 * Shows and edits one sample row at a time of the Dataset held by the Myapp application object,
 * with the row's input (X) values and single output (Y) value listed through a DatasetAdapter. The
 * field currentRow is the shared cursor: the navigation buttons, the offset box, adding and
 * deleting all set it and then call updateDisplay, which passes it to the adapter and the offset
 * labels. Tapping a list entry opens an InputDialog, and its OK result is written back through
 * setValue. Adding and removing rows replace the dataset's input and output arrays with new ones
 * from ArrayFormatter, then give the dataset back to the adapter.
 */
package com.norritec.group_ml.act_viewer;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import adapter.DatasetAdapter;
import app.billing.ArrayFormatter;
import app.billing.Dataset;
import app.billing.InputDialog;
import dialog.ConfirmDialog;
import dialog.DialogCallback;
import ui.ToastUtil;
import app.util.ActivityHelper;
import app.util.AppUtil;
import app.util.MessageBox;

import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

public class Activity_dataset_viewer extends AppCompatActivity implements View.OnClickListener {
    Context context = this;
    Myapp app;
    Dataset dataset;
    /**
     * datasetType, spinnerPos and datasetName are filled from the launching intent's extras in
     * onCreate; datasetName is the one shown, in tv_dataset.
     */
    int datasetType;


    int spinnerPos = 0;
    /**
     * Zero-based index of the sample being shown; the navigation, add and delete methods keep it
     * between 0 and getSampleCount() - 1 as long as the dataset has at least one row.
     */
    int currentRow = 0;
    String datasetName = "";

    TextView tv_dataset,tv_offset;
    ListView lv;
    EditText et_offset;
    ImageButton btn_begin, btn_prev, btn_next, btn_end,btn_go;

    DatasetAdapter adapter;

    public void initViews() {
        tv_dataset = findViewById(R.id.tv_dataset);
        lv = findViewById(R.id.lv);
        tv_offset = findViewById(R.id.tv_offset);
        et_offset = findViewById(R.id.et_offset);

        btn_begin = findViewById(R.id.btn_begin);
        btn_prev = findViewById(R.id.btn_prev);
        btn_next = findViewById(R.id.btn_next);
        btn_end = findViewById(R.id.btn_end);
        btn_go = findViewById(R.id.btn_go);
        btn_begin.setOnClickListener(this);
        btn_prev.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_end.setOnClickListener(this);
        btn_go.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dataset_viewer);
        initViews();
        setTitle(getString(R.string.dataset));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.dataset);

        ActivityHelper.setup(this);
        app = (Myapp) getApplication();

        // get extra
        Bundle extra = getIntent().getExtras();
        // Without extras the defaults stay: position and type 0 and an empty dataset name.
        if (extra != null) {
            spinnerPos = extra.getInt("spinner_pos");
            datasetName = extra.getString("dataset_name");
            datasetType = extra.getInt("dataset_type");
        }

        // The dataset is read from the application object rather than the intent, and the adapter
        // starts at row 0.
        dataset = app.getDataset();
        adapter = new DatasetAdapter(context, this, dataset, currentRow);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                onListItemClick(pos);
            }
        });

        showDatasetName();
        updateDisplay();
    }


    @Override
    public void onClick(View v) {
        // Each check compares the clicked view with a stored button by identity; the checks are
        // independent, but a view can match at most one button.
        if (v == btn_begin) {
            moveToFirst();
        }
        if (v == btn_prev) {
            moveToPrev();
        }
        if (v == btn_next) {
            moveToNext();
        }
        if (v == btn_end) {
            moveToLast();
        }
        if (v == btn_go) {
            goToRow();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_dataset, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_add) {
            addRow();
            return true;
        } else if (id == R.id.menu_delete) {
            confirmDelete();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * show edit box of selected value
     */
    public void showEditDialog(boolean valid, int index, String name, double value, boolean isXValue) {
        InputDialog dialog = new InputDialog();
        dialog.setup(context, this, name, value);
        dialog.show();
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onResult(String text, int result) {
                if (result == InputDialog.RESULT_OK) {
                    setValue(valid, index, dialog.getValue(), isXValue);
                }
            }
        });
    }


    /**
     * Called when user click on listview item
     */
    public void onListItemClick(int index) {
        double[][] xs = dataset.getInputData();
        double[][] ys = dataset.getOutputData();

        // The first getInputCount() list positions are X columns; any later position edits the
        // single Y value, column 0.
        Log.d("EECAL", "listitem_click: " + currentRow);
        boolean isXValue = index < dataset.getInputCount() ?  true : false;
        double value;
        String vname;
        if (isXValue) {
            // Both branches read from currentRow, so the dialog edits the row on screen; the valid
            // flag passed on from here is always true.
            value = xs[currentRow][index];
            vname = dataset.getInputNames()[index];
        } else {
            value = ys[currentRow][0];
            vname = dataset.getOutputNames()[0];
        }
        Log.d("EECAL", "listitem_click: " + vname + " = " + value);
        showEditDialog(true, index, vname, value, isXValue);
    }


    /**
     * change x,y value at row
     */
    public void setValue(boolean valid, int colpos, double value, boolean isXValue) {
        // When valid is false nothing is written, but the list is still refreshed. Writes go into
        // the arrays returned by getInputData and getOutputData; the Y branch ignores colpos and
        // writes column 0.
        if (valid) {
            double[][] xs = dataset.getInputData();
            double[][] ys = dataset.getOutputData();
            if (isXValue) {
                xs[currentRow][colpos] = value;
            } else {
                ys[currentRow][0] = value;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * delete 1 row from the dataset. Condition must be checked before calling this function. e.g. 1 row only.
     */
    public void deleteRow(int del_pos) {
        Log.d("EECAL", "delete_row: pos=" + del_pos);
        //delete row
        double[][] xs = dataset.getInputData();
        double[][] ys = dataset.getOutputData();
        double[][] newXs, newYs;

        newXs = ArrayFormatter.removeRow(xs, del_pos);
        newYs = ArrayFormatter.removeRow(ys, del_pos);
        dataset.setInputData(newXs);
        dataset.setOutputData(newYs);

        // The cursor keeps the same index, which now shows the following row, unless that index
        // reached the new end: with 5 rows, deleting index 4 leaves 4 rows and moves the cursor to
        // 3, while deleting index 2 keeps it at 2.
        currentRow = del_pos;
        if (del_pos >= newXs.length - 1) {
            currentRow = newXs.length - 1;
        }
        // The adapter gets the dataset again after its arrays were replaced, then updateDisplay
        // redraws the list and offset for the new cursor.
        adapter.setDataset(dataset);
        updateDisplay();
    }

    public void moveToFirst() {
        currentRow = 0;
        updateDisplay();
    }

    public void moveToLast() {
        currentRow = dataset.getSampleCount() - 1;
        updateDisplay();
    }

    public void moveToNext() {
        if (currentRow < dataset.getSampleCount() - 1) {
            currentRow += 1;
        }
        updateDisplay();
    }

    public void moveToPrev() {
        if (currentRow > 0) {
            currentRow -= 1;
        }
        updateDisplay();
    }

    public void goToRow() {
        int pos = AppUtil.parseInt(et_offset.getText().toString(), 0);
        // keep the row inside the dataset
        if (pos > dataset.getSampleCount() - 1) {
            pos = dataset.getSampleCount() - 1;
        }
        if (pos < 0) {
            pos = 0;
        }
        currentRow = pos;
        updateDisplay();
    }

    public void addRow() {
        double[][] xs = dataset.getInputData();
        double[][] ys = dataset.getOutputData();

        // Limit 10 rows in free version
        int rows = xs.length ;
        // The row count is the input array length; when app.isProUnlocked() is false and 10 or
        // more rows already exist, a message is shown and nothing is added.
        if ((!app.isProUnlocked()) && (rows >= 10)) {
            MessageBox.show(context, getString(R.string.MESSAGE), context.getString(R.string.import_csv_limitation));
            return;
        }

        //add row
        double[][] newXs, newYs;

        newXs = ArrayFormatter.addRow(xs);
        newYs = ArrayFormatter.addRow(ys);
        dataset.setInputData(newXs);
        dataset.setOutputData(newYs);

        // The cursor moves to the last index of the new input array, so going from 3 rows to 4
        // puts it on index 3.
        currentRow = newXs.length - 1;

        adapter.setDataset(dataset);
        updateDisplay();

        ToastUtil.show(context, getString(R.string.add_item), 0, 0, true);
    }

    public void confirmDelete() {
        // Deleting is refused without a message when only one sample is left, so this dialog never
        // empties the dataset, and also when currentRow is outside the dataset.
        if (dataset.getSampleCount() == 1) {
            return;
        } else if ((currentRow < 0) || (currentRow >= dataset.getSampleCount())) {
            return;
        } else {
            // The row number in the message is the zero-based currentRow, matching the offset
            // label.
            String msg = getString(R.string.do_you_want_to_delete) + "\r\n\r\n" + getString(R.string.ROW) + " " + currentRow;

            ConfirmDialog dialog = new ConfirmDialog();
            dialog.setup(context, this, getString(R.string.MESSAGE),
                    msg,
                    getString(R.string.OK),
                    getString(R.string.CANCEL),
                    R.drawable.ic_warning);
            dialog.show();
            dialog.setCallback(new DialogCallback() {
                @Override
                public void onResult(String text, int result) {
                    if (result == ConfirmDialog.RESULT_POSITIVE) {
                        // currentRow is read when the user confirms, not when the dialog was
                        // opened.
                        deleteRow(currentRow);
                    }
                }
            });
        }
    }


    public void showDatasetName() {
        tv_dataset.setText(datasetName);
    }


    public void updateDisplay() {
        // Shows the current and last zero-based indexes, for example "2/4" for the third of five
        // rows, and hands the cursor to the adapter before redrawing.
        tv_offset.setText(currentRow + "/" + (dataset.getSampleCount() - 1));
        et_offset.setText("" + currentRow);
        adapter.setRow(currentRow);
        adapter.notifyDataSetChanged();
    }
}
