package listener;

import model.Photo;

/** Told by the photo grid when the user picks a photo. */
public interface PhotoAdapterListener {
    /**
     * Receives the tapped cell's Photo, with its image store id and path.
     */
    void addSelectedImage(Photo photo);
}
