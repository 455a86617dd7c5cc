/*
 * Starts the web page screen with "html", "Title" and "web" extras. The page is loaded from the
 * asset folder, the title is set, and the web menu item opens the address with a view intent.
 */
package com.norritec.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.norritec.linearregressionplayground.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Activity_webview_webTest {
    @Test
    public void showsThePageAndTheMenuOpensTheWebAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_webview_web.class)
                .putExtra("html", "features.htm").putExtra("Title", "Features").putExtra("web", "www.example.org");
        Activity_webview_web a = Robolectric.buildActivity(Activity_webview_web.class, intent).setup().get();
        assertEquals("file:///android_asset/features.htm", shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals("Features", a.getTitle());

        shadowOf(a).clickMenuItem(R.id.menu_web);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("http://www.example.org"), opened.getData());
    }
}
