/*
 * Adapts a bitmap load target to the activity's ImageLoadCallback: a ready result goes to
 * onImageLoaded, a failure to onImageFailed, and clearing does nothing.
 */
package com.telvivo.multicollage.art;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import imageload.BaseTarget;

/**
 * Image load target that forwards results to an image load callback
 */
public final class ImageTarget extends BaseTarget<Bitmap> {
    public final TemplateCollageActivity.ImageLoadCallback callback;

    public ImageTarget(final TemplateCollageActivity.ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResourceReady(Object res) {
        // The cast is unchecked, so the load must be requested as a bitmap, as loadImage does.
        final Bitmap bitmap = (Bitmap) res;
        callback.onImageLoaded(bitmap);
    }

    @Override
    public final void onLoadFailed(@Nullable final Drawable errorDrawable) {
        callback.onImageFailed();
    }

    @Override
    public final void onLoadCleared(@Nullable final Drawable placeholder) {
    }
}
