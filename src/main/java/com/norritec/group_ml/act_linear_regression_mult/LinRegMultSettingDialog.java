/*
 * Shows a modal dialog that edits a private copy of a LinRegMultSetting. setup must run first: it
 * inflates the layout, loads the copy into the radio groups, spinners and check boxes, and
 * attaches listeners; showDialog then fills the text fields and shows the dialog. Radio changes
 * are written into the copy at once, while the text fields, training-size spinner and check boxes
 * are written only when the positive button passes applyInput. The caller gets RESULT_POSITIVE or
 * RESULT_NEGATIVE through the result listener and reads the edited copy with getSetting.
 */
package com.norritec.group_ml.act_linear_regression_mult;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import app.billing.DataSplitUtil;
import dialog.ConfirmDialog;
import dialog.DialogCallback;
import links.AppLinkUtil;
import app.util.AppUtil;

import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

public class LinRegMultSettingDialog implements AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener
{
    Context context;
    Myapp app;
    Activity activity;
    View view;
    String title;
    AlertDialog.Builder builder;
    RadioGroup typeGroup, randomGroup;
    RadioButton normalEqnButton, gradientButton;
    LinearLayout gradientLayout;
    EditText epochEdit, learningRateEdit;
    Spinner epochSpinner, trainingSizeSpinner;
    CheckBox earlyStopBox, loggingBox;

    String message = "", positiveLabel = "", negativeLabel = "", neutralLabel = "";
    /**
     * Set on a spinner just before a programmatic setSelection; onItemSelected clears it and skips
     * that first callback, so loading the dialog does not overwrite the epoch field.
     */
    final String noActionTag = "no_action";
    final String logTag = "EECAL";
    /**
     * Must match the position getEpochIndex returns for a count outside the presets.
     */
    final int customEpochIndex = 6;
    public static int RESULT_POSITIVE = 0;
    public static int RESULT_NEGATIVE = 1;
    LinRegMultSetting setting;
    private DialogCallback resultListener;
    boolean pending = true;

    public void setup(Myapp myapp, Context context, Activity activity, String title, String message, String positiveLabel, String negativeLabel, int iconID, LinRegMultSetting setting)
    {
        this.app = myapp;
        this.context = context;
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.positiveLabel = positiveLabel;
        this.negativeLabel = negativeLabel;
        // Works on a copy so a cancelled dialog leaves the caller's setting unchanged.
        this.setting = setting.copy();

        this.builder = new AlertDialog.Builder(context);
        builder.setTitle(title);

        if (iconID != 0)
        {
            builder.setIcon(iconID);
        }
        view = activity.getLayoutInflater().inflate(R.layout.dialog_linreg_mult_setting, null);

        typeGroup = view.findViewById(R.id.rg_type);
        typeGroup.setOnCheckedChangeListener(this);
        epochEdit = view.findViewById(R.id.et_epoch);
        learningRateEdit = view.findViewById(R.id.et_lr);
        epochSpinner = view.findViewById(R.id.spinner_epoch);
        trainingSizeSpinner = view.findViewById(R.id.spinner_training_size);
        gradientLayout = view.findViewById(R.id.ll_gradient);
        earlyStopBox = view.findViewById(R.id.cb_early_stop);
        loggingBox = view.findViewById(R.id.cb_logging);
        normalEqnButton = view.findViewById(R.id.rad_normal_eqn);
        gradientButton = view.findViewById(R.id.rad_gradient);
        randomGroup = view.findViewById(R.id.rg_random);

        builder.setView(view);  // attach content view to builder

        // This reads the parameter, which holds the same values as the copy at this point.
        int epoch_index = setting.getEpochIndex();
        epochSpinner.setTag(noActionTag);
        epochSpinner.setSelection(epoch_index);
        epochSpinner.setOnItemSelectedListener(this);

        int index_train_ratio = DataSplitUtil.ratioToIndex(setting.trainingPercent);
        trainingSizeSpinner.setTag(noActionTag);
        trainingSizeSpinner.setSelection(index_train_ratio);
        trainingSizeSpinner.setOnItemSelectedListener(this);


        // The type listener is already attached, so this check runs onCheckedChanged, which stores
        // the method in the copy or, for gradient descent without pro unlocked, shows the pro
        // warning.
        int rd_id = setting.isUseGradientDescent() ? R.id.rad_gradient : R.id.rad_normal_eqn;
        typeGroup.check(rd_id);

        int random_id = setting.isRandomSystime() ? R.id.rad_random_systime : R.id.rad_random_fix;
        randomGroup.check(random_id);
        // Attached after the initial check so that loading the saved choice does not trigger it.
        randomGroup.setOnCheckedChangeListener(this);

        earlyStopBox.setChecked(setting.isEarlyStop());
        loggingBox.setChecked(setting.isLogging());
        // Runs after the epoch spinner's selection is set, because it reads that position to
        // enable or disable the epoch field.
        updateVisibility();
    }

    public void showDialog()
    {
        showDataToControl();

        // An empty handler still makes the builder create the positive button; its real handler is
        // set after show, so a click with invalid input does not close the dialog.
        builder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        if (negativeLabel.length() != 0)
        {
            builder.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.cancel();
                }
            });
        }
        // When the activity is already finishing, the dialog is not shown and no result is sent.
        if (activity.isFinishing())
            return;

        final AlertDialog dlg = builder.create();

        // Back presses and outside taps cannot close it, so each close goes through a button and
        // reports a result.
        dlg.setCancelable(false);
        dlg.show();  // must show to get button !
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // On invalid input the dialog stays open and no result is sent.
                if (applyInput())
                {
                    dlg.dismiss();
                    if (resultListener != null)
                    {
                        resultListener.onResult("", RESULT_POSITIVE);
                    }
                }
            }
        });
        dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dlg.dismiss();
                if (resultListener != null)
                {
                    resultListener.onResult("", RESULT_NEGATIVE);
                }
            }
        });

        // Keeps the button labels in the letter case they were given.
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
        dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
        dlg.getButton(AlertDialog.BUTTON_NEUTRAL).setAllCaps(false);
    }

    /**
     * show the setting values in the controls
     */
    public void showDataToControl()
    {
        Log.d(logTag, "ShowData_toControl: ");
        // Filled from the copy, so reopening shows the last saved epoch count and rate.
        epochEdit.setText(setting.epoch + "");
        learningRateEdit.setText(setting.getLearningRateText());
    }

    /**
     * update visibility of controls
     */
    public void updateVisibility()
    {
        if (setting.isUseGradientDescent())
        {
            gradientLayout.setVisibility(View.VISIBLE);
        } else
        {
            // INVISIBLE keeps the gradient controls' space in the layout, so the dialog does not
            // change size when the method switches.
            gradientLayout.setVisibility(View.INVISIBLE);
        }

        // Only the custom position lets the user type an epoch count; the presets fill the field
        // themselves.
        int index_epoch = epochSpinner.getSelectedItemPosition();
        if (index_epoch == customEpochIndex)
        {
            epochEdit.setEnabled(true);
        } else
        {
            epochEdit.setEnabled(false);
        }
    }

    /**
     * Apply user UI input into the setting, returns false on invalid input
     */
    public boolean applyInput()
    {
        // Rejects, without touching the copy, an empty epoch field, an epoch parsed as -1 or 0, an
        // empty rate field and a rate parsed as -1. The epoch is checked even when the normal
        // equation is chosen.
        String all_epoch_string = epochEdit.getText().toString().trim();
        int len_epoch = all_epoch_string.length();
        if (len_epoch == 0)
        {
            return false;
        }
        int epoch = AppUtil.parseInt(all_epoch_string, -1);
        if (epoch == -1 || epoch == 0)
        {
            return false;
        }

        String lr_str = learningRateEdit.getText().toString().trim();
        if (lr_str.length() == 0)
        {
            return false;
        }
        double lr = AppUtil.parseDouble(lr_str, -1);
        if (lr == -1)
        {
            return false;
        }

        // Every step from here on succeeds, so the copy changes only when all input is valid.
        setting.epoch = epoch;
        setting.learningRate = lr;
        float trainingRatio = DataSplitUtil.indexToRatio(trainingSizeSpinner.getSelectedItemPosition());
        setting.setTrainingPercent(trainingRatio);
        int rdoButtonID = typeGroup.getCheckedRadioButtonId();
        // Re-read from the group so the stored method matches the checked button.
        setting.useGradientDescent = (rdoButtonID == R.id.rad_gradient);

        // Randomness is not read here, because onCheckedChanged has already stored it.
        setting.earlyStop = earlyStopBox.isChecked();
        setting.logging = loggingBox.isChecked();
        return true;
    }

    public LinRegMultSetting getSetting()
    {
        Log.d(logTag, "get_setting: " + setting.getSummary(context));
        return setting;
    }

    public void setResultListener(DialogCallback resultListener)
    {
        this.resultListener = resultListener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        boolean bGradient = false;
        if (group == typeGroup)
        {
            int id = typeGroup.getCheckedRadioButtonId();
            bGradient = (id == R.id.rad_gradient);
            Log.d(logTag, "onCheckedChanged: normal=" + (normalEqnButton.isChecked() ? "check" : "no_check") + ", grad=" + (gradientButton.isChecked() ? "check" : "no_check") + ", bGradient=" + (bGradient ? "Y" : "N"));
            // Skips the state where neither method button is checked.
            if (!normalEqnButton.isChecked() && !gradientButton.isChecked())
            {
                return;
            }
            // Without pro unlocked, choosing gradient descent shows a warning and returns before
            // the copy is changed. Any answer re-checks the normal equation, which calls this
            // method again and stores false; a negative answer also opens the pro version.
            if (app.isProUnlocked() == false)
            {
                if (bGradient == true)
                {
                    ConfirmDialog dlg = new ConfirmDialog();
                    dlg.setup(context, activity, context.getString(R.string.MESSAGE), context.getString(R.string.pro_feature_warn), context.getString(R.string.OK), context.getString(R.string.GOPRO), R.drawable.dialog_warning_32);
                    dlg.show();

                    // handle the user's answer
                    dlg.setCallback(new DialogCallback()
                    {
                        @Override
                        public void onResult(String value, int result)
                        {
                            typeGroup.check(R.id.rad_normal_eqn);
                            if (result == ConfirmDialog.RESULT_NEGATIVE)
                            {
                                AppLinkUtil.openProVersion(context);
                            }
                        }
                    });
                    return;
                }
            }
            setting.useGradientDescent = bGradient;
        } else if (group == randomGroup)
        {
            // Here bGradient holds whether the system-time option is checked, and it is stored as
            // the unfixed-randomness flag.
            bGradient = (group.getCheckedRadioButtonId() == R.id.rad_random_systime);
            setting.setRandomSystime(bGradient);
        }

        // Runs for both groups, though only the method choice changes what it shows.
        updateVisibility();
    }

    @Override
    public void onItemSelected(AdapterView<?> spinner, View view, int position, long id)
    {
        Log.d(logTag, "onItemSelected: ");
        Spinner sp = (Spinner) spinner;


        String tag = (String) sp.getTag();
        // The tag is "" after the first callback, so later user selections pass this check.
        if (tag.compareTo(noActionTag) == 0)
        {
            sp.setTag("");
            return;
        }

        // Picking a preset writes its text into the epoch field, while picking the custom position
        // blanks and enables it. The training-size spinner needs no action here, since applyInput
        // reads its position.
        if (sp == epochSpinner)
        {
            int epoch_index = epochSpinner.getSelectedItemPosition();
            epochEdit.setText(setting.getEpochText(context, epoch_index));
            updateVisibility();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }
}
