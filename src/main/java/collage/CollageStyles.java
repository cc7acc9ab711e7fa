package collage;

/** The collage styles a picker caller names in its COLLAGE_STYLE extra. */
public final class CollageStyles {
    public static final int NONE = -1;
    public static final int TEMPLATE = 0;

    private CollageStyles() {
    }

    /** The style for the extra's value; NONE for a missing or unknown name. */
    public static int parse(String name) {
        // The match is exact and case-sensitive. A null name gives NONE without throwing.
        return "TEMPLATE".equals(name) ? TEMPLATE : NONE;
    }
}
