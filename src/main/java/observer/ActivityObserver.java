package observer;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Passes a screen's resume and pause on to its listeners. */
public final class ActivityObserver {

    /** Told when the observed screen resumes or pauses. */
    public interface Listener {
        void onResume(Activity activity);

        void onPause(Activity activity);
    }

    public final Activity activity;
    /**
     * Listeners are called in the order they were added; adding or removing one during a call can
     * throw ConcurrentModificationException.
     */
    public final List<Listener> listeners = new ArrayList<>();

    public ActivityObserver(Activity activity) {
        this.activity = activity;
    }

    public void onResume() {
        for (Listener listener : listeners) {
            listener.onResume(activity);
        }
    }

    public void onPause() {
        for (Listener listener : listeners) {
            listener.onPause(activity);
        }
    }
}
