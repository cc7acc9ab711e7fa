package layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Base of the photo editor's stacked view: a RelativeLayout. */
public class BaseEditorLayout extends RelativeLayout {

    /**
     * Layout inflation uses this two-argument constructor for XML tags.
     */
    public BaseEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
