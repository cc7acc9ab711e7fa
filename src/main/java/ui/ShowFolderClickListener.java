/*
 * Toggles the folder popup. Opening first updates the popup's height, then shows the dimming
 * background and turns the arrow 180 degrees. Closing only calls dismiss here.
 */
package ui;

import android.view.View;
import android.widget.ImageView;

import com.telvivo.multicollage.art.PhotoPickerActivityNew;

/** The folder button: opens the folder popup over the grid (dimming it, arrow up), or closes it. */
public class ShowFolderClickListener implements View.OnClickListener {
    private final PhotoPickerActivityNew activity;
    private final ImageView directIcon;
    private final View background;

    public ShowFolderClickListener(PhotoPickerActivityNew activity, ImageView directIcon, View background) {
        this.activity = activity;
        this.directIcon = directIcon;
        this.background = background;
    }

    @Override
    public void onClick(View v) {
        if (activity.folderPopup.isShowing()) {
            activity.folderPopup.dismiss();
        } else if (!activity.isFinishing()) {
            activity.updateFolderPopupHeight();
            background.setVisibility(View.VISIBLE);
            directIcon.setRotation(180f);
            activity.folderPopup.show();
        }
    }
}
