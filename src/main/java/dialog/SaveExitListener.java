package dialog;

/** The choices of SaveExitDialog. */
public interface SaveExitListener {
    /**
     * Called from the positive button; the dialog then closes on its own.
     */
    void onSave();

    void onExit();
}
