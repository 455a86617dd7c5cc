// Stand-in for AndroidX AppCompat's Toolbar (not served here): the framework Toolbar, so that it
// can be the activity's action bar.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
