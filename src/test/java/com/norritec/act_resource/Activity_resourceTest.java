/*
 * Tests the resource link list. Titles must be in case-insensitive order, and the first click on a
 * link asks for confirmation in a dialog. Declining starts nothing, and accepting starts an
 * ACTION_VIEW intent for the link's url. A later click on another row then opens its url with no
 * dialog.
 */
package com.norritec.act_resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.norritec.linearregressionplayground.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Activity_resourceTest {
    @Test
    public void linksAreSortedAskedOnceAndOpenedInTheBrowser() {
        Activity_resource activity = Robolectric.buildActivity(Activity_resource.class).setup().get();
        ListView list = activity.findViewById(R.id.lv);
        // Comparing each title with the one before it proves the whole list is sorted; an empty
        // list would pass this loop but fail at getItem(0) below.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            String before = ((ResourceLink) list.getAdapter().getItem(i - 1)).title;
            assertTrue(before.compareToIgnoreCase(((ResourceLink) list.getAdapter().getItem(i)).title) <= 0);
        }
        ResourceLink first = (ResourceLink) list.getAdapter().getItem(0);

        list.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The looper is idled so that work posted by the button click runs before the
        // started-activity queue is checked.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());

        list.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(first.url, browser.getDataString());

        // reset forgets the earlier dialog, so a null below means the second click showed no new
        // dialog.
        ShadowAlertDialog.reset();
        list.performItemClick(null, 1, 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(((ResourceLink) list.getAdapter().getItem(1)).url, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
