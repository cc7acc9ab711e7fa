package ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;

/** A one-photo picker's capture: hands that one path back as "SELECTED_PHOTOS" and closes the picker. */
public class OpenSinglePhotoTask implements Runnable {
    private final Activity activity;
    private final String path;

    public OpenSinglePhotoTask(Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        // The extra needs an ArrayList, and singletonList is not one, so its one path is copied
        // into a new list.
        OpenCollageTask.returnPhotos(activity, new ArrayList<>(Collections.singletonList(path)));
    }
}
