/*
 * Tests AdsApplication's app-open ad handling through OpenAd's static switches: fill decides
 * whether a load returns an ad, and loadCount counts load requests. Each test starts after the
 * load queued by the app's own start has been idled away, with both switches reset. The reflection
 * helpers read the manager's private appOpenAd field and rewrite its loadTime.
 */
package com.telvivo.myads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import appopen.OpenAd;

@RunWith(RobolectricTestRunner.class)
public class AdsApplicationTest {
    private Activity activity;
    /**
     * Counts calls of the completion callback passed to showAppOpenAd.
     */
    private int completed;

    @Before
    public void setUp() {
        // A load that the app's own start asked for answers first (unfilled).
        shadowOf(Looper.getMainLooper()).idle();
        OpenAd.fill = false;
        OpenAd.loadCount = 0;
        // Built but never started; it only serves as the activity handed to showAppOpenAd.
        activity = Robolectric.buildActivity(Activity.class).get();
    }

    /** Later test classes in this sandbox start with no ad filled. */
    @After
    public void tearDown() {
        OpenAd.fill = false;
    }

    private void show() {
        AdsApplication.showAppOpenAd(activity, () -> completed++);
    }

    @Test
    public void comingToForegroundAsksForAnAppOpenAd() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AdsApplication);
        // Installing the process lifecycle initializer lets the app see the move to the
        // foreground, which must ask for exactly one load.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, OpenAd.loadCount);
        // Back to the background, so that the process lifecycle does not outlive this test.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void keepsOneLoadInFlight() {
        // Two shows while one load is pending ask for only one load, and both callbacks run at
        // once because no ad is ready.
        show();
        show();
        assertEquals(1, OpenAd.loadCount);
        assertEquals(2, completed);
        // Idling finishes the unfilled load, so the next show may start a new one.
        shadowOf(Looper.getMainLooper()).idle();
        show();
        assertEquals(2, OpenAd.loadCount);
    }

    @Test
    public void showsAFreshAdAndLoadsAnotherOnDismiss() throws Exception {
        // With fill on, the first load returns an ad once idled. The second show displays it, runs
        // its callback, drops the held ad and asks for another load that has not yet finished.
        OpenAd.fill = true;
        show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, completed);
        show();
        assertEquals(2, completed);
        assertEquals(2, OpenAd.loadCount);
        assertEquals(null, adOf(AdsApplication.appOpenAdManager).get(AdsApplication.appOpenAdManager));
    }

    @Test
    public void doesNotShowAnAdOlderThanFourHours() throws Exception {
        OpenAd.fill = true;
        show();
        shadowOf(Looper.getMainLooper()).idle();
        Field loadTime = AdsApplication.AppOpenAdManager.class.getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        // Moves loadTime back exactly four hours; the ad then counts as too old, so show asks for
        // a new load, and the old ad is still held while that load is pending.
        loadTime.setLong(AdsApplication.appOpenAdManager, System.currentTimeMillis() - 4 * 3600000L);
        show();
        assertEquals(2, OpenAd.loadCount);
        assertTrue(adOf(AdsApplication.appOpenAdManager).get(AdsApplication.appOpenAdManager) != null);
    }

    /**
     * Returns the manager's private appOpenAd field, made accessible; callers read it on
     * AdsApplication.appOpenAdManager.
     */
    private static Field adOf(Object manager) throws Exception {
        Field field = AdsApplication.AppOpenAdManager.class.getDeclaredField("appOpenAd");
        field.setAccessible(true);
        return field;
    }
}
