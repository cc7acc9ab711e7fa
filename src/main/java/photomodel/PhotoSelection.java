package photomodel;

/** The photo tapped in the single-photo picker's grid. */
public class PhotoSelection {
    private final String path;

    public PhotoSelection(String path) {
        this.path = path;
    }

    /** The chosen photo's file path. */
    public String getPhotoPaths() {
        // Returns the one path given to the constructor.
        return path;
    }
}
