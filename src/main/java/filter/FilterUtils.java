package filter;

import android.graphics.Bitmap;

import java.util.List;

/** The template editor's name for FilterThumbnails. */
public final class FilterUtils {
    private FilterUtils() {
    }

    /**
     * Same list as FilterThumbnails.create, so index i matches CONFIGS[i].
     */
    public static List<Bitmap> getFilterThumbnails(Bitmap small) {
        return FilterThumbnails.create(small);
    }
}
