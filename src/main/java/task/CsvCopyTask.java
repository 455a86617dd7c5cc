package task;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import app.util.FileUtil;

/**
 * Copies a picked document to a local path off the main thread, showing the progress bar meanwhile.
 * It then sends the handler a message with arg2 = 3000 and arg1 = 1 on success or RESULT_ERROR.
 */
public class CsvCopyTask extends AsyncTask<String, Void, Message> {
    public static final int RESULT_ERROR = 0;

    Context context;
    Activity activity;
    ProgressBar progressBar;
    Handler handler;
    Uri source;
    String destPath;

    public CsvCopyTask(Context context, Activity activity, ProgressBar progressBar, Handler handler, Uri source, String destPath) {
        this.context = context;
        this.activity = activity;
        this.progressBar = progressBar;
        this.handler = handler;
        this.source = source;
        this.destPath = destPath;
    }

    @Override
    protected void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Message doInBackground(String... params) {
        // FileUtil reports 1 for a finished copy and 0 for a failed one in arg1.
        return FileUtil.copyUriToFile(context, source, destPath);
    }

    @Override
    protected void onPostExecute(Message msg) {
        progressBar.setVisibility(View.GONE);
        msg.arg2 = 3000;
        handler.sendMessage(msg);
    }
}
