/*
 * Shows a photo grid set up from the launching intent's extras. When photos are checked, it opens
 * the mirror or edit screen named by the MAIN_ACTIVITY extra and passes the chosen paths. onCreate
 * reads the extras, creates or reuses the grid fragment, then wires the grid adapter's check
 * listener to onPhotosSelected. While the overlay pager fragment is visible, back pops the
 * fragment back stack instead of leaving.
 */
package com.telvivo.multicollage.art.picker;

import android.content.Intent;
import android.os.Bundle;

import com.telvivo.multicollage.art.EditImageActivity;
import com.telvivo.multicollage.art.MirrorEffectActivity;
import com.telvivo.multicollage.art.R;

import java.util.ArrayList;

import base.BaseActivity;
import photomodel.PhotoSelection;
import photopicker.PhotoPagerFragment;
import photopicker.PhotoPickerFragment;

public class PhotoPickerActivity extends BaseActivity {
    private String mainActivityName;
    private PhotoPickerFragment photoGridFragment;
    private PhotoPagerFragment overlayFragment;
    private int maxCount = 9;
    private ArrayList<String> originalPhotos = null;

    private boolean onPhotosSelected(int position, PhotoSelection photos, int typeFile) {
        Intent intent;
        // Enum valueOf throws if mainActivityName is null or matches no constant, so the
        // MAIN_ACTIVITY extra must name one.
        switch (PhotoPicker.NextScreen.valueOf(mainActivityName)) {
            case GO_MIRROR:
                intent = new Intent(this, MirrorEffectActivity.class);
                break;
            case GO_EDIT:
                intent = new Intent(this, EditImageActivity.class);
                break;
            default:
                // No target screen: nothing to open
                return true;
        }
        // Both targets receive the same SELECTED_PHOTOS extra, taken from the selection's photo
        // paths.
        intent.putExtra("SELECTED_PHOTOS", photos.getPhotoPaths());
        startActivity(intent);
        return true;
    }

    public void setShowGif(boolean showGif) {
    }

    @Override
    public void onBackPressed() {
        // When the overlay exists and is visible, super.onBackPressed() is never reached, even
        // if the count check fails.
        if (overlayFragment != null && overlayFragment.isVisible()) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0)
                getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Absent extras default to camera shown, GIF off and preview on.
        boolean useCamera = getIntent().getBooleanExtra("SHOW_CAMERA", true);
        boolean gifEnabled = getIntent().getBooleanExtra("SHOW_GIF", false);
        boolean previewEnabled = getIntent().getBooleanExtra("PREVIEW_ENABLED", true);
        mainActivityName = getIntent().getStringExtra("MAIN_ACTIVITY");

        setShowGif(gifEnabled);
        setToolbarTitle(getString(R.string.photo_picker_tap_to_select));

        // Without extras, at most 9 photos can be picked, shown in 3 columns.
        this.maxCount = getIntent().getIntExtra("MAX_COUNT", 9);
        int columnNumber = getIntent().getIntExtra("column", 3);
        originalPhotos = getIntent().getStringArrayListExtra("ORIGINAL_PHOTOS");

        // The fixed tag finds a grid fragment that is already attached after recreation, so a
        // second one is not added.
        photoGridFragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentByTag("tag");
        if (photoGridFragment == null) {
            photoGridFragment = PhotoPickerFragment.newInstance(useCamera, gifEnabled, previewEnabled, columnNumber, maxCount, originalPhotos);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, photoGridFragment, "tag").commit();
            // Runs the commit now rather than later, before the adapter is used below.
            getSupportFragmentManager().executePendingTransactions();
        }
        // The listener is set on both paths, so a reused fragment is also wired to this activity.
        photoGridFragment.getPhotoGridAdapter().setOnItemCheckListener(
                (position, photos, typeFile) -> onPhotosSelected(position, photos, typeFile));

    }

    @Override
    public int getLayoutId() {
        return R.layout.photo_picker_activity_photo_picker;
    }



}
