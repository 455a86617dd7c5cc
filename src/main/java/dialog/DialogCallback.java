package dialog;

/**
 * Receives the button a dialog was closed with; tag names the dialog's purpose.
 */
public interface DialogCallback {
    void onResult(String tag, int result);
}
