/*
 * A dialog with no title that holds the bitmap and callback given to showDialog and shows the
 * bitmap in a CropWindowView. Done passes the view's current crop to the callback and then
 * dismisses; cancel only dismisses, so the callback is never called.
 */
package crop;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.telvivo.multicollage.art.R;

/** Dialog that shows a photo with a crop window; done hands the cropped photo to the callback. */
public class CropDialogFragment extends DialogFragment {
    private static final String TAG = "CropDialogFragment";

    /** Gets the cropped photo. */
    public interface OnCropPhotoListener {
        void finishCrop(Bitmap cropped);
    }

    private OnCropPhotoListener callback;
    private Bitmap bitmap;

    /** Shows the crop dialog for the bitmap over the activity. */
    public static CropDialogFragment showDialog(AppCompatActivity activity, OnCropPhotoListener callback,
                                                Bitmap bitmap) {
        CropDialogFragment fragment = new CropDialogFragment();
        // Both fields are set before show, so they are already there when onCreateView runs.
        fragment.callback = callback;
        fragment.bitmap = bitmap;
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 as the theme keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_crop, container, false);
        CropWindowView cropView = root.findViewById(R.id.crop_view);
        // The crop window starts a tenth in from each side of this bitmap.
        cropView.setBitmap(bitmap);
        root.findViewById(R.id.crop_cancel).setOnClickListener(v -> dismiss());
        root.findViewById(R.id.crop_done).setOnClickListener(v -> {
            // The callback runs before dismiss and receives the part of the bitmap inside the
            // window as the user last left it.
            callback.finishCrop(cropView.getCroppedBitmap());
            dismiss();
        });
        return root;
    }
}
