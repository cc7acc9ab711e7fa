package dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.telvivo.multicollage.art.R;

/**
 * Asked when leaving an editing screen: save or exit. Once the work is saved the message says so;
 * what each choice does is up to the listener.
 */
public class SaveExitDialog {
    /**
     * Must be set before a button is tapped; both buttons call it without a null check.
     */
    public SaveExitListener listener;
    private final Context context;
    private boolean saved;

    public SaveExitDialog(Context context) {
        this.context = context;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public void show() {
        // saved is read when the dialog is built; a later setSaved does not change an open dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.str_exit_title)
                .setMessage(saved ? R.string.str_exit_saved : R.string.str_exit_unsaved)
                .setPositiveButton(R.string.str_save, (d, which) -> listener.onSave())
                .setNegativeButton(R.string.str_exit, (d, which) -> listener.onExit())
                .show();
    }
}
