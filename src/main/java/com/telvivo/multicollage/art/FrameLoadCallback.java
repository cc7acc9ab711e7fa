package com.telvivo.multicollage.art;

import android.graphics.Bitmap;

/** A frame layer's overlay: fills its slot; loaded or not, it counts towards the collage being ready. */
public final class FrameLoadCallback implements TemplateCollageActivity.ImageLoadCallback {
    public final TemplateCollageActivity activity;
    public final int index;
    public final TemplateCollageActivity.TemplateSelection selection;

    public FrameLoadCallback(TemplateCollageActivity activity, int index, TemplateCollageActivity.TemplateSelection selection) {
        this.activity = activity;
        this.index = index;
        this.selection = selection;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        activity.selectedFrames.set(index, bitmap);
        countLoad();
    }

    @Override
    public void onImageFailed() {
        countLoad();
    }

    private void countLoad() {
        activity.loadedCount++;
        TemplateCollageActivity.onCollageReady(activity, selection);
    }
}
