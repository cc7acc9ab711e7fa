/*
 * Forwards to FilterFragment: OnFilterListener adds nothing to FilterFragment.FilterListener, and
 * showDialog passes its arguments straight to FilterFragment.show.
 */
package filter;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

/** The template editor's name for FilterFragment. */
public final class FilterDialogFragment {
    public interface OnFilterListener extends FilterFragment.FilterListener {
    }

    private FilterDialogFragment() {
    }

    public static void showDialog(FragmentActivity activity, OnFilterListener listener, Bitmap source,
                                  List<Bitmap> thumbnails) {
        FilterFragment.show(activity, listener, source, thumbnails);
    }
}
