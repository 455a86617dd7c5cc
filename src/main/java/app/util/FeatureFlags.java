package app.util;

import android.content.Context;

import com.norritec.linearregressionplayground.Myapp;

import java.util.EnumMap;

/**
 * Process-wide on/off flags, one per key, and the folder the launcher's file picker opens.
 */
public class FeatureFlags {
    public enum FeatureKey {e6, e12, e24}

    private static FeatureFlags instance;
    private final EnumMap<FeatureKey, Boolean> flags = new EnumMap<>(FeatureKey.class);

    public static FeatureFlags getInstance() {
        if (instance == null) {
            instance = new FeatureFlags();
        }
        return instance;
    }

    public void enable(FeatureKey key) {
        flags.put(key, true);
    }

    public void disable(FeatureKey key) {
        flags.put(key, false);
    }

    public void reset(FeatureKey key) {
        flags.remove(key);
    }

    /**
     * The app's share folder, where its exported and imported files are kept.
     */
    public String getDefaultPath(Context context) {
        return ((Myapp) context.getApplicationContext()).getShareDir();
    }
}
