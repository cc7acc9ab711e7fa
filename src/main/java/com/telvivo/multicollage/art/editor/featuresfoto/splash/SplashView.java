/*
 * Shows an image and, depending on currentSplashMode, lets the user either move one sticker over
 * it or paint soft strokes. In mode 0 a touch grabs the sticker: one finger drags it from the
 * matrix saved at touch-down, and a second finger that lands on it switches to pinch scaling and
 * rotation about the two fingers' midpoint. In any other mode touches build a smoothed Path drawn
 * with a blurred DST_OUT paint, and each finished stroke is stored with a copy of its paint.
 * onTouchEvent routes each gesture through onTouchDown, onTouchMove and onTouchUp, which share the
 * touch fields. onDraw renders anything only once a bitmap has been set.
 */
package com.telvivo.multicollage.art.editor.featuresfoto.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import com.telvivo.multicollage.art.R;

import java.util.Random;
import java.util.Stack;

import sticker.SplashSticker;
import sticker.Sticker;

import tasks.PlaceStickerRunnable;

import utils.DimensionUtils;

import brush.BrushDrawing;

public class SplashView extends AppCompatImageView {
    /**
     * Kept in sync by setImageBitmap; while it is null or recycled onDraw returns before drawing
     * anything, including the image itself.
     */
    public Bitmap _bmp;
    /**
     * 0 selects sticker handling; every other value selects brush painting in the touch and draw
     * methods.
     */
    public int currentSplashMode;

    // Sticker currently placed on the view
    public Sticker sticker;

    //Touching
    public PointF pivot = new PointF();
    /**
     * 0 means no gesture, 1 a one-finger drag set on touch-down, and 2 a pinch set when the second
     * pointer lands inside the sticker.
     */
    public int touchMode = 0;
    /**
     * Distance between two pointers, or from the pivot to the touch on touch-down, used as the
     * denominator of the pinch scale.
     */
    public float oldDist = 0.0F;
    public float oldAngle;
    public final float[] touchStartPoint = new float[2];
    public final float[] touchCurrentPoint = new float[2];
    /**
     * Sticker matrix captured at touch-down; every move rebuilds matrix from it, so deltas are
     * measured from the gesture start rather than accumulated.
     */
    public final Matrix savedMatrix = new Matrix();
    public final Matrix matrix = new Matrix();

    /**
     * Brush stroke width in pixels; the cursor circle uses half of it as its radius.
     */
    public int brushBitmapSize;
    /**
     * Receives each finished stroke alongside DrawnList; redoList is cleared whenever a new stroke
     * starts.
     */
    public final Stack<BrushDrawing.PaintedPath> undoList;
    public final Stack<BrushDrawing.PaintedPath> redoList;
    public final Stack<BrushDrawing.PaintedPath> DrawnList;
    public Paint pathPaint;
    public Path currentPath;
    public boolean isBrushDrawing;
    /**
     * In sticker mode this is the touch-down point for drag deltas; in brush mode it is the
     * previous point of the stroke.
     */
    public float mX;
    public float mY;

    /**
     * Cursor position, refreshed on every touch event and drawn as a circle while isBrushDrawing
     * is true.
     */
    public float currentX;
    public float currentY;
    public Paint cursorPaint;

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pivot = new PointF();
        this.currentSplashMode = 0;
        this.brushBitmapSize = 100;
        this.undoList = new Stack<>();
        this.redoList = new Stack<>();
        this.DrawnList = new Stack<>();
        this.isBrushDrawing = false;
        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setDither(true);
        pathPaint.setStyle(Paint.Style.FILL);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeWidth(brushBitmapSize);
        pathPaint.setMaskFilter(new BlurMaskFilter(20.0f, BlurMaskFilter.Blur.NORMAL));
        pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // This later call overrides the FILL style set above, so paths are stroked; DST_OUT
        // removes destination pixels under the stroke, and the blur softens its edges.
        pathPaint.setStyle(Paint.Style.STROKE);
        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setDither(true);
        cursorPaint.setColor(getContext().getResources().getColor(R.color.color_accent));
        cursorPaint.setStrokeWidth(DimensionUtils.dpToPx(getContext(), 2));
        cursorPaint.setStyle(Paint.Style.STROKE);
        currentPath = new Path();
    }

    /**
     * Returns 0 for a null event or fewer than two pointers; otherwise it gives the Euclidean
     * distance between pointers 0 and 1, for example offsets (30, 40) give 50.
     */
    public static float MotionEvent_GetPointerDistance(final MotionEvent ev) {
        float x = 0, y = 0;
        if (ev != null) {
            final int pointerCount = ev.getPointerCount();
            if (pointerCount < 2) {
                return 0f;
            }
            x = ev.getX(0) - ev.getX(1);
            y = ev.getY(0) - ev.getY(1);
        }
        return (float) Math.sqrt(((double) x * x) + ((double) y * y));
    }

    /**
     * Angle in degrees, from -180 to 180, of the vector from pointer 1 to pointer 0; the move
     * handler rotates by the change in this value.
     */
    public static float MotionEvent_GetPointerAngle(final MotionEvent ev) {
        float x = 0, y = 0;
        if (ev != null) {
            final int pointerCount = ev.getPointerCount();
            if (pointerCount < 2) {
                return 0f;
            }
            x = ev.getX(0) - ev.getX(1);
            y = ev.getY(0) - ev.getY(1);
        }
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    public final void addSticker(final SplashSticker res) {
        // Before layout the view's width and height are still zero, which placeSticker needs for
        // sizing, so the work is posted to run later on the UI thread.
        if (ViewCompat.isLaidOut(this)) {
            // Position 1 sets none of the bits checked in placeSticker, so the sticker is centred
            // in the free space.
            placeSticker(res, 1);
        } else {
            post(new PlaceStickerRunnable(this, res));
        }
    }

    public final void placeSticker(final Sticker sticker, final int position) {
        this.sticker = sticker;
        final float w = getWidth();
        final float h = getHeight();
        float sizeScale;
        // Fits the sticker to four fifths of the view's shorter side: in a 1000x800 view a sticker
        // 400 high gets 800*0.8/400 = 1.6.
        if (w > h) {
            sizeScale = h;
            sizeScale = sizeScale * 4.0F / 5.0F;
            sizeScale /= sticker.getHeight();
        } else {
            sizeScale = w;
            sizeScale = sizeScale * 4.0F / 5.0F;
            sizeScale /= sticker.getWidth();
        }
        this.pivot.set(0f, 0f);
        final Matrix mtx = this.savedMatrix;
        mtx.reset();
        this.matrix.set(mtx);
        this.matrix.postScale(sizeScale, sizeScale);
        // Adds a random tilt of -10 to 9 degrees, applied about the origin after scaling and
        // before translation.
        int randomRotate = new Random().nextInt(20);
        this.matrix.postRotate(randomRotate - 10, this.pivot.x, this.pivot.y);
        // Free space left after scaling, with the scaled size truncated to whole pixels: width
        // 1000 minus a 500 wide sticker at 1.6 gives 200, so the default offset is 100.
        final float tx = (w - (int) (sticker.getWidth() * sizeScale));
        final float ty = (h - (int) (sticker.getHeight() * sizeScale));
        // Position bits shift the sticker to a quarter or three quarters of the free space
        float dtx = tx / 2;
        float dty = ty / 2;
        if ((position & 4) > 0) {
            dtx = tx / 4;
        } else if ((position & 8) > 0) {
            dtx = tx * 0.75F;
        }
        if ((position & 2) > 0) {
            dty = ty / 4;
        } else if ((position & 0x10) > 0) {
            dty = ty * 0.75F;
        }
        this.matrix.postTranslate(dtx, dty);
        sticker.setMatrix(this.matrix);
        invalidate();
    }

    public final boolean onTouchDown(final float x, final float y) {
        this.touchMode = 1;
        this.mX = x;
        this.mY = y;
        this.currentX = x;
        this.currentY = y;
        // In sticker mode the pivot distance and angle are recorded, and the gesture is kept only
        // if the touch falls inside the sticker.
        if (this.currentSplashMode == 0) {
            this.sticker.getMappedCenterPoint(this.pivot, this.touchStartPoint, this.touchCurrentPoint);
            PointF pivotPoint = this.pivot;
            this.pivot = pivotPoint;
            double dx = pivotPoint.x - this.mX;
            double dy = pivotPoint.y - this.mY;
            this.oldDist = (float) Math.sqrt((dy * dy) + (dx * dx));
            this.oldAngle = (float) Math.toDegrees(Math.atan2(pivotPoint.y - this.mY, pivotPoint.x - this.mX));
            final Sticker currentSticker = this.sticker;
            this.touchCurrentPoint[0] = this.mX;
            this.touchCurrentPoint[1] = this.mY;
            final Sticker touchedSticker = currentSticker.contains(this.touchCurrentPoint) ? this.sticker : null;
            if (touchedSticker != null) {
                final Sticker t = this.sticker;
                Matrix matrix = t.matrix;
                // Snapshot taken only when the sticker is hit; the drag in onTouchMove then
                // rebuilds from it.
                this.savedMatrix.set(matrix);
            }
            if (touchedSticker == null) {
                // Returning false makes onTouchEvent decline the down event, so the rest of this
                // gesture is not delivered to the view.
                return false;
            }
        }else {
            this.isBrushDrawing = true;
            // A new stroke clears the redo history, as is usual after an undo.
            redoList.clear();
            currentPath.reset();
            currentPath.moveTo(x, y);
        }
        invalidate();
        return true;
    }

    @SuppressLint("CanvasSize")
    @Override
    public final void onDraw(final Canvas target) {
        if (_bmp == null || _bmp.isRecycled()) {
            return;
        }
        super.onDraw(target);
        if (currentSplashMode == 0) {
            // Only the single current sticker is drawn, and only when it is marked visible.
            if (this.sticker != null && this.sticker.visible) {
                this.sticker.draw(target);
            }
            // Requests another frame every time sticker mode draws.
            invalidate();
        } else {

            // Strokes are replayed in the order they were finished, each with the paint copy
            // stored with it, then the stroke in progress goes on top.
            for (BrushDrawing.PaintedPath aPath : this.DrawnList) {
                target.drawPath(aPath.path, aPath.paint);
            }

            target.drawPath(currentPath, pathPaint);
            if (this.isBrushDrawing) {
                target.drawCircle(currentX, currentY, this.brushBitmapSize / 2, this.cursorPaint);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent ev) {
        try {
            final int action = ev.getActionMasked();
            final float x = ev.getX();
            final float y = ev.getY();
            this.currentX = x;
            this.currentY = y;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A false result means the touch missed the sticker in sticker mode.
                    if (!onTouchDown(x, y)) {
                        invalidate();
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    this.oldDist = MotionEvent_GetPointerDistance(ev);
                    this.oldAngle = MotionEvent_GetPointerAngle(ev);
                    // With fewer than two pointers the pivot falls back to the origin; otherwise
                    // it is the midpoint between the first two pointers.
                    if (ev.getPointerCount() < 2) {
                        this.pivot.set(0f, 0f);
                    } else {
                        final float x_79 = (ev.getX(0) + ev.getX(1)) / 2F;
                        final float y_79 = (ev.getY(0) + ev.getY(1)) / 2F;
                        this.pivot.set(x_79, y_79);
                    }
                    this.pivot = this.pivot;
                    final Sticker currentSticker = this.sticker;
                    if (currentSticker != null) {
                        // Pinch mode starts only if the second pointer itself is inside the
                        // sticker.
                        this.touchCurrentPoint[0] = ev.getX(1);
                        this.touchCurrentPoint[1] = ev.getY(1);
                        if (currentSticker.contains(this.touchCurrentPoint)) {
                            this.touchMode = 2;
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    onTouchMove(x, y, ev);
                    invalidate();
                    break;

                case MotionEvent.ACTION_UP:
                    onTouchUp();
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting one finger of a pinch ends sticker handling, so the remaining finger
                    // does not drag until a new touch-down.
                    this.touchMode = 0;
                    break;
            }
        } catch (Exception e) {

        }
        return true;
    }

    public final synchronized void onTouchMove(final float x, final float y, final MotionEvent ev) {
        if (currentSplashMode == 0) {
            switch (this.touchMode) {
                case 1: {
                    if (this.sticker == null) {
                        return;
                    }
                    this.matrix.set(this.savedMatrix);
                    // Pure translation by how far the touch has moved since touch-down, applied on
                    // top of the saved matrix.
                    this.matrix.postTranslate(ev.getX() - this.mX, ev.getY() - this.mY);
                    this.sticker.setMatrix(this.matrix);
                    break;
                }
                case 2: {
                    if (this.sticker == null) {
                        return;
                    }
                    final float newDist = MotionEvent_GetPointerDistance(ev);
                    final float newAngle = MotionEvent_GetPointerAngle(ev);
                    this.matrix.set(this.savedMatrix);
                    // Both scale and rotation are about the pinch midpoint: fingers moving from
                    // 200 to 300 pixels apart give a scale of 1.5.
                    this.matrix.postScale(newDist / this.oldDist, newDist / this.oldDist, this.pivot.x, this.pivot.y);
                    this.matrix.postRotate(newAngle - this.oldAngle, this.pivot.x, this.pivot.y);
                    this.sticker.setMatrix(this.matrix);
                    break;
                }
            }
        } else {
            // The previous point is the control point and the midpoint to the new point is the
            // end: from (10, 10) to (20, 30) the curve ends at (15, 20), which smooths the stroke.
            currentPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }

    }

    public Sticker getSticker() {
        return sticker;
    }

    public final void onTouchUp() {
        this.isBrushDrawing = false;
        if (currentSplashMode == 0) {
            touchMode = 0;
        } else {
            // The stroke keeps a copy of pathPaint, so a later brush-size change leaves strokes
            // already drawn as they are.
            BrushDrawing.PaintedPath aPath = new BrushDrawing.PaintedPath(currentPath, new Paint(pathPaint));
            this.DrawnList.push(aPath);
            // DrawnList drives drawing while undoList records history; both hold the same object.
            this.undoList.push(aPath);
            // The finished Path now belongs to the stored stroke, so a fresh one is needed before
            // onTouchDown resets currentPath for the next stroke.
            this.currentPath = new Path();
        }
        invalidate();
    }

    public void setBitmap(Bitmap bmp) {
        _bmp = bmp;
    }

    /**
     * Besides resizing the stroke, this shows the cursor circle at the view's centre as a size
     * preview until the next touch-up clears isBrushDrawing.
     */
    public void setBrushBitmapSize(int progress) {
        this.brushBitmapSize = progress;
        this.pathPaint.setStrokeWidth(brushBitmapSize);
        this.isBrushDrawing = true;
        this.currentX = getWidth() / 2;
        this.currentY = getHeight() / 2;
        invalidate();
    }

    public void setCurrentSplashMode(int currentSplashMode) {
        this.currentSplashMode = currentSplashMode;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Also stores the bitmap so onDraw, which skips drawing without one, can render.
        setBitmap(bm);
    }
}
