/*
 * Sets activity.loadingView to VISIBLE when show is true. When show is false it sets the view to
 * GONE, which also frees its layout space.
 */
package ui;

import android.view.View;

import com.telvivo.multicollage.art.TemplateCollageActivity;

/** Shows or hides the editor's loading overlay. */
public final class LoadingVisibilityRunnable implements Runnable {
    public final TemplateCollageActivity activity;
    public final boolean show;

    public LoadingVisibilityRunnable(TemplateCollageActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void run() {
        activity.loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
