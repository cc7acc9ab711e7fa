// Stand-in for the native GPU filter library's image preview (com.nqhuy.gpuimage ImageGLSurfaceView,
// a GLSurfaceView): a plain View that shows its bitmap with the filter config applied through the
// CGENativeLibrary stand-in. Its "surface" is ready once the view is attached to a window.
package com.nqhuy.gpuimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nqhuy.gpuimage.nativePort.CGENativeLibrary;

public class ImageGLSurfaceView extends View {
    public enum DisplayMode { DISPLAY_ASPECT_FILL, DISPLAY_ASPECT_FIT }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF dst = new RectF();
    private DisplayMode displayMode = DisplayMode.DISPLAY_ASPECT_FIT;
    private OnSurfaceCreatedCallback surfaceCreatedCallback;
    private boolean surfaceReady;
    private Bitmap source;
    private Bitmap result;
    private String config = "";
    private float intensity = 1f;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /** Non-null once the surface is ready to take a bitmap. */
    public Object getImageHandler() {
        return surfaceReady ? this : null;
    }

    /** Runs the callback once the surface is ready (at once when it already is). */
    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = surfaceReady ? null : callback;
        if (surfaceReady && callback != null) {
            callback.surfaceCreated();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        surfaceReady = true;
        OnSurfaceCreatedCallback callback = surfaceCreatedCallback;
        surfaceCreatedCallback = null;
        if (callback != null) {
            callback.surfaceCreated();
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        render();
    }

    public void setFilterWithConfig(String config) {
        this.config = config;
        render();
    }

    public void setFilterIntensity(float intensity) {
        this.intensity = intensity;
        render();
    }

    /**
     * This filters at once on the calling thread, whereas the real GLSurfaceView hands this work
     * to its GL thread.
     */
    private void render() {
        result = source == null ? null : config == null || config.isEmpty() ? source
                : CGENativeLibrary.filterImage_MultipleEffects(source, config, intensity);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (result == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float sx = getWidth() / (float) result.getWidth();
        float sy = getHeight() / (float) result.getHeight();
        float s = displayMode == DisplayMode.DISPLAY_ASPECT_FILL ? Math.max(sx, sy) : Math.min(sx, sy);
        float w = result.getWidth() * s;
        float h = result.getHeight() * s;
        dst.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        canvas.drawBitmap(result, null, dst, paint);
    }
}
