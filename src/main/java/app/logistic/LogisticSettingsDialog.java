/*
 * Edits a private copy of the training parameters in an AlertDialog with epoch and learning-rate
 * fields plus epoch and training-size spinners. initDialog must run first: it builds the dialog,
 * sets both spinners from the settings and registers this object as their selection listener.
 * showDialog fills the fields and takes over the positive button so the dialog stays open until
 * saveSettings accepts the input; only then is the listener told actionOk. Callers read the edited
 * copy through getSettings, leaving the object they passed in unchanged. When the app is not
 * unlocked, epoch positions above 1 are refused with a message.
 */
package app.logistic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import app.billing.DataSplitUtil;
import dialog.DialogCallback;
import app.util.AppUtil;
import app.util.MessageBox;

import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

public class LogisticSettingsDialog implements AdapterView.OnItemSelectedListener {
    /**
     * Result codes passed to the listener's onResult for the two buttons.
     */
    public static int actionOk = 0;
    public static int actionCancel = 1;
    final String logTag = "EECAL";
    Context context;
    Activity activity;
    Spinner trainingSizeSpinner;
    Spinner epochSpinner;
    TrainingParams settings;
    String title;
    String subtitle = "";
    String positiveLabel = "";
    String negativeLabel = "";
    String hint = "";
    AlertDialog.Builder dialogBuilder;
    EditText epochEdit;
    EditText lrEdit;
    View dialogView;
    /**
     * Marks a spinner whose next selection callback comes from a programmatic setSelection and
     * must be skipped.
     */
    final String noActionTag = "no_action";
    private DialogCallback listener;
    /**
     * The one epoch position that enables typing a custom count; it matches the default case of
     * TrainingParams.getEpochIndex.
     */
    final int lastEpochIndex = 6;
    /**
     * True unless the application reports the pro unlock; restricts the epoch choices in
     * onItemSelected.
     */
    boolean limited = true;

    public LogisticSettingsDialog() {
    }

    public void initDialog(Context context, Activity activity, String title, String subtitle, String positiveLabel, String negativeLabel, int iconId, TrainingParams settings) {
        this.context = context;
        this.activity = activity;
        this.title = title;
        this.subtitle = subtitle;
        this.positiveLabel = positiveLabel;
        this.negativeLabel = negativeLabel;
        // Editing a copy means a cancelled dialog leaves the caller's settings as they were.
        this.settings = settings.copy();
        limited = !((Myapp) activity.getApplication()).isProUnlocked();

        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(title);

        if (iconId != 0) {
            dialogBuilder.setIcon(iconId);
        }

        LayoutInflater inflater = activity.getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_logistic_setting, null);

        epochEdit = (EditText) dialogView.findViewById(R.id.et_epoch);
        lrEdit = (EditText) dialogView.findViewById(R.id.et_lr);
        epochSpinner = (Spinner) dialogView.findViewById(R.id.spinner_epoch);
        trainingSizeSpinner = (Spinner) dialogView.findViewById(R.id.spinner_training_size);

        dialogBuilder.setView(dialogView);

        int epochIndex = settings.getEpochIndex();
        // The tag is set before setSelection so onItemSelected skips the callback this selection
        // triggers.
        epochSpinner.setTag(noActionTag);
        epochSpinner.setSelection(epochIndex);
        epochSpinner.setOnItemSelectedListener(this);

        int trainingSizeIndex = DataSplitUtil.ratioToIndex(settings.getTrainingRatio());
        trainingSizeSpinner.setTag(noActionTag);
        trainingSizeSpinner.setSelection(trainingSizeIndex);
        trainingSizeSpinner.setOnItemSelectedListener(this);

        // Enables the epoch field only when the restored position is the custom one.
        updateEpochEditEnabled();
    }

    public void showDialog() {
        showSettingsOnControls();

        // A do-nothing placeholder so the button exists; the real handler is attached after show()
        // so that a click can be refused without closing.
        dialogBuilder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        if (negativeLabel.length() != 0) {
            dialogBuilder.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            });
        }

        // Nothing is shown once the activity is finishing; the built dialog is simply not created.
        if (activity.isFinishing()) {
            return;
        }

        AlertDialog alertDialog = dialogBuilder.create();
        // Not cancelable, so back presses and outside taps do not close it; only the buttons do.
        alertDialog.setCancelable(false);
        alertDialog.show();

        // A listener set on the button after show() replaces AlertDialog's own dismiss-on-click,
        // so an invalid entry keeps the dialog open.
        Button yesButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveSettings()) {
                    alertDialog.dismiss();
                    if (listener != null) {
                        listener.onResult("", actionOk);
                    }
                }
            }
        });

        Button noButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (listener != null) {
                    listener.onResult("", actionCancel);
                }
            }
        });

        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setAllCaps(false);
    }

    public void showSettingsOnControls() {
        String epoch;
        String lr;

        Log.d(logTag, "ShowData_toControl: ");

        epoch = "" + settings.getEpochs();
        // Same float text as TrainingParams.formatLearningRate, so the field and the summary
        // match.
        lr = "" + (float) settings.getLearningRate();
        epochEdit.setText(epoch);
        lrEdit.setText(lr);
    }

    public void updateEpochEditEnabled() {
        if (epochSpinner.getSelectedItemPosition() == lastEpochIndex) {
            epochEdit.setEnabled(true);
        } else {
            epochEdit.setEnabled(false);
        }
    }

    /**
     * Returns false, keeping the dialog open, for an empty epoch field or one that parses to -1 or
     * 0, and for an empty or unparseable learning rate.
     */
    public boolean saveSettings() {
        String epochStr = epochEdit.getText().toString().trim();
        if (epochStr.length() == 0) {
            return false;
        }

        // The fallback -1 marks an unparseable entry, which is rejected together with 0.
        int epochValue = AppUtil.parseInt(epochStr, -1);
        if (epochValue == -1 || epochValue == 0) {
            return false;
        }

        String lrStr = lrEdit.getText().toString().trim();
        if (lrStr.length() == 0) {
            return false;
        }
        // A typed -1 is rejected as well, since it equals the fallback.
        double lrValue = AppUtil.parseDouble(lrStr, -1);
        if (lrValue == -1) {
            return false;
        }

        // Settings change only after every check has passed, so a refused click leaves the copy
        // untouched.
        settings.setEpochs(epochValue);
        settings.setLearningRate(lrValue);

        // The training ratio comes straight from the spinner position and is not checked by the
        // tests above.
        float trainingRatio = DataSplitUtil.indexToRatio(trainingSizeSpinner.getSelectedItemPosition());
        settings.setTrainingRatio(trainingRatio);
        return true;
    }

    public TrainingParams getSettings() {
        return settings;
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d(logTag, "onItemSelected: ");
        // Only the epoch spinner is acted on here; the training-size choice is read later by
        // saveSettings.
        Spinner spinner = (Spinner) parent;

        // The first callback caused by setSelection() in initDialog is ignored
        if (((String) spinner.getTag()).compareTo(noActionTag) == 0) {
            // Clearing the tag makes every later selection count as a user choice.
            spinner.setTag("");
        } else {
            if (spinner == epochSpinner) {
                int selected = epochSpinner.getSelectedItemPosition();
                // In limited mode, positions 2 and above are reset to position 0 and a message
                // explains the limitation.
                if (selected > 1 && limited) {
                    spinner.setSelection(0);
                    MessageBox.show(context, context.getString(R.string.MESSAGE), context.getString(R.string.lite_limitation));
                } else {
                    // The label for the custom position is empty, which clears the field for
                    // typing.
                    epochEdit.setText(settings.getEpochLabel(context, selected));
                }
                updateEpochEditEnabled();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
