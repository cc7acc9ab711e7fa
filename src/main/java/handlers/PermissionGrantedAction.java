package handlers;

import com.telvivo.multicollage.art.MirrorEffectActivity;

/** What the mirror screen does once the permissions it asked for are granted; 1: save the image. */
public final class PermissionGrantedAction implements Runnable {
    public static final int SAVE = 1;

    private final MirrorEffectActivity activity;
    private final int requestCode;

    public PermissionGrantedAction(MirrorEffectActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        // Any request code other than SAVE does nothing, so a new code needs its own branch here.
        if (requestCode == SAVE) {
            activity.saveImage();
        }
    }
}
