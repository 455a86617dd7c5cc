/*
 * Shows the app's About screen: version text, a single unlockable feature with a lock icon and
 * unlock button, and links to features, open-source notices, sharing, rating and support e-mail.
 * onCreate binds the views, builds the one-item feature list and hands it to an AboutListAdapter
 * together with an AboutHandler. The adapter reports back through that handler, and each accepted
 * message runs updateLockIcon. updateLockIcon reads the item's unlocked flag to choose the icon
 * and to enable the unlock button. Purchase restore can be started from the options menu, or by
 * long-pressing the version text and confirming a dialog. Both paths first check for a network
 * connection.
 */
package com.norritec.act_about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.util.ActivityHelper;
import app.util.AndroidVersion;
import app.util.AppUtil;
import app.util.DarkModeUtil;
import app.util.FileUtil;
import app.util.MessageBox;

import purchase.AboutListAdapter;
import purchase.AboutListItem;
import purchase.FeatureItem;
import links.AppLinkUtil;
import dialog.DialogCallback;
import dialog.MessageDialog;

import com.norritec.act_opensource.Activity_opensource;
import com.norritec.common.Activity_webview;
import com.norritec.linearregressionplayground.MyLangCompat;
import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Activity_about extends MyLangCompat implements View.OnClickListener {
    Context context = this;
    final String logTag = "EECAL";
    Myapp app;
    private AboutListAdapter listAdapter;
    ArrayList<AboutListItem> items = new ArrayList<>();
    final int default_position = 0;
    final int default_count = 0;

    /**
     * Views filled by bindViews; onCreate and the update methods dereference them, so bindViews
     * must run first.
     */
    TextView versionText, appNameText;
    Button unlockButton, featuresButton;
    TextView openSourceText;
    ImageView lockIcon;
    String thanksText;
    /**
     * Created in onCreate before listAdapter, because the adapter is constructed with it.
     */
    AboutHandler aboutHandler;


    //*******************************************************************************************************
    //                  Send support e-mail with app version info
    //*******************************************************************************************************
    public void OnBtnSupport_Click(View v) {
        // The version info is sent with the single support recipient so replies carry the build
        // details.
        String versionInfo = FileUtil.getAppVersionInfo(context);
        String[] emails = new String[1];
        emails[0] = "support@mail.example";
        AppUtil.sendEmail(context, emails, versionInfo, "");
    }

    /**
     * Add item to the list
     *
     * @param position       unused, the item is appended
     * @param featureDetails feature details
     */

    public void addItem(int position, FeatureItem featureDetails) {
        AboutListItem item = new AboutListItem();
        item.feature = featureDetails;
        // Marking the item lockable is what lets updateLockIcon switch the icon and button for it.
        item.lockable = true;
        items.add(item);
    }

    public void loadItems() {
        // Assumes getSkus returns at least one entry; the only list item is tied to skus[0].
        // thanksText must already be set, which onCreate does just before calling this.
        String[] skus = app.getSkus();
        addItem(0, new FeatureItem(getString(R.string.unlock_pro_feature), skus[0], thanksText, false));
    }


    /**
     * Static, holding the activity only through a WeakReference, so queued messages do not keep a
     * destroyed activity alive; once it is collected, messages are dropped.
     */
    private static class AboutHandler extends Handler {
        private final WeakReference activityReference;

        public AboutHandler(Activity_about activity) {
            activityReference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity_about activity = (Activity_about) activityReference.get();
            if (activity == null) return;

            // Only messages whose arg2 is 1000 trigger a UI refresh; all others are ignored.
            if (msg != null && (msg.arg2 == 1000)) {
                activity.onAsyncUpdate(msg);
            }
        }
    }


    //*******************************************************************************************************
    //                  Find views and set click listeners
    //*******************************************************************************************************
    public void bindViews() {
        versionText = findViewById(R.id.tv_appver);
        appNameText = findViewById(R.id.tv_appname);
        openSourceText = findViewById(R.id.tv_opensource);
        openSourceText.setOnClickListener(this);
        featuresButton = findViewById(R.id.btn_features);
        featuresButton.setOnClickListener(this);
        unlockButton = findViewById(R.id.btn_unlock);
        unlockButton.setOnClickListener(this);
        // Starts disabled; updateLockIcon enables it only when the feature is still locked.
        unlockButton.setEnabled(false);
        lockIcon=findViewById(R.id.iv_lock);
    }

    public void showRestoreDialog() {
        MessageDialog dialog1 = new MessageDialog();
        // The callback below acts only on RESULT_BUTTON1, the OK button, and then restores
        // purchases.
        dialog1.initOneButton(context, this, "Message", "", getString(R.string.OK), R.drawable.ic_warning);
        dialog1.show();
        dialog1.setListener(new DialogCallback() {
            @Override
            public void onResult(String fragment_tag, int return_code) {
                if (return_code == MessageDialog.RESULT_BUTTON1) {
                    onRestoreConfirmed();
                }
            }
        });

    }

    public void onRestoreConfirmed() {
        restorePurchase();
    }


    @Override
    public void onClick(View v) {

        if (v == openSourceText) openOpenSource();
        if (v == featuresButton) openFeatures();
        // The unlock button always selects item 0, the only item loadItems adds.
        if (v == unlockButton) onItemClicked(0);
    }

    /**
     * @param position item selected
     */
    public void onItemClicked(int position) {
        listAdapter.selectItem(position);

    }

    //*******************************************************************************************************
    //                  onCreate method
    //*******************************************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // When AndroidVersion.getVersion reports below 7.0, the screen is locked to portrait.
        if (!(AndroidVersion.getVersion(this) >= 7.0)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        app = (Myapp) getApplication();

        bindViews();
        setTitle(getString(R.string.about));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.about);

        ActivityHelper.setup(this);

        String appver = "";
        try {
            // If the package lookup fails, the version line shows an empty version string.
            appver = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.v("get version", e.getMessage());
            appver = "";
        }
        versionText.setText(context.getString(R.string.VERSION) + " : " + appver);
        // A long press is the hidden path to restore purchases, going through a confirmation
        // dialog first.
        versionText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showRestoreDialog();
                return true;
            }
        });

        // Order matters: thanksText feeds loadItems, items must be filled before the adapter is
        // built, and the handler must exist before the adapter that posts to it.
        thanksText = getString(R.string.thanks_for_buying);
        loadItems();
        aboutHandler = new AboutHandler(this);
        listAdapter = new AboutListAdapter( this, items,  aboutHandler);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because onDestroy can run without listAdapter ever having been assigned.
        if (listAdapter != null) {
            listAdapter.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.menu_share) {
            AppLinkUtil.shareApp(context);
        } else if (id == R.id.menu_rate) {
            AppLinkUtil.openRateApp(context);
        } else if (id == R.id.menu_moreapp) {
            AppLinkUtil.openMoreApps(context);
        } else if (id == R.id.menu_restore) {
            // Unlike the long-press path, the menu entry restores without a confirmation dialog.
            restorePurchase();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    public void updateLockIcon() {
        // Reads only item 0. The lock icon shows when the feature is not unlocked, and the unlock
        // icon shows otherwise. The button is enabled only in the locked case. Non-lockable items
        // leave icon and button as they were.
        AboutListItem it = items.get(0);
        lockIcon.setVisibility(View.VISIBLE);
        if (it.lockable) {
            if (it.feature.unlocked == false) {
                lockIcon.setImageResource(R.drawable.icon_lock128);
                unlockButton.setEnabled(true);
            } else {
                lockIcon.setImageResource(R.drawable.icon_unlock128);
                unlockButton.setEnabled(false);
            }
        }
        // Passes the updated list to the application object, so state outside this screen reflects
        // the new unlock status.
        app.setActionItems(items);
    }

    public void onAsyncUpdate(Message msg) {
        Log.d(logTag, "onAsync_update_listview: ");
        updateLockIcon();
    }


    public void openFeatures() {
        String html_filename = "";
        // Chooses the features page matching the current light or dark theme.
        if (DarkModeUtil.isDarkMode(this) == false) {
            html_filename = "features.htm";
        } else {
            html_filename = "features_dark.htm";
        }
        Bundle param = new Bundle();
        param.putString("html", html_filename);
        param.putString("Title", getString(R.string.about_features));
        Intent intent = new Intent(context, Activity_webview.class); //定義Intent
        intent.putExtras(param);    //載入參數
        startActivity(intent);
    }

    public void restorePurchase() {
        // Without a network connection, a message box is shown and the adapter is never asked to
        // restore.
        if (AppUtil.isNetworkConnected(context) == false) {
            MessageBox.show(context, getString(R.string.MESSAGE), getString(R.string.No_internet));
            return;
        }
        listAdapter.restorePurchases();
    }

    public void openOpenSource() {
        Intent intent = new Intent(context, Activity_opensource.class); //定義Intent
        startActivity(intent);
    }
}
