package shape;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.ArrayList;

/** The pieces of a template at one collage width: each mask's opaque bounds and scaled mask (null if missing). */
public final class ShapeData {
    public final ArrayList<RectF> shapes = new ArrayList<>();
    public final ArrayList<Bitmap> masks = new ArrayList<>();
    /**
     * -1 means none; otherwise an index into shapes and masks, which share indices.
     */
    public int selectedIndex = -1;
}
