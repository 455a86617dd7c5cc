/*
 * Shows a modal dialog for editing a copy of the training settings: epoch count, hidden neuron
 * count and learning rate. init copies the settings and builds the view, show fills the fields and
 * displays the dialog, and the caller reads getSettings after the listener reports RESULT_OK.
 * Spinners choose preset values that are written into the text fields. A text field can be edited
 * only while its spinner sits at the position given by epoch_limit or neuron_limit. Without the
 * pro unlock, higher presets are refused and the spinner falls back to its first entry.
 */
package com.norritec.group_ml.act_neural_network;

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

import app.util.AppUtil;
import app.util.MessageBox;

import dialog.DialogCallback;

import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

public class NnSettingDialog implements AdapterView.OnItemSelectedListener {
    final String TAG = "EECAL";
    Context context;
    Activity activity;
    String title = "";
    String message = "";
    String str_positive = "";
    String str_negative = "";
    String str_neutral = "";
    final String strTagNoAction = "no_action";

    AlertDialog.Builder builder;
    View view;

    /**
     * Spinner positions at which the matching text field becomes editable; see
     * UpdateControlEnable.
     */
    final int epoch_limit = 6;
    final int neuron_limit = 10;

    EditText etEpoch;

    EditText etNeuron;
    EditText etLR;
    Spinner spinnerEpoch;
    Spinner spinnerNeuron;

    TrainingConfig st;
    /**
     * True when the app reports no pro unlock; onItemSelected then rejects epoch positions above 3
     * and neuron positions above 4.
     */
    boolean isLite = true;

    private DialogCallback resultListener;
    /**
     * Result codes passed to the listener: 0 after valid input, 1 after the negative button.
     */
    public static int RESULT_OK = 0;
    public static int RESULT_CANCEL = 1;


    /**
     * Works on a copy of the settings, so the caller's object stays unchanged until it takes the
     * result. Must run before show, which uses the builder and views created here.
     */
    public void init(Context context, Activity activity, String title, String msg, String str_positive, String str_negative, int idIcon, TrainingConfig settings) {
        this.context = context;
        this.activity = activity;
        this.title = title;
        this.message = msg;
        this.str_positive = str_positive;
        this.str_negative = str_negative;
        st = settings.copy();
        isLite = ((Myapp) activity.getApplication()).isProUnlocked() == false;

        builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        if (idIcon != 0) {
            builder.setIcon(idIcon);
        }

        LayoutInflater inflater = activity.getLayoutInflater();

        view = (View) inflater.inflate(R.layout.dialog_nn_setting, null);
        etEpoch = (EditText) view.findViewById(R.id.et_epoch);
        etNeuron = (EditText) view.findViewById(R.id.et_neuron);
        etLR = (EditText) view.findViewById(R.id.et_lr);


        spinnerEpoch = (Spinner) view.findViewById(R.id.spinner_epoch);
        spinnerNeuron = (Spinner) view.findViewById(R.id.spinner_neuron);
        builder.setView(view);

        int i_epoch_pos = settings.getEpochIndex();

        // The tag makes onItemSelected ignore each spinner's first selection event, so setting the
        // stored position does not overwrite the fields that show later fills from st;
        // onItemSelected clears the tag after that one event.
        spinnerEpoch.setTag("no_action");
        spinnerEpoch.setSelection(i_epoch_pos);

        int iNeuron_pos = settings.getHiddenNeuronIndex();
        spinnerNeuron.setTag("no_action");
        spinnerNeuron.setSelection(iNeuron_pos);

        // Listeners are attached only after the starting positions are set.
        spinnerEpoch.setOnItemSelectedListener(this);
        spinnerNeuron.setOnItemSelectedListener(this);

        UpdateControlEnable();


    }

    /**
     * The positive button gets an empty listener here and is re-wired after the dialog is shown,
     * because a View listener on the shown button replaces the default behaviour of dismissing on
     * every click; that way invalid input keeps the dialog open.
     */
    public void show() {
        ShowData_toControl();
        builder.setPositiveButton(str_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        if (str_negative.length() != 0) {
            builder.setNegativeButton(str_negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
        }

        //Creating dialog box
        if (activity.isFinishing() == false) {
            final AlertDialog dialog = builder.create();
            // Not cancelable, so the dialog closes only through its buttons.
            dialog.setCancelable(false);
            dialog.show();
            Button b1 = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            b1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This will override the behaviour
                    boolean input_is_valid = ReadFromInput();

                    if (input_is_valid) {
                        dialog.dismiss();
                        if (resultListener != null) {
                            resultListener.onResult("", RESULT_OK);
                        }
                    }

                }
            });
            Button b2 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            b2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (resultListener != null) {
                        resultListener.onResult("", RESULT_CANCEL);
                    }
                }
            });
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setAllCaps(false);
        }
    }

    public void ShowData_toControl() {
        Log.d(TAG, "ShowData_toControl: ");
        etEpoch.setText("" + st.epochs);
        etNeuron.setText("" + st.hiddenNeurons);
        // Converting to float before building the string gives shorter text for values that double
        // prints with long tails; for example 0.30000000000000004 shows as 0.3.
        etLR.setText("" + (float) st.learningRate);
    }

    /**
     * Called after init and after each handled spinner change, so the fields' enabled state
     * follows the current positions.
     */
    public void UpdateControlEnable() {
        int iEpochItem = spinnerEpoch.getSelectedItemPosition();

        if (iEpochItem == epoch_limit) {
            etEpoch.setEnabled(true);
        } else {
            etEpoch.setEnabled(false);
        }

        int iNeuronItem = spinnerNeuron.getSelectedItemPosition();
        if (iNeuronItem == neuron_limit) {
            etNeuron.setEnabled(true);
        } else {
            etNeuron.setEnabled(false);
        }

    }

    /**
     * Checks epochs, then neurons, then learning rate, stopping at the first failure, and writes
     * all three into st only when every check passes, so a rejected entry leaves st as it was. For
     * epochs and neurons, 0 and -1 (the fallback given to parseInt) are refused; for example
     * epochs 500 with neurons 0 returns false and st keeps its old epoch count. The learning rate
     * only has to be non-empty.
     */
    public boolean ReadFromInput() {
        boolean data_is_valid = true;

        String epochText = etEpoch.getText().toString().trim();
        if (epochText.length() == 0) {
            data_is_valid = false;
        } else {
            int epoch = AppUtil.parseInt(epochText, -1);
            if ((epoch == -1) || (epoch == 0)) {
                data_is_valid = false;
            } else {
                String neuronText = etNeuron.getText().toString().trim();
                int neuron = AppUtil.parseInt(neuronText, -1);
                if ((neuron == -1) || (neuron == 0)) {
                    data_is_valid = false;
                } else {
                    String lrText = etLR.getText().toString().trim();
                    if (lrText.length() == 0) {
                        data_is_valid = false;
                    } else {
                        double LR = AppUtil.parseDouble(lrText, 0);
                        st.epochs = epoch;
                        st.hiddenNeurons = neuron;
                        st.learningRate = LR;
                    }

                }
            }
        }


        return data_is_valid;
    }

    /**
     * Returns the dialog's working copy, which holds the new values after a RESULT_OK.
     */
    public TrainingConfig getSettings() {
        return st;
    }

    public void setListener(DialogCallback listener) {
        resultListener = listener;
    }

    /**
     * Handles both spinners; an event on a tagged spinner is swallowed once. A chosen preset
     * writes its label into the text field. In lite mode a position that is too high is reset to 0
     * with a notice instead, and the change to position 0 arrives here again as an ordinary
     * selection.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        Log.d(TAG, "onItemSelected: ");
        Spinner spinner = (Spinner) adapterView;

        String str_action = (String) spinner.getTag();
        if (str_action.compareTo(strTagNoAction) == 0) {
            spinner.setTag("");
            return;
        }

        if (spinner == spinnerEpoch) {
            int iEpochItem = spinnerEpoch.getSelectedItemPosition();
            if ((iEpochItem > 3) && isLite == true) {
                spinner.setSelection(0);
                MessageBox.show(context, context.getString(R.string.MESSAGE), context.getString(R.string.lite_limitation));
            } else {
                etEpoch.setText(st.getEpochLabel(context, iEpochItem));
            }
            UpdateControlEnable();
            return;
        }

        if (spinner == spinnerNeuron) {

            int iNeuronItem = spinnerNeuron.getSelectedItemPosition();
            if ((iNeuronItem > 4) && isLite) {
                // Lite version -> only the first five neuron options are allowed
                spinner.setSelection(0);
                MessageBox.show(context, context.getString(R.string.MESSAGE), context.getString(R.string.lite_limitation));
            } else {
                etNeuron.setText(st.getHiddenNeuronLabel(context, iNeuronItem));
            }

            UpdateControlEnable();
            return;
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
