package tracking;

import android.content.Context;
import android.content.SharedPreferences;

/** Counts how often each screen event happened, locally in the app's preferences; nothing is sent. */
public final class UsageTracker {
    public static final String PREFS = "usage_counts";

    private UsageTracker() {
    }

    public static void track(Context context, int event) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // There is one counter per event number; for example, event 1 is kept under "event_1".
        String key = "event_" + event;
        // A missing key starts at 0. apply() writes to disk in the background.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
