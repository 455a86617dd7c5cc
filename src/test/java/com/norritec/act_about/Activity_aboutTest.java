/*
 * Robolectric tests of the about screen. They cover the version text and lock icon, the unlock
 * button with nothing bought and after a recorded purchase, the offline message for purchase and
 * restore, the web pages and licence list, the menu's share, rate and more-apps entries, and the
 * support mail. Each test starts a fresh activity through start. Screens that would open are read
 * back from the shadow's queue of started intents instead of being launched.
 */
package com.norritec.act_about;

import static com.norritec.group_ml.ScreenSteps.sendAfterCollected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.act_opensource.Activity_opensource;
import com.norritec.common.Activity_webview;
import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;
import com.norritec.more_app.Activity_moreapp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import purchase.AboutListAdapter;

@RunWith(RobolectricTestRunner.class)
public class Activity_aboutTest {
    Activity_about start() {
        Activity_about activity = Robolectric.buildActivity(Activity_about.class).setup().get();
        // Idles the main looper after setup, so work the activity posted while starting has run
        // before any assertion.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    String nextScreen(Activity_about activity) {
        // Takes the next intent the activity started and returns the class it targets; each call
        // uses up one intent.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsVersionAndLockAndThePurchaseRequestAnswersUnpaid() {
        Activity_about activity = start();
        assertEquals("Version : 1.0", ((TextView) activity.findViewById(R.id.tv_appver)).getText().toString());
        // The resource id the drawable was created from tells which lock icon is shown.
        assertEquals(R.drawable.icon_lock128, shadowOf(activity.lockIcon.getDrawable()).getCreatedFromResId());
        Button unlock = activity.findViewById(R.id.btn_unlock);
        assertTrue(unlock.isEnabled());
        // Pressing unlock with no purchase recorded leaves the button enabled and pro still
        // locked.
        unlock.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(unlock.isEnabled());
        assertFalse(((Myapp) activity.getApplication()).isProUnlocked());

        // A null active network makes the device look offline to the screen.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A long press on the version text opens a dialog whose OK leads to the network check,
        // which answers with the No_internet message.
        activity.findViewById(R.id.tv_appver).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.No_internet), shadowOf(offline).getMessage().toString());
    }

    @Test
    public void anUpdateArrivingAfterTheScreenWasCollectedIsDropped() throws Exception {
        Activity_about activity = start();
        // The helper gets the handler, the name of the handler's field that refers to the screen,
        // and 1000; the test passes when a message arriving after the screen is gone is dropped
        // without an error.
        sendAfterCollected(activity.aboutHandler, "activityReference", 1000);
    }

    @Test
    public void aBoughtFeatureShowsUnlocked() {
        // The purchase is recorded through a static call, so it outlives this test; the finally
        // block clears it so later tests see nothing bought.
        AboutListAdapter.recordPurchaseForTest("sku_linear_regression_unlock", true);
        try {
            Activity_about activity = start();
            assertEquals(R.drawable.icon_unlock128, shadowOf(activity.lockIcon.getDrawable()).getCreatedFromResId());
            assertFalse(activity.findViewById(R.id.btn_unlock).isEnabled());
            assertTrue(((Myapp) activity.getApplication()).isProUnlocked());
        } finally {
            AboutListAdapter.recordPurchaseForTest("sku_linear_regression_unlock", false);
        }
    }

    @Test
    public void featuresAndLicencePagesOpenInTheWebView() throws Exception {
        Activity_about activity = start();
        activity.findViewById(R.id.btn_features).performClick();
        Intent features = shadowOf(activity).getNextStartedActivity();
        assertEquals("features.htm", features.getStringExtra("html"));
        // Opening the dark variant checks that this asset exists too; open throws if the file is
        // missing.
        activity.getAssets().open("features_dark.htm").close();

        activity.findViewById(R.id.tv_opensource).performClick();
        assertEquals(Activity_opensource.class.getName(), nextScreen(activity));
        Activity_opensource licences = Robolectric.buildActivity(Activity_opensource.class).setup().get();
        ListView list = licences.findViewById(R.id.lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Clicks row i with a null view and an id equal to the position; each row must open
            // the web view on an asset that exists.
            list.performItemClick(null, i, i);
            Intent page = shadowOf(licences).getNextStartedActivity();
            assertEquals(Activity_webview.class.getName(), page.getComponent().getClassName());
            activity.getAssets().open(page.getStringExtra("html")).close();
        }
    }

    @Test
    public void menuSharesRatesShowsMoreAppsAndRestores() {
        Activity_about activity = start();
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        // The share intent arrives wrapped as the outer intent's EXTRA_INTENT, so the real intent
        // is read from there.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        shadowOf(activity).clickMenuItem(R.id.menu_rate);
        // The rate entry opens a URI with the market scheme.
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        shadowOf(activity).clickMenuItem(R.id.menu_moreapp);
        assertEquals(Activity_moreapp.class.getName(), nextScreen(activity));

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Restore also checks the network first and shows No_internet when the device is offline.
        shadowOf(activity).clickMenuItem(R.id.menu_restore);
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.No_internet), shadowOf(offline).getMessage().toString());
    }

    @Test
    public void supportButtonWritesAnEmail() {
        Activity_about activity = start();
        activity.findViewById(R.id.btn_support).performClick();
        // The mail intent is wrapped the same way as share; it must use SENDTO with the support
        // address as the first EXTRA_EMAIL entry.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
