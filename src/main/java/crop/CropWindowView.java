/*
 * Lets the user pick a rectangle of a bitmap. The bitmap is scaled to fit and centred, and the
 * crop window is kept in bitmap pixels, so it stays on the same part of the image whatever the
 * view size. layoutImage recomputes the fit before each draw and each touch, and windowOnView maps
 * the window into view pixels. A touch-down picks a corner or the whole window, moves apply
 * clamped changes through drag, and getCroppedBitmap cuts the window out of the bitmap.
 */
package crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A bitmap fitted in the view with a crop window over it: drag inside to move it, a corner to resize it. */
public class CropWindowView extends View {
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * 24 dp: a touch-down must land within this distance of a corner to grab it.
     */
    private final float touchRadius;
    private Bitmap bitmap;
    /** The crop window, in bitmap pixels. */
    private final RectF window = new RectF();
    /** Where the bitmap is drawn, and its scale: view pixels per bitmap pixel. */
    private final RectF imageRect = new RectF();
    private float scale = 1f;
    /** -1 none, 0..3 a corner (left-top, right-top, right-bottom, left-bottom), 4 the whole window. */
    private int dragging = -1;
    private float lastX, lastY;

    public CropWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        // An alpha of 0x99 (153 of 255) makes the shade about 60% opaque black.
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
    }

    /** Shows the bitmap with a window a tenth in from each side. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // For example, a 1000x800 bitmap starts with the window from (100, 80) to (900, 720).
        window.set(w / 10f, h / 10f, w * 9 / 10f, h * 9 / 10f);
        invalidate();
    }

    /** The part of the bitmap inside the crop window. */
    public Bitmap getCroppedBitmap() {
        Rect rect = new Rect();
        window.round(rect);
        // The window is rounded to whole pixels and clipped to the bitmap, so createBitmap gets
        // bounds inside the source.
        rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    private void layoutImage() {
        // A fit-inside scale. For example, a 1080x1200 view and a 2000x1000 bitmap give min(0.54,
        // 1.2) = 0.54, which draws the bitmap at 1080x540 with its top at 330.
        scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
    }

    private RectF windowOnView() {
        return new RectF(imageRect.left + window.left * scale, imageRect.top + window.top * scale,
                imageRect.left + window.right * scale, imageRect.top + window.bottom * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        layoutImage();
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        RectF w = windowOnView();
        // Shade covers the image outside the window: full-width bands above and below, plus side
        // bands only between the window's top and bottom, so no area is shaded twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, w.top, shadePaint);
        canvas.drawRect(imageRect.left, w.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, w.top, w.left, w.bottom, shadePaint);
        canvas.drawRect(w.right, w.top, imageRect.right, w.bottom, shadePaint);
        canvas.drawRect(w, framePaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the width is 0, which would make the scale 0 and break the division by
        // scale when dragging.
        if (bitmap == null || getWidth() == 0) {
            return false;
        }
        layoutImage();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF w = windowOnView();
                float[] corners = {w.left, w.top, w.right, w.top, w.right, w.bottom, w.left, w.bottom};
                dragging = -1;
                // If corners lie within the touch radius of each other, the loop keeps the last
                // match.
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - corners[2 * i], y - corners[2 * i + 1]) <= touchRadius) {
                        dragging = i;
                    }
                }
                if (dragging < 0 && w.contains(x, y)) {
                    dragging = 4;
                }
                lastX = x;
                lastY = y;
                // Returning false for a touch outside the window and its corners means this view
                // gets no more events from that gesture.
                return dragging >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragging >= 0) {
                    // Finger movement is divided by scale to give bitmap pixels, and lastX and
                    // lastY are updated, so each move is applied as a step from the previous one.
                    drag((x - lastX) / scale, (y - lastY) / scale);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            default:
                // Up, cancel and any other action end the drag.
                dragging = -1;
                return true;
        }
    }

    /** Moves the window or one corner by (dx, dy) bitmap pixels, inside the bitmap. */
    private void drag(float dx, float dy) {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // Minimum window side: a tenth of the bitmap's shorter side, but at least 8 px. For
        // example, 1000x800 gives 80.
        float min = Math.max(8f, Math.min(w, h) / 10f);
        if (dragging == 4) {
            // Clamps the move so the window stays inside the bitmap. For example, with left at
            // 100, a dx of -150 becomes -100.
            dx = Math.max(-window.left, Math.min(w - window.right, dx));
            dy = Math.max(-window.top, Math.min(h - window.bottom, dy));
            window.offset(dx, dy);
            return;
        }
        // Corners 0 and 3 are on the left edge and corners 1 and 2 on the right; below, corners 0
        // and 1 are on the top edge.
        if (dragging == 0 || dragging == 3) {
            // Left stays between 0 and right minus min, so the window never goes past the bitmap
            // or shrinks below the minimum width.
            window.left = Math.max(0, Math.min(window.right - min, window.left + dx));
        } else {
            window.right = Math.min(w, Math.max(window.left + min, window.right + dx));
        }
        if (dragging == 0 || dragging == 1) {
            window.top = Math.max(0, Math.min(window.bottom - min, window.top + dy));
        } else {
            window.bottom = Math.min(h, Math.max(window.top + min, window.bottom + dy));
        }
    }
}
