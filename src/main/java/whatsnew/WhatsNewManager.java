package whatsnew;

import android.content.Context;
import android.content.SharedPreferences;

import com.norritec.linearregressionplayground.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The what's-new entries (string array whatsnew_entries, oldest first). They are shown until
 * marked seen; an entry added later shows them again.
 */
public class WhatsNewManager {
    private final SharedPreferences pref;
    private final int entryCount;

    public WhatsNewManager(Context context) {
        pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        entryCount = context.getResources().getStringArray(R.array.whatsnew_entries).length;
    }

    public boolean shouldShow() {
        return pref.getInt("whatsnew_seen", 0) < entryCount;
    }

    public ArrayList getEntries(Context context) {
        return new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.whatsnew_entries)));
    }

    public void markSeen(Context context) {
        pref.edit().putInt("whatsnew_seen", entryCount).commit();
    }
}
