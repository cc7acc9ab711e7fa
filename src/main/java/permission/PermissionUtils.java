package permission;

import android.Manifest;
import android.os.Build;

/** Runtime permissions the screens ask for. */
public final class PermissionUtils {
    /** Reading photos: the image-media permission from API 33 on, external storage before. */
    public static final String[] STORAGE_PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Holds constants only; STORAGE_PERMISSIONS is chosen once, by the running API level, when the
     * class loads.
     */
    private PermissionUtils() {
    }
}
