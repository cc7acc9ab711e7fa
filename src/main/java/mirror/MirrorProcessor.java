package mirror;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draws a photo with the screen's mirror effect, effect 0: the left half of the photo as it is and
 * its reflection in place of the right half.
 */
public final class MirrorProcessor {
    public final Bitmap bitmap;
    public final int effect;
    private final Paint paint = new Paint();

    public MirrorProcessor(Bitmap bitmap, int effect) {
        this.bitmap = bitmap;
        this.effect = effect;
        // Unfiltered, so the left half's edge takes no colour from the right half.
        paint.setFilterBitmap(false);
    }

    /** The photo's rectangle fitted and centred in a width x height area. */
    public RectF fit(int width, int height) {
        // The smaller scale keeps the whole photo inside: 2000x1000 in 1080x1920 gives 0.54, a
        // 1080x540 rect with its top at 690.
        float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        return new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
    }

    /** Draws the effect into dst: the left half, then the same half flipped about dst's centre. */
    public void draw(Canvas canvas, RectF dst) {
        // Integer halving drops the middle column of an odd width; a 1001 px photo uses columns 0
        // to 499.
        Rect leftHalf = new Rect(0, 0, bitmap.getWidth() / 2, bitmap.getHeight());
        RectF half = new RectF(dst.left, dst.top, dst.centerX(), dst.bottom);
        canvas.drawBitmap(bitmap, leftHalf, half, paint);
        int save = canvas.save();
        // Mirroring about dst's centre puts the same left half, reversed, into the right half of
        // dst.
        canvas.scale(-1, 1, dst.centerX(), dst.centerY());
        canvas.drawBitmap(bitmap, leftHalf, half, paint);
        // Restoring to the saved count undoes the flip for whatever the canvas draws next.
        canvas.restoreToCount(save);
    }
}
