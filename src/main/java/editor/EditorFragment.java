package editor;

import android.graphics.Bitmap;

/** The photo editing panel's contract with its screen. */
public final class EditorFragment {
    /**
     * Never instantiated; the class only holds the nested interface.
     */
    private EditorFragment() {
    }

    /** Receives the bitmap an editing panel produced. */
    public interface BitmapListener {
        void onBitmapSelected(Bitmap bitmap);
    }
}
