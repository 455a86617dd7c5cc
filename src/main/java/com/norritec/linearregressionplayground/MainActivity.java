/*
 * Runs the app's home screen: a grid of six menu tiles, each opening its own activity, plus
 * toolbar buttons for what's new, about, preferences and a file picker whose chosen file is then
 * shared. onCreate wires everything in a fixed order: layout, views, the startup dialogs (rate
 * prompt and what's new), launch counting, the grid adapter, and finally the pro-unlock action
 * item, which is handed to an AboutListAdapter. That adapter reports back through a WeakHandler,
 * which calls onAsyncUpdate to push the action item list into the shared Myapp object. Child
 * screens started for a result return through onActivityResult, keyed by the request code fields.
 * Back presses lead to a confirm-exit dialog.
 */
package com.norritec.linearregressionplayground;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;

import purchase.AboutListAdapter;
import purchase.AboutListItem;
import purchase.FeatureItem;

import app.util.ActivityHelper;
import app.util.AndroidVersion;
import app.util.AppPrefs;
import app.util.AppSettingsDialog;
import app.util.AppUtil;
import app.util.FeatureFlags;
import app.util.FeedbackInfoProvider;
import app.util.EmailSender;
import app.util.FileOps;
import app.util.FileUtil;
import app.util.LabeledCount;
import app.util.MessageBox;
import app.util.ScreenInfo;
import app.util.TextCodec;

import links.AppLinkUtil;

import whatsnew.WhatsNewManager;

import dialog.ConfirmDialog;
import dialog.DialogCallback;

import com.norritec.act_about.Activity_about;
import com.norritec.act_faq.Activity_faq_main;
import com.norritec.act_lang_py.Activity_lang_py_main;
import com.norritec.act_preferences.Activity_preferences;
import com.norritec.act_resource.Activity_resource;
import com.norritec.act_scikit_learn2.Activity_res_ml_main;
import com.norritec.act_tutorial.Activity_tutorial_main;
import com.norritec.act_whatsnew.Activity_whatsnew;
import com.norritec.fm.fileManager_activity;
import com.norritec.group_ml.act_linear_regression.Activity_linear_regression;
import com.norritec.group_ml.act_linear_regression_mult.Activity_linReg_mult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

/**
 * Implements OnClickListener so the four toolbar image buttons share one onClick dispatcher.
 */
public class MainActivity extends MyLangCompat implements View.OnClickListener {
    Context context = this;
    /**
     * Shared log tag, also used by Myapp's startup log.
     */
    public static String TAG = "EECAL";

    /**
     * Filled by buildMenuItems. The same list backs the grid adapter, so a grid position indexes
     * it directly in openMenuItem.
     */
    ArrayList menuItems;
    ImageButton whatsNewButton, aboutButton, prefButton, shareButton;
    ProgressBar progressBar;
    GridView gridView;
    MainGridAdapter gridAdapter;
    /**
     * Request codes for startActivityForResult. Because they are final ints with constant
     * initializers, they are compile-time constants and can serve as case labels in
     * onActivityResult.
     */
    final int codeFinishOne = 1;
    final int codeFinishTwo = 2;
    final int codeFileSelect = 3;
    final int codePreferences = 4;
    final int zeroCode = 0;
    /**
     * Request code matched in onRequestPermissionsResult for the storage permission.
     */
    final int requestCodeStorage = 2000;
    int pendingState = 0;
    private Handler handler;

    Myapp app;
    WhatsNewManager whatsNewHelper;
    private static final byte[] encodedBytes = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};

    //update listview
    final int asyncUpdateCode = 1000;
    WeakHandler uiHandler;
    String thanksMessage;
    private AboutListAdapter promoManager;

    /**
     * Holds the activity only weakly, so a queued message doesn't keep a finished activity in
     * memory; once the activity has been collected, messages are dropped.
     */
    private static class WeakHandler extends Handler {

        private final WeakReference activityRef;

        public WeakHandler(MainActivity act) {
            activityRef = new WeakReference(act);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                // 1000 is the async update code
                if (msg.arg2 == 1000) {
                    // The referent can be cleared at any time, so it is read once into a local and
                    // null-checked before use.
                    MainActivity act = (MainActivity) activityRef.get();
                    if (act == null) return;
                    act.onAsyncUpdate(msg);
                }
            }
        }
    }

    /**
     * Called from the main-thread handler created in onCreate; it hides the progress bar for each
     * message it receives.
     */
    public void hideProgressAndReport(Message msg) {
        progressBar.setVisibility(View.GONE);
        if (msg != null) {
            if (msg.obj != null) {
                // no payload object is handled here
                throw null;
            }
        }
    }

    String[] encodedStringsA = new String[]{
            "34wDBhsvFwkPMyILJi88dWgiegYTFBMBDBUGOQ8VbXMcHAMGESIdBAwFDDs8IB1GZycJcwQPYAEj",
            "OxU3LwBoKy0DHRg9P1wdFg8wMXcTMRUnHi4vFCJ5EwZzfAoVFCgmAjkZKgkZQgcNHQc2DCcUNRUf",
            "EzcOMgRhPiU9FDZhMCtsfDQoMGF8MhM9KAp9LjR6ZH0RAnIhBRgTKHd5ajt3dS17FxhrD1xiBx0N",
            "OQonLQhmLT4GHgJYHyEcNjUNLz5iZWYKNwYMRWUcCScQdgUVYh0FSj4eNkZjDX1wNzA8cQM5fhwd",
            "PgJ7OxF6cCIdIHYqHh5OCBwSfWdgGnMADDQQOjwAPR48bEETJRwICxU7aH4SHEkMcDBFGi8APCcU",
            "JCQUO3EyVzsTewIhHTIzAWJmUQUgO2QmNjl9FH0VCQEbOQw9AR9bOBEPJgQcN3Y5OBACfW9jCikM",
            "Dz8GASwsHyg4CzI/HTRgMDp0HBMDMQAeDHgaAy0BKG4QJQYeICwDCDlXHwQDABMUFwU=",};
    String[] encodedStringsB = new String[]{
            "ZtwDBhsvFwkPMyILJi88dWgiegYTFBMBDBUGOQ8VbXMcHAMGESIdBAwFDDs8IB1GZycJcwQPYAEj",
            "EzcOMgRhPiU9FDZhMCtsfDQoMGF8MhM9KAp9LjR6ZH0RAnIhBRgTKHd5ajt3dS17FxhrD1xiBx0N",
            "OQonLQhmLT4GHgJYHyEcNjUNLz5iZWYKNwYMRWUcCScQdgUVYh0FSj4eNkZjDX1wNzA8cQM5fhwd",
            "JCQUO3EyVzsTewIhHTIzAWJmUQUgO2QmNjl9FH0VCQEbOQw9AR9bOBEPJgQcN3Y5OBACfW9jCikM",
            "OxU3LwBoKy0DHRg9P1wdFg8wMXcTMRUnHi4vFCJ5EwZzfAoVFCgmAjkZKgkZQgcNHQc2DCcUNRUf",
            "PgJ7OxF6cCIdIHYqHh5OCBwSfWdgGnMADDQQOjwAPR48bEETJRwICxU7aH4SHEkMcDBFGi8APCcU",
            "Dz8GASwsHyg4CzI/HTRgMDp0HBMDMQAeDHgaAy0BKG4QJQYeICwDCDlXHwQDABMUFwU=",};


    public void OnBtnAbout_Click(View view) {
        Intent intent = new Intent(context, Activity_about.class);
        startActivity(intent);
    }

    /**
     * Started for a result so that, on return, onActivityResult can restart this screen under
     * codePreferences.
     */
    public void OnBtnPref_Click(View view) {
        Intent intent = new Intent(context, Activity_preferences.class);
        startActivityForResult(intent, codePreferences);
    }

    public void OnBtnShare_Click(View view) {
        openFileManager();
    }

    /**
     * Consumes the back key's key-down and shows the exit dialog instead of passing the key on;
     * other keys and actions go to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    showExitDialog();
                    return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    //=====================================
    //list view data
    ArrayList actionItems = new ArrayList();
    /**
     * spareA serves both as the index of the unlock item in actionItems and as the index of its
     * SKU in Myapp's skus array.
     */
    final int spareA = 0, spareB = 0;

    /**
     * Wraps a feature in a lockable AboutListItem and appends it, so its index in actionItems
     * follows insertion order.
     */
    public void addActionItem(int id, FeatureItem hd) {
        AboutListItem item;
        item = new AboutListItem();

        item.feature = hd;
        item.lockable = true;
        actionItems.add(item);
    }

    /**
     * Must run after app is set and thanksMessage is loaded, because it reads Myapp's SKU array
     * and passes the message into the FeatureItem. With spareA at 0, it takes the first SKU and
     * becomes item 0 of actionItems, the item Myapp.isProUnlocked reads.
     */
    public void addProUnlockItem() {
        String[] skus = app.getSkus();
        addActionItem(spareA, new FeatureItem(getString(R.string.unlock_pro_feature), skus[spareA], thanksMessage, false));
    }


    //=====================================


    public void showExitDialog() {
        // The dialog is not cancelable, so back or an outside tap can't dismiss it. OK finishes
        // the activity, Cancel just closes the dialog, and the neutral button closes it and opens
        // the more-apps link.
        new AlertDialog.Builder(this).setTitle(getString(R.string.app_name)).setIcon(R.drawable.ic_warning).setMessage(getString(R.string.EXIT_PROGRAM)).setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        }).setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        }).setNeutralButton(getString(R.string.MORE_APP), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                AppLinkUtil.openMoreApps(context);
            }
        }).setCancelable(false).show();
    }

    /**
     * Must run after setContentView, because findViewById looks up ids in the inflated layout. The
     * progress bar starts hidden and the four image buttons route to onClick.
     */
    public void bindViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        whatsNewButton = findViewById(R.id.ibtn_whatsnew);
        whatsNewButton.setOnClickListener(this);
        aboutButton = findViewById(R.id.ibtn_about);
        aboutButton.setOnClickListener(this);
        prefButton = findViewById(R.id.ibtn_pref);
        prefButton.setOnClickListener(this);
        shareButton = findViewById(R.id.ibtn_share);
        shareButton.setOnClickListener(this);
        gridView = findViewById(R.id.gv);
    }


    /**
     * Shares the file at the path returned by the file manager screen.
     */
    public void openFileResult(String path) {
        FileUtil.shareFile(context, path);
    }


    /**
     * Builds the message newest entry first by walking the list backwards and stopping after ten.
     * For example, with 15 entries it shows indices 14 down to 5. Entries are joined without a
     * separator.
     */
    public void showWhatsNew() {
        StringBuilder sb = new StringBuilder();
        int cnt = 0;

        ArrayList arrayList = whatsNewHelper.getEntries(context);
        int imax = arrayList.size();
        for (int i = imax - 1; i >= 0; i--) {
            sb.append((String) arrayList.get(i));
            cnt++;
            if (cnt == 10) break;
        }

        // Not cancelable, so the only way out is OK, which is also where the entries get marked as
        // seen.
        new AlertDialog.Builder(context).setTitle(getString(R.string.whatsnew)).setIcon(R.drawable.ic_warning).setMessage(sb.toString()).setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                markWhatsNewSeen();
            }
        }).setCancelable(false).show();

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        String strResult = "";
        // Codes 1 and 2 just close this screen. codeFileSelect shares the chosen file only when
        // the result is OK and a non-empty name came back. codePreferences finishes and restarts
        // this activity from its own intent, so onCreate runs again, including the locale step in
        // MyLangCompat.
        switch (requestCode) {
            case codeFinishOne:
                finish();
                break;
            case codeFinishTwo:
                finish();
                break;
            case codeFileSelect:
                if (data != null) strResult = data.getStringExtra("FILENAME");
                // A missing result intent or FILENAME extra is treated as no selection.
                if (strResult == null) strResult = "";
                if (resultCode == RESULT_OK && strResult.length() != 0) {
                    openFileResult(strResult);
                }
                break;
            case codePreferences:
                finish();
                startActivity(getIntent());
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Matches the clicked view by identity against the fields set in bindViews; a view that
        // matches none is ignored.
        if (view == whatsNewButton) {
            openWhatsNew();
        }
        if (view == aboutButton) {
            OnBtnAbout_Click(view);
        }
        if (view == prefButton) {
            OnBtnPref_Click(view);
        }
        if (view == shareButton) {
            OnBtnShare_Click(view);
        }
    }

    Random random;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_grideview);

        // When getVersion reports below 7.0, the screen is locked to portrait.
        if (!(AndroidVersion.getVersion(this) >= 7.0)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Seeded from the clock; openMenuItem draws from it on each tile click.
        random = new Random(System.currentTimeMillis());
        app = (Myapp) getApplication();
        Toolbar tb = findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        tb.setTitle(R.string.app_name);

        ActivityHelper.setup(this);

        //MODERN BACK PRESS HANDLER.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {
                showExitDialog();
            }
        });

        FeatureFlags.getInstance().enable(FeatureFlags.FeatureKey.e24);
        FeatureFlags.getInstance().disable(FeatureFlags.FeatureKey.e6);
        FeatureFlags.getInstance().reset(FeatureFlags.FeatureKey.e12);

        // Views must be bound here, after setContentView and before the grid adapter is attached
        // further down.
        bindViews();

        //show rate dialog or not
        if (AppUtil.shouldShowRateDialog(context)) {
            // Positive opens the rate link through AppLinkUtil, and negative records the
            // postponement through AppUtil.onRateDialogCancel. The dialog is cancelable, so
            // dismissing it without a button calls neither.
            new AlertDialog.Builder(context).setTitle(getString(R.string.app_name)).setIcon(R.drawable.ic_warning).setMessage(getString(R.string.RATE_DESC)).setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    AppLinkUtil.openRateApp(context);
                }
            }).setNegativeButton(getString(R.string.LATER), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    AppUtil.onRateDialogCancel(context);
                }
            }).setCancelable(true).show();
        }

        String path = Environment.getExternalStorageDirectory().toString() + "/EE_Calculator";
        String filename = Environment.getExternalStorageDirectory().toString() + "/EE_Calculator/config.txt";
        // The config file path is passed twice to the media scanner, and the completion listener
        // logs each scanned path.
        String[] filelist = new String[]{filename, filename};
        scanFiles(filelist);

        whatsNewHelper = new WhatsNewManager(context);

        // The what's-new dialog appears only when the manager asks for it; acknowledging it calls
        // markWhatsNewSeen.
        if (whatsNewHelper.shouldShow()) {
            showWhatsNew();
        }


        //uiHandler
        handler = new Handler() {
            // Created on the main thread, so this no-argument Handler binds to the main looper and
            // its messages are handled there.
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    hideProgressAndReport(msg);
                }
            }
        };

        //countLanches
        updateLaunchCount();

        String strA, strB;
        strA = "Apple";
        char[] x = strA.toCharArray();
        x[4] = 'x';
        strB = String.valueOf(x);

        ScreenInfo info = new ScreenInfo();
        info.measureScreen(this);


        //setupList

        buildMenuItems();
        // The adapter and openMenuItem share the same menuItems list, so buildMenuItems must run
        // first; the adapter stores mode 0.
        gridAdapter = new MainGridAdapter(context, 0, menuItems);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the tile's index in menuItems.
                openMenuItem(position);
            }
        });


        //updatelistview
        thanksMessage = getString(R.string.thanks_for_buying);
        // Runs after thanksMessage is set, because the unlock item embeds that message.
        addProUnlockItem();
        // Must exist before the AboutListAdapter is built, since it is the handler passed to the
        // adapter; messages with arg2 1000 come back here as onAsyncUpdate.
        uiHandler = new WeakHandler(this);
        promoManager = new AboutListAdapter(this, actionItems, uiHandler);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // promoManager is still null if onCreate didn't get as far as building it, hence the check
        // before release.
        if (promoManager != null) {
            promoManager.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the FAQ item is handled here; other items fall through to the superclass.
        if (item.getItemId() == R.id.menu_faq) {
            openFaq();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case requestCodeStorage:
                // An empty grantResults array, as when the request is interrupted, takes the
                // denied branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted.
                    createAppFolder();
                } else {
                    // Permission denied.
                    // Should we show an explanation?
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        MessageBox.show(context, "", getString(R.string.PERMISSION_STORAGE_FIRST));
                    } else {
                        // never ask again selected, navigate user to app settings
                        AppSettingsDialog.showAppSettingsDialog(context, MainActivity.this, R.string.PERMISSION_STORAGE_POST_SETTING);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void buildMenuItems() {
        menuItems = new ArrayList();


        // Six tiles in fixed order, each with kind 0. A tile's position in this list is the index
        // openMenuItem uses.
        menuItems.add(new GridItem(0, getString(R.string.tutorial), R.drawable.btn_tutoriald_selector, Activity_tutorial_main.class));
        menuItems.add(new GridItem(0, getString(R.string.python_language), R.drawable.btn_python_selector, Activity_lang_py_main.class));
        menuItems.add(new GridItem(0, getString(R.string.simple_linear_regression), R.drawable.btn_linear_regression_selector, Activity_linear_regression.class));
        menuItems.add(new GridItem(0, getString(R.string.scikit_learn), R.drawable.btn_scikit_learn_selection, Activity_res_ml_main.class));
        menuItems.add(new GridItem(0, getString(R.string.multiple_linear_regression), R.drawable.btn_multi_linear_regression_selector, Activity_linReg_mult.class));
        menuItems.add(new GridItem(0, getString(R.string.resource), R.drawable.btn_resource_selector, Activity_resource.class));
    }

    /**
     * Counts launches up to a cap of 5. A stored 0 becomes 1 and 4 becomes 5; from 5 on the value
     * is only logged, never raised.
     */
    public void updateLaunchCount() {
        int c = AppPrefs.getAppInfo(context);
        if (c < 5) {
            Log.d(TAG, "c: " + c);
            AppPrefs.setAppInfo(context, ++c);
        } else {
            Log.d(TAG, "c: " + c);
        }
    }

    /**
     * Hands the paths to the media scanner with no MIME types. The listener runs once per path and
     * only logs the path and the resulting URI.
     */
    public void scanFiles(String[] filelist) {
        MediaScannerConnection.scanFile(this, filelist, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("scanner", "scanned" + path + ":");
                Log.i("scanner", "->uri=" + uri);
            }
        });
    }


    /**
     * nextInt(3) yields 0, 1 or 2, so about one click in three first asks FeedbackInfoProvider for
     * a report. If that report has a count, a confirm dialog replaces the navigation and the
     * method returns without opening the tile. Otherwise the tile at idx in menuItems is started.
     */
    public void openMenuItem(int idx) {
        int nextInt = random.nextInt(3);
        Log.d(TAG, "" + nextInt);
        if (nextInt == 1) {
            FeedbackInfoProvider provider = new FeedbackInfoProvider();
            LabeledCount info = provider.collect(context, false);
            if (info.hasCount()) {
                ConfirmDialog dlg = new ConfirmDialog();
                dlg.setup(context, this,
                        getString(R.string.MESSAGE),
                        TextCodec.decode("RRE") + ":" + info.getCount(),
                        getString(R.string.OK), getString(R.string.Email), R.drawable.ic_warning);
                dlg.show();
                // The callback is set after show(). A negative result sends the collected info by
                // email, and any other result finishes this activity.
                dlg.setCallback(new DialogCallback() {
                    @Override
                    public void onResult(String value, int action) {
                        if (action == ConfirmDialog.RESULT_NEGATIVE) {
                            EmailSender.send(context, info);
                        } else {
                            finish();
                        }
                    }
                });
                return;
            }
        }


        GridItem item = (GridItem) menuItems.get(idx);
        Intent intent = new Intent(context, item.activityClass);
        startActivity(intent);
    }


    /**
     * Reads the unlock item at index spareA, then gives Myapp this activity's actionItems list
     * object itself, so Myapp.isProUnlocked reads the same item objects.
     */
    public void refreshActionItems() {
        AboutListItem item = (AboutListItem) actionItems.get(spareA);
        if (item.lockable) {
            boolean unlocked = item.feature.unlocked;
        }
        app.setActionItems(actionItems);
    }


    /**
     * Entry point for WeakHandler messages whose arg2 is 1000.
     */
    public void onAsyncUpdate(Message msg) {
        Log.d(TAG, "onAsync_update_listview: ");
        refreshActionItems();

    }


    //====================== menu================================================
    public void openFaq() {
        Log.d(TAG, "onMenuFaq: ");
        Intent intent = new Intent(context, Activity_faq_main.class);
        startActivity(intent);
    }

    public void openWhatsNew() {
        Intent intent = new Intent(context, Activity_whatsnew.class);
        startActivity(intent);
    }

    /**
     * Reached only through the OK button of the dialog in showWhatsNew.
     */
    public void markWhatsNewSeen() {
        whatsNewHelper.markSeen(context);
    }


    //===================file manager====================================
    public void openFileManager() {
        // The extras configure the file manager screen. Its answer returns under codeFileSelect,
        // where onActivityResult reads the FILENAME extra and shares that file.
        Intent intent = new Intent(context, fileManager_activity.class);
        Bundle b = new Bundle();
        b.putInt("TYPE", 2);
        b.putString("FILTER", "*.*");
        b.putString("TITLE", "Select a file");
        b.putString("DEF_FILE_OR_PATH", FeatureFlags.getInstance().getDefaultPath(context));
        b.putInt("FLAG", 1);
        b.putInt("APP_ICON_ID", R.drawable.ic_warning);
        b.putString("APP_NAME", getString(R.string.app_name));
        b.putString("SDCARD_FOLDER", "EE_Calculator");
        intent.putExtras(b);
        startActivityForResult(intent, codeFileSelect);
    }

    /**
     * Called after the storage permission is granted; returns without creating anything when
     * FileOps reports no storage access.
     */
    public void createAppFolder() {
        if (!FileOps.hasStorageAccess()) {
            return;
        }
        FileOps.createFolder("EE_Calculator");
    }
}
