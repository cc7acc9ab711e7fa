package shape;

/** The built pieces of the collage and which one is selected (-1: none). */
public final class ShapeGroup {
    public final ShapePiece[] pieces;
    /**
     * An index into pieces; -1 means no piece is selected.
     */
    public int selectedIndex = -1;

    public ShapeGroup(ShapePiece[] pieces) {
        this.pieces = pieces;
    }
}
