package ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

/** When the folder popup closes: the grid is no longer dimmed and the arrow points down again. */
public class FolderPopupDismissListener implements PopupWindow.OnDismissListener {
    private final ImageView directIcon;
    private final View background;

    public FolderPopupDismissListener(ImageView directIcon, View background) {
        this.directIcon = directIcon;
        this.background = background;
    }

    @Override
    public void onDismiss() {
        // This runs however the popup closes, so it always undoes the dimming and arrow that
        // ShowFolderClickListener set.
        background.setVisibility(View.GONE);
        directIcon.setRotation(0f);
    }
}
