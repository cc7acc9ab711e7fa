package handlers;

import android.graphics.Bitmap;

import com.telvivo.multicollage.art.MirrorEffectActivity;
import com.telvivo.multicollage.art.R;

import base.CommonUtils;
import loader.PhotoLoadTask;

/** The mirror screen's photo: kept as the source for filters and shown with the mirror effect. */
public final class PhotosLoadedListener implements PhotoLoadTask.Listener {
    private final MirrorEffectActivity activity;

    public PhotosLoadedListener(MirrorEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoLoaded(Bitmap bitmap) {
        // A photo that could not be read leaves the current source bitmap and view as they were.
        if (bitmap == null) {
            CommonUtils.showToast(activity, activity.getString(R.string.str_image_error));
            return;
        }
        // Set first, so sourceBitmap already holds this photo while applyEffect runs.
        activity.sourceBitmap = bitmap;
        activity.applyEffect(bitmap);
    }
}
