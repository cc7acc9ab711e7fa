/*
 * Checks that the grid adapter for the first pattern group makes one tile per drawable id and
 * sizes each tile's image to the given edge. It also checks that each tile hides its own spinner
 * once its image is shown. The wait polls up to 250 times at 20 ms intervals, about five seconds
 * in all, idling the main looper each time.
 */
package com.telvivo.multicollage.art.resource;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.telvivo.multicollage.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceGridAdapterTest {
    @Test
    public void bindsEachPatternAsASquareTileLoadedFromItsDrawable() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] patterns = ConfigPattern.mPatternObjectList().get(0).getListimages();
        ResourceGridAdapter adapter = new ResourceGridAdapter(activity, patterns, 120);
        // The first pattern group holds 63 drawable ids, one tile each.
        assertEquals(63, adapter.getCount());

        // Two separate tiles are checked, so one tile's load cannot hide the other's spinner.
        View tile = adapter.getView(4, null, new GridView(activity));
        View other = adapter.getView(5, null, new GridView(activity));
        ImageView image = tile.findViewById(R.id.image_display);
        // The size passed to the constructor, 120, becomes both the width and the height of the
        // image.
        assertEquals(120, image.getLayoutParams().width);
        assertEquals(120, image.getLayoutParams().height);
        View progress = tile.findViewById(R.id.progressBar);
        View otherProgress = other.findViewById(R.id.progressBar);
        // Universal Image Loader decodes on its own threads and then displays on the main looper.
        for (int i = 0; i < 250 && (progress.getVisibility() != View.GONE
                || otherProgress.getVisibility() != View.GONE); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Each tile hides its own spinner once its image is shown.
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.GONE, otherProgress.getVisibility());
        assertNotNull(image.getDrawable());
    }
}
