/*
 * Runs the launcher screen under Robolectric against the real application object and its "pref"
 * preferences. start builds the activity through its full lifecycle and runs what it posted. Most
 * tests call seenWhatsNew first so the what's-new dialog is out of the way. Then
 * ShadowAlertDialog's latest dialog is the one under test: the rate prompt, the back confirmation
 * or the feedback prompt. The tests cover startup folders and the launch count, the tiles, the
 * toolbar and the menu, the language restart, sharing through the file picker and the file
 * provider, the back dialog, the feedback branch, and a UI handler message that arrives after the
 * activity has been collected.
 */
package com.norritec.linearregressionplayground;

import static com.norritec.group_ml.ScreenSteps.sendAfterCollected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.norritec.act_about.Activity_about;
import com.norritec.act_faq.Activity_faq_main;
import com.norritec.act_lang.LanguageHelper;
import com.norritec.act_lang_py.Activity_lang_py_main;
import com.norritec.act_preferences.Activity_preferences;
import com.norritec.act_resource.Activity_resource;
import com.norritec.act_scikit_learn2.Activity_res_ml_main;
import com.norritec.act_tutorial.Activity_tutorial_main;
import com.norritec.act_whatsnew.Activity_whatsnew;
import com.norritec.fm.fileManager_activity;
import com.norritec.group_ml.act_linear_regression.Activity_linear_regression;
import com.norritec.group_ml.act_linear_regression_mult.Activity_linReg_mult;
import com.norritec.more_app.Activity_moreapp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Myapp app = (Myapp) RuntimeEnvironment.getApplication();
    /**
     * The same preferences the activity reads, so tests can seed them before start and check them
     * afterwards.
     */
    SharedPreferences pref = app.getSharedPreferences("pref", 0);

    MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    void seenWhatsNew() {
        // Storing this value before start keeps the what's-new dialog from showing.
        pref.edit().putInt("whatsnew_seen", 100).commit();
    }

    @Test
    public void startMakesFoldersCountsLaunchesShowsTilesAndWhatsNewOnce() {
        MainActivity activity = start();
        assertTrue(new File(app.getShareDir()).isDirectory());
        assertTrue(new File(app.getTempDir()).isDirectory());
        // app_info counts launches: 1 after this start and 2 after the second.
        assertEquals(1, pref.getInt("app_info", 0));

        GridView grid = activity.findViewById(R.id.gv);
        // Six tiles, and the one at position 1 is titled "Python language".
        assertEquals(6, grid.getAdapter().getCount());
        TextView title = grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_title);
        assertEquals("Python language", title.getText().toString());

        AlertDialog whatsNew = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(whatsNew).getMessage().toString().startsWith("• Tutorial, Python"));
        whatsNew.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The dialog record is reset so that if no dialog appears on the second launch, the next
        // lookup returns null.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, pref.getInt("app_info", 0));
        // the pro-unlock item reached Myapp when the billing stand-in reported: not bought
        assertFalse(app.isProUnlocked());
    }

    @Test
    public void ratePromptOnEveryThirdLaunchOpensTheStorePage() {
        seenWhatsNew();
        // A stored launch count of 3 makes this start show the rate prompt.
        pref.edit().putInt("LaunchCount", 3).commit();
        MainActivity activity = start();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.RATE_DESC), shadowOf(rate).getMessage().toString());
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // Accepting opens the store page for this package, and RateApp is stored as true.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), store.getData());
        assertTrue(pref.getBoolean("RateApp", false));
    }

    @Test
    public void tilesToolbarAndMenuOpenTheirScreens() {
        seenWhatsNew();
        MainActivity activity = start();
        GridView grid = activity.findViewById(R.id.gv);
        Class[] tiles = {Activity_tutorial_main.class, Activity_lang_py_main.class, Activity_linear_regression.class, Activity_res_ml_main.class, Activity_linReg_mult.class, Activity_resource.class};
        // Clicking grid position i must start the activity listed at index i.
        for (int i = 0; i < tiles.length; i++) {
            grid.performItemClick(null, i, i);
            assertEquals(tiles[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        int[] buttons = {R.id.ibtn_whatsnew, R.id.ibtn_about, R.id.ibtn_pref, R.id.ibtn_share};
        Class[] screens = {Activity_whatsnew.class, Activity_about.class, Activity_preferences.class, fileManager_activity.class};
        // The toolbar buttons and the screens they must open are matched by index.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        shadowOf(activity).clickMenuItem(R.id.menu_faq);
        assertEquals(Activity_faq_main.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returnFromPreferencesRestartsInTheStoredLanguage() {
        seenWhatsNew();
        MainActivity activity = start();
        activity.findViewById(R.id.ibtn_pref).performClick();
        // The preferences screen is opened for a result, and the language is changed while it is
        // open.
        Intent toPrefs = shadowOf(activity).getNextStartedActivityForResult().intent;
        pref.edit().putInt("locale_idx", 2).commit();
        // Even a cancelled return makes the launcher finish and start itself again.
        shadowOf(activity).receiveResult(toPrefs, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Stored language index 2 makes the new activity's locale German.
        assertEquals("de", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // the FAQ pages exist in English only, so German falls back to them
        assertEquals("en", LanguageHelper.getLanguageCode(again));
    }

    @Test
    public void whatsNewScreenListsNewestFirst() {
        Activity activity = Robolectric.buildActivity(Activity_whatsnew.class).setup().get();
        ListView list = activity.findViewById(R.id.lv);
        // Five entries, with the same first item the what's-new dialog opens with.
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(((String) list.getAdapter().getItem(0)).startsWith("• Tutorial"));
    }

    @Test
    public void sharePicksAFileAndSharesItThroughTheFileProvider() throws Exception {
        seenWhatsNew();
        MainActivity activity = start();
        new File(app.getShareDir(), "sub").mkdirs();
        try (FileWriter w = new FileWriter(new File(app.getShareDir(), "sub/data.csv"))) {
            // The file is 4 + 4 = 8 characters, which the provider query below reports as its
            // size.
            w.write("x,y\n1,2\n");
        }
        activity.findViewById(R.id.ibtn_share).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;

        // The picker is started with the same intent the share button sent.
        fileManager_activity picker = Robolectric.buildActivity(fileManager_activity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.lv);
        // The share folder is the top: no ".." row there, and ".." from sub/ comes back to it.
        assertEquals("sub/", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertEquals("..", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertEquals("sub/", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        // Inside sub/, row 0 is ".." and row 1 is data.csv, and clicking the file returns its
        // absolute path under FILENAME.
        assertEquals("data.csv", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(app.getShareDir() + "/sub/data.csv", result.getStringExtra("FILENAME"));

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        // The started intent wraps the send intent under EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared path maps onto a file-provider URI that keeps the sub/data.csv part under its
        // share segment.
        assertEquals("content://com.example.linearregressionplayground.myfileprovider/files/share/sub/data.csv", uri.toString());
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            c.moveToFirst();
            // The provider's query gives the file name in column 0 and its size in column 1.
            assertEquals("data.csv", c.getString(0));
            assertEquals(8, c.getLong(1));
        }
        // backing out of the picker gives no result intent: nothing new is started
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // What comes out is the picker launch made by the share button, so the cancel started
        // nothing new.
        assertEquals(pick.getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void anUpdateArrivingAfterTheLauncherWasCollectedIsDropped() throws Exception {
        seenWhatsNew();
        MainActivity activity = start();
        // The UI handler is passed with the name of its field that points back at the activity and
        // the message code 1000.
        sendAfterCollected(activity.uiHandler, "activityRef", 1000);
    }

    @Test
    public void backAsksBeforeLeaving() {
        seenWhatsNew();
        MainActivity activity = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(back);
        // Negative dismisses the back dialog, neutral opens the more-apps screen, and only
        // positive finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(back);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Activity_moreapp.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.dispatchKeyEvent(back);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackBranchReportsMissingFoldersAndEmailsThem() {
        seenWhatsNew();
        MainActivity activity = start();
        // Deleting the temp folder makes the missing folder show up in the feedback text below.
        new File(app.getTempDir()).delete();
        // The random source always returns 1, so the first tile's click takes the feedback branch
        // instead of opening the tutorial.
        activity.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 1;
            }
        };
        ((GridView) activity.findViewById(R.id.gv)).performItemClick(null, 0, 0);
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("RRE:1", shadowOf(dlg).getMessage().toString());
        // While the prompt is showing, nothing has been started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        dlg.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button opens a chooser around a SENDTO mail whose body includes the temp
        // folder path.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(app.getTempDir()));
    }
}
