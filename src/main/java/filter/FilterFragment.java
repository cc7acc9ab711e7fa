/*
 * show puts the listener, source and thumbnails on a new fragment and shows it. onCreateDialog
 * builds a scrolling row with one square image per thumbnail, and a tap calls choose with that
 * thumbnail's position. choose filters the full source with the config at the same index and then
 * dismisses. The thumbnail list must therefore be in FilterThumbnails.CONFIGS order, for example
 * as built by FilterThumbnails.create.
 */
package filter;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.telvivo.multicollage.art.R;

import java.util.List;

import base.AppUtils;

/**
 * The filter picker: a dialog with a row of thumbnails, one per FilterThumbnails config. Choosing
 * one filters the source bitmap with that config and hands the result to the listener.
 */
public class FilterFragment extends DialogFragment {
    public static final String TAG = "FilterFragment";

    public interface FilterListener {
        void onBitmapReady(Bitmap bitmap);
    }

    private FilterListener listener;
    private Bitmap source;
    private List<Bitmap> thumbnails;

    public static FilterFragment show(FragmentActivity activity, FilterListener listener, Bitmap source,
                                      List<Bitmap> thumbnails) {
        FilterFragment fragment = new FilterFragment();
        // Fields are set before show, so onCreateDialog finds them in place.
        fragment.listener = listener;
        fragment.source = source;
        fragment.thumbnails = thumbnails;
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(requireContext());
        // Each thumbnail is 72 dp square with a 4 dp margin on every side, so it takes up 80 dp of
        // the row.
        int size = AppUtils.dpToPx(requireContext(), 72);
        int margin = AppUtils.dpToPx(requireContext(), 4);
        for (int i = 0; i < thumbnails.size(); i++) {
            // Copied into a final local so each click lambda keeps its own index.
            final int index = i;
            ImageView thumb = new ImageView(requireContext());
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setImageBitmap(thumbnails.get(i));
            // The label is the filter string plus a number counting from 1, so the first thumbnail
            // gets number 1.
            thumb.setContentDescription(getString(R.string.str_filter) + " " + (i + 1));
            thumb.setOnClickListener(v -> choose(index));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            row.addView(thumb, params);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(requireContext());
        // The scroll view lets a row wider than the dialog scroll sideways.
        scroll.addView(row);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.str_filter)
                .setView(scroll)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** Filters the source with config index and hands the result on. */
    private void choose(int index) {
        // The listener gets the filtered full-size source, not the thumbnail.
        listener.onBitmapReady(FilterThumbnails.apply(source, index));
        // Allows the dismissal to go through even if the activity's state has already been saved.
        dismissAllowingStateLoss();
    }
}
