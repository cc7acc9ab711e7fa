/*
 * Drives AllTemplateActivity through its three sources for a template list: the local template
 * server, the cached JSON in the collage_prefs preferences, and neither. AppStart shares
 * startServer, waitFor and launch. waitFor lets background network and Glide work reach the main
 * looper. tearDown stops the server and resets Glide, so no test sees another's server or image
 * loader.
 */
package com.telvivo.multicollage.art;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selmeria.libs.collage.api.model.collage.DataCollage;
import com.selmeria.libs.collage.api.model.collage.ListData;
import com.selmeria.libs.collage.api.model.collage.PhotoCollageResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import template.TemplateHolder;
import template.TemplatePagerAdapter;
import templateserver.TemplateServer;

@RunWith(RobolectricTestRunner.class)
public class AllTemplateActivityTest {
    /**
     * Set only by tests that start the server; tearDown stops it when present.
     */
    private HttpServer server;

    /** Starts the template server stand-in on the port of the app's template_server_url setting. */
    static HttpServer startServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return TemplateServer.start(Uri.parse(app.getString(R.string.template_server_url)).getPort());
    }

    /** Idles the main looper until the condition holds (network and Glide work on other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds, before the final assert fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static AllTemplateActivity launch() {
        // The launcher intent is passed, as when the app is started from the home screen.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(AllTemplateActivity.class, main).setup().get();
    }

    /**
     * The list as the activity cached it, or null when nothing was stored.
     */
    private static String cached(Context context) {
        return context.getSharedPreferences("collage_prefs", Context.MODE_PRIVATE)
                .getString("my_app_collage", null);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        // Glide keeps a process-wide instance; tearing it down drops the state left by this test's
        // loads.
        Glide.tearDown();
    }

    @Test
    public void loadsTheListFromTheServerCachesItAndOpensATappedTemplate() throws Exception {
        server = startServer();
        PhotoCollageResponse served;
        String base = RuntimeEnvironment.getApplication().getString(R.string.template_server_url);
        // The expected list is read straight from the server, so the test follows whatever data it
        // serves.
        try (InputStreamReader in = new InputStreamReader(new URL(base + "api/collage.json").openStream())) {
            served = new Gson().fromJson(in, PhotoCollageResponse.class);
        }
        AllTemplateActivity activity = launch();
        waitFor(() -> activity.tabLayout.getTabCount() > 0);

        // One tab per category, in the served order, titled with its English name.
        assertEquals(served.getListData().size(), activity.tabLayout.getTabCount());
        for (int i = 0; i < served.getListData().size(); i++) {
            assertEquals(served.getListData().get(i).getNameEn(), activity.tabLayout.getTabAt(i).getText());
        }
        // The cache holds the served response, compared after parsing rather than as text.
        assertEquals(served, new Gson().fromJson(cached(activity), PhotoCollageResponse.class));

        RecyclerView grid = activity.viewPager.findViewById(R.id.rvTemplates);
        waitFor(() -> grid.getChildCount() > 0);
        // The first row is the native ad container; the templates follow.
        TemplateHolder holder = (TemplateHolder) grid.findViewHolderForAdapterPosition(1);
        assertEquals(served.getListData().get(0).getData().get(0), holder.dataCollage);
        // The item count is the first category's templates plus the ad row.
        assertEquals(served.getListData().get(0).getData().size() + 1, grid.getAdapter().getItemCount());

        // The tap opens the editor with the template as JSON and the link root, then finishes this
        // screen.
        holder.itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemplateCollageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(holder.dataCollage,
                new Gson().fromJson(started.getStringExtra("DATA_COLLAGE"), DataCollage.class));
        // LINK_ROOT joins linkStart and rootFolder with nothing between them.
        assertEquals(served.getLinkStart() + served.getRootFolder(), started.getStringExtra("LINK_ROOT"));
        assertTrue(activity.isFinishing());
    }

    private static void cache(PhotoCollageResponse response) {
        RuntimeEnvironment.getApplication().getSharedPreferences("collage_prefs", Context.MODE_PRIVATE)
                .edit().putString("my_app_collage", new GsonBuilder().serializeNulls().create().toJson(response)).commit();
    }

    @Test
    public void showsTheCachedListWithNoServer() throws Exception {
        // Reads the same file the server serves, straight from disk, with no server started.
        String json = new String(Files.readAllBytes(TemplateServer.DATA.resolve("collage.json")), "UTF-8");
        PhotoCollageResponse response = new Gson().fromJson(json, PhotoCollageResponse.class);
        // A category with null data gets neither a tab nor a page.
        ListData kept = response.getListData().get(1);
        // Category 0 loses its data, which leaves category 1 as the only one shown.
        response.getListData().get(0).setData(null);
        cache(response);
        AllTemplateActivity activity = launch();

        assertEquals(1, activity.tabLayout.getTabCount());
        assertEquals(kept.getNameEn(), activity.tabLayout.getTabAt(0).getText());
        TemplatePagerAdapter pages = (TemplatePagerAdapter) activity.viewPager.getAdapter();
        // The first page: the native ad row, then that category's templates.
        assertEquals(kept.getData().size() + 1, pages.fragments.get(0).templateAdapter.getItemCount());
        // With a usable cache, no loading dialog is shown.
        assertEquals(null, ShadowDialog.getLatestDialog());

        // With no category left to show, the screen stays up with no tabs.
        kept.setData(null);
        cache(response);
        assertEquals(0, launch().tabLayout.getTabCount());
    }

    @Test
    public void withNoCacheAndTheServerDownHidesLoadingAndStaysUp() throws Exception {
        AllTemplateActivity activity = launch();
        // With no cache, the loading dialog appears at launch; no server was started, so the
        // request fails.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        waitFor(() -> !loading.isShowing());

        assertEquals(activity.getString(R.string.str_template_load_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.tabLayout.getTabCount());
        assertFalse(activity.isFinishing());
        // A failed load writes nothing to the cache.
        assertEquals(null, cached(activity));
    }
}
