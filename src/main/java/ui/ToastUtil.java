package ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    /**
     * A short toast; centred on the screen, moved by the offsets, when centered is true.
     */
    public static void show(Context context, String msg, int xOffset, int yOffset, boolean centered) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if (centered) {
            toast.setGravity(Gravity.CENTER, xOffset, yOffset);
        }
        toast.show();
    }
}
