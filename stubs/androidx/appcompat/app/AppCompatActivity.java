// Stand-in for AndroidX AppCompat's AppCompatActivity (not served here): a plain framework
// Activity with the members this app calls; the Toolbar becomes the framework action bar.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {
    private final OnBackPressedDispatcher dispatcher = new OnBackPressedDispatcher(this::onDefaultBack);

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return dispatcher;
    }

    @Override
    public void onBackPressed() {
        dispatcher.onBackPressed();
    }

    private void onDefaultBack() {
        super.onBackPressed();
    }
}
