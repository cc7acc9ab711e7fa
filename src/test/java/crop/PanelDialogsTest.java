/*
 * Checks that the crop dialog hands its callback the part of the photo inside its crop window. The
 * photo is a 200x100 gradient in which each pixel's red value is its column and its green value
 * its row, so the cropped bitmap's top left pixel shows where the crop began.
 */
package crop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.telvivo.multicollage.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelDialogsTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void cropDialogHandsBackTheCropWindow() {
        int[] colors = new int[200 * 100];
        for (int i = 0; i < colors.length; i++) {
            // i % 200 is the column and i / 200 the row.
            colors[i] = Color.rgb(i % 200, i / 200, 0);
        }
        Bitmap photo = Bitmap.createBitmap(colors, 200, 100, Bitmap.Config.ARGB_8888);
        AtomicReference<Bitmap> cropped = new AtomicReference<>();
        CropDialogFragment fragment = CropDialogFragment.showDialog(activity, cropped::set, photo);
        shadowOf(Looper.getMainLooper()).idle();
        CropWindowView view = fragment.requireView().findViewById(R.id.crop_view);
        // The photo is fitted in the view; the window starts at 20..180 by 10..90.
        float scale = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
        float left = (view.getWidth() - 200 * scale) / 2, top = (view.getHeight() - 100 * scale) / 2;
        // The lower right corner of the starting window, in view coordinates.
        float x = left + 180 * scale, y = top + 90 * scale;
        // Drag its lower right corner 40 by 20 photo pixels in.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // No up event is sent; done reads the window as the move left it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x - 40 * scale, y - 20 * scale, 0));

        fragment.requireView().findViewById(R.id.crop_done).performClick();
        // 160 - 40 = 120 wide and 80 - 20 = 60 tall, while the origin stays at (20, 10).
        assertEquals(120, cropped.get().getWidth());
        assertEquals(60, cropped.get().getHeight());
        assertEquals(Color.rgb(20, 10, 0), cropped.get().getPixel(0, 0));
    }
}
