package callback;

/** Called once a tapped template may be opened (after the ad gate). */
public interface CompletionCallback {
    void launchTemplateEditor();
}
