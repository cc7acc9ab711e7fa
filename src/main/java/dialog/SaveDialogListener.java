package dialog;

/** The choice made in the save dialog. */
public interface SaveDialogListener {
    void onSave();

    void onExit();
}
