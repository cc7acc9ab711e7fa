/*
 * Starts the app from its package's launch intent with the template server running. It waits until
 * every template row shown has a thumbnail, then draws the window's decor view into a bitmap and
 * saves it as a PNG. The server and Glide are released in a finally block whether or not the wait
 * succeeds.
 */
package com.telvivo.multicollage.art;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;
import com.telvivo.myads.AdsApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import template.TemplateHolder;

/**
 * The app's start, run only when asked (README): the manifest's Application, then the launcher from
 * its MAIN intent, with the template server stand-in running; once the list and its thumbnails have
 * loaded, the screen is written to target/app-start.png. Taps nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The Application that Robolectric built from the manifest must be the ads application
        // class.
        assertTrue(app instanceof AdsApplication);
        HttpServer server = AllTemplateActivityTest.startServer();
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launcher is loaded by name from the intent, so whichever activity the manifest
            // marks as launcher is the one started.
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            AllTemplateActivityTest.waitFor(() -> thumbnailsLoaded(activity.findViewById(R.id.rvTemplates)));

            View screen = activity.getWindow().getDecorView();
            // The qualifiers fix a 360×640 dp screen at xhdpi, twice the base density, so the
            // bitmap is about 720×1280 pixels.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            File file = new File("target/app-start.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + file.getAbsolutePath());
        } finally {
            server.stop(0);
            Glide.tearDown();
        }
    }

    private static boolean thumbnailsLoaded(RecyclerView grid) {
        // Fewer than two rows means the grid holds at most its first row, the ad row, so there is
        // no template to check yet.
        if (grid == null || grid.getChildCount() < 2) {
            return false;
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = grid.getChildViewHolder(grid.getChildAt(i));
            // Rows with no DataCollage, such as the ad row, are skipped; any template row still
            // without a drawable means loading is not done.
            if (((TemplateHolder) holder).dataCollage != null
                    && ((TemplateHolder) holder).thumbnail.getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
