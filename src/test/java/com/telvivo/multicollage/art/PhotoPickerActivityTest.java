/*
 * Checks PhotoPickerActivity's two tap targets with two images served by FakeMediaStore. GO_MIRROR
 * starts MirrorEffectActivity with the tapped path. GO_EDIT starts EditImageActivity, which is
 * then built from that intent to check the photo it shows. The ActivityController is kept so the
 * mirror test can take the picker through a stop and restart.
 */
package com.telvivo.multicollage.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.multicollage.art.PhotoPickerActivityNewTest.FakeMediaStore;
import com.telvivo.multicollage.art.picker.PhotoPickerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickerActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ActivityController<PhotoPickerActivity> picker;

    @Before
    public void setUp() throws Exception {
        // The rows list is shared with PhotoPickerActivityNewTest, so it is cleared first.
        FakeMediaStore.rows.clear();
        // A 40×30 red image and a 20×20 blue one, so the editor's size and colour checks can tell
        // them apart.
        addImage(1, 40, 30, Color.RED);
        addImage(2, 20, 20, Color.BLUE);
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    private void addImage(int id, int w, int h, int color) throws Exception {
        File file = folder.newFile("photo" + id + ".png");
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Both rows name folder 1, Camera, so the grid holds just these two photos.
        FakeMediaStore.rows.add(new Object[]{id, file.getPath(), 1, "Camera"});
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 20 ms, four seconds, before the assert fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the picker for the screen, waits for the grid and taps its first photo. */
    private Intent tapFirstPhoto(String screen) throws InterruptedException {
        // SHOW_CAMERA false keeps the camera cell out, so the grid has exactly the two photos.
        Intent intent = new Intent().putExtra("MAIN_ACTIVITY", screen).putExtra("SHOW_CAMERA", false);
        picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup();
        PhotoPickerActivity activity = picker.get();
        RecyclerView grid = activity.findViewById(R.id.rv_photos);
        waitFor(() -> grid.getChildCount() == 2);
        // The first child is photo1, as the mirror test's path check confirms.
        grid.getChildAt(0).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tapOpensMirrorWithThePhoto() throws Exception {
        Intent started = tapFirstPhoto("GO_MIRROR");
        assertEquals(MirrorEffectActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(new File(folder.getRoot(), "photo1.png").getPath(), started.getStringExtra("SELECTED_PHOTOS"));

        // Back from the mirror screen, the grid lists the same photos.
        picker.pause().stop().restart().start().resume();
        RecyclerView grid = picker.get().findViewById(R.id.rv_photos);
        shadowOf(Looper.getMainLooper()).idle();
        // Still two items after the restart, so reloading does not duplicate them.
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void tapOpensEditorShowingThePhoto() throws Exception {
        Intent started = tapFirstPhoto("GO_EDIT");
        assertEquals(EditImageActivity.class.getName(), started.getComponent().getClassName());
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, started).setup().get();
        waitFor(() -> editor.photoEditorView.getCurrentBitmap() != null);
        Bitmap shown = editor.photoEditorView.getCurrentBitmap();
        // The editor shows the red 40×30 image at its full size.
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(5, 5));
        // The view's image source draws this same Bitmap object, not a copy.
        assertSame(shown, ((BitmapDrawable) editor.photoEditorView.getImageSource().getDrawable()).getBitmap());
    }
}
