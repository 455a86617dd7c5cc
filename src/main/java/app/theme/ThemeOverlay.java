/*
 * Builds a themed Context for a view from its XML attributes. The themeOverlay attribute, resolved
 * through the attribute set and the default style, picks a style to wrap the context with.
 * android:theme, or appTheme when that is unset, is then applied over the wrapper.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.norritec.linearregressionplayground.R;

public abstract class ThemeOverlay {

    private static final int[] themeAttrs = {android.R.attr.theme, R.attr.appTheme};
    private static final int[] styleAttrs = {R.attr.themeOverlay};

    private static int readThemeOverlay(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, themeAttrs);
        int androidOverlay = array.getResourceId(0, 0);
        int appOverlay = array.getResourceId(1, 0);
        array.recycle();
        // android:theme wins whenever it is set; otherwise appTheme is used, and 0 means neither
        // is set.
        return androidOverlay != 0 ? androidOverlay : appOverlay;
    }

    private static int readStyleResource(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
        int style = array.getResourceId(0, 0);
        array.recycle();
        return style;
    }

    // Wraps the context with the overlay style unless it is already wrapped with that style
    public static Context wrapContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int style = readStyleResource(context, attrs, defStyleAttr, defStyleRes);
        // Compares style resource ids, so a wrapper built with a different style still gets
        // wrapped again.
        boolean wrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == style;
        if (style == 0 || wrapped) {
            return context;
        }

        Context wrappedContext = new ContextThemeWrapper(context, style);
        int overlay = readThemeOverlay(context, attrs);
        if (overlay != 0) {
            // Passing true lets the overlay replace attributes that the wrapping style already
            // set.
            wrappedContext.getTheme().applyStyle(overlay, true);
        }
        return wrappedContext;
    }
}
