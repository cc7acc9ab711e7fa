package shape;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.ArrayList;

/** The pieces of a template at one collage width: each mask's opaque bounds and the scaled mask. */
public final class ShapeData {
    /** Opaque bounds of each mask in collage coordinates; null for a missing mask. */
    public final ArrayList<RectF> shapes = new ArrayList<>();
    /** Each mask scaled to the collage width; null for a missing mask. */
    public final ArrayList<Bitmap> masks = new ArrayList<>();
    /** The piece selected when the pieces were last built, or -1. */
    public int selectedIndex = -1;
}
