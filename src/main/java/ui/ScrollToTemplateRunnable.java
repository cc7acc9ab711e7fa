/*
 * Scrolls the activity's templateRecycler to the position captured at construction.
 * scrollToPosition jumps there without animating.
 */
package ui;

import com.telvivo.multicollage.art.TemplateCollageActivity;

/** Scrolls the template strip to the given template. */
public final class ScrollToTemplateRunnable implements Runnable {
    public final TemplateCollageActivity activity;
    public final int position;

    public ScrollToTemplateRunnable(TemplateCollageActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.templateRecycler.scrollToPosition(position);
    }
}
