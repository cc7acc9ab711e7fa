package com.telvivo.multicollage.art;

import android.graphics.Bitmap;

import java.util.List;

/** A frame layer's overlay: fills its slot; loaded or not, it counts towards the collage being ready. */
public final class FrameLoadCallback extends PhotoMaskCallback {
    public FrameLoadCallback(TemplateCollageActivity activity, int index, TemplateCollageActivity.TemplateSelection selection) {
        super(activity, index, selection);
    }

    /**
     * Only the target list differs; counting and the readiness check are inherited unchanged.
     */
    @Override
    List<Bitmap> slots() {
        return activity.selectedFrames;
    }
}
