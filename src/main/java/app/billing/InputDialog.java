/*
 * Builds a number-entry AlertDialog in setup, then show creates and displays it and replaces the
 * button handlers so OK can check the text before closing. Calls go setup, setCallback, show, and
 * getValue after RESULT_OK. The value holds the starting number until a valid OK replaces it.
 */
package app.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.norritec.linearregressionplayground.R;

import java.math.BigDecimal;

import app.util.NumberParser;
import dialog.DialogCallback;

/**
 * Asks for one number, shown with its previous value. OK with a text that is no number keeps the
 * dialog open; otherwise the callback gets RESULT_OK (read the number with getValue) or
 * RESULT_CANCEL.
 */
public class InputDialog {
    public static final int RESULT_OK = 1;
    public static final int RESULT_CANCEL = 2;

    Context context;
    AlertDialog.Builder builder;
    EditText inputField;
    double value;
    private DialogCallback callback;

    public void setup(Context context, Activity activity, String title, double value) {
        this.context = context;
        this.value = value;
        inputField = new EditText(activity);
        inputField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // The number is written without a trailing fraction or exponent: 1000.0 becomes "1000" and
        // 2.50 becomes "2.5".
        inputField.setText(BigDecimal.valueOf(value).stripTrailingZeros().toPlainString());

        builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setView(inputField);
        // Null listeners here, because a builder listener always dismisses the dialog. The real
        // handlers are attached in show.
        builder.setPositiveButton(context.getString(R.string.OK), null);
        builder.setNegativeButton(context.getString(R.string.CANCEL), null);
    }

    public void show() {
        final AlertDialog dialog = builder.create();
        // Back presses and outside taps can't close it, so the callback always gets one of the two
        // results.
        dialog.setCancelable(false);
        dialog.show();
        // getButton only returns the button once the dialog is shown, so this must follow
        // dialog.show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or unparsable text gives NaN, which marks the field with an error and
                // leaves the dialog open.
                double number = NumberParser.parse(inputField.getText().toString(), Double.NaN);
                if (Double.isNaN(number)) {
                    inputField.setError(context.getString(R.string.invalid_number));
                    return;
                }
                value = number;
                dialog.dismiss();
                // The callback must be set before OK is tapped. The first argument is always an
                // empty string.
                callback.onResult("", RESULT_OK);
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onResult("", RESULT_CANCEL);
            }
        });
    }

    public double getValue() {
        return value;
    }

    public void setCallback(DialogCallback listener) {
        this.callback = listener;
    }
}
