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

/**
 * One sticker (an image or a text bitmap) over the collage. The user drags it to move it, and
 * scales and rotates it with two fingers or by dragging the handle at its corner. While in edit,
 * a frame and the handle are drawn around it; setInEdit(false) hides them (before saving).
 */
public class EditableStickerView extends View {

    /** Told when the user touches this sticker, which puts it in edit. */
    public interface OnEditListener {
        void onEdit(EditableStickerView view);
    }

    private static final int NONE = 0, DRAG = 1, HANDLE = 2, PINCH = 3;

    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private Bitmap bitmap;
    private boolean inEdit = true;
    private boolean placed;
    private OnEditListener onEditListener;

    private int touchMode = NONE;
    private float lastX, lastY;
    /** The last vector that scales and rotates: centre to finger (handle) or finger to finger. */
    private float lastVx, lastVy;

    public EditableStickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 10 * density;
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

    /** Shows or hides the edit frame and handle. */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** The sticker's corners in view coordinates: left-top, right-top, right-bottom, left-bottom. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    private float[] centre() {
        float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(c);
        return c;
    }

    /** First placement: in the middle, at most half the view's shorter side. */
    private void place() {
        float side = Math.min(getWidth(), getHeight()) / 2f;
        float scale = Math.min(1f, side / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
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
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], framePaint);
        }
        canvas.drawCircle(p[4], p[5], handleRadius, framePaint);
    }

    private boolean onHandle(float x, float y) {
        float[] p = corners();
        return Math.hypot(x - p[4], y - p[5]) <= handleRadius * 2;
    }

    private boolean onSticker(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    /** Scales and rotates about the sticker's centre as much as the vector (vx, vy) changed. */
    private void turn(float vx, float vy) {
        float before = (float) Math.hypot(lastVx, lastVy);
        float after = (float) Math.hypot(vx, vy);
        if (before > 0 && after > 0) {
            float[] c = centre();
            float scale = after / before;
            float degrees = (float) Math.toDegrees(Math.atan2(vy, vx) - Math.atan2(lastVy, lastVx));
            matrix.postScale(scale, scale, c[0], c[1]);
            matrix.postRotate(degrees, c[0], c[1]);
        }
        lastVx = vx;
        lastVy = vy;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !placed) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (inEdit && onHandle(x, y)) {
                    touchMode = HANDLE;
                    float[] c = centre();
                    lastVx = x - c[0];
                    lastVy = y - c[1];
                } else if (onSticker(x, y)) {
                    touchMode = DRAG;
                } else {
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
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    touchMode = PINCH;
                    lastVx = event.getX(1) - event.getX(0);
                    lastVy = event.getY(1) - event.getY(0);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (touchMode == HANDLE) {
                    float[] c = centre();
                    turn(x - c[0], y - c[1]);
                } else if (touchMode == PINCH && event.getPointerCount() >= 2) {
                    turn(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Back to one finger: nothing moves until the next gesture.
                touchMode = NONE;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                return true;
            default:
                return true;
        }
    }
}
