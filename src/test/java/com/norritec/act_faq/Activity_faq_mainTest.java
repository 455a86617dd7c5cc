/*
 * Starts the FAQ, tutorial and Python list screens and clicks every row in turn. Each click must
 * start Activity_webview with an "html" extra that names a file the app's assets can open.
 */
package com.norritec.act_faq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.norritec.act_lang_py.Activity_lang_py_main;
import com.norritec.act_tutorial.Activity_tutorial_main;
import com.norritec.common.Activity_webview;
import com.norritec.linearregressionplayground.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The FAQ, tutorial and Python lists: every row opens an asset page that exists.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_faq_mainTest {
    /**
     * Started intents are taken from the shadow queue one at a time, so each click is checked
     * against its own page. A row that starts nothing gives null and fails on getComponent, and a
     * missing asset fails when open throws.
     */
    void everyRowOpensAnAssetPage(Class<? extends Activity> screen, int rows) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ListView list = activity.findViewById(R.id.lv);
        assertEquals(rows, list.getAdapter().getCount());
        for (int i = 0; i < rows; i++) {
            list.performItemClick(null, i, i);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(Activity_webview.class.getName(), page.getComponent().getClassName());
            activity.getAssets().open(page.getStringExtra("html")).close();
        }
    }

    @Test
    public void faqTutorialAndPythonRowsOpenTheirPages() throws Exception {
        everyRowOpensAnAssetPage(Activity_faq_main.class, 3);
        everyRowOpensAnAssetPage(Activity_tutorial_main.class, 6);
        everyRowOpensAnAssetPage(Activity_lang_py_main.class, 5);
    }
}
