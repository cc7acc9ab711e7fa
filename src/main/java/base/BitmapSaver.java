package base;

import android.content.Context;
import android.graphics.Bitmap;

/** Saves an image for the mirror screen; the same save as CommonUtils.saveBitmap. */
public final class BitmapSaver {
    private BitmapSaver() {
    }

    public static String save(Context context, Bitmap bitmap) {
        // Returns the saved file's path, or null when the folder or the write fails.
        return CommonUtils.saveBitmap(context, bitmap);
    }
}
