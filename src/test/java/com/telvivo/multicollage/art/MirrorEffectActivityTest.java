/*
 * Runs MirrorEffectActivity on a photo of four colour stripes and checks the drawn effect by
 * sampling pixels along the photo's middle row. It then tests the filter picker, saving and
 * leaving; a second test starts with no photo. AsyncTask work runs inline and saves go to a
 * temporary folder. Every click first moves the shadow clock past BaseActivity's click window.
 */
package com.telvivo.multicollage.art;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import base.BaseActivity;
import filter.FilterFragment;
import ui.SaveConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorEffectActivityTest {
    /**
     * Left to right across the 200-pixel photo, each stripe 50 pixels wide.
     */
    private static final int[] STRIPES = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private File saveFolder;

    @Before
    public void setUp() throws Exception {
        // AsyncTask bodies run at once on the calling thread, so loading and saving finish before
        // the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        saveFolder = tmp.newFolder("saved");
        // saveLocation is static, so each test points it at its own fresh folder and counts the
        // files there.
        SaveConfig.saveLocation = saveFolder.getPath();
    }

    private MirrorEffectActivity start(String path) {
        Intent intent = new Intent(app, MirrorEffectActivity.class);
        // Without a path the extra is left out entirely, the case the no-photo test covers.
        if (path != null) {
            intent.putExtra("SELECTED_PHOTOS", path);
        }
        MirrorEffectActivity activity = Robolectric.buildActivity(MirrorEffectActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(MirrorEffectActivity activity, int id) {
        // Two seconds between clicks keeps each one clear of the one-second throttle.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        activity.findViewById(id).performClick();
        idle();
    }

    /** The effect view's pixels along its middle row, at fractions of the photo's width. */
    private static int[] row(MirrorEffectActivity activity, float... fractions) {
        View view = activity.effectView;
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        // fit returns where the photo lands inside the view, so the fractions are of the photo,
        // not of the view.
        RectF photo = activity.imageProcessor.fit(view.getWidth(), view.getHeight());
        int[] pixels = new int[fractions.length];
        for (int i = 0; i < fractions.length; i++) {
            // The cast truncates. For example, if the photo is drawn 200 pixels wide, 0.1 gives x
            // = left + 20.
            pixels[i] = shot.getPixel((int) (photo.left + photo.width() * fractions[i]), (int) photo.centerY());
        }
        return pixels;
    }

    @Test
    public void mirrorsFiltersSavesAndLeaves() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        for (int i = 0; i < STRIPES.length; i++) {
            paint.setColor(STRIPES[i]);
            new Canvas(photo).drawRect(i * 50, 0, i * 50 + 50, 100, paint);
        }
        File file = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MirrorEffectActivity activity = start(file.getPath());

        // Effect 0: the right half is the left half mirrored (red, green | green, red).
        assertNotNull(activity.effectView);
        // At 0.1 and 0.4 the left half shows red (photo x 20) and green (photo x 80). Points 0.6
        // and 0.9 reflect them about the axis at 0.5.
        assertArrayEquals(new int[]{Color.RED, Color.GREEN, Color.GREEN, Color.RED},
                row(activity, 0.1f, 0.4f, 0.6f, 0.9f));
        // The two columns at the axis show no colour of the right half (blue).
        float column = 1 / activity.imageProcessor.fit(activity.effectView.getWidth(), activity.effectView.getHeight()).width();
        assertArrayEquals(new int[]{Color.GREEN, Color.GREEN}, row(activity, 0.5f - column, 0.5f));

        // The bottom menu's filter item opens the picker; the second filter (grey) reaches the view.
        click(activity, R.id.btn_filter);
        FilterFragment picker = (FilterFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FilterFragment.TAG);
        ArrayList<View> thumbs = new ArrayList<>();
        // Thumbnails are found by content description: the filter label followed by their number.
        picker.requireDialog().getWindow().getDecorView().findViewsWithText(thumbs,
                activity.getString(R.string.str_filter) + " 2", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        thumbs.get(0).performClick();
        idle();
        int grey = row(activity, 0.1f)[0];
        // Equal red, green and blue channels mean a grey pixel.
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));

        // Save writes the content area as an image.
        shadowOf(app).grantPermissions(BaseActivity.getStoragePermissions());
        click(activity, R.id.btn_save_editor);
        File[] saved = saveFolder.listFiles();
        assertEquals(1, saved.length);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(saved[0])) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // The saved image has the content area's exact pixel size.
        assertEquals(activity.contentRoot.getWidth(), bounds.outWidth);
        assertEquals(activity.contentRoot.getHeight(), bounds.outHeight);
        assertEquals(app.getString(R.string.str_saved_to, saved[0].getPath()), ShadowToast.getTextOfLatestToast());

        // Back after the save: the dialog's save just closes the screen.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(1, saveFolder.listFiles().length);
    }

    @Test
    public void withoutPhotoStaysEmptyAndSaveAsksForPermissionFirst() {
        MirrorEffectActivity activity = start(null);
        // With no photo extra, no effect view is built and the content area stays empty, but the
        // screen stays open.
        assertNull(activity.effectView);
        assertEquals(0, activity.contentRoot.getChildCount());
        assertFalse(activity.isFinishing());

        click(activity, R.id.btn_save_editor);
        String[] permissions = BaseActivity.getStoragePermissions();
        // Without storage permission, the save asks first and writes nothing.
        assertArrayEquals(permissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, saveFolder.listFiles().length);

        shadowOf(app).grantPermissions(permissions);
        // All PERMISSION_GRANTED (0).
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                permissions, new int[permissions.length]);
        idle();
        // Granting afterwards runs the held save, which writes a file even with empty content.
        assertEquals(1, saveFolder.listFiles().length);
    }
}
