package camera;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/** Makes the file a camera photo goes to and the capture intent that writes it. */
public class ImageCaptureManager {
    /**
     * Must equal the FileProvider authority declared for the app, or getUriForFile throws
     * IllegalArgumentException.
     */
    public static final String AUTHORITY = "com.telvivo.multicollage.art.provider";

    public final Context context;
    public String currentPhotoPath;

    public ImageCaptureManager(Context context) {
        this.context = context;
    }

    /** Creates an empty file in the app's pictures folder, remembers its path, and asks the camera to fill it. */
    public Intent createCaptureIntent() throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds a unique part, so each capture gets its own file. A null folder
        // (external storage unavailable) falls back to the system temp directory.
        File file = File.createTempFile("IMG_", ".jpg", dir);
        // The camera result carries no path, so the caller reads this field after a successful
        // capture.
        currentPhotoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, AUTHORITY, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
