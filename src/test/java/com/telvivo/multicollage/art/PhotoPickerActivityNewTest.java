/*
 * Exercises PhotoPickerActivityNew against FakeMediaStore, a content provider registered under the
 * media authority. It answers every query with four images in two folders, Camera and Trips. The
 * tests cover the template's limits on selection, the camera path behind a permission request, and
 * choosing a folder from the popup. start waits for the folders to load, and tap lays the grid out
 * at a fixed size so view holders exist before clicking.
 */
package com.telvivo.multicollage.art;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.PhotoDirectory;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickerActivityNewTest {
    /** The device's image store: one row (id, file, folder id, folder name) per image. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Shared with PhotoPickerActivityTest, so every setUp clears it before adding its own
         * rows.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "bucket_id", "bucket_display_name"});
            rows.forEach(cursor::addRow);
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private final List<String> paths = new ArrayList<>();
    private PhotoPickerActivityNew activity;

    @Before
    public void setUp() throws Exception {
        FakeMediaStore.rows.clear();
        // Two photos per folder; with no camera cell, positions 0 to 3 in the full list map to
        // paths 0 to 3.
        String[] folders = {"Camera", "Camera", "Trips", "Trips"};
        for (int i = 0; i < folders.length; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), folders[i] + "/img" + i + ".jpg");
            writeImage(file);
            paths.add(file.getPath());
            // The bucket id is the folder name's hash, so the photos of one folder share an id.
            FakeMediaStore.rows.add(new Object[]{i + 1, file.getPath(), folders[i].hashCode(), folders[i]});
        }
        // media is MediaStore's authority, so the activity's queries reach this provider.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    private static void writeImage(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private void start(Intent intent) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), PhotoPickerActivityNew.class);
        activity = Robolectric.buildActivity(PhotoPickerActivityNew.class, intent).setup().get();
        // Waits at most 500 rounds of 10 ms, five seconds, for the folder list to arrive.
        for (int i = 0; i < 500 && activity.folders.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void tap(int position) {
        // A 600×600 layout makes the RecyclerView bind rows, so holders exist for the tapped
        // positions.
        int spec = MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY);
        activity.photoList.measure(spec, spec);
        activity.photoList.layout(0, 0, 600, 600);
        activity.photoList.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String count() {
        return activity.countText.getText().toString();
    }

    @Test
    public void templateEditorPicksExactlyItsPhotoCount() throws Exception {
        // As TemplateCollageActivity.openPhotoPicker opens it for a three-photo template.
        Intent intent = new Intent().putExtra("MAX_COUNT", 3).putExtra("MIN_COUNT", 3)
                .putExtra("PREVIEW_ENABLED", false).putExtra("COLLAGE_STYLE", "TEMPLATE")
                .putExtra("MAIN_ACTIVITY", "TEMPLATE_IMAGES").putExtra("SHOW_CAMERA", false);
        start(intent);
        // With SHOW_CAMERA false, position n is paths.get(n).
        tap(0);
        tap(1);
        // The counter reads (selected/MAX_COUNT).
        assertEquals("(2/3)", count());
        tap(2);
        tap(3);
        // The fourth tap would exceed MAX_COUNT 3, so it is refused with a toast.
        assertEquals("You can select up to 3 photos", ShadowToast.getTextOfLatestToast());

        // Deleting the second thumbnail removes path 1, leaving paths 0 and 2 in order.
        activity.selectedContainer.getChildAt(1).findViewById(R.id.imgeDel).performClick();
        assertEquals("(2/3)", count());
        assertEquals(Arrays.asList(paths.get(0), paths.get(2)), activity.photoAdapter.selectedPhotos);
        // Two photos are fewer than MIN_COUNT 3, so Next keeps the screen open.
        click(R.id.llBtnNext);
        assertEquals("Select at least 3 photos", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        click(R.id.btnDeleteAll);
        assertEquals("(0/3)", count());

        // The same photo twice, then the second one's thumbnail deleted.
        tap(3);
        tap(2);
        tap(3);
        // After taps on 3, 2 and 3 the selection is [3, 2, 3]. Deleting thumbnail 2 leaves [3, 2],
        // and tapping 1 completes three photos.
        activity.selectedContainer.getChildAt(2).findViewById(R.id.imgeDel).performClick();
        tap(1);
        click(R.id.llBtnNext);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result keeps the order of selection, not the order of the grid.
        assertEquals(Arrays.asList(paths.get(3), paths.get(2), paths.get(1)),
                shadowOf(activity).getResultIntent().getExtras().getStringArrayList("SELECTED_PHOTOS"));
    }

    @Test
    public void cameraAsksPermissionThenAddsTheCaptureToFolderZeroAndTheSelection() throws Exception {
        // A bare intent gives the default limits, which the counter below shows as a maximum of 9.
        start(new Intent());
        click(R.id.btn_home_share);
        // The permission request comes first, not the camera.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // All PERMISSION_GRANTED (0).
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals("com.telvivo.multicollage.art.provider",
                ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        String taken = activity.cameraHelper.currentPhotoPath;
        // Writes an image where the camera would have saved it, before the result arrives.
        writeImage(new File(taken));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        PhotoDirectory all = activity.folders.get(0);
        // Folder 0 gains the capture at its head: four photos plus one.
        assertEquals(5, all.photos.size());
        assertEquals(taken, all.photos.get(0).path);
        assertEquals(Arrays.asList(taken), activity.photoAdapter.selectedPhotos);
        // The capture is selected automatically, against the default maximum of 9.
        assertEquals("(1/9)", count());

        // A result that reaches a helper with no capture path (the screen was made again) adds nothing.
        activity.cameraHelper.currentPhotoPath = null;
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals(5, all.photos.size());
        assertEquals("(1/9)", count());
    }

    @Test
    public void choosingAFolderShowsItsPhotos() throws Exception {
        start(new Intent());
        click(R.id.btnShowFolder);
        // Opening the popup also shows the viewBg overlay; choosing an item hides both.
        assertTrue(activity.folderPopup.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewBg).getVisibility());

        // Item 2 is Trips, as the folder label checked below confirms.
        activity.folderPopup.performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.folderPopup.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.viewBg).getVisibility());
        assertEquals("Trips", ((TextView) activity.findViewById(R.id.folder)).getText().toString());
        // The camera cell, then the folder's two photos.
        tap(1);
        assertEquals(Arrays.asList(paths.get(2)), activity.photoAdapter.selectedPhotos);
    }
}
