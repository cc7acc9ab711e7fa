package com.telvivo.multicollage.art.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.multicollage.art.EditImageActivity;
import com.telvivo.multicollage.art.MirrorEffectActivity;
import com.telvivo.multicollage.art.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickerActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final MatrixCursor images = new MatrixCursor(new String[]{"_id", "_data"});

    /** The device's image store: answers every query with the test's images. */
    public static class MediaProvider extends ContentProvider {
        MatrixCursor cursor;

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return cursor; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        addImage(1, 40, 30, Color.RED);
        addImage(2, 20, 20, Color.BLUE);
        MediaProvider provider = Robolectric.setupContentProvider(MediaProvider.class);
        provider.cursor = images;
        ShadowContentResolver.registerProviderInternal("media", provider);
    }

    private void addImage(int id, int w, int h, int color) throws Exception {
        File file = folder.newFile("photo" + id + ".png");
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        images.addRow(new Object[]{id, file.getPath()});
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, done.getAsBoolean());
    }

    /** Starts the picker for the screen, waits for the grid and taps its first photo. */
    private Intent tapFirstPhoto(String screen) throws InterruptedException {
        Intent intent = new Intent().putExtra("MAIN_ACTIVITY", screen).putExtra("SHOW_CAMERA", false);
        PhotoPickerActivity activity = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_photos);
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tapOpensMirrorWithThePhoto() throws Exception {
        Intent started = tapFirstPhoto("GO_MIRROR");
        assertEquals(MirrorEffectActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(new File(folder.getRoot(), "photo1.png").getPath(), started.getStringExtra("SELECTED_PHOTOS"));
    }

    @Test
    public void tapOpensEditorShowingThePhoto() throws Exception {
        Intent started = tapFirstPhoto("GO_EDIT");
        assertEquals(EditImageActivity.class.getName(), started.getComponent().getClassName());
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, started).setup().get();
        waitFor(() -> editor.photoEditorView.getCurrentBitmap() != null);
        Bitmap shown = editor.photoEditorView.getCurrentBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(5, 5));
        assertSame(shown, ((BitmapDrawable) editor.photoEditorView.getImageSource().getDrawable()).getBitmap());
    }
}
