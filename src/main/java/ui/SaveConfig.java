package ui;

import android.os.Environment;

import java.io.File;

/** Where saved images go: a folder named for the app under the public Pictures folder. */
public final class SaveConfig {
    /**
     * Worked out once, when the class loads. The field is not final, so it can be replaced.
     */
    public static String saveLocation = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "MultiCollageArt").getAbsolutePath();

    private SaveConfig() {
    }
}
