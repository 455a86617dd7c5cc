/*
 * Opens the more-apps list the way the app does, through AppLinkUtil.openMoreApps, then relaunches
 * Activity_moreapp with the intent that call started. It checks the title, that the first row (a
 * header) is disabled, and that tapping an app row opens its store page.
 */
package com.norritec.more_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.norritec.linearregressionplayground.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import links.AppLinkUtil;

@RunWith(RobolectricTestRunner.class)
public class Activity_moreappTest {
    @Test
    public void rowsOpenTheirStorePagesAndHeadersCantBeTapped() {
        Activity_moreapp host = Robolectric.buildActivity(Activity_moreapp.class).setup().get();
        AppLinkUtil.openMoreApps(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Reusing the captured intent carries whatever openMoreApps put on it into the activity
        // under test.
        Activity_moreapp activity = Robolectric.buildActivity(Activity_moreapp.class, intent).setup().get();
        assertEquals("More apps", activity.getTitle().toString());

        ListView list = activity.findViewById(R.id.listview);
        assertFalse(list.getAdapter().isEnabled(0));
        // rows: Utilities header, 2 apps, Sports header, then its first app
        list.performItemClick(null, 4, 4);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.mysportstracker", store.getDataString());
    }
}
