/*
 * setup builds the two number fields and an AlertDialog.Builder. show then creates and shows the
 * dialog and only afterwards replaces the buttons' listeners, and the callback from setCallback is
 * told the outcome. The calls have to come in the order setup, show, and then setCallback before
 * any button is pressed. x and y keep the values passed to setup until OK accepts new ones.
 */
package pointlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norritec.linearregressionplayground.R;

import java.math.BigDecimal;

import app.util.NumberParser;
import dialog.DialogCallback;

/**
 * Asks for the x and y of a data point. OK keeps the dialog open while either text is no number;
 * otherwise the callback gets ACTION_OK (read the point with getX and getY) or ACTION_CANCEL.
 */
public class DataPointDialog {
    public static final int ACTION_OK = 1;
    public static final int ACTION_CANCEL = 2;

    Context context;
    AlertDialog.Builder builder;
    EditText xField;
    EditText yField;
    /**
     * These change only when OK accepts both fields, so after a cancel getX and getY still return
     * the values from setup.
     */
    double x;
    double y;
    private DialogCallback callback;

    public void setup(Context context, Activity activity, String title, double x, double y) {
        this.context = context;
        this.x = x;
        this.y = y;
        xField = numberField(activity, "x", x);
        yField = numberField(activity, "y", y);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(xField);
        layout.addView(yField);

        builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setView(layout);
        // The listeners are null here because the real ones are set on the buttons in show; a
        // builder listener would close the dialog even when the input is bad.
        builder.setPositiveButton(context.getString(R.string.OK), null);
        builder.setNegativeButton(context.getString(R.string.CANCEL), null);
    }

    private EditText numberField(Activity activity, String hint, double value) {
        EditText field = new EditText(activity);
        field.setHint(hint);
        // Lets the number keypad enter a sign and a decimal point.
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // BigDecimal.valueOf uses the double's shortest decimal text, and stripTrailingZeros with
        // toPlainString then drops trailing zeros without switching to exponent form: 2.50 shows
        // as 2.5, and 100.0 shows as 100 rather than 1E+2.
        field.setText(BigDecimal.valueOf(value).stripTrailingZeros().toPlainString());
        return field;
    }

    /** The number in the field, or NaN after marking the field as wrong. */
    private double read(EditText field) {
        // NaN is passed as the fallback, so the check below uses NaN as the mark of text that
        // could not be read.
        double number = NumberParser.parse(field.getText().toString(), Double.NaN);
        if (Double.isNaN(number)) {
            field.setError(context.getString(R.string.invalid_number));
        }
        return number;
    }

    public void show() {
        final AlertDialog dialog = builder.create();
        // Not cancelable, so the back key or a tap outside cannot close the dialog without the
        // callback hearing about it.
        dialog.setCancelable(false);
        dialog.show();
        // getButton returns the buttons only after show, so the listeners are replaced here. This
        // listener does not dismiss the dialog on its own, which keeps it open when the input is
        // bad.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read before the check, so every invalid field gets its error
                // mark, not only the first one.
                double newX = read(xField);
                double newY = read(yField);
                if (Double.isNaN(newX) || Double.isNaN(newY)) {
                    return;
                }
                x = newX;
                y = newY;
                dialog.dismiss();
                // x and y are already set here, so the callback can read the new point with getX
                // and getY.
                callback.onResult("", ACTION_OK);
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onResult("", ACTION_CANCEL);
            }
        });
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setCallback(DialogCallback listener) {
        this.callback = listener;
    }
}
