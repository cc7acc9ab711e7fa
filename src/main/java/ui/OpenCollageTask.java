package ui;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Behind the picker's Next: hands the chosen paths back to the screen that opened the picker as
 * the "SELECTED_PHOTOS" string list with RESULT_OK, and closes the picker. The template editor,
 * the only caller, builds its collage from the paths alone, whatever the collage style.
 */
public class OpenCollageTask implements Runnable {
    private final Activity activity;
    private final ArrayList<String> paths;

    public OpenCollageTask(Activity activity, int collageStyle, ArrayList<String> paths, boolean isScrapbook) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public void run() {
        returnPhotos(activity, paths);
    }

    static void returnPhotos(Activity activity, ArrayList<String> paths) {
        Intent data = new Intent();
        // The extra gets a copy, so later changes to the caller's list do not alter the result.
        data.putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(paths));
        // The result has to be set before finish() for the opening screen to receive it.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
