package dialog;

import android.content.Context;

/** The template editor's name for SaveExitDialog. */
public class SaveDialog extends SaveExitDialog {
    /**
     * Adds nothing; it behaves exactly like SaveExitDialog.
     */
    public SaveDialog(Context context) {
        super(context);
    }
}
