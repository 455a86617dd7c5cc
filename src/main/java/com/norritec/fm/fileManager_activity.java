/*
 * Runs a folder browser whose only output is an activity result. onCreate reads the title, start
 * path and filter from the extras, fixes root at the start folder and calls showFolder. showFolder
 * rebuilds names, the list the adapter shows, for the current folder. Each tap goes to
 * onEntryClicked, which either calls showFolder again or finishes with the picked path, so folder,
 * root, filter and names are shared by all these steps.
 */
package com.norritec.fm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.ActivityHelper;

import com.norritec.linearregressionplayground.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A plain file picker. It starts in DEF_FILE_OR_PATH, lists its folders ("name/") and the files
 * that match FILTER ("*.*" or "*.ext"), opens a folder on tap (".." goes up), and returns a picked
 * file's path as the result extra FILENAME. It does not go above the folder it started in.
 */
public class fileManager_activity extends AppCompatActivity {
    /**
     * folder is the one on screen; root stays the start folder and bounds how far up the user can
     * go.
     */
    File folder, root;
    String filter = "*.*";
    ArrayList<String> names = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // Back returns an intent without FILENAME, which the caller reads as no selection.
        setResult(RESULT_CANCELED, new Intent());
        Bundle extras = getIntent().getExtras();
        String title = "";
        // With no extras, or no DEF_FILE_OR_PATH extra, browsing starts in the app's private files
        // folder.
        String path = getFilesDir().getAbsolutePath();
        if (extras != null) {
            title = extras.getString("TITLE", title);
            path = extras.getString("DEF_FILE_OR_PATH", path);
            filter = extras.getString("FILTER", filter);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(title);
        ActivityHelper.setup(this);

        folder = new File(path);
        // A path that names a file starts the browser in that file's folder.
        if (!folder.isDirectory()) {
            folder = folder.getParentFile();
        }
        root = folder;
        ListView listView = findViewById(R.id.lv);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEntryClicked(names.get(position));
            }
        });
        showFolder(folder);
    }

    void showFolder(File dir) {
        folder = dir;
        names.clear();
        if (!dir.equals(root)) {
            // Offering .. only below root is what keeps the user from climbing above the start
            // folder.
            names.add("..");
        }
        // listFiles returns null when the folder can't be read, which leaves only .. (if shown) in
        // the list.
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                // Folders are listed whatever the filter and get a trailing slash, which
                // onEntryClicked uses to tell them from files. A file passes when the filter is
                // *.* or its name ends with the filter minus its leading *, ignoring case: with
                // *.csv, data.CSV is listed.
                if (f.isDirectory()) {
                    names.add(f.getName() + "/");
                } else if (filter.equals("*.*") || f.getName().toLowerCase().endsWith(filter.substring(1).toLowerCase())) {
                    names.add(f.getName());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    void onEntryClicked(String name) {
        if (name.equals("..")) {
            showFolder(folder.getParentFile());
        } else if (name.endsWith("/")) {
            showFolder(new File(folder, name.substring(0, name.length() - 1)));
        } else {
            Intent result = new Intent();
            result.putExtra("FILENAME", new File(folder, name).getAbsolutePath());
            setResult(RESULT_OK, result);
            finish();
        }
    }
}
