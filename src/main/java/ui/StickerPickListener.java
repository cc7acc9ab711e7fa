package ui;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telvivo.multicollage.art.TemplateCollageActivity;

import ads.InterstitialAds;
import sticker.EditableStickerView;

/** A sticker picked in the sticker panel is added over the collage (after the interstitial). */
public final class StickerPickListener implements StickerPagerAdapter.OnStickerPickListener {
    public final TemplateCollageActivity activity;

    public StickerPickListener(TemplateCollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerPicked(Bitmap sticker) {
        // The sticker is added only once the interstitial step calls back.
        InterstitialAds.showThen(() -> addSticker(activity, sticker));
    }

    /** Adds the bitmap as a sticker in the sticker layer; it alone is in edit. */
    public static void addSticker(TemplateCollageActivity activity, Bitmap bitmap) {
        EditableStickerView view = new EditableStickerView(activity);
        view.setBitmap(bitmap);
        // Touching a sticker makes it the only one in edit, and the one before loses its frame.
        view.setOnEditListener(touched -> {
            if (activity.inEditView != null && activity.inEditView != touched) {
                activity.inEditView.setInEdit(false);
            }
            activity.inEditView = touched;
        });
        // The new view starts in edit, so the one in edit before it leaves edit.
        if (activity.inEditView != null) {
            activity.inEditView.setInEdit(false);
        }
        // The sticker fills the whole layer, so it is first placed in the layer's middle and can
        // be dragged anywhere in it.
        activity.stickerLayout.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Set only after the previous sticker has left edit.
        activity.inEditView = view;
    }
}
