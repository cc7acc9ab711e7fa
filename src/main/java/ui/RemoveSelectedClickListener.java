package ui;

import android.view.View;

import com.telvivo.multicollage.art.PhotoPickerActivityNew;

import model.Photo;

/** A footer thumbnail's delete button: drops the thumbnail and its path, and recounts. */
public class RemoveSelectedClickListener implements View.OnClickListener {
    private final PhotoPickerActivityNew activity;
    private final View thumbnail;

    public RemoveSelectedClickListener(PhotoPickerActivityNew activity, Photo photo, View thumbnail) {
        this.activity = activity;
        this.thumbnail = thumbnail;
    }

    @Override
    public void onClick(View v) {
        // The entry at the thumbnail's place: the same photo may be picked more than once.
        activity.photoAdapter.selectedPhotos.remove(activity.selectedContainer.indexOfChild(thumbnail));
        activity.selectedContainer.removeView(thumbnail);
        // This counts the thumbnails left. Example: 3 left with maxCount 9 shows "(3/9)".
        activity.countText.setText("(" + activity.selectedContainer.getChildCount() + "/" + activity.maxCount + ")");
    }
}
