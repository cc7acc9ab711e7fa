package model;

/** One image of the device's image store: its id and file path. */
public class Photo {
    /**
     * The image store's _ID for the row this photo came from.
     */
    public int id;
    public String path;

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }
}
