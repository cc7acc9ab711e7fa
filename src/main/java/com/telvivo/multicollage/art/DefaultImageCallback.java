/*
 * Stores each loaded add-photo image on the activity as its preview bitmap, and sets it on the
 * collage view only when that view exists and has no placeholder yet; a failed load changes
 * nothing.
 */
package com.telvivo.multicollage.art;

import android.graphics.Bitmap;

/** The add-photo placeholder shown in empty pieces; not one of the template's layers. */
public final class DefaultImageCallback implements TemplateCollageActivity.ImageLoadCallback {
    public final TemplateCollageActivity activity;

    public DefaultImageCallback(TemplateCollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        activity.previewBitmap = bitmap;
        // Skipped while the collage view is null, so a later load can still set the placeholder
        // then.
        if (activity.collageView != null && activity.collageView.placeholder == null) {
            activity.collageView.setPlaceholder(bitmap);
        }
    }

    @Override
    public void onImageFailed() {
    }
}
