package ui;

import android.app.Activity;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.telvivo.multicollage.art.R;

/** Window set-up of the editing screens: the status bar in the app's dark colour. */
public final class ScreenSetup {
    private ScreenSetup() {
    }

    public static void apply(Activity activity) {
        // Without this flag the status bar colour set next has no effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.color_primary_dark));
    }
}
