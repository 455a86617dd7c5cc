/*
 * Builds an AlertDialog around an inflated layout with one text field, which is prefilled with the
 * current value. init creates the builder and finds the field. show adds the buttons, displays the
 * dialog, then replaces the OK and Cancel click handlers so that an out-of-range entry shows a
 * toast and keeps the dialog open. Either button reports through the callback with okResult or
 * cancelResult, after which getValue returns the last parsed number.
 */
package app.knn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.util.AppUtil;

import com.norritec.linearregressionplayground.R;

import dialog.DialogCallback;

/**
 * Shows a number prompt that accepts only values from minValue to maxValue inclusive. Call init
 * before show, and setCallback before either button is pressed.
 */
public class IntRangeInputDialog {
    Context context;
    Activity activity;
    /**
     * okResult keeps Java's default of 0, so callers see 0 for OK and 1 for Cancel; both fields
     * are static and shared by every instance.
     */
    public static int okResult;
    public static int cancelResult = 1;

    String title;
    int value;
    int maxValue;
    int minValue;
    EditText inputField;

    AlertDialog.Builder builder;
    View dialogView;
    private DialogCallback callback;

    public void init(Context context, Activity activity, String title, int value, int maxValue, int minValue) {
        this.context = context;
        this.activity = activity;
        this.title = title;
        this.value = value;
        this.maxValue = maxValue;
        this.minValue = minValue;

        builder = new AlertDialog.Builder(context);
        builder.setTitle(title);

        LayoutInflater inflater = activity.getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_input_int_range, null);
        builder.setView(dialogView);

        inputField = (EditText) dialogView.findViewById(R.id.et_input);

    }

    public void show() {
        fillInput();
        builder.setPositiveButton(context.getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setNegativeButton(context.getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        final AlertDialog dialog = builder.create();
        // Not cancelable, so the back key or an outside tap cannot close it without going through
        // a callback.
        dialog.setCancelable(false);

        dialog.show();

        //Overriding the handler immediately after show()
        Button btnOK = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Setting the listener on the Button itself bypasses the dialog's automatic dismiss, so
        // the dialog stays open until dismiss is called.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // value is overwritten before the range check, so a rejected entry still changes
                // what getValue returns.
                value = AppUtil.parseInt(inputField.getText().toString().trim(),1);
                // Bounds are inclusive: with minValue 1 and maxValue 10, an entry of 10 is
                // accepted and 11 is rejected.
                if (value < minValue || value > maxValue)
                {
                    Toast.makeText(context,"Value must between (" + minValue + "," + maxValue + ")",Toast.LENGTH_SHORT).show();
                    return;
                }


                dialog.dismiss();
                callback.onResult("", okResult);
            }
        });

        Button btnCancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onResult("", cancelResult);
            }
        });
    }

    /**
     * Needs init to have run first, because inputField is found there.
     */
    public void fillInput() {
        inputField.setText("" + value);
    }

    public int getValue(){
        return value;
    }

    public void setCallback(DialogCallback listener)
    {
        this.callback = listener;
    }
}
