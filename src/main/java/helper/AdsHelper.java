package helper;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's preferences as the editor reads them; "my_app_collage" holds the last template list JSON. */
public final class AdsHelper {
    /** The same file as remote.PreferencesManager's preferences. */
    public static final String PREFS_NAME = "collage_prefs";

    public final SharedPreferences preferences;

    public AdsHelper(Context context) {
        // Any code that opens "collage_prefs" in this process shares these values; renaming the
        // file leaves the stored template list behind.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
