/*
 * Follows one language change across screens. The preferences list starts Activity_lang for a
 * result and row 2 is picked there. The result is handed back, and preferences finishes and starts
 * a fresh copy of itself that must show the new language.
 */
package com.norritec.act_preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.norritec.act_lang.Activity_lang;
import com.norritec.linearregressionplayground.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Activity_preferencesTest {
    @Test
    public void pickedLanguageSurvivesThePreferencesOwnSave() {
        ActivityController<Activity_preferences> prefs = Robolectric.buildActivity(Activity_preferences.class).setup();
        ListView rows = prefs.get().findViewById(R.id.lv);
        assertEquals("System default", rows.getAdapter().getItem(0));
        rows.performItemClick(null, 0, 0);
        Intent toLang = shadowOf(prefs.get()).getNextStartedActivityForResult().intent;
        assertEquals(Activity_lang.class.getName(), toLang.getComponent().getClassName());

        Activity_lang lang = Robolectric.buildActivity(Activity_lang.class, toLang).setup().get();
        ((ListView) lang.findViewById(R.id.lv)).performItemClick(null, 2, 2);
        assertTrue(lang.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lang).getResultCode());

        // Null data is passed, so preferences acts on the result code alone.
        shadowOf(prefs.get()).receiveResult(toLang, Activity.RESULT_OK, null);
        assertTrue(prefs.get().isFinishing());
        // Preferences is torn down before the stored index is read, so any write it makes while
        // pausing, stopping or being destroyed has already happened.
        prefs.pause().stop().destroy();
        assertEquals(2, lang.getSharedPreferences("pref", 0).getInt("locale_idx", 0));

        Activity_preferences restarted = Robolectric.buildActivity(Activity_preferences.class, shadowOf(prefs.get()).getNextStartedActivity()).setup().get();
        // Row 0 now reads "Deutsch" where it read "System default" before the change.
        assertEquals("Deutsch", ((ListView) restarted.findViewById(R.id.lv)).getAdapter().getItem(0));
    }
}
