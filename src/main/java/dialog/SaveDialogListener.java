package dialog;

/** The template editor's name for SaveExitListener. */
public interface SaveDialogListener extends SaveExitListener {
}
