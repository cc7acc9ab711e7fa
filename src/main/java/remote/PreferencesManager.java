package remote;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's SharedPreferences; key "my_app_collage" holds the last template list JSON. */
public class PreferencesManager {
    public static final String PREFS_NAME = "collage_prefs";
    public static final String KEY_COLLAGE = "my_app_collage";

    public final SharedPreferences preferences;

    public PreferencesManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
