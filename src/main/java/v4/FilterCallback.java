package v4;

import android.graphics.Bitmap;

import com.telvivo.multicollage.art.TemplateCollageActivity;

import filter.FilterDialogFragment;

/** The filtered photo goes back into the selected piece through the collage view's listener. */
public final class FilterCallback implements FilterDialogFragment.OnFilterListener {
    public final TemplateCollageActivity.EditListener listener;

    public FilterCallback(TemplateCollageActivity.EditListener listener) {
        this.listener = listener;
    }

    /**
     * Runs when the filter dialog has its result; the bitmap goes to the listener unchanged.
     */
    @Override
    public void onBitmapReady(Bitmap bitmap) {
        listener.onPhotoEdited(bitmap);
    }
}
