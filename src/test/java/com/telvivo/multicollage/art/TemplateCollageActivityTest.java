/*
 * Runs the template collage editor end to end against a local template server. setUp starts the
 * server on a free port, substitutes that port into collage.json, and parses the result for the
 * template list and link root. It also stores the same JSON in the app preferences, grants image
 * read access and points the save folder at a temporary directory. open builds the editor from a
 * serialized template and waits for its layers, and pickPhotos answers the picker with a solid red
 * and a solid blue PNG. The at, pixel and tap helpers map the template's 120 px space onto the
 * view.
 */
package com.telvivo.multicollage.art;

import static org.junit.Assert.*;
import static com.telvivo.multicollage.art.AllTemplateActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.selmeria.libs.collage.api.model.collage.DataCollage;
import com.selmeria.libs.collage.api.model.collage.LayerObject;
import com.selmeria.libs.collage.api.model.collage.PhotoCollageResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import shape.ShapePiece;
import templateserver.TemplateServer;
import ui.SaveConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateCollageActivityTest {
    /**
     * Solid fill colours for the two picked photos, so any pixel can be traced back to the photo
     * it came from.
     */
    private static final int RED = Color.RED, BLUE = Color.BLUE;
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private HttpServer server;
    private PhotoCollageResponse list;
    private String linkRoot;
    private TemplateCollageActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the JSON's {port} placeholder is then
        // replaced with it, so every template link points at this server.
        server = TemplateServer.start(0);
        String json = Files.readString(TemplateServer.DATA.resolve("collage.json"))
                .replace("{port}", String.valueOf(server.getAddress().getPort()));
        list = new Gson().fromJson(json, PhotoCollageResponse.class);
        linkRoot = list.getLinkStart() + list.getRootFolder();
        // commit writes before returning, so the stored list is in place before any activity is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("collage_prefs", Context.MODE_PRIVATE)
                .edit().putString("my_app_collage", json).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Saved collages go to a per-test folder that the TemporaryFolder rule deletes afterwards.
        SaveConfig.saveLocation = temp.newFolder("saved").getAbsolutePath();
    }

    @After
    public void tearDown() {
        // Stops at once with no grace delay, so the port is released before the next test starts
        // another server.
        server.stop(0);
    }

    /** Opens the editor on a template as the template list does, and waits for its layers. */
    private void open(DataCollage template) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateCollageActivity.class)
                .putExtra("DATA_COLLAGE", new Gson().toJson(template)).putExtra("LINK_ROOT", linkRoot);
        activity = Robolectric.buildActivity(TemplateCollageActivity.class, intent).setup().get();
        // Waits until every photo layer has been counted as loaded and the spinner is hidden; the
        // polling helper is shared with AllTemplateActivityTest.
        waitFor(() -> activity.loadedCount == activity.photoCount && activity.loadingView.getVisibility() == View.GONE);
    }

    private DataCollage heart1() {
        // The first template of the first category; the comments below call it heart_1.
        return list.getListData().get(0).getData().get(0);
    }

    private String photo(String name, int w, int h, int color) throws Exception {
        // Writes a solid w by h PNG into the temporary folder and returns its path, so the picker
        // result hands real files to the editor: red is 80x60 landscape, blue 60x80 portrait.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = temp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Taps "Change", answers the picker with a red and a blue photo, and waits for them in the pieces. */
    private void pickPhotos() throws Exception {
        // Top tab 3 opens the picker, which must ask for exactly as many photos as heart_1 has
        // pieces, 2.
        click(() -> activity.topTabLayout.getTabAt(3).select());
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPickerActivityNew.class.getName(), picker.getComponent().getClassName());
        assertEquals(2, picker.getIntExtra("MAX_COUNT", 0));
        Intent result = new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new ArrayList<>(Arrays.asList(photo("red.png", 80, 60, RED), photo("blue.png", 60, 80, BLUE))));
        // Feeds the result straight back to onActivityResult as if the picker had finished.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        // pieces[1] is the last of the two pieces, so once it has a photo both have been filled.
        waitFor(() -> activity.collageView.shapeGroup != null && activity.collageView.shapeGroup.pieces[1].hasPhoto);
    }

    private void click(Runnable action) {
        // Advances the clock two seconds before the action, then idles the main looper so that any
        // work the action posted has run before the asserts.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        action.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view point of a point of the template's 120 px images. */
    private float[] at(float x, float y) {
        RectF collage = activity.collageView.frameRect;
        // View pixels per template pixel. The collage is centred, so each axis is offset by half
        // the spare space. For example, with a 1080 px wide view and a 960 px frame, the scale is
        // 8 and x 29 maps to 60 + 232 = 292.
        float scale = collage.width() / 120f;
        return new float[]{(activity.collageView.getWidth() - collage.width()) / 2 + x * scale,
                (activity.collageView.getHeight() - collage.height()) / 2 + y * scale};
    }

    private int pixel(Bitmap screen, float x, float y) {
        float[] p = at(x, y);
        // Truncates the mapped point to whole pixels before reading.
        return screen.getPixel((int) p[0], (int) p[1]);
    }

    private void tap(float x, float y) {
        float[] p = at(x, y);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time, with no move between them, reach the view
        // as a tap rather than a drag.
        activity.collageView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        activity.collageView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p[0], p[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTemplatePlacesPhotosInMasksUnderFrameAndSwitchesTemplate() throws Exception {
        open(heart1());
        // The collage view must be the container's first child, below anything added later.
        assertSame(activity.collageView, activity.collageContainer.getChildAt(0));
        assertEquals(2, activity.collageView.shapeGroup.pieces.length);
        assertEquals(0, activity.templateAdapter.selectedPosition);
        pickPhotos();
        Bitmap screen = Bitmap.createBitmap(activity.collageView.getWidth(), activity.collageView.getHeight(),
                Bitmap.Config.ARGB_8888);
        activity.collageView.draw(new Canvas(screen));
        // heart_1: mask 1 is x 0..57, mask 2 x 62..119, the frame a border in (198, 40, 40).
        assertEquals(RED, pixel(screen, 29, 60));
        assertEquals(BLUE, pixel(screen, 91, 60));
        // Column 60 lies in the gap between the two masks, where the white background shows.
        assertEquals(Color.WHITE, pixel(screen, 60, 60));
        // Column 1 lies on the frame border, which is drawn over the red photo and so takes the
        // frame colour.
        assertEquals(Color.rgb(198, 40, 40), pixel(screen, 1, 60));

        // Tapping the second template thumbnail switches templates; the wait lasts until the
        // adapter marks it as selected.
        click(() -> activity.templateRecycler.findViewHolderForAdapterPosition(1).itemView.performClick());
        waitFor(() -> activity.templateAdapter.selectedPosition == 1);
        // heart_2 has three pieces: the two photos carry over into the first pieces, and the third
        // starts empty.
        assertEquals(3, activity.collageView.shapeGroup.pieces.length);
        assertTrue(activity.collageView.shapeGroup.pieces[1].hasPhoto);
        assertTrue(!activity.collageView.shapeGroup.pieces[2].hasPhoto);

        // heart_2: the top piece's photo swapped into the empty lower right piece.
        tap(60, 29);
        // Tool 0 is chosen after the top piece is selected; the next piece tap then names the swap
        // target.
        tool(0);
        tap(91, 91);
        ShapePiece[] pieces = activity.collageView.shapeGroup.pieces;
        assertTrue(!pieces[0].hasPhoto && pieces[2].hasPhoto);
        // photoBitmaps mirrors the pieces by index, holding null for the first piece, which is now
        // empty.
        assertEquals(Arrays.asList(null, pieces[1].photo, pieces[2].photo), activity.photoBitmaps);
    }

    @Test
    public void pieceTapShowsToolsAndEachToolChangesThePiece() throws Exception {
        open(heart1());
        pickPhotos();
        // Tapping the blue piece selects index 1 and switches to mode 1, in which the tools bar
        // replaces the top bar.
        tap(91, 60);
        assertEquals(1, activity.collageView.getShapeIndex());
        assertEquals(1, activity.mode);
        assertEquals(View.VISIBLE, activity.toolsTabLayout.getVisibility());
        assertEquals(View.GONE, activity.topTabLayout.getVisibility());
        ShapePiece piece = activity.collageView.shapeGroup.pieces[1];

        // Tool 3 must make the photo cover the whole piece, with 1 px allowed for rounding on each
        // side.
        tool(3);
        RectF photo = piece.photoRect();
        assertTrue(photo.left <= piece.bounds.left + 1 && photo.right >= piece.bounds.right - 1
                && photo.top <= piece.bounds.top + 1 && photo.bottom >= piece.bounds.bottom - 1);
        float[] axis = {1, 0};
        // Tool 6 rotates the photo so that the x axis maps onto positive y, a quarter turn
        // clockwise in screen coordinates.
        tool(6);
        piece.matrix.mapVectors(axis);
        assertTrue(Math.abs(axis[0]) < 1e-3 && axis[1] > 0);
        // After that turn the y axis would point along negative x, so a positive x component shows
        // that tool 7 mirrors the photo.
        tool(7);
        axis = new float[]{0, 1};
        piece.matrix.mapVectors(axis);
        assertTrue(axis[0] > 0);
        float width = piece.photoRect().width();
        // Tool 9 scales the photo to 1.2 times its width, within half a pixel.
        tool(9);
        assertEquals(width * 1.2f, piece.photoRect().width(), 0.5f);

        Bitmap blue = piece.photo;
        // With heart_1's two pieces, tool 0 swaps without a second tap: the blue photo and its
        // path move to index 0, and the red photo comes into this piece.
        tool(0);
        assertSame(blue, activity.collageView.shapeGroup.pieces[0].photo);
        assertTrue(activity.selectedPaths.get(0).endsWith("blue.png"));
        Bitmap red = piece.photo;

        tool(1);
        // The dialog is found by fragment tag, and its thumbnails by content description; the
        // second filter must change the corner pixel and the copy kept in photoBitmaps[1].
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("FilterFragment") != null);
        ArrayList<View> thumbs = new ArrayList<>();
        ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FilterFragment"))
                .requireDialog().getWindow().getDecorView().findViewsWithText(thumbs,
                        activity.getString(R.string.str_filter) + " 2", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        thumbs.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(red.getPixel(0, 0), piece.photo.getPixel(0, 0));
        assertSame(piece.photo, activity.photoBitmaps.get(1));

        // Tool 2 opens the crop dialog; pressing done with the window untouched must still put a
        // new bitmap object in the piece.
        tool(2);
        Bitmap filtered = piece.photo;
        androidx.fragment.app.DialogFragment crop = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("CropDialogFragment");
        crop.getDialog().findViewById(R.id.crop_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(filtered, piece.photo);

        // Back leaves piece mode: nothing is selected (-1) and the top bar returns.
        activity.onBackPressed();
        assertEquals(-1, activity.collageView.getShapeIndex());
        assertEquals(View.VISIBLE, activity.topTabLayout.getVisibility());
    }

    private void tool(int index) {
        click(() -> activity.toolsTabLayout.getTabAt(index).select());
    }

    @Test
    public void stickerAndTextAreAddedAndSaveWritesTheCollage() throws Exception {
        open(heart1());
        pickPhotos();
        // Top tab 1 shows the sticker panel; the sticker grid is the first page of its pager.
        click(() -> activity.topTabLayout.getTabAt(1).select());
        assertEquals(View.VISIBLE, activity.stickerContainer.getVisibility());
        androidx.recyclerview.widget.RecyclerView grid = (androidx.recyclerview.widget.RecyclerView)
                ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.sticker_collage_viewpaper)).getChildAt(0);
        click(() -> grid.findViewHolderForAdapterPosition(0).itemView.performClick());
        // Each is dragged as soon as it is added, from near its middle: the sticker onto the blue photo, the text onto the red.
        drag(31);
        // Top tab 2 opens the text editor; typing Hi and pressing done adds a second view to the
        // sticker layer.
        click(() -> activity.topTabLayout.getTabAt(2).select());
        textedit.TextEditorDialogFragment text = activity.textEditorFragment;
        ((android.widget.EditText) text.getDialog().findViewById(R.id.text_editor_input)).setText("Hi");
        text.getDialog().findViewById(R.id.text_editor_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.stickerLayout.getChildCount());
        drag(-31);

        // Saving runs in the background; the wait lasts until the editor flags the collage as
        // saved, and the toast must name the written path.
        click(() -> activity.findViewById(R.id.btnSaveMain).performClick());
        waitFor(() -> activity.collageSaved);
        assertEquals(activity.getString(R.string.str_saved_to, activity.savedPath), ShadowToast.getTextOfLatestToast());
        Bitmap saved;
        try (InputStream in = new java.io.FileInputStream(activity.savedPath)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The saved image must be square, within 1 px.
        assertEquals(saved.getWidth(), saved.getHeight(), 1);
        // Row 110 of 120 is near the bottom edge, below where the sticker and the text were
        // dragged, so both photos show there unchanged.
        assertEquals(RED, saved.getPixel(saved.getWidth() * 29 / 120, saved.getHeight() * 110 / 120));
        assertEquals(BLUE, saved.getPixel(saved.getWidth() * 91 / 120, saved.getHeight() * 110 / 120));
        // Nothing is left in the middle; each one, drawn where the screen shows it over the collage and scaled to the
        // saved file, matches the file there.
        assertEquals(Color.WHITE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        RectF collage = activity.collageView.frameRect;
        // Each child of the sticker layer is drawn into a frame-sized bitmap whose origin is the
        // frame's top left corner, then scaled to the saved size. More than 95% of its opaque
        // pixels must then match the file.
        for (int i = 0; i < 2; i++) {
            Bitmap shown = Bitmap.createBitmap((int) collage.width(), (int) collage.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shown);
            // Child coordinates are relative to the layer, so shifting by the layer's position
            // less the frame origin places each child where it appears over the collage.
            canvas.translate(activity.stickerLayout.getLeft() - at(0, 0)[0], activity.stickerLayout.getTop() - at(0, 0)[1]);
            activity.stickerLayout.getChildAt(i).draw(canvas);
            shown = Bitmap.createScaledBitmap(shown, saved.getWidth(), saved.getHeight(), false);
            int opaque = 0, same = 0;
            for (int x = 0; x < shown.getWidth(); x++) {
                for (int y = 0; y < shown.getHeight(); y++) {
                    if (Color.alpha(shown.getPixel(x, y)) == 255) {
                        opaque++;
                        same += shown.getPixel(x, y) == saved.getPixel(x, y) ? 1 : 0;
                    }
                }
            }
            assertTrue(same > opaque * 0.95);
        }
    }

    /** Drags the sticker in the layer's middle by dx template units, from a point 12 px right of and below its centre. */
    private void drag(float dx) {
        View layer = activity.stickerLayout;
        // Starts 12 px right of and below the layer's centre, inside the item that was just added
        // but away from its exact middle.
        float x = layer.getWidth() / 2f + 12, y = layer.getHeight() / 2f + 12;
        layer.draw(new Canvas(Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888)));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Uses the same view-per-template scale as at(): drag(31) with a 960 px frame moves 31 *
        // 960 / 120 = 248 px to the right.
        x += dx * activity.collageView.frameRect.width() / 120;
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void failedLayerStillCompletesAndTheErrorRulesToast() throws Exception {
        DataCollage missing = heart1();
        // Replaces the second layer with a photo layer whose file the server does not have.
        missing.getListLayer().set(1, new LayerObject("photo", "no_such.png"));
        open(missing);
        // The editor still opens, with both photo slots, and saving reports the image as not
        // found.
        assertNotNull(activity.collageView);
        assertEquals(2, activity.selectedPhotos.size());
        click(() -> activity.findViewById(R.id.btnSaveMain).performClick());
        assertEquals(activity.getString(R.string.str_image_not_found), ShadowToast.getTextOfLatestToast());

        DataCollage framesOnly = heart1();
        // A template that has only a frame layer yields no collage view and an image error toast.
        framesOnly.setListLayer(new ArrayList<>(Arrays.asList(new LayerObject("frame", "frame.png"))));
        open(framesOnly);
        assertEquals(null, activity.collageView);
        assertEquals(activity.getString(R.string.str_image_error), ShadowToast.getTextOfLatestToast());
    }
}
