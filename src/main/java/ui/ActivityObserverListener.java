package ui;

import android.app.Activity;

import com.telvivo.multicollage.art.TemplateCollageActivity;

import observer.ActivityObserver;
import tracking.UsageTracker;

/** Counts each time the editor comes back to the front (event 1), in the local usage count. */
public final class ActivityObserverListener implements ActivityObserver.Listener {
    public static final int EVENT_RESUMED = 1;

    public final TemplateCollageActivity activity;

    public ActivityObserverListener(TemplateCollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResume(Activity resumed) {
        // The application context opens the same preferences file, whichever activity is resumed.
        UsageTracker.track(resumed.getApplicationContext(), EVENT_RESUMED);
    }

    @Override
    public void onPause(Activity paused) {
    }
}
