/*
 * Draws and transforms one photo slot of a collage. The bounds are the shape rectangle shifted by
 * the offset, and the mask is drawn at the same offset, so both share collage coordinates. One
 * matrix places the photo, and fit, rotate, flip, zoom and move all post-multiply it, so each acts
 * on the photo as it is currently shown.
 */
package shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/** One photo place: its photo, placed by matrix, drawn where the mask is opaque; else a half-size placeholder. */
public final class ShapePiece {
    public static final float ZOOM_STEP = 1.2f;

    public final RectF bounds;
    public final Bitmap mask;
    public final float offsetX, offsetY;
    public final int baseSize;
    public Bitmap photo;
    public boolean hasPhoto;
    public final Matrix matrix = new Matrix();

    private final Paint photoPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShapePiece(RectF shape, Bitmap photo, float offsetX, float offsetY, Bitmap mask, int baseSize) {
        this.bounds = new RectF(shape);
        this.bounds.offset(offsetX, offsetY);
        this.photo = photo;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.mask = mask;
        this.baseSize = baseSize;
        // DST_IN keeps what is already drawn in the layer only where the mask is opaque, which
        // cuts the photo to the shape.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        selectionPaint.setStyle(Paint.Style.STROKE);
        // The stroke grows with collage size (baseSize 1080 gives 6.75 px) but never drops below 2
        // px.
        selectionPaint.setStrokeWidth(Math.max(2f, baseSize / 160f));
        selectionPaint.setColor(Color.rgb(255, 64, 129));
        // With no photo yet, fit returns at once and the matrix stays the identity.
        fit(true);
    }

    public void draw(Canvas canvas, int layer, boolean selected) {
        if (photo != null && !photo.isRecycled()) {
            // The separate layer confines the mask's DST_IN to this piece's pixels instead of
            // clearing the rest of the canvas.
            int count = canvas.saveLayer(bounds, null);
            canvas.clipRect(bounds);
            canvas.drawBitmap(photo, hasPhoto ? matrix : placeholderMatrix(), photoPaint);
            canvas.drawBitmap(mask, offsetX, offsetY, maskPaint);
            canvas.restoreToCount(count);
        }
        if (selected) {
            drawSelection(canvas);
        }
    }

    public void drawSelection(Canvas canvas) {
        canvas.drawRect(bounds, selectionPaint);
    }

    private Matrix placeholderMatrix() {
        Matrix m = new Matrix();
        // Example: bounds of 200x100 and a 400x400 photo give min(0.5, 0.25) / 2 = 0.125, a 50x50
        // image centred in the slot.
        float scale = Math.min(bounds.width() / photo.getWidth(), bounds.height() / photo.getHeight()) / 2;
        m.setScale(scale, scale);
        m.postTranslate(bounds.centerX() - photo.getWidth() * scale / 2, bounds.centerY() - photo.getHeight() * scale / 2);
        return m;
    }

    public RectF photoRect() {
        RectF rect = new RectF(0, 0, photo.getWidth(), photo.getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /** Scales the photo to cover (fill) or fit in the bounds, keeping rotation and flips, centred. */
    public void fit(boolean fill) {
        if (photo == null) {
            return;
        }
        RectF placed = photoRect();
        float sx = bounds.width() / placed.width();
        float sy = bounds.height() / placed.height();
        // Example: bounds of 300x200 and a 600x600 shown photo give sx 0.5 and sy 0.33. Fill takes
        // 0.5, a 300x300 image whose overflow the clip hides, while fit takes 0.33.
        float scale = fill ? Math.max(sx, sy) : Math.min(sx, sy);
        matrix.postScale(scale, scale, placed.centerX(), placed.centerY());
        matrix.postTranslate(bounds.centerX() - placed.centerX(), bounds.centerY() - placed.centerY());
    }

    public void rotate(float degrees) {
        matrix.postRotate(degrees, bounds.centerX(), bounds.centerY());
    }

    public void flip(boolean horizontal) {
        matrix.postScale(horizontal ? -1 : 1, horizontal ? 1 : -1, bounds.centerX(), bounds.centerY());
    }

    public void zoom(float factor, float px, float py) {
        matrix.postScale(factor, factor, px, py);
    }

    public void move(float dx, float dy) {
        matrix.postTranslate(dx, dy);
    }

    /** A new photo; one of another size is fitted anew, else it keeps its place. */
    public void setPhoto(Bitmap newPhoto) {
        // Only a same-sized replacement of a photo that was already set keeps the matrix, so zoom,
        // rotation and flips carry over; a first photo or a new size is reset and filled.
        boolean sameSize = photo != null && hasPhoto && newPhoto.getWidth() == photo.getWidth()
                && newPhoto.getHeight() == photo.getHeight();
        photo = newPhoto;
        hasPhoto = true;
        if (!sameSize) {
            matrix.reset();
            fit(true);
        }
    }

    /** True where the mask is opaque at the point (collage coordinates). */
    public boolean maskContains(float x, float y) {
        // Subtracting the offset turns collage coordinates into the mask's own pixel coordinates.
        int mx = (int) (x - offsetX);
        int my = (int) (y - offsetY);
        return bounds.contains(x, y) && mx < mask.getWidth() && my < mask.getHeight()
                && Color.alpha(mask.getPixel(mx, my)) != 0;
    }
}
