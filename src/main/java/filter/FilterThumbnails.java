package filter;

import android.graphics.Bitmap;

import com.nqhuy.gpuimage.nativePort.CGENativeLibrary;

import java.util.ArrayList;
import java.util.List;

/** The filter configs the picker offers, and one preview thumbnail per config. */
public final class FilterThumbnails {
    /** Native filter library configs; the first is the unfiltered original. */
    public static final String[] CONFIGS = {
            "",
            "@adjust saturation 0",
            "@colormul mat 0.393 0.769 0.189 0.349 0.686 0.168 0.272 0.534 0.131",
            "@adjust saturation 1.6 @adjust contrast 1.2",
            "@adjust brightness 0.15",
            "@colormul vec 0.85 0.95 1.2",
            "@colormul vec 1.2 1.0 0.8",
            "@adjust saturation 0 @adjust contrast 1.5",
    };

    private FilterThumbnails() {
    }

    /** Applies config i of CONFIGS to the bitmap at full intensity; a new bitmap. */
    public static Bitmap apply(Bitmap bitmap, int index) {
        // index must lie in 0..CONFIGS.length-1, or this throws ArrayIndexOutOfBoundsException.
        return CGENativeLibrary.filterImage_MultipleEffects(bitmap, CONFIGS[index], 1f);
    }

    /** One filtered copy of the (small) bitmap per config, in CONFIGS order. */
    public static List<Bitmap> create(Bitmap small) {
        // Pass a small bitmap: every config makes a full filtered copy, eight in all.
        List<Bitmap> thumbnails = new ArrayList<>();
        for (int i = 0; i < CONFIGS.length; i++) {
            // Thumbnail i uses config i, the same index choose passes to apply.
            thumbnails.add(apply(small, i));
        }
        return thumbnails;
    }
}
