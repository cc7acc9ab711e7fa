package shape;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.List;

/** Lays the template's photo masks out at a collage width; data holds the result. */
public final class ShapeLayout {
    public final int width;
    public final ShapeData data = new ShapeData();

    public ShapeLayout(int width, List<Bitmap> masks) {
        this.width = width;
        for (Bitmap mask : masks) {
            // Adding null keeps shapes and masks index-aligned with the input list.
            if (mask == null || width <= 0) {
                data.shapes.add(null);
                data.masks.add(null);
                continue;
            }
            // Keeps the mask's aspect: a 500x750 mask at width 1080 becomes 1080x1620. The height
            // is at least 1, since a zero height makes createScaledBitmap throw.
            int height = Math.max(1, Math.round((float) width * mask.getHeight() / mask.getWidth()));
            Bitmap scaled = Bitmap.createScaledBitmap(mask, width, height, true);
            data.masks.add(scaled);
            data.shapes.add(opaqueBounds(scaled));
        }
    }

    /** Bounds of the pixels that are not fully transparent; the whole mask if none. */
    public static RectF opaqueBounds(Bitmap mask) {
        int w = mask.getWidth();
        int h = mask.getHeight();
        int[] row = new int[w];
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            // Reading one row per call avoids a getPixel call for every pixel.
            mask.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                // The unsigned shift isolates alpha, the top byte of an ARGB int.
                if ((row[x] >>> 24) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = y;
                }
            }
        }
        // right and bottom are inclusive pixel indices, so +1 makes the rect exclusive; opaque
        // columns 10 to 19 give left 10 and right 20.
        return right < 0 ? new RectF(0, 0, w, h) : new RectF(left, top, right + 1, bottom + 1);
    }
}
