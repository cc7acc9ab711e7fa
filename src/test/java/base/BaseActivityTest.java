/*
 * Checks BaseActivity's click throttle and its permission helper on SettingActivity under
 * Robolectric. The tests step the shadow clock to move time and read started intents and
 * permission requests from shadow activities. The permission test counts callback runs in a shared
 * field, which askAndAnswer checks before each answer.
 */
package base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.telvivo.multicollage.art.R;
import com.telvivo.multicollage.art.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** BaseActivity's rules, on the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Callback runs so far. JUnit makes a fresh instance per test, so each test starts at zero.
     */
    private int runs;

    /**
     * Each call creates, starts and resumes a new SettingActivity, with no permission request
     * pending.
     */
    private static BaseActivity screen() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void aClickWithinASecondOfTheLastOneIsIgnored() {
        BaseActivity activity = screen();
        View policy = activity.findViewById(R.id.btn_policy);
        policy.performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // Half a second on, the next click falls inside the one-second window and starts nothing.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        policy.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The ignored click does not move the window: one second after the first, clicks pass.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        policy.performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void permissionsAreNeededUntilAllAreGrantedAndTheCallbackWaitsForThem() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        BaseActivity activity = screen();
        String[] perms = BaseActivity.PERMISSIONS_33;
        app.grantPermissions(Manifest.permission.CAMERA);
        assertTrue(activity.needsPermissions(perms));
        // One denied result is enough to keep the callback from running.
        askAndAnswer(activity, perms, 0, -1); // granted, denied
        assertEquals(0, runs);
        // Android takes one request at a time per screen, so the granting answer goes to another.
        askAndAnswer(screen(), perms, 0, 0);
        assertEquals(1, runs);

        app.grantPermissions(perms);
        assertFalse(activity.needsPermissions(perms));
        // With every permission held, the callback runs at once and no request is made.
        activity.askPermissions(() -> runs++, perms);
        assertEquals(2, runs);
    }

    /**
     * Asks on host and checks that the callback waits and that the request names exactly perms. It
     * then answers under the request's own code with the given results.
     */
    private void askAndAnswer(BaseActivity host, String[] perms, int... results) {
        int before = runs;
        host.askPermissions(() -> runs++, perms);
        assertEquals(before, runs);
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertArrayEquals(perms, request.requestedPermissions);
        host.onRequestPermissionsResult(request.requestCode, perms, results);
    }
}
