/*
 * Shows a single-button update prompt as soon as the activity starts. Dismissing the prompt sends
 * the user to the store page and closes every activity in this task, so nothing in this screen
 * runs after the dialog. The activity result is set to cancelled before the toolbar and dialog are
 * set up.
 */
package com.norritec.z;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.ActivityHelper;
import links.AppLinkUtil;

import dialog.DialogCallback;
import dialog.MessageDialog;

import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

public class Activity_e2 extends AppCompatActivity {
    Myapp app;
    Context context = this;

    public void initPlaceholder() {

    }

    public void showUpdateDialog() {
        MessageDialog dlg = new MessageDialog();
        // A single OK button is offered, so there is no path that keeps the app running past this
        // prompt.
        dlg.initOneButton(context, this, getString(R.string.MESSAGE), getString(R.string.please_update_the_app), getString(R.string.OK), R.drawable.ic_warning);
        dlg.show();
        dlg.setListener(new DialogCallback() {
            @Override
            public void onResult(String mode, int result) {
                AppLinkUtil.openStorePage(context);
                finishAffinity();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e2);
        app = (Myapp) this.getApplication();
        // Makes a caller waiting for a result receive RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);

        initPlaceholder();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name);
        ActivityHelper.setup(this);

        showUpdateDialog();
    }
}
