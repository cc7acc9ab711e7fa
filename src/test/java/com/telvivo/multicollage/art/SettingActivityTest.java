/*
 * Drives the settings screen under Robolectric, building and starting a fresh activity before each
 * test. The click helper taps a view and returns the next activity the screen asked to start, or
 * null if it started none. The text helper reads what a TextView shows. The tests check the fixed
 * labels, the intent each button sends, and what happens when nothing is installed to handle those
 * intents: rate quietly does nothing, while feedback explains why in a toast.
 */
package com.telvivo.multicollage.art;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ui.SaveConfig;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The store details link that both the rate and the update buttons are expected to open.
     */
    private static final String STORE = "market://details?id=com.telvivo.multicollage.art";
    private SettingActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
    }

    private Intent click(int id) {
        // Moves the Robolectric clock two seconds forward before each tap, so every tap lands at
        // least that long after the previous one on the clock the activity reads.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        activity.findViewById(id).performClick();
        // Pops the oldest recorded started intent, so each call sees only what its own click
        // started; it is null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTitleVersionSaveFolderAndLabels() {
        assertEquals("Settings", activity.getTitle().toString());
        assertEquals("102.1.2024", text(R.id.tv_version));
        // The label must show whatever SaveConfig.saveLocation holds at the moment the activity is
        // built.
        assertEquals(SaveConfig.saveLocation, text(R.id.tv_save_location));
        assertEquals("Rate Multi Collage Art", text(R.id.tv_rate));
    }

    @Test
    public void eachButtonStartsItsIntent() {
        Intent policy = click(R.id.btn_policy);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://studio.example/privacy", policy.getDataString());
        assertEquals(STORE, click(R.id.btn_rate).getDataString());
        assertEquals(STORE, click(R.id.btn_update).getDataString());

        Intent share = click(R.id.btn_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.telvivo.multicollage.art",
                share.getStringExtra(Intent.EXTRA_TEXT));

        Intent chooser = click(R.id.btn_feedback);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"feedback@studio.example"},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void withNoAppToHandleThemRateIsSkippedAndFeedbackSaysSo() {
        // With activity checking on, Robolectric does not record intents that no installed
        // activity resolves, so neither click below yields an intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(click(R.id.btn_rate));
        // A failed rate click must leave no toast behind; only feedback reports the missing
        // handler.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(click(R.id.btn_feedback));
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
    }
}
