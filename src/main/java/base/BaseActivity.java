package base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Base of every screen: sets the screen's layout, shows its title and a loading indicator, drops
 * clicks that come too soon after the last one, and asks for runtime permissions.
 */
public class BaseActivity extends AppCompatActivity {
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSIONS_33 = {Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES};
    public static final long CLICK_INTERVAL_MS = 1000;
    private static final int PERMISSION_REQUEST = 1001;

    /**
     * Starting one interval back lets the very first click through, even when elapsedRealtime is
     * still below CLICK_INTERVAL_MS just after boot.
     */
    private long lastClickTime = -CLICK_INTERVAL_MS;
    private ProgressDialog loadingDialog;
    private Runnable permissionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // A layout id of 0 sets no content view, leaving that to the screen itself.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    /** The screen's layout; a screen overrides this or getLayoutResId. */
    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    public void setToolbarTitle(String title) {
        setTitle(title);
    }

    public void setTitleText(String title) {
        setToolbarTitle(title);
    }

    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        // No dialog is shown for a finishing screen; the dialog object is still kept and its
        // message updated.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** True for a click that comes less than CLICK_INTERVAL_MS after the last one let through. */
    public boolean isClickBlocked() {
        // elapsedRealtime ignores wall-clock changes, so a clock change cannot shorten or stretch
        // the interval.
        long now = SystemClock.elapsedRealtime();
        // Blocked clicks leave lastClickTime alone, so steady tapping still lets one click through
        // per interval.
        if (now - lastClickTime < CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public boolean shouldIgnoreClick() {
        return isClickBlocked();
    }

    /** The permissions that reading and saving images need on the running SDK level. */
    public static String[] getStoragePermissions() {
        // From API 33 (TIRAMISU), image reading is asked through READ_MEDIA_IMAGES instead of the
        // two storage permissions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static String[] getSavePermissions() {
        return getStoragePermissions();
    }

    /** True when any of the permissions is not granted. */
    public boolean needsPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public boolean lacksPermissions(String[] permissions) {
        return needsPermissions(permissions);
    }

    public boolean isPermissionMissing(String[] permissions) {
        return needsPermissions(permissions);
    }

    /** Runs the callback at once when all are granted, else asks and runs it once all are granted. */
    public void askPermissions(Runnable callback, String[] permissions) {
        if (!needsPermissions(permissions)) {
            callback.run();
            return;
        }
        // Only one callback is held. A second request before the answer replaces the first.
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Another request code, or no pending callback, means there is nothing to run.
        if (requestCode != PERMISSION_REQUEST || permissionCallback == null) {
            return;
        }
        // A single denial returns with the callback still stored. A later full grant under this
        // request code runs it.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // The field is cleared before running, so the callback runs at most once even if it asks
        // for permissions again.
        Runnable callback = permissionCallback;
        permissionCallback = null;
        // An empty result array, as for an interrupted request, drops the callback without running
        // it.
        if (grantResults.length > 0) {
            callback.run();
        }
    }
}
