package com.telvivo.multicollage.art;

import android.view.View;

/** Takes the edit area's size again once it has been laid out. */
public final class LayoutSizeRunnable implements Runnable {
    public final TemplateCollageActivity activity;
    public final View layoutRoot;

    public LayoutSizeRunnable(TemplateCollageActivity activity, View layoutRoot) {
        this.activity = activity;
        this.layoutRoot = layoutRoot;
    }

    @Override
    public void run() {
        // Sizes read before layout are zero; this runs after layout to replace them with real
        // ones.
        activity.viewWidth = layoutRoot.getWidth();
        activity.viewHeight = layoutRoot.getHeight();
    }
}
