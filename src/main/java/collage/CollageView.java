/*
 * Draws a template collage and turns touches into edits on its pieces. prepare fits the collage
 * rectangle into the view at the first mask's aspect, or the AspectRatio when there is no mask,
 * and builds viewMatrix for centring, zoom and offset. It also resizes the host activity's sticker
 * layer. rebuild then makes one ShapePiece per mask inside a ShapeGroup. onDraw paints the
 * background, the pieces, the frames and the selection outline through viewMatrix, and touches are
 * mapped back through inverseMatrix to select, swap or drag a piece. The view must sit in a
 * TemplateCollageActivity, and busy ignores touches while pieces are being rebuilt.
 */
package collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.telvivo.multicollage.art.TemplateCollageActivity;

import java.util.Collections;
import java.util.List;

import ratio.AspectRatio;
import shape.ShapeData;
import shape.ShapeGroup;
import shape.ShapeLayout;
import shape.ShapePiece;

/**
 * The template collage: each photo clipped by its mask, frames on top, centred at the masks' aspect;
 * a touch selects a piece and drags its photo. Collage units: baseSize = view width.
 */
public class CollageView extends View {
    public List<Bitmap> maskBitmaps;
    public List<Bitmap> frames;
    public List<Bitmap> photos;
    public Bitmap placeholder;
    public final AspectRatio aspectRatio;
    public TemplateCollageActivity.EditListener listener;

    public int viewWidth, viewHeight;
    /**
     * The view width in pixels at the last prepare. widthRatio and heightRatio give the collage's
     * width and height as fractions of it.
     */
    public int baseSize;
    public float widthRatio = 1f, heightRatio = 1f;
    /**
     * offsetX and offsetY shift the content, and zoom scales it about the collage centre. All
     * three take effect in viewMatrix, and the offsets are also passed to each new ShapePiece.
     */
    public float offsetX = 0f, offsetY = 0f, zoom = 1f;

    public ShapeLayout shapeLayout;
    public ShapeGroup shapeGroup;
    public RectF bounds = new RectF();
    public final RectF frameRect = new RectF();
    public final Paint backgroundPaint = new Paint();
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Set from the start of prepare until setAdding(false), and onTouchEvent ignores every touch
     * while it is set.
     */
    public boolean busy;
    /**
     * While set, the next tap on a different piece swaps photos with the selected piece, and the
     * flag clears.
     */
    public boolean swapMode;

    /**
     * Maps collage units to view pixels; inverseMatrix maps touch points back into collage units.
     */
    private final Matrix viewMatrix = new Matrix();
    private final Matrix inverseMatrix = new Matrix();
    private float lastX, lastY;

    public CollageView(Context context, List<Bitmap> maskBitmaps, List<Bitmap> frames, Bitmap placeholder,
                       int viewWidth, int viewHeight, AspectRatio aspectRatio) {
        super(context);
        this.maskBitmaps = maskBitmaps;
        this.frames = frames;
        this.placeholder = placeholder;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.aspectRatio = aspectRatio;
        backgroundPaint.setColor(Color.WHITE);
        // rebuild runs prepare, which writes to the host activity's stickerLayout, so that layout
        // must exist before this view is constructed.
        rebuild();
    }

    public void setListener(TemplateCollageActivity.EditListener listener) {
        this.listener = listener;
    }

    public void setMaskBitmaps(List<Bitmap> masks) {
        maskBitmaps = masks;
        // Dropping the cached layout makes the next rebuild build a new one from these masks;
        // nothing is rebuilt here.
        shapeLayout = null;
    }

    public void setFrameBitmap(List<Bitmap> frameBitmaps) {
        frames = frameBitmaps;
        invalidate();
    }

    public void setmBitmapList(List<Bitmap> bitmaps) {
        photos = bitmaps;
        // Every piece is made anew from the list, so placements made by dragging or by the tools
        // do not carry over.
        rebuild();
    }

    /** Shows a late-loaded placeholder in the pieces that have no photo. */
    public void setPlaceholder(Bitmap bitmap) {
        placeholder = bitmap;
        if (shapeGroup != null) {
            for (ShapePiece piece : shapeGroup.pieces) {
                if (!piece.hasPhoto) {
                    piece.photo = bitmap;
                }
            }
        }
        invalidate();
    }

    public void setAdding(boolean adding) {
        busy = adding;
        invalidate();
    }

    public PointF getRatio() {
        return new PointF(widthRatio, heightRatio);
    }

    /** Sizes the collage in the view (the masks' aspect, else the ratio); busy until setAdding(false). */
    public void prepare() {
        busy = true;
        Bitmap first = null;
        // The first non-null mask sets the aspect, because some masks may still be null while they
        // load.
        for (int i = 0; first == null && i < maskBitmaps.size(); i++) {
            first = maskBitmaps.get(i);
        }
        float aspect = first != null ? (float) first.getWidth() / first.getHeight() : aspectRatio.getValue();
        int w = getWidth() > 0 ? getWidth() : viewWidth;
        int h = getHeight() > 0 ? getHeight() : viewHeight;
        // Before layout, and with no size passed in, the first mask's own size, or the ratio times
        // 40, stands in for the view.
        if (w <= 0 || h <= 0) {
            w = first != null ? first.getWidth() : aspectRatio.width * 40;
            h = first != null ? first.getHeight() : aspectRatio.height * 40;
        }
        // The collage fills the width unless it would be too tall. At 1080×1500 with an 800×1000
        // mask (aspect 0.8) the height is 1350, so the collage is 1080×1350 and moves down 75. At
        // 1080×1200 the height is capped at 1200 and the width becomes 960, so widthRatio is about
        // 0.889.
        float collageWidth = w;
        float collageHeight = w / aspect;
        if (collageHeight > h) {
            collageHeight = h;
            collageWidth = h * aspect;
        }
        baseSize = w;
        widthRatio = collageWidth / w;
        heightRatio = collageHeight / w;
        frameRect.set(0, 0, collageWidth, collageHeight);
        // The cached layout belongs to one pixel width, so a new width forces rebuild to make a
        // fresh layout.
        if (shapeLayout != null && shapeLayout.width != (int) collageWidth) {
            shapeLayout = null;
        }
        viewMatrix.reset();
        // Built as post and pre steps, the matrix first subtracts the offset from a point, then
        // zooms it about the collage centre, and last adds the centring margin.
        viewMatrix.postTranslate((w - collageWidth) / 2, (h - collageHeight) / 2);
        viewMatrix.preScale(zoom, zoom, collageWidth / 2, collageHeight / 2);
        viewMatrix.preTranslate(-offsetX, -offsetY);
        viewMatrix.invert(inverseMatrix);
        // The sticker layer covers the collage's rectangle: the save stretches that layer (canvas size) over the output.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) collageWidth, (int) collageHeight);
        params.setMargins((int) ((w - collageWidth) / 2), (int) ((h - collageHeight) / 2), 0, 0);
        TemplateCollageActivity activity = (TemplateCollageActivity) getContext();
        activity.stickerLayout.setLayoutParams(params);
        activity.canvasWidth = params.width;
        activity.canvasHeight = params.height;
    }

    /** Builds one piece per mask with its photo (or the placeholder); none while a mask is missing. */
    public void rebuild() {
        prepare();
        if (shapeLayout == null) {
            // The width passed here is the collage width in pixels, for example 960 in the
            // 1080×1200 case.
            shapeLayout = new ShapeLayout((int) (widthRatio * baseSize), maskBitmaps);
        }
        ShapeData data = shapeLayout.data;
        ShapePiece[] pieces = new ShapePiece[data.shapes.size()];
        shapeGroup = null;
        for (int i = 0; i < pieces.length; i++) {
            // A missing mask leaves shapeGroup null, so nothing is drawn or touchable, but busy is
            // still cleared.
            if (data.masks.get(i) == null) {
                setAdding(false);
                return;
            }
            // A missing or null photo falls back to the placeholder, and hasPhoto false keeps that
            // piece from being dragged and lets setPlaceholder replace its image.
            Bitmap photo = photos != null && i < photos.size() ? photos.get(i) : null;
            pieces[i] = new ShapePiece(data.shapes.get(i), photo != null ? photo : placeholder,
                    offsetX, offsetY, data.masks.get(i), baseSize);
            pieces[i].hasPhoto = photo != null;
        }
        bounds = computeBounds(pieces);
        shapeGroup = new ShapeGroup(pieces);
        // Keeps the selection stored in the layout data as long as it still names a piece, so it
        // survives a rebuild that reuses the layout.
        if (data.selectedIndex < pieces.length) {
            shapeGroup.selectedIndex = data.selectedIndex;
        }
        setAdding(false);
    }

    /**
     * An empty array gives an empty rectangle at the origin.
     */
    public static RectF computeBounds(ShapePiece[] pieces) {
        RectF union = new RectF();
        for (ShapePiece piece : pieces) {
            union.union(piece.bounds);
        }
        return union;
    }

    public int getShapeIndex() {
        return shapeGroup == null ? -1 : shapeGroup.selectedIndex;
    }

    public void clearSelection() {
        swapMode = false;
        select(-1);
    }

    private void select(int index) {
        if (shapeGroup != null) {
            shapeGroup.selectedIndex = index;
            shapeLayout.data.selectedIndex = index;
        }
        // listener must be set before any selection changes, including the first tap and
        // clearSelection.
        listener.onPieceSelected(index);
        invalidate();
    }

    public void setSwapMode(boolean swap) {
        swapMode = swap;
    }

    /** Swaps the photos of two pieces (and in photos, null for an empty piece); each is fitted to its new piece. */
    public void swapPieces(int first, int second) {
        // Pads photos with nulls so both indices exist for Collections.swap; for example, a list
        // of two swapping 0 and 3 grows to four. photos must already be set.
        while (photos.size() <= Math.max(first, second)) {
            photos.add(null);
        }
        ShapePiece a = shapeGroup.pieces[first];
        ShapePiece b = shapeGroup.pieces[second];
        Bitmap photo = a.photo;
        boolean hasPhoto = a.hasPhoto;
        a.photo = b.photo;
        a.hasPhoto = b.hasPhoto;
        b.photo = photo;
        b.hasPhoto = hasPhoto;
        // Both placements are reset and refitted, because each was made for the other piece's
        // shape.
        for (ShapePiece piece : new ShapePiece[]{a, b}) {
            piece.matrix.reset();
            piece.fit(true);
        }
        Collections.swap(photos, first, second);
        invalidate();
    }

    /** Puts an edited photo (filtered, cropped) into a piece. */
    public void setPiecePhoto(int index, Bitmap photo) {
        shapeGroup.pieces[index].setPhoto(photo);
        invalidate();
    }

    /**
     * A tool on the selected piece: 0 inside, 1 fill, 2 rotate right, 3 rotate left, 4 flip
     * horizontally, 5 flip vertically, 8 zoom in, 9 zoom out.
     */
    public void setShapeScaleMatrix(int mode) {
        int index = getShapeIndex();
        if (index < 0) {
            return;
        }
        ShapePiece piece = shapeGroup.pieces[index];
        // Modes 0 and 1 fit the photo inside or fill the piece, 2 and 3 rotate it, and 4 and 5
        // flip it.
        if (mode < 2) {
            piece.fit(mode == 1);
        } else if (mode < 4) {
            piece.rotate(mode == 2 ? 90 : -90);
        } else if (mode < 6) {
            piece.flip(mode == 4);
        } else {
            // Only 8 zooms in; any other mode from 6 up zooms out by the inverse step, about the
            // piece's centre.
            float step = mode == 8 ? ShapePiece.ZOOM_STEP : 1 / ShapePiece.ZOOM_STEP;
            piece.zoom(step, piece.bounds.centerX(), piece.bounds.centerY());
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds when the size differs from the one last used. The check against baseSize also
        // catches a prepare that fell back to the mask or ratio sizes.
        if (w > 0 && h > 0 && (w != baseSize || w != viewWidth || h != viewHeight)) {
            ShapeGroup old = shapeGroup;
            float oldWidth = frameRect.width();
            viewWidth = w;
            viewHeight = h;
            rebuild();
            // The pieces keep their photos, placements and selection, scaled to the new size.
            if (old != null && shapeGroup != null && old.pieces.length == shapeGroup.pieces.length && oldWidth > 0) {
                // Placements scale with the frame width; for example, a frame growing from 960 to
                // 1080 scales every piece matrix by 1.125.
                float scale = frameRect.width() / oldWidth;
                for (int i = 0; i < old.pieces.length; i++) {
                    ShapePiece piece = shapeGroup.pieces[i];
                    piece.photo = old.pieces[i].photo;
                    piece.hasPhoto = old.pieces[i].hasPhoto;
                    piece.matrix.set(old.pieces[i].matrix);
                    piece.matrix.postScale(scale, scale);
                }
                shapeGroup.selectedIndex = old.selectedIndex;
                shapeLayout.data.selectedIndex = old.selectedIndex;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.save();
        // Everything drawn until restoreToCount is in collage units.
        canvas.concat(viewMatrix);
        canvas.drawRect(frameRect, backgroundPaint);
        if (shapeGroup != null) {
            for (ShapePiece piece : shapeGroup.pieces) {
                // Pieces are drawn in array order, so later ones lie on top; pieceAt searches from
                // the end for that reason.
                piece.draw(canvas, count, false);
            }
        }
        for (Bitmap frame : frames) {
            if (frame != null && !frame.isRecycled()) {
                // Each frame is stretched over the whole collage rectangle, and null or recycled
                // frames are skipped.
                canvas.drawBitmap(frame, null, frameRect, framePaint);
            }
        }
        // The selection outline goes over the frames.
        if (getShapeIndex() >= 0) {
            shapeGroup.pieces[getShapeIndex()].drawSelection(canvas);
        }
        canvas.restoreToCount(count);
    }

    /** The topmost piece whose mask is opaque at the view point, or -1. */
    private int pieceAt(float viewX, float viewY) {
        float[] point = {viewX, viewY};
        inverseMatrix.mapPoints(point);
        // Starting from the last piece returns the topmost one drawn where masks overlap.
        int i = shapeGroup.pieces.length - 1;
        while (i >= 0 && !shapeGroup.pieces[i].maskContains(point[0], point[1])) {
            i--;
        }
        return i;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (shapeGroup == null || busy) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int index = pieceAt(event.getX(), event.getY());
                int selected = getShapeIndex();
                // In swap mode a tap on a second piece swaps the two photos first, and the tapped
                // piece then becomes the selection.
                if (swapMode && selected >= 0 && index >= 0 && index != selected) {
                    swapMode = false;
                    swapPieces(selected, index);
                }
                if (index < 0) {
                    clearSelection();
                } else {
                    select(index);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int current = getShapeIndex();
                // A missing selection, or a piece that shows only the placeholder, takes the move
                // but changes nothing.
                if (current < 0 || !shapeGroup.pieces[current].hasPhoto) {
                    return true;
                }
                float[] delta = {event.getX() - lastX, event.getY() - lastY};
                // mapVectors ignores translation, so the finger's movement becomes a move in
                // collage units; at zoom 2, a 20 px drag moves the photo by 10.
                inverseMatrix.mapVectors(delta);
                shapeGroup.pieces[current].move(delta[0], delta[1]);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
