package settings;

import android.app.Activity;

import com.telvivo.multicollage.art.R;

/** App-wide settings the editor reads. */
public class AppSettings {
    /** How many sticker packs the editor's sticker panel shows: folders sticker/pack1.. in assets. */
    public static int stickerPageCount = 4;

    /** Applies the editor's look before its layout is inflated: its own top bar, no action bar. */
    public static void apply(Activity activity) {
        activity.setTheme(R.style.AppTheme_Editor);
    }
}
