/*
 * A view that draws one sticker bitmap through a matrix and lets the user drag it. The matrix is
 * set lazily: setBitmap clears the placed flag, and the next onDraw on a laid-out view centres and
 * scales the sticker. Touches are ignored until that happens. A down inside the sticker's
 * rectangle puts it in edit and notifies the listener, and later moves translate the matrix.
 */
package sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/** One sticker over the collage: drag to move; in edit it shows a frame. */
public class EditableStickerView extends View {

    /** Told when the user touches this sticker, which puts it in edit. */
    public interface OnEditListener {
        void onEdit(EditableStickerView view);
    }

    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    /**
     * This starts true, so a newly created sticker shows its frame.
     */
    private boolean inEdit = true;
    private boolean placed;
    private OnEditListener onEditListener;
    private float lastX, lastY;

    public EditableStickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setShadowLayer(density, 0, 0, Color.DKGRAY);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setOnEditListener(OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    /** Shows or hides the edit frame. */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** The corners in view coordinates: left-top, right-top, right-bottom, left-bottom. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    /** First placement: in the middle, at most half the view's shorter side. */
    private void place() {
        float side = Math.min(getWidth(), getHeight()) / 2f;
        // Example: a 1000x800 view gives side 400, so a 1200x600 sticker scales by min(1,
        // 400/1200) = 0.33 to 400x200 and moves to (300, 300). The scale never exceeds 1, so small
        // stickers keep their size.
        float scale = Math.min(1f, side / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Zero width means no layout has happened yet, and placing now would centre the sticker on
        // a 0x0 view.
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        if (!placed) {
            place();
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        float[] p = corners();
        for (int i = 0; i < 8; i += 2) {
            // Index (i + 2) % 8 wraps the last corner back to the first, which closes the frame.
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], framePaint);
        }
    }

    private boolean onSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // The inverse maps the touch into the bitmap's own pixels, so the hit test follows any
        // translation or scale of the sticker.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before placement lets touches reach the views below.
        if (bitmap == null || !placed) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!onSticker(x, y)) {
                    // Not this sticker: the touch goes to the views below.
                    return false;
                }
                lastX = x;
                lastY = y;
                setInEdit(true);
                if (onEditListener != null) {
                    onEditListener.onEdit(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The sticker moves by the change since the last event, so it keeps its offset
                // from the finger instead of jumping to it.
                matrix.postTranslate(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            // Up, cancel and other actions are consumed without change, and edit stays on until
            // setInEdit(false) is called.
            default:
                return true;
        }
    }
}
