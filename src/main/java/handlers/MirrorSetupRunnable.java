package handlers;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.telvivo.multicollage.art.MirrorEffectActivity;

import mirror.MirrorProcessor;
import mirror.MirrorView;

/**
 * Shows the bitmap with the screen's selected mirror effect in the content area: a MirrorView of
 * width x height (the whole area when a size is still zero), made once and updated afterwards.
 */
public final class MirrorSetupRunnable implements Runnable {
    private final MirrorEffectActivity activity;
    private final int width;
    private final int height;
    private final Bitmap bitmap;

    public MirrorSetupRunnable(MirrorEffectActivity activity, int width, int height, Bitmap bitmap) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A new processor on every run, built from the effect selected at that moment; the view is
        // then pointed at it.
        activity.imageProcessor = new MirrorProcessor(bitmap, activity.selectedEffect);
        // Both sizes must be positive to be used; if either is 0, both dimensions fill the parent.
        // For example, 600x0 gives MATCH_PARENT for both.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                width > 0 && height > 0 ? width : RelativeLayout.LayoutParams.MATCH_PARENT,
                width > 0 && height > 0 ? height : RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The view is added only on the first run, so later runs never stack views in contentRoot.
        if (activity.effectView == null) {
            activity.effectView = new MirrorView(activity, activity.imageProcessor);
            activity.contentRoot.addView(activity.effectView, params);
        } else {
            activity.effectView.setLayoutParams(params);
            activity.effectView.setProcessor(activity.imageProcessor);
        }
    }
}
