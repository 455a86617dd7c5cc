// Stand-in for AndroidX Activity's OnBackPressedCallback (not served here).
package androidx.activity;

public abstract class OnBackPressedCallback {
    private final boolean enabled;

    public OnBackPressedCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public abstract void handleOnBackPressed();
}
