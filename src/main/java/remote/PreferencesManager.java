package remote;

import android.content.Context;
import android.content.SharedPreferences;

import helper.AdsHelper;

/** The app's SharedPreferences (the same as helper.AdsHelper's); key "my_app_collage" holds the last template list JSON. */
public class PreferencesManager {
    /**
     * Changing this key leaves lists stored under the old key unreachable by this name.
     */
    public static final String KEY_COLLAGE = "my_app_collage";

    public final SharedPreferences preferences;

    public PreferencesManager(Context context) {
        // Taken from AdsHelper, so both classes use the single file "collage_prefs".
        preferences = new AdsHelper(context).preferences;
    }
}
