/*
 * Stacks three children in a centered column: an image view that sizes itself from its bitmap, a
 * GL surface that renders filters, and a brush drawing view that starts hidden. The GL surface and
 * brush view are pinned to the top and bottom edges of the image view through the image view's id.
 * setImageSource gives the same bitmap to the image view and the GL surface, and records it as
 * currentBitmap. The filter name and intensity setters forward to the GL surface.
 */
package com.telvivo.multicollage.art.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvivo.multicollage.art.R;
import com.nqhuy.gpuimage.view.ImageGLSurfaceView;

import layout.BaseEditorLayout;

import drawing.BrushDrawingView;
import drawing.SourceImageView;

public class PhotoEditorView extends BaseEditorLayout {

    public BrushDrawingView brushDrawingView;
    public SourceImageView imageSource;
    public ImageGLSurfaceView glSurfaceView;
    /**
     * Holds the last bitmap given to setImageSource or setCurrentBitmap; it is stored as the
     * reference it was given.
     */
    public Bitmap currentBitmap;

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public void setCurrentBitmap(Bitmap currentBitmap) {
        this.currentBitmap = currentBitmap;
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        imageSource = new SourceImageView(getContext());
        // The ALIGN_TOP and ALIGN_BOTTOM rules on the other two children refer to this id 1, so
        // changing it breaks their vertical alignment.
        imageSource.setId(1);
        // With adjusted bounds and WRAP_CONTENT height, the image's aspect ratio sets this view's
        // height, and the layers above follow that height.
        imageSource.setAdjustViewBounds(true);
        imageSource.setBackgroundColor(getResources().getColor(R.color.color_primary_dark));
        RelativeLayout.LayoutParams imgSrcParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imgSrcParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        brushDrawingView = new BrushDrawingView(getContext());
        // Stays hidden until a caller makes it visible, so touches reach the layers below it until
        // then.
        brushDrawingView.setVisibility(GONE);
        brushDrawingView.setId(2);
        RelativeLayout.LayoutParams brushParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        brushParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        brushParam.addRule(RelativeLayout.ALIGN_TOP, 1);
        brushParam.addRule(RelativeLayout.ALIGN_BOTTOM, 1);

        glSurfaceView = new ImageGLSurfaceView(getContext(), attrs);
        glSurfaceView.setId(3);
        glSurfaceView.setVisibility(VISIBLE);
        glSurfaceView.setAlpha(1.0f);
        // Aspect-fill display scales the image to cover the whole surface, which is sized to the
        // image view.
        glSurfaceView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FILL);
        RelativeLayout.LayoutParams glSurfaceViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        glSurfaceViewParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        glSurfaceViewParam.addRule(RelativeLayout.ALIGN_TOP, 1);
        glSurfaceViewParam.addRule(RelativeLayout.ALIGN_BOTTOM, 1);

        // The order of addView sets drawing order: the image view is at the bottom, the GL output
        // is over it, and brush strokes are on top.
        addView(imageSource, imgSrcParam);
        addView(glSurfaceView, glSurfaceViewParam);
        addView(brushDrawingView, brushParam);

        // Turning on the drawing cache lets the composed children be read back as a bitmap from
        // this view.
        setDrawingCacheEnabled(true);
    }

    public void setImageSource(final Bitmap bitmap) {
        imageSource.setImageBitmap(bitmap);
        if (glSurfaceView.getImageHandler() != null) {
            glSurfaceView.setImageBitmap(bitmap);
        } else {
            // The GL surface is not ready yet; apply the bitmap once it has been created
            ImageGLSurfaceView.OnSurfaceCreatedCallback callback = new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
                @Override
                public final void surfaceCreated() {
                    glSurfaceView.setImageBitmap(bitmap);
                }
            };
            glSurfaceView.setSurfaceCreatedCallback(callback);
        }
        // Updated at once, even when the GL surface will only receive the bitmap later in its
        // surface-created callback.
        currentBitmap = bitmap;
    }

    public ImageGLSurfaceView getGLSurfaceView() {
        return glSurfaceView;
    }

    public void setFilterEffect(String name) {
        // The string is passed unchanged as the GL view's filter configuration.
        glSurfaceView.setFilterWithConfig(name);
    }

    public void setFilterIntensity(float intensity) {
        this.glSurfaceView.setFilterIntensity(intensity);
    }

    public ImageView getImageSource() {
        return imageSource;
    }

    public BrushDrawingView getBrushDrawingView() {
        return brushDrawingView;
    }
}
