package base;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ui.SaveConfig;

/** Toasts and saving images to the app's picture folder. */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Writes the bitmap as a PNG into SaveConfig.saveLocation; returns its path, or null on failure. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File folder = new File(SaveConfig.saveLocation);
        // An existing folder is used as it is. One that cannot be created ends the save with null.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        // The name comes from the current milliseconds, so two saves in the same millisecond write
        // to the same file.
        File file = new File(folder, "collage_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
