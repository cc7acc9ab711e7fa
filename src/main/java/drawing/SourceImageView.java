package drawing;

import android.content.Context;
import android.widget.ImageView;

/** The photo editor's bottom layer: shows the source image. */
public class SourceImageView extends ImageView {

    /**
     * Only a code constructor exists, so this view cannot be inflated from XML.
     */
    public SourceImageView(Context context) {
        super(context);
    }
}
