/*
 * Switches the photo grid to the tapped folder. It closes the popup, shows the folder's name as
 * the title, points the photo adapter at that folder index, and scrolls back to the top. The
 * position indexes activity.folders directly, so the popup rows must follow that list's order.
 */
package ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telvivo.multicollage.art.PhotoPickerActivityNew;

/** A folder chosen in the popup: the grid shows that folder's photos under its name. */
public class FolderItemClickListener implements AdapterView.OnItemClickListener {
    private final PhotoPickerActivityNew activity;
    private final TextView title;

    public FolderItemClickListener(PhotoPickerActivityNew activity, TextView title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.folderPopup.dismiss();
        title.setText(activity.folders.get(position).name);
        activity.photoAdapter.currentDirectoryIndex = position;
        activity.photoAdapter.notifyDataSetChanged();
        activity.photoList.scrollToPosition(0);
    }
}
