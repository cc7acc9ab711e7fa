package bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Decoding picked photos at a size that the free memory allows. */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** Bytes the app may still allocate. */
    public static long getAvailableMemory() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }

    /** Longest side to decode each of count photos at, so that all fit into a quarter of free memory. */
    public static int getTargetSize(int count) {
        // Four bytes per ARGB_8888 pixel, a quarter of free memory, split over the photos. For
        // example, 64 MiB free and 4 photos give 1 Mi pixels each, so a 1024 px side.
        int side = (int) Math.sqrt(getAvailableMemory() / 4.0 / 4 / Math.max(count, 1));
        // The clamp keeps very low memory at 256 px and stops ample memory at 2048 px.
        return Math.max(256, Math.min(2048, side));
    }

    /** Decodes the file subsampled, then scaled down to targetSize; null when it cannot be decoded. */
    public static Bitmap decodeBitmap(String path, int targetSize, boolean mutable) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        // A missing file or a non-image leaves the bounds pass with no positive size.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Takes the largest power of two that keeps the longest side at or above targetSize. For
        // example, 4000 px to 1024 gives sample 2 (2000 px), which is then scaled down below.
        while (longest / (sample * 2) >= targetSize) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inMutable = mutable;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = (float) targetSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
        // A decode already within targetSize is returned unscaled; images are never enlarged.
        if (scale >= 1f) {
            return bitmap;
        }
        // Each side is at least 1 px, so a very thin image cannot round to zero.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap may return the source itself, and recycling it would destroy the
        // result.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
