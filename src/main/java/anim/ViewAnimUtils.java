package anim;

import android.view.View;

import java.util.List;

/** Shows one panel of a group and hides the rest. */
public final class ViewAnimUtils {
    private ViewAnimUtils() {
    }

    /** Shows the given view and hides every other view of the list; null shows none. */
    public static void showOnly(View shown, List<? extends View> views) {
        for (View view : views) {
            // Views are compared by identity. shown need not be in the list, and it is made
            // visible after the others are hidden.
            if (view != shown) {
                view.setVisibility(View.GONE);
            }
        }
        if (shown != null) {
            shown.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
