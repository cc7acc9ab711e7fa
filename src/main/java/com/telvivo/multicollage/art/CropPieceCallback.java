package com.telvivo.multicollage.art;

import android.graphics.Bitmap;

import crop.CropDialogFragment;

/** The cropped photo goes back into the selected piece through the collage view's listener. */
public final class CropPieceCallback implements CropDialogFragment.OnCropPhotoListener {
    public final TemplateCollageActivity.EditListener listener;

    public CropPieceCallback(TemplateCollageActivity.EditListener listener) {
        this.listener = listener;
    }

    /**
     * The cropped bitmap is passed straight on; the listener decides which piece receives it.
     */
    @Override
    public void finishCrop(Bitmap cropped) {
        listener.onPhotoEdited(cropped);
    }
}
