package ui;

import com.telvivo.multicollage.art.TemplateCollageActivity;

/** Runs the editor step that waited for a permission: code 1 is saving the collage. */
public final class PermissionGrantedAction implements Runnable {
    public static final int SAVE = 1;

    public final TemplateCollageActivity activity;
    public final int code;

    public PermissionGrantedAction(TemplateCollageActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        // Any other code does nothing.
        if (code == SAVE) {
            activity.saveCollage();
        }
    }
}
