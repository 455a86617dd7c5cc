package com.norritec.group_ml;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.group_ml.act_predict_nn.Activity_predict_nn;
import com.norritec.linearregressionplayground.Myapp;
import com.norritec.linearregressionplayground.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;

import purchase.AboutListItem;
import purchase.FeatureItem;

/** What a user does on the logistic, kNN and k-means screens and the screens they open. */
public class ScreenSteps {
    /** Clears the handler's weak reference, as the collector does once its screen is gone, then hands it a message tagged arg2. */
    public static void sendAfterCollected(Handler handler, String refField, int arg2) throws Exception {
        Field ref = handler.getClass().getDeclaredField(refField);
        ref.setAccessible(true);
        ((WeakReference<?>) ref.get(handler)).clear();
        Message msg = new Message();
        msg.arg2 = arg2;
        handler.handleMessage(msg);
    }

    /** The purchase list MainActivity hands Myapp, with the pro feature locked or bought. */
    public static Myapp setPro(boolean unlocked) {
        Myapp app = (Myapp) RuntimeEnvironment.getApplication();
        AboutListItem item = new AboutListItem();
        item.feature = new FeatureItem("pro", "sku_linear_regression_unlock", "", unlocked);
        ArrayList<AboutListItem> list = new ArrayList<>();
        list.add(item);
        app.setActionItems(list);
        return app;
    }

    public static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Starts the screen on a copy of the Intent, its extras parcelled as Android passes them. */
    public static <T extends Activity> T open(Intent intent, Class<T> cls) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T next = Robolectric.buildActivity(cls, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        parcel.recycle();
        ShadowLooper.idleMainLooper();
        return next;
    }

    /** SAVE on the report, then the picked document as Android hands it back; gives what was written. */
    public static String save(Activity screen, AlertDialog report, String title) {
        press(report, AlertDialog.BUTTON_NEUTRAL);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.getAction());
        assertEquals(title, pick.getStringExtra(Intent.EXTRA_TITLE));
        Uri doc = Uri.parse("content://com.android.externalstorage.documents/document/" + title);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        shadowOf(screen.getContentResolver()).registerOutputStream(doc, file);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(doc).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        ShadowLooper.idleMainLooper();
        return file.toString();
    }

    /** Edits the inputs on the predict screen, returns them to the screen and gives the answer shown. */
    public static String predictThrough(Activity screen, Intent intent, String... inputs) {
        Activity_predict_nn predict = open(intent, Activity_predict_nn.class);
        ListView list = predict.findViewById(R.id.lv);
        for (int i = 0; i < inputs.length; i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            AlertDialog edit = dialog();
            ((EditText) shadowOf(edit).getView()).setText(inputs[i]);
            press(edit, AlertDialog.BUTTON_POSITIVE);
        }
        shadowOf(predict).clickMenuItem(R.id.menu_done);
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, shadowOf(predict).getResultIntent());
        ShadowLooper.idleMainLooper();
        return message();
    }
}
