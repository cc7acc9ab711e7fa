package drawing;

import android.content.Context;
import android.view.View;

/** The photo editor's top layer for brush strokes (hidden; no brush tool exists yet). */
public class BrushDrawingView extends View {

    /**
     * Only a code constructor exists, so this view cannot be inflated from XML.
     */
    public BrushDrawingView(Context context) {
        super(context);
    }
}
