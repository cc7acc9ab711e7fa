package com.telvivo.multicollage.art;

import android.graphics.Bitmap;

import java.util.List;

/** A photo layer's mask: fills its slot; loaded or not, it counts towards the collage being ready. */
public class PhotoMaskCallback implements TemplateCollageActivity.ImageLoadCallback {
    public final TemplateCollageActivity activity;
    public final int index;
    public final TemplateCollageActivity.TemplateSelection selection;

    public PhotoMaskCallback(TemplateCollageActivity activity, int index, TemplateCollageActivity.TemplateSelection selection) {
        this.activity = activity;
        this.index = index;
        this.selection = selection;
    }

    /** The list whose slot index this layer fills. */
    List<Bitmap> slots() {
        return activity.selectedPhotos;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        // This is set, not add, so the list must already hold a slot at index; otherwise it throws
        // IndexOutOfBoundsException.
        slots().set(index, bitmap);
        countLoad();
    }

    @Override
    public void onImageFailed() {
        // A failed load still counts, so the collage can become ready with this slot unchanged.
        countLoad();
    }

    private void countLoad() {
        // The count goes up before the check, so the check sees this load.
        activity.loadedCount++;
        TemplateCollageActivity.onCollageReady(activity, selection);
    }
}
