package dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.telvivo.multicollage.art.R;

/**
 * Asked on leaving an editing screen: save the image, or exit without saving. Once saved, the
 * message says so and save just closes the screen (the caller's listener decides).
 */
public class SaveDialog {
    public final Activity activity;
    public SaveDialogListener listener;
    public boolean saved;
    public AlertDialog dialog;

    public SaveDialog(Activity activity) {
        this.activity = activity;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.save_dialog_title)
                .setMessage(saved ? R.string.save_dialog_saved : R.string.save_dialog_unsaved)
                .setPositiveButton(R.string.save_dialog_save, (d, which) -> {
                    if (listener != null) {
                        listener.onSave();
                    }
                })
                .setNegativeButton(R.string.save_dialog_exit, (d, which) -> {
                    if (listener != null) {
                        listener.onExit();
                    }
                })
                .setNeutralButton(R.string.save_dialog_cancel, null)
                .create();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
