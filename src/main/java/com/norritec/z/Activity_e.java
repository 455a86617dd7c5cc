/*
 * Shows a blocking error dialog as soon as it starts and lets the user either close the app's
 * tasks or email a report first. In onCreate, loadExtraKey sets extraKey from the name MyHelper.d
 * leaves in an R2, and the intent string extra stored under that key becomes extraValue.
 * showErrorDialog passes extraValue through MyHelper.d and builds the message, email subject and
 * report body from the returned name. The key has to be loaded before the extras are read, and the
 * result is set to cancelled up front.
 */
package com.norritec.z;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.AppUtil;
import apputil.TextCipher;
import apputil.StringDecryptor;
import apputil.ReportUtil;
import app.util.ActivityHelper;

import dialog.DialogCallback;
import dialog.MessageDialog;

import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

public class Activity_e extends AppCompatActivity {
    Context context = this;
    Myapp app;
    String extraValue = "";
    String pendingText = "";
    String prefixSource = "^w2268^w2275^w2275^w2272^w2275";
    /**
     * prefix and suffix are each produced at field initialisation by running TextCipher.decode
     * twice, first with 2 and then with 1, and are later placed in front of the message and the
     * email subject.
     */
    String prefix = TextCipher.decode(TextCipher.decode(prefixSource, 2, true), 1, true);
    String suffixSource = "^w225d";
    String suffix = TextCipher.decode(TextCipher.decode(suffixSource, 2, true), 1, true);
    String keySource = "794==UGcJtk135UMqR";
    String extraKey = "";

    public void loadExtraKey() {
        // The key name is taken from the R2 after the call returns, so this must run before
        // onCreate reads the extras.
        R2 data = new R2();
        MyHelper.d(keySource, "NOP", data);
        extraKey = data.get_name();
    }

    public void showErrorDialog() {
        R2 result = new R2();
        MyHelper.d(extraValue, "MOVE", result);
        // This local title, built from the app name, prefix, suffix and returned name, is used
        // only as the email subject in the listener below.
        String title = getString(R.string.app_name_en) + " " + prefix + suffix + result.get_name();
        // parseInt yields -1 when the result name is not a number.
        String detail = ReportUtil.build(context, AppUtil.parseInt(result.get_name(), -1));
        String error_msg = result.get_name();
        // The two checks are independent, so a name containing both codes gets both explanatory
        // strings appended, each after a blank line.
        if (error_msg.contains("19803")) error_msg += "\r\n\r\n" + getString(R.string.error_19803);
        if (error_msg.contains("19802")) error_msg += "\r\n\r\n" + getString(R.string.error_19802);
        MessageDialog dlg = new MessageDialog();
        dlg.initTwoButtons(context, this, getString(R.string.MESSAGE), prefix + suffix + error_msg, getString(R.string.OK), getString(R.string.Email), R.drawable.ic_warning);
        dlg.show();
        // The listener is attached after show(); both buttons end in finishAffinity, and the
        // second one first sends the prepared subject and report body by email.
        dlg.setListener(new DialogCallback() {
            @Override
            public void onResult(String mode, int result) {
                if (result == MessageDialog.RESULT_BUTTON1)
                    finishAffinity();
                if (result == MessageDialog.RESULT_BUTTON2) {
                    String email = StringDecryptor.decrypt("691=93hs6IkqLFctKVkii8kpPGA6EHi972CQnZ", "az328");
                    AppUtil.sendEmail(context, new String[]{email}, title, detail);
                    finishAffinity();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e);
        app = (Myapp) this.getApplication();
        // Marks the result as cancelled before anything else, so a caller waiting for a result
        // sees RESULT_CANCELED however the activity ends.
        setResult(Activity.RESULT_CANCELED);
        loadExtraKey();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name);
        ActivityHelper.setup(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extraValue = extras.getString(extraKey);
            // A missing extra becomes the empty string, the same value extraValue has when there
            // are no extras at all.
            if (extraValue == null) extraValue = "";
        }
        showErrorDialog();
    }
}
