package loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads one photo file off the main thread, scaled down to about the screen's longer side and turned
 * upright by its EXIF orientation, and hands it (or null when it cannot be read) to the listener on
 * the main thread.
 */
public class PhotoLoadTask extends AsyncTask<Void, Void, Bitmap> {
    public interface Listener {
        void onPhotoLoaded(Bitmap bitmap);
    }

    private final Listener listener;
    private final String path;
    private final int maxSide;

    public PhotoLoadTask(Context context, Listener listener, String path) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.listener = listener;
        this.path = path;
        // Never below 1024, even on small screens; a 1080x2400 screen gives 2400.
        this.maxSide = Math.max(1024, Math.max(metrics.widthPixels, metrics.heightPixels));
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return decode(path, maxSide);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        listener.onPhotoLoaded(bitmap);
    }

    /** The photo with neither side much over maxSide, upright; null when it cannot be decoded. */
    private static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size: no pixels are allocated, and the returned bitmap is
        // null.
        options.inJustDecodeBounds = true;
        decode(path, options);
        // Width and height stay at or below zero when the file cannot be opened or is not an
        // image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while another halving would still leave the longer side at least
        // maxSide, so the result stays below 2 x maxSide. With 8000 px and maxSide 2400, 8000/4 =
        // 2000 < 2400, so the sample is 2 and the result is 4000 px.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        // Fresh options, so inJustDecodeBounds is off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(path, options);
        int degrees;
        // Opens a new stream because the decode consumed the earlier one; unreadable EXIF counts
        // as upright.
        try (InputStream in = new FileInputStream(path)) {
            degrees = new ExifInterface(in).getRotationDegrees();
        } catch (IOException e) {
            degrees = 0;
        }
        // Upright photos are returned as decoded, which skips the extra copy a rotation makes.
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A filtered rotation of the whole bitmap; at 90 or 270 degrees, width and height swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            // Each decode opens its own stream and closes it, also when decoding fails.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
