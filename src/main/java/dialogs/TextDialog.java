/*
 * Wraps selectable monospaced text in a horizontal scroller nested in a vertical one, so long
 * lines and many rows both stay reachable, and shows it in a dialog with a single OK button.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norritec.linearregressionplayground.R;

/**
 * Shows a block of text, such as a matrix, in a fixed-width font that scrolls both ways, with an
 * OK button.
 */
public class TextDialog {
    AlertDialog.Builder builder;

    public void init(Context context, Activity activity, String title, String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTypeface(Typeface.MONOSPACE);
        textView.setTextIsSelectable(true);
        // 16 dp in pixels on every side; at density 3.0 that is 48 px.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        HorizontalScrollView wide = new HorizontalScrollView(activity);
        wide.addView(textView);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(wide);

        builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setView(scroll);
        // A null listener leaves the OK button with only its default action of closing the dialog.
        builder.setPositiveButton(context.getString(R.string.OK), null);
    }

    public void show() {
        builder.create().show();
    }
}
