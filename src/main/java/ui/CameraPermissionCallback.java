package ui;

import android.view.View;

/** Once the camera's permissions are granted, presses the camera button again, which now opens the camera. */
public class CameraPermissionCallback implements Runnable {
    private final View.OnClickListener cameraButton;

    public CameraPermissionCallback(View.OnClickListener cameraButton) {
        this.cameraButton = cameraButton;
    }

    @Override
    public void run() {
        // The click is passed a null view, so the camera listener must not use its view argument.
        cameraButton.onClick(null);
    }
}
