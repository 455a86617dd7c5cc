/*
 * Runs CsvCopyTask twice, once on a readable file and once on a path that does not exist, and
 * collects the messages each sends to a main-looper handler. The good copy must match byte for
 * byte and the progress bar must end hidden. Both reports carry 3000 in arg2, with arg1 set to 1
 * on success and RESULT_ERROR on failure.
 */
package task;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CsvCopyTaskTest {
    @Test
    public void copiesTheDocumentAndReportsWith3000() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Message> reports = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the looper recycles the original once
                // handleMessage returns.
                reports.add(Message.obtain(msg));
            }
        };
        ProgressBar bar = new ProgressBar(activity);
        File source = new File(activity.getFilesDir(), "picked.csv");
        Files.writeString(source.toPath(), "x,y\n1,2\n");
        File dest = new File(activity.getFilesDir(), "copy.csv");

        // get() blocks until the background part ends; the reports stay queued on the main looper
        // until it is idled below.
        new CsvCopyTask(activity, activity, bar, handler, Uri.fromFile(source), dest.getPath()).execute("").get();
        new CsvCopyTask(activity, activity, bar, handler, Uri.fromFile(new File("/no/such.csv")), dest.getPath() + "2").execute("").get();
        ShadowLooper.idleMainLooper();

        assertEquals("x,y\n1,2\n", Files.readString(dest.toPath()));
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(2, reports.size());
        assertEquals(3000, reports.get(0).arg2);
        assertEquals(1, reports.get(0).arg1);
        assertEquals(3000, reports.get(1).arg2);
        assertEquals(CsvCopyTask.RESULT_ERROR, reports.get(1).arg1);
    }
}
