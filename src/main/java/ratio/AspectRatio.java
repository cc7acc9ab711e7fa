package ratio;

/** Width to height proportion of the collage, e.g. 9:16. */
public final class AspectRatio {
    public final int width;
    public final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public float getValue() {
        // 9:16 gives 0.5625; a zero height gives Infinity or NaN rather than an exception.
        return (float) width / height;
    }
}
